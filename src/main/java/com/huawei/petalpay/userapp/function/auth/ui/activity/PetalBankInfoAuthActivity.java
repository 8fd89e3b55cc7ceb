/*
 * Renders a screen that shows whether bank card information authorization is active and lets the
 * user grant or revoke it. In init, an unauthorized user gets the views at once. An authorized
 * user first has the agreement sign status fetched, and if it is unsigned a sign-agreement dialog
 * must be accepted before the views appear. The single button either asks to confirm revoking or
 * signs the agreement and then requests authorization. Results come back through
 * AuthManagerCallback, are posted to the UI thread, switch the layout between the two states and
 * end in a result dialog, with each dialog told apart by an integer id.
 */
package com.huawei.petalpay.userapp.function.auth.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.auth.manger.PetalAuthManager;
import com.huawei.petalpay.userapp.function.auth.ui.inner.AuthManagerCallback;
import com.huawei.petalpay.userapp.function.auth.util.AuthManagerUtil;
import com.huawei.petalpay.usercommon.base.agreement.AgreementCallback;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Shows the bank card information authorization status and lets the user
 * authorize or revoke the authorization.
 */
public class PetalBankInfoAuthActivity extends BaseUserAppActivity implements AuthManagerCallback, View.OnClickListener {
    private static final String TAG = "PetalBankInfoAuthActivity";

    /**
     * Dialog ids passed to showDialogTip and matched in the onAlertDialog callbacks; they must
     * stay distinct so each callback knows which dialog the user answered.
     */
    private static final int DIALOG_ID_SHOW_UNAUTH_TIPS = 1020;

    private static final int DIALOG_ID_SHOW_SIGN_AGREEMENT_TIPS = 1021;

    private static final int DIALOG_ID_SHOW_SERVICE_ERROR = 1022;

    /**
     * The result and error-message dialogs have no branch in the callbacks below, so dismissing
     * them only reaches the superclass handling.
     */
    private static final int DIALOG_ID_SHOW_AUTH_RESULT = 1023;

    private static final int DIALOG_ID_SHOW_ERROR_MESSAGE = 1024;

    /**
     * This and the other view fields stay null until bindViews runs, so code touching them must
     * only be reachable after initViews.
     */
    private LinearLayout authContentLayout;

    /**
     * Singleton set in initManagers; isAuthorized is queried again at each decision, so the screen
     * follows the manager's current state.
     */
    private PetalAuthManager authManager;

    private HwAdvancedCardView unauthLayout;

    private HwAdvancedCardView authLayout;

    private HwButton authButton;

    private HwTextView nameText;

    private HwTextView mobileText;

    private HwTextView signTimeText;

    private HwTextView unauthDesText;

    private HwTextView protocolText;

    private AgreementManager agreementManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogPetalPay.info(TAG, "onCreate");
        setTitle(getString(R.string.petalpay_bank_card_info_auth));
    }

    @Override
    public int getLayoutId() {
        // Both layouts must contain every id looked up in bindViews, since the same lookups run
        // whichever layout elder mode selects.
        return UITool.isElderMode() ? R.layout.activity_bank_info_auth_elder : R.layout.activity_bank_info_auth;
    }

    @Override
    public void init() {
        // Must come first because both branches below use the managers.
        initManagers();
        boolean authorized = authManager.isAuthorized();
        if (!authorized) {
            initViews();
        } else {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            // Asynchronous; the loading progress stays on screen until checkSignStatus answers.
            agreementManager.getAgreementTypeSignStatus(10000060, this::checkSignStatus);
        }
    }

    private void checkSignStatus(Boolean isSignAgreement) {
        LogPetalPay.info(TAG, "init, sign status is " + isSignAgreement, false);
        // The answer may arrive off the UI thread, so view and dialog work is posted back to it.
        UIUtil.runOnUIThread(() -> {
            cancelProgress();
            if (isSignAgreement) {
                initViews();
            } else {
                showSignAgreementDialog();
            }
        });
    }

    @Override
    public void onAlertDialogPositiveClick(int id) {
        super.onAlertDialogPositiveClick(id);
        if (id == DIALOG_ID_SHOW_UNAUTH_TIPS) {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            // Revoke request of type "0"; the result arrives in onAuthSucceeded or onAuthFailed,
            // and each of those paths cancels the progress.
            authManager.authorizeWithType("0", getBusinessTransactionId(), this);
        } else if (id == DIALOG_ID_SHOW_SIGN_AGREEMENT_TIPS) {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            // Signing from the dialog shown during init: success builds the views, failure shows
            // the service error dialog, whose button then closes the screen.
            agreementManager.signAgreement(10000060,
                new AgreementCallback() {
                    @Override
                    public void normalNext() {
                        runOnUiThread(() -> {
                            cancelProgress();
                            initViews();
                        });
                    }

                    @Override
                    public void showErrorDialog() {
                        runOnUiThread(() -> {
                            cancelProgress();
                            showServiceErrorDialog();
                        });
                    }
                });
        } else if (id == DIALOG_ID_SHOW_SERVICE_ERROR) {
            // Acknowledging a service error leaves the screen because the content was never set
            // up.
            finish();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int id) {
        super.onAlertDialogKeyBack(id);
        // Backing out of the sign dialog or the error dialog exits, so the content is never shown
        // without a signed agreement.
        if (id == DIALOG_ID_SHOW_SIGN_AGREEMENT_TIPS || id == DIALOG_ID_SHOW_SERVICE_ERROR) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int id) {
        super.onAlertDialogNegativeClick(id);
        if (id == DIALOG_ID_SHOW_SIGN_AGREEMENT_TIPS || id == DIALOG_ID_SHOW_SERVICE_ERROR) {
            finish();
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Repeated taps on the same view are dropped before the network check or any request.
        if (PetalPayDoubleClickUtil.isDoubleClick(viewId)) {
            LogPetalPay.info(TAG, "click isFastDoubleClick", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            showSafeToast(getString(R.string.petalpay_network_fail));
            return;
        }
        // Only the auth button is bound to this listener, in bindClickListener.
        if (viewId == R.id.petal_pay_bank_info_auth_agree) {
            boolean isAuth = authManager.isAuthorized();
            LogPetalPay.info(TAG, "isAuth :" + isAuth, false);
            if (isAuth) {
                // When already authorized, the button asks for confirmation before revoking.
                showUnauthDialog();
            } else {
                showProgress(getString(R.string.petalpay_bill_details_loading));
                // When not authorized, the agreement is signed first and authorization is
                // requested only after signing succeeds.
                agreementManager.signAgreement(10000060,
                    new AgreementCallback() {
                        @Override
                        public void normalNext() {
                            // Requests authorization of type "1"; the progress shown above is
                            // cancelled later by showAuthResult or showErrorMessage.
                            authManager.authorizeWithType("1",
                                getBusinessTransactionId(), PetalBankInfoAuthActivity.this);
                        }

                        @Override
                        public void showErrorDialog() {
                            runOnUiThread(() -> {
                                cancelProgress();
                                showServiceErrorDialog();
                            });
                        }
                    });
            }
        }
    }

    @Override
    public void onAuthSucceeded(String authResult, String authCode) {
        // The callback may come from a worker thread, so the UI update is posted to the main
        // thread.
        runOnUiThread(() -> showAuthResult(authResult, authCode));
    }

    @Override
    public void onAuthFailed(String errorCode, String errorInfo) {
        // Only the error text is shown; errorCode is not used here.
        runOnUiThread(() -> showErrorMessage(errorInfo));
    }

    private void initManagers() {
        authManager = PetalAuthManager.getInstance();
        agreementManager = AgreementManager.getInstance();
    }

    private void setElderModeFont() {
        if (!UITool.isElderMode()) {
            return;
        }
        // In elder mode the protocol text gets a limited font with 10.0F passed; other modes leave
        // it untouched.
        UIUtil.setElderModeLimitTwoFontTextView(protocolText, 10.0F);
    }

    private void initViews() {
        bindViews();
        bindClickListener();
    }

    /**
     * Every field must be assigned before updateAuthLayout runs, because that method reads them
     * all.
     */
    private void bindViews() {
        authContentLayout = findViewById(R.id.petal_pay_auth_layout);
        authContentLayout.setVisibility(View.VISIBLE);
        unauthLayout = findViewById(R.id.petal_pay_bank_info_unauth_layout);
        authLayout = findViewById(R.id.petal_pay_bank_info_auth_layout);
        authButton = findViewById(R.id.petal_pay_bank_info_auth_agree);
        nameText = findViewById(R.id.petal_pay_bank_info_auth_name);
        mobileText = findViewById(R.id.petal_pay_bank_info_auth_mobile);
        signTimeText = findViewById(R.id.petal_pay_bank_info_auth_sign_time);
        protocolText = findViewById(R.id.petalpay_auth_protocol_tv);
        unauthDesText = findViewById(R.id.petal_pay_bank_info_un_auth_des);
        updateAuthLayout();
        setProtocolText();
        setElderModeFont();
    }

    private void setProtocolText() {
        String userProtocol = getString(R.string.petalpay_bank_card_info_auth_protocol);
        // The protocol name is inserted into a longer sentence, and the helper turns that name
        // into a clickable span that opens the agreement page.
        String bankCardInfoAuthText = getString(R.string.petalpay_withhold_contract_tip_one, userProtocol);
        SpannableString protocolTv = AuthManagerUtil.getSpannableString(mContext, userProtocol, bankCardInfoAuthText,
            false, this::jumpPersonalInformationAgreementPage);
        protocolText.setText(protocolTv);
        // Without LinkMovementMethod the clickable span would not react to taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Click handler for the protocol link, shared by the on-screen text and the sign-agreement
     * dialog.
     */
    @ReportEvent(event = "action_click_bank_info_auth_agreement")
    private void jumpPersonalInformationAgreementPage() {
        String title = getString(R.string.petalpay_bank_card_info_auth_protocol);
        // The page content is chosen by a property file name and a key inside it.
        WalletLicenseWrapper.startPetalPayAgreementPage(mContext, title,
            "agreement_constants.properties", "URL_PERSONAL_INFORMATION_PROTOCOLS");
    }

    private void updateAuthLayout() {
        // Shows one of two states: authorized shows authLayout with the auth code in the sign-time
        // field, while unauthorized shows the protocol text and the account card.
        if (authManager.isAuthorized()) {
            LogPetalPay.info(TAG, "setAuthLayout, auth time: " + authManager.getAuthCode());
            unauthDesText.setVisibility(View.GONE);
            protocolText.setVisibility(View.GONE);
            authLayout.setVisibility(View.VISIBLE);
            unauthLayout.setVisibility(View.GONE);
            signTimeText.setText(authManager.getAuthCode());
            authButton.setText(getString(R.string.petalpay_un_union_auth_dialog_cancel));
        } else {
            LogPetalPay.info(TAG, "setAuthLayout, un auth.");
            unauthDesText.setVisibility(View.VISIBLE);
            protocolText.setVisibility(View.VISIBLE);
            authLayout.setVisibility(View.GONE);
            unauthLayout.setVisibility(View.VISIBLE);
            authButton.setText(getString(R.string.petalpay_uionpay_auth_agree));
            // Fills the account card, which may hide the card again if the data is incomplete.
            updateAccountInfo();
        }
    }

    /**
     * Hides the account card when there is no account info or when either the masked name or the
     * masked mobile is empty. For example, a name with an empty mobile leaves the card hidden.
     */
    private void updateAccountInfo() {
        PetalPayAccountInfo petalPayAccountInfo = PetalPayAccountManager.getInstance(mContext).getPetalPayAccountInfo();
        if (petalPayAccountInfo == null) {
            unauthLayout.setVisibility(View.GONE);
            return;
        }
        String nameContent = petalPayAccountInfo.getCustNameMask();
        String mobileContent = petalPayAccountInfo.getLoginMobileNoMask();
        if (TextUtils.isEmpty(nameContent) || TextUtils.isEmpty(mobileContent)) {
            unauthLayout.setVisibility(View.GONE);
            return;
        }
        nameText.setText(nameContent);
        mobileText.setText(mobileContent);
        // In the unauthorized state the sign-time field is filled from the account info instead of
        // the auth code.
        signTimeText.setText(petalPayAccountInfo.getSignUnionPayTime());
        unauthLayout.setVisibility(View.VISIBLE);
    }

    private void bindClickListener() {
        authButton.setOnClickListener(this);
    }

    private void showServiceErrorDialog() {
        String errorTips = getString(R.string.petalpay_common_service_error);
        String known = getString(R.string.petalpay_common_known);
        // Passes an empty title, so the dialog shows only the error text and a single acknowledge
        // button.
        showDialogTip(DIALOG_ID_SHOW_SERVICE_ERROR, "", errorTips, known);
    }

    private void showSignAgreementDialog() {
        String title = getString(R.string.petalpay_bank_card_info_auth_protocol_notice_title);
        String userProtocol = getString(R.string.petalpay_bank_card_info_auth_protocol);
        String authTips = getString(R.string.petalpay_bank_card_info_auth_protocol_notice_des, userProtocol);
        // Same clickable-protocol construction as setProtocolText, but with true passed for use
        // inside the dialog.
        SpannableString protocolTips = AuthManagerUtil.getSpannableString(mContext, userProtocol, authTips,
            true, this::jumpPersonalInformationAgreementPage);
        String agree = getString(R.string.petalpay_bank_card_info_auth_protocol_agree);
        String cancel = getString(R.string.petalpay_common_cancle);
        showDialogTip(DIALOG_ID_SHOW_SIGN_AGREEMENT_TIPS, title, protocolTips, agree, cancel, false);
    }

    private void showUnauthDialog() {
        String tips = getString(R.string.petalpay_bank_card_info_unauth_dialog_tips);
        String unauth = getString(R.string.petalpay_un_union_auth_dialog_cancel);
        String cancel = getString(R.string.petalpay_common_cancle);
        // Confirming this dialog leads to the revoke request in onAlertDialogPositiveClick.
        showDialogTip(DIALOG_ID_SHOW_UNAUTH_TIPS, "", tips, unauth, cancel, false);
    }

    /**
     * Mirrors updateAuthLayout, but the state is taken from authResult rather than from the
     * manager. TextUtils.equals tolerates null, so any value other than "1", null included, takes
     * the unauthorized branch. For example, "0" shows the unauthorized result title.
     */
    private void showAuthResult(String authResult, String authCode) {
        cancelProgress();
        LogPetalPay.info(TAG, "authSuccessful, authStatus is " + authResult, false);
        String title;
        if (TextUtils.equals(authResult, "1")) {
            unauthDesText.setVisibility(View.GONE);
            protocolText.setVisibility(View.GONE);
            authLayout.setVisibility(View.VISIBLE);
            unauthLayout.setVisibility(View.GONE);
            signTimeText.setText(authCode);
            authButton.setText(getString(R.string.petalpay_un_union_auth_dialog_cancel));
            title = getString(R.string.petalpay_bank_card_info_auth_result);
        } else {
            unauthDesText.setVisibility(View.VISIBLE);
            protocolText.setVisibility(View.VISIBLE);
            authButton.setText(getString(R.string.petalpay_uionpay_auth_agree));
            authLayout.setVisibility(View.GONE);
            unauthLayout.setVisibility(View.VISIBLE);
            title = getString(R.string.petalpay_bank_card_info_unauth_result);
            updateAccountInfo();
        }
        String known = getString(R.string.petalpay_common_known);
        // The empty negative text leaves the result dialog with a single acknowledge button.
        showDialogTip(DIALOG_ID_SHOW_AUTH_RESULT, "", title, known, "", false);
    }

    private void showErrorMessage(String message) {
        // Ends the loading state started before the request, then shows the failure text from
        // onAuthFailed.
        cancelProgress();
        String known = getString(R.string.petalpay_common_known);
        showDialogTip(DIALOG_ID_SHOW_ERROR_MESSAGE, "", message, known, "", false);
    }
}
