/*
 * Deletes stored passes of an older pass type, and of the newer organization type when they lack a
 * link device pass, from both the card and the pass store. startCheckAndDelete runs the
 * synchronous check on a pool thread and turns its boolean into onSuccess or onFail on the
 * caller's callback. Each delete goes through WhiteCardOperateLogic.deleteWhiteCard with this
 * object as the callback. The calling thread waits on a latch that onSuccess or onFail releases,
 * so the outcome passes back through the shared latch and success fields.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AmberCheckAndClearOldVersionOperator implements BaseCallback {
    private static final String TAG = "AmberCheckAndClearOldVersionOperator";
    private String aid;
    private BaseCallback callback;
    private TACardInfo cardInfo;
    private Context context;
    /**
     * Recreated for each delete and counted down by onSuccess or onFail.
     */
    private CountDownLatch latch;
    private String organizationPassId;
    private String passTypeId;
    /**
     * Outcome of the latest delete, written by the callback before it releases the latch.
     */
    private boolean success;

    public AmberCheckAndClearOldVersionOperator(Context mContext, BaseCallback mCallback) {
        this.context = mContext;
        this.callback = mCallback;
    }

    /**
     * Without a callback nothing runs at all; otherwise the check runs off the calling thread.
     */
    public void startCheckAndDelete() {
        LogC.i(TAG, "startCheckAndDelete");
        if (this.callback != null) {
            ThreadPoolManager.getInstance().execute(this::notifyCheckResult);
        }
    }

    /**
     * Both outcomes report request type 0, and a failure carries no ErrorInfo.
     */
    private void notifyCheckResult() {
        boolean result = startCheckAndDeleteSync();
        LogC.i(TAG, "startCheckAndDelete result = " + result);
        if (result) {
            this.callback.onSuccess(0);
        } else {
            this.callback.onFail(0, null);
        }
    }

    /**
     * Synchronized because each delete reuses the latch, success and id fields, so overlapping
     * runs would overwrite each other's latch. A failed cleanup of the older type returns false at
     * once and skips the newer type. A null or empty query counts as nothing to clear, and only
     * the first row of each query is handled.
     */
    public synchronized boolean startCheckAndDeleteSync() {
        boolean result;
        LogC.i(TAG, "startCheckAndDeleteSync");
        List<PassDBInfo> linkOldAmber = PassOperateManager.getInstance(this.context).queryPassMainTableSimple("passTypeIdentifier", "hwpass.dijier.dijier.pass.hotel");
        if (linkOldAmber == null || linkOldAmber.isEmpty()) {
            LogC.i(TAG, "startCheckAndDeleteSync no oldest amber");
            result = true;
        } else {
            result = clearOldAmberInfoSync(linkOldAmber.get(0));
            LogC.i(TAG, "startCheckAndDeleteSync clear oldest amber result = " + result);
        }
        if (!result) {
            return false;
        }
        List<PassDBInfo> localNewAmber = PassOperateManager.getInstance(this.context).queryPassMainTableSimple("passTypeIdentifier", "hwpass.organization.amber");
        if (localNewAmber == null || localNewAmber.isEmpty()) {
            LogC.i(TAG, "startCheckAndDeleteSync no new version local amber");
            return true;
        }
        PassDBInfo refAmberInfo = localNewAmber.get(0);
        // A pass whose data holds a link device pass is kept; only one without it is deleted.
        if (!isWalletKitPass(refAmberInfo)) {
            LogC.i(TAG, "startCheckAndDeleteSync has amber but is walletkit");
            return true;
        }
        return clearOldAmberInfoSync(refAmberInfo);
    }

    private boolean isWalletKitPass(PassDBInfo refAmberInfo) {
        // True when the parsed pass data has no link device pass.
        return PassUtil.jsonToObject(refAmberInfo.getPassData(), PassDataInfo.class).getLinkDevicePass() == null;
    }

    private boolean clearOldAmberInfoSync(PassDBInfo refAmberInfo) {
        // If any precondition fails, this returns false and delete is never called.
        if (!initDeleteParams(refAmberInfo)) {
            return false;
        }
        // The latch is created before the delete call, so a callback that arrives at once, even on
        // this thread, still finds it.
        this.latch = new CountDownLatch(1);
        WhiteCardOperateLogic.getInstance(this.context).deleteWhiteCard(this.passTypeId, this.organizationPassId, this.aid, "NO_REPORT_TYPE", this);
        try {
            // Released by onSuccess or onFail once the delete finishes.
            this.latch.await();
        } catch (InterruptedException e) {
            LogC.e(TAG, "initParamsFlagOtherApp :: InterruptedException");
            return false;
        }
        LogC.i(TAG, "clearOldAmberInfoSync result = " + this.success);
        return this.success;
    }

    private boolean initDeleteParams(PassDBInfo refAmberInfo) {
        // All three checks must pass: the storage permission, an available network, and NFC either
        // already on or switched on because auto-enable is allowed.
        if (!PermissionsUtil.hasPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
        }
        if (!Util.isNetworkAvailable(this.context)) {
            return false;
        }
        if (!NfcUtil.isEnabledNFC(this.context, false) && !(Router.getNFCOpenApi(this.context).isAutoEnableNfc(this.context) && NfcUtil.enableNFC(this.context))) {
            return false;
        }
        this.passTypeId = refAmberInfo.getPassTypeIdentifier();
        this.organizationPassId = refAmberInfo.getOrganizationPassId();
        this.cardInfo = WalletTAProxy.getTAInfo(this.context, this.passTypeId, this.organizationPassId);
        // Missing TA info still goes ahead with a null aid. The aid is kept only for card statuses
        // 0, 1, 2, 3 and 230, so a card at status 230 passes its aid while one at status 4 is
        // deleted with a null aid.
        if (this.cardInfo == null) {
            this.aid = null;
        } else {
            int cardStatus = this.cardInfo.getCardStatus();
            if (cardStatus == 0 || 1 == cardStatus || 2 == cardStatus || 3 == cardStatus || 230 == cardStatus) {
                this.aid = this.cardInfo.getAid();
            } else {
                this.aid = null;
            }
        }
        return true;
    }

    @Override
    public void onSuccess(int reqType) {
        // success is set before countDown, and because countDown happens-before await returns, the
        // waiting thread reads the new value.
        this.success = true;
        this.latch.countDown();
    }

    @Override
    public void onFail(int reqType, ErrorInfo errInfo) {
        this.success = false;
        this.latch.countDown();
    }
}
