/*
 * Shows a crash notice in a dialog that neither back nor an outside touch can close, with the
 * build config and build time read from metadata. The confirm button dismisses the dialog and
 * finishes the activity.
 */
package com.huawei.wallet.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.uniwallet.util.Util;
import com.huawei.wallet.walletmain.R;

public class CrashNoticeActivity extends Activity
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The two values fill the app_crash string's format arguments in order: build config first,
    // then build time.
    Object[] obj = new Object[2];
    obj[0] = Util.getMetaData(getApplicationContext(), "wallet_build_config");
    obj[1] = Util.getMetaData(getApplicationContext(), "wallet_build_time");
    final HwDialogInterface crashNoticeDialog = WidgetBuilder.createDialog(this);
    crashNoticeDialog.setCancelable(false);
    crashNoticeDialog.setCanceledOnTouchOutside(false);
    crashNoticeDialog.setMessage(getResources().getString(R.string.app_crash, obj));
    crashNoticeDialog.setPositiveButton(R.string.hwpay_dialog_yes, new DialogInterface.OnClickListener() {
      @HAInstrumented
      public void onClick(DialogInterface dialog, int which) {
        crashNoticeDialog.dismiss();
        // The dialog is the only content, so finishing here leaves nothing of this screen behind.
        CrashNoticeActivity.this.finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
      }
    });
    crashNoticeDialog.show();
  }

  @HAInstrumented
  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    NotificationInstrumentation.onNewIntentByNotification(this, intent);
  }
}
