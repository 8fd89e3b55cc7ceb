/*
 * Binds other apps to the recharge IPC interface and answers with JSON or plain strings built from
 * the current recharge session. Each binder call reads the caller's package from its UID, then
 * submits the real work to a thread pool and waits up to ten seconds. Every handler first rejects
 * callers that are not on the allow list or do not own the active session, answering with an empty
 * string. Order creation combines a remote order number, the session phone number, a cached or
 * freshly fetched open device id and the client IP. A pool failure or timeout makes the call
 * return null rather than "".
 */
package com.huawei.wallet.usercenter.recharge.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.opendevice.OpenDevice;
import com.huawei.hms.support.api.opendevice.OdidResult;
import com.huawei.nfc.carrera.ui.bus.util.NfcNotificationManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.recharge.IRechargeService;
import com.huawei.wallet.usercenter.recharge.aidl.model.MetaOrder;
import com.huawei.wallet.usercenter.recharge.aidl.model.WalletUserInfo;
import com.huawei.wallet.usercenter.recharge.manager.RechargeSession;
import com.huawei.wallet.usercenter.recharge.repo.LifeServiceRepo;
import com.huawei.wallet.usercenter.recharge.response.CreateMetaOrderResponse;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.util.CommonUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RechargeService extends SafeService
{
    /**
     * This is the same value onStartCommand passes to startForeground as a literal, so the two
     * must be changed together.
     */
    public static final int NOTIFICATION_ID = 15;
    
    public static final String TAG = "RechargeService";
    
    /**
     * This matches the literal 10-second wait in runOnMainThreadSync.
     */
    public static final int TIMEOUT_SECONDS = 10;
    
    public static final String KEY_OPEN_DEVICE_ID = "open_device_id";
    
    /**
     * This matches the literal 5000 ms latch wait in getOpenDeviceId.
     */
    public static final int WAIT_TIMEOUT_MS = 5000;
    
    public final IBinder mBinder = (IBinder)new IRechargeService.Stub() {
        public String createOrder() throws RemoteException {
            LogC.info("RechargeService", "createOrder");
            // The calling UID has to be read here, on the incoming binder thread. Inside the
            // pooled task, Binder.getCallingUid would no longer refer to the remote caller.
            final String callerPackage = RechargeService.this.getPackageManager().getNameForUid(Binder.getCallingUid());
            return RechargeService.this.runOnMainThreadSync(() -> RechargeService.this.buildOrderJson(callerPackage));
        }
        
        public String queryInputPhoneNo() throws RemoteException {
            LogC.info("RechargeService", "queryInputPhoneNo");
            final String callerPackage = RechargeService.this.getPackageManager().getNameForUid(Binder.getCallingUid());
            return RechargeService.this.runOnMainThreadSync(() -> RechargeService.this.getInputPhoneNo(callerPackage));
        }
        
        public String queryWalletUserInfo() throws RemoteException {
            LogC.info("RechargeService", "queryWalletUserInfo");
            final String callerPackage = RechargeService.this.getPackageManager().getNameForUid(Binder.getCallingUid());
            return RechargeService.this.runOnMainThreadSync(() -> RechargeService.this.buildUserInfoJson(callerPackage));
        }
    };
    
    /**
     * The value is stored even when it is empty. An empty value counts as a cache miss, so the
     * next call fetches again. Counting down releases the thread waiting in getOpenDeviceId.
     */
    public static void saveOpenDeviceId(final CountDownLatch countDownLatch, final String openDeviceId) {
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString("open_device_id", openDeviceId);
        countDownLatch.countDown();
    }
    
    /**
     * A null result is turned into an empty string, so the callback still fires and the waiting
     * latch is released.
     */
    public static void onOdidResult(final CallBack<String> callBack, final OdidResult odidResult) {
        callBack.onResult(((odidResult == null) ? "" : odidResult.getId()));
    }
    
    public static void onOpenDeviceIdError(final CallBack<String> callBack, final Exception ex) {
        LogC.e("RechargeService", "getRealDeviceId error");
        callBack.onResult("");
    }
    
    /**
     * The order number is requested over the network before the device id and IP are gathered. If
     * that request fails, the JSON is still built, with an empty order number.
     */
    public final String buildOrderJson(final String callerPackage) {
        if (this.isCallerInvalid(callerPackage)) {
            return "";
        }
        final String inputPhoneNo = RechargeSession.getInstance().getPhoneNumber();
        final String orderParam = RechargeSession.getInstance().getProductCode();
        final MetaOrder metaOrder = new MetaOrder();
        metaOrder.setHwOrderNo(this.requestOrderNo(inputPhoneNo, callerPackage, orderParam));
        metaOrder.setInputPhoneNo(inputPhoneNo);
        metaOrder.setHwDeviceId(this.getOpenDeviceId());
        metaOrder.setIp(this.getClientIp());
        return CommonUtil.toJson(metaOrder);
    }
    
    public final String getClientIp() {
        return SystemUtil.getIpAddress();
    }
    
    /**
     * The cache is checked first. On a miss, the id is fetched asynchronously and the thread waits
     * up to 5000 ms, then rereads the preference rather than the callback value. For example, if
     * the id arrives after 200 ms it is saved and returned; if it arrives after 6 s, this call
     * returns "" and later calls hit the cache. An interruption is logged and also falls through
     * to the reread.
     */
    public final String getOpenDeviceId() {
        final String openDeviceId = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString("open_device_id", "");
        if (!TextUtils.isEmpty((CharSequence)openDeviceId)) {
            return openDeviceId;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            this.fetchOpenDeviceId((CallBack<String>)(deviceId -> saveOpenDeviceId(countDownLatch, deviceId)));
            countDownLatch.await(5000L, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException ex) {
            LogC.e("RechargeService", "getOpenDeviceId error");
        }
        return UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString("open_device_id", "");
    }
    
    public final String requestOrderNo(final String inputPhoneNo, final String callerPackage, final String orderParam) {
        final CreateMetaOrderResponse response = LifeServiceRepo.createMetaOrder(inputPhoneNo, callerPackage, orderParam);
        // Only return code 0 counts as success. A null response or any other code gives "".
        if (response != null && response.getReturnCode() == 0) {
            return response.getOrderNo();
        }
        return "";
    }
    
    public final String getInputPhoneNo(final String callerPackage) {
        if (this.isCallerInvalid(callerPackage)) {
            return "";
        }
        return RechargeSession.getInstance().getPhoneNumber();
    }
    
    /**
     * Both listeners forward a string to the callback: the id on success, "" on failure. Either
     * way the latch in getOpenDeviceId is released once the task completes.
     */
    public final void fetchOpenDeviceId(final CallBack<String> callBack) {
        final Task odid = OpenDevice.getOpenDeviceClient(this.getApplicationContext()).getOdid();
        odid.addOnSuccessListener((OnSuccessListener<OdidResult>)(odidResult -> onOdidResult(callBack, odidResult)));
        odid.addOnFailureListener(exception -> onOpenDeviceIdError(callBack, exception));
    }
    
    public final String buildUserInfoJson(final String callerPackage) {
        if (this.isCallerInvalid(callerPackage)) {
            return "";
        }
        final String inputPhoneNo = RechargeSession.getInstance().getPhoneNumber();
        final WalletUserInfo walletUserInfo = new WalletUserInfo();
        walletUserInfo.setInputPhoneNo(inputPhoneNo);
        // This is sent as the string "true" or "false". TextUtils.equals treats two nulls as
        // equal, so when both the session phone and the account phone are null the result is
        // "true".
        walletUserInfo.setIsAccountPhone(TextUtils.equals((CharSequence)inputPhoneNo, (CharSequence)RiskControlUtil.getAccountPhone()) ? "true" : "false");
        return CommonUtil.toJson(walletUserInfo);
    }
    
    /**
     * The allow-list check runs before the session check, and each failure logs its own message,
     * so the log shows which check rejected the caller.
     */
    public final boolean isCallerInvalid(final String callerPackage) {
        if (!CallerCheckUtil.isAllowedCaller(callerPackage)) {
            LogC.e("RechargeService", "check permission failed");
            return true;
        }
        if (!this.isRechargingCaller(callerPackage)) {
            LogC.e("RechargeService", "not in recharging, invalid calling");
            return true;
        }
        return false;
    }
    
    public final boolean isRechargingCaller(final String callerPackage) {
        // The caller passes only while the session is active and was started for exactly this
        // package. The comparison is null-safe.
        return RechargeSession.getInstance().isActive() && TextUtils.equals((CharSequence)RechargeSession.getInstance().getPackageName(), (CharSequence)callerPackage);
    }
    
    /**
     * The notification is shown with startForeground and removed at once by stopForeground(true).
     * A null application context only requests stopSelf; the method still continues.
     */
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        LogC.info("RechargeService", " onStartCommand in ");
        if (this.getApplicationContext() == null) {
            this.stopSelf();
        }
        this.startForeground(15, NfcNotificationManager.getNotification(this.getApplicationContext()));
        this.stopForeground(true);
        return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * The callable runs on the pool selected by type 10010, and this thread blocks for at most ten
     * seconds. An execution error, interruption or timeout is logged and returns null to the IPC
     * caller, which differs from the "" given for rejected callers.
     */
    public final <T> T runOnMainThreadSync(final Callable<T> callable) {
        try {
            return (T)ThreadPoolFactory.submitCallableByType(10010, (Callable)callable).get(10L, TimeUnit.SECONDS);
        }
        catch (ExecutionException | InterruptedException | TimeoutException ex) {
            LogC.e("RechargeService", "syncInMainThread failed.");
            return null;
        }
    }
    
    @Nullable
    public IBinder onBind(final Intent intent) {
        // Every bind intent receives the same binder instance, created once per service object.
        return this.mBinder;
    }
}
