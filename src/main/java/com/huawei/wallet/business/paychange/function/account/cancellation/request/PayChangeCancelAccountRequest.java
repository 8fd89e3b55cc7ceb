package com.huawei.wallet.business.paychange.function.account.cancellation.request;

import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 注销请求
 */
@KeepNotProguard
public class PayChangeCancelAccountRequest extends PayChangeRequest {

    /**
     * 照片类型 JPG
     */
    public static final String IMAGE_TYPE_JPG = "01";

    /**
     * 照片类型 JPEG
     */
    public static final String IMAGE_TYPE_JPEG = "03";

    /**
     * 照片类型 PNG
     */
    public static final String IMAGE_TYPE_PNG = "02";

    /**
     * 照片类型 BMP
     */
    public static final String IMAGE_TYPE_BMP = "04";

    /**
     * 密码
     */
    private String clientPass;

    /**
     * 密码类型
     */
    private String clientPassType;

    /**
     * deviceId
     */
    private String deviceId;

    /**
     * 照片内容
     */
    private String imageContent;

    /**
     * 照片类型
     */
    private String imageType;

    /**
     * OTP信息
     */
    private OtpInfo otpInfo;

    /**
     * 获取密码
     *
     * @return 密码
     */
    public String getClientPass() {
        // Returned as stored; this class never checks, trims or masks the password.
        return clientPass;
    }

    /**
     * 设置密码
     *
     * @param clientPass 密码
     */
    public void setClientPass(String clientPass) {
        // Stored as given, with null or empty kept unchanged; clientPassType is set separately.
        this.clientPass = clientPass;
    }

    /**
     * 获取密码类型
     *
     * @return 密码类型
     */
    public String getClientPassType() {
        return clientPassType;
    }

    /**
     * 设置密码类型
     *
     * @param clientPassType 密码类型
     */
    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    /**
     * 获取deviceId
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置deviceId
     *
     * @param deviceId deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 获取照片内容
     *
     * @return 照片内容
     */
    public String getImageContent() {
        return imageContent;
    }

    /**
     * 设置照片内容
     *
     * @param imageContent 照片内容
     */
    public void setImageContent(String imageContent) {
        // Kept unchanged, with no size or format check; null and empty are both accepted.
        this.imageContent = imageContent;
    }

    /**
     * 获取照片类型
     *
     * @return 照片类型
     */
    public String getImageType() {
        return imageType;
    }

    /**
     * 设置照片类型
     *
     * @param imageType 照片类型
     */
    public void setImageType(String imageType) {
        // Expected to be one of the IMAGE_TYPE_* codes, but nothing here checks it. PNG is "02"
        // and JPEG is "03", so the codes do not follow declaration order.
        this.imageType = imageType;
    }

    /**
     * 获取OTP信息
     *
     * @return OTP信息
     */
    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    /**
     * 设置OTP信息
     *
     * @param otpInfo OTP信息
     */
    public void setOtpInfo(OtpInfo otpInfo) {
        // Holds the passed object itself, so later changes to it show in this request.
        this.otpInfo = otpInfo;
    }
}
