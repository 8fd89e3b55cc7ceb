/*
 * Turns the current cursor row into a PassDBInfo for the pass_cardinfo table or a
 * PassTableExpandDBInfo for the pass_expand table, reading each column by name. For the main
 * table, userId, passdata and the hwpass_json bytes go through PassAesManager.descryptPersistent.
 * A non-empty value whose result comes back empty is kept as stored and raises a flag. Once all
 * fields are set, updateEncryptedPass checks that flag. When the final passData is JSON, it has
 * PassDataAdapter encrypt the object and PassOperateManager write it back. Neither reader moves or
 * closes the cursor, so positioning stays with the caller.
 */
package com.huawei.wallet.base.pass.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.pass.logic.PassDataAdapter;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.util.PassAesManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;

public class PassDBInfoObject {
    private static final String logTag = PassDBInfoObject.class.getSimpleName();

    /**
     * Reads the row at the cursor's current position. The cursor must expose every column named
     * here, including passdata, passState and expiredTime, which are read further down.
     */
    public static PassDBInfo getPassDBInfoItem(Cursor cursor) {
        PassDBInfo info = new PassDBInfo();
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        String formatVersion = cursor.getString(cursor.getColumnIndex("formatVersion"));
        String passTypeIdentifier = cursor.getString(cursor.getColumnIndex("passTypeIdentifier"));
        String passStyleIdentifier = cursor.getString(cursor.getColumnIndex("passStyleIdentifier"));
        String srcPassTypeIdentifier = cursor.getString(cursor.getColumnIndex("srcPassTypeIdentifier"));
        String srcPassIdentifier = cursor.getString(cursor.getColumnIndex("srcPassIdentifier"));
        String organizationName = cursor.getString(cursor.getColumnIndex("organizationName"));
        String organizationPassId = cursor.getString(cursor.getColumnIndex("organizationPassId"));
        String serialNumber = cursor.getString(cursor.getColumnIndex("serialNumber"));
        String createPassTime = cursor.getString(cursor.getColumnIndex("createPassTime"));
        String bleTargetActivity = cursor.getString(cursor.getColumnIndex("bleTargetActivity"));
        String bleTargetPackage = cursor.getString(cursor.getColumnIndex("bleTargetPackage"));
        String bleMacAddress = cursor.getString(cursor.getColumnIndex("bleMacAddress"));
        String readerMatchValue = cursor.getString(cursor.getColumnIndex("readerMatchValue"));
        String ownerPassTypeIdentifier = cursor.getString(cursor.getColumnIndex("ownerPassTypeIdentifier"));
        String ownerPassSerialNumber = cursor.getString(cursor.getColumnIndex("ownerPassSerialNumber"));
        String linkPassMatchId = cursor.getString(cursor.getColumnIndex("linkPassMatchId"));
        String linkPassTypeIdentifier = cursor.getString(cursor.getColumnIndex("linkPassTypeIdentifier"));
        String keyType = cursor.getString(cursor.getColumnIndex("keyType"));
        int dirty = cursor.getInt(cursor.getColumnIndex("dirty"));
        int hiCloudDelete = cursor.getInt(cursor.getColumnIndex("hiCloudDelete"));
        int isHide = cursor.getInt(cursor.getColumnIndex("isHide"));
        String guid = cursor.getString(cursor.getColumnIndex("guid"));
        String unstructUuid = cursor.getString(cursor.getColumnIndex("unstructUuid"));
        byte[] hwpassJson = cursor.getBlob(cursor.getColumnIndex("hwpass_json"));
        byte[] manifestJson = cursor.getBlob(cursor.getColumnIndex("manifest_json"));
        String thirdRegisterFlag = cursor.getString(cursor.getColumnIndex("thirdRegisterFlag"));
        // Set when any of userId, passdata or hwpass_json is non-empty but its descryptPersistent
        // result is empty; updateEncryptedPass uses it to decide whether to rewrite the row.
        boolean isEncrypted = false;
        // An empty or null userId skips decryption and is set on the object unchanged.
        if (!TextUtils.isEmpty(userId)) {
            String tmpUserId = PassAesManager.getInstance().descryptPersistent(userId);
            // An empty result leaves userId as the stored text, so the object carries that raw
            // value rather than null.
            if (TextUtils.isEmpty(tmpUserId)) {
                isEncrypted = true;
            } else {
                userId = tmpUserId;
            }
        }
        info.setUserId(userId);
        info.setStatus(status);
        // The final passData, either decrypted or, when decryption returned empty, as stored, is
        // also handed to updateEncryptedPass.
        String passData = cursor.getString(cursor.getColumnIndex("passdata"));
        if (!TextUtils.isEmpty(passData)) {
            String tmpValue = PassAesManager.getInstance().descryptPersistent(passData);
            if (TextUtils.isEmpty(tmpValue)) {
                isEncrypted = true;
            } else {
                passData = tmpValue;
            }
        }
        info.setPassState(cursor.getInt(cursor.getColumnIndex("passState")));
        info.setPassData(passData);
        info.setFormatVersion(formatVersion);
        info.setPassTypeIdentifier(passTypeIdentifier);
        info.setPassStyleIdentifier(passStyleIdentifier);
        info.setOrganizationName(organizationName);
        info.setOrganizationPassId(organizationPassId);
        info.setSerialNumber(serialNumber);
        info.setSrcPassTypeIdentifier(srcPassTypeIdentifier);
        info.setSrcPassIdentifier(srcPassIdentifier);
        info.setTargetActivity(bleTargetActivity);
        info.setTargetPackage(bleTargetPackage);
        info.setMacAddress(bleMacAddress);
        info.setReaderMatchValue(readerMatchValue);
        info.setOwnerPassTypeIdentifier(ownerPassTypeIdentifier);
        info.setOwnerPassSerialNumber(ownerPassSerialNumber);
        info.setLinkPassMatchId(linkPassMatchId);
        info.setLinkPassTypeIdentifier(linkPassTypeIdentifier);
        info.setKeyType(keyType);
        info.setExpiredTime(cursor.getString(cursor.getColumnIndex("expiredTime")));
        // The blob is decoded as UTF-8 text, decrypted and re-encoded as UTF-8; an empty result
        // keeps the original bytes. manifest_json gets no decryption and is set as read.
        if (hwpassJson != null && hwpassJson.length > 0) {
            try {
                String tempValue = PassAesManager.getInstance().descryptPersistent(new String(hwpassJson, "UTF-8"));
                if (TextUtils.isEmpty(tempValue)) {
                    isEncrypted = true;
                } else {
                    hwpassJson = tempValue.getBytes("UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                LogC.i(logTag, "PassDBInfoObject UnsupportedEncodingException", false);
                isEncrypted = true;
            }
        }
        info.setHwpassJson(hwpassJson);
        info.setManifestJson(manifestJson);
        info.setThirdRegisterFlag(thirdRegisterFlag);
        info.setCreatePassTime(createPassTime);
        info.setDirty(dirty);
        info.setHiCloudDelete(hiCloudDelete);
        info.setGuid(guid);
        info.setIsHide(isHide);
        info.setUnstructUuid(unstructUuid);
        // Runs after every setter so that encryptPassDBInfo receives a fully populated object.
        updateEncryptedPass(isEncrypted, passData, info);
        return info;
    }

    /**
     * Nothing is written when PassCommonContext gives no application context, when the flag is
     * clear, or when PassUtil.isJson rejects passData; the caller then gets only the in-memory
     * object. Example: a row whose userId fails to decrypt but whose passdata decrypts to JSON
     * text is rewritten, because the JSON check sees the decrypted passData.
     */
    private static void updateEncryptedPass(boolean isEncrypted, String passData, PassDBInfo info) {
        Context context = PayCommonContext.getInstance().getApplicationContext();
        if (null != context && isEncrypted && PassUtil.isJson(passData)) {
            PassDBInfo detailInfo = new PassDataAdapter().encryptPassDBInfo(info);
            // A null result from encryptPassDBInfo skips the update.
            if (null != detailInfo) {
                PassOperateManager.getInstance(context).updatePassInfo(detailInfo);
            }
        }
    }

    /**
     * Maps the pass_expand columns with no decryption; the underscored column passes_update_since
     * goes into passesUpdateSince.
     */
    public static PassTableExpandDBInfo getPassTableExpandItem(Cursor cursor) {
        PassTableExpandDBInfo info = new PassTableExpandDBInfo();
        info.setPassTypeIdentifier(cursor.getString(cursor.getColumnIndex("passTypeIdentifier")));
        info.setPassTypeGroup(cursor.getString(cursor.getColumnIndex("passTypeGroup")));
        info.setEnableNFC(cursor.getString(cursor.getColumnIndex("enableNFC")));
        info.setPassesUpdateSince(cursor.getString(cursor.getColumnIndex("passes_update_since")));
        info.setTypeGroupQueryFlag(cursor.getString(cursor.getColumnIndex("typeGroupQueryFlag")));
        info.setReserve(cursor.getString(cursor.getColumnIndex("reserve")));
        return info;
    }
}
