/*
 * Shows whether card-usage authorization is granted for the intent's bank and lets the user grant
 * or revoke it. initView wires the buttons, tints the status icon, draws the current state from
 * CardUsageAgreementManager, and asks the presenter for the server status and the license. A
 * button tap opens a confirmation dialog and records in pendingRequestCode which action it was
 * for. onAgree then either updates the status through the presenter or, when bank function 1049 is
 * present, opens an H5 agreement page whose result maps to status "1" or "0". Query replies are
 * written to the manager, and the screen is redrawn from it.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcardAuthorizedDialog;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.card.util.CardUsageAgreementManager;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HcardUseAuthorizationPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.UseAuthorizationView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 用卡授权详情页面
 */
public class HcardAuthDetailActivity extends BaseMvpActivity
    implements UseAuthorizationView, HcardAuthorizedDialog.OnClickDialogListener {
    public static final String TAG = "HcardAuthDetailActivity";

    /**
     * These two values are the only ones onAgree acts on in pendingRequestCode.
     */
    public static final String REQUEST_CODE_AUTH = "request_code_auth";

    public static final String REQUEST_CODE_CANCEL_AUTH = "request_code_cancel_auth";

    public HwTextView statusDescriptionText;

    public HwTextView statusText;

    public HwImageView statusImage;

    public HwButton authNowButton;

    public HwButton cancelAuthButton;

    public HcardUseAuthorizationPresenter useAuthorizationPresenter;

    /**
     * Filled by onLicenseAuthorized and null until then, so an early tap can pass a null license
     * to the dialog and the link does nothing.
     */
    public License license;

    // Which action the authorization dialog was opened for
    public String pendingRequestCode;

    /**
     * Replaced on each button tap; onAgree dismisses whichever dialog was created last.
     */
    public HcardAuthorizedDialog authorizedDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hcard_auth_detail;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
        // Created lazily so an instance already set is kept, then registered with the base class.
        if (useAuthorizationPresenter == null) {
            useAuthorizationPresenter = new HcardUseAuthorizationPresenter();
        }
        addPresenter(useAuthorizationPresenter);
    }

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        statusImage = findViewById(R.id.img_has_auth);
        statusText = findViewById(R.id.tv_auth_status);
        statusDescriptionText = findViewById(R.id.tv_auth_status_description);
        authNowButton = findViewById(R.id.btn_auth_now);
        cancelAuthButton = findViewById(R.id.btn_cancel_auth);
        // Both buttons use this activity as listener; onClick tells them apart by view id.
        authNowButton.setOnClickListener(this);
        cancelAuthButton.setOnClickListener(this);
        // When loading ends, the callback re-applies the status tint to the loaded image.
        GlideUtils.loadImage(this, HuaweiCardCloudRes.authIcon, statusImage,
            (resultCode, reason) -> onImageLoaded(resultCode, reason));
        // 初始化用卡授权协议子页面section
        refreshAuthStatus();
        // Asynchronous; the results come back through onAuthorizationMessage and
        // onLicenseAuthorized.
        useAuthorizationPresenter.queryUsageAgreement(getIntentBankId());
        // The grant button label depends on bank function 1049, the same check that makes onAgree
        // open the H5 page.
        if (isAuthorizationEnabled()) {
            authNowButton.setText(R.string.huaweicard_go_authorization);
        } else {
            authNowButton.setText(R.string.licese_dialog_agree);
        }
    }

    @Override
    public void onAuthorizationMessage(final String status) {
        // Moves to the UI thread, because onAuthStatusQueried changes views and progress.
        runOnUiThread(() -> onAuthStatusQueried(status));
    }

    // 根据图片加载后的回调进行图标调整
    public final void onImageLoaded(int resultCode, int reason) {
        refreshStatusImage();
    }

    public final void refreshAuthStatus() {
        String bankId = getIntentBankId();
        // Reads the locally held state, which onAuthStatusQueried updates before it calls this
        // method.
        boolean hasUsageAuth = CardUsageAgreementManager.getInstance().isAuthorized(bankId);
        String status = getString(R.string.huaweicard_tint_has_auth);
        // The linked text is set first; when not authorized, it is overwritten by the plain text
        // below, so swapping these steps would show the link in both states.
        applyAgreementLinks();
        if (!hasUsageAuth) {
            status = getString(R.string.huaweicard_tint_not_auth);
            statusDescriptionText.setText(getString(R.string.huaweicard_use_no_authed_content));
        }
        refreshStatusImage();
        statusText.setText(status);
        // Exactly one of the two buttons is visible: grant when not authorized, revoke when
        // authorized.
        authNowButton.setVisibility(hasUsageAuth ? View.GONE : View.VISIBLE);
        cancelAuthButton.setVisibility(hasUsageAuth ? View.VISIBLE : View.GONE);
    }

    // 根据启用状态刷新图标颜色
    public final void refreshStatusImage() {
        // The colour follows hasUsage, a separate check from the isAuthorized value used for the
        // text and buttons.
        int color = CardUsageAgreementManager.getInstance().hasUsage(getIntentBankId()) ? getResources().getColor(
            R.color.hcard_auth_status_authed, getTheme()) : getResources().getColor(
            R.color.hcard_auth_status_no_auth, getTheme());
        GlideUtils.tintImageDrawable(statusImage, color);
    }

    public final boolean isAuthorizationEnabled() {
        return BankFunctionsetUtil.getInstance(BaseCommonContext.getContext()).hasBankFunction(
            "1049", getIntentBankId());
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.btn_auth_now) {
            authorizedDialog = new HcardAuthorizedDialog(this, getIntentBankId(), true);
            // Both dialogs use type "1"; only the grant dialog is given the license and a true
            // flag.
            authorizedDialog.setType("1");
            authorizedDialog.setOnClickDialogListener(this);
            authorizedDialog.setLicense(license);
            authorizedDialog.show();
            // Recorded after the dialog is shown and read in onAgree to decide between granting
            // and revoking.
            pendingRequestCode = REQUEST_CODE_AUTH;
        } else if (viewId == R.id.btn_cancel_auth) {
            authorizedDialog = new HcardAuthorizedDialog(this, getIntentBankId(), false);
            authorizedDialog.setType("1");
            authorizedDialog.setOnClickDialogListener(this);
            authorizedDialog.show();
            pendingRequestCode = REQUEST_CODE_CANCEL_AUTH;
        }
        // The analytics click is recorded for every view passed in, not only the two buttons.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onDisagree() {
        // Declining only logs; pendingRequestCode keeps its value until the next button tap.
        LogHuaweiCard.info(TAG, "cancel dialog", false);
    }

    // 在主线程处理授权状态，更新UI
    public final void onAuthStatusQueried(String status) {
        cancelProgress();
        // Stored before the redraw so refreshAuthStatus reads the new value; "0", "1" and unknown
        // codes all redraw, and unknown codes also log an error.
        CardUsageAgreementManager.getInstance().setAuthorizationStatus(getIntentBankId(), status);
        if (TextUtils.equals(status, "0")) {
            refreshAuthStatus();
        } else if (TextUtils.equals(status, "1")) {
            refreshAuthStatus();
        } else {
            LogHuaweiCard.error(TAG, "no this status code", false);
            refreshAuthStatus();
        }
    }

    public final void applyAgreementLinks() {
        String bold = getString(R.string.huaweicard_use_authorization_protocol);
        int placeHolderRes = R.string.huaweicard_use_authed_content_new;
        // The protocol name is inserted into the placeholder string, and that part is coloured and
        // made clickable.
        String placeHolder = getString(placeHolderRes, bold);
        SpannableStringBuilder highlightedText = HuaweiCardUiUtil.buildPlaceholderText(placeHolderRes, placeHolder,
            getResources().getColor(R.color.wallet_theme_color, getTheme()), null, true);

        EmuiClickableSpan[] linkArray = highlightedText.getSpans(0, highlightedText.length(), EmuiClickableSpan.class);
        // Exactly one clickable span is expected; otherwise the description text is left
        // unchanged.
        if (linkArray.length != 1) {
            LogHuaweiCard.error(TAG, "Agreements highlight error", false);
            return;
        }

        linkArray[0].setListener(view -> onAgreementClicked(view));
        statusDescriptionText.setText(highlightedText);
        // LinkMovementMethod is required for the span to receive taps.
        statusDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @HAInstrumented
    public final void onAgreementClicked(View tv) {
        LogHuaweiCard.debug(TAG, "jump to the hcard Licensing Agreement", false);
        // Acts only once a license with a non-empty URL has arrived from the presenter.
        if (license != null && !TextUtils.isEmpty(license.getLicenseUrl())) {
            if (isAuthorizationEnabled()) {
                LogHuaweiCard.info(TAG, "Launching H5 agreement", false);
                // Launched with request code 3000; onActivityResult only acts on 2000, so this
                // result is not handled here.
                useAuthorizationPresenter.startH5Agreement(this, getIntentBankId(), 3000);
                ViewClickInstrumentation.clickOnView(tv);
            } else {
                HuaweiCardPageJumpUtil.getInstance().openBankH5Page(this, license.getLicenseUrl(),
                    getString(R.string.huaweicard_use_authorization), getIntentBankId());
                BusinessBiUtil.reportBiWithExtras(this, "action_hcard_main_use_authorization_check_protocol",
                    getIntentBankId(), null);
                ViewClickInstrumentation.clickOnView(tv);
            }
        } else {
            LogHuaweiCard.debug(TAG, "protocolUrl is null", false);
            ViewClickInstrumentation.clickOnView(tv);
        }
    }

    @Override
    public void onAgree() {
        // The dialog is closed before acting, whichever branch follows.
        authorizedDialog.dismissDialog();
        if (TextUtils.equals(pendingRequestCode, REQUEST_CODE_AUTH)) {
            if (BankFunctionsetUtil.getInstance(BaseCommonContext.getContext())
                .hasBankFunction("1049", getIntentBankId())) {
                // The result of this page arrives in onActivityResult under request code 2000.
                useAuthorizationPresenter.startH5Agreement(this, getIntentBankId(), 2000);
            } else {
                useAuthorizationPresenter.updateAgreementStatus("1", getIntentBankId());
                // Progress stays up until onAuthorizationResult or onAuthStatusQueried cancels it.
                showProgress(getString(R.string.loading));
            }
        } else if (TextUtils.equals(pendingRequestCode, REQUEST_CODE_CANCEL_AUTH)) {
            useAuthorizationPresenter.updateAgreementStatus("0", getIntentBankId());
            showProgress(getString(R.string.loading));
        } else {
            LogHuaweiCard.error(TAG, "no this request code", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 2000, result 1 sets status "1" and RESULT_CANCELED sets "0"; RESULT_OK and
        // any other code only log. No progress is shown here.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                LogHuaweiCard.error(TAG, "Sign agreement error", false);
            } else if (resultCode == 1) {
                LogHuaweiCard.error(TAG, "Accepted agreement", false);
                useAuthorizationPresenter.updateAgreementStatus("1", getIntentBankId());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogHuaweiCard.error(TAG, "Deny agreement", false);
                useAuthorizationPresenter.updateAgreementStatus("0", getIntentBankId());
            } else {
                LogHuaweiCard.error(TAG, "Unknown resultCode:" + resultCode, false);
            }
        }
    }

    @Override
    public void onAuthorizationResult(final String status) {
        // Only logs and clears progress; the status passed in is not applied to the screen.
        LogHuaweiCard.error(TAG, "auth set failed", false);
        runOnUiThread(() -> cancelProgress());
    }

    @Override
    public void onLicenseAuthorized(final String status, License license) {
        LogHuaweiCard.info(TAG, "use Authorization Query Success", false);
        // A null license keeps the one already held, so a later empty reply does not clear it.
        if (license != null) {
            this.license = license;
        }
    }
}
