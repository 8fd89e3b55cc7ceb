/*
 * Turns a pass stored as files into a database row object. getPassDataInfo parses the pass JSON
 * read from a path into a PassDataInfo. getPassDBInfo builds the row from that model: it copies
 * header values, picks known keys out of the common and append field lists, and maps the status
 * text to a numeric state. It also attaches the raw hwpass.json and manifest.json bytes read from
 * the same directory. encryptPassDBInfo then produces a second row in which the user id, pass data
 * and hwpass JSON have passed through PassAesManager.encryptPersistent. The only shared state is
 * the log tag.
 */
package com.huawei.wallet.base.pass.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.util.PassAesManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PassDataAdapter {
    private static final String TAG = PassDataAdapter.class.getSimpleName();

    /**
     * Returns null when parsing yields nothing or any exception is thrown. Failures are only
     * logged, so callers must check the result. getInstance is called with the context before the
     * static getJson so that the file manager singleton exists first.
     */
    public PassDataInfo getPassDataInfo(Context context, String passPath) {
        PassDataInfo passDataInfo = null;
        try {
            PassFileManager.getInstance(context);
            passDataInfo = PassUtil.jsonToObject(PassFileManager.getJson(passPath), PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.i(TAG, "PassDataAdapter passDataInfo is null", false);
            }
        } catch (JsonIOException e) {
            LogC.e(TAG, "Exception : JsonIOException", false);
        } catch (Exception e) {
            LogC.e(TAG, "Exception : Exception", false);
        }
        return passDataInfo;
    }

    /**
     * passPath is joined directly with file names, so it must end with a separator. For example,
     * "/data/pass/abc/" gives "/data/pass/abc/hwpass.json". Returns null when passDataInfo is
     * null, when no user id is available, or when either file is missing or empty.
     */
    public PassDBInfo getPassDBInfo(String passPath, PassDataInfo passDataInfo, String passData, String manifestJson, Context context) {
        if (passDataInfo == null) {
            LogC.i(TAG, "PassDataAdapter passDataInfo is null", false);
            return null;
        }
        PassDBInfo passDBInfo = new PassDBInfo();
        passDBInfo.setFormatVersion(passDataInfo.getFormatVersion());
        // The row is tied to the current account. An empty id aborts before any file is read.
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        passDBInfo.setUserId(userId);
        // Every freshly built row starts with status 1, set separately from the pass state mapped
        // from the status object below.
        passDBInfo.setStatus(1);
        passDBInfo.setCreatePassTime(passDataInfo.getCreatePassTime());
        passDBInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        passDBInfo.setOrganizationName(passDataInfo.getOrganizationName());
        passDBInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        passDBInfo.setSerialNumber(passDataInfo.getSerialNumber());
        passDBInfo.setPassStyleIdentifier(passDataInfo.getPassStyleIdentifier());
        // Source identifiers are copied only when non-empty, so an empty string leaves the row's
        // value at its default.
        if (!(passDataInfo.getFields() == null || TextUtils.isEmpty(passDataInfo.getFields().getSrcClassId()))) {
            passDBInfo.setSrcPassTypeIdentifier(passDataInfo.getFields().getSrcClassId());
        }
        if (!(passDataInfo.getFields() == null || TextUtils.isEmpty(passDataInfo.getFields().getSrcObjectId()))) {
            passDBInfo.setSrcPassIdentifier(passDataInfo.getFields().getSrcObjectId());
        }
        // Each helper re-checks getFields() for null on its own, so both are safe to call even
        // when the pass has no fields block.
        fillCommonFields(passDataInfo, passDBInfo);
        fillAppendFields(passDataInfo, passDBInfo);
        PassDataField fields = passDataInfo.getFields();
        if (fields != null) {
            PassStatusInfo status = fields.getStatus();
            if (status != null) {
                // State and expiry are set only when a status object is present; otherwise both
                // stay at the row's defaults.
                passDBInfo.setPassState(getPassState(status));
                passDBInfo.setExpiredTime(status.getExpireTime());
            }
        }
        passDBInfo.setPassData(passData);
        PassFileManager.getInstance(context);
        byte[] hwpassJsonData = PassFileManager.getByteByFile(passPath + "hwpass.json");
        passDBInfo.setHwpassJson(hwpassJsonData);
        PassFileManager.getInstance(context);
        byte[] manifestFileStr = PassFileManager.getByteByFile(passPath + "manifest.json");
        passDBInfo.setManifestJson(manifestFileStr);
        // Both files must have content. Otherwise the fully built row is discarded and null is
        // returned, so a row never exists without both JSON payloads.
        if (hwpassJsonData != null && hwpassJsonData.length != 0 && manifestFileStr != null && manifestFileStr.length != 0) {
            return passDBInfo;
        }
        LogC.i(TAG, "hwpassJsonData or manifestJsonData is null", false);
        return null;
    }

    /**
     * Keys are matched exactly and case-sensitively. Because the loop does not stop at a match, a
     * key that appears twice ends with the later entry's value. MAC address, reader match value
     * and owner values are logged without their content.
     */
    private void fillCommonFields(PassDataInfo passDataInfo, PassDBInfo passDBInfo) {
        List<PassDataFieldInfo> listCommonFields;
        if (!(passDataInfo.getFields() == null || (listCommonFields = passDataInfo.getFields().getCommonFields()) == null)) {
            for (int i = 0; i < listCommonFields.size(); i++) {
                if ("bleTargetActivity".equals(listCommonFields.get(i).getKey())) {
                    LogC.d(TAG, "BLE_TARGET_ACTIVITY: " + listCommonFields.get(i).getValue(), false);
                    passDBInfo.setTargetActivity(listCommonFields.get(i).getValue());
                }
                if ("bleTargetPackage".equals(listCommonFields.get(i).getKey())) {
                    LogC.d(TAG, "BLE_TARGET_PACKAGE: " + listCommonFields.get(i).getValue(), false);
                    passDBInfo.setTargetPackage(listCommonFields.get(i).getValue());
                }
                if ("bleMacAddress".equals(listCommonFields.get(i).getKey())) {
                    LogC.i(TAG, "BLE_MAC_ADDRESS is not empty", false);
                    passDBInfo.setMacAddress(listCommonFields.get(i).getValue());
                }
                if ("readerMatchValue".equals(listCommonFields.get(i).getKey())) {
                    LogC.i(TAG, "READER_MATCH_VALUE is not empty", false);
                    passDBInfo.setReaderMatchValue(listCommonFields.get(i).getValue());
                }
                if ("ownerPassTypeIdentifier".equals(listCommonFields.get(i).getKey())) {
                    LogC.i(TAG, "OWNERPASSTYPE is not empty", false);
                    passDBInfo.setOwnerPassTypeIdentifier(listCommonFields.get(i).getValue());
                }
                if ("ownerPassSerialNumber".equals(listCommonFields.get(i).getKey())) {
                    LogC.i(TAG, "OWNERPASSID is not empty", false);
                    passDBInfo.setOwnerPassSerialNumber(listCommonFields.get(i).getValue());
                }
            }
        }
    }

    /**
     * Works like fillCommonFields but over the append list, recognising three keys. Repeated keys
     * are resolved the same way: the last entry wins.
     */
    private void fillAppendFields(PassDataInfo passDataInfo, PassDBInfo passDBInfo) {
        List<PassDataFieldInfo> listAppendFields;
        if (!(passDataInfo.getFields() == null || (listAppendFields = passDataInfo.getFields().getAppendFields()) == null)) {
            for (int i = 0; i < listAppendFields.size(); i++) {
                if ("linkPassMatchId".equals(listAppendFields.get(i).getKey())) {
                    LogC.i(TAG, "LINK_PASSMATCHID is not empty", false);
                    passDBInfo.setLinkPassMatchId(listAppendFields.get(i).getValue());
                }
                if ("linkPassTypeIdentifier".equals(listAppendFields.get(i).getKey())) {
                    LogC.i(TAG, "LINK_PASSTYPEIDENTIFIER is not empty", false);
                    passDBInfo.setLinkPassTypeIdentifier(listAppendFields.get(i).getValue());
                }
                if ("keyType".equals(listAppendFields.get(i).getKey())) {
                    LogC.i(TAG, "KEY_TYPE is not empty", false);
                    passDBInfo.setKeyType(listAppendFields.get(i).getValue());
                }
            }
        }
    }

    /**
     * Matching ignores case, so "expired" returns 3. Null, empty or unrecognised text such as
     * "PENDING" falls back to 1, the same value as ACTIVE. statusInfo itself must not be null,
     * since getState is called on it directly.
     */
    public int getPassState(PassStatusInfo statusInfo) {
        String state = statusInfo.getState();
        if (!TextUtils.isEmpty(state)) {
            if (state.equalsIgnoreCase("ACTIVE")) {
                return 1;
            }
            if (state.equalsIgnoreCase("COMPLETED")) {
                return 2;
            }
            if (state.equalsIgnoreCase("EXPIRED")) {
                return 3;
            }
            if (state.equalsIgnoreCase("INACTIVE")) {
                return 4;
            }
        }
        return 1;
    }

    /**
     * The new object is allocated before the null check, but null input still returns null. All
     * copied values pass through unchanged except three: user id, pass data and hwpass JSON. Those
     * are encrypted only when non-empty; otherwise they stay unset on the result.
     */
    public PassDBInfo encryptPassDBInfo(PassDBInfo passDBInfo) {
        PassDBInfo encryptPassDBInfo = new PassDBInfo();
        if (passDBInfo == null) {
            return null;
        }
        encryptPassDBInfo.setPassTypeIdentifier(passDBInfo.getPassTypeIdentifier());
        encryptPassDBInfo.setOrganizationPassId(passDBInfo.getOrganizationPassId());
        encryptPassDBInfo.setSerialNumber(passDBInfo.getSerialNumber());
        encryptPassDBInfo.setThirdRegisterFlag(passDBInfo.getThirdRegisterFlag());
        encryptPassDBInfo.setStatus(passDBInfo.getStatus());
        encryptPassDBInfo.setPassStyleIdentifier(passDBInfo.getPassStyleIdentifier());
        encryptPassDBInfo.setPassesUpdateSince(passDBInfo.getPassesUpdateSince());
        encryptPassDBInfo.setFormatVersion(passDBInfo.getFormatVersion());
        encryptPassDBInfo.setCreatePassTime(passDBInfo.getCreatePassTime());
        encryptPassDBInfo.setOrganizationName(passDBInfo.getOrganizationName());
        encryptPassDBInfo.setSrcPassIdentifier(passDBInfo.getSrcPassIdentifier());
        encryptPassDBInfo.setTargetPackage(passDBInfo.getTargetPackage());
        encryptPassDBInfo.setTargetActivity(passDBInfo.getTargetActivity());
        encryptPassDBInfo.setMacAddress(passDBInfo.getMacAddress());
        encryptPassDBInfo.setReaderMatchValue(passDBInfo.getReaderMatchValue());
        encryptPassDBInfo.setOwnerPassTypeIdentifier(passDBInfo.getOwnerPassTypeIdentifier());
        encryptPassDBInfo.setOwnerPassSerialNumber(passDBInfo.getOwnerPassSerialNumber());
        encryptPassDBInfo.setLinkPassMatchId(passDBInfo.getLinkPassMatchId());
        encryptPassDBInfo.setLinkPassTypeIdentifier(passDBInfo.getLinkPassTypeIdentifier());
        encryptPassDBInfo.setKeyType(passDBInfo.getKeyType());
        encryptPassDBInfo.setSrcPassTypeIdentifier(passDBInfo.getSrcPassTypeIdentifier());
        encryptPassDBInfo.setGuid(passDBInfo.getGuid());
        encryptPassDBInfo.setDirty(passDBInfo.getDirty());
        encryptPassDBInfo.setHiCloudDelete(passDBInfo.getHiCloudDelete());
        encryptPassDBInfo.setUnstructUuid(passDBInfo.getUnstructUuid());
        encryptPassDBInfo.setPassState(passDBInfo.getPassState());
        encryptPassDBInfo.setExpiredTime(passDBInfo.getExpiredTime());
        // The manifest bytes are carried over as they are, unlike the hwpass JSON handled below.
        encryptPassDBInfo.setManifestJson(passDBInfo.getManifestJson());
        if (!TextUtils.isEmpty(passDBInfo.getUserId())) {
            // The encrypted user id replaces the plain one, so later lookups by user must compare
            // against encrypted values.
            encryptPassDBInfo.setUserId(PassAesManager.getInstance().encryptPersistent(passDBInfo.getUserId()));
        }
        if (!TextUtils.isEmpty(passDBInfo.getPassData())) {
            encryptPassDBInfo.setPassData(PassAesManager.getInstance().encryptPersistent(passDBInfo.getPassData()));
        }
        // A null or zero-length array leaves the result's hwpass field unset rather than copying
        // an empty array.
        byte[] hwPassJson = passDBInfo.getHwpassJson();
        if (hwPassJson != null) {
            if (hwPassJson.length > 0) {
                try {
                    // The bytes are decoded as UTF-8 text, encrypted as a string, and the
                    // resulting string is re-encoded as UTF-8 bytes.
                    hwPassJson = PassAesManager.getInstance().encryptPersistent(new String(hwPassJson, "UTF-8")).getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // When this branch is taken, hwPassJson still holds the bytes read from the
                    // input row, and those are what is stored.
                    LogC.i(TAG, "PassDataAdapter UnsupportedEncodingException", false);
                }
                encryptPassDBInfo.setHwpassJson(hwPassJson);
            }
        }
        // The input row is never modified, so the caller keeps both the plain and the encrypted
        // copy.
        return encryptPassDBInfo;
    }
}
