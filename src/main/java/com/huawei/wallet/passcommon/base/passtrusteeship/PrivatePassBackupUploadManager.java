/*
 * Keeps a dedicated user-data pass for each white card and records on it the card name, card
 * status, no-sensing status and wear-reminder status. Static readers list every pass of type
 * PASS_TYPE_USERDATA, parse each one's JSON into PassDataInfo and use the first whose wallet card
 * UID equals the requested id. An update checks its parameters, caches the stored values in
 * instance fields and queries the source pass. A pool thread then builds newPassData with a fresh
 * serial number, the new value and the cached values, and submits it. When the submit succeeds,
 * the old backed-up pass is deleted, the new one is uploaded for trusteeship and the result code
 * goes to the EditAccessCallback.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.EditAccessCallback;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivatePassBackupUploadManager {

    /**
     * 定义枚举 卡片名称或状态
     */
    public enum UpdateType {
        CARD_NAME,      // 卡片名称
        CARD_STATUS,    // 卡片状态
        NO_SENSING_STATUS,  //免接触减免状态
        WEAR_REMINDER_STATUS //可穿戴提示状态
    }

    public static final String TAG = "PrivatePassBackupUploadManager";

    /**
     * Pass type used to list, delete and tag the dedicated passes; every lookup and delete in this
     * class filters on it.
     */
    public static final String PASS_TYPE_USERDATA = "hwpass.type.userdata";

    /**
     * Used for the web service URL, for local and remote deletion, and for the trusteeship upload.
     */
    public Context context;

    /**
     * Stays empty until cacheOriginalData finds a match; submitPassData deletes the pass with this
     * serial only when it is non-empty and differs from the queried pass's serial.
     */
    public String originalSerialNumber = "";
    public EditAccessCallback callback;
    /**
     * These cached originals are copied into the rebuilt pass for every value not being updated.
     * They are null until found and are never reset, so a later lookup that finds nothing leaves
     * the earlier values in place.
     */
    public String originalCardName;
    public String originalCardStatus;
    public String originalNoSensingStatus;
    public String originalWearReminderStatus;

    /**
     * One object per instance, filled by fillBaseInfo and the set* methods and then serialized by
     * buildUpdateJson; it is reused by every update made on this instance.
     */
    public PassDataInfo newPassData = new PassDataInfo();

    public PrivatePassBackupUploadManager(Context context) {
        this.context = context;
    }

    public PrivatePassBackupUploadManager(Context context,EditAccessCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 获取之前发送过的卡片名称,若之前没有发过返回空字符串
     * @param whiteCardUid 关联白卡卡号
     * @return 卡片名称
     */
    public static String getCardName(String whiteCardUid) {
        // The first argument of getCardValue is unused, so null is passed.
        return getCardValue(null,whiteCardUid,UpdateType.CARD_NAME);
    }

    /**
     * whiteCardUid 关联白卡卡号
     * @return 查询到的专用pass
     */
    public static IPassData findPassData(String whiteCardUid) {
        // Returns the first raw pass whose parsed wallet card UID matches, or null when no pass
        // matches. Entries whose JSON parses to null are skipped.
        List<IPassData> passList = loadUserDataPasses();
        if (passList.isEmpty()) {
            return null;
        }

        for (IPassData pass : passList) {
            PassDataInfo passDataInfo =
                    PassUtil.jsonToObject(pass.getPassData(),
                            PassDataInfo.class);
            if (passDataInfo != null && TextUtils.equals(whiteCardUid,
                    passDataInfo.getWalletCardUID())) {
                return pass;
            }
        }

        return null;
    }

    /**
     * 获取之前发送过卡片名称或状态,若之前没有发过返回空字符串
     * @param whiteCardUid 关联白卡卡号
     * @param updateType 卡片名称还是状态
     * @param type 未使用
     * @return 卡片名称或状态
     */
    public static String getCardValue(String type,String whiteCardUid, UpdateType updateType) {
        // Returns "" when there are no passes, no pass matches, or the needed field is missing;
        // only the first matching pass is read.
        List<IPassData> passList = loadUserDataPasses();
        if (passList.isEmpty()) {
            return "";
        }

        for (IPassData pass : passList) {
            PassDataInfo passDataInfo =
                    PassUtil.jsonToObject(pass.getPassData(),
                            PassDataInfo.class);
            if (passDataInfo != null && TextUtils.equals(whiteCardUid,
                    passDataInfo.getWalletCardUID())) {
                // CARD_NAME reads the organization name, and the two status types read the common
                // fields. CARD_STATUS falls to the last branch and reads fields.status.state.
                if (updateType == UpdateType.CARD_NAME) {
                    return passDataInfo.getOrganizationName();
                } else if (updateType == UpdateType.NO_SENSING_STATUS
                        || updateType == UpdateType.WEAR_REMINDER_STATUS) {
                    String returnValue = getStatusValue(passDataInfo, updateType);
                    return returnValue;
                } else {
                    PassDataField field = passDataInfo.getFields();
                    if (field == null || field.getStatus() == null) {
                        LogC.info(TAG, "field or status is null");
                        return "";
                    }
                    return field.getStatus().getState();
                }
            }
        }

        return "";
    }

    /**
     * 获取免接触减免状态，可穿戴提示状态值
     * @param passDataInfo 查询到的专用pass data
     * @param updateType 类型
     */
    public static String getStatusValue(PassDataInfo passDataInfo, UpdateType updateType) {

        // Maps NO_SENSING_STATUS to key "noSensingStatus" and WEAR_REMINDER_STATUS to
        // "wearReminderStatus"; any other type returns "".
        PassDataField passDataField = passDataInfo.getFields();
        // 判空
        if (passDataField == null) {
            LogC.infoWithFlag(TAG, "getStatusValue field is null,type=" + updateType, false);
            return "";
        }

        List<PassDataFieldInfo> passDataFieldInfos = passDataField.getCommonFields();
        if (passDataFieldInfos == null) {
            LogC.infoWithFlag(TAG, "getStatusValue commonFields is null,type=" + updateType, false);
            return "";
        }
        // 获取字段编号
        String noSensingKey;
        if (updateType == UpdateType.NO_SENSING_STATUS) {
            // 原有数据的生成的key
            noSensingKey = "noSensingStatus";
        } else if (updateType == UpdateType.WEAR_REMINDER_STATUS) {
            noSensingKey = "wearReminderStatus";
        } else {
            LogC.infoWithFlag(TAG, "error,not right type.", false);
            return "";
        }
        // Returns the value of the first entry with the key, so later duplicates are ignored; for
        // example, with entries [wearReminderStatus=a, wearReminderStatus=b] the result is "a".
        for (PassDataFieldInfo fieldInfo : passDataFieldInfos) {
            if (fieldInfo != null && fieldInfo.getKey().equals(noSensingKey)) {
                LogC.infoWithFlag(TAG, "has key,key=" + noSensingKey, false);
                return fieldInfo.getValue();
            }
        }
        return "";
    }

    /**
     * 读取保存的私有数据
     *
     * @return 返回PassData集合
     */
    public static List<IPassData> loadUserDataPasses() {
        // Each call creates a new manager and lists the stored passes again, so nothing is cached
        // between reads.
        IPassManagerImpl manager = new IPassManagerImpl();
        return manager.listPassDataByType(PASS_TYPE_USERDATA);
    }

    /**
     * 重新托管数据
     * @param context Context
     * @param passtype pass类型
     * @param serialNumber 需要托管的pass的serialNumber
     */
    public static void uploadPassTrustInfo(Context context,String passtype, String serialNumber) {
        // Both the type and the serial number must be non-empty; otherwise nothing is uploaded.
        if (TextUtils.isEmpty(passtype) || TextUtils.isEmpty(serialNumber)) {
            LogC.errorWithFlagRaw(TAG, "updatePassData updatePassTrustInfo passType or passId is empty", false);
            return;
        }
        LogC.debugWithFlag(TAG, "updatePassData updatePassTrustInfo passType # passId : " + passtype + " # "
                + PassUtil.maskMiddle(serialNumber), false);
        List<PassDataInfo> upLoad = new ArrayList<>();
        // The list always holds exactly one element: whatever the query returns for this type and
        // serial number.
        upLoad.add(WhiteCardUtils.queryPassDataInfo(passtype,serialNumber));
        LogC.infoWithFlag(TAG, "updatePassData updatePassTrustInfo upLoad Size : " + upLoad.size(), false);
        BackupRecoveryUtil.uploadTrusteeship(upLoad, context);
    }

    /**
     * 备份原始数据
     * @param whiteCardUid 关联白卡卡号
     */
    public final void cacheOriginalData(String whiteCardUid) {
        LogC.infoWithFlag(TAG, "enter cacheOriginalData.", false);
        // No match leaves every cached field holding its previous value.
        PassDataInfo originalPassData = findOriginalPassData(whiteCardUid);
        if (originalPassData == null) {
            return;
        }
        // 存编号
        LogC.infoWithFlag(TAG, "has originalData.", false);
        // submitPassData uses this serial to delete the superseded pass once the new one is
        // accepted.
        originalSerialNumber = originalPassData.getSerialNumber();
        // 存状态
        originalCardName = originalPassData.getOrganizationName();
        PassDataField field = originalPassData.getFields();
        // Without a status object, originalCardStatus keeps its previous value.
        if (field != null && field.getStatus() != null) {
            originalCardStatus = field.getStatus().getState();
        } else {
            LogC.infoWithFlag(TAG, "status is null", false);
        }
        // 存免接触状态,可穿戴提示状态
        if (field == null || field.getCommonFields() == null) {
            LogC.infoWithFlag(TAG, "fields or commonFields is null.", false);
            return;
        }
        List<PassDataFieldInfo> fieldInfoList = field.getCommonFields();
        // The loop does not break, so if a key appears twice the last value wins; for example,
        // [noSensingStatus=a, noSensingStatus=b] caches "b".
        for (PassDataFieldInfo passDataFieldInfo : fieldInfoList) {
            if (passDataFieldInfo != null && passDataFieldInfo.getKey().equals("noSensingStatus")) {
                LogC.infoWithFlag(TAG, "has originalData,get noSensingStatus.", false);
                originalNoSensingStatus = passDataFieldInfo.getValue();
            }
            if (passDataFieldInfo != null && passDataFieldInfo.getKey().equals("wearReminderStatus")) {
                LogC.infoWithFlag(TAG, "has originalData,get wearReminderStatus.", false);
                originalWearReminderStatus = passDataFieldInfo.getValue();
            }
        }

    }

    /**
     * 回调提示
     * @param result editAccess&splashPass result
     */
    public final void notifyResult(int result) {
        // The callback is optional; an instance made with the one-argument constructor drops every
        // result.
        if (callback != null) {
            callback.onEditFinished(result);
        }
    }

    /**
     * 进行更新操作前参数是否为空
     * @param passtype 新的卡名或状态值
     * @param whiteCardUid 关联白卡卡号
     * @param serialNumber 要备份的数据
     * @return true 全不为空
     */
    public final boolean checkParamsNotEmpty(String passtype, String whiteCardUid, String serialNumber) {
        // TextUtils.isEmpty treats both null and "" as empty, so all three values must be non-null
        // and non-empty.
        return !TextUtils.isEmpty(passtype) && !TextUtils.isEmpty(whiteCardUid) && !TextUtils.isEmpty(serialNumber);
    }

    /**
     * 根据白卡卡号删除专用pass
     *
     * @param whiteCardUid 关联白卡卡号
     */
    public void deleteByCardUid(String whiteCardUid) {
        // CARD_NAME is passed only because deletePrivatePass logs the type.
        deletePrivatePass(whiteCardUid,UpdateType.CARD_NAME);
    }

    /**
     * 删除专用pass
     *
     * @param whiteCardUid 关联白卡卡号
     */
    public void deletePrivatePass(String whiteCardUid, UpdateType updateType) {
        // updateType 仅用于日志
        LogC.info(TAG, "deletePrivatePass type " + updateType.name());
        if (TextUtils.isEmpty(whiteCardUid))
            return;

        List<IPassData> passList = loadUserDataPasses();
        if (passList.isEmpty())
            return;

        // Only the first matching pass is deleted; the loop stops after it.
        for (IPassData pass : passList) {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(pass.getPassData(), PassDataInfo.class);
            if (passDataInfo != null && TextUtils.equals(whiteCardUid, passDataInfo.getWalletCardUID())) {
                deletePrimitiveData(passDataInfo.getSerialNumber());
                break;
            }
        }

    }

    /**
     * 删除专用pass 的 serialNumber
     * @param serialNumber 备份的数据
     */
    public final void deletePrimitiveData(String serialNumber) {
        // The remote trusteeship copy is deleted first, and the local pass is removed only when
        // that succeeds; after a remote failure the local pass stays.
        boolean result = BackupRecoveryUtil.deleteTrusteeship(context, PASS_TYPE_USERDATA, serialNumber, "1");
        if (!result) {
            LogC.infoWithFlag(TAG, "deletePrimitiveData deleteTrusteeship deleteTrust failed", false);
        } else {
            LogC.infoWithFlag(TAG, "deletePrimitiveData deleteTrusteeship deleteTrust success & delete local", false);
            // A non-zero local delete code is only logged; callers are not told.
            int passResultCode = PassOperateManager.getInstance(context).deletePass("",
                    PASS_TYPE_USERDATA, serialNumber, false);
            if (passResultCode != 0) {
                LogC.errorWithFlagRaw(TAG, " deletePrimitiveData failed!", false);
            }
        }
    }

    /**
     * 更新加载pass 更新卡名
     *
     * @param passtype 新的卡名
     * @param whiteCardUid           关联白卡卡号
     * @param serialNumber        备份的数据
     */
    public void updatePass(String passtype, String whiteCardUid, String serialNumber) {
        // Shorthand for a card-name update.
        updatePassData(passtype,whiteCardUid,serialNumber,UpdateType.CARD_NAME);
    }

    /**
     * 更新加载pass
     *
     * @param passtype 新的卡名或状态值
     * @param whiteCardUid        关联白卡卡号
     * @param serialNumber        备份的数据
     * @param type 更新类型
     */
    public void updatePassData(String passtype, String whiteCardUid, String serialNumber, UpdateType type) {
        // 参数均不能为空
        if (!checkParamsNotEmpty(passtype,whiteCardUid,serialNumber)) {
            // On empty input the callback gets -3 synchronously, and nothing is cached or queried.
            notifyResult(-3);
            return;
        }
        // 备份原来的pass
        cacheOriginalData(serialNumber);
        // 异步执行更新pass
        asyncUpdatePass(passtype,whiteCardUid,serialNumber,type);
    }

    /**
     * 异步执行更新pass
     * @param passtype 新的卡名或状态值
     * @param whiteCardUid 关联白卡卡号
     * @param serialNumber 备份的数据
     * @param type 更新类型
     */
    public final void asyncUpdatePass(final String passtype, final String whiteCardUid, String serialNumber, final UpdateType type) {
        // The query runs on the calling thread. A null result or an empty new value reports -3 at
        // once; otherwise the result arrives later from the pool thread.
        final PassDataInfo queryData = WhiteCardUtils.queryPassDataInfo(whiteCardUid,serialNumber);
        if (null == queryData || TextUtils.isEmpty(passtype)) {
            notifyResult(-3);
            return;
        }
        // The build and submit run on a ThreadPoolFactory worker, so onEditFinished is called from
        // that thread on this path.
        ThreadPoolFactory.executeByType(10010, "PrivatePassBackupUploadManager", "updateNewUserData", new WalletRunnable() {
            @Override
            public void run() {
                // 更新卡名/状态后保存
                updateAndTrust(queryData,passtype,type);
            }
        });
    }

    /**
     * 查找之前保存的passdata
     * @param whiteCardUid 关联白卡卡号
     * @return 之前保存的passdata
     */
    public final PassDataInfo findOriginalPassData(String whiteCardUid) {
        // Uses the same first-match rule as findPassData but returns the parsed data; an empty
        // list simply yields null.
        List<IPassData> passList = loadUserDataPasses();

        for (IPassData pass : passList) {
            PassDataInfo passDataInfo =
                    PassUtil.jsonToObject(pass.getPassData(),
                            PassDataInfo.class);

            if (passDataInfo != null && TextUtils.equals(whiteCardUid,
                    passDataInfo.getWalletCardUID())) {
                return passDataInfo;
            }
        }

        return null;
    }

    /**
     * 更新状态后保存
     * @param queryData 查询得到的PassDataInfo
     * @param whiteCardUid 新的卡名或状态值
     * @param type 更新卡名卡状态类型
     */
    public final void updateAndTrust(PassDataInfo queryData, String whiteCardUid, UpdateType type) {
        // updateStatus & backup
        String jsonStr = buildUpdateJson(queryData,whiteCardUid,type);
        // invoke sign & addPass
        int passResultCode = submitPassData(jsonStr,queryData);
        // The callback receives whatever submitPassData returns.
        notifyResult(passResultCode);
    }

    /**
     * 根据查出来的Data创建json
     * @param queryData 查询得到的PassDataInfo
     * @param whiteCardUid 新的卡名或状态值
     * @param type 更新卡名卡状态类型
     * @return 生成的json
     */
    public final String buildUpdateJson(PassDataInfo queryData, String whiteCardUid, UpdateType type) {
        // updateStatus & backup
        fillBaseInfo(queryData,type);
        // The order matters: setCardNameAndStatus replaces the fields with a new object holding
        // only the status, so the two status setters must run after it. If they ran first, their
        // common fields would be dropped.
        setCardNameAndStatus(whiteCardUid,type);
        setNoSensingStatus(whiteCardUid,type);
        setWearReminderStatus(whiteCardUid,type);
        // The JSON comes from the whole newPassData, including any values left by earlier updates
        // on this instance.
        return PassUtil.toJson5(newPassData);
    }

    /**
     * 根据查出来的Data 填充基础信息
     * @param queryData 查询得到的PassDataInfo
     * @param type 更新卡名卡状态类型
     */
    public final void fillBaseInfo(PassDataInfo queryData, UpdateType type) {
        // The authorization token is copied, and a newly generated id becomes both the serial
        // number and the organization pass id. The wallet card UID is set to the queried pass's
        // organization pass id, which is the link the lookups match on.
        newPassData.setAuthorizationToken(queryData.getAuthorizationToken());
        newPassData.setSerialNumber(PassUtil.generatePassId());
        newPassData.setOrganizationPassId(newPassData.getSerialNumber());
        LogC.infoWithFlag(TAG, "updatePassAndTrust invoiceSign failed, serialNumber: " +
                PassUtil.getSerialNumberTail(newPassData.getSerialNumber()) +",updateType=" + type, false);
        // The web service URL comes from BackupRecoveryUtil for this context.
        String downUrl = BackupRecoveryUtil.getWebServiceUrl(context);
        newPassData.setWebServiceURL(downUrl);
        newPassData.setWalletCardUID(queryData.getOrganizationPassId());
        newPassData.setPassTypeIdentifier(PASS_TYPE_USERDATA);
    }

    /**
     * 设置卡名&卡状态字段
     * @param whiteCardUid 新的卡名或状态值
     * @param type 更新卡名卡状态类型
     */
    public final void setCardNameAndStatus(String whiteCardUid, UpdateType type) {
        // 卡名
        if (type == UpdateType.CARD_NAME) {
            // A card-name update uses the new value. Other types use the cached name only when it
            // is not empty by StringUtil.isEmpty(value, true); otherwise the organization name
            // keeps whatever newPassData already held.
            newPassData.setOrganizationName(whiteCardUid);
        } else {
            if (!StringUtil.isEmpty(originalCardName, true)) {
                LogC.infoWithFlag(TAG, "has originalCardName,set it.", false);
                newPassData.setOrganizationName(originalCardName);
            }
        }
        // A new field object replaces any earlier one, so earlier common fields do not carry over.
        PassDataField field = new PassDataField();
        PassStatusInfo statusInfo = new PassStatusInfo();
        // 卡状态
        if (type == UpdateType.CARD_STATUS) {
            // A status update writes the new state; other types reuse the cached state when it is
            // non-empty, and otherwise leave the state unset.
            statusInfo.setState(whiteCardUid);
        } else {
            if (!StringUtil.isEmpty(originalCardStatus, true)) {
                LogC.infoWithFlag(TAG, "has originalCardStatus,set it.", false);
                statusInfo.setState(originalCardStatus);
            }
        }
        field.setStatus(statusInfo);
        newPassData.setFields(field);
    }

    /**
     * 设置免接触减免状态字段
     * @param whiteCardUid 新的状态值
     * @param type 更新卡名卡状态类型
     */
    public final void setNoSensingStatus(String whiteCardUid, UpdateType type) {
        // 新增的减免状态
        if (type == UpdateType.NO_SENSING_STATUS) {
            // A no-sensing update writes the new value; other types write the cached value only
            // when it is non-empty.
            setStatusField(UpdateType.NO_SENSING_STATUS,whiteCardUid);
        } else {
            // 将原有的减免状态赋给新的data
            if (!StringUtil.isEmpty(originalNoSensingStatus, true)) {
                LogC.infoWithFlag(TAG, "has originalNoSensingStatus,set it.", false);
                setStatusField(UpdateType.NO_SENSING_STATUS,originalNoSensingStatus);
            }
        }
    }

    /**
     * 设置可穿戴提示状态字段
     * @param whiteCardUid 新的状态值
     * @param type 更新卡名卡状态类型
     */
    public final void setWearReminderStatus(String whiteCardUid, UpdateType type) {
        // 新增的可穿戴提示状态
        if (type == UpdateType.WEAR_REMINDER_STATUS) {
            // A wear-reminder update writes the new value; other types write the cached value only
            // when it is non-empty.
            setStatusField(UpdateType.WEAR_REMINDER_STATUS,whiteCardUid);
        } else {
            // 将原有的可穿戴提示状态赋给新的data
            if (!StringUtil.isEmpty(originalWearReminderStatus, true)) {
                LogC.infoWithFlag(TAG, "has originalWearReminderStatus,set it.", false);
                setStatusField(UpdateType.WEAR_REMINDER_STATUS,originalWearReminderStatus);
            }
        }
    }

    /**
     * 提交数据，返回执行结果
     * @param jsonStr 生成的json字符串
     * @param queryData 查询时获取到的数据
     * @return 结果状态码
     */
    public final int submitPassData(String jsonStr, PassDataInfo queryData) {
        // invoke sign & addPass
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        // If the pass manager returns empty invoice data for the JSON, the method returns -1, and
        // nothing is deleted or uploaded.
        String invoiceData = iPassManager.getPassValue(jsonStr);
        if (TextUtils.isEmpty(invoiceData)) {
            LogC.infoWithFlag(TAG, "updatePassAndTrust invoiceSign failed ", false);
            return -1;
        }
        // The invoice return code decides whether the old pass is deleted and the new one
        // uploaded.
        int returnCode = iPassManager.getInvoiceInfo(
                "com.huawei.wallet", invoiceData).getInvoiceReturnCode();
        LogC.infoWithFlag(TAG, "addAndUpdateByPass returnCode = " + returnCode, false);
        // The method returns 0 whenever invoice data was obtained, whatever returnCode is. The old
        // pass is deleted only when its serial is known and differs from the queried pass's
        // serial.
        if (returnCode == 0) {
            if (TextUtils.isEmpty(originalSerialNumber) || originalSerialNumber.equals(queryData.getSerialNumber())) {
                LogC.errorWithFlagRaw(TAG, "addAndUpdateByPass originalPassId = " +
                        PassUtil.maskMiddle(originalSerialNumber), false);
            } else {
                deletePrimitiveData(originalSerialNumber);
            }
            // Uploads the new pass by its own type and newly generated serial number.
            PrivatePassBackupUploadManager.uploadPassTrustInfo(context,newPassData.getPassTypeIdentifier(),newPassData.getSerialNumber());
        }
        return 0;
    }

    /**
     * 设置状态
     * @param updateType 类型
     * @param whiteCardUid 状态值
     */
    public final void setStatusField(UpdateType updateType,String whiteCardUid) {
        // Maps the type to its key, exactly as getStatusValue does, and returns without change for
        // the other types.
        String noSensingKey;
        if (updateType == UpdateType.NO_SENSING_STATUS) {
            noSensingKey = "noSensingStatus";
        } else if (updateType == UpdateType.WEAR_REMINDER_STATUS) {
            noSensingKey = "wearReminderStatus";
        } else {
            LogC.infoWithFlag(TAG, "error,not right type.", false);
            return;
        }
        // There are three cases: with no fields, a field with a one-entry list is created; with
        // fields but no list, a new list is created; with an existing list, the first entry with
        // the key is overwritten, or a new entry is appended. For example, [noSensingStatus=a]
        // plus WEAR_REMINDER_STATUS "b" gives two entries.
        PassDataField passDataField = newPassData.getFields();
        if (passDataField == null) {
            LogC.infoWithFlag(TAG, "passDataField is null.", false);
            passDataField = new PassDataField();
            // 添加第一个类型
            List<PassDataFieldInfo> passDataFieldInfos = new ArrayList<>();
            // Each new entry is built with the key as both of its first two arguments and the
            // value last.
            passDataFieldInfos.add(new PassDataFieldInfo(noSensingKey,
                    noSensingKey,whiteCardUid));
            passDataField.setCommonFields(passDataFieldInfos);
            newPassData.setFields(passDataField);
        } else {
            List<PassDataFieldInfo> passDataFieldInfos = passDataField.getCommonFields();
            if (passDataFieldInfos == null) {
                LogC.infoWithFlag(TAG, "passDataFieldInfos is null.", false);
                // 添加第一个类型
                passDataFieldInfos = new ArrayList<>();
                passDataFieldInfos.add(new PassDataFieldInfo(noSensingKey,noSensingKey,whiteCardUid));
                passDataField.setCommonFields(passDataFieldInfos);
                newPassData.setFields(passDataField);
            } else {
                boolean alreadyHasThisType = false;
                for (PassDataFieldInfo passDataFieldInfo : passDataFieldInfos) {
                    if (passDataFieldInfo != null && passDataFieldInfo.getKey().equals(noSensingKey)) {
                        // 有则替换
                        LogC.infoWithFlag(TAG, "has this key :" + noSensingKey, false);
                        passDataFieldInfo.setValue(whiteCardUid);
                        alreadyHasThisType = true;
                        passDataField.setCommonFields(passDataFieldInfos);
                        newPassData.setFields(passDataField);
                        break;
                    }
                }
                if (!alreadyHasThisType) {
                    LogC.infoWithFlag(TAG, "do not has this key :" + noSensingKey, false);
                    passDataFieldInfos.add(new PassDataFieldInfo(noSensingKey,noSensingKey,whiteCardUid));
                    passDataField.setCommonFields(passDataFieldInfos);
                    newPassData.setFields(passDataField);
                }
            }
        }
    }
}
