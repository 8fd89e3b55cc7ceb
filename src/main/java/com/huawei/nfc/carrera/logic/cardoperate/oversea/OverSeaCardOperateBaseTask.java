package com.huawei.nfc.carrera.logic.cardoperate.oversea;

import android.content.Context;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardCommonResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.CardOperateListener;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

/**
 * Template for one overseas card operation. run() checks, prepares, executes, then either updates
 * status or hands the failure code to onExecuteFailed; subclasses supply every step.
 */
public abstract class OverSeaCardOperateBaseTask implements Runnable, WalletProcessTraceBase {
    /**
     * LoG TaG.
     */
    public String logTag = OverSeaCardOperateBaseTask.class.getSimpleName();

    /**
     * params.
     */
    public Map<String, String> params = new HashMap<>();

    /**
     * refId.
     */
    public String refId;

    /**
     * context.
     */
    public final Context context;

    public final BankCardCommonResultTask resultTask;

    public final CardOperateListener listener;

    /**
     * processPrefix.
     */
    public String processPrefix;

    /**
     * logPrefix.
     */
    public String logPrefix;

    /**
     * construct.
     *
     * @param context context
     * @param resultTask CommonResultTask
     * @param listener CardOperateListener
     */
    public OverSeaCardOperateBaseTask(Context context,
                                      BankCardCommonResultTask resultTask,
                                      CardOperateListener listener) {
        this.context = context;
        this.resultTask = resultTask;
        this.listener = listener;
    }

    /**
     * store the params and post this task to the handler.
     *
     * @param params params
     * @param handler handler
     */
    public void start(Map<String, String> params, Handler handler) {
        // Replaces the whole map rather than merging, and run() later executes on the handler's
        // thread, so subclasses read these params from there.
        this.params = params;
        handler.post(this);
    }

    /**
     * check the params, and initialize some params.
     *
     * @return true if checked success or false
     */
    public abstract boolean isSatisfied();

    /**
     * prepare before action.
     *
     * @return true if prepared success or false
     */
    public abstract boolean prepare();

    /**
     * concrete action.
     *
     * @return result code of execution
     */
    public abstract int execute();

    /**
     * update the status.
     *
     * @param refId reference id
     * @return true if updated success or false
     */
    public abstract boolean updateStatus(String refId);

    /**
     * do something when execution failed.
     *
     * @param refId reference id
     * @param result result code of execution
     */
    public abstract void onExecuteFailed(String refId, int result);

    /**
     * release the resource.
     */
    public abstract void release();

    /**
     * get the card id of concrete card.
     *
     * @return card id.
     */
    public abstract String getCardId();

    /**
     * do something before execution.
     */
    public abstract void beforeExecute();

    /**
     * run.
     */
    @Override
    public void run() {
        // A failed check or prepare reports -99 to both the listener and resultTask. A non-zero
        // execute result reports neither here; only onExecuteFailed receives it.
        boolean isSatisfied = isSatisfied();
        LogC.logWithFlag(logTag, processPrefix + " the operation task isSatisfied: "
                + isSatisfied, false);
        if (!isSatisfied) {
            notifyResult(-99);
            resultTask.postResult(-99);
            return;

        }
        boolean isPrepareSuccess = prepare();
        LogC.logWithFlag(logTag, processPrefix + " the operation task isPrepareSuccess: "
                + isPrepareSuccess, false);
        if (!isPrepareSuccess) {
            notifyResult(-99);
            resultTask.postResult(-99);
            return;
        }
        beforeExecute();
        LogC.infoWithFlag(logTag, processPrefix + " execute exeTask now.", false);
        int resultCode = execute();
        LogC.infoWithFlag(logTag, processPrefix + " execute exeTask end. executeResult is :" + resultCode, false);
        if (resultCode == 0) {
            // This class never assigns refId, so it is whatever a subclass set, possibly null. On
            // success nothing is posted to resultTask from run().
            boolean isUpdateSuccess = updateStatus(refId);
            LogC.infoWithFlag(logTag, processPrefix + " the operation task isUpdateSuccess: "
                    + isUpdateSuccess, false);
        } else {
            onExecuteFailed(refId, resultCode);
        }
    }

    public void notifyResult(int resultCode) {
        // The listener is skipped while refId is still null, so a check that fails before a
        // subclass sets refId informs only resultTask.
        if (listener != null && refId != null) {
            String cardId = getCardId();
            listener.onOperateResult(cardId, refId, resultCode);
        }
    }

    @Override
    public void setProcessPrefix(String processPrefix, String logTag) {
        this.processPrefix = processPrefix;
        // The logTag argument is not used; this task's own logTag is appended instead, e.g. "P1"
        // with "Task" gives "P1Task|".
        this.logPrefix = this.processPrefix + this.logTag + "|";
    }

    @Override
    public void resetProcessPrefix() {
        // Empty strings rather than null, so later log concatenation does not print "null".
        this.processPrefix = "";
        this.logPrefix = "";
    }
}
