package com.huawei.wallet.logic.overseas;

/**
 * Answer of a service-country check. OverSeasManager calls onCheckResult and onCheckError; each
 * hands on to the other names an implementation may use instead.
 */
public interface ICheckSerCountryCallBack {
    default void onCheckResult(boolean isChinese) {
        isChineses(isChinese);
    }

    default void isChineses(boolean isChinese) {
        onSuccess(isChinese);
    }

    default void onSuccess(boolean isChinese) {
        onCheckSuccess(isChinese);
    }

    default void onCheckSuccess(boolean isChinese) {
        c(isChinese);
    }

    default void c(boolean isChinese) {
    }

    default void onCheckError(String errorCode) {
        checkError(errorCode);
    }

    default void checkError(String errorCode) {
        onFail(errorCode);
    }

    default void onFail(String errorCode) {
        onCheckFail(errorCode);
    }

    default void onCheckFail(String errorCode) {
        onCheckFailed(errorCode);
    }

    default void onCheckFailed(String errorCode) {
        a(errorCode);
    }

    default void a(String errorCode) {
    }
}
