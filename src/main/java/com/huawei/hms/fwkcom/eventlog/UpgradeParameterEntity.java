package com.huawei.hms.fwkcom.eventlog;

/**
 * 升级参数Entity.
 */
public class UpgradeParameterEntity {
    /**
     * 参数名称.
     */
    public String paraName;

    /**
     * 参数int类型值.
     */
    public int intValue;

    /**
     * 参数String类型值.
     */
    public String strValue;

    /**
     * 预留int字段.
     */
    public int extraInt;

    /**
     * 预留字符串.
     */
    public String extraString;
}
