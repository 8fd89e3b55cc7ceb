/*
 * Runs the start step of the overseas online payment. Once support is confirmed, it logs in the
 * account and counts stored bank cards of type 12; when none are stored, it first syncs the card
 * list from the secure element and then counts again. It reports the count or a login error to the
 * view. startPay opens OnlinePayOverSeaActivity for a result under request code 256, and
 * onActivityResult hands only that request's result back to the view. cancelPay re-runs the
 * support check on a worker thread, which sets the view's next button again.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.OverSeaCardSysTask;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.activity.OnlinePayOverSeaActivity;
import com.huawei.wallet.bankcard.onlinepay.presenter.impl.OnlinePayStartBaseImpl;
import com.huawei.wallet.bankcard.onlinepay.ui.inter.IViewOnlinePayStart;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

public class OnlinePayStartOverSeaImpl extends OnlinePayStartBaseImpl {
    /**
     * Card type counted in continueAfterSupport, which passes the same value as the literal 12.
     */
    public static final int CARD_TYPE = 12;

    /**
     * Request code that startPay launches with and onActivityResult matches, both written as the
     * literal 256.
     */
    public static final int REQUEST_CODE_PAY = 256;

    public static final String TAG = "OnlinePayStartOverSeaImpl";

    public OnlinePayStartOverSeaImpl(Context context, IViewOnlinePayStart view) {
        super(context, view);
    }

    @Override
    public void continueAfterSupport() {
        NFCAccountManager.getInstance(this.context);
        // continueAfterSupport returns before the login finishes, so the view learns the outcome
        // only through onInitOrderResult or onPayError from this callback.
        NFCAccountManager.loginHwAccountDefault(this.context, false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                int cardCount = OnlinePayUtil.getBankCardsByType(OnlinePayStartOverSeaImpl.this.context, 12).size();
                if (cardCount <= 0) {
                    // No local card yet: sync the card list from the SE, then count again
                    ThreadPoolFactory.executeByType(10010, OnlinePayStartOverSeaImpl.TAG, "availableCardCheck", () -> {
                        new OverSeaCardSysTask(OnlinePayStartOverSeaImpl.this.context).sysCardList(ESEInfoManager.getInstance(OnlinePayStartOverSeaImpl.this.context).queryCplc());
                        // The count is read again after the sync, so a zero here means the sync
                        // also left no card of type 12 stored; this call runs inside the pooled
                        // task.
                        OnlinePayStartOverSeaImpl.this.view.onInitOrderResult(OnlinePayUtil.getBankCardsByType(OnlinePayStartOverSeaImpl.this.context, 12).size());
                    });
                    return;
                }
                OnlinePayStartOverSeaImpl.this.view.onInitOrderResult(cardCount);
            }

            @Override
            public void onLoginError(int resultCode) {
                // Login code 101 is reported as zero cards, not as an error; any other code goes
                // to onPayError with 100002 and the code as text, e.g. resultCode 7 gives the
                // message "7".
                if (resultCode == 101) {
                    OnlinePayStartOverSeaImpl.this.view.onInitOrderResult(0);
                } else {
                    OnlinePayStartOverSeaImpl.this.view.onPayError(100002, "" + resultCode);
                }
            }
        });
    }

    @Override
    public void cancelPay() {
        // The check runs on a pooled task, so the button state updates after cancelPay has
        // returned.
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportOnlinePay", () -> {
            OnlinePayStartOverSeaImpl.this.checkSupportOnlinePay();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogOnlinePay.logVerboseWithFlag(TAG, "onActivityResult requestCode is " + requestCode + " resultCode is " + resultCode, false);
        if (requestCode == 256) {
            this.view.onPayResult(resultCode, data);
        }
    }

    @Override
    public int startPay(String transactionNo, Bundle params) {
        Intent activityIntent = new Intent(this.context, OnlinePayOverSeaActivity.class);
        activityIntent.putExtra("tn", transactionNo);
        activityIntent.putExtra("online_pay_request_id", this.view.getRequestId());
        // params is added after "tn" and the request id, so any of those keys inside params
        // replaces the value set above.
        activityIntent.putExtras(params);
        ((Activity) this.context).startActivityForResult(activityIntent, 256);
        LogOnlinePay.logVerboseWithFlag(TAG, "startPayActivity result is 0", false);
        // The return value is fixed at 0; the payment outcome arrives later through
        // onActivityResult.
        return 0;
    }

    public final void checkSupportOnlinePay() {
        // The next button is enabled exactly when SupportBusinessUtil reports at least one
        // supported card.
        this.view.setNextButtonEnabled(SupportBusinessUtil.getInstance(this.context).isAnyCardSupported());
    }
}
