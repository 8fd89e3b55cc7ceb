/*
 * Binds BaseTableOperator to the pass_cardinfo table for PassDBInfo. Rows are read through
 * PassDBInfoObject, which decrypts fields and may rewrite a row. Writes go through
 * getContentValuesByObj, which puts every column from the object, and updates are keyed on the
 * passTypeIdentifier and organizationPassId primary key. The two query methods pass their
 * conditions straight to getAllItems.
 */
package com.huawei.wallet.base.pass.storage.db.maintable;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.base.pass.storage.db.BaseTableOperator;
import com.huawei.wallet.base.pass.storage.db.PassDBInfoObject;

import java.util.List;

public class PassTableOperator extends BaseTableOperator<PassDBInfo> {
    @Override
    public void setTableName() {
        this.tableName = "pass_cardinfo";
    }

    @Override
    protected PassDBInfo getItem(Cursor cursor) {
        return PassDBInfoObject.getPassDBInfoItem(cursor);
    }

    /**
     * Puts every column, including null values, so a write built from these values sets all stored
     * columns. No encryption happens here: userId, passdata and hwpass_json are stored exactly as
     * the object holds them, which is why updateEncryptedPass encrypts the object before updating.
     */
    @Override
    public ContentValues getContentValuesByObj(PassDBInfo object) {
        ContentValues p = new ContentValues();
        p.put("userId", object.getUserId());
        p.put("status", object.getStatus());
        p.put("passdata", object.getPassData());
        p.put("formatVersion", object.getFormatVersion());
        p.put("passTypeIdentifier", object.getPassTypeIdentifier());
        p.put("passStyleIdentifier", object.getPassStyleIdentifier());
        p.put("organizationName", object.getOrganizationName());
        p.put("organizationPassId", object.getOrganizationPassId());
        p.put("serialNumber", object.getSerialNumber());
        p.put("srcPassTypeIdentifier", object.getSrcPassTypeIdentifier());
        p.put("srcPassIdentifier", object.getSrcPassIdentifier());
        p.put("bleTargetActivity", object.getTargetActivity());
        p.put("bleTargetPackage", object.getTargetPackage());
        p.put("bleMacAddress", object.getMacAddress());
        p.put("readerMatchValue", object.getReaderMatchValue());
        p.put("ownerPassTypeIdentifier", object.getOwnerPassTypeIdentifier());
        p.put("ownerPassSerialNumber", object.getOwnerPassSerialNumber());
        p.put("linkPassMatchId", object.getLinkPassMatchId());
        p.put("linkPassTypeIdentifier", object.getLinkPassTypeIdentifier());
        p.put("keyType", object.getKeyType());
        // Primitive int fields are boxed, so passState, dirty, hiCloudDelete and isHide always
        // carry a value, 0 on a fresh object.
        p.put("passState", Integer.valueOf(object.getPassState()));
        p.put("expiredTime", object.getExpiredTime());
        p.put("hwpass_json", object.getHwpassJson());
        p.put("manifest_json", object.getManifestJson());
        p.put("thirdRegisterFlag", object.getThirdRegisterFlag());
        p.put("createPassTime", object.getCreatePassTime());
        p.put("hiCloudDelete", Integer.valueOf(object.getHiCloudDelete()));
        p.put("dirty", Integer.valueOf(object.getDirty()));
        p.put("guid", object.getGuid());
        p.put("unstructUuid", object.getUnstructUuid());
        p.put("isHide", Integer.valueOf(object.getIsHide()));
        return p;
    }

    /**
     * The object and the extra field arrays go unused; the clause comes from getUpdateWhereBySql
     * with only the two primary-key column names.
     */
    @Override
    public String getDetailUpdateKeyBySql(PassDBInfo object, String[] extraWhereFields, String[] extraFieldsValue) {
        return getUpdateWhereBySql(null, null, new String[]{"passTypeIdentifier", "organizationPassId"}, null);
    }

    /**
     * Single-column equality filter with no ordering column and the descending flag false.
     */
    public List<PassDBInfo> queryMainTableSimple(String field, String value) {
        return getAllItems(new String[]{field}, new String[]{value}, null, false);
    }

    public List<PassDBInfo> queryMainTableFullCondition(String[] whereFields, String[] fieldsValue, String orderBy, boolean desc) {
        return getAllItems(whereFields, fieldsValue, orderBy, desc);
    }
}
