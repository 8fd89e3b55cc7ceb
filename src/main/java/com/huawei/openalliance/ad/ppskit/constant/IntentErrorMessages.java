package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 意图/Intent错误消息常量接口
 */
public interface IntentErrorMessages {

    /**
     * 不存在对应的 activity
     */
    String ACTIVITY_NOT_FOUND = "activity not found";

    /**
     * 找不到目标activity
     */
    String ACTIVITY_NOT_FOUND_EXCEPTION = "activity not found exception";

    /**
     * 目标activity 不是对外暴露
     */
    String ACTIVITY_NOT_EXPORTED = "activity not exported";

    /**
     * 解析 intent uri异常
     */
    String PARSE_INTENT_ERROR = "parse intent error";

    /**
     * 跳转的不是同一包
     */
    String NOT_SAME_PACKAGE = "not same package";

    /**
     * 权限不足
     */
    String NO_PERMISSION = "no permission";

    /**
     * intent uri 为空
     */
    String INTENT_URI_EMPTY = "intent uri empty";

    /**
     * 获取不到PM
     */
    String CANNOT_GET_PACKAGE_MANAGER = "can not get package manager";

    /**
     * 未知异常
     */
    String UNKNOWN_EXCEPTION = "unknown exception";

    /**
     * 准备打开主界面的intent获取异常
     */
    String OPEN_MAIN_PAGE_INTENT_ERROR = "do open main page get intent error";

}
