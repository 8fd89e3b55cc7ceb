/*
 * Request for repayment income. It adds a coin account number, fund code and product id to the
 * base request. The constructors do not take these values, so callers set them through setters
 * after construction, and any left unset stay null.
 */
package com.huawei.wallet.business.huaweicard.function.financing.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinancialRepayIncomeQueryRequest extends HuaweiCardBaseRequest {
    /**
     * The three identifiers are plain Strings and are not checked here for presence or format.
     */
    private String coinAccountNo;
    private String fundCode;
    private String productId;

    public FinancialRepayIncomeQueryRequest(String cardId) {
        super(cardId);
    }

    public FinancialRepayIncomeQueryRequest(String mediaCardId, String routeIpUrl) {
        super(mediaCardId, routeIpUrl);
    }

    /**
     * Forwards unchanged, and the three extra fields are not touched.
     */
    public FinancialRepayIncomeQueryRequest(String mediaCardId, int routeType, String certPath, String checkCertKey, String fcmToken) {
        super(mediaCardId, routeType, certPath, checkCertKey, fcmToken);
    }

    public String getCoinAccountNo() {
        return this.coinAccountNo;
    }

    public String getFundCode() {
        return this.fundCode;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setCoinAccountNo(String coinAccountNo) {
        this.coinAccountNo = coinAccountNo;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
