/*
 * Holds one user's wallet account state as public fields: identity, card lists, bound resources,
 * balances, security data and status flags. String flags use "1" for yes and "0" for no, as read
 * by isAuthorized, isVerified and isBankCardReal. The debit, credit and real-name card getters all
 * go through filterCardsByType, where 0 keeps credit cards, 1 keeps debit cards, and any other
 * value returns the stored list itself. clearCards and clearBalance return those groups to their
 * empty values.
 */
package com.huawei.pay.model;

import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.server.payapi.model.BindedResourceInfo;
import com.huawei.pay.server.payapi.model.IdentityInfo;
import com.huawei.pay.server.payapi.model.PayHabit;
import com.huawei.pay.server.payapi.model.QuizObj;
import com.huawei.pay.server.payapi.model.SecurityObj;

import java.util.ArrayList;
import java.util.Iterator;

public class WalletInfo {
    /**
     * Compared with equals against authFlag, verifyStatus and bankCaFlag; setRealStatus writes one
     * of these two into verifyStatus.
     */
    public static final String FLAG_YES = "1";

    public static final String FLAG_NO = "0";

    public String userId;

    public String userName;

    public String paymentPlatform = "YeePay";

    public String phoneNumber;

    public String email;

    public ArrayList<BankPayEntity> defaultCards;

    public ArrayList<BankPayEntity> debitCards;

    public ArrayList<BankPayEntity> creditCards;

    public ArrayList<BindedResourceInfo> bindedResources;

    public PayHabit payHabit;

    /**
     * The three sync and check times start at -1 until assigned.
     */
    public long syncStartTime = -1;

    public long syncEndTime = -1;

    public long lastCheckTime = -1;

    /**
     * Card ids are strings that start as "-1" rather than null.
     */
    public String selectedCardId = "-1";

    public long sequence = 0;

    public boolean pinSet = false;

    public String authFlag = "0"; //0：未授权，1：已授权

    public String defaultCardId = "-1";

    public IdentityInfo identityInfo;

    public String issuerName;

    public String securityKey;

    public String securityCertificate;

    /**
     * Declared volatile, so a session id written on one thread is seen by reads on other threads.
     */
    public volatile String sessionId;

    public boolean enabled = false;

    public boolean authenticated;

    /** Whether the UnionPay verification still holds; the server's 900225 answer clears it. */
    public boolean upVerify;

    public void setUPVerify(boolean upVerify) {
        this.upVerify = upVerify;
    }

    public SecurityObj securityObj;

    public String verifyStatus;

    /** Balance, e-cash, gifts and bought coins in cents, with their display texts; gifts -1 means no record. */
    public long balance;

    public String displayBalance;

    public long ecash;

    public String displayEcash;

    public long gifts = -1L;

    public String displayGifts;

    public long hCoinPurchased;

    public String displayHCoin;

    public String expireTime;

    /** The pay channel; "UnionPay" for the overseas one. */
    public String channel;

    public boolean overseaFlag;

    public ArrayList<BankPayEntity> nonCaCards;

    public ArrayList<BankPayEntity> realBankCards;

    /** The fingerprint ids the server holds, and the nonce and signature of the last check. */
    public String serverFids;

    public String nonce;

    public String sign;

    /** The account's security phone (phoneNumber), as the wallet info query answers it. */
    public String getSecurityPhone() {
        return phoneNumber;
    }

    public void setSecurityPhone(String securityPhone) {
        this.phoneNumber = securityPhone;
    }

    /**
     * The real-name bound cards, filtered by type as getBankCards does.
     */
    public ArrayList<BankPayEntity> getRealBankCards(int cardType) {
        return filterCardsByType(this.realBankCards, cardType);
    }

    /**
     * Drops the five card lists but leaves pendingCards and bindedResources in place; afterwards
     * the filtered getters return null.
     */
    public void clearCards() {
        this.defaultCards = null;
        this.debitCards = null;
        this.creditCards = null;
        this.nonCaCards = null;
        this.realBankCards = null;
    }

    /**
     * Gifts go back to -1 rather than 0, so after a clear the value again means no record.
     */
    public void clearBalance() {
        this.balance = 0L;
        this.ecash = 0L;
        this.gifts = -1L;
        this.hCoinPurchased = 0L;
        this.displayBalance = null;
        this.displayEcash = null;
        this.displayGifts = null;
        this.displayHCoin = null;
    }

    /**
     * Needs both a security object and verifyStatus "1"; a verifyStatus of "1" alone returns false
     * while securityObj is null.
     */
    public boolean isVerified() {
        if (this.securityObj == null) {
            return false;
        }
        return FLAG_YES.equals(verifyStatus);
    }

    public boolean hasSecurityInfo() {
        if (this.securityObj == null || this.securityObj.payPass == null) {
            return false;
        }
        return true;
    }

    /**
     * Reads from securityObj, not the securityCertificate field, and is null while securityObj is
     * null.
     */
    public String getSecurityCertificate() {
        if (this.securityObj == null) {
            return null;
        }
        return this.securityObj.getFgerPriId();
    }

    /**
     * Also reads from securityObj rather than the securityKey field.
     */
    public String getSecurityKey() {
        if (securityObj == null) {
            return null;
        }
        return this.securityObj.getPayPassCurrTime();
    }

    /**
     * The quizzes are dropped without notice when securityObj is null.
     */
    public void setSecurityQuizzes(ArrayList<QuizObj> securityQuizzes) {
        if (this.securityObj == null) {
            return;
        }
        this.securityObj.setQuizs(securityQuizzes);
    }

    /**
     * Returns the first entry whose type is 1, in list order, or null when the list is null or
     * holds none.
     */
    public BindedResourceInfo getFirstBindedResource() {
        ArrayList<BindedResourceInfo> bindedCardList = this.bindedResources;
        if (bindedCardList != null) {
            for (BindedResourceInfo card : bindedCardList) {
                if (card.getType() == 1) {
                    return card;
                }
            }
        }
        return null;
    }

    public BindedResourceInfo getFirstUnbindedResource() {
        ArrayList<BindedResourceInfo> bindedCardList = this.bindedResources;
        if (bindedCardList != null) {
            for (BindedResourceInfo card : bindedCardList) {
                if (card.getType() == 0) {
                    return card;
                }
            }
        }
        return null;
    }

    /**
     * Removes only the first entry of type 0, the one getFirstUnbindedResource returns. It goes
     * through the iterator, because removing from the list inside a for-each loop would throw
     * ConcurrentModificationException.
     */
    public void removeFirstUnbindedResource() {
        ArrayList<BindedResourceInfo> bindedCardList = this.bindedResources;
        if (bindedCardList != null) {
            Iterator<BindedResourceInfo> cardIterator = bindedCardList.iterator();
            while (cardIterator.hasNext()) {
                BindedResourceInfo card = cardIterator.next();
                if (card.getType() == 0) {
                    cardIterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * Stores the caller's list itself, so later changes to it by either side are shared.
     */
    public void setBindedResources(ArrayList<BindedResourceInfo> bindedCardList) {
        this.bindedResources = bindedCardList;
    }

    public ArrayList<BankPayEntity> getDefaultCards() {
        return defaultCards;
    }

    /**
     * Filters debitCards, the same way getCreditCards filters creditCards.
     */
    public ArrayList<BankPayEntity> getBankCards(int cardType) {
        return filterCardsByType(this.debitCards, cardType);
    }

    /**
     * Null or empty input gives null. Type 0 builds a new list of credit cards, and type 1 a new
     * list of debit cards. Any other value returns the source list itself, not a copy. Example:
     * with two cards, one credit and one debit, type 0 gives a one-element list and type 2 gives
     * the original two-element list.
     */
    public final ArrayList<BankPayEntity> filterCardsByType(ArrayList<BankPayEntity> srcCardList, int cardType) {
        ArrayList<BankPayEntity> cardList;
        if (srcCardList != null && srcCardList.size() > 0) {
            if (0 == cardType) {
                cardList = new ArrayList<>();
                for (BankPayEntity card : srcCardList) {
                    if (card.isCreditCard()) {
                        cardList.add(card);
                    }
                }
                return cardList;
            } else if (1 == cardType){
                cardList = new ArrayList<>();
                for (BankPayEntity card : srcCardList) {
                    if (card.isDebitCard()) {
                        cardList.add(card);
                    }
                }
                return cardList;
            }
            return srcCardList;
        }
        return null;
    }

    public ArrayList<BankPayEntity> getCreditCards(int cardType) {
        return filterCardsByType(this.creditCards, cardType);
    }

    public String getDefaultCardId() {
        return defaultCardId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * True only when authFlag is exactly "1"; a null flag counts as not authorized.
     */
    public boolean isAuthorized() {
        if (FLAG_YES.equals(this.authFlag)) {
            return true;
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    /**
     * Null when no pay habit is set.
     */
    public String getPayHabitValue() {
        return this.payHabit != null ? this.payHabit.getPayHabit() : null;
    }

    public void setPayHabit(PayHabit payHabit) {
        this.payHabit = payHabit;
    }

    public void setDefaultCardId(String defaultCardId) {
        this.defaultCardId = defaultCardId;
    }

    public void clearCreditCards() {
        this.creditCards = null;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** "isBankCa" of the security info: "1" when a bank card completed the real-name check. */
    public String bankCaFlag;

    public ArrayList<BankPayEntity> pendingCards;

    public String tradeInfo;

    /** The order count of the last trade query. */
    public long totalOrders;

    public String extraInfo;

    public String payInfo;

    public String lastPayBindId;

    /**
     * True only for bankCaFlag "1"; null or "0" gives false.
     */
    public boolean isBankCardReal() {
        return FLAG_YES.equals(bankCaFlag);
    }

    /**
     * Writes the flag that isVerified reads, though isVerified also needs securityObj to be set.
     */
    public void setRealStatus(boolean isReal) {
        this.verifyStatus = isReal ? FLAG_YES : FLAG_NO;
    }

    public ArrayList<BankPayEntity> getPendingCards() {
        return pendingCards;
    }

    public void setPendingCards(ArrayList<BankPayEntity> pendingCards) {
        this.pendingCards = pendingCards;
    }

    /**
     * An empty list counts as no pending cards, the same as null.
     */
    public boolean hasCardsPending() {
        return pendingCards != null && !pendingCards.isEmpty();
    }

    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getLastPayBindId() {
        return lastPayBindId;
    }
}
