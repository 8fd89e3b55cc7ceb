/*
 * Shows a non-cancelable dialog that asks the user to authorize binding a recommended bank card,
 * and passes each choice to an AuthListener. The host context becomes the listener in onAttach,
 * and onDetach clears it. In onCreateDialog, the dialog inflates an elder-mode or standard layout,
 * reads the upgrade flag, and then wires the views. That flag picks one of two notice texts, and
 * each variant carries a tappable agreement link. Each button tap passes through
 * SingleClickWrapper and a static helper, then reaches a private handler that calls the listener.
 * The back key calls the listener too. Each handler wraps its work in a JoinPoint and reports it
 * to ReporterAspectJ in a finally block.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.auth.util.AuthManagerUtil;
import com.huawei.petalpay.usercommon.base.util.PetalLinkMovementMethod;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Authorization dialog shown before binding a recommended bank card
 */
public class PetalPayRecBindAuthFragment extends PetalPayDialogFragment {

    /**
     * Static join-point descriptors, one per reported method. Each handler hands its own
     * descriptor to Factory.makeJP when it runs.
     */
    private static JoinPoint.StaticPart agreementPagePoint;
    private static JoinPoint.StaticPart cancelClickPoint;
    private static JoinPoint.StaticPart switchClickPoint;
    private static JoinPoint.StaticPart confirmClickPoint;
    private static JoinPoint.StaticPart keyBackPoint;
    /**
     * Set in onAttach only when the host context implements AuthListener, and cleared in onDetach.
     * The click handlers call it without a null check, so the host must implement the interface
     * for taps to work.
     */
    private AuthListener listener;
    private HwButton authButton;
    private HwTextView manualBindTextView;
    private HwTextView cancelTextView;
    /**
     * Chooses between the two notice layouts in initView. It stays false when no arguments were
     * given.
     */
    private boolean upgrade;

    /**
     * The bundle goes in as fragment arguments, so it is kept when the fragment is recreated.
     * readArguments looks up the "isUpgrade" key from it.
     */
    public static PetalPayRecBindAuthFragment newInstance(Bundle bundle) {
        PetalPayRecBindAuthFragment authFragment = new PetalPayRecBindAuthFragment();
        authFragment.setArguments(bundle);
        return authFragment;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // With no arguments, upgrade keeps its current value, which is false on a fresh instance.
        if (arguments != null) {
            upgrade = new SafeBundle(getArguments()).e("isUpgrade");
        }
    }

    /**
     * Builds the five descriptors from one Factory. Each signature gives the reported method's
     * name, declaring class, parameter types and names, and return type.
     */
    private static void initJoinPoints() {
        Factory factory =
                new Factory("PetalPayRecBindAuthFragment.java", PetalPayRecBindAuthFragment.class);
        agreementPagePoint = factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "jumpPersonalInformationAgreementPage",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayRecBindAuthFragment",
                "", "",
                "", "void"), 147);
        cancelClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002",
                "lambda$initView$3",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayRecBindAuthFragment",
                "android.view.View", "v",
                "", "void"), 119);
        switchClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002",
                "lambda$initView$2",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayRecBindAuthFragment",
                "android.view.View", "v",
                "", "void"), 118);
        confirmClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002",
                "lambda$initView$1",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayRecBindAuthFragment",
                "android.view.View", "v",
                "", "void"), 117);
        keyBackPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002",
                "lambda$onCreateDialog$0",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayRecBindAuthFragment",
                "android.content.DialogInterface:int:android.view.KeyEvent", "dialog:keyCode:event",
                "", "boolean"), 83);
    }

    static {
        // Runs once when the class loads, so every descriptor is set before any instance can
        // handle a click or key.
        initJoinPoints();
    }

    /**
     * AuthListener
     */
    public interface AuthListener {
        /**
         * onSwitch
         */
        void onSwitch();

        /**
         * onConfirmAuth
         */
        void onConfirmAuth();

        /**
         * onCancelAuth
         */
        void onCancelAuth();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void confirmAuthClick(View v) {
        // The report sits in the finally block, so the tap is still reported if onConfirmAuth
        // throws.
        JoinPoint makeJP = Factory.makeJP(confirmClickPoint, this, this, v);
        try {
            listener.onConfirmAuth();
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(makeJP);
        }
    }

    /**
     * onCreateDialog
     *
     * @param savedInstanceState Bundle
     * @return Dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activitySelf = getActivity();
        // Without an activity there is nothing to inflate against. The fragment logs, dismisses
        // itself, and returns the base dialog so the @NonNull contract still holds.
        if (activitySelf == null) {
            LogPetalPay.error("PetalPayRecBindAuthFragment", "onCreateDialog context is null");
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        View contentView;
        LayoutInflater inflater = LayoutInflater.from(activitySelf);
        // Both layouts must contain every view id that initView looks up, or findViewById returns
        // null there.
        if (UITool.isElderMode()) {
            contentView = inflater.inflate(R.layout.petalpay_rec_bind_auth_dialog_elder, null);
        } else {
            contentView = inflater.inflate(R.layout.petalpay_rec_bind_auth_dialog, null);
        }
        // readArguments must run before initView, because initView branches on upgrade.
        readArguments();
        initView(contentView);
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(activitySelf, "PetalPayRecBindAuthFragment");
        hwDialogInterface.setCustomContentView(contentView);

        hwDialogInterface.setOnKeyListener(
                (dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));
        // Together with setCancelable(false), this stops touches and the back key from dismissing
        // the dialog on their own. Back is handled only through onDialogKey.
        hwDialogInterface.setCanceledOnTouchOutside(false);
        hwDialogInterface.setCancelable(false);
        return (Dialog) hwDialogInterface;
    }

    /**
     * Consumes only a back-key ACTION_DOWN while a listener is present, and returns true for it.
     * For example, one back press sends DOWN and then UP: DOWN calls onCancelAuth once, and UP
     * returns false. With no listener, every key returns false and the dialog ignores back because
     * it is not cancelable.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        JoinPoint makeJP = Factory.makeJP(keyBackPoint, this, this,
                new Object[]{dialog, Conversions.intObject(keyCode), event});
        try {
            LogPetalPay.info("PetalPayRecBindAuthFragment", "onKey", false);
            if (listener == null) {
                LogPetalPay.info("PetalPayRecBindAuthFragment", "mListener is null", false);
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                listener.onCancelAuth();
                return true;
            }
            return false;
        } finally {
            // The key event is reported whatever branch returned.
            ReporterAspectJ.aspectOf().onDialogKeyBackLambdaEvent(makeJP);
        }
    }

    /**
     * onAttach
     *
     * @param context Context
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host does not implement AuthListener, listener stays null, and onDialogKey then
        // ignores all keys.
        if (context instanceof AuthListener) {
            listener = (AuthListener) context;
        }
    }

    private void initView(View contentView) {
        authButton = contentView.findViewById(R.id.btn_auth_bind_card);
        // Each view gets its own SingleClickWrapper around a lambda. The lambda calls the matching
        // static helper, and the helper calls the private handler.
        authButton.setOnClickListener(new SingleClickWrapper(v -> instrumentedConfirmClick(this, v)));

        manualBindTextView = contentView.findViewById(R.id.tv_manual_bind_card);
        manualBindTextView.setOnClickListener(new SingleClickWrapper(v -> instrumentedSwitchClick(this, v)));

        cancelTextView = contentView.findViewById(R.id.tv_cancel);
        cancelTextView.setOnClickListener(new SingleClickWrapper(v -> instrumentedCancelClick(this, v)));

        TextView noticeTitle = contentView.findViewById(R.id.petalpay_auth_dialog_title);
        TextView noticeText = contentView.findViewById(R.id.petalpay_auth_dialog_content);
        TextView noticeProtocol = contentView.findViewById(R.id.petalpay_auth_protocol_tv);

        // In upgrade mode, a title appears and the linked notice goes into the content view.
        // Otherwise, the content view shows a fixed description and the linked text goes into the
        // separate protocol view, which is made visible.
        if (upgrade) {
            String protocol = getString(R.string.petalpay_bank_card_info_auth_protocol);
            // The protocol name is formatted into the sentence and also passed on its own to
            // AuthManagerUtil. The callback passed with it opens the agreement page.
            String text = getString(R.string.petalpay_bank_card_info_auth_protocol_notice_des, protocol);
            SpannableString spannableString = AuthManagerUtil
                    .getSpannableString(mContext, protocol, text, true, () -> jumpPersonalInformationAgreementPage());
            noticeTitle.setText(R.string.petalpay_bank_card_info_auth_protocol_notice_title);
            noticeTitle.setVisibility(View.VISIBLE);
            noticeText.setText(spannableString);
            // A TextView needs a movement method for link spans in its text to respond to taps.
            noticeText.setMovementMethod(PetalLinkMovementMethod.getInstance());
        } else {
            String bindCardProtocol = getString(R.string.petalpay_bank_card_info_auth_protocol);
            String bindCardProtocolText = getString(R.string.petalpay_withhold_contract_tip_one, bindCardProtocol);
            SpannableString bindCardProtocolString = AuthManagerUtil
                    .getSpannableString(mContext, bindCardProtocol, bindCardProtocolText, false,
                            () -> jumpPersonalInformationAgreementPage());
            noticeText.setText(R.string.petalpay_bank_card_info_auth_description);
            noticeProtocol.setVisibility(View.VISIBLE);
            noticeProtocol.setText(bindCardProtocolString);
            noticeProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void switchClick(View v) {
        JoinPoint makeJP = Factory.makeJP(switchClickPoint, this, this, v);
        try {
            // Forwards the tap as onSwitch, and the report runs in finally, as in
            // confirmAuthClick.
            listener.onSwitch();
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(makeJP);
        }
    }

    private void cancelClick(View v) {
        JoinPoint makeJP = Factory.makeJP(cancelClickPoint, this, this, v);
        try {
            // Calls onCancelAuth, the same callback the back key triggers.
            listener.onCancelAuth();
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(makeJP);
        }
    }

    // Handles the click, then reports it to analytics
    @HAInstrumented
    private static void instrumentedConfirmClick(PetalPayRecBindAuthFragment fragment, View view) {
        fragment.confirmAuthClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Follows the same order as the confirm helper: the fragment handler runs first, then the view
     * goes to ViewClickInstrumentation. If the handler throws, clickOnView is skipped.
     */
    @HAInstrumented
    private static void instrumentedSwitchClick(PetalPayRecBindAuthFragment fragment, View view) {
        fragment.switchClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private static void instrumentedCancelClick(PetalPayRecBindAuthFragment fragment, View view) {
        fragment.cancelClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * onDetach
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached fragment from holding the host, and
        // onDialogKey then takes its null-listener path.
        listener = null;
    }

    @ReportEvent(event = "action_click_bank_info_auth_agreement")
    private void jumpPersonalInformationAgreementPage() {
        // Opens the agreement page titled with the protocol name. The page is located by a key in
        // a properties file, and the report runs in finally whether or not the launch succeeds.
        JoinPoint makeJP = Factory.makeJP(agreementPagePoint, this, this);
        try {
            String protocol = getString(R.string.petalpay_bank_card_info_auth_protocol);
            WalletLicenseWrapper.startPetalPayAgreementPage(mContext, protocol,
                    "agreement_constants.properties",
                    "URL_PERSONAL_INFORMATION_PROTOCOLS");
        } finally {
            ReporterAspectJ.aspectOf().onCustomEvent(makeJP);
        }
    }
}
