/*
 * Plain request bean that adds a phone number, a verification code and a scene type to the
 * inherited auth base request; the setters store values as given, with no checks.
 */
package com.huawei.wallet.bankcard.base.request;

import com.huawei.nfc.request.UnionPayQuickPassAuthBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HuaweiOtpVerifyRequest extends UnionPayQuickPassAuthBaseRequest {
    public static final String SCENE_TYPE_BATCH_ADD = "2";
    public static final String SCENE_TYPE_QR2NFC = "1";
    private String phoneNo;
    /**
     * Package-visible, so code in this package can read or write it without the accessors;
     * setSceneType stores any string, not only the two SCENE_TYPE values.
     */
    String sceneType;
    private String verifyCode;

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public String getSceneType() {
        return this.sceneType;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
