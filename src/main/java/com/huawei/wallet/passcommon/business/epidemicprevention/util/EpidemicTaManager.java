/*
 * Caches one TA card, the first whose card group is 40 and whose bank issuer id is
 * "issuer_id_epidemic", and wraps the WalletTaManager calls that read, add, remove and update it.
 * The constructor looks the card up, and getInstance builds a new manager while the cached card is
 * null, so a missing card is looked up again on the next getInstance call. The instance methods
 * are synchronized and share the epidemicCardInfo field: syncCardInfoWithAccount, refreshCardInfo
 * and the constructor replace it, while setIdCarrier and updateStatusForDelete change the TA first
 * and copy the change into the cached object only after the TA call succeeds. Add and delete look
 * the card up by a fixed wallet id instead of the cached object.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public class EpidemicTaManager {
    public static final String LOG_TAG = "EpidemicPassTaManager";
    /**
     * Shared singleton, replaced by getInstance whenever it holds no card.
     */
    public static volatile EpidemicTaManager instance = null;
    /**
     * Monitor for the inner check in getInstance.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Cached TA card, null when none was found, and read by every status, carrier and id accessor
     * below.
     */
    public TACardInfo epidemicCardInfo;

    // The instance is recreated while it holds no card, so the card is looked up in the TA again.
    public static synchronized EpidemicTaManager getInstance() {
        if (instance == null || instance.getEpidemicCardInfo() == null) {
            synchronized (LOCK) {
                // Checked again under LOCK, so a thread that waited does not build a second
                // manager after another thread already stored one holding a card.
                if (instance == null || instance.getEpidemicCardInfo() == null) {
                    instance = new EpidemicTaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs a full TA lookup, so building a manager costs one getAllCards call and may leave
     * epidemicCardInfo null.
     */
    public EpidemicTaManager() {
        LogC.infoWithFlag(LOG_TAG, "EpidemicTaManager execution constructor", false);
        this.epidemicCardInfo = findCardInfo("issuer_id_epidemic");
    }

    /**
     * Walks every card WalletTaManager reports and returns the first one in card group 40 whose
     * bank issuer id equals str. It returns null when the list is null or nothing matches. str
     * must be non-null once a group-40 card is reached, because equals is called on it.
     */
    public final synchronized TACardInfo findCardInfo(String str) {
        LogC.infoWithFlag(LOG_TAG, "getCardInfoFromTAInner, issuerId: " + str, false);
        ArrayList<TACardInfo> arrayList = WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).getAllCards();
        if (arrayList != null) {
            for (TACardInfo tACardInfo : arrayList) {
                if (40 == tACardInfo.getCardGroup() && str.equals(tACardInfo.getBankIssuerId())) {
                    LogC.infoWithFlag(LOG_TAG, "getCardInfoFromTAInner mEpidemicCardInfo is exist " + arrayList.size(), false);
                    return tACardInfo;
                }
            }
        }
        LogC.infoWithFlag(LOG_TAG, "getCardInfoFromTAInner mEpidemicCardInfo is null", false);
        return null;
    }

    /**
     * Only asks the TA whether it already contains the card and writes nothing.
     */
    public final boolean saveCardInfo(TACardInfo cardInfo) {
        return WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).containsCard(cardInfo);
    }

    /**
     * Returns true once addCard completes. Each of the four listed TA exceptions is logged and
     * turned into false, and any other exception propagates to the caller.
     */
    public final boolean addCardInfo(TACardInfo cardInfo) {
        try {
            WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).addCard(cardInfo);
            return true;
        } catch (WalletTaException.WalletTaCardAlreadyExistException unused) {
            LogC.errorWithFlagRaw(LOG_TAG, "addCardInfo fail, WalletTaCardAlreadyExistException", false);
            return false;
        } catch (WalletTaException.WalletTaCardNumReachMaxException unused2) {
            LogC.errorWithFlagRaw(LOG_TAG, "addCardInfo fail, WalletTaCardNumReachMaxException", false);
            return false;
        } catch (WalletTaException.WalletTaBadParammeterException unused3) {
            LogC.errorWithFlagRaw(LOG_TAG, "addCardInfo fail, WalletTaBadParammeterException", false);
            return false;
        } catch (WalletTaException.WalletTaSystemErrorException unused4) {
            LogC.errorWithFlagRaw(LOG_TAG, "addCardInfo fail, WalletTaSystemErrorException", false);
            return false;
        }
    }

    /**
     * Writes the int i to the TA through updateCardTheme, keyed by the card's AID. A null card, or
     * an AID that StringUtil.isEmpty(…, true) rejects, returns false without calling the TA. A
     * missing card or a TA system error also returns false.
     */
    public final boolean updateCardStatus(TACardInfo cardInfo, int i) {
        if (cardInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "updateStatus failed, cardInfo is null.", false);
            return false;
        } else if (StringUtil.isEmpty(cardInfo.getAid(), true)) {
            LogC.errorWithFlagRaw(LOG_TAG, "updateStatus fail, aid is null", false);
            return false;
        } else {
            try {
                WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).updateCardTheme(cardInfo.getAid(), i);
                return true;
            } catch (WalletTaException.WalletTaCardNotExistException unused) {
                LogC.infoWithFlag(LOG_TAG, "updateStatus fail, not exist", false);
                return false;
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "updateStatus TA fail, WalletTaSystemErrorException errorCode = " + e.getErrorCode(), false);
                return false;
            }
        }
    }

    /**
     * Failures of removeCard are only logged, so addCardInfo still runs, and its result alone
     * decides the return value.
     */
    public synchronized boolean addEpidemicCardInfo(TACardInfo cardInfo) {
        // Any card stored under the fixed wallet id is removed first, so the TA holds one card
        // under that id before the new card is added.
        TACardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).queryCardByWalletId("A0000003964D343D1052544141435383");
        if (queryCardByWalletId != null) {
            try {
                WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).removeCard("A0000003964D343D1052544141435383");
            } catch (WalletTaException.WalletTaCardNotExistException unused) {
                LogC.errorWithFlagRaw(LOG_TAG, "addEpidemicCardInfo removeCardByAid not exist", false);
            } catch (WalletTaException.WalletTaSystemErrorException unused2) {
                LogC.errorWithFlagRaw(LOG_TAG, "addEpidemicCardInfo removeCardByAid WalletTaSystemErrorException", false);
            }
        }
        if (addCardInfo(cardInfo)) {
            LogC.infoWithFlag(LOG_TAG, "addEpidemicCardInfo success", false);
            return true;
        }
        LogC.errorWithFlagRaw(LOG_TAG, "addEpidemicCardInfo fail", false);
        return false;
    }

    /**
     * Unlike refreshCardInfo, this leaves epidemicCardInfo untouched.
     */
    public synchronized TACardInfo getCardInfo(String str) {
        return findCardInfo(str);
    }

    /**
     * Adopts the TA card under the fixed wallet id as the cache only when its user id equals the
     * current account's id, as judged by TextUtils.equals, which also treats two nulls as equal.
     * On a mismatch or a missing card it returns false and keeps the old cache.
     */
    public synchronized boolean syncCardInfoWithAccount() {
        TACardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).queryCardByWalletId("A0000003964D343D1052544141435383");
        if (queryCardByWalletId != null) {
            if (!TextUtils.equals(AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getInstance().getContext()), queryCardByWalletId.getUserId())) {
                return false;
            }
            this.epidemicCardInfo = queryCardByWalletId;
            return true;
        }
        return false;
    }

    /**
     * Compares against AccountManager.getUserId(), not the getCurrentUserId(context) that
     * syncCardInfoWithAccount uses. True only when a card is cached and its user id differs.
     */
    public synchronized boolean isNeedUpdateCardInfo() {
        if (this.epidemicCardInfo == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "isNeedUpDataEpidemicCardInfo fail, mEpidemicCardInfo is null.", false);
            return false;
        }
        String userId = AccountManager.getInstance().getUserId();
        if (TextUtils.equals(userId, this.epidemicCardInfo.getUserId())) {
            LogC.errorWithFlagRaw(LOG_TAG, "isNeedUpDataEpidemicCardInfo fail, userId is same.", false);
            return false;
        }
        LogC.infoWithFlag(LOG_TAG, "isNeedUpDataEpidemicCardInfo need update, userId is not same.", false);
        return true;
    }

    /**
     * A card that is absent, or that removeCard reports as not existing, counts as success.
     * Only a TA system error returns false.
     */
    public synchronized boolean deleteEpidemicCardInfo() {
        TACardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).queryCardByWalletId("A0000003964D343D1052544141435383");
        if (queryCardByWalletId == null) {
            LogC.info(LOG_TAG, "deleteEpidemicCardInfo success, taCardInfo is null.");
            return true;
        }
        try {
            WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).removeCard("A0000003964D343D1052544141435383");
            return true;
        } catch (WalletTaException.WalletTaCardNotExistException unused) {
            LogC.info(LOG_TAG, "deleteEpidemicCardInfo WalletTaCardNotExistException");
            return true;
        } catch (WalletTaException.WalletTaSystemErrorException unused2) {
            LogC.info(LOG_TAG, "deleteEpidemicCardInfo WalletTaSystemErrorException");
            return false;
        }
    }

    /**
     * Binds str to the cached card's AID in the TA and then mirrors it into the cached cardDesc,
     * so getIdCarrier reads the new value. When the TA call throws, the cached description keeps
     * its old value.
     */
    public synchronized boolean setIdCarrier(String str) {
        if (this.epidemicCardInfo == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "setIdCarrier fail, mEpidemicCardInfo is null.", false);
            return false;
        }
        try {
            WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).bindCardAccount(this.epidemicCardInfo.getAid(), str);
            this.epidemicCardInfo.setCardDesc(str);
            LogC.infoWithFlag(LOG_TAG, "setIdCarrier success", false);
            return true;
        } catch (WalletTaException.WalletTaCardNotExistException | WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "setIdCarrier fail, WalletTaSystemErrorException errorCode = " + e.getErrorCode(), false);
            return false;
        }
    }

    /**
     * Reads only the cached description and makes no TA call. It returns "" when no card is
     * cached.
     */
    public synchronized String getIdCarrier() {
        if (this.epidemicCardInfo == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "getIdCarrier fail, mEpidemicCardInfo is null.", false);
            return "";
        }
        return this.epidemicCardInfo.getCardDesc();
    }

    public synchronized TACardInfo getEpidemicCardInfo() {
        return this.epidemicCardInfo;
    }

    /**
     * Replaces the cache with a fresh TA lookup, possibly null. A null result makes the next
     * getInstance call build a new manager.
     */
    public synchronized TACardInfo refreshCardInfo() {
        TACardInfo cardInfo = getCardInfo("issuer_id_epidemic");
        this.epidemicCardInfo = cardInfo;
        return cardInfo;
    }

    /**
     * updateCardStatus returns false for a null cache, so the local updateCardStatus(15) runs only
     * on a non-null card whose TA update succeeded. This keeps the cached status equal to the TA
     * status.
     */
    public synchronized boolean updateStatusForDelete() {
        if (updateCardStatus(this.epidemicCardInfo, 15)) {
            LogC.infoWithFlag(LOG_TAG, "updateStatusForDeleteEpidemic success", false);
            this.epidemicCardInfo.updateCardStatus(15);
            return true;
        }
        LogC.errorWithFlagRaw(LOG_TAG, "updateStatusForDeleteEpidemic fail", false);
        return false;
    }

    public synchronized boolean isCardActive() {
        if (this.epidemicCardInfo == null) {
            return false;
        }
        LogC.infoWithFlag(LOG_TAG, "Epidemic CardStatus: " + this.epidemicCardInfo.getCardStatus(), false);
        // True only when the status differs from 15, the value updateStatusForDelete writes.
        return this.epidemicCardInfo.getCardStatus() != 15;
    }

    /**
     * Returns "" instead of null when no card is cached.
     */
    public synchronized String getCardId() {
        if (this.epidemicCardInfo == null) {
            return "";
        }
        return this.epidemicCardInfo.getCardId();
    }
}
