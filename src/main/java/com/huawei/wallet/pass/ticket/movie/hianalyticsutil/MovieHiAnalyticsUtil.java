/*
 * Reports movie card clicks to WalletHiAnalytics as base events, one method per clickable element.
 * Each method builds a pipe-separated payload of the current time in milliseconds, one detail
 * field and the device UDID, and sends it under a fixed key string equal to one of the constants
 * declared here. A null context only logs and returns, because the UDID suffix is built from it.
 */
package com.huawei.wallet.pass.ticket.movie.hianalyticsutil;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class MovieHiAnalyticsUtil
{
  /**
   * The report methods pass these key strings as literals, so changing a value here does not
   * change what is reported.
   */
  public static final String bannerOnClickKey = "banner_on_click_key";
  public static final String contactCustomerServiceOnClickKey = "contact_customer_service_on_click_key";
  public static final String defaultMovieName = "def_movie_name";
  public static final String hotPlayingOnClickKey = "hot_playing_on_click_key";
  public static final String LOG_TAG = "MovieHiAnalyticsUtil";
  public static final String mallOnClickKey = "mall_on_click_key";
  public static final String movieDetailOnClickKey = "movie_detail_on_click_key";
  public static final String moviePullToWalletKey = "movie_pull_to_wallet_key";

  /**
   * Supplies its own leading separator, so callers append it straight after their last field
   * without adding another pipe.
   */
  public static String getDeviceInfoSuffix(Context context)
  {
    return "|" + PhoneDeviceUtil.getUdidValue(context);
  }

  public static void reportBannerOnClick(Context context, String movieName, int bannerIndex)
  {
    if (context == null)
    {
      LogC.infoWithFlag("MovieHiAnalyticsUtil", "onReportBannerOnClick context is null.", false);
      return;
    }
    // Payload example: at time 1700000000000 with bannerIndex 2 it reads "1700000000000|2|"
    // followed by the UDID. Here the banner index, not a movie name, is the detail field.
    String str = "" + System.currentTimeMillis() + "|" + String.valueOf(bannerIndex) + getDeviceInfoSuffix(context);
    WalletHiAnalytics.reportBaseEvent(0, "banner_on_click_key", str);
    LogC.infoWithFlag("MovieHiAnalyticsUtil", "onReportBannerOnClick success.", false);
  }

  public static void reportHotPlayingOnClick(Context context, String movieName)
  {
    if (context == null)
    {
      LogC.infoWithFlag("MovieHiAnalyticsUtil", "onReportHotPlayingOnClick context is null.", false);
      return;
    }
    // A null or empty name becomes "def_movie_name", so the detail field is never blank.
    if (TextUtils.isEmpty(movieName))
      movieName = "def_movie_name";
    String str = "" + System.currentTimeMillis() + "|" + movieName + getDeviceInfoSuffix(context);
    WalletHiAnalytics.reportBaseEvent(0, "hot_playing_on_click_key", str);
    LogC.infoWithFlag("MovieHiAnalyticsUtil", "onReportHotPlayingOnClick success.", false);
  }

  public static void reportMallOnClick(Context context, String movieName)
  {
    if (context == null)
    {
      LogC.infoWithFlag("MovieHiAnalyticsUtil", "onReportMallOnClick context is null.", false);
      return;
    }
    // Same fallback as the hot-playing report; for movieName "Alpha" the payload is
    // "<time>|Alpha|" plus the UDID.
    if (TextUtils.isEmpty(movieName))
      movieName = "def_movie_name";
    String str = "" + System.currentTimeMillis() + "|" + movieName + getDeviceInfoSuffix(context);
    WalletHiAnalytics.reportBaseEvent(0, "mall_on_click_key", str);
    LogC.infoWithFlag("MovieHiAnalyticsUtil", "onReportMallOnClick success.", false);
  }

  public static void reportMovieDetailOnClick(Context context, String movieName)
  {
    if (context == null)
    {
      LogC.infoWithFlag("MovieHiAnalyticsUtil", "onReportMovieDetailOnClick context is null.", false);
      return;
    }
    if (TextUtils.isEmpty(movieName))
      movieName = "def_movie_name";
    String str = "" + System.currentTimeMillis() + "|" + movieName + getDeviceInfoSuffix(context);
    WalletHiAnalytics.reportBaseEvent(0, "movie_detail_on_click_key", str);
    LogC.infoWithFlag("MovieHiAnalyticsUtil", "onReportMovieDetailOnClick success.", false);
  }

  public static void reportTelOnClick(Context context, String movieName)
  {
    if (context == null)
    {
      LogC.infoWithFlag("MovieHiAnalyticsUtil", "onReportTelOnClick context is null.", false);
      return;
    }
    if (TextUtils.isEmpty(movieName))
      movieName = "def_movie_name";
    String str = "" + System.currentTimeMillis() + "|" + movieName + getDeviceInfoSuffix(context);
    WalletHiAnalytics.reportBaseEvent(0, "contact_customer_service_on_click_key", str);
    LogC.infoWithFlag("MovieHiAnalyticsUtil", "onReportTelOnClick success.", false);
  }
}
