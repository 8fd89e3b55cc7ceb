/*
 * Holds the string result codes the SDK reports back in a result's returnCode. They are String
 * constants, so callers must compare them with equals rather than parsing them as numbers.
 */
package com.huawei.petalpayomnisdk.entity;

public class ResultStatus {
    /**
     * 成功码
     */
    public static final String STATUS_SUCCESS = "0";
    /**
     * 失败码
     */
    public static final String STATUS_FAIL = "-1";
    /**
     * 用户取消码
     */
    public static final String STATUS_CANCEL = "30000";
    /**
     * 参数错误
     */
    public static final String STATUS_PARAM_ERROR = "30001";

    /**
     * 未知错误
     */
    public static final String STATUS_UNKNOWN = "30004";

    /**
     * 重复的请求处理
     */
    public static final String STATUS_DUPLICATE_REQUEST = "30010";
}
