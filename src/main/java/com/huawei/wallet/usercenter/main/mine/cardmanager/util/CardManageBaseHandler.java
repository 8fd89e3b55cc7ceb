/*
 * Base for the Android handlers that drive a cross-device card operation (move, copy, delete,
 * upload, download): it maps message codes to subclass callbacks and turns failure results into
 * localized user text. Callers first record the task with setTaskInfo or setMoveInfo plus
 * setLocalDevice. handleMessage then logs each code, forwards it to handleExtraMessage and
 * dispatches it, directly or through handleCommonMessage, to an abstract hook. The message
 * builders read the same shared fields (operType, srcDevice, destDevice, localDevice, cardInfo) to
 * pick device and card names, and getPreDealFailedMessage may set clearFlag as a side effect. The
 * activity is held weakly, so pending messages do not keep it alive.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bus.util.CardManageErrorCodeUtil;
import com.huawei.nfc.carrera.ui.bus.util.TrafficCrossDevicesUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.crossdevice.HandleResult;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CrossDeviceRunnable;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class CardManageBaseHandler extends Handler {
    public static final String TAG = "[crossDevice]CardManageBaseHandler";
    public static final int MSG_TEXT_SUCCESS = 9999;
    /**
     * Compared with ProcDescDetail.getNewResultCode() to pick the wear-offline text in
     * getWearOfflineMessage.
     */
    public static final int WEAR_DEVICE_OFFLINE_CODE = 33310001;
    /**
     * Weak so that a queued message does not keep a closed screen alive; when it is empty,
     * dispatch falls back to the Context-based hooks.
     */
    public WeakReference<Activity> activityRef;
    public NFCCardsInfoEntity cardInfo;
    /**
     * Set to true by getPreDealFailedMessage when the result code is 7; setTaskInfo does not reset
     * it.
     */
    public boolean clearFlag = false;
    public Gson gson;
    public Device localDevice;
    public String operType;
    public String processId;
    public Device srcDevice;
    public Device destDevice;
    public RemoteTaskProcInfo taskProcInfo;
    public boolean timeoutFlag = false;
    /**
     * Reset to false for each new task by setTaskInfo; otherwise set only through setPreDealFlag.
     */
    public boolean topActivityFlag;
    public boolean isAddCard;

    public abstract void onNetFailed(Context context);

    public abstract void onNoResultReceived(Context context);

    public abstract void onDealTaskFail(Context context, Message message);

    public abstract void onDealTaskSuccess(Context context);

    public abstract void onCreateTaskSuccess(Context context, Message message);

    public abstract void onCardExistTask(Context context, Message message);

    public abstract void onPreDealFail(Context context, Message message);

    public abstract void onDealResult(Activity activity, Message message);

    public abstract void onPreDealTimeOut(Context context, Message message);

    public abstract void onTaskRunning(Context context, Message message);

    public abstract void handleExtraMessage(Context context, Message message);

    public abstract void onPreDealTaskSuccess(Context context, Message message);

    public abstract void onShowMessage(Message message);

    /**
     * Returns true only when the activity is still referenced and finishing. A cleared or
     * collected reference returns false, so messages keep being dispatched after clearActivity.
     */
    public boolean isActivityFinished() {
        Reference<Activity> reference = this.activityRef;
        Activity activity = reference == null ? null : reference.get();
        if (activity == null || !activity.isFinishing()) {
            return false;
        }
        return true;
    }

    public CardManageBaseHandler(@NonNull Looper looper, @NonNull Activity activity) {
        super(looper);
        this.activityRef = new WeakReference<>(activity);
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * For use without a screen: the reference is empty from the start, so pre-deal failures go to
     * onPreDealFail and pre-deal success receives the application context.
     */
    public CardManageBaseHandler(@NonNull Looper looper) {
        super(looper);
        this.activityRef = new WeakReference<>(null);
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * Drops the activity reference; afterwards handleMessage treats the handler as screenless
     * rather than finished.
     */
    public void clearActivity() {
        if (this.activityRef != null) {
            LogC.info(TAG, "deleteActivity");
            this.activityRef.clear();
        }
    }

    /**
     * Starts a new task by replacing the operation, device and card data and resetting
     * topActivityFlag and taskProcInfo, so state from a previous task does not carry over.
     * clearFlag and processId keep their earlier values.
     */
    public void setTaskInfo(String oper, Device srcDevice2, Device taskDevice2, NFCCardsInfoEntity cardInfo2) {
        this.operType = oper;
        this.srcDevice = srcDevice2;
        this.destDevice = taskDevice2;
        this.cardInfo = cardInfo2;
        this.topActivityFlag = false;
        this.taskProcInfo = null;
    }

    public void setMoveInfo(String oper, Device srcDevice2, Device destDevice2, NFCCardsInfoEntity cardInfo2) {
        setTaskInfo(oper, srcDevice2, destDevice2, cardInfo2);
    }

    public void setAddCard(boolean isAddCard) {
        this.isAddCard = isAddCard;
    }

    public void setLocalDevice(Device localDevice2) {
        this.localDevice = localDevice2;
    }

    /**
     * True when any of the source, destination or local device is a wear device; they are checked
     * in that order, and null devices are skipped.
     */
    public boolean hasWearDevice() {
        Device device = this.srcDevice;
        boolean z = true;
        if (device == null || !device.isWearDevice()) {
            Device device2 = this.destDevice;
            if (device2 == null || !device2.isWearDevice()) {
                Device device3 = this.localDevice;
                if (device3 == null || !device3.isWearDevice()) {
                    z = false;
                }
            }
        }
        return z;
    }

    public boolean isWearDeviceOf(boolean isSrcDevice) {
        Device device = isSrcDevice ? this.srcDevice : this.destDevice;
        return device != null && device.isWearDevice();
    }

    public void setProcessId(String processId2) {
        this.processId = processId2;
    }

    /**
     * Without card info the report carries an empty issuer id and card type -1.
     */
    public final void reportCrossDeviceTimeout() {
        int cardType = -1;
        String issuerId = "";
        if (this.cardInfo != null) {
            issuerId = this.cardInfo.getIssuerId();
            cardType = this.cardInfo.getCardType();
        }
        String issuerId2 = issuerId;
        int cardType2 = cardType;
        String eventDesc = "cross device time out, issuerId is " + issuerId2 + ", cardType is " + cardType2;
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("cross_device_time_out", issuerId2, 0);
        HianalyticsUtil.setEndTime(sceneInfo);
        HianalyticsUtil.reportScene(sceneInfo, "001", 0, "0", eventDesc, "001");
    }

    /**
     * Acts only for traffic cards whose RemoteTaskData does not need a server push. In that case
     * it builds the push message locally, marks it INIT and hands it to CrossDeviceRunnable on the
     * thread pool. A non-traffic card or a null cardInfo returns at once.
     */
    public final void sendTrafficPushMsg(Context context, Message msg) {
        NFCCardsInfoEntity nFCCardsInfoEntity = this.cardInfo;
        if (nFCCardsInfoEntity == null || !nFCCardsInfoEntity.isTraffic()) {
            return;
        }
        if (!(msg.obj instanceof RemoteTaskData)) {
            LogC.info(TAG, "sendTrafficPushMsg, msg.obj exception");
        } else if (!TrafficCrossDevicesUtil.isNeedServerPushForTask((RemoteTaskData) msg.obj)) {
            RemoteTaskData data = (RemoteTaskData) msg.obj;
            PushRemoteOperCardMsg pushMsg = new PushRemoteOperCardMsg();
            pushMsg.setTaskId(data.getTaskId());
            pushMsg.setUserId(AccountManager.getInstance().getUserIdFromPreferences(context));
            pushMsg.setOperDevId(data.getOperDevId());
            pushMsg.setDestDevId(data.getDestDevId());
            // Card info goes through the @Expose-only gson, so fields without that annotation are
            // not sent.
            pushMsg.setCardInfo(this.gson.toJson(this.cardInfo));
            pushMsg.setOperType(data.getOperType());
            pushMsg.setStatus("INIT");
            pushMsg.setLastProcInfo(data.getLastProcInfo());
            ThreadPoolFactory.executeByType(10010, TAG, "sendTrafficPushMsg", new CrossDeviceRunnable(context, pushMsg));
        } else {
            LogC.info(TAG, "sendTrafficPushMsg, isTrafficMoveNeedServerPush is true");
        }
    }

    public void setPreDealFlag(boolean preDealFlag) {
        this.topActivityFlag = preDealFlag;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // A finishing activity suppresses everything, including handleExtraMessage.
        if (!isActivityFinished()) {
            Context context = BaseCommonContext.getContext();
            Reference<Activity> reference = this.activityRef;
            Activity activity = reference == null ? null : reference.get();
            // Every message reaches handleExtraMessage before its specific hook.
            handleExtraMessage(context, msg);
            LogC.info(TAG, "handleMessage, msg what is " + msg.what);
            CrossDeviceUtil.recordLog("CardManageBaseHandler handleMessage what = " + msg.what);
            // Codes 50, 51 and 57 break out of the switch to the net-failure path below. Every
            // other listed code returns after its hook, and unlisted codes go to
            // handleCommonMessage.
            switch (msg.what) {
                case 49:
                    LogC.info(TAG, "pre deal start");
                    return;
                case 50:
                case 51:
                case 57:
                    break;
                case 52:
                case 53:
                    LogC.info(TAG, "pre task time out type is :" + msg.what);
                    reportCrossDeviceTimeout();
                    onPreDealTimeOut(context, msg);
                    return;
                case 54:
                case 55:
                    LogC.info(TAG, "pre dest task failed");
                    // With a live activity the failure is shown through onDealResult; without one,
                    // only onPreDealFail runs.
                    if (activity == null) {
                        onPreDealFail(context, msg);
                        return;
                    } else {
                        onDealResult(activity, msg);
                        return;
                    }
                case 62:
                case 63:
                    LogC.info(TAG, "exist task running");
                    onTaskRunning(context, msg);
                    return;
                case 67:
                case 68:
                    LogC.info(TAG, "traffic check task data");
                    sendTrafficPushMsg(context, msg);
                    return;
                case MSG_TEXT_SUCCESS:
                    LogC.info(TAG, "get text success");
                    onShowMessage(msg);
                    return;
                default:
                    handleCommonMessage(activity, msg);
                    return;
            }
            // Reached only by the codes that break out of the switch above.
            LogC.info(TAG, "create task failed");
            onNetFailed(context);
        }
    }

    /**
     * Second dispatch stage for the codes that handleMessage does not list itself; unknown codes
     * are ignored. The activity may be null here.
     */
    public final void handleCommonMessage(Activity activity, Message msg) {
        Context context = BaseCommonContext.getContext();
        switch (msg.what) {
            case 56:
                // Pre-deal success receives the activity as its Context when one is still
                // referenced, and the application context otherwise.
                if (activity == null) {
                    onPreDealTaskSuccess(context, msg);
                    return;
                }
                onPreDealTaskSuccess(activity, msg);
                return;
            case 58:
            case 64:
                onNoResultReceived(context);
                return;
            case 59:
                onDealTaskFail(context, msg);
                return;
            case 60:
                onDealTaskSuccess(context);
                return;
            case 61:
                LogC.info(TAG, "task start");
                return;
            case 65:
                onCreateTaskSuccess(context, msg);
                return;
            case 66:
                onCardExistTask(context, msg);
                return;
            default:
                return;
        }
    }

    /**
     * Maps the pre-deal result code to a message, naming the destination device and the card where
     * the string needs them. For example, code 3 gives wb_card_manage_card_exsit_new with the
     * destination device name, and code 14 with any wear device present gives the generic wear
     * timeout text. Codes not handled here fall to getDetailErrorText. When result is non-null it
     * receives the same text and code.
     */
    public String getPreDealFailedMessage(Context context, ProcDescDetail procDescDetail, boolean isSourceDevice, HandleResult result) {
        String errorText;
        int errorCode = procDescDetail.getResult();
        LogC.info(TAG, "pre deal failed, errorCode is " + errorCode + " " + procDescDetail.getOperStatus());
        if (errorCode == 2) {
            errorText = context.getString(R.string.wb_card_manage_space_not_enogh, CardManageUtil.getDeviceName(this.destDevice), getCardDisplayName(this.cardInfo));
        } else if (errorCode == 3) {
            errorText = context.getString(R.string.wb_card_manage_card_exsit_new, CardManageUtil.getDeviceName(this.destDevice));
        } else if (errorCode != 6) {
            // Codes 2, 3 and 6 are handled above. This switch covers 10 to 21, and its default
            // nests a second switch for 7 and 8 before the fallback.
            switch (errorCode) {
                case 10:
                    errorText = context.getString(R.string.wb_card_manage_data_incomplete);
                    break;
                case 12:
                    errorText = getDeleteByOtherMessage(context);
                    break;
                case 14:
                    errorText = getPreDealTimeoutMessage(context, isSourceDevice, hasWearDevice());
                    break;
                case 15:
                    errorText = context.getString(R.string.wb_open_card_reach_limit, CardManageUtil.getDeviceName(this.destDevice));
                    break;
                case 16:
                    errorText = context.getString(R.string.wb_card_manage_data_incomplete);
                    break;
                case 17:
                    errorText = getCannotMoveMessage(context);
                    break;
                case 21:
                    // The only case that names the source device, and only when isSourceDevice is
                    // true.
                    errorText = context.getString(R.string.wb_no_storage_permission_new, CardManageUtil.getDeviceName(isSourceDevice ? this.srcDevice : this.destDevice));
                    break;
                default:
                    switch (errorCode) {
                        case 7:
                            errorText = context.getString(R.string.wb_card_manage_clear, CardManageUtil.getDeviceName(this.destDevice), getCardDisplayName(this.cardInfo));
                            // Records that code 7 was reported, so the subclass can act on it
                            // after the message is built.
                            this.clearFlag = true;
                            break;
                        case 8:
                            errorText = context.getString(R.string.wb_card_manage_not_support, CardManageUtil.getDeviceName(this.destDevice), getCardDisplayName(this.cardInfo));
                            break;
                        default:
                            errorText = getDetailErrorText(context, procDescDetail);
                            break;
                    }
            }
        } else {
            errorText = context.getString(R.string.wb_card_manage_not_open_nfc, CardManageUtil.getDeviceName(this.destDevice), getCardDisplayName(this.cardInfo));
        }
        if (result != null) {
            result.setResDes(errorText);
            result.setResultCode(errorCode);
        }
        return errorText;
    }

    /**
     * Checks in order: code 24 has its own string, then a wear-offline new result code, then the
     * generic error table with the destination terminal name, which is empty when there is no
     * destination.
     */
    public final String getDetailErrorText(Context context, ProcDescDetail procDescDetail) {
        if (procDescDetail.getResult() == 24) {
            return context.getString(R.string.ac_checkaccess_m4_uptolimit);
        }
        String wearOfflineMessage = getWearOfflineMessage(context, procDescDetail.getNewResultCode());
        if (!TextUtils.isEmpty(wearOfflineMessage)) {
            return wearOfflineMessage;
        }
        Device device = this.destDevice;
        return CardManageErrorCodeUtil.getCardErrorText(context, procDescDetail.getResult(), device != null ? device.getTermiCommuName() : "", this.cardInfo);
    }

    /**
     * Names the source device when it is a wear device, and the destination otherwise. Any other
     * code, or a null destination, returns an empty string, which getDetailErrorText treats as no
     * match.
     */
    public final String getWearOfflineMessage(Context context, int newResultCode) {
        if (newResultCode == WEAR_DEVICE_OFFLINE_CODE && this.destDevice != null) {
            String deviceName = "";
            Device device = this.srcDevice;
            if (device == null || !device.isWearDevice()) {
                deviceName = this.destDevice.getDeviceName();
            } else {
                deviceName = this.srcDevice.getDeviceName();
            }
            return context.getString(R.string.wallet_wear_device_offline, new Object[]{deviceName});
        }
        return "";
    }

    /**
     * Falls back to the local device name when the source device gives an empty name. If any wear
     * device is present, the method returns one generic string whatever the operation type.
     */
    public String getPreDealTimeoutMessage(Context context, boolean isSource, boolean hasWear) {
        String srcDeviceName = CardManageUtil.getDeviceName(this.srcDevice);
        if (TextUtils.isEmpty(srcDeviceName)) {
            srcDeviceName = CardManageUtil.getDeviceName(this.localDevice);
        }
        // the first name shown is the source device, or the task device when the failure is not on the source side
        String promptDeviceName = srcDeviceName;
        if (!isSource) {
            promptDeviceName = CardManageUtil.getDeviceName(this.destDevice);
        }
        if (hasWear) {
            return context.getString(R.string.wallet_wear_device_pre_timeout);
        }
        if ("DelCard".equals(this.operType)) {
            return context.getString(com.huawei.base.R.string.wb_card_manage_delete_connect_fail, new Object[]{promptDeviceName, srcDeviceName, CardManageUtil.getDeviceName(this.destDevice)});
        } else if ("CopyCard".equals(this.operType)) {
            // A copy where the failure is on the source side and the destination is a wear device
            // uses a two-name string without the destination name.
            if (isSource && this.destDevice != null && this.destDevice.isWearDevice()) {
                return context.getString(R.string.wb_card_manage_copy_srcdevice_cannot_connect, new Object[]{promptDeviceName, srcDeviceName});
            }
            return context.getString(R.string.wb_card_manage_copy_can_not_connect, new Object[]{promptDeviceName, srcDeviceName, CardManageUtil.getDeviceName(this.destDevice)});
        } else if ("UploadCard".equals(this.operType) || "DownloadCard".equals(this.operType)) {
            // For upload or download, the cloud wording is used when the source and destination
            // names match (the same device on both ends) or when the source name is empty;
            // otherwise the three-name move wording is used.
            if (!TextUtils.isEmpty(srcDeviceName) && srcDeviceName.equals(CardManageUtil.getDeviceName(this.destDevice))) {
                return context.getString(com.huawei.base.R.string.wb_card_manage_move_to_cloud_can_not_connect, new Object[]{promptDeviceName, srcDeviceName});
            } else if (TextUtils.isEmpty(srcDeviceName)) {
                LogC.info(TAG, "getPreDealTimeoutString.srcDeviceName is null");
                return context.getString(com.huawei.base.R.string.wb_card_manage_move_to_cloud_can_not_connect, new Object[]{promptDeviceName, CardManageUtil.getDeviceName(this.destDevice)});
            } else {
                return context.getString(com.huawei.base.R.string.wb_card_manage_move_connect_fail, new Object[]{promptDeviceName, srcDeviceName, CardManageUtil.getDeviceName(this.destDevice)});
            }
        } else {
            return context.getString(com.huawei.base.R.string.wb_card_manage_move_connect_fail, new Object[]{promptDeviceName, srcDeviceName, CardManageUtil.getDeviceName(this.destDevice)});
        }
    }

    public final String getDeleteByOtherMessage(Context context) {
        // Without a network connection the generic network failure text replaces the
        // deleted-by-other message.
        if (!NetworkUtil.isNetworkConnected(context)) {
            return context.getString(R.string.card_network_fail);
        }
        return context.getString(R.string.wb_card_manage_delete_by_other, new Object[]{getCardDisplayName(this.cardInfo)});
    }

    /**
     * Any operation type other than DelCard or CopyCard uses the move wording; each variant names
     * the destination device and the card.
     */
    public String getAutoOperationMessage(Context context) {
        if ("DelCard".equals(this.operType)) {
            return context.getString(R.string.wb_auto_delete_new2, new Object[]{CardManageUtil.getDeviceName(this.destDevice), getCardDisplayName(this.cardInfo)});
        } else if ("CopyCard".equals(this.operType)) {
            return context.getString(R.string.wb_auto_copy_new2, new Object[]{CardManageUtil.getDeviceName(this.destDevice), getCardDisplayName(this.cardInfo)});
        } else {
            return context.getString(R.string.wb_auto_move_new2, new Object[]{CardManageUtil.getDeviceName(this.destDevice), getCardDisplayName(this.cardInfo)});
        }
    }

    public String getCardDisplayName(NFCCardsInfoEntity cardInfo2) {
        // A null card gives an empty string; an empty card name falls back to getCommuName().
        return cardInfo2 == null ? "" : TextUtils.isEmpty(cardInfo2.getCardName()) ? cardInfo2.getCommuName() : cardInfo2.getCardName();
    }

    public String getOperType() {
        return this.operType;
    }

    /**
     * Names the card plus an origin and a target. For uploads the origin comes from destDevice and
     * the target is the cloud label; for downloads the origin is the cloud label and the target is
     * destDevice; for other types the origin is srcDevice and the target is destDevice. A null
     * cardInfo gives an empty card name.
     */
    public final String getCannotMoveMessage(Context context) {
        String srcStr;
        String destStr;
        if ("UploadCard".equals(this.operType)) {
            srcStr = getDeviceNameOrCloud(this.destDevice, context);
            destStr = context.getString(R.string.transportation_nfc_cardmange_cloud);
        } else if ("DownloadCard".equals(this.operType)) {
            String srcStr2 = getDeviceNameOrCloud(this.destDevice, context);
            return context.getString(R.string.wb_can_not_move, this.cardInfo == null ? "" : this.cardInfo.getCardName(), context.getString(R.string.transportation_nfc_cardmange_cloud), srcStr2);
        } else {
            srcStr = getDeviceNameOrCloud(this.srcDevice, context);
            destStr = getDeviceNameOrCloud(this.destDevice, context);
        }
        return context.getString(R.string.wb_can_not_move, this.cardInfo == null ? "" : this.cardInfo.getCardName(), srcStr, destStr);
    }

    /**
     * A null device is shown as the cloud, so the cloud label replaces the device name.
     */
    public final String getDeviceNameOrCloud(Device device, Context context) {
        if (device != null) {
            return device.getDeviceName();
        }
        return context.getString(R.string.transportation_nfc_cardmange_cloud);
    }
}
