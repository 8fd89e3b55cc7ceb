/*
 * Names and schema versions of the main ad database and the separate bfe database, read by their
 * helpers.
 */
package com.huawei.openalliance.ad.ppskit;

/**
 * 数据库名称和版本号常量。
 *
 */

public class DbConstants {

    /**
     * 数据库名
     */
    public static final String DB_NAME = "hiadkit.db";

    /**
     * 数据库版本
     */
    public static final int DB_VERSION = 92;

    /**
     * This is a separate file, so its version is tracked independently of the main database.
     */
    public static final String BFE_DB_NAME = "hiadkit_bfe_ad.db";
    public static final int BFE_DB_VERSION = 1;

}
