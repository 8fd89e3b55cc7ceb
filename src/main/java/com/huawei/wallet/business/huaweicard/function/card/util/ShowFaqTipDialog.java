/*
 * Shows a failure dialog after a one-tap card application fails, picking its text from an error
 * code stored in NFCPreferences. showTipDialog first checks, through isActivityOnTop, that the
 * activity is alive, on top of the running task and not already showing this dialog. It then
 * builds the dialog and calls prepareErrorTip. prepareErrorTip reads the stored code and asks
 * CfgUrlManager for the configured FAQ URL. For two known codes it builds a message with a
 * clickable link span; any other code gets a generic message. The dialog, message, span and code
 * live in instance fields, and the cancel button dismisses the dialog and finishes the activity.
 */
package com.huawei.wallet.business.huaweicard.function.card.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.List;

/**
 * 一键办卡失败后的FAQ提示弹窗
 */
public class ShowFaqTipDialog {

    public static final String TAG = "ShowFaqTipDialog";

    // 错误码对应的FAQ
    public static final String FAQ_CODE = "1000100001";

    // FAQ链接的配置键
    public static final String FAQ_URL_KEY = "bankcard.url.faq" + FAQ_CODE;

    // 存储一键办卡错误码的键
    public static final String ERROR_CODE_KEY = "cup_tsm_addon_error_10010301";

    // 申卡超时错误码
    public static final String TIMEOUT_ERROR_CODE = "06";

    // 错误码
    public String errorCode;

    // faqId
    public String faqId;

    // spannableString对象
    public SpannableString message;

    // 弹窗
    public HwDialogInterface dialog = null;

    // 超链接点击
    public ClickSpanOpen clickSpan;

    public Activity activity;

    // 点击访问详情
    public String linkDesc;

    public ShowFaqTipDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 判断Activity是否在最上层且弹窗尚未显示
     *
     * @param activity 当前弹窗对应的Activity
     * @return 是否是在最上面的界面
     */
    public final boolean isActivityOnTop(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // The held dialog is checked here, so a second call while the dialog is up returns false
        // and a second dialog is not stacked on the first.
        if (dialog != null && dialog.isShowing()) {
            return false;
        }
        Object service = activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (service instanceof ActivityManager) {
            ActivityManager activityManager = (ActivityManager) service;
            try {
                // Only the single top task is requested. Its top activity's class name is compared
                // with this activity's class name, so another instance of the same class also
                // counts as on top.
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
                if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
                    if (runningTaskInfo.get(0).topActivity.getClassName()
                        .equals(activity.getClass().getName())) {
                        return true;
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException from the task query is logged and the method falls through
                // to false, so no dialog is shown.
                LogHuaweiCard.info(TAG, "isActivityOnTop occure SecurityException", false);
            }
        }
        return false;
    }

    /**
     * 展示一键办卡失败弹窗引导提示
     *
     * @return 是否展示成功
     */
    public boolean showTipDialog() {
        LogHuaweiCard.info(TAG, "dealWithDialog", false);
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (!isActivityOnTop(activity)) {
            return false;
        }
        dialog = WidgetBuilder.createDialog(activity);
        dialog.setTitle(R.string.nfc_card_list_dialog_title);
        dialog.setCancelable(false);
        // linkDesc must be loaded before prepareErrorTip, which formats it into the message, and
        // before the span search below, which looks for it in that message.
        linkDesc = activity.getResources().getString(R.string.bankcard_uptsmaddon_faq_link_desc);

        // 准备弹窗内容
        if (prepareErrorTip()) {
            // This branch runs only when prepareErrorTip returned true, so message and clickSpan
            // were just built for the current error code.
            clickSpan.setFaqKeyword(activity.getResources().getString(R.string.bankcard_uptsmaddon_network_disconnect_title,
                FAQ_CODE));
            // The link span covers the first occurrence of linkDesc in the formatted message,
            // running from its start index to start plus its length.
            int spanStartIndex = message
                .toString()
                .indexOf(linkDesc);
            // 设置超链接
            message.setSpan(clickSpan, spanStartIndex, spanStartIndex + linkDesc.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textView = new TextView(activity);
            textView.setText(message);
            // LinkMovementMethod is what makes the span inside the TextView respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            dialog.setCustomContentView(textView);
        } else {
            // Any other stored code, including the default "0", gets the generic server message
            // with no link.
            dialog.setMessage(R.string.unconnect_server);
        }
        LogHuaweiCard.info(TAG, "checkConditions errorCode: " + errorCode, false);
        // Cancel dismisses the dialog and finishes the activity. The lambda's own dialog
        // parameter, not the field, is the one passed to the click instrumentation.
        dialog.setNegativeButton(R.string.nfc_cancel, (dialog, which) -> {
            dismissDialog();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        });
        // Outside touches are off here and cancellation is off through setCancelable(false), so
        // the negative button is the path that reaches dismissDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return true;
    }

    /**
     * 准备一键发行错误弹窗错误信息
     *
     * @return 是否准备成功
     */
    public final boolean prepareErrorTip() {
        StringBuilder url = new StringBuilder("");
        // The code defaults to "0" when the key is absent, which matches neither known code and
        // leads to a false return.
        errorCode = NFCPreferences.getInstance(activity).getString(ERROR_CODE_KEY, "0");
        // The callback appends to the builder only when the URL is non-empty. The same builder
        // instance is handed to ClickSpanOpen below, so the span sees whatever the callback has
        // appended.
        CfgUrlManager.getInstance(activity).queryUrl(FAQ_URL_KEY, (faqUrl) -> {
            if (!TextUtils.isEmpty(faqUrl)) {
                url.append(faqUrl);
                LogHuaweiCard.info(TAG, "get faqurl", false);
            }
        });
        // For example, a stored FAQ_CODE picks the network error text and its faqId, while a
        // stored "06" picks the timeout text. Each formats linkDesc into the message.
        if (FAQ_CODE.equals(errorCode)) {
            message = new SpannableString(activity.getResources().getString(R.string.bankcard_uptsmaddon_network_error_new,
                linkDesc));
            faqId = "zh-cn00692710";
            clickSpan = new ClickSpanOpen(activity, url, faqId);
            return true;
        }
        if (TIMEOUT_ERROR_CODE.equals(errorCode)) {
            message = new SpannableString(activity.getResources().getString(R.string.bankcard_uptsmaddon_timeout_error,
                linkDesc));
            faqId = "zh-cn15764125";
            clickSpan = new ClickSpanOpen(activity, url, faqId);
            return true;
        }
        return false;
    }

    /**
     * 消失弹窗
     */
    public void dismissDialog() {
        if (dialog != null) {
            LogHuaweiCard.info(TAG, " dismissTipDialog ", false);
            dialog.dismiss();
        }
        // The activity is finished even when no dialog exists, so activity must be non-null by
        // this point.
        activity.finish();
    }
}
