/*
 * Recharge request whose constructor fills nine inherited identity and system fields;
 * recharge-specific values such as amount, card type, pay type, recharge type, remark and extra
 * info are set afterwards.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessRechargeRequest extends ServerAccessBaseRequest {
    public static final String TYPE_CODE_0 = "0";

    public static final String TYPE_CODE_1 = "1";

    public String cardType;

    /**
     * flag and remark start null explicitly; the other fields start null by default.
     */
    public String flag = null;

    public String partnerId;

    /**
     * An int that starts at 0 until setRechargeAmount runs; no unit or range is checked.
     */
    public int rechargeAmount;

    public String remark = null;

    /**
     * Arguments are not applied in order: first issuer id, third applet aid, second cplc, fifth
     * card id, fourth order id, then system type, system version, device model and chip
     * manufacturer.
     */
    public ServerAccessRechargeRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        setIssuerId(str);
        setAppletAid(str3);
        setCplc(str2);
        setCardId(str5);
        setOrderId(str4);
        setSystemType(str6);
        setSystemVersion(str7);
        setDeviceModel(str8);
        setSeChipManuFacturer(str9);
    }

    public String getCardType() {
        return this.cardType;
    }

    public int getRechargeAmount() {
        return this.rechargeAmount;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFlag() {
        return this.flag;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String payType;

    public String getPayType() {
        return this.payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String rechargeType;

    public String getRechargeType() {
        return this.rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String extendInfo;

    public String getExtendInfo() {
        return this.extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
