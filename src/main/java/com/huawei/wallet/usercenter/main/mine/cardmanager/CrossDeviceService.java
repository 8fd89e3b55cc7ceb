/*
 * Runs cross-device card operations pushed to this device. onStartCommand unpacks a
 * PushRemoteOperCardMsg and its JSON card info, then queues work on a thread pool:
 * PreDealRemoteTask, WhiteCardRemoteTask, a command to the wear device, or the traffic-card flow.
 * The traffic flow checks that the task is still pending and reports a start status. It then runs
 * a pre-check or a move, either through CrossDevicesTransferManager or on the wear device, and
 * reports a success or failure status built from the result. The lastProcInfo JSON in the message,
 * including its nested wearDevice object, drives most of these choices, and the gson,
 * transferManager, procDescDetail and handleResult fields are shared across the steps.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.CrossDevicesTransferManager;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.logic.task.WhiteCardRemoteTask;
import com.huawei.wallet.base.crossdevice.CrossDeviceUtil;
import com.huawei.wallet.base.crossdevice.HandleResult;
import com.huawei.wallet.base.crossdevice.entity.BusCardCrossDeviceBean;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.WearWalletBusinessApi;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.AccessWearOperateUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wear.wallet.ISendCrossDeviceCallBack;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossDeviceService extends Service {
    private static final String TAG = "CrossDeviceService";
    /**
     * Rebuilt on every accepted start command, before any worker is queued; used by the phone-side
     * pre-check and move paths.
     */
    private CrossDevicesTransferManager transferManager;

    /**
     * Created by runProcessStep and completed by processRemoteTask, so one task's start report and
     * final report use the same object.
     */
    private ProcDescDetail procDescDetail;

    private Gson gson;

    /**
     * Result of the latest step. runProcessStep sets it on every path, and processRemoteTask reads
     * it right after.
     */
    private HandleResult handleResult;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Start-only service: binding yields no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        LogC.i(TAG, "service start ");
        // Without the accepted agreement, nothing is parsed or queued.
        if (!LicenseCommonUtil.isAgreementAccepted()) {
            LogC.i(TAG, "user is not accept agreement");
            return super.onStartCommand(intent, i, i2);
        }
        transferManager = new CrossDevicesTransferManager(this);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.getStringExtra("operType");
        PushRemoteOperCardMsg pushRemoteOperCardMsg = safeIntent.getParcelableExtra("pushMsg");
        if (pushRemoteOperCardMsg == null) {
            return super.onStartCommand(intent, i, i2);
        }
        String cardsInfo = pushRemoteOperCardMsg.getCardInfo();
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // Gson returns null for a null or empty cardInfo string, and that ends the command with
        // nothing queued.
        NFCCardsInfoEntity cardsInfoEntity = gson.fromJson(cardsInfo, NFCCardsInfoEntity.class);
        if (cardsInfoEntity == null) {
            return super.onStartCommand(intent, i, i2);
        }
        // 白卡、门禁卡、eID 的预处理交给 PreDealRemoteTask
        if ("Pretreatment".equals(pushRemoteOperCardMsg.getOperType())
                && (cardsInfoEntity.isAIPass() || 12 == cardsInfoEntity.getCardType())) {
            // Pretreatment of these card kinds never reaches routeCardOperation.
            ThreadPoolManager util = ThreadPoolManager.getInstance();
            util.execute(new PreDealRemoteTask(this, pushRemoteOperCardMsg));
            return super.onStartCommand(intent, i, i2);
        }
        // 其余卡片操作在线程池中处理
        ThreadPoolManager util = ThreadPoolManager.getInstance();
        // Runs off the calling thread because the traffic flow reports status and may block while
        // waiting for the wear device to answer.
        util.execute(() -> routeCardOperation(cardsInfoEntity, pushRemoteOperCardMsg));

        return super.onStartCommand(intent, i, i2);
    }

    /**
     * Traffic cards go through the task-status flow. The other matched kinds are either forwarded
     * to the wear device with action 4108 or run through WhiteCardRemoteTask. Any other card kind
     * is dropped without a report.
     */
    private void routeCardOperation(NFCCardsInfoEntity cardsInfoEntity, PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        if (cardsInfoEntity.isTraffic()) {
            LogC.i(TAG, "deal crossDevice traffic");
            processRemoteTask(pushRemoteOperCardMsg, cardsInfoEntity);
        } else if (cardsInfoEntity.isAIPass() || 12 == cardsInfoEntity.getCardType()) {
            LogC.i(TAG, "deal crossDevice whiteCard or accessCard or eid");
            if (AccessWearOperateUtil.isWearMoveTask(this, pushRemoteOperCardMsg)) {
                LogC.i(TAG, "CrossDeviceService sendWearPush");
                //通知穿戴设备进行转运
                sendWearPush(pushRemoteOperCardMsg, 4108);
            } else {
                LogC.i(TAG, "CrossDeviceService preCheckTrafficCard start");
                new WhiteCardRemoteTask(this, pushRemoteOperCardMsg).startTask();
            }
        }
    }

    /**
     * Synchronized because handleResult and procDescDetail are instance fields shared by all pool
     * workers; without the lock, two tasks could mix their results. A push whose taskId is not
     * among the tasks queried with status 0 is ignored, so stale or repeated pushes do nothing.
     */
    private synchronized void processRemoteTask(PushRemoteOperCardMsg pushRemoteOperCardMsg, NFCCardsInfoEntity cardsInfoEntity) {
        boolean isNotInTodoTask = true;
        for (RemoteTaskData task : CrossDeviceUtil.queryTaskStatus(this, 0)) {
            if (pushRemoteOperCardMsg.getTaskId() == task.getTaskId()) {
                isNotInTodoTask = false;
            }
        }
        if (isNotInTodoTask) {
            LogC.i(TAG, "get push msg but task is not in todoTasks , ignore it");
            return;
        }
        boolean isSrc = isSrcDevice(pushRemoteOperCardMsg);
        LogC.i(TAG, "isSrcDevice:" + isSrc);
        // The device id reported is the one the message gives for the role this device plays, not
        // a locally read id.
        String currentDevice = isSrc ? pushRemoteOperCardMsg.getSrcDevId() : pushRemoteOperCardMsg.getDestDevId();
        String devStartStatus = isSrc ? "SRC_DEV_PROC_START" : "DEST_DEV_PROC_START";
        String lastProcInfo = pushRemoteOperCardMsg.getLastProcInfo();
        runProcessStep(devStartStatus, pushRemoteOperCardMsg, currentDevice, lastProcInfo, cardsInfoEntity);

        String finalStatus;

        // Any nonzero code counts as failure. For example, code 1 from the JSON parse failure in
        // runProcessStep becomes SRC_DEV_PROC_FAILED on the source device, overwriting the DEST
        // status that branch set.
        if (handleResult.getResultCode() != 0) {
            finalStatus = isSrc ? "SRC_DEV_PROC_FAILED" : "DEST_DEV_PROC_FAILED";
        } else {
            finalStatus = isSrc ? "SRC_DEV_PROC_SUCCESS" : "DEST_DEV_PROC_SUCCESS";
        }
        procDescDetail.setOperStatus(finalStatus);
        procDescDetail.setResult(handleResult.getResultCode());
        procDescDetail.setNewResultCode(handleResult.getNewResultCode());
        procDescDetail.setResultDesc(handleResult.getResultDesc());
        procDescDetail.setBalance(handleResult.getBalance());
        BaseHianalyticsUtil.report(TAG, 2, "resultCode is " + handleResult.getResultCode() + ". newResultCode is " + handleResult.getNewResultCode());
        CrossDeviceUtil.reportTaskStatus(this, currentDevice, pushRemoteOperCardMsg.getTaskId(), finalStatus, lastProcInfo, procDescDetail);
    }

    /**
     * When lastProcInfo marks a wear operation, local ids are not compared, and this device is the
     * source only for a MoveCard push in INIT status. Otherwise it is the source when srcDevId
     * equals either the primary or the alternate local device id. A null srcDevId makes it the
     * destination.
     */
    private boolean isSrcDevice(PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        boolean isOperWear = isOperWear(getWearDeviceInfo(pushRemoteOperCardMsg));
        if (isOperWear) {
            if (TextUtils.equals("MoveCard", pushRemoteOperCardMsg.getOperType()) && TextUtils.equals("INIT", pushRemoteOperCardMsg.getStatus())) {
                return true;
            }
        } else {
            String devId = PhoneDeviceUtil.getDeviceId(this);
            String alternateDevId = PhoneDeviceUtil.getAlternateDeviceId(this);
            if (pushRemoteOperCardMsg.getSrcDevId() != null && (TextUtils.equals(devId, pushRemoteOperCardMsg.getSrcDevId()) || TextUtils.equals(alternateDevId, pushRemoteOperCardMsg.getSrcDevId()))) {
                return true;
            }
        }
        return false;
    }

    private void runProcessStep(String devStartStatus, PushRemoteOperCardMsg pushRemoteOperCardMsg, String currentDevice,
                                String lastProcInfo, NFCCardsInfoEntity cardsInfoEntity) {
        // A fresh detail per step keeps fields from an earlier task out of this report. The start
        // status is reported before any work begins.
        procDescDetail = new ProcDescDetail();
        procDescDetail.setCurrentDevice(currentDevice);
        procDescDetail.setOperStatus(devStartStatus);
        procDescDetail.setResult(0);
        CrossDeviceUtil.reportTaskStatus(this, currentDevice, pushRemoteOperCardMsg.getTaskId(), devStartStatus, lastProcInfo, procDescDetail);
        if ("Pretreatment".equals(pushRemoteOperCardMsg.getOperType())) {
            try {
                // Pretreatment reads lastProcInfo with org.json, so a malformed value lands in the
                // catch.
                JSONObject jsonObject = new JSONObject(pushRemoteOperCardMsg.getLastProcInfo());
                String operType = JSONHelper.getStringValue(jsonObject, "operType");
                String srcDevId = JSONHelper.getStringValue(jsonObject, "srcDevId");
                String destDevId = JSONHelper.getStringValue(jsonObject, "destDevId");
                boolean retry = JSONHelper.getBooleanValue(jsonObject, "retry");
                LogC.i(TAG, "precheck retry = " + retry);
                handleResult = preCheckTrafficCard(pushRemoteOperCardMsg, operType, retry, srcDevId, destDevId, cardsInfoEntity);
            } catch (JSONException e) {
                // A malformed lastProcInfo ends the step here with result 1, and handleResult
                // carries the same failure code.
                handleResult = new HandleResult();
                handleResult.setResultCode(1);
                procDescDetail.setResult(1);
                procDescDetail.setOperStatus("DEST_DEV_PROC_FAILED");
                LogC.e(TAG, "parse json get JSONException");
                return;
            }
        } else {
            // Without lastProcInfo the bean keeps its defaults. With it, the retry, account,
            // refund and reason fields are copied across from the parsed RemoteTaskProcInfo.
            BusCardCrossDeviceBean crossDeviceBean = new BusCardCrossDeviceBean();
            if (!TextUtils.isEmpty(lastProcInfo)) {
                RemoteTaskProcInfo remoteTaskProcInfo = gson.fromJson(lastProcInfo, RemoteTaskProcInfo.class);
                crossDeviceBean.setRetry(remoteTaskProcInfo.isRetry());
                crossDeviceBean.setAliAccount(remoteTaskProcInfo.getAliAccount());
                crossDeviceBean.setAccountType(remoteTaskProcInfo.getAccountType());
                crossDeviceBean.setAutoRefundOrders(remoteTaskProcInfo.getAutoRefundOrders());
                crossDeviceBean.setSupportAutoRefundCheck(remoteTaskProcInfo.isSupportAutoRefundCheck());
                crossDeviceBean.setReason(remoteTaskProcInfo.getReason());
                crossDeviceBean.setReasonCode(remoteTaskProcInfo.getReasonCode());
            }
            LogC.i(TAG, "handle traffic retry = " + false);
            handleResult = handleMoveTrafficCard(pushRemoteOperCardMsg, cardsInfoEntity, crossDeviceBean);
        }
    }

    private HandleResult handleMoveTrafficCard(PushRemoteOperCardMsg pushRemoteOperCardMsg, NFCCardsInfoEntity cardsInfoEntity,
                                               BusCardCrossDeviceBean cardCrossDeviceBean) {
        LogC.i(TAG, "CrossDeviceService handleMoveTrafficCard start");
        // If isOperatedOnWear says the wear device does the step, it gets action 4106; otherwise
        // the phone's transfer manager performs the move.
        if (isOperatedOnWear(pushRemoteOperCardMsg, cardsInfoEntity)) {
            //穿戴端转运tsm，自己处理，需要发送一个cmd,方便穿戴设备做对应的处理
            LogC.i(TAG, "CrossDeviceService handleMoveTrafficCard wear push");
            return sendWearPush(pushRemoteOperCardMsg, 4106);
        }
        LogC.i(TAG, "CrossDeviceService handleMoveTrafficCard phone push");
        return transferManager.handleMoveTrafficCard(pushRemoteOperCardMsg, cardsInfoEntity, cardCrossDeviceBean);
    }


    /**
     * Same split as handleMoveTrafficCard, but the wear side gets action 4105, and the phone side
     * gets a pre-check built from the fields read out of lastProcInfo.
     */
    private HandleResult preCheckTrafficCard(PushRemoteOperCardMsg pushRemoteOperCardMsg, String operType, boolean retry,
                                             String srcDevId, String destDevId, NFCCardsInfoEntity cardsInfoEntity) {
        LogC.i(TAG, "CrossDeviceService preCheckTrafficCard start");
        if (isOperatedOnWear(pushRemoteOperCardMsg, cardsInfoEntity)) {
            //穿戴端转运tsm，自己处理，需要发送一个cmd,方便穿戴设备做对应的处理
            LogC.i(TAG, "CrossDeviceService preCheckTrafficCard wear push");
            return sendWearPush(pushRemoteOperCardMsg, 4105);
        }
        LogC.i(TAG, "CrossDeviceService preCheckTrafficCard phone push");
        return transferManager.preCheckTrafficCard(operType, retry, srcDevId, destDevId, cardsInfoEntity);
    }

    /**
     * Decides whether the wear device, not this phone, performs the step. No wear flag gives
     * false, and operDirection 1 or 2 gives true for any operation. For Pretreatment the result
     * flips on the CPLC check: with toSrcDevice true, a matching local CPLC gives false and a
     * mismatch gives true. For MoveCard, direction 3 follows INIT status and 4 gives its opposite;
     * other directions and operations give false.
     */
    private boolean isOperatedOnWear(PushRemoteOperCardMsg pushRemoteOperCardMsg, NFCCardsInfoEntity cardsInfoEntity) {
        JSONObject jsonObj = getWearDeviceInfo(pushRemoteOperCardMsg);
        if (!isOperWear(jsonObj)) {
            return false;
        }

        int operWearDevice = getOperDirection(jsonObj);
        if (operWearDevice == 1) {
            return true;
        }

        if (operWearDevice == 2) {
            return true;
        }

        String operType = pushRemoteOperCardMsg.getOperType();
        if (TextUtils.equals("Pretreatment", operType)) {
            boolean isToSrcDevice = isToSrcDevice(pushRemoteOperCardMsg);
            if (isCplcMatch(cardsInfoEntity)) {
                return !isToSrcDevice;
            }
            return isToSrcDevice;
        } else if (TextUtils.equals("MoveCard", operType)) {
            boolean isInitStatus = isInitStatus(pushRemoteOperCardMsg);
            if (operWearDevice == 3) {
                return isInitStatus;
            }

            if (operWearDevice == 4) {
                return !isInitStatus;
            }
        }

        return false;
    }

    /**
     * Empty or malformed lastProcInfo, or a missing toSrcDevice key (getBoolean throws on it),
     * gives false.
     */
    private boolean isToSrcDevice(PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        String lastProcInfo = pushRemoteOperCardMsg.getLastProcInfo();
        if (TextUtils.isEmpty(lastProcInfo)) {
            return false;
        }
        try {
            JSONObject jsonObj = new JSONObject(lastProcInfo);
            return jsonObj.getBoolean("toSrcDevice");
        } catch (JSONException e) {
            return false;
        }
    }

    private boolean isInitStatus(PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        String miniProgramStatus = "INIT";
        return TextUtils.equals(miniProgramStatus, pushRemoteOperCardMsg.getStatus());
    }


    /**
     * A null object, a missing key or a value that cannot be read as a boolean all give false.
     */
    private boolean isOperWear(JSONObject jsonObj) {
        if (jsonObj == null) {
            return false;
        }

        if (!jsonObj.has("isOperWear")) {
            return false;
        }

        try {
            return jsonObj.getBoolean("isOperWear");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * -1 marks no usable direction. It matches none of 1 to 4 in isOperatedOnWear, so only the
     * Pretreatment branch can then return true.
     */
    private int getOperDirection(JSONObject jsonObj) {
        if (jsonObj == null) {
            return -1;
        }

        if (!jsonObj.has("operDirection")) {
            return -1;
        }

        try {
            return jsonObj.getInt("operDirection");
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * Both wear checks read this nested object. Empty or malformed lastProcInfo, or a missing
     * wearDevice entry, gives null, which isOperWear and getOperDirection treat as no wear
     * operation.
     */
    private JSONObject getWearDeviceInfo(PushRemoteOperCardMsg msg) {
        String lastProcInfo = msg.getLastProcInfo();
        if (TextUtils.isEmpty(lastProcInfo)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(lastProcInfo);
            return jsonObj.getJSONObject("wearDevice");
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Compares the card's CPLC with the one queried from this device's eSE; TextUtils.equals makes
     * two nulls count as a match.
     */
    private boolean isCplcMatch(NFCCardsInfoEntity cardsInfoEntity) {
        String cplc = ESEInfoManager.getInstance(getApplicationContext()).queryCplc();
        return TextUtils.equals(cardsInfoEntity.getCplc(), cplc);
    }

    /**
     * Sends the expose-only JSON of the message, with the action code, to the wear service. It
     * then blocks the calling pool thread, with no timeout, until onResult counts the latch down.
     * Only the result code is copied from the reply, and if the wait is interrupted, the response
     * is returned as it stands.
     */
    private HandleResult sendWearPush(PushRemoteOperCardMsg pushRemoteOperCardMsg, int action) {
        final HandleResult response = new HandleResult();
        String pushMsg = gson.toJson(pushRemoteOperCardMsg);
        final CountDownLatch mCount = new CountDownLatch(1);
        WearWalletBusinessApi.getInstance(getApplicationContext()).sendCommondToRemoteService(action, pushMsg, new ISendCrossDeviceCallBack.Stub() {
            @Override
            public void onResult(String result) {
                try {
                    HandleResult handleResult = new GsonBuilder().create().fromJson(result, HandleResult.class);
                    response.setResultCode(handleResult.getResultCode());
                } finally {
                    mCount.countDown();
                }
            }
        });
        try {
            mCount.await();
        } catch (InterruptedException e) {
            LogC.e(TAG, "await Interrupted");
        }
        return response;
    }
}
