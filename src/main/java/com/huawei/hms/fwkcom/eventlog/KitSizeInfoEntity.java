/*
 * Mutable record of per-package size data: a package name, thirty untyped string slots data1 to
 * data30, the day and position of the last update, and reserved extras. Nothing here gives the
 * slots a meaning or links lastUpdatePos to them; callers read and write the public fields
 * directly.
 */
package com.huawei.hms.fwkcom.eventlog;

public class KitSizeInfoEntity {
    /**
     * 包名。
     */
    public String packageName;

    /**
     * Each slot is a plain String with no type, format or range rule enforced here.
     */
    public String data1;

    public String data2;

    public String data3;

    public String data4;

    public String data5;

    public String data6;

    public String data7;

    public String data8;

    public String data9;

    public String data10;

    public String data11;

    public String data12;

    public String data13;

    public String data14;

    public String data15;

    public String data16;

    public String data17;

    public String data18;

    public String data19;

    public String data20;

    public String data21;

    public String data22;

    public String data23;

    public String data24;

    public String data25;

    public String data26;

    public String data27;

    public String data28;

    public String data29;

    public String data30;

    /**
     * 最后更新日期。
     */
    public int lastUpdateDay;

    /**
     * 最后更新位置。
     */
    public int lastUpdatePos;

    /**
     * 预留字段1。
     */
    public Integer extraInt1;

    /**
     * 预留字段2。
     */
    public Integer extraInt2;

    /**
     * 预留字段3。
     */
    public String extraString1;

    /**
     * 预留字段4。
     */
    public String extraString2;
}
