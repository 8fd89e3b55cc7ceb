/*
 * Settings screen with one switch for whether fingerprint verification is enabled for access
 * cards. The switch mirrors a boolean stored in UserCenterPreferences under
 * finger_print_verify_access_card_enable. That value is read once when the screen is built and
 * written on each tap of the surrounding layout. A tap toggles it only when a fingerprint is
 * enrolled, then pushes the updated card info to the NFC service; otherwise it shows a tip dialog
 * instead.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

public class SettingAccessFingerPrintStateActivity extends BasePayActivity {

    private Switch fingerPrintSwitch;

    private RelativeLayout fingerPrintLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Portrait is fixed and the header set before the content view is built.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        UiUtil.setThemeByGray(SettingAccessFingerPrintStateActivity.this, false);
        showHead(R.string.set_accessfinger_print_pay_text);
        startPayAfterVerify();
    }

    private void startPayAfterVerify() {
        setContentView(R.layout.nfc_setting_accessfinger_pwd);
        fingerPrintSwitch = findViewById(R.id.security_setting_finger_print_switch);
        fingerPrintLayout = findViewById(R.id.setting_finger_print_layout);
        // Taps on the row layout drive the toggle; no listener is set on the switch here.
        fingerPrintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FingerPrintManager.getInstance().isHasFingerPrint()) {
                    if (fingerPrintSwitch == null) {
                        return;
                    }
                    // The switch flips and the stored value is set to match, keeping both in step;
                    // the sync call runs only after the write.
                    if (fingerPrintSwitch.isChecked()) {
                        fingerPrintSwitch.setChecked(false);
                        UserCenterPreferences.getInstance(SettingAccessFingerPrintStateActivity.this).
                                setValue("finger_print_verify_access_card_enable", false);
                    } else {
                        fingerPrintSwitch.setChecked(true);
                        UserCenterPreferences.getInstance(SettingAccessFingerPrintStateActivity.this).
                                setValue("finger_print_verify_access_card_enable", true);
                    }
                    LogC.i("SettingAccessFingerPrintStateActivity",
                            " initView,try to synIntelligentSwitchCardInfoToNfcService");
                    IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(getApplicationContext());
                } else {
                    // With no fingerprint enrolled, neither the switch nor the stored value
                    // changes; the dialog is shown instead.
                    FingerPrintRecordTipDialog fingerPrintRecordTipDialog =
                            new FingerPrintRecordTipDialog(SettingAccessFingerPrintStateActivity.this, true);
                    fingerPrintRecordTipDialog.showTipDialog(SettingAccessFingerPrintStateActivity.this);
                }
            }
        });
        // The initial state comes from the stored value, false when it was never set; setting it
        // here does not fire the row's click listener.
        if (fingerPrintSwitch != null) {
            fingerPrintSwitch.setChecked(UserCenterPreferences.getInstance(SettingAccessFingerPrintStateActivity.this).
                    getValue("finger_print_verify_access_card_enable", false));
        }
    }
}
