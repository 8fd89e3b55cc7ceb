/*
 * Closes itself when created and asks Util to restart the app through the base context.
 */
package com.huawei.wallet.ui;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.pay.util.Util;

public class ExitActivity extends BaseReportActivity
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    finish();
    Util.restartApp(getBaseContext());
  }
}
