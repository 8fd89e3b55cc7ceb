/*
 * Reports whether a package is installed by asking PackageManager for its ApplicationInfo; a null
 * or empty name and a NameNotFoundException both give false.
 */
package com.huawei.wallet.ui.setting.about;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

public class AboutCheckPackage
{
  public boolean checkPackage(Context context, String packageName)
  {
    if (TextUtils.isEmpty(packageName))
    {
      LogC.i("AboutCheckPackage", "package name is null.", false);
      return false;
    }
    try
    {
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
      
      return applicationInfo != null;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      LogC.i("AboutCheckPackage", packageName + " is not found.", false);
    }
    return false;
  }
}
