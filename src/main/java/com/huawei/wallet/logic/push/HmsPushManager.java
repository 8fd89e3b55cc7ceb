/*
 * Fetches the HMS push token on a background thread and broadcasts it, encrypted, to the app's own
 * package. Callers use the lazily created singleton, and requestPushToken throttles calls through
 * the shared pushTokenTime timestamp before scheduling GetPushTokenThread. That task reads the app
 * id from the AGConnect config, asks HmsInstanceId for a token and sends it in a
 * permission-guarded broadcast. Failures are only logged.
 */
package com.huawei.wallet.logic.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * 推送 push token 管理
 *
 */
public class HmsPushManager
{
    public static final String LOG_TAG = "HmsPushManager";

    public static final String APP_ID_KEY = "client/app_id";

    public static final long PUSH_TOKEN_INTERVAL_MS = 10000L; // 防重复获取间隔（毫秒）

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    public static volatile HmsPushManager instance;

    /**
     * Time in ms of the last accepted request; starting at 0 lets the first call through, since
     * the current epoch time minus 0 is far above the interval.
     */
    public volatile long pushTokenTime = 0;

    public static HmsPushManager getInstance()
    {
        if (null == instance)
        {
            synchronized (HmsPushManager.class)
            {
                // Checked again inside the lock so two threads that both saw null do not each
                // create an instance.
                if (null == instance)
                {
                    instance = new HmsPushManager();
                }
            }
        }

        return instance;
    }

    /**
     * 从服务器获取新的push token
     */
    public void requestPushToken()
    {
        long currentTime = System.currentTimeMillis();
        LogC.debugWithFlag(LOG_TAG, "getPushToken currentTime - pushTokenTime=" + (currentTime - pushTokenTime), false);
        // 限制10秒内不能重复调用
        if (currentTime - pushTokenTime > PUSH_TOKEN_INTERVAL_MS)
        {
            // Stamped before the fetch runs, so later calls are dropped even if the fetch fails;
            // e.g. a call at t=1000 passes, t=9000 gives 8000, which is not above 10000, and is
            // skipped, while t=11001 gives 10001 and passes.
            pushTokenTime = currentTime;
            long delay = 0L;

            // The flag defaults to false, which keeps the delay at 0 and runs the fetch without
            // waiting.
            if (PaySettingPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                    .getBoolean("wallet_load_business_data_flag", false))
            {
                delay = ThreadPoolFactory.computeRandomDelay(); // 业务数据加载标志开启时使用随机延时
            }

            // Schedules the fetch after delay ms on the thread pool, so requestPushToken itself
            // never blocks.
            ThreadPoolFactory.executeDelayed(delay, 10010, LOG_TAG, "GetPushToken", new GetPushTokenThread());
        }
    }

    public static class GetPushTokenThread implements WalletRunnable
    {
        /**
         * Private, so only HmsPushManager can create the task.
         */
        private GetPushTokenThread()
        {
        }

        @Override
        public void run()
        {
            Context context = BaseCommonContext.getInstance().getApplicationContext();
            String appId = AGConnectServicesConfig.fromContext(context).getString(APP_ID_KEY);
            // With no app id configured the task stops before contacting the push service.
            if (TextUtils.isEmpty(appId))
            {
                LogC.error(LOG_TAG, "getToken error, appId is empty.");
                return;
            }
            try
            {
                // 申请推送token
                String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                // An empty token is only logged and nothing is broadcast.
                if (TextUtils.isEmpty(token))
                {
                    LogC.infoWithFlag(LOG_TAG, "getToken is empty.", false);
                }
                else
                {
                    String packageName = context.getPackageName();
                    LogC.infoWithFlag(LOG_TAG, "getToken success, packageName = " + packageName, false);

                    // 加密token后广播
                    SafeIntent intent = new SafeIntent(new Intent());
                    // Limiting the intent to this app's package keeps the broadcast from reaching
                    // other apps.
                    intent.setPackage(packageName);
                    intent.setAction("com.huawei.wallet.push.action.PUSH_TOKEN");
                    // Only the encrypted form of the token is put into the extra.
                    intent.putExtra("com.huawei.wallet.push.extra.PUSH_TOKEN", CommonAegisAESManager.getInstance().encryptAegisPersistentString(token));
                    // Receivers must hold this permission to get the broadcast.
                    context.sendBroadcast(intent, "com.huawei.wallet.permission.PUSH");
                }
            }
            catch (ApiException e)
            {
                // The timestamp is not reset here, so a retry must still wait out the interval.
                LogC.errorWithFlagRaw(LOG_TAG, "getToken error, statusCode=" + e.getStatusCode(), false);
            }
            catch (IllegalArgumentException e)
            {
                LogC.errorWithFlagRaw(LOG_TAG, "getToken error, argument error", false);
            }
        }
    }

    /**
     * Asks for the push token; it arrives later through the push service's token callback.
     */
    public void getToken() { requestPushToken(); }
}
