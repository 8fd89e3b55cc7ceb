/*
 * Shows a non-cancelable confirmation dialog that asks the user to accept a bank agreement, with
 * the bank name looked up from the bank id. show() creates the platform dialog on first use and
 * inflates a fresh content view through createView(), which stores the description TextView. Only
 * after that does show() call setupAgreementText(), because that method writes into the TextView.
 * Button taps arrive in onClick, which dismisses the dialog and then calls the registered
 * AuthorizedDialogOnClickListener. Taps on the agreement name go through a touch listener that
 * calls back into performOneProtocolClick, which opens the authorization web page.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.view;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.CollectPersonalInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCollectPersonDataUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TextClickSpan;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.widget.AutoResizeTextView;

/**
 * Authorized Dialog
 */
public class AuthorizedFragmentDialog implements View.OnClickListener, ClickCallBackListener {

    public static final String TAG = AuthorizedFragmentDialog.class.getSimpleName();

    /**
     * Assigned by createView() and null until show() has run once, so setupAgreementText() must
     * not be called before show().
     */
    public TextView descriptionView;

    public AuthorizedDialogOnClickListener clickListener;

    /**
     * Created by show() on first use and reused on later calls, so the same dialog object gets a
     * new content view each time.
     */
    public HwDialogInterface dialog;

    /**
     * Passed to PayChangeCommonUtil.returnBankName to build the agreement name; it stays null when
     * the one-argument constructor is used.
     */
    public String bankId;

    public Activity activity;

    public AuthorizedFragmentDialog(Activity activity) {
        this.activity = activity;
    }

    public AuthorizedFragmentDialog(Activity activity, String cardId) {
        this.activity = activity;
        bankId = cardId;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each call inflates a new layout, so descriptionView and the click bindings always belong to
     * the latest view. Both buttons route to onClick, which tells them apart by view id rather
     * than by these variable names.
     */
    public final View createView() {
        View authorizedView =
                View.inflate(activity, R.layout.paychange_convergence_authorized_dialog, null);
        AutoResizeTextView contentView = (AutoResizeTextView) authorizedView
                .findViewById(R.id.convergence_authorizations_dialog_negative);
        AutoResizeTextView btnConfirm = (AutoResizeTextView) authorizedView
                .findViewById(R.id.convergence_authorizations_dialog_positive);
        descriptionView = (TextView) authorizedView
                .findViewById(R.id.agreements_and_authorizations_description);
        btnConfirm.setOnClickListener(this);
        contentView.setOnClickListener(this);
        return authorizedView;
    }

    /**
     * dialog is show
     *
     * @return true is show
     */
    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Formats the bank-specific agreement name into the description and marks that substring blue
     * and clickable. The span range comes from where the name sits in the full text: a
     * 10-character name starting at index 5 gives compoints {5, 15}. The formatted description
     * must contain the name exactly, because its indexOf position sets the start of every span.
     */
    public final void setupAgreementText() {
        int[] compoints = new int[2];
        String protocol = activity.getString(R.string.paychange_agreements_and_authorizations_bank, new Object[]
                {PayChangeCommonUtil.returnBankName(activity, bankId)});
        String tvContent = activity.getString(R.string.paychange_agreements_and_authorizations_description_one,
                new Object[]{protocol});
        descriptionView.setText(tvContent);
        int startPoint = tvContent.indexOf(protocol);
        int endPoint = startPoint + protocol.length();
        compoints[0] = startPoint;
        compoints[1] = endPoint;

        // agreement address link
        SpannableString spannableString = new SpannableString(tvContent);
        TextClickSpan cgbSpan = new TextClickSpan(activity);
        spannableString.setSpan(cgbSpan, startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int hwColorBlue = this.activity.getResources().getColor(R.color.wallet_revision_theme_color);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(hwColorBlue);
        // The touch listener gets this object as its ClickCallBackListener, together with the text
        // and the span range, which is how a tap on the name reaches performOneProtocolClick.
        LicenseClickUtil.TvAgreeOnTouchListener cardTvAgreeOnTouchListener =
                new LicenseClickUtil.TvAgreeOnTouchListener(
                        descriptionView, this.activity, this, spannableString, compoints);
        spannableString.setSpan(
                foregroundColorSpan, startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionView.setOnTouchListener(cardTvAgreeOnTouchListener);
        descriptionView.setText(spannableString);
        // Lets the TextView pass touches on the text to the clickable span.
        descriptionView.setMovementMethod(LocalLinkMovementMethod.getInstance());

    }

    /**
     * Returns early while the dialog is visible, so a second call does not replace the content of
     * an open dialog. Cancelling by touch outside or by the cancel action is turned off, so the
     * dialog closes only through its buttons or dismissDialog().
     */
    public void show() {
        LogPayChange.logWarn(TAG, "show AuthorizedFragmentDialog",false);
        if (dialog != null && dialog.isShowing()) {
            LogPayChange.logWarn(TAG, "AuthorizedFragmentDialog is Show",false);
            return;
        }
        if (dialog == null) {
            LogPayChange.logWarn(TAG, "AuthorizedFragmentDialog is null",false);
            dialog = WidgetBuilder.createDialog(activity);
        }
        dialog.setCustomContentView(createView());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(activity.getString(R.string.paychange_agreements_and_authorizations_sure));
        dialog.setCancelable(false);
        // Must come after setCustomContentView(createView()), because it writes into the
        // descriptionView that createView() has just assigned.
        setupAgreementText();
        dialog.show();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Taps repeated too quickly on the same view id are dropped, but they are still reported
        // to click instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(TAG, "click fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The listener is read once, so both branches use the reference present at click time.
        AuthorizedDialogOnClickListener sickListener = clickListener;
        int viewId = view.getId();
        if (R.id.convergence_authorizations_dialog_positive == viewId) {
            // The dialog is dismissed before the listener is notified, so the callback runs with
            // the dialog already closed. After the OK callback, the agreement sign-up is reported
            // as collected contract information, with the scene and description strings placed in
            // the info object's mobile-number and name fields.
            dialog.dismiss();
            if (sickListener != null) {
                sickListener.clickOkButton();
            }
            CollectPersonalInfo info = new CollectPersonalInfo();
            info.setMobileNo(activity.getString(R.string.paychange_collect_person_use_scene));
            info.setPersonName(activity.getString(R.string.paychange_collect_show_bank_agreement_sign_up));
            PayChangeCollectPersonDataUtil.reportBasicInfo(info,
                CollectedPersonalInfoConstant.Group.CONTRACT_INFO.getValue(),
                CollectedPersonalInfoConstant.Type.CONTRACT_INFO.getValue());
        } else {
            if (R.id.convergence_authorizations_dialog_negative == viewId) {
                dialog.dismiss();
                if (sickListener != null) {
                    sickListener.clickCancelButton();
                }
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * onTwoClick
     */
    public void performTwoProtocolClick(String content) {
    }

    /**
     * onThreeClick
     */
    public void performThreeProtocolClick(String content) {
    }

    /**
     * onOneClick
     */
    @Override
    public void performOneProtocolClick(String content) {
        // Debounced by the content string, separately from the button debounce in onClick, which
        // uses view ids.
        if (WalletDoubleClickUtil.isRepeatStringClick(content)) {
            LogPayChange.logDebugPair(TAG, "jumpToCGBAuthWebActivity fast", false);
            return;
        }
        PaychangeJumpPageUtil.openCgbAuthWebActivity(activity);
    }

    /**
     * May be called before or after show(), since onClick reads the field only when a click
     * happens.
     */
    public void setAuthorizedDialogOnClickListener(AuthorizedDialogOnClickListener listener) {
        clickListener = listener;
    }

    /**
     * AuthorizedDialogOnClickListener
     */
    public interface AuthorizedDialogOnClickListener {
        /**
         * clickOkButton
         */
        void clickOkButton();

        /**
         * clickCancelButton
         */
        void clickCancelButton();
    }
}
