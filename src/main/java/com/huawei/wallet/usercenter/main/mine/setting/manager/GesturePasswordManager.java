/*
 * Runs the gesture password settings screen inside a host activity. The constructor reads launch
 * extras, then binds views under rootView; the prompt extra picks between a set-or-skip prompt
 * layout and a settings layout with enable, path and change rows. Switch states come from two
 * UserCenterPreferences keys, "gestrue_password_enable" and "getstrue_password_path_enable".
 * Clicks that need account verification store a checkMode and ask the host to check the password,
 * and onPasswordChecked later acts on whatever checkMode holds, so the mode must be set before
 * that call. Progress, toast, dialog and check helpers do nothing unless the host is a
 * BaseActivity.
 */
package com.huawei.wallet.usercenter.main.mine.setting.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.DialogFragment;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.lock.GestruePasswordActivity;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

public class GesturePasswordManager implements View.OnClickListener {
    /**
     * These values match the literals that onClick stores in checkMode: 1 toggles enable, 2
     * changes the gesture, and 3 sets one after another account had logged in.
     */
    public static final int MODE_CHANGE = 2;
    public static final int MODE_ENABLE = 1;
    public static final int MODE_VERIFY = 3;
    public static final String TAG = "GesturePasswordManager";
    public Activity activity;
    public View changeButton;
    public TextView changeText;
    public View enableButton;
    public HwSwitch enableSwitch;
    /**
     * Becomes true once a check is handed to the host, not when it succeeds. Only the setter can
     * clear it again.
     */
    public boolean huaweiIdChecked = false;
    public InitParams initParams;
    public View pathButton;
    public HwSwitch pathSwitch;
    public TextView pathText;
    /**
     * Read by findViews to show the prompt layout instead of the settings layout, so it must be
     * set before setupViews runs.
     */
    public boolean promptSetPassword = false;
    public View rootView;
    public HwButton setPasswordButton;
    public HwButton skipButton;

    /**
     * Makes a row layout announce itself as a checkable Switch. Its checked state mirrors
     * enableSwitch or pathSwitch and is read each time node info is built, so it follows later
     * toggles.
     */
    public class SettingPasswordAccessibility extends AccessibilityDelegateCompat {
        public final boolean isEnableSwitch;

        public SettingPasswordAccessibility(boolean isEnableSwitch) {
            this.isEnableSwitch = isEnableSwitch;
        }

        @Override
        public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
            super.onInitializeAccessibilityEvent(view, accessibilityEvent);
            accessibilityEvent.setClassName(Switch.class.getName());
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
            accessibilityNodeInfoCompat.setClassName(Switch.class.getName());
            accessibilityNodeInfoCompat.setCheckable(true);
            accessibilityNodeInfoCompat.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
            accessibilityNodeInfoCompat.setChecked(this.isEnableSwitch ? GesturePasswordManager.this.enableSwitch.isChecked() : GesturePasswordManager.this.pathSwitch.isChecked());
        }
    }

    public static final String KEY_NEED_TO_CALLBACK = "is_need_to_callback";
    public static final String KEY_OTHER_ACCOUNT_LOGGED_IN = "is_other_account_has_login";
    public static final String KEY_PROMPT_SET_PASSWORD = "is_prompt_set_password";
    /**
     * Gates dispatchGestureGuideEvent and is forwarded to the set-password screen as
     * "is_need_to_destop".
     */
    public boolean needToCallback = false;
    /**
     * Stays 0 until a verifying click; onPasswordChecked only logs for 0. It is never reset, so a
     * repeated onPasswordChecked repeats the last action.
     */
    public int checkMode = 0;
    /**
     * Shared by all clicked views, so the debounce also applies across different buttons.
     */
    public long lastClickTime = 0;
    public boolean otherAccountLoggedIn = false;
    /**
     * Stays null when the intent has no extras, but becomes "" when extras lack the key. Callers
     * test it with TextUtils.isEmpty, which covers both.
     */
    public String eventCallbackId = null;

    public boolean isHuaweiIdChecked() {
        return this.huaweiIdChecked;
    }

    public void setHuaweiIdChecked(boolean huaweiIdChecked) {
        this.huaweiIdChecked = huaweiIdChecked;
    }

    /**
     * Extras are read before setupViews because findViews depends on promptSetPassword.
     */
    public GesturePasswordManager(Activity activity, View rootView, InitParams initParams) {
        this.activity = activity;
        this.rootView = rootView;
        this.initParams = initParams;
        EventUtil.reportPayEvent(new PayEvent("", 16), new ReportEntity());
        SafeIntent safeIntent = new SafeIntent(this.activity.getIntent());
        Bundle extras = safeIntent.getExtras();
        if (extras != null) {
            this.promptSetPassword = extras.getBoolean(KEY_PROMPT_SET_PASSWORD, false);
            this.needToCallback = extras.getBoolean(KEY_NEED_TO_CALLBACK, false);
            this.eventCallbackId = extras.getString("event_callback_id", "");
            if (extras.getBoolean(KEY_OTHER_ACCOUNT_LOGGED_IN, false)) {
                this.otherAccountLoggedIn = true;
            } else {
                this.otherAccountLoggedIn = false;
            }
            LogC.info(TAG, "SettingPasswordActivity check other account has login " + this.otherAccountLoggedIn, false);
        }
        setupViews();
    }

    /**
     * The configuration is not read. Views are found and listeners bound again, which refreshes
     * the enable row, but the path switch's checked state is refreshed only by updateViews.
     */
    public void reloadViews(Configuration configuration) {
        setupViews();
    }

    /**
     * Resume and pause both dispatch the guide event; either one sends it only when needToCallback
     * is set and a callback id exists.
     */
    public void resumeDispatchGuestureEvent() {
        dispatchGestureGuideEvent();
    }

    public void pauseDispatchGuestureEvent() {
        dispatchGestureGuideEvent();
    }

    public void updateViews() {
        updateEnableViews();
        updatePathSwitch();
    }

    public final void cancelProgress() {
        Activity host = this.activity;
        if (host instanceof BaseActivity) {
            ((BaseActivity) host).cancelProgress();
        }
    }

    public final void showProgress(String str) {
        Activity host = this.activity;
        if (host instanceof BaseActivity) {
            ((BaseActivity) host).showProgress(str);
        }
    }

    public final void showToast(int i) {
        Activity host = this.activity;
        if (host instanceof BaseActivity) {
            ((BaseActivity) host).showToast(i);
        }
    }

    /**
     * The flag is set before delegating. With a host that is not a BaseActivity, neither the flag
     * nor the check happens.
     */
    public final void checkHuaweiIdPassword(String str) {
        Activity host = this.activity;
        if (host instanceof BaseActivity) {
            this.huaweiIdChecked = true;
            ((BaseActivity) host).checkHuaweiIdPassword(str);
        }
    }

    public final void showDialogFragment(DialogFragment dialogFragment, String str) {
        Activity host = this.activity;
        if (host instanceof BaseActivity) {
            ((BaseActivity) host).showDialogFragment(dialogFragment, str);
        }
    }

    public final void setupViews() {
        findViews();
        initListener();
    }

    /**
     * Opened from the minimal entrance, the two gesture switches take the blue style that the
     * screen gives its other switches.
     */
    public void setFromMinimalActivity(boolean isFromMinimalActivity) {
        if (isFromMinimalActivity) {
            ViewUtil.setSwitchBlueStyle(this.activity, this.enableSwitch);
            ViewUtil.setSwitchBlueStyle(this.activity, this.pathSwitch);
        }
    }

    /**
     * updateEnableViews runs here because it needs the views just found; the path switch's checked
     * state is not set here.
     */
    public final void findViews() {
        this.enableButton = this.rootView.findViewById(R.id.gestruePassword_enable_layout_click);
        this.enableSwitch = (HwSwitch) this.rootView.findViewById(R.id.switch01);
        this.pathButton = this.rootView.findViewById(R.id.gestruePassword_path_layout_click);
        this.pathText = (TextView) this.rootView.findViewById(R.id.gestruePassword_path_tv);
        this.pathSwitch = (HwSwitch) this.rootView.findViewById(R.id.switch02);
        this.changeButton = this.rootView.findViewById(R.id.gestruePassword_change_layout);
        this.changeText = (TextView) this.rootView.findViewById(R.id.gestruePassword_change_tv);
        this.setPasswordButton = (HwButton) this.rootView.findViewById(R.id.set_gestrue_password_btn);
        this.skipButton = (HwButton) this.rootView.findViewById(R.id.skip_btn);
        ((TextView) this.rootView.findViewById(R.id.set_getstrue_promp_tx)).setText(R.string.set_gestrue_prompt_tips);
        updateEnableViews();
        if (this.promptSetPassword) {
            this.rootView.findViewById(R.id.getstrue_password_setting_layout).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.set_getstrue_promp_layout).setVisibility(View.VISIBLE);
            // Horizontal insets and button widths are applied only when the IsSupportOrientation
            // resource is true.
            if (this.activity.getResources().getBoolean(R.bool.IsSupportOrientation)) {
                ViewGroup viewGroup = (ViewGroup) this.rootView.findViewById(R.id.set_getstrue_promp_layout);
                UIUtil.applyHorizontalInset(this.activity, viewGroup, true);
                UIUtil.resetButtonWidth(this.activity, (ViewGroup) this.rootView.findViewById(R.id.prompt_set_gestrue_bottom));
            }
        } else {
            this.rootView.findViewById(R.id.getstrue_password_setting_layout).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.set_getstrue_promp_layout).setVisibility(View.GONE);
            if (this.activity.getResources().getBoolean(R.bool.IsSupportOrientation)) {
                ViewGroup settingLayout = (ViewGroup) this.rootView.findViewById(R.id.getstrue_password_setting_layout);
                UIUtil.applyHorizontalInset(this.activity, settingLayout, true);
            }
        }
        View enableLayout = this.rootView.findViewById(R.id.gestruePassword_enable_layout);
        ViewCompat.setAccessibilityDelegate(enableLayout, new SettingPasswordAccessibility(true));
        View pathLayout = this.rootView.findViewById(R.id.gestruePassword_path_layout);
        ViewCompat.setAccessibilityDelegate(pathLayout, new SettingPasswordAccessibility(false));
        // With a screen reader on, the outer row layouts, which carry the accessibility delegates,
        // also get this listener, and onClick accepts their ids as well as the inner click areas.
        if (TalkBackUtils.isScreenReaderEnabled(this.activity)) {
            enableLayout.setOnClickListener(this);
            pathLayout.setOnClickListener(this);
        }
    }

    public final void initListener() {
        this.enableButton.setOnClickListener(this);
        this.pathButton.setOnClickListener(this);
        this.changeButton.setOnClickListener(this);
        this.setPasswordButton.setOnClickListener(this);
        this.skipButton.setOnClickListener(this);
    }

    /**
     * When the gesture is off, the path and change rows are disabled along with their texts, so
     * both depend on the enable state.
     */
    public final void updateEnableViews() {
        if (UserCenterPreferences.getInstance(this.activity).getBoolean("gestrue_password_enable", false)) {
            this.enableSwitch.setChecked(true);
            this.pathButton.setEnabled(true);
            this.pathText.setEnabled(true);
            this.changeButton.setEnabled(true);
            this.changeText.setEnabled(true);
            this.pathSwitch.setEnabled(true);
            return;
        }
        this.enableSwitch.setChecked(false);
        this.pathButton.setEnabled(false);
        this.pathText.setEnabled(false);
        this.changeButton.setEnabled(false);
        this.changeText.setEnabled(false);
        this.pathSwitch.setEnabled(false);
    }

    public final void updatePathSwitch() {
        // The default true means the path shows until it is explicitly turned off.
        if (UserCenterPreferences.getInstance(this.activity).getBoolean("getstrue_password_path_enable", true)) {
            this.pathSwitch.setChecked(true);
        } else {
            this.pathSwitch.setChecked(false);
        }
    }

    /**
     * Switches are refreshed only when focus is gained.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ViewUtil.refreshSwitch(this.activity, this.enableSwitch);
            ViewUtil.refreshSwitch(this.activity, this.pathSwitch);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // The time is stored even for ignored clicks. With clicks at 1000, 1150 and 1300 ms, both
        // later clicks are dropped because each is only 150 ms after the previous one.
        long abs = Math.abs(currentTimeMillis - this.lastClickTime);
        this.lastClickTime = currentTimeMillis;
        // Ignore repeated clicks within 200 ms
        if (abs < 200) {
            LogC.info(TAG, "onclick last= ".concat(String.valueOf(abs)), false);
            // The analytics click is recorded on both the ignored path and the normal path.
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        // Turning off goes straight to verification with mode 1. Turning on first shows a tip
        // dialog, and only its confirm button sets mode 1 and starts the check.
        if (id == R.id.gestruePassword_enable_layout_click || id == R.id.gestruePassword_enable_layout) {
            if (UserCenterPreferences.getInstance(this.activity).getBoolean("gestrue_password_enable", false)) {
                this.checkMode = 1;
                checkHuaweiIdPassword(this.initParams.getUserId());
            } else {
                CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment((String) null, this.activity.getString(R.string.set_gestrue_prompt_tips), this.activity.getString(R.string.hwpay_about_know), new CommonBaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(CommonBaseDialogFragment fragment) {
                        fragment.dismiss();
                        GesturePasswordManager.this.checkMode = 1;
                        GesturePasswordManager.this.checkHuaweiIdPassword(GesturePasswordManager.this.initParams.getUserId());
                    }
                }, (CommonBaseDialogFragment.OnClickListener) null, false);
                showDialogFragment(commonBaseDialogFragment, "set_gesture_tips_alertdialog");
            }
        } else if (id == R.id.gestruePassword_path_layout_click || id == R.id.gestruePassword_path_layout) {
            // The path toggle needs no verification; with the default true, the first tap stores
            // false.
            boolean isPathEnabled = UserCenterPreferences.getInstance(this.activity).getBoolean("getstrue_password_path_enable", true);
            UserCenterPreferences.getInstance(this.activity).putBoolean("getstrue_password_path_enable", !isPathEnabled);
            updatePathSwitch();
        } else if (id == R.id.gestruePassword_change_layout) {
            this.checkMode = 2;
            checkHuaweiIdPassword(this.initParams.getUserId());
        } else if (id == R.id.set_gestrue_password_btn) {
            // Another account having logged in forces verification first, as mode 3. Otherwise the
            // set screen opens directly and this activity finishes.
            if (this.otherAccountLoggedIn) {
                this.checkMode = 3;
                checkHuaweiIdPassword(this.initParams.getUserId());
            } else {
                startSetPasswordActivity();
            }
        } else if (id == R.id.skip_btn) {
            // Skip notifies the callback id with false, then sends the guide event, then closes
            // the screen.
            if (!TextUtils.isEmpty(this.eventCallbackId)) {
                EventDispatchManager.getInstance().dispatchEvent(this.eventCallbackId, IEventType.TYPE_GESTURE_THIRD_INVOKE, false);
            }
            dispatchGestureGuideEvent();
            this.activity.finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void onPasswordChecked() {
        int i = this.checkMode;
        // Mode 1 reads the stored flag again here. If the gesture is on it is switched off through
        // GestureGuideUtil; if off, the set screen opens with both set flags true.
        if (i == 1) {
            if (UserCenterPreferences.getInstance(this.activity).getBoolean("gestrue_password_enable", false)) {
                showProgress(this.activity.getString(R.string.loading));
                GestureGuideUtil.changeGesture(this.initParams.getUserId(), this.activity, new GestureGuideUtil.GestureCallback() {
                    @Override
                    public void onSuccess() {
                        GesturePasswordManager.this.cancelProgress();
                        // On success the enabled flag is cleared and both stored gesture strings
                        // are removed before the views are refreshed, so the switch reads off.
                        GestureGuideUtil.setGestureEnabled(GesturePasswordManager.this.activity, false);
                        UserCenterPreferences.getInstance(GesturePasswordManager.this.activity).remove("gestrue_ecrypt_str");
                        UserCenterPreferences.getInstance(GesturePasswordManager.this.activity).remove("gestrue_ecrypt_str_sha1");
                        GesturePasswordManager.this.updateEnableViews();
                        WalletAnalytics.report(GesturePasswordManager.this.activity, GesturePasswordManager.this.initParams.getUserId(), "02");
                    }

                    @Override
                    public void onFail() {
                        GesturePasswordManager.this.cancelProgress();
                        // The failure toast tells a lost connection apart from other failures.
                        if (Util.isNetworkAvailable(GesturePasswordManager.this.activity)) {
                            GesturePasswordManager.this.showToast(R.string.failed_setgesture_pwd);
                        } else {
                            GesturePasswordManager.this.showToast(R.string.no_network);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
                return;
            }
            Intent intent = new Intent(this.activity, GestruePasswordActivity.class);
            intent.putExtra("is_set_pwdcode", true);
            intent.putExtra("set_change_pwdcode", true);
            intent.putExtra("event_callback_id", this.eventCallbackId);
            ParamsEncryptUtil.putEncryptedInitParams(intent, this.initParams);
            this.activity.startActivity(intent);
        } else if (i == 2) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_set_pwdcode", true);
            bundle.putBoolean("set_change_pwdcode", false);
            // The change screen gets the current path setting, using the same default true as
            // updatePathSwitch.
            bundle.putBoolean("is_gestrue_password_path_enable", UserCenterPreferences.getInstance(this.activity).getBoolean("getstrue_password_path_enable", true));
            Intent changeIntent = new Intent(this.activity, GestruePasswordActivity.class);
            changeIntent.putExtras(bundle);
            changeIntent.putExtra("event_callback_id", this.eventCallbackId);
            ParamsEncryptUtil.putEncryptedInitParams(changeIntent, this.initParams);
            // Unlike startSetPasswordActivity, the mode 1 and mode 2 launches leave this activity
            // open.
            this.activity.startActivity(changeIntent);
        } else if (i == 3) {
            startSetPasswordActivity();
        } else {
            LogC.info(TAG, "error: checkPassword = " + this.checkMode, false);
        }
    }

    public final void dispatchGestureGuideEvent() {
        // After dispatching, the callback is unregistered.
        if (this.needToCallback && !TextUtils.isEmpty(this.eventCallbackId)) {
            EventDispatchManager.getInstance().dispatchEvent(this.eventCallbackId, IEventType.TYPE_GESRURE_GUIDE, (Object) null);
            EventDispatchManager.getInstance().unregisterCallback(this.eventCallbackId);
        }
    }

    public final void startSetPasswordActivity() {
        Intent intent = new Intent(this.activity, GestruePasswordActivity.class);
        intent.putExtra("is_set_pwdcode", true);
        intent.putExtra("is_need_to_destop", this.needToCallback);
        intent.putExtra("event_callback_id", this.eventCallbackId);
        ParamsEncryptUtil.putEncryptedInitParams(intent, this.initParams);
        this.activity.startActivity(intent);
        // This screen closes right after launching, so the set-password screen replaces it.
        this.activity.finish();
    }
}
