/*
 * Supplies the SQL to create and drop the cardstore_list table, answering only for that name and
 * returning null for any other. The created table has a composite primary key of
 * passTypeIdentifier plus organizationPassId and stores its image columns as BLOBs.
 */
package com.huawei.wallet.pass.cardstore.logic.data.db;

import com.huawei.wallet.utils.StringUtil;

/**
 * CardStore Table Config
 *
 */
public class CardstoreListTableConfig
{
    public static final String CARDSTORE_LIST_TABLE_NAME = "cardstore_list";

    public static String getCreateTableSql(String tableName) {
        // A name that StringUtil.isEmpty rejects yields null before any comparison.
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        if (CARDSTORE_LIST_TABLE_NAME.equals(tableName)) {
            // 512 is only the starting capacity; the builder grows if the statement runs longer.
            StringBuilder builder = new StringBuilder(512);
            // if not exists lets the statement run again without failing when the table is already
            // there; the column defaults are status 1, auth state 0 and priority 1, and two rows
            // with the same passTypeIdentifier and organizationPassId cannot both be inserted.
            builder.append("create table if not exists ")
                    .append(CARDSTORE_LIST_TABLE_NAME)
                    .append("(")
                    .append("passTypeIdentifier")
                    .append(" text, ")
                    .append("passStyleIdentifier")
                    .append(" text, ")
                    .append("organizationName")
                    .append(" text, ")
                    .append("organizationPassId")
                    .append(" text, ")
                    .append("appid")
                    .append(" text, ")
                    .append("userId")
                    .append(" text, ")
                    .append("formatVersion")
                    .append(" text, ")
                    .append("status")
                    .append(" integer default 1, ")
                    .append("passdata")
                    .append(" text, ")
                    .append("home_png")
                    .append(" BLOB, ")
                    .append("home_png2x")
                    .append(" BLOB, ")
                    .append("detail_png")
                    .append(" BLOB, ")
                    .append("detail_png2x")
                    .append(" BLOB, ")
                    .append("hwpass_json")
                    .append(" BLOB, ")
                    .append(CardstoreListConfigInfo.LOGO_PNG)
                    .append(" BLOB, ")
                    .append(CardstoreListConfigInfo.LOGO_PNG2X)
                    .append(" BLOB, ")
                    .append(CardstoreListConfigInfo.MEMBERSHIPCARDTYPE)//membershipCardId
                    .append(" text, ")
                    .append(CardstoreListConfigInfo.MEMBERSHIP_CARD_GROUP_NAME)
                    .append(" text, ")
                    .append(CardstoreListConfigInfo.MEMBERSHIP_AUTH_STATE)
                    .append(" integer default 0, ")
                    .append(CardstoreListConfigInfo.AUTHORIZATIONINFOPARAM)
                    .append(" text, ")
                    .append(CardstoreListConfigInfo.PROMOTIONFLAG)
                    .append(" text, ")
                    .append(CardstoreListConfigInfo.PRIORITY)
                    .append(" integer  default 1, ")
                    .append(CardstoreListConfigInfo.ADURL)
                    .append(" text, ")
                    .append("PRIMARY KEY(passTypeIdentifier, organizationPassId)")
                    .append(")");
            return builder.toString();
        }
        return null;
    }

    public static String getDeleteTableSql(String tableName) {
        // Only null is rejected here; an empty name falls through to the comparison and also
        // yields null.
        if (tableName == null) {
            return null;
        }
        if (CARDSTORE_LIST_TABLE_NAME.equals(tableName)) {
            // IF EXISTS keeps the drop from failing when the table is absent.
            return "DROP TABLE IF EXISTS " + CARDSTORE_LIST_TABLE_NAME;
        }
        return null;
    }
}
