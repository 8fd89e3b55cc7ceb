package com.huawei.wallet.idcard.storage;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.SM2PublicKey;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

/**
 * The identity cards held in the wallet TA: the CTID card (found by the CTID applet AID) and the
 * eID card (card type 3 in card group 12, as written when eID is opened). Every read goes to the
 * TA; a TA error reads as "no card" or "not done".
 */
public final class CtidTaManager {
    private static final String TAG = "IDCard:CtidTaManager";
    private static final int EID_CARD_TYPE = 3;
    private static final int EID_CARD_GROUP = 12;
    /** Card status marking an eID card whose deletion was started and must be finished. */
    private static final int STATUS_NEED_DELETE = 15;
    private static volatile CtidTaManager instance;

    private final Context context;

    private CtidTaManager(Context context) {
        this.context = context;
    }

    public static CtidTaManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CtidTaManager.class) {
                if (instance == null) {
                    instance = new CtidTaManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private WalletTaManager ta() {
        return WalletTaManager.getInstance(context);
    }

    private List<TACardInfo> cards() {
        List<TACardInfo> list = ta().getCardList();
        return list == null ? java.util.Collections.<TACardInfo>emptyList() : list;
    }

    // ---- CTID card ----

    public TACardInfo getCardInfo() {
        return ta().getCardInfoByAid(CtidCache.getInstance().getAid());
    }

    public TACardInfo refreshCardInfo() {
        return getCardInfo();
    }

    public TACardInfo getCardInfoByIssuer(String issuerId) {
        for (TACardInfo card : cards()) {
            if (TextUtils.equals(issuerId, card.getIssuerId()) || TextUtils.equals(issuerId, card.getBankIssuerId())) {
                return card;
            }
        }
        return null;
    }

    public boolean hasCard(String cardId) {
        for (TACardInfo card : cards()) {
            if (!TextUtils.isEmpty(cardId) && cardId.equals(card.getCardId())) {
                return true;
            }
        }
        return false;
    }

    public boolean isCardOwner(String userId) {
        TACardInfo card = getCardInfo();
        return card != null && !TextUtils.isEmpty(userId) && userId.equals(card.getUserId());
    }

    public boolean isCardAdded(String userId) {
        return isCardOwner(userId);
    }

    public boolean isIdCardAdded(String userId) {
        return isCardOwner(userId);
    }

    public boolean addCardInfo(TACardInfo cardInfo) {
        try {
            ta().updateCard(cardInfo);
            return true;
        } catch (WalletTaException e) {
            LogC.errorWithFlagRaw(TAG, "addCardInfo fail, " + e.getClass().getSimpleName(), false);
            return false;
        }
    }

    public boolean deleteCardInfo(TACardInfo cardInfo) {
        if (cardInfo == null) {
            return true;
        }
        try {
            ta().deleteCardByAid(cardInfo.getAid());
            return true;
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            return true;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG, "deleteCardInfo fail, system error", false);
            return false;
        }
    }

    /** Removes the CTID card; no card counts as done. */
    public boolean deleteCardInfo() {
        return deleteCardInfo(getCardInfo());
    }

    public boolean clearCardInfo() {
        return deleteCardInfo();
    }

    // ---- eID card ----

    public TACardInfo getEidCardInfo() {
        for (TACardInfo card : cards()) {
            if (card.getCardType() == EID_CARD_TYPE && card.getCardGroup() == EID_CARD_GROUP) {
                return card;
            }
        }
        return null;
    }

    public TACardInfo getEidCardInfoFromTA() {
        return getEidCardInfo();
    }

    public boolean isEidCardExist() {
        return getEidCardInfo() != null;
    }

    public boolean hasEidCardInfo() {
        return isEidCardExist();
    }

    public boolean hasEid(String aid) {
        TACardInfo card = getEidCardInfo();
        return card != null && !TextUtils.isEmpty(aid) && aid.equals(card.getAid());
    }

    /** True when the eID card in the TA belongs to userId. */
    public boolean isEidCardInfoExist(String userId) {
        TACardInfo card = getEidCardInfo();
        return card != null && !TextUtils.isEmpty(userId) && userId.equals(card.getUserId());
    }

    public boolean isEidOpened(String userId) {
        return isEidCardInfoExist(userId);
    }

    public boolean hasOpenedEid(String userId) {
        return isEidCardInfoExist(userId);
    }

    public boolean isEidOwner(String userId) {
        return isEidCardInfoExist(userId);
    }

    public boolean isEidEnabled(String userId) {
        return isEidCardInfoExist(userId);
    }

    public boolean hasAccountData(String userId) {
        return isEidCardInfoExist(userId);
    }

    public boolean hasEidCard(String userId) {
        return isEidCardInfoExist(userId);
    }

    /** Removes the eID card's records from the TA. */
    public boolean removeEidData() {
        TACardInfo card = getEidCardInfo();
        if (card == null) {
            return true;
        }
        try {
            ta().removeCardRecord(card.getAid());
            return true;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG, "removeEidData fail", false);
            return false;
        }
    }

    /** Removes the eID card itself from the TA; no card counts as done. */
    public boolean removeTa() {
        return deleteCardInfo(getEidCardInfo());
    }

    public boolean deleteEidData() {
        return removeEidData() && removeTa();
    }

    public void setNeedDelete() {
        TACardInfo card = getEidCardInfo();
        if (card == null) {
            return;
        }
        try {
            ta().updateCardStatus(card.getAid(), STATUS_NEED_DELETE);
        } catch (WalletTaException e) {
            LogC.errorWithFlagRaw(TAG, "setNeedDelete fail", false);
        }
    }

    public boolean isNeedDelete() {
        TACardInfo card = getEidCardInfo();
        return card != null && card.getCardStatus() == STATUS_NEED_DELETE;
    }

    public String getIdCarrier() {
        TACardInfo card = getEidCardInfo();
        return card == null ? "" : card.getCardDesc();
    }

    public boolean setIdCarrier(String idCarrier) {
        TACardInfo card = getEidCardInfo();
        if (card == null) {
            return false;
        }
        try {
            ta().bindCardAccount(card.getAid(), idCarrier);
            return true;
        } catch (WalletTaException e) {
            LogC.errorWithFlagRaw(TAG, "setIdCarrier fail", false);
            return false;
        }
    }

    public SM2PublicKey getSm2PublicKey() {
        try {
            return ta().getSm2PublicKey();
        } catch (WalletTaException e) {
            LogC.errorWithFlagRaw(TAG, "getSm2PublicKey fail", false);
            return null;
        }
    }
}
