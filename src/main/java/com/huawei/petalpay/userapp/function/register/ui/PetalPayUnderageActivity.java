/*
 * Form where a guardian enters a name and an 18-character ID number and ticks consent before
 * submitting authorization. Every text change and consent click re-checks the inputs, and the
 * accept button is enabled only when all three are valid. Accept shows a progress dialog and hands
 * the fields and an auth token to the presenter. The presenter then calls back either with a
 * guardian token, which is returned to the caller with RESULT_OK, or with an error, shown as a
 * dialog or a toast. The token is decrypted from an intent extra and cleared in the
 * non-registration guardian flow.
 */
package com.huawei.petalpay.userapp.function.register.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.register.presenter.PetalPayUnderagePresenter;
import com.huawei.petalpay.userapp.function.register.ui.inter.IUnderageView;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.idcard.util.CharactersFilter;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 监护人授权页面
 */
public class PetalPayUnderageActivity extends BaseUserAppActivity
    implements View.OnClickListener, IUnderageView, TextWatcher {
    private static final String TAG = "PetalPayJuvenileActivity";

    private ClearEditTextWithLine nameEdit;

    private ClearEditTextWithLine idNoEdit;

    private HwErrorTipTextLayout idNoTipLayout;

    private HwTextView consentText;

    private HwCheckBox consentCheckBox;

    private HwButton acceptButton;

    private PetalPayUnderagePresenter presenter;

    /**
     * Passed to the presenter unchanged; null when the extra is missing or in the non-registration
     * flow.
     */
    private String authToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevOpsBiUtil.reportStart("PetalPay_juvenile",
            "PetalPay_juvenile_entry");
        // Views must be bound before initListeners attaches listeners to them.
        initViews();
        initListeners();
        readIntentExtras();
    }

    private void initViews() {
        setTitle(getString(R.string.petalpay_common_juvenile_guardian_authorized_title));
        nameEdit = findViewById(R.id.et_underage_name);
        idNoEdit = findViewById(R.id.et_underage_id_no);
        idNoTipLayout = findViewById(R.id.et_underage_tip_id_no);
        consentText = findViewById(R.id.tv_consent_use);
        consentCheckBox = findViewById(R.id.cb_consent_use);
        acceptButton = findViewById(R.id.btn_accept_account);
    }

    /**
     * Creates the presenter at most once; reached from the addPresenters hook and as a fallback
     * from onClick.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new PetalPayUnderagePresenter();
        }
        addToPresenters(presenter);
    }

    private void initListeners() {
        consentText.setOnClickListener(this);
        consentCheckBox.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(this);
        nameEdit.setFilters(new InputFilter[] {new CharactersFilter()});
        ViewPack.initCardHolderText(this, idNoEdit, idNoTipLayout);
        idNoEdit.addTextChangedListener(this);
    }

    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        authToken = PetalPayAegisAESUtil.descryptAegisPersistent(
            intent.getStringExtra("authorizeTempToken"));
        boolean isNonRegisterGuardianAuth = intent.getBooleanExtra(
            "nonRegisterGuardianAuth", false);
        // Registration flow: keep the decrypted token and the default consent text.
        if (!isNonRegisterGuardianAuth) {
            return;
        }
        // 非注册流程的监护人授权场景
        showConsentDescription();
        // Overrides the token decrypted above, so this flow submits with a null token.
        authToken = null;
    }

    private void updateAcceptButton() {
        boolean isNameNonEmpty = !TextUtils.isEmpty(nameEdit.getText().toString());
        int idNoLength = idNoEdit.getText().toString().length();
        // ID length must be exactly 18: a 17- or 19-character ID keeps the button disabled even
        // with a name and consent.
        acceptButton.setEnabled(isNameNonEmpty && consentCheckBox.isChecked() && idNoLength == 18);
    }

    private void showProgressDialog() {
        showProgress(R.string.petalpay_bill_details_loading);
    }

    private void cancelProgressDialog() {
        cancelProgress();
    }

    private void showAuthDialog(String errorDesc) {
        // Dialog id 2000 is matched in the alert-dialog callbacks below, which close the page.
        showDialogTip(2000,
            "",
            errorDesc,
            getString(R.string.petalpay_common_known),
            "",
            false);
    }

    private void showConsentDescription() {
        consentText.setText(R.string.petalpay_common_juvenile_consent_collection_authorized_desc);
    }

    private void handleAuthError(String errorCode, String errorDesc) {
        // Only this one error code gets the blocking dialog that closes the page; every other code
        // shows a toast and leaves the form open.
        if (TextUtils.equals("CST400001", errorCode)) {
            showAuthDialog(errorDesc);
        } else {
            showToast(errorDesc);
        }
    }

    private void finishWithToken(String guardianToken) {
        SafeIntent resultIntent = new SafeIntent(null);
        // 返回监护人令牌给调用方
        resultIntent.putExtra("guardianToken", guardianToken);
        // Read by PetalUnderageActivity under request code 125, which requires RESULT_OK and a
        // non-empty guardianToken.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        DevOpsBiUtil.reportCancel("PetalPay_juvenile",
            "PetalPay_juvenile_cancel");
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_accept_account) {
            // Ignores a rapid second tap so one submission is sent per click burst.
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            // Progress is shown before the call and hidden by whichever result callback the
            // presenter invokes.
            showProgress2();
            String name = nameEdit.getText().toString();
            String idCardNo = idNoEdit.getText().toString();
            if (presenter == null) {
                initPresenter();
            }
            presenter.registerGuardianAuth(name, idCardNo, authToken);
        } else if (viewId == R.id.cb_consent_use) {
            // The checkbox state changes on click, so the button is re-evaluated here instead of
            // in a text watcher.
            updateAcceptButton();
        }
    }

    @Override
    public void addPresenters() {
        initPresenter();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Shared by both text fields; an empty field disables the button at once, otherwise the full
     * check runs, including consent and ID length.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            LogPetalPay.info(TAG, "mRealNameEdit value is empty.");
            acceptButton.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(idNoEdit.getText().toString())) {
            LogPetalPay.info(TAG, "mRealNameCertificateNoEdit value is empty.");
            acceptButton.setEnabled(false);
            return;
        }
        updateAcceptButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_underage_authorization;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void showUnderageError(String guardianToken) {
        LogPetalPay.info(TAG, "guardianAuthSuccess");
        hideProgress();
        // Posted to the UI thread so the presenter may call back from any thread.
        runOnUiThread(() -> finishWithToken(guardianToken));
    }

    @Override
    public void showGuardianResult(String code, String desc) {
        LogPetalPay.error(TAG, "guardianAuthFailed eCode = " + code);
        hideProgress();
        runOnUiThread(() -> handleAuthError(code, desc));
    }

    public void showProgress2() {
        runOnUiThread(this::showProgressDialog);
    }

    /**
     * 隐藏加载
     */
    public void hideProgress() {
        runOnUiThread(this::cancelProgressDialog);
    }

    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        LogPetalPay.info(TAG, "onAlertDialogKeyBack what = " + what);
        // Back on the error dialog also closes the page instead of just dismissing it.
        if (what == 2000) {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick what = " + what);
        if (what == 2000) {
            finish();
        }
    }
}
