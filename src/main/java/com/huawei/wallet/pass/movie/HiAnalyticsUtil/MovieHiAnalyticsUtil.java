/*
 * Builds and sends analytics events for movie-pass interactions. Each public method takes a
 * Context and event data and writes a pipe-separated string that starts with the current time in
 * milliseconds and ends with the account ID and device number from getReportSuffix. It then hands
 * the string to WalletHiAnalytics.onBIEvent with event type 0 under one of the key constants and
 * logs success. A null Context makes each method log and return without reporting. The methods
 * share no state, so they can be called in any order.
 */
package com.huawei.wallet.pass.movie.HiAnalyticsUtil;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class MovieHiAnalyticsUtil {
    public static final String BANNER_ON_CLICK_KEY = "banner_on_click_key";

    public static final String CONTACT_CUSTOMER_SERVICE_ON_CLICK_KEY = "contact_customer_service_on_click_key";

    /**
     * Written in place of a null or empty movie name, so the name field of a report always has
     * text.
     */
    public static final String DEFAULT_MOVIE_NAME = "def_movie_name";

    public static final String HOT_PLAYING_ON_CLICK_KEY = "hot_playing_on_click_key";

    public static final String MALL_ON_CLICK_KEY = "mall_on_click_key";

    public static final String MOVIES_PULL_TO_WALLET_KEY = "movie_pull_to_wallet_key";

    public static final String MOVIE_DETAIL_ON_CLICK_KEY = "movie_detail_on_click_key";

    /**
     * Reports a banner tap and, unlike the other click reports, carries the banner position as an
     * extra field. For a null name at position 2 the string is
     * <millis>|def_movie_name|2|<account>|<device>.
     */
    public static void onReportBannerOnClick(Context context, String movieName, int position) {
        if (context == null) {
            LogC.i("MovieHiAnalyticsUtil", "onReportBannerOnClick context is null.", false);
            return;
        }
        StringBuilder reportInfo = new StringBuilder();
        reportInfo.append(System.currentTimeMillis()).append("|");
        reportInfo.append(TextUtils.isEmpty(movieName) ? DEFAULT_MOVIE_NAME : movieName).append("|");
        reportInfo.append(position).append(getReportSuffix(context));
        WalletHiAnalytics.onBIEvent(0, BANNER_ON_CLICK_KEY, reportInfo.toString());
        LogC.i("MovieHiAnalyticsUtil", "onReportBannerOnClick success.", false);
    }

    /**
     * Reports a tap on the hot-playing entry with the fields time|name|account|device. The mall,
     * phone and detail reports below use the same layout under their own keys.
     */
    public static void onReportHotPlayingOnClick(Context context, String movieName) {
        if (context == null) {
            LogC.i("MovieHiAnalyticsUtil", "onReportHotPlayingOnClick context is null.", false);
            return;
        }
        StringBuilder reportInfo = new StringBuilder();
        reportInfo.append(System.currentTimeMillis()).append("|");
        reportInfo.append(TextUtils.isEmpty(movieName) ? DEFAULT_MOVIE_NAME : movieName);
        reportInfo.append(getReportSuffix(context));
        WalletHiAnalytics.onBIEvent(0, HOT_PLAYING_ON_CLICK_KEY, reportInfo.toString());
        LogC.i("MovieHiAnalyticsUtil", "onReportHotPlayingOnClick success.", false);
    }

    public static void onReportMallOnClick(Context context, String movieName) {
        if (context == null) {
            LogC.i("MovieHiAnalyticsUtil", "onReportMallOnClick context is null.", false);
            return;
        }
        StringBuilder reportInfo = new StringBuilder();
        reportInfo.append(System.currentTimeMillis()).append("|");
        reportInfo.append(TextUtils.isEmpty(movieName) ? DEFAULT_MOVIE_NAME : movieName);
        reportInfo.append(getReportSuffix(context));
        WalletHiAnalytics.onBIEvent(0, MALL_ON_CLICK_KEY, reportInfo.toString());
        LogC.i("MovieHiAnalyticsUtil", "onReportMallOnClick success.", false);
    }

    /**
     * This phone tap is sent under CONTACT_CUSTOMER_SERVICE_ON_CLICK_KEY.
     */
    public static void onReportTelOnClick(Context context, String movieName) {
        if (context == null) {
            LogC.i("MovieHiAnalyticsUtil", "onReportTelOnClick context is null.", false);
            return;
        }
        StringBuilder reportInfo = new StringBuilder();
        reportInfo.append(System.currentTimeMillis()).append("|");
        reportInfo.append(TextUtils.isEmpty(movieName) ? DEFAULT_MOVIE_NAME : movieName);
        reportInfo.append(getReportSuffix(context));
        WalletHiAnalytics.onBIEvent(0, CONTACT_CUSTOMER_SERVICE_ON_CLICK_KEY, reportInfo.toString());
        LogC.i("MovieHiAnalyticsUtil", "onReportTelOnClick success.", false);
    }

    public static void onReportMovieDetailOnClick(Context context, String movieName) {
        if (context == null) {
            LogC.i("MovieHiAnalyticsUtil", "onReportMovieDetailOnClick context is null.", false);
            return;
        }
        StringBuilder reportInfo = new StringBuilder();
        reportInfo.append(System.currentTimeMillis()).append("|");
        reportInfo.append(TextUtils.isEmpty(movieName) ? DEFAULT_MOVIE_NAME : movieName);
        reportInfo.append(getReportSuffix(context));
        WalletHiAnalytics.onBIEvent(0, MOVIE_DETAIL_ON_CLICK_KEY, reportInfo.toString());
        LogC.i("MovieHiAnalyticsUtil", "onReportMovieDetailOnClick success.", false);
    }

    /**
     * Counts only the cards whose pass type equals the e-ticket type string, and collects their
     * sub names, each prefixed with a pipe. With two matching cards named A and B the result is
     * <millis>|2||A|B|<account>|<device>. The doubled pipe is the separator after the count plus
     * the pipe before the first name. With no match the result is <millis>|0||<account>|<device>.
     * The loop dereferences the list, so the card list must not be null.
     */
    public static void onReportMoviesPullToWallet(Context context, List<CardViewBean> cardInfos) {
        if (context == null) {
            LogC.i("MovieHiAnalyticsUtil", "onReportMoviesPullToWallet context is null.", false);
            return;
        }
        StringBuilder reportInfo = new StringBuilder();
        int moviesPullToWalletCount = 0;
        StringBuilder movieName = new StringBuilder();
        reportInfo.append(System.currentTimeMillis());
        for (CardViewBean cardInfo : cardInfos) {
            if ("hwpass.mtime.app.pass.eticket".equals(cardInfo.getCardPassType())) {
                moviesPullToWalletCount++;
                movieName.append("|");
                movieName.append(cardInfo.getCardSubName());
            }
        }
        reportInfo.append("|").append(moviesPullToWalletCount).append("|").append(movieName);
        reportInfo.append(getReportSuffix(context));
        WalletHiAnalytics.onBIEvent(0, MOVIES_PULL_TO_WALLET_KEY, reportInfo.toString());
        LogC.i("MovieHiAnalyticsUtil", "onReportMoviesPullToWallet success.", false);
    }

    /**
     * Shared tail of every report: a leading pipe, the account ID, another pipe, then the device
     * number. Callers therefore must not add their own trailing separator.
     */
    private static String getReportSuffix(Context context) {
        return "|" + AccountManager.getInstance().getAccountId() + "|" + PhoneDeviceUtil.getDeviceNumber(context);
    }
}
