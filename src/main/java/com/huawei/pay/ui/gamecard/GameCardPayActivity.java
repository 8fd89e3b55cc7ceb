/*
 * Runs a game card payment, passing the card info from mInitParams.myPayType to startPayWithCode
 * with GameCardPayCallback. onCreate checks the intent extras and the pay type, registers the
 * screen on CommonPay.eventDispatcher under TAG plus the app pid, and pays only for request type
 * 1. The IPayListener callbacks react to return codes 101018 and 102417, and to pay events for the
 * same pid, by closing the screen. isPaying is set just before the payment starts and gates the
 * finish calls in onPayFinish and onPayCancel.
 */
package com.huawei.pay.ui.gamecard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.R;
import com.huawei.pay.core.task.callback.PayCallback;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.pay.util.PayLog;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.util.ActivityUtil;

public class GameCardPayActivity extends CommonBaseActivity implements IPayListener {
    private static final String TAG = GameCardPayActivity.class.getSimpleName();
    /**
     * Set to true only in onCreate for request type 1; while it is false, onPayFinish and
     * onPayCancel leave the screen open.
     */
    private boolean isPaying = false;
    /**
     * The same callback object serves both the first payment and the repeated payment on code
     * 101018.
     */
    PayCallback payCallback = new GameCardPayCallback(this);

    static void showNoteDialog(GameCardPayActivity activity, int dialogId, String message) {
        activity.showFragmentTransactionDialog(PayAlertDialogFragment.newInstance(dialogId,
                activity.getResources().getString(R.string.huaweipay_note), message, "",
                activity.getResources().getString(R.string.confirm), false));
    }

    @Override
    public final void onErrorCode(int rtnCode) {
        super.onErrorCode(rtnCode);
        // Only these two codes trigger a follow-up here: the first pays again with a fresh auth,
        // the second sends the pay request again.
        if (101018 == rtnCode) {
            startPayWithAuth(true, this.payCallback);
        } else if (102417 == rtnCode) {
            requestPayData();
        }
    }

    @Override
    public final void onPayEvent(IPayEvent resultEvent, ReportEntity payResult) {
        // Events for other pids are ignored. Event codes 1 and 2 close the screen with RESULT_OK
        // (-1).
        if (this.mInitParams.appPid != null && resultEvent instanceof PayEvent
                && this.mInitParams.appPid.equals(((PayEvent) resultEvent).getPid())) {
            if (1 == resultEvent.getEventCode() || 2 == resultEvent.getEventCode()) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public final void onPayFinish(int rtnCode) {
        super.onPayFinish(rtnCode);
        // The screen is finished only for 101018 or 102417, and only while isPaying is true; other
        // codes get just the super call.
        if (101018 == rtnCode) {
            if (this.isPaying) {
                finish();
            }
        } else if (102417 == rtnCode && this.isPaying) {
            finish();
        }
    }

    @Override
    public final void onPayCancel(int rtnCode) {
        super.onPayCancel(rtnCode);
        // Follows the same rule as onPayFinish: it finishes for 101018 or 102417 while isPaying is
        // true.
        if (101018 == rtnCode) {
            if (this.isPaying) {
                finish();
            }
        } else if (102417 == rtnCode && this.isPaying) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isCanPay;
        super.onCreate(savedInstanceState);
        Intent localIntent = getIntent();
        // A missing intent, missing extras or a null myPayType each set isCanPay to false, and the
        // screen finishes at the end.
        if (localIntent == null) {
            isCanPay = false;
        } else {
            Bundle extras = localIntent.getExtras();
            if (extras == null) {
                isCanPay = false;
            } else if (this.mInitParams.myPayType == null) {
                PayLog.e("gamecard myPayType is null", false);
                isCanPay = false;
            } else {
                isCanPay = true;
            }
        }
        if (isCanPay) {
            // The listener key joins the class name and the pid, so each app pid gets its own
            // entry.
            CommonPay.eventDispatcher.addListener(TAG + this.mInitParams.appPid, this);
            if (1 == this.mInitParams.requestInfo.requestType) {
                ActivityUtil.initWindow(this, true);
                this.isPaying = true;
                String cardInfo = this.mInitParams.myPayType.cardInfo;
                String cardExt = this.mInitParams.myPayType.cardExtInfo;
                // Without cardInfo no payment starts and the screen closes.
                if (TextUtils.isEmpty(cardInfo)) {
                    PayLog.e("please input cardInfo", false);
                    if (this.isPaying) {
                        finish();
                        return;
                    }
                    return;
                }
                // Payment mode 3 and the YeePay channel are set on the shared params before the
                // pay call.
                this.mInitParams.payMode = 3;
                this.mInitParams.channel = "YeePay";
                PayLog.d("hwpaysdk", " cardInfo : " + cardInfo, true);
                // An empty or null cardExt is replaced by the fixed string "Iffullydespose=0"; a
                // non-empty value is passed through unchanged.
                startPayWithCode(this.payCallback, "3", cardInfo, TextUtils.isEmpty(cardExt) ? "Iffullydespose=0" : cardExt);
                return;
            }
            // Request types other than 1 are logged and the screen closes.
            PayLog.e("only support to pay", false);
            finish();
            return;
        }
        finish();
    }
}
