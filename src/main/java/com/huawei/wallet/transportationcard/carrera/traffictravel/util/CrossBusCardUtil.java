/*
 * Static helpers for the card-management screen that lists transit cards held on other devices and
 * in the cloud. collectLatestTasks and buildTaskMap reduce decrypted remote tasks to the newest
 * task per card key, timing out stale ones on the way. refreshCardItem then attaches support
 * flags, the host device, the matching task and a combined state code to each list item.
 * getOperationHint and getProcessErrorMessage turn that state into user-visible text. The combined
 * code is an operation flag (16, 32 or 48) ORed with a task state code (1 or 2).
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.OtherDeviceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossBusCardUtil {
    public static final String logTag = CrossBusCardUtil.class.getSimpleName();
    public static final String cardManageControlKey = "card_manage_control";
    /**
     * Five minutes. After this, isTaskRetryable treats a task as retryable, and collectLatestTasks
     * marks a non-traffic task as failed.
     */
    public static final int taskTimeoutMs = 300000;
    /**
     * Device id of the pseudo-device built by createCloudDevice; isDeviceTaskValid and
     * getMovingStatusText compare against it so cloud-held cards can show task state like a real
     * device.
     */
    public static final String CLOUD_DEVICE_ID = "CLOUD";
    // Combined item states: operation flag | task state code
    public static final int STATE_MOVE_FAILED = 50;
    /**
     * Each value is an operation flag ORed with a task state: 17 = 16|1 (copy in progress), 49 =
     * 48|1, 50 = 48|2, 33 = 32|1, 34 = 32|2. isOperatingStatus and getOperationHint test these
     * exact numbers.
     */
    public static final int STATE_COPYING = 17;
    public static final int STATE_MOVING = 49;
    public static final int STATE_DELETE_FAILED = 34;
    public static final int STATE_DELETING = 33;
    /**
     * Device status strings; isDeviceUnavailable treats "2" and "9" as an unavailable device.
     */
    public static final String STATE_CODE_TWO = "2";
    public static final String STATE_CODE_FOUR = "4";
    public static final String STATE_CODE_NINE = "9";
    // Task state codes
    public static final int TASK_STATE_NONE = 0;
    /**
     * The state codes getTaskStateCode returns: 1 for a task still running, 2 for one that failed
     * and can be retried.
     */
    public static final int TASK_STATE_PROCESSING = 1;
    public static final int TASK_STATE_FAILED = 2;
    // Operation flags
    public static final int OPERATION_COPY = 16;
    /**
     * 16 and 32 are separate bits and move (48) sets both, so ORing in a state of 1 or 2 never
     * collides with a flag bit.
     */
    public static final int OPERATION_DELETE = 32;
    public static final int OPERATION_MOVE = 48;

    /**
     * Decides whether a retryable failed task belongs on this device's row. Upload failures show
     * on the destination device, and download failures on the cloud entry. A move that failed at
     * the source shows on the source device, and one that failed at the destination shows on the
     * cloud entry. For example, a MoveCard task with status DEST_DEV_PROC_FAILED yields true only
     * when device is the "CLOUD" pseudo-device.
     */
    public static boolean isDeviceTaskValid(NFCCardsInfoEntity card, Device device, RemoteTaskData task) {
        if (!isTrafficCardOnDevice(card, device) || !isTaskRetryable(task)) {
            return false;
        }
        String status = task.getStatus();
        String operType = task.getOperType();
        return ("UploadCard".equals(operType) && device.getDeviceId().equals(task.getDestDevId())) || ("DownloadCard".equals(operType) && device.getDeviceId().equals(CLOUD_DEVICE_ID)) || ("MoveCard".equals(operType) && (("SRC_DEV_PROC_FAILED".equals(status) && device.getDeviceId().equals(task.getSrcDevId())) || ("DEST_DEV_PROC_FAILED".equals(status) && device.getDeviceId().equals(CLOUD_DEVICE_ID))));
    }

    public static void refreshAdapter(OtherDeviceCardAdapter mAdapter) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the legacy pass status for the card-management control key, caches it in
     * NFCPreferences under the same key, then redraws the list on the UI thread because the caller
     * may be on a pool thread.
     */
    public static void updateControlSupport(Activity context, OtherDeviceCardAdapter mAdapter) {
        int supportVersion = new IPassManagerImpl().getPassStatusLegacy(context, cardManageControlKey);
        NFCPreferences.getInstance(context).putInt(cardManageControlKey, supportVersion);
        LogC.info(logTag, "supportVersion:" + supportVersion);
        if (mAdapter != null) {
            UIUtil.runOnUiThread(() -> {
                refreshAdapter(mAdapter);
            });
        }
    }

    public static void dispatchRemoteTask(Context context, RemoteTaskData task) {
        DealTaskUtil.handleTaskTimeout(context, task);
    }

    /**
     * Runs updateControlSupport on a pooled background thread so the status lookup stays off the
     * caller's thread.
     */
    public static void asyncNotifyControl(Activity context, OtherDeviceCardAdapter mAdapter) {
        ThreadPoolFactory.executeByType(10010, logTag, "notifyOtherDeviceCardsControl", () -> {
            updateControlSupport(context, mAdapter);
        });
    }

    /**
     * Keeps, per card key, the task with the greatest updateTime, filling and returning the passed
     * map, or a new one when it is null. Pretreatment tasks are skipped. isTraffic limits the
     * result to traffic cards. When isTraffic is false, timed-out tasks for non-AIPass cards are
     * handled asynchronously and marked failed.
     */
    public static Map<String, RemoteTaskData> collectLatestTasks(Context context, Map<String, RemoteTaskData> latestTasks, List<RemoteTaskData> decryptRemoteTaskData, boolean isTraffic) {
        // Only fields annotated with @Expose are read from the card JSON.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        if (latestTasks == null) {
            latestTasks = new HashMap<>();
        }
        if (decryptRemoteTaskData == null) {
            return latestTasks;
        }
        for (RemoteTaskData task : decryptRemoteTaskData) {
            if (!"Pretreatment".equals(task.getOperType())) {
                try {
                    NFCCardsInfoEntity card = gson.fromJson(task.getCardInfo(), NFCCardsInfoEntity.class);
                    // The source device id is preferred, and the destination id is used when there
                    // is no source.
                    String deviceId = TextUtils.isEmpty(task.getSrcDevId()) ? task.getDestDevId() : task.getSrcDevId();
                    // A card that parses to null gives an empty key, so the following check skips
                    // it.
                    String key = getCardKey(card, deviceId);
                    if (!TextUtils.isEmpty(key) && (!isTraffic || card.isTraffic())) {
                        if (!isTraffic && !card.isAIPass() && DealTaskUtil.isTaskTimeout(task, taskTimeoutMs)) {
                            // Timeout handling runs on a background thread. The status is set
                            // right after so this pass already treats the task as failed, without
                            // waiting for the dispatched work.
                            ThreadPoolFactory.executeByType(10010, logTag, "setCardRemoteStatus", () -> {
                                dispatchRemoteTask(context, task);
                            });
                            task.setStatus("DEST_DEV_PROC_FAILED");
                        }
                        RemoteTaskData existingTask = latestTasks.get(key);
                        if (existingTask == null) {
                            latestTasks.put(key, task);
                        } else if (task.getUpdateTime().compareToIgnoreCase(existingTask.getUpdateTime()) > 0) {
                            latestTasks.put(key, task);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    LogC.error(logTag, "occur JsonSyntaxException");
                }
            }
        }
        return latestTasks;
    }

    /**
     * Returns true for a traffic card on a real device. On the cloud entry it returns true only
     * when the card's status is not "0".
     */
    public static boolean isTrafficCardOnDevice(NFCCardsInfoEntity card, Device device) {
        if (card == null || device == null) {
            return false;
        }
        if (!card.isTraffic()) {
            return false;
        }
        if (!device.isCloudDevice() || !"0".equals(card.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * A task counts as retryable unless it completed at the destination. It must have failed at
     * either end, or have run past taskTimeoutMs.
     */
    public static boolean isTaskRetryable(RemoteTaskData task) {
        if (task == null) {
            return false;
        }
        String status = task.getStatus();
        return !"DEST_DEV_PROC_SUCCESS".equals(status) && ("SRC_DEV_PROC_FAILED".equals(status) || "DEST_DEV_PROC_FAILED".equals(status) || DealTaskUtil.isTaskTimeout(task, (long) taskTimeoutMs));
    }

    /**
     * Builds the pseudo-device that stands for cloud storage. Its id "CLOUD" is what getCardKey
     * and the direction checks see.
     */
    public static Device createCloudDevice() {
        Device device = new Device();
        device.setTermiCommuName(CLOUD_DEVICE_ID);
        device.setTerminal(CLOUD_DEVICE_ID);
        device.setDeviceType("0");
        device.setStatus("0");
        device.setDeviceId(CLOUD_DEVICE_ID);
        return device;
    }

    /**
     * True for move failed (50), moving (49), copying (17) and deleting (33). Delete failed (34)
     * is not counted as an operation in progress.
     */
    public static boolean isOperatingStatus(TrafficCardListItem item) {
        if (item == null) {
            return false;
        }
        if (item.getPosition() == 50 || item.getPosition() == 49 || item.getPosition() == 17 || item.getPosition() == 33) {
            return true;
        }
        return false;
    }

    /**
     * Returns the combined flag code for the card on this device, or 0 when there is no device, no
     * key or no task. taskMap must not be null.
     */
    public static int getTaskTransferState(Map<String, RemoteTaskData> taskMap, NFCCardsInfoEntity card, Device device) {
        if (device == null) {
            return 0;
        }
        String key = getCardKey(card, device.getDeviceId());
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        RemoteTaskData task = taskMap.get(key);
        if (task == null) {
            return 0;
        }
        return getTaskFlags(task, card, device);
    }

    /**
     * Prefers the card name and falls back to the communication name when the name is null. An
     * empty string is not replaced.
     */
    public static String getDisplayCardName(NFCCardsInfoEntity card) {
        if (card == null) {
            return "";
        }
        if (card.getCardName() != null) {
            return card.getCardName();
        }
        return card.getCommuName();
    }

    /**
     * collectLatestTasks fills latestTasks in place. Timed-out tasks are handled because isTraffic
     * is false.
     */
    public static Map<String, RemoteTaskData> buildTaskMap(Context context, List<RemoteTaskData> remoteTaskData) {
        Map<String, RemoteTaskData> latestTasks = new HashMap<>();
        if (remoteTaskData == null) {
            return latestTasks;
        }
        latestTasks.putAll(collectLatestTasks(context, latestTasks, remoteTaskData, false));
        return latestTasks;
    }

    /**
     * Without a context or issuer, the returned bean has every option off. isDelete picks the
     * issuer's own delete check instead of FunctionUtil's. A special city code always overrides
     * the result: move off, delete on.
     */
    public static CardSupportBean buildCardSupport(Context context, IssuerInfoItem issuerInfo, boolean isDelete, String otherDeviceId) {
        CardSupportBean cardSupport = new CardSupportBean();
        if (context == null || issuerInfo == null) {
            return cardSupport;
        }
        boolean isSupportTransfer = FunctionUtil.isSupportTransferDetailed(issuerInfo, context, otherDeviceId);
        if (isDelete) {
            cardSupport.setSupportDelete(issuerInfo.isSupportDelete(context));
        } else {
            cardSupport.setSupportDelete(FunctionUtil.isSupportDelete(issuerInfo, context));
        }
        cardSupport.setSupportMove(isSupportTransfer);
        if (CommonUtil.isSpecialCityCode(issuerInfo.getCityCode())) {
            cardSupport.setSupportMove(false);
            cardSupport.setSupportDelete(true);
        }
        return cardSupport;
    }

    /**
     * Maps a processing result code to a message naming the device, with a generic placeholder
     * when the name is blank. Codes not handled here go to getErrorMessageByCode.
     */
    public static String getProcessErrorMessage(@NonNull Context context, Device trafficDevice, @NonNull NFCCardsInfoEntity trafficCard, @NonNull ProcDescDetail procDescDetail) {
        String trafficDeviceName = getDeviceName(trafficDevice);
        if (StringUtil.isEmpty(trafficDeviceName, true)) {
            trafficDeviceName = context.getString(R.string.wb_cant_get_device_name);
        }
        switch (procDescDetail.getResult()) {
            case 2:
                return context.getString(R.string.wb_card_manage_space_not_enogh, trafficDeviceName, getDisplayCardName(trafficCard));
            case 3:
                return context.getString(R.string.wb_card_manage_card_exsit_new, trafficDeviceName);
            case 4:
                return context.getString(R.string.wb_suspend_wirte_card_failed, trafficDeviceName);
            case 6:
                return context.getString(R.string.wb_card_manage_not_open_nfc, trafficDeviceName, getDisplayCardName(trafficCard));
            case 7:
                return context.getString(R.string.wb_suspend_space_occupy, trafficDeviceName, trafficDeviceName);
            case 8:
                return context.getString(R.string.wb_card_manage_not_support, trafficDeviceName, getDisplayCardName(trafficCard));
            case 15:
                return context.getString(R.string.wb_open_card_reach_limit, trafficDeviceName);
            default:
                return getErrorMessageByCode(context, trafficDeviceName, trafficCard, procDescDetail.getResult());
        }
    }

    /**
     * Codes 10, 16 and 23 share the incomplete-data text. Any unlisted code gets the default
     * task-failed text naming the device.
     */
    public static String getErrorMessageByCode(Context context, String deviceName, NFCCardsInfoEntity card, int result) {
        switch (result) {
            case 10:
            case 16:
            case 23:
                return context.getString(R.string.wb_card_manage_data_incomplete);
            case 11:
                return context.getString(R.string.transportation_deleting_card);
            case 12:
                return context.getString(R.string.wb_card_manage_delete_by_other, getDisplayCardName(card));
            case 19:
                return context.getString(R.string.wb_suspend_task_interrupt, deviceName);
            case 20:
                return context.getString(R.string.wb_system_busy);
            case 21:
                return context.getString(R.string.wb_no_storage_permission_new, deviceName);
            case 22:
                return context.getString(R.string.wb_backup_recovery_close, deviceName);
            default:
                return context.getString(R.string.wb_suspend_task_failed_defalut, deviceName);
        }
    }

    /**
     * Fills the given item in place and returns it, or null when context, issuer or item is
     * missing. The device must be set before toCardEntity runs, since the entity takes its host
     * device from the item. taskMap must not be null.
     */
    public static TrafficCardListItem refreshCardItem(Context context, TrafficCardListItem item, IssuerInfoItem issuerInfo, Device device, Map<String, RemoteTaskData> taskMap) {
        if (context == null || issuerInfo == null || item == null) {
            return null;
        }
        item.setSupportBean(buildCardSupport(context, issuerInfo, false, item.getExtraInfo()));
        item.setDevice(device);
        if (!(device == null || TextUtils.isEmpty(device.getTermiCommuName()))) {
            item.setRemark(device.getTermiCommuName());
        }
        NFCCardsInfoEntity nFCCardsInfoEntity = toCardEntity(item);
        item.setCardInfoEntity(nFCCardsInfoEntity);
        // A null device gives an empty id, so getCardKey returns "" and only a task stored under
        // "" could match.
        item.setRemoteTaskData(taskMap.get(getCardKey(nFCCardsInfoEntity, device == null ? "" : device.getDeviceId())));
        item.setPosition(getTaskTransferState(taskMap, nFCCardsInfoEntity, device));
        return item;
    }

    /**
     * Returns the first device whose id equals deviceId, or null for an empty id, an empty list or
     * no match.
     */
    public static Device findDeviceById(String deviceId, List<Device> devices) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        if (ListUtils.isEmpty(devices)) {
            return null;
        }
        for (int index = 0; index < devices.size(); index++) {
            if (TextUtils.equals(deviceId, devices.get(index).getDeviceId())) {
                return devices.get(index);
            }
        }
        return null;
    }

    public static String getDeviceName(Device trafficDevice) {
        if (trafficDevice == null) {
            return "";
        }
        return trafficDevice.getDeviceName();
    }

    /**
     * Copies list-item fields onto a new card entity. Both card name and communication name come
     * from backgroundUrl. The card number comes from subDesc and the CPLC from cardNo, which are
     * the fields getCardKey uses. The card type comes from sortIndex.
     */
    public static NFCCardsInfoEntity toCardEntity(TrafficCardListItem item) {
        if (item == null) {
            return null;
        }
        NFCCardsInfoEntity card = new NFCCardsInfoEntity();
        card.setHostDevice(item.getDevice());
        card.setAid(item.getCardAid());
        card.setCardName(item.getBackgroundUrl());
        card.setCardNumber(item.getSubDesc());
        card.setCardType(item.getSortIndex());
        card.setCplc(item.getCardNo());
        card.setIssuerId(item.getIssueId());
        card.setProductId(item.getProductId());
        card.setStatus(String.valueOf(item.getStatus()));
        card.setCommuName(item.getBackgroundUrl());
        card.setReserved(item.getLabel());
        return card;
    }

    /**
     * Picks "moving out" or "moving in" by the task type and by which end of the task dev is. A
     * delete always reads as moving out. An upload leaves its destination device and enters the
     * cloud, and a download does the reverse. Any other case gets the generic "moving" text.
     */
    public static String getMovingStatusText(Context context, RemoteTaskData remoteTaskData, Device dev) {
        String operType = remoteTaskData.getOperType();
        if ("DelCard".equals(operType)) {
            return context.getString(R.string.wb_moving_out);
        }
        if ("MoveCard".equals(operType)) {
            if (TextUtils.equals(dev.getDeviceId(), remoteTaskData.getSrcDevId())) {
                return context.getString(R.string.wb_moving_out);
            }
            if (TextUtils.equals(dev.getDeviceId(), remoteTaskData.getDestDevId())) {
                return context.getString(R.string.wb_moving_in);
            }
        }
        if ("UploadCard".equals(operType)) {
            if (TextUtils.equals(dev.getDeviceId(), remoteTaskData.getDestDevId())) {
                return context.getString(R.string.wb_moving_out);
            }
            if (TextUtils.equals("CLOUD", dev.getDeviceId())) {
                return context.getString(R.string.wb_moving_in);
            }
        }
        if ("DownloadCard".equals(operType)) {
            if (TextUtils.equals(dev.getDeviceId(), remoteTaskData.getDestDevId())) {
                return context.getString(R.string.wb_moving_in);
            }
            if (TextUtils.equals("CLOUD", dev.getDeviceId())) {
                return context.getString(R.string.wb_moving_out);
            }
        }
        return context.getResources().getString(R.string.wb_card_manage_moving);
    }

    /**
     * The checks go from most to fewest options. If only copy is supported, or nothing is, the
     * text is empty.
     */
    public static String getSupportText(Context mContext, CardSupportBean support) {
        if (support.isSupportCopy() && support.isSupportMove() && support.isSupportDelete()) {
            return mContext.getString(R.string.wb_card_manage_support_all);
        } else if (support.isSupportMove() && support.isSupportDelete()) {
            return mContext.getString(R.string.transportation_support_move_and_refund_card);
        } else if (support.isSupportCopy() && support.isSupportDelete()) {
            return mContext.getString(R.string.wb_card_manage_support_copy_and_del);
        } else if (support.isSupportMove()) {
            return mContext.getString(R.string.wb_card_manage_support_move);
        } else {
            if (support.isSupportDelete()) {
                return mContext.getString(R.string.transportation_support_refund_card);
            }
            return "";
        }
    }

    /**
     * Downloads, uploads and moves count as moves (48), and copies as 16. A delete that belongs to
     * a related task is also shown as a move, and a standalone delete as 32. Unknown types give 0,
     * which getTaskFlags turns into no state. operType must not be null, because the string switch
     * dereferences it.
     */
    public static int getOperationFlag(String operType, String relateTask) {
        switch (operType) {
            case "DownloadCard":
            case "UploadCard":
            case "MoveCard":
                return 48;
            case "CopyCard":
                return 16;
            case "DelCard":
                if (TextUtils.isEmpty(relateTask)) {
                    return 32;
                }
                return 48;
            default:
                return 0;
        }
    }

    // Traffic cards with a card number are keyed by it; others by device id, CPLC and AID
    public static String getCardKey(NFCCardsInfoEntity card, String deviceId) {
        // An empty key means "no key", and callers skip or miss on it.
        if (card == null || TextUtils.isEmpty(deviceId)) {
            return "";
        }
        // Because a numbered traffic card's key is only its card number, tasks for that card from
        // any device share one map entry.
        if (!card.isTraffic() || TextUtils.isEmpty(card.getCardNumber())) {
            return deviceId + card.getCplc() + card.getAid();
        }
        // For example, a traffic card numbered "123" on device "A" has key "123". A non-traffic
        // card on "A" has key "A" + CPLC + AID.
        return card.getCardNumber();
    }

    // Combines the task state code with the operation flag; 0 if either is unknown
    public static int getTaskFlags(RemoteTaskData data, NFCCardsInfoEntity card, Device device) {
        // Pretreatment tasks never produce a state; collectLatestTasks also leaves them out.
        if ("Pretreatment".equals(data.getOperType())) {
            return 0;
        }
        int stateCode = getTaskStateCode(data, card, device);
        if (stateCode == 0) {
            return 0;
        }
        int operationFlag = getOperationFlag(data.getOperType(), data.getRelateTask());
        if (operationFlag == 0) {
            return 0;
        }
        // Example: a standalone DelCard task still running gives 1 | 32 = 33 (deleting). A
        // MoveCard task that failed on this device gives 2 | 48 = 50 (move failed).
        return stateCode | operationFlag;
    }

    public static String getCardOperationHint(Context context, TrafficCardListItem trafficCardListItem) {
        return getOperationHint(context, trafficCardListItem, true);
    }

    /**
     * The checks run in order, and the first match wins. A wearable card with no device gets the
     * cross-device tip with its remark. A missing item, bean or device gets the refund text, and
     * so does a wearable card whose issuer does not support wearables. An unavailable item gets
     * the no-transfer text, but only when isCheckTransfer is set.
     */
    public static String getOperationHint(Context context, TrafficCardListItem item, boolean isCheckTransfer) {
        if (context == null) {
            return "";
        }
        if (item != null && WearableDeviceUtil.isWearableCard(item.getExtraInfo()) && item.getDevice() == null) {
            return context.getString(R.string.transportation_wearcorss_tips, item.getRemark());
        }
        if (item == null || item.getSupportBean() == null || item.getDevice() == null) {
            return context.getString(R.string.transportation_support_refund_card);
        }
        if (item.getDevice() != null && WearableDeviceUtil.isWearableCard(item.getExtraInfo()) && !WearableDeviceUtil.isSupportWearable(context, item.getIssueId())) {
            return context.getString(R.string.transportation_support_refund_card);
        }
        if (!item.isAvailable() && isCheckTransfer) {
            return context.getString(R.string.transportation_other_card_not_support_tranfer_device, item.getRemark());
        }
        // With a task attached, the combined state chooses the text. Position 0 falls back to the
        // support text. Copying (17) and delete-failed states not listed here give an empty
        // string.
        if (item.getRemoteTaskData() != null) {
            switch (item.getPosition()) {
                case 0:
                    return getSupportText(context, item.getSupportBean());
                case 33:
                    return context.getString(R.string.wb_card_manage_deleting);
                case 34:
                    return context.getString(R.string.wb_card_manage_delete_failed);
                case 49:
                    return getMovingStatusText(context, item.getRemoteTaskData(), item.getDevice());
                case 50:
                    return context.getString(R.string.wb_card_manage_move_failed);
                default:
                    return "";
            }
        } else {
            return getSupportText(context, item.getSupportBean());
        }
    }

    /**
     * Returns 2 when the task is a retryable failure for this device or an AIPass card needs a
     * pre-check. Otherwise the status is mapped to an internal step. INIT, source start, source
     * success and destination start all give 1 (running). Success, failures elsewhere and unknown
     * statuses give 0. status must not be null for the string switch.
     */
    public static int getTaskStateCode(RemoteTaskData task, NFCCardsInfoEntity card, Device dev) {
        if (isDeviceTaskValid(card, dev, task) || needsPreCheck(card, task)) {
            return 2;
        }
        int code;
        String status = task.getStatus();
        switch (status) {
            case "DEST_DEV_PROC_START":
                code = 3;
                break;
            case "DEST_DEV_PROC_SUCCESS":
                code = 6;
                break;
            case "INIT":
                code = 0;
                break;
            case "SRC_DEV_PROC_FAILED":
                code = 4;
                break;
            case "DEST_DEV_PROC_FAILED":
                code = 5;
                break;
            case "SRC_DEV_PROC_SUCCESS":
                code = 2;
                break;
            case "SRC_DEV_PROC_START":
                code = 1;
                break;
            default:
                code = -1;
                break;
        }
        int stateCode = 0;
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 3:
                stateCode = 1;
                break;
            default:
                break;
        }
        return stateCode;
    }

    /**
     * Returns false for empty input, malformed JSON, or a missing or non-boolean "isOperWear"
     * value, since getBoolean throws JSONException in those cases.
     */
    public static boolean parseIsOperWear(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return new JSONObject(jsonString).getBoolean("isOperWear");
            } catch (JSONException e) {
                LogC.info(logTag, "parseWearDeviceJson JSONException");
            }
        }
        return false;
    }

    /**
     * item must not be null. An item with no device is treated as available.
     */
    public static boolean isDeviceUnavailable(TrafficCardListItem item) {
        if (item.getDevice() == null) {
            return false;
        }
        if (STATE_CODE_TWO.equals(item.getDevice().getStatus()) || STATE_CODE_NINE.equals(item.getDevice().getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * Only AIPass cards whose task failed at either end and carries last-processing info can need
     * a pre-check. Any other input, or JSON that does not parse, gives false.
     */
    public static boolean needsPreCheck(NFCCardsInfoEntity dstCardInfo, RemoteTaskData task) {
        boolean isNeedPreCheck = false;
        if (!(dstCardInfo == null || !dstCardInfo.isAIPass() || task == null)) {
            if (task.getLastProcInfo() == null) {
                return false;
            }
            if (!"SRC_DEV_PROC_FAILED".equals(task.getStatus()) && !"DEST_DEV_PROC_FAILED".equals(task.getStatus())) {
                return false;
            }
            String lastProcInfo = task.getLastProcInfo();
            // Only @Expose fields of the processing info are read.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            try {
                RemoteTaskProcInfo procInfo = gson.fromJson(lastProcInfo, RemoteTaskProcInfo.class);
                if (procInfo != null && procInfo.isNeedPreCheck()) {
                    isNeedPreCheck = true;
                }
            } catch (JsonSyntaxException e) {
            }
        }
        return isNeedPreCheck;
    }

    public static String getTransferTips(Context context, TrafficCardListItem item, boolean isCheckTransfer) {
        return getOperationHint(context, item, isCheckTransfer);
    }

    /**
     * What a cloud card item may do (move, delete), from its issuer record, as HomeCloudModel
     * works it out for cloud cards.
     */
    public static CardSupportBean getSupportInfo(TrafficCardListItem item) {
        // A null item gives a null issuer, and buildCardSupport then returns a bean with every
        // option off.
        Context context = BaseCommonContext.getContext();
        IssuerInfoItem issuerInfo = item == null ? null
            : WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(item.getIssuerId());
        // isDelete is true, so delete support comes from the issuer record's own check.
        return buildCardSupport(context, issuerInfo, true, item == null ? null : item.getExtraInfo());
    }

    public static CardSupportBean getCrossCardInfo(Context context, IssuerInfoItem issuerInfo, boolean isDelete,
        String otherDeviceId) {
        return buildCardSupport(context, issuerInfo, isDelete, otherDeviceId);
    }

    public static TrafficCardListItem buildCrossCardItem(Context context, TrafficCardListItem item,
        IssuerInfoItem issuerInfo, Device device, Map<String, RemoteTaskData> taskMap) {
        return refreshCardItem(context, item, issuerInfo, device, taskMap);
    }

    /** A cross-device item that could not be built (no context, issuer or card) is null. */
    public static boolean isEmptyCard(TrafficCardListItem item) {
        return item == null;
    }

    /** Cards on an unavailable device are shown greyed out. */
    public static boolean isCardGrayed(TrafficCardListItem item) {
        return item != null && isDeviceUnavailable(item);
    }

    /** The listed device that is this phone, or null when none is. */
    public static Device getCurrentDevice() {
        // Returns the first device flagged as the current device. Null entries in the list are
        // skipped.
        List<Device> devices = CrossDeviceUtil.getDeviceList();
        if (devices == null) {
            return null;
        }
        for (Device device : devices) {
            if (device != null && device.isCurrentDevice()) {
                return device;
            }
        }
        return null;
    }

    public static NFCCardsInfoEntity toNfcCardsInfoEntity(TrafficCardListItem item) {
        return toCardEntity(item);
    }
}
