/*
 * Android bound service that lets other apps query car-key passes, connect to Bluetooth LE car
 * devices and exchange commands with them through the IBleWalletService binder. Nearly every
 * binder entry point validates its arguments and runs preConditionCheck (license agreement,
 * account login, region, caller signature) before delegating to the BleDeviceClient singleton. The
 * blocking transmit path sends a command, then waits on commandLock/commandCondition until
 * deviceListener.releaseLockAfterGetValue stores the car's reply in responseMap under the device
 * MAC address, or one second passes. Other device events reach deviceListener and are passed by
 * callbackToThirdApp to the listeners registered per package in remoteCallbackMap. onCreate must
 * run before any wait because it creates the three conditions, and onDestroy sets them to null
 * again.
 */
package com.huawei.wallet.passcommon.business.bluetooth.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.util.MacAddressUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.ble.service.BleCalibrationData;
import com.huawei.wallet.ble.service.BleProcedureStatus;
import com.huawei.wallet.ble.service.BleStateResponse;
import com.huawei.wallet.ble.service.BleWearModelResponse;
import com.huawei.wallet.ble.service.CommandInfo;
import com.huawei.wallet.ble.service.CommandResponse;
import com.huawei.wallet.ble.service.DeviceVersionResponse;
import com.huawei.wallet.ble.service.IBleWalletListener;
import com.huawei.wallet.ble.service.IBleWalletService;
import com.huawei.wallet.ble.service.PassCardInfo;
import com.huawei.wallet.ble.service.PassResponse;
import com.huawei.wallet.ble.service.Response;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.DeviceListener;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.CommandUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.util.BleAgentUtil;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ble car key service
 *
 */
public class BleCarKeyService extends Service {
    public static final String TAG = "BleCarKeyService";

    /**
     * Reply a listener's getResult must return for a response callback to count as delivered in
     * callbackToThirdApp.
     */
    public static final String RESULT_OK = "OK";

    // service notification id
    public static final int NOTIFICATION_ID = 1;

    // waiting timeout
    public static final int SHORT_TIMEOUT_MS = 1 * 1000;

    /**
     * Upper bound on how long checkLicenseAgreement blocks the binder caller while the license
     * screen is shown.
     */
    public static final int LICENSE_TIMEOUT_MS = 10 * 1000;

    /**
     * Upper bound on how long checkAccountLogin blocks while the account login page is open.
     */
    public static final int LOGIN_TIMEOUT_MS = 20 * 1000;

    /**
     * Selectors for callbackToThirdApp: RESULT calls onStateChanged, STATUS calls
     * onProcedureStatus, RESPONSE calls getResult.
     */
    public static final int CALLBACK_TYPE_RESULT = 0;

    public static final int CALLBACK_TYPE_STATUS = 1;

    public static final int CALLBACK_TYPE_RESPONSE = 2;

    /**
     * Guards responseMap and commandCondition; handleCommand holds it from clearing the old reply
     * until the await, and releaseLockAfterGetValue must take it to store a reply.
     */
    public static final Lock commandLock = new ReentrantLock(); // 不是 fair lock

    // response map mac address->response
    public static Map<String, String> responseMap;

    /**
     * Paired with licenseCondition; checkLicenseAgreement waits under it and signalLicenseWaiters
     * wakes the waiters.
     */
    public static final Lock licenseLock = new ReentrantLock(); // 不是 fair lock

    /**
     * Paired with loginCondition; checkAccountLogin waits under it and the login callback wakes
     * the waiters.
     */
    public static final Lock loginLock = new ReentrantLock(); // 不是 fair lock

    /**
     * The conditions are static so the static signal helper and the listener can reach them;
     * onCreate creates them and onDestroy resets them to null, which turns the signal paths into
     * no-ops.
     */
    public static Condition commandCondition;

    public static Condition licenseCondition;

    public static Condition loginCondition;

    /**
     * Keyed by the package name given to registerListener; a second registration for the same
     * package replaces the entry and the old binder is unlinked from death notification.
     */
    public static Map<String, BleRemoteCallback> remoteCallbackMap = new ConcurrentHashMap<String, BleRemoteCallback>(16);

    /**
     * Set by preLoadAppletAsync before it schedules a preload and cleared by preLoadApplet when
     * the install attempt returns, so a second request while a load runs is ignored.
     */
    public boolean appletLoading = false;

    /**
     * Wakes every thread blocked in checkAccountLogin; the lock must be held around signalAll, and
     * the null check covers calls made after onDestroy cleared the condition.
     */
    public final void signalLoginWaiters() {
        if (loginLock != null && loginCondition != null) {
            try {
                loginLock.lock();
                loginCondition.signalAll();
            } finally {
                loginLock.unlock();
            }
        }
    }

    /**
     * Wakes every thread blocked in checkLicenseAgreement; it is static so it can be called
     * without a reference to the service instance.
     */
    public static void signalLicenseWaiters() {
        if (licenseLock != null && licenseCondition != null) {
            try {
                licenseLock.lock();
                licenseCondition.signalAll();
            } finally {
                licenseLock.unlock();
            }
        }
    }

    /**
     * Both outcomes only wake the waiter, because checkAccountLogin reads the account state again
     * after waking instead of trusting the callback.
     */
    public final AccountLoginCallback loginCallback = new AccountLoginCallback() {

        @Override
        public void onLoginError(int loginErrorCode) {
            LogC.infoWithFlag(TAG, "login state, onLoginError:" + loginErrorCode, false);
            signalLoginWaiters();
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            LogC.infoWithFlag(TAG, "login state, login success.", false);
            signalLoginWaiters();
        }
    };

    /**
     * Registered with BleDeviceClient by registerDeviceListener; the first three methods turn
     * device events into app callbacks, and releaseLockAfterGetValue completes the wait in
     * handleCommand.
     */
    public DeviceListener deviceListener = new DeviceListener.Stub() {
        @Override
        public void onResult(String deviceAddress, String packageName, int successCode) throws RemoteException {
            // The device address goes in the data slot, so an empty address makes
            // callbackToThirdApp drop the event.
            callbackToThirdApp(CALLBACK_TYPE_RESULT, deviceAddress, packageName, successCode, null, "");
        }

        @Override
        public void onProcedureStatus(String macAddress, String packageName, BleProcedureStatus status)
                throws RemoteException {
            callbackToThirdApp(CALLBACK_TYPE_STATUS, macAddress, packageName, 0, status, "");
        }

        @Override
        public boolean onDataResponse(String commandData, String packageName, String macAddress)
                throws RemoteException {
            // True only if at least one registered listener of this package answered with
            // RESULT_OK.
            return callbackToThirdApp(CALLBACK_TYPE_RESPONSE, commandData, packageName, 0, null, macAddress);
        }

        // Returns false without storing anything when BleDeviceClient has no car-key info for the
        // address, so replies from such devices never wake a waiting transmit.
        @Override
        public boolean releaseLockAfterGetValue(final String macAddress, final String responseData) {
            // query car key info
            BleCarKeyInfo carKeyInfo = BleDeviceClient.getInstance().getCarKeyInfo(macAddress);
            if (carKeyInfo == null) {
                LogC.info(TAG, "carKeyInfo is null");
                return false;
            }

            // responseMap stays null until the first handleCommand, and the condition is null
            // before onCreate or after onDestroy; in those cases the reply is dropped.
            if (commandLock == null || responseMap == null || commandCondition == null) {
                LogC.info(TAG, "releaseLockAfterGetValue variable is null");
                return false;
            }
            try {
                commandLock.lock();
                // The reply is stored before signalAll so the waiter finds it once it gets the
                // lock back. A reply that arrives after the waiter timed out stays in the map
                // until the next handleCommand for that address removes it.
                responseMap.put(macAddress, responseData);
                commandCondition.signalAll();
            } finally {
                commandLock.unlock();
            }
            return true;
        }
    };

    /**
     * Binder implementation returned from onBind; each method runs on a binder thread, so the
     * calling uid is that of the remote app.
     */
    public IBinder binder = new IBleWalletService.Stub() {
        // Unlike the other entry points it gates through the non-interactive releaseSession
        // checks, so a missing agreement or login returns an error code at once instead of opening
        // a screen and waiting.
        @Override
        public PassResponse getPass(String passType) {
            LogC.info(TAG, "calling getPassDeviceId");

            // check params
            if (TextUtils.isEmpty(passType)) {
                LogC.info(TAG, "getPassDeviceId, passTypeIdentifier is empty");
                return new PassResponse(-12);
            }
            // The caller's package name is derived from the binder calling uid, so it is not taken
            // from the caller's arguments.
            String callerPkg = BaseCommonContext.getAppContext().getPackageManager()
                    .getNameForUid(Binder.getCallingUid());
            Response checkMeetPreResponse = releaseSession(callerPkg);
            if (checkMeetPreResponse.getResultCode() != 0) {
                return new PassResponse(checkMeetPreResponse.getResultCode());
            }
            IPassManagerImpl passManager = new IPassManagerImpl();

            PassAccessResponseInfo blueCarKeyResponseInfo = passManager.getPassDeviceId(passType);

            PassResponse passResponse = new PassResponse(blueCarKeyResponseInfo.getReturnCode());
            passResponse.setPassDeviceId(blueCarKeyResponseInfo.getPassDeviceId());
            return passResponse;
        }

        // Only queryType "STATUS" is accepted; 93009 means no pass of that type exists.
        @Override
        public PassResponse queryPass(String passType, String queryType) {
            LogC.info(TAG, "calling queryCardInfo");

            if (TextUtils.isEmpty(passType) || !TextUtils.equals("STATUS", queryType)) {
                LogC.info(TAG,
                        "queryCardInfo, params is illegal, passTypeIdentifier=" + passType + ", queryType=" + queryType);
                return new PassResponse(-12);
            }

            int meetNeedCheckCode = preConditionCheck();
            if (meetNeedCheckCode != 0) {
                return new PassResponse(meetNeedCheckCode);
            }

            IPassManagerImpl passManager = new IPassManagerImpl();
            List<IPassData> passDataList = passManager.queryPassList(passType);
            if (passDataList.isEmpty()) {
                return new PassResponse(93009);
            }

            // 构建返回消息
            List<PassCardInfo> walletPassStatusList = new ArrayList<PassCardInfo>();
            // Entries with missing database info are skipped, so the returned list can be shorter
            // than passDataList, which is why both sizes are logged.
            for (IPassData passData : passDataList) {
                if (passData == null || passData.getPassDBInfo() == null
                        || passData.getPassDBInfo().getInfo() == null) {
                    LogC.info(TAG, "queryPass: current passData illegal");
                    continue;
                }
                PassCardInfo walletPassStatus = new PassCardInfo();
                PassDBInfo passDBInfo = passData.getPassDBInfo().getInfo();
                walletPassStatus.setPassId(passDBInfo.getOrganizationPassId());
                // Status "1" when CarKeyUtil reports the key activated for this type and
                // organization pass id, otherwise "4".
                String refAppId = String.valueOf(
                        CarKeyUtil.isCarKeyActivated(passDBInfo.getPassTypeIdentifier(),
                                passDBInfo.getOrganizationPassId())
                                ? 1
                                : 4);

                walletPassStatus.setStatus(refAppId);
                walletPassStatusList.add(walletPassStatus);
            }
            LogC.info(TAG, "queryPass: passDataList size=" + passDataList.size() + ", walletPassStatusList size="
                    + walletPassStatusList.size());

            PassResponse queryCardResponse = new PassResponse();
            queryCardResponse.setPassCardInfoList(walletPassStatusList);
            queryCardResponse.setResultCode(0);
            return queryCardResponse;
        }

        @Override
        public BleStateResponse getBleState(String macAddress) {
            LogC.info(TAG, "calling getBluetoothState");

            // check params
            if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                LogC.info(TAG, "getBluetoothState, params is illegal");
                return new BleStateResponse(-12);
            }

            int meetPreCondition = preConditionCheck();
            if (meetPreCondition != 0) {
                return new BleStateResponse(meetPreCondition);
            }

            // Re-registering before each device call makes sure events from BleDeviceClient reach
            // this service's listener even if the registration from onCreate has not run yet.
            registerDeviceListener();

            int bluetoothState = BleDeviceClient.getInstance().getBluetoothState(macAddress);
            LogC.info(TAG, "bluetooth state:" + bluetoothState);
            return new BleStateResponse(0, bluetoothState);
        }

        // The argument may be a MAC address or a pass id. First, when any pass in group
        // "key_stdcar" exists, stored MAC addresses are refreshed from the passes. A valid address
        // (upper-case hex with colons, as checkBluetoothAddress requires) connects directly.
        // Otherwise the string is looked up as a "hwpass.stdcarkey.std" pass and connected through
        // its database info. If none is found it is still handed to connectDevice. Every path past
        // the checks returns 0.
        @Override
        public Response connect(String macAddressOrPassType) {
            LogC.info(TAG, "calling connectDevice");
            if (TextUtils.isEmpty(macAddressOrPassType)) {
                LogC.info(TAG, "connectDevice, serialNumber is empty");
                return new Response(-12);
            }

            int meetPreCondition = preConditionCheck();
            if (meetPreCondition != 0) {
                return new Response(meetPreCondition);
            }

            IPassManager passManager = new IPassManagerImpl();
            if (!ListUtils.isEmpty(passManager.queryPassListByGroup("key_stdcar"))) {
                // 要执行个刷新
                BleAgentUtil.refreshMacAddressFromPass("key_stdcar");
            }

            registerDeviceListener();

            if (BluetoothAdapter.checkBluetoothAddress(macAddressOrPassType)) {
                LogC.info(TAG, "connectDevice, params is macAddress");
                BleDeviceClient.getInstance().connectDevice(macAddressOrPassType);
                return new Response(0);
            }

            IPassData carKeyPassData = passManager
                    .queryPassData("hwpass.stdcarkey.std", macAddressOrPassType);
            if (carKeyPassData != null && carKeyPassData.getPassDBInfo() != null
                    && carKeyPassData.getPassDBInfo().getInfo() != null) {
                BleDeviceClient.getInstance().connectPassDevice(carKeyPassData.getPassDBInfo().getInfo(), true, true,
                        0);
                return new Response(0);
            }
            LogC.info(TAG, "connectDevice, pass data is empty");
            BleDeviceClient.getInstance().connectDevice(macAddressOrPassType);
            return new Response(0);
        }

        // Resolves its argument like connect, but returns a car-control waiting status as the
        // result code. For an address it calls queryCarCtrWaitingStatus. For a known pass it calls
        // cacheCarCtrWaitingStatus with the pass info.
        @Override
        public Response disconnect(String macAddressOrPassType) {
            LogC.info(TAG, "calling createBond");
            if (TextUtils.isEmpty(macAddressOrPassType)) {
                LogC.info(TAG, "createBond, serialNumber is empty");
                return new Response(-12);
            }

            int meetPreCondition = preConditionCheck();
            if (meetPreCondition != 0) {
                return new Response(meetPreCondition);
            }

            IPassManager passManager = new IPassManagerImpl();
            if (!ListUtils.isEmpty(passManager.queryPassListByGroup("key_stdcar"))) {
                // 要执行个刷新
                BleAgentUtil.refreshMacAddressFromPass("key_stdcar");
            }

            registerDeviceListener();

            if (BluetoothAdapter.checkBluetoothAddress(macAddressOrPassType)) {
                LogC.info(TAG, "createBond, params is macAddress");
                int disconnectResult = BleDeviceClient.getInstance().queryCarCtrWaitingStatus(macAddressOrPassType);
                return new Response(disconnectResult);
            }

            IPassData carKeyPassData = passManager
                    .queryPassData("hwpass.stdcarkey.std", macAddressOrPassType);
            if (carKeyPassData != null && carKeyPassData.getPassDBInfo() != null
                    && carKeyPassData.getPassDBInfo().getInfo() != null) {
                int status = BleDeviceClient.getInstance().cacheCarCtrWaitingStatus(
                        carKeyPassData.getPassDBInfo().getInfo(),
                        true);
                LogC.info(TAG, "createBond, status:" + status);
                return new Response(status);
            }

            LogC.info(TAG, "createBond, pass data is empty");
            int disconnectResult = BleDeviceClient.getInstance().queryCarCtrWaitingStatus(macAddressOrPassType);
            return new Response(disconnectResult);
        }

        // Returns the current custom command string that BleDeviceClient holds for the address; it
        // does not send anything to the car.
        @Override
        public CommandResponse readCommand(String macAddress) {
            LogC.info(TAG, "calling getCarState");
            // check params
            if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                LogC.info(TAG, "getCarState, params is illegal");
                return new CommandResponse(-12);
            }

            int meetPreCondition = preConditionCheck();
            if (meetPreCondition != 0) {
                return new CommandResponse(meetPreCondition);
            }

            registerDeviceListener();

            String statusInfo = BleDeviceClient.getInstance().getCustomCommand(macAddress);
            return new CommandResponse(0, statusInfo);
        }

        // Fire-and-forget variant of transmit: failures are only logged because the method returns
        // nothing, and the car's reply, if any, reaches apps through deviceListener.
        @Override
        public void notifyEvent(String packageName, String macAddress, String commandData,
                boolean isEncrypt) {
            LogC.info(TAG, "calling asyncGetBlueCarKeyDataInCommand");
            // check params
            if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                LogC.info(TAG, "asyncGetBlueCarKeyDataInCommand, params is illegal");
                return;
            }

            int meetPreCondition = preConditionCheck();
            if (meetPreCondition != 0) {
                return;
            }

            aSyncHandleCommand(macAddress, commandData, isEncrypt);
        }

        // Blocking path: the binder caller waits in handleCommand for up to SHORT_TIMEOUT_MS for
        // the car's reply.
        @Override
        public CommandResponse transmit(String packageName, String macAddress, String commandData,
                boolean isEncrypt) {
            LogC.info(TAG, "calling getBlueCarKeyDataInCommand");
            // check params
            if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                LogC.info(TAG, "getBlueCarKeyDataInCommand, params is illegal");
                return new CommandResponse(-12);
            }

            int meetPreCondition = preConditionCheck();
            if (meetPreCondition != 0) {
                return new CommandResponse(meetPreCondition);
            }

            registerDeviceListener();

            return handleCommand(macAddress, commandData, isEncrypt);
        }

        @Override
        public Response calibrate(BleCalibrationData bleCalibrateData) throws RemoteException {
            return new Response(0);
        }

        // Same gates as preConditionCheck except that nothing interactive happens: -2 when the
        // agreement is not accepted, -3 when login is not enabled, -26 when isChina2 is false, and
        // -4 when the signature check on the given package name fails.
        @Override
        public Response releaseSession(String deviceIdOrPackageName) {
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                LogC.info(TAG, "isMeetPreCondition fail, not accept agreement");
                return new Response(-2);
            }

            Context context = getApplicationContext();
            if (!AccountManager.getInstance().isLoginEnabled(context)) {
                LogC.info(TAG, "isMeetPreCondition fail, not login");
                return new Response(-3);
            }

            if (!AccountComonUtil.isChina2()) {
                return new Response(-26);
            }

            // deviceIdOrPackageName传过来的是包名
            if (!CallerCheckUtil.checkCallerWithMultipleHash(deviceIdOrPackageName)) {
                LogC.info(TAG, "isMeetPreCondition fail, caller signature check fail");
                return new Response(-4);
            }
            return new Response(0);
        }

        @Override
        public Response updateConfig(String packageName, String configData) {
            LogC.info(TAG, "calling addPass");
            return new Response(0);
        }

        // Returns 0 once the command has been handed to the Bluetooth module; it does not wait for
        // a car reply, unlike transmit.
        @Override
        public Response executeCommand(CommandInfo command) {
            LogC.info(TAG, "calling sendMessage");
            // 传入的参数出错，返回
            if (command == null || !command.isValid()) {
                LogC.info(TAG, "sendMessage, params illegal");
                return new CommandResponse(-12);
            }
            int meetCondition = preConditionCheck();
            if (meetCondition != 0) {
                return new CommandResponse(meetCondition);
            }
            String cmdStr = PassUtil.maskMiddle(command.getName());
            LogC.debug(TAG, "sendMessage, receive command from car app, dataStrInfo=" + cmdStr);
            return sendCommandInternal(command);
        }

        // linkToDeath makes BleRemoteCallback receive notice when the caller's process dies; -13
        // when linking fails. put returns any earlier callback for the same package, and unlinking
        // it stops death notices for the replaced binder.
        @Override
        public Response registerListener(String pkgName, IBleWalletListener listener) {
            LogC.info(TAG, "calling registerListener, moduleName:" + pkgName + ", listener is null:"
                            + (listener == null));
            // 传入的参数出错，返回
            if (TextUtils.isEmpty(pkgName) || listener == null) {
                LogC.info(TAG, "[registerListener] params illegal, moduleName is empty or listener is null.");
                return new Response(-12);
            }

            int result = preConditionCheck();
            if (result != 0) {
                return new Response(result);
            }

            BleRemoteCallback btCallBack = new BleRemoteCallback(pkgName, listener);
            try {
                listener.asBinder().linkToDeath(btCallBack, 0);
            } catch (RemoteException e) {
                LogC.error(TAG, "callback link to death fail");
                return new Response(-13);
            }
            unlinkCallback(remoteCallbackMap.put(pkgName, btCallBack));
            return new Response(0);
        }

        // Removes the listener registered for the package; -14 when none is registered.
        @Override
        public Response queryCard(String pkgName) {
            LogC.info(TAG, "calling unregisterListener:" + pkgName);
            if (TextUtils.isEmpty(pkgName)) {
                LogC.info(TAG, "[unregisterListener] params is illegal, moduleName is empty.");
                return new Response(-12);
            }

            int ret = preConditionCheck();
            if (ret != 0) {
                return new Response(ret);
            }

            if (!getRemoteCallbackMap().containsKey(pkgName)) {
                return new Response(-14);
            }

            unlinkCallback(remoteCallbackMap.remove(pkgName));
            return new Response(0);
        }

        // Runs no precondition check; reports the ROM display version, the wallet's version code
        // and the device model.
        @Override
        public DeviceVersionResponse getDeviceVersion() {
            LogC.info(TAG, "calling getDeviceVersion");
            String versionCode = EMUIBuildUtil.BUILD_DISPLAY_VERSION;
            long walletVersion = PackageUtil.getVersionCode(BaseCommonContext.getAppContext());
            String modelName = Build.MODEL;

            DeviceVersionResponse deviceVersionResponse = new DeviceVersionResponse(0);
            deviceVersionResponse.setWalletVersion(walletVersion);
            deviceVersionResponse.setRomVersion(versionCode);
            deviceVersionResponse.setModel(modelName);
            return deviceVersionResponse;
        }

        // Returns the procedure status from BleDeviceClient as is, including its own result code.
        @Override
        public BleProcedureStatus getProcedureStatus(String macAddress, String procedureName) {
            LogC.info(TAG, "calling getProcedureStatus:" + procedureName);
            // check params
            if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                LogC.info(TAG, "getProcedureStatus, params is illegal");
                return new BleProcedureStatus(-12);
            }

            int meetPreCondition = preConditionCheck();
            if (meetPreCondition != 0) {
                return new BleProcedureStatus(meetPreCondition);
            }

            registerDeviceListener();

            BleProcedureStatus procedureStatus = BleDeviceClient.getInstance().getProcedureStatus(macAddress,
                    procedureName);
            LogC.info(TAG, "getProcedureStatus, status, resultCode:" + procedureStatus.getResultCode() + ", name="
                    + procedureStatus.getName() + ", executeStatus=" + procedureStatus.getExecuteStatus());
            return procedureStatus;
        }

        @Override
        public BleWearModelResponse getWearModel() throws RemoteException {
            return new BleWearModelResponse(0);
        }

        // Answers whether the pass type can be added. The type must first have an appId in the
        // registered pass-type info, otherwise -10. The group support version is then computed on
        // a worker thread with a three-second wait. 0 and -2 map to 0, any other value is returned
        // unchanged, and -1 becomes -10. For example, a worker result of 5 gives Response(5).
        @Override
        public Response cancelOperation(String passType) {
            LogC.info(TAG, "calling isCanAddPass, passTypeIdentifier:" + passType);
            // check params
            if (TextUtils.isEmpty(passType)) {
                return new Response(-12);
            }

            int result = preConditionCheck();
            if (result != 0) {
                return new Response(result);
            }

            final Context context = PayCommonContext.getInstance().getContext();
            // 先判断当前passTypeId是否为统一平台
            FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
            PassTableExpandDBInfo passTypeIdInfo = fetchPassTypeIdManager.getPassTypeIdInfo(passType);
            if (passTypeIdInfo == null || TextUtils.isEmpty(passTypeIdInfo.getAppId())) {
                LogC.info(TAG, "current passType is not registered in AGC platform");
                return new Response(-10);
            }
            // A one-element array lets the anonymous Runnable write the result, since captured
            // locals must be effectively final; -1 remains if the worker has not finished when the
            // wait ends.
            final int[] supportResult = new int[]{-1};
            final CountDownLatch latch = new CountDownLatch(1);
            ThreadPoolFactory.executeByType(10010, TAG, "isCanAddPass", new Runnable() {
                @Override
                public void run() {
                    supportResult[0] = PassUtil.getPassGroupSupportVersion(passType, context);
                    latch.countDown();
                }
            });
            try {
                // A timeout is only logged; the result is read whatever its value is at that
                // moment.
                boolean isTimeOut = !latch.await(3000, TimeUnit.MILLISECONDS);
                LogC.info(TAG, "isCanAddPass end, isTimeOut:" + isTimeOut + ", support result:"
                        + supportResult[0]);
                if (supportResult[0] == 0 || supportResult[0] == -2) {
                    return new Response(0);
                }
            } catch (InterruptedException e) {
                LogC.error(TAG, "isCanAddPass failed");
            }
            return new Response(supportResult[0] == -1 ? -10
                    : supportResult[0]);
        }
    };

    /**
     * The same binder instance is returned for every bind intent.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogC.info(TAG, "onBind");
        return binder;
    }

    /**
     * The conditions are created before any binder call can wait on them; listener registration
     * runs on a pool thread instead of the main thread.
     */
    @Override
    public void onCreate() {
        LogC.info(TAG, "onCreate");
        commandCondition = commandLock.newCondition();
        licenseCondition = licenseLock.newCondition();
        loginCondition = loginLock.newCondition();
        ThreadPoolFactory.executeByType(10010, TAG, "registerDeviceListener",
                new Runnable() {
                    @Override
                    public void run() {
                        registerDeviceListener();
                    }
                });
    }

    /**
     * Only the conditions are cleared; the locks, responseMap and remoteCallbackMap are static and
     * survive into the next instance.
     */
    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy");
        commandCondition = null;
        licenseCondition = null;
        loginCondition = null;
    }

    /**
     * Each start request briefly promotes the service to the foreground before the default start
     * result is returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogC.info(TAG, "onStartCommand");
        startForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Creates a silent, non-vibrating high-importance channel, posts an empty notification through
     * startForeground, then removes it at once with stopForeground(true). Returns early without
     * entering the foreground if the notification manager is unavailable.
     */
    public final void startForegroundNotification() {
        String chanelName = NotificationManageUtil
                .getChannelName(BaseCommonContext.getInstance().getContext(),
                        "hw_wallet_message_service");

        final NotificationChannel channel = new NotificationChannel("hw_wallet_message_service",
                chanelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(null, null);
        channel.enableVibration(false);
        NotificationManager service = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (service == null) {
            return;
        }
        service.createNotificationChannel(channel);
        Notification n = new Notification.Builder(BaseCommonContext.getInstance().getContext(),
                "hw_wallet_message_service").build();
        startForeground(NOTIFICATION_ID, n);
        stopForeground(true);
    }

    /**
     * Delivers one event to every listener whose registration key starts with packageName. Because
     * this is a prefix match, "com.a" also reaches a listener registered as "com.ab". For RESULT
     * and STATUS the result is true once any listener was called without an exception. For
     * RESPONSE it is true only if some listener returned RESULT_OK. An exception from one listener
     * is logged and the loop continues.
     */
    public final boolean callbackToThirdApp(int callbackType, String data, String packageName, int successCode,
            BleProcedureStatus procedureStatus, String macAddress) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(packageName)) {
            LogC.error(TAG, "callbackToThirdApp macAddress pkgName is null");
            return false;
        }
        if (remoteCallbackMap == null || remoteCallbackMap.isEmpty()) {
            LogC.error(TAG, "callbackToThirdApp: mRemoteCallbackMap is null");
            return false;
        }
        boolean isReceivedResult = false;
        for (Map.Entry<String, BleRemoteCallback> entry : remoteCallbackMap.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key) || !key.startsWith(packageName)) {
                LogC.error(TAG, "callbackToThirdApp: key error:" + key);
                continue;
            }
            BleRemoteCallback btCallback = entry.getValue();
            if (btCallback == null) {
                LogC.info(TAG, "callbackToThirdApp remote callback is null, pkgName:" + key);
                continue;
            }

            IBleWalletListener btCallbackProxy = btCallback.getListener();
            if (btCallbackProxy == null) {
                LogC.info(TAG, "callbackToThirdApp listener is null");
                continue;
            }
            try {
                switch (callbackType) {
                    case CALLBACK_TYPE_RESULT:
                        btCallbackProxy.onStateChanged(data, successCode);
                        isReceivedResult = true;
                        break;
                    case CALLBACK_TYPE_STATUS:
                        btCallbackProxy.onProcedureStatus(data, procedureStatus);
                        isReceivedResult = true;
                        break;
                    case CALLBACK_TYPE_RESPONSE:
                        String ret = btCallbackProxy.getResult(data, macAddress);
                        // Keeping an earlier true means a later listener that does not answer
                        // RESULT_OK cannot undo a delivery that already succeeded.
                        if (TextUtils.equals(ret, RESULT_OK) || isReceivedResult) {
                            isReceivedResult = true;
                        }
                        LogC.info(TAG, "key:" + key + ", ret:" + ret);
                        break;
                    default:
                        break;
                }
            } catch (RemoteException e) {
                LogC.error(TAG, "callbackToThirdApp RemoteException");
            } catch (NullPointerException e) {
                LogC.error(TAG, "callbackToThirdApp NullPointerException");
            }
        }
        return isReceivedResult;
    }

    /**
     * Checks run in this order and the first failure is returned: empty command data -1, device
     * not connected -9, "auth" procedure executeStatus other than 1 -5.
     */
    public final CommandResponse checkCommandCondition(String macAddress, String info) {
        // 判空
        if (StringUtil.isEmpty(info, true)) {
            LogC.info(TAG, "handleCommand, dataStrInfo is empty");
            return new CommandResponse(-1);
        }

        if (!BleDeviceClient.getInstance().isDeviceConnected(macAddress)) {
            LogC.info(TAG, "handleCommand, not connected to car.");
            return new CommandResponse(-9);
        }

        // 取认证的状态
        BleProcedureStatus procedureStatus =
                BleDeviceClient.getInstance().getProcedureStatus(macAddress, "auth");
        if (procedureStatus.getExecuteStatus() != 1) {
            LogC.info(TAG, "handleCommand, auth not success, auth status=" + procedureStatus.getExecuteStatus());
            return new CommandResponse(-5);
        }
        return new CommandResponse(0);
    }

    public final void registerDeviceListener() {
        BleDeviceClient.getInstance().registerDeviceListener(deviceListener);
    }

    /**
     * Checks the command, hands it to BleDeviceClient along with its encryption flag and type, and
     * passes it to parseCommand for reporting. A result of 0 only means the Bluetooth module took
     * the command, not that the car answered.
     */
    public final CommandResponse sendCommandInternal(@NonNull CommandInfo commandInfo) {
        CommandResponse conditionCheck = checkCommandCondition(commandInfo.getAddress(),
                commandInfo.getName());
        if (conditionCheck.getResultCode() != 0) {
            LogC.info(TAG, "sendCommandInternal,  sendCommandConditionCheck fail");
            return conditionCheck;
        }

        registerDeviceListener();

        // 转发到蓝牙模块处理
        BleDeviceClient.getInstance()
                .sendCommandToCar(commandInfo.getAddress(), commandInfo.getName(), commandInfo.getEnabled(),
                        commandInfo.getType());

        BleCarKeyInfo carKeyInfo = BleDeviceClient.getInstance().getCarKeyInfo(commandInfo.getAddress());
        parseCommand(carKeyInfo, commandInfo.getName());
        // 0 表示已经成功发到蓝牙模块处理过
        return new CommandResponse(0);
    }

    /**
     * Exposes the shared static map itself, so changes made through it affect callback delivery.
     */
    public static Map getRemoteCallbackMap() {
        return remoteCallbackMap;
    }

    /**
     * Accepts null so the return value of put or remove can be passed straight in when no earlier
     * callback existed.
     */
    private static void unlinkCallback(BleRemoteCallback callback) {
        if (callback != null && callback.getListener() != null) {
            callback.getListener().asBinder().unlinkToDeath(callback, 0);
        }
    }

    /**
     * Uses the first four characters as a header; only "0206" is reported to analytics, with the
     * full command data. For example, "0206AB" yields header "0206", and anything shorter than
     * four characters is ignored.
     */
    public final void parseCommand(BleCarKeyInfo carKeyInfo, String commandInfo) {
        if (TextUtils.isEmpty(commandInfo) || commandInfo.length() < 4) {
            LogC.info(TAG, "parseCommand, command data is illegal");
            return;
        }
        String commandHeader = commandInfo.substring(0, 4);
        switch (commandHeader) {
            case "0206":
                BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo, "0206_status", "2423",
                        "|0206 data=" + commandInfo);
                break;
            default:
                LogC.info(TAG, "parseCommand, unknown command");
                break;
        }
    }

    /**
     * Sends a command and waits for the car's reply. Holding commandLock from clearing the old
     * reply through the await means releaseLockAfterGetValue cannot store and signal before this
     * thread waits, so the signal is not lost.
     */
    public final CommandResponse handleCommand(final String macAddress, final String commandData,
            final boolean isEncrypt) {
        LogC.debug(TAG, "handleCommand, receive command from car app, macAddress="
                + MacAddressUtil.maskMacAddress(macAddress) + ", dataStrInfo="
                + PassUtil.maskMiddle(commandData));
        CommandResponse conditionCheck = checkCommandCondition(macAddress, commandData);
        if (conditionCheck.getResultCode() != 0) {
            LogC.info(TAG, "handleCommand, sendCommandConditionCheck fail");
            return conditionCheck;
        }

        try {
            commandLock.lock();
            if (responseMap == null) {
                responseMap = new HashMap<>();
            }
            // Clears any late reply left over from an earlier timed-out request for the same
            // address.
            responseMap.remove(macAddress);

            // 转发到蓝牙模块处理
            BleDeviceClient.getInstance()
                    .sendCommandToCar(macAddress, commandData, isEncrypt, 1);
            // Returns true when signalled within one second. signalAll also wakes waiters for
            // other addresses; such a waiter finds no entry under its own address and gets -7.
            boolean isLockRelease = commandCondition.await(SHORT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            LogC.info(TAG, "lock release value=" + isLockRelease);
            if (isLockRelease) {
                String responseInfo = responseMap.remove(macAddress);
                // A missing reply or a reply of exactly four characters gives -7, so for example
                // "0206" alone is rejected while "0206AB" is returned with code 0; a timeout gives
                // -6.
                if (TextUtils.isEmpty(responseInfo) || responseInfo.length() == 4) {
                    LogC.info(TAG, "response is illegal:" + responseInfo);
                    return new CommandResponse(-7);
                } else {
                    return new CommandResponse(0, responseInfo);
                }
            } else {
                return new CommandResponse(-6);
            }
        } catch (InterruptedException e) {
            LogC.error(TAG, "handleCommand InterruptedException");
        } finally {
            commandLock.unlock();
        }
        // Reached only after an interrupt during the wait, because every other path returns inside
        // the try.
        return new CommandResponse(-8);
    }

    /**
     * CommandUtil.getCommandDirection decides the command type, and only directions 0 and 1 are
     * forwarded. The outcome of sendCommandInternal is discarded because this path reports nothing
     * back to the caller.
     */
    public final void aSyncHandleCommand(String macAddress, String commandData, boolean isEncrypt) {
        String cmdStr = PassUtil.maskMiddle(commandData);
        LogC.debug(TAG, "aSyncHandleCommand, receive command from car app, dataStrInfo=" + cmdStr);

        int direction = CommandUtil.getCommandDirection(commandData);
        if (direction != 0 && direction != 1) {
            LogC.info(TAG, "aSyncHandleCommand,  unknown direction=" + direction);
            return;
        }
        CommandInfo commandInfo = new CommandInfo();
        commandInfo.setAddress(macAddress);
        commandInfo.setName(commandData);
        commandInfo.setEnabled(isEncrypt);
        commandInfo.setType(direction);
        sendCommandInternal(commandInfo);
    }

    /**
     * Runs the applet pre-install for the pass type synchronously and clears appletLoading
     * afterwards, which lets preLoadAppletAsync schedule again.
     */
    public final void preLoadApplet(Context context, String passType) {
        LogC.info(TAG, "preLoadApplet: start");
        ClaimWhiteCardOperator operator = new ClaimWhiteCardOperator(context, null);
        LogC.info(TAG, "preLoadApplet resultResponse code=" + operator.preInstallAppletForPassType(passType).getPassReturnCode());
        appletLoading = false;
    }

    /**
     * If the agreement is not accepted, this opens the license screen in a new task and blocks for
     * up to LICENSE_TIMEOUT_MS until signalLicenseWaiters is called. It then reads the agreement
     * state again, so a timeout or interrupt still returns the real state.
     */
    public final boolean checkLicenseAgreement() {
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.info(TAG, "preConditionCheck fail, agreement has not been agreed, ignore it");
            Intent licenseCheckIntent = new Intent();
            licenseCheckIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            licenseCheckIntent.setClassName("com.huawei.wallet",
                    "com.huawei.wallet.passcommon.business.bluetooth.ui.LicenceCheckActivity");
            Context context = getApplicationContext();
            SafeStartActivityUtil.startActivity(context, licenseCheckIntent);
            try {
                licenseLock.lock();
                boolean isLockRelease = licenseCondition.await(LICENSE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                LogC.info(TAG, "license check release normal:" + isLockRelease);
            } catch (InterruptedException e) {
                LogC.error(TAG, "license check wait fail");
            } finally {
                licenseLock.unlock();
            }
        }
        return LicenseCommonUtil.isAcceptAgreement();
    }

    /**
     * The state is checked again after taking loginLock, so no login page is opened when a login
     * has already finished by the time the lock is acquired. lock() sits outside the try, so each
     * branch releases the lock itself.
     */
    public final boolean checkAccountLogin() {
        if (AccountComonUtil.hasHuaweiAccount()) {
            return true;
        } else {
            LogC.info(TAG, "accountLoginCheck fail, not login");
            loginLock.lock();
            if (AccountComonUtil.hasHuaweiAccount()) {
                loginLock.unlock();
                return true;
            } else {
                boolean isLockRelease;
                // Opens the login page with loginCallback; await then releases loginLock while
                // waiting up to LOGIN_TIMEOUT_MS.
                AccountManager.getInstance().loginHWAccountNeedPage(this, false, loginCallback);
                try {
                    isLockRelease = loginCondition.await(LOGIN_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                    LogC.info(TAG, "accountLoginCheck, is lock release normal:" + isLockRelease);
                } catch (InterruptedException e) {
                    LogC.error(TAG, "accountLoginCheck wait fail");
                } finally {
                    loginLock.unlock();
                }
                return AccountComonUtil.hasHuaweiAccount();
            }
        }
    }

    /**
     * Skips the preload when the "isAppletDownloaded_hwpass.stdcarkey.std" preference is true or a
     * preload is already running; otherwise it marks loading before scheduling, so a repeated call
     * sees the flag.
     */
    public final void preLoadAppletAsync(final Context context, final String passType) {
        boolean isAppletDownloaded = UserCenterPreferences.getInstance(context)
                .getBoolean("isAppletDownloaded_hwpass.stdcarkey.std", false);
        LogC.info(TAG, "preLoadApplet: isAppletDownloaded=" + isAppletDownloaded);
        if (appletLoading || isAppletDownloaded) {
            return;
        }
        appletLoading = true;

        ThreadPoolFactory.executeByType(10010, TAG, "preLoadApplet", new Runnable() {
            @Override
            public void run() {
                preLoadApplet(context, passType);
            }
        });
    }

    /**
     * The interactive license and login checks come first and may block the binder caller for up
     * to 10 and 20 seconds. The region check follows (-26). The caller package is then taken from
     * the calling uid and must be non-empty and pass the signature check, otherwise -4. Because of
     * the uid step, this must run on the binder thread handling the call.
     */
    public final int preConditionCheck() {
        if (!checkLicenseAgreement()) {
            LogC.info(TAG, "preConditionCheck fail, license agree fail");
            return -2;
        }

        if (!checkAccountLogin()) {
            return -3;
        }
        if (!AccountComonUtil.isChina2()) {
            return -26;
        }
        // 服务识别调用方的 calling package

        String pkgName = BaseCommonContext.getAppContext().getPackageManager()
                .getNameForUid(Binder.getCallingUid());
        if (StringUtil.isNullOrEmpty(pkgName)) {
            LogC.info(TAG, "preConditionCheck fail, caller packageName is empty");
            return -4;
        }
        if (!CallerCheckUtil.checkCallerWithMultipleHash(pkgName)) {
            LogC.info(TAG, "preConditionCheck fail, caller signature check fail");
            return -4;
        }
        LogC.info(TAG, "preConditionCheck success");
        return 0;
    }

}
