/*
 * Keeps process-wide state for digital-key pairing in one lazily created instance: the pass being
 * opened, a pass to retry, the pass group, the verify code and the package of the app that started
 * pairing. checkRetryOpAndJumpPairing reports whether the retry pass still needs the pairing flow.
 * setEndpointVisible forwards visibility changes for CCC car keys to the digital-key route API.
 * getInstance and setEndpointVisible synchronize on the same LOCK; the plain setters and getters
 * are not synchronized.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.digitalkey.api.DigitalKeyRouteApi;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.route.PassCommonRouter;

public class DigitalKeyOperator {
    public static final String TAG = "DigitalKeyOperator";

    public static final byte[] LOCK = new byte[0];

    /**
     * volatile makes the instance created inside the lock visible to threads that read it outside
     * the lock in getInstance.
     */
    public static volatile DigitalKeyOperator INSTANCE;

    public String opPassId;

    public String retryOpPassId;
    public String passGroup;

    public boolean retryRequired;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static DigitalKeyOperator getInstance() {
        LogC.infoWithFlag(TAG, "DigitalKeyOperator.getInstance executed", false);
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new DigitalKeyOperator();
                }
            }
        }
        return INSTANCE;
    }

    public String getOpPassId() {
        return opPassId;
    }

    public String getRetryOpPassId() {
        return retryOpPassId;
    }

    public String getPassGroup() {
        return passGroup;
    }

    public boolean isRetryRequired() {
        return this.retryRequired;
    }

    /**
     * Returns true only when a retry pass id is set, its sub-card exists in the TA, that card's
     * status is not 2, and the main/sub table holds rows for passType with that id; every other
     * case returns false.
     */
    public boolean checkRetryOpAndJumpPairing(Context context, String passType) {
        if (TextUtils.isEmpty(retryOpPassId)) {
            LogC.info(TAG, "checkRetryOpAndJumpPairing false retryOpPassId empty");
            return false;
        } else {
            BaseCardInfo subCardInfo = CCCDigitalKeyUtil.getSubCardInfo(context, retryOpPassId);
            if (null == subCardInfo) {
                LogC.info(TAG, "checkRetryOpAndJumpPairing false taCardInfo null");
                return false;
            } else if (subCardInfo.getCardStatus() == 2) {
                // 已provision的子卡无需走配对流程
                LogC.info(TAG, "checkRetryOpAndJumpPairing false taCardInfo available");
                return false;
            } else {
                if (ListUtils.isEmpty(PassOperateManager.getInstance(context)
                        .listMainSubTableInfoBySrcPassTypeAndId(passType, retryOpPassId))) {
                    LogC.info(TAG, "checkRetryOpAndJumpPairing false taCardInfo available");
                    return false;
                }

                LogC.info(TAG, "checkRetryOpAndJumpPairing true");
                return true;
            }
        }
    }

    /**
     * Only the pass group "key_ccccar" is handled. An empty keyId returns early, and a null route
     * API is skipped with no log, so the call's result is logged only when the API exists.
     */
    public void setEndpointVisible(String passGroup, String keyId, boolean action, boolean notifyCloud,
                                   boolean byInternal) {
        synchronized (LOCK) {
            if ("key_ccccar".equals(passGroup)) {
                if (TextUtils.isEmpty(keyId)) {
                    LogC.infoWithFlag(TAG, "keyId empty", false);
                    return;
                }
                Context context = PayCommonContext.getInstance().getContext();
                DigitalKeyRouteApi routeApi = PassCommonRouter.getDigitalKeyRouteApi(context);
                if (null != routeApi) {
                    boolean ret = routeApi.setEndpointVisible(keyId, context, action, notifyCloud, byInternal);
                    LogC.infoWithFlag(TAG, "setEndpointVisible: " + ret, false);
                }

            } else {
                LogC.infoWithFlag(TAG, "not PASS_GROUP_ID_CCC_CAR_KEY", false);
            }
        }
    }

    public void setOpPassId(String passId) {
        this.opPassId = passId;
    }

    /**
     * Also sets retryRequired to true; clearPass leaves that flag set even after it clears
     * retryOpPassId.
     */
    public void setRetryOpPassId(String passId) {
        this.retryRequired = true;
        this.retryOpPassId = passId;
    }

    public void setPassGroup(String passGroup) {
        this.passGroup = passGroup;
    }

    /** Pairing verify code of the key being paired: typed by the user or handed over by the caller app. */
    public String verifyCode;

    /** Package of the third-party app that started the pairing. */
    public String thirdAppPkgName;

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * The pairing parameter handed to the reader on the second tap is the verify code held for
     * the pairing.
     */
    public String getPairingPara() {
        return this.verifyCode;
    }

    public String getThirdAppPkgName() {
        return this.thirdAppPkgName;
    }

    public void setThirdAppPkgName(String thirdAppPkgName) {
        this.thirdAppPkgName = thirdAppPkgName;
    }

    /** Forgets passId as the pass being opened or retried. */
    public void clearPass(String passId) {
        // Each field is cleared only if it equals passId, so clearing one pass keeps the other:
        // with opPassId "A" and retryOpPassId "B", clearPass("A") leaves "B". A null passId
        // matches only fields that are already null.
        if (TextUtils.equals(passId, this.opPassId)) {
            this.opPassId = null;
        }
        if (TextUtils.equals(passId, this.retryOpPassId)) {
            this.retryOpPassId = null;
        }
    }
}
