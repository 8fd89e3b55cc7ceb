/*
 * Request bean on BindBaseRequest whose five string fields are set independently through setters
 * and start as null. Values, including the transaction password and verification code, are stored
 * exactly as given. This class applies no formatting or masking to them.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BindBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnionBindCardRequest extends BindBaseRequest {
    /**
     * channel.
     */
    private String channel;

    /**
     * channelPage.
     */
    private String channelPage;

    /**
     * preSignNo.
     */
    private String preSignNo;

    /**
     * transPwd.
     */
    private String transPwd;

    /**
     * verifyCode.
     */
    private String verifyCode;

    /**
     * Accessors read and write their fields directly with no side effects.
     */
    public String getChannel() {
        return this.channel;
    }

    public String getChannelPage() {
        return this.channelPage;
    }

    public String getPreSignNo() {
        return this.preSignNo;
    }

    public String getTransPwd() {
        return this.transPwd;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
