/*
 * Watches close-system-dialogs, screen-off and screen-on broadcasts and forwards them to an
 * optional OnHomePressedListener and an optional ScreenListener. The receiver does no work itself:
 * it hands each intent to ThreadPoolManager as a BroadcastRun. Listener calls therefore happen in
 * that task rather than directly in onReceive, and each task reads the listener fields as they are
 * when it runs. startWatch and stopWatch register and unregister the receiver on the given context
 * and must be paired.
 */
package com.huawei.wallet.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.SecureCommonUtil;

public class HomeWatcher {
    private final Context context;

    private final IntentFilter filter;

    private final InnerRecevier innerRecevier;

    private OnHomePressedListener homePressedListener;

    private ScreenListener screenListener;

    class BroadcastRun implements Runnable {
        private Intent intent;

        public BroadcastRun(Intent intent1) {
            this.intent = intent1;
        }

        /**
         * A "homekey" reason becomes a press and "recentapps", matched ignoring case, becomes a
         * long press; other reasons are only logged.
         */
        public void run() {
            String s = intent.getAction();
            if (s != null) {
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(s)) {
                    String reason = SecureCommonUtil.getStringExtra(intent, "reason");
                    if (reason != null) {
                        LogC.i("WalletHomeWatcher", (new StringBuilder()).append("action:").append(s).append(",reason:").append(reason).toString(), false);
                        if (null != homePressedListener) {
                            if (reason.equals("homekey")) {
                                homePressedListener.onHomePressed();
                            } else if (reason.equalsIgnoreCase("recentapps")) {
                                homePressedListener.onHomeLongPressed();
                            }
                        }
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(s)) {
                    if (null != screenListener) {
                        screenListener.onScreenOff();
                    } else if (null != homePressedListener) {
                        homePressedListener.onHomePressed();
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(s)) {
                    if (null != screenListener) {
                        screenListener.onScreenOn();
                    }
                }
            }
            LogC.i("WalletHomeWatcher", "onReceive  end:", false);
        }
    }

    class InnerRecevier extends BroadcastReceiver {
        /**
         * Null intents are dropped here, so BroadcastRun can read the action without a null check.
         */
        public void onReceive(Context context, final Intent intent) {
            if (intent != null) {
                LogC.i("WalletHomeWatcher", "onReceive  begin:", false);
                ThreadPoolManager.getInstance().execute(new BroadcastRun(intent));
            }
        }
    }

    public interface OnHomePressedListener {
        void onHomeLongPressed();

        void onHomePressed();
    }

    public interface ScreenListener {
        void onScreenOff();

        void onScreenOn();
    }

    public HomeWatcher(Context context1) {
        innerRecevier = new InnerRecevier();
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        this.context = context1;
    }

    public void setOnHomePressedListener(OnHomePressedListener onhomepressedlistener) {
        homePressedListener = onhomepressedlistener;
    }

    public void setScreenListener(ScreenListener screenlistener) {
        screenListener = screenlistener;
    }

    public void startWatch() {
        if (null != innerRecevier) {
            context.registerReceiver(innerRecevier, filter);
        }
    }

    /**
     * Throws IllegalArgumentException if startWatch was not called first, as unregisterReceiver
     * does for a receiver that is not registered.
     */
    public void stopWatch() {
        if (null != innerRecevier) {
            context.unregisterReceiver(innerRecevier);
        }
    }
}
