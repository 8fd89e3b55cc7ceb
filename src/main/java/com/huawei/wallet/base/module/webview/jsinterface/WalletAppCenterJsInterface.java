/*
 * Answers two page queries under the name HiOpenObject, and both are gated by
 * JSWhiteListUtil.hasInstalledAppInfoAccess on the page URL. getMediaApps asks the server's
 * application-exposure endpoint for a range of entries and returns their package names as a JSON
 * array string. The request is processed synchronously, so the calling bridge thread waits for it.
 * isDarkMode reports whether the attached Activity uses a dark theme.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.wallet.applicationexposure.ExposureStatus;
import com.huawei.wallet.applicationexposure.QueryExposureStatusRequest;
import com.huawei.wallet.applicationexposure.QueryExposureStatusResponse;
import com.huawei.wallet.applicationexposure.QueryExposureStatusTask;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;

public class WalletAppCenterJsInterface
  extends BaseJSInterface
{
  public static final String LOG_TAG = "WalletAppCenterJsInterface";

  public WalletAppCenterJsInterface(Activity paramActivity, WebView paramWebView)
  {
    super(paramActivity, paramWebView);
  }

  public String getJSInterfaceName()
  {
    return "HiOpenObject";
  }

  @JavascriptInterface
  public String getMediaApps(int paramInt1, int paramInt2)
  {
    LogC.infoWithFlag(LOG_TAG, "getMediaApps beginIndex: " + paramInt1 + ", endIndex: " + paramInt2, false);
    // Default result is an empty JSON array. It is kept when access is denied, the response is
    // null or not successful, or the list is empty.
    String str = "[]";
    if (!JSWhiteListUtil.hasInstalledAppInfoAccess(getUrl()))
    {
      LogC.errorWithFlagRaw(LOG_TAG, "getMediaApps canGetInstalledAppInfo: invalid access, plean add this url to js access whitelist", false);
      return "[]";
    }
    QueryExposureStatusRequest localQueryExposureStatusRequest = new QueryExposureStatusRequest();
    localQueryExposureStatusRequest.setIsNeedServiceTokenAuth(true);
    localQueryExposureStatusRequest.setUdid(PhoneDeviceUtil.getVudidOrDeviceId(getApplication()));
    // The page's begin index is lowered by one and the end index passes through unchanged. For
    // example, page values 1 and 10 are sent as 0 and 10.
    localQueryExposureStatusRequest.setBeginIndex(paramInt1 - 1);
    localQueryExposureStatusRequest.setEndIndex(paramInt2);
    // Resolves the full request address for this path under the "VirtualCard" key, using the
    // application context.
    String str1 = AddressNameMgr.getInstance().getRestfulAddress("api/v1/client/applicationExposure/query", "VirtualCard", null, getApplication());
    QueryExposureStatusResponse localQueryExposureStatusResponse = new QueryExposureStatusTask(getApplication(), str1).processTask(localQueryExposureStatusRequest);
    // Only a return code of 0 counts as success. Any other code, or a null response, leaves the
    // result as "[]".
    if ((localQueryExposureStatusResponse != null) && (localQueryExposureStatusResponse.getReturnCode() == 0))
    {
      ArrayList<ExposureStatus> localArrayList = localQueryExposureStatusResponse.getExposureStatusList();
      if (!ListUtils.isEmpty(localArrayList))
      {
        // Only package names are kept, in the server's order. Gson turns the array into text such
        // as ["a.b","c.d"].
        String[] arrayOfString = new String[localArrayList.size()];
        for (int i = 0; i < localArrayList.size(); i++)
          arrayOfString[i] = localArrayList.get(i).getPackageName();
        str = new Gson().toJson(arrayOfString);
      }
    }
    LogC.infoWithFlag(LOG_TAG, "getMediaApps returnString: " + str, false);
    return str;
  }

  @JavascriptInterface
  public boolean isDarkMode()
  {
    String str1 = LOG_TAG;
    LogC.infoWithFlag(str1, "isDarkMode", false);
    if (!JSWhiteListUtil.hasInstalledAppInfoAccess(getUrl()))
    {
      LogC.errorWithFlagRaw(str1, "isDarkMode canGetInstalledAppInfo: invalid access, plean add this url to js access whitelist", false);
      return false;
    }
    // Reached only for allowed URLs. Refused pages get false, which looks the same to the page as
    // light mode.
    boolean bool = ThemeUtil.isDarkTheme(getAttachedActivity());
    LogC.infoWithFlag(str1, "isDarkMode: " + bool, false);
    return bool;
  }
}
