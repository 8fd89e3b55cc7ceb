package com.huawei.hvi.ability.sdkdown.api;

/**
 * 背景+影响：查检更新的错误码
 */
public interface ErrorCode {
    /**
     * 查检更新出现参数错误
     */
    int PARAMETER_ERROR = 1;

    /**
     * 无可用的存储空间，无法下载更新。
     */
    int NO_ENOUGH_SPACE = 2001;

    /**
     * cache更新文件签名校验失败
     */
    int FILE_SIGNATURE_VERIFICATION_FAIL = 2003;

    /**
     * 已经是最新版本不用更新
     */
    int IS_LASTEST_VERSION = 2005;

    /**
     * 配置文件不存在
     */
    int CONFIG_INFO_NOT_EXIST = 2;

    /**
     * 配置信息缺乏
     */
    int CONFIG_INFO_LACK = 3;

    /**
     * 针对当前的网络类型，sdk不支持相关业务逻辑。
     */
    int NETWORK_TYPE_NOT_SUPPORT = 2006;

    /**
     * 其他异常
     */
    int UNKNOWN_ERROR = 9999;

    /**
     * 错误号前缀
     */
    String PREFIX = "1";
}
