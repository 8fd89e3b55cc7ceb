/*
 * Drives the on-screen result of a cross-device card task (delete, copy, move, upload or download)
 * by turning handler messages into text and state changes on a UICallBack. setTaskParams,
 * setLocalDevice and setAllowClearSpace load the task before messages arrive. handleMessage runs
 * on this handler's looper and branches on message.what. Slow work, such as querying remote tasks,
 * reading cloud data or running DealTaskUtil, goes to the thread pool; its result comes back
 * either as a posted message such as MSG_TEXT_SUCCESS or 55, or as a runnable on the UI thread.
 * Success paths serialize the task state with Gson and start DealCrossDeviceTaskActivity.
 */
package com.huawei.wallet.usercenter.walletcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.DealCrossDeviceTaskActivity;
import com.huawei.wallet.base.crossdevice.HandleResult;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Instances are passed to DealTaskUtil.dealTask as the receiver for task progress messages, so
 * everything here is reached through handleMessage.
 */
public class  NotAddCardHandle extends Handler {

    /**
     * Carries a ready-made result string in message.obj. Worker threads post it so that the text
     * is shown from the handler thread.
     */
    public static final int MSG_TEXT_SUCCESS = 9999;
    public static final String TAG = "NotAddCardHandle";

    /**
     * Compared with ProcDescDetail.getNewResultCode() in getWearOfflineTip to pick the
     * wear-offline text.
     */
    public static final int ERROR_DEVICE_OFFLINE = 33310001;

    /**
     * Posted one second late by preDealTaskSuccess for copies; dispatchMessage then reports the
     * operation as started.
     */
    public static final int MSG_COPY_DELAY = 106;
    public Gson gson;
    public Activity activity;
    public String operType;
    public Device srcDevice;
    public Device destDevice;
    public NFCCardsInfoEntity cardInfo;
    public DealTaskUtil dealTaskUtil;
    public boolean allowClearSpace;
    public boolean srcIsWear;
    public boolean destIsWear;
    public boolean localIsWear;
    public Device localDevice;
    public RemoteTaskProcInfo cloudProcInfo;
    public UICallBack callback;
    public HwProgressDialogInterface progressDialog;
    /**
     * Reset to false at the start of every message; only failure code 7 in buildPreDealFailMessage
     * turns it on.
     */
    public boolean needsRetry = false;
    /**
     * Last text shown or prepared. Each handled message first resets it to the network-failure
     * string.
     */
    public String resultText;
    /**
     * Whether the copy this handle follows was started automatically rather than by the user.
     */
    public boolean autoCopy;

    public NotAddCardHandle(Activity activity, UICallBack uiCallBack) {
        this.activity = activity;
        this.callback = uiCallBack;
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public static String deviceNameOf(Device device) {
        if (device == null) {
            return "";
        }
        return device.getDeviceName();
    }

    /**
     * Example: "DelCard" gives the deleting text, "CopyCard" the copying text, and any other
     * non-empty type except "Pretreatment" (e.g. "MoveCard") the moving text. An empty type or
     * "Pretreatment" gives "".
     */
    public static String operationProgressText(Context context, String operType) {
        if (TextUtils.isEmpty(operType) || "Pretreatment".equals(operType)) {
            return "";
        }
        if ("DelCard".equals(operType)) {
            return context.getString(R.string.wb_card_manage_is_deleting);
        } else if ("CopyCard".equals(operType)) {
            return context.getString(R.string.wb_card_manage_is_copying);
        } else {
            return context.getString(R.string.wb_card_manage_is_moving);
        }
    }

    /**
     * Messages whose obj is not a String are dropped with a log line and nothing is shown.
     */
    public final void handleTextMessage(Message message) {
        if (!(message.obj instanceof String)) {
            LogC.info("NotAddCardHandle", "obj is not string");
            return;
        }

        this.resultText = (String) message.obj;
        this.callback.showResultText(resultText,false, false, false);

    }

    public final String deviceNameOrEmpty(Device device, Context context) {
        if (device == null) {
            return "";
        }
        return device.getDeviceName();
    }


    /**
     * The task type decides which name slots get filled: "UploadCard" fills only the first slot,
     * taken from destDevice, and "DownloadCard" fills only the second. Every other type fills both
     * from srcDevice and destDevice. With no cardInfo, the string is fetched with no format
     * arguments.
     */
    public final String cannotMoveText(Context context) {
        String srcDeviceName = "", destDeviceName = "";
        if ("UploadCard".equals(this.operType)) {
            srcDeviceName = deviceNameOrEmpty(this.destDevice, context);
        } else if ("DownloadCard".equals(this.operType)) {
            destDeviceName = deviceNameOrEmpty(this.destDevice, context);
        } else {
            srcDeviceName = deviceNameOrEmpty(this.srcDevice, context);
            destDeviceName = deviceNameOrEmpty(this.destDevice, context);
        }


        if (this.cardInfo != null) {
            return context.getString(R.string.wb_can_not_move, this.cardInfo.getCardName(), srcDeviceName, destDeviceName);
        } else {
            return context.getString(R.string.wb_can_not_move);
        }
    }

    /**
     * Sets the default result for every message and clears needsRetry, so a branch that shows
     * resultText without setting it shows the network failure text.
     */
    public void setNetFailedResult(Context context, Message message) {
        this.resultText = context.getString(R.string.ac_net_failed);
        this.needsRetry = false;
    }

    /**
     * Also clears allowClearSpace and cloudProcInfo so values from an earlier task do not leak.
     * Call setAllowClearSpace after this, not before.
     */
    public void setTaskParams(String operType, Device srcDevice, Device destDevice, NFCCardsInfoEntity cardInfo, DealTaskUtil dealTaskUtil) {
        this.operType = operType;
        this.srcDevice = srcDevice;
        this.destDevice = destDevice;
        this.cardInfo = cardInfo;
        this.allowClearSpace = false;
        this.cloudProcInfo = null;
        this.dealTaskUtil = dealTaskUtil;
    }


    public void setAutoCopy(boolean autoCopy) {
        this.autoCopy = autoCopy;
    }

    public void setLocalDevice(Device localDevice) {
        this.localDevice = localDevice;
    }


    public void setAllowClearSpace(boolean allowClearSpace) {
        this.allowClearSpace = allowClearSpace;
    }


    /**
     * Does nothing if the activity is finishing. Each call builds a new non-cancelable dialog and
     * replaces the stored reference.
     */
    public void showProgressDialog(String message, Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog that is not showing
     * stays referenced.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns "" unless the code is the offline code and a destination exists. The named device is
     * the source when it is a wearable, otherwise the destination.
     */
    public final String getWearOfflineTip(Context context, int errorCode) {
        if (errorCode != ERROR_DEVICE_OFFLINE || this.destDevice == null) {
            return "";
        }

        String name;
        if (this.srcDevice != null && this.srcDevice.isWearDevice()) {
            name = this.srcDevice.getDeviceName();
        } else {
            name = this.destDevice.getDeviceName();
        }

        return context.getString(R.string.wallet_wear_device_offline, name);

    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        // Messages that arrive after the activity is finishing or destroyed are dropped, so no
        // text or dialog touches a dead screen.
        if (isActivityInvalid()) {
            return;
        }

        Activity activity = this.activity;
        // Runs before branching so each message starts from the network-failure text with
        // needsRetry false.
        setNetFailedResult(activity, message);
        int what = message.what;
        // Codes 57, 50 and 51 all show the network-failure text with the current needsRetry.
        if (what == 57 || what == 50 || what == 51) {
            LogC.info("NotAddCardHandle", "create task failed");
            showNetFailed(activity);

        } else if (what == MSG_TEXT_SUCCESS) {
            LogC.info("NotAddCardHandle", "get text success");
            handleTextMessage(message);

        } else if (what == 62 || what == 63) {
            LogC.info("NotAddCardHandle", "exist task running");
            dealCardExistTaskAsync(activity, message);
        } else if (what == 54 || what == 55) {
            LogC.info("NotAddCardHandle", "pre dest task failed");
            handlePreDealFailed(activity, message);
        } else if (what == 52 || what == 53) {
            LogC.info("NotAddCardHandle", "pre task time out type is :" + message.what);
            handleTimeout(activity, message);
        } else if (what == 49) {
            LogC.info("NotAddCardHandle", "pre deal start");
        } else {
            // Every remaining code, including MSG_COPY_DELAY, goes to dispatchMessage.
            dispatchMessage(activity, message);
        }
    }

    public final boolean isActivityInvalid() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 54 is read as a source-side failure and 55 as a destination-side one. If obj is not a
     * ProcDescDetail, the network-failure text set in handleMessage is shown instead.
     */
    public final void handlePreDealFailed(Activity activity, Message message) {
        if (message.obj instanceof ProcDescDetail) {
            ProcDescDetail procDescDetail = (ProcDescDetail) message.obj;
            LogC.info("NotAddCardHandle", "CardManageHandler resultCode is " + procDescDetail.getResult());
            resultText = buildPreDealFailMessage(activity, procDescDetail, 54 == message.what, null);
        }
        this.callback.showResultText(this.resultText, this.needsRetry, false, false);
    }


    /**
     * Refreshes all three wear flags as a side effect and returns true if any of the source,
     * destination or local device is a wearable. A null device counts as not wearable.
     */
    public final boolean updateWearFlags() {
        boolean srcWear = this.srcDevice != null && this.srcDevice.isWearDevice();
        this.srcIsWear = srcWear;
        boolean destWear = this.destDevice != null && this.destDevice.isWearDevice();
        this.destIsWear = destWear;
        boolean localWear = this.localDevice != null && this.localDevice.isWearDevice();
        this.localIsWear = localWear;
        return srcWear || destWear || localWear;
    }

    /**
     * The activity is started right after the delete work is queued, without waiting for it to
     * finish.
     */
    public final void preDealTaskSuccess() {

        // For a copy, the started state is delayed by one second through MSG_COPY_DELAY. Every
        // other type reports it at once.
        if (this.callback != null && TextUtils.equals(operType, "CopyCard")) {
            sendEmptyMessageDelayed(MSG_COPY_DELAY, 1000);
        } else {
            this.callback.onOperationStateChanged(operType, true);
        }
        // runDelCardTask returns early unless the type is "DelCard", so this only does work for
        // deletes.
        ThreadPoolFactory.executeByType(10010, TAG, "preDealTaskSuccess", new Runnable() {


            @Override
            public void run() {

                runDelCardTask();
            }
        });

        jumpToOpenActivity(activity);
    }

    /**
     * Without cardInfo there is nothing to pass on, so no activity is started.
     */
    public final void jumpToOpenActivity(Context context) {
        if (this.cardInfo == null) {
            LogC.info("NotAddCardHandle", "CardManageHandler jumpToOpenActivity, cardInfo is null.");
            return;
        }

        startCrossDeviceTaskActivity(context);
    }

    /**
     * 52 marks the source as the side that timed out and 53 the destination. The wear flags are
     * refreshed first so the text and the later branches see current values.
     */
    public final void handleTimeout(Activity activity, Message message) {
        boolean hasWearDevice = updateWearFlags();
        this.resultText = connectFailMessage(activity, message.what == 52, hasWearDevice);
        getDataFromCloud(activity, this.resultText, hasWearDevice);
    }

    /**
     * The branches are tried in order. A known card that is not an AI pass just shows the text,
     * and its last argument is true only when no wearable is involved. A delete re-runs the task
     * on the pool. With no source device the text is shown. Otherwise the cloud data is read on
     * the pool.
     */
    public final void getDataFromCloud(Activity activity, String text, boolean hasWearDevice) {
        LogC.info("NotAddCardHandle", "getDataFromCloud begin");
        NFCCardsInfoEntity card = this.cardInfo;
        if (card != null && !card.isAIPass()) {
            this.callback.showResultText(text, this.needsRetry, false, !hasWearDevice);
            LogC.info("NotAddCardHandle", "not aipass");
        } else if ("DelCard".equals(this.operType)) {
            ThreadPoolFactory.executeByType(10010, TAG, "getDataFromCloud-dealTask", new Runnable() {

                @Override
                public void run() {
                    NotAddCardHandle.this.deleteCardTask(activity);
                }
            });
        } else if (this.srcDevice == null) {
            LogC.info("NotAddCardHandle", "srcDevice is null ");
            this.callback.showResultText(text, false, false, true);
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "getDataFromCloud-getAccessCloudData", new Runnable() {

                @Override
                public void run() {
                    NotAddCardHandle.this.getAccessCloudData(activity, text);
                }
            });
        }
    }

    /**
     * Every guard must pass: a task util, a destination, a card and the "DelCard" type. Otherwise
     * it is a silent no-op.
     */
    public final void runDelCardTask() {
        if (this.dealTaskUtil == null || this.destDevice == null || this.cardInfo == null || !TextUtils.equals(this.operType, "DelCard")) {
            return;
        }
        this.dealTaskUtil.dealTask(this.operType, null, this.destDevice.getDeviceId(), this.cardInfo, this);
    }

    /**
     * Uses a fresh DealTaskUtil that has pre-check on and task dealing disallowed, not the one
     * given in setTaskParams. Nothing is sent if the destination or card is missing.
     */
    public final void deleteCardTask(Activity activity) {
        LogC.info("NotAddCardHandle", "delete");
        DealTaskUtil dealTaskUtil = new DealTaskUtil(activity);
        RemoteTaskProcInfo remoteTaskProcInfo = new RemoteTaskProcInfo();
        remoteTaskProcInfo.setNeedPreCheck(true);
        dealTaskUtil.setProcInfo(remoteTaskProcInfo);
        dealTaskUtil.setAllowDealTask(false);
        if (this.destDevice == null || this.cardInfo == null) {
            return;
        }
        dealTaskUtil.dealTask(this.operType, null, this.destDevice.getDeviceId(), this.cardInfo, this);
    }

    /**
     * Runs on a pool thread. With no cloud process info it shows the given text. A failed check is
     * posted back as message 55, so handlePreDealFailed treats it as a destination failure.
     */
    public final void getAccessCloudData(Activity activity, String text) {
        RemoteTaskProcInfo procInfo = CrossDeviceUtil.getCloudProcInfo(activity, this.cardInfo, this.srcDevice);
        this.cloudProcInfo = procInfo;
        if (procInfo == null) {
            LogC.info("NotAddCardHandle", "cloudProcInfo is null ");
            this.callback.showResultText(text, false, false, true);
            return;
        }

        // A result of 0 means the operation may go ahead. Any other value becomes the
        // ProcDescDetail result code and selects the text in buildPreDealFailMessage.
        int checkResult = CrossDeviceUtil.checkCardOperation(activity, this.cardInfo, this.allowClearSpace);
        LogC.info("NotAddCardHandle", "result is " + checkResult);
        if (checkResult != 0) {
            ProcDescDetail procDescDetail = new ProcDescDetail();
            procDescDetail.setResult(checkResult);
            Message message = Message.obtain();
            message.what = 55;
            message.obj = procDescDetail;
            sendMessage(message);
        } else {
            // The download is marked as part of a move only for "MoveCard". The clear-space choice
            // is copied so the started activity receives it in the serialized cloudProcInfo.
            this.cloudProcInfo.setDownloadForMove("MoveCard".equals(this.operType));
            this.cloudProcInfo.setAllowClearSpace(this.allowClearSpace);
            // The state change is reported from this pool thread, while the activity start is
            // posted to the UI thread.
            this.callback.onOperationStateChanged(this.operType, true);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    NotAddCardHandle.this.jumpAfterCloudData(activity);
                }
            });
        }
    }

    public final void jumpAfterCloudData(Activity activity) {
        jumpToOpenActivity(activity);
    }

    public final void dealCardExistTaskAsync(final Activity activity, final Message message) {
        ThreadPoolFactory.executeByType(10010, TAG, "dealCardExistTask", new Runnable() {

            @Override
            public void run() {
                NotAddCardHandle.this.dealCardExistTask(message, activity);
            }
        });
    }

    /**
     * Runs on a pool thread. It starts with the local device name and the current card name. If
     * the message carries a RemoteTaskData, the destination device of that task and the card name
     * parsed from its card JSON take their place.
     */
    public final void dealCardExistTask(Message message, Activity activity) {

        String deviceName = deviceNameOf(this.localDevice);
        String cardName = cardDisplayName(this.cardInfo);

        if (message.obj instanceof RemoteTaskData) {
            RemoteTaskData remoteTaskData = (RemoteTaskData) message.obj;
            Device taskDevice = CrossDeviceUtil.getDeviceById(activity, remoteTaskData.getDestDevId());
            if (taskDevice != null) {
                deviceName = taskDevice.getDeviceName();
            }

            // Malformed card JSON is only logged, and the earlier card name stays.
            try {
                NFCCardsInfoEntity taskCardInfo = this.gson.fromJson(remoteTaskData.getCardInfo(), NFCCardsInfoEntity.class);
                if (taskCardInfo != null) {
                    cardName = taskCardInfo.getCardName();
                }
            } catch (JsonSyntaxException e) {
                LogC.error("NotAddCardHandle", "dealCardExistTask JsonSyntaxException");
            }

        }
        // If no device name was found, the card's host device is used. This reads this.cardInfo
        // directly.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = deviceNameOf(this.cardInfo.getHostDevice());
        }
        // The text template follows the task type: delete, copy, or the move text for every other
        // type.
        String text = "DelCard".equals(this.operType) ? activity.getString(R.string.wb_card_manage_task_running_when_delete, deviceName, cardName) : "CopyCard".equals(this.operType) ? activity.getString(R.string.wb_card_manage_task_running_when_copy, deviceName, cardName) : activity.getString(R.string.wb_card_manage_task_running_when_move, deviceName, cardName);
        Message textMessage = Message.obtain();
        textMessage.what = MSG_TEXT_SUCCESS;
        textMessage.obj = text;
        sendMessage(textMessage);
    }

    /**
     * Codes map as follows: 56 runs preDealTaskSuccess, MSG_COPY_DELAY reports the start, 58 and
     * 64 both fall through to noResultReceived, 59 and 60 report the end, 61 only logs, 65 handles
     * the created task, 66 shows the progress text, and any other code is ignored.
     */
    public final void dispatchMessage(Context context, Message message) {
        int what = message.what;
        if (what != 56) {
            if (what != MSG_COPY_DELAY) {
                if (what != 58) {
                    if (what == 59) {
                        notifyDeleteEnd(context, message);
                        return;
                    } else if (what == 60) {
                        notifyOperationEnd(context);
                        return;
                    } else if (what == 61) {
                        LogC.info("NotAddCardHandle", "task start");
                        return;
                    } else if (what != 64) {
                        if (what == 65) {
                            createTaskSuccess(context, message);
                            return;
                        } else if (what == 66) {
                            handleOperTypeMessage(context, message);
                            return;
                        } else {
                            return;
                        }
                    }
                }
                noResultReceived(context);
                return;
            }
            this.callback.onOperationStateChanged(operType, true);
            return;
        }

        preDealTaskSuccess();
    }

    public final void notifyDeleteEnd(Context context, Message message) {
        if (this.callback != null) {
            this.callback.onOperationStateChanged(this.operType, false);
        }
    }

    /**
     * The progress text uses the operation type carried in the message's task, not this handler's
     * operType.
     */
    public final void handleOperTypeMessage(Context context, Message message) {
        if (!(message.obj instanceof RemoteTaskData)) {
            return;
        }
        String operType = ((RemoteTaskData) message.obj).getOperType();
        this.resultText = operationProgressText(context, operType);
        if (this.callback != null) {
            this.callback.showResultText(this.resultText, false, false, false);
        }
    }

    public final void notifyOperationEnd(Context context) {
        if (this.callback != null) {
            this.callback.onOperationStateChanged(this.operType, false);
        }
    }

    /**
     * The destination name fills both the first and third format slots, and the card name fills
     * the second.
     */
    public final void noResultReceived(Context context) {
        String destDeviceName = deviceNameOf(this.destDevice);

        String cardName = cardDisplayName(this.cardInfo);

        // The resource is formatted again with Locale.ENGLISH, so the number formatting in the
        // text does not follow the device locale.
        String format = String.format(Locale.ENGLISH, context.getString(R.string.wb_no_result_received), destDeviceName, cardName, destDeviceName);
        if (this.callback != null) {
            this.callback.showResultText(format, false, false, true);
        }
    }


    /**
     * Falls back to the commu name when the card name is empty. A null card gives "".
     */
    public final String cardDisplayName(NFCCardsInfoEntity card) {
        if (card == null) {
            return "";
        }
        if (!TextUtils.isEmpty(card.getCardName())) {
            return card.getCardName();
        } else {
            return card.getCommuName();
        }
    }

    /**
     * When obj is not a Long, the id becomes -1 and the success text is shown at once without a
     * task lookup. Otherwise the lookup runs on the pool.
     */
    public final void createTaskSuccess(Context context, Message message) {
        long taskId = message.obj instanceof Long ? ((Long) message.obj).longValue() : -1L;
        LogC.info("NotAddCardHandle", "task id is " + taskId);
        if (taskId == -1) {
            if ("CopyCard".equals(this.operType)) {
                this.callback.showResultText(copyOrMoveSuccessMessage(context), true, true, true);
            } else {
                this.callback.showResultText(copyOrMoveSuccessMessage(context), false, true, true);
            }
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "createTaskSuccess", new Runnable() {

            @Override
            public void run() {
                NotAddCardHandle.this.dealRemoteTaskById(context, taskId);
            }
        });
    }

    /**
     * Runs on a pool thread. It scans the queried list for the first task whose id matches. The
     * success text is shown whether or not a match was found, and onRemoteTaskFound is called only
     * when one was.
     */
    public final void dealRemoteTaskById(Context context, long taskId) {

        List<RemoteTaskData> taskList = CrossDeviceUtil.queryRemoteTaskList(context, 0);
        RemoteTaskData remoteTaskData = null;
        if (!ListUtils.isEmpty(taskList)) {
            Iterator<RemoteTaskData> it = taskList.iterator();

            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                RemoteTaskData next = it.next();
                if (taskId == next.getTaskId()) {
                    remoteTaskData = next;
                    break;
                }
            }
        }
        if (remoteTaskData != null) {
            this.callback.onRemoteTaskFound(remoteTaskData);
        }
        // Only a copy passes true as the needsRetry argument alongside a success.
        if ("CopyCard".equals(this.operType)) {
            this.callback.showResultText(copyOrMoveSuccessMessage(context), true, true, true);
        } else {
            this.callback.showResultText(copyOrMoveSuccessMessage(context), false, true, true);
        }
    }

    public final void showNetFailed(Context context) {
        this.resultText = context.getString(R.string.ac_net_failed);
        if (this.callback != null) {
            this.callback.showResultText(this.resultText, this.needsRetry, false, false);
        }
    }

    public final void startCrossDeviceTaskActivity(Context context) {
        Intent intent = new Intent(context, DealCrossDeviceTaskActivity.class);
        if (!TextUtils.isEmpty(this.operType)) {
            intent.putExtra("operType", this.operType);
        }
        if (this.srcDevice != null) {
            intent.putExtra("srcDevice", this.gson.toJson(this.srcDevice));
        }
        if (this.destDevice != null) {
            intent.putExtra("destDevice", this.gson.toJson(this.destDevice));
        }
        if (this.cardInfo != null) {
            intent.putExtra("cardInfo", this.gson.toJson(this.cardInfo));
        }
        if (this.cloudProcInfo != null) {
            intent.putExtra("cloudProcInfo", this.gson.toJson(this.cloudProcInfo));
        }
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Result 24 and result 23 have their own texts. Any other result shows the wear-offline tip
     * when it applies, and otherwise the network-failure text.
     */
    public final String failedResultMessage(Context context, ProcDescDetail procDescDetail) {
        int result = procDescDetail.getResult();
        if (result == 24) {
            return context.getString(R.string.ac_checkaccess_m4_uptolimit);
        } else if (result == 23) {
            return context.getString(R.string.wb_card_manage_data_incomplete);
        } else {
            String wearOfflineTip = getWearOfflineTip(context, procDescDetail.getNewResultCode());
            if (!TextUtils.isEmpty(wearOfflineTip)) {
                return wearOfflineTip;
            }
            return context.getString(R.string.ac_net_failed);
        }
    }

    /**
     * Example: result 7 gives the clear-space text and sets needsRetry, so handlePreDealFailed
     * offers a retry. Result 14 refreshes the wear flags and builds the connect-fail text.
     * Unlisted results such as 4 or 99 go to failedResultMessage. When a HandleResult is passed,
     * it receives the same text and code.
     */
    public final String buildPreDealFailMessage(Context context, ProcDescDetail procDescDetail, boolean isSrcFailed, HandleResult handleResult) {
        String text;
        int result = procDescDetail.getResult();
        LogC.info("NotAddCardHandle", "pre deal failed, errorCode is " + result + " " + procDescDetail.getOperStatus());
        switch (result) {
            case 2:
                text = context.getString(R.string.wb_card_manage_space_not_enogh, deviceNameOf(this.destDevice), cardDisplayName(this.cardInfo));
                break;
            case 3:
                text = context.getString(R.string.wb_card_manage_card_exsit_new, deviceNameOf(this.destDevice));
                break;
            case 4:
            case 5:
            case 9:
            case 11:
            case 13:
            case 18:
            case 19:
            case 20:
            case 22:
            default:
                text = failedResultMessage(context, procDescDetail);
                break;
            case 6:
                text = context.getString(R.string.wb_card_manage_not_open_nfc, deviceNameOf(this.destDevice), cardDisplayName(this.cardInfo));
                break;
            case 7:
                text = context.getString(R.string.wb_card_manage_clear, deviceNameOf(this.destDevice), cardDisplayName(this.cardInfo));
                // This is the only failure code here that asks the UI for a retry.
                this.needsRetry = true;
                break;
            case 8:
                text = context.getString(R.string.wb_card_manage_not_support, deviceNameOf(this.destDevice), cardDisplayName(this.cardInfo));
                break;
            case 10:
                text = context.getString(R.string.wb_card_manage_data_incomplete);
                break;
            case 12:
                text = networkFailMessage(context);
                break;
            case 14:
                text = connectFailMessage(context, isSrcFailed, updateWearFlags());
                break;
            case 15:
                text = context.getString(R.string.wb_open_card_reach_limit, deviceNameOf(this.destDevice));
                break;
            case 16:
                text = context.getString(R.string.wb_card_manage_data_incomplete);
                break;
            case 17:
                text = cannotMoveText(context);
                break;
            case 21:
                // The device named follows the failing side: the source when isSrcFailed is true,
                // otherwise the destination.
                text = context.getString(R.string.wb_no_storage_permission_new, deviceNameOf(isSrcFailed ? this.srcDevice : this.destDevice));
                break;
        }
        if (handleResult != null) {
            handleResult.setResDes(text);
            handleResult.setResultCode(result);
        }
        return text;
    }

    /**
     * The base name is the source device, or the local device if the source name is empty. The
     * failing side's name goes first. Example: copy with no source, local "Watch", destination
     * "Phone", source failed gives the slots ("Watch", "Watch", "Phone").
     */
    public final String connectFailMessage(Context context, boolean isSrcFailed, boolean hasWearDevice) {
        String deviceName = deviceNameOf(this.srcDevice);
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = deviceNameOf(this.localDevice);
        }

        String targetDeviceName = isSrcFailed ? deviceName : deviceNameOf(this.destDevice);
        // Upload and download use the two-slot cloud text only when the base name is non-empty and
        // equals the destination name. Every other case, including other move types, uses the
        // three-slot move text.
        return "DelCard".equals(this.operType) ? context.getString(com.huawei.base.R.string.wb_card_manage_delete_connect_fail, targetDeviceName, deviceName, deviceNameOf(this.destDevice)) : "CopyCard".equals(this.operType) ? context.getString(R.string.wb_card_manage_copy_can_not_connect, targetDeviceName, deviceName, deviceNameOf(this.destDevice)) : ("UploadCard".equals(this.operType) || "DownloadCard".equals(this.operType)) ? !TextUtils.isEmpty(deviceName) && deviceName.equals(deviceNameOf(this.destDevice)) ? context.getString(com.huawei.base.R.string.wb_card_manage_move_to_cloud_can_not_connect, targetDeviceName, deviceName) : context.getString(com.huawei.base.R.string.wb_card_manage_move_connect_fail, targetDeviceName, deviceName, deviceNameOf(this.destDevice)) : context.getString(com.huawei.base.R.string.wb_card_manage_move_connect_fail, targetDeviceName, deviceName, deviceNameOf(this.destDevice));
    }

    /**
     * With no network the generic network text is shown. Otherwise the failure is put down to the
     * card being deleted elsewhere, and the card name is named.
     */
    public final String networkFailMessage(Context context) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            return context.getString(R.string.card_network_fail);
        }
        return context.getString(R.string.wb_card_manage_delete_by_other, cardDisplayName(this.cardInfo));
    }

    /**
     * A delete shows the card-only text. Every other type shows the text with the destination and
     * card names.
     */
    public final String copyOrMoveSuccessMessage(Context context) {
        return "DelCard".equals(this.operType) ? context.getString(R.string.wb_card_account_move_success, cardDisplayName(this.cardInfo)) : context.getString(R.string.wb_auto_copy_new2, deviceNameOf(this.destDevice), cardDisplayName(this.cardInfo));
    }

    public interface  UICallBack {
        /**
         * needsRetry and isSuccess drive the result UI. needsHandleResultText is passed as true on
         * the no-result, timeout and success paths.
         */
        void showResultText(String text,boolean needsRetry,boolean isSuccess,boolean needsHandleResultText);

        void onRemoteTaskFound(@NonNull RemoteTaskData remoteTaskData);

        void onOperationStateChanged(String operType,boolean isStart);

        void onLoadingChanged(boolean isLoading);



    }
}
