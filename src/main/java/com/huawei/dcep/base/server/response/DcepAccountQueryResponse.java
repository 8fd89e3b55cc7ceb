/*
 * Holds the parsed result of a user account query: a signing nonce, the issuer id, the encrypted
 * hard wallet entries, the encrypted soft wallet string, binding data for two-factor
 * authentication, and the real-name flag. It extends CardServerBaseResponse, so it also carries
 * the shared result fields. Callers fill it through the setters and read it back through the
 * getters.
 */
package com.huawei.dcep.base.server.response;

import android.text.TextUtils;

import com.huawei.dcep.base.model.HardWalletInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 用户账户信息查询Response，包含钱包 (硬钱包和软钱包) 信息和Native认证APP信息。
 *
 */
@KeepNotProguard
public class DcepAccountQueryResponse extends CardServerBaseResponse {
    /*
     * 基于GP 规范的数字钱包签名认证随机数
     */

    private String nonce;
    /*
     * 数字货币发行机构identifier
     */
    private String issuerId;
    /*
     * SE内的硬钱包信息列表(可能有多个)，每个硬钱包信息为base64codec(密文)
     */
    private List<HardWalletInfo> hardWalletInfoList;
    /*
     * 软钱包信息string为base64codec(密文string)
     */
    private String softWalletInfo;
    /*
     * 用Native APP做双认证SDK(GP规范)的信息
     */
    private String bindCardInfo;
    /*
     * 是否需要强制实名
     */
    private String realNameInfo;

    /**
     * 数字货币发行机构identifier.
     *
     * @return 数字货币发行机构ID
     */
    public String getIssuerId() {
        return issuerId;
    }

    /**
     * 数字货币发行机构identifier.
     *
     * @param issuerId 数字货币发行机构ID
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * SE内的硬钱包信息列表(可能有多个)，每个硬钱包信息为base64codec(密文string)。
     *
     * @return 返回硬钱包信息
     */
    public List<HardWalletInfo> getHardWalletInfoList() {
        return hardWalletInfoList;
    }

    /**
     * SE内的硬钱包信息列表(可能有多个)，每个硬钱包信息为base64codec(密文string)。
     *
     * @param hardWalletInfoList 设置硬钱包信息
     */
    public void setHardWalletInfoList(List<HardWalletInfo> hardWalletInfoList) {
        this.hardWalletInfoList = hardWalletInfoList;
    }

    /**
     * 基于GP 规范的数字钱包签名认证随机数
     *
     * @return 认证随机数
     */
    public String getNonce() {
        return nonce;
    }

    /**
     * 基于GP 规范的数字钱包签名认证随机数
     *
     * @param nonce 设置认证随机数
     */
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Returns the stored Base64 ciphertext unchanged, so it is null if it was never set.
     */
    public String getSoftWalletInfo() {
        return softWalletInfo;
    }

    public void setSoftWalletInfo(String softWalletInfo) {
        this.softWalletInfo = softWalletInfo;
    }

    /**
     * Normalises a null or empty value to "" so callers can use the result without a null check;
     * any other value is returned as stored.
     */
    public String getBindCardInfo() {
        if (TextUtils.isEmpty(bindCardInfo)) {
            return "";
        } else {
            return bindCardInfo;
        }
    }

    public void setBindCardInfo(String bindCardInfo) {
        this.bindCardInfo = bindCardInfo;
    }

    /**
     * Returned as stored, which can be null; it is a String, not a boolean.
     */
    public String getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(String realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    @Override
    public String toString() {
        // Writes the fields in the order nonce, issuerId, softWalletInfo, hardWalletInfoList,
        // bindCardInfo, realNameInfo, and quotes only the String fields; it reads bindCardInfo
        // directly, so a null shows as null here while getBindCardInfo would give "".
        return "DcepAccountQueryResponse{" + "nonce='" + nonce + '\'' + ", issuerId='" + issuerId + '\''
                + ", softWalletInfo='" + softWalletInfo + '\'' + ", hardWalletInfoList=" + hardWalletInfoList
                + ", bindCardInfo='" + bindCardInfo + '\'' + ", realNameInfo='" + realNameInfo + '\'' + '}';
    }
}
