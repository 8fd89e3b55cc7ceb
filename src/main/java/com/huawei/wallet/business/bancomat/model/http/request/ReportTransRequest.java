/*
 * Builds a transaction report from a stored transaction item. It copies the card id, transaction
 * id, status, amounts, currency and merchant name. It adds the wallet id from BancomatSdkOperator
 * and the device id from PhoneDeviceUtil at construction time. The setters allow any field to be
 * overwritten afterward.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.bancomat.model.bean.BancomatTransactionItem;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

@KeepNotProguard
public class ReportTransRequest extends CardServerBaseRequest {
    private String deviceId;
    private String digitalCardId;
    private String merchantName;
    private String originalAmt;
    private String transAmt;
    private String transId;
    private String transStatus;
    private String trxCurrency;
    private String walletId;

    /**
     * The item must be non-null, since every line reads from it. Other item fields, such as
     * merchant postal code, merchant type, date, type and the reported flag, are not carried over.
     */
    public ReportTransRequest(BancomatTransactionItem item) {
        this.digitalCardId = item.getDigitalCardId();
        this.transId = item.getTransactionId();
        this.transStatus = item.getTransactionStatus();
        // The display amount goes into transAmt and the raw amount into originalAmt. Appending an
        // empty string turns each into text, and a null value becomes the literal text "null"
        // rather than a null field.
        this.transAmt = item.getDisplayAmount() + "";
        this.trxCurrency = item.getCurrencyCode();
        this.originalAmt = item.getAmount() + "";
        this.merchantName = item.getMerchantName();
        // Read once here. A later change to the SDK's wallet id does not reach an already built
        // request.
        this.walletId = BancomatSdkOperator.getInstance().getWalletId2();
        this.deviceId = PhoneDeviceUtil.getDeviceId(BaseCommonContext.getAppContext());
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDigitalCardId() {
        return this.digitalCardId;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getOriginalAmt() {
        return this.originalAmt;
    }

    public String getTransAmt() {
        return this.transAmt;
    }

    public String getTransId() {
        return this.transId;
    }

    public String getTransStatus() {
        return this.transStatus;
    }

    public String getTrxCurrency() {
        return this.trxCurrency;
    }

    public String getWalletId() {
        return this.walletId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDigitalCardId(String digitalCardId) {
        this.digitalCardId = digitalCardId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOriginalAmt(String originalAmt) {
        this.originalAmt = originalAmt;
    }

    public void setTransAmt(String transAmt) {
        this.transAmt = transAmt;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

}
