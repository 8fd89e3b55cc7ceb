/*
 * Collects the values reported for one task: SDK identity, domain, server address, total time,
 * file size, protocol, network type, retry counts and package count. Type, name, version, protocol
 * and protocol implementation start with fixed defaults. Two members do more than store or return
 * a field: getErrorCode joins the stored code to a fixed text prefix, and setReadRetry adds to the
 * running count instead of replacing it.
 */
package com.huawei.hms.framework.network.upload.internal.utils;

public class CollectUtil {

    /**
     * 数据类型
     */
    private String sdkType = "UxPP";

    /**
     * sdk名字
     */
    private String sdkName = "Upload";

    /**
     * sdk的版本号
     */
    private String sdkVersion = "1.0.5.300";

    /**
     * 域名
     */
    private String domain = null;

    /**
     * 任务状态码的前缀
     */
    private String preErrorcode = "113_";

    /**
     * 任务状态码
     */
    private int errorCode;

    /**
     * 服务器的Ip
     */
    private String serverIp = null;

    /**
     * 任务整体时间
     */
    private long totalTime;

    /**
     * 上传文件总大小，单位为byte
     */
    private long fileSize;

    /**
     * 协议
     */
    private String protocol = "https";

    /**
     * 协议实现
     */
    private String protocolImpl = "okhttp";

    /**
     * 网络连接类型
     */
    private int networkType;

    /**
     * 重试次数
     */
    private int connectRetry = 0;

    /**
     * 读取时重试次数
     */
    private int readRetry = 0;

    /**
     * 请求时重试次数
     */
    private int requestRetry = 0;

    /**
     * 请求包的个数
     *
     */
    private int taskNum;

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getErrorCode() {
        // Builds the text on each call from the prefix and the number, e.g. code 5 yields "113_5";
        // before setErrorCode is called the number is 0.
        return preErrorcode + errorCode;
    }

    public void setErrorCode(int errorCode) {
        // Only the bare number is kept; the prefix is added on every read by getErrorCode.
        this.errorCode = errorCode;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocolImpl() {
        return protocolImpl;
    }

    public void setProtocolImpl(String protocolImpl) {
        this.protocolImpl = protocolImpl;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getConnectRetry() {
        return connectRetry;
    }

    public void setConnectRetry(int connectRetry) {
        this.connectRetry = connectRetry;
    }

    public int getReadRetry() {
        return readRetry;
    }

    /**
     * 累加读重试次数
     *
     * @param readRetry 要累加的读重试次数
     *
     */
    public void setReadRetry(int readRetry) {
        // Adds to the running total instead of replacing it: starting at 0, calls with 2 and then
        // 1 leave 3, and a negative argument lowers the total.
        this.readRetry = (this.readRetry + readRetry);
    }

    public int getRequestRetry() {
        return requestRetry;
    }

    public void setRequestRetry(int requestRetry) {
        // Unlike setReadRetry, this overwrites the previous count, as setConnectRetry does.
        this.requestRetry = requestRetry;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }
}
