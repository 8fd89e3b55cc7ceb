/*
 * Authentication block for a request. Construction stamps the current time in milliseconds, a
 * client-generated trace ID and a language tag from the default locale. The token, both
 * signatures, the certificate value and the session key stay null until set. Each new instance
 * gets its own trace ID, so reusing one object across requests sends the same ID each time.
 */
package com.huawei.petalpay.usercommon.base.http.bean;

import android.text.TextUtils;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

import java.util.Locale;

@KeepNotProguard
public class PetalPayCustAuth {
    /**
     * 令牌
     */
    private String accessToken;

    /**
     * body sign，报文的签名
     */
    private String bodySign;

    /**
     * 客户证书信息
     */
    private String custSignValue;

    /**
     * 请求头签名
     */
    private String headerSign;

    /**
     * sessionKey
     */
    private String sessionKey;

    /**
     * 时间戳
     */
    private Long time;

    /**
     * 交易流水号，由客户端生成
     */
    private String traceId;

    /**
     * 语言
     */
    private String language;

    public PetalPayCustAuth() {
        // The time is taken when the object is built, not when it is sent, so a long-lived
        // instance carries an old time.
        this.time = System.currentTimeMillis();
        this.traceId = PetalUtil.generateTransactionId();
        String scriptInfo = Locale.getDefault().getScript();
        // getCountry returns an empty string when the locale has no country, which leaves a
        // trailing underscore; for example, "en_".
        String localInfo = Locale.getDefault().getCountry();
        // The script is included only when the locale has one. For example, zh with Hans and CN
        // gives "zh_Hans_CN", while en with US and no script gives "en_US".
        if (TextUtils.isEmpty(scriptInfo)) {
            this.language = Locale.getDefault().getLanguage() + "_" + localInfo;
        } else {
            this.language = Locale.getDefault().getLanguage() + "_" + scriptInfo+ "_" + localInfo;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getBodySign() {
        return bodySign;
    }

    public String getCustSignValue() {
        return custSignValue;
    }

    public String getHeaderSign() {
        return headerSign;
    }

    public String getLanguage() {
        return language;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public Long getTime() {
        return time;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBodySign(String bodySign) {
        this.bodySign = bodySign;
    }

    public void setCustSignValue(String custSignValue) {
        this.custSignValue = custSignValue;
    }

    public void setHeaderSign(String headerSign) {
        this.headerSign = headerSign;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
