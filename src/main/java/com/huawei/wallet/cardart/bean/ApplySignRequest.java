/*
 * Signing request data that adds the original content, signature type, request sign data and key
 * version to the fields of CardServerBaseRequest. It holds data only: each field has a plain
 * getter and setter with no checks.
 */
package com.huawei.wallet.cardart.bean;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ApplySignRequest extends CardServerBaseRequest {
    // 签名原文
    private String content;

    // 签名类型
    private String signType;

    // 签名请求数据
    private String reqSignData;

    // 秘钥版本
    private String keyVersion;

    public String getContent() {
        return content;
    }

    public String getKeyVersion() {
        return keyVersion;
    }

    public String getReqSignData() {
        return reqSignData;
    }

    public String getSignType() {
        return signType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setReqSignData(String reqSignData) {
        this.reqSignData = reqSignData;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
