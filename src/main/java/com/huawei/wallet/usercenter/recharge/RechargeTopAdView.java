/*
 * Draws the recharge page's top banner from a RechargeTopAdBean: a background image chosen by
 * screen mode and dark theme, a small icon, title and italic texts, a goto button, two arrows, and
 * colors for each. setTopAdBean stores the bean and fills the child views through loadBeanData.
 * onConfigurationChanged reruns only the background selection, so a change of screen mode or theme
 * can swap the image. GIF backgrounds go through WalletImageLoader, and static ones through a
 * Glide target that holds the view weakly and is cleared before each new load. Background and
 * up-arrow clicks go to listeners set by the host, and setTopViewVisibleStatus switches between
 * three arrow and title layouts.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.recharge.RechargeTopAdBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

/**
 * 顶部图片切换
 */
public class RechargeTopAdView extends RelativeLayout {
    private static final String TAG = "RechargeTopAdView";

    private static final String GIF_SUFFIX = ".gif";

    /**
     * Flags for setTopViewVisibleStatus; any other value falls back to STATE_VISIBLE_ARROWS.
     */
    private static final int STATE_VISIBLE_ARROWS = 1;

    private static final int STATE_VISIBLE_TITLE = 2;

    private static final int STATE_HIDDEN = 3;

    private View mRootView;

    private HwImageView mContentImage;

    private HwTextView mTitleRightText;

    private HwImageView mDownArrowImage;

    private HwImageView mUpArrowImage;

    private HwImageView mLittleImage;

    private HwTextView mTitleText;

    private HwTextView mGotoButton;

    private HwTextView mItalicsText;

    /**
     * Bean last passed to setTopAdBean. It is null until then, and background clicks forward it as
     * is, so a listener can receive null.
     */
    private RechargeTopAdBean mTopAdBean;

    private OnItemClickListener mItemClickListener;

    private OnClickUpArrowListener mUpArrowListener;

    /**
     * Glide target for the current static background. It is kept so loadImage can clear the
     * previous request before starting the next one, which stops an older image from being set
     * after a newer one.
     */
    private MySimpleTarget mImageTarget;

    public RechargeTopAdView(Context context) {
        this(context, null);
    }

    public RechargeTopAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeTopAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children must exist before any setter or onConfigurationChanged runs, because those
        // dereference them without checks.
        initViews(context);
    }

    /**
     * Compared with UiUtil.getScreenModel in selectImageUrl. Any other result falls through to the
     * normal background variant.
     */
    private interface BaseDataConstance {
        // 当前界面显示普通模式
        int SCREEN_NORMAL = 0;

        // 当前界面显示折叠模式
        int SCREEN_FOLD = 1;

        // 当前界面显示PAD模式
        int SCREEN_PAD = 2;
    }

    /**
     * 判断是否为折叠屏、平板或者普通模式
     *
     * @return 3种状态的一种
     */
    private int getCurrentScreenModel() {
        Context context = getContext();
        return UiUtil.getScreenModel(context);
    }

    /**
     * Accepts a '#' prefix with a total length of 7 or 9, e.g. "#FF0000" or "#80FF0000", the
     * RRGGBB and AARRGGBB forms Color.parseColor reads. For null, empty or any other length the
     * callers keep the layout's color.
     */
    private boolean isColorString(String colorString) {
        return !TextUtils.isEmpty(colorString) && colorString.startsWith("#")
            && (colorString.length() == 7 || colorString.length() == 9);
    }

    private void initViews(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_recharge_top_ad_view, this);
        mContentImage = mRootView.findViewById(R.id.recharge_content_img);
        // FIT_XY stretches the background to fill the banner, whatever its aspect ratio.
        mContentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mTitleRightText = mRootView.findViewById(R.id.recharge_top_title_right_text_view);
        mDownArrowImage = mRootView.findViewById(R.id.recharge_goto_arrow_img);
        mUpArrowImage = mRootView.findViewById(R.id.recharge_up_arrow_img);
        mUpArrowImage.setScaleType(ImageView.ScaleType.CENTER);
        mLittleImage = mRootView.findViewById(R.id.recharge_top_little_img);
        mTitleText = mRootView.findViewById(R.id.recharge_top_title_text_view);
        mGotoButton = mRootView.findViewById(R.id.recharge_top_goto_btn);
        mItalicsText = mRootView.findViewById(R.id.recharge_top_title_italics_text_view);

        // Listener fields are read at click time, so the host may set the listeners after
        // construction.
        mContentImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mTopAdBean);
                } else {
                    LogC.warn(TAG, "mItemClickListener is empty", false);
                }
            }
        });
        mUpArrowImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUpArrowListener != null) {
                    mUpArrowListener.onUpArrowClick();
                } else {
                    LogC.warn(TAG, "mUpArrowListener is empty", false);
                }
            }
        });
        mirrorArrowDrawable();
    }

    /**
     * 判断当前 UI 是否为深色
     *
     * @return 是否为深色
     */
    private boolean isDarkTheme() {
        return BaseActionBarUtil.isDarkMode(this.getContext());
    }

    /**
     * 获取右侧的标题文本
     *
     * @return 右侧的标题文本对象，型参为HwTextView
     */
    public HwTextView getTitleRightLabel() {
        return mTitleRightText;
    }

    /**
     * 获取mTopAdBean
     *
     * @return mTopAdBean
     */
    public RechargeTopAdBean getTopAdBean() {
        return mTopAdBean;
    }

    /**
     * 获取当前顶部视图是否需要显示暗黑背景
     *
     * @param url 背景的url
     * @return 是否显示暗黑背景
     */
    private boolean shouldUseDarkImage(String url) {
        // A null or empty normal URL means no dark variant, so selectImageUrl takes the light
        // branch.
        if (TextUtils.isEmpty(url)) {
            LogC.warn(TAG, "isShowDarkTheme url is empty", false);
            return false;
        }
        // Dark variants are used only when dark mode is on and the normal URL contains ".gif". A
        // static normal background keeps the light set even in dark mode.
        return isDarkTheme() && url.contains(GIF_SUFFIX);
    }

    private void refreshTopImage() {

        // Needs mTopAdBean to be set, because selectImageUrl reads it without a null check.
        loadImage(selectImageUrl(mTopAdBean), this.mContentImage);
    }

    private void loadBeanData() {
        // The background is requested before the Activity check, so it still loads while the host
        // is finishing. Only the icon, text and color updates below are skipped.
        refreshTopImage();
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        WalletImageLoader.loadImage(
            new WalletImageRequest("RechargeTopAdView_loadBeanData_recharge_top_little_img",
                getContext().getApplicationContext(), this.mLittleImage).setUrl(mTopAdBean.getLittlePicUrl()));
        // Both title views get the same text, and setTopViewVisibleStatus decides which one shows.
        this.mTitleRightText.setText(mTopAdBean.getTopTitle());
        this.mTitleText.setText(mTopAdBean.getTopTitle());
        setItalicsText(mItalicsText, mTopAdBean.getItalicsTextString());
        // Empty button text, empty reader tips or a rejected color string leave the current value
        // in place. Values from an earlier bean can therefore remain when a new bean omits them.
        if (!TextUtils.isEmpty(mTopAdBean.getGotoBtnTitle())) {
            this.mGotoButton.setText(mTopAdBean.getGotoBtnTitle());
        }
        if (!TextUtils.isEmpty(mTopAdBean.getScreenReadTips())) {
            mContentImage.setContentDescription(mTopAdBean.getScreenReadTips());
        }
        if (isColorString(mTopAdBean.getBackgroundColorString())) {
            // The color becomes the image content, not the view background, so it shares the
            // ImageView with the URL image requested in refreshTopImage.
            this.setSolidColor(this.mContentImage, Color.parseColor(mTopAdBean.getBackgroundColorString()));
        }
        if (isColorString(mTopAdBean.getTopTitleColorString())) {
            this.mTitleText.setTextColor(Color.parseColor(mTopAdBean.getTopTitleColorString()));
            this.mTitleRightText.setTextColor(Color.parseColor(mTopAdBean.getTopTitleColorString()));
            // The title color also tints the down arrow, so the arrow matches the title text.
            this.mDownArrowImage.setColorFilter(Color.parseColor(mTopAdBean.getTopTitleColorString()));
        }
        if (isColorString(mTopAdBean.getItalicsTextColorString())) {
            this.mItalicsText.setTextColor(Color.parseColor(mTopAdBean.getItalicsTextColorString()));
        }
        if (isColorString(mTopAdBean.getGotoBtnBackColorString())) {
            // Only the fill of the button's existing shape changes, so the rest of the shape from
            // the layout is kept.
            this.setGotoButtonBackground(this.mGotoButton, Color.parseColor(mTopAdBean.getGotoBtnBackColorString()));
        }
        if (isColorString(mTopAdBean.getGotoBtnTitleColorString())) {
            this.mGotoButton.setTextColor(Color.parseColor(mTopAdBean.getGotoBtnTitleColorString()));
        }
    }

    private void loadImage(String imgUrl, HwImageView imgView) {
        // An empty URL, e.g. when selectImageUrl finds no variant, keeps the current image and
        // leaves the previous Glide target uncleared.
        if (TextUtils.isEmpty(imgUrl) || imgView == null) {
            LogC.warn(TAG, "loadImage imgUrl|imgView is empty", false);
            return;
        }
        if (mImageTarget != null) {
            // Clears through the same application-Context RequestManager that started the static
            // load below.
            Glide.with(getContext().getApplicationContext()).clear(mImageTarget);
            mImageTarget = null;
        }
        //背景为gif图
        if (imgUrl.contains(GIF_SUFFIX)) {
            WalletImageLoader.loadImage(new WalletImageRequest(
                "RechargeTopAdView_loadImage_imgView", getContext(), imgView).setUrl(imgUrl));
        } else {
            // 背景为静态图
            mImageTarget = new MySimpleTarget(this);
            Glide.with(getContext().getApplicationContext()).load(imgUrl).into(mImageTarget);
        }
    }

    private void mirrorArrowDrawable() {
        // Only under RTL does the arrow drawable get marked to auto-mirror.
        if (RtlUtil.isRtl()) {
            Resources resources = getContext().getResources();
            Drawable rightDrawable = resources.getDrawable(R.drawable.recharge_around_arrow);
            rightDrawable.setAutoMirrored(true);
        }
    }

    /**
     * Picks the first non-empty variant in the order fold, pad, normal. For example, dark theme on
     * a pad with an empty pad dark URL returns the normal dark URL, and returns "" if that is
     * empty too, which loadImage then ignores. The dark branch never falls back to a light URL.
     */
    private String selectImageUrl(RechargeTopAdBean topAdBean) {
        // 需要显示深色背景
        if (shouldUseDarkImage(topAdBean.getNormalBackgroundUrl())) {
            // 适配当前折叠屏设备
            if (getCurrentScreenModel() == BaseDataConstance.SCREEN_FOLD
                && !TextUtils.isEmpty(topAdBean.getFoldDarkBackgroundUrl())) {
                return topAdBean.getFoldDarkBackgroundUrl();
            }
            // 适配pad
            if (getCurrentScreenModel() == BaseDataConstance.SCREEN_PAD
                && !TextUtils.isEmpty(topAdBean.getLandscapePadDarkBackgroundUrl())) {
                return topAdBean.getLandscapePadDarkBackgroundUrl();
            }
            // 适配直板机
            if (!TextUtils.isEmpty(topAdBean.getNormalDarkBackgroundUrl())) {
                return topAdBean.getNormalDarkBackgroundUrl();
            }
            return "";
            // 无需显示深色背景
        } else {
            // 适配当前折叠屏设备
            if (getCurrentScreenModel() == BaseDataConstance.SCREEN_FOLD
                && !TextUtils.isEmpty(topAdBean.getFoldBackgroundUrl())) {
                return topAdBean.getFoldBackgroundUrl();
            }
            // 适配Pad，未配置平板链接大图时，与其他一致
            if (getCurrentScreenModel() == BaseDataConstance.SCREEN_PAD
                && !TextUtils.isEmpty(topAdBean.getLandscapePadBackgroundUrl())) {
                return topAdBean.getLandscapePadBackgroundUrl();
            }
            // 适配直板机
            if (!TextUtils.isEmpty(topAdBean.getNormalBackgroundUrl())) {
                return topAdBean.getNormalBackgroundUrl();
            }
            return "";
        }
    }

    /**
     * A null or empty string keeps the previous italic text. The span covers the whole string,
     * including the appended space.
     */
    private void setItalicsText(HwTextView textView, String italicsTextString) {
        if (!TextUtils.isEmpty(italicsTextString)) {
            String newString = italicsTextString + " ";
            SpannableString titleString = new SpannableString(newString);
            titleString.setSpan(new StyleSpan(3), 0, newString.length(), 0);
            textView.setText(titleString);
        }
    }

    private void setSolidColor(ImageView imageView, int color) {
        Drawable drawable = new ColorDrawable(color);
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Before setTopAdBean there is nothing to reselect, and selectImageUrl would fail on a
        // null bean.
        if (mTopAdBean != null) {
            refreshTopImage();
        } else {
            LogC.warn(TAG, "topAdBean is empty", false);
        }
    }

    private void setGotoButtonBackground(View goto_btn, int color) {
        // Expects the layout's button background to be a GradientDrawable; any other type throws
        // ClassCastException on this cast.
        GradientDrawable drawable = (GradientDrawable) goto_btn.getBackground();
        if (drawable != null) {
            drawable.setColor(color);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnUpArrowClickListener(OnClickUpArrowListener upArrowListener) {
        this.mUpArrowListener = upArrowListener;
    }

    /**
     * The bean must be non-null, since loadBeanData reads it without checks. Each call replaces
     * the bean and reloads every view from it.
     */
    public void setTopAdBean(RechargeTopAdBean topAdBean) {
        this.mTopAdBean = topAdBean;
        loadBeanData();
    }

    public void setTopViewVisibleStatus(int flag) {
        // STATE_VISIBLE_ARROWS shows the icon, main title and up arrow. STATE_VISIBLE_TITLE shows
        // the right title and down arrow instead. STATE_HIDDEN hides all five, using GONE for the
        // right title so it drops out of layout, while INVISIBLE elsewhere keeps the space.
        if (flag == STATE_VISIBLE_ARROWS) {
            mDownArrowImage.setVisibility(INVISIBLE);
            mUpArrowImage.setVisibility(VISIBLE);
            mTitleRightText.setVisibility(INVISIBLE);
            mLittleImage.setVisibility(VISIBLE);
            mTitleText.setVisibility(VISIBLE);
        } else if (flag == STATE_VISIBLE_TITLE) {
            mDownArrowImage.setVisibility(VISIBLE);
            mUpArrowImage.setVisibility(INVISIBLE);
            mTitleRightText.setVisibility(VISIBLE);
            mLittleImage.setVisibility(INVISIBLE);
            mTitleText.setVisibility(INVISIBLE);
        } else if (flag == STATE_HIDDEN) {
            mDownArrowImage.setVisibility(INVISIBLE);
            mUpArrowImage.setVisibility(INVISIBLE);
            mTitleRightText.setVisibility(GONE);
            mLittleImage.setVisibility(INVISIBLE);
            mTitleText.setVisibility(INVISIBLE);
        } else {
            // Recurses once with STATE_VISIBLE_ARROWS, which is handled directly, so the recursion
            // ends there.
            this.setTopViewVisibleStatus(STATE_VISIBLE_ARROWS);
            LogC.warn(TAG, "setTopViewVisibleStatus undefine", false);
        }
    }

    /**
     * itemView视图点击事件
     *
     */
    public interface OnItemClickListener {
        /**
         * 某一个item点击时回调
         *
         * @param topAdBean 数据对象
         */
        void onItemClick(RechargeTopAdBean topAdBean);
    }

    /**
     * 上箭头点击事件
     *
     */
    public interface OnClickUpArrowListener {
        /**
         * 顶部区域上箭头点击事件
         */
        void onUpArrowClick();
    }


    /**
     * Static, so it holds no implicit reference to the outer view; the view is reached only
     * through the WeakReference.
     */
    private static class MySimpleTarget extends SimpleTarget<Drawable> {
        private WeakReference<RechargeTopAdView> mAdViewRef;

        MySimpleTarget(RechargeTopAdView rechargeTopAd) {
            this.mAdViewRef = new WeakReference<>(rechargeTopAd);
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // The auto-mirror flag is set under RTL before the view check, so it happens even when
            // the view is gone.
            if (RtlUtil.isRtl()) {
                if (resource != null) {
                    resource.setAutoMirrored(true);
                }
            }
            if (this.mAdViewRef == null) {
                return;
            }
            RechargeTopAdView rechargeTopAd = this.mAdViewRef.get();
            // If the view has been collected, the loaded image is dropped.
            if (rechargeTopAd != null) {
                rechargeTopAd.mContentImage.setImageDrawable(resource);
            }
        }
    }
}
