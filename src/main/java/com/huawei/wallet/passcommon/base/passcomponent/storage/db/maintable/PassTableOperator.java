/*
 * Binds PassDBInfo beans to the pass_cardinfo table through the hooks of BaseTableOperator.
 * initialize sets the inherited table name. toContentValues flattens a bean into column values for
 * writes, and readItem hands a cursor row to PassDBInfoObject to rebuild a bean. buildKeySelection
 * supplies the primary-key condition, and the two query helpers pass their arguments through to
 * the inherited queryItems.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.passcommon.base.passcomponent.storage.db.BaseTableOperator;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassDBInfoObject;

import java.util.List;

public class PassTableOperator extends BaseTableOperator<PassDBInfo> {
    @Override
    public ContentValues toContentValues(PassDBInfo passDBInfo) {
        // Keys must equal the column names built in PassTableConfig. Five differ from the bean's
        // names: bleTargetActivity, bleTargetPackage, bleMacAddress, cardIdentityAppendInfo and
        // passdata. A column added here must also be read in PassDBInfoObject for a value to
        // round-trip.
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", passDBInfo.getUserId());
        // A null status is still put, so the stored value becomes NULL rather than the column
        // default.
        contentValues.put("status", passDBInfo.getStatus());
        contentValues.put("passdata", passDBInfo.getPassData());
        contentValues.put("formatVersion", passDBInfo.getFormatVersion());
        contentValues.put("passTypeIdentifier", passDBInfo.getPassTypeIdentifier());
        contentValues.put("passStyleIdentifier", passDBInfo.getPassStyleIdentifier());
        contentValues.put("organizationName", passDBInfo.getOrganizationName());
        contentValues.put("organizationPassId", passDBInfo.getOrganizationPassId());
        contentValues.put("serialNumber", passDBInfo.getSerialNumber());
        contentValues.put("srcPassTypeIdentifier", passDBInfo.getSrcPassTypeIdentifier());
        contentValues.put("srcPassIdentifier", passDBInfo.getSrcPassIdentifier());
        contentValues.put("bleTargetActivity", passDBInfo.getTargetActivity());
        contentValues.put("bleTargetPackage", passDBInfo.getTargetPackage());
        contentValues.put("bleMacAddress", passDBInfo.getMacAddress());
        contentValues.put("readerMatchValue", passDBInfo.getReaderMatchValue());
        contentValues.put("ownerPassTypeIdentifier", passDBInfo.getOwnerPassTypeIdentifier());
        contentValues.put("ownerPassSerialNumber", passDBInfo.getOwnerPassSerialNumber());
        contentValues.put("credentialPassType", passDBInfo.getCredentialPassType());
        contentValues.put("credentialPassId", passDBInfo.getCredentialPassId());
        contentValues.put("credentialOpenDeviceId", passDBInfo.getCredentialOpenDeviceId());
        contentValues.put("cardIdentityAppendInfo", passDBInfo.getCredentialCardIdentityAppendInfo());
        contentValues.put("linkPassMatchId", passDBInfo.getLinkPassMatchId());
        contentValues.put("linkPassTypeIdentifier", passDBInfo.getLinkPassTypeIdentifier());
        contentValues.put("keyType", passDBInfo.getKeyType());
        // This is put unconditionally, so an unset bean writes 0 and overrides the column default
        // of 1.
        contentValues.put("passState", Integer.valueOf(passDBInfo.getPassState()));
        contentValues.put("expiredTime", passDBInfo.getExpiredTime());
        // getManifestJson never returns null, so a bean without a manifest stores an empty BLOB.
        contentValues.put("manifest_json", passDBInfo.getManifestJson());
        contentValues.put("thirdRegisterFlag", passDBInfo.getThirdRegisterFlag());
        contentValues.put("createPassTime", passDBInfo.getCreatePassTime());
        contentValues.put("passVersion", passDBInfo.getPassVersion());
        return contentValues;
    }

    // Condition on the table's primary key columns; the arguments are not used.
    @Override
    public String buildKeySelection(PassDBInfo passDBInfo, String[] columns, String[] values) {
        // The column pair matches the PRIMARY KEY declared in PassTableConfig.
        return buildConditionSql(null, null, new String[] {"passTypeIdentifier", "organizationPassId"}, null);
    }

    @Override
    public PassDBInfo readItem(Cursor cursor) {
        return PassDBInfoObject.buildPassDBInfo(cursor);
    }

    public List<PassDBInfo> queryPassList(String[] columns, String[] values, String clause, boolean flag) {
        // Passes columns, values, clause and flag to queryItems unchanged; what flag means is
        // decided there.
        return queryItems(columns, values, clause, flag);
    }

    public List<PassDBInfo> queryPassesByColumn(String column, String value) {
        // Wraps the single column and value into one-element arrays, with no extra clause and flag
        // false.
        return queryItems(new String[]{column}, new String[]{value}, null, false);
    }

    // True when the pass table or its passVersion column is missing, so a repair is needed.
    public boolean isDatabaseError() {
        return isNoDatabaseFileExceptionOccur();
    }

    @Override
    public void initialize() {
        // Must stay equal to PassTableConfig.tableName, or operations would target a different
        // table from the one created.
        this.tableName = "pass_cardinfo";
    }
}
