/*
 * Collects the inputs of a non-pay card roll request on top of BlockExpRequest: card and issuer
 * identifiers, ciphered card data, risk and root info, device details, and the roll id, mode and
 * token. Every accessor reads or writes its public field directly with no validation. Fields a
 * caller never sets keep their defaults: empty strings for five text fields, "ACCEPTED" for
 * tncStatus, true for imFlag, and null, false or 0 for the rest.
 */
package com.huawei.wallet.nonpay.request;

import com.huawei.nfc.carrera.server.card.model.NonPayCipheredCardInfo;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.wallet.bankcard.blockexp.BlockExpRequest;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;

public class NonPayCardRollRequest extends BlockExpRequest {
    /**
     * Two-character string flags, "01" for yes and "00" for no, rather than booleans.
     */
    public static final String FLAG_YES = "01";
    public static final String FLAG_NO = "00";
    /**
     * Values for scene; because an int field starts at 0, a request whose scene is never set reads
     * as SCENE_NORMAL.
     */
    public static final int SCENE_NORMAL = 0;
    public static final int SCENE_SPECIAL = 1;
    public String cardRefId;
    public String cardType;
    public String issuerId;
    /**
     * These five fields start as empty strings, so their getters return "" rather than null until
     * a setter stores something else, which may be null.
     */
    public String accountInfo = "";
    public String terminal = "";
    public String romVersion = "";
    public String issuerLogo = "";
    public String productId = "";
    public String cardCategory;
    public NonPayCipheredCardInfo cipheredCardInfo;
    /**
     * Defaults to "ACCEPTED"; setTncStatus replaces it outright, so any other state has to be set
     * explicitly.
     */
    public String tncStatus = "ACCEPTED";
    public RiskInfo riskInfo;
    public String deviceModel;
    public RootInfo rootInfo;
    public String phoneNo;
    public String extendInfo;
    /**
     * imFlag defaults to true while queryCombination below defaults to false, so only imFlag needs
     * an explicit setImFlag(false) to turn it off.
     */
    public boolean imFlag = true;
    public boolean queryCombination;
    public int scene;

    /**
     * Stores the given risk info; the no-argument constructor leaves riskInfo null until
     * setRiskInfo is called.
     */
    public NonPayCardRollRequest(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public NonPayCardRollRequest() {
    }

    public String getExtendInfo() {
        return this.extendInfo;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public NonPayCipheredCardInfo getCipheredCardInfo() {
        return this.cipheredCardInfo;
    }

    public int getScene() {
        return this.scene;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAccountInfo() {
        return this.accountInfo;
    }

    public String getCardCategory() {
        return this.cardCategory;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getIssuerLogo() {
        return this.issuerLogo;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public String getProductId() {
        return this.productId;
    }

    public RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public RootInfo getRootInfo() {
        return this.rootInfo;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public String getTncStatus() {
        return this.tncStatus;
    }

    public void setCipheredCardInfo(NonPayCipheredCardInfo nonPayCipheredCardInfo) {
        this.cipheredCardInfo = nonPayCipheredCardInfo;
    }

    /**
     * Accepts any int; nothing here limits scene to SCENE_NORMAL or SCENE_SPECIAL.
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * Returns the field as it stands, which is true unless setImFlag(false) was called.
     */
    public boolean isImFlag() {
        return this.imFlag;
    }

    public boolean isQueryCombination() {
        return this.queryCombination;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setImFlag(boolean imFlag) {
        this.imFlag = imFlag;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerLogo(String issuerLogo) {
        this.issuerLogo = issuerLogo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQueryCombination(boolean queryCombination) {
        this.queryCombination = queryCombination;
    }

    public void setRiskInfo(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setRootInfo(RootInfo rootInfo) {
        this.rootInfo = rootInfo;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTncStatus(String tncStatus) {
        this.tncStatus = tncStatus;
    }

    /**
     * The roll fields keep Java defaults: rollMode is 0 and the three strings are null until set.
     */
    public String rollId;
    public int rollMode;
    public String rollRefId;
    public String requestToken;

    public String getRollId() {
        return this.rollId;
    }

    public void setRollId(String rollId) {
        this.rollId = rollId;
    }

    public int getRollMode() {
        return this.rollMode;
    }

    public void setRollMode(int rollMode) {
        this.rollMode = rollMode;
    }

    public String getRollRefId() {
        return this.rollRefId;
    }

    public void setRollRefId(String rollRefId) {
        this.rollRefId = rollRefId;
    }

    public String getRequestToken() {
        return this.requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }
}
