/*
 * Manages a custom dialog that lists five readiness checks, each row pairing a progress bar with a
 * status icon, plus two simple one-button message dialogs. showViewReasonDialog builds the dialog
 * once, stores its row views and context in fields, and shows it in the loading state.
 * updateSuccessStatus marks every row passed, while updateFailStatus and showFailStatus read
 * per-check results from a JSON string, with updateWearStatusIcons handling the last two rows. The
 * update methods dereference the stored views and context, so showViewReasonDialog must have run
 * first. Passed rows get a support drawable tinted for dark or light mode, failed rows an untinted
 * not-support drawable, and the OK button becomes active once results arrive.
 */
package com.huawei.wallet.accesscard.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog listing the wear reminder check items and their status.
 */
public class WearReminderViewReasonDialog {
    public static final String TAG = "WearReminderViewReasonDialog";
    /**
     * A check passes only when its JSON value equals this string exactly. Any other value,
     * including other numbers, counts as failed.
     */
    public static final String SUCCESS_STATUS = "0";
    /**
     * Row widgets, filled only when showViewReasonDialog first builds the dialog and null before
     * that. Each row hides its progress bar once an icon is set.
     */
    public HwProgressBar loginProgressBar;
    public HwProgressBar walletLicenseProgressBar;
    public HwProgressBar wearConnectedProgressBar;
    public HwProgressBar wearLicenseProgressBar;
    public HwProgressBar wearSupportedProgressBar;
    public HwImageView walletLicenseStatusIcon;
    public HwImageView loginStatusIcon;
    public HwImageView wearConnectedStatusIcon;
    public HwImageView wearLicenseStatusIcon;
    public HwImageView wearSupportedStatusIcon;
    /**
     * While loading, the OK button has the dimmed colour and no click listener. The update methods
     * give it full colour and okClickListener.
     */
    public HwTextView okButton;
    /**
     * Built once and reused for the life of this object. dismissDialog keeps the reference, so a
     * later showViewReasonDialog shows the same views with their last icons.
     */
    public HwDialogInterface dialog;
    /**
     * Refreshed from BaseCommonContext on every showViewReasonDialog call, and used by the update
     * and tint methods for resources and dark-mode checks.
     */
    public Context context;

    /**
     * Dismisses the dialog it is attached to.
     */
    public static class KnownDialogListener implements DialogInterface.OnClickListener {
        private KnownDialogListener() {

        }

        /**
         * Dismisses through the interface it is given, then reports the click to the analytics
         * instrumentation; the report runs even when dialogInterface is null.
         */
        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            LogC.info(TAG, "knownDialogListener clicked.", false);
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    /**
     * Fills the wear license and wear supported rows from the JSON already parsed by
     * updateFailStatus. getString throws when a key is absent, so a missing
     * wearDeviceSupportedStatus leaves the license row updated and the supported row still
     * spinning. The exception is logged here and not passed to the caller.
     */
    public final void updateWearStatusIcons(JSONObject jsonObject) {
        try {
            String agreeWearDeviceLicenseStatus = jsonObject.getString("agreeWearDeviceLicenseStatus");
            wearLicenseProgressBar.setVisibility(View.GONE);
            wearLicenseStatusIcon.setVisibility(View.VISIBLE);
            if (TextUtils.equals(agreeWearDeviceLicenseStatus, SUCCESS_STATUS)) {
                wearLicenseStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_support));
                tintStatusIcon(wearLicenseStatusIcon);
            } else {
                wearLicenseStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_not_support));
            }

            String wearDeviceSupportedStatus = jsonObject.getString("wearDeviceSupportedStatus");
            wearSupportedProgressBar.setVisibility(View.GONE);
            wearSupportedStatusIcon.setVisibility(View.VISIBLE);
            if (TextUtils.equals(wearDeviceSupportedStatus, SUCCESS_STATUS)) {
                wearSupportedStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_support));
                tintStatusIcon(wearSupportedStatusIcon);
            } else {
                wearSupportedStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_not_support));
            }
        } catch (JSONException e) {
            LogC.info(TAG, "JSONException", false);
        }
    }

    /**
     * Only success icons are tinted: white in dark mode, black otherwise. This class does not pass
     * failure icons here, so they keep their drawable's colours.
     */
    public final void tintStatusIcon(HwImageView icon) {
        if (BaseActionBarUtil.isDarkMode(context)) {
            icon.setColorFilter(Color.WHITE);
        } else {
            icon.setColorFilter(Color.BLACK);
        }
    }

    /**
     * showBeforeFailDialog
     *
     * @param activity activity
     * @param resultCode 2, 3 or 6; other codes are ignored
     */
    public void showBeforeFailDialog(Activity activity, int resultCode) {
        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        // Any code other than 2, 3 or 6 returns before a dialog is built. Codes 2 and 3 pick their
        // own messages, and 6 falls to the last branch, whose message takes the app name twice.
        if (resultCode != 2 && resultCode != 3 && resultCode != 6) {
            LogC.info(TAG, "showBeforeFailDialog,resultCode is not right,resultCode=" + resultCode, false);
            return;
        }
        if (weakActivity.get() == null) {
            LogC.warn(TAG, "showBeforeFailDialog,activity is null.", false);
            return;
        }
        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(weakActivity.get());
        // Not cancelable, so the OK button, whose KnownDialogListener dismisses it, is the way to
        // close it.
        dialogInterface.setCancelable(false);
        // Strings come from the app-wide context, while the dialog itself is built on the
        // activity.
        Context context = BaseCommonContext.getInstance().getContext();
        String appName = context.getString(R.string.wear_reminder_huawei_health_App);
        if (resultCode == 2) {
            dialogInterface.setMessage(context.getString(R.string.wear_reminder_check_health_not_install_new, appName));
        } else if (resultCode == 3) {
            dialogInterface.setMessage(context.getString(R.string.wear_reminder_check_health_version_low_new, appName));
        } else {
            dialogInterface.setMessage(context.getString(R.string.wear_reminder_check_health_wallet_not_download,
                    appName, appName));
        }
        dialogInterface.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new KnownDialogListener());
        dialogInterface.show();
    }

    /**
     * showNoSensingTipDialog
     *
     * @param activity activity
     */
    public void showNoSensingTipDialog(Activity activity) {
        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        if (weakActivity.get() == null) {
            LogC.warn(TAG, "showNoSensingTipDialog,activity is null.", false);
            return;
        }
        // Same one-button, non-cancelable pattern as showBeforeFailDialog, with a fixed message.
        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(weakActivity.get());
        dialogInterface.setCancelable(false);
        Context context = BaseCommonContext.getInstance().getContext();
        dialogInterface.setMessage(context.getString(R.string.wear_reminder_no_sensing_tip));
        dialogInterface.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new KnownDialogListener());
        dialogInterface.show();
    }

    /**
     * Attached to the main dialog at build time, so a cancel goes through dismissDialog.
     */
    public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            dismissDialog();
        }
    };

    /**
     * Attached only once the OK button is active. The id check means it dismisses only for the OK
     * view, yet every click is still reported to the instrumentation.
     */
    public View.OnClickListener okClickListener = new View.OnClickListener() {
        @HAInstrumented
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_reason_ok) {
                dismissDialog();
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    };

    /**
     * showViewReasonDialog
     *
     * @param activity activity
     * @param isLoadingStatus if LoadingStatus
     */
    public void showViewReasonDialog(Activity activity, boolean isLoadingStatus) {
        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        // context is set before the activity check, so it is refreshed even when the call then
        // returns early.
        context = BaseCommonContext.getInstance().getContext();
        if (weakActivity.get() == null) {
            LogC.warn(TAG, "showViewReasonDialog,activity is null.", false);
            return;
        }

        // Views are built and bound only on the first call, and later calls skip this block. The
        // isLoadingStatus colour and listener choice below therefore applies only to that first
        // build.
        if (dialog == null) {
            LogC.info(TAG, "showViewReasonDialog,dialog is null,create showViewReasonDialog.", false);
            dialog = WidgetBuilder.createDialog(weakActivity.get());
            LayoutInflater inflater = LayoutInflater.from(weakActivity.get());
            View dialogView = inflater.inflate(R.layout.view_reason_dialog, null);
            dialog.setCustomContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentCanScroll(true);
            dialog.setOnCancelListener(cancelListener);
            String huaweiHealthApp = context.getString(R.string.wear_reminder_huawei_health_App);
            loginStatusIcon = (HwImageView) dialogView.findViewById(R.id.check_reason_1);
            TextView tv1 = (HwTextView) dialogView.findViewById(R.id.view_reason_1);
            tv1.setText(context.getString(R.string.wear_reminder_check_health_login, huaweiHealthApp));
            loginProgressBar = (HwProgressBar) dialogView.findViewById(R.id.progress_bar_1);
            walletLicenseStatusIcon = (HwImageView) dialogView.findViewById(R.id.check_reason_2);
            TextView tv2 = (HwTextView) dialogView.findViewById(R.id.view_reason_2);
            tv2.setText(context.getString(R.string.wear_reminder_check_agree, huaweiHealthApp));
            walletLicenseProgressBar = (HwProgressBar) dialogView.findViewById(R.id.progress_bar_2);
            wearConnectedStatusIcon = (HwImageView) dialogView.findViewById(R.id.check_reason_3);
            TextView tv3 = (HwTextView) dialogView.findViewById(R.id.view_reason_3);
            tv3.setText(context.getString(R.string.wear_reminder_check_wear_connect));
            wearConnectedProgressBar = (HwProgressBar) dialogView.findViewById(R.id.progress_bar_3);
            wearLicenseStatusIcon = (HwImageView) dialogView.findViewById(R.id.check_reason_4);
            TextView tv4 = (HwTextView) dialogView.findViewById(R.id.view_reason_4);
            tv4.setText(context.getString(R.string.wear_reminder_check_wear_agree));
            wearLicenseProgressBar = (HwProgressBar) dialogView.findViewById(R.id.progress_bar_4);
            wearSupportedStatusIcon = (HwImageView) dialogView.findViewById(R.id.check_reason_5);
            TextView tv5 = (HwTextView) dialogView.findViewById(R.id.view_reason_5);
            tv5.setText(context.getString(R.string.wear_reminder_check_wear_support));
            wearSupportedProgressBar = (HwProgressBar) dialogView.findViewById(R.id.progress_bar_5);
            okButton = (HwTextView) dialogView.findViewById(R.id.view_reason_ok);
            // In the loading state the OK text is dimmed and has no click listener, so the button
            // does nothing until updateSuccessStatus or updateFailStatus attaches okClickListener.
            if (isLoadingStatus) {
                okButton.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color_40));
            } else {
                okButton.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
                okButton.setOnClickListener(okClickListener);
            }
        }

        // Only the loading call shows the dialog. With isLoadingStatus false it is built but stays
        // hidden until showFailStatus or showDialogIfNotShowing.
        if (isLoadingStatus) {
            showDialogIfNotShowing();
        }
    }

    /**
     * showFailStatus
     *
     * @param check check result as JSON
     */
    public void showFailStatus(String check) {
        // Results are applied before the show call, so the dialog appears already filled in.
        updateFailStatus(check);
        showDialogIfNotShowing();
    }

    public final void showDialogIfNotShowing() {
        // Guards against showing twice, and does nothing before the dialog is built.
        if (dialog != null && (!dialog.isShowing())) {
            dialog.show();
        }
    }

    /**
     * updateSuccessStatus
     */
    public void updateSuccessStatus() {
        // Sets all five rows to the tinted success icon, hides their progress bars and enables OK.
        // It needs the views that showViewReasonDialog stores.
        LogC.info(TAG, "updateSuccessStatus in.", false);

        loginStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_support));
        tintStatusIcon(loginStatusIcon);
        loginStatusIcon.setVisibility(View.VISIBLE);
        loginProgressBar.setVisibility(View.GONE);

        walletLicenseStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_support));
        tintStatusIcon(walletLicenseStatusIcon);
        walletLicenseStatusIcon.setVisibility(View.VISIBLE);
        walletLicenseProgressBar.setVisibility(View.GONE);

        wearConnectedStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_support));
        tintStatusIcon(wearConnectedStatusIcon);
        wearConnectedStatusIcon.setVisibility(View.VISIBLE);
        wearConnectedProgressBar.setVisibility(View.GONE);

        wearLicenseStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_support));
        tintStatusIcon(wearLicenseStatusIcon);
        wearLicenseStatusIcon.setVisibility(View.VISIBLE);
        wearLicenseProgressBar.setVisibility(View.GONE);

        wearSupportedStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_support));
        tintStatusIcon(wearSupportedStatusIcon);
        wearSupportedStatusIcon.setVisibility(View.VISIBLE);
        wearSupportedProgressBar.setVisibility(View.GONE);

        okButton.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
        okButton.setOnClickListener(okClickListener);
    }

    /**
     * updateFailStatus
     *
     * @param check check result as JSON
     */
    public void updateFailStatus(String check) {
        LogC.info(TAG, "updateFailStatus in.", false);
        try {
            // An unparsable string throws before any row changes, leaving every spinner in place.
            JSONObject jsonObject = new JSONObject(check);

            // Rows are filled in the order login, wallet license, wear connected, then the two
            // wear rows. A missing key stops the sequence there, so rows before it show results
            // and rows after it keep spinning.
            String loginHwAccountStatus = jsonObject.getString("loginHwAccountStatus");
            loginProgressBar.setVisibility(View.GONE);
            loginStatusIcon.setVisibility(View.VISIBLE);
            if (TextUtils.equals(loginHwAccountStatus, SUCCESS_STATUS)) {
                loginStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_support));
                tintStatusIcon(loginStatusIcon);
            } else {
                loginStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_not_support));
            }

            String agreeWearPhoneLicenseStatus = jsonObject.getString("agreeWearWalletLicenseStatus");
            walletLicenseProgressBar.setVisibility(View.GONE);
            walletLicenseStatusIcon.setVisibility(View.VISIBLE);
            if (TextUtils.equals(agreeWearPhoneLicenseStatus, SUCCESS_STATUS)) {
                walletLicenseStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_support));
                tintStatusIcon(walletLicenseStatusIcon);
            } else {
                walletLicenseStatusIcon.setImageDrawable(context
                        .getResources().getDrawable(R.drawable.reason_not_support));
            }

            String wearDeviceConnectedStatus = jsonObject.getString("wearDeviceConnectedStatus");
            wearConnectedProgressBar.setVisibility(View.GONE);
            wearConnectedStatusIcon.setVisibility(View.VISIBLE);
            if (TextUtils.equals(wearDeviceConnectedStatus, SUCCESS_STATUS)) {
                wearConnectedStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.reason_support));
                tintStatusIcon(wearConnectedStatusIcon);
            } else {
                wearConnectedStatusIcon
                        .setImageDrawable(context.getResources().getDrawable(R.drawable.reason_not_support));
            }
            updateWearStatusIcons(jsonObject);
        } catch (JSONException e) {
            LogC.info(TAG, "updateFailStatus,JSONException", false);
        }
        // Reached after success and after a caught JSONException alike, so OK is enabled once
        // results arrive even if some rows were not filled.
        okButton.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
        okButton.setOnClickListener(okClickListener);
    }

    public void dismissDialog() {
        // Does nothing before the dialog is built. The dialog reference is kept after dismissal.
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }
}
