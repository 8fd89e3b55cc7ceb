package com.huawei.wallet.business.bancomat.swipe.manager;

import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one SUKManager per tokenized card while its keys are replenished
 */
public class SUKDistributeManager {
    public static final String logTag = "SUKDistributeManager";
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    public static volatile SUKDistributeManager instance;
    // tokenizedCardId to SUKManager
    public Map<String, SUKManager> sukManagers = new ConcurrentHashMap<>();

    public static SUKDistributeManager getInstance() {
        if (null == instance) {
            synchronized (SUKDistributeManager.class) {
                if (null == instance) {
                    instance = new SUKDistributeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Dispatch an SDK operation result to the SUKManager of the card
     *
     * @param tokenizedCardId String
     * @param result SDK operation result
     */
    public void onOperatorResult(String tokenizedCardId, BancomatOpenCardConstant.SdkOperatorResult result) {
        SUKManager sukManager = sukManagers.get(tokenizedCardId);
        // A result for a card with no manager, such as one from push, still gets a manager so
        // success or failure is handled. SDK_IS_WORKING leaves the entry in the map, which blocks
        // new replenishment for that card until a final result.
        if (null == sukManager) {
            LogC.info(logTag,"Can't found SUKManager by tokenizedCardId=" + tokenizedCardId + ". Maybe this msg is from push");
            sukManager = new SUKManager();
            sukManagers.put(tokenizedCardId, sukManager);
        }
        switch (result) {
            case SDK_IS_WORKING :
                LogC.info(logTag, "SDK_IS_WORKING, tokenizedCardId = " + tokenizedCardId);
                break;
            case SDK_OPERATOR_SUCCESS :
                sukManager.onReplenishmentSucceeded(tokenizedCardId);
                removeManager(tokenizedCardId);
                break;
            // Any result other than working or success counts as a failure.
            default :
                sukManager.onReplenishmentFailed(tokenizedCardId);
                removeManager(tokenizedCardId);
        }
    }

    /**
     * Remove manager if manage has done it's work;
     *
     * @param tokenizedCardId String
     */
    public void removeManager(String tokenizedCardId) {

        // A null or empty id is rejected here; ConcurrentHashMap does not accept null keys.
        if (TextUtils.isEmpty(tokenizedCardId)) {
            LogC.errorWithFlagRaw(logTag, "tokenizedCardId empty!", false);
            return;
        }

        sukManagers.remove(tokenizedCardId);
    }

    /**
     * Start replenishment for the tokenized card of a digital card id
     *
     * @param digitalCardId String
     * @param force boolean
     */
    public void startReplenishByDigitalCardId(String digitalCardId, boolean force) {
        if (TextUtils.isEmpty(digitalCardId)) {
            LogC.errorWithFlagRaw(logTag, "digitalCardId is empty", false);
            return;
        }
        // A null or empty tokenized id from this lookup is rejected by startReplenish.
        startReplenish(DigitalizedCardManager.getTokenizedCardId(digitalCardId), force);
    }

    /**
     * Start replenishment unless one is already running for the card
     *
     * @param tokenizedCardId String
     * @param force boolean
     */
    public void startReplenish(String tokenizedCardId, boolean force) {
        if (TextUtils.isEmpty(tokenizedCardId)) {
            LogC.errorWithFlagRaw(logTag, "tokenizedCardId is empty", false);
            return;
        }
        // At most one replenishment per card: the entry stays until onOperatorResult gets a
        // success or failure. force does not bypass this check.
        SUKManager sukManager = new SUKManager();
        // Registered before replenish starts, so a result delivered during the call finds this
        // manager instead of creating a new one.
        if (null != sukManagers.putIfAbsent(tokenizedCardId, sukManager)) {
            LogC.errorWithFlagRaw(logTag, "tokenizedCardId is already start replenish," + tokenizedCardId, false);
            return;
        }
        sukManager.replenish(tokenizedCardId, force);
    }
}
