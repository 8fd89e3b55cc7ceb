/*
 * Reporting record for one config query, held entirely as strings and handed to a
 * DownloadBIListener. SdkUpdate creates one per query. Before the request it fills the start time,
 * "post", the domain, the interface path and the config id. When the callback arrives it adds the
 * end time, HTTP code, error message and result code.
 */
package com.huawei.hvi.ability.sdkdown.bean;

import com.huawei.hvi.ability.component.json.JsonBean;

public class DownloadSdkBIInfo extends JsonBean {
    /**
     * 开始时间-请求前的时间
     */
    private String startTime;
    /**
     * 结束时间-收到请求应答后的时间
     */
    private String endTime;
    /*
     * 配置服务配置单Id
     */
    private String configureId;
    /**
     * 请求方法:post
     */
    private String methodType;
    /**
     * 请求接口路径
     */
    private String interfaces;
    /**
     * 域名
     */
    private String domain;
    /**
     * dns ip(ipv4或者ipv6)
     */
    private String dnsIp;

    /**
     * 结果码: 成功为0
     */
    private String resultCode;
    /**
     * httpCode： httpCode 收到响应时的http 状态码
     */
    private String httpCode;
    /**
     * 失败返回描述
     */
    private String errorMsg;
    /**
     * 文件标识
     */
    private String fileId;
    /**
     * CDN的IP地址
     */
    private String cdnIp;

    /**
     * CDN服务商
     */
    private String cdnFacilitator;

    /**
     * 下载链接
     */
    private String downloadUrl;

    /**
     * 实际请求链接
     */
    private String actualUrl;

    /**
     * 本地版本号
     */
    private String localVersion;

    /**
     * 服务端最新版本号
     */
    private String newVersion;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getConfigureId() {
        return configureId;
    }

    public void setConfigureId(String configureId) {
        this.configureId = configureId;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public String getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(String interfaces) {
        this.interfaces = interfaces;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDnsIp() {
        return dnsIp;
    }

    public void setDnsIp(String dnsIp) {
        this.dnsIp = dnsIp;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getCdnIp() {
        return cdnIp;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public String getCdnFacilitator() {
        return cdnFacilitator;
    }

    public void setCdnFacilitator(String cdnFacilitator) {
        this.cdnFacilitator = cdnFacilitator;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getActualUrl() {
        return actualUrl;
    }

    public void setActualUrl(String actualUrl) {
        this.actualUrl = actualUrl;
    }

    public String getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(String localVersion) {
        this.localVersion = localVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

}
