package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *生成交易密钥
 *
 */
@KeepNotProguard
public class GenTransKeyResp extends BaseResponse {
    /**
     * 公钥
     */
    private String publicKey;
    /**
     * 密钥索引
     */
    private Integer keyIndex;
    /**
     * 密钥类型
     */
    private String secretType;
    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 获取此对象属性 {@link #publicKey}
     * @return 公钥
     */
    public String getPublicKey() {
        return publicKey;
    }

    /**
     * 获取此对象属性 {@link #keyIndex}
     * @return 密钥索引
     */
    public Integer getKeyIndex() {
        // keyIndex is an Integer and is null if never set. Unboxing it into an int without a check
        // would throw NullPointerException.
        return keyIndex;
    }

    /**
     * 获取此对象属性 {@link #secretType}
     * @return 密钥类型
     */
    public String getSecretType() {
        return secretType;
    }

    /**
     * 获取此对象属性 {@link #timestamp}
     * @return 时间戳
     */
    public long getTimestamp() {
        // timestamp is a primitive long, so an unset value reads as 0 rather than null and cannot
        // be told apart from an explicit 0.
        return timestamp;
    }

    /**
     * 赋值此对象属性 {@link #publicKey}
     * @param publicKey 公钥
     */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * 赋值此对象属性 {@link #keyIndex}
     * @param keyIndex 密钥索引
     */
    public void setKeyIndex(Integer keyIndex) {
        this.keyIndex = keyIndex;
    }

    /**
     * 赋值此对象属性 {@link #secretType}
     * @param secretType 密钥类型
     */
    public void setSecretType(String secretType) {
        this.secretType = secretType;
    }

    /**
     * 赋值此对象属性 {@link #timestamp}
     * @param timestamp 时间戳
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
