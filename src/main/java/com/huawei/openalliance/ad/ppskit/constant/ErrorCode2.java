package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 错误码
 *
 */
public interface ErrorCode2 {

    /**
     * 错误码：缓存数据错误
     */
    int VALUE_ZERO = 0;

    /**
     * 错误码：广告数据错误
     */
    int VALUE_ONE = 1;

    /**
     * 错误码：文件错误
     */
    int VALUE_TWO = 2;

    /**
     * 错误码：服务器响应错误
     */
    int VALUE_THREE = 3;

    /**
     * 错误码：未知错误
     */
    int VALUE_FOUR = 4;
}
