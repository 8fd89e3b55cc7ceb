/*
 * Request for applying to activate a card, holding client pass info, face auth info, an image
 * number, a bank OCR flag, a return URL and a version. The constructors only forward to the base
 * class, and every field stays null until its setter is called.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardActiveApplyRequest extends HuaweiCardBaseRequest {
    /**
     * BANK_OCR_NEED and BANK_OCR_NO_NEED are the two string forms for the isBankOCR field, but
     * nothing in this class stops setBankOCR from storing any other string or null.
     */
    public static final String BANK_OCR_NEED = "1";
    public static final String BANK_OCR_NO_NEED = "0";
    /**
     * A value meant for setVersion that the class never applies itself, so version is null unless
     * a caller sets it.
     */
    public static final String VERSION_2 = "2.0";
    private ClientPassInfo clientPassInfo;
    private FaceAuthInfo faceAuthInfo;
    private String imageNo;
    private String isBankOCR;
    private String returnUrl;
    private String version = null;

    public HCardActiveApplyRequest(String cplc) {
        super(cplc);
    }

    public HCardActiveApplyRequest(String cplc, String deviceModel) {
        super(cplc, deviceModel);
    }

    public HCardActiveApplyRequest(String iDeviceType, int iChannel, String deviceId, String iAppId, String iChannelId) {
        super(iDeviceType, iChannel, deviceId, iAppId, iChannelId);
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return this.faceAuthInfo;
    }

    public String getImageNo() {
        return this.imageNo;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Despite its boolean-style name this returns the stored string, so a check must compare it
     * against BANK_OCR_NEED or BANK_OCR_NO_NEED rather than use it as a flag.
     */
    public String isBankOCR() {
        return this.isBankOCR;
    }

    /**
     * The setter name drops the "is" prefix, but it writes the isBankOCR field.
     */
    public void setBankOCR(String bankOCR) {
        this.isBankOCR = bankOCR;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo2) {
        this.clientPassInfo = clientPassInfo2;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo2) {
        this.faceAuthInfo = faceAuthInfo2;
    }

    public void setImageNo(String imageNo2) {
        this.imageNo = imageNo2;
    }

    public void setReturnUrl(String returnUrl2) {
        this.returnUrl = returnUrl2;
    }

    public void setVersion(String version2) {
        this.version = version2;
    }
}
