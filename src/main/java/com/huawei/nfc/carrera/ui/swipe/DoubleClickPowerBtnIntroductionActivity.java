/*
 * Bottom-anchored, title-less activity that introduces opening the wallet by pressing the power
 * button twice, with a know button, a cancel button and a no-reminder check box. parseIntent reads
 * the jump_src and jump_to extras. Only the double_click_power_btn source leads anywhere: to the
 * license screen or to the login introduction. adjustBottomLayout swaps in a multi-line button
 * layout when a button's text wraps and also attaches the click listeners. The activity finishes
 * when it loses window focus, and each pause turns the power-button feature off if no-reminder is
 * ticked.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.util.JumpActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.KeyguardUtil;

public class DoubleClickPowerBtnIntroductionActivity extends Activity
        implements View.OnClickListener {
    /**
     * Extra key whose value parseIntent compares against the two JUMP_TO constants below, using
     * the same literal strings.
     */
    public static final String INTENT_EXTRA_JUMP_TO = "jump_to";
    public static final String JUMP_TO_LICENSE_ACTIVITY = "jump_to_license";
    public static final String JUMP_TO_LOGIN_ACTIVITY = "jump_to_login";
    private View rootView;
    private CheckBox noReminderCheck;
    private ImageView introImage;
    private LinearLayout bottomLayout;
    /**
     * True only when jump_src equals double_click_power_btn; otherwise performJump and
     * disableDoubleClickPower only log.
     */
    private boolean fromDoubleClickPowerBtn;
    private Button cancelBtn;
    /**
     * Set from jump_to in parseIntent; at most one of this and jumpToLicense is true, since they
     * compare against different strings.
     */
    private boolean jumpToLogin;
    private boolean jumpToLicense;
    private String jumpSrc;
    private TextView introTipText;
    /**
     * Reassigned by adjustBottomLayout to the multi-line layout's button, so later code acts on
     * the button that is currently shown.
     */
    private Button knowBtn;

    private void initNoReminderCheck() {
        this.noReminderCheck = (CheckBox) this.findViewById(R.id.no_reminder_check_btn);
        this.noReminderCheck.setChecked(false);
        // The listener reads the knowBtn field when the box changes, so after a layout swap it
        // enables or disables the multi-line button; the tick itself is applied in onPause.
        this.noReminderCheck.setOnCheckedChangeListener((buttonView, isChecked) -> this.updateKnowBtn(buttonView, isChecked));
    }

    private void updateKnowBtn(CompoundButton buttonView, boolean isChecked) {
        this.knowBtn.setEnabled(!isChecked);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView or
        // the framework throws.
        this.requestWindowFeature(1);
        this.rootView = LayoutInflater.from(this).inflate(R.layout.activity_double_click_power_btn_introduction, null);
        this.setContentView(this.rootView);
        this.initIntro();
        // Gravity 80 is Gravity.BOTTOM, which pins the window to the bottom of the screen.
        this.getWindow().setGravity(80);
        this.parseIntent();
        // Touching outside finishes the activity, which still passes through onPause and so
        // applies the no-reminder choice.
        this.setFinishOnTouchOutside(true);
        this.bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout_container);
        this.knowBtn = (Button) this.findViewById(R.id.know_btn);
        this.cancelBtn = (Button) this.findViewById(R.id.cancel_btn);
        // knowBtn is looked up first because the check listener set here writes to it;
        // setChecked(false) runs before the listener is attached, so it does not fire.
        this.initNoReminderCheck();
        KeyguardUtil.awaken(this);
        // Runs adjustBottomLayout once, after layout, when line counts are known, then removes
        // itself so it does not run on every frame.
        this.rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                DoubleClickPowerBtnIntroductionActivity.this.adjustBottomLayout();
                DoubleClickPowerBtnIntroductionActivity.this.rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // Each posted call runs adjustBottomLayout again, reattaching the click listeners and
        // rebuilding the multi-line layout if the text still wraps.
        this.knowBtn.post(new Runnable() {
            public void run() {
                DoubleClickPowerBtnIntroductionActivity.this.adjustBottomLayout();
            }
        });
        this.cancelBtn.post(new Runnable() {
            public void run() {
                DoubleClickPowerBtnIntroductionActivity.this.adjustBottomLayout();
            }
        });
    }

    private void initIntro() {
        this.introImage = (ImageView) this.findViewById(R.id.intro_no_login_img);
        this.introTipText = (TextView) this.findViewById(R.id.intro_no_login_tip);
        // Non-pay phones get the no-payment image and tip; other phones keep the layout's
        // defaults.
        if (!CommonUtil.isHuaweiPayPhone()) {
            this.introImage.setImageResource(R.drawable.double_click_intro_nopay_img);
            this.introTipText.setText(R.string.wt_double_click_power_btn_no_login);
        }

    }

    protected void onPause() {
        super.onPause();
        this.disableDoubleClickPower();
    }

    /**
     * Called on every pause, including the one caused by finish, so the feature is switched off
     * whenever the activity leaves with no-reminder ticked.
     */
    private void disableDoubleClickPower() {
        if (this.fromDoubleClickPowerBtn) {
            if (this.noReminderCheck != null) {
                if (this.noReminderCheck.isChecked()) {
                    LogC.i("HiWallet:DoubleClickPowerBtnIntroductionActivity", "close double click power button function", false);
                    DoubleClickPowerBtnUtil.setDoubleClickPowerBtnStatus(this, false);
                }
            } else {
                LogC.e("HiWallet:DoubleClickPowerBtnIntroductionActivity", "noReminder is null", false);
            }
        } else {
            LogC.e("HiWallet:DoubleClickPowerBtnIntroductionActivity", "not support jumpSrc", false);
        }

    }

    private void parseIntent() {
        SafeIntent intent = new SafeIntent(this.getIntent());
        this.jumpSrc = intent.getStringExtra("jump_src");
        // equals on the literal gives false when an extra is missing, so a null source or target
        // selects no path.
        this.fromDoubleClickPowerBtn = "double_click_power_btn".equals(this.jumpSrc);
        String jumpTo = intent.getStringExtra("jump_to");
        this.jumpToLicense = "jump_to_license".equals(jumpTo);
        this.jumpToLogin = "jump_to_login".equals(jumpTo);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus finishes the activity at once; gaining focus only logs.
        if (hasFocus) {
            LogC.e("HiWallet:DoubleClickPowerBtnIntroductionActivity", "onWindowFocusChanged:true", false);
        } else {
            LogC.e("HiWallet:DoubleClickPowerBtnIntroductionActivity", "onWindowFocusChanged:false", false);
            this.finish();
        }

    }

    private void adjustBottomLayout() {
        // switch to the multi-line button layout when a button text wraps
        if (this.bottomLayout != null && this.knowBtn.getLineCount() > 1 || this.cancelBtn.getLineCount() > 1) {
            if (this.bottomLayout.getChildCount() > 0) {
                this.bottomLayout.removeAllViews();
            }

            // The multi-line layout replaces every child of bottomLayout, and know_btn2 and
            // cancel_btn2 found in it become the active buttons.
            LayoutInflater.from(this).inflate(R.layout.double_click_power_bottom_multi_line_layout, this.bottomLayout);
            this.knowBtn = (Button) this.bottomLayout.findViewById(R.id.know_btn2);
            this.cancelBtn = (Button) this.bottomLayout.findViewById(R.id.cancel_btn2);
        }

        // Listeners are attached only here, so the buttons ignore clicks until adjustBottomLayout
        // has run at least once.
        this.knowBtn.setOnClickListener(this);
        this.cancelBtn.setOnClickListener(this);
    }

    public void onClick(View view) {
        int viewId = view.getId();
        // Both single-line and multi-line ids are accepted, since either layout may be showing.
        if (viewId == R.id.know_btn || viewId == R.id.know_btn2) {
            this.performJump();
        } else if (viewId == R.id.cancel_btn || viewId == R.id.cancel_btn2) {
            this.finish();
        } else {
            LogC.e("HiWallet:DoubleClickPowerBtnIntroductionActivity", "onClick else", false);
        }

    }

    private void performJump() {
        if (this.fromDoubleClickPowerBtn) {
            if (this.jumpToLicense) {
                // Request code 18 and a null extra go to SwipeCardUtils; this branch relies on the
                // finish at the end of the method.
                SwipeCardUtils.jumpToLicenseActivity(this, 18, null);
            } else if (this.jumpToLogin) {
                LogC.i("HiWallet:DoubleClickPowerBtnIntroductionActivity", "jumpToLoginActivity", false);
                // jumpSrc is forwarded so the introduction screen receives the same source this
                // activity was opened with.
                JumpActivityUtil.jumpToIntroduction(this, this.jumpSrc);
                this.finish();
            } else {
                LogC.e("HiWallet:DoubleClickPowerBtnIntroductionActivity", "not support jumpTo type", false);
            }
        } else {
            LogC.e("HiWallet:DoubleClickPowerBtnIntroductionActivity", "not support jumpSrc", false);
        }

        // Every path, unsupported sources and targets included, ends by finishing the activity.
        this.finish();
    }
}
