/*
 * Presenter for starting an online payment on the no-pay path, built on OnlinePayStartBaseImpl.
 * continueAfterSupport gets a card count, refreshing the no-pay card list first if the count is
 * zero, and passes it to unionApkCheck. unionApkCheck either opens the download dialog or hands
 * the count to the view. cancelPay turns the next button back on when support is already known,
 * and otherwise re-syncs the control info on a pool thread before deciding.
 */
package com.huawei.wallet.bankcard.onlinepay.business.china.nopay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.wallet.bankcard.onlinepay.presenter.impl.OnlinePayStartBaseImpl;
import com.huawei.wallet.bankcard.onlinepay.ui.inter.IViewOnlinePayStart;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.nonpay.operate.OnGetNonPayCardListListener;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OnlinePayStartChinaNoPayImpl extends OnlinePayStartBaseImpl {

    public static final String LOG_TAG = "OnlinePayStartChinaNoPayImpl";

    public OnlinePayStartChinaNoPayImpl(Context context, IViewOnlinePayStart view) {
        super(context, view);
    }

    @Override
    public void continueAfterSupport() {
        // If cards are already known, the asynchronous list refresh below is skipped.
        int cardNum = HwBankOpenServiceUtils.getCardInfoCount(context);
        if (cardNum > 0) {
            unionApkCheck(cardNum);
        } else {
            NonPayOperate.updateNonPayCardList(context, new OnGetNonPayCardListListener() {
                @Override
                public void onResult(int result) {
                    LogOnlinePay.logVerboseWithFlag(LOG_TAG, "availableCardCheck returnCode =" + result, false);
                    if (result == 0) {
                        // The count is read again because the refresh that just succeeded may have
                        // changed it, and it can still be 0.
                        int cardNum = HwBankOpenServiceUtils.getCardInfoCount(context);
                        unionApkCheck(cardNum);
                    } else {
                        // Any nonzero refresh result ends the flow with error 100004, using the
                        // result number as the message, for example result 5 gives "5".
                        view.onPayError(100004, result + "");
                    }
                }
            });
        }
    }

    @Override
    public void cancelPay() {
        final QuerySupportNonPayBankCardManager querySupportNonPayBankCardManager = new QuerySupportNonPayBankCardManager(
            context);
        // Same two-step support test as the status check, where the no-pay query runs only on a
        // supported device.
        boolean isSupport = querySupportNonPayBankCardManager.isDeviceSupport();
        boolean isSupportNonpay = isSupport && querySupportNonPayBankCardManager.isNonPaySupport();
        if (isSupport && isSupportNonpay) {
            view.setNextButtonEnabled(true);
        } else {
            // Thread type 10010 runs the sync off the calling thread, because syncControlInfo is
            // run before support is queried again.
            ThreadPoolFactory
                .executeByType(
                    10010,
                    LOG_TAG,
                    "isSupportOnlinePay",
                    new Runnable() {
                        @Override
                        public void run() {
                            syncNoPayControlInfo(querySupportNonPayBankCardManager);
                        }
                    });
        }
    }

    /**
     * Asks the same manager instance again after the sync, so the button follows the updated
     * control info: enabled only if both checks now pass, disabled otherwise.
     */
    public final void syncNoPayControlInfo(QuerySupportNonPayBankCardManager querySupportNonPayBankCardManager) {
        QuerySupportNonPayBankCardManager.syncControlInfo();
        LogOnlinePay.logVerbose(LOG_TAG, "has sync no pay control info");
        boolean isSupport = querySupportNonPayBankCardManager.isDeviceSupport();
        boolean isSupportNonpay = isSupport && querySupportNonPayBankCardManager.isNonPaySupport();
        if (isSupport && isSupportNonpay) {
            view.setNextButtonEnabled(true);
        } else {
            view.setNextButtonEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void unionApkCheck(int cardNum) {
        // The download is offered only when there is at least one card, so a count of 0 goes
        // straight to the view even if the app is missing.
        if (cardNum > 0 && UPApkInstallOrUpdateUtil.isNeedInstallOrUpdate(context)) {
            LogOnlinePay.logErrorWithFlag(LOG_TAG, "unionApkCheck need download", false);
            Intent intent = new Intent(context, DownLoadDialogActivity.class);
            // Casting requires the presenter's context to be an Activity, and the outcome for
            // request code 136 comes back through onActivityResult.
            SafeStartActivityUtil.startActivityForResultPlain((Activity) context, intent,
                136);
        } else {
            view.onInitOrderResult(cardNum);
        }
    }
}
