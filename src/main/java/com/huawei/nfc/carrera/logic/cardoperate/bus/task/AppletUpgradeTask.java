package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.AppletUpgradeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.CheckCardAppletVersionOperator;

/**
 * Checks the issuer's card applet and upgrades it when it is outdated; the callback gets the
 * operator's result (CheckCardAppletVersionOperator's RESULT_* or UPGRADE_NOT_NEEDED).
 */
public class AppletUpgradeTask implements Runnable {
    private final Context context;
    private final String issuerId;
    private final AppletUpgradeCallback callback;

    public AppletUpgradeTask(Context context, String issuerId, AppletUpgradeCallback callback) {
        this.context = context;
        this.issuerId = issuerId;
        this.callback = callback;
    }

    @Override
    public void run() {
        int result = new CheckCardAppletVersionOperator(context, issuerId).checkUpgrade();
        if (callback != null) {
            callback.onAppletUpgradeResult(result);
        }
    }
}
