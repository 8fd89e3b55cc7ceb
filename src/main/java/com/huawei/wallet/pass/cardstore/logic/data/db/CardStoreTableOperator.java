/*
 * Maps cardstore_list rows to and from CardstoreListDBInfo for the base table operator, which
 * relies on the table name, cursor reader and value builder given here.
 */
package com.huawei.wallet.pass.cardstore.logic.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.base.pass.storage.db.BaseTableOperator;

/**
 * CardStore Table Operator
 *
 */
public class CardStoreTableOperator extends BaseTableOperator<CardstoreListDBInfo>
{
    public void setTableName() {
        // Must match CardstoreListTableConfig.CARDSTORE_LIST_TABLE_NAME, the table that class
        // creates.
        tableName = "cardstore_list";
    }

    protected CardstoreListDBInfo getItem(Cursor cursor) {
        CardstoreListDBInfo passDBInfo = new CardstoreListDBInfo();
        String organizationName = cursor.getString(cursor.getColumnIndex("organizationName"));
        String membershipCardName = cursor.getString(cursor.getColumnIndex("membershipCardName"));
        // The membershipCardName column fills the card type and the membershipCardType column
        // fills the card id; getContentValuesByObj writes them back in the same crossed way, so a
        // round trip keeps each value in place.
        String membershipCardType = cursor.getString(cursor.getColumnIndex("membershipCardType"));
        String strCardPlay = cursor.getString(cursor.getColumnIndex("passdata"));
        short authState = cursor.getShort(cursor.getColumnIndex("memebershipAuth_state"));
        passDBInfo.setOrganizationName(organizationName);
        passDBInfo.setMembershipCardType(membershipCardName);
        passDBInfo.setMembershipCardId(membershipCardType);
        passDBInfo.setAuthState(authState);
        passDBInfo.setPassData(strCardPlay);
        return passDBInfo;
    }

    /**
     * Writes only five columns; on insert the rest take their table defaults or null.
     */
    public ContentValues getContentValuesByObj(CardstoreListDBInfo itemInfo) {
        ContentValues values = new ContentValues();
        values.put("organizationName", itemInfo.getOrganizationName());
        values.put("membershipCardName", itemInfo.getMembershipCardType());
        values.put("membershipCardType", itemInfo.getMembershipCardId());
        values.put("memebershipAuth_state", itemInfo.getAuthState());
        values.put("passdata", itemInfo.getPassData());
        return values;
    }

    public String getDetailUpdateKeyBySql(CardstoreListDBInfo passDBInfo, String[] newWhereKey, String[] newWhereValue) {
        // passDBInfo is ignored and null goes in for the first two arguments, so only the new
        // where keys and values reach getUpdateWhereBySql.
        return getUpdateWhereBySql(null, null, newWhereKey, newWhereValue);
    }
}
