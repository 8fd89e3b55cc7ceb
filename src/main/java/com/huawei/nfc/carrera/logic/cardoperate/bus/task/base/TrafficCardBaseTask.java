package com.huawei.nfc.carrera.logic.cardoperate.bus.task.base;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A traffic card operation run on a worker thread: it looks up the issuer, picks the operator of
 * the issuer's mode and hands both to execute (or executeAction). Card operations that must not
 * overlap take the shared mutex.
 */
public abstract class TrafficCardBaseTask implements Runnable {
    private static final String TAG = "TrafficCardBaseTask";
    private static final ReentrantLock MUTEX = new ReentrantLock();
    public final Context context;
    public final Context mContext;
    public final SPIOperatorManager operatorManager;
    public final String issuerId;
    private long startTime;
    private String operateCode;

    public TrafficCardBaseTask(Context context, SPIOperatorManager operatorManager, String issuerId) {
        this.context = context;
        this.mContext = context;
        this.operatorManager = operatorManager;
        this.issuerId = issuerId;
    }

    public TrafficCardBaseTask(Context context, String issuerId) {
        this(context, null, issuerId);
    }

    public abstract String getTaskName();

    @Override
    public void run() {
        IssuerInfoItem item = issuerId == null ? null : Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
        TrafficCardOperator operator = item == null || operatorManager == null ? null : operatorManager.getOperator(item.getMode());
        LogC.info(TAG, getTaskName() + " run, issuer found: " + (item != null) + ", operator found: " + (operator != null), false);
        execute(operator, item);
    }

    /** Either this or executeAction is the task's work; item or operator may be null. */
    public void execute(TrafficCardOperator operator, IssuerInfoItem item) {
        executeAction(operator, item);
    }

    public void executeAction(TrafficCardOperator operator, IssuerInfoItem item) {
        LogC.e(TAG, getTaskName() + " defines no action", false);
    }

    public void enterMutex() {
        MUTEX.lock();
    }

    public void exitMutex() {
        if (MUTEX.isHeldByCurrentThread()) {
            MUTEX.unlock();
        }
    }

    public void onStart() {
        startTime = System.currentTimeMillis();
        LogC.info(TAG, getTaskName() + " start", false);
    }

    public void onFinish() {
        LogC.info(TAG, getTaskName() + " finish in " + (System.currentTimeMillis() - startTime) + " ms"
            + (operateCode == null ? "" : ", operate code " + operateCode), false);
    }

    /** The code of the step the task is at, logged when it finishes. */
    public void setOperateCode(String operateCode) {
        this.operateCode = operateCode;
    }
}
