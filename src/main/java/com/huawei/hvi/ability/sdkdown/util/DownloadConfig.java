/*
 * Singleton that forwards three setting queries to a caller-supplied DownloadConfigParams. Until
 * setmDownloadConfigParams receives a non-null object, the download type and config server URL
 * read as null and the install type reads as "0".
 */
package com.huawei.hvi.ability.sdkdown.util;

/**
 * 下载参数初始化操作
 */
public final class DownloadConfig {
    /**
     * 单例
     */
    private static final DownloadConfig instance = new DownloadConfig();

    private DownloadConfigParams downloadConfigParams;

    private DownloadConfig() {
    }

    public static DownloadConfig getInstance() {
        return instance;
    }

    public String getSdkDownloadType() {
        return downloadConfigParams != null ? downloadConfigParams.getSdkDownloadType() : null;
    }

    public String getConfigServerUrl() {
        return downloadConfigParams != null ? downloadConfigParams.getConfigServerUrl() : null;
    }

    public String getApkInstallType() {
        return downloadConfigParams != null ? downloadConfigParams.getApkInstallType() : "0";
    }

    /**
     * Each getter reads this field on every call, so a replacement takes effect on the next query,
     * and passing null brings back the defaults.
     */
    public void setmDownloadConfigParams(DownloadConfigParams downloadConfigParams) {
        this.downloadConfigParams = downloadConfigParams;
    }

    /**
     * 存储下载SDK所需要参数接口，上层调用方需实现
     */
    public interface DownloadConfigParams {
        /**
         * 获取请求参数
         *
         * @return String 下载SDK本地路径
         */
        String getSdkDownloadType();

        /**
         * 获取请求参数
         *
         * @return String 配置服务器的URL
         */
        String getConfigServerUrl();

        /**
         * 获取请求参数
         *
         * @return String xml解析方式选择，默认传“0”
         */
        String getApkInstallType();
    }
}
