/*
 * Handles one pushed cross-device card operation. run() checks that the agreement is accepted and
 * that a message is present, parses the card info with Gson, and routes by card kind and operation
 * type to one of four paths: a pretreatment task, a white-card remote task, a wear push, or the
 * traffic path. The traffic path (dealTraffic, dealInnerTraffic, then preCheckTrafficCard or
 * handleMoveTrafficCard) acts only on pending tasks. It records a start status, forwards the work
 * either to the wear device through sendWearPush or to CrossDevicesTransferManager, and records
 * the final status. Results pass between these methods through the handleResult and procDescDetail
 * fields, so one instance must handle one message at a time.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.CrossDevicesTransferManager;
import com.huawei.wallet.accesscard.logic.task.WhiteCardRemoteTask;
import com.huawei.wallet.base.crossdevice.HandleResult;
import com.huawei.wallet.base.crossdevice.api.CrossDeviceRunnableApi;
import com.huawei.wallet.base.crossdevice.entity.BusCardCrossDeviceBean;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.WearWalletBusinessApi;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.AccessWearOperateUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wear.wallet.ISendCrossDeviceCallBack;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossDeviceRunnable implements WalletRunnable, CrossDeviceRunnableApi {
    public static final String TAG = "CrossDeviceRunnable";
    public static final String TAG1 = "CrossDeviceRunnable";
    public Context context;
    /**
     * Written by dealInnerTraffic and read by dealTraffic right after that call; it is reassigned
     * for each traffic message.
     */
    public HandleResult handleResult;
    public Gson gson;
    /**
     * Created fresh in each dealInnerTraffic call and filled in again by dealTraffic before the
     * final status update.
     */
    public ProcDescDetail procDescDetail;
    public PushRemoteOperCardMsg pushMsg;
    public CrossDevicesTransferManager transferManager;

    /**
     * Leaves every field null. Use handlePushRemoteOperCardMsg to fill them; a bare run() returns
     * at the pushMsg null check if the agreement is accepted.
     */
    public CrossDeviceRunnable() {
    }

    public CrossDeviceRunnable(Context context, PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        this.context = context;
        this.pushMsg = pushRemoteOperCardMsg;
        this.transferManager = new CrossDevicesTransferManager(context);
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    @Override
    public void run() {
        LogC.info(TAG1, "service start ");
        if (!LicenseCommonUtil.isAgreementAccepted()) {
            LogC.info(TAG1, "user is not accept agreement");
            return;
        }
        if (this.pushMsg == null) {
            LogC.info(TAG1, "pushMsg is null");
            return;
        }
        LogC.info(TAG1, "pushMsg taskId = " + this.pushMsg.getTaskId());
        try {
            // Gson returns null for a null or empty string, so such a message ends here without a
            // log. Malformed JSON throws JsonSyntaxException, which is caught at the end of run().
            NFCCardsInfoEntity cardsInfoEntity = this.gson.fromJson(this.pushMsg.getCardInfo(), NFCCardsInfoEntity.class);
            if (cardsInfoEntity == null) {
                return;
            }
            // Pretreatment for an AI pass or card type 12 is checked before the card kind. A
            // traffic card with a Pretreatment message does not match here; it goes to
            // dealTraffic, and dealInnerTraffic handles its Pretreatment branch.
            if ("Pretreatment".equals(this.pushMsg.getOperType()) && (cardsInfoEntity.isAIPass() || 12 == cardsInfoEntity.getCardType())) {
                LogC.info(TAG1, "int PreDealRemoteTask start");
                new PreDealRemoteTask(this.context, this.pushMsg).run();
                return;
            }
            if (cardsInfoEntity.isTraffic()) {
                LogC.info(TAG1, "deal crossDevice traffic");
                dealTraffic(this.pushMsg, cardsInfoEntity);
            } else if (cardsInfoEntity.isAIPass() || 12 == cardsInfoEntity.getCardType()) {
                LogC.info(TAG1, "deal crossDevice whiteCard or accessCard or eid");
                if (AccessWearOperateUtil.isWearMoveTask(this.context, this.pushMsg)) {
                    LogC.info(TAG1, "CrossDeviceService sendWearPush");
                    // sendWearPush blocks this thread until the wear callback answers, and its
                    // result is not used here.
                    sendWearPush(this.pushMsg, 4108);
                } else {
                    LogC.info(TAG1, "CrossDeviceService WhiteCardRemoteTask start");
                    new WhiteCardRemoteTask(this.context, this.pushMsg).startTask();
                }
            } else {
                LogC.info(TAG1, "CrossDeviceService not handle");
            }
        } catch (JsonSyntaxException e) {
            LogC.info(TAG1, "JsonSyntaxException");
        }
    }

    public final void dealTraffic(PushRemoteOperCardMsg pushRemoteOperCardMsg, NFCCardsInfoEntity cardsInfoEntity) {
        // Only tasks returned for argument 0 are handled. A push whose task id matches none of
        // them, or an empty list, falls through to the log line at the end.
        List<RemoteTaskData> todoTasks = CrossDeviceUtil.getRemoteTasks(this.context, 0);
        if (!ListUtils.isEmpty(todoTasks)) {
            Iterator<RemoteTaskData> it = todoTasks.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                // Each pass consumes one task with it.next(), and the first task whose id matches
                // is handled, after which the method returns.
                if (pushRemoteOperCardMsg.getTaskId() == it.next().getTaskId()) {
                    String operStatus = "DEST_DEV_PROC_START";
                    boolean isSrcDevice = isSrcDevice(pushRemoteOperCardMsg);
                    LogC.info(TAG1, "isSrcDevice:" + isSrcDevice);
                    // The device id is chosen before dealInnerTraffic runs, because
                    // handleMoveTrafficCard may overwrite the message's destDevId for wear pushes.
                    // Example: on the source device, operStatus becomes SRC_DEV_PROC_START and the
                    // id is getSrcDevId().
                    String srcDevId = isSrcDevice ? pushRemoteOperCardMsg.getSrcDevId() : pushRemoteOperCardMsg.getDestDevId();
                    if (isSrcDevice) {
                        operStatus = "SRC_DEV_PROC_START";
                    }
                    String lastProcInfo = pushRemoteOperCardMsg.getLastProcInfo();
                    dealInnerTraffic(operStatus, pushRemoteOperCardMsg, srcDevId, lastProcInfo, cardsInfoEntity);
                    // dealInnerTraffic assigns handleResult on each of its paths; its JSON-failure
                    // branch sets result code 1.
                    LogC.info(TAG1, "dealTraffic NewResultCode = " + this.handleResult.getResultCode());
                    String finalStatus;
                    // Result code 0 means success and any other code means failure. Example: code
                    // 1 on the destination device gives DEST_DEV_PROC_FAILED. The status set here
                    // replaces the one dealInnerTraffic stored in procDescDetail.
                    if (this.handleResult.getResultCode() != 0) {
                        finalStatus = isSrcDevice ? "SRC_DEV_PROC_FAILED" : "DEST_DEV_PROC_FAILED";
                    } else {
                        finalStatus = isSrcDevice ? "SRC_DEV_PROC_SUCCESS" : "DEST_DEV_PROC_SUCCESS";
                    }
                    this.procDescDetail.setOperStatus(finalStatus);
                    this.procDescDetail.setResult(this.handleResult.getResultCode());
                    this.procDescDetail.setNewResultCode(this.handleResult.getNewResultCode());
                    this.procDescDetail.setResultDesc(this.handleResult.getResultDesc());
                    this.procDescDetail.setBalance(this.handleResult.getBalance());
                    this.procDescDetail.setRefundIssueFee(this.handleResult.getRefundIssueFee());
                    BaseHianalyticsUtil.report(TAG, 2, "resultCode is " + this.handleResult.getResultCode() + ". newResultCode is " + this.handleResult.getNewResultCode());
                    // This is the second status write for the task. The first, in
                    // dealInnerTraffic, stored the *_PROC_START status, so the record moves from
                    // started to success or failed.
                    CrossDeviceUtil.updateTaskStatus(this.context, srcDevId, pushRemoteOperCardMsg.getTaskId(), finalStatus, lastProcInfo, this.procDescDetail);
                    return;
                }
            }
        }
        LogC.info(TAG1, "get push msg but task is not in todoTasks , ignore it");
    }

    public final void dealInnerTraffic(String operStatus, PushRemoteOperCardMsg pushRemoteOperCardMsg, String currentDevice, String lastProcInfo, NFCCardsInfoEntity cardsInfoEntity) {
        HandleResult handleMoveTrafficCard;
        LogC.info(TAG1, "dealInnerTraffic start enter");
        // A new detail starts with result 0 and the start status. It is persisted before any work,
        // so the task shows as started even if the later steps fail.
        this.procDescDetail = new ProcDescDetail();
        this.procDescDetail.setCurrentDevice(currentDevice);
        this.procDescDetail.setOperStatus(operStatus);
        this.procDescDetail.setResult(0);
        CrossDeviceUtil.updateTaskStatus(this.context, currentDevice, pushRemoteOperCardMsg.getTaskId(), operStatus, lastProcInfo, this.procDescDetail);
        if ("Pretreatment".equals(pushRemoteOperCardMsg.getOperType())) {
            try {
                // For Pretreatment, operType, srcDevId, destDevId and retry come from the
                // lastProcInfo JSON, not from the message fields. Malformed JSON ends the method
                // with result code 1.
                JSONObject procInfo = new JSONObject(pushRemoteOperCardMsg.getLastProcInfo());
                String operType = JSONHelper.getString(procInfo, "operType");
                String srcDevId = JSONHelper.getString(procInfo, "srcDevId");
                String destDevId = JSONHelper.getString(procInfo, "destDevId");
                boolean retry = JSONHelper.getBoolean(procInfo, "retry");
                LogC.info(TAG1, "precheck retry = " + retry);
                handleMoveTrafficCard = preCheckTrafficCard(pushRemoteOperCardMsg, procInfo, operType, retry, srcDevId, destDevId, cardsInfoEntity);
            } catch (JSONException e) {
                this.procDescDetail.setResult(1);
                this.procDescDetail.setOperStatus("DEST_DEV_PROC_FAILED");
                LogC.error(TAG1, "parse json get JSONException");
                this.handleResult = new HandleResult();
                this.handleResult.setResultCode(1);
                return;
            }
        } else {
            BusCardCrossDeviceBean busCardCrossDeviceBean = new BusCardCrossDeviceBean();
            // An empty lastProcInfo, or one that fails to parse, leaves the bean at its defaults.
            // A parse failure is only logged and does not stop the move.
            if (!TextUtils.isEmpty(lastProcInfo)) {
                try {
                    RemoteTaskProcInfo remoteTaskProcInfo = this.gson.fromJson(lastProcInfo, RemoteTaskProcInfo.class);
                    busCardCrossDeviceBean.setRetry(remoteTaskProcInfo.isRetry());
                    busCardCrossDeviceBean.setAliAccount(remoteTaskProcInfo.getAliAccount());
                    busCardCrossDeviceBean.setAccountType(remoteTaskProcInfo.getAccountType());
                    busCardCrossDeviceBean.setAutoRefundOrders(remoteTaskProcInfo.getAutoRefundOrders());
                    busCardCrossDeviceBean.setSupportAutoRefundCheck(remoteTaskProcInfo.isSupportAutoRefundCheck());
                    busCardCrossDeviceBean.setReason(remoteTaskProcInfo.getReason());
                    busCardCrossDeviceBean.setReasonCode(remoteTaskProcInfo.getReasonCode());
                } catch (JsonSyntaxException e) {
                    LogC.info(TAG1, "JsonSyntaxException one");
                }
            }
            // This log always prints false, whatever retry value the bean holds.
            LogC.info(TAG1, "handle traffic retry = " + false);
            handleMoveTrafficCard = handleMoveTrafficCard(pushRemoteOperCardMsg, cardsInfoEntity, busCardCrossDeviceBean);
        }
        this.handleResult = handleMoveTrafficCard;
    }

    /**
     * When a wear device is involved, this device counts as the source only for a MoveCard message
     * in INIT status. Otherwise it is the source when either local device id equals srcDevId. A
     * null srcDevId gives false.
     */
    public final boolean isSrcDevice(PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        JSONObject wearDevice = getWearDevice(pushRemoteOperCardMsg);
        if (isOperWear(wearDevice)) {
            if (!TextUtils.equals("MoveCard", pushRemoteOperCardMsg.getOperType()) || !TextUtils.equals("INIT", pushRemoteOperCardMsg.getStatus())) {
                return false;
            }
            return true;
        }
        String deviceId = PhoneDeviceUtil.getDeviceId(this.context);
        String secondaryDeviceId = PhoneDeviceUtil.getSecondaryDeviceId(this.context);
        if (pushRemoteOperCardMsg.getSrcDevId() == null || (!TextUtils.equals(deviceId, pushRemoteOperCardMsg.getSrcDevId()) && !TextUtils.equals(secondaryDeviceId, pushRemoteOperCardMsg.getSrcDevId()))) {
            return false;
        }
        return true;
    }

    /**
     * For a wear-bound push with different ids, destDevId inside procInfo is overwritten with
     * srcDevId and saved back into lastProcInfo before the message is serialized. Example: src "A"
     * and dest "B" become src "A" and dest "A". A failed put only logs, and the push is still
     * sent.
     */
    public final HandleResult preCheckTrafficCard(PushRemoteOperCardMsg pushRemoteOperCardMsg, JSONObject procInfo, String operType, boolean retry, String srcDevId, String destDevId, NFCCardsInfoEntity cardsInfoEntity) {
        LogC.info(TAG1, "CrossDeviceService preCheckTrafficCard start");
        if (isToWearPush(pushRemoteOperCardMsg)) {
            LogC.info(TAG1, "CrossDeviceService preCheckTrafficCard wear push");
            if (!TextUtils.equals(srcDevId, destDevId) && procInfo != null) {
                LogC.info(TAG1, "CrossDeviceService preCheckTrafficCard start enter");
                try {
                    procInfo.put("destDevId", srcDevId);
                    pushRemoteOperCardMsg.setLastProcInfo(procInfo.toString());
                } catch (JSONException e) {
                    LogC.info(TAG1, "CrossDeviceService preCheckTrafficCard start enter JSONException");
                }
            }
            return sendWearPush(pushRemoteOperCardMsg, 4105);
        }
        LogC.info(TAG1, "CrossDeviceService preCheckTrafficCard phone push");
        // Phone path: the values parsed from lastProcInfo go straight to the transfer manager,
        // whose result becomes handleResult.
        return this.transferManager.preCheckTrafficCard(operType, retry, srcDevId, destDevId, cardsInfoEntity);
    }

    /**
     * Works like preCheckTrafficCard but on the message-level destDevId. The message object is the
     * same one held in pushMsg, so the change is visible through that field too.
     */
    private HandleResult handleMoveTrafficCard(PushRemoteOperCardMsg pushRemoteOperCardMsg, NFCCardsInfoEntity cardsInfoEntity, BusCardCrossDeviceBean busCardCrossDeviceBean) {
        LogC.info(TAG1, "CrossDeviceService handleMoveTrafficCard start");
        if (isToWearPush(pushRemoteOperCardMsg)) {
            LogC.info(TAG1, "CrossDeviceService handleMoveTrafficCard wear push");
            if (!TextUtils.equals(pushRemoteOperCardMsg.getDestDevId(), pushRemoteOperCardMsg.getSrcDevId())) {
                LogC.info(TAG1, "CrossDeviceService handleMoveTrafficCard wear push setDestDevId");
                pushRemoteOperCardMsg.setDestDevId(pushRemoteOperCardMsg.getSrcDevId());
            }
            return sendWearPush(pushRemoteOperCardMsg, 4106);
        }
        LogC.info(TAG1, "CrossDeviceService handleMoveTrafficCard phone push");
        return this.transferManager.handleMoveTrafficCard(pushRemoteOperCardMsg, cardsInfoEntity, busCardCrossDeviceBean);
    }

    /**
     * Returns null when lastProcInfo is null or empty, is not JSON, or has no "wearDevice" object,
     * because getJSONObject throws and the exception is caught.
     */
    public final JSONObject getWearDevice(PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        String lastProcInfo = pushRemoteOperCardMsg.getLastProcInfo();
        if (TextUtils.isEmpty(lastProcInfo)) {
            return null;
        }
        try {
            return new JSONObject(lastProcInfo).getJSONObject("wearDevice");
        } catch (JSONException e) {
            return null;
        }
    }

    public final boolean isFirstPush(PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        return TextUtils.equals("INIT", pushRemoteOperCardMsg.getStatus());
    }

    /**
     * A missing or non-boolean "toSrcDevice" key throws inside the try and yields false.
     */
    public final boolean isToSrcDevice(PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        String lastProcInfo = pushRemoteOperCardMsg.getLastProcInfo();
        if (TextUtils.isEmpty(lastProcInfo)) {
            return false;
        }
        try {
            return new JSONObject(lastProcInfo).getBoolean("toSrcDevice");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * A null object, a missing key, or a value that is not a boolean all count as not involving
     * the wear device.
     */
    public final boolean isOperWear(JSONObject wearDevice) {
        if (wearDevice == null) {
            return false;
        }
        if (!wearDevice.has("isOperWear")) {
            return false;
        }
        try {
            return wearDevice.getBoolean("isOperWear");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns -1 when there is no usable direction. isToWearPush tests only 1 through 4, so -1
     * matches none of them. Example: Pretreatment with -1 returns isToSrcDevice, and MoveCard with
     * -1 returns false.
     */
    public final int getOperDirection(JSONObject wearDevice) {
        if (wearDevice == null) {
            return -1;
        }
        if (!wearDevice.has("operDirection")) {
            return -1;
        }
        try {
            return wearDevice.getInt("operDirection");
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * Decides whether the push goes to the wear device instead of being handled on the phone.
     * Direction 1 or 2 always goes to the wear device. For Pretreatment, direction 4 goes to the
     * wear device when toSrcDevice is false, and any other direction goes when it is true. For
     * MoveCard, direction 3 goes on the first (INIT) push and direction 4 on later pushes. Any
     * other case, or no wear involvement, stays on the phone.
     */
    public final boolean isToWearPush(PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        JSONObject wearDevice = getWearDevice(pushRemoteOperCardMsg);
        if (isOperWear(wearDevice)) {
            LogC.info(TAG1, "preCheckTrafficCard isToWearPush involveWear true");
            int operDirection = getOperDirection(wearDevice);
            LogC.info(TAG1, "preCheckTrafficCard isToWearPush operDirection = " + operDirection);
            if (operDirection == 1 || operDirection == 2) {
                LogC.info(TAG1, "preCheckTrafficCard isToWearPush involveWear return true one");
                return true;
            }
            String operType = pushRemoteOperCardMsg.getOperType();
            LogC.info(TAG1, "preCheckTrafficCard isToWearPush operType = " + operType);
            if (TextUtils.equals("Pretreatment", operType)) {
                LogC.info(TAG1, "preCheckTrafficCard isToWearPush OPER_TYPE_PRETREATMENT true");
                boolean isToSrcDevice = isToSrcDevice(pushRemoteOperCardMsg);
                LogC.info(TAG1, "preCheckTrafficCard isToWearPush toSrcDevice = " + isToSrcDevice);
                if (operDirection == 4) {
                    LogC.info(TAG1, "preCheckTrafficCard isToWearPush isPhoneSrcDevice true");
                    if (!isToSrcDevice) {
                        LogC.info(TAG1, "preCheckTrafficCard isToWearPush involveWear return true two");
                        return true;
                    }
                } else if (isToSrcDevice) {
                    LogC.info(TAG1, "preCheckTrafficCard isToWearPush involveWear return true three");
                    return true;
                }
            } else if (TextUtils.equals("MoveCard", operType)) {
                boolean isFirstPush = isFirstPush(pushRemoteOperCardMsg);
                LogC.info(TAG1, "preCheckTrafficCard isToWearPush OPER_TYPE_MOVE and isFirstPush = " + isFirstPush);
                if (operDirection == 3) {
                    if (isFirstPush) {
                        LogC.info(TAG1, "preCheckTrafficCard isToWearPush involveWear return true four");
                        return true;
                    }
                } else if (operDirection == 4 && !isFirstPush) {
                    LogC.info(TAG1, "preCheckTrafficCard isToWearPush involveWear return true five");
                    return true;
                }
            }
        }
        LogC.info(TAG1, "preCheckTrafficCard isToWearPush involveWear return false");
        return false;
    }

    // Sends the message to the wear device and blocks until its callback answers.
    public final HandleResult sendWearPush(PushRemoteOperCardMsg pushRemoteOperCardMsg, final int command) {
        // This local result is separate from the handleResult field; the callers assign it to the
        // field when it is needed.
        final HandleResult handleResult = new HandleResult();
        final String json = this.gson.toJson(pushRemoteOperCardMsg);
        // The count is 1, so the first onResult call releases await(). countDown() runs after
        // parsing, so the caller sees the codes written in the callback.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        WearWalletBusinessApi.getInstance(this.context).sendCommondToRemoteService(command, json, new ISendCrossDeviceCallBack.Stub() {
            @Override
            public void onResult(String result) {
                String logMessage = "sendWearPush command = " + command + " result = " + result;
                LogC.debug(CrossDeviceRunnable.TAG1, logMessage);
                CrossDeviceUtil.writeLog(logMessage);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // resultCode is set before newResultCode. If only newResultCode is missing,
                    // the result code is kept; if resultCode is missing, neither code is set.
                    handleResult.setResultCode(resultJson.getInt("resultCode"));
                    handleResult.setNewResultCode(resultJson.getInt("newResultCode"));
                } catch (JSONException e) {
                    LogC.error(CrossDeviceRunnable.TAG1, "sendWearPush JSONException");
                }
                countDownLatch.countDown();
            }
        });
        try {
            // If the thread is interrupted, the wait ends and the result is returned with whatever
            // the callback has set so far.
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.error(TAG1, "await Interrupted");
        }
        return handleResult;
    }

    @Override
    public void handlePushRemoteOperCardMsg(Context context, PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        this.context = context;
        this.pushMsg = pushRemoteOperCardMsg;
        this.transferManager = new CrossDevicesTransferManager(context);
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        run();
    }
}
