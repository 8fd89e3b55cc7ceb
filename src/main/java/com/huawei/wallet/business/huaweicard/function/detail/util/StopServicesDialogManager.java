/*
 * Shows stop-service announcements as dialogs. One path reacts at once to a response that carries
 * the stop-service error code. Two other paths, one for activities and one for fragments, look up
 * an announcement in the stop-service list cached in local storage as JSON. The list is filtered
 * by bank and by the current time against the stop and reopen times. The activity and fragment
 * paths act only after the drainage cache reports it has loaded, and they clear that flag on use.
 */
package com.huawei.wallet.business.huaweicard.function.detail.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.BaseFragment;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.fragment.HuaweiMainHolderFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.StopServiceInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.DrainageManager;
import com.huawei.wallet.business.huaweicard.impl.activity.DrainageCacheManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 停服弹窗管理
 * Activity ---> showActivityStopDialog
 * Fragment ---> showFragmentStopDialog
 *
 */
public class StopServicesDialogManager {
    /**
     * Log entries from this class carry DrainageManager's simple name as their tag.
     */
    public static final String TAG = DrainageManager.class.getSimpleName();

    /**
     * 处理停服
     *
     * @param mContext  上下文
     * @param response  错误结果
     */
    public static void showStopServiceErrorDialog(Context mContext, HuaweiCardBaseResponse response) {
        //出现停服错误返回时，弹出提示框
        BaseActivity activity = null;
        // Only a BaseActivity can host the dialog; for any other context, or null, the method
        // returns without doing anything.
        if (mContext instanceof BaseActivity) {
            activity = (BaseActivity) mContext;
        }

        if (activity == null) {
            return;
        }

        // Only error code "01000101" triggers a dialog, and only when its message text is not
        // empty.
        if (response != null && ("01000101".equals(response.getErrorCode()))) {
            String errorText = response.getErrorCodeMsg("");
            if (!TextUtils.isEmpty(errorText)) {
                // The copy exists because the lambda needs an effectively final variable, and
                // activity is reassigned above.
                BaseActivity base = activity;
                // The dialog is posted to the UI thread, so this method may be called from a
                // worker thread.
                activity.runOnUiThread(() -> showAnnouncementDialog(base, errorText));
            }
        }
    }

    /**
     * 处理停服
     *
     * @param activity 上下文
     * @param bankId   卡类型
     */
    public static void showActivityStopDialog(BaseActivity activity, String bankId) {
        if (activity == null) {
            return;
        }

        if (!DrainageCacheManger.getInstance().isLoaded()) {
            return;
        }

        // The loaded flag is cleared before the lookup, so each cache load triggers at most one
        // attempt, even when no announcement is found; later calls return early until the cache
        // loads again.
        DrainageCacheManger.getInstance().setLoaded(false);
        StopServiceInfo info = findStopServiceInfo(activity, bankId);

        if (info == null || TextUtils.isEmpty(info.getAnnouncement())) {
            return;
        }

        activity.showDialogFragment(createStopServiceDialog(activity,
                info.getAnnouncement()));
    }

    /**
     * 处理停服
     *
     * @param fragment 上下文
     * @param bankId   卡类型
     */
    public static void showFragmentStopDialog(BaseFragment fragment, String bankId) {
        if (fragment == null) {
            return;
        }

        if (!DrainageCacheManger.getInstance().isLoaded()) {
            return;
        }

        DrainageCacheManger.getInstance().setLoaded(false);
        StopServiceInfo info = findStopServiceInfo(fragment.getContext(), bankId);

        if (info == null || TextUtils.isEmpty(info.getAnnouncement())) {
            return;
        }

        //在HuaweiMainHolderFragment页面且银行一致时，停服信息展示在页面顶部
        //这里不展示弹窗
        if (fragment instanceof HuaweiMainHolderFragment && TextUtils.equals(info.getBankId(), bankId)) {
            LogHuaweiCard.info(TAG, "is show stop service in top", false);
            return;
        }

        // 其他情况都是弹窗
        fragment.showDialogFragment(createStopServiceDialog(fragment.getContext(),
                info.getAnnouncement()));
    }

    /**
     * 获取停服消息
     *
     * @param context context
     * @param bankId  bankId
     * @return stopServiceInfo 停服消息
     */
    public static StopServiceInfo findStopServiceInfo(Context context, String bankId) {
        List<StopServiceInfo> stopServiceInfoList = loadStopServiceInfos(context);

        // Returns the first entry in stored order that is in effect for bankId, or null when none
        // is.
        return stopServiceInfoList.stream()
                .filter(stopServiceInfo -> isStopInEffect(bankId, stopServiceInfo))
                .findFirst()
                .orElse(null);
    }

    /**
     * 停服弹窗
     *
     * @param context 上下文
     * @param announcement 内容
     * @return dialog
     */
    public static CommonBaseDialogFragment createStopServiceDialog(Context context, String announcement) {
        // Each call builds a new dialog fragment that shows the announcement text and the
        // huaweicard_common_know string.
        return new CommonBaseDialogFragment("", announcement,
                context.getString(R.string.huaweicard_common_know), null, "", null, null, true);
    }

    /**
     * 读停服消息
     *
     * @param context 上下文
     * @return 停服消息
     */
    public static List<StopServiceInfo> loadStopServiceInfos(Context context) {
        HCardUserQueryResponse response = new HCardUserQueryResponse();
        String allStopServiceInfo = HuaweiCardSPUtil.getInstance(context).getString("all_stop_service_info", "");
        try {
            // Gson returns null for the empty default string, and malformed JSON is caught and
            // only logged.
            response = new Gson().fromJson(allStopServiceInfo, HCardUserQueryResponse.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "response JsonSyntaxException", false);
        }

        // Returns an empty list instead of null, so findStopServiceInfo can stream it without
        // checks.
        return response == null || response.getStopServiceInfoList() == null ? new ArrayList<>() :
                response.getStopServiceInfoList();
    }

    /**
     * 展示停服弹窗
     *
     * @param base base
     * @param errorText  errorText
     */
    public static void showAnnouncementDialog(BaseActivity base, String errorText) {
        base.showDialogFragment(createStopServiceDialog(base, errorText));
    }

    /**
     * 是否展示
     *
     * @param bankId bankId
     * @param stopServiceInfo 停服消息
     * @return boolean
     */
    public static boolean isStopInEffect(String bankId, StopServiceInfo stopServiceInfo) {
        if (stopServiceInfo == null) {
            return false;
        }

        // TextUtils.equals treats two nulls as equal, so an entry without a bank id matches a null
        // bankId.
        if (!TextUtils.equals(stopServiceInfo.getBankId(), bankId)) {
            return false;
        }

        // Both times must be present; an entry that lacks either one is never in effect.
        if (TextUtils.isEmpty(stopServiceInfo.getStopTime()) || TextUtils.isEmpty(stopServiceInfo.getReopenTime())) {
            return false;
        }

        // The current time uses the same yyyyMMddHHmmss layout as the stored stop and reopen
        // times, so the helper can compare them as strings.
        String now = HuaweiCardDateUtil.formatOverrideTime("yyyyMMddHHmmss");
        return HuaweiCardDateUtil.isEarlierTimeString(now, stopServiceInfo.getStopTime())
                && !HuaweiCardDateUtil.isEarlierTimeString(now, stopServiceInfo.getReopenTime());
    }
}
