/*
 * Request body for a parameter query, carrying a parameter type and an optional query key.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 查询参数的请求参数
 *
 */
@KeepNotProguard
public class ParamRequestBody {
    private String paramType; //参数类型

    private String key; //查询条件

    /**
     * 构造函数(需要查询条件)
     *
     * @param type String
     * @param queryKey String
     */
    public ParamRequestBody(String type, String queryKey) {
        // Both values are stored as given without checks, so either may be null.
        paramType = type;
        key = queryKey;
    }

    /**
     * 构造函数(不需要查询条件)
     *
     * @param type String
     */
    public ParamRequestBody(String type) {
        // key is left null here, so the body carries only the type unless setKey is called later.
        paramType = type;
    }

    public String getKey() {
        return key;
    }

    public String getParamType() {
        return paramType;
    }

    public void setKey(String byKey) {
        key = byKey;
    }

    public void setParamType(String type) {
        paramType = type;
    }
}
