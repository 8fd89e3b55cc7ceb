/*
 * Shows a short, top-aligned result card after an unconscious card swipe, then closes itself.
 * onCreate sizes the window, picks a light or dark background, builds the message from intent
 * extras and starts two show animations together, one on the blur layer and one on the content.
 * When each show animation ends, its listener waits animDelay, runs the matching hide animation
 * and sets a flag. Once both hide animations have ended, their bits in animDoneMask add up to 3
 * and the activity finishes. onResume plays a success vibration each time the screen comes back.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.VibratorUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.StringUtil;

public class SwipeUnconsciousResultActivity extends BaseActivity {
    private TextView cardInfoText;
    private ImageView successIcon;
    private HwColumnLinearLayout successContent;
    private HwColumnRelativeLayout blurRootLayout;
    /**
     * Bit 0x01 is set when the blur hide animation ends and bit 0x02 when the content hide
     * animation ends; finish() runs only when both are set, giving 3.
     */
    private int animDoneMask = 0;
    /**
     * Becomes true once the blur layer's hide animation has started, so the next end callback is
     * treated as the final one and does not schedule another hide.
     */
    private boolean blurAnimEnded;
    private boolean contentAnimEnded;
    /**
     * How long the card stays fully shown between its show and hide animations, in milliseconds;
     * onCreate replaces it with the configured value.
     */
    private int animDelay = 1500;
    private ImageView blurLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i("SwipeUnconsciousResultA", "unconscious onCreate: ");
        setContentView(R.layout.activity_swipe_unconscious_result);
        // This is read before the animations start so both delayed hides use the configured hold
        // time; SwipeUnconsciousUtil falls back to 1500.
        animDelay = SwipeUnconsciousUtil.localVersionAnimTime();
        blurRootLayout = (HwColumnRelativeLayout) findViewById(R.id.rl_blur);
        successContent = (HwColumnLinearLayout) findViewById(R.id.ll_swipe_success_content);
        successIcon = (ImageView) findViewById(R.id.iv_swipe_success);
        cardInfoText = (TextView) findViewById(R.id.tv_swipe_card_info);

        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // The window is stretched to full width only when UiUtil.getScreenStatus returns something
        // other than 1; otherwise the layout's own width is kept.
        if (1 != UiUtil.getScreenStatus(this)) {
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        getWindow().setAttributes(windowParams);
        blurLayout = (ImageView) findViewById(R.id.blur_layout);
        if (BaseActionBarUtil.getDarkTheme(SwipeUnconsciousResultActivity.this)) {
            blurLayout.setBackgroundResource(R.drawable.shape_swipe_result_dark_bg);
        } else {
            blurLayout.setBackgroundResource(R.drawable.shape_swipe_result_bg);
        }
        // This needs the column layouts looked up above, so it must run after those findViewById
        // calls.
        configureColumnLayouts();

        com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        KeyguardUtil.awakenScreen(this, "SwipeUnconsciousResultActivity wakeLock Tag", true, 10000);
        SafeIntent SafeIntent = new SafeIntent(getIntent());
        String retAid = SafeIntent.getStringExtra("unconscious_switch_card_aid");
        // The extra holds a string resource id for the message; when it is absent, the default
        // success string is used.
        int reminded =
                SafeIntent.getIntExtra("unconscious_swipe_card_remind", R.string.hw_swipe_unconscious_success);
        // The message is first formatted with an empty argument, so some text still shows when
        // there is no aid or no matching card.
        String remind = getString(reminded, "");
        LogC.i("SwipeUnconsciousResultA", "unconscious swipe success aid = " + retAid);
        if (!StringUtil.isEmpty(retAid, true)) {
            BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(mContext, retAid);
            if (cardInfo != null) {
                // When the aid matches a known card, the same resource is formatted again with the
                // card's getFpanFour value.
                remind = getString(reminded, cardInfo.getFpanFour());
            }
        }
        cardInfoText.setText(remind);

        // Both show animations start together, and the activity closes only after both have
        // finished their hide phase.
        startBlurAnimation(true);
        startContentAnimation(true);
        com.huawei.wallet.customview.util.UiUtil.adapterRing(findViewById(R.id.root));
    }

    private void configureColumnLayouts() {
        // The column width is the screen width plus 20 dp; for example, 1080 px plus 60 px at
        // density 3 gives 1140 px for both layouts.
        int columnRightPadding = ScreenUtils.dp2px(this, 20.0f);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogC.i("SwipeUnconsciousResultA", "OnGlobalLayoutListener getWidth  mRlBlur = " + dm.widthPixels
                + "OnGlobalLayoutListener getHeight = " + dm.heightPixels);
        blurRootLayout.configureColumn(dm.widthPixels + columnRightPadding, dm.heightPixels, dm.density);
        successContent.configureColumn(dm.widthPixels + columnRightPadding, dm.heightPixels, dm.density);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. When the check passes it plays the named haptic effect;
        // otherwise it asks VibratorUtil for a plain vibration with 200.
        boolean isSupportHwVibrate = HwVibratorUtil.isEMUI11();
        LogC.i("SwipeUnconsciousResultA", "SwipeUnconsciousResult vibrate isSupportHwVibrate = " + isSupportHwVibrate);
        if (isSupportHwVibrate) {
            HwVibratorUtil.startVibrate("haptic.common.success");
        } else {
            VibratorUtil.vibrate(getApplicationContext(), 200);
        }
    }

    @Override
    public void setTheme(int resid) {
        // The requested resid is ignored, and the translucent fullscreen theme without a window
        // animation is always applied.
        super.setTheme(R.style.Theme_Translucent_Fullscreen_notAnimation);
    }

    /**
     * With show true this runs the 400 ms grow-and-fade-in; with show false it runs the 800 ms
     * shrink-and-fade-out on the blur layer.
     */
    private void startBlurAnimation(final boolean show) {
        AnimationSet blurAnimSet = createAnimationSet(show);
        blurRootLayout.startAnimation(blurAnimSet);
        blurAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This is the second end, so the hide phase is over: record this layer's bit and
                // finish if the content layer has already set its bit.
                if (blurAnimEnded) {
                    animDoneMask |= 0x01;
                    if (animDoneMask == 0x01 + 0x02) {
                        finish();
                    }
                } else {
                    // This is the first end: keep the card shown for animDelay, then start the
                    // reverse animation. With 1500, the card is fully shown at 400 ms, starts
                    // hiding at about 1900 ms and is gone at about 2700 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stops a second scheduled runnable from starting the hide animation
                            // again.
                            if (blurAnimEnded) {
                                return;
                            }
                            startBlurAnimation(!show);
                            // The flag is set right after the hide starts, so that animation's
                            // later end callback takes the finishing branch.
                            blurAnimEnded = true;
                        }
                    }, animDelay);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Works like startBlurAnimation but for the success content, using contentAnimEnded and bit
     * 0x02.
     */
    private void startContentAnimation(final boolean show) {
        AnimationSet successAnimSet = createAnimationSet(show);
        successContent.startAnimation(successAnimSet);
        successAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (contentAnimEnded) {
                    animDoneMask |= 0x02;
                    if (animDoneMask == 0x01 + 0x02) {
                        finish();
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (contentAnimEnded) {
                                return;
                            }
                            startContentAnimation(!show);
                            contentAnimEnded = true;
                        }
                    }, animDelay);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Builds a scale-plus-alpha set that goes from 0 to 1 when show is true and from 1 to 0 when
     * it is false, scaling about the view's centre (pivot 0.5, 0.5 of the view's own size).
     */
    private AnimationSet createAnimationSet(boolean show) {
        float fromScaleX = show ? 0.0f : 1f;
        float toScaleX = show ? 1f : 0.0f;
        float fromScaleY = show ? 0.0f : 1f;
        float toScaleY = show ? 1f : 0.0f;
        float fromAlpha = show ? 0.0f : 1f;
        float toAlpha = show ? 1f : 0.0f;

        // Passing true makes both child animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScaleX, toScaleX, fromScaleY, toScaleY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        // A duration set on the set applies to both child animations.
        animationSet.setDuration(show ? 400 : 800);

        if (!show) {
            // Keeps the hidden end state (scale 0, alpha 0) after the hide ends, so the view does
            // not jump back to full size before finish() closes the window.
            animationSet.setFillAfter(true);
        }
        return animationSet;
    }
}
