/*
 * Inflates its own card layout and fills it from a VmallProductServiceBean: tag and button texts,
 * a rounded background image, and a product image, both images loaded through WalletImageLoader.
 * setViewTite, when called before setDataAndShow, writes the subtitle and sets viewTitleSet. That
 * flag then stops setDataAndShow from overwriting the title and subtitle texts.
 */
package com.huawei.wallet.vmall.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.vmall.bean.ui.VmallProductServiceBean;
import com.huawei.wallet.walletmain.R;

/**
 * vmall product service Card view
 */
public class VmallProductServiceCardView extends LinearLayout {
    public final Context context;

    public HwTextView tagTextView;

    public HwTextView titleTextView;

    public HwTextView subtitleTextView;

    public HwButton jumpButton;

    public HwImageView productImageView;

    public RoundCornersImageView roundImageView;

    /**
     * Set by setViewTite when it gets a non-empty title; while it is true, setDataAndShow leaves
     * the title and subtitle views unchanged.
     */
    public boolean viewTitleSet;

    /**
     * constructor
     *
     * @param context context
     */
    public VmallProductServiceCardView(Context context) {
        this(context, null);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public VmallProductServiceCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public VmallProductServiceCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one; the context is kept for resource lookups and image
        // requests.
        this.context = context;
        initViews(context);
    }

    private void setBgImage(VmallProductServiceBean bean) {
        // The corner radius comes from a dimension resource and applies in both branches below.
        RoundedCorners roundedCorners = new RoundedCorners(context.getResources()
                .getDimensionPixelSize(R.dimen.wallet_corner_radius_banner));
        // With a background URL, the gray shape is shown while loading, on error and for a null
        // model; without one, the white shape resource is loaded instead.
        if (!TextUtils.isEmpty(bean.getBackgroundUrl())) {
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                    .placeholder(R.drawable.shape_default_gray_bg).error(R.drawable.shape_default_gray_bg)
                    .fallback(R.drawable.shape_default_gray_bg);
            WalletImageRequest request = new WalletImageRequest(
                    "VmallProductServiceCardView_setBgImage_active_round_image", context, roundImageView).setUrl(bean
                    .getBackgroundUrl()).setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        } else {
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
            WalletImageRequest request = new WalletImageRequest(
                    "VmallProductServiceCardView_setBgImage_active_round_image", context, roundImageView).setResId(
                    R.drawable.shape_default_white_bg).setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        }
    }

    private void setItemImage(VmallProductServiceBean bean) {
        // The product image gets no rounding; the gray shape covers loading, errors and a null
        // URL.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.shape_default_gray_bg).error(
                R.drawable.shape_default_gray_bg).fallback(R.drawable.shape_default_gray_bg);
        WalletImageRequest request = new WalletImageRequest(
                "VmallProductServiceCardView_setItemImage_iv_product", context, productImageView).setUrl(bean
                .getImageUrl()).setRequestOptions(requestOptions);
        WalletImageLoader.loadImage(request);
    }

    public final void initViews(Context context) {
        // Passing true attaches the inflated layout to this card, so the returned view is the card
        // itself and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.vmall_product_service_card, this, true);
        tagTextView = view.findViewById(R.id.tag_tv);
        titleTextView = view.findViewById(R.id.title_tv);
        subtitleTextView = view.findViewById(R.id.subtitle_tv);
        jumpButton = view.findViewById(R.id.jump_btn);
        productImageView = view.findViewById(R.id.iv_product);
        roundImageView = view.findViewById(R.id.active_round_image);
    }

    /**
     * Img show card
     *
     * @param bean vmall product service bean
     */
    public void setDataAndShow(VmallProductServiceBean bean) {
        if (!viewTitleSet) {
            titleTextView.setText(bean.getTitle());
            // The subtitle view receives the bean's tag, the same text the tag view gets below.
            subtitleTextView.setText(bean.getTag());
        }
        tagTextView.setText(bean.getTag());
        jumpButton.setText(bean.getExtraText());

        // Images load after the texts, and each call issues a new request.
        setBgImage(bean);
        setItemImage(bean);
    }

    /**
     * Shows the given subtitle when a title is present
     *
     * @param title title
     * @param subTitle subtitle
     */
    public void setViewTite(String title, String subTitle) {
        // An empty or null title clears the flag, so the next setDataAndShow writes title and
        // subtitle from the bean. The title text itself is not set here.
        if (!TextUtils.isEmpty(title)) {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(subTitle);
            viewTitleSet = true;
        } else {
            viewTitleSet = false;
        }
    }
}
