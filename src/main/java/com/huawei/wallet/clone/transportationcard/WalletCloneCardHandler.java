/*
 * Receives card-migration progress messages on the main looper through the CardManageBaseHandler
 * callbacks and turns each outcome into the shared migrateResult, which is handed to the
 * MigrateCardResultCallBack. When a pre-deal step succeeds for a traffic card,
 * startTrafficCardTask runs dealTrafficCardTask on a pool thread and passes this handler to
 * DealTaskUtil, so later outcomes return through the same callbacks. The failure, timeout,
 * network, existing-task and no-result callbacks each write a description, and sometimes codes,
 * into migrateResult before reporting it. Because migrateResult and retry persist between cards,
 * reset clears them; without it, fields set for one card stay in the next report.
 */
package com.huawei.wallet.clone.transportationcard;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.wallet.base.crossdevice.HandleResult;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageBaseHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class WalletCloneCardHandler extends CardManageBaseHandler {
    /**
     * Timeout handed to DealTaskUtil, but only when the cross-device type marks a wearable
     * operation.
     */
    public static final int DEAL_TIMEOUT = 240000;

    public static final String TAG = "WalletCloneCardHandler";
    public MigrateCardResultCallBack callBack;
    /**
     * One object reused for every report; setters overwrite single fields, so any field not
     * written this time keeps its earlier value until reset.
     */
    public HandleResult migrateResult = new HandleResult();
    /**
     * Copied into DealTaskUtil.setRetry each time a traffic task starts.
     */
    public boolean retry;

    @Override
    public void onPreDealFail(Context context, Message message) {
        if (message.obj instanceof ProcDescDetail) {
            dealTrafficCardDelete(context, (ProcDescDetail) message.obj, this.migrateResult);
        }
        this.callBack.handleMigrateCardResult(this.migrateResult);
    }

    public WalletCloneCardHandler(Activity activity, MigrateCardResultCallBack migrateCardResultCallBack) {
        super(Looper.getMainLooper(), activity);
        this.callBack = migrateCardResultCallBack;
    }

    /**
     * Drops the result and retry flag of an earlier clone run.
     */
    public void reset() {
        this.migrateResult = new HandleResult();
        this.retry = false;
    }

    /**
     * The device the cards move to; CardManageUtil.startCardMigrate sets it again with the source.
     */
    public void setDevice(Device device) {
        this.destDevice = device;
    }

    public WalletCloneCardHandler(MigrateCardResultCallBack migrateCardResultCallBack) {
        super(Looper.getMainLooper());
        this.callBack = migrateCardResultCallBack;
    }

    @Override
    public void onPreDealTaskSuccess(Context context, Message message) {
        if (this.cardInfo == null) {
            LogC.info(TAG, "preDealTaskSuccess, cardInfo is null.");
        } else if (this.cardInfo.isTraffic()) {
            startTrafficCardTask();
        } else {
            dealNonTrafficCard();
        }
    }

    /**
     * Empty: non-traffic cards start no task and produce no report from here.
     */
    public void dealNonTrafficCard() {
    }

    public void startTrafficCardTask() {
        // A "DelCard" operation starts no traffic task and sends no report.
        if (!"DelCard".equals(this.operType)) {
            boolean needTimeout;
            String crossDeviceType = CrossDeviceUtil.buildWearExtInfo(this.srcDevice, this.destDevice);
            if (CrossBusCardUtil.parseIsOperWear(crossDeviceType)) {
                needTimeout = true;
            } else {
                needTimeout = false;
            }
            // Runs the deal on a pool thread, off the main looper this handler uses.
            ThreadPoolFactory.execute(10010, TAG, "dealTrafficCard",
                    (WalletRunnable) () -> dealTrafficCardTask(needTimeout, crossDeviceType));
        }
    }

    @Override
    public void onPreDealTimeOut(Context context, Message message) {
        // A message.what of 52 and the presence of a wearable each pick a variant of the timeout
        // text.
        this.migrateResult.setResDes(getPreDealTimeoutMessage(context, message.what == 52, hasWearDevice()));
        this.callBack.handleMigrateCardResult(this.migrateResult);
    }

    /**
     * A null detail leaves handleResult untouched. Result 100 returns without writing, so the
     * caller reports the earlier state. An empty description lets getPreDealFailedMessage fill
     * handleResult; otherwise the description, result and new result code are copied as given.
     */
    public final void dealTrafficCardDelete(Context context, ProcDescDetail procDescDetail, HandleResult handleResult) {
        if (procDescDetail != null) {
            int result = procDescDetail.getResult();
            LogC.info(TAG, "dealTrafficCardDelete resultCode is " + result);
            if (result == 100) {
                LogC.info(TAG, "need to collect AliPay account");
                return;
            }
            String resultDesc = procDescDetail.getResultDesc();
            if (TextUtils.isEmpty(resultDesc)) {
                getPreDealFailedMessage(context, procDescDetail, false, handleResult);
                return;
            }
            handleResult.setResDes(resultDesc);
            handleResult.setResultCode(procDescDetail.getResult());
            handleResult.setNewCode(procDescDetail.getNewResultCode());
        }
    }

    @Override
    public void onDealTaskFail(Context context, Message message) {
        ProcDescDetail procDescDetail;
        if (message.obj instanceof ProcDescDetail) {
            procDescDetail = (ProcDescDetail) message.obj;
        } else {
            procDescDetail = null;
        }
        if (procDescDetail != null) {
            if (this.cardInfo != null && this.cardInfo.isTraffic()) {
                applyErrorInfo(context, procDescDetail);
            }
            this.migrateResult.setResultCode(procDescDetail.getResult());
            this.migrateResult.setResDes(procDescDetail.getResultDesc());
            this.migrateResult.setNewCode(procDescDetail.getNewResultCode());
        }
        this.callBack.handleMigrateCardResult(this.migrateResult);
    }

    @Override
    public void onCreateTaskSuccess(Context context, Message message) {
        long taskId;
        Object obj = message.obj;
        if (obj instanceof Long) {
            taskId = ((Long) obj).longValue();
        } else {
            taskId = -1;
        }
        LogC.info(TAG, "task id is " + taskId);
        this.migrateResult.setResDes(getAutoOperationMessage(context));
        if (taskId == -1) {
            this.callBack.handleMigrateCardResult(this.migrateResult);
        } else {
            final long createdTaskId = taskId;
            ThreadPoolFactory.execute(10010, TAG, "createTaskSuccess",
                    () -> handleTaskCreated(context, createdTaskId));
        }
    }

    @Override
    public void onCardExistTask(Context context, Message message) {
        // The same code 24113004 drives both the error-text lookup and the reported new code.
        TrafficErrorInfo errorInfo = buildErrorInfo(context, 24113004);
        this.migrateResult.setNewCode(24113004);
        this.migrateResult.setResDes(errorInfo.getErrorReason());
        this.callBack.handleMigrateCardResult(this.migrateResult);
    }

    @Override
    public void onNetFailed(Context context) {
        this.migrateResult.setResDes(context.getString(R.string.ac_net_failed));
        this.callBack.handleMigrateCardResult(this.migrateResult);
    }

    /**
     * Mutates the passed detail in place; its description becomes the error detail and its result
     * the mapped error code.
     */
    public final void applyErrorInfo(Context context, ProcDescDetail procDescDetail) {
        TrafficErrorInfo buildErrorInfo = buildErrorInfo(context, procDescDetail.getNewResultCode());
        procDescDetail.setResultDesc(buildErrorInfo.getErrorDetail());
        procDescDetail.setResult(buildErrorInfo.getErrorCode());
    }

    /**
     * Reads cardInfo without a null check, so cardInfo must be set before any caller reaches here;
     * a null destDevice gives an empty terminal name.
     */
    public final TrafficErrorInfo buildErrorInfo(Context context, int errorCode) {
        String terminalName;
        Context applicationContext = context.getApplicationContext();
        String issuerId = this.cardInfo.getIssuerId();
        String crossDeviceType = CrossDeviceUtil.buildWearExtInfo(this.srcDevice, this.destDevice);
        if (this.destDevice != null) {
            terminalName = this.destDevice.getTermiCommuName();
        } else {
            terminalName = "";
        }
        return ErrorInfoUtil.buildErrorInfoFull(applicationContext, errorCode, issuerId, crossDeviceType, terminalName);
    }

    /**
     * Looks up the remote task list of type 0 for the created id; a match is only logged. The
     * callback fires either way, on the pool thread rather than the main looper, carrying the text
     * set by onCreateTaskSuccess.
     */
    public final void handleTaskCreated(Context context, long taskId) {
        List<RemoteTaskData> taskList = CrossDeviceUtil.getRemoteTaskList(context, 0);
        RemoteTaskData remoteTaskData = null;
        if (!ListUtils.isEmpty(taskList)) {
            Iterator<RemoteTaskData> it = taskList.iterator();
            while (it.hasNext()) {
                RemoteTaskData taskData = it.next();
                if (taskId == taskData.getTaskId()) {
                    remoteTaskData = taskData;
                    break;
                }
            }
        }
        if (remoteTaskData != null) {
            LogC.info(TAG, "need to notifyTaskChange");
        }
        this.callBack.handleMigrateCardResult(this.migrateResult);
    }

    /**
     * Builds a fresh DealTaskUtil per call. destDevice is dereferenced without a check, so it must
     * be set beforehand, while a null srcDevice only yields a null source id. Passing this makes
     * DealTaskUtil report back through these callbacks.
     */
    public final void dealTrafficCardTask(boolean needTimeout, String crossDeviceType) {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(BaseCommonContext.getContext());
        dealTaskUtil.setRetry(this.retry);
        if (needTimeout) {
            dealTaskUtil.setDealTimeout(DEAL_TIMEOUT);
        }
        String operType = this.operType;
        String deviceId = this.srcDevice != null ? this.srcDevice.getDeviceId() : null;
        dealTaskUtil.dealTaskWithWear(operType, deviceId, this.destDevice.getDeviceId(), this.cardInfo, this, crossDeviceType);
    }

    @Override
    public void onTaskRunning(Context context, Message message) {
        // Only a RemoteTaskData payload reports; its operation type selects the in-progress text.
        if (message.obj instanceof RemoteTaskData) {
            this.migrateResult.setResDes(CardManageUtil.getOperTypeDesc(context, ((RemoteTaskData) message.obj).getOperType()));
            this.callBack.handleMigrateCardResult(this.migrateResult);
        }
    }

    @Override
    public void onDealTaskSuccess(Context context) {
        // Reports only for traffic cards, carrying whatever migrateResult already holds.
        if (this.cardInfo != null && this.cardInfo.isTraffic()) {
            this.callBack.handleMigrateCardResult(this.migrateResult);
        }
    }

    @Override
    public void onNoResultReceived(Context context) {
        String deviceName = CardManageUtil.getDeviceName(this.destDevice);
        // The format gets the device name, the card display name, then the device name again,
        // always with Locale.ENGLISH.
        this.migrateResult.setResDes(String.format(Locale.ENGLISH, context.getString(R.string.wb_no_result_received),
                deviceName, getCardDisplayName(this.cardInfo), deviceName));
        this.callBack.handleMigrateCardResult(this.migrateResult);
    }

    @Override
    public void onShowMessage(Message message) {
        // A non-String payload is only logged and produces no report.
        if (message.obj instanceof String) {
            this.migrateResult.setResDes((String) message.obj);
            this.callBack.handleMigrateCardResult(this.migrateResult);
            return;
        }
        LogC.info(TAG, "obj is not string");
    }

    @Override
    public void handleExtraMessage(Context context, Message message) {
        // Stores the network-failure text, message.what as the result code and the card details,
        // but fires no callback; these values ride along with the next report.
        this.migrateResult.setResDes(context.getString(R.string.ac_net_failed));
        this.migrateResult.setResultCode(message.what);
        if (this.cardInfo != null) {
            this.migrateResult.setCardName(this.cardInfo.getCardName());
            this.migrateResult.setBal(this.cardInfo.getBalance());
            this.migrateResult.setCardNum(this.cardInfo.getCardNumber());
            this.migrateResult.setIssuerId(this.cardInfo.getIssuerId());
        }
    }

    @Override
    public void onDealResult(Activity activity, Message message) {
        // Treated exactly as a pre-deal failure, using the activity's application context.
        onPreDealFail(activity.getApplicationContext(), message);
    }

    /**
     * The single sink for every report this handler and the manager produce.
     */
    public interface MigrateCardResultCallBack {
        void handleMigrateCardResult(HandleResult handleResult);
    }
}
