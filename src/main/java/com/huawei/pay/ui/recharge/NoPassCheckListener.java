package com.huawei.pay.ui.recharge;

import android.widget.CompoundButton;

import com.huawei.pay.storage.sp.UserCenterPreferences;

/**
 * Remembers the no-pass checkbox as the default for the next result screen (as
 * TradeResultActivity stores it).
 */
public class NoPassCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final PayResultActivity activity;

    public NoPassCheckListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserCenterPreferences.getInstance(activity.mContext).putBoolean("pay_no_pass_check_default", isChecked);
    }
}
