/*
 * Request for the face-verification step of binding a card, made of the base request plus one
 * FaceAuthInfo value that is null until setFaceAuthInfo is called. Its constructors forward
 * straight to the base class.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindHCardFaceVerifyRequest extends HuaweiCardBaseRequest {
    private FaceAuthInfo faceAuthInfo;

    public BindHCardFaceVerifyRequest(String cplc) {
        super(cplc);
    }

    public BindHCardFaceVerifyRequest(String cplc, String deviceModel) {
        super(cplc, deviceModel);
    }

    public BindHCardFaceVerifyRequest(String iDeviceType, int iChannel, String deviceId, String iAppId, String iChannelId) {
        super(iDeviceType, iChannel, deviceId, iAppId, iChannelId);
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return this.faceAuthInfo;
    }

    /**
     * Stores the reference as given, so later changes to the same FaceAuthInfo object show up in
     * this request.
     */
    public void setFaceAuthInfo(FaceAuthInfo authinfo) {
        this.faceAuthInfo = authinfo;
    }
}
