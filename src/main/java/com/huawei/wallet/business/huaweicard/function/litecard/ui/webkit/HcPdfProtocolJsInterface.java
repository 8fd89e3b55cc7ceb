/*
 * Serves the lite card protocol to a PDF protocol web page and returns the time range chosen there
 * to the hosting activity. provideProtocol reads the protocol from the HcLiteReadProtocolScv
 * singleton. handleCallback packs the callback's start and end times as "begin_time" and
 * "end_time" extras, sets RESULT_OK and finishes the activity.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.webkit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.business.pdf.AbsWalletPdfProtocolJsInterface;
import com.huawei.wallet.base.module.webview.business.pdf.WalletPdfProtocolCallback;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.WithdrawResultActivity;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcLiteReadProtocolScv;

public class HcPdfProtocolJsInterface extends AbsWalletPdfProtocolJsInterface {
    private static final long serialVersionUID = 1509605173849622719L;
    public static final String TAG = "HcLiteReadProtocolScv";

    @Override
    public String provideProtocol() {
        return HcLiteReadProtocolScv.getInstance().getProtocol();
    }

    @Override
    public void handleCallback(WalletPdfProtocolCallback callback) {
        // return the selected time range to the calling activity
        Activity activity = getAttachedActivity();
        // Without an attached activity there is nowhere to deliver the result, so the callback is
        // dropped.
        if (activity == null) {
            LogHuaweiCard.error(TAG, "current activity is null...", false);
            return;
        }

        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("begin_time", callback.getStartTime());
        intent.putExtra("end_time", callback.getEndTime());
        intent.setClass(activity, WithdrawResultActivity.class);

        // setResult must come before finish for the result to reach the calling activity.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
