/*
 * Builds and shows a dialog that cannot be cancelled, offering full service, basic service or
 * exit, and routes the tapped button to one of three optional callbacks. showDialog inflates the
 * layout, restyles the buttons in elder mode, fills the license text, registers this object as the
 * click listener of all three buttons and then creates and shows the HwDialog. setLicenseText
 * picks one of four format strings by child account and by whether a preset permission description
 * exists, then adds spans: highlighted words, agreement links, and a permission-description link
 * that opens an instruction dialog fragment through showInstructionDialog. onClick dismisses the
 * dialog before calling the matching listener, skipping any listener that is unset.
 */
package com.huawei.pay.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

/**
 * The type Basic service dialog.
 *
 */
public class BasicServiceDialog implements View.OnClickListener {
    public static final String TAG = "BasicServiceDialog";

    /**
     * Used for inflation, strings, dp conversion and creating the dialog, so every instance method
     * that builds views needs it non-null.
     */
    public Activity activity;

    /**
     * Assigned on each showDialog call; onClick dismisses it only when set.
     */
    public HwDialogInterface dialog;

    /**
     * The three listeners stay null until their setters run, and onClick skips a null one without
     * error.
     */
    public AgreeFullServiceClickListener agreeFullServiceListener;

    public UseBasicServiceClickListener useBasicServiceListener;

    public ExitApplicationClickCancelListener exitApplicationListener;

    /**
     * Both style flags are passed unchanged to WidgetBuilder.createHwDialog and default to true.
     */
    public boolean primaryStyle = true;

    public boolean secondaryStyle = true;

    /**
     * Instantiates a new Basic service dialog.
     *
     * @param activity the activity
     */
    public BasicServiceDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gets tag.
     *
     * @return the tag
     */
    public static String getTag() {
        return BasicServiceDialog.TAG;
    }

    /**
     * Hands text and a callback to SpanUtil.setClickSpans in themeColor. The callback does nothing
     * when activity is null, opens the permission instruction fragment only when the clicked
     * string equals text, and otherwise just logs.
     */
    public static void setupLinkSpan(SpannableString message, int themeColor, final Activity activity, final String text) {
        SpanUtil.setClickSpans(message,
            themeColor,
            new SpanUtil.TextClickListener() {
                /**
                 * call back when text is clicked.
                 */
                @Override
                public void onClick(String str) {
                    if (activity == null) {
                        return;
                    }
                    if (text.equals(str)) {
                        // "insturcion" is used as the fragment tag when the dialog is shown.
                        showInstructionDialog(activity, "insturcion",
                                LicenseCommonUtil.createPermissionInstructionDialog(activity, R.layout.dialog_permission_used_instruction, 4));
                    } else {
                        LogC.infoWithFlag(BasicServiceDialog.TAG, "unlinked string click", false);
                    }
                }
            },
            text);
    }

    /**
     * show dialog fragment
     *
     * @param activity Activity
     * @param dialogTag String
     * @param dialogFragment CommonBaseDialogFragment
     */
    public static void showInstructionDialog(Activity activity, String dialogTag, CommonBaseDialogFragment dialogFragment) {
        // The three host types are tried in this order, and each shows the fragment through its
        // own showDialogFragment; any other activity only gets a log line and no dialog.
        if (activity instanceof BaseActivity) {
            BaseActivity fragmentActivity = (BaseActivity) activity;
            fragmentActivity.showDialogFragment(dialogFragment, dialogTag);
        } else if (activity instanceof NFCBaseActivity) {
            NFCBaseActivity nfcBaseActivity = (NFCBaseActivity) activity;
            nfcBaseActivity.showDialogFragment(dialogFragment, dialogTag);
        } else if (activity instanceof BaseReportFragmentActivity) {
            BaseReportFragmentActivity baseReportFragmentActivity = (BaseReportFragmentActivity) activity;
            baseReportFragmentActivity.showDialogFragment(dialogFragment, dialogTag);
        } else {
            LogC.infoWithFlag(TAG, "showPermissionInstructionDialog is not FragmentActivity", false);
        }
    }

    /**
     * 替换为标准样式
     * @param layout LinearLayout
     * @param button Button
     */
    public final void replaceButtonStyle(LinearLayout layout, Button button) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = button.getGravity();
        lp.topMargin = UiUtil.convertDpToPx(activity, 4.0F);
        Button newBtn = new Button(activity);
        newBtn.setId(button.getId());
        newBtn.setBackground(button.getBackground());
        newBtn.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        newBtn.setText(button.getText());
        newBtn.setAllCaps(true);
        newBtn.setTextColor(button.getTextColors());
        newBtn.setTextSize(16);
        layout.removeView(button);
        layout.addView(newBtn, lp);
    }

    /**
     * No-op unless elder mode is active; otherwise adds 30dp bottom padding to the button row,
     * lets the agree button wrap its height, and rebuilds the other two buttons through
     * replaceButtonStyle.
     */
    public final void adjustButtonsForElderMode(View dialogView) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.button_layout);
        layout.setPadding(0, 0, 0, Util.dpToPx(activity, 30.0F));
        Button agreeButton = (Button) dialogView.findViewById(R.id.agress_full_service);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) agreeButton.getLayoutParams();
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        agreeButton.setLayoutParams(lp);
        Button basicServiceButton = (Button) dialogView.findViewById(R.id.use_basic_service);
        replaceButtonStyle(layout, basicServiceButton);
        Button exitButton = (Button) dialogView.findViewById(R.id.exit_application);
        replaceButtonStyle(layout, exitButton);
    }

    @SuppressLint("StringFormatInvalid")
    public final void setLicenseText(TextView textView) {
        String wearablePermissionDescription;
        String internetStr = activity.getString(R.string.wb_internet);
        String permissionKey = WalletPermissionsUtil.getInstance().getPresetPermissionDescription(BaseCommonContext.getAppContext());
        String heathcareAppName = BaseCommonContext.getAppContext().getString(R.string.huaweipay_license_note1);
        LocalLinkMovementMethod linkMovementMethod = LocalLinkMovementMethod.getInstance();
        // The link movement method must be set on the TextView for its clickable spans to react to
        // taps; its click color comes from a resource.
        linkMovementMethod.setClickColor(BaseCommonContext.getAppContext().getResources()
                .getColor(R.color.wt_license_click_h5));
        textView.setMovementMethod(linkMovementMethod);
        String privacyStatementStr = BaseCommonContext.getAppContext().getString(R.string.huawei_wallet_and_private_policy_statement);
        String permissionDesc = BaseCommonContext.getAppContext().getString(R.string.wb_permission_description);
        String license = BaseCommonContext.getAppContext().getString(R.string.wb_basic_license_2_20220129);
        // Uppercased with the default locale unless StringUtil reports it empty.
        if (!StringUtil.isEmpty(license, true)) {
            license = license.toUpperCase(Locale.getDefault());
        }
        // Child accounts and all others use different format strings. An empty permissionKey
        // selects the five-argument form (internetStr twice, license, app name, privacy
        // statement); otherwise the eight-argument form also fills permissionKey twice and
        // permissionDesc.
        if (AccountComonUtil.isChildAccount()) {
            if (StringUtil.isEmpty(permissionKey)) {
                wearablePermissionDescription = activity.getString(R.string.wb_basic_service_message_for_child,
                        internetStr,
                        internetStr,
                        license,
                        heathcareAppName,
                        privacyStatementStr);
            } else {
                wearablePermissionDescription = activity.getString(R.string.basic_service_message_no_preset_permission_20220129_new_child,
                        internetStr,
                        permissionKey,
                        internetStr,
                        permissionKey,
                        license,
                        heathcareAppName,
                        privacyStatementStr,
                        permissionDesc);
            }
        } else {
            if (StringUtil.isEmpty(permissionKey)) {
                wearablePermissionDescription = activity.getString(R.string.wb_basic_service_message_for_all,
                        internetStr,
                        internetStr,
                        license,
                        heathcareAppName,
                        privacyStatementStr);
            } else {
                wearablePermissionDescription = activity.getString(R.string.basic_service_message_no_preset_permission_20220129_new_all,
                        internetStr,
                        permissionKey,
                        internetStr,
                        permissionKey,
                        license,
                        heathcareAppName,
                        privacyStatementStr,
                        permissionDesc);
            }
        }
        SpannableString message = new SpannableString(wearablePermissionDescription);

        // The spans go on the final formatted text, so they are applied only after the argument
        // strings have been substituted.
        SpanUtil.setTextSpans(message, internetStr, permissionKey);
        int themeColor = BaseCommonContext.getAppContext().getResources().getColor(R.color.wallet_revision_theme_color);
        // Turns the app name and privacy-statement strings inside the message into agreement links
        // in the theme color.
        LicenseCommonUtil.setAgreementSpans(message, themeColor, activity,
                heathcareAppName, privacyStatementStr);
        // Makes permissionDesc the link that opens the permission instruction dialog.
        setupLinkSpan(message, themeColor, activity, permissionDesc);
        textView.setText(message);
    }

    /**
     * Sets agree full service listener.
     *
     * @param listener the agree full service click listener
     */
    public void setAgreeFullServiceListener(AgreeFullServiceClickListener listener) {
        // May be set at any time before a click, since onClick reads the field when the tap
        // happens; null turns the callback off.
        this.agreeFullServiceListener = listener;
    }

    /**
     * Sets exit application listener.
     *
     * @param listener the exit application click cancel listener
     */
    public void setExitApplicationListener(ExitApplicationClickCancelListener listener) {
        this.exitApplicationListener = listener;
    }

    /**
     * Sets use basic service listener.
     *
     * @param listener the use basic service click listener
     */
    public void setUseBasicServiceListener(UseBasicServiceClickListener listener) {
        this.useBasicServiceListener = listener;
    }

    /**
     * Show dialog.
     */
    public void showDialog() {
        // Inflated with no parent, because the view is handed to the dialog through
        // setCustomContentView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_basic_service, null);
        // Must run before the buttons are looked up: elder mode swaps two buttons for new
        // instances with the same ids, and lookups done earlier would wire listeners to detached
        // views.
        adjustButtonsForElderMode(dialogView);
        TextView license = (TextView) dialogView.findViewById(R.id.license);
        Button agreeFullServiceButton = (Button) dialogView.findViewById(R.id.agress_full_service);
        setLicenseText(license);
        Button useBasicServiceButton = (Button) dialogView.findViewById(R.id.use_basic_service);
        Button exitApplicationButton = (Button) dialogView.findViewById(R.id.exit_application);
        agreeFullServiceButton.setOnClickListener(this);
        useBasicServiceButton.setOnClickListener(this);
        exitApplicationButton.setOnClickListener(this);
        // A new dialog is created on every call and replaces the field, so onClick dismisses only
        // the most recent one.
        dialog = WidgetBuilder.createHwDialog(activity, primaryStyle, secondaryStyle);
        dialog.setTitle(R.string.basic_service_title);
        dialog.setCustomContentView(dialogView);
        // Not cancelable, so back presses and outside taps don't close it; it closes when onClick
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // The dialog is dismissed before dispatch, so it closes on every click, including ids that
        // match no branch and only log.
        int id = v.getId();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (id == R.id.agress_full_service) {
            LogC.info(TAG, "click full service");
            if (agreeFullServiceListener != null) {
                agreeFullServiceListener.onAgreeFullService();
            }
        } else if (id == R.id.use_basic_service) {
            LogC.info(TAG, "click basic service");
            if (useBasicServiceListener != null) {
                useBasicServiceListener.onUseBasicService();
            }
        } else if (id == R.id.exit_application) {
            LogC.info(TAG, "click exit application");
            if (exitApplicationListener != null) {
                exitApplicationListener.onExitApplication();
            }
        } else {
            LogC.info(TAG, "onClick, other.");
        }
        // The analytics click is recorded after the listener has run.
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The interface Agree full service click listener.
     */
    public interface AgreeFullServiceClickListener {
        /**
         * On agree full service.
         */
        void onAgreeFullService();
    }

    /**
     * The interface Use basic service click listener.
     */
    public interface UseBasicServiceClickListener {
        /**
         * On use basic service.
         */
        void onUseBasicService();
    }

    /**
     * The interface Exit application click cancel listener.
     */
    public interface ExitApplicationClickCancelListener {
        /**
         * On exit application.
         */
        void onExitApplication();
    }
}
