/*
 * Returns DDL for the one known table name, facardfunctioninfo, and null for any other name.
 */
package com.huawei.wallet.usercenter.facard.db;

public class FaCardFunctionTableConfig {
    public static final String TABLE_NAME = "facardfunctioninfo";

    public static String createTableSql(String str) {
        // An empty name returns null, but a null name throws from isEmpty; dropTableSql returns
        // null for null instead.
        if (str.isEmpty()) {
            return null;
        }
        if (str.equals("facardfunctioninfo")) {
            // functionName is a not-null text primary key, functionJumpMode and functionRouter are
            // not-null text, and functionUrl is text that may be null.
            return new StringBuilder(512).append("create table if not exists ").append("facardfunctioninfo(").append(FaCardConfigInfo.NAME_KEY).append(" text primary key not null, ").append(FaCardConfigInfo.JUMP_MODE_KEY).append(" text not null, ").append(FaCardConfigInfo.ROUTER_KEY).append(" text not null, ").append(FaCardConfigInfo.URL_KEY).append(" text").append(")").toString();
        }
        return null;
    }

    public static String dropTableSql(String str) {
        if (str == null) {
            return null;
        }
        if (str.equals("facardfunctioninfo")) {
            return "DROP TABLE IF EXISTS " + str;
        }
        return null;
    }
}
