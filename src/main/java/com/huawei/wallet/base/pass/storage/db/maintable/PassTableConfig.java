/*
 * Builds the SQL that creates and drops the pass_cardinfo table. Both methods return SQL only for
 * the exact name "pass_cardinfo". A name rejected by StringUtil.isEmpty, or any other name, yields
 * null.
 */
package com.huawei.wallet.base.pass.storage.db.maintable;

import com.huawei.wallet.utils.StringUtil;

public class PassTableConfig {
    /**
     * Both methods compare against the literal rather than this constant, so the two must change
     * together if the name changes.
     */
    public static final String PASS_TABLE_NAME = "pass_cardinfo";

    public static String getCreateTableSql(String tableName) {
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        if (tableName.equals("pass_cardinfo")) {
            // Column names here must match those read in PassDBInfoObject and written in
            // PassTableOperator. passState, status and dirty default to 1, while hiCloudDelete and
            // isHide default to 0. Under the composite primary key, a second row with the same
            // passTypeIdentifier and organizationPassId violates the constraint. The 512 is only
            // the builder's initial capacity.
            return new StringBuilder(512).append("create table if not exists ").append("pass_cardinfo").append("(").append("passTypeIdentifier").append(" text, ").append("passStyleIdentifier").append(" text, ").append("organizationName").append(" text, ").append("organizationPassId").append(" text, ").append("serialNumber").append(" text, ").append("srcPassTypeIdentifier").append(" text, ").append("srcPassIdentifier").append(" text, ").append("bleTargetActivity").append(" text, ").append("bleTargetPackage").append(" text, ").append("bleMacAddress").append(" text, ").append("readerMatchValue").append(" text, ").append("ownerPassTypeIdentifier").append(" text, ").append("ownerPassSerialNumber").append(" text, ").append("linkPassMatchId").append(" text, ").append("linkPassTypeIdentifier").append(" text, ").append("keyType").append(" text, ").append("passState").append(" integer default 1, ").append("expiredTime").append(" text, ").append("userId").append(" text, ").append("formatVersion").append(" text, ").append("status").append(" integer default 1, ").append("passdata").append(" text, ").append("hwpass_json").append(" BLOB, ").append("manifest_json").append(" BLOB, ").append("thirdRegisterFlag").append(" text, ").append("createPassTime").append(" text, ").append("dirty").append(" integer default 1, ").append("hiCloudDelete").append(" integer default 0, ").append("isHide").append(" integer default 0, ").append("guid").append(" text, ").append("unstructUuid").append(" text, ").append("PRIMARY KEY(passTypeIdentifier, organizationPassId)").append(")").toString();
        }
        return null;
    }

    public static String getDeleteTableSql(String tableName) {
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        if (tableName.equals("pass_cardinfo")) {
            return "DROP TABLE IF EXISTS pass_cardinfo";
        }
        return null;
    }
}
