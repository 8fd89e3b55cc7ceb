/*
 * Relaunches the app after it tears down its own process. restartSelf starts this service with the
 * caller's package name and a 300 ms delay, then finishes all activities and kills the wallet
 * process. onStartCommand reads those extras into fields, then posts a runnable on the handler
 * after the delay. The runnable builds either a fixed minimal-entrance intent or the package's
 * launch intent, starts it unless that activity is already on top, and stops the service.
 */
package com.huawei.wallet.utils;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;

public class RestartSelfService extends Service
{
  public static final String TAG = "RestartSelfService";
  /**
   * Used only when the start intent carries no "Delayed" extra.
   */
  public long delayMillis = 200L;
  /**
   * Created without a looper, so it posts to the thread that constructs the service.
   */
  public Handler handler = new Handler();
  public String restartPackageName;

  /**
   * Lets the anonymous runnable read the package name stored by onStartCommand.
   */
  public static String getRestartPackageName(RestartSelfService service)
  {
    return service.restartPackageName;
  }

  public static void restartSelf(Context context)
  {
    LogC.infoWithFlag("RestartSelfService", "restart self", false);
    Intent restartIntent = new Intent(context, RestartSelfService.class);
    restartIntent.setFlags(268468224);
    // The runnable later resolves this package's launch intent, so the relaunch targets the
    // calling app.
    restartIntent.putExtra("PackageName", context.getPackageName());
    restartIntent.putExtra("Delayed", 300L);
    context.startService(restartIntent);
    // The start request is sent before the process is killed, because nothing in this process runs
    // after killWalletProcess.
    WalletActivityManager.finishAllActivities();
    ProcessKillUtil.killWalletProcess("RestartSelfService");
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  @HAInstrumented
  public int onStartCommand(final Intent intent, int flags, int startId)
  {
    NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
    LogC.infoWithFlag("RestartSelfService", "RestartSelfService, onStartCommand", false);
    if (intent == null)
    {
      LogC.errorWithFlagRaw("RestartSelfService", "RestartSelfService, restart, intent is null", false);
      // Without an intent there is no package or delay to use, so nothing is scheduled.
      return 2;
    }
    this.delayMillis = SecureCommonUtil.getLongExtra(intent, "Delayed", 200L);
    this.restartPackageName = SecureCommonUtil.getStringExtra(intent, "PackageName");
    final boolean isChildGrowUp = SecureCommonUtil.getBooleanExtra(intent, "isChildGrowUp", false);
    final boolean isFromMinimalActivity = SecureCommonUtil.getBooleanExtra(intent, "isFromMinimalActivity", false);
    LogC.infoWithFlag("RestartSelfService", "onStartCommand isFromMinimalActivity " + isFromMinimalActivity, false);
    this.handler.postDelayed(new Runnable()
    {
      @Override
      public void run() {
        Intent launchIntent;
        if (isFromMinimalActivity) {
          launchIntent = new Intent();
          // The component is fixed, so restartPackageName is ignored on this path.
          launchIntent.setComponent(new ComponentName("com.huawei.wallet", "com.huawei.wallet.ui.balance.minimalentrance.MinimalEntranceActivity"));
        } else {
          launchIntent = RestartSelfService.this.getPackageManager().getLaunchIntentForPackage(RestartSelfService.getRestartPackageName(RestartSelfService.this));
          launchIntent.setFlags(268468224);
        }
        // Only relaunch when the target activity is not already the current one
        if (!TextUtils.equals(SwipeCardBaseUtil.getTopActivityClassName(RestartSelfService.this.getApplicationContext()), launchIntent.getComponent().getClassName()))
        {
          // The flag is forwarded only when a launch actually happens.
          launchIntent.putExtra("isChildGrowUp", isChildGrowUp);
          LogC.infoWithFlag("RestartSelfService", "RestartSelfService, restart", false);
          try {
            SafeStartActivityUtil.startContextActivity(RestartSelfService.this, launchIntent);
          }
          catch (RuntimeException runtimeException) {
            // A failed start is logged and swallowed so that stopSelf below is still reached.
            LogC.infoWithFlag("RestartSelfService", "onStartCommand RuntimeException", false);
          }
        }
        // Runs on every path through the runnable, launched or not.
        RestartSelfService.this.stopSelf();
      }
    }
    , this.delayMillis);
    return super.onStartCommand(intent, flags, startId);
  }
}
