/*
 * Shows a bank's usage-authorization screen: an icon, a tip text with one clickable protocol link,
 * and agree and cancel buttons. The license URL comes first from an encrypted preference cache and
 * is replaced whenever the presenter reports a license with a URL; the presenter is also queried
 * on every resume. shouldGoAuthorization decides the flow: when true, the link and the agree
 * button both start an H5 agreement page under request code 2000, whose result is turned into
 * status "1" or "0". When false, the buttons send that status directly and the link opens the
 * license URL. onAuthorizationMessage ends the screen with RESULT_OK for "1" and RESULT_CANCELED
 * for anything else.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HcardUseAuthorizationPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.UseAuthorizationView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

public class UseAuthorizationActivity extends BaseMvpActivity implements View.OnClickListener, UseAuthorizationView {
    public static final String TAG = "UseAuthorizationActivity";

    public Button agreeButton, cancelButton;
    public ImageView imageView;
    public TextView contentView;
    /**
     * Empty until the cache or onLicenseAuthorized supplies a URL; the link opens whatever value
     * this holds at click time.
     */
    public String licenseUrl = "";
    public HcardUseAuthorizationPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_authorization;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            // initData, onResume and the click handlers call presenter without a null check, so
            // they rely on the instance created here.
            presenter = new HcardUseAuthorizationPresenter();
        }
        addPresenter(presenter);
    }

    private void initView() {
        agreeButton = findViewById(R.id.auth_analysis_btn);
        cancelButton = findViewById(R.id.auth_analysis_cancel_btn);
        contentView = findViewById(R.id.auth_analysis_content);
        imageView = findViewById(R.id.auth_analysis_image);
        // The label is chosen once, when the views are set up, and is not updated afterwards.
        if (shouldGoAuthorization()) {
            agreeButton.setText(R.string.huaweicard_go_authorization);
        } else {
            agreeButton.setText(R.string.licese_dialog_agree);
        }
    }

    private boolean shouldGoAuthorization() {
        // Checks bank function "1049" for the intent's bank; the result drives the button label,
        // the link action and the agree button.
        return BankFunctionsetUtil.getInstance(BaseCommonContext.getInstance()).hasBankFunction("1049", getIntentBankId());
    }

    private void initData() {
        // 获取本地协议缓存
        String licenseStr = HuaweiCardSPUtil.getInstance(getContext()).getDecryptedString("user_authorization_Protocol", "");
        License licenseBean = null;
        // A cached string skips the query here, although onResume queries anyway; with an empty
        // cache, licenseUrl stays empty until onLicenseAuthorized fills it.
        if (!TextUtils.isEmpty(licenseStr)) {
            try {
                licenseBean = (new Gson()).fromJson(licenseStr, License.class);
            } catch (JsonSyntaxException e1) {
                LogHuaweiCard.info("HCardLimitQueryPresenter", "fromJson is exception", false);
            }
        } else {
            // 获取最新的协议
            presenter.queryUsageAgreement(getIntentBankId());
        }
        if (licenseBean != null) {
            // A cached license with a null URL leaves licenseUrl unchanged.
            if (licenseBean.getLicenseUrl() != null) {

                licenseUrl = licenseBean.getLicenseUrl();
            }
        }
        GlideUtils.loadImage(this, HuaweiCardCloudRes.authIcon, imageView);


        String str = mContext.getString(R.string.huaweicard_use_authorization_protocol);
        // Inserts the protocol name into the tip and highlights it in the theme color; the code
        // below expects exactly one clickable span in the result.
        SpannableStringBuilder spannableString = HuaweiCardUiUtil.buildPlaceholderText(R.string.huaweicard_use_authorization_tip_content,
                mContext.getString(R.string.huaweicard_use_authorization_tip_content, str),
                getResources().getColor(R.color.wallet_revision_theme_color, getTheme()), null, true);

        EmuiClickableSpan[] spans = spannableString.getSpans(0, spannableString.length(), EmuiClickableSpan.class);
        // Zero spans or more than one abort the setup before the movement method and text are set,
        // so contentView is left without the built text.
        if (spans.length == 1) {
            spans[0].setListener(this::onProtocolSpanClick);
        } else {
            LogHuaweiCard.error(TAG, "Agreements highlight error", false);
            return;
        }

        // The link movement method makes the span respond to taps and gives it a pressed color.
        LocalLinkMovementMethod method = LocalLinkMovementMethod.getInstance();
        method.setPressedColor(getApplication().getResources().getColor(R.color.wt_license_click_h5, getTheme()));
        contentView.setMovementMethod(method);
        contentView.setText(spannableString);
    }

    @HAInstrumented
    private void onProtocolSpanClick(View v) {
        LogHuaweiCard.debug(TAG, "click span", false);
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_use_authorization_check_protocol", getIntentBankId(), null);
        // Follows the agree button's branch: the H5 page for request 2000 when
        // shouldGoAuthorization is true, otherwise the license page with the current licenseUrl.
        if (shouldGoAuthorization()) {
            LogHuaweiCard.info(TAG, "Launching H5 agreement", false);
            presenter.startH5Agreement(this, getIntentBankId(), 2000);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        HuaweiCardPageJumpUtil.getInstance().openBankH5Page(this, licenseUrl,
                getString(R.string.huaweicard_use_authorization_protocol), getIntentBankId());
        ViewClickInstrumentation.clickOnView(v);
    }

    private void initListener() {
        agreeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // The network check runs before the repeat-tap check, so a tap while offline shows the
        // toast and never reaches the presenter.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showToast(this, R.string.nfc_bindcard_error_no_network_failed);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int id = view.getId();
        if (id == R.id.auth_analysis_btn) {
            // On this path the agree button only opens the H5 page; the status is sent later from
            // onActivityResult.
            if (shouldGoAuthorization()) {
                LogHuaweiCard.info(TAG, "Launching H5 agreement", false);
                presenter.startH5Agreement(this, getIntentBankId(), 2000);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogHuaweiCard.info(TAG, "onClick get Authorization", false);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_use_authorization_agree", getIntentBankId(), null);
            // Status "1" is sent for agree and "0" for cancel; onActivityResult sends the same
            // codes.
            presenter.updateAgreementStatus("1", getIntentBankId());
        } else if (id == R.id.auth_analysis_cancel_btn) {
            LogHuaweiCard.info(TAG, "onClick get Authorization", false);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_use_authorization_cancel", getIntentBankId(), null);
            presenter.updateAgreementStatus("0", getIntentBankId());
        } else {
            LogHuaweiCard.info(TAG, "onClick other", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000 is handled: result code 1 sends "1", RESULT_CANCELED sends "0",
        // and RESULT_OK or any other code is only logged.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                LogHuaweiCard.error(TAG, "Sign agreement error", false);
            } else if (resultCode == 1) {
                LogHuaweiCard.info(TAG, "Accepted agreement", false);
                presenter.updateAgreementStatus("1", getIntentBankId());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogHuaweiCard.warn(TAG, "Deny agreement", false);
                presenter.updateAgreementStatus("0", getIntentBankId());
            } else {
                LogHuaweiCard.error(TAG, "Unknown resultCode:" + resultCode, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the H5 page, so a reported status of "1"
        // closes the screen through onLicenseAuthorized.
        presenter.queryUsageAgreement(getIntentBankId());
    }

    @Override
    public void onAuthorizationMessage(String status) {
        LogHuaweiCard.info(TAG, "quotaQualificationQuerySuccess", false);
        // Ignored once the activity is finishing, so a later callback cannot change the result
        // already set.
        if (isFinishing()) {
            return;
        }
        // Exactly "1" gives RESULT_OK; null or any other status gives RESULT_CANCELED.
        if (TextUtils.equals(status, "1")) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();

    }

    @Override
    public void onLicenseAuthorized(String status, License license) {
        LogHuaweiCard.info(TAG, "useAuthorizationQuerySuccess", false);
        // A null license or null URL keeps the current licenseUrl; only status "1" finishes the
        // screen, and other statuses leave it open.
        if (license != null) {
            if (license.getLicenseUrl() != null) {
                licenseUrl = license.getLicenseUrl();
            }
        }
        if (StringUtil.isEqual(status, "1")) {
            onAuthorizationMessage(status);
        }
    }

    @Override
    public void onAuthorizationNotice(String status) {
        LogHuaweiCard.info(TAG, "useAuthorizationQueryFail", false);
    }

    @Override
    public void onAuthorizationResult(String status) {
        LogHuaweiCard.info(TAG, "useAuthorizationSetFail", false);
        // A null or empty status is ignored.
        if (!TextUtils.isEmpty(status)) {
            setSecureKeyboardInput(status);
        }
    }
}
