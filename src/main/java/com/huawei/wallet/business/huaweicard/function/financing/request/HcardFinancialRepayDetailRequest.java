/*
 * Request for repayment detail. It adds a coin account number, fund code, period and product id to
 * the base request. These four Strings are filled through setters after construction and stay null
 * if never set; the constructors forward to the base only.
 */
package com.huawei.wallet.business.huaweicard.function.financing.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardFinancialRepayDetailRequest extends HuaweiCardBaseRequest {
    private String coinAccountNo;
    private String fundCode;
    /**
     * The period is an opaque String, and no format or range is checked here.
     */
    private String period;
    private String productId;

    public HcardFinancialRepayDetailRequest(String cardId) {
        super(cardId);
    }

    public HcardFinancialRepayDetailRequest(String mediaCardId, String routeIpUrl) {
        super(mediaCardId, routeIpUrl);
    }

    /**
     * Forwards its five arguments unchanged, leaving the four detail fields null.
     */
    public HcardFinancialRepayDetailRequest(String mediaCardId, int routeType, String certPath, String checkCertKey, String fcmToken) {
        super(mediaCardId, routeType, certPath, checkCertKey, fcmToken);
    }

    public String getCoinAccountNo() {
        return this.coinAccountNo;
    }

    public String getFundCode() {
        return this.fundCode;
    }

    public String getPeriod() {
        return this.period;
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

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
