/*
 * Opens the card-number customization page without blocking the main thread. doSupportedBefore
 * checks the card status and submits launchNumCustom to the thread pool, which calls
 * HuaweiCardNumCustomActivity.startNumCustom on the worker thread. The boolean result is sent back
 * to the UI thread, where handleCustomResult shows a failure toast when it is false. Tip dialogs
 * go to the inherited showTipsDialog only for EntranceActivity hosts.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.ui.HuaweiCardNumCustomActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 进入卡号定制页
 */

public class ChangeNumHandler extends ErrorDialogBaseHandler {
    public static final String logTag = "ChangeNumHandler";

    /**
     * 跳转HuaweiCardNumCustomActivity方法的结果处理方法
     * @param result 是否跳转成功
     * @param activity 当前实例
     */
    public static void handleCustomResult(boolean result, Activity activity) {
        // A successful jump needs no feedback; only false produces the log line and the toast.
        if (!result) {
            LogHuaweiCard.info(logTag, "jump to custom page failed...", false);
            ToastManager.showToast(activity, R.string.huaweicard_card_number_custom_fail);
        }
    }

    /**
     * 将主线程释放出来，用于异步开启卡号定制页面
     */
    public static void launchNumCustom(Activity activity, EntranceEvent mEntranceEvent) {
        try {
            boolean result = HuaweiCardNumCustomActivity.startNumCustom(activity, mEntranceEvent.getBankId());
            // The toast must be shown from the UI thread, so the result is handed over with
            // runOnUiThread instead of being handled on the pool thread.
            activity.runOnUiThread(() -> handleCustomResult(result, activity));
            // This runs right after posting, so the entrance activity finishes whether the jump
            // succeeded or not; the ActivityNotFoundException branch skips it, and the activity
            // stays open.
            activity.finish();
        } catch (ActivityNotFoundException e) {
            LogHuaweiCard.info(logTag, "Activity not found", false);
            ToastManager.showToast(activity, R.string.huaweicard_card_number_custom_fail);
        }
    }

    /**
     * 卡状态可用时在线程池中开启卡号定制页面
     *
     * @param activity     当前的activity
     * @param bankcardCode 卡状态码
     * @return 是否已处理
     */
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String bankcardCode) {
        if (!EntrancePageUtil.isUsableStatus(bankcardCode)) {
            return false;
        }
        // true is returned as soon as the task is submitted, before the page has actually been
        // opened.
        ThreadPoolFactory.submitByType(10010, logTag, logTag,
                () -> launchNumCustom(activity, mEntranceEvent));
        return true;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        if(!(activity instanceof EntranceActivity)) return false;
        showTipsDialog((EntranceActivity) activity,tipsInfo);
        return true;
    }
}
