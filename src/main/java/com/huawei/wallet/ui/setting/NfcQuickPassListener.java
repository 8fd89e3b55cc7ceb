package com.huawei.wallet.ui.setting;

import android.widget.CompoundButton;

import com.huawei.wallet.storage.sp.NFCPreferences;

/**
 * Stores the quick-pass warning switch of the settings screen under the key onCreate reads it from.
 */
public class NfcQuickPassListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingActivity activity;

    public NfcQuickPassListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NFCPreferences.getInstance(activity).putBoolean("quick_pass_warn_switch", isChecked);
    }
}
