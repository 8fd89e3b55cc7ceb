/*
 * Holds the fields that RebindServiceImpl.changeMobile sends under coin.account.mobile.change.
 * These are the new mobile number, the card security code and expiry date, extension fields,
 * client credential data, the device identifier, a change flag and a bind identifier. The
 * accessors store and return values as given, with no validation. Any field that is never set
 * keeps its default: null for the references and false for the flag.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.request;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 接口名称coin.account.mobile.change，申请换绑手机号
 */
@KeepNotProguard
public class MobileChangeRequest extends PayChangeRequest {
    /**
     * 新的手机号码
     */
    String mobileNo;

    /**
     * 安全码（cvv2）
     */
    String cvv2;

    /**
     * 有效期
     */
    String expDate;

    /**
     * 扩展信息域组
     */
    private List<FieldInfo> fieldInfos;

    /**
     * 客户端凭证信息
     */
    ClientPassInfo clientPassInfo;

    /**
     * 设备标识码，终端对设备的唯一标识码
     */
    String deviceId;

    /**
     * 换绑手机号标记，默认为 false
     */
    private boolean mobileChangeFlag = false;

    /**
     * 绑卡标识
     */
    String bindId;

    public String getBindId() {
        return bindId;
    }

    public ClientPassInfo getClientPassInfo() {
        return clientPassInfo;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExpDate() {
        return expDate;
    }

    /**
     * Returns the same list instance that was passed to setFieldInfos, so a change made through
     * either reference shows up in the request.
     */
    public List<FieldInfo> getFieldInfos() {
        return fieldInfos;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * Stays false unless setMobileChangeFlag(true) is called, because the field starts out false.
     */
    public boolean isMobileChangeFlag() {
        return mobileChangeFlag;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setFieldInfos(List<FieldInfo> fieldInfos) {
        this.fieldInfos = fieldInfos;
    }

    public void setMobileChangeFlag(boolean mobileChangeFlag) {
        this.mobileChangeFlag = mobileChangeFlag;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

}
