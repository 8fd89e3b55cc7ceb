/*
 * Creates cross-device card tasks on a server, polls their status once a second and turns the
 * outcome into messages for a UI Handler and into analytics events. preDealTask creates one or two
 * "Pretreatment" tasks and polls them with PreDealTask; dealTask creates one task and either polls
 * it with DealTask or hands its id back. Each poll tick moves its check onto ThreadPoolManager. A
 * timeout check, or a final result read through checkTaskFinish, ends the flow. markFinished lets
 * only the first of these post a result, and every ending path cancels the shared Timer. Setters
 * such as setRetry, setAliAccount and setReason must run before preDealTask or dealTask, because
 * both copy these fields into the task payload.
 */
package com.huawei.wallet.base.crossdevice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.CrossDeviceHianalyticsContant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.base.crossdevice.request.CreateRemoteOperRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DealTaskRunnable;
import unnamed.ExistingTaskRunnable;
import unnamed.FinishCheckRunnable;
import unnamed.PreDealTaskRunnable;
import unnamed.TimeoutReportRunnable;

public class DealTaskUtil {
    /**
     * The int codes below are used as Message.what values through sendMessage, so a receiver of
     * uiHandler tells each outcome and stage apart by them.
     */
    public static final int CARD_HAS_EXIST_TASK = 62;
    public static final int CARD_NOT_RESULT = 64;
    public static final int CREATE_DEAL_TASK_FAILED = 57;
    public static final int CREATE_PRE_DEST_DEAL_FAILED = 51;
    public static final int CREATE_PRE_SRC_DEAL_FAILED = 50;
    public static final int CREATE_TASK_SUCCESS = 65;
    public static final int DEAL_TASK_FAILED = 59;
    public static final int DEAL_TASK_START = 61;
    public static final int DEAL_TASK_SUCCESS = 60;
    public static final int DEAL_TASK_TIMEOUT = 58;
    public static final int DELETE_CARD_IS_TASK_RUNNING = 66;
    /**
     * Key under which createPreDealJson stores the destination id; OPER_TYPE and SRC_DEV_ID are
     * its sibling keys in the same payload.
     */
    public static final String DEST_DEV_ID = "destDevId";
    public static final int DEVICE_HAS_EXIST_TASK = 63;
    /**
     * Preference key prefix joined with a task id, for example "network_failed_42" for task 42.
     * recordNetworkErrorTask sets it, handleExistingTask reads it to treat the task as stale, and
     * clearNetWorkErrorTask removes it after a successful timeout report.
     */
    public static final String NETWORK_ERROR_TASK = "network_failed_";
    public static final String OPER_TYPE = "operType";
    public static final int PRE_DEAL_START = 49;
    public static final int PRE_DEAL_TASK_SUCCESS = 56;
    public static final int PRE_DEST_DEAL_FAILED = 55;
    public static final int PRE_DEST_DEAL_TIMEOUT = 53;
    public static final int PRE_SRC_DEAL_FAILED = 54;
    public static final int PRE_SRC_DEAL_TIMEOUT = 52;
    public static final String SRC_DEV_ID = "srcDevId";
    public static final String USER_OPER_DETAIL_CLICK = "detailPageClick";
    public static final String USER_OPER_DRAG = "drag";
    public static final String USER_OPER_SLIDE = "slide";
    /**
     * Key under which the parsed wear device JSON object is nested in both the pretreatment
     * payload and the deal proc info.
     */
    public static final String WEAR_DEVICE = "wearDevice";
    /**
     * Static, so a value set by setUserOperType is shared by every instance and goes into each
     * reportCrossDeviceResult call.
     */
    private static String userOperType;
    private String aliAccount;
    private String accountType;
    /**
     * Along with aliAccount, accountType, reason and reasonCode, copied into the proc info in
     * dealTask and into the JSON built by createPreDealJson.
     */
    private List<SAAutoRefundOrder> autoRefundOrders;
    private NFCCardsInfoEntity cardEntity;
    /**
     * Filled by prepareAccessCloudData when the destination is the current device.
     * checkDealProgress reports it as source success while an isAIPass copy or move task stays
     * stuck.
     */
    private RemoteTaskProcInfo cloudProcInfo;
    private Context context;
    /**
     * Set by both preDealTask and dealTask and used for analytics event names. The operType field
     * further down is set only by dealTask and drives the "DelCard", isAIPass and timeout
     * branches.
     */
    private String currentOperType;
    /**
     * Created once per instance. java.util.Timer rejects new schedules after cancel, so after any
     * path reaches cancelTimer this instance cannot start polling again.
     */
    private Timer timer;
    /**
     * Serializes only fields marked with the Expose annotation, both for card entities and for the
     * proc info sent to the server.
     */
    private Gson gson;
    private String srcDeviceId;
    /**
     * Replaced on every preDealTask or dealTask call. While it is null, sendMessage drops every
     * outcome.
     */
    private Handler uiHandler;
    private RemoteTaskProcInfo procInfo;
    private String wearDeviceInfo;
    private String operType;
    /**
     * Cleared when polling is scheduled and set once the flow has an outcome. Poll ticks return at
     * once while it is true.
     */
    private boolean finished = false;
    /**
     * 20 s of tolerated network loss for wearable tasks, 2 min for a deal task and 7 s for a
     * pretreatment task, all in milliseconds and compared against elapsed time.
     */
    private int networkErrorRetryInterval = 20 * 1000;
    private int dealTimeout = 2 * 60 * 1000;
    private int preDealTimeout = 7 * 1000;
    /**
     * True when the destination id does not resolve to the current device, including when it is
     * unknown. It selects the operating device and the startTaskFlow branch.
     */
    private boolean destIsRemote = false;
    private HianalyticsSceneInfo hianalyticsScene;
    private String issuerId;
    /**
     * When false, dealTask posts CREATE_TASK_SUCCESS with the task id and does not poll.
     */
    private boolean needStartRoundRobin = true;
    private boolean retry = false;
    private String reasonCode;
    private String reason;
    private boolean supportAutoRefundCheck;

    /**
     * Affects every instance, because the field is static.
     */
    public static void setUserOperType(String operType) {
        userOperType = operType;
    }

    public void setPreDealTimeout(int preDealTimeout) {
        this.preDealTimeout = preDealTimeout;
    }

    public void setDealTimeout(int dealTimeout) {
        this.dealTimeout = dealTimeout;
    }

    public DealTaskUtil(Context context) {
        this.context = context;
        // Gson ignores fields without the Expose annotation, which keeps the card JSON limited to
        // marked fields.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        timer = new Timer();
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public String getAliAccount() {
        return aliAccount;
    }

    public void setAliAccount(String aliAccount) {
        this.aliAccount = aliAccount;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public List<SAAutoRefundOrder> getAutoRefundOrders() {
        return autoRefundOrders;
    }

    public void setAutoRefundOrders(List<SAAutoRefundOrder> autoRefundOrders) {
        this.autoRefundOrders = autoRefundOrders;
    }

    public boolean isSupportAutoRefundCheck() {
        return supportAutoRefundCheck;
    }

    public void setSupportAutoRefundCheck(boolean supportAutoRefundCheck) {
        this.supportAutoRefundCheck = supportAutoRefundCheck;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setProcInfo(RemoteTaskProcInfo procInfo) {
        this.procInfo = procInfo;
    }

    /**
     * to report time out status
     */
    public static ProcDescDetail reportTimeout(Context context, RemoteTaskData data) {
        return reportTimeout(context, data, null);
    }

    /**
     * Moves a task to the failed status that matches where it stopped and returns a detail with
     * result 14. For example, status "INIT" with operType "CopyCard" reports SRC_DEV_PROC_START
     * and then SRC_DEV_PROC_FAILED for the source device. A task whose earlier report failed
     * returns result 14 at once, without reporting again.
     */
    public static ProcDescDetail reportTimeout(Context context, RemoteTaskData data, String dataStatus) {
        if (data == null) {
            // A null task yields an empty detail rather than result 14.
            return new ProcDescDetail();
        }
        String status;
        // A non-empty dataStatus overrides the status stored in the task, so callers can force the
        // transition they want.
        if (TextUtils.isEmpty(dataStatus)) {
            status = data.getStatus();
        } else {
            status = dataStatus;
        }
        LogC.i("[CrossDevice]DealTaskUtil", " task timeout");
        // This flag is written only when a report below fails, so later calls for the same task
        // skip the network reports.
        boolean reported = NFCPreferences.getInstance(context)
                .getBoolean("report_task_failed_" + data.getTaskId(), false);

        ProcDescDetail detail = new ProcDescDetail();
        if (reported) {
            detail.setResult(14);
            return detail;
        } else {
            LogC.i("[CrossDevice]DealTaskUtil", "task status is " + status);
            String taskStatus = null;
            String nextStatus = null;
            String currentDevice = null;
            // From INIT, a copy or move starts on the source device and every other operation
            // starts on the destination. A task already past SRC_DEV_PROC_SUCCESS fails on the
            // destination.
            if ("INIT".equals(status)) {
                if ("CopyCard".equals(data.getOperType()) || "MoveCard".equals(data.getOperType())) {
                    currentDevice = data.getSrcDevId();
                    nextStatus = "SRC_DEV_PROC_START";
                    taskStatus = "SRC_DEV_PROC_FAILED";
                } else {
                    currentDevice = data.getDestDevId();
                    nextStatus = "DEST_DEV_PROC_START";
                    taskStatus = "DEST_DEV_PROC_FAILED";
                }
            } else if ("SRC_DEV_PROC_START".equals(status)) {
                currentDevice = data.getSrcDevId();
                taskStatus = "SRC_DEV_PROC_FAILED";
            } else if ("SRC_DEV_PROC_SUCCESS".equals(status)) {
                currentDevice = data.getDestDevId();
                nextStatus = "DEST_DEV_PROC_START";
                taskStatus = "DEST_DEV_PROC_FAILED";
            } else if ("DEST_DEV_PROC_START".equals(status)) {
                currentDevice = data.getDestDevId();
                taskStatus = "DEST_DEV_PROC_FAILED";
            }
            // Any other status, such as a success or failure that is already final, needs no
            // report and still returns result 14.
            if (taskStatus == null) {
                detail.setResult(14);
                return detail;
            }
            detail.setCurrentDevice(currentDevice);
            detail.setResult(14);

            boolean reportResult = true;
            // The START status is reported before the FAILED one, so the server sees the task
            // enter the processing stage before it fails.
            if (nextStatus != null) {
                detail.setOperStatus(nextStatus);
                reportResult = CrossDeviceUtil.reportTaskStatus(context, currentDevice, data.getTaskId(), nextStatus,
                        data.getLastProcInfo(), detail);
            }
            detail.setOperStatus(taskStatus);
            // The non-short-circuit & still sends the FAILED report when the START report failed,
            // while keeping the combined result false.
            reportResult = CrossDeviceUtil.reportTaskStatus(context, currentDevice, data.getTaskId(), taskStatus,
                    data.getLastProcInfo(), detail) & reportResult;
            // On failure the task is marked so it is not reported again; on success any network
            // error marker for the task is cleared.
            if (!reportResult) {
                NFCPreferences.getInstance(context).putBoolean("report_task_failed_" + data.getTaskId(), true);
            } else {
                clearNetWorkErrorTask(context, data.getTaskId());
            }
            return detail;
        }
    }

    /**
     * Removes the network error marker only when it is set, so a missing key is left alone.
     */
    private static void clearNetWorkErrorTask(Context context,long taskId){
        LogC.i("[CrossDevice]DealTaskUtil"," clearNetWorkErrorTask");
        if(NFCPreferences.getInstance(context).getBoolean(NETWORK_ERROR_TASK + taskId, false)) {
            NFCPreferences.getInstance(context).remove(NETWORK_ERROR_TASK + taskId);
        }
    }

    public void setNeedStartRoundRobin(boolean needStartRoundRobin) {
        this.needStartRoundRobin = needStartRoundRobin;
    }


    /**
     * to deal pre task
     */
    public void preDealTask(String operType, @Nullable String srcDevId, @NonNull String destDevId,
                            NFCCardsInfoEntity cardsInfoEntity, Handler uiHandler) {
        preDealTask(operType, srcDevId, destDevId, cardsInfoEntity, uiHandler, null);
    }

    /**
     * Creates a "Pretreatment" task on the source device when one is given, then one on the
     * destination, and starts PreDealTask polling for both. Each failure posts its own message,
     * reports an analytics event and stops before any later task is created.
     */
    public void preDealTask(String operType, @Nullable String srcDevId, @NonNull String destDevId,
                            NFCCardsInfoEntity cardsInfoEntity, Handler uiHandler, String wearDeviceInfo) {
        this.uiHandler = uiHandler;
        // A null card or empty destination reports CREATE_PRE_DEST_DEAL_FAILED even when the
        // source side is the part that is missing.
        if (null == cardsInfoEntity || TextUtils.isEmpty(destDevId)) {
            sendMessage(CREATE_PRE_DEST_DEAL_FAILED, null);
            return;
        }
        this.currentOperType = operType;
        // checkTaskExist has already posted the reason, CARD_HAS_EXIST_TASK or
        // DELETE_CARD_IS_TASK_RUNNING, so this returns without another message.
        if (checkTaskExist(destDevId, cardsInfoEntity)) {
            LogC.i("[CrossDevice]DealTaskUtil", "have task exist in device or card");
            WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil", "have task exist in device or card");
            return;
        }
        // -1 marks "no task"; with a null srcDevId the source id stays -1, and checkSrcResult then
        // skips the source check.
        long srcTaskId = -1;
        long destTaskId = -1;
        sendMessage(PRE_DEAL_START, null);
        this.issuerId = cardsInfoEntity.getIssuerId();
        initHianalyticsEvent(operType, cardsInfoEntity.getIssuerId());
        if (srcDevId != null) {
            // The same payload goes to both devices; only its toSrcDevice flag differs.
            String data = createPreDealJson(operType, srcDevId, destDevId, true, wearDeviceInfo);

            CreateRemoteOperRequest request = CrossDeviceUtil.createRemoteTaskRequest(null, srcDevId,
                    gson.toJson(cardsInfoEntity), data);
            srcTaskId = CrossDeviceUtil.createRemoteTaskReturnId(context, "Pretreatment", request);

            if (srcTaskId == -1) {
                sendMessage(CREATE_PRE_SRC_DEAL_FAILED, null);
                WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil", "create pre src deal failed : " + operType);
                LogC.i("[CrossDevice]DealTaskUtil", "create pre src deal failed : " + operType);
                WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsScene, "001",
                        8002,
                        "8002",
                        operType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                                .get("8002"), "-1");
                cancelTimer();
                return;
            }
        }
        String data = createPreDealJson(operType, srcDevId, destDevId, false, wearDeviceInfo);
        CreateRemoteOperRequest request = CrossDeviceUtil.createRemoteTaskRequest(null, destDevId,
                gson.toJson(cardsInfoEntity), data);
        destTaskId = CrossDeviceUtil.createRemoteTaskReturnId(context, "Pretreatment", request);
        if (destTaskId == -1) {
            sendMessage(CREATE_PRE_DEST_DEAL_FAILED, null);
            WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil", "create dest src deal failed : " + operType);
            LogC.i("[CrossDevice]DealTaskUtil", "create dest src deal failed : " + operType);
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsScene, "001",
                    8005,
                    "8005",
                    operType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                            .get("8005"), "-1");
            cancelTimer();
            return;
        }
        WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil", "pre deal task start : " + operType);
        LogC.i("[CrossDevice]DealTaskUtil", "pre deal task start : " + operType);
        // Reached only when every required task id is valid.
        schedulePreDealTask(srcTaskId, destTaskId);
    }

    /**
     * to deal task
     */
    public void dealTask(String operType, @Nullable String srcDevId, @NonNull String destDevId,
                         NFCCardsInfoEntity cardsInfoEntity, Handler uiHandler) {
        dealTask(operType, srcDevId, destDevId, cardsInfoEntity, uiHandler, null);
    }

    /**
     * Adds the wear info object under WEAR_DEVICE to the proc info JSON. For example, {"a":1} with
     * wear {"w":2} becomes {"a":1,"wearDevice":{"w":2}}. Empty wear info, or JSON that fails to
     * parse, returns procInfo unchanged.
     */
    private String wrapWithWearDevice(String procInfo, String wearInfo) {
        if (TextUtils.isEmpty(wearInfo)) {
            return procInfo;
        }
        try {
            JSONObject procObject = new JSONObject(procInfo);
            JSONObject wearObject = new JSONObject(wearInfo);
            procObject.put(WEAR_DEVICE, wearObject);
            procInfo = procObject.toString();
        } catch (JSONException e) {
            LogC.e("[CrossDevice]DealTaskUtil", "json error");
        }
        return procInfo;

    }

    /**
     * Creates the operation task with proc info built from this instance's fields, decides which
     * device operates it, and hands it to startTaskFlow. Every early exit posts
     * CREATE_DEAL_TASK_FAILED, except a conflicting task, which checkTaskExist reports itself.
     */
    public void dealTask(String operType, @Nullable String srcDevId, @NonNull String destDevId,
                         NFCCardsInfoEntity cardsInfoEntity, Handler uiHandler, String wearDeviceInfo) {
        this.uiHandler = uiHandler;
        this.wearDeviceInfo = wearDeviceInfo;
        if (null == cardsInfoEntity || TextUtils.isEmpty(destDevId)) {
            sendMessage(CREATE_DEAL_TASK_FAILED, null);
            return;
        }
        this.currentOperType = operType;
        // Stored before checkTaskExist, because checkDelCardTask reads operType and cardEntity
        // from these fields.
        cardEntity = cardsInfoEntity;
        srcDeviceId = srcDevId;
        this.operType = operType;
        if (checkTaskExist(destDevId, cardsInfoEntity)) {
            LogC.i("[CrossDevice]DealTaskUtil", "have task exist in device or card");
            WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil", "have task exist in device or card");
            return;
        }
        long taskId = -1;
        this.issuerId = cardsInfoEntity.getIssuerId();
        sendMessage(DEAL_TASK_START, null);

        // A proc info given through setProcInfo is reused, but the fields below always overwrite
        // its matching values.
        if (procInfo == null) {
            procInfo = new RemoteTaskProcInfo();
        }
        procInfo.setRetry(retry);
        procInfo.setAliAccount(aliAccount);
        procInfo.setAccountType(accountType);
        procInfo.setAutoRefundOrders(autoRefundOrders);
        procInfo.setSupportAutoRefundCheck(supportAutoRefundCheck);
        procInfo.setReason(reason);
        procInfo.setReasonCode(reasonCode);

        String data = gson.toJson(procInfo);
        // With a wear device, the data becomes JSON text that Gson did not produce, carrying the
        // extra wearDevice object.
        data = wrapWithWearDevice(data, wearDeviceInfo);

        CreateRemoteOperRequest request = CrossDeviceUtil.createRemoteTaskRequest(srcDevId, destDevId,
                gson.toJson(cardsInfoEntity), data);
        Device device = CrossDeviceUtil.getDeviceById(context, destDevId);
        // A destination that getDeviceById cannot find counts as remote.
        destIsRemote = device == null || !device.isCurrentDevice();
        // A remote destination is operated from the source device; a local destination operates itself.
        request.setOperDevId(destIsRemote ? srcDevId : destDevId);
        initHianalyticsEvent(operType, cardsInfoEntity.getIssuerId());
        // The analytics scene must exist before this call, because the failure branch below
        // reports into it.
        taskId = CrossDeviceUtil.createRemoteTaskReturnId(context, operType, request);
        if (taskId == -1) {
            sendMessage(CREATE_DEAL_TASK_FAILED, null);
            WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil", "create deal task failed : " + operType);
            LogC.i("[CrossDevice]DealTaskUtil", "create deal task failed : " + operType);
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsScene, "001",
                    8102,
                    "8102",
                    operType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                            .get("8102"), "-1");
            cancelTimer();
            return;
        }
        LogC.i("[CrossDevice]DealTaskUtil", "deal task start : " + operType);
        WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil", "deal task start : " + operType);
        startTaskFlow(taskId);
    }

    /**
     * Remote destination: an isAIPass copy or move reads the local card data and reports the
     * source stage done before polling, and any other operation only polls. Local destination:
     * cloud access data for the source device is fetched first, and DealTask uses it later.
     */
    private void startTaskFlow(long taskId) {
        if (destIsRemote) {
            // For an AIPass copy or move, the source side is handled locally before polling.
            if (isAIPassCopyOrMove()) {
                int result = CrossDeviceUtil.getLocalData(context, cardEntity, procInfo);
                // 0 from getLocalData means success; any other value becomes the result of the
                // DEAL_TASK_FAILED detail, and no polling starts.
                if (result == 0) {
                    reportSrcSuccess(taskId, procInfo);
                    dispatchTaskId(taskId);
                } else {
                    ProcDescDetail detail = new ProcDescDetail();
                    detail.setResult(result);
                    detail.setCurrentDevice(srcDeviceId);
                    detail.setOperStatus("SRC_DEV_PROC_FAILED");
                    sendMessage(DEAL_TASK_FAILED, detail);
                }
            } else {
                dispatchTaskId(taskId);
            }
        } else {
            // Fetch cloud access data for the source device
            prepareAccessCloudData(cardEntity, srcDeviceId, true);
            dispatchTaskId(taskId);
        }
    }

    /**
     * The task id is passed as a Long, so sendMessage posts it unwrapped instead of turning it
     * into a ProcDescDetail.
     */
    private void dispatchTaskId(long taskId) {
        if (needStartRoundRobin) {
            scheduleDealTask(taskId);
        } else {
            sendMessage(CREATE_TASK_SUCCESS, taskId);
        }
    }

    /**
     * Clears finished so the new poll ticks are not skipped, then polls after 1 s and every 1 s
     * after that.
     */
    private void schedulePreDealTask(long srcTaskId, long destTaskId) {
        finished = false;
        LogC.d("[CrossDevice]DealTaskUtil", "srcTaskId and destTaskId is " + srcTaskId + ","
                + destTaskId);
        WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil",
                "srcTaskId and destTaskId is " + srcTaskId + "," + destTaskId);
        PreDealTask preDealTask = new PreDealTask(srcTaskId, destTaskId);
        timer.schedule(preDealTask, 1000L, 1000L);
    }

    /**
     * Same schedule as pretreatment: first check after 1 s, then once a second.
     */
    private void scheduleDealTask(long taskId) {
        finished = false;
        LogC.d("[CrossDevice]DealTaskUtil", "taskId is " + taskId);
        WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil", "taskId is " + taskId);
        DealTask dealTask = new DealTask(taskId);
        timer.schedule(dealTask, 1000L, 1000L);
    }

    /**
     * Synchronized test-and-set: only the first caller gets true. This keeps checkTaskFinish and
     * handleTimeout, which run on pool threads, from both posting a final outcome.
     */
    private synchronized boolean markFinished() {
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }

    /**
     * Cancels every task on this instance's Timer, both running and scheduled.
     */
    private void cancelTimer() {
        if (null != timer) {
            timer.cancel();
        }
    }

    /**
     * To check for timeout
     *
     * @return true if timeout
     */
    public static boolean checkTimeout(RemoteTaskData data, long timeout) {
        if (data == null) {
            return false;
        }
        String lastUpdate = parseLastUpdateTime(data.getProcDesc());
        if (TextUtils.isEmpty(lastUpdate)) {
            return true;
        }
        long lastUpdateTime = 0;
        try {
            lastUpdateTime = Long.parseLong(lastUpdate);
        } catch (Exception e) {
            LogC.e("[CrossDevice]DealTaskUtil", "parse last oper time get exception ", false);
            return true;
        }
        long nowTime = new Date().getTime();
        if (nowTime - lastUpdateTime < timeout) {
            return false;
        }
        LogC.i("[CrossDevice]DealTaskUtil", "now is " + nowTime + " ,last time is " + lastUpdateTime);
        return true;
    }

    /**
     * Builds the pretreatment payload. Null string fields such as aliAccount leave their keys out,
     * as JSONObject.put does for null values. If the wear info fails to parse, the payload keeps
     * every key except wearDevice.
     */
    private String createPreDealJson(String operType, String srcDevId, String destDevId, boolean toSrcDevice,
                                     String wearDeviceInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put(OPER_TYPE, operType);
            object.put(SRC_DEV_ID, srcDevId);
            object.put(DEST_DEV_ID, destDevId);
            object.put("retry", retry);
            object.put("aliAccount", aliAccount);
            object.put("accountType", accountType);
            object.put("autoRefundOrders",
                    autoRefundOrders == null ? null : new JSONArray(gson.toJson(autoRefundOrders)));
            object.put("isSupportAutoRefundCheck", supportAutoRefundCheck);
            object.put("reason", reason);
            object.put("reasonCode", reasonCode);
            object.put("toSrcDevice", toSrcDevice);
            if (!TextUtils.isEmpty(wearDeviceInfo)) {
                JSONObject wearObject = new JSONObject(wearDeviceInfo);
                object.put(WEAR_DEVICE, wearObject);
            }
        } catch (JSONException e) {
            LogC.e("[CrossDevice]DealTaskUtil", "createPreDealJson get JSONException");
        }

        return object.toString();
    }

    /**
     * Runs the timeout handling on the thread pool instead of the timer thread.
     */
    private void scheduleTimeoutCheck(RemoteTaskData srcData, RemoteTaskData destData, int msg) {
        TimeoutReportRunnable runnable = new TimeoutReportRunnable(this,msg, srcData, destData);
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Posts msg with a timeout detail once per flow. A remote isAIPass non-pretreatment task gets
     * result 14 without any server report. Otherwise srcData is reported and its detail posted,
     * and destData is only reported. Callers pass the timed-out task first, so for
     * PRE_DEST_DEAL_TIMEOUT the posted detail describes the destination task.
     */
    private void handleTimeout(int msg, RemoteTaskData srcData, RemoteTaskData destData) {
        if (!markFinished()) {
            return;
        }
        LogC.i("[CrossDevice]DealTaskUtil", " task timeout");
        // The operType field is set only by dealTask.
        if (!"Pretreatment".equals(operType) && destIsRemote && cardEntity != null && cardEntity.isAIPass()) {
            ProcDescDetail detail = new ProcDescDetail();
            detail.setResult(14);
            sendMessage(msg, detail);
            cancelTimer();
            return;
        }
        if (srcData != null) {
            ProcDescDetail descDetail = reportTimeout(context, srcData);
            sendMessage(msg, descDetail);
            cancelTimer();
        }
        if (destData != null) {
            reportTimeout(context, destData);
        }
    }

    /**
     * Only DEST_DEV_PROC_SUCCESS counts as success; every other status, including a source-side
     * success, is parsed as a failure. data must not be null.
     */
    public static ProcDescDetail checkResult(RemoteTaskData data) {
        if ("DEST_DEV_PROC_SUCCESS".equals(data.getStatus())) {
            return getSuccessResult(data);
        } else {
            return getFailureResult(data);
        }
    }

    /**
     * Result 0 with the task status. For traffic cards, the balance and refund flag come from the
     * first procDesc entry whose nested operDesc status is DEST_DEV_PROC_SUCCESS. For example,
     * {"procDesc":[{"operDesc":"{\"opSta\":\"DEST_DEV_PROC_SUCCESS\",\"bal\":\"12.50\"}"}]} sets
     * balance "12.50".
     */
    private static ProcDescDetail getSuccessResult(RemoteTaskData data) {
        ProcDescDetail detail = new ProcDescDetail();
        detail.setResult(0);
        detail.setOperStatus(data.getStatus());
        String cardInfo = data.getCardInfo();
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        NFCCardsInfoEntity cardsInfoEntity = gson.fromJson(cardInfo, NFCCardsInfoEntity.class);
        if (cardsInfoEntity == null) {
            return detail;
        }
        boolean isBusinessCard = cardsInfoEntity.isTraffic();
        if (!isBusinessCard) {
            return detail;
        }

        String procDesc = data.getProcDesc();
        JSONObject procObject = null;
        try {
            procObject = new JSONObject(procDesc);
            JSONArray procArray = null;
            if (procObject.has("procDesc")) {
                procArray = procObject.getJSONArray("procDesc");
            }
            if (procArray == null) {
                return detail;
            }
            for (int i = 0; i < procArray.length(); i++) {
                JSONObject procItem = procArray.getJSONObject(i);
                // operDesc is stored as JSON text inside the item and needs a second parse. The
                // short keys opSta, bal and isRefFee are tried before operStatus, balance and
                // isRefundIssueFee.
                String item = JSONHelper.getStringValue(procItem, "operDesc");
                JSONObject operDesc = new JSONObject(item);
                String operStatus = JSONHelper.getStringValue(operDesc, "opSta");
                if (TextUtils.isEmpty(operStatus)) {
                    operStatus = JSONHelper.getStringValue(operDesc, "operStatus");
                }
                if ("DEST_DEV_PROC_SUCCESS".equals(operStatus)) {
                    String balance = JSONHelper.getStringValue(operDesc, "bal");
                    if (TextUtils.isEmpty(balance)) {
                        balance = JSONHelper.getStringValue(operDesc, "balance");
                    }
                    detail.setBalance(balance);

                    boolean isRefundIssueFee = false;
                    if (operDesc.has("isRefFee")) {
                        isRefundIssueFee = operDesc.getBoolean("isRefFee");
                    } else if (operDesc.has("isRefundIssueFee")) {
                        isRefundIssueFee = operDesc.getBoolean("isRefundIssueFee");
                    }

                    detail.setRefundIssueFee(isRefundIssueFee);
                    break;
                }
            }
        } catch (JSONException e) {
            LogC.e("[CrossDevice]DealTaskUtil", "getSuccessResult, JSONException ", false);
        }
        return detail;
    }

    /**
     * A null payload posts an empty message. An Integer payload becomes a ProcDescDetail with that
     * result and this phone's real device id; for example, sendMessage(PRE_SRC_DEAL_FAILED, 1)
     * posts result 1. Other objects, such as RemoteTaskData or a Long task id, are posted as they
     * are.
     */
    private void sendMessage(int what, Object object) {
        LogC.d("[CrossDevice]DealTaskUtil", "send message " + Integer.toHexString(what));
        if (null == uiHandler) {
            LogC.d("[CrossDevice]DealTaskUtil", "send message but uihandler has cleaned");
            return;
        }
        if (null == object) {
            uiHandler.sendEmptyMessage(what);
        } else {
            Object info = object;
            if (object instanceof Integer) {
                ProcDescDetail procDescDetail = new ProcDescDetail();
                procDescDetail.setResult(((Integer) object).intValue());
                procDescDetail.setCurrentDevice(PhoneDeviceUtil.getRealDeviceId(context));
                info = procDescDetail;
            }
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = info;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the greatest endTime among the procDesc entries, or "" when there are none or
     * parsing fails. The comparison is by string, which matches numeric order only for times with
     * the same number of digits.
     */
    private static String parseLastUpdateTime(String procDesc) {
        JSONObject procObject = null;
        String lastTime = "";
        try {
            procObject = new JSONObject(procDesc);
            JSONArray procArray = null;
            if (procObject.has("procDesc")) {
                procArray = procObject.getJSONArray("procDesc");
            }
            if (procArray == null) {
                return "";
            }

            for (int i = 0; i < procArray.length(); i++) {
                JSONObject procItem = procArray.getJSONObject(i);
                String item = JSONHelper.getStringValue(procItem, "endTime");
                if (item == null) {
                    continue;
                }
                lastTime = item.compareTo(lastTime) > 0 ? item : lastTime;
            }
        } catch (JSONException e) {
            LogC.e("[CrossDevice]DealTaskUtil", "JSONException ", false);
            return "";
        }

        LogC.i("[CrossDevice]DealTaskUtil", "lastUpdateTime is " + lastTime);
        return lastTime;
    }

    /**
     * Starts with result 1, the task status, and the source or destination device chosen by
     * whether the status is SRC_DEV_PROC_FAILED. The first procDesc entry with a source or
     * destination failure then overrides the status, result, description, device, new result code
     * (default -1), balance and refund flag.
     */
    private static ProcDescDetail getFailureResult(RemoteTaskData data) {
        String procDesc = data.getProcDesc();
        JSONObject procObject = null;
        ProcDescDetail detail = new ProcDescDetail();
        String currentDevice = "SRC_DEV_PROC_FAILED".equals(data.getStatus()) ? data.getSrcDevId()
                : data.getDestDevId();
        detail.setCurrentDevice(currentDevice);
        detail.setResult(1);
        detail.setOperStatus(data.getStatus());
        if (TextUtils.isEmpty(procDesc)) {
            return detail;
        }
        try {
            procObject = new JSONObject(procDesc);
            JSONArray procArray = null;
            if (procObject.has("procDesc")) {
                procArray = procObject.getJSONArray("procDesc");
            }
            if (procArray == null) {
                return detail;
            }

            for (int i = 0; i < procArray.length(); i++) {
                JSONObject procItem = procArray.getJSONObject(i);
                String item = JSONHelper.getStringValue(procItem, "operDesc");
                JSONObject operDesc = new JSONObject(item);
                String operStatus = JSONHelper.getStringValue(operDesc, "opSta");
                if (TextUtils.isEmpty(operStatus)) {
                    operStatus = JSONHelper.getStringValue(operDesc, "operStatus");
                }
                if ("SRC_DEV_PROC_FAILED".equals(operStatus)
                        || "DEST_DEV_PROC_FAILED".equals(operStatus)) {
                    detail.setOperStatus(operStatus);
                    detail.setResult(JSONHelper.getIntValue(operDesc, "result"));
                    String resultDesc = JSONHelper.getStringValue(operDesc, "resDes");
                    if (TextUtils.isEmpty(resultDesc)) {
                        resultDesc = JSONHelper.getStringValue(operDesc, "resultDesc");
                    }
                    detail.setResultDesc(resultDesc);
                    String curDev = JSONHelper.getStringValue(operDesc, "curDev");
                    // A missing curDev falls back to the long key currentDevice, even if that key
                    // is empty too.
                    detail.setCurrentDevice(TextUtils.isEmpty(curDev) ? JSONHelper.getStringValue(operDesc, "currentDevice")
                            : curDev);

                    int newResultCode = -1;
                    if (operDesc.has("newCode")) {
                        newResultCode = operDesc.getInt("newCode");
                    } else if (operDesc.has("newResultCode")) {
                        newResultCode = operDesc.getInt("newResultCode");
                    }
                    detail.setNewResultCode(newResultCode);

                    String balance = JSONHelper.getStringValue(operDesc, "bal");
                    if (TextUtils.isEmpty(balance)) {
                        balance = JSONHelper.getStringValue(operDesc, "balance");
                    }
                    detail.setBalance(balance);

                    boolean isRefundIssueFee = false;
                    if (operDesc.has("isRefFee")) {
                        isRefundIssueFee = operDesc.getBoolean("isRefFee");
                    } else if (operDesc.has("isRefundIssueFee")) {
                        isRefundIssueFee = operDesc.getBoolean("isRefundIssueFee");
                    }

                    detail.setRefundIssueFee(isRefundIssueFee);
                    break;
                }
            }
        } catch (JSONException e) {
            LogC.e("[CrossDevice]DealTaskUtil", "JSONException ", false);
        }
        return detail;
    }

    /**
     * Reads the final results on the thread pool; srcTaskId -1 means there is only a destination
     * task.
     */
    private void scheduleFinishCheck(long srcTaskId, long destTaskId, boolean isPreTreatment) {
        FinishCheckRunnable runnable = new FinishCheckRunnable(this, srcTaskId, destTaskId, isPreTreatment);
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Reads the final state of the tasks once polling stops listing them, and posts the outcome.
     * Without task data it posts PRE_SRC_DEAL_FAILED with result 1 in both flows. The source is
     * judged first, and a source failure ends the check before the destination is examined.
     */
    private void checkTaskFinish(long srcTaskId, long destTaskId, boolean isPreTreatment) {

        if (!markFinished()) {
            LogC.i("[CrossDevice]DealTaskUtil", "task finish");
            return;
        }
        LogC.i("[CrossDevice]DealTaskUtil", "task finish");
        // This query passes 1, while polling and checkTaskExist pass 0.
        List<RemoteTaskData> dataList = CrossDeviceUtil.queryTaskStatus(context, 1);
        if (dataList == null || dataList.isEmpty()) {
            sendMessage(PRE_SRC_DEAL_FAILED, 1);
            return;
        }
        RemoteTaskData srcData = null;
        RemoteTaskData destData = null;
        for (RemoteTaskData data : dataList) {
            if (data.getTaskId() == srcTaskId) {
                srcData = data;
            } else if (destTaskId == data.getTaskId()) {
                destData = data;
            }

            // Stops as soon as the destination is found and the source is either found or not
            // needed.
            if (destData != null && (srcTaskId == -1 || srcData != null)) {
                break;
            }
        }

        boolean ret = checkSrcResult(srcTaskId, srcData, isPreTreatment);
        if (!ret) {
            return;
        }
        handleDestResult(destData, isPreTreatment);
    }

    /**
     * Returns whether checking may go on to the destination. A missing expected source task posts
     * result 1, and a non-zero source result posts that detail and reports analytics event 8001.
     * With no source task (-1) it returns true.
     */
    private boolean checkSrcResult(long srcTaskId, RemoteTaskData srcData, boolean isPreTreatment) {
        if (srcTaskId != -1 && srcData == null) {
            sendMessage(PRE_SRC_DEAL_FAILED, 1);
            return false;
        }

        if (srcTaskId != -1) {
            ProcDescDetail result = checkResult(srcData);
            String resultString = "srcDevice getResult is" + result.getOperStatus() + result.getResult();
            LogC.i("[CrossDevice]DealTaskUtil", resultString);
            WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil", resultString);
            if (result.getResult() != 0) {
                sendMessage(PRE_SRC_DEAL_FAILED, result);
                initHianalyticsEvent(currentOperType, issuerId);
                WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsScene, "001",
                        8001,
                        "8001",
                        currentOperType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                                .get("8001"), "-1");
                String operType = isPreTreatment ? "Pretreatment" : currentOperType;
                NfcHianalyticsUtil.reportCrossDeviceResult(context, issuerId, operType, result.getResult(),
                        result.getErrorDesc(), userOperType);
            }
            return result.getResult() == 0 ? true : false;
        }
        return true;
    }

    /**
     * A missing destination posts result 1. Otherwise the destination result picks the message and
     * analytics code: 8004 or 8101 with level "001" on failure, and 8099 or 8199 with level "0" on
     * success, for pretreatment and deal respectively.
     */
    private void handleDestResult(RemoteTaskData destData, boolean isPreTreatment) {
        if (destData == null) {
            sendMessage(isPreTreatment ? PRE_DEST_DEAL_FAILED : DEAL_TASK_FAILED, 1);
            return;
        }
        ProcDescDetail result = checkResult(destData);
        String resultString = "destDevice getResult is" + result.getOperStatus() + result.getResult();
        LogC.i("[CrossDevice]DealTaskUtil", resultString);
        WhiteCardHianalyticsUtil.reportLog("[CrossDevice]DealTaskUtil", resultString);
        int actionCode = -1;
        String actionResult = "-1";
        String eventLevel = "001";
        if (result.getResult() != 0) {
            sendMessage(isPreTreatment ? PRE_DEST_DEAL_FAILED : DEAL_TASK_FAILED, result);
            actionCode = isPreTreatment ? 8004 : 8101;
            eventLevel = "001";
            actionResult = "-1";
        } else {
            sendMessage(isPreTreatment ? PRE_DEAL_TASK_SUCCESS : DEAL_TASK_SUCCESS, result);
            eventLevel = "0";
            actionCode = isPreTreatment ? 8099 : 8199;
            actionResult = "0";
        }
        initHianalyticsEvent(currentOperType, issuerId);
        WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsScene, eventLevel, actionCode, String.valueOf(actionCode),
                currentOperType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                        .get(String.valueOf(actionCode)), actionResult);
        String operType = isPreTreatment ? "Pretreatment" : currentOperType;
        NfcHianalyticsUtil.reportCrossDeviceResult(context, issuerId, operType, result.getResult(),
                result.getErrorDesc(), userOperType);
    }

    /**
     * Builds the scene only on the first call, so later calls keep the first operation type and
     * issuer, along with the start stamp taken then.
     */
    private void initHianalyticsEvent(String currentOperType, String issuerId) {
        if (hianalyticsScene == null) {
            hianalyticsScene = WhiteCardHianalyticsUtil.buildEvent("Cross_device_report_" + currentOperType,
                    issuerId, 10);
            WhiteCardHianalyticsUtil.startStamp(hianalyticsScene);
        }
    }

    /**
     * Check the status of the existing task, and return true if there is a task in progress.
     *
     * @return Returns true/false:Task is running/Task is not running.
     */
    private boolean checkTaskExist(String targetDeviceId, NFCCardsInfoEntity cardsInfoEntity) {
        List<RemoteTaskData> destDatas = CrossDeviceUtil.queryTaskStatus(context, 0);
        // Copied, so a null query result becomes an empty list and checkDelCardTask gets its own
        // list.
        List<RemoteTaskData> dataList = destDatas == null ? new ArrayList<>() : new ArrayList<>(destDatas);

        // Judge whether there is a copy or move and other types of tasks to delete the card. If so, prompt that the deletion of the card is not allowed.
        boolean isExistMove = checkDelCardTask(targetDeviceId, dataList);
        if (isExistMove) {
            return true;
        }
        for (RemoteTaskData data : dataList) {
            String cardInfoString = data.getCardInfo();
            NFCCardsInfoEntity entity = gson.fromJson(cardInfoString, NFCCardsInfoEntity.class);

            boolean result = handleExistingTask(data, entity);
            if (result) {
                continue;
            }
            // entity cannot be null here, because handleExistingTask returns true for a null
            // entity.
            if (cardsInfoEntity.isTraffic() && !TextUtils.isEmpty(cardsInfoEntity.getCardNumber())) {
                if (TextUtils.equals(cardsInfoEntity.getCardNumber(), entity.getCardNumber())) {
                    sendMessage(CARD_HAS_EXIST_TASK, data);
                    return true;
                }
            } else {
                if (TextUtils.equals(cardsInfoEntity.getCplc(), entity.getCplc())
                        && TextUtils.equals(cardsInfoEntity.getAid(), entity.getAid())) {
                    sendMessage(CARD_HAS_EXIST_TASK, data);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * When deleting a card, check whether a copy-type task exists for it.
     */
    private boolean checkDelCardTask(String targetDeviceId, List<RemoteTaskData> taskDatas) {
        boolean isDelTask = "DelCard".equals(operType);
        if (!isDelTask) {
            return false;
        }
        RemoteTaskData data = CrossDeviceUtil.checkExistTaskCopyType(targetDeviceId, cardEntity, taskDatas);
        if (data != null) {
            LogC.i("[CrossDevice]DealTaskUtil", "delete card has task , the task operType = " + data.getOperType());
            sendMessage(DELETE_CARD_IS_TASK_RUNNING, data);
            return true;
        }

        return false;
    }

    /**
     * Returns true if the existing task can be ignored: it has no card info, it is a delete or pretreatment task,
     * or it has timed out or hit a network error, in which case it is reported as timed out.
     */
    private boolean handleExistingTask(RemoteTaskData data, NFCCardsInfoEntity entity) {
        if (entity == null) {
            return true;
        }
        // Each task is measured against the limit for its own kind: 7 s for pretreatment and 2 min
        // otherwise, unless changed by the setters.
        int timeout = "Pretreatment".equals(data.getOperType()) ? preDealTimeout : dealTimeout;
        boolean hasNetWorkError = NFCPreferences.getInstance(context).getBoolean(NETWORK_ERROR_TASK + data.getTaskId(),
                false);
        // By && before || precedence this reads as (not pretreatment and isAIPass) or (not timed
        // out and no network error).
        if (!"Pretreatment".equals(data.getOperType()) && entity.isAIPass()
                || !checkTimeout(data, timeout) && !hasNetWorkError) {
            return "DelCard".equals(data.getOperType()) || "Pretreatment".equals(data.getOperType());
        }
        // Report the stale task as timed out
        ExistingTaskRunnable runnable = new ExistingTaskRunnable(this,data);
        ThreadPoolManager.getInstance().execute(runnable);
        return true;
    }

    private void reportTimeoutTask(RemoteTaskData data) {
        reportTimeout(context, data);
    }

    /**
     * Fetches the cloud proc info for the source device and allows it to clear space. It leaves
     * cloudProcInfo unchanged when no devices are known or the source id is not found.
     */
    private void prepareAccessCloudData(NFCCardsInfoEntity cardEntity, String srcDeviceId, boolean clearSpace) {
        List<Device> devices = CrossDeviceUtil.getDevices();
        if (devices == null || devices.isEmpty()) {
            return;
        }
        Device device = CrossDeviceUtil.getDeviceById(context, srcDeviceId);
        if (device == null) {
            return;
        }
        cloudProcInfo = CrossDeviceUtil.getAccessCloudData(context, cardEntity, device);
        if (cloudProcInfo != null) {
            cloudProcInfo.setAllowClearSpace(clearSpace);
            cloudProcInfo.setAid(cardEntity.getAid());
        }

    }

    /**
     * Whether the task is still in INIT or SRC_DEV_PROC_START after 30 seconds.
     */
    private boolean isTaskStuck(RemoteTaskData target) {
        if (target == null) {
            return false;
        }
        boolean isStuckStatus =
                "INIT".equals(target.getStatus()) || "SRC_DEV_PROC_START".equals(target.getStatus());
        if (!isStuckStatus) {
            return false;
        }
        return checkTimeout(target, 30000L);
    }

    /**
     * Reports the start status and then the success status for the source device, so the server
     * moves the task past the source stage with this proc info. Both report results are ignored.
     */
    private void reportSrcSuccess(long taskId, RemoteTaskProcInfo procInfo) {
        ProcDescDetail detail = new ProcDescDetail();
        detail.setOperStatus("SRC_DEV_PROC_START");
        detail.setCurrentDevice(srcDeviceId);
        CrossDeviceUtil.reportTaskStatus(context, srcDeviceId, taskId, "SRC_DEV_PROC_START",
                gson.toJson(procInfo), detail);

        detail.setOperStatus("SRC_DEV_PROC_SUCCESS");
        CrossDeviceUtil.reportTaskStatus(context, srcDeviceId, taskId, "SRC_DEV_PROC_SUCCESS",
                gson.toJson(procInfo), detail);
    }

    private boolean isAIPassCopyOrMove() {
        return cardEntity != null && cardEntity.isAIPass() && ("CopyCard".equals(operType)
                || "MoveCard".equals(operType));
    }

    /**
     * Static entry points that let code outside this class run the private report, finish check
     * and timeout handling for a given instance.
     */
    public static void runReportTimeoutTask(DealTaskUtil util, RemoteTaskData data) {
        util.reportTimeoutTask(data);
    }

    public static void runCheckTaskFinish(DealTaskUtil util, long srcTaskId, long destTaskId,
                                          boolean isPreTreatment) {
        util.checkTaskFinish(srcTaskId, destTaskId, isPreTreatment);
    }

    public static void runHandleTimeout(DealTaskUtil util, int msg, RemoteTaskData srcData,
                                        RemoteTaskData destData) {
        util.handleTimeout(msg, srcData, destData);
    }

    /**
     * One poll per timer tick for a deal task. The tick only queues the work, and
     * checkDealProgress performs it.
     */
    public class DealTask extends TimerTask {
        private long taskId;
        /**
         * Time the network was first seen missing, or 0 while it has not been. Only the first
         * offline tick sets it.
         */
        private long lastNetworkErrorTime = 0l;

        public DealTask(long taskId) {
            this.taskId = taskId;
        }

        @Override
        public void run() {
            DealTaskRunnable runnable = new DealTaskRunnable(this);
            ThreadPoolManager.getInstance().execute(runnable);
        }

        /**
         * Checks the deal task once. Network loss ends the flow with CARD_NOT_RESULT, except for
         * wearable tasks within the retry interval. A task missing from the query goes to
         * checkTaskFinish, and a task past dealTimeout goes to timeout handling. Otherwise polling
         * continues.
         */
        private void checkDealProgress() {
            if (finished) {
                return;
            }
            if (!Util.isNetworkAvailable(context)) {
                lastNetworkErrorTime = (lastNetworkErrorTime == 0) ? System.currentTimeMillis() : lastNetworkErrorTime;
                // With wear info and less than 20 s offline, the check goes on to query as usual.
                // For example, 5 s offline keeps polling, while 25 s offline ends the flow.
                if (!TextUtils.isEmpty(wearDeviceInfo) &&
                        (System.currentTimeMillis() - lastNetworkErrorTime) < networkErrorRetryInterval) {
                } else {
                    recordNetworkErrorTask(wearDeviceInfo, taskId);
                    // Set directly rather than through markFinished; the finish and timeout
                    // handlers only run after cancelTimer.
                    finished = true;
                    sendMessage(CARD_NOT_RESULT, 1);
                    cancelTimer();
                    return;
                }
            }
            List<RemoteTaskData> datas = CrossDeviceUtil.queryTaskStatus(context, 0);
            if (datas == null || datas.isEmpty()) {
                // The -1 source id makes checkTaskFinish judge only this task, as the destination.
                scheduleFinishCheck(-1, taskId, false);
                cancelTimer();
                return;
            }
            RemoteTaskData target = null;
            for (RemoteTaskData data : datas) {
                if (taskId == data.getTaskId()) {
                    target = data;
                    break;
                }
            }
            // When the destination is local, an isAIPass copy or move still in INIT or
            // SRC_DEV_PROC_START after 30 s has its source stage reported with the cloud data, on
            // every tick while the condition holds.
            if (!destIsRemote && cloudProcInfo != null && isAIPassCopyOrMove() && isTaskStuck(target)) {
                reportSrcSuccess(taskId, cloudProcInfo);
            }
            // checkTimeout returns false for a null target, so a task that is no longer listed
            // reaches the branch below instead.
            if (checkTimeout(target, dealTimeout)) {
                scheduleTimeoutCheck(target, null, DEAL_TASK_TIMEOUT);
                // Remote isAIPass tasks skip the analytics here; handleTimeout posts their result
                // 14 without a server report.
                if (destIsRemote && cardEntity != null && cardEntity.isAIPass()) {
                } else {
                    initHianalyticsEvent(currentOperType, issuerId);
                    WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsScene, "001",
                            8103,
                            "8103",
                            currentOperType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                                    .get("8103"), "-1");
                    NfcHianalyticsUtil.reportCrossDeviceResult(context, issuerId, currentOperType,
                            14, "", userOperType);
                }

                cancelTimer();
            } else if (target == null) {
                scheduleFinishCheck(-1, taskId, false);
                cancelTimer();
            }
        }

        public static void runCheckDealProgress(DealTask task) {
            task.checkDealProgress();
        }
    }

    /**
     * One poll per timer tick for the pretreatment tasks; a source id of -1 means only a
     * destination task exists.
     */
    public class PreDealTask extends TimerTask {

        private long srcTaskId;
        private long destTaskId;

        public PreDealTask(long srcTaskId, long destTaskId) {
            this.srcTaskId = srcTaskId;
            this.destTaskId = destTaskId;
        }

        @Override
        public void run() {
            PreDealTaskRunnable runnable = new PreDealTaskRunnable(this);
            ThreadPoolManager.getInstance().execute(runnable);
        }

        /**
         * Checks both pretreatment tasks once. Any network loss ends at once with CARD_NOT_RESULT;
         * there is no wearable grace period here. The source timeout is checked before the
         * destination, and the flow moves to checkTaskFinish only when neither task is listed.
         */
        private void checkPreDealProgress() {
            if (finished) {
                return;
            }
            LogC.d("[CrossDevice]DealTaskUtil", "one time check start");
            if (!Util.isNetworkAvailable(context)) {
                finished = true;
                sendMessage(CARD_NOT_RESULT, 1);
                cancelTimer();
                return;
            }
            List<RemoteTaskData> datas = CrossDeviceUtil.queryTaskStatus(context, 0);
            if (datas == null || datas.isEmpty()) {
                scheduleFinishCheck(srcTaskId, destTaskId, true);
                cancelTimer();
                return;
            }
            RemoteTaskData srcData = null;
            RemoteTaskData destData = null;
            for (RemoteTaskData data : datas) {
                if (data.getTaskId() == srcTaskId) {
                    srcData = data;
                    // continue keeps one entry from being taken as both source and destination.
                    continue;
                }
                if (destTaskId == data.getTaskId()) {
                    destData = data;
                }
            }

            // A null srcData never times out, so a missing source task falls through to the
            // destination check.
            if (checkTimeout(srcData, preDealTimeout)) {
                // The timed-out task goes first, so handleTimeout posts its detail; the other task
                // is only reported.
                scheduleTimeoutCheck(srcData, destData, PRE_SRC_DEAL_TIMEOUT);
                initHianalyticsEvent(currentOperType, issuerId);
                WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsScene, "001",
                        8003,
                        "8003",
                        currentOperType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                                .get("8003"), "-1");
                ProcDescDetail detail = new ProcDescDetail();
                detail.setResult(14);
                NfcHianalyticsUtil.reportCrossDeviceResult(context, issuerId, "Pretreatment",
                        14, detail.getErrorDesc(), userOperType);
                cancelTimer();
            } else if (checkTimeout(destData, preDealTimeout)) {
                // Arguments are swapped so the destination detail is the one posted with
                // PRE_DEST_DEAL_TIMEOUT.
                scheduleTimeoutCheck(destData, srcData, PRE_DEST_DEAL_TIMEOUT);
                initHianalyticsEvent(currentOperType, issuerId);
                WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsScene, "001",
                        8006,
                        "8006",
                        currentOperType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                                .get("8006"), "-1");

                ProcDescDetail detail = new ProcDescDetail();
                detail.setResult(14);
                NfcHianalyticsUtil.reportCrossDeviceResult(context, issuerId, "Pretreatment",
                        14, detail.getErrorDesc(), userOperType);

                cancelTimer();
            } else if (srcData == null && destData == null) {
                scheduleFinishCheck(srcTaskId, destTaskId, true);
                cancelTimer();
            }
        }

        public static void runCheckPreDealProgress(PreDealTask task) {
            task.checkPreDealProgress();
        }
    }

    /**
     * Marks the task only for wearable flows, so handleExistingTask later treats it as stale and
     * reportTimeout clears the mark.
     */
    private void recordNetworkErrorTask(String wearInfo, long taskId) {
        if (!TextUtils.isEmpty(wearInfo)) {
            LogC.i("[CrossDevice]DealTaskUtil", "recordNetworkErrorTask ", false);
            NFCPreferences.getInstance(context).putBoolean(NETWORK_ERROR_TASK + taskId, true);
        }
    }

}
