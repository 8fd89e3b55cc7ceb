/*
 * Gathers the values for a repayment setting change: the auto-repay flag and model, bill day, bind
 * id, card number, config type, protocol code, a deduction value and a ClientPassInfo. The three
 * constructors only pass card values to the base request, so each of these nine fields stays null
 * until its setter is called. Each getter returns the value from the last set call, with no checks
 * or defaults in between.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepaySettingConfigRequest extends HuaweiCardBaseRequest {
    private String autoRepayFlag;

    private String autoRepayModel;

    private String billDay;

    private String bindId;

    private String cardNo;

    /**
     * setClientPassInfo stores the reference it is given, so later changes to that same
     * ClientPassInfo object show up through getClientPassInfo.
     */
    private ClientPassInfo clientPassInfo;

    private String configType;

    private String protocolCode;

    private String smartDuduction;

    /**
     * Unlike the trial requests, this single-argument form calls the base constructor directly and
     * does not add a product type of its own.
     */
    public RepaySettingConfigRequest(String cardId) {
        super(cardId);
    }

    public RepaySettingConfigRequest(String cardId, String productType) {
        super(cardId, productType);
    }

    public RepaySettingConfigRequest(String cardId, int type, String clientSystem, String side, String conext) {
        super(cardId, type, clientSystem, side, conext);
    }

    public String getAutoRepayFlag() {
        return this.autoRepayFlag;
    }

    public String getAutoRepayModel() {
        return this.autoRepayModel;
    }

    public String getBillDay() {
        return this.billDay;
    }

    public String getBindId() {
        return this.bindId;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getConfigType() {
        return this.configType;
    }

    public String getProtocolCode() {
        return this.protocolCode;
    }

    public String getSmartDuduction() {
        return this.smartDuduction;
    }

    public void setAutoRepayFlag(String autoRepayFlag) {
        this.autoRepayFlag = autoRepayFlag;
    }

    public void setAutoRepayModel(String autoRepayModel) {
        this.autoRepayModel = autoRepayModel;
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public void setSmartDuduction(String smartDuduction) {
        this.smartDuduction = smartDuduction;
    }
}
