/*
 * Static helpers that supply the medal SDK and medal pages with locale, country and device
 * details. The locale tag and country code feed the SDK setup in WalletMineMedalManager, and
 * getMedalDetailUrl adds the same locale tag to a page address.
 */
package com.huawei.wallet.mymedal.util;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.membership.business.web.DeviceInfoUtils;

import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.Locale;

public class MedalCommonUtils
{
    /**
     * Joins language, optional script and country with underscores: en-US gives "en_US",
     * zh-Hans-CN gives "zh_Hans_CN", and an empty country leaves a trailing underscore, as in
     * "en_".
     */
    public static String getLocaleTag()
    {
        StringBuilder localStringBuilder = new StringBuilder();
        Locale localLocale = Locale.getDefault();
        localStringBuilder.append(localLocale.getLanguage());
        if (!TextUtils.isEmpty(localLocale.getScript()))
            localStringBuilder.append("_").append(localLocale.getScript());
        localStringBuilder.append("_").append(localLocale.getCountry());
        return localStringBuilder.toString();
    }

    /**
     * Prefers the logged-in account's service country; an empty value, or no login, falls back to
     * the GRS country upper-cased with Locale.US so the result does not depend on the device
     * locale.
     */
    public static String getServiceCountryCode()
    {
        String str;
        if (AccountManager.getInstance().isAccountLogin(PayCommonContext.getInstance().getContext()))
        {
            str = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            if (TextUtils.isEmpty(str))
                str = FetchAgreementHelper.getGrsCountryCode().toUpperCase(Locale.US);
        }
        else
        {
            str = FetchAgreementHelper.getGrsCountryCode().toUpperCase(Locale.US);
        }
        return str;
    }

    public static String getStringById(int paramInt)
    {
        return PayCommonContext.getInstance().getContext().getResources().getString(paramInt);
    }

    public static int getDeviceIdType()
    {
        return DeviceInfoUtils.getDeviceIdType(PayCommonContext.getInstance().getContext());
    }

    public static String getMarketingName()
    {
        return DeviceInfoUtils.getMarketingName();
    }

    public static String getTerminalBrand()
    {
        return Build.BRAND;
    }

  /**
   * The medal's H5 page with the display language added, so the page matches the app's locale.
   */
  public static String getMedalDetailUrl(String h5Url)
  {
    // A null or empty address is returned as is; otherwise lang is appended, so a page with query
    // a=1 under en-US gets a=1&lang=en_US.
    if (TextUtils.isEmpty(h5Url)) {
      return h5Url;
    }
    return android.net.Uri.parse(h5Url).buildUpon().appendQueryParameter("lang", getLocaleTag()).build().toString();
  }
}
