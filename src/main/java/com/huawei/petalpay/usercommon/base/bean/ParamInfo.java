/*
 * Holds one parameter returned by a query: its code, its description and its type, as plain
 * strings with no checks.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 参数返回信息
 *
 */
@KeepNotProguard
public class ParamInfo {
    private String paramCode; //参数code

    private String paramDesc; //参数描述

    /**
     * paramType is stored as given; nothing here compares it with the type sent in a request.
     */
    private String paramType; //参数类型

    public String getParamCode() {
        return paramCode;
    }

    public String getParamDesc() {
        return paramDesc;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamCode(String code) {
        paramCode = code;
    }

    public void setParamDesc(String desc) {
        paramDesc = desc;
    }

    public void setParamType(String type) {
        paramType = type;
    }
}
