/*
 * Finishes itself as soon as it is created, so starting it adds a screen that closes at once; a
 * new intent is passed to the notification analytics hook.
 */
package com.huawei.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;

public class ClearTaskActivity extends Activity
{
  public static final String TAG = "ClearTaskActivity";

  public void onCreate(Bundle savedInstanceState)
  {
    LogC.infoWithFlag("ClearTaskActivity", "onCreate", false);
    super.onCreate(savedInstanceState);
    finish();
  }

  @HAInstrumented
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    NotificationInstrumentation.onNewIntentByNotification(this, intent);
  }
}
