/*
 * Turns three system broadcasts into calls on two optional listener interfaces: the
 * close-system-dialogs action, screen off and screen on. The constructor builds one IntentFilter
 * for those actions. startWatch registers the single inner receiver with the given context and
 * stopWatch unregisters it, so the two must be called in pairs. Listeners can be set or replaced
 * at any time, because the receiver reads the fields on every broadcast and skips any that are
 * null.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

/**
 * 监听Home键及屏幕亮灭的功能类，通过startWatch()和stopWatch()开始和停止监听
 *
 */
public class HomePaymentCodeWatcher
{
    /**
     * Context used for both registerReceiver and unregisterReceiver; the same one must be kept so
     * the unregister matches the register.
     */
    private Context context;

    private IntentFilter filter;

    private OnHomePressedListener homePressedListener;

    private ScreenListener screenListener;

    private InnerRecevier receiver = new InnerRecevier();

    public HomePaymentCodeWatcher(Context context)
    {
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener)
    {
        homePressedListener = listener;
    }

    public void setScreenListener(ScreenListener listener)
    {
        screenListener = listener;
    }

    public void startWatch()
    {
        if (receiver != null)
        {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Call only after startWatch, because Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    public void stopWatch()
    {
        if (receiver != null)
        {
            context.unregisterReceiver(receiver);
        }
    }

    public interface OnHomePressedListener
    {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public interface ScreenListener
    {
        void onScreenOff();

        void onScreenOn();
    }

    class InnerRecevier extends BroadcastReceiver
    {
        final String SYSTEM_REASON = "reason";

        final String SYSTEM_HOME_KEY = "homekey";

        final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (null == intent)
            {
                return;
            }

            LogC.i("HomePaymentCodeWatcher", "onReceive  begin:", false);
            String action = intent.getAction();
            if (action != null)
            {
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
                {
                    // The reason extra tells which system gesture closed the dialogs; a broadcast
                    // without it is ignored.
                    String reason = SecureCommonUtil.getStringExtra(intent, SYSTEM_REASON);
                    if (reason != null)
                    {
                        LogC.i("HomePaymentCodeWatcher", "action:" + action + ",reason:" + reason, false);
                        if (homePressedListener != null)
                        {
                            // "homekey" must match exactly, while "recentapps" matches in any
                            // letter case; any other reason, or no home listener, does nothing.
                            if (reason.equals(SYSTEM_HOME_KEY))
                            {
                                homePressedListener.onHomePressed();
                            }
                            else if (reason.equalsIgnoreCase(SYSTEM_RECENT_APPS))
                            {
                                homePressedListener.onHomeLongPressed();
                            }
                        }
                    }
                }
                else if (Intent.ACTION_SCREEN_OFF.equals(action))
                {
                    // With no screen listener set, screen off is reported to the home listener as
                    // a plain home press, so a caller that only sets the home listener still
                    // learns that the screen went off.
                    if (screenListener != null)
                    {
                        screenListener.onScreenOff();
                    }
                    else if (homePressedListener != null)
                    {
                        homePressedListener.onHomePressed();
                    }
                }
                else if (Intent.ACTION_SCREEN_ON.equals(action))
                {
                    // Screen on has no fallback and reaches only the screen listener.
                    if (screenListener != null)
                    {
                        screenListener.onScreenOn();
                    }
                }
            }

            LogC.i("HomePaymentCodeWatcher", "onReceive  end:", false);
        }
    }
}
