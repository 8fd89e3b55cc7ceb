/*
 * Holds text and flags for each asset kind on the assets page: insurance, balance, bonus points,
 * coin, a loan entry, bank selection, a card entry and an operations slot. Every field is private
 * and is written only by its own setter and read only by its own getter. There is no validation
 * and no derived value, so the object just carries what one party fills in to whoever reads it.
 * Strings stay null and flags stay false until their setters run.
 */
package com.huawei.wallet.usercenter.main.mine.assets.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MineSaveLocalAsstesData {
    /**
     * Insurance group: corner mark, jump target, name line, a title for the not-enabled state and
     * the normal title; its boolean result flag is declared further down, next to the
     * bank-selection fields.
     */
    private String insuranceCornerMark;
    private String insuranceJumpUrl;
    private String insuranceNameSubTitle;
    private String insuranceNotEnabledTitle;
    private String insuranceTitle;

    //worth
    private String balanceCornerMark;
    /**
     * Balance has no jump URL and no not-enabled title; whether it is supported is the separate
     * balanceIsSupport flag declared further down.
     */
    private String balanceSubTitle;
    private String balanceTitle;
    //bonuspoint
    private String bonusPointCornerMark;
    /**
     * Insurance and bonus points are the only groups with a field named JumpUrl, and bonus points
     * alone also has a register name.
     */
    private String bonusPointJumpUrl;
    private String bonusPointRegisterName;
    private String bonusPointSubTitle;
    private String bonusPointTitle;
    //huawei coin
    private String coinCornerMark;
    /**
     * Coin keeps only a title, subtitle and corner mark, with no flag and no alternate title.
     */
    private String coinSubTitle;
    private String coinTitle;
    /**
     * The loan group matches insurance in shape: a normal title plus a not-enabled title, with its
     * result flag declared among the later fields.
     */
    private String myPetalLoanCornerMark;
    private String myPetalLoanSubTitle;
    private String myPetalLoanTitle;
    private String myPetalLoanNotEnabledTitle;

    /**
     * Setters store the argument exactly as given, null or empty included; nothing is trimmed,
     * checked or copied.
     */
    public void setInsuranceCornerMark(String insuranceCornerMark) {
        this.insuranceCornerMark = insuranceCornerMark;
    }

    public void setInsuranceJumpUrl(String insuranceJumpUrl) {
        this.insuranceJumpUrl = insuranceJumpUrl;
    }

    public void setInsuranceNameSubTitle(String insuranceNameSubTitle) {
        this.insuranceNameSubTitle = insuranceNameSubTitle;
    }

    public void setInsuranceNotEnabledTitle(String insuranceNotEnabledTitle) {
        this.insuranceNotEnabledTitle = insuranceNotEnabledTitle;
    }

    public void setInsuranceTitle(String insuranceTitle) {
        this.insuranceTitle = insuranceTitle;
    }

    public void setBalanceCornerMark(String balanceCornerMark) {
        this.balanceCornerMark = balanceCornerMark;
    }

    public void setBalanceSubTitle(String balanceSubTitle) {
        this.balanceSubTitle = balanceSubTitle;
    }

    public void setBalanceTitle(String balanceTitle) {
        this.balanceTitle = balanceTitle;
    }

    public void setBonusPointCornerMark(String bonusPointCornerMark) {
        this.bonusPointCornerMark = bonusPointCornerMark;
    }

    public void setBonusPointJumpUrl(String bonusPointJumpUrl) {
        this.bonusPointJumpUrl = bonusPointJumpUrl;
    }

    public void setBonusPointRegisterName(String bonusPointRegisterName) {
        this.bonusPointRegisterName = bonusPointRegisterName;
    }

    public void setBonusPointSubTitle(String bonusPointSubTitle) {
        this.bonusPointSubTitle = bonusPointSubTitle;
    }

    public void setBonusPointTitle(String bonusPointTitle) {
        this.bonusPointTitle = bonusPointTitle;
    }

    public void setCoinCornerMark(String coinCornerMark) {
        this.coinCornerMark = coinCornerMark;
    }

    public void setCoinSubTitle(String coinSubTitle) {
        this.coinSubTitle = coinSubTitle;
    }

    public void setCoinTitle(String coinTitle) {
        this.coinTitle = coinTitle;
    }

    public void setMyPetalLoanCornerMark(String myPetalLoanCornerMark) {
        this.myPetalLoanCornerMark = myPetalLoanCornerMark;
    }

    public void setMyPetalLoanSubTitle(String myPetalLoanSubTitle) {
        this.myPetalLoanSubTitle = myPetalLoanSubTitle;
    }

    public void setMyPetalLoanTitle(String myPetalLoanTitle) {
        this.myPetalLoanTitle = myPetalLoanTitle;
    }

    public void setMyPetalLoanNotEnabledTitle(String myPetalLoanNotEnabledTitle) {
        this.myPetalLoanNotEnabledTitle = myPetalLoanNotEnabledTitle;
    }

    /**
     * Getters return the stored value directly, so a field that was never set reads as null.
     */
    public String getBalanceTitle() {
        return balanceTitle;
    }

    public String getBalanceSubTitle() {
        return balanceSubTitle;
    }

    public String getBalanceCornerMark() {
        return balanceCornerMark;
    }

    public String getBonusPointTitle() {
        return bonusPointTitle;
    }

    public String getBonusPointSubTitle() {
        return bonusPointSubTitle;
    }

    public String getBonusPointCornerMark() {
        return bonusPointCornerMark;
    }

    public String getBonusPointJumpUrl() {
        return bonusPointJumpUrl;
    }

    public String getBonusPointRegisterName() {
        return bonusPointRegisterName;
    }

    public String getCoinTitle() {
        return coinTitle;
    }

    public String getCoinSubTitle() {
        return coinSubTitle;
    }

    public String getCoinCornerMark() {
        return coinCornerMark;
    }

    public String getInsuranceTitle() {
        return insuranceTitle;
    }

    /**
     * The class does not link this title to getInsuranceTitle or to the insurance result flag;
     * choosing between the two is left to the reader.
     */
    public String getInsuranceNotEnabledTitle() {
        return insuranceNotEnabledTitle;
    }

    public String getInsuranceNameSubTitle() {
        return insuranceNameSubTitle;
    }

    public String getInsuranceJumpUrl() {
        return insuranceJumpUrl;
    }

    public String getInsuranceCornerMark() {
        return insuranceCornerMark;
    }

    public String getMyPetalLoanTitle() {
        return myPetalLoanTitle;
    }

    public String getMyPetalLoanSubTitle() {
        return myPetalLoanSubTitle;
    }

    public String getMyPetalLoanCornerMark() {
        return myPetalLoanCornerMark;
    }

    public String getMyPetalLoanNotEnabledTitle() {
        return myPetalLoanNotEnabledTitle;
    }

    /**
     * Bank selection follows the same pattern as insurance and the loan: title, subtitle, corner
     * mark, not-enabled title and a boolean result flag.
     */
    private String bankSelectionTitle;
    private String bankSelectionSubTitle;
    private String bankSelectionCornerMark;
    private String bankSelectionNotEnabledTitle;
    private boolean bankSelectionResultFlag;
    /**
     * Belongs to the insurance group above despite sitting here; like every boolean field in this
     * class it has no initializer and starts false.
     */
    private boolean insuranceResultFlag;

    /**
     * The card group has two things the other groups lack: an enable flag kept separate from its
     * result flag, and a bank id string.
     */
    private String huaweiCardTitle;
    private String huaweiCardSubTitle;
    private String huaweiCardCornerMark;
    private String huaweiCardNotEnabledTitle;
    private boolean huaweiCardResultFlag;
    /**
     * Independent of huaweiCardResultFlag; setting one never changes the other.
     */
    private boolean huaweiCardIsEnable;
    private String huaweiCardBankId;

    /**
     * Operations slot: a link, a title and an icon, with no corner mark and no flags.
     */
    private String operationsUrl;
    private String operationsTitle;
    private String operationsIcon;

    /**
     * The balance support flag and the loan result flag sit apart from their groups; both default
     * to false.
     */
    private boolean balanceIsSupport;
    private boolean myPetalLoanResultFlag;

    public void setBankSelectionTitle(String bankSelectionTitle) {
        this.bankSelectionTitle = bankSelectionTitle;
    }

    public void setBankSelectionSubTitle(String bankSelectionSubTitle) {
        this.bankSelectionSubTitle = bankSelectionSubTitle;
    }

    public void setBankSelectionCornerMark(String bankSelectionCornerMark) {
        this.bankSelectionCornerMark = bankSelectionCornerMark;
    }

    public void setBankSelectionNotEnabledTitle(String bankSelectionNotEnabledTitle) {
        this.bankSelectionNotEnabledTitle = bankSelectionNotEnabledTitle;
    }

    public void setBankSelectionResultFlag(boolean bankSelectionResultFlag) {
        this.bankSelectionResultFlag = bankSelectionResultFlag;
    }

    public void setHuaweiCardTitle(String huaweiCardTitle) {
        this.huaweiCardTitle = huaweiCardTitle;
    }

    public void setHuaweiCardSubTitle(String huaweiCardSubTitle) {
        this.huaweiCardSubTitle = huaweiCardSubTitle;
    }

    public void setHuaweiCardCornerMark(String huaweiCardCornerMark) {
        this.huaweiCardCornerMark = huaweiCardCornerMark;
    }

    public void setHuaweiCardNotEnabledTitle(String huaweiCardNotEnabledTitle) {
        this.huaweiCardNotEnabledTitle = huaweiCardNotEnabledTitle;
    }

    public void setHuaweiCardResultFlag(boolean huaweiCardResultFlag) {
        this.huaweiCardResultFlag = huaweiCardResultFlag;
    }

    public void setOperationsUrl(String operationsUrl) {
        this.operationsUrl = operationsUrl;
    }

    public void setOperationsTitle(String operationsTitle) {
        this.operationsTitle = operationsTitle;
    }

    public void setOperationsIcon(String operationsIcon) {
        this.operationsIcon = operationsIcon;
    }

    /**
     * Written under this name and read back through getBalanceIsSupport, not through an
     * is-prefixed getter.
     */
    public void setBalanceIsSupport(boolean balanceIsSupport) {
        this.balanceIsSupport = balanceIsSupport;
    }

    public void setHuaweiCardIsEnable(boolean huaweiCardIsEnable) {
        this.huaweiCardIsEnable = huaweiCardIsEnable;
    }

    public void setHuaweiCardBankId(String huaweiCardBankId) {
        this.huaweiCardBankId = huaweiCardBankId;
    }

    public void setMyPetalLoanResultFlag(boolean myPetalLoanResultFlag) {
        this.myPetalLoanResultFlag = myPetalLoanResultFlag;
    }

    public void setInsuranceResultFlag(boolean insuranceResultFlag) {
        this.insuranceResultFlag = insuranceResultFlag;
    }

    public String getBankSelectionTitle() {
        return bankSelectionTitle;
    }

    public String getBankSelectionSubTitle() {
        return bankSelectionSubTitle;
    }

    public String getBankSelectionCornerMark() {
        return bankSelectionCornerMark;
    }

    public String getBankSelectionNotEnabledTitle() {
        return bankSelectionNotEnabledTitle;
    }

    /**
     * The result-flag getters use the is prefix, while balanceIsSupport and huaweiCardIsEnable are
     * read through get-prefixed methods, so both forms exist in this class.
     */
    public boolean isBankSelectionResultFlag() {
        return bankSelectionResultFlag;
    }

    public boolean isInsuranceResultFlag() {
        return insuranceResultFlag;
    }

    public String getHuaweiCardTitle() {
        return huaweiCardTitle;
    }

    public String getHuaweiCardSubTitle() {
        return huaweiCardSubTitle;
    }

    public String getHuaweiCardCornerMark() {
        return huaweiCardCornerMark;
    }

    public String getHuaweiCardNotEnabledTitle() {
        return huaweiCardNotEnabledTitle;
    }

    public boolean isHuaweiCardResultFlag() {
        return huaweiCardResultFlag;
    }

    public boolean isMyPetalLoanResultFlag() {
        return myPetalLoanResultFlag;
    }

    public String getOperationsUrl() {
        return operationsUrl;
    }

    public String getOperationsTitle() {
        return operationsTitle;
    }

    public String getOperationsIcon() {
        return operationsIcon;
    }

    /**
     * Returns false until setBalanceIsSupport(true) has been called.
     */
    public boolean getBalanceIsSupport() {
        return balanceIsSupport;
    }

    /**
     * Reads only the enable flag; the card's result flag has its own getter,
     * isHuaweiCardResultFlag.
     */
    public boolean getHuaweiCardIsEnable() {
        return huaweiCardIsEnable;
    }

    /**
     * Returns the bank id string as it was set, or null if it was never set.
     */
    public String getHuaweiCardBankId() {
        return huaweiCardBankId;
    }
}
