/*
 * Turns pass content parsed from a pass package's JSON into PassDBInfo rows, and copies existing
 * rows with their sensitive columns encrypted. loadPassDataInfo reads a JSON file and deserializes
 * it into a PassDataInfo. buildPassDbInfo maps that object onto a new row: the top-level fields,
 * then the common fields (BLE target, reader match value, owner, card and device identity) and the
 * append fields, then the status, and finally the raw manifest bytes read from the package root.
 * copyPassDbInfo works on its own: it clones a row and encrypts userId, passData and MAC address
 * through the shared PassAesManager instance. mapPassState converts a textual status into the
 * numeric pass state stored on the row.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassAesManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.interaction.server.entity.OpenCardIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.entity.UserDeviceIdentity;

import java.util.List;

public class PassDataAdapter {
    public static final String LOG_TAG = PassDataAdapter.class.getSimpleName();

    /**
     * Appended directly to passRootPath with no separator, so the root path must already end with
     * one: "/data/pass/" gives "/data/pass/manifest.json".
     */
    public static final String MANIFEST_JSON_FILE_NAME = "manifest.json";

    public PassDataAdapter() {

    }

    /**
     * Returns a new PassDBInfo holding the fields of the given row, its sensitive columns
     * encrypted as the pass table stores them, or null when the row is null.
     */
    public PassDBInfo copyPassDbInfo(PassDBInfo passDbInfo) {
        PassDBInfo passDBInfo = new PassDBInfo();

        if (null == passDbInfo) {
            return null;
        }
        passDBInfo.setPassTypeIdentifier(passDbInfo.getPassTypeIdentifier());
        passDBInfo.setOrganizationPassId(passDbInfo.getOrganizationPassId());
        passDBInfo.setSerialNumber(passDbInfo.getSerialNumber());
        passDBInfo.setThirdRegisterFlag(passDbInfo.getThirdRegisterFlag());
        passDBInfo.setStatus(passDbInfo.getStatus());
        passDBInfo.setPassStyleIdentifier(passDbInfo.getPassStyleIdentifier());
        passDBInfo.setPassesUpdateSince(passDbInfo.getPassesUpdateSince());
        passDBInfo.setFormatVersion(passDbInfo.getFormatVersion());
        passDBInfo.setCreatePassTime(passDbInfo.getCreatePassTime());
        passDBInfo.setOrganizationName(passDbInfo.getOrganizationName());
        passDBInfo.setSrcPassIdentifier(passDbInfo.getSrcPassIdentifier());
        passDBInfo.setTargetPackage(passDbInfo.getTargetPackage());
        passDBInfo.setTargetActivity(passDbInfo.getTargetActivity());
        passDBInfo.setReaderMatchValue(passDbInfo.getReaderMatchValue());
        passDBInfo.setOwnerPassTypeIdentifier(passDbInfo.getOwnerPassTypeIdentifier());
        passDBInfo.setOwnerPassSerialNumber(passDbInfo.getOwnerPassSerialNumber());
        passDBInfo.setLinkPassMatchId(passDbInfo.getLinkPassMatchId());
        passDBInfo.setLinkPassTypeIdentifier(passDbInfo.getLinkPassTypeIdentifier());
        passDBInfo.setKeyType(passDbInfo.getKeyType());
        passDBInfo.setSrcPassTypeIdentifier(passDbInfo.getSrcPassTypeIdentifier());
        passDBInfo.setPassState(passDbInfo.getPassState());
        passDBInfo.setExpiredTime(passDbInfo.getExpiredTime());
        passDBInfo.setCredentialPassType(passDbInfo.getCredentialPassType());
        passDBInfo.setCredentialPassId(passDbInfo.getCredentialPassId());
        passDBInfo.setCredentialOpenDeviceId(passDbInfo.getCredentialOpenDeviceId());
        passDBInfo.setCredentialCardIdentityAppendInfo(passDbInfo.getCredentialCardIdentityAppendInfo());
        passDBInfo.setPassVersion(passDbInfo.getPassVersion());
        passDBInfo.setManifestJson(passDbInfo.getManifestJson());

        // userId, passData and macAddress are stored encrypted

        if (!TextUtils.isEmpty(passDbInfo.getUserId())) {
            String userId = passDbInfo.getUserId();
            userId = PassAesManager.getInstance().encrypt(userId);
            passDBInfo.setUserId(userId);
        }

        if (!TextUtils.isEmpty(passDbInfo.getPassData())) {
            String passData = passDbInfo.getPassData();
            passData = PassAesManager.getInstance().encrypt(passData);
            passDBInfo.setPassData(passData);
        }

        if (!TextUtils.isEmpty(passDbInfo.getMacAddress())) {
            String macAddr = passDbInfo.getMacAddress();
            macAddr = PassAesManager.getInstance().encrypt(macAddr);
            passDBInfo.setMacAddress(macAddr);
        }

        return passDBInfo;
    }

    /**
     * Returns null in three cases: passDataInfo is null, the current account has no user id, or
     * the manifest file is missing or empty. passData and the MAC address are stored as given
     * here; copyPassDbInfo produces the encrypted form.
     */
    public PassDBInfo buildPassDbInfo(String passRootPath, PassDataInfo passDataInfo, String passData, String userId, Context context) {

        PassDataInfo tempPassDataInfo = passDataInfo;

        if (null == tempPassDataInfo) {
            LogC.infoWithFlag(LOG_TAG, "PassDataAdapter passDataInfo is null", false);
            return null;
        }

        PassDBInfo tempPassDbInfo = new PassDBInfo();

        //获取转换的数据
        tempPassDbInfo.setFormatVersion(tempPassDataInfo.getFormatVersion());
        //获取当前账号的userId
        String temp = AccountManager.getInstance().getAccountInfo2().getUserId();

        if (TextUtils.isEmpty(temp)) {
            return null;
        }

        tempPassDbInfo.setUserId(temp);
        // Every row built here starts with status 1, whatever pass state is derived below.
        tempPassDbInfo.setStatus(1);
        tempPassDbInfo.setCreatePassTime(tempPassDataInfo.getCreatePassTime());
        tempPassDbInfo.setPassTypeIdentifier(tempPassDataInfo.getPassTypeIdentifier());
        tempPassDbInfo.setOrganizationName(tempPassDataInfo.getOrganizationName());
        tempPassDbInfo.setOrganizationPassId(tempPassDataInfo.getOrganizationPassId());
        tempPassDbInfo.setSerialNumber(tempPassDataInfo.getSerialNumber());
        tempPassDbInfo.setPassStyleIdentifier(tempPassDataInfo.getPassStyleIdentifier());

        // The source class and object ids are copied only when non-empty. Otherwise those columns
        // stay unset.
        if ((null != tempPassDataInfo.getFields())
                &&
                (!TextUtils.isEmpty(tempPassDataInfo.getFields().getSrcClassId()))) {
            tempPassDbInfo.setSrcPassTypeIdentifier(tempPassDataInfo.getFields().getSrcClassId());
        }

        if ((null != tempPassDataInfo.getFields())
                &&
                (!TextUtils.isEmpty(tempPassDataInfo.getFields().getSrcObjectId()))) {
            tempPassDbInfo.setSrcPassIdentifier(tempPassDataInfo.getFields().getSrcObjectId());
        }

        // The common and append fields write disjoint columns, so the order of these two calls
        // does not change the result.
        applyCommonFields(tempPassDataInfo, tempPassDbInfo);

        applyAppendFields(tempPassDataInfo, tempPassDbInfo);

        //设置Pass状态及过期时间
        PassDataField passDataField = tempPassDataInfo.getFields();

        // Without a status object, the pass state and expiry time are left unset instead of
        // defaulting through mapPassState.
        if (null != passDataField) {
            PassStatusInfo passStatusInfo = passDataField.getStatus();

            if (null != passStatusInfo) {
                tempPassDbInfo.setPassState(mapPassState(passStatusInfo));
                tempPassDbInfo.setExpiredTime(passStatusInfo.getExpireTime());
            }
        }

        //设置PassData
        tempPassDbInfo.setPassData(passData);
        //获取manifest.json文件数据
        PassFileManager.getInstance(context);
        String manifestJsonPath = passRootPath + MANIFEST_JSON_FILE_NAME;
        byte[] bytesManifestJsonData = PassFileManager.getByteByFile(manifestJsonPath);
        // The manifest is set before the check, but on null or empty bytes the whole row is
        // dropped. Any row that is returned therefore carries a non-empty manifest.
        tempPassDbInfo.setManifestJson(bytesManifestJsonData);
        if ((bytesManifestJsonData == null)
                || (bytesManifestJsonData.length == 0)) {
            LogC.infoWithFlag(LOG_TAG, "hwpassJsonData or manifestJsonData is null", false);
            return null;
        }
        return tempPassDbInfo;
    }

    /**
     * Any exception can only come from getJson or jsonToObject, before the assignment completes.
     * So every failure, and every null parse, ends with null being returned.
     */
    public PassDataInfo loadPassDataInfo(Context context, String dataInfoPath) {

        PassDataInfo passDataInfo = null;
        try {
            PassFileManager.getInstance(context);
            String passDataInfoJson = PassFileManager.getJson(dataInfoPath);
            passDataInfo = PassUtil.jsonToObject(passDataInfoJson, PassDataInfo.class);

            if (null == passDataInfo) {
                LogC.infoWithFlag(LOG_TAG, "PassDataAdapter passDataInfo is null", false);
                return null;
            }

        } catch (JsonIOException exception) {
            LogC.errorWithFlagRaw(LOG_TAG, "Exception : JsonIOException", false);
        } catch (Exception exception) {
            LogC.errorWithFlagRaw(LOG_TAG, "Exception : Exception", false);
        }
        return passDataInfo;
    }

    /**
     * Matching is case-insensitive, so "Expired" gives 3 and "inactive" gives 4. A null, empty or
     * unrecognised state falls back to 1, the same code as ACTIVE. passStatusInfo must not be
     * null; buildPassDbInfo checks this before calling.
     */
    public int mapPassState(PassStatusInfo passStatusInfo) {
        String state = passStatusInfo.getState();
        if (!TextUtils.isEmpty(state)) {
            if (state.equalsIgnoreCase("ACTIVE")) {
                return 1;
            } else if (state.equalsIgnoreCase("COMPLETED")) {
                return 2;
            } else if (state.equalsIgnoreCase("EXPIRED")) {
                return 3;
            } else if (state.equalsIgnoreCase("INACTIVE")) {
                return 4;
            }
        }
        return 1;
    }

    /**
     * Keys are matched case-sensitively and unknown keys are ignored. If a key repeats, the last
     * entry wins because each match overwrites the column. passDataInfo must not be null.
     */
    public final void applyAppendFields(PassDataInfo passDataInfo, PassDBInfo tempPassDbInfo) {
        if ((null != passDataInfo.getFields())
                &&
                (null != passDataInfo.getFields().getAppendFields())
                ) {
            List<PassDataFieldInfo> appendFields = passDataInfo.getFields().getAppendFields();
            for (int i = 0; i < appendFields.size(); i++) {
                final String fieldId = appendFields.get(i).getKey();
                final String fieldValue = appendFields.get(i).getValue();
                if ("linkPassMatchId".equals(fieldId)) {
                    tempPassDbInfo.setLinkPassMatchId(fieldValue);
                } else if ("linkPassTypeIdentifier".equals(fieldId)) {
                    tempPassDbInfo.setLinkPassTypeIdentifier(fieldValue);
                } else if ("keyType".equals(fieldId)) {
                    tempPassDbInfo.setKeyType(fieldValue);
                }
            }
        }
    }

    /**
     * 解析commonFields，写入BLE、读卡及凭证身份信息
     *
     * @param passDataInfo
     * @param tempPassDbInfo
     */
    public final void applyCommonFields(PassDataInfo passDataInfo, PassDBInfo tempPassDbInfo) {
        // Keys recognised in commonFields. Each one selects the column or parsed identity that its
        // value feeds.
        final String NFC_BLE_TARGETACTIVITY = "bleTargetActivity"; //NFC BLE Activity
        final String NFC_BLE_TARGETPACKAGE_NAME = "bleTargetPackage";  //NFC BLE Package
        final String NFC_BLE_MACADDRESS = "bleMacAddress"; //NFC BLE 连接设备的Mac地址
        final String NFC_READER_MATCHVALUE = "readerMatchValue"; //NFC 读卡使用
        final String NFC_APPLY_OWNER_PASSTYPEIDENTIFIER = "ownerPassTypeIdentifier"; //颁发者PasstypeId
        final String NFC_PASS_OWNER_SERIAL_NUMBER = "ownerPassSerialNumber"; //颁发者SerialNumber
        final String NFC_CARD = "cardIdentity";//卡身份标识

        final String NFC_DEVICE = "deviceIdentity";  //设备身份标识

        if ((null != passDataInfo.getFields())
                &&
                (null != passDataInfo.getFields().getCommonFields())
                ) {
            List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
            // Entries are applied in list order, so a duplicated key leaves the value of its last
            // occurrence.
            for (int i = 0; i < commonFields.size(); i++) {
                String fieldId = commonFields.get(i).getKey();
                String fieldValue = commonFields.get(i).getValue();
                if (NFC_BLE_TARGETACTIVITY.equals(fieldId)) {
                    tempPassDbInfo.setTargetActivity(fieldValue);
                } else if (NFC_BLE_TARGETPACKAGE_NAME.equals(fieldId)) {
                    tempPassDbInfo.setTargetPackage(fieldValue);
                } else if (NFC_BLE_MACADDRESS.equals(fieldId)) {
                    // Stored in plain form on the built row; copyPassDbInfo is where the address
                    // gets encrypted.
                    tempPassDbInfo.setMacAddress(fieldValue);
                } else if (NFC_READER_MATCHVALUE.equals(fieldId)) {
                    tempPassDbInfo.setReaderMatchValue(fieldValue);
                } else if (NFC_APPLY_OWNER_PASSTYPEIDENTIFIER.equals(fieldId)) {
                    tempPassDbInfo.setOwnerPassTypeIdentifier(fieldValue);
                } else if (NFC_PASS_OWNER_SERIAL_NUMBER.equals(fieldId)) {
                    tempPassDbInfo.setOwnerPassSerialNumber(fieldValue);
                } else if (NFC_CARD.equals(fieldId)) {
                    // The value is itself a JSON document. When it parses to null, the credential
                    // type, id and append info are left as they were.
                    OpenCardIdentity openCardIdentity = PassUtil.jsonToObject(fieldValue, OpenCardIdentity.class);
                    //card
                    if (null != openCardIdentity) {
                        tempPassDbInfo.setCredentialPassType(openCardIdentity.getType());
                        tempPassDbInfo.setCredentialPassId(openCardIdentity.getId());
                        tempPassDbInfo.setCredentialCardIdentityAppendInfo(openCardIdentity.getAppendInfo());
                    }
                } else if (NFC_DEVICE.equals(fieldId)) {
                    //device
                    UserDeviceIdentity userDeviceIdentity = PassUtil.jsonToObject(fieldValue, UserDeviceIdentity.class);
                    if (null != userDeviceIdentity) {
                        tempPassDbInfo.setCredentialOpenDeviceId(userDeviceIdentity.getOpenDeviceId());
                    }
                }
            }
        }
    }
}
