/*
 * Accepts car-control commands from other apps over a binder interface and forwards them to a
 * connected Bluetooth car key. Each incoming sendMessage resolves the caller's package on the
 * binder thread, then hands the work to a thread pool, where sendMessageInternal runs a fixed
 * chain of checks and reports the first failure through the caller's callback. When every check
 * passes, the command's label and index pick a control value from the car key's segment map. The
 * device is then marked as waiting, a timeout message is posted to the main-thread handler, and
 * the value is sent. The car's response cancels that timeout and gives the final result.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.RkeCommandListener;
import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.passcommon.business.bluetooth.constants.BleCarCtrConstants;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.util.CallerCheckUtil;

import java.util.Map;

public class CollaborativeCarCtrlService extends Service {
    /**
     * Result codes passed to the callback. sendMessageInternal writes the same numbers as
     * literals: 1 to 7 for its checks in the order they run, then 0 or 8 from the car's status.
     */
    private static final int RESULT_CODE_BLE_NOT_AUTHENTICATION = 5;
    private static final int RESULT_CODE_CALLER_SIGNATURE_CHECK_FAIL = 2;
    private static final int RESULT_CODE_CONFIG_NOT_SUPPORT = 3;
    private static final int RESULT_CODE_DEVICE_NOT_CONNECTED = 4;
    private static final int RESULT_CODE_FAIL = 8;
    private static final int RESULT_CODE_INDEX_NOT_SUPPORT = 7;
    private static final int RESULT_CODE_NOT_CONFIG_CTRL_MENU = 6;
    private static final int RESULT_CODE_PARAM_ILLEGAL = 1;
    private static final int RESULT_CODE_SUCCESS = 0;
    private static final String TAG = "CollaborativeCarCtrlService";
    /**
     * Binder entry point returned by onBind. It does no work on the binder thread beyond finding
     * the caller's name, so the remote call returns before the command is checked or sent.
     */
    private final IBinder mBinder = new ICollaborativeCarCtrlService.Stub() {
        @Override
        public void sendMessage(final CommandInfo commandInfo, final ICollaborativeCarCtrlCallback callback) throws RemoteException {
            LogC.info(CollaborativeCarCtrlService.TAG, "calling sendMessage");

            // The caller's UID is only available on the binder thread handling this transaction,
            // so the package name must be resolved here. Inside the pooled Runnable,
            // Binder.getCallingUid would report this process instead.
            final String nameForUid = CollaborativeCarCtrlService.this.getPackageManager().getNameForUid(Binder.getCallingUid());
            ThreadPoolFactory.executeByType(10010, CollaborativeCarCtrlService.TAG, "_sendMessage", new Runnable() {
                @Override
                public void run() {
                    try {
                        CollaborativeCarCtrlService.this.sendMessageInternal(commandInfo, callback, nameForUid);
                    } catch (RemoteException e) {
                        // A RemoteException from notifying the callback ends this task and is only
                        // logged.
                        LogC.error(CollaborativeCarCtrlService.TAG, "sendMessageInternal error");
                    }
                }
            });
        }
    };
    /**
     * Created in onCreate on the main looper. It holds the per-command timeout messages, so it
     * must exist before any command reaches sendMessageInternal.
     */
    private CollaborateCarCtrlHandler mMessageHandler;

    /**
     * Handles only what 0, with the device's MAC address string as obj; other message types are
     * ignored.
     */
    public static class CollaborateCarCtrlHandler extends Handler {
        public CollaborateCarCtrlHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            // what 0: the car did not answer the command in time
            if (message.what == 0) {
                LogC.info(CollaborativeCarCtrlService.TAG, "Car ctr failed, response time out.");
                Object obj = message.obj;
                if (obj instanceof String) {
                    // Only the waiting flag is cleared; this path sends no result to the callback.
                    BleDeviceClient.getInstance().setCarCtrWaitingStatus((String) obj, false);
                }
            }
        }
    }

    /**
     * Returns true only when the car key's configured wallet version is positive and not above
     * this app's version code. For example, a configured version of 100 passes with a current
     * version code of 100 or 120 and fails with 99. A null key, a null SupportVersion, or a
     * configured value of 0 or below also fails.
     */
    private boolean isVersionSupport(BleCarKeyInfo bleCarKeyInfo) {
        if (bleCarKeyInfo != null && bleCarKeyInfo.getSupportVersion() != null) {
            SupportVersion supportVersion = bleCarKeyInfo.getSupportVersion();
            if (supportVersion.getWalletVersion() <= 0) {
                LogC.error(TAG, "config version <= 0");
                return false;
            }
            int currentVersion = PackageUtil.getVersionCode(this);
            LogC.info(TAG, "currentVersion=" + currentVersion + ", supportVersion=" + supportVersion.getWalletVersion());
            if (currentVersion >= supportVersion.getWalletVersion()) {
                return true;
            }
            return false;
        }
        LogC.error(TAG, "config version is null");
        return false;
    }

    /**
     * Runs on a pool thread. The first failing check reports its own result code and analytics
     * event, then returns. Only a command that passes every check is sent to the car.
     */
    private void sendMessageInternal(final CommandInfo commandInfo, final ICollaborativeCarCtrlCallback callback, String callerName) throws RemoteException {
        if (commandInfo == null || callback == null || !commandInfo.isLegal()) {
            LogC.error(TAG, "params is illegal.");
            // The first three failures report with default car key info, because carKeyInfo has
            // not been looked up or may be null.
            BleCarKeyHianalyticsUtil.onReportForVoc(BleCarKeyHianalyticsUtil.getDefaultCarKeyInfo(), "2701", "", false);
            // With a null callback there is no one to notify, so the request ends after logging. A
            // null commandInfo is still passed to a non-null callback.
            if (callback != null) {
                callback.notifyResult(commandInfo, 1);
            }
            return;
        }
        LogC.info(TAG, commandInfo.toString());
        if (!CallerCheckUtil.checkCallerByPackageName(callerName)) {
            LogC.error(TAG, "caller signature check fail.");
            BleCarKeyHianalyticsUtil.onReportForVoc(BleCarKeyHianalyticsUtil.getDefaultCarKeyInfo(), "2702", "", false);
            callback.notifyResult(commandInfo, 2);
            return;
        }
        // Looks up the car key by the command's MAC address. A missing entry makes
        // isVersionSupport fail, so the later branches can rely on carKeyInfo being non-null.
        BleCarKeyInfo carKeyInfo = BleDeviceClient.getInstance().getCarKeyInfo(commandInfo.getMacAddress());
        if (!isVersionSupport(carKeyInfo)) {
            LogC.error(TAG, "carKeyInfo is null or not connected to car");
            BleCarKeyHianalyticsUtil.onReportForVoc(BleCarKeyHianalyticsUtil.getDefaultCarKeyInfo(), "2703", "", false);
            callback.notifyResult(commandInfo, 3);
        } else if (carKeyInfo.getProcedureIndex() != 2) {
            LogC.error(TAG, "carKeyInfo is null or not connected to car");
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2704", "", false);
            callback.notifyResult(commandInfo, 4);
        } else if (!carKeyInfo.isConnectable()) {
            LogC.error(TAG, "auth not success");
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2705", "", false);
            callback.notifyResult(commandInfo, 5);
        } else {
            // The segment map links each label to an array of control values, and the command's
            // index selects one of them.
            Map segmentMap = carKeyInfo.getSegmentMap();
            if (segmentMap == null || segmentMap.isEmpty()) {
                LogC.error(TAG, "not config car ctrl menu");
                BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2706", "", false);
                callback.notifyResult(commandInfo, 6);
                return;
            }
            String[] ctrlValues = (String[]) segmentMap.get(commandInfo.getLabel());
            int index = commandInfo.getIndex();
            // For example, a label mapped to two values accepts index 0 or 1. Index 2, a negative
            // index or an unknown label is reported as code 7.
            if (ctrlValues == null || index < 0 || index >= ctrlValues.length) {
                LogC.error(TAG, "ctrl values is empty or not support");
                BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2707", "", false);
                callback.notifyResult(commandInfo, 7);
                return;
            }
            final String ctrlValue = ctrlValues[index];
            LogC.info(TAG, "current ctrl, label:" + commandInfo.getLabel() + ", value:" + ctrlValue);
            // The waiting flag is set before the timeout is posted and the command sent, so either
            // the response or the timeout clears it.
            BleDeviceClient.getInstance().setCarCtrWaitingStatus(commandInfo.getMacAddress(), true);
            // clears the waiting state if no response arrives within the label's timeout
            final String timeoutToken = commandInfo.getMacAddress();
            // The timeout is posted before the command goes out, so even a response that arrives
            // at once finds a message to remove. The delay depends on the label. removeMessages
            // matches obj by reference, so the same timeoutToken instance must be used in both
            // places.
            this.mMessageHandler.sendMessageDelayed(this.mMessageHandler.obtainMessage(0, timeoutToken), BleCarCtrConstants.getTimeout(commandInfo.getLabel()));
            BleDeviceClient.getInstance().sendRkeCommand(commandInfo.getMacAddress(), ctrlValue, new RkeCommandListener.Stub() {
                @Override
                public void onResponse(String status) throws RemoteException {
                    String responseInfo = "onRKECommandResponse status=" + status + ",ctrlValue=" + ctrlValue;
                    LogC.info(CollaborativeCarCtrlService.TAG, responseInfo);
                    // Removes this command's pending timeout message, then clears the waiting
                    // status here instead.
                    CollaborativeCarCtrlService.this.mMessageHandler.removeMessages(0, timeoutToken);
                    BleDeviceClient.getInstance().setCarCtrWaitingStatus(commandInfo.getMacAddress(), false);
                    // Only the exact status "00" counts as success (code 0); any other string,
                    // including null, gives code 8.
                    boolean equals = TextUtils.equals(status, "00");
                    BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2708", responseInfo, equals);
                    if (equals) {
                        callback.notifyResult(commandInfo, 0);
                    } else {
                        callback.notifyResult(commandInfo, 8);
                    }
                }
            });
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Every client receives the same binder instance.
        return this.mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The main looper is used so timeouts fire there, whichever pool or binder thread sent the
        // command.
        this.mMessageHandler = new CollaborateCarCtrlHandler(Looper.getMainLooper());
    }
}
