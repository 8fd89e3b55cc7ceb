/*
 * Request for changing bill settings. It carries an address type, a bill push type and client pass
 * data on top of the base request fields. Each value is stored as given, with no check on the
 * combination.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardBillConfigSetRequest extends HuaweiCardBaseRequest {
    /**
     * Both type fields are free strings; no set of allowed values is enforced here, so callers
     * must supply values the receiving side accepts.
     */
    private String addressType;
    private String billPushType;
    private ClientPassInfo clientPassInfo;

    public HCardBillConfigSetRequest(String str) {
        super(str);
    }

    public HCardBillConfigSetRequest(String str, String str2) {
        super(str, str2);
    }

    public HCardBillConfigSetRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public String getAddressType() {
        return this.addressType;
    }

    public String getBillPushType() {
        return this.billPushType;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setBillPushType(String billPushType) {
        this.billPushType = billPushType;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }
}
