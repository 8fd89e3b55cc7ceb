/*
 * Describes a request to change the NFC transparent switch for one card on one device, identified
 * by the SE CPLC, card AID and issuer ID plus the device model. The switch state is an int whose
 * field default is DEFAULT_STATUS (0), but the constructor always overwrites it with its argument.
 */
package com.huawei.wallet.superaccesscard.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class NFCTransparentSwitchRequest extends BaseLibCardServerBaseRequest {
    /**
     * Initial value of switchState; because the single constructor sets switchState itself, this
     * value only serves callers as a named constant.
     */
    public static final int DEFAULT_STATUS = 0;

    /**
     * 开关状态
     */
    public int switchState = DEFAULT_STATUS;

    /**
     * 设备型号
     */
    public String deviceModel;

    /**
     * SE芯片ID
     */
    public String cplc;

    /**
     * 卡片aid
     */
    public String aid;

    /**
     * 服务发行组织ID
     */
    public String issuerId;

    public NFCTransparentSwitchRequest(int switchState, String deviceModel, String cplc, String aid, String issuerId) {
        this.switchState = switchState;
        this.deviceModel = deviceModel;
        this.cplc = cplc;
        this.aid = aid;
        this.issuerId = issuerId;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public String getAid() {
        return aid;
    }

    public String getCplc() {
        return cplc;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
