/*
 * Constant English message strings naming why an intent-based jump failed, from permission and
 * export problems to empty or unparsable intent URIs.
 */
package com.huawei.openalliance.ad.constant;

/**
 * 跳转错误
 */
public interface IntentErrorMessage {
    /**
     * These four messages have no javadoc; their text alone names each failure case.
     */
    String notSamePackageMessage = "not same package";
    String noPermissionMessage = "no permission";
    String activityNotFoundMessage = "activity not found";
    String unknownExceptionMessage = "unknown exception";

    /**
     * 无法获取PackageManager
     */
    String packageManagerErrorMessage = "can not get package manager";

    /**
     * 跳转的Activity没有被导出
     */
    String activityNotExportedMessage = "activity not exported";

    /**
     * 处理会打开首页错误场景,返回服务端指定的Intent对象为空对象
     */
    String openMainPageErrorMessage = "do open main page get intent error";

    /**
     * Message for the case where the intent URI is empty.
     */
    String intentUriEmptyMessage = "intent uri empty";

    /**
     * 校验包名,Activity存在异常
     */
    String activityNotFoundExceptionMessage = "activity not found exception";

    /**
     * 解析intent异常
     */
    String parseIntentErrorMessage = "parse intent error";
}
