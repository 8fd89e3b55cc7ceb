/*
 * Passes a new and an old value to the AccessCardOperator's editAccessCard, with the result
 * delivered through EditAccessCardResultHandler. A missing operator or an operator exception is
 * reported as code 10. In the normal case, beforeExecute and afterExecute wrap the call.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.accesscard.api.AccessCardOperator;
import com.huawei.wallet.accesscard.logic.exception.AccessCardOperatorException;
import com.huawei.wallet.accesscard.logic.resulthandler.EditAccessCardResultHandler;
import com.huawei.wallet.accesscard.logic.task.base.AccessCardBaseTask;
import com.huawei.wallet.commonbase.log.LogC;

public class EditAccessCardTask extends AccessCardBaseTask {
    public static final String TAG = "EditAccessCardTask";

    /**
     * Passed first to editAccessCard, although the constructor takes it after oldValue.
     */
    public String newValue;

    public String oldValue;

    public final EditAccessCardResultHandler resultHandler;

    public EditAccessCardTask(Context context, String appName, String oldValue, String newValue, AccessCardOperator AccessCardOperator, EditAccessCardResultHandler resultHandler) {
        super(context, AccessCardOperator, appName);
        this.resultHandler = resultHandler;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    @Override
    public void executeAction(IssuerInfoItem issuerInfoItem) {
        LogC.info(TAG, "excuteAction begin");
        // Only the operator is checked. Unlike the sibling tasks, a null issuerInfoItem does not
        // stop this task.
        if (this.accessCardOperator == null) {
            this.resultHandler.postResult(10);
            return;
        }
        beforeExecute();
        try {
            this.accessCardOperator.editAccessCard(this.newValue, this.oldValue, this.resultHandler);
        } catch (AccessCardOperatorException e) {
            LogC.error(TAG, "excuteAction exception");
            // afterExecute below still runs after this error post.
            this.resultHandler.postResult(10);
        }
        afterExecute();
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
