/*
 * Request body for starting a transfer. EUOBTransferServer.tppTransfer passes it to
 * HttpRestClientRequest under service id tpp.request.transfer. It carries the amount and currency,
 * the debtor and creditor as Account objects with their names, ids for the payment and its
 * authorisation, and nested identifier and metadata beans. The caller fills all of these through
 * setters, which store each value as given without any checks.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.Account;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.Identifier;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.PaymentMetadata;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TppTransferRequest extends CardServerBaseRequest {
    /**
     * The amount is kept as text, so no rounding or numeric parsing happens here, and its format
     * is whatever the caller sets.
     */
    private String amount;

    private String authRequestId;

    private String clientPass;

    private String clientPassType;

    /**
     * Account objects are stored by reference, so changing one after setting it also changes what
     * this request carries.
     */
    private Account creditorAccount;

    private String creditorName;

    private String currencyCode;

    private Account debtorAccount;

    private String debtorName;

    private String deviceId;

    private String endToEndId;

    /**
     * Gson writes and reads this field under the key Identifier with a capital I, while every
     * other field here keeps its Java name. Renaming the field leaves the key unchanged, but
     * editing the annotation changes it.
     */
    @SerializedName("Identifier")
    private Identifier identifier;

    private String informationUnstructured;

    /**
     * Nested bean that Gson serializes as its own JSON object inside this request.
     */
    private PaymentMetadata paymentMetadata;

    private String paymentType;

    private String psuId;

    private String tppBankId;

    private String tppId;

    private String userIp;

    public String getAmount() {
        return amount;
    }

    public String getAuthRequestId() {
        return authRequestId;
    }

    public String getClientPass() {
        return clientPass;
    }

    public String getClientPassType() {
        return clientPassType;
    }

    public Account getCreditorAccount() {
        return creditorAccount;
    }

    public String getCreditorName() {
        return creditorName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Account getDebtorAccount() {
        return debtorAccount;
    }

    public String getDebtorName() {
        return debtorName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEndToEndId() {
        return endToEndId;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public String getInformationUnstructured() {
        return informationUnstructured;
    }

    public PaymentMetadata getPaymentMetadata() {
        return paymentMetadata;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPsuId() {
        return psuId;
    }

    public String getTppBankId() {
        return tppBankId;
    }

    public String getTppId() {
        return tppId;
    }

    public String getUserIp() {
        return userIp;
    }

    /**
     * No setter in this class checks its input, and passing null clears the field.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAuthRequestId(String authRequestId) {
        this.authRequestId = authRequestId;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setCreditorAccount(Account creditorAccount) {
        this.creditorAccount = creditorAccount;
    }

    public void setCreditorName(String creditorName) {
        this.creditorName = creditorName;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDebtorAccount(Account debtorAccount) {
        this.debtorAccount = debtorAccount;
    }

    public void setDebtorName(String debtorName) {
        this.debtorName = debtorName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndToEndId(String endToEndId) {
        this.endToEndId = endToEndId;
    }

    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    public void setInformationUnstructured(String informationUnstructured) {
        this.informationUnstructured = informationUnstructured;
    }

    public void setPaymentMetadata(PaymentMetadata paymentMetadata) {
        this.paymentMetadata = paymentMetadata;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPsuId(String psuId) {
        this.psuId = psuId;
    }

    public void setTppBankId(String tppBankId) {
        this.tppBankId = tppBankId;
    }

    public void setTppId(String tppId) {
        this.tppId = tppId;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }
}
