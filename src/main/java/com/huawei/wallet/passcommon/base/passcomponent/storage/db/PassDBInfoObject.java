/*
 * Turns rows from an Android Cursor into pass records for the main, expand and recently-used
 * tables. buildPassDBInfo fills plain columns first and then the encrypted ones through
 * getDecryptedString. If any encrypted column fails to decrypt and the pass data is a JSON object
 * string, the row is rewritten at once through PassDataAdapter and PassOperateManager. Reading a
 * main-table row can therefore cause a database write.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.recentlyuser.PassRecentlyUserDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassAesManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

public class PassDBInfoObject {
    /**
     * Writes an adapted copy back only when some decryption failed and the pass data parses as a
     * JSON object string. The PassDBInfo passed in is never replaced, so the caller keeps the
     * values as read; a null copy from the adapter means nothing is written.
     */
    public static void adaptAndSave(boolean passDataFlag, PassDBInfo passDBInfo){
        if((passDataFlag) && (PassUtil.isJsonObjectString(passDBInfo.getPassData()))){
            PassDBInfo adaptedPassDBInfo = new PassDataAdapter().copyPassDbInfo(passDBInfo);
            if (adaptedPassDBInfo != null){
                PassOperateManager.getInstance(PayCommonContext.getInstance().getContext()).updatePassInfo(adaptedPassDBInfo);
            }
        }
    }
    /**
     * getColumnIndex returns -1 for a column the cursor lacks, and that index is passed on
     * unchecked; the same holds for getInt and getString.
     */
    public static byte[] getBlob(Cursor cursor, String columnName) {
        return cursor.getBlob(cursor.getColumnIndex(columnName));
    }

    /**
     * Returns a two-slot array. Slot 0 holds the decrypted text, or the raw stored text when
     * decryption gives an empty result. Slot 1 is "true" only in that failed case. Examples: a
     * null or empty column gives {null or "", null}; stored "abc" that decrypts to "" gives
     * {"abc", "true"}.
     */
    public static String[] getDecryptedString(Cursor cursor, String decryptColumnName) {
        String[] decryptString = {null, null};
        decryptString[0] = getString(cursor, decryptColumnName);
        if (!TextUtils.isEmpty(decryptString[0])) {
            String sourceText = PassAesManager.getInstance().decrypt(decryptString[0]);
            if (!TextUtils.isEmpty(sourceText)) {
                decryptString[0] = sourceText;
            } else {
                // Slot 1 marks a failed decryption, so the caller can tell stored text kept as-is
                // apart from decrypted text.
                int i = 1;
                decryptString[i] = String.valueOf(true);
            }
        }
        return decryptString;
    }

    public static int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    /**
     * Base fields must be filled before sensitive ones, because fillSensitiveFields may copy the
     * whole record and save it; without the base fields, that copy would be written back with
     * empty columns.
     */
    public static PassDBInfo buildPassDBInfo(Cursor cursor) {
        PassDBInfo passDBInfo = new PassDBInfo();
        PassDBInfoObject.fillBaseFields(passDBInfo, cursor);
        PassDBInfoObject.fillSensitiveFields(passDBInfo, cursor);
        return passDBInfo;
    }

    /**
     * Reads only the three recently-used columns; operationTime is read as an int.
     */
    public static PassRecentlyUserDBInfo buildRecentlyUserInfo(Cursor cursor) {
        PassRecentlyUserDBInfo userDBInfo = new PassRecentlyUserDBInfo();
        userDBInfo.setPassTypeIdentifier(cursor.getString(cursor.getColumnIndex(PassConfigInfo.passTypeIdentifier)));
        userDBInfo.setOrganizationPassId(cursor.getString(cursor.getColumnIndex(PassConfigInfo.organizationPassId)));
        userDBInfo.setOperationTime(cursor.getInt(cursor.getColumnIndex(PassConfigInfo.operationTime)));
        return userDBInfo;
    }

    /**
     * Every expand-table column, including enableNFC, is read as a string.
     */
    public static PassTableExpandDBInfo buildTableExpandInfo(Cursor cursor) {
        PassTableExpandDBInfo expandInfo = new PassTableExpandDBInfo();
        expandInfo.setPassTypeIdentifier(cursor.getString(cursor.getColumnIndex(PassConfigInfo.passTypeIdentifier)));
        expandInfo.setPassTypeGroup(cursor.getString(cursor.getColumnIndex(PassConfigInfo.passTypeGroup)));
        expandInfo.setEnableNFC(cursor.getString(cursor.getColumnIndex(PassConfigInfo.enableNFC)));
        expandInfo.setPassesUpdateSince(cursor.getString(cursor.getColumnIndex(PassConfigInfo.passesUpdateSince)));
        expandInfo.setTypeGroupQueryFlag(cursor.getString(cursor.getColumnIndex(PassConfigInfo.typeGroupQueryFlag)));
        expandInfo.setReserve(cursor.getString(cursor.getColumnIndex(PassConfigInfo.reserve)));
        return expandInfo;
    }

    public static String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * Decrypts userId, pass data and MAC address in turn. If any of the three has slot 1 set to
     * "true", it ORs that into one flag, so a single failed column is enough to start
     * adaptAndSave. The MAC address comes from the literal column "bleMacAddress".
     */
    public static void fillSensitiveFields(PassDBInfo passDBInfo, Cursor cursor) {
        int i = 1;
        String[] sensitiveUserId = PassDBInfoObject.getDecryptedString(cursor, PassConfigInfo.userId);
        passDBInfo.setUserId(sensitiveUserId[0]);
        boolean passDataFlag = TextUtils.equals(sensitiveUserId[i], String.valueOf(true));
        String[] sensitivePassData = PassDBInfoObject.getDecryptedString(cursor, PassConfigInfo.passData);
        passDBInfo.setPassData(sensitivePassData[0]);
        // Uses |= so that an earlier failure is not overwritten when this column decrypts
        // correctly.
        passDataFlag |= TextUtils.equals(sensitivePassData[i], String.valueOf(true));
        String[] sensitiveMacAddress = PassDBInfoObject.getDecryptedString(cursor, "bleMacAddress");
        passDBInfo.setMacAddress(sensitiveMacAddress[0]);
        passDataFlag |= TextUtils.equals(sensitiveMacAddress[i], String.valueOf(true));
        adaptAndSave(passDataFlag,passDBInfo);
    }

    /**
     * Copies the plain columns straight into the record. status and passState are read as ints,
     * and manifest_json as a blob. The three ble columns are named by literal strings, not by
     * PassConfigInfo constants.
     */
    public static void fillBaseFields(PassDBInfo passDBInfo, Cursor cursor) {
        passDBInfo.setStatus(PassDBInfoObject.getInt(cursor, PassConfigInfo.status));
        passDBInfo.setCredentialCardIdentityAppendInfo(PassDBInfoObject.getString(cursor, PassConfigInfo.cardIdentityAppendInfo));
        passDBInfo.setPassState(PassDBInfoObject.getInt(cursor, PassConfigInfo.passState));
        passDBInfo.setFormatVersion(PassDBInfoObject.getString(cursor, PassConfigInfo.formatVersion));
        passDBInfo.setPassTypeIdentifier(PassDBInfoObject.getString(cursor, PassConfigInfo.passTypeIdentifier));
        passDBInfo.setPassStyleIdentifier(PassDBInfoObject.getString(cursor, PassConfigInfo.passStyleIdentifier));
        passDBInfo.setOrganizationName(PassDBInfoObject.getString(cursor, PassConfigInfo.organizationName));
        passDBInfo.setOrganizationPassId(PassDBInfoObject.getString(cursor, PassConfigInfo.organizationPassId));
        passDBInfo.setSerialNumber(PassDBInfoObject.getString(cursor, PassConfigInfo.serialNumber));
        passDBInfo.setSrcPassTypeIdentifier(PassDBInfoObject.getString(cursor, PassConfigInfo.srcPassTypeIdentifier));
        passDBInfo.setSrcPassIdentifier(PassDBInfoObject.getString(cursor, PassConfigInfo.srcPassIdentifier));
        passDBInfo.setTargetActivity(PassDBInfoObject.getString(cursor, "bleTargetActivity"));
        passDBInfo.setTargetPackage(PassDBInfoObject.getString(cursor, "bleTargetPackage"));
        passDBInfo.setReaderMatchValue(PassDBInfoObject.getString(cursor, PassConfigInfo.readerMatchValue));
        passDBInfo.setOwnerPassTypeIdentifier(PassDBInfoObject.getString(cursor, PassConfigInfo.ownerPassTypeIdentifier));
        passDBInfo.setOwnerPassSerialNumber((PassDBInfoObject.getString(cursor, PassConfigInfo.ownerPassSerialNumber)));
        passDBInfo.setCredentialPassType(PassDBInfoObject.getString(cursor, PassConfigInfo.credentialPassType));
        passDBInfo.setCredentialPassId(PassDBInfoObject.getString(cursor, PassConfigInfo.credentialPassId));
        passDBInfo.setCredentialOpenDeviceId(PassDBInfoObject.getString(cursor, PassConfigInfo.credentialOpenDeviceId));
        passDBInfo.setLinkPassMatchId(PassDBInfoObject.getString(cursor, PassConfigInfo.linkPassMatchId));
        passDBInfo.setLinkPassTypeIdentifier(PassDBInfoObject.getString(cursor, PassConfigInfo.linkPassTypeIdentifier));
        passDBInfo.setKeyType(PassDBInfoObject.getString(cursor, PassConfigInfo.keyType));
        passDBInfo.setExpiredTime(PassDBInfoObject.getString(cursor, PassConfigInfo.expiredTime));
        passDBInfo.setManifestJson(PassDBInfoObject.getBlob(cursor, PassConfigInfo.manifestJson));
        passDBInfo.setThirdRegisterFlag(PassDBInfoObject.getString(cursor, PassConfigInfo.thirdRegisterFlag));
        passDBInfo.setCreatePassTime(PassDBInfoObject.getString(cursor, PassConfigInfo.createPassTime));
        passDBInfo.setPassVersion(PassDBInfoObject.getString(cursor, PassConfigInfo.passVersion));
    }
}
