package com.huawei.wallet.storage.db;

import java.util.HashMap;
import java.util.Map;

/**
 * SQL of the card information tables. Each table's first column is its key; the columns are in
 * the order InfoOperator binds and reads them. Values are always bound as parameters.
 */
public final class TbScript {
    private static final Map<String, String[]> COLUMNS = new HashMap<>();

    static {
        COLUMNS.put("bankapp", new String[] {"bankProductID", "logoPicLocalPath", "logoPicUrl", "appID",
            "pkgName", "hotLine", "name", "bankWebsite"});
        COLUMNS.put("unicard", new String[] {"bankProductID", "name", "description", "type", "extType",
            "cardNum", "virCardNum", "bankIssuerID", "logoPicLocalPath", "logoPicUrl", "pictureLocalPath",
            "pictureUrl", "mktDesc", "mktUrl", "lastTimestamp"});
        COLUMNS.put("cardinfo", new String[] {"bindid", "bankCodeStr", "bankName", "cardName",
            "creditCardNumber", "cardType", "telephone", "channel", "bindEnd", "realBindCard", "expired",
            "month", "year", "cvv2", "defaultCard", "bindvalidthru", "productId", "overseasBankBrand"});
    }

    private TbScript() {
    }

    /**
     * The create statements of every table.
     */
    public static String[] getCreateSqls() {
        String[] sqls = new String[COLUMNS.size()];
        int index = 0;
        for (Map.Entry<String, String[]> entry : COLUMNS.entrySet()) {
            String[] columns = entry.getValue();
            StringBuilder sql = new StringBuilder("create table if not exists ").append(entry.getKey())
                .append(" (").append(columns[0]).append(" text primary key");
            for (int i = 1; i < columns.length; i++) {
                sql.append(", ").append(columns[i]).append(" text");
            }
            sqls[index++] = sql.append(')').toString();
        }
        return sqls;
    }

    /**
     * Binds every column in table order. The entity class is not needed: the table names its
     * columns.
     */
    public static String getInsertSql(String tbName, Class<?> clazz) {
        String[] columns = COLUMNS.get(tbName);
        if (columns == null) {
            return null;
        }
        StringBuilder sql = new StringBuilder("insert or replace into ").append(tbName).append(" (")
            .append(String.join(", ", columns)).append(") values (?");
        for (int i = 1; i < columns.length; i++) {
            sql.append(", ?");
        }
        return sql.append(')').toString();
    }

    /**
     * Binds the other columns in table order, then the key.
     */
    public static String getUpdateSql(String tbName, Class<?> clazz) {
        String[] columns = COLUMNS.get(tbName);
        if (columns == null) {
            return null;
        }
        StringBuilder sql = new StringBuilder("update ").append(tbName).append(" set ");
        for (int i = 1; i < columns.length; i++) {
            sql.append(i > 1 ? ", " : "").append(columns[i]).append(" = ?");
        }
        return sql.append(" where ").append(columns[0]).append(" = ?").toString();
    }

    public static String getDeleteSql(String tbName) {
        String[] columns = COLUMNS.get(tbName);
        return columns == null ? null : "delete from " + tbName + " where " + columns[0] + " = ?";
    }

    public static String getClearSql(String tbName) {
        return COLUMNS.containsKey(tbName) ? "delete from " + tbName : null;
    }

    public static String getQueryAllSql(String tbName) {
        String[] columns = COLUMNS.get(tbName);
        return columns == null ? null : "select " + String.join(", ", columns) + " from " + tbName;
    }

    public static String getQueryByKeySql(String tbName) {
        String[] columns = COLUMNS.get(tbName);
        return columns == null ? null : getQueryAllSql(tbName) + " where " + columns[0] + " = ?";
    }
}
