/*
 * Shows a non-cancelable error dialog over an activity and finishes that activity when the user
 * presses cancel. showTipDialog builds the dialog only when the activity is alive, is at the top
 * of the front task, and no dialog from this manager is showing. checkNetworkError reads a stored
 * error code, and for one specific code it prepares the message, its clickable FAQ span and the
 * URL buffer that span receives. Every other code gets a plain server message. The static methods
 * let the outside listener and callback reach the private handlers.
 */
package com.huawei.wallet.business.huaweicard.function.card.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.List;

import unnamed.FaqTipNegativeClickListener;
import unnamed.FaqUrlQueryCallback;

public class ShowFaqTipDialotMgr {
    private static final String TAG = "ShowFaqTipDialotMgr";
    private Activity activity;
    private ClickSpanOpen clickSpan;
    /**
     * Null until showTipDialog creates it; isActivityOnTop checks it to refuse a second dialog
     * while one is showing.
     */
    private HwDialogInterface dialog = null;
    private String errorCode;
    private String faqLinkId;
    private String linkDesc;
    private SpannableString tipContent;

    public ShowFaqTipDialotMgr(Activity activity) {
        this.activity = activity;
    }

    public void showTipDialog() {
        LogHuaweiCard.info(TAG, "dealWithDialog", false);
        if (this.activity != null && !this.activity.isFinishing() && isActivityOnTop(this.activity)) {
            this.dialog = WidgetBuilder.createDialog(this.activity);
            this.dialog.setTitle(R.string.nfc_card_list_dialog_title);
            this.dialog.setCancelable(false);
            // linkDesc must be set before checkNetworkError runs, because that method formats it
            // into tipContent; it is then searched for to place the span.
            this.linkDesc = this.activity.getResources().getString(R.string.bankcard_uptsmaddon_faq_link_desc);
            // clickSpan and tipContent are created only when this returns true, so they are used
            // only in this branch.
            if (checkNetworkError()) {
                this.clickSpan.setFaqKeyword(this.activity.getResources().getString(R.string.bankcard_uptsmaddon_network_disconnect_title, new Object[]{this.errorCode}));
                // Finds the link text inside the formatted message so that only that substring
                // becomes clickable.
                int start = this.tipContent.toString().indexOf(this.linkDesc);
                this.tipContent.setSpan(this.clickSpan, start, this.linkDesc.length() + start, 33);
                TextView tv = new TextView(this.activity);
                tv.setText(this.tipContent);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                this.dialog.setCustomContentView(tv);
            } else {
                this.dialog.setMessage(R.string.unconnect_server);
            }
            LogHuaweiCard.info(TAG, "checkConditions errorCode: " + this.errorCode, false);
            // Cancel goes through handleNegativeClick, which dismisses the dialog and finishes the
            // activity.
            this.dialog.setNegativeButton(R.string.nfc_cancel, new FaqTipNegativeClickListener(this));
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
        }
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        dismissTipDialog();
    }

    // Entry point for the dialog's negative button listener.
    public static void handleNegativeClick(ShowFaqTipDialotMgr showFaqTipDialotMgr, DialogInterface dialog, int which) {
        showFaqTipDialotMgr.onNegativeClick(dialog, which);
    }

    private boolean checkNetworkError() {
        StringBuilder faqUrl = new StringBuilder("");
        // Reads the stored code, or "0" when none is stored; the code is also logged and formatted
        // into the texts.
        this.errorCode = NFCPreferences.getInstance(this.activity).getString("cup_tsm_addon_error_10010301", "0");
        if ("1000100001".equals(this.errorCode)) {
            // The callback appends the looked-up URL to faqUrl, and the same builder object is
            // passed to ClickSpanOpen below.
            CfgUrlManager.getInstance(this.activity).queryDicItem("bankcard.url.faq1000100001", new FaqUrlQueryCallback(faqUrl));
            this.tipContent = new SpannableString(this.activity.getResources().getString(R.string.bankcard_uptsmaddon_network_error, new Object[]{this.errorCode, this.linkDesc}));
            this.faqLinkId = "zh-cn00692710";
            this.clickSpan = new ClickSpanOpen(this.activity, faqUrl, this.faqLinkId);
            return true;
        }
        return false;
    }

    // Entry point for the FAQ url query callback.
    public static void appendFaqUrlStatic(StringBuilder faqUrl, String url) {
        appendFaqUrl(faqUrl, url);
    }

    private static void appendFaqUrl(StringBuilder faqUrl, String url) {
        // Null or empty URLs are ignored, and the builder stays unchanged.
        if (!TextUtils.isEmpty(url)) {
            faqUrl.append(url);
            LogHuaweiCard.info(TAG, "get faqurl", false);
        }
    }

    private boolean isActivityOnTop(Activity myActivity) {
        // Also returns false while this manager's dialog is showing, which stops showTipDialog
        // from stacking dialogs.
        if (myActivity == null || myActivity.isFinishing() || (this.dialog != null && this.dialog.isShowing())) {
            return false;
        }
        Object systemService = myActivity.getSystemService("activity");
        if (systemService instanceof ActivityManager) {
            ActivityManager activityManager = (ActivityManager) systemService;
            try {
                // Checks only the top activity of the front task, compared by class name; a
                // SecurityException is logged and treated as not on top.
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                if (runningTasks == null || runningTasks.isEmpty()) {
                    return false;
                }
                ComponentName currentActivity = runningTasks.get(0).topActivity;
                if (currentActivity.getClassName().equals(myActivity.getClass().getName())) {
                    return true;
                }
                return false;
            } catch (SecurityException e) {
                LogHuaweiCard.info(TAG, "isActivityOnTop occure SecurityException", false);
            }
        }
        return false;
    }

    public void dismissTipDialog() {
        if (this.dialog != null) {
            LogHuaweiCard.info(TAG, " dismissTipDialog ", false);
            this.dialog.dismiss();
        }
        // The activity is finished even when no dialog was ever created.
        this.activity.finish();
    }
}
