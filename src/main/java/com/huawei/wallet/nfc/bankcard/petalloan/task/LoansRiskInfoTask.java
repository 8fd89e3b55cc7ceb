/*
 * Gathers device and location data for risk control and returns it as JSON through the callback
 * inherited from LoansBaseTask. execute checks the params, fills riskInfo from the device, then
 * asks for the phone-state permission. runAction asks for the two location permissions, and
 * onPermissionResult2 chooses between the last known position and a fresh location request. A
 * fresh request runs on a pool thread and is raced against a 5000 ms Timer; success, failure or
 * timeout each call submitRiskInfo, which cancels the timer and serialises riskInfo. riskInfo must
 * be built by collectDeviceInfo before any later step reads it.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.nfc.bankcard.petalloan.bean.LoansRiskInfo;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.utils.RootUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoansRiskInfoTask extends LoansBaseTask
{
    public static final String TAG = "LoansInfoTask";

    /**
     * Upper bound, in milliseconds, on the wait for a fresh location before a 0.0,0.0 position is
     * submitted.
     */
    public static final int TIMEOUT_MS = 5000;

    /**
     * The one pending timeout; startTimer replaces it and releaseTimer clears it, so this task
     * never keeps two timers scheduled.
     */
    public Timer timer;

    /**
     * Created in collectDeviceInfo and shared by the permission, location, timer and error paths;
     * replyError sends only the bare message while it is still null.
     */
    public LoansRiskInfo riskInfo;

    public LoansRiskInfoTask(PetalLoansJsCallBack petalLoansJsCallBack, Activity activity)
    {
        super(petalLoansJsCallBack, activity);
    }

    @Override
    public void execute(String params)
    {
        // 1、校验参数
        if (!checkParams(params))
        {
            // Invalid params end the task here, before riskInfo is built or any permission is
            // asked.
            return;
        }
        // 2.收集设备信息
        collectDeviceInfo();
        // 3、申请读取手机状态权限
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    @Override
    public void runAction()
    {
        // Fine and coarse location are asked for together, and the grant results go to
        // onPermissionResult2.
        PermissionsManager.getInstance().requestPermissions(this::onPermissionResult2, activityRef.get(),
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public final void onPermissionResult2(int[] grantResults)
    {
        // A null or empty result counts as a denial, and so does any single entry below that is
        // not PERMISSION_GRANTED; both cases reply error code 2.
        if ((grantResults == null) || (grantResults.length <= 0))
        {
            replyError(2, "apply permission but user deny");
            return;
        }

        for (int result : grantResults)
        {
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                replyError(2, "apply permission but user deny");
                return;
            }
        }

        // The manager's last coordinates become strings, and a 0.0 in either one means there is no
        // usable fix. For example, latitude 31.2 with longitude 0.0 still triggers a fresh
        // request.
        String latitude = "" + WalletHmsLocationManager.getInstance().getLatitude();
        String longitude = "" + WalletHmsLocationManager.getInstance().getLongitude();
        if (TextUtils.equals(latitude, "0.0") || TextUtils.equals(longitude, "0.0"))
        {
            // 4.请求位置信息
            LogC.info(TAG, "LoansRiskInfoTask Location start");
            // The fresh request runs on a pool thread instead of inside the permission callback.
            ThreadPoolFactory.executeByType(10010, TAG, "LoansRiskInfoTaskLocation", this::requestLocationAsync);
        }
        else
        {
            // A known fix is used directly, for example "31.2,121.5", so no timer is started on
            // this path.
            riskInfo.setPositionInfo(latitude + "," + longitude);
            // 5.回调风控数据
            submitRiskInfo(riskInfo);
        }
    }

    public final void requestLocationAsync()
    {
        requestLocation(riskInfo);
    }

    /**
     * When riskInfo exists, the error payload is its JSON with the position forced to 0.0,0.0;
     * otherwise it is the bare message. callback is cleared afterwards, so a second replyError
     * call sends nothing.
     */
    @Override
    public void replyError(int errorCode, String errorMsg)
    {
        LogC
            .info(TAG, "LoansRiskInfoTask failCallback errorCode is " + errorCode + " errormsg is:" + errorMsg);
        if (callback != null)
        {
            if (riskInfo != null)
            {
                riskInfo.setPositionInfo("0.0,0.0");
                callback.onError(callEvent, errorCode, new Gson().toJson(riskInfo), reserved);
            }
            else
            {
                callback.onError(callEvent, errorCode, errorMsg, reserved);
            }
            callback = null;
        }
    }

    /**
     * Cancels and purges any pending timeout and drops the reference; it does nothing when timer
     * is already null.
     */
    private void releaseTimer()
    {
        LogC.infoWithFlag(TAG, "release timer", false);
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void startTimer()
    {
        LogC.infoWithFlag(TAG, "start timer", false);
        // Any earlier timer is cancelled first, so a repeated request leaves no old timeout
        // behind.
        releaseTimer();
        timer = new Timer();
        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                LogC.info(TAG, "LoansRiskInfoTask requestLocation fail cause timeout");
                // On timeout the position falls back to 0.0,0.0, the same value used by the
                // failure callback and by replyError, and the collected device fields are still
                // submitted.
                riskInfo.setPositionInfo("0.0,0.0");
                // 5.回调风控数据
                submitRiskInfo(riskInfo);
            }
        };
        // Runs once after TIMEOUT_MS on the Timer's own background thread, not on the UI thread.
        timer.schedule(timerTask, TIMEOUT_MS);
    }

    public final void submitRiskInfo(LoansRiskInfo riskInfo)
    {
        // Cancelling first stops a timeout that has not fired yet from submitting a second time
        // after a location result.
        releaseTimer();
        // If Gson throws one of the caught exceptions, the empty string is still passed to
        // replySuccess.
        String info = "";
        try
        {
            info = new Gson().toJson(riskInfo);
        }
        catch (JsonIOException | JsonSyntaxException | IllegalArgumentException exp)
        {
            LogC.errorWithFlagRaw(TAG, "beanToJson Exception", false);
        }
        replySuccess(info);
    }

    public final void requestLocation(final LoansRiskInfo info)
    {
        // The timer is started before the manager is called, so a callback that never arrives is
        // still bounded by TIMEOUT_MS.
        startTimer();
        WalletHmsLocationManager.getInstance().requestLocation(context, TAG, false, new WalletLocationCallBack()
        {
            @Override
            public void onSuccess()
            {
                LogC.info(TAG, "LoansRiskInfoTask requestLocation success");
                // On success the manager's stored coordinates are read back and joined as
                // "lat,lng".
                String latitude = "" + WalletHmsLocationManager.getInstance().getLatitude();
                String longitude = "" + WalletHmsLocationManager.getInstance().getLongitude();
                info.setPositionInfo(latitude + "," + longitude);
                submitRiskInfo(info);
            }

            @Override
            public void onFail(int status)
            {
                LogC.info(TAG, "LoansRiskInfoTask requestLocation fail code = " + status);
                info.setPositionInfo("0.0,0.0");
                submitRiskInfo(info);
            }
        });
    }

    public void collectDeviceInfo()
    {
        // Each call replaces riskInfo with a new object. The context-based fields stay unset when
        // context is null, while the IP address, the root flag and the model are always filled.
        riskInfo = new LoansRiskInfo();
        if (null != this.context)
        {
            riskInfo.setDeviceId(PhoneDeviceUtil.getAndroidId(this.context));
            // IMSI is sent as an empty string; it is not read from the device.
            riskInfo.setImsi("");
            riskInfo.setScreenHeight(String.valueOf(ScreenUtil.getScreenHeight(this.context)));
            riskInfo.setScreenWidth(String.valueOf(ScreenUtil.getScreenWidth(this.context)));
            riskInfo.setClientVersion(String.valueOf(PackageUtil.getAppVersion(this.context)));
        }
        riskInfo.setIpAddress(SystemUtil.getLocalIpv4Address());
        // Root state is encoded as "01" for a rooted device and "02" otherwise.
        riskInfo.setIsRoot(RootUtil.isRooted() ? "01" : "02");
        riskInfo.setDeviceName(Build.MODEL);
    }
}
