/*
 * Upgrades the applet for a given issuer after checking the issuerID parameter, the caller's
 * package signature and its appId match. The upgrade is posted to the handler. The calling thread
 * then blocks on the static LOCK until MyAppletUpgradeCallback stores a result other than -1, and
 * that code is returned as result JSON.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.AppletUpgradeCallback;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

/**
 * Upgrade DESfire applet Operator.
 */
public class UpgradeDESFireOperator extends TransitActionBaseOperator {
    public static final String ACTION_NAME = "upgradeDESFire";

    public static final String TAG = "UpgradeDESFireOperator";

    public static final byte[] LOCK = new byte[0];

    public UpgradeDESFireOperator(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public String runAction(String action, Map<String, String> params) {
        LogC.info(TAG, "upgrade start.");
        // -1 is the "no result yet" sentinel. It is reset before posting so a result left over
        // from an earlier run cannot end the wait early.
        resultCode = -1;
        final String issuerId = params.get("issuerID");
        if (TextUtils.isEmpty(issuerId)) {
            LogC.e(TAG, "doAction issuerID is null");
            return buildResultJson(10001).toString();
        }
        int checkPkgSignRet = CheckHwNFCOpenApiUtil.getInstance(context).checkPkgSign(action);
        if (checkPkgSignRet != 0) {
            LogC.e(TAG, "doCardSession checkPkgSign failed");
            return buildResultJson(checkPkgSignRet).toString();
        }

        if (!CheckHwNFCOpenApiUtil.getInstance(context).isAppIdMatched(action, params)) {
            LogC.e(TAG, "appId is not match with the caller's packageName");
            return buildResultJson(10001).toString();
        }

        // The runnable runs on the handler's thread while this thread waits below. If runAction
        // were called on that same thread, the runnable could never run and the wait loop would
        // never end.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogC.info(getTag(), "applet upgrade runnable.");
                LogicApiFactory.createCardOperateLogicApi(context).upgradeApplet(issuerId,
                    new MyAppletUpgradeCallback());
            }
        });

        synchronized (LOCK) {
            try {
                // wait returns after 12000 ms, but the loop re-checks and waits again, so the
                // timeout does not end the call. Only a stored result other than -1 does.
                while (resultCode == -1) {
                    LOCK.wait(TIMEOUT_MS);
                    LogC.debug(TAG, "upgradeAppletVersion done");
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "upgradeAppletVersion InterruptedException");
            }
        }
        return buildResultJson(resultCode).toString();
    }

    public static byte[] getLock() {
        return LOCK;
    }

    public static String getTag() {
        return TAG;
    }

    public class MyAppletUpgradeCallback implements AppletUpgradeCallback {

        @Override
        public void onAppletUpgradeResult(int resultCode) {
            // Writing under the same lock makes the new value visible to the waiter. Because LOCK
            // is static, notifyAll wakes waiters of every instance, and each one re-checks its own
            // resultCode.
            synchronized (getLock()) {
                UpgradeDESFireOperator.this.resultCode = resultCode;
                getLock().notifyAll();
            }
        }
    }
}
