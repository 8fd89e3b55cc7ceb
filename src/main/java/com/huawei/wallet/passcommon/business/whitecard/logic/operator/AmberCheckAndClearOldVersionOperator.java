/*
 * Removes stale Amber cards once per process: the first entry of an older hotel pass type, then
 * the first entry of the newer Amber type unless it carries a linked device pass.
 * `startCheckAndDelete` moves the work to a pool thread, where `runCheckAndDelete` calls
 * `checkAndDeleteSync`, sets the static cleared flag and reports to the caller's callback. Each
 * deletion in `clearOldAmberInfo` passes this object as the `deleteCard` callback and blocks on a
 * one-count latch. That latch is released by `onStateChanged` or `onError`, which also set
 * `clearResult`. `prepareCardInfo` must succeed first, because it fills the pass ids and
 * `cardType` that the delete uses.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AmberCheckAndClearOldVersionOperator implements BaseCallback {
    public static final String LOG_TAG = "AmberCheckAndClearOldVersionOperator";

    /**
     * Static, so shared by every instance. Once it is true, `checkAndDeleteSync` returns true at
     * once without querying anything.
     */
    public static boolean alreadyCleared = false;

    public TACardInfo cardInfo;

    public BaseCallback callback;

    public Context context;

    public String cardType;

    public String organizationPassId;

    public String passTypeIdentifier;

    /**
     * A fresh latch is made for each deletion, and the callbacks count it down. The callbacks
     * therefore rely on `clearOldAmberInfo` having created it before `deleteCard` runs.
     */
    public CountDownLatch latch;

    /**
     * Written on the callback's thread and read after `await` returns; the latch's countdown makes
     * that write visible to the waiting thread.
     */
    public boolean clearResult;

    public AmberCheckAndClearOldVersionOperator(Context context, BaseCallback baseCallback) {
        this.context = context;
        this.callback = baseCallback;
    }

    public static boolean isAlreadyCleared() {
        return alreadyCleared;
    }

    public static void setAlreadyCleared(boolean isClear) {
        alreadyCleared = isClear;
    }

    /**
     * Any state value counts as success; the number itself is ignored.
     */
    @Override
    public void onStateChanged(int state) {
        this.clearResult = true;
        this.latch.countDown();
    }

    @Override
    public void onError(int errorCode, ErrorInfo error) {
        this.clearResult = false;
        this.latch.countDown();
    }

    /**
     * Blocks the calling thread until `deleteCard` calls back. It returns false without deleting
     * when `prepareCardInfo` fails.
     */
    public final boolean clearOldAmberInfo(PassDBInfo local) {
        if (!prepareCardInfo(local)) {
            return false;
        }
        // Created before `deleteCard` is called, so a callback that arrives before this method
        // reaches `await` still finds a latch to count down.
        this.latch = new CountDownLatch(1);
        UserCenterPreferences.getInstance(this.context).putString("deleteStatus", "3");
        WhiteCardOperateLogic.getInstance(this.context).deleteCard(this.passTypeIdentifier, this.organizationPassId,
                this.cardType, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD")
                        .deleteSource(PassCommonConstants.ReportSource.CARD_DETAIL),
                this);
        try {
            // Waits with no timeout; only one of the two callbacks or an interrupt ends the wait.
            this.latch.await();
            PassUtil.reportPassEvent("Wallet_071039",
                    "Delete old Amber card",
                    this.passTypeIdentifier + "|" + PassUtil.maskMiddle(this.organizationPassId) + "|"
                            + this.clearResult);
            LogC.info(LOG_TAG, "clearOldAmberInfoSync result = " + this.clearResult);
            return this.clearResult;
        } catch (InterruptedException e) {
            LogC.error(LOG_TAG, "initParamsFlagOtherApp :: InterruptedException");
            return false;
        }
    }

    /**
     * True when the pass's stored JSON data has no linked device pass. Such passes are treated as
     * deletable.
     */
    public final boolean hasNoLinkDevicePass(PassDBInfo local) {
        PassDataInfo dataInfo = PassUtil.jsonToObject(local.getPassData(), PassDataInfo.class);
        return dataInfo.getLinkDevicePass() == null;
    }

    public final void runCheckAndDelete() {
        boolean result = checkAndDeleteSync();
        // The flag is set even when the result is false, so a failed cleanup is not retried by
        // later calls.
        setAlreadyCleared(true);
        LogC.info(LOG_TAG, "startCheckAndDelete result = " + result);
        if (result) {
            this.callback.onStateChanged(0);
        } else {
            this.callback.onError(0, null);
        }
    }

    /**
     * Returns false when permissions, network or NFC are unavailable. Otherwise it returns true
     * even when `cardType` ends up null.
     */
    public final boolean prepareCardInfo(PassDBInfo local) {
        if (!WalletPermissionsUtil.hasGrantedPermissions()) {
            return false;
        }
        if (!Util.isNetworkConnected(this.context)) {
            return false;
        }
        // Fails only when NFC is off and either card-open is disabled or NFC is unavailable. For
        // example, NFC off with card-open enabled and NFC available passes this check.
        if (!NfcUtil.isNfcEnabled(this.context, false)
                && (!Router.getNFCOpenApi(this.context).isCardOpenEnabled(this.context)
                || !NfcUtil.isNfcAvailable(this.context))) {
            return false;
        }
        this.passTypeIdentifier = local.getPassTypeIdentifier();
        this.organizationPassId = local.getOrganizationPassId();
        this.cardInfo = WalletTAProxy.getTaInfo(this.context, this.passTypeIdentifier, this.organizationPassId);
        TACardInfo taCardInfo = this.cardInfo;
        if (taCardInfo == null) {
            this.cardType = null;
        } else {
            int status = taCardInfo.getCardStatus();
            // cardType holds the card's aid, which deleteCard takes, only for these statuses. Any
            // other status, or a missing TA entry, yields null, and that null is passed on.
            if (status == 0 || status == 1 || status == 2 || status == 3 || status == 230) {
                this.cardType = this.cardInfo.getAid();
            } else {
                this.cardType = null;
            }
        }
        return true;
    }

    /**
     * With no callback this does nothing, since the outcome could not be delivered.
     */
    public void startCheckAndDelete() {
        LogC.info(LOG_TAG, "startCheckAndDelete");
        if (this.callback != null) {
            ThreadPoolFactory.executeByType(10010,
                    LOG_TAG, "startCheckAndDelete", () -> runCheckAndDelete());
        }
    }

    /**
     * Synchronized on this instance only. The older type is handled first, and its failure stops
     * the method before the newer type is checked.
     */
    public synchronized boolean checkAndDeleteSync() {
        LogC.info(LOG_TAG, "startCheckAndDeleteSync");
        if (isAlreadyCleared()) {
            LogC.info(LOG_TAG, "already delete old amber card");
            return true;
        }
        List<PassDBInfo> oldList = PassOperateManager.getInstance(this.context)
                .queryPassMainTableSimple("passTypeIdentifier", "hwpass.dijier.dijier.pass.hotel");
        if (oldList == null || oldList.isEmpty()) {
            LogC.info(LOG_TAG, "startCheckAndDeleteSync no oldest amber");
        } else {
            // Only the first stored record of this type is cleared.
            PassDBInfo local = oldList.get(0);
            boolean result2 = clearOldAmberInfo(local);
            LogC.info(LOG_TAG, "startCheckAndDeleteSync clear oldest amber result = " + result2);
            if (!result2) {
                return false;
            }
        }
        List<PassDBInfo> newList = PassOperateManager.getInstance(this.context)
                .queryPassMainTableSimple("passTypeIdentifier", "hwpass.organization.amber");
        if (newList == null || newList.isEmpty()) {
            LogC.info(LOG_TAG, "startCheckAndDeleteSync no new version local amber");
            return true;
        }
        PassDBInfo pi = newList.get(0);
        // An Amber pass that has a linked device pass is kept and counts as success.
        if (!hasNoLinkDevicePass(pi)) {
            LogC.info(LOG_TAG, "startCheckAndDeleteSync has amber but is walletkit");
            return true;
        }
        return clearOldAmberInfo(pi);
    }
}
