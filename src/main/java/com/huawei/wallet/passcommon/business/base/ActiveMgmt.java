/*
 * Requests a resource from HuaweiPowerKit for the wallet package while at least one service key is
 * registered. ActiveMgmt tracks keys in a set on the caller's thread. It posts MSG_APPLY for each
 * new key and MSG_RELEASE when the set becomes empty. PowerKitHandler handles both messages on its
 * own HandlerThread, so in this code powerKit, applied and retryCount change only through
 * handleMessage. Each apply pass queues a MSG_KEEP_ALIVE that repeats it after RENEW_INTERVAL, a
 * missing connection adds up to MAX_RETRY_COUNT retries spaced RETRY_DELAY apart, and a release
 * first cancels all queued keep-alives.
 */
package com.huawei.wallet.passcommon.business.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.powerkit.HuaweiPowerKit;
import com.huawei.android.powerkit.PowerKitConnection;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ActiveMgmt implements IActiveMgmt {
    public static final String TAG = "ActiveMgmt";

    public Handler handler;

    /**
     * Keys that currently hold the resource; the set becoming empty is what triggers a release.
     */
    public Set<String> serviceKeys = new HashSet<>();

    public ActiveMgmt(@NonNull Context context) {
        // A dedicated thread makes every PowerKit call run in order. It is started here and never
        // quit, so each ActiveMgmt instance keeps one thread alive.
        HandlerThread apmThread = new HandlerThread("active_mgmt_thread");
        apmThread.start();
        handler = new PowerKitHandler(context, apmThread.getLooper());
    }

    @Override
    public boolean apply(String serviceKey) {
        if (TextUtils.isEmpty(serviceKey)) {
            LogC.errorDefault(TAG, "apply: serviceKey cannot be empty.");
            return false;
        }
        // A repeated key is accepted without posting another start, so a key applied twice needs
        // only one release.
        if (serviceKeys.contains(serviceKey)) {
            LogC.info(TAG, "serviceKey " + serviceKey + "already applied.");
            return true;
        }
        // A start is posted for every new key, even while others are held; the handler ignores it
        // once applied is true.
        sendStartMessage();
        serviceKeys.add(serviceKey);
        return true;
    }

    @Override
    public boolean release(String serviceKey) {
        if (TextUtils.isEmpty(serviceKey)) {
            LogC.errorDefault(TAG, "release: serviceKey cannot be empty.");
            return false;
        }
        // Removing an unknown key changes nothing, but a stop is still posted if the set is empty
        // afterwards. Example: apply("a"), apply("b"), then release("a") leaves {b} and posts
        // nothing; release("b") empties the set and posts MSG_RELEASE.
        serviceKeys.remove(serviceKey);
        if (serviceKeys.isEmpty()) {
            sendStopMessage();
        }
        return true;
    }

    public final void sendStartMessage() {
        handler.sendEmptyMessage(PowerKitHandler.MSG_APPLY);
    }

    public final void sendStopMessage() {
        handler.sendEmptyMessage(PowerKitHandler.MSG_RELEASE);
    }

    public static class PowerKitHandler extends Handler {
        public static final int MSG_APPLY = 1;
        public static final int MSG_RELEASE = 2;
        public static final int MSG_KEEP_ALIVE = 3;

        public static final String PACKAGE_NAME = "com.huawei.wallet";
        public static final String KEEP_ALIVE_BUSINESS = "wallet_keep_alive_business";

        public static final int MAX_RETRY_COUNT = 3;

        public static final long KEEP_ALIVE_DURATION = TimeUnit.MINUTES.toMillis(30);
        public static final long RENEW_INTERVAL = TimeUnit.MINUTES.toMillis(20);
        public static final long RETRY_DELAY = TimeUnit.SECONDS.toMillis(5);

        public Context context;

        public boolean connected = false;

        public int retryCount = 0;

        public HuaweiPowerKit powerKit;

        public boolean applied = false;

        public PowerKitHandler(@NonNull Context context, @NonNull Looper looper) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // When not yet applied, this case falls through into MSG_KEEP_ALIVE, so a first
                // start and a renewal run the same three steps.
                case MSG_APPLY:
                    if (applied) {
                        LogC.info(TAG, "wallet process is active.");
                        return;
                    }
                case MSG_KEEP_ALIVE:
                    initPowerKit();
                    applyResource();
                    // Queued on every pass, including failed ones, so another attempt follows 20
                    // minutes later; that interval is shorter than the 30-minute
                    // KEEP_ALIVE_DURATION passed with each application.
                    scheduleKeepAlive();
                    break;
                case MSG_RELEASE:
                    // Queued keep-alives are dropped first, so a pending renewal cannot apply
                    // again after this release.
                    removeMessages(MSG_KEEP_ALIVE);
                    if (!applied) {
                        break;
                    }
                    initPowerKit();
                    releaseResource();
                    break;
                default:
                    break;
            }
        }

        public final void scheduleKeepAlive() {
            sendEmptyMessageDelayed(MSG_KEEP_ALIVE, RENEW_INTERVAL);
        }

        public final void initPowerKit() {
            // HuaweiPowerKit.h is called until it returns a non-null result. If it throws,
            // powerKit stays null and the next message calls it again. The listener passed in is
            // the only code that changes connected.
            if (powerKit != null) {
                return;
            }
            try {
                powerKit = HuaweiPowerKit.h(context, connectionListener);
            } catch (Exception e) {
                LogC.e(TAG, "PowerKit Initialization failed.");
            }
        }

        public final void applyResource() {
            // Until connectionListener's b() runs, nothing is applied. Each miss queues a retry 5
            // s later, at most MAX_RETRY_COUNT times: retryCount goes 0→1→2→3, and a fourth miss
            // only logs. The count returns to 0 on the next connected pass.
            if (!connected) {
                LogC.errorDefault(TAG, "PowerKit service connection is disconnected");
                if (retryCount < MAX_RETRY_COUNT) {
                    retryCount++;
                    sendEmptyMessageDelayed(MSG_KEEP_ALIVE, RETRY_DELAY);
                }
                return;
            }
            retryCount = 0;
            try {
                if (!powerKit.c(PACKAGE_NAME, 65535,
                    KEEP_ALIVE_DURATION, "user-" + KEEP_ALIVE_BUSINESS)) {
                    LogC.e(TAG, "PowerKit applyForResourceUse failed!");
                    return;
                }
            } catch (Exception e) {
                LogC.e(TAG, "PowerKit applyForResourceUse throw Exception!");
                LogC.e(TAG, "PowerKit applyForResourceUse failed!");
                return;
            }
            // Reached only when powerKit.c returns true without throwing; any failure leaves
            // applied unchanged, and a later keep-alive tries again.
            applied = true;
        }

        public final void releaseResource() {
            try {
                if (!powerKit.w(PACKAGE_NAME, 65535)) {
                    LogC.e(TAG, "PowerKit unapplyForResourceUse failed!");
                    return;
                }
            } catch (Exception e) {
                LogC.e(TAG, "PowerKit unapplyForResourceUse throw Exception!");
                LogC.e(TAG, "PowerKit unapplyForResourceUse failed!");
                return;
            }
            // On a false result or an exception, applied stays true, so the next MSG_RELEASE
            // attempts the release again.
            applied = false;
        }

        /**
         * a() clears connected and b() sets it; applyResource reads this flag before each attempt.
         */
        public PowerKitConnection connectionListener = new PowerKitConnection() {
            @Override
            public void a() {
                connected = false;
            }

            @Override
            public void b() {
                connected = true;
            }
        };

    }
}
