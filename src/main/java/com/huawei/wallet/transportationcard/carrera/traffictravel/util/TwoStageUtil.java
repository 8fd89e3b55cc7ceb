/*
 * Picks which two failure-advice texts to show, and how, on a result screen, and drives the dialog
 * and navigation for reaching online customer service. The four-view constructor feeds the text
 * setters: each one hides the pair for a blank text, shows the other, and calls setViewStatus to
 * lay out the visible text depending on whether its partner is also shown. requestOnlineCustomUrl
 * looks up a customer-service URL through GetDicUtil, with a progress dialog in the no-handler
 * case. onCustomUrlReceived then dismisses the dialog and either posts the URL to the handler,
 * opens it in a web view, or falls back to the FAQ page.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperateFailItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardRechargeFailItem;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.R;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

public class TwoStageUtil {
    public static final String TAG = "TwoStageUtil";

    /**
     * Set only by the four-view constructor; every text setter returns early if any of the four is
     * null, so the activity-only constructor is for the dialog and URL methods.
     */
    public TextView primaryHintView;

    public TextView primaryTextView;

    public TextView secondaryHintView;

    public TextView secondaryTextView;

    /**
     * Shared by the dialog and URL methods and by the top-margin step of setViewStatus;
     * setTwoStageView overwrites it, while the other two text setters rely on whatever value it
     * already holds.
     */
    public Activity activity;

    public TwoStageUtil(Activity activity) {
        this.activity = activity;
    }

    public TwoStageUtil(TextView primaryHintView, TextView primaryTextView, TextView secondaryHintView, TextView secondaryTextView) {
        this.primaryHintView = primaryHintView;
        this.primaryTextView = primaryTextView;
        this.secondaryHintView = secondaryHintView;
        this.secondaryTextView = secondaryTextView;
    }

    /**
     * Landscape gives the button a third of the screen width and portrait gives it half, so a
     * 1080-pixel-wide portrait screen yields 540.
     */
    public static void setButtonWidth(HwButton btn, Context context) {
        if (btn == null || context == null) {
            return;
        }
        boolean isLand = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (isLand) {
            btn.setWidth(UiUtil.getScreenWidth(context) / 3);
        } else {
            btn.setWidth(UiUtil.getScreenWidth(context) / 2);
        }
    }

    /**
     * Calls dismiss only while the dialog is showing, so repeated or late calls do nothing.
     */
    public static void dismissProgressDialog(HwProgressDialogInterface hwProgressDialog) {
        if (hwProgressDialog != null && hwProgressDialog.isShowing()) {
            hwProgressDialog.dismiss();
        }
    }

    /**
     * The activity is stored only after both guards pass, so a null error info or a missing view
     * leaves the previous activity in place.
     */
    public void setTwoStageView(TrafficErrorInfo trafficErrorInfo, Activity mActivity) {
        if (trafficErrorInfo == null) {
            LogC.debug(TAG, "setTwoStageView, trafficErrorInfo is null");
            return;
        }

        if (primaryHintView == null || primaryTextView == null || secondaryHintView == null || secondaryTextView == null) {
            LogC.debug(TAG, "setTwoStageView, hwTextView is null");
            return;
        }

        this.activity = mActivity;
        String primaryText = trafficErrorInfo.getSuggestNew();
        String secondaryText = trafficErrorInfo.getTips();

        // Blank counts as empty here (the true flag), and a blank text hides both its hint and its
        // text view.
        boolean primaryEmpty = StringUtil.isEmpty(primaryText, true);
        boolean secondaryEmpty = StringUtil.isEmpty(secondaryText, true);

        if (primaryEmpty) {
            primaryHintView.setVisibility(View.GONE);
            primaryTextView.setVisibility(View.GONE);
        } else {
            primaryTextView.setVisibility(View.VISIBLE);
            primaryTextView.setText(primaryText);
            // The flag passed is whether the other text is empty, so the hint shows only when both
            // texts appear.
            setViewStatus(primaryTextView, primaryHintView, secondaryEmpty, primaryText);
        }

        if (secondaryEmpty) {
            secondaryHintView.setVisibility(View.GONE);
            secondaryTextView.setVisibility(View.GONE);
        } else {
            secondaryTextView.setVisibility(View.VISIBLE);
            secondaryTextView.setText(secondaryText);
            setViewStatus(secondaryTextView, secondaryHintView, primaryEmpty, secondaryText);
        }
    }

    /**
     * Lays out the same way as setTwoStageView but does not update activity, so the top margin for
     * a lone centered text is applied only if activity was set earlier.
     */
    public void setOperateFailTwoStageText(TrafficCardOperateFailItem operateFailItem) {
        if (operateFailItem == null) {
            LogC.debug(TAG, "setTwoStageTextView, trafficErrorInfo is null");
            return;
        }

        if (primaryHintView == null || primaryTextView == null || secondaryHintView == null || secondaryTextView == null) {
            LogC.debug(TAG, "setTwoStageView, hwTextView is null");
            return;
        }

        String primaryText = operateFailItem.getSuggestNew();
        String secondaryText = operateFailItem.getTips();

        boolean primaryEmpty = StringUtil.isEmpty(primaryText, true);
        boolean secondaryEmpty = StringUtil.isEmpty(secondaryText, true);

        if (StringUtil.isEmpty(primaryText, true)) {
            primaryHintView.setVisibility(View.GONE);
            primaryTextView.setVisibility(View.GONE);
        } else {
            primaryTextView.setVisibility(View.VISIBLE);
            primaryTextView.setText(primaryText);
            setViewStatus(primaryTextView, primaryHintView, secondaryEmpty, primaryText);
        }

        if (StringUtil.isEmpty(secondaryText, true)) {
            secondaryHintView.setVisibility(View.GONE);
            secondaryTextView.setVisibility(View.GONE);
        } else {
            secondaryTextView.setVisibility(View.VISIBLE);
            secondaryTextView.setText(secondaryText);
            setViewStatus(secondaryTextView, secondaryHintView, primaryEmpty, secondaryText);
        }
    }

    /**
     * Same layout rules for recharge failures; like the operate-fail variant it leaves activity
     * unchanged.
     */
    public void setRechargeFailTwoStageText(TrafficCardRechargeFailItem rechargeFailItem) {
        if (rechargeFailItem == null) {
            LogC.debug(TAG, "setTwoStageTextView, trafficErrorInfo is null");
            return;
        }

        if (primaryHintView == null || primaryTextView == null || secondaryHintView == null || secondaryTextView == null) {
            LogC.debug(TAG, "setTwoStageView, hwTextView is null");
            return;
        }

        String primaryText = rechargeFailItem.getSuggestNew();
        String secondaryText = rechargeFailItem.getTips();

        boolean primaryEmpty = StringUtil.isEmpty(primaryText, true);
        boolean secondaryEmpty = StringUtil.isEmpty(secondaryText, true);

        if (StringUtil.isEmpty(primaryText, true)) {
            primaryHintView.setVisibility(View.GONE);
            primaryTextView.setVisibility(View.GONE);
        } else {
            primaryTextView.setVisibility(View.VISIBLE);
            primaryTextView.setText(primaryText);
            setViewStatus(primaryTextView, primaryHintView, secondaryEmpty, primaryText);
        }

        if (StringUtil.isEmpty(secondaryText, true)) {
            secondaryHintView.setVisibility(View.GONE);
            secondaryTextView.setVisibility(View.GONE);
        } else {
            secondaryTextView.setVisibility(View.VISIBLE);
            secondaryTextView.setText(secondaryText);
            setViewStatus(secondaryTextView, secondaryHintView, primaryEmpty, secondaryText);
        }
    }

    /**
     * hasData is true when the partner text is absent. With both texts shown, the hint is visible
     * and the text is start-aligned. When this text stands alone, the hint is hidden and a
     * single-line text is centered with a 4 dp top margin.
     */
    public final void setViewStatus(TextView textView, TextView textHintView, boolean hasData, String text) {
        if (!hasData) {
            LogC.debug(TAG, "setViewStatus, has another data");
            textHintView.setVisibility(View.VISIBLE);
            textView.setGravity(Gravity.START);
        } else {
            textHintView.setVisibility(View.GONE);

            // Multi-line text keeps its current gravity and gets no margin, because the method
            // returns before centering.
            if (!StringUtil.isEmpty(text, true) && text.contains("\n")) {
                LogC.debug(TAG, "setViewStatus, no need center");
                return;
            }

            textView.setGravity(Gravity.CENTER);

            // Without an activity the text is still centered but gets no margin, since dp2px needs
            // a context.
            if (activity == null) {
                LogC.debug(TAG, "setViewStatus, activity is null");
                return;
            }

            // The cast requires the text view's layout params to be LinearLayout.LayoutParams.
            LinearLayout.MarginLayoutParams param = (LinearLayout.LayoutParams) textView.getLayoutParams();
            param.setMargins(0, UiUtil.dp2px(activity, 4.0f), 0, 0);
            textView.setLayoutParams(param);
        }
    }

    /**
     * Skips the call when the activity is missing or finishing, or when the dialog is null or
     * already showing, so a second call never replaces the message of a visible dialog.
     */
    public void showProgressDialog(final HwProgressDialogInterface progressDialog, String message,
                                    boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (activity == null || activity.isFinishing() || progressDialog == null || progressDialog.isShowing()) {
            return;
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    /**
     * The dismissal goes through UIUtil.runOnUiThread so it is applied on the UI thread whichever
     * thread delivers the dictionary result; nothing happens once the activity is finishing.
     */
    public void dismissDialogIfActive(final HwProgressDialogInterface progressDialog) {
        if (activity != null && !activity.isFinishing()) {
            UIUtil.runOnUiThread(() -> dismissProgressDialog(progressDialog));
        }
    }


    /**
     * The default is the light variant (isDark false).
     */
    public void requestOnlineCustomUrlDefault(Handler handler) {
        requestOnlineCustomUrl(handler, false);
    }

    public void requestOnlineCustomUrl(final Handler handler, final boolean isDark) {
        // The offline toast applies only when there is no handler; with a handler the lookup goes
        // ahead regardless of connectivity.
        if (handler == null && !NetworkUtil.isNetworkConnected(activity)) {
            if (activity == null) {
                LogC.info(TAG, "getOnlineCustomUrl, activity is null", false);
                return;
            }
            ToastManager.show(activity, R.string.no_network, Toast.LENGTH_SHORT);
            return;
        }

        // The dialog is created in both cases, but it is shown only when there is no handler; the
        // handler path still passes it along so the dismiss call finds nothing showing.
        final HwProgressDialogInterface progressDialog = WidgetBuilder.createProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        if (handler == null) {
            // A second tap within 1500 ms returns before the dialog is shown and before any lookup
            // starts.
            if (WalletDoubleClickUtil.isDoubleClick(TAG, 1500L)) {
                LogC.info(TAG, "getOnlineCustomUrl, double click", false);
                return;
            }
            showProgressDialog(progressDialog, activity.getString(com.huawei.wallet.transportationcard.R.string.nfc_loading), false, null);

        }
        // isDark chooses between the dark and normal dictionary keys, and the result arrives
        // through the callback rather than the return value.
        GetDicUtil.queryDicValue("TRANSFER_CARD_ONLINE_CUSTOM", isDark ? "resultViewOnlineCustomTransportationDark" : "resultViewOnlineCustomTransportation",
                onlineCustomUrl -> onCustomUrlReceived(progressDialog, handler, isDark, onlineCustomUrl));
    }

    /**
     * Opens the FAQ page only when no handler is given and activity exists; a caller with a
     * handler gets nothing from this fallback.
     */
    public final void jumpToHelpAndService(Handler handler) {
        if (handler == null && activity != null) {
            FaqStart.Builder builder = new FaqStart.Builder(activity);
            FAQUtil.toFaqWithParams(activity, builder, "", "");
            return;
        }
        LogC.debug(TAG, "jumpToHelpAndService, handler is not null");
    }

    /**
     * Called with the looked-up URL; the dialog is dismissed first, so the loading state ends on
     * every branch.
     */
    public final void onCustomUrlReceived(HwProgressDialogInterface progressDialog, Handler handler, boolean isDark, String onlineCustomUrl) {
        dismissDialogIfActive(progressDialog);
        // An empty result falls back to help and service, which leads somewhere only in the
        // no-handler case.
        if (StringUtil.isNullOrEmpty(onlineCustomUrl)) {
            LogC.info(TAG, "getOnlineCustomUrl, onSuccess but data is null", false);
            jumpToHelpAndService(handler);
            return;
        }
        if (handler != null) {
            Message netMessage = new Message();
            // The handler receives 1010 for the dark variant and 1009 otherwise, with the URL
            // string as obj.
            netMessage.what = isDark ? 1010 : 1009;
            netMessage.obj = onlineCustomUrl;
            handler.sendMessage(netMessage);
            return;
        }
        if(activity == null) {
            LogC.info(TAG, "getOnlineCustomUrl, activity is null", false);
            return;
        }
        // Without a handler, the URL opens in the wallet web view with the QA string as its title.
        String title = activity.getResources().getString(com.huawei.wallet.transportationcard.R.string.bus_card_QA);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(onlineCustomUrl);
        intentData.setTitle(title);
        WalletWebViewActivity.startWebView(activity, intentData);
    }
}
