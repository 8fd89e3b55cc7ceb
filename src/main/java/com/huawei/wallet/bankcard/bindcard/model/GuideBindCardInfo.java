/*
 * Serializable holder for the state of one bind-card flow, filled by setters as the flow proceeds
 * and read by the processors. The card constructor resolves the stored combination record by
 * wallet card id, then reference id, then AID, stopping at the first hit. It derives backup bind
 * data either straight from the card or from its bind extra list. Several getters return a new
 * empty object for a null field so callers can chain calls. Some accessors are aliases over one
 * field: cardIndex doubles as the entrance, selectedIssuerInfo as bank and Petal support info.
 */
package com.huawei.wallet.bankcard.bindcard.model;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.server.response.model.BankAgreement;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindExtraCardInfo;
import com.huawei.wallet.combination.QuickBindInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideBindCardInfo implements Serializable {
    public BackupBindCardInfo backupBindCardInfo;
    /**
     * Step of the bind flow as set by callers; no range is checked here.
     */
    public int bindStep;

    public List<BankAgreement> bankAgreements;

    public ArrayList<QuickBindIssuerInfo> quickBindIssuerList;
    public DBCombinationBankCardInfo dbBankCardInfo;
    public boolean agreementAccepted;
    public UniCardInfo uniCardInfo;
    public QuickBindInfo quickBindInfo;
    public QuickBindIssuerInfo selectedIssuerInfo;
    public QuickBindIssuerInfo quickBindIssuerInfo;
    public InputCardNumVariable inputCardNumVariable;
    public String verifyCode;
    public IdentifyCardResult identifyResult;
    public String cardNumber;
    public String cardBrand;
    public int cardStatus;
    public boolean quickBindEnabled;
    public int cardIndex;
    public String cardIssuerId;
    public String cardAlias;
    public boolean autoBind;
    public boolean manualBind;
    public String bankName;
    public String issuerName;
    /**
     * A null card leaves every field at its default, including uniCardInfo, which getUniCardInfo
     * then replaces with an empty card on each read.
     */
    public GuideBindCardInfo(UniCardInfo uniCardInfo) {
        if (uniCardInfo != null) {
            this.uniCardInfo = uniCardInfo;
            if (!TextUtils.isEmpty(uniCardInfo.getWalletCardId())) {
                // First lookup is by wallet card id; each later lookup runs only when the earlier
                // ones found nothing and its own key is non-empty.
                dbBankCardInfo = DBCombinationBankCardManager.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                    .queryCombinationByCardNo(uniCardInfo.getWalletCardId());
            }
            if ((dbBankCardInfo == null) && !TextUtils.isEmpty(uniCardInfo.getReferenceId())) {
                dbBankCardInfo = DBCombinationBankCardManager.getInstance(BaseCommonContext.getContext().getApplicationContext())
                    .queryCombinationByProduct(uniCardInfo.getReferenceId());
            }
            // For example, a card with an empty wallet id and reference id but a set AID is
            // resolved only here, by the wallet id query with the AID as its key.
            if ((dbBankCardInfo == null) && !TextUtils.isEmpty(uniCardInfo.getAid())) {
                dbBankCardInfo = DBCombinationBankCardManager.getInstance(BaseCommonContext.getContext().getApplicationContext())
                    .queryCombinationByWalletId(uniCardInfo.getAid());
            }
            // A non-empty hwMPanId takes the direct conversion and skips the bind extra list, even
            // if that list would have entries.
            if (!TextUtils.isEmpty(uniCardInfo.getHwMPanId())) {
                backupBindCardInfo = CardpackageCommonUtils.changeUniCardInfoToBackup(uniCardInfo);
            } else {
                List<BindExtraCardInfo> bindList = ConvergenceUtil.getBindExtraCardInfos(uniCardInfo.getWalletCardId());
                // A null or empty list, or one holding neither bind type, leaves
                // backupBindCardInfo null; getBackupBindCardInfo then returns a fresh empty
                // object.
                if (!ListUtils.isEmpty(bindList)) {
                    // Bind type "2" takes precedence over bind type "1"
                    BindExtraCardInfo bindExtraCardInfo = bindList.stream()
                        .filter(item -> isBindTypeTwo(item))
                        .findFirst()
                        .orElse(null);
                    // Example: entries with types "1", "3", "2" pick the "2" entry; entries "1",
                    // "1" pick the first of them; "3" alone picks nothing.
                    if (bindExtraCardInfo == null) {
                        bindExtraCardInfo = bindList.stream()
                            .filter(item -> isBindTypeOne(item))
                            .findFirst()
                            .orElse(null);
                    }
                    if (bindExtraCardInfo != null) {
                        backupBindCardInfo = CardpackageCommonUtils.changeBindExtraToBackup(bindExtraCardInfo);
                    }
                }
            }
        }
    }

    /**
     * Runs the full lookup of the card constructor first, then stores the index.
     */
    public GuideBindCardInfo(UniCardInfo uniCardInfo, int cardIndex) {
        this(uniCardInfo);
        this.cardIndex = cardIndex;
    }

    public static boolean isBindTypeTwo(BindExtraCardInfo bindExtraCardInfo) {
        // TextUtils.equals returns false for a null bind type, so such entries match neither
        // filter.
        return TextUtils.equals(bindExtraCardInfo.getBindType(), "2");
    }

    public static boolean isBindTypeOne(BindExtraCardInfo bindExtraCardInfo) {
        return TextUtils.equals(bindExtraCardInfo.getBindType(), "1");
    }

    public boolean getAgreementAccepted() {
        return agreementAccepted;
    }

    public boolean getQuickBindEnabled() {
        return quickBindEnabled;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setBackupBindCardInfo(BackupBindCardInfo backupBindCardInfo) {
        this.backupBindCardInfo = backupBindCardInfo;
    }

    public void setBindStep(int bindStep) {
        this.bindStep = bindStep;
    }

    public void setBankAgreements(List<BankAgreement> bankAgreements) {
        this.bankAgreements = bankAgreements;
    }

    public void setDbBankCardInfo(DBCombinationBankCardInfo dbBankCardInfo) {
        this.dbBankCardInfo = dbBankCardInfo;
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setCardIssuerId(String cardIssuerId) {
        this.cardIssuerId = cardIssuerId;
    }

    public void setAutoBind(boolean autoBind) {
        this.autoBind = autoBind;
    }

    public void setManualBind(boolean manualBind) {
        this.manualBind = manualBind;
    }

    public void setAgreementAccepted(boolean agreementAccepted) {
        this.agreementAccepted = agreementAccepted;
    }

    /**
     * Length counts characters, so "1234 5678 901", 13 with spaces, is kept, while a 12-character
     * "123456789012" becomes empty.
     */
    public void setCardNumber(String cardNum) {
        // Numbers shorter than 13 digits are treated as invalid
        if (TextUtils.isEmpty(cardNum) || (cardNum.length() < 13)) {
            // Empty string, not null: after any call, getCardNumber and getFullCardNo return ""
            // for rejected input, while before any call they return null.
            cardNumber = "";
        } else {
            cardNumber = cardNum;
        }
    }

    public void setIdentifyResult(IdentifyCardResult identifyCardResult) {
        this.identifyResult = identifyCardResult;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setQuickBindEnabled(boolean quickBindEnabled) {
        this.quickBindEnabled = quickBindEnabled;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setQuickBindInfo(QuickBindInfo quickBindInfo) {
        this.quickBindInfo = quickBindInfo;
    }

    public void setQuickBindIssuerInfo(QuickBindIssuerInfo quickBindIssuerInfo) {
        this.quickBindIssuerInfo = quickBindIssuerInfo;
    }

    public void setQuickBindIssuerList(ArrayList<QuickBindIssuerInfo> quickBindIssuerList) {
        this.quickBindIssuerList = quickBindIssuerList;
    }

    public void setSelectedIssuerInfo(QuickBindIssuerInfo selectedIssuerInfo) {
        this.selectedIssuerInfo = selectedIssuerInfo;
    }

    public void setUniCardInfo(UniCardInfo uniCardInfo) {
        this.uniCardInfo = uniCardInfo;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setInputCardNumVariable(InputCardNumVariable inputCardNumVariable) {
        this.inputCardNumVariable = inputCardNumVariable;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public BackupBindCardInfo getBackupBindCardInfo() {
        // The empty object is not stored in the field, so changes made to it are lost;
        // setBackupBindCardInfo is the way to keep backup data.
        return (backupBindCardInfo == null) ? new BackupBindCardInfo() : backupBindCardInfo;
    }

    public int getBindStep() {
        return bindStep;
    }

    public List<BankAgreement> getBankAgreements() {
        return bankAgreements;
    }

    public DBCombinationBankCardInfo getDbBankCardInfo() {
        // Same pattern: a new empty record on each read while the field is null.
        return (dbBankCardInfo == null) ? new DBCombinationBankCardInfo() : dbBankCardInfo;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public String getCardIssuerId() {
        return cardIssuerId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public IdentifyCardResult getIdentifyResult() {
        return identifyResult;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public QuickBindInfo getQuickBindInfo() {
        // A new empty QuickBindInfo on each read while unset, again not stored.
        return (quickBindInfo == null) ? new QuickBindInfo() : quickBindInfo;
    }

    public QuickBindIssuerInfo getQuickBindIssuerInfo() {
        return quickBindIssuerInfo;
    }

    public ArrayList<QuickBindIssuerInfo> getQuickBindIssuerList() {
        return quickBindIssuerList;
    }

    public QuickBindIssuerInfo getSelectedIssuerInfo() {
        return selectedIssuerInfo;
    }

    public UniCardInfo getUniCardInfo() {
        // The card getters further down rely on this never returning null.
        return (uniCardInfo == null) ? new UniCardInfo() : uniCardInfo;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    public InputCardNumVariable getInputCardNumVariable() {
        return inputCardNumVariable;
    }

    public boolean getAutoBind() {
        return autoBind;
    }

    public boolean getManualBind() {
        return manualBind;
    }

    /**
     * Entry and mode flags set by callers; among these booleans only showGuide starts true.
     */
    public boolean fromGuide;
    public boolean fromPetalGuide;
    public boolean fromSwitchEntrance;
    public boolean showGuide = true;
    public boolean activateCard;
    public String sourcePassword;
    /**
     * -1 stays until setSourcePassType is called.
     */
    public int sourcePassType = -1;

    public void setCardNum(String cardNum) {
        // Alias that applies the same 13-character rule as setCardNumber.
        setCardNumber(cardNum);
    }

    public void setInputVariable(InputCardNumVariable variable) {
        setInputCardNumVariable(variable);
    }

    /** The second constructor argument is the entrance type, kept in cardIndex. */
    public void setEntranceType(int entranceType) {
        this.cardIndex = entranceType;
    }

    /**
     * Reads the same field as getCardIndex, so setCardIndex and setEntranceType overwrite each
     * other.
     */
    public int getEntrance() {
        return cardIndex;
    }

    public void setFromGuide(boolean fromGuide) {
        this.fromGuide = fromGuide;
    }

    public void setFromPetalGuide(boolean fromPetalGuide) {
        this.fromPetalGuide = fromPetalGuide;
    }

    public void setFromSwitchEntrance(boolean fromSwitchEntrance) {
        this.fromSwitchEntrance = fromSwitchEntrance;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public void setActivateCard(boolean activateCard) {
        this.activateCard = activateCard;
    }

    public void setSourcePassword(String sourcePassword) {
        this.sourcePassword = sourcePassword;
    }

    public void setSourcePassType(int sourcePassType) {
        this.sourcePassType = sourcePassType;
    }

    /** The selected issuer carries the bank's name, code and Petal support. */
    public QuickBindIssuerInfo getBankInfo() {
        return selectedIssuerInfo;
    }

    public QuickBindIssuerInfo getPetalSupportInfo() {
        // Returns the same object as getBankInfo and is null when no issuer was selected.
        return selectedIssuerInfo;
    }

    public String getBankInsId() {
        // Null when no issuer is selected, otherwise that issuer's own value.
        return selectedIssuerInfo == null ? null : selectedIssuerInfo.getBankInsId();
    }

    public String getIssuerId() {
        // Reads cardIssuerId as set by setCardIssuerId, not the issuer held in selectedIssuerInfo.
        return cardIssuerId;
    }

    public String unionToken;
    public String authInfo;
    public int cardAttr;

    /** The source card of a backup or migrate bind. */
    public BackupBindCardInfo getCardInfo() {
        // Goes through getBackupBindCardInfo, so it never returns null and the device id and mask
        // getters below return an empty object's values when no backup data exists.
        return getBackupBindCardInfo();
    }

    public int getCardType() {
        // Reads through getUniCardInfo, so a null card yields an empty card's values instead of a
        // NullPointerException; the same holds for the two getters after it.
        return getUniCardInfo().getCardType();
    }

    public String getCardId() {
        return getUniCardInfo().getWalletCardId();
    }

    public String getReferenceId() {
        return getUniCardInfo().getReferenceId();
    }

    public String getSourceDeviceId() {
        return getCardInfo().getDeviceId();
    }

    public String getTargetDeviceId() {
        return getCardInfo().getNewDeviceId();
    }

    public String getFullCardNo() {
        // Full number as kept by the 13-character rule, unlike getMaskCardNo, which reads the
        // backup data.
        return cardNumber;
    }

    public String getMaskCardNo() {
        return getCardInfo().getCardNumber();
    }

    public String getSourceType() {
        // Null when no input variable was set.
        return inputCardNumVariable == null ? null : inputCardNumVariable.getSourceType();
    }

    public InputCardNumVariable getBindCardParams() {
        // Same object as getInputCardNumVariable.
        return inputCardNumVariable;
    }

    public String getUnionToken() {
        return unionToken;
    }

    public void setUnionToken(String unionToken) {
        this.unionToken = unionToken;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public int getCardAttr() {
        return cardAttr;
    }

    public void setCardAttr(int cardAttr) {
        this.cardAttr = cardAttr;
    }

    /** Result of the UnionPay authorization step; its token goes on to the bind. */
    public AuthResult authResult;

    /** QR pay state of the card after the Petal guide pay step; status "10" is opened. */
    public QrPayInfo qrPayInfo;

    /**
     * Null until assigned; with no setter here, the public field is set directly.
     */
    public AuthResult getAuthResult() {
        return authResult;
    }

    public QrPayInfo getQrPayInfo() {
        return qrPayInfo;
    }

    /** Authorization result of the bind flow. */
    public static class AuthResult implements Serializable {
        /**
         * Public with no setter, so writers assign the field directly.
         */
        public String token;

        public String getToken() {
            return token;
        }
    }

    /** QR pay state of the bound card. */
    public static class QrPayInfo implements Serializable {
        public String status;

        public String getStatus() {
            return status;
        }
    }
}
