/*
 * Turns a dialog type code (0, 1 or 2, as defined in AboutConstant) into localized title and
 * button text, using the activity's resources.
 */
package com.huawei.wallet.ui.setting.about;

import android.app.Activity;

import com.huawei.wallet.R;

public class AboutStringManager
{
  private Activity activity;
  
  public AboutStringManager(Activity activity)
  {
    this.activity = activity;
  }
  
  public String getDialogTitle(int type)
  {
    switch (type)
    {
    case 0:
      // The client name is itself a resource string, inserted into a shared format, so codes 0 and
      // 1 differ only by that name.
      return this.activity.getString(R.string.hwpay_about_uninstall_client, new Object[] { this.activity.getString(R.string.hwpay_about_wechat) });
    case 1:
      return this.activity.getString(R.string.hwpay_about_uninstall_client, new Object[] { this.activity.getString(R.string.hwpay_about_browser) });
    case 2:
      return this.activity.getString(R.string.hwpay_about_search_wallet_in_wechat, new Object[] { this.activity.getString(R.string.contact_type_weixin) });
    }
    // Any other code yields an empty title rather than an exception.
    return "";
  }
  
  public String getDialogButton(int type)
  {
    switch (type)
    {
    // Both missing-client dialogs share the same acknowledge button.
    case 0:
    case 1:
      return this.activity.getString(R.string.hwpay_about_know);
    case 2:
      return this.activity.getString(R.string.hwpay_about_start_wechat);
    }
    return "";
  }
}
