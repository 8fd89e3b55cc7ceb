/*
 * Holds the result of an agreement query: error details, the server time, a grow-up sign
 * indication, the user's sign status per agreement and the available agreement versions. Both
 * lists start empty and grow through the add methods, or are replaced whole by setters that store
 * the given list itself. getSignatureStatusList and getUserSignatureStatusList return the same
 * list, and toString shows only the error code and message.
 */
package com.huawei.server.agreement.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议查询应答
 */
public class LicenseQueryResponse extends CardServerBaseResponse {
    public static final int STATUS_NONE = 0;

    public static final int STATUS_ONE = 1;

    public static final int STATUS_TWO = 2;

    public static final int STATUS_THREE = 3;

    /**
     * 错误码
     */
    public int errorCode;

    /**
     * 错误信息
     */
    public String errorMessage;

    /**
     * 服务器的时间
     */
    public Long serverTime;

    /**
     * 成长签署标识
     */
    public Integer growUpSignIndication;

    /**
     * 用户在服务端的签署状态
     */
    public List<UserSignatureStatus> userSignatureStatusList = new ArrayList<>();

    /**
     * 版本列表
     */
    public List<VersionInfo> versionInfoList = new ArrayList<>();

    /**
     * 添加用户服务端的签署状态到列表中
     *
     * @param userSignatureStatus 用户服务端的签署状态
     */
    public void addUserSignatureStatus(UserSignatureStatus userSignatureStatus) {
        // Needs a non-null list; after setUserSignatureStatusList(null) this call throws a
        // NullPointerException.
        userSignatureStatusList.add(userSignatureStatus);
    }

    /**
     * 添加协议版本到列表
     *
     * @param versionInfo 协议版本
     */
    public void addVersionInfo(VersionInfo versionInfo) {
        versionInfoList.add(versionInfo);
    }

    public List<UserSignatureStatus> getSignatureStatusList() {
        return userSignatureStatusList;
    }

    /**
     * Boxed, so it is null until set, and unboxing it straight into an int would then throw.
     */
    public Integer getGrowUpSignIndication() {
        return growUpSignIndication;
    }

    public void setGrowUpSignIndication(Integer growUpSignIndication) {
        this.growUpSignIndication = growUpSignIndication;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Also boxed and null until set, unlike the primitive errorCode, which reads 0.
     */
    public Long getServerTime() {
        return serverTime;
    }

    public List<UserSignatureStatus> getUserSignatureStatusList() {
        return userSignatureStatusList;
    }

    public List<VersionInfo> getVersionInfoList() {
        return versionInfoList;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public void setUserSignatureStatusList(List<UserSignatureStatus> userSignatureStatusList) {
        this.userSignatureStatusList = userSignatureStatusList;
    }

    public void setVersionInfoList(List<VersionInfo> versionInfoList) {
        this.versionInfoList = versionInfoList;
    }

    @Override
    public String toString() {
        return "errorCode is " + errorCode + ",errorMessage is " + errorMessage;
    }
}
