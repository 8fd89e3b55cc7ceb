/*
 * Codes used in BI reporting: error and result codes, an HTTP success status and a request method
 * name. Every value is a String, so compare them with equals rather than ==, and compare numbers
 * such as 200 as text.
 */
package com.huawei.hvi.ability.sdkdown.util;

public interface BIMessageCode {
    /**
     * SDK信息为null,表示不存在
     */
    String SDK_INFO_IS_NOT_EXIST = "100001";

    /**
     * 参数错误
     */
    String PARAMETER_ERROR = "100002";

    /**
     * 未知异常
     */
    String UNKNOWN_ERROR = "100004";

    /**
     * 代表最新版本
     */
    String NO_NEW_VERSION = "200000";

    /**
     * 代表安装成功
     */
    String INSTAILL_SUCCESS = "4000";

    /**
     * 签名验证失败
     */
    String FILE_SIGNATURE_FAIL = "4003";
    /**
     * http请求成功
     */
    String HTTP_SUCCESS = "200";

    /**
     * 请求方式
     */
    String METHOD_TYPE_POST = "post";

    /**
     * BI接口成功
     */
    String SUCCESS = "0";
}
