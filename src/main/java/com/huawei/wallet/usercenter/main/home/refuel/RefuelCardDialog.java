/*
 * Shows a bottom-anchored dialog that invites the user to a refuel offer described by a
 * RefuelRemindBean. onAttach stores the host activity, and onCreateDialog inflates the layout,
 * fills it through initView and sizes the window. updateDialogSize repeats that sizing when the
 * configuration changes. The cancel button only dismisses, while ok dismisses and opens the bean's
 * action URL in WalletWebViewActivity. Showing the dialog and each button click write the current
 * time to refuel_card_show_time and send a report tagged with the bean's button text.
 */
package com.huawei.wallet.usercenter.main.home.refuel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.main.home.refuel.model.RefuelRemindBean;
import com.huawei.wallet.walletmain.R;
import com.huawei.wallet.widget.AutoResizeButton;

import java.util.Locale;

public class RefuelCardDialog extends BaseLifeCycleReportDialogFragment implements View.OnClickListener {

    public static final String TAG = "CCard_" + RefuelCardDialog.class.getSimpleName();

    public ImageView bgImage;

    public TextView discountView;

    public TextView labelView;

    /**
     * Set only by the one-argument constructor. initView and onClick dereference it, so it must be
     * supplied before the dialog is created.
     */
    public RefuelRemindBean remindBean;

    /**
     * Captured in onAttach. onCreateDialog uses it for inflation and the Dialog, initView for one
     * string lookup, and onClick to launch the web view.
     */
    public Activity activity;

    public RefuelCardDialog() {
    }

    public RefuelCardDialog(RefuelRemindBean remindBean) {
        this.remindBean = remindBean;
    }

    /**
     * Called from onCreateDialog before the view is placed in a Dialog. With an empty subtitle the
     * discount line is hidden and only the welcome label with the title is filled. Otherwise the
     * subtitle fills the discount string and the label is set the same way. It also records the
     * show time and sends the show report, so each dialog creation counts as one display.
     */
    private void initView(View view) {
        bgImage = view.findViewById(R.id.iv_bg);
        discountView = view.findViewById(R.id.tv_discount);
        labelView = view.findViewById(R.id.tv_label);
        AutoResizeButton cancelBut = view.findViewById(R.id.cancel);
        cancelBut.setOnClickListener(this);
        AutoResizeButton ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        bgImage.setImageBitmap(remindBean.getImage());
        if (TextUtils.isEmpty(remindBean.getSubtitle())) {
            discountView.setVisibility(View.GONE);
            labelView.setText(String.format(Locale.ROOT, activity.getResources().getString(R.string.refuel_station_welcome), remindBean.getTitle()));
        } else {
            discountView.setText(String.format(Locale.ROOT, getResources().getString(R.string.refuel_common_discount), remindBean.getSubtitle()));
            labelView.setText(String.format(Locale.ROOT, getResources().getString(R.string.refuel_station_welcome), remindBean.getTitle()));
        }

        UserCenterPreferences.getInstance(getContext()).putLong("refuel_card_show_time", System.currentTimeMillis());
        RefuelDialogReportUtil.reportDialogWithBeaconId(getContext(), "refuel_card_dialog_key",
                "refuelCardDialog show", remindBean.getButtonText());
    }

    @Override
    public void onAttach(Context context) {
        LogC.infoWithFlag(TAG, "onAttach", false);
        super.onAttach(context);
        // The fragment lifecycle runs onAttach before onCreateDialog, so activity is non-null by
        // the time onCreateDialog uses it.
        activity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.infoWithFlag(TAG, "onStart", false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies padding and window layout so the dialog matches the new screen state.
        super.onConfigurationChanged(newConfig);
        updateDialogSize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        LogC.infoWithFlag(TAG, "onDismiss", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(TAG, "onResume", false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreateDialog", false);
        // Inflated with a null parent, so the root's XML layout params are not applied; the window
        // attributes set below control the size instead.
        View refuelDialogView = LayoutInflater.from(activity).inflate(R.layout.refuel_card_dialog, null);
        initView(refuelDialogView);
        Dialog dialog = new Dialog(activity, com.huawei.base.R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(refuelDialogView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();

        // Screen status 1 gets 131dp side padding and 17dp bottom padding, which narrows the
        // full-width dialog. Any other status gets 12dp sides and 16dp bottom. updateDialogSize
        // uses the same values, so both places must change together.
        if (1 == UiUtil.getScreenStatusNew(getContext())) {
            dialogWindow.getDecorView().setPadding(UiUtil.dpToPx(getContext(), 131.0F), 0,
                    UiUtil.dpToPx(getContext(), 131.0F), UiUtil.dpToPx(getContext(), 17.0F));
        } else {
            dialogWindow.getDecorView()
                    .setPadding(UiUtil.dpToPx(getContext(), 12.0F), 0, UiUtil.dpToPx(getContext(), 12.0F),
                            UiUtil.dpToPx(getContext(), 16.0F));
        }

        // Bottom gravity with MATCH_PARENT width makes the dialog span the window width minus the
        // decor padding set above. WRAP_CONTENT lets its height follow the content.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        return dialog;
    }


    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Both buttons dismiss first. Cancel then reports and stamps the show time. Ok builds the
        // web view request, launches it from the stored activity, then stamps and reports. A click
        // on any other view does neither but still reaches the instrumentation call at the end.
        int viewId = view.getId();
        if (viewId == R.id.cancel) {
            dismiss();
            RefuelDialogReportUtil.reportDialogWithBeaconId(getContext(), "refuel_card_dialog_key",
                    "refuelCardDialog click cancel", remindBean.getButtonText());
            UserCenterPreferences.getInstance(getContext()).putLong("refuel_card_show_time", System.currentTimeMillis());
        } else if (viewId == R.id.ok) {
            dismiss();
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(remindBean.getActionUrl());
            // Asks the web view to append the client version, allow back navigation and tag the
            // page as wallet_refuel, without observing network status.
            walletWebViewIntentData.setNeedAppendClientVersion(true);
            walletWebViewIntentData.setBizName("wallet_refuel");
            walletWebViewIntentData.setCanGoBack(true);
            walletWebViewIntentData.setNeedObserverNetworkStatus(false);
            WalletWebViewActivity.launchWalletWebView(activity, walletWebViewIntentData);
            UserCenterPreferences.getInstance(getContext()).putLong("refuel_card_show_time", System.currentTimeMillis());
            RefuelDialogReportUtil.reportDialogWithBeaconId(getContext(), "refuel_card_dialog_key",
                    "refuelCardDialog click ok", remindBean.getButtonText());
        }
        // Runs after either branch, so the auto-collection instrumentation records every click
        // this listener receives.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * updateDialogSize
     */
    public void updateDialogSize() {
        LogC.infoWithFlag(TAG, "set dialog size", false);
        // Returns early with an error log when no dialog exists yet, for example if the
        // configuration changes before onCreateDialog has run.
        if (getDialog() == null) {
            LogC.errorWithFlagRaw(TAG, "dialog is null", false);
            return;
        }
        Window dialogWindow = getDialog().getWindow();

        if (1 == UiUtil.getScreenStatusNew(getContext())) {
            dialogWindow.getDecorView().setPadding(UiUtil.dpToPx(getContext(), 131.0F), 0,
                    UiUtil.dpToPx(getContext(), 131.0F), UiUtil.dpToPx(getContext(), 17.0F));
        } else {
            dialogWindow.getDecorView()
                    .setPadding(UiUtil.dpToPx(getContext(), 12.0F), 0, UiUtil.dpToPx(getContext(), 12.0F),
                            UiUtil.dpToPx(getContext(), 16.0F));

        }

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }
}
