/*
 * Shows a non-cancelable dialog that asks the user to agree to the full service. Its license
 * message carries clickable agreement, privacy-statement and permission-description spans.
 * showDialog, or show (which passes no tips), inflates the layout, fills the license TextView
 * through bindLicenseText, wires both buttons to onClick and stores the new dialog in the dialog
 * field. onClick dismisses that dialog and then calls the agree or cancel listener picked by the
 * button id. The activity given to the constructor is shared by every step, from string lookup to
 * the instruction dialog opened from the permission span.
 */
package com.huawei.pay.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

public class FullServiceDialog implements View.OnClickListener {

    /**
     * TAG tag
     */
    public static final String TAG = "FullServiceDialog";

    /**
     * HwDialogInterface dialog
     */
    public HwDialogInterface dialog;

    /**
     * UesBasicServiceClickCancelListener cancelClickListener
     */
    public UesBasicServiceClickCancelListener cancelClickListener;

    /**
     * AgreeFullServiceClickListener agreeClickListener
     */
    public AgreeFullServiceClickListener agreeClickListener;

    /**
     * Set by the constructor and used for string lookup, inflation, dialog creation and span
     * clicks; bindLicenseText and showDialog dereference it directly, so it must not be null when
     * they run.
     */
    public Activity activity;

    public AgreeFullServiceThirdPartyLoginCheck thirdPartyLoginCheck;

    public FullServiceDialog(Activity activity) {
        this.activity = activity;
    }

    // Clicking the permission description opens the usage instruction dialog
    public static void addInstructionSpan(SpannableString spanString, int color, Activity activity,
        String uesServiceText) {
        // The callback receives a string, and only when it equals uesServiceText is the
        // instruction dialog opened; any other text is only logged.
        SpanUtil.addClickSpan(spanString, color, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String strText) {
                // The activity is captured when the span is built, so a null one turns every later
                // tap into a no-op rather than a crash.
                if (activity == null) {
                    return;
                }
                if (uesServiceText.equals(strText)) {
                    BasicServiceDialog.showInstructionDialog(activity, "insturcion",
                        LicenseCommonUtil.createPermissionInstructionDialog(activity, R.layout.dialog_permission_used_instruction, 4));
                } else {
                    LogC.info(TAG, "unlinked string click", false);
                }
            }
        }, uesServiceText);
    }

    public void setThirdPartyLoginCheck(AgreeFullServiceThirdPartyLoginCheck listener) {
        this.thirdPartyLoginCheck = listener;
    }

    @SuppressLint("StringFormatInvalid")
    public final void bindLicenseText(TextView textView) {
        String companyName = activity.getString(R.string.wb_internet);
        // An empty result selects the templates that take only the agreement and privacy titles,
        // so protocolTitle and permissionTitle are left out of the message.
        String protocolTitle = WalletPermissionsUtil.getInstance().getPresetPermissionDescription(BaseCommonContext.getContext());
        LocalLinkMovementMethod method = LocalLinkMovementMethod.getInstance();
        method.setClickColor(BaseCommonContext.getContext().getResources().getColor(R.color.wt_license_click_h5));
        // A movement method on the TextView is what lets taps reach the clickable spans added
        // below.
        textView.setMovementMethod(method);
        String serviceTitle = BaseCommonContext.getContext().getString(R.string.huaweipay_license_note1_as_param);
        String privacystatementTitle = BaseCommonContext.getContext().getString(
            R.string.huawei_wallet_and_private_policy_statement_as_param);
        String serviceUrl = BaseCommonContext.getContext().getString(R.string.wallet_user_agreement_fit_tibet);
        String privacystatementUrl = BaseCommonContext.getContext().getString(
            R.string.wallet_private_policy_statement_fit_tibet);
        String permissionTitle = BaseCommonContext.getContext().getString(R.string.wb_permission_description);
        String messageTxt;
        // Picks one of four templates: young mode or not, crossed with whether protocolTitle is
        // empty. For example, with young mode off and a non-empty protocolTitle,
        // wb_basic_service_message_new_20250512_new is filled with protocolTitle, serviceTitle,
        // privacystatementTitle and permissionTitle in that order.
        if (AccountComonUtil.isYoungMode()) {
            if (StringUtil.isEmpty(protocolTitle)) {
                messageTxt = activity.getString(R.string.wb_basic_service_message_new_20220525_new_young,
                    serviceTitle, privacystatementTitle);
            } else {
                messageTxt = activity.getString(R.string.wb_basic_service_message_new_20250512_new_young, protocolTitle,
                    serviceTitle, privacystatementTitle, permissionTitle);
            }
        } else {
            if (StringUtil.isEmpty(protocolTitle)) {
                messageTxt = activity.getString(R.string.wb_basic_service_message_new_20220525_new, serviceTitle,
                    privacystatementTitle);
            } else {
                messageTxt = activity.getString(R.string.wb_basic_service_message_new_20250512_new, protocolTitle,
                    serviceTitle, privacystatementTitle, permissionTitle);
            }
        }
        SpannableString licenseSpanString = new SpannableString(messageTxt);
        SpanUtil.applyTextSpan(licenseSpanString, companyName, protocolTitle);
        // set Hight Color
        int headColor = BaseCommonContext.getContext().getResources().getColor(R.color.wallet_revision_theme_color);

        // The numeric arguments are handed unchanged to LicenseCommonUtil along with each
        // agreement's URL and title.
        LicenseCommonUtil.setAgreementSpanWithTitle(licenseSpanString, activity, 104, serviceUrl, serviceTitle);
        LicenseCommonUtil.setAgreementSpanWithTitle(licenseSpanString, activity, 10005, privacystatementUrl,
            privacystatementTitle);
        addInstructionSpan(licenseSpanString, headColor, activity, permissionTitle);
        textView.setText(licenseSpanString);

    }

    public void setAgreeClickListener(AgreeFullServiceClickListener listener) {
        this.agreeClickListener = listener;
    }

    public void setCancelClickListener(UesBasicServiceClickCancelListener listener) {
        this.cancelClickListener = listener;
    }

    /**
     * Opens the dialog without tips
     */
    public void show() {
        showDialog("");
    }

    public void showDialog(String tipsStr) {

        View mainView = LayoutInflater.from(activity).inflate(R.layout.dialog_full_service, null);
        Button agreeButton = (Button) mainView.findViewById(R.id.agress_full_service);
        Button exitButton = (Button) mainView.findViewById(R.id.exit_full_service);
        TextView licenseTxt = (TextView) mainView.findViewById(R.id.license_full_service);
        TextView tipsTextView = (TextView) mainView.findViewById(R.id.license_full_service_tips);
        licenseTxt.setVisibility(View.VISIBLE);

        // 设置协议内容
        bindLicenseText(licenseTxt);

        // Tips text is set only when non-empty, so show(), which passes "", leaves the tips view
        // as the layout defines it.
        if (!TextUtils.isEmpty(tipsStr)) {
            tipsTextView.setText(tipsStr);
        }
        agreeButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // Each call builds a new dialog and replaces the dialog field, so onClick dismisses only
        // the one shown last.
        dialog = WidgetBuilder.createDialog(activity);
        dialog.setTitle(R.string.basic_service_title);
        dialog.setCustomContentView(mainView);
        // Back presses and outside taps leave the dialog open; the two buttons are the way out,
        // and each dismisses it in onClick.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        // The dialog is dismissed before either listener runs, so a listener that opens another
        // screen does so with this one already closed. The field is null only if showDialog never
        // ran.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (viewId == R.id.agress_full_service) {
            LogC.infoLog(TAG, "click full service");
            // Listeners are read at click time, so they only need to be set before the tap; a
            // missing listener means the click just closes the dialog.
            if (agreeClickListener != null) {
                agreeClickListener.onAgree();
            }
        } else if (viewId == R.id.exit_full_service) {
            LogC.infoLog(TAG, "click exit application");
            if (cancelClickListener != null) {
                cancelClickListener.onCancel();
            }
        } else {
            LogC.infoLog(TAG, "onClick, other.");
        }
        // Runs after every branch, unmatched ids included, so each click is passed to the
        // analytics instrumentation.
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Interface named AgreeFullServiceClickListener agree the full service
     */
    public interface AgreeFullServiceClickListener {

        /**
         * Method named onAgree
         */
        public void onAgree();
    }

    /**
     * Interface named AgreeFullServiceThirdPartyLoginCheck third party login check
     */
    public interface AgreeFullServiceThirdPartyLoginCheck {

        /**
         * Method named onCheck
         */
        public void onCheck();
    }

    /**
     * Interface named UesBasicServiceClickCancelListener cancel listener
     */
    public interface UesBasicServiceClickCancelListener {

        /**
         * Method named onCancel
         */
        public void onCancel();
    }
}
