/*
 * Builds a recharge request on top of BaseRequest. Five caller values go into inherited setters,
 * and the constructor then reads device and account data itself. Platform, signature, applet id,
 * product version, account id and device id are all set at construction. Card id, amounts, pay and
 * recharge types, flag and extension info come from setters afterwards.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class RechargeRequest
        extends BaseRequest
{

    /**
     * String codes, not an enum. rechargeType and flag accept any string, so nothing here ties
     * them to these values.
     */
    public static final String TYPE_NORMAL = "0";

    public static final String TYPE_REFUND = "1";

    public static final String TYPE_RECHARGE = "1";

    public static final String TYPE_OTHER = "3";

    /**
     * accountId and productVersion are filled by the constructor. setAccountId and
     * setProductVersion in the constructor write these fields.
     */
    public String accountId = null;

    public String deviceId4;

    public String platform;

    public String productVersion = null;

    /**
     * Primitive int, so it reads 0 until setTerminalType is called; no constructor sets it.
     */
    public int terminalType;

    /**
     * None of the five arguments is checked; nulls go to the inherited setters as they are.
     */
    public RechargeRequest(String sessionId, String orderNo, String sourceChannel, String accessToken, String pinCode)
    {
        setSessionId(sessionId);
        setOrderNo(orderNo);
        setPinCode(pinCode);
        setSourceChannel(sourceChannel);
        setAccessToken(accessToken);
        // platform is always the fixed text "Android", whatever arguments are passed.
        setPlatform("Android");
        // Device and account data are read at every construction, so each new request picks up the
        // values current at that moment.
        setSignature(PhoneDeviceUtil.getProductModelName());
        setAppletId(PhoneDeviceUtil.getDefaultPhoneModel());
        setProductVersion(ProductConfigUtil.getProductVersion());
        setAccountId(NFCAccountManager.getAccountName2());
        setDeviceId4(PhoneDeviceUtil.getDeviceNumberOrRandom(BaseCommonContext.getContext()));
    }

    /**
     * Returns deviceId4, the field the constructor fills through setDeviceId4.
     */
    public String getDeviceId6() {
        return this.deviceId4;
    }

    public int getTerminalType()
    {
        return this.terminalType;
    }

    public String getAccountId()
    {
        return this.accountId;
    }

    public String getPlatform()
    {
        return this.platform;
    }

    public String getProductVersion()
    {
        return this.productVersion;
    }

    public void setDeviceId4(String deviceId)
    {
        this.deviceId4 = deviceId;
    }

    public void setTerminalType(int terminalType)
    {
        this.terminalType = terminalType;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public void setProductVersion(String productVersion)
    {
        this.productVersion = productVersion;
    }

    public String cardId;

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Amounts are kept as strings. The text set is returned unchanged, with no numeric parse,
     * format or range check.
     */
    public String rechargeAmount;

    public String getRechargeAmount() {
        return this.rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String payAmount;

    public String getPayAmount() {
        return this.payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String payType;

    public String getPayType() {
        return this.payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String flag;

    public String getFlag() {
        return this.flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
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
