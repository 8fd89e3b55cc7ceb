/*
 * Request that carries a user's repayment settings. The constructors forward to the base request,
 * and the thirteen fields are filled through setters afterwards. Only firstSign starts non-null,
 * as true; every other field is null until set. The object-valued fields keep whatever reference
 * the caller passes in.
 */
package com.huawei.wallet.business.huaweicard.function.financing.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialBindCard;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinancialRepaySetRequest extends HuaweiCardBaseRequest {
    /**
     * The setter stores the caller's object reference, so later changes to that ClientPassInfo
     * show through this request.
     */
    private ClientPassInfo clientPassInfo;
    private String coinAccountNo;
    /**
     * Each of the Model fields is a free-form String; this class does not restrict it to any set
     * of values.
     */
    private String deductAmountModel;
    private String deductCardBindId;
    private String deductCardNo;
    /**
     * Explicit null is the same as the field default, so deductDay reads null until setDeductDay
     * is called.
     */
    private String deductDay = null;
    private String deductDayModel;
    /**
     * Like clientPassInfo, this holds the passed reference itself, and a new request returns null
     * from getFinancialBindCard.
     */
    private FinancialBindCard financialBindCard = null;
    /**
     * The switch is kept as a String rather than a boolean, so its accepted values are set by
     * whoever fills it.
     */
    private String financialSwitch;
    private String fundCode;
    /**
     * Starts true, so every new request counts as a first signing unless setFirstSign(false) is
     * called.
     */
    private boolean firstSign = true;
    private String productId;
    private String repayDayModel;

    public FinancialRepaySetRequest(String cardId) {
        super(cardId);
    }

    public FinancialRepaySetRequest(String mediaCardId, String routeIpUrl) {
        super(mediaCardId, routeIpUrl);
    }

    public FinancialRepaySetRequest(String mediaCardId, int routeType, String certPath, String checkCertKey, String fcmToken) {
        super(mediaCardId, routeType, certPath, checkCertKey, fcmToken);
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getCoinAccountNo() {
        return this.coinAccountNo;
    }

    public String getDeductAmountModel() {
        return this.deductAmountModel;
    }

    public String getDeductCardBindId() {
        return this.deductCardBindId;
    }

    public String getDeductCardNo() {
        return this.deductCardNo;
    }

    public String getDeductDay() {
        return this.deductDay;
    }

    public String getDeductDayModel() {
        return this.deductDayModel;
    }

    public FinancialBindCard getFinancialBindCard() {
        return this.financialBindCard;
    }

    public String getFinancialSwitch() {
        return this.financialSwitch;
    }

    /**
     * The boolean getter is named getFirstSign, not isFirstSign, and returns true on a fresh
     * instance.
     */
    public boolean getFirstSign() {
        return this.firstSign;
    }

    public String getFundCode() {
        return this.fundCode;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getRepayDayModel() {
        return this.repayDayModel;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setCoinAccountNo(String coinAccountNo) {
        this.coinAccountNo = coinAccountNo;
    }

    public void setDeductAmountModel(String deductAmountModel) {
        this.deductAmountModel = deductAmountModel;
    }

    public void setDeductCardBindId(String deductCardBindId) {
        this.deductCardBindId = deductCardBindId;
    }

    public void setDeductCardNo(String deductCardNo) {
        this.deductCardNo = deductCardNo;
    }

    public void setDeductDay(String deductDay) {
        this.deductDay = deductDay;
    }

    public void setDeductDayModel(String deductDayModel) {
        this.deductDayModel = deductDayModel;
    }

    public void setFinancialBindCard(FinancialBindCard financialBindCard) {
        this.financialBindCard = financialBindCard;
    }

    public void setFinancialSwitch(String financialSwitch) {
        this.financialSwitch = financialSwitch;
    }

    /**
     * This is the only way to clear the true default that firstSign starts with.
     */
    public void setFirstSign(boolean firstSign) {
        this.firstSign = firstSign;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRepayDayModel(String repayDayModel) {
        this.repayDayModel = repayDayModel;
    }
}
