/*
 * Request holding what a signing call needs: the data to sign, a key name, a client password with
 * its type, and a finger signature with its content. Every field is null until its setter runs,
 * and setters store values unchanged, so any encoding must already be done by the caller.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayKeyName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePaySignatureRequest extends BaseLibCardServerBaseRequest {

    private String clientPass;

    /**
     * 密码类型
     */
    private String clientPassType;

    /**
     * fingerSign and fingerSignContent are set independently; this class does not require both,
     * and it does not check that they belong together.
     */
    private String fingerSign;

    private String fingerSignContent;

    /**
     * keyName is the only field that is not a String; the setter keeps the given OnlinePayKeyName
     * reference.
     */
    private OnlinePayKeyName keyName;

    /**
     * 待签名数据
     */
    private String signData;

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getFingerSign() {
        return this.fingerSign;
    }

    public String getFingerSignContent() {
        return this.fingerSignContent;
    }

    public OnlinePayKeyName getKeyName() {
        return this.keyName;
    }

    public String getSignData() {
        return this.signData;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setFingerSign(String fingerSign) {
        this.fingerSign = fingerSign;
    }

    public void setFingerSignContent(String fingerSignContent) {
        this.fingerSignContent = fingerSignContent;
    }

    public void setKeyName(OnlinePayKeyName keyName) {
        this.keyName = keyName;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }
}
