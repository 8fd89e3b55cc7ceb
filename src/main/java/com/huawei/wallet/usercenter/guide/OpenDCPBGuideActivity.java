/*
 * Full-screen guide for the double-click power button switch in two stages, keyed by the int
 * dcpb_guide_step in UserCenterPreferences. Stored step 3, the default, opens the first stage,
 * whose Next button turns the switch on, notifies the static ConvinceSettingManager when one was
 * set, and moves to the second stage. Any other value opens the second stage directly; it animates
 * a power button and stores step 4. Skip, or a pause after the quick-swipe trigger, stores step 1
 * and finishes. A one-shot global-layout listener sizes a spacer view once the first stage has
 * been laid out.
 */
package com.huawei.wallet.usercenter.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.mine.setting.manager.ConvinceSettingManager;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

public class OpenDCPBGuideActivity extends BaseActivity {
    public static final String TAG = "OpenDCPBGuideActivity";
    /**
     * Shared across instances and set from outside through setConvinceSettingManager; when it is
     * null, the Next button only flips the switch and moves on.
     */
    public static ConvinceSettingManager convinceSettingManager;
    /**
     * Pixel height resolved from the theme in readActionBarHeight; stays 0 when that attribute
     * does not resolve.
     */
    public int actionBarHeight;
    public LinearLayout defaultLayout;
    public OnTvGlobalLayoutListener globalLayoutListener;
    /**
     * Both flags come from intent extras in onCreate and default to false; isHuaweiPay false swaps
     * in the nopay texts.
     */
    public boolean isHuaweiPay = false;
    public boolean showDefaultCard = false;
    /**
     * Step 1 written here is the value OpenDCPBGuideHomeActivity reads as its home-page stage; the
     * same anim_no transition used on entry is set before finish.
     */
    public View.OnClickListener skipClickListener = new View.OnClickListener() {
        @HAInstrumented
        public void onClick(View v) {
            LogC.info("OpenDCPBGuideActivity", "skip");
            OpenDCPBGuideActivity.this.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
            UserCenterPreferences.getInstance(OpenDCPBGuideActivity.this).putInt("dcpb_guide_step", 1);
            OpenDCPBGuideActivity.this.finish();
            ViewClickInstrumentation.clickOnView(v);
        }
    };

    /**
     * Removes itself before adjusting, so each registration sizes the spacer once;
     * onConfigurationChanged registers it again.
     */
    public class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private OnTvGlobalLayoutListener() {
        }

        public void onGlobalLayout() {
            OpenDCPBGuideActivity.this.defaultLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            OpenDCPBGuideActivity.this.adjustEmptyViewHeight();
        }
    }

    /**
     * Must run after layout, because defaultLayout.getHeight() is 0 before that. Spacer height is
     * status bar + action bar + 8 dp, plus the default card's height when showDefaultCard is set.
     * For example, status 72, action bar 168 and card 300 at density 3 give 72 + 300 + 168 + 24 =
     * 564 px, or 264 px without the card.
     */
    private void adjustEmptyViewHeight() {
        int statusBarHeight = UiUtil.getStatusBarHeight(this);
        LogC.info("OpenDCPBGuideActivity", "statusBarHeight: " + statusBarHeight);
        int defaultCardHeight = this.defaultLayout.getHeight();
        LogC.info("OpenDCPBGuideActivity", "defaultCardHeight: " + defaultCardHeight);
        TextView tv = (TextView) findViewById(R.id.empty);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        if (this.showDefaultCard) {
            layoutParams.height = ((statusBarHeight + defaultCardHeight) + this.actionBarHeight) + dpToPx(8.0f);
        } else {
            layoutParams.height = (statusBarHeight + this.actionBarHeight) + dpToPx(8.0f);
        }
        tv.setLayoutParams(layoutParams);
        tv.setVisibility(View.VISIBLE);
        // This text swap runs on every layout pass the listener handles, not once in onCreate, so
        // it repeats after configuration changes.
        if (!this.isHuaweiPay) {
            ((TextView) findViewById(R.id.double_click_power_btn_evoke_tip)).setText(R.string.wt_nopay_double_click_power_btn_evoke_tip);
            ((TextView) findViewById(R.id.double_click_power_btn_evoke_hint)).setText(R.string.wt_nopay_double_click_power_btn_evoke_hint);
            ((TextView) findViewById(R.id.guide_open_dcpb_tip)).setText(R.string.hw_guide_open_dcpb_tip_nopay);
        }
    }

    /**
     * Called before super.onCreate and setContentView because the theme and window feature must be
     * set before content is created. If the style name does not resolve, getIdentifier gives 0 and
     * the window is left as is.
     */
    private void applyTheme() {
        LogC.debug(TAG, "setTheme", false);
        int themeId = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (themeId != 0) {
            setTheme(themeId);
            getWindow().requestFeature(1);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setConvinceSettingManager(ConvinceSettingManager manager) {
        convinceSettingManager = manager;
    }

    public static ConvinceSettingManager getConvinceSettingManager() {
        return convinceSettingManager;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 270 dp at
     * density 2.75 is 742.5, which becomes 743.
     */
    private int dpToPx(float dpVal) {
        return (int) ((dpVal * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Resolves a theme attribute with reference resolution on and converts the dimension to
     * pixels, rounded the same way as dpToPx; if resolution fails, actionBarHeight keeps its
     * previous value.
     */
    public final void readActionBarHeight() {
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(16843499, tv, true)) {
            this.actionBarHeight = (int) (TypedValue.complexToDimension(tv.data, getResources().getDisplayMetrics()) + 0.5f);
            LogC.info("OpenDCPBGuideActivity", "actionBarHeight=" + this.actionBarHeight);
        }
    }

    /**
     * Animates the power button's width from 30 to 10 raw pixels, not dp, over 500 ms. Repeat
     * count 1 plays it twice per start. After it ends, a handler waits 800 ms and starts it again,
     * so it loops until the activity is finishing or destroyed.
     */
    public final void startPowerButtonAnimation() {
        final View powerButton = findViewById(R.id.btn_power);
        final ValueAnimator animator = ValueAnimator.ofInt(new int[]{30, 10});
        animator.setDuration(500);
        animator.setRepeatCount(1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                powerButton.getLayoutParams().width = ((Integer) animation.getAnimatedValue()).intValue();
                powerButton.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // new Handler() binds to the looper of the thread calling onAnimationEnd, which is
                // the thread that started the animator.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!OpenDCPBGuideActivity.this.isFinishing() && !OpenDCPBGuideActivity.this.isDestroyed()) {
                            animator.start();
                        }
                    }
                }, 800);
            }
        });
        animator.start();
    }

    /**
     * Second stage: hides the first-stage layout and shows the click guide. It is reached from
     * onCreate or from Next and does not register the layout listener, so defaultLayout stays null
     * when the activity starts here.
     */
    public final void initClickDcpbGuideView() {
        LogC.info("OpenDCPBGuideActivity", "initClickDCPBGuideView");
        findViewById(R.id.guide_open_dcpb).setVisibility(View.GONE);
        findViewById(R.id.guide_click_dcpb).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.skip_btn2)).setOnClickListener(this.skipClickListener);
        if (!this.isHuaweiPay) {
            ((TextView) findViewById(R.id.guide_click_dcpb_tip)).setText(R.string.hw_guide_click_dcpb_nopay);
        }
        // Special devices get the power-button row pushed down by 270 dp.
        if (PhoneFeatureUtil.isSpecialDevice()) {
            ((RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.rl_power)).getLayoutParams()).topMargin = dpToPx(270.0f);
        }
        // Resets the trigger state that onPause checks, so only a trigger during this stage
        // finishes the activity.
        QuickSwipeUtil.getInstance().setTriggered(false);
        startPowerButtonAnimation();
        // Step 4 differs from 3, so a later onCreate reopens this stage directly.
        UserCenterPreferences.getInstance(this).putInt("dcpb_guide_step", 4);
    }

    /**
     * First stage. Next is ignored when Utils.whetherResponseClick() returns false; otherwise the
     * switch is set on before the manager is told, then the second stage is shown. The layout
     * listener is registered last, after defaultLayout is looked up, and sizes the spacer on the
     * next layout pass.
     */
    public final void initOpenDcpbGuideView() {
        LogC.info("OpenDCPBGuideActivity", "initOpenDCPBGuideView");
        ((TextView) findViewById(R.id.skip_btn)).setOnClickListener(this.skipClickListener);
        ((HwButton) findViewById(R.id.btn_next_step)).setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View v) {
                if (Utils.whetherResponseClick()) {
                    DoubleClickPowerBtnUtil.setSwitchStatus(OpenDCPBGuideActivity.this, true);
                    if (OpenDCPBGuideActivity.getConvinceSettingManager() != null) {
                        LogC.info("OpenDCPBGuideActivity", "handleDoubleClickPowerBtnSwitchClick");
                        OpenDCPBGuideActivity.getConvinceSettingManager().handleDoubleClickPowerBtnSwitchClick();
                    }
                    OpenDCPBGuideActivity.this.initClickDcpbGuideView();
                } else {
                    LogC.debug("OpenDCPBGuideActivity", "whetherResponseClick is false", false);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        this.defaultLayout = (LinearLayout) findViewById(R.id.ll_default_layout);
        this.globalLayoutListener = new OnTvGlobalLayoutListener();
        this.defaultLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
    }

    /**
     * The listener removed itself after its first run, so it is added again to resize the spacer
     * for the new configuration; defaultLayout is null when the activity started in the second
     * stage.
     */
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.defaultLayout != null) {
            this.defaultLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        }
    }

    /**
     * The theme is applied before super.onCreate, and the action bar height is read after
     * setContentView so adjustEmptyViewHeight can use it.
     */
    public void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_dcpb_stub);
        readActionBarHeight();
        WalletActivityManager.addActivity(this);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.showDefaultCard = safeIntent.getBooleanExtra("show_default_card", false);
        LogC.info("OpenDCPBGuideActivity", "showDefaultCard: " + this.showDefaultCard);
        this.isHuaweiPay = safeIntent.getBooleanExtra("is_huawei_pay", false);
        LogC.info("OpenDCPBGuideActivity", "isHuaweiPay: " + this.isHuaweiPay);
        // A missing step counts as 3 and opens the first stage; every other stored value, such as
        // 1 or 4, opens the second.
        int dcpbGuideStep = UserCenterPreferences.getInstance(this).getInt("dcpb_guide_step", 3);
        if (dcpbGuideStep == 3) {
            initOpenDcpbGuideView();
        } else {
            initClickDcpbGuideView();
        }
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        com.huawei.wallet.customview.util.UiUtil.setViewPadding(findViewById(R.id.guide_bg), 0, 0, 0, 0);
    }

    /**
     * Unregisters from WalletActivityManager before super.onDestroy, matching addActivity in
     * onCreate.
     */
    public void onDestroy() {
        WalletActivityManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Leaving the screen after the trigger ends the guide: step 1 is stored and the activity
     * finishes, as with Skip.
     */
    public void onPause() {
        super.onPause();
        if (QuickSwipeUtil.getInstance().isTriggered()) {
            LogC.info("OpenDCPBGuideActivity", "onPause, run finish");
            UserCenterPreferences.getInstance(this).putInt("dcpb_guide_step", 1);
            finish();
        }
    }
}
