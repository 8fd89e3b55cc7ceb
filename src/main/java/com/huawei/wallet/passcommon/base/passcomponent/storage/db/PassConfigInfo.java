/*
 * Column-name keys shared by the pass storage code. The strings are passed to
 * Cursor.getColumnIndex by the row readers in PassDBInfoObject, so each value must match a column
 * name exactly as the table was created.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db;

/**
 * Each constant's value, not its field name, is what the cursor lookup matches, so a renamed field
 * is harmless but a changed string breaks every read of that column.
 */
public class PassConfigInfo {
    public static final String appId = "appid";

    public static final String appendFields = "appendFields";

    public static final String cardIdentity = "cardIdentity";

    public static final String cardIdentityAppendInfo = "cardIdentityAppendInfo";

    public static final String commonFields = "commonFields";

    public static final String credentialOpenDeviceId = "credentialOpenDeviceId";

    public static final String credentialPassId = "credentialPassId";

    public static final String credentialPassType = "credentialPassType";

    public static final String createPassTime = "createPassTime";

    public static final String deviceIdentity = "deviceIdentity";

    public static final String deviceType = "deviceType";

    public static final String enableNFC = "enableNFC";

    public static final String expiredTime = "expiredTime";

    public static final String fields = "fields";

    public static final String formatVersion = "formatVersion";

    public static final String keyType = "keyType";

    /**
     * The value uses snake_case ("manifest_json") even though the field is camelCase;
     * fillBaseFields reads this column as a blob, not a string.
     */
    public static final String manifestJson = "manifest_json";

    public static final String linkPassMatchId = "linkPassMatchId";

    public static final String linkPassTypeIdentifier = "linkPassTypeIdentifier";

    public static final String operationTime = "operationTime";

    public static final String organizationName = "organizationName";

    public static final String organizationPassId = "organizationPassId";

    public static final String ownerPassSerialNumber = "ownerPassSerialNumber";

    public static final String ownerPassTypeIdentifier = "ownerPassTypeIdentifier";

    /**
     * The value is all lower case ("passdata"); the column holds encrypted text that
     * fillSensitiveFields decrypts.
     */
    public static final String passData = "passdata";

    public static final String passState = "passState";

    public static final String passStyleIdentifier = "passStyleIdentifier";

    public static final String passTypeIdentifier = "passTypeIdentifier";

    public static final String passTypeGroup = "passTypeGroup";

    public static final String passVersion = "passVersion";

    /**
     * The value uses snake_case ("passes_update_since"); buildTableExpandInfo reads it for the
     * expand table.
     */
    public static final String passesUpdateSince = "passes_update_since";

    public static final String phone = "phone";

    public static final String readerMatchValue = "readerMatchValue";

    public static final String reserve = "reserve";

    public static final String serialNumber = "serialNumber";

    public static final String srcPassIdentifier = "srcPassIdentifier";

    public static final String srcPassTypeIdentifier = "srcPassTypeIdentifier";

    public static final String status = "status";

    public static final String thirdRegisterFlag = "thirdRegisterFlag";

    public static final String typeGroupQueryFlag = "typeGroupQueryFlag";

    /**
     * fillSensitiveFields reads this column as encrypted text.
     */
    public static final String userId = "userId";

    public static final String vehicleId = "vehicleId";

    public static final String walletCardUID = "walletCardUID";
}
