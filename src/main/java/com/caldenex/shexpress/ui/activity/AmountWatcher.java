package com.caldenex.shexpress.ui.activity;

import android.widget.TextView;

import com.caldenex.foundation.android.common.callback.Callback;
import com.caldenex.shexpress.util.AmountUtil;

/** Shows the entered amount in Chinese capitals on the buy and redemption pages. */
final class AmountWatcher implements Callback<String> {
    private final BuyFundActivity buyActivity;
    private final FundRedemptionActivity redemptionActivity;

    AmountWatcher(BuyFundActivity activity) {
        this.buyActivity = activity;
        this.redemptionActivity = null;
    }

    AmountWatcher(FundRedemptionActivity activity) {
        this.buyActivity = null;
        this.redemptionActivity = activity;
    }

    @Override
    public void call(String value) {
        TextView upcaseView = buyActivity != null ? buyActivity.upcaseText : redemptionActivity.upcaseView;
        upcaseView.setText(AmountUtil.toChinese(value));
    }
}
