/*
 * Sends swipe-feedback records to HiAnalytics and loads the swipe-feedback config from a server
 * dictionary on a background thread. Both report methods build the same pipe-separated record:
 * timestamp, two strings, three ints, a final string, device model and device id. They differ only
 * in which event id they use. The config query parses the dictionary JSON into
 * SwipeCardFeedbackConfigBean and passes the bean, or null, to the callback.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.model.SwipeCardFeedbackConfigBean;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

public class SwipeCardFeedbackUtil {
    public static final String BLANK_FEEDBACK_EVENT_ID = "blankcard_swipe_feedback";
    public static final String BLANK_WRITE_FEEDBACK_EVENT_ID = "blankcard_wirte_feedback";
    /**
     * 86400000 ms is 24 hours, the same value the config query passes as a literal expiry.
     */
    public static final long CONFIG_CACHE_TIME = 86400000L;
    public static final String DIC_COMMON_NAME = "accesscard_common";
    public static final String DIC_CONFIG_KEY = "accesscard_swipe_feedback_config";
    public static final String FEEDBACK_EVENT_ID = "accesscard_swipe_feedback";
    public static final String TAG = "SwipeCardFeedbackUtil";

    /**
     * Called on the pool thread, and the bean may be null.
     */
    public interface Callback {
        void onConfigResult(SwipeCardFeedbackConfigBean swipeCardFeedbackConfigBean);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Example record: 1700000000000|a|b|1|2|0|c|MODEL|deviceId, with the fields in parameter
     * order. The context only gates the call and is not otherwise used.
     */
    public static void reportBlankCardSwipeAction(Context context, String str, String str2, int i, int i2, int i3, String str3) {
        if (context == null) {
            LogC.info(TAG, "onReportForCardSwipeAction.context is null.");
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("|");
        // The "" + prefix turns a null string into the text "null" rather than throwing.
        builder.append("" + str);
        builder.append("|");
        builder.append("" + str2);
        builder.append("|");
        builder.append("" + i);
        builder.append("|");
        builder.append("" + i2);
        builder.append("|");
        builder.append("" + i3);
        builder.append("|");
        builder.append("" + str3);
        builder.append("|");
        builder.append(Build.MODEL);
        LogC.infoWithFlag(TAG, "onReportForBlankCardSwipeAction success.", false);
        // When i3 is 0 or 1 the record goes under the write event id; any other value goes under
        // the swipe event id.
        WalletHiAnalytics.reportBaseEvent(0, (i3 == 0 || i3 == 1) ? BLANK_WRITE_FEEDBACK_EVENT_ID : BLANK_FEEDBACK_EVENT_ID, builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId()).toString());
    }

    public static void reportSwipeAction(Context context, String str, String str2, int i, int i2, int i3, String str3) {
        if (context == null) {
            LogC.info(TAG, "onReportForCardSwipeAction.context is null.");
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("|");
        builder.append("" + str);
        builder.append("|");
        builder.append("" + str2);
        builder.append("|");
        builder.append("" + i);
        builder.append("|");
        builder.append("" + i2);
        builder.append("|");
        builder.append("" + i3);
        builder.append("|");
        builder.append("" + str3);
        builder.append("|");
        builder.append(Build.MODEL);
        LogC.infoWithFlag(TAG, "onReportForCardSwipeAction success.", false);
        // Uses a single event id regardless of i3.
        WalletHiAnalytics.reportBaseEvent(0, FEEDBACK_EVENT_ID, builder.append("|").append(ExpandReportUtil.getInstance().getDeviceId()).toString());
    }

    /**
     * Returns at once; the callback fires later on a pool thread.
     */
    public static void querySwipeCardFeedbackConfig(Callback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "querySwipeCardFeedbackConfig", new WalletRunnable() {
            @Override
            public void run() {
                String str;
                // Fetched synchronously inside the runnable, with a 24-hour expiry.
                String dicDataSyncWithExpiry = GetDicUtil.getDicDataSyncWithExpiry(SwipeCardFeedbackUtil.DIC_COMMON_NAME, SwipeCardFeedbackUtil.DIC_CONFIG_KEY, 86400000);
                SwipeCardFeedbackConfigBean swipeCardFeedbackConfigBean = null;
                try {
                    // An empty or null result skips parsing and leaves the bean null.
                    if (!TextUtils.isEmpty(dicDataSyncWithExpiry)) {
                        swipeCardFeedbackConfigBean = new Gson().fromJson(dicDataSyncWithExpiry, SwipeCardFeedbackConfigBean.class);
                    }
                } catch (JsonSyntaxException e) {
                    // Parse failures log only the exception type name, and the bean stays null.
                    str = "JsonSyntaxException";
                    LogC.errorWithFlagRaw(SwipeCardFeedbackUtil.getTag(), str, false);
                } catch (NoClassDefFoundError e2) {
                    str = "NoClassDefFoundError";
                    LogC.errorWithFlagRaw(SwipeCardFeedbackUtil.getTag(), str, false);
                } catch (Exception unused) {
                    str = "Exception";
                    LogC.errorWithFlagRaw(SwipeCardFeedbackUtil.getTag(), str, false);
                }
                // The callback runs on the worker thread, so UI updates must be posted to the main
                // thread.
                if (callback != null) {
                    callback.onConfigResult(swipeCardFeedbackConfigBean);
                }
            }
        });
    }
}
