/*
 * Holds one SQL statement with its bind arguments.
 */
package com.huawei.wallet.passcommon.base.geofence.db;

public class SqlInfo {
    public Object[] args;
    public String sql;

    public SqlInfo(String sql, Object[] args) {
        this.sql = sql;
        // Copying keeps later caller edits out.
        this.args = args != null ? args.clone() : null;
    }
}
