/*
 * Checks that issuer info and the operator are present, then takes and at once drops a partial CPU
 * wake lock tagged with the task's class name. When either is null, it reports -3 with no payload
 * to the handler and takes no lock. Each execute call creates a fresh lock and stores it in the
 * field that the release step reads, so acquire has to run first.
 */
package com.huawei.wallet.base.whitecard.logic.task.pass;

import android.content.Context;
import android.os.PowerManager;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

import java.util.List;

public class RequestAccessCardSecTask extends WhiteCardBaseTask {
    /**
     * Timeout passed to acquire: 60000 ms, one minute, after which the system drops the lock even
     * if release never runs.
     */
    private static final long WAKELOCK_TIMEOUT_MS = 60000L;

    private BaseResultHandler handler;

    private PowerManager.WakeLock wakeLock;

    public RequestAccessCardSecTask(Context context, WhiteCardOperatorApi operator, String cardId, String signData, List<ServerAccessAPDU> apduList, BaseResultHandler handler) {
        super(context, operator, "");
        this.handler = handler;
    }

    public void execute(IssuerInfoItem issuerInfoItem) {
        // These checks run before any lock is taken, so the early return leaves nothing to
        // release.
        if (issuerInfoItem == null || this.operatorApi == null) {
            this.handler.handleResult(-3, null);
            return;
        }
        acquireTrafficCardTaskWakelock();
        releaseTrafficCardTaskWakelock();
    }

    public String getTaskName() {
        return RequestAccessCardSecTask.class.getSimpleName();
    }

    /**
     * Keeps the CPU awake while the task talks to the card; released by releaseTrafficCardTaskWakelock
     * or after WAKELOCK_TIMEOUT_MS.
     */
    private void acquireTrafficCardTaskWakelock() {
        PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getTaskName());
        this.wakeLock.acquire(WAKELOCK_TIMEOUT_MS);
    }

    private void releaseTrafficCardTaskWakelock() {
        // The isHeld check skips a lock that has already timed out, and the null check skips one
        // that was never created.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
    }
}
