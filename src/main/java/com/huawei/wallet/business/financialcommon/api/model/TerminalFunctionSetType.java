/*
 * Lists how a function is opened (by a fixed in-app method, a static H5 page or a dynamic H5
 * page), each with the string `getValue` returns.
 */
package com.huawei.wallet.business.financialcommon.api.model;

public enum TerminalFunctionSetType {
    /*
     * APP内走特定功能方法
     */
    FUNCTION_FIXED("APP"),
    /*
     * 静态h5
     */
    FUNCTION_STATIC_H5("StaticH5"),
    /*
     * 动态h5
     */
    FUNCTION_DYNAMIC_H5("DynamicH5");

    private final String value;

    TerminalFunctionSetType(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
