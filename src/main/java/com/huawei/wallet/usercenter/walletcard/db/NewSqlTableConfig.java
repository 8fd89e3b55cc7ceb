/*
 * Maps a table name to the SQL that creates or drops it, for four tables: functionConfig,
 * cardAreaConfig, wallet_cache_table and wipe_table. Both methods return null for a null or
 * unrecognised name, so callers must check the result before executing it. The CREATE statements
 * use "if not exists", so running them again leaves an existing table, with its old columns and
 * rows, untouched. dropTableSql gives the statement that removes a table, and dropping also
 * discards its rows.
 */
package com.huawei.wallet.usercenter.walletcard.db;

public class NewSqlTableConfig {
    public static final String TABLE_CARD_AREA_CONFIG = "cardAreaConfig";

    public static final String TABLE_FUNCTION_CONFIG = "functionConfig";

    /**
     * Each table gets an autoincrement integer id. itemID and status default to -1; displaySEQ,
     * lastModified, classId, defaultSetting and supportType default to 0.
     */
    public static String createTableSql(String tableName) {
        String sql = null;
        if (tableName == null) {
            return sql;
        }
        if (tableName.equals(TABLE_FUNCTION_CONFIG)) {
            // String.valueOf(-1) yields "-1", so the clause reads "itemID integer default -1,".
            // The declared type "long" contains none of SQLite's affinity keywords, so
            // lastModified gets NUMERIC affinity. This table shares its leading columns with
            // cardAreaConfig and adds url_icon, serviceCardID and cornerMark.
            sql = new StringBuilder(512).append("create table if not exists ")
                    .append(TABLE_FUNCTION_CONFIG)
                    .append("( ")
                    .append(" id integer primary key autoincrement,")
                    .append("itemID")
                    .append(" integer default " + String.valueOf(-1) + ",")
                    .append("displaySEQ")
                    .append(" integer default " + String.valueOf(0) + ",")
                    .append("title")
                    .append(" text,")
                    .append("titleEn")
                    .append(" text,")
                    .append("lastModified")
                    .append(" long default " + String.valueOf(0) + ",")
                    .append("icon")
                    .append(" text,")
                    .append("action")
                    .append(" text,")
                    .append("url")
                    .append(" text,")
                    .append("url_icon")
                    .append(" text,")
                    .append("extAttr")
                    .append(" text,")
                    .append("classId")
                    .append(" integer default " + String.valueOf(0) + ",")
                    .append("className")
                    .append(" text,")
                    .append("defaultSetting")
                    .append(" integer default " + String.valueOf(0) + ",")
                    .append("status")
                    .append(" integer default " + String.valueOf(-1) + ",")
                    .append("remark")
                    .append(" text,")
                    .append("local_language")
                    .append(" text,")
                    .append("acctId")
                    .append(" text,")
                    .append("supportType")
                    .append(" integer default " + String.valueOf(0) + ",")
                    .append("clientVersion")
                    .append(" text,")
                    .append("emuiVersion")
                    .append(" text,")
                    .append("serviceCardID")
                    .append(" text,")
                    .append("tips")
                    .append(" text,")
                    .append("cornerMark")
                    .append(" text)").toString();
            // Returning at once keeps the later name checks from running for this table.
            return sql;
        }
        if (tableName.equals(TABLE_CARD_AREA_CONFIG)) {
            // Lacks url_icon, serviceCardID and cornerMark. It adds backgroundcolor plus slogan,
            // open-now and opened-card text columns, each with plain, En and Wei variants.
            sql = new StringBuilder(512)
                    .append("create table if not exists ")
                    .append(TABLE_CARD_AREA_CONFIG)
                    .append("( ")
                    .append(" id integer primary key autoincrement,")
                    .append("itemID")
                    .append(" integer default " + String.valueOf(-1) + ",")
                    .append("displaySEQ")
                    .append(" integer default " + String.valueOf(0) + ",")
                    .append("title")
                    .append(" text,")
                    .append("titleEn")
                    .append(" text,")
                    .append("lastModified")
                    .append(" long default " + String.valueOf(0) + ",")
                    .append("icon")
                    .append(" text,")
                    .append("action")
                    .append(" text,")
                    .append("url")
                    .append(" text,")
                    .append("extAttr")
                    .append(" text,")
                    .append("classId")
                    .append(" integer default " + String.valueOf(0) + ",")
                    .append("className")
                    .append(" text,")
                    .append("defaultSetting")
                    .append(" integer default " + String.valueOf(0) + ",")
                    .append("status")
                    .append(" integer default " + String.valueOf(-1) + ",")
                    .append("remark")
                    .append(" text,")
                    .append("local_language")
                    .append(" text,")
                    .append("acctId")
                    .append(" text,")
                    .append("supportType")
                    .append(" integer default " + String.valueOf(0) + ",")
                    .append("clientVersion")
                    .append(" text,")
                    .append("emuiVersion")
                    .append(" text,")
                    .append("tips")
                    .append(" text,")
                    .append("backgroundcolor")
                    .append(" text,")
                    .append("cardslogan")
                    .append(" text,")
                    .append("cardsloganEn")
                    .append(" text,")
                    .append("opennow")
                    .append(" text,")
                    .append("opennowEn")
                    .append(" text,")
                    .append("openedCard")
                    .append(" text,")
                    .append("openedCardEn")
                    .append(" text,")
                    .append("cardsloganWei")
                    .append(" text,")
                    .append("opennowWei")
                    .append(" text,")
                    .append("openedCardWei")
                    .append(" text)")
                    .toString();
            return sql;
        }
        if (tableName.equals("wallet_cache_table")) {
            // Holds key and value pairs as text, with no uniqueness constraint on key, so the same
            // key can be stored in several rows.
            sql = new StringBuilder(512).append("create table if not exists ")
                    .append("wallet_cache_table")
                    .append("( ")
                    .append(" id integer primary key autoincrement,")
                    .append("key")
                    .append(" text,")
                    .append("value")
                    .append(" text)").toString();
            return sql;
        }
        // Any name other than the four known ones falls through here with sql still null.
        if (!tableName.equals("wipe_table")) {
            return sql;
        }
        // wipe_time is stored as text, and wipe_status defaults to -1.
        sql = new StringBuilder(512).append("create table if not exists ")
                .append("wipe_table")
                .append("( ")
                .append(" id integer primary key autoincrement,")
                .append("user_id")
                .append(" text,")
                .append("card_number")
                .append(" text,")
                .append("wipe_time")
                .append(" text,")
                .append("wipe_status")
                .append(" integer default " + String.valueOf(-1) + ")").toString();
        return sql;
    }

    /**
     * Recognises the same four names as createTableSql. IF EXISTS makes dropping a missing table
     * do nothing, rather than raise an error.
     */
    public static String dropTableSql(String tableName) {
        if (tableName == null) {
            return null;
        }
        if (tableName.equals(TABLE_FUNCTION_CONFIG)) {
            return "DROP TABLE IF EXISTS functionConfig";
        }
        if (tableName.equals(TABLE_CARD_AREA_CONFIG)) {
            return "DROP TABLE IF EXISTS cardAreaConfig";
        }
        if (tableName.equals("wallet_cache_table")) {
            return "DROP TABLE IF EXISTS wallet_cache_table";
        }
        // An unknown name returns null, not a statement.
        if (!tableName.equals("wipe_table")) {
            return null;
        }
        return "DROP TABLE IF EXISTS wipe_table";
    }
}
