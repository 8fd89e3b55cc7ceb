package com.huawei.hms.fwksdk;

/**
 * Maps an API request to the name it should be routed to. ApiRouter returns the requested name
 * unchanged when no rule applies.
 */
public interface RouteResolver {
    /**
     * 入参：sdkName：sdk名称；apiName：api名称；apiLevel：api版本；
     * 返回值：目标api
     *
     * @param sdkName package name of sdk
     * @param apiName name of api
     * @param apiLevel api level
     * @param packageName package name
     * @return RouterMessage
     */
    RouterMessage getDestApiName(String sdkName, String apiName, String apiLevel, String packageName);

    /**
     * 入参：sdkName：sdk名称；apiName：api名称；apiLevel：api版本；subApiName：子路由名称
     * 返回值：目标api
     *
     * @param sdkName package name of sdk
     * @param apiName name of api
     * @param apiLevel api level
     * @param packageName package name
     * @param subApiName name of sub api
     * @return RouterMessage
     */
    RouterMessage getDestApiName(String sdkName, String apiName, String apiLevel, String packageName, String subApiName);
}
