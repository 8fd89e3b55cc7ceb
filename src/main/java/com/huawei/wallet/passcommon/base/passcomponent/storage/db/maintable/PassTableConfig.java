/*
 * Produces the SQL text that creates and drops the pass_cardinfo table. Both builders handle only
 * that exact name and return null for an empty name or any other name, so callers must handle a
 * null result.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable;

import com.huawei.wallet.utils.StringUtil;

public class PassTableConfig {
    public static final String tableName = "pass_cardinfo";

    public static String buildCreateTableSql(String table) {
        if (StringUtil.isEmpty(table, true)) {
            return null;
        }
        // The comparison is case-sensitive, so "PASS_CARDINFO" gets null.
        if (table.equals("pass_cardinfo")) {
            // 512 is only a starting capacity, and the builder grows as the statement needs.
            StringBuilder sb = new StringBuilder(512);
            // The column names here must match the keys used in PassTableOperator.toContentValues.
            // Key points: the primary key is the pair (passTypeIdentifier, organizationPassId);
            // passState and status default to 1 only when an insert omits them; manifest_json is
            // the only BLOB column. "if not exists" makes running this on an existing table a
            // no-op.
            sb.append("create table if not exists ").append("pass_cardinfo(").append("passTypeIdentifier").append(" text, ").append("passStyleIdentifier").append(" text, ").append("organizationName").append(" text, ").append("organizationPassId").append(" text, ").append("serialNumber").append(" text, ").append("srcPassTypeIdentifier").append(" text, ").append("srcPassIdentifier").append(" text, ").append("bleTargetActivity").append(" text, ").append("bleTargetPackage").append(" text, ").append("bleMacAddress").append(" text, ").append("readerMatchValue").append(" text, ").append("ownerPassTypeIdentifier").append(" text, ").append("ownerPassSerialNumber").append(" text, ").append("credentialPassType").append(" text, ").append("credentialPassId").append(" text, ").append("credentialOpenDeviceId").append(" text, ").append("cardIdentityAppendInfo").append(" text, ").append("passVersion").append(" text, ").append("linkPassMatchId").append(" text, ").append("linkPassTypeIdentifier").append(" text, ").append("keyType").append(" text, ").append("passState").append(" integer default 1, ").append("expiredTime").append(" text, ").append("userId").append(" text, ").append("formatVersion").append(" text, ").append("status").append(" integer default 1, ").append("passdata").append(" text, ").append("manifest_json").append(" BLOB, ").append("thirdRegisterFlag").append(" text, ").append("createPassTime").append(" text, ").append("PRIMARY KEY(passTypeIdentifier, organizationPassId)").append(")");
            return sb.toString();
        }
        return null;
    }

    public static String buildDropTableSql(String table) {
        if (StringUtil.isEmpty(table, true)) {
            return null;
        }
        if (!table.equals("pass_cardinfo")) {
            return null;
        }
        return "DROP TABLE IF EXISTS pass_cardinfo";
    }
}
