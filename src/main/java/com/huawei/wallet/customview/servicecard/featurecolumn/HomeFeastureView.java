/*
 * Custom ConstraintLayout that shows a banner made of a background image plus either one centred
 * image or a left and right pair. The full constructor reads the optional bgImage attribute,
 * inflates the layout and looks up the four image views. It then wires one root click handler that
 * forwards clicks to whatever listener setFeastureClickListener stored. Callers pass a map of
 * image paths to setLocalImage or setAnimatorLocalImage, where model chooses the layout: 0 shows
 * left and right, and any other value shows the centre image. The animator variants load with all
 * overlays hidden, and setShowModelView later reveals the views for the chosen model.
 */
package com.huawei.wallet.customview.servicecard.featurecolumn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.Map;

public class HomeFeastureView extends ConstraintLayout {
    /**
     * Map keys read by the image-loading methods; the overloads taking prefix append it to the end
     * of the same text, so prefix "_1" looks up "bgImagePath_1".
     */
    public static final String BG_IMAGE_PATH_KEY = "bgImagePath";

    public static final String CENTER_IMAGE_PATH_KEY = "centerImagePath";

    public static final String LEFT_IMAGE_PATH_KEY = "leftImagePath";

    public static final String RIGHT_IMAGE_PATH_KEY = "rightImagePath";

    public static final String TAG = "HomeFeastureView";

    public HwImageView bgImageView;

    /**
     * Resource id from the bgImage attribute, or 0 when the attribute is absent; initViews applies
     * it only when it is non-zero.
     */
    public int bgImageResId;

    public HwImageView centerImageView;

    /**
     * Optional listener; the root click handler checks it for null on each click, so it can be set
     * or cleared at any time after construction.
     */
    public View.OnClickListener clickListener;

    public Context context;

    public HwImageView leftImageView;

    public View rootView;

    public HwImageView rightImageView;

    public HomeFeastureView(Context context) {
        this(context, null);
    }

    public HomeFeastureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: readAttributes fills bgImageResId, which initViews reads, and
     * setupClickListener needs the rootView that initViews creates.
     */
    public HomeFeastureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initViews();
        setupClickListener();
    }

    private void initViews() {
        // With attachToRoot true and a non-null root, inflate returns this layout itself, so
        // rootView is this view and the click listener covers the whole banner.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_home_feasture, this, true);
        this.bgImageView = (HwImageView) this.rootView.findViewById(R.id.banner_img);
        this.leftImageView = (HwImageView) this.rootView.findViewById(R.id.banner_left_img);
        this.centerImageView = (HwImageView) this.rootView.findViewById(R.id.banner_center_img);
        this.rightImageView = (HwImageView) this.rootView.findViewById(R.id.banner_right_img);
        int i = this.bgImageResId;
        if (i != 0) {
            this.bgImageView.setImageResource(i);
        }
    }

    public final void setupClickListener() {
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Forwards the click first and then passes it to ViewClickInstrumentation; with no
                // listener set, only the instrumentation call runs.
                if (HomeFeastureView.this.clickListener != null) {
                    HomeFeastureView.this.clickListener.onClick(view);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public final void readAttributes(AttributeSet attrs) {
        // A missing attribute leaves bgImageResId at 0; the TypedArray is recycled once its single
        // value has been read.
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.feasture);
        if (a.hasValue(R.styleable.feasture_bgImage)) {
            this.bgImageResId = a.getResourceId(R.styleable.feasture_bgImage, 0);
        }
        a.recycle();
    }

    public HwImageView getBannerCenterImg() {
        return this.centerImageView;
    }

    public HwImageView getBannerLeftImg() {
        return this.leftImageView;
    }

    public HwImageView getBannerRightImg() {
        return this.rightImageView;
    }

    public HwImageView getBgImage() {
        return this.bgImageView;
    }

    /**
     * Shows the drawable as the whole banner by hiding all three overlay images.
     */
    public void setDefaultBgImage(Drawable drawable) {
        HwImageView hwImageView = this.bgImageView;
        if (hwImageView != null) {
            this.centerImageView.setVisibility(View.GONE);
            this.leftImageView.setVisibility(View.GONE);
            this.rightImageView.setVisibility(View.GONE);
            this.bgImageView.setImageDrawable(drawable);
        }
    }

    public void setFeastureClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * Loads the background, then either the centre image (model non-zero) or the left and right
     * images (model 0), and sets visibility to match. A null map does nothing. Each view is
     * cleared with setImageResource(0) before its load starts, so an earlier image is not left in
     * place while the new one loads.
     */
    public void setLocalImage(Map<String, String> result, int model) {
        if (result != null) {
            String bgPicUrl;
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so images are requested at their
            // original size instead of the view's size.
            RequestOptions requestOptions = new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            String bgpath = result.get(BG_IMAGE_PATH_KEY);
            this.bgImageView.setImageResource(0);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_img", this.context, this.bgImageView).setUrl(bgpath).setRequestOptions(requestOptions));
            LogC.infoWithFlag(TAG, "setLocalImage model：" + model, false);
            String leftUrl;
            String rightUrl;
            if (model != 0) {
                this.leftImageView.setVisibility(View.GONE);
                this.rightImageView.setVisibility(View.GONE);
                this.centerImageView.setVisibility(View.VISIBLE);
                bgPicUrl = result.get(CENTER_IMAGE_PATH_KEY);
                this.centerImageView.setImageResource(0);
                WalletImageLoader.loadImage(new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_center_img", this.context, this.centerImageView).setUrl(bgPicUrl).setRequestOptions(requestOptions));
            } else {
                this.centerImageView.setVisibility(View.GONE);
                this.leftImageView.setVisibility(View.VISIBLE);
                this.rightImageView.setVisibility(View.VISIBLE);
                leftUrl = result.get(LEFT_IMAGE_PATH_KEY);
                rightUrl = result.get(RIGHT_IMAGE_PATH_KEY);
                this.leftImageView.setImageResource(0);
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_left_img", this.context, this.leftImageView).setUrl(leftUrl).setRequestOptions(requestOptions));
                this.rightImageView.setImageResource(0);
                WalletImageLoader.loadImage(new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_right_img", this.context, this.rightImageView).setUrl(rightUrl).setRequestOptions(requestOptions));
            }
        }
    }

    /**
     * Same flow as the two-argument form, but each key is the base name with prefix appended, so
     * one map can carry paths for more than one banner; prefix "2" reads "leftImagePath2".
     */
    public void setLocalImage(Map<String, String> result, String prefix, int model) {
        if (result != null) {
            RequestOptions requestOptions = new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            String bgpath = result.get("bgImagePath" + prefix);
            this.bgImageView.setImageResource(0);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_img", this.context, this.bgImageView).setUrl(bgpath).setRequestOptions(requestOptions));
            LogC.infoWithFlag(TAG, "setLocalImage model：" + model, false);
            String bgPicUrl;
            String leftUrl;
            String rightUrl;
            if (model != 0) {
                this.leftImageView.setVisibility(View.GONE);
                this.rightImageView.setVisibility(View.GONE);
                this.centerImageView.setVisibility(View.VISIBLE);
                bgPicUrl = result.get("centerImagePath" + prefix);
                this.centerImageView.setImageResource(0);
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_center_img", this.context, this.centerImageView).setUrl(bgPicUrl).setRequestOptions(requestOptions));
            } else {
                this.centerImageView.setVisibility(View.GONE);
                this.leftImageView.setVisibility(View.VISIBLE);
                this.rightImageView.setVisibility(View.VISIBLE);
                leftUrl = result.get("leftImagePath" + prefix);
                rightUrl = result.get("rightImagePath" + prefix);
                this.leftImageView.setImageResource(0);
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_left_img", this.context, this.leftImageView).setUrl(leftUrl).setRequestOptions(requestOptions));
                this.rightImageView.setImageResource(0);
                WalletImageLoader.loadImage(new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_right_img", this.context, this.rightImageView).setUrl(rightUrl).setRequestOptions(requestOptions));
            }
        }
    }

    /**
     * Unlike setLocalImage, this hides all three overlay images and leaves them hidden while it
     * loads the ones model selects, and it does not clear the views first. setShowModelView must
     * be called afterwards to make the chosen views visible.
     */
    public void setAnimatorLocalImage(Map<String, String> result, int model) {
        if (result != null) {
            // 0x80000000 is Integer.MIN_VALUE, the same original-size request that setLocalImage
            // makes.
            RequestOptions requestOptions = new RequestOptions().override(0x80000000, 0x80000000);
            String bgpath = result.get(BG_IMAGE_PATH_KEY);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "HomeFeastureView_setAnimatorLocalImage_banner_img", context, this.bgImageView).setUrl(bgpath).setRequestOptions(requestOptions));
            this.leftImageView.setVisibility(View.GONE);
            this.rightImageView.setVisibility(View.GONE);
            this.centerImageView.setVisibility(View.GONE);
            LogC.infoWithFlag(TAG, "setAnimatorLocalImage model：" + model, false);
            String bgPicUrl;
            String leftUrl;
            String rightUrl;
            if (model != 0) {
                bgPicUrl = result.get(CENTER_IMAGE_PATH_KEY);
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_center_img", context, this.centerImageView).setUrl(bgPicUrl).setRequestOptions(requestOptions));
            } else{
                leftUrl = result.get(LEFT_IMAGE_PATH_KEY);
                rightUrl = result.get(RIGHT_IMAGE_PATH_KEY);
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_left_img", context, this.leftImageView).setUrl(leftUrl).setRequestOptions(requestOptions));
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "HomeFeastureView_setLocalImage_banner_right_img", context, this.rightImageView).setUrl(rightUrl).setRequestOptions(requestOptions));
            }

        }
    }

    /**
     * Prefixed form of setAnimatorLocalImage; keys are built by appending prefix, as in the
     * prefixed setLocalImage.
     */
    public void setAnimatorLocalImage(Map<String, String> result, String prefix, int model) {
        if (result != null) {
            RequestOptions requestOptions = new RequestOptions().override(0x80000000, 0x80000000);
            String bgpath = result.get("bgImagePath" + prefix);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "HomeFeastureView_setAnimatorLocalImage_banner_img", context, this.bgImageView).setUrl(bgpath).setRequestOptions(requestOptions));
            this.leftImageView.setVisibility(View.GONE);
            this.rightImageView.setVisibility(View.GONE);
            this.centerImageView.setVisibility(View.GONE);
            LogC.infoWithFlag(TAG, "setAnimatorLocalImage model：" + model, false);
            String bgPicUrl;
            String leftUrl;
            String rightUrl;
            if (model != 0) {
                bgPicUrl = result.get("centerImagePath" + prefix);
                WalletImageLoader.loadImage(new WalletImageRequest(false, "HomeFeastureView_setAnimatorLocalImage_banner_center_img", context, this.centerImageView).setUrl(bgPicUrl).setRequestOptions(requestOptions));
            } else {
                leftUrl = result.get("leftImagePath" + prefix);
                rightUrl = result.get("rightImagePath" + prefix);
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "HomeFeastureView_setAnimatorLocalImage_banner_left_img", context, this.leftImageView).setUrl(leftUrl).setRequestOptions(requestOptions));
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "HomeFeastureView_setAnimatorLocalImage_banner_right_img", context, this.rightImageView).setUrl(rightUrl).setRequestOptions(requestOptions));
            }
        }
    }

    /**
     * Only sets views visible and never hides any, so it relies on the caller having hidden the
     * overlays first, as setAnimatorLocalImage does.
     */
    public void setShowModelView(int model) {
        LogC.infoWithFlag(TAG, "setShowModelView model：" + model, false);
        if (model != 0) {
            this.centerImageView.setVisibility(View.VISIBLE);
            return;
        }
        this.leftImageView.setVisibility(View.VISIBLE);
        this.rightImageView.setVisibility(View.VISIBLE);
    }
}
