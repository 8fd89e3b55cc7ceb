/*
 * Builds the home title area from an inflated layout that holds a banner image, a fallback image
 * and a logo, and animates it together with a sibling view named by a layout attribute. Every
 * constructor runs initView, which stores that sibling's id. showView or showViewWithLogoMode must
 * run next: they find the sibling in the parent and choose between banner and fallback.
 * playZoomAndSpring then shrinks the banner, lifts the sibling and fades in the logo in one 300 ms
 * set. When the set ends, it drops the sibling part of the way back, and resize reapplies the
 * shrunken banner size.
 */
package com.huawei.wallet.customview.oversea.hometitleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class OverseaTitleView extends FrameLayout {
    public static final float ALPHA_HIDDEN = 0.0f;
    public static final float ALPHA_VISIBLE = 1.0f;
    /**
     * Banner height as a fraction of screen width before the zoom; on a 1000 px wide screen it
     * gives 1041 px after the int cast.
     */
    public static final float BANNER_HEIGHT_RATIO = 1.0416666f;
    /**
     * Banner height fraction after the zoom and in resize; on a 1000 px wide screen it gives 705
     * px.
     */
    public static final float BANNER_HEIGHT_RATIO_SMALL = 0.70555556f;
    public static final int BELOW_DOWN_OFFSET_DP = 46;
    /**
     * Values for the logoMode argument of showViewWithLogoMode, which compares against the
     * literals 1, 2 and 3 rather than these names.
     */
    public static final int LOGO_MODE_AUTO = 3;
    public static final int LOGO_MODE_BLACK = 2;
    public static final int LOGO_MODE_NONE = 0;
    public static final int LOGO_MODE_WHITE = 1;
    public static final int PADDING_DP = 16;
    public static final int RESTORE_DURATION = 120;
    public static final String TAG = "OverseaTitleView";
    public static final float HALF_RATIO = 0.5f;
    public static final int ANIMATION_DURATION = 300;
    /**
     * Id from the belowContent attribute, or -1 when the attribute is absent; it is looked up in
     * the parent again on each show call.
     */
    public int belowResourceId;
    /**
     * Null until a show call finds it in the parent; while it is null, both show methods take the
     * no-banner path.
     */
    public View belowView;
    public HwImageView bannerImgView;
    public Context context;
    public HwImageView noBannerImgView;
    public HwImageView logoImgView;

    public OverseaTitleView(Context context) {
        this(context, null);
    }

    public OverseaTitleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public OverseaTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView(attributeSet);
    }

    /**
     * Static bridge that lets the end listener in playZoomAndSpring build the settle-back animator
     * for the given view.
     */
    public static Animator getBelowDownAnimator(OverseaTitleView overseaTitleView) {
        return overseaTitleView.createBelowDownAnimator();
    }

    /**
     * Animates the banner height between the two ratios of the current screen width, passing each
     * int to updateBannerHeight; on a 1000 px screen it runs from 1041 to 705 px. Duration and
     * interpolator come from the set that plays it.
     */
    public final Animator createBannerZoomAnimator() {
        LogC.infoWithFlag(TAG, "bannerZoomAnimator", false);
        ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt((int) (ScreenUtil.getScreenWidth(this.context) * BANNER_HEIGHT_RATIO),
                (int) (ScreenUtil.getScreenWidth(this.context) * BANNER_HEIGHT_RATIO_SMALL));
        valueAnimatorOfInt.addUpdateListener((ValueAnimator.AnimatorUpdateListener) valueAnimator -> updateBannerHeight(valueAnimator));
        return valueAnimatorOfInt;
    }

    /**
     * Moves the sibling to a translationY of -46 dp, converted to pixels for the display density
     * (for example -138 px at density 3). Played after the set ends, it lowers the sibling from
     * the -62 dp it reached, and there its 300 ms duration is replaced by 120 ms.
     */
    public final Animator createBelowDownAnimator() {
        LogC.infoWithFlag(TAG, "belowDown", false);
        Animator objectAnimatorNew = ObjectAnimator.ofFloat(this.belowView, "translationY",
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -46.0f, getResources().getDisplayMetrics())).setDuration(300L);
        objectAnimatorNew.setInterpolator(new AccelerateDecelerateInterpolator());
        return objectAnimatorNew;
    }

    /**
     * Lifts the sibling to a translationY of -62 dp, 16 dp above where the down animator later
     * leaves it; with a single value, ObjectAnimator starts from the current translation.
     */
    public final Animator createBelowUpAnimator() {
        LogC.infoWithFlag(TAG, "belowUpAnimator", false);
        return ObjectAnimator.ofFloat(this.belowView, "translationY",
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -62.0f, getResources().getDisplayMetrics()));
    }

    public final void initView(AttributeSet attributeSet) {
        LogC.infoWithFlag(TAG, "initView begin", false);
        TypedArray typedArrayObtainStyledAttributes = this.context.obtainStyledAttributes(attributeSet, R.styleable.overseatitle);
        // -1 is View.NO_ID, for which findViewById returns null, so without this attribute the
        // show methods never take the banner path.
        this.belowResourceId = typedArrayObtainStyledAttributes.getResourceId(R.styleable.overseatitle_belowContent, -1);
        // With attachToRoot true, the layout is added under this view and the call returns this
        // view, so the lookups below search its children.
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.oversea_home_title_layout, this, true);
        this.bannerImgView = viewInflate.findViewById(R.id.banner_img);
        this.noBannerImgView = viewInflate.findViewById(R.id.no_banner_img);
        this.logoImgView = viewInflate.findViewById(R.id.logo);
        typedArrayObtainStyledAttributes.recycle();
    }

    /**
     * Writes the animated value into the banner's existing layout params; requestLayout is needed
     * because changing the params object in place does not trigger a layout pass.
     */
    public final void updateBannerHeight(ValueAnimator valueAnimator) {
        this.bannerImgView.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        this.bannerImgView.requestLayout();
    }

    /**
     * Makes the logo visible before returning the fade, so it shows from the first frame; the show
     * methods leave it at alpha 0 over a banner, and this fade raises it to 1.
     */
    public final Animator createLogoAlphaAnimator() {
        LogC.infoWithFlag(TAG, "logoAlphaAnimator", false);
        this.logoImgView.setVisibility(View.VISIBLE);
        return ObjectAnimator.ofFloat(this.logoImgView, "alpha", ALPHA_HIDDEN, ALPHA_VISIBLE);
    }

    public void resize() {
        LogC.infoWithFlag(TAG, "reSize", false);
        int screenWidth = ScreenUtil.getScreenWidth(this.context);
        LogC.infoWithFlag(TAG, "screenWith=" + screenWidth, false);
        // Only a visible banner is resized, and only to the post-zoom height; the new params also
        // replace any height the zoom animator wrote.
        if (this.bannerImgView.getVisibility() == View.VISIBLE) {
            this.bannerImgView.setLayoutParams(new LayoutParams(screenWidth, (int) (screenWidth * BANNER_HEIGHT_RATIO_SMALL)));
        }
    }

    /**
     * A banner needs both a non-null drawable and a sibling found in the parent. For example, a
     * drawable with no belowContent id still shows the fallback image.
     */
    public void showView(Drawable drawable) {
        LogC.infoWithFlag(TAG, "showView", false);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            LogC.infoWithFlag(TAG, "belowResourceId=" + this.belowResourceId, false);
            this.belowView = ((ViewGroup) parent).findViewById(this.belowResourceId);
        }
        LogC.infoWithFlag(TAG, "showView ;drawable != null?" + (drawable != null) + " ;mBelowView!=null? ;Width=" + getWidth() + (this.belowView != null), false);
        boolean hasBanner = (drawable == null || this.belowView == null) ? false : true;
        if (hasBanner) {
            this.noBannerImgView.setVisibility(View.GONE);
            // The banner starts at full screen width and at the larger height that the zoom
            // animator shrinks from.
            this.bannerImgView.setLayoutParams(new LayoutParams(ScreenUtil.getScreenWidth(this.context), (int) (ScreenUtil.getScreenWidth(this.context) * BANNER_HEIGHT_RATIO)));
            this.bannerImgView.setVisibility(View.VISIBLE);
        } else {
            this.bannerImgView.setVisibility(View.GONE);
            this.noBannerImgView.setVisibility(View.VISIBLE);
        }
        // The logo is white over a banner or in a dark theme, and black otherwise.
        this.logoImgView.setImageResource(hasBanner || ThemeUtil.isDarkTheme(BaseCommonContext.getContext())
                ? R.drawable.logo_white : R.drawable.logo_black);
        // Over a banner the logo stays hidden until playZoomAndSpring fades it in; without a
        // banner it shows at once.
        this.logoImgView.setAlpha(hasBanner ? ALPHA_HIDDEN : ALPHA_VISIBLE);
        if (hasBanner) {
            this.bannerImgView.setImageDrawable(drawable);
        }
    }

    /**
     * Same flow as showView, but over a banner the logo colour follows logoMode instead of always
     * being white.
     */
    public void showViewWithLogoMode(Drawable drawable, int logoMode) {
        int logoDrawable = 0;
        LogC.infoWithFlag(TAG, "showView ;logoMode=" + logoMode, false);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            LogC.infoWithFlag(TAG, "belowResourceId=" + this.belowResourceId, false);
            this.belowView = ((ViewGroup) parent).findViewById(this.belowResourceId);
        }
        LogC.infoWithFlag(TAG, "showView ;drawable == null? " + (drawable == null) + " ;mBelowView is null ? " + (this.belowView == null), false);
        boolean hasBanner = (drawable == null || this.belowView == null) ? false : true;
        if (hasBanner) {
            this.noBannerImgView.setVisibility(View.GONE);
            this.bannerImgView.setLayoutParams(new LayoutParams(ScreenUtil.getScreenWidth(this.context), (int) (ScreenUtil.getScreenWidth(this.context) * BANNER_HEIGHT_RATIO)));
            this.bannerImgView.setVisibility(View.VISIBLE);
            AppCompatImageView appCompatImageView = this.logoImgView;
            // Mode 2 gives black; mode 1 and any value other than 3, including 0, give white; mode
            // 3 leaves logoDrawable at 0.
            if (logoMode == 2) {
                logoDrawable = R.drawable.logo_black;
            } else if (logoMode == 1 || logoMode != 3) {
                logoDrawable = R.drawable.logo_white;
            }
            appCompatImageView.setImageResource(logoDrawable);
        } else {
            this.bannerImgView.setVisibility(View.GONE);
            this.noBannerImgView.setVisibility(View.VISIBLE);
            // Without a banner, logoMode is ignored and the theme alone picks the logo.
            this.logoImgView.setImageResource(ThemeUtil.isDarkTheme(BaseCommonContext.getContext()) ? R.drawable.logo_white : R.drawable.logo_black);
        }
        this.logoImgView.setAlpha(hasBanner ? ALPHA_HIDDEN : ALPHA_VISIBLE);
        if (hasBanner) {
            this.bannerImgView.setImageDrawable(drawable);
        }
    }

    /**
     * Animates only when both banner and sibling are visible, as after a show call that took the
     * banner path; otherwise it logs and returns.
     */
    public void playZoomAndSpring() {
        LogC.infoWithFlag(TAG, "zoomAndSpring", false);
        HwImageView hwImageView = this.bannerImgView;
        if (hwImageView == null || hwImageView.getVisibility() != View.VISIBLE) {
            LogC.infoWithFlag(TAG, "mBannerImgView is null or cannot be seen", false);
            return;
        }
        View view = this.belowView;
        if (view == null || view.getVisibility() != View.VISIBLE) {
            LogC.infoWithFlag(TAG, "mBelowView is null or cannot be seen", false);
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        // The three animators run together, and the set's 300 ms duration and accelerate
        // interpolator are applied to each of them.
        animatorSet.play(createBannerZoomAnimator()).with(createBelowUpAnimator()).with(createLogoAlphaAnimator());
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(300L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                LogC.infoWithFlag(OverseaTitleView.TAG, "onAnimationEnd", false);
                super.onAnimationEnd(animator);
                // Only after the set ends does the sibling drop from -62 dp to -46 dp, over 120 ms
                // with an accelerate-decelerate curve.
                Animator animatorBelowDownAnimator = OverseaTitleView.getBelowDownAnimator(OverseaTitleView.this);
                animatorBelowDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorBelowDownAnimator.setDuration(120L);
                animatorBelowDownAnimator.start();
            }
        });
        animatorSet.start();
    }
}
