/*
 * Runs cross-device card operations as remote tasks and reports how each one ends to the caller's
 * Handler as Message codes. preDealTaskWithWear creates "Pretreatment" tasks on the destination
 * device, and on the source device when one is given, then polls them with PreDealTask.
 * dealTaskWithWear creates the real operation task and polls it with DealTask. Each poll runs
 * every second on the one shared Timer and hands its check to a thread pool. A task that times out
 * is reported to the server as failed on the device it stopped at; a task that leaves the list
 * queried with flag 0 has its outcome read from the list queried with flag 1 and parsed from its
 * procDesc JSON. The synchronized tryFinishTask lets only the first of these two outcomes reach
 * the handler, and cancelTimer cancels the shared Timer for good.
 */
package com.huawei.wallet.passcommon.business.whitecard.utils;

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
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.base.crossdevice.request.CreateRemoteOperRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one operation run. Callers fill the public fields through the setters
 * (account, auth, refund and reason values) before starting, and the poll tasks, which are inner
 * classes, read and write the same fields. Timer.cancel is final in java.util.Timer, so once
 * cancelTimer has run, this instance's timer rejects new schedules and a new instance is needed
 * for the next run.
 */
public class DealTaskUtil {
    /**
     * The MSD_ values are the Message.what codes that sendMessage posts to mUiHandler. Where an
     * int is passed as the payload, sendMessage wraps it in a ProcDescDetail whose result is that
     * int.
     */
    public static final int MSD_DEST_TIMEOUT = 53;

    public static final int MSD_SRC_TIMEOUT = 52;

    public static final int MSD_PRE_DEST_CHECK_FAILED = 55;

    public static final int MSD_DEAL_TIMEOUT = 58;

    public static final int MSD_PRE_DEST_CHECK_SUCCESS = 56;

    public static final int MSD_DEST_CHECK_FAILED = 59;

    public static final int MSD_DEST_CHECK_SUCCESS = 60;

    public static final int MSD_SRC_CHECK_FAILED = 54;

    /**
     * isInitOrSrcStartTimeout uses this limit. A task still in INIT or SRC_DEV_PROC_START 30000 ms
     * after its latest endTime makes DealTask report the source steps itself.
     */
    public static final long INIT_TIMEOUT_MS = 30000L;

    /**
     * createRemoteTask returns -1 for a failed create, and -1 as a source id means "no source
     * task". The methods compare against the literal -1, not this constant.
     */
    public static final int INVALID_TASK_ID = -1;

    /**
     * The preference key is this prefix plus the task id. recordNetworkErrorTask sets it,
     * checkNeedSkipTask reads it to treat the task as dead, and clearNetworkErrorTask removes it
     * after a successful timeout report.
     */
    public static final String NETWORK_FAILED_PREFIX = "network_failed_";

    /**
     * The preference key is this prefix plus the task id. It is set when a timeout report to the
     * server fails; while it is set, handleTaskTimeoutWithStatus answers result 14 straight away
     * and sends no report.
     */
    public static final String REPORT_FAILED_PREFIX = "report_task_failed_";

    /**
     * The JSON key under which the parsed wear-device object is added to proc info, both by
     * appendWearDevice and by createPreDealJson.
     */
    public static final String WEAR_DEVICE_KEY = "wearDevice";

    public static final int MSD_DEVICE_TIMEOUT = 64;

    public static final int MSD_TASK_EXISTS = 62;

    public static final int MSD_PRE_DEST_CREATE_FAILED = 51;

    public static final int MSD_DEAL_START = 61;

    public static final int MSD_SRC_CHECK_SUCCESS = 63;

    public static final String DRAG_OPER = "drag";

    public static final int MSD_PRE_SRC_CREATE_FAILED = 50;

    public static final int MSD_PRE_DEAL_START = 49;

    public static final int MSD_DEAL_NOT_ALLOWED = 65;

    public static final int MSD_DEL_CARD_TASK = 66;

    public static final int MSD_DEAL_CREATE_FAILED = 57;

    public static final int MSD_UPLOAD_TRAFFIC = 67;

    public static final int MSD_DOWNLOAD_TRAFFIC = 68;

    /**
     * The limit in ms for a DealTask poll, counted from the task's latest endTime.
     * checkNeedSkipTask also applies it to tasks that are not Pretreatment. setDealTimeout changes
     * it.
     */
    public int mDealTimeout = 180000;

    /**
     * Operation name used in analytics texts and log lines. Both entry points set it, but only
     * dealTaskWithWear also sets mTaskOperType.
     */
    public String mCurrentOperType;

    public String mIssuerId;

    public Context mContext;

    public Handler mUiHandler;

    /**
     * Used as the target device when CrossDeviceUtil cannot find the target id.
     * changeTaskAndGetData compares its id with mSrcDeviceId.
     */
    public Device mLocalDevice;

    public String mSrcDeviceId;

    public String mTargetDeviceId;

    /**
     * Each poll start sets it to false. tryFinishTask, and the checks that find the network down,
     * set it to true. It is volatile so the timer-thread and pool-thread checks see the change and
     * return early.
     */
    public volatile boolean mTaskFinished = false;

    /**
     * The limit in ms for the Pretreatment tasks in PreDealTask, counted from each task's latest
     * endTime. checkNeedSkipTask uses it for Pretreatment tasks.
     */
    public int mPreTreatmentTimeout = 7000;

    /**
     * Created once in the constructor and shared by every poll and traffic task of this instance.
     * Cancelling it stops all of them together.
     */
    public Timer mTimer;

    public NFCCardsInfoEntity mCardInfo;

    public Gson mGson;

    /**
     * When false, startDealTaskIfAllowed sends MSD_DEAL_NOT_ALLOWED with the task id and starts no
     * poll. The task has already been created at that point.
     */
    public boolean mAllowDealTask = true;

    /**
     * Proc info for the operation task. dealTaskWithWear creates it if no setProcInfo value is
     * present and overwrites its account, auth, refund and reason fields from this instance on
     * every call. reportDestSuccessTask also sends it.
     */
    public RemoteTaskProcInfo mProcInfo;

    public boolean mRetry = false;

    /**
     * Only for wear operations: how long, in ms, DealTask keeps polling without network, counted
     * from the first check that found the network down.
     */
    public int mWaitTimeout = 20000;

    /**
     * Created once by the first initHianalytics call. Later calls keep it and only refresh its
     * target aid.
     */
    public HianalyticsSceneInfo mSceneInfo;

    /**
     * Built by prepareSrcProcInfo on local runs. DealTask reports it as the source's progress when
     * the task stalls in its early states.
     */
    public RemoteTaskProcInfo mSrcProcInfo;

    /**
     * Set only by dealTaskWithWear. needSrcOperate, checkDelCardTask and onTaskTimeout read it, so
     * a pretreatment run on this instance sees whatever the last dealTaskWithWear stored.
     */
    public String mTaskOperType;

    /**
     * Static, so one value is shared by every instance. reportHianalytics passes it as the extra
     * field of the cross-device result report.
     */
    public static String sReportExtra;

    /**
     * Set by dealTaskWithWear: false only when the target resolves to a Device whose
     * isCurrentDevice is true. It picks the operating device id and decides whether DealTask may
     * report source and destination progress itself.
     */
    public boolean mIsRemoteDevice = false;

    /**
     * A null task gives false, so callers fall through to their own handling of a missing task. An
     * empty or unparsable last time counts as timed out. Example: endTime 1000, now 8500, timeout
     * 7000: 8500 - 1000 = 7500, which is not below 7000, so the result is true.
     */
    public static boolean isTaskTimeout(RemoteTaskData remoteTaskData, long timeout) {
        if (null == remoteTaskData) {
            return false;
        }
        String lastOperTime = getLastUpdateTime(remoteTaskData.getProcDesc());
        if (TextUtils.isEmpty(lastOperTime)) {
            LogC.logError("DealTaskUtil", "checkTimeout lastOperTime is empty", false);
            return true;
        }
        try {
            long lastOperTimeInt = Long.parseLong(lastOperTime);
            long nowTime = new Date().getTime();
            if (nowTime - lastOperTimeInt < timeout) {
                return false;
            }
            LogC.info("DealTaskUtil", "checkTimeout now is " + nowTime + " ,last time is " + lastOperTimeInt);
            return true;
        } catch (NumberFormatException nex) {
            LogC.logError("DealTaskUtil", "checkTimeout parse last oper time get exception ", false);
            return true;
        }
    }

    /**
     * A JSON object string; empty means not a wear operation. isWearOperate reads its isOperWear
     * flag, appendWearDevice and createPreDealJson embed it, and DealTask's network wait applies
     * only when it is non-empty.
     */
    public String mWearDevice;

    public String mReason;

    public String mReasonCode;

    public String mAuthChannel;

    /**
     * Copied into proc info by dealTaskWithWear and into the pretreatment JSON by
     * createPreDealJson.
     */
    public List<SAAutoRefundOrder> mAutoRefundOrders;

    public boolean mSupportAutoRefundCheck;

    public String mAliAccount;

    public String mAccountType;

    public String mAuthCode;

    public static final String LOG_TAG = "DealTaskUtil";

    public static final String DETAIL_PAGE_CLICK = "detailPageClick";

    public static final String OPER_TYPE_KEY = "operType";

    public static final String SRC_DEV_ID_KEY = "srcDevId";

    public static final String DEST_DEV_ID_KEY = "destDevId";

    public static final String SLIDE_OPER = "slide";

    /**
     * Static setter: the value applies to reports from all instances until it is replaced.
     */
    public static void setReportExtra(String reportExtra) {
        sReportExtra = reportExtra;
    }

    /**
     * Periodic check for the pair of pretreatment tasks. The source id is -1 when no source task
     * was created.
     */
    public class PreDealTask extends TimerTask {

        public long srcTaskId;

        public long destTaskId;

        public PreDealTask(long src, long dest) {
            srcTaskId = src;
            destTaskId = dest;
        }

        /**
         * Each call ends the run in one of four ways: no network, empty task list, a timeout, or
         * both tasks gone. In every other case it returns and the timer calls it again a second
         * later. The timeout check runs before the both-gone check. A task that left the list is
         * null, and isTaskTimeout(null) is false, so one remaining live task keeps the poll going.
         */
        public final void checkPreDealTasks() {
            if (mTaskFinished) {
                return;
            }
            LogC.debug("DealTaskUtil", "one time check start");
            // Without network the run ends at once. The flag is set directly rather than through
            // tryFinishTask, and the handler gets MSD_DEVICE_TIMEOUT with result 1.
            if (!Util.isNetworkAvailable(mContext)) {
                mTaskFinished = true;
                sendMessage(MSD_DEVICE_TIMEOUT, 1);
                cancelTimer();
                return;
            }
            List<RemoteTaskData> taskData = CrossDeviceUtil.queryTasks(mContext, 0);
            LogC.info("DealTaskUtil", "getTodoTask queryTask finish");
            // An empty list means neither task is still open, so results are read from the
            // finished list; fromPre true selects the pretreatment message codes.
            if (taskData == null || taskData.isEmpty()) {
                LogC.info("DealTaskUtil", "getTodoTask queryTaskStatus taskData empty");
                queryTaskResultAsync(srcTaskId, destTaskId, true);
                cancelTimer();
                return;
            }
            RemoteTaskData srcTask = null;
            RemoteTaskData descTask = null;
            // Picks out the two tasks by id. A task that has left this list stays null.
            for (RemoteTaskData remoteTaskData : taskData) {
                if (remoteTaskData.getTaskId() == srcTaskId) {
                    srcTask = remoteTaskData;
                } else if (destTaskId == remoteTaskData.getTaskId()) {
                    descTask = remoteTaskData;
                }
            }
            LogC.info("DealTaskUtil", "getTodoTask queryTaskStatus todo task not empty");
            // The source is checked first. On a source timeout the source is reported and its
            // detail sent, while the destination, if still listed, is only reported failed.
            if (isTaskTimeout(srcTask, mPreTreatmentTimeout)) {
                LogC.info("DealTaskUtil", "PreDealTask SrcTask is timeout, id = " + srcTask.getTaskId());
                reportTimeoutAsync(srcTask, descTask, MSD_SRC_TIMEOUT);
                CrossDeviceUtil.writeLog("PreDealTask SrcTask is timeout, id = " + srcTask.getTaskId());
                reportHianalytics(8003, 14, "001", "-1", "Pretreatment");
                cancelTimer();
            } else if (isTaskTimeout(descTask, mPreTreatmentTimeout)) {
                LogC.info("DealTaskUtil", "getTodoTask destTask is timeout");
                reportTimeoutAsync(descTask, srcTask, MSD_DEST_TIMEOUT);
                CrossDeviceUtil.writeLog("PreDealTask DestTask is timeout, id = " + descTask.getTaskId());
                reportHianalytics(8006, 14, "001", "-1", "Pretreatment");
                cancelTimer();
            } else if (srcTask == null && descTask == null) {
                LogC.info("DealTaskUtil", "getTodoTask src and dest task is empty");
                queryTaskResultAsync(srcTaskId, destTaskId, true);
                cancelTimer();
            }
        }

        /**
         * The timer thread only hands the check to the pool, so a slow query can overlap the next
         * tick. tryFinishTask still lets only one final outcome through.
         */
        @Override
        public void run() {
            ThreadPoolFactory.executeByType(10010, "DealTaskUtil",
                    "PreDealTask", this::checkPreDealTasks);
        }
    }

    /**
     * Periodic check for the single operation task created by dealTaskWithWear.
     */
    public class DealTask extends TimerTask {

        public long taskId;

        /**
         * Time of the first check in this poll that found no network. It is never reset, so the
         * wear wait counts from the first outage even if the network came back in between.
         */
        public long lastCheckTime = 0L;

        public DealTask(long id) {
            taskId = id;
        }

        /**
         * For non-wear runs, the first check without network ends the run. Example for a wear run
         * with mWaitTimeout 20000: the outage is first seen at t = 0, the checks up to t = 19000
         * fall through and query tasks as usual, and the check at t = 20000 gives up.
         */
        public final void checkDealTask() {
            if (mTaskFinished) {
                return;
            }
            if (!Util.isNetworkAvailable(mContext)) {
                if (0L == lastCheckTime) {
                    lastCheckTime = System.currentTimeMillis();
                }
                long thisCheckTime = System.currentTimeMillis();
                // A wear operation waits a while for the network before giving up
                if (TextUtils.isEmpty(mWearDevice) || thisCheckTime - lastCheckTime >= mWaitTimeout) {
                    // Writes the network-failed key only for wear runs, so later duplicate checks
                    // treat this task as dead and close it in the background.
                    recordNetworkErrorTask(mWearDevice, taskId);
                    mTaskFinished = true;
                    sendMessage(MSD_DEVICE_TIMEOUT, 1);
                    cancelTimer();
                    return;
                }
            }
            List<RemoteTaskData> taskData = CrossDeviceUtil.queryTasks(mContext, 0);
            // An empty list means the task is no longer open. Passing -1 as the source skips the
            // source check, so only the destination result is read.
            if (taskData == null || taskData.isEmpty()) {
                queryTaskResultAsync(-1, taskId, false);
                cancelTimer();
                return;
            }
            RemoteTaskData task = null;
            Iterator<RemoteTaskData> it = taskData.iterator();
            while (it.hasNext()) {
                RemoteTaskData remoteTaskData = it.next();
                if (taskId == remoteTaskData.getTaskId()) {
                    task = remoteTaskData;
                    break;
                }
            }
            // On local AIPass copy or move runs, a task stuck in INIT or SRC_DEV_PROC_START for
            // 30000 ms gets its source start and success reported from mSrcProcInfo. This repeats
            // on every tick while the condition holds.
            boolean isWearOperate = isWearOperate();
            if (!mIsRemoteDevice && mSrcProcInfo != null && !isWearOperate && needSrcOperate() &&
                    isInitOrSrcStartTimeout(task)) {
                reportSrcProcess(taskId, mSrcProcInfo);
            }
            // On local runs, a task id that CrossDeviceUtil holds as failed gets destination
            // success re-reported with mProcInfo on each tick while the id stays there.
            if (!mIsRemoteDevice && CrossDeviceUtil.isFailedTask(taskId)) {
                reportDestSuccessTask(taskId, mProcInfo);
            }
            // A null task never counts as timed out. On a timeout, remote AIPass runs skip
            // analytics event 8103, and the shared failed-id set is cleared before the timer
            // stops.
            if (isTaskTimeout(task, mDealTimeout)) {
                CrossDeviceUtil.writeLog("DealTask task is timeout, id = " + task.getTaskId());
                reportTimeoutAsync(task, null, MSD_DEAL_TIMEOUT);
                if (!mIsRemoteDevice || null == mCardInfo || !mCardInfo.isAIPass()) {
                    reportHianalytics(8103, 14, "001", "-1", mCurrentOperType);
                }
                if (!CrossDeviceUtil.getFailedTaskIds().isEmpty()) {
                    CrossDeviceUtil.clearFailedTasks();
                }
                cancelTimer();
            } else if (task == null) {
                queryTaskResultAsync(-1, taskId, false);
                cancelTimer();
            }
        }

        @Override
        public void run() {
            ThreadPoolFactory.executeByType(10010, "DealTaskUtil",
                    "DealTask", this::checkDealTask);
        }
    }

    /**
     * One-shot check, scheduled with a single 1000 ms delay, that forwards the current state of a
     * traffic-card task to the handler under the given code. It neither cancels the timer nor
     * takes the finish flag, except when the network is down.
     */
    public class TrafficTimerTask extends TimerTask {

        public int msgWhat;

        public long taskId;

        public TrafficTimerTask(int what, long id) {
            msgWhat = what;
            taskId = id;
        }

        public final void checkTrafficTask() {
            // With no network it sets the shared finish flag, so any running poll also stops at
            // its next tick.
            if (!Util.isNetworkAvailable(mContext)) {
                mTaskFinished = true;
                sendMessage(MSD_DEVICE_TIMEOUT, 1);
                return;
            }
            List<RemoteTaskData> list = CrossDeviceUtil.queryTasks(mContext, 0);
            // An empty list sends nothing at all.
            if (list == null || list.isEmpty()) {
                return;
            }
            RemoteTaskData task = null;
            Iterator<RemoteTaskData> it = list.iterator();
            while (it.hasNext()) {
                RemoteTaskData remoteTaskData = it.next();
                if (taskId == remoteTaskData.getTaskId()) {
                    task = remoteTaskData;
                    break;
                }
            }
            // If the id is not listed, task is null and sendMessage posts an empty message with
            // that code.
            sendMessage(msgWhat, task);
        }

        @Override
        public void run() {
            ThreadPoolFactory.executeByType(10010, "DealTaskUtil",
                    "TrafficTimerTask", this::checkTrafficTask);
        }
    }

    /**
     * Same as preDealTaskWithWear without a wear device.
     */
    public void preDealTask(String operType, @Nullable String srcDeviceId, @NonNull String targetDeviceId,
            NFCCardsInfoEntity cardInfo, Handler uiHandler) {
        preDealTaskWithWear(operType, srcDeviceId, targetDeviceId, cardInfo, uiHandler, null);
    }

    /**
     * Validates the input, rejects the card if it already has an open task, creates the source
     * task (only if a source id is given) and then the destination task, then starts the poll. A
     * failed create sends its failure code, reports the scene result and cancels the timer.
     */
    public void preDealTaskWithWear(String operType, @Nullable String srcDeviceId, @NonNull String targetDeviceId,
            NFCCardsInfoEntity cardInfo, Handler uiHandler, String wearDevice) {
        // The handler is stored first so that even the input-validation failure below can be
        // delivered.
        mUiHandler = uiHandler;
        if (null == cardInfo || TextUtils.isEmpty(targetDeviceId)) {
            sendMessage(MSD_PRE_DEST_CREATE_FAILED, null);
            return;
        }
        LogC.info("DealTaskUtil", "[cardInfo.getPassType()]" + cardInfo.getPassType()
                + "[cardInfo.getIssuerId()]" + cardInfo.getIssuerId());
        // Changes the issuer id on the caller's cardInfo object before the duplicate check and
        // before the card is serialized into the tasks.
        if ("hwpass.stdcarkey.std".equals(cardInfo.getPassType())) {
            cardInfo.setIssuerId("key_stdcar");
        }
        LogC.info("DealTaskUtil", "[cardInfo.getIssuerId()]" + cardInfo.getIssuerId());
        mCurrentOperType = operType;
        mCardInfo = cardInfo;
        // hasExistingTask has already sent MSD_TASK_EXISTS or MSD_DEL_CARD_TASK when it returns
        // true, so this path sends nothing more.
        if (hasExistingTask(targetDeviceId, cardInfo)) {
            LogC.info("DealTaskUtil", "have task exist in device or card");
            WhiteCardHianalyticsUtil.addLog("DealTaskUtil", "have task exist in device or card");
            return;
        }
        sendMessage(MSD_PRE_DEAL_START, null);
        mIssuerId = cardInfo.getIssuerId();
        initHianalytics(operType, cardInfo.getIssuerId());
        CreateRemoteOperRequest createRemoteOperRequest;
        long srcTaskId = -1L;
        // Both tasks carry the same card JSON and are created as "Pretreatment"; createPreDealJson
        // marks which one goes to the source through toSrcDevice.
        if (null != srcDeviceId) {
            String srcProcInfo = createPreDealJson(operType, srcDeviceId, targetDeviceId, true, wearDevice);
            createRemoteOperRequest =
                    CrossDeviceUtil.buildCreateRemoteOperRequest(null, srcDeviceId, mGson.toJson(cardInfo),
                            srcProcInfo);
            srcTaskId = CrossDeviceUtil.createRemoteTask(mContext, "Pretreatment",
                    createRemoteOperRequest);
            LogC.info("DealTaskUtil", "preDealTask create src device task, srcTaskId " + srcTaskId);
            if (srcTaskId == -1) {
                sendMessage(MSD_PRE_SRC_CREATE_FAILED, null);
                WhiteCardHianalyticsUtil.addLog("DealTaskUtil", "create pre src deal failed : " + operType);
                LogC.info("DealTaskUtil", "create pre src deal failed : " + operType);
                WhiteCardHianalyticsUtil.reportSceneResult(mSceneInfo, "001",
                        8002,
                        String.valueOf(8002),
                        operType + (CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                                .get(String.valueOf(8002))),
                        "-1");
                // Cancelling here stops this instance's timer for good, even though no poll has
                // been scheduled yet.
                cancelTimer();
                return;
            }
        }
        String destProcInfo = createPreDealJson(operType, srcDeviceId, targetDeviceId, false, wearDevice);
        createRemoteOperRequest =
                CrossDeviceUtil.buildCreateRemoteOperRequest(null, targetDeviceId, mGson.toJson(cardInfo),
                        destProcInfo);
        long destTaskId = CrossDeviceUtil.createRemoteTask(mContext, "Pretreatment",
                createRemoteOperRequest);
        LogC.info("DealTaskUtil", "preDealTask create dest device task, destTaskId " + destTaskId);
        if (destTaskId == -1) {
            sendMessage(MSD_PRE_DEST_CREATE_FAILED, null);
            WhiteCardHianalyticsUtil.addLog("DealTaskUtil", "create dest src deal failed : " + operType);
            LogC.info("DealTaskUtil", "create dest src deal failed : " + operType);
            WhiteCardHianalyticsUtil.reportSceneResult(mSceneInfo, "001",
                    8005,
                    String.valueOf(8005),
                    operType + (CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                            .get(String.valueOf(8005))),
                    "-1");
            cancelTimer();
            return;
        }
        WhiteCardHianalyticsUtil.addLog("DealTaskUtil", "pre deal task start : " + operType);
        LogC.info("DealTaskUtil", "pre deal task start : " + operType);
        // Scheduled before the poll: for a traffic card doing UploadCard or DownloadCard, one
        // check after 1000 ms sends MSD_UPLOAD_TRAFFIC with the destination task.
        scheduleTrafficForTransfer(cardInfo, operType, destTaskId);
        startPreDealTask(srcTaskId, destTaskId);
    }

    /**
     * Instance wrapper used by checkNeedSkipTask's background job. The detail it returns is
     * dropped.
     */
    public final void handleTimeoutData(RemoteTaskData data) {
        handleTaskTimeout(mContext, data);
    }

    /**
     * Runs fetchTaskResult on the pool so the timer thread is not held by the query.
     */
    public final void queryTaskResultAsync(long src, long dest, boolean fromPre) {
        ThreadPoolFactory.executeByType(10010, "DealTaskUtil",
                "getTaskResult", (WalletRunnable) () -> fetchTaskResult(src, dest, fromPre));
    }

    /**
     * Synchronized check-and-set. The first caller among fetchTaskResult and onTaskTimeout gets
     * true and sends the final message; later callers get false and do nothing.
     */
    private synchronized boolean tryFinishTask() {
        if (mTaskFinished) {
            return false;
        }
        mTaskFinished = true;
        return true;
    }

    /**
     * Reads both outcomes from the list queried with flag 1. The source is checked first, and the
     * destination only if the source passed. An empty list sends MSD_SRC_CHECK_FAILED with result
     * 1, even when there was no source task.
     */
    public final void fetchTaskResult(long srcId, long destId, boolean fromPre) {
        if (!tryFinishTask()) {
            LogC.info("DealTaskUtil", "getTaskResult task finish");
            return;
        }
        LogC.info("DealTaskUtil", "getTaskResult task finish set true");
        RemoteTaskData srcResultTask = null;
        RemoteTaskData destResultTask = null;
        List<RemoteTaskData> taskDatas = CrossDeviceUtil.queryTasks(mContext, 1);
        if (taskDatas != null && !taskDatas.isEmpty()) {
            LogC.info("DealTaskUtil", "getTaskResult taskDatas size = " + taskDatas.size());
            for (RemoteTaskData data : taskDatas) {
                if (data.getTaskId() == srcId) {
                    srcResultTask = data;
                } else if (destId == data.getTaskId()) {
                    destResultTask = data;
                }
                // Stops early once everything needed is found. Example: with srcId -1 the loop
                // stops at the first task whose id matches destId.
                if (destResultTask != null && (srcId == -1L || srcResultTask != null)) {
                    break;
                }
            }
            if (!checkSrcResult(srcId, srcResultTask, fromPre)) {
                return;
            }
            checkDestResult(destResultTask, fromPre);
        } else {
            sendMessage(MSD_SRC_CHECK_FAILED, 1);
        }
    }

    public final void checkDestResult(RemoteTaskData destResultTask, boolean fromPre) {
        // A destination that is missing from the finished list is reported as failed with result
        // 1.
        if (destResultTask == null) {
            sendMessage(fromPre ? MSD_PRE_DEST_CHECK_FAILED : MSD_DEST_CHECK_FAILED, 1);
            return;
        }
        ProcDescDetail descDetail = getTaskResultDetail(destResultTask);
        // Log lines and analytics label the pretreatment phase as "Pretreatment", and the real
        // phase with its operation name.
        String operType = fromPre ? "Pretreatment" : mCurrentOperType;
        String logStr = operType + " DestTask checkResult for " + destResultTask.getTaskId() + " result = " +
                descDetail.getResult() + " operStatus = " + descDetail.getOperStatus();
        LogC.info("DealTaskUtil", logStr);
        CrossDeviceUtil.writeLog(logStr);
        WhiteCardHianalyticsUtil.addLog("DealTaskUtil", logStr);
        // Any non-zero result is a failure. fromPre picks both the message code and the analytics
        // event pair: 8004/8099 for pretreatment, 8101/8199 otherwise.
        if (descDetail.getResult() != 0) {
            sendMessage(fromPre ? MSD_PRE_DEST_CHECK_FAILED : MSD_DEST_CHECK_FAILED, descDetail);
            reportHianalytics(fromPre ? 8004 : 8101, descDetail.getResult(),
                    "001", "-1", operType);
        } else {
            sendMessage(fromPre ? MSD_PRE_DEST_CHECK_SUCCESS : MSD_DEST_CHECK_SUCCESS, descDetail);
            reportHianalytics(fromPre ? 8099 : 8199, descDetail.getResult(),
                    "0", "0", operType);
        }
    }

    /**
     * Returns true when there is nothing to check (srcTaskId is -1) or when the source result is
     * 0. Every false return has already sent MSD_SRC_CHECK_FAILED, so the caller just stops.
     */
    public final boolean checkSrcResult(long srcTaskId, RemoteTaskData srcResultTask, boolean fromPre) {
        if (srcTaskId != -1 && srcResultTask == null) {
            sendMessage(MSD_SRC_CHECK_FAILED, 1);
            return false;
        }
        if (srcTaskId != -1) {
            ProcDescDetail srcDescDetail = getTaskResultDetail(srcResultTask);
            String operType = fromPre ? "Pretreatment" : mCurrentOperType;
            String srcLogStr = operType + " SrcTask checkResult for " + srcResultTask.getTaskId() +
                    " result = " + srcDescDetail.getResult() + " operStatus = " + srcDescDetail.getOperStatus();
            LogC.info("DealTaskUtil", srcLogStr);
            CrossDeviceUtil.writeLog(srcLogStr);
            WhiteCardHianalyticsUtil.addLog("DealTaskUtil", srcLogStr);
            if (srcDescDetail.getResult() != 0) {
                sendMessage(MSD_SRC_CHECK_FAILED, srcDescDetail);
                reportHianalytics(8001, srcDescDetail.getResult(),
                        "001", "-1", operType);
                return false;
            }
        }
        return true;
    }

    public final void recordTrafficStart(String operType, long taskId) {
        // Schedules only when mCardInfo is a non-null traffic card and operType is UploadCard or
        // DownloadCard.
        if (!((null == mCardInfo || !mCardInfo.isTraffic()) || (!"UploadCard".equals(operType) &&
                !"DownloadCard".equals(operType)))) {
            scheduleTrafficTimer(MSD_DOWNLOAD_TRAFFIC, taskId);
        }
    }

    public final void scheduleTrafficForTransfer(NFCCardsInfoEntity cardInfoEntity, String operType,
            long destTaskId) {
        // Same condition as recordTrafficStart, applied to the card passed in, with the upload
        // code and the destination pretreatment task.
        if (!((null == cardInfoEntity || !cardInfoEntity.isTraffic()) || (!"UploadCard".equals(operType) &&
                !"DownloadCard".equals(operType)))) {
            scheduleTrafficTimer(MSD_UPLOAD_TRAFFIC, destTaskId);
        }
    }

    /**
     * One-shot after 1000 ms. Under java.util.Timer rules, scheduling on a cancelled timer throws
     * IllegalStateException, so this must run before cancelTimer.
     */
    public final void scheduleTrafficTimer(int downloadTraffic, long destTaskId) {
        TrafficTimerTask downloadTrafficTimerTask = new TrafficTimerTask(downloadTraffic, destTaskId);
        mTimer.schedule(downloadTrafficTimerTask, 1000L);
    }

    /**
     * Moves the timeout report, which calls the server, off the timer thread.
     */
    public final void reportTimeoutAsync(RemoteTaskData src, RemoteTaskData dest, int msg) {
        ThreadPoolFactory.executeByType(10010, "DealTaskUtil",
                "reportTimeout", (WalletRunnable) () -> onTaskTimeout(msg, src, dest));
    }

    /**
     * Callers pass the timed-out task as src, so its detail is what the handler receives, while
     * dest is only reported failed. Losing the tryFinishTask race skips everything, including the
     * server reports.
     */
    public final void onTaskTimeout(int msg, RemoteTaskData src, RemoteTaskData dest) {
        if (!tryFinishTask()) {
            return;
        }
        LogC.info("DealTaskUtil", " task timeout");
        // For a remote AIPass run outside pretreatment, the handler gets result 14 and nothing is
        // reported to the server.
        if (!"Pretreatment".equals(mTaskOperType) && mIsRemoteDevice) {
            if (mCardInfo != null && mCardInfo.isAIPass()) {
                ProcDescDetail descDetail = new ProcDescDetail();
                descDetail.setResult(14);
                sendMessage(msg, descDetail);
                cancelTimer();
                return;
            }
        }
        // handleTaskTimeout reports the source to the server first, and the returned detail
        // becomes the message payload.
        if (src != null) {
            sendMessage(msg, handleTaskTimeout(mContext, src));
            cancelTimer();
        }
        if (dest != null) {
            handleTaskTimeout(mContext, dest);
        }
    }

    /**
     * No-op for non-wear runs. For wear runs it marks the task so later duplicate checks close it
     * in the background.
     */
    public final void recordNetworkErrorTask(String wearDevice, long taskId) {
        if (!TextUtils.isEmpty(wearDevice)) {
            LogC.logWarn("DealTaskUtil", "recordNetworkErrorTask ", false);
            NFCPreferences.getInstance(mContext).putBoolean(NETWORK_FAILED_PREFIX + taskId, true);
        }
    }

    /**
     * Static, so handleTaskTimeoutWithStatus can call it with any context. It removes the key only
     * if it is set to true.
     */
    public static void clearNetworkErrorTask(Context context, long taskId) {
        LogC.info("DealTaskUtil", " clearNetWorkErrorTask");
        if (NFCPreferences.getInstance(context).getBoolean(NETWORK_FAILED_PREFIX + taskId, false)) {
            NFCPreferences.getInstance(context).remove(NETWORK_FAILED_PREFIX + taskId);
        }
    }

    /**
     * Uses the task's own stored status to decide which device failed.
     */
    public static ProcDescDetail handleTaskTimeout(Context context, RemoteTaskData remoteTaskData) {
        return handleTaskTimeoutWithStatus(context, remoteTaskData, null);
    }

    // Reports a timed-out task as failed from the given status (the timeout path below).
    public static ProcDescDetail reportTaskStatus(Context context, RemoteTaskData remoteTaskData, String taskStatus) {
        // An empty taskStatus falls back to the task's own status inside the shared method.
        return handleTaskTimeoutWithStatus(context, remoteTaskData, taskStatus);
    }

    // Reports the timed-out task as failed on the device it stopped at; a failed report is remembered
    public static ProcDescDetail handleTaskTimeoutWithStatus(Context context, RemoteTaskData remoteTaskData,
            String taskStatus) {
        // A null task yields a fresh ProcDescDetail and nothing is reported.
        if (null == remoteTaskData) {
            return new ProcDescDetail();
        }
        if (TextUtils.isEmpty(taskStatus)) {
            taskStatus = remoteTaskData.getStatus();
        }
        LogC.info("DealTaskUtil", " task timeout");
        // A task whose earlier report failed is answered with result 14 and no new report, so
        // repeated timeouts do not keep calling the server.
        boolean isReport = NFCPreferences.getInstance(context).getBoolean(
                REPORT_FAILED_PREFIX + remoteTaskData.getTaskId(), false);
        ProcDescDetail descDetail = new ProcDescDetail();
        if (isReport) {
            descDetail.setResult(14);
            return descDetail;
        }
        LogC.info("DealTaskUtil", "task status is " + taskStatus);
        String currentDevice = null;
        String procDescStatus = null;
        String oper = null;
        // INIT has no device step yet: copy and move start on the source, other operations on the
        // destination. The start report precedes the failure report. Example: a MoveCard task in
        // INIT gets SRC_DEV_PROC_START and then SRC_DEV_PROC_FAILED on its source device.
        if ("INIT".equals(taskStatus)) {
            if ("CopyCard".equals(remoteTaskData.getOperType()) || "MoveCard".equals(remoteTaskData.getOperType())) {
                currentDevice = remoteTaskData.getSrcDevId();
                procDescStatus = "SRC_DEV_PROC_FAILED";
                oper = "SRC_DEV_PROC_START";
            } else {
                currentDevice = remoteTaskData.getDestDevId();
                procDescStatus = "DEST_DEV_PROC_FAILED";
                oper = "DEST_DEV_PROC_START";
            }
        } else if ("SRC_DEV_PROC_START".equals(taskStatus)) {
            currentDevice = remoteTaskData.getSrcDevId();
            procDescStatus = "SRC_DEV_PROC_FAILED";
        } else if ("SRC_DEV_PROC_SUCCESS".equals(taskStatus)) {
            currentDevice = remoteTaskData.getDestDevId();
            procDescStatus = "DEST_DEV_PROC_FAILED";
            oper = "DEST_DEV_PROC_START";
        } else if ("DEST_DEV_PROC_START".equals(taskStatus)) {
            currentDevice = remoteTaskData.getDestDevId();
            procDescStatus = "DEST_DEV_PROC_FAILED";
        } else {
            LogC.info("DealTaskUtil", "taskStatus not in default status");
        }
        // Any other status, such as one that already ended, sends no report and returns result 14
        // with no device or status set.
        if (procDescStatus == null) {
            descDetail.setResult(14);
            return descDetail;
        }
        descDetail.setCurrentDevice(currentDevice);
        descDetail.setResult(14);
        boolean checkStartRet = true;
        // The same detail object goes to both reports; its operStatus is switched between them, so
        // each report carries its own status.
        if (oper != null) {
            descDetail.setOperStatus(oper);
            checkStartRet = CrossDeviceUtil.reportTaskStatus(context, currentDevice, remoteTaskData.getTaskId(), oper,
                    remoteTaskData.getLastProcInfo(), descDetail);
        }
        descDetail.setOperStatus(procDescStatus);
        boolean checkFailRet = CrossDeviceUtil.reportTaskStatus(context, currentDevice, remoteTaskData.getTaskId(),
                procDescStatus, remoteTaskData.getLastProcInfo(), descDetail);
        // Both reports must succeed. Otherwise the report-failed key is set. On success the
        // network-failed key is removed, so checkNeedSkipTask no longer treats the task as dead.
        if (!(checkFailRet & checkStartRet)) {
            NFCPreferences.getInstance(context).putBoolean(REPORT_FAILED_PREFIX + remoteTaskData.getTaskId(), true);
        } else {
            clearNetworkErrorTask(context, remoteTaskData.getTaskId());
        }
        return descDetail;
    }

    /**
     * The scene is named from the first operType seen by this instance and kept afterwards. Each
     * call refreshes the target aid when a card is set.
     */
    public final void initHianalytics(String operType, String issuerId) {
        if (mSceneInfo == null) {
            mSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Cross_device_report_" + operType, issuerId, 10);
            WhiteCardHianalyticsUtil.beginScene(mSceneInfo);
        }
        if (null != mCardInfo) {
            mSceneInfo.setTargetAid(mCardInfo.getAid());
        }
    }

    /**
     * Clears the finish flag before scheduling, because an earlier run on this instance may have
     * left it true. The first check runs after 1000 ms and repeats every 1000 ms.
     */
    public final void startPreDealTask(long srcTaskId, long destTaskId) {
        mTaskFinished = false;
        String logStr = "startPreDealTask srcTaskId and destTaskId is " + srcTaskId + "," + destTaskId;
        LogC.info("DealTaskUtil", logStr);
        CrossDeviceUtil.writeLog(logStr);
        WhiteCardHianalyticsUtil.addLog("DealTaskUtil", logStr);
        PreDealTask preDealTask = new PreDealTask(srcTaskId, destTaskId);
        mTimer.schedule(preDealTask, 1000L, 1000L);
    }

    /**
     * Same reset and 1000 ms delay and period as startPreDealTask, for the single operation task.
     */
    public final void startDealTask(long taskId) {
        mTaskFinished = false;
        LogC.debug("DealTaskUtil", "startDealTask taskId is " + taskId);
        WhiteCardHianalyticsUtil.addLog("DealTaskUtil", "taskId is " + taskId);
        DealTask dealTask = new DealTask(taskId);
        mTimer.schedule(dealTask, 1000L, 1000L);
    }

    /**
     * Same as dealTaskWithWear without a wear device.
     */
    public void dealTask(String operType, @Nullable String srcDeviceId, @NonNull String targetDeviceId,
            NFCCardsInfoEntity cardInfo, Handler uiHandler) {
        dealTaskWithWear(operType, srcDeviceId, targetDeviceId, cardInfo, uiHandler, null);
    }

    /**
     * Validates the input, rejects duplicates, builds proc info from the instance fields, creates
     * the task on the operating device and hands over to changeTaskAndGetData. A failed create
     * sends MSD_DEAL_CREATE_FAILED, reports event 8102 and cancels the timer.
     */
    public void dealTaskWithWear(String operType, @Nullable String srcDeviceId, @NonNull String targetDeviceId,
            NFCCardsInfoEntity cardInfo, Handler uiHandler, String wearDevice) {
        LogC.info("DealTaskUtil", "dealTask enter operType = " + operType);
        mUiHandler = uiHandler;
        // Stored before validation, so isWearOperate and the network wait see this call's value
        // even if the call is rejected.
        mWearDevice = wearDevice;
        if (null == cardInfo || TextUtils.isEmpty(targetDeviceId)) {
            sendMessage(MSD_DEAL_CREATE_FAILED, null);
            return;
        }
        mCurrentOperType = operType;
        mCardInfo = cardInfo;
        // mTaskOperType must be set before hasExistingTask, because checkDelCardTask reads it to
        // detect a delete run.
        mTaskOperType = operType;
        if (hasExistingTask(targetDeviceId, cardInfo)) {
            LogC.info("DealTaskUtil", "have task exist in device or card");
            WhiteCardHianalyticsUtil.addLog("DealTaskUtil", "have task exist in device or card");
            return;
        }
        // Device ids are stored only after the duplicate check, so a rejected call leaves the
        // previous values.
        mCardInfo = cardInfo;
        mSrcDeviceId = srcDeviceId;
        mTargetDeviceId = targetDeviceId;
        mTaskOperType = operType;
        mIssuerId = cardInfo.getIssuerId();
        sendMessage(MSD_DEAL_START, null);
        // A proc info given through setProcInfo is reused, but each of the following fields is
        // overwritten from this instance, nulls included.
        if (mProcInfo == null) {
            mProcInfo = new RemoteTaskProcInfo();
        }
        mProcInfo.setRetry(mRetry);
        mProcInfo.setAliAccount(mAliAccount);
        mProcInfo.setAccountType(mAccountType);
        mProcInfo.setAuthCode(mAuthCode);
        mProcInfo.setAuthChannel(mAuthChannel);
        mProcInfo.setAutoRefundOrders(mAutoRefundOrders);
        mProcInfo.setSupportAutoRefundCheck(mSupportAutoRefundCheck);
        mProcInfo.setReason(mReason);
        mProcInfo.setReasonCode(mReasonCode);
        String procInfo = mGson.toJson(mProcInfo);
        // If the wear string is not valid JSON, the proc info is sent without it.
        procInfo = appendWearDevice(procInfo, wearDevice);
        CreateRemoteOperRequest createRemoteOperRequest =
                CrossDeviceUtil.buildCreateRemoteOperRequest(srcDeviceId, targetDeviceId,
                        mGson.toJson(cardInfo), procInfo);
        Device device = CrossDeviceUtil.getDeviceById(mContext, targetDeviceId);
        if (device == null) {
            LogC.info("DealTaskUtil", "device getDevice null,use local mDevice");
            device = mLocalDevice;
        }
        // Example: when the target is not found and mLocalDevice is null, device is null and the
        // run counts as remote. For a remote run the source id becomes the operating device,
        // otherwise the target does.
        mIsRemoteDevice = !(device != null && device.isCurrentDevice());
        createRemoteOperRequest.setOperDevId(mIsRemoteDevice ? srcDeviceId : targetDeviceId);
        initHianalytics(operType, cardInfo.getIssuerId());
        long taskId = CrossDeviceUtil.createRemoteTask(mContext, operType, createRemoteOperRequest);
        if (taskId == -1) {
            sendMessage(MSD_DEAL_CREATE_FAILED, null);
            WhiteCardHianalyticsUtil.addLog("DealTaskUtil", "create deal task failed : " + operType);
            LogC.info("DealTaskUtil", "create deal task failed : " + operType);
            WhiteCardHianalyticsUtil.reportSceneResult(mSceneInfo, "001",
                    8102,
                    String.valueOf(8102),
                    operType + (CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                            .get(String.valueOf(8102))),
                    "-1");
            cancelTimer();
            return;
        } else {
            LogC.info("DealTaskUtil", "deal task start : " + operType + " with taskId = " + taskId);
            CrossDeviceUtil.writeLog("StartDealTask taskId = " + taskId + " operType = " + operType
                    + " issuerid = " + cardInfo.getIssuerId());
            WhiteCardHianalyticsUtil.addLog("DealTaskUtil", "deal task start : " + operType);
        }
        changeTaskAndGetData(operType, taskId);
    }

    /**
     * Remote AIPass copy or move runs read the local card data, report the source start and
     * success themselves, and then poll. Other remote runs poll directly. Local runs first build
     * mSrcProcInfo for DealTask's stall fallback.
     */
    public final void changeTaskAndGetData(String operType, long taskId) {
        if (mIsRemoteDevice) {
            if (needSrcOperate()) {
                int result = CrossDeviceUtil.getLocalData(mContext, mCardInfo,
                        mProcInfo);
                // A non-zero result ends the run only when no local device is known or the local
                // device is the source. Otherwise the run goes on and reports source success
                // anyway.
                if (result != 0 && (null == mLocalDevice ||
                        TextUtils.equals(mLocalDevice.getDeviceId(), mSrcDeviceId))) {
                    ProcDescDetail descDetail = new ProcDescDetail();
                    descDetail.setResult(result);
                    descDetail.setCurrentDevice(mSrcDeviceId);
                    descDetail.setOperStatus("SRC_DEV_PROC_FAILED");
                    // Sent with the destination failure code but carrying a SRC_DEV_PROC_FAILED
                    // detail on the source device.
                    sendMessage(MSD_DEST_CHECK_FAILED, descDetail);
                    cancelTimer();
                    return;
                }
                LogC.info("DealTaskUtil", "changeTaskAndGetData.result is " + result);
                reportSrcProcess(taskId, mProcInfo);
                startDealTaskIfAllowed(operType, taskId);
            } else {
                LogC.info("DealTaskUtil", "changeTaskAndGetData skipSrc false");
                startDealTaskIfAllowed(operType, taskId);
            }
        } else {
            prepareSrcProcInfo(mCardInfo, mSrcDeviceId, true);
            startDealTaskIfAllowed(operType, taskId);
        }
    }

    /**
     * The traffic one-shot is scheduled before the poll, both on the same timer.
     */
    public final void startDealTaskIfAllowed(String operType, long taskId) {
        if (mAllowDealTask) {
            recordTrafficStart(operType, taskId);
            startDealTask(taskId);
        } else {
            sendMessage(MSD_DEAL_NOT_ALLOWED, taskId);
        }
    }

    /**
     * The scene text joins mCurrentOperType, the description mapped to eventId, the code and that
     * code's ProcDescDetail error text. The separate cross-device report uses the operType
     * argument and sReportExtra.
     */
    public final void reportHianalytics(int eventId, int logErrorCode, String errorCode, String errorSubCode,
            String operType) {
        initHianalytics(mCurrentOperType, mIssuerId);
        WhiteCardHianalyticsUtil.reportSceneResult(mSceneInfo, errorCode, logErrorCode, String.valueOf(logErrorCode),
                mCurrentOperType + (CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                        .get(String.valueOf(eventId))) + logErrorCode + new ProcDescDetail(logErrorCode).getErrorDesc(),
                errorSubCode);
        NfcHianalyticsUtil.reportCrossDeviceResult(mContext, mIssuerId, operType, logErrorCode,
                new ProcDescDetail(logErrorCode).getResultDesc(), sReportExtra);
    }

    /**
     * Builds the proc info of a pretreatment task from the instance fields. On a JSONException,
     * for example a wear string that is not a JSON object, the object built so far is returned and
     * the later keys are missing.
     */
    public final String createPreDealJson(String operType, String srcDeviceId, String targetDeviceId, boolean isSrc,
            String wearDevice) {
        JSONObject destObject = new JSONObject();
        try {
            destObject.put(OPER_TYPE_KEY, operType);
            destObject.put("srcDevId", srcDeviceId);
            destObject.put(DEST_DEV_ID_KEY, targetDeviceId);
            destObject.put("retry", mRetry);
            destObject.put("aliAccount", mAliAccount);
            destObject.put("accountType", mAccountType);
            // Refund orders go in as a real JSON array built from their Gson form, not as a
            // string.
            destObject.put("autoRefundOrders", mAutoRefundOrders == null ? null
                    : new JSONArray(mGson.toJson(mAutoRefundOrders)));
            destObject.put("isSupportAutoRefundCheck", mSupportAutoRefundCheck);
            destObject.put("reason", mReason);
            destObject.put("reasonCode", mReasonCode);
            destObject.put("toSrcDevice", isSrc);
            // A non-empty wear string must parse as a JSON object, or the catch below returns the
            // JSON without it.
            if (!TextUtils.isEmpty(wearDevice)) {
                destObject.put(WEAR_DEVICE_KEY, new JSONObject(wearDevice));
            }
            return destObject.toString();
        } catch (JSONException e) {
            LogC.error("DealTaskUtil", "createPreDealJson get JSONException");
            return destObject.toString();
        }
    }

    /**
     * An empty device list or an unknown source id leaves mSrcProcInfo as it was, which may be a
     * value from an earlier call. The flag argument is passed straight to setAllowClearSpace.
     */
    public final void prepareSrcProcInfo(NFCCardsInfoEntity cardInfo, String srcDevId,
            boolean isSkipSrcSpaceClear) {
        List<Device> devices = CrossDeviceUtil.getDeviceList();
        if (devices == null || devices.isEmpty()) {
            return;
        }
        Device device = CrossDeviceUtil.getDeviceById(mContext, srcDevId);
        if (device != null) {
            mSrcProcInfo =
                    CrossDeviceUtil.buildRemoteTaskProcInfo(mContext, cardInfo, device);
            if (mSrcProcInfo != null) {
                mSrcProcInfo.setAllowClearSpace(isSkipSrcSpaceClear);
                mSrcProcInfo.setAid(cardInfo.getAid());
            }
        }
    }

    /**
     * True only for non-wear AIPass cards in a CopyCard or MoveCard run.
     */
    public final boolean needSrcOperate() {
        if ((null == mCardInfo || !mCardInfo.isAIPass()) || isWearOperate()) {
            return false;
        }
        return "CopyCard".equals(mTaskOperType) || "MoveCard".equals(mTaskOperType);
    }

    /**
     * True only for a listed task still in INIT or SRC_DEV_PROC_START for INIT_TIMEOUT_MS since
     * its latest endTime.
     */
    public final boolean isInitOrSrcStartTimeout(RemoteTaskData remoteTaskData) {
        if (null == remoteTaskData) {
            return false;
        }
        if (!"INIT".equals(remoteTaskData.getStatus()) && !"SRC_DEV_PROC_START"
                .equals(remoteTaskData.getStatus())) {
            return false;
        }
        return isTaskTimeout(remoteTaskData, INIT_TIMEOUT_MS);
    }

    // Timed-out or network-failed tasks are closed in the background and skipped
    public final boolean checkNeedSkipTask(RemoteTaskData taskData, NFCCardsInfoEntity card) {
        boolean isSkip = false;
        // A card JSON that parses to null is skipped, which also keeps hasExistingTask from
        // dereferencing it.
        if (null == card) {
            return true;
        }
        int timeoutInterval = "Pretreatment".equals(taskData.getOperType()) ?
                mPreTreatmentTimeout : mDealTimeout;
        boolean isNetWorkErrorRecord =
                NFCPreferences.getInstance(mContext).getBoolean(NETWORK_FAILED_PREFIX + taskData.getTaskId(), false);
        // Non-pretreatment AIPass tasks and live tasks without a network-failed mark are kept.
        // Among those, only DelCard and Pretreatment tasks are excluded from matching. Example: a
        // CopyCard task past mDealTimeout on a non-AIPass card is closed in the background and
        // skipped.
        if ((!"Pretreatment".equals(taskData.getOperType()) && card.isAIPass()) ||
                (!isTaskTimeout(taskData, timeoutInterval) && !isNetWorkErrorRecord)) {
            if ("DelCard".equals(taskData.getOperType()) || "Pretreatment".equals(taskData.getOperType())) {
                isSkip = true;
            }
        } else {
            ThreadPoolFactory.executeByType(10010, "DealTaskUtil",
                    "checkNeedSkipTask", () -> handleTimeoutData(taskData));
            isSkip = true;
        }
        return isSkip;
    }

    /**
     * Only for DelCard runs: any task that findDestTask matches for this destination and mCardInfo
     * blocks the delete and is sent with MSD_DEL_CARD_TASK.
     */
    public final boolean checkDelCardTask(String destDevId, List<RemoteTaskData> taskDatas) {
        if (!"DelCard".equals(mTaskOperType)) {
            return false;
        }
        RemoteTaskData remoteTaskData = CrossDeviceUtil.findDestTask(destDevId, mCardInfo, taskDatas);
        if (null != remoteTaskData) {
            LogC.info("DealTaskUtil", "delete card has task , the task operType = " +
                    remoteTaskData.getOperType());
            sendMessage(MSD_DEL_CARD_TASK, remoteTaskData);
            return true;
        }
        return false;
    }

    /**
     * Returns true after sending the blocking task to the handler, and false for a null list or no
     * match. The card is matched by card number for traffic cards that have one, and otherwise by
     * both CPLC and AID. Callers must set mCardInfo and mTaskOperType first, because
     * checkDelCardTask reads them.
     */
    public final boolean hasExistingTask(String targetDeviceId, NFCCardsInfoEntity card) {
        List<RemoteTaskData> taskDatas = CrossDeviceUtil.queryTasks(mContext, 0);
        if (taskDatas == null) {
            return false;
        }
        // The checks work on a copy of the list returned by queryTasks.
        taskDatas = new ArrayList<>(taskDatas);
        if (checkDelCardTask(targetDeviceId, taskDatas)) {
            return true;
        }
        for (RemoteTaskData taskData : taskDatas) {
            NFCCardsInfoEntity tempCard =
                    mGson.fromJson(taskData.getCardInfo(),
                            NFCCardsInfoEntity.class);
            if (checkNeedSkipTask(taskData, tempCard)) {
                continue;
            } else if (card.isTraffic() && !TextUtils.isEmpty(card.getCardNumber())) {
                if (TextUtils.equals(card.getCardNumber(), tempCard.getCardNumber())) {
                    sendMessage(MSD_TASK_EXISTS, taskData);
                    return true;
                }
            } else {
                if (TextUtils.equals(card.getCplc(), tempCard.getCplc()) &&
                        TextUtils.equals(card.getAid(), tempCard.getAid())) {
                    sendMessage(MSD_TASK_EXISTS, taskData);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops every task scheduled on this instance's timer, and the timer itself.
     */
    public final void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Reports two steps in order on the source device, start then success, with the same
     * serialized proc info. The results of both reports are ignored.
     */
    public final void reportSrcProcess(long taskId, RemoteTaskProcInfo procInfo) {
        ProcDescDetail descDetail = new ProcDescDetail();
        descDetail.setOperStatus("SRC_DEV_PROC_START");
        descDetail.setCurrentDevice(mSrcDeviceId);
        CrossDeviceUtil.reportTaskStatus(mContext, mSrcDeviceId, taskId,
                "SRC_DEV_PROC_START", mGson.toJson(procInfo), descDetail);
        descDetail.setOperStatus("SRC_DEV_PROC_SUCCESS");
        CrossDeviceUtil.reportTaskStatus(mContext, mSrcDeviceId, taskId,
                "SRC_DEV_PROC_SUCCESS", mGson.toJson(procInfo), descDetail);
    }

    /**
     * Marks the destination step as done on the target device, using mTargetDeviceId set by
     * dealTaskWithWear.
     */
    public final void reportDestSuccessTask(long taskId, RemoteTaskProcInfo destProcInfo) {
        ProcDescDetail descDetail = new ProcDescDetail();
        descDetail.setCurrentDevice(mTargetDeviceId);
        descDetail.setOperStatus("DEST_DEV_PROC_SUCCESS");
        CrossDeviceUtil.reportTaskStatus(mContext, mTargetDeviceId, taskId,
                "DEST_DEV_PROC_SUCCESS", mGson.toJson(destProcInfo), descDetail);
    }

    /**
     * Only a DEST_DEV_PROC_SUCCESS status counts as success. Any other status is parsed as a
     * failure, and a null task gives result 1.
     */
    public static ProcDescDetail getTaskResultDetail(RemoteTaskData destResultTask) {
        ProcDescDetail descDetail;
        if (destResultTask != null) {
            if ("DEST_DEV_PROC_SUCCESS".equals(destResultTask.getStatus())) {
                descDetail = parseSuccessResult(destResultTask);
            } else {
                descDetail = parseFailedResult(destResultTask);
            }
        } else {
            descDetail = new ProcDescDetail();
            descDetail.setResult(1);
        }
        return descDetail;
    }

    /**
     * Result 0 is set at once. Only traffic cards get their procDesc searched, for the first entry
     * whose status is DEST_DEV_PROC_SUCCESS, to copy balance and refund flag. A malformed entry
     * ends the search with those fields unset.
     */
    public static ProcDescDetail parseSuccessResult(RemoteTaskData destResultTask) {
        ProcDescDetail descDetail = new ProcDescDetail();
        descDetail.setResult(0);
        descDetail.setOperStatus(destResultTask.getStatus());
        NFCCardsInfoEntity mNFCCardsInfoEntity =
                new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                        .fromJson(destResultTask.getCardInfo(),
                                NFCCardsInfoEntity.class);
        if (null == mNFCCardsInfoEntity) {
            return descDetail;
        }
        if (!mNFCCardsInfoEntity.isTraffic()) {
            return descDetail;
        }
        JSONArray operInfoArray = null;
        String procInfo = destResultTask.getProcDesc();
        try {
            JSONObject procObject = new JSONObject(procInfo);
            if (procObject.has("procDesc")) {
                operInfoArray = procObject.getJSONArray("procDesc");
            }
            if (operInfoArray == null) {
                return descDetail;
            }
            for (int i = 0; i < operInfoArray.length(); i++) {
                JSONObject operInfo = operInfoArray.getJSONObject(i);
                // operDesc is a JSON string nested inside each entry, so it is parsed a second
                // time. Each field is read from its short key first and its long key second.
                String operDesc = JSONHelper.optString(operInfo, "operDesc");
                JSONObject operDescObject = new JSONObject(operDesc);
                String operStatus = JSONHelper.optString(operDescObject, "opSta");
                if (TextUtils.isEmpty(operStatus)) {
                    operStatus = JSONHelper.optString(operDescObject, "operStatus");
                }
                if ("DEST_DEV_PROC_SUCCESS".equals(operStatus)) {
                    String bal = JSONHelper.optString(operDescObject, "bal");
                    descDetail.setBalance(TextUtils.isEmpty(bal) ? JSONHelper.optString(operDescObject,
                            "balance") : bal);
                    // Example: operDesc {"opSta":"DEST_DEV_PROC_SUCCESS","bal":"10.00"} gives
                    // balance "10.00" and refund false, because neither refund key is present.
                    descDetail.setRefundIssueFee(operDescObject.has("isRefFee")
                            ? operDescObject.getBoolean("isRefFee") :
                            (operDescObject.has("isRefundIssueFee")
                                    ? operDescObject.getBoolean("isRefundIssueFee") :
                                    false)
                    );
                    return descDetail;
                }
            }
        } catch (JSONException e) {
            LogC.logError("DealTaskUtil", "getSuccessResult, JSONException ", false);
        }
        return descDetail;
    }

    /**
     * The defaults are result 1, the task's status, and the device that status points to. The
     * first entry marked SRC_DEV_PROC_FAILED or DEST_DEV_PROC_FAILED replaces them with its own
     * fields. An empty procDesc or a JSON error keeps the defaults set so far.
     */
    public static ProcDescDetail parseFailedResult(RemoteTaskData destResultTask) {
        JSONArray operInfoArray = null;
        String procInfo = destResultTask.getProcDesc();
        ProcDescDetail descDetail = new ProcDescDetail();
        if ("SRC_DEV_PROC_FAILED".equals(destResultTask.getStatus())) {
            descDetail.setCurrentDevice(destResultTask.getSrcDevId());
        } else {
            descDetail.setCurrentDevice(destResultTask.getDestDevId());
        }
        descDetail.setResult(1);
        descDetail.setOperStatus(destResultTask.getStatus());
        if (TextUtils.isEmpty(procInfo)) {
            return descDetail;
        }
        try {
            JSONObject procObject = new JSONObject(procInfo);
            if (procObject.has("procDesc")) {
                operInfoArray = procObject.getJSONArray("procDesc");
            }
            if (operInfoArray == null) {
                return descDetail;
            }
            for (int i = 0; i < operInfoArray.length(); i++) {
                JSONObject operInfo = operInfoArray.getJSONObject(i);
                String operDesc = JSONHelper.optString(operInfo, "operDesc");
                JSONObject operDescObject = new JSONObject(operDesc);
                String operStatus = JSONHelper.optString(operDescObject, "opSta");
                if (TextUtils.isEmpty(operStatus)) {
                    operStatus = JSONHelper.optString(operDescObject, "operStatus");
                }
                if ("SRC_DEV_PROC_FAILED".equals(operStatus) || "DEST_DEV_PROC_FAILED".equals(operStatus)) {
                    descDetail.setOperStatus(operStatus);
                    descDetail.setResult(JSONHelper.optInt(operDescObject, "result"));
                    String resultDesc = JSONHelper.optString(operDescObject, "resDes");
                    descDetail.setResultDesc(TextUtils.isEmpty(resultDesc) ? JSONHelper.optString(operDescObject,
                            "resultDesc") : resultDesc);
                    String curDev = JSONHelper.optString(operDescObject, "curDev");
                    descDetail.setCurrentDevice(TextUtils.isEmpty(curDev) ? JSONHelper.optString(operDescObject,
                            "currentDevice") : curDev);
                    // newCode is read before newResultCode, and -1 is used when neither key is
                    // present.
                    descDetail.setNewResultCode(operDescObject.has("newCode")
                            ? operDescObject.getInt("newCode") :
                            (operDescObject.has("newResultCode")
                                    ? operDescObject.getInt("newResultCode") : -1));
                    String bal = JSONHelper.optString(operDescObject, "bal");
                    descDetail.setBalance(TextUtils.isEmpty(bal) ? JSONHelper.optString(operDescObject,
                            "balance") : bal);
                    descDetail.setRefundIssueFee(operDescObject.has("isRefFee")
                            ? operDescObject.getBoolean("isRefFee") :
                            (operDescObject.has("isRefundIssueFee")
                                    ? operDescObject.getBoolean("isRefundIssueFee") :
                                    false));
                    return descDetail;
                }
            }
        } catch (JSONException e) {
            LogC.logError("DealTaskUtil", "JSONException ", false);
        }
        return descDetail;
    }

    /**
     * True only when mWearDevice parses and its isOperWear is true. A missing key or invalid JSON
     * gives false.
     */
    public final boolean isWearOperate() {
        boolean isOperWear = false;
        LogC.debug("DealTaskUtil", "isWearOperate mWearDevice = " + mWearDevice);
        if (TextUtils.isEmpty(mWearDevice)) {
            return false;
        }
        try {
            JSONObject wearDevice = new JSONObject(mWearDevice);
            isOperWear = wearDevice.getBoolean("isOperWear");
        } catch (JSONException e) {
            LogC.logWarn("DealTaskUtil", "startTask JSONException", false);
        }
        return isOperWear;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public String getAccountType() {
        return mAccountType;
    }

    /**
     * Returns the largest endTime among the procDesc entries, or "" when there are none or on a
     * JSON error, and isTaskTimeout treats "" as timed out. String.compareTo matches numeric order
     * only for digit strings of equal length; for example, "9000" sorts above "10000".
     */
    public static String getLastUpdateTime(String procDesc) {
        JSONArray operInfoArray = null;
        String lastUpdateTime = "";
        try {
            JSONObject procObject = new JSONObject(procDesc);
            if (procObject.has("procDesc")) {
                operInfoArray = procObject.getJSONArray("procDesc");
            }
            if (operInfoArray == null) {
                return "";
            }
            for (int i = 0; i < operInfoArray.length(); i++) {
                JSONObject operInfo = operInfoArray.getJSONObject(i);
                String endTime = JSONHelper.optString(operInfo, "endTime");
                if (endTime != null && endTime.compareTo(lastUpdateTime) > 0) {
                    lastUpdateTime = endTime;
                }
            }
        } catch (JSONException e) {
            LogC.logError("DealTaskUtil", "JSONException ", false);
            return "";
        }
        LogC.info("DealTaskUtil", "lastUpdateTime is " + lastUpdateTime);
        return lastUpdateTime;
    }

    /**
     * Read on every PreDealTask tick, so a change also applies to a poll that is already running.
     */
    public void setPreTreatmentTimeout(int preTreatmentTimeout) {
        mPreTreatmentTimeout = preTreatmentTimeout;
    }

    /**
     * Returns procInfo unchanged for an empty wear string or when either string is not a JSON
     * object.
     */
    public final String appendWearDevice(String procInfo, String wearDevice) {
        if (!TextUtils.isEmpty(wearDevice)) {
            try {
                JSONObject procInfoObject = new JSONObject(procInfo);
                JSONObject wearObject = new JSONObject(wearDevice);
                procInfoObject.put(WEAR_DEVICE_KEY, wearObject);
                procInfo = procInfoObject.toString();
            } catch (JSONException jex) {
                LogC.error("DealTaskUtil", "json error");
            }
        }
        return procInfo;
    }

    /**
     * Read on every DealTask tick and by checkNeedSkipTask, so a change applies from the next
     * check.
     */
    public void setDealTimeout(int dealTimeout) {
        mDealTimeout = dealTimeout;
    }

    public boolean getSupportAutoRefundCheck() {
        return mSupportAutoRefundCheck;
    }

    /**
     * The object is kept by reference and its fields are overwritten by the next dealTaskWithWear.
     */
    public void setProcInfo(RemoteTaskProcInfo procInfo) {
        mProcInfo = procInfo;
    }

    public void setRetry(boolean retry) {
        mRetry = retry;
    }

    /**
     * Read only when the deal poll would start, after the task has been created.
     */
    public void setAllowDealTask(boolean allowDealTask) {
        mAllowDealTask = allowDealTask;
    }

    public void setAliAccount(String aliAccount) {
        mAliAccount = aliAccount;
    }

    public String getAliAccount() {
        return mAliAccount;
    }

    public void setAutoRefundOrders(List<SAAutoRefundOrder> orders) {
        mAutoRefundOrders = orders;
    }

    public List<SAAutoRefundOrder> getAutoRefundOrders() {
        return mAutoRefundOrders;
    }

    public void setReasonCode(String reasonCode) {
        mReasonCode = reasonCode;
    }

    public String getReasonCode() {
        return mReasonCode;
    }

    public void setSupportAutoRefundCheck(boolean isSupportAutoRefundCheck) {
        mSupportAutoRefundCheck = isSupportAutoRefundCheck;
    }

    /**
     * new Timer() starts a non-daemon background thread, which keeps running until cancelTimer is
     * called.
     */
    public DealTaskUtil(Context context) {
        mContext = context;
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        mTimer = new Timer();
    }

    /**
     * Posts only when a handler is set; otherwise the message is dropped. A null obj posts an
     * empty message, and an Integer becomes a ProcDescDetail with that result. Example:
     * sendMessage(MSD_DEVICE_TIMEOUT, 1) posts what 64 with a detail whose result is 1.
     */
    public final void sendMessage(int what, Object obj) {
        LogC.debug("DealTaskUtil", "send message " + Integer.toHexString(what));
        if (mUiHandler == null) {
            LogC.debug("DealTaskUtil", "send message but uihandler has cleaned");
            return;
        }
        if (null == obj) {
            mUiHandler.sendEmptyMessage(what);
        } else {
            if (obj instanceof Integer) {
                ProcDescDetail detail = new ProcDescDetail();
                detail.setResult(((Integer) obj).intValue());
                obj = detail;
            }
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            mUiHandler.sendMessage(msg);
        }
    }

    public void setAuthCode(String authCode) {
        mAuthCode = authCode;
    }

    public void setAuthChannel(String authChannel) {
        mAuthChannel = authChannel;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public String getAuthChannel() {
        return mAuthChannel;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public String getReason() {
        return mReason;
    }

    public void setLocalDevice(Device localDevice) {
        mLocalDevice = localDevice;
    }

    public Device getLocalDevice() {
        return mLocalDevice;
    }

    // What the caller's screen does around the task: a progress view, the result dialog, and
    // whether a copy was started automatically. The task itself only carries these for its handler.
    private boolean mShowProgress = true;

    /**
     * Stored only for the caller; no method here reads it.
     */
    private boolean mNeedShowDialog = true;

    /**
     * Stored only for the caller; no method here reads it.
     */
    private boolean mAutoCopy = false;

    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
    }

    public boolean isShowProgress() {
        return mShowProgress;
    }

    public void setNeedShowDialog(boolean needShowDialog) {
        mNeedShowDialog = needShowDialog;
    }

    public boolean isNeedShowDialog() {
        return mNeedShowDialog;
    }

    public void setAutoCopy(boolean autoCopy) {
        mAutoCopy = autoCopy;
    }

    public boolean isAutoCopy() {
        return mAutoCopy;
    }
}
