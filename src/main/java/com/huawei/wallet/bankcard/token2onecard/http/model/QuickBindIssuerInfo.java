/*
 * Holds one issuer's quick-bind data on top of what Token2BankInfo already carries, and turns raw
 * string codes into the flags and labels callers branch on. The card attribute becomes a "DE"/"CR"
 * label or a 2/3 code, the supportToken2 code is read by three separate predicates, and the bank
 * name yields an uppercase pinyin key. Setters store values as given with no checks, so each
 * derived answer reflects whatever was last set.
 */
package com.huawei.wallet.bankcard.token2onecard.http.model;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.wallet.bankcard.server.response.model.BankAgreement;
import com.huawei.wallet.business.financialcommon.api.model.Token2BankInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;
import java.util.Locale;

@KeepNotProguard
public class QuickBindIssuerInfo extends Token2BankInfo {
    public static final int AGREEMENT_TYPE_BANK = 1;
    public static final int AGREEMENT_TYPE_UNIONPAY = 0;
    public static final String ONLY_PETAL_SUPPORT = "2";
    public static final String TOKEN2_CHANNEL_10 = "10";
    public static final String TOKEN2_CHANNEL_13 = "13";
    public static final String TOKEN2_CHANNEL_14 = "14";
    public static final String TOKEN_2_NOT_SUPPORT = "0";
    public static final String TOKEN_2_SUPPORT = "1";
    private String bankCode;
    private List<BankAgreement> cardlessAgreementList;
    /**
     * Defaults to true, so isSupportPetal depends only on bankCode until setAllowBindPetal(false)
     * is called.
     */
    private boolean isAllowBindPetal = true;
    private boolean isWearMoveOutCard = false;
    /** Server flag: the bank's cards are picked from the card list instead of being bound here. */
    private boolean isJumpCardList = false;
    private String marketingMsg;
    private List<Promotion> promotionCrList;
    private List<Promotion> promotionDeList;
    /**
     * Read three ways: "0" makes isSupportToken1 true, "1" or null/empty makes isSupportToken2
     * true, and "2" makes isSupportOnlyPetal true. Any other value, such as "3", makes all three
     * false.
     */
    private String supportToken2;
    private String unionChannel;
    private String watchCPLC;

    public String getBankCode() {
        return this.bankCode;
    }

    public String getCardType() {
        // Only a card attribute of exactly "2" gives "DE"; any other value, null included, falls
        // to "CR".
        return TextUtils.equals(getCardAttr(), "2") ? "DE" : "CR";
    }

    public int getCardTypeInt() {
        // Same test as getCardType, as a number: "2" gives 2, everything else gives 3.
        return TextUtils.equals(getCardAttr(), "2") ? 2 : 3;
    }

    public List<BankAgreement> getCardlessAgreementList() {
        return this.cardlessAgreementList;
    }

    public String getMarketingMsg() {
        return this.marketingMsg;
    }

    public String getPingyin() {
        // Converts the bank name with an empty separator, so the per-character syllables run
        // together, then uppercases with Locale.ROOT so the result does not change with the device
        // language (a Turkish locale would otherwise map "i" to a dotted capital).
        return Pinyin.toPinyin(getBankName(), "").toUpperCase(Locale.ROOT);
    }

    public List<Promotion> getPromotionCrList() {
        return this.promotionCrList;
    }

    public List<Promotion> getPromotionDeList() {
        return this.promotionDeList;
    }

    public String getSupportToken2() {
        return this.supportToken2;
    }

    public String getUnionChannel() {
        return this.unionChannel;
    }

    public String getWatchCPLC() {
        return this.watchCPLC;
    }

    public boolean isAllowBindPetal() {
        return this.isAllowBindPetal;
    }

    public boolean isSupportOnlyPetal() {
        return TextUtils.equals(ONLY_PETAL_SUPPORT, this.supportToken2);
    }

    public boolean isSupportPetal() {
        // Needs both a non-empty bankCode and the allow flag and ignores supportToken2, so
        // isSupportOnlyPetal can be true while this is false when bankCode is empty.
        return !TextUtils.isEmpty(this.bankCode) && this.isAllowBindPetal;
    }

    public boolean isSupportToken1() {
        return TextUtils.equals(TOKEN_2_NOT_SUPPORT, this.supportToken2);
    }

    public boolean isSupportToken2() {
        // An absent code counts as support here, so the predicates are not complements: null gives
        // true here and false from isSupportToken1.
        if (TextUtils.isEmpty(this.supportToken2)) {
            return true;
        }
        return TextUtils.equals(TOKEN_2_SUPPORT, this.supportToken2);
    }

    public boolean isUnionChannel13() {
        return TextUtils.equals(this.unionChannel, "13");
    }

    public boolean isWearMoveOutCard() {
        return this.isWearMoveOutCard;
    }

    public boolean isJumpCardList() {
        return this.isJumpCardList;
    }

    public void setJumpCardList(boolean jumpCardList) {
        this.isJumpCardList = jumpCardList;
    }

    public void setAllowBindPetal(boolean allowBindPetal) {
        this.isAllowBindPetal = allowBindPetal;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardlessAgreementList(List<BankAgreement> cardlessAgreementList) {
        this.cardlessAgreementList = cardlessAgreementList;
    }

    public void setMarketingMsg(String marketingMsg) {
        this.marketingMsg = marketingMsg;
    }

    public void setPromotionCrList(List<Promotion> promotionCrList) {
        this.promotionCrList = promotionCrList;
    }

    public void setPromotionDeList(List<Promotion> promotionDeList) {
        this.promotionDeList = promotionDeList;
    }

    public void setSupportToken2(String supportToken2) {
        this.supportToken2 = supportToken2;
    }

    public void setUnionChannel(String unionChannel) {
        this.unionChannel = unionChannel;
    }

    public void setWatchCPLC(String watchCPLC) {
        this.watchCPLC = watchCPLC;
    }

    public void setWearMoveOutCard(boolean wearMoveOutCard) {
        this.isWearMoveOutCard = wearMoveOutCard;
    }
}
