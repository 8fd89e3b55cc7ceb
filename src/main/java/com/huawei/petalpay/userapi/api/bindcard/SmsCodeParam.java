/*
 * Carries the inputs for collecting an SMS code: send time, scene, receiving mobile number,
 * transaction password, whether to keep the page when finished, and a source page id for tracking.
 * It is passed with an SmsCodeController to BindCardView.showCollectSmsView. Unset fields read 0
 * for the time and scene, false for the hold flag, and null for the strings.
 */
package com.huawei.petalpay.userapi.api.bindcard;

import androidx.annotation.NonNull;

public class SmsCodeParam {
    /**
     * 验证码发送时间
     */
    private long smsCodeSendTime;

    /**
     * 使用场景：0, 首次绑卡默认
     * 场景用来标识，使用收卡的位置。
     */
    private int scene;

    /**
     * 接收短信验证码的手机号
     */
    private String mobileNo;

    /**
     * 交易密码
     */
    private String transPwd;

    /**
     * 完成时是否保留页面
     */
    private boolean holdActivityOnFinish;

    /**
     * 埋点来源页面ID，由上层业务指定
     */
    private String biFromPageId;

    public String getBiFromPageId() {
        return biFromPageId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public int getScene() {
        return scene;
    }

    /**
     * A raw long; this class fixes neither its unit nor its epoch, so both sides must agree on
     * them.
     */
    public long getSmsCodeSendTime() {
        return smsCodeSendTime;
    }

    public String getTransPwd() {
        return transPwd;
    }

    public boolean isHoldActivityOnFinish() {
        return holdActivityOnFinish;
    }

    public void setBiFromPageId(String biFromPageId) {
        this.biFromPageId = biFromPageId;
    }

    public void setHoldActivityOnFinish(boolean holdActivityOnFinish) {
        this.holdActivityOnFinish = holdActivityOnFinish;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSmsCodeSendTime(long smsCodeSendTime) {
        this.smsCodeSendTime = smsCodeSendTime;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only scene and holdActivityOnFinish, so logging this object never outputs the
        // mobile number or the transaction password.
        return "SmsCodeParam: {scene:" + scene + ", holdActivityOnFinish:" + holdActivityOnFinish + "}";
    }
}
