/*
 * Starts the open coin-pay screen and sends its outcome back to the caller. openCoinPay stores the
 * callback, registers for the card-number event, encrypts the non-empty String parameters into a
 * bundle and launches OpenCoinPayActivity with task flags that depend on whether MainActivity is
 * the base of the top task. When that event later arrives with a Bundle, onEventCallBack
 * unregisters the listener and passes the bundle to the stored callback. Because one callback
 * field is shared, a second openCoinPay call before the event replaces the first caller's
 * callback.
 */
package com.huawei.wallet.business.paychange.function.openapppay.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.openapppay.ui.OpenCoinPayActivity;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;
import java.util.Map;

public class OpenCoinpayEntrance
        implements IEventListener
{
    public static final String TAG = "OpenCoinpayEntrance";

    /**
     * Set by openCoinPay and read in onEventCallBack; may be null, in which case the result is
     * dropped.
     */
    public CoinPayResultCallBack resultCallback;

    /**
     * Checks the top running task only, since getRunningTasks is asked for at most one; the loop
     * returns true when that task's base activity is MainActivity.
     */
    public final boolean isMainActivityRunning(Context context)
    {
        List<ActivityManager.RunningTaskInfo> runningTasks =
                ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (runningTasks != null)
        {
            for (ActivityManager.RunningTaskInfo taskInfo : runningTasks)
            {
                if (TextUtils.equals("com.huawei.wallet.view.MainActivity", taskInfo.baseActivity.getClassName()))
                {
                    LogPayChange.logWarn("OpenCoinpayEntrance",
                            " info.baseActivity:" + taskInfo.baseActivity.getClassName() + ",info.topActivity:" + taskInfo.topActivity,
                            false);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onEventCallBack(IEventType type, Object data)
    {
        LogPayChange.logWarn("OpenCoinpayEntrance", "type is " + type, false);
        // Any non-Bundle data is ignored and the listener stays registered, waiting for a later
        // event.
        if ((data instanceof Bundle))
        {
            // Unregistering before calling back makes the listener fire at most once per
            // openCoinPay call.
            EventDispatchManager.getInstance().unregisterListener("getCoinPayCardNoEvent");
            LogPayChange.logWarn("OpenCoinpayEntrance", " onEventCallBack", false);
            Bundle bundle = (Bundle) data;
            SafeBundle safeBundle = new SafeBundle(bundle);
            CoinPayResultCallBack callback = this.resultCallback;
            if (callback != null) {
                // The whole bundle goes to the callback along with the code read from it under
                // "resultCode".
                callback.onResult(safeBundle.J("resultCode"), bundle);
            }
        }
    }

    public void openCoinPay(Context context, Map<String, Object> params, CoinPayResultCallBack callback)
    {
        LogPayChange.logWarn("OpenCoinpayEntrance", "paychange getOpenpayInfo", false);
        // The callback is stored before registering so an event that arrives early still finds it.
        this.resultCallback = callback;
        EventDispatchManager.getInstance().registerListener("getCoinPayCardNoEvent", this);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, OpenCoinPayActivity.class);
        Bundle bundle = new Bundle();
        // Non-empty string parameters are passed on encrypted
        for (Map.Entry<String, Object> entry : params.entrySet())
        {
            // Only String values are forwarded; nulls, other types and empty strings are left out
            // of the bundle.
            if ((entry.getValue() != null) && ((entry.getValue() instanceof String)))
            {
                String value = entry.getValue().toString();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                bundle.putString(entry.getKey(), CommonAegisAESManager.getInstance().encryptAegisPersistentString(value));
            }
        }
        // Without MainActivity at the base of the top task, the screen opens in a cleared task
        // kept out of recents; otherwise a plain new-task flag is enough.
        if (!isMainActivityRunning(context))
        {
            // NEW_TASK | EXCLUDE_FROM_RECENTS | CLEAR_TASK
            intent.addFlags(276856832);
        }
        else
        {
            // NEW_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The activity reads the encrypted parameters back from the extra named "key_params".
        intent.putExtra("key_params", bundle);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }
}
