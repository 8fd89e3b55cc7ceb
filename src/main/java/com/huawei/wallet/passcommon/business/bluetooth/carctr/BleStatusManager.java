/*
 * Tracks the Bluetooth bond and connection state of one pass's car key device and reports it to a
 * BleStatusChangeCallback, showing toasts or timed dialogs on some transitions. The constructor
 * registers a switch-state callback and, when a pass is given, a device-state listener on a pool
 * thread. setPassDBInfo re-reads the senseless switch and probes the bond, connection and auth
 * status off the main thread. Every status change is funnelled through mLocalHandler on the main
 * looper into changeBleStdCarState, so callbacks and UI run on the main thread. clear unregisters
 * both callbacks, drops queued messages and, when senseless connection is off, disconnects the
 * device.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.ToastStyleDialogManager;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.btsdk.BTSDKApi;
import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.manager.control.BtSwitchStateCallback;
import com.huawei.wallet.btsdk.utils.BtSDKContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.BleDeviceConnectionListener;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.util.BleAgentUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BleStatusManager implements PermissionsManager.PermissionsResultsCallback {
    /**
     * Messages with this code carry the event in arg1 and the reason in arg2; SHOW_BLE_DIALOG
     * messages carry nothing and only trigger onShowDialog.
     */
    private static final int CHANGE_BLE_STDCAR_STATE = 12290;
    private static final int CREATE_BOND_FAILED_RET = -1;
    /**
     * Milliseconds the toast-style dialog is asked to last, and also the delay before
     * SHOW_BLE_DIALOG is delivered after a failure dialog.
     */
    private static final long DIALOG_DURATION = 2000;
    private static final int SHOW_BLE_DIALOG = 12291;
    private static final String TAG = "BleStatusManager";
    /**
     * In the show* methods, 1 selects a plain toast and 0 selects the timed dialog; any other
     * value shows nothing.
     */
    private int mActivityType;
    private BleDeviceConnectionListener mBleStatusCallback;
    private BleStatusChangeCallback mBleStatusChangeCallback;
    private Context mContext;
    /**
     * Set by each connect call and by onDeviceEvent; changeBleStdCarState shows the status for
     * event 1 only while this is true.
     */
    private boolean mIsConnectTriggerByUser;
    private PassDBInfo mPassDBInfo;
    /**
     * Static, so entries are shared by all instances and survive them; keyed by organization pass
     * id. updateBleState removes the entry the first time it finds the device unbonded, and starts
     * a bond only if the removed value was true.
     */
    private static Map<String, Boolean> sAutoPairMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /**
     * Last event passed to changeBleStdCarState; onBtSwitchStateChanged reads it to leave status 1
     * or 2 untouched.
     */
    private int mBleStatus = 0;
    /**
     * Stays true until refreshBleState reads the per-pass setting; it gates auto reconnect, MAC
     * registration, the success toast and the disconnect done by clear and setPassDBInfo.
     */
    private boolean mIsBleSenselessSwitchEnable = true;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Random key created when the device listener is registered and passed again by clear to
     * unregister the same listener.
     */
    private String id = null;
    /**
     * Bound to the main looper so updateBleState, which runs on the thread pool, can hand its
     * result to the UI thread.
     */
    private Handler mLocalHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            LogC.k(BleStatusManager.TAG, "mLocalHandler handle msg, msg.what: " + message.what);
            int what = message.what;
            // 12290 and 12291 are the values of CHANGE_BLE_STDCAR_STATE and SHOW_BLE_DIALOG; any
            // other message code is logged and ignored.
            if (what != 12290) {
                if (what == 12291 && BleStatusManager.this.mBleStatusChangeCallback != null) {
                    BleStatusManager.this.mBleStatusChangeCallback.onShowDialog();
                    return;
                }
                return;
            }
            int event = message.arg1;
            int reason = message.arg2;
            BleStatusManager.this.changeBleStdCarState(event, reason);
        }
    };
    /**
     * Added in initBleStatus and removed in clear; it only forwards the new switch state.
     */
    private final BtSwitchStateCallback mBtSwitchStateCallback = new BtSwitchStateCallback() {
        @Override
        public final void onStateChanged(int btSwitchState) {
            BleStatusManager.this.onBtSwitchStateChanged(btSwitchState);
        }
    };

    /**
     * onChangeBleStatus receives the raw event code, onShowBleStatus whether the status should be
     * visible, and onShowDialog fires once the failure-dialog delay has passed.
     */
    public interface BleStatusChangeCallback {
        void onChangeBleStatus(int status);

        default void onShowBleStatus(boolean isShow) {
        }

        default void onShowDialog() {
        }
    }

    /**
     * Uses activity type 0, so messages appear as timed dialogs rather than toasts.
     */
    public BleStatusManager(Context context, PassDBInfo passDBInfo, BleStatusChangeCallback bleStatusChangeCallback) {
        this(context, passDBInfo, bleStatusChangeCallback, 0);
    }

    /**
     * Stores the event and picks visibility. Event 1 shows only for a user-started connect; 2
     * hides; 3 shows, plus a connect-failure message on reason 3; 10 shows, plus a bond-failure
     * message on reason 2 or 3; 16 hides, with a success message when senseless is on and reason
     * is not 4; any other event, such as 11, shows. updateBleState always sends reason 4, so a
     * refresh that finds the device already at 16 does not repeat the success message.
     */
    private void changeBleStdCarState(int event, int reason) {
        boolean showByState = false;
        LogC.k(TAG, "changeBleStdCarState, event:" + event + ", reason:" + reason);
        this.mBleStatus = event;
        boolean showBleStatus = true;
        if (event != 1) {
            if (event != 2) {
                if (event != 3) {
                    if (event != 10) {
                        if (event != 16) {
                            showByState = true;
                        } else {
                            if (reason != 4 && this.mIsBleSenselessSwitchEnable) {
                                showConnectSuccessDialog();
                            }
                            showByState = false;
                        }
                    } else {
                        if (reason == 2 || reason == 3) {
                            showBondFailDialog();
                        }
                        showByState = true;
                    }
                } else {
                    if (reason == 3) {
                        showBleCarKeyConnectFailDialog();
                    }
                    showByState = true;
                }
            }
        } else if (this.mIsConnectTriggerByUser) {
            showByState = true;
        }
        if (this.mBleStatusChangeCallback == null) {
            LogC.e(TAG, "mBleStatusChangeCallback is null");
            return;
        }
        // Without senseless connection the status is shown only while the device is not connected
        if (this.mIsBleSenselessSwitchEnable || this.mPassDBInfo == null) {
            showBleStatus = showByState;
        } else if (BleDeviceClient.getInstance().isDeviceBonded(this.mPassDBInfo.getMacAddress())) {
            showBleStatus = false;
        }
        this.mBleStatusChangeCallback.onChangeBleStatus(this.mBleStatus);
        this.mBleStatusChangeCallback.onShowBleStatus(showBleStatus);
    }

    /**
     * Records who started the connect. A user-started connect reports an analytics event with the
     * activity type as source and registers the MAC when senseless is on. If nearby permission is
     * missing, it requests that permission and returns without connecting. Automatic connects skip
     * both steps and go straight to connectPassDevice.
     */
    private void connectBleCayKeyDeviceInternal(boolean isTriggerByUser) {
        if (this.mPassDBInfo == null) {
            LogC.k(TAG, "connectBleCayKeyDeviceInternal, mPassDBInfo is null ");
            return;
        }
        this.mIsConnectTriggerByUser = isTriggerByUser;
        if (isTriggerByUser) {
            BleCarKeyHianalyticsUtil.onReportBoth(this.mPassDBInfo, "icce_detail_page_connect", "2404", "|source:" + this.mActivityType);
            if (this.mIsBleSenselessSwitchEnable) {
                BleAgentUtil.registerMac(this.mPassDBInfo.getMacAddress());
            }
            if (!WalletPermissionsUtil.hasNearbyPermission(this.mContext)) {
                BleCarKeyHianalyticsUtil.onReportForVoc(BleCarKeyHianalyticsUtil.getDefaultCarKeyInfo(), "2411", "connectDevice, not have nearby permission", false);
                LogC.k(TAG, "connectDevice, not has scan、connect or advertise permission");
                requestNearbyPermission();
                return;
            }
        }
        BleDeviceClient.getInstance().connectPassDevice(this.mPassDBInfo, isTriggerByUser, false, 0);
    }

    /**
     * -18 yields the Bluetooth request text and -16 the location text; any other value yields an
     * empty string, which makes showRequestOpenSystemSwitchDialog return early.
     */
    private String getDialogMessage(int switchValue) {
        if (switchValue != -18) {
            if (switchValue != -16) {
                return "";
            }
            return this.mContext.getResources().getString(R.string.location_open_request_info);
        }
        return this.mContext.getResources().getString(R.string.bt_open_request_info);
    }

    /**
     * The switch callback is added even without a pass, but the device listener is registered only
     * when a pass was supplied at construction.
     */
    private void initBleStatus() {
        BTDeviceManager.getInstance().addSwitchStateCallback(this.mBtSwitchStateCallback);
        if (this.mPassDBInfo == null) {
            LogC.k(TAG, "initBleStatus mPassDBInfo is null");
        } else {
            registerBtDeviceStateCallback();
        }
    }

    /**
     * Opens the system app-details screen for this package so the user can grant the nearby
     * permission by hand.
     */
    private static void jumpToWalletSettings(Context context) {
        if (context == null) {
            LogC.q(TAG, "jumpToWalletSettings context is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        safeIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * The senseless flag is read on the calling thread. The MAC and pass id are captured into
     * finals so the pool task probes the pass that was current when the refresh was requested.
     */
    private void refreshBleState() {
        if (this.mPassDBInfo == null) {
            LogC.k(TAG, "refreshBleState mPassDBInfo is null");
            return;
        }
        final String organizationPassId = this.mPassDBInfo.getOrganizationPassId();
        this.mIsBleSenselessSwitchEnable = CarKeyUtil.isBleSenselessSwitchOpen(this.mContext, this.mPassDBInfo.getPassTypeIdentifier(), organizationPassId);
        final String macAddress = this.mPassDBInfo.getMacAddress();
        ThreadPoolFactory.executeByType(10010, TAG, "initBleStatus", new Runnable() {
            @Override
            public void run() {
                BleStatusManager.this.updateBleState(macAddress, organizationPassId);
            }
        });
    }

    /**
     * Unbonded gives 10; bonded but not connected gives 3; connected with an auth procedure code
     * of 1 gives 16; connected otherwise gives 2. For 3 with senseless on, it also posts event 1
     * and starts an automatic connect, so mIsConnectTriggerByUser is false and event 1 stays
     * hidden. For 10, a true auto-pair entry starts a bond.
     */
    private void updateBleState(String macAddress, String organizationPassId) {
        int bleState;
        if (!BleDeviceClient.getInstance().isDeviceBonded(macAddress)) {
            bleState = 10;
        } else if (!BleDeviceClient.getInstance().isDeviceConnected(macAddress)) {
            bleState = 3;
        } else if (BleDeviceClient.getInstance().getProcedureStatus(macAddress, "auth").getCode() == 1) {
            bleState = 16;
        } else {
            bleState = 2;
        }
        this.mLocalHandler.sendMessage(this.mLocalHandler.obtainMessage(CHANGE_BLE_STDCAR_STATE, bleState, 4));
        if (bleState == 3) {
            LogC.k(TAG, "start retry connect device.");
            if (this.mIsBleSenselessSwitchEnable) {
                this.mLocalHandler.sendMessage(this.mLocalHandler.obtainMessage(CHANGE_BLE_STDCAR_STATE, 1, -1));
                connectBleCayKeyDeviceAuto();
            }
        } else if (bleState == 10) {
            // Using remove rather than get means one setAutoPair call triggers at most one bond
            // attempt.
            Boolean isAutoPair = sAutoPairMap.remove(organizationPassId);
            LogC.k(TAG, "isAutoPair:" + isAutoPair);
            if (!Boolean.TRUE.equals(isAutoPair)) {
                return;
            }
            // createBond runs on the main thread because it can show dialogs and request
            // permissions.
            this.mLocalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (BleStatusManager.this.createBond() == 0) {
                        // Event 11 falls into the default branch of changeBleStdCarState, so a
                        // successful bond start makes the status visible.
                        BleStatusManager.this.mLocalHandler.sendMessage(BleStatusManager.this.mLocalHandler.obtainMessage(CHANGE_BLE_STDCAR_STATE, 11, -1));
                    }
                }
            });
        }
    }

    /**
     * State 1 always posts 10. State 3 posts 3 when bonded and 10 otherwise, but posts nothing if
     * there is no pass or the last status was 1 or 2. Any other state is ignored.
     */
    private void onBtSwitchStateChanged(int btSwitchState) {
        LogC.k(TAG, "BtSwitchStateCallback, btSwitchState: " + btSwitchState);
        int bleState = 10;
        if (btSwitchState != 1) {
            if (btSwitchState != 3) {
                return;
            }
            PassDBInfo passDBInfo = this.mPassDBInfo;
            if (passDBInfo == null) {
                LogC.k(TAG, "BtSwitchStateCallback, mPassDBInfo is null ");
                return;
            }
            int status = this.mBleStatus;
            if (status != 1 && status != 2) {
                if (BleDeviceClient.getInstance().isDeviceBonded(passDBInfo.getMacAddress())) {
                    bleState = 3;
                }
            } else {
                return;
            }
        }
        this.mLocalHandler.sendMessage(this.mLocalHandler.obtainMessage(CHANGE_BLE_STDCAR_STATE, bleState, -1));
    }

    /**
     * Drops events with an invalid address or one that differs from the current pass's MAC, so a
     * shared listener only affects this pass.
     */
    private void onDeviceEvent(String macAddress, int event, int reason) {
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            LogC.k(TAG, "refreshBleCarKeyState mac address is illegal");
            return;
        }
        PassDBInfo passDBInfo = this.mPassDBInfo;
        if (passDBInfo == null) {
            LogC.k(TAG, "refreshBleCarKeyState, mPassDBInfo is null ");
            return;
        }
        if (!macAddress.equals(passDBInfo.getMacAddress())) {
            LogC.k(TAG, "refreshBleCarKeyState, macAddress not match");
            return;
        }
        // Events 3 and 4 are folded into one. They become 3 when y(mac) holds, and are dropped
        // while BTDeviceManager.getInstance().getBtSwitchState() is 3. Otherwise they become 10, so event 4 never reaches
        // the handler.
        if (event == 3 || event == 4) {
            if (BleDeviceClient.getInstance().isDeviceBonded(macAddress)) {
                event = 3;
            } else if (BTDeviceManager.getInstance().getBtSwitchState() == 3) {
                return;
            } else {
                event = 10;
            }
        }
        // An event 1 for an unbonded device is marked as user-started so changeBleStdCarState
        // shows the status for it.
        if (event == 1 && !BleDeviceClient.getInstance().isDeviceBonded(macAddress)) {
            this.mIsConnectTriggerByUser = true;
        }
        this.mLocalHandler.sendMessage(this.mLocalHandler.obtainMessage(CHANGE_BLE_STDCAR_STATE, event, reason));
    }

    /**
     * The listener is an AIDL stub. Both id assignment and registration happen on the pool thread,
     * and clear later reads id from this instance to unregister the listener.
     */
    private void registerBtDeviceStateCallback() {
        this.mBleStatusCallback = new BleDeviceConnectionListener.Stub() {
            @Override
            public void onEvent(String macAddress, int event, int reason) throws RemoteException {
                LogC.k(BleStatusManager.TAG, "onEvent:" + event);
                BleStatusManager.this.onDeviceEvent(macAddress, event, reason);
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "registerBtDeviceStateCallback", new Runnable() {
            @Override
            public void run() {
                BleStatusManager.this.id = UUID.randomUUID().toString();
                BleDeviceClient.getInstance().registerBtDeviceStateCallback(BleStatusManager.this.id, BleStatusManager.this.mBleStatusCallback);
            }
        });
    }

    /**
     * Static so the flag can be set before any manager for the pass exists; an empty id is ignored
     * and the id is logged masked.
     */
    public static void setAutoPair(String passId, boolean isAutoPair) {
        if (TextUtils.isEmpty(passId)) {
            LogC.k(TAG, "passId is empty.");
            return;
        }
        LogC.k(TAG, "passId:" + PassUtil.maskString(passId) + ", isAutoPair:" + isAutoPair);
        sAutoPairMap.put(passId, Boolean.valueOf(isAutoPair));
    }

    /**
     * With type 0, the dialog is shown for DIALOG_DURATION and SHOW_BLE_DIALOG is queued with the
     * same delay, so onShowDialog fires about 2000 ms later; clear removes that message if it is
     * still pending.
     */
    private void showBleCarKeyConnectFailDialog() {
        LogC.k(TAG, "start show ble car key connect fail dialog, mPassDBInfo == null: " + (this.mPassDBInfo == null));
        if (this.mPassDBInfo == null) {
            LogC.e(TAG, "mPassDBInfo == null");
            return;
        }
        String format = String.format(Locale.ROOT, ResourceUtil.getString17("ble_connect_failed"));
        if (this.mActivityType == 1) {
            ToastManager.showToastText(this.mContext, format);
        } else if (this.mActivityType == 0) {
            ToastStyleDialogManager.showDialogAsync(this.mContext, format, DIALOG_DURATION);
            this.mLocalHandler.sendMessageDelayed(this.mLocalHandler.obtainMessage(SHOW_BLE_DIALOG), DIALOG_DURATION);
        }
    }

    /**
     * Same toast-or-dialog pattern as the connect-failure message, including the delayed
     * SHOW_BLE_DIALOG for type 0.
     */
    private void showBondFailDialog() {
        LogC.k(TAG, "start show bond fail dialog, mPassDBInfo == null: " + (this.mPassDBInfo == null));
        if (this.mPassDBInfo == null) {
            LogC.e(TAG, "mPassDBInfo == null");
            return;
        }
        String format = String.format(Locale.ROOT, this.mContext.getString(R.string.ble_bond_fail));
        if (this.mActivityType == 1) {
            ToastManager.showToastText(this.mContext, format);
        } else if (this.mActivityType == 0) {
            ToastStyleDialogManager.showDialogAsync(this.mContext, format, DIALOG_DURATION);
            this.mLocalHandler.sendMessageDelayed(this.mLocalHandler.obtainMessage(SHOW_BLE_DIALOG), DIALOG_DURATION);
        }
    }

    /**
     * Unlike the failure messages, no SHOW_BLE_DIALOG follows, so onShowDialog is not called after
     * a success.
     */
    private void showConnectSuccessDialog() {
        LogC.k(TAG, "start show ble car key connect success dialog, mPassDBInfo == null: " + (this.mPassDBInfo == null));
        if (this.mPassDBInfo == null) {
            LogC.e(TAG, "mPassDBInfo == null");
            return;
        }
        String format = String.format(Locale.ROOT, this.mContext.getString(R.string.ble_is_connected));
        if (this.mActivityType == 1) {
            ToastManager.showToastText(this.mContext, format);
        } else if (this.mActivityType == 0) {
            ToastStyleDialogManager.showDialogAsync(this.mContext, format, DIALOG_DURATION);
        }
    }

    /**
     * The right button opens the app settings screen and the left one only dismisses; the dialog
     * appears only if mContext is a BaseActivity.
     */
    private void showRequestNearbyPermissionDialog() {
        String string = this.mContext.getString(R.string.ble_nearby_permission_check);
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment("", string, this.mContext.getResources().getString(R.string.bt_right_btn_info), new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialogFragment) {
                LogC.k(BleStatusManager.TAG, "go to setting open.");
                BleStatusManager.jumpToWalletSettings(BleStatusManager.this.mContext);
                dialogFragment.dismissAllowingStateLoss();
            }
        }, this.mContext.getResources().getString(R.string.bt_left_btn_info), new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialogFragment) {
                LogC.k(BleStatusManager.TAG, "cancel open nearby permission.");
                dialogFragment.dismissAllowingStateLoss();
            }
        }, null, true);
        Context context = this.mContext;
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showDialogFragment(commonBaseDialogFragment);
        }
    }

    /**
     * Order matters: the switch callback is removed first and the device listener is unregistered
     * with the same id. All pending handler messages, including a delayed SHOW_BLE_DIALOG, are
     * then dropped so no callback fires after teardown. Finally the dialog is dismissed and, when
     * senseless is off, the device is disconnected.
     */
    public void clear() {
        LogC.k(TAG, "call clear");
        BTDeviceManager.getInstance().removeSwitchStateCallback(this.mBtSwitchStateCallback);
        ThreadPoolFactory.executeByType(10010, TAG, "clear", new Runnable() {
            @Override
            public void run() {
                BleDeviceClient.getInstance().unRegisterBtDeviceStateCallback(BleStatusManager.this.id, BleStatusManager.this.mBleStatusCallback);
            }
        });
        Handler handler = this.mLocalHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ToastStyleDialogManager.dismissDialogAsync();
        if (!this.mIsBleSenselessSwitchEnable && this.mPassDBInfo != null) {
            BleDeviceClient.getInstance().disconnectDevice(this.mPassDBInfo.getMacAddress());
        }
    }

    public void connectBleCayKeyDevice() {
        connectBleCayKeyDeviceInternal(true);
    }

    public void connectBleCayKeyDeviceAuto() {
        connectBleCayKeyDeviceInternal(false);
    }

    /**
     * Returns -1 with no pass, otherwise the result of cacheCarCtrWaitingStatus. 0 registers the
     * MAC when senseless is on; -16 asks to enable location; -20 clears pending requests and asks
     * for fine and coarse location; -17 asks for background location; -27 asks for nearby
     * permission. Other results are returned without any UI.
     */
    public int createBond() {
        if (this.mPassDBInfo == null) {
            LogC.k(TAG, "createBond, mPassDBInfo is null ");
            return -1;
        }
        BleCarKeyHianalyticsUtil.onReportBoth(this.mPassDBInfo, "icce_detail_page_bond", "2403", "|source:" + this.mActivityType);
        int result = BleDeviceClient.getInstance().cacheCarCtrWaitingStatus(this.mPassDBInfo, false);
        if (result == 0) {
            if (this.mIsBleSenselessSwitchEnable && this.mPassDBInfo != null) {
                BleAgentUtil.registerMac(this.mPassDBInfo.getMacAddress());
            }
            LogC.m(TAG, "createBond action execute success, mIsNeedAutoConnect = " + this.mIsBleSenselessSwitchEnable, false);
        } else if (result == -16) {
            showRequestOpenSystemSwitchDialog(-16);
        } else if (result == -20) {
            String[] strArr = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            PermissionsManager.getInstance().clear();
            PermissionsManager.getInstance().requestPermissions(this, null, strArr);
        } else if (result == -17) {
            PermissionsManager.getInstance().requestPermissions(this, null, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"});
        } else if (result == -27) {
            LogC.k(TAG, "createBond, not has scan、connect or advertise permission");
            requestNearbyPermission();
        }
        return result;
    }

    /**
     * Fetches the default adapter on first use and caches it for later calls.
     */
    public BluetoothAdapter getBluetoothAdapter() {
        if (this.mBluetoothAdapter == null) {
            this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return this.mBluetoothAdapter;
    }

    /**
     * Results of createBond's location requests arrive here and are ignored, so no bond retry
     * follows a grant.
     */
    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
    }

    /**
     * After the request completes, the permission is checked again; if it is still missing, a
     * dialog points the user to the app settings.
     */
    public void requestNearbyPermission() {
        String[] strArr = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"};
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                boolean hasNearbyPermission = WalletPermissionsUtil.hasNearbyPermission(BleStatusManager.this.mContext);
                LogC.k(BleStatusManager.TAG, "requestNearbyPermission, grant callback, hasNearbyPermission:" + hasNearbyPermission);
                if (!hasNearbyPermission) {
                    BleStatusManager.this.showRequestNearbyPermissionDialog();
                }
            }
        }, null, strArr);
    }

    /**
     * The disconnect uses the senseless flag of the previous pass, because refreshBleState updates
     * it only after the swap.
     */
    public void setPassDBInfo(PassDBInfo passDBInfo) {
        LogC.m(TAG, "setPassDBInfo, isBleSenselessSwitchEnable=" + this.mIsBleSenselessSwitchEnable, false);
        if (!this.mIsBleSenselessSwitchEnable && this.mPassDBInfo != null) {
            BleDeviceClient.getInstance().disconnectDevice(this.mPassDBInfo.getMacAddress());
        }
        this.mPassDBInfo = passDBInfo;
        refreshBleState();
    }

    /**
     * The message is formatted with the car key name. On confirm, -18 initialises the Bluetooth
     * SDK context and enables Bluetooth, while -16 opens location settings with request code 1,
     * but only if mContext is an Activity.
     */
    public void showRequestOpenSystemSwitchDialog(final int switchValue) {
        LogC.k(TAG, "showRequestOpenSystemSwitchDialog, switch value:" + switchValue);
        String string = this.mContext.getResources().getString(R.string.ble_digital_carkey);
        String dialogMessage = getDialogMessage(switchValue);
        if (TextUtils.isEmpty(dialogMessage)) {
            LogC.k(TAG, "showRequestOpenSystemSwitchDialog, switch value unknown");
            return;
        }
        String format = String.format(Locale.ENGLISH, dialogMessage, string);
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment("", format, this.mContext.getResources().getString(R.string.bt_right_btn_info), new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialogFragment) {
                int value = switchValue;
                if (value == -18) {
                    BtSDKContext.getInstance().init(BaseCommonContext.c().b());
                    BTSDKApi.getInstance().setBluetoothEnabled(true);
                } else if (value == -16) {
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    Context context = BleStatusManager.this.mContext;
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                }
                dialogFragment.dismissAllowingStateLoss();
            }
        }, this.mContext.getResources().getString(R.string.bt_left_btn_info), new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialogFragment) {
                LogC.k(BleStatusManager.TAG, "cancel open system bt switch.");
                dialogFragment.dismissAllowingStateLoss();
            }
        }, null, true);
        Context context = this.mContext;
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showDialogFragment(commonBaseDialogFragment);
        }
    }

    /**
     * A null context is only logged and is still stored. Callbacks are registered immediately, so
     * clear must be called; the senseless flag keeps its true default until setPassDBInfo runs.
     */
    public BleStatusManager(Context context, PassDBInfo passDBInfo, BleStatusChangeCallback bleStatusChangeCallback, int activityType) {
        if (context == null) {
            LogC.k(TAG, "context is null");
        }
        this.mContext = context;
        this.mPassDBInfo = passDBInfo;
        this.mBleStatusChangeCallback = bleStatusChangeCallback;
        this.mActivityType = activityType;
        initBleStatus();
    }
}
