/*
 * Shows a floating card illustration that slides and fades in, then keeps its two images bobbing
 * and can cycle a list of captions beneath them. Construction inflates the layout, sizes both
 * images for the screen height, loads them and plays the entrance. When the entrance fade ends,
 * restartBrightSides starts the bright image's float and queues the dark image's float 500 ms
 * later through darkSideHandler. updateAlphaOnScroll, when called during scrolling, fades the card
 * by its visible ratio. Once the card is well out of view it hides it and stops the image
 * animations, and once it is mostly back in view it replays the entrance.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

public class FloatCardView
        extends RelativeLayout {
    /**
     * Visible-ratio bound used in both directions by updateAlphaOnScroll: below -0.5 the card
     * hides, above 0.5 a hidden card replays its entrance, and between the two nothing toggles, so
     * small scrolls near the edge do not flicker.
     */
    public static final float THRESHOLD = 0.5f;

    public static final String TAG = "FloatCardView";

    /**
     * Gap in ms between starting the bright image's float and the dark image's, so the two bob out
     * of step.
     */
    public static final int DELAY_MILLIS = 500;

    public LinearLayout rootLayout;

    public RelativeLayout textContainer;

    public HwImageView darkSideImage;

    public HwImageView brightSideImage;

    public HwTextView textOne;

    public HwTextView textTwo;

    /**
     * One running index shared by both caption views; each view's repeat listener advances it and
     * every read takes it modulo texts.length, so it never needs resetting.
     */
    public int textIndex;

    /**
     * Set true when showCard starts the entrance and back to false when the entrance fade ends or
     * the card is hidden, so updateAlphaOnScroll does not restart an entrance already under way.
     */
    public boolean shown;

    public String[] texts;

    /**
     * Bound to the constructing thread's Looper; because the same darkSideStarter instance is
     * always posted, clearAnimations can cancel a pending dark-side start with removeCallbacks.
     */
    private final Handler darkSideHandler = new Handler();

    private final Runnable darkSideStarter = this::startDarkSideAnimation;

    public FloatCardView(Context context) {
        super(context);
        initView(context);
    }

    public FloatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this as the root attaches the layout's views directly under the card
        // before they are looked up.
        bindViews(LayoutInflater.from(context).inflate(R.layout.apply_float_card_view, this));
    }

    public final void bindViews(View view) {
        rootLayout = view.findViewById(R.id.float_card_rl);
        textContainer = view.findViewById(R.id.float_card_text_rl);
        darkSideImage = view.findViewById(R.id.float_card_dark_side);
        brightSideImage = view.findViewById(R.id.float_bright_sides);
        textOne = view.findViewById(R.id.float_card_text_one);
        textTwo = view.findViewById(R.id.float_card_text_two);
        // Order matters: every view must be found before sizing, image loading and the entrance
        // use it; bringToFront then keeps the card drawn above its siblings.
        adjustLayoutParams();
        loadImages();
        showCard();
        bringToFront();
    }

    public final void startDarkSideAnimation() {
        // Reuses the same bob motion as the bright image; it runs from darkSideStarter,
        // DELAY_MILLIS after restartBrightSides.
        darkSideImage.startAnimation(createBrightSidesAnimation());
    }

    /**
     * 根据滚动距离来更新当前view的透明度
     */
    public void updateAlphaOnScroll() {
        // Example: height 400 with rect.top 100 gives 0.75 and alpha 0.75; any negative ratio
        // clamps alpha to 0 rather than passing a negative alpha on.
        float scale = getVisibleRatio();
        setAlpha(scale > 0 ? scale : 0);
        if (scale < -THRESHOLD && rootLayout.getVisibility() != INVISIBLE) {
            shown = false;
            rootLayout.setVisibility(INVISIBLE);
            // Clearing here also drops a pending darkSideStarter, so no image starts moving while
            // the card is hidden.
            clearAnimations();
        }
        if (!shown && scale > THRESHOLD && rootLayout.getVisibility() == INVISIBLE) {
            showCard();
        }
    }

    /**
     * Picks one of three tiers from the screen height reported by UiUtil: up to 1920, above 1920
     * up to 2160, and above 2160. Each tier sets both images' width, height and top margin in dp,
     * converted with dp2px. Example: a height of 2000 lands in the middle tier, giving the dark
     * image 180 by 124 dp placed 112 dp from the top.
     */
    public final void adjustLayoutParams() {
        RelativeLayout.LayoutParams darkParams = new RelativeLayout.LayoutParams(darkSideImage.getLayoutParams());
        RelativeLayout.LayoutParams brightParams = new RelativeLayout.LayoutParams(brightSideImage.getLayoutParams());
        // 根据屏幕高度重置控件大小
        float height = UiUtil.getScreenHeight(getContext());
        LogHuaweiCard.info(TAG, "height=" + height, false);
        if (height <= 1920) {
            darkParams.setMargins(0, UiUtil.dp2px(getContext(), 100), 0, 0);
            brightParams.setMargins(0, UiUtil.dp2px(getContext(), 38), 0, 0);
            darkParams.width = UiUtil.dp2px(getContext(), 160);
            darkParams.height = UiUtil.dp2px(getContext(), 110);
            brightParams.width = UiUtil.dp2px(getContext(), 212);
            brightParams.height = UiUtil.dp2px(getContext(), 159);
        } else if (height > 1920 && height <= 2160) {
            darkParams.setMargins(0, UiUtil.dp2px(getContext(), 112), 0, 0);
            brightParams.setMargins(0, UiUtil.dp2px(getContext(), 43), 0, 0);
            darkParams.width = UiUtil.dp2px(getContext(), 180);
            darkParams.height = UiUtil.dp2px(getContext(), 124);
            brightParams.width = UiUtil.dp2px(getContext(), 238);
            brightParams.height = UiUtil.dp2px(getContext(), 179);
        } else {
            darkParams.setMargins(0, UiUtil.dp2px(getContext(), 125), 0, 0);
            brightParams.setMargins(0, UiUtil.dp2px(getContext(), 48), 0, 0);
            darkParams.width = UiUtil.dp2px(getContext(), 200);
            darkParams.height = UiUtil.dp2px(getContext(), 138);
            brightParams.width = UiUtil.dp2px(getContext(), 265);
            brightParams.height = UiUtil.dp2px(getContext(), 199);
        }
        darkSideImage.setLayoutParams(darkParams);
        brightSideImage.setLayoutParams(brightParams);
    }

    public final void loadImages() {
        RequestOptions darkCircleImageOptions = new RequestOptions();
        // DiskCacheStrategy.DATA makes Glide keep the fetched source data on disk, and both images
        // are requested the same way.
        darkCircleImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        WalletImageLoader.load(
                new WalletImageRequest("FloatCardView_setImage_mCardDarkSide", getContext(),
                        darkSideImage)
                        .setUrl(HuaweiCardCloudRes.financialPayChangeIcon)
                        .setOptions(darkCircleImageOptions));
        RequestOptions brightSidesImageOptions = new RequestOptions();
        brightSidesImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        WalletImageLoader.load(
                new WalletImageRequest("FloatCardView_setImage_mBrightSides", getContext(),
                        brightSideImage)
                        .setUrl(HuaweiCardCloudRes.applySlantedTopCardImage)
                        .setOptions(brightSidesImageOptions));
    }

    /**
     * 设置轮播文字
     *
     * @param txtArr 轮播文字列表
     */
    public void setTexts(String[] txtArr) {
        // Cloning keeps later edits to the caller's array from changing the carousel.
        texts = txtArr.clone();
        startTextAnimation();
    }

    /**
     * Trace with texts A, B, C and textIndex 0: textOne shows A, the index becomes 1 and textTwo
     * shows B. textOne fades out as textTwo fades in, so B shows. On repeat 1 textOne switches to
     * C, and on repeat 2 textTwo switches to A. The visible caption therefore runs A, B, C, A and
     * so on.
     */
    public final void startTextAnimation() {
        if (texts == null || texts.length == 0) {
            return;
        }
        textContainer.setVisibility(VISIBLE);
        textOne.setText(texts[textIndex % texts.length]);
        Animation animation = createTextAnimation(true, new AnimListener() {
            @Override
            public void onRepeat(int repeatCount) {
                // Math.abs keeps the odd test true if the listener's int counter ever wraps
                // negative, where the remainder would be -1.
                if (Math.abs(repeatCount % 2) == 1) {
                    textIndex++;
                    textOne.setText(texts[textIndex % texts.length]);
                }
            }
        });
        textOne.startAnimation(animation);
        // With a single text only textOne animates; it fades out and back in with the same
        // caption, because any index modulo 1 is 0.
        if (texts.length < 2) {
            return;
        }
        textIndex += 1;
        textTwo.setText(texts[textIndex % texts.length]);
        Animation animation2 = createTextAnimation(false, new AnimListener() {
            @Override
            public void onRepeat(int repeatCount) {
                if (repeatCount % 2 == 0) {
                    textIndex++;
                    textTwo.setText(texts[textIndex % texts.length]);
                }
            }
        });
        textTwo.startAnimation(animation2);
        textTwo.setVisibility(VISIBLE);
    }

    /**
     * With isFirst true the view moves 20 px down while fading out; otherwise it rises from 20 px
     * to 0 while fading in. Both parts wait 3000 ms, take 1000 ms and reverse forever, so the two
     * captions cross-fade in opposite phase. The listener goes on the fade part, and the fade's
     * repeats drive the caption changes.
     */
    public final Animation createTextAnimation(boolean isFirst, AnimListener listener) {
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                isFirst ? 0f : 20f,
                isFirst ? 20f : 0f);
        animation.setStartOffset(3000);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        AlphaAnimation fadeAnimation = new AlphaAnimation(isFirst ? 1f : 0f, isFirst ? 0f : 1f);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setStartOffset(3000);
        fadeAnimation.setRepeatCount(Animation.INFINITE);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeAnimation);
        animationSet.addAnimation(animation);
        fadeAnimation.setAnimationListener(listener);
        return animationSet;
    }

    public final void showCard() {
        shown = true;
        // Clearing first gives a replay a clean start and cancels any queued dark-side start from
        // a previous cycle.
        clearAnimations();
        rootLayout.startAnimation(createShowAnimation(new AnimListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rootLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the entrance finishes, shown is false again, so after a later hide
                // updateAlphaOnScroll is free to replay it.
                shown = false;
                restartBrightSides();
            }
        }));
    }

    /**
     * Covers the card and both images plus the queued dark-side start; the caption animations on
     * textOne and textTwo keep running.
     */
    public final void clearAnimations() {
        darkSideHandler.removeCallbacks(darkSideStarter);
        rootLayout.clearAnimation();
        brightSideImage.clearAnimation();
        darkSideImage.clearAnimation();
    }

    /**
     * The card slides down from half its own height above into place over 1000 ms, while the fade
     * from 0 to 1 waits 500 ms and then takes 700 ms. The card is therefore still transparent for
     * the first half of the slide.
     */
    public final Animation createShowAnimation(Animation.AnimationListener listener) {
        // 位移动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.5f,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(1000);

        //淡入动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        alphaAnimation.setDuration(700);
        alphaAnimation.setStartOffset(500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(animation);
        alphaAnimation.setAnimationListener(listener);
        return animationSet;
    }

    /**
     * Moves 50 px up over 2000 ms and back down, repeating forever; the values are absolute
     * pixels, so the travel is the same in every screen-height tier.
     */
    public final Animation createBrightSidesAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                0, 0,
                0, -50);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    public final void restartBrightSides() {
        // Clearing first keeps the images from stacking a second set of animations and drops any
        // earlier queued dark-side start.
        clearAnimations();
        brightSideImage.startAnimation(createBrightSidesAnimation());
        darkSideHandler.postDelayed(darkSideStarter, DELAY_MILLIS);
    }


    /**
     * Returns 0 before measurement, since the height is still 0. Example with height 400: rect.top
     * -100 gives (400 - 100) / 400 = 0.75, and rect.top 500 gives (400 - 500) / 400 = -0.25.
     */
    public final float getVisibleRatio() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        float height = getHeight();
        if (Double.compare(height, 0) == 0) {
            // 高度没测量出来
            return 0;
        }
        // 完全显示是0，完全消失是height，Y轴顶部不可见
        if (rect.top < 0) {
            return (height + rect.top) / height;
        }
        // 完全显示是height，完全消失是0，Y轴底部不可见
        return (height - rect.top) / height;
    }

    /**
     * No-op listener adapter whose onAnimationRepeat passes a per-instance, cumulative repeat
     * count to onRepeat; the private constructor leaves subclassing to code inside FloatCardView.
     */
    public static class AnimListener implements Animation.AnimationListener {
        public int repeatCount;

        private AnimListener() {
        }

        // 每次动画重复时回调，参数为累计的重复次数
        public void onRepeat(int repeatCount) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            onRepeat(++this.repeatCount);
        }
    }
}
