/*
 * Turns a wallet entry into usage reports. handEntryCommonOperations takes the app context from
 * PayCommonContext. It can log the entry channel and store it under the wallet_start_entry
 * preference. It then posts doHandEntryCommonOperations to the report handler, which checks the
 * agreement, drops broadcast and AIDL sources, resolves a user id and calls reportEntry.
 * reportEntry sends a BI stream event, queues an activeness request and sends a common-parameter
 * event. Separately, reportActivityStart feeds isNextDayToReport, which compares each call with a
 * timestamp kept under wallet_business_activity_time and fires a wallet_next_day entry whenever
 * the calendar day has changed.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.activeness.ReportActivenessRequest;
import com.huawei.wallet.activeness.ReportActivenessTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WalletPublicEntranceCommonUtil {
    public static final String TAG = "WalletPublicEntranceCommonUtil";

    /**
     * The login callback in doHandEntryCommonOperations calls this with the id from AccountInfo;
     * it adds nothing and goes straight to reportEntry.
     */
    public static void reportEntryAfterLogin(Context context, String userId, String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        reportEntry(context, userId, currentActivity, willGoActivity, channelSource, channelSourceDetail);
    }

    /**
     * Passes isStartEntry as false, so no entry channel is logged and wallet_start_entry is left
     * as it was.
     */
    @Deprecated
    public static void handEntryCommonOperations(String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        handEntryCommonOperations(currentActivity, willGoActivity, channelSource, channelSourceDetail, false);
    }

    /**
     * Returns without reporting when the shared context is null. Apart from the start-entry steps,
     * all work runs later on the report handler thread, so the caller never waits on account or
     * network work.
     */
    public static void handEntryCommonOperations(String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail, boolean isStartEntry) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.i(TAG, "handEntryCommonOperations context is null", false);
            return;
        }
        if (isStartEntry) {
            // This must run before the putString below. reportEntryChannel reads
            // wallet_start_entry, so the logged entryChannel is the channel stored by the previous
            // start entry, not this one.
            reportEntryChannel(context, currentActivity, willGoActivity, channelSource);
            UserCenterPreferences.getInstance(context).putString("wallet_start_entry", channelSource);
        }
        WalletHandlerManager.getInstance().getReportHandler().post(() -> doHandEntryCommonOperations(channelSource, context, currentActivity, willGoActivity, channelSourceDetail));
    }

    public static boolean isNextDayToReport(String currentActivity, String channelSourceDetail) {
        String timeKey = "wallet_business_activity_time";
        try {
            // With no stored time the default is now. The first call ever therefore counts as the
            // same day and returns false, while still saving the time.
            String lastReportTime = UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).getString(timeKey, String.valueOf(System.currentTimeMillis()));
            Calendar nowCalendar = Calendar.getInstance();
            Calendar lastCalendar = Calendar.getInstance();
            SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat lastFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            // Formatting to text and parsing back drops the milliseconds; only year and day of
            // year are read afterwards, so the result is unchanged.
            Date nowDate = nowFormat.parse(nowFormat.format(Long.valueOf(String.valueOf(System.currentTimeMillis()))));
            Date lastDate = lastFormat.parse(lastFormat.format(Long.valueOf(lastReportTime)));
            nowCalendar.setTime(nowDate);
            lastCalendar.setTime(lastDate);
            // Same year and same day of year
            boolean isSameDay = nowCalendar.get(1) == lastCalendar.get(1) && nowCalendar.get(6) == lastCalendar.get(6);
            LogC.i(TAG, "isNextDayToReport, isSameData:: " + isSameDay, false);
            // A new day reports through the four-argument overload with willGoActivity empty,
            // channelSource wallet_next_day and isStartEntry false.
            if (!isSameDay) {
                handEntryCommonOperations(currentActivity, "", "wallet_next_day", channelSourceDetail);
            }
            // The time is saved on every successful call, not only when a report fires, so the
            // next call compares against the latest call. Example: with 23:50 on day 1 stored, a
            // call at 00:10 on day 2 returns true and stores 00:10, so a call at 09:00 that day
            // returns false.
            UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).putString(timeKey, String.valueOf(System.currentTimeMillis()));
            return !isSameDay;
        } catch (RuntimeException e) {
            LogC.e(TAG, "isNextDayToReport, runtimeException", false);
            return false;
        } catch (Exception e) {
            LogC.e(TAG, "isNextDayToReport, compare error", false);
            return false;
        }
    }

    /**
     * Runs on the report handler. Nothing is reported if the agreement is not accepted or the
     * channel is a broadcast or AIDL one.
     */
    public static void doHandEntryCommonOperations(String channelSource, Context context, String currentActivity, String willGoActivity, String channelSourceDetail) {
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.i(TAG, "handEntryCommonOperations isAcceptAgreement false", false);
            return;
        }
        if ("Broadcast_receiver".equals(channelSource) || "Aidl_service".equals(channelSource)) {
            LogC.i(TAG, "no handEntryCommonOperations is Broadcast_receiver or Aidl_service", false);
            return;
        }
        // Picks the user id in three cases. If isAccountLoggedIn is true it uses the current id.
        // If isAccountLogin is false it uses the literal default. Otherwise it uses the id from a
        // login attempt; a failed login only logs, so that entry is never reported.
        if (AccountManager.getInstance().isAccountLoggedIn()) {
            reportEntry(context, AccountManager.getInstance().getUserId2(), currentActivity, willGoActivity, channelSource, channelSourceDetail);
        } else if (!AccountManager.getInstance().isAccountLogin(context)) {
            reportEntry(context, "default", currentActivity, willGoActivity, channelSource, channelSourceDetail);
        } else {
            AccountManager.getInstance().loginHWAccountWithFlag(context, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.i(WalletPublicEntranceCommonUtil.TAG, " handEntryCommonOperations AccountManager onLoginSuccess", false);
                    WalletPublicEntranceCommonUtil.reportEntryAfterLogin(context, accountInfo.getUserId(), currentActivity, willGoActivity, channelSource, channelSourceDetail);
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.e(WalletPublicEntranceCommonUtil.TAG, "handEntryCommonOperations AccountManager onLoginError", false);
                }
            }, true);
        }
    }

    /**
     * referrerPackage becomes the channelSourceDetail of the next-day report. The boolean only
     * decides whether to log; the report itself is sent inside isNextDayToReport.
     */
    public static void onActivityStartedToReport(String currentActivity, String referrerPackage) {
        if (isNextDayToReport(currentActivity, referrerPackage)) {
            LogC.i(TAG, "onActivityStartedToReport, isNextDayToReport", false);
        }
    }

    /**
     * This is what reportEntry posts to the report handler; it forwards unchanged to
     * reportActiveness.
     */
    public static void onReportActiveness(Context context, String userId, String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        reportActiveness(context, userId, currentActivity, willGoActivity, channelSource, channelSourceDetail);
    }

    public static void reportActivityStart(Activity activity) {
        if (activity == null) {
            LogC.i(TAG, "onActivityStartedToReport activity is null", false);
            return;
        }
        // Falls back to a fixed application class name when the component class name is empty.
        final String className = !TextUtils.isEmpty(activity.getComponentName().getClassName()) ? activity.getComponentName().getClassName() : "com.huawei.wallet.ui.PayApplication";
        // Both strings are read here on the caller's thread, so the posted task holds only strings
        // and not the Activity.
        final String activityExternalPackageName = WalletReportUtil.getActivityExternalPackageName(activity);
        WalletHandlerManager.getInstance().getReportHandler().post(() -> onActivityStartedToReport(className, activityExternalPackageName));
    }

    /**
     * Builds one activeness request. Service token auth follows isAccountLogin, and the body is
     * the '&'-joined string from buildBusiData, which is empty when the context is null. The URL
     * comes from AddressNameMgr for the printProjectLog path.
     */
    public static void reportActiveness(Context context, String userId, String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        LogC.i(TAG, "reportActiveness enter", false);
        ReportActivenessRequest request = new ReportActivenessRequest();
        request.setIsNeedServiceTokenAuth(AccountManager.getInstance().isAccountLogin(context));
        request.setBusiData(WalletReportUtil.buildBusiData(userId, currentActivity, willGoActivity, channelSource, channelSourceDetail));
        String url = AddressNameMgr.getInstance().getAddress("api/v1/client/printProjectLog", "WalletTrusteeship", null, context);
        new ReportActivenessTask(context, url).processTask(request);
    }

    /**
     * Only logs and sends the channel text at once, changing no state; entryChannel is empty when
     * nothing has been stored yet.
     */
    public static void reportEntryChannel(final Context context, final String currentActivity, final String willGoActivity, final String channelSource) {
        String entryChannel = UserCenterPreferences.getInstance(context).getString("wallet_start_entry", "");
        LogC.i(TAG, "entryChannel " + entryChannel + " channelSource " + channelSource + " currentActivity " + currentActivity + " willGoActivity " + willGoActivity, false);
        BaseHianalyticsUtil.reportLogImmediately(TAG, "entryChannel " + entryChannel + " channelSource " + channelSource + " currentActivity " + currentActivity + " willGoActivity " + willGoActivity);
    }

    /**
     * Sends the stream event and then the common-parameter event on the current thread, and only
     * queues the activeness request, which runs later on the report handler.
     */
    public static void reportEntry(Context context, String userId, String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        WalletReportUtil.reportBIStreamEvent(WalletReportUtil.buildReportMap(currentActivity, willGoActivity, channelSource, channelSourceDetail), "wallet_business_activity");
        WalletHandlerManager.getInstance().getReportHandler().post(() -> onReportActiveness(context, userId, currentActivity, willGoActivity, channelSource, channelSourceDetail));
        WalletReportUtil.reportCommonParameterBi(currentActivity);
    }

    /**
     * The four-argument aliases here and in handEntry go through the deprecated overload, so
     * isStartEntry is false; the five-argument ones pass it on.
     */
    public static void reportEntrance(String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        handEntryCommonOperations(currentActivity, willGoActivity, channelSource, channelSourceDetail);
    }

    public static void reportEntrance(String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail, boolean isStartEntry) {
        handEntryCommonOperations(currentActivity, willGoActivity, channelSource, channelSourceDetail, isStartEntry);
    }

    public static void handEntry(String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        handEntryCommonOperations(currentActivity, willGoActivity, channelSource, channelSourceDetail);
    }

    public static void handEntryWithRecord(String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail, boolean isStartEntry) {
        handEntryCommonOperations(currentActivity, willGoActivity, channelSource, channelSourceDetail, isStartEntry);
    }
}
