/*
 * Pairs one SQL statement with its bind arguments, keeping a shallow copy of the array.
 */
package com.huawei.wallet.geofence.db;

public class SqlInfo {
    public Object[] args;
    public String sql;

    public SqlInfo(String sql, Object[] args) {
        this.sql = sql;
        if (args != null) {
            this.args = args.clone();
        } else {
            this.args = null;
        }
    }
}
