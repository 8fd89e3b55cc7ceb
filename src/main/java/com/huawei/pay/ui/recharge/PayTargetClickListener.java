package com.huawei.pay.ui.recharge;

import android.view.View;

import com.huawei.pay.PayLimitIds;
import com.huawei.pay.ui.util.PopupWindowHelper;

/**
 * A tap on the no-pass text or its tip shows the no-pass tips beside the tip (as
 * TradeResultActivity does); the popup is kept so a configuration change can close it.
 */
public class PayTargetClickListener implements View.OnClickListener {
    private final PayResultActivity activity;

    public PayTargetClickListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        String limit = activity.getResources().getInteger(PayLimitIds.pay_no_pass_limit_default) / 100 + "";
        activity.popupWindow = new PopupWindowHelper().showNoPassTips(activity.noPassTip, limit, true);
    }
}
