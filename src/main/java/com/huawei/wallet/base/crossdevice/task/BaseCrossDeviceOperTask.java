/*
 * Runs one cross-device card operation described by a push message, on the source or the
 * destination device, and reports each stage back through the pass route API. startTask acquires a
 * wake lock, posts handlePushMsg to the task queue and releases the lock. handlePushMsg checks
 * that the task is still pending, records storage permission, then picks processSrcTask,
 * processDestTask or processDestDownload. Each of these reports a start status, calls a subclass
 * operation (copy, move, delete or export) and reports success or failure. The shared procDesc and
 * procInfo objects carry current device, status, result and process info from step to step.
 */
package com.huawei.wallet.base.crossdevice.task;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.CrossDeviceHianalyticsContant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.crossdevice.CrossDeviceTaskQueue;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡下载、导出、删除通用的公共类
 */
public abstract class BaseCrossDeviceOperTask {
    //false 关闭 true 打开
    public boolean preCheckEnabled = true;

    public static final int MAX_RETRY_COUNT = 12;

    public static final String OPER_COPY_CARD = "CopyCard";

    public static final String OPER_DEL_CARD = "DelCard";

    public static final String OPER_MOVE_CARD = "MoveCard";

    public static final String OPER_DOWNLOAD_CARD = "DownloadCard";

    /**
     * Task statuses written with each report; handlePushMsg only runs a task whose stored status
     * is INIT or SRC_DEV_PROC_SUCCESS.
     */
    public static final String STATUS_INIT = "INIT";

    public static final String STATUS_SRC_DEV_PROC_START = "SRC_DEV_PROC_START";

    public static final String STATUS_SRC_DEV_PROC_SUCCESS = "SRC_DEV_PROC_SUCCESS";

    public static final String STATUS_SRC_DEV_PROC_FAILED = "SRC_DEV_PROC_FAILED";


    public static final String STATUS_DEST_DEV_PROC_START = "DEST_DEV_PROC_START";

    public static final String STATUS_DEST_DEV_PROC_SUCCESS = "DEST_DEV_PROC_SUCCESS";


    public static final String STATUS_DEST_DEV_PROC_FAILED = "DEST_DEV_PROC_FAILED";

    public static final int RESULT_OK = 0;

    public PushRemoteOperCardMsg pushMsg;

    public Context context;

    public Gson gson;

    public PassCommonRouteApi routeApi;

    public RemoteTaskProcInfo procInfo;

    public ProcDescDetail procDesc;

    /**
     * When false, a successful destination result is not sent and reportDestResult returns true;
     * failures are sent either way.
     */
    public boolean needReportResult = true;

    // 穿戴设备信息
    public static final String WEAR_DEVICE_KEY = "wearDevice";

    public static final String LOG_TAG = "CrossDeviceOperTask";

    public static final String WAKELOCK_TAG = "CrossDeviceOperTask";

    /**
     * Ten minutes: 10 * 60 * 1000 = 600000 ms.
     */
    public static final int WAKELOCK_TIMEOUT_MS = 10 * 60 * 1000;

    public PowerManager.WakeLock wakeLock;

    /**
     * Monitor object passed to the wake lock util together with wakeLock; create, acquire and
     * release all use this same object.
     */
    public final Object wakeLockLock = new Object();

    /**
     * Set by handlePushMsg. While false, no card operation runs, result 21 is recorded, and result
     * reports pass the message's lastProcInfo on unchanged instead of serialising procInfo.
     */
    public boolean hasStoragePermission = false;

    public BaseCrossDeviceOperTask(Context context, PushRemoteOperCardMsg msg) {
        this.pushMsg = msg;
        this.context = context;
        // Only fields marked with @Expose are written when procInfo is serialised for reports.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        procInfo = new RemoteTaskProcInfo();
        procDesc = new ProcDescDetail();
        routeApi = WalletRouter.getPassCommonRouteApi(PayCommonContext.getInstance().getContext());
    }

    public void acquireWakeLock() {
        LogC.info(LOG_TAG, " acquireTrafficCardTaskWakelock ");

        // The lock is acquired with a ten-minute timeout, so it is released even if
        // releaseWakeLock is never reached.
        wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(this.context, wakeLockLock,
                WAKELOCK_TAG);
        WakeLockDistinctUtil.getInstance().acquireWakeLock(wakeLockLock, wakeLock,
                WAKELOCK_TIMEOUT_MS, WAKELOCK_TAG);
    }

    /**
     * 将穿戴设备信息添加到流程信息中
     *
     * @param lastProcInfo RemoteTaskProcInfo
     * @param wearDevice   WatchDevice
     */
    public final String addWearDevice(String lastProcInfo, String wearDevice) {
        // With no wear device JSON the input comes back as is; if either string fails to parse,
        // the unchanged input is also returned. Example: {"a":1} and {"id":"x"} give
        // {"a":1,"wearDevice":{"id":"x"}}.
        if (TextUtils.isEmpty(wearDevice)) {
            return lastProcInfo;
        }
        try {
            JSONObject lastProcInfoJson = new JSONObject(lastProcInfo);
            JSONObject wearDeviceJson = new JSONObject(wearDevice);
            lastProcInfoJson.put(WEAR_DEVICE_KEY, wearDeviceJson);
            return lastProcInfoJson.toString();
        } catch (JSONException e) {
            LogC.logError(LOG_TAG, "addWearDevice json error", false);
        }

        return lastProcInfo;
    }

    public boolean checkNfcEnabled() {
        // Returns false only when NFC is off and auto-enable is not allowed; when auto-enable is
        // allowed, isNfcSwitchOn is called and true is returned.
        if (!NfcUtil.isNfcOpened(this.context)) {
            LogC.error(LOG_TAG, "failed. nfc is disable");
            if (!Router.getNFCOpenApi(this.context).isAutoEnableNfc(this.context)) {
                LogC.error(LOG_TAG, "NFC isclosed and cant auto open nfc");
                return false;
            } else {
                NfcUtil.isNfcSwitchOn(this.context);
            }
        }
        return true;
    }


    public final void handlePushMsg() {
        if (pushMsg == null) {
            LogC.error(LOG_TAG, "pushMsg is null");
            return;
        }
        boolean isNeedRunTask = false;
        // Pending tasks are searched for the one whose id matches the push message.
        List<RemoteTaskData> todoTasks = routeApi.queryRemotePassTasks(context, 0);
        if (!Util.isListEmpty(todoTasks)) {
            for (RemoteTaskData todoTask : todoTasks) {
                if (pushMsg.getTaskId() == todoTask.getTaskId()) {
                    // A matched task with any other status, or no match at all, leaves the flag
                    // false and the push is dropped.
                    isNeedRunTask = STATUS_INIT.equals(todoTask.getStatus())
                            || STATUS_SRC_DEV_PROC_SUCCESS.equals(todoTask.getStatus());
                    break;
                }
            }
        }

        if (!isNeedRunTask) {
            // 挂起的推送直接不处理
            LogC.info(LOG_TAG, "get push msg but task is not in todoTasks or it has started, ignore it");
            return;
        }

        hasStoragePermission = WalletPermissionsUtil.hasStoragePermission();
        if (!hasStoragePermission) {
            LogC.info(LOG_TAG, "hove no storage permission");
            // Recording the result here still lets processing go on, so the missing permission is
            // reported as the outcome.
            procDesc.setResult(21);
        }

        // Delete always takes the destination path and download takes the destination download
        // path; copy and move take the destination path once the message status is
        // SRC_DEV_PROC_SUCCESS, otherwise the source export path.
        if (OPER_DEL_CARD.equals(pushMsg.getOperType())) {
            processDestTask();
        } else if (OPER_DOWNLOAD_CARD.equals(pushMsg.getOperType())) {
            processDestDownload();
        } else {
            if (STATUS_SRC_DEV_PROC_SUCCESS.equals(pushMsg.getStatus())) {
                processDestTask();
            } else {
                processSrcTask();
            }
        }
    }

    public abstract boolean deleteCard();

    public abstract boolean copyCard();

    public final void processDestTask() {
        boolean result = false;
        procDesc.setCurrentDevice(pushMsg.getDestDevId());
        procDesc.setResult(0);

        // The start report is tried twice; if both calls fail, the operation is skipped and
        // nothing more is reported.
        if (!reportDestStart()) {
            if (!reportDestStart()) {
                return;
            }
        }

        if (hasStoragePermission) {
            switch (pushMsg.getOperType()) {
                case OPER_DEL_CARD:
                    result = deleteCard();
                    break;
                case OPER_COPY_CARD:
                    result = copyCard();
                    break;
                case OPER_MOVE_CARD:
                    result = moveCard();
                    break;
                default:
                    // 其他操作类型保持开始上报成功的结果
                    result = true;
                    break;
            }
        } else {
            procDesc.setResult(21);
        }
        // The result report is tried at most twice; the outcome of the second call is not checked.
        if (!reportDestResult(result)) {
            reportDestResult(result);
        }

        //动态获取预检查结果判断是否需要上报统计。
        //关闭配置上报，打开配置，判断预检查结果
        //其他，直接上报
        if (!preCheckEnabled || procInfo.isNeedPreCheck()) {
            reportHianalytics(result);
        }
    }

    public abstract boolean moveCard();

    public final void processDestDownload() {
        boolean result = false;
        procDesc.setCurrentDevice(pushMsg.getDestDevId());
        procDesc.setResult(0);

        if (!reportDestStart()) {
            if (!reportDestStart()) {
                return;
            }
        }

        if (hasStoragePermission) {
            // procInfo is replaced by the lastProcInfo parsed from the message; if parsing gives
            // null, copyCard runs.
            procInfo = StringUtil.fromJson(pushMsg.getLastProcInfo(), RemoteTaskProcInfo.class);
            if ((procInfo != null) && procInfo.isDownloadForMove()) {
                result = moveCard();
            } else {
                result = copyCard();
            }
        } else {
            procDesc.setResult(21);
        }

        if (!reportDestResult(result)) {
            reportDestResult(result);
        }
    }

    public abstract boolean exportCopyCard();

    /**
     * Source-side counterpart of processDestTask: exports a copy or move card and reports with the
     * source device id. Unlike the destination path, it sends no analytics.
     */
    public final void processSrcTask() {
        boolean result = false;
        if (!reportSrcStart()) {
            if (!reportSrcStart()) {
                return;
            }
        }
        if (hasStoragePermission) {
            switch (pushMsg.getOperType()) {
                case OPER_COPY_CARD:
                    result = exportCopyCard();
                    break;
                case OPER_MOVE_CARD:
                    result = exportMoveCard();
                    break;
                default:
                    // 其他操作类型保持开始上报成功的结果
                    result = true;
                    break;
            }
        } else {
            procDesc.setResult(21);
        }
        if (!reportSrcResult(result)) {
            reportSrcResult(result);
        }
    }

    public abstract boolean exportMoveCard();

    public final void startTask() {
        acquireWakeLock();
        // handlePushMsg is queued under the task id, with preCheckEnabled passed to the queue.
        CrossDeviceTaskQueue.getInstance().postTask(preCheckEnabled, pushMsg.getTaskId(), () -> BaseCrossDeviceOperTask.this.handlePushMsg());
        releaseWakeLock();
    }

    public void releaseWakeLock() {
        LogC.info(LOG_TAG, " releaseTrafficCardTaskWakelock");

        WakeLockDistinctUtil.getInstance().releaseWakeLock(wakeLockLock, wakeLock, WAKELOCK_TAG);
        // Cleared so the next acquireWakeLock creates a new lock.
        wakeLock = null;
    }

    public final boolean reportDestResult(boolean result) {
        procDesc.setCurrentDevice(pushMsg.getDestDevId());

        // Without storage permission, the message's lastProcInfo is passed on unchanged. With it,
        // procInfo is serialised and the wear device from the incoming lastProcInfo is copied into
        // the result.
        String lastProcInfo = hasStoragePermission ? gson.toJson(procInfo) : pushMsg.getLastProcInfo();

        if (hasStoragePermission) {
            // 添加watch device 到lastProcInfo
            try {
                // If the incoming lastProcInfo fails to parse, lastProcInfo stays as the
                // serialised procInfo without a wear device.
                JSONObject obj = new JSONObject(pushMsg.getLastProcInfo());
                String wearDevice = JSONHelper.optString(obj, WEAR_DEVICE_KEY);
                lastProcInfo = addWearDevice(gson.toJson(procInfo), wearDevice);
            } catch (JSONException e) {
                LogC.logError(LOG_TAG, "reportDesTaskFinish json error", false);
            }
        }

        // A failure is always reported; success only when needReportResult is true.
        if (!result) {
            procDesc.setOperStatus(STATUS_DEST_DEV_PROC_FAILED);
            return routeApi.addPassCard(context, pushMsg.getDestDevId(), pushMsg.getTaskId(),
                    STATUS_DEST_DEV_PROC_FAILED, lastProcInfo, procDesc);
        } else if (needReportResult) {
            procDesc.setOperStatus(STATUS_DEST_DEV_PROC_SUCCESS);
            return routeApi.addPassCard(context, pushMsg.getDestDevId(), pushMsg.getTaskId(),
                    STATUS_DEST_DEV_PROC_SUCCESS, lastProcInfo, procDesc);
        } else {
            return true;
        }
    }

    public final boolean reportDestStart() {
        // Start reports send the incoming lastProcInfo as is and reset the result to 0, so a
        // result set earlier is overwritten.
        String lastProcInfo = pushMsg.getLastProcInfo();
        procDesc.setCurrentDevice(pushMsg.getDestDevId());
        procDesc.setOperStatus(STATUS_DEST_DEV_PROC_START);
        procDesc.setResult(0);
        return routeApi.addPassCard(context, pushMsg.getDestDevId(),
                pushMsg.getTaskId(), STATUS_DEST_DEV_PROC_START, lastProcInfo, procDesc);
    }

    public final boolean reportSrcResult(boolean result) {
        // 待有存储权限再把procInfo转为json
        String lastProcInfo = hasStoragePermission ? gson.toJson(procInfo) : pushMsg.getLastProcInfo();

        if (hasStoragePermission) {
            try {
                JSONObject obj = new JSONObject(pushMsg.getLastProcInfo());
                String wearDevice = JSONHelper.optString(obj, WEAR_DEVICE_KEY);
                lastProcInfo = addWearDevice(gson.toJson(procInfo), wearDevice);
            } catch (JSONException e) {
                LogC.logError(LOG_TAG, "reportSrcTaskFinish json error", false);
            }
        }
        // Unlike the destination reports, the current device is the source device id.
        procDesc.setCurrentDevice(pushMsg.getSrcDevId());
        if (result) {
            procDesc.setOperStatus(STATUS_SRC_DEV_PROC_SUCCESS);
            return routeApi.addPassCard(context, pushMsg.getSrcDevId(),
                    pushMsg.getTaskId(), STATUS_SRC_DEV_PROC_SUCCESS, lastProcInfo, procDesc);
        } else {
            procDesc.setOperStatus(STATUS_SRC_DEV_PROC_FAILED);
            return routeApi.addPassCard(context, pushMsg.getSrcDevId(),
                    pushMsg.getTaskId(), STATUS_SRC_DEV_PROC_FAILED, lastProcInfo, procDesc);
        }
    }

    public final boolean reportSrcStart() {
        String lastProcInfo = pushMsg.getLastProcInfo();
        procDesc.setCurrentDevice(pushMsg.getSrcDevId());
        procDesc.setOperStatus(STATUS_SRC_DEV_PROC_START);
        procDesc.setResult(0);
        return routeApi.addPassCard(context, pushMsg.getSrcDevId(),
                pushMsg.getTaskId(), STATUS_SRC_DEV_PROC_START, lastProcInfo, procDesc);
    }

    public final void reportHianalytics(boolean result) {
        String operType = pushMsg.getOperType();
        int resultCode;
        String errorCode;
        String successOrFail;
        // issuerId stays empty when the card info JSON does not parse into an entity.
        NFCCardsInfoEntity cardInfo = StringUtil.fromJson(pushMsg.getCardInfo(), NFCCardsInfoEntity.class);
        String issuerId = "";
        if (null != cardInfo) {
            issuerId = cardInfo.getIssuerId();
        }
        // The scene name carries the operation type, for example "Cross_device_report_CopyCard".
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.buildSceneInfo("Cross_device_report_" + operType, issuerId, 10);

        WhiteCardHianalyticsUtil.startScene(sceneInfo);
        // The success and failure code sets are fixed; the description is looked up by the result
        // code string and prefixed with operType.
        if (result) {
            resultCode = 8299;
            errorCode = "0";
            successOrFail = "0";
        } else {
            resultCode = 8201;
            errorCode = "001";
            successOrFail = "-1";
        }

        WhiteCardHianalyticsUtil.reportSceneResult(sceneInfo, errorCode, resultCode, String.valueOf(resultCode),
                operType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions().get(String.valueOf(resultCode)), successOrFail);
        // A second report sends the result and error description accumulated in procDesc.
        NfcHianalyticsUtil.reportCrossDeviceResult(context, issuerId, operType, procDesc.getResult(), procDesc.getErrorDesc(), "");
    }

    /**
     * Set this before startTask: the value is read when the task is posted and again when
     * processDestTask decides whether to send analytics.
     */
    public void setPreCheckEnabled(boolean enable) {
        this.preCheckEnabled = enable;
    }


    public void u(boolean enable) {
        setPreCheckEnabled(enable);
    }

    public void n() {
        startTask();
    }
}
