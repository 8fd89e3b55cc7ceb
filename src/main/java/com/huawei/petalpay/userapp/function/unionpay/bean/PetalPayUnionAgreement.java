/*
 * Describes one agreement record (id, name, url, card type and sequence) and parses a JSON array
 * of them with Gson. Gson binds JSON keys to field names, so getAgreementName and getAgreementUrl
 * expose the name and url fields under different names. On a parse error the helper logs at info
 * level and returns null.
 */
package com.huawei.petalpay.userapp.function.unionpay.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 协议列表信息类
 *
 */
@KeepNotProguard
public class PetalPayUnionAgreement {
    /**
     * 协议ID
     **/
    private Integer agreementId;

    /**
     * 协议名称
     **/
    private String name;

    /**
     * 协议URL
     **/
    private String url;

    /**
     * 当前协议适用的银行卡类型
     **/
    private String cardType;

    /**
     * 协议的编号
     **/
    private String seq;

    /**
     * 功能 : 将 JSON 字符串转换成泛型对象列表
     *
     * @return List<PetalPayUnionAgreement>
     */
    public static List<PetalPayUnionAgreement> fromJsonList(String str) {
        List<PetalPayUnionAgreement> pushApps;
        Gson gson = new GsonBuilder().create();
        try {
            pushApps = gson.fromJson(str, new TypeToken<List<PetalPayUnionAgreement>>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            // A null result marks the failure. The log line carries a fixed message only.
            pushApps = null;
            LogPetalPay.info("PetalPayUnionAgreementInfoList Exception", false);
        }
        return pushApps;
    }

    /**
     * The id is a boxed Integer, so a record whose JSON has no id reads null rather than 0.
     */
    public Integer getAgreementId() {
        return agreementId;
    }

    /**
     * Reads the name field, which Gson fills from the JSON key name, not agreementName.
     */
    public String getAgreementName() {
        return name;
    }

    public String getAgreementUrl() {
        return url;
    }

    public String getCardType() {
        return cardType;
    }

    public String getSeq() {
        return seq;
    }

    public void setAgreementId(Integer agreementId) {
        this.agreementId = agreementId;
    }

    public void setAgreementName(String agreementName) {
        this.name = agreementName;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.url = agreementUrl;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
