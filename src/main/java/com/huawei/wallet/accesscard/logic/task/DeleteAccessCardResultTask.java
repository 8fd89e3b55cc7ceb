/*
 * Removes (nullifies) one access card, identified by aid and issuer ID, through the
 * AccessCardOperator. Wallet NFC is turned off before the operator call. The task turns it back on
 * itself only when the operator throws, and then reports code 10 to the result handler.
 * beforeExecute and afterExecute from the base task bracket the work, except when the inputs are
 * missing.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.accesscard.api.AccessCardOperator;
import com.huawei.wallet.accesscard.logic.exception.AccessCardOperatorException;
import com.huawei.wallet.accesscard.logic.resulthandler.HandleNullifyResultHandler;
import com.huawei.wallet.accesscard.logic.task.base.AccessCardBaseTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;

public class DeleteAccessCardResultTask extends AccessCardBaseTask {
    public static final String TAG = "DeleteAccessCardResultTask";

    public String aid;

    public String issueId;

    public final HandleNullifyResultHandler resultHandler;

    /**
     * The appName passed to the base class doubles as the card aid.
     */
    public DeleteAccessCardResultTask(Context context, AccessCardOperator AccessCardOperator, String appName, String issueId, HandleNullifyResultHandler resultHandler, NullifyCardResultCallback callback) {
        super(context, AccessCardOperator, appName);
        this.resultHandler = resultHandler;
        this.aid = appName;
        this.issueId = issueId;
    }

    @Override
    public void executeAction(IssuerInfoItem issuerInfoItem) {
        // Either input missing posts 10 at once and skips beforeExecute and afterExecute entirely.
        if (issuerInfoItem == null || this.accessCardOperator == null) {
            this.resultHandler.postResult(10);
            return;
        }
        beforeExecute();
        try {
            // A failure to turn NFC off is recorded as event code 1199, but the nullify call still
            // goes ahead.
            if (!NfcUtil.setWalletNfcEnabled(this.context, false)) {
                setEventCode("1199");
            }
            this.accessCardOperator.nullifyAccessCard(this.aid, this.issueId, this.resultHandler);
        } catch (AccessCardOperatorException e) {
            LogC.errorWithFlagRaw(TAG, "DeleteAccessCardResultTask excuteAction exception", false);
            // On the success path this task does not re-enable NFC itself.
            NfcUtil.setWalletNfcEnabled(this.context, true);
            this.resultHandler.postResult(10);
        }
        // Runs after both the success and the exception path.
        afterExecute();
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
