/*
 * Request for changing the password-free payment setting. It carries an on/off status plus client
 * pass and face-auth data. The class only holds these values.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SecretFreeSettingUpdateRequest extends HuaweiCardBaseRequest {
    private ClientPassInfo clientPassInfo;
    private FaceAuthInfo faceAuthInfo;
    /**
     * A primitive int, so an unset status is sent as 0, not null. Always set it explicitly.
     */
    private int switchStatus;

    public SecretFreeSettingUpdateRequest(String str) {
        super(str);
    }

    public SecretFreeSettingUpdateRequest(String str, String str2) {
        super(str, str2);
    }

    public SecretFreeSettingUpdateRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return this.faceAuthInfo;
    }

    public int getSwitchStatus() {
        return this.switchStatus;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }
}
