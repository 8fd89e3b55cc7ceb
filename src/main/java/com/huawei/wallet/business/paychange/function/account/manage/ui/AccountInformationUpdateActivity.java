/*
 * Screen for editing the contact address, occupation and company of the account tied to bankId,
 * saved after a pay-password check. Region names and codes come from the address dialog through
 * onAddressSelected, and the job comes from OccupationActivity through onActivityResult. Two text
 * fields hold the detail address and company, and every change runs enableSubmitBtn to gate the
 * save button. Save checks the network, then shows the password prompt. A verified password sends
 * an AccountInfo to the presenter, which answers through onUpdateSucceeded or onUpdateFailed.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.ui.OccupationActivity;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.imp.AccountInfoUpdatePresenterImp;
import com.huawei.wallet.business.paychange.function.account.manage.util.PayChangeSelectAddressUtil;
import com.huawei.wallet.business.paychange.function.util.OpenBankAddressUtil;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息更新
 */
public class AccountInformationUpdateActivity extends BaseMvpActivity implements View.OnClickListener,
        AccountInfoUpdateViewInterface {
    /**
     * Minimum length used by the focus handlers; the text watchers and enableSubmitBtn use the
     * same value as a literal 6.
     */
    public static final int MIN_ADDRESS_LENGTH = 6;
    public static final String LOG_TAG = "AccountInformationUpdateActivity";
    /**
     * Request code for OccupationActivity; onActivityResult only reads a job from results that
     * carry this code.
     */
    public static final int REQUEST_JOB_SELECT = 3;
    /**
     * Equal to the literal 3000 used in finishAfterDelay.
     */
    public static final int FINISH_DELAY_MS = 3000;
    public HwTextView mRealNameText;
    public LinearLayout mEditAccountAddressLayout;
    public HwTextView editAccountAddressText;
    public ClearEditTextWithLine addressInputText;
    public HwErrorTipTextLayout addressErrorTextTip;
    public LinearLayout mEditAccountJobLayout;
    public HwTextView jobInputText;
    public ClearEditTextWithLine companyInputText;
    public HwErrorTipTextLayout companyErrorTextTip;
    public PayChangeSelectAddressUtil addressSelectUtil;
    public HwButton nextButton;

    /**
     * The region names and codes start as empty strings, so the concatenations in
     * onUpdateSucceeded and onAddressSelected never produce "null". Also, an empty province keeps
     * enableSubmitBtn from enabling the button.
     */
    public String province = "";
    public String city = "";
    public String district = "";
    public String provinceCode = "";
    public String cityCode = "";
    public String districtCode = "";
    /**
     * Stays null until OccupationActivity returns a job, and a null jobName keeps the save button
     * disabled.
     */
    public String jobName;
    public String jobNo;

    /**
     * Created and registered in addPresenters; onPayPassVerifySuccess checks it for null before
     * using it.
     */
    public AccountInfoUpdatePresenterImp presenter;

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        // The base class handles the verification first; this override then builds the update from
        // the current screen state.
        super.onPayPassVerifySuccess(str, i);
        AccountInfo accountInfo = new AccountInfo();
        // The ID card and name are read from MultiPayChangeAccountManage for getBankId6(), which
        // returns bankId, so the user never edits them here.
        accountInfo.setCertifId(
                MultiPayChangeAccountManage.getInstance().getAccountIdCard(getBankId6()));
        accountInfo.setName(MultiPayChangeAccountManage.getInstance().getAccountName(getBankId6()));
        // The detail address is trimmed before sending, while the region fields take the values
        // last set by onAddressSelected.
        accountInfo.setAddress(addressInputText.getText().toString().trim());
        accountInfo.setProvince(province);
        accountInfo.setCity(city);
        accountInfo.setDistrict(district);
        // Of the three region codes, only districtCode goes into the AccountInfo; all three region
        // names do.
        accountInfo.setDistrictCode(districtCode);
        accountInfo.setJob(jobNo);
        accountInfo.setJobName(jobName);
        // The same trimmed company text is set as both company and companyName.
        accountInfo.setCompany(companyInputText.getText().toString().trim());
        accountInfo.setCompanyName(companyInputText.getText().toString().trim());
        if (presenter != null) {
            // The loading dialog is posted to the UI thread, so it appears there whichever thread
            // delivers this callback; the presenter call is made directly afterwards.
            runOnUiThread(() -> showLoading());
            // The verification string and int are passed through unchanged, and the result comes
            // back through onUpdateSucceeded or onUpdateFailed.
            presenter.updateAccountInfo(accountInfo, str, i);
        } else {
            LogPayChange.logDebug(LOG_TAG, "presenter is null", false);
        }
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
        // Only the failure code is logged here; this class changes nothing on screen.
        LogPayChange.logWarn(LOG_TAG, "onPayPassVerifyFail code" + str, false);
    }

    @Override
    public void addPresenters() {
        // The presenter is kept in a field so onPayPassVerifySuccess can call it, and is also
        // handed to addPresenter.
        presenter = new AccountInfoUpdatePresenterImp();
        addPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_information_update;
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public void init() {
        // Views must be bound before listeners are attached, because initListener uses the fields
        // that initView sets.
        initView();
        initListener();
        OpenBankAddressUtil.downloadAddressFileIfNeeded(bankId, this);
    }

    private void initView() {
        // The header uses the R.string.paychange_manage_status_thaw string, not a title of its
        // own.
        showHead(R.string.paychange_manage_status_thaw);
        mRealNameText = (HwTextView) findViewById(R.id.real_name_info_name);
        mEditAccountAddressLayout = (LinearLayout) findViewById(R.id.account_address_update_address_layout);
        mEditAccountAddressLayout.setOnClickListener(this);
        editAccountAddressText = (HwTextView) findViewById(R.id.account_address_update_address);
        addressInputText = (ClearEditTextWithLine) findViewById(R.id.account_address_update_address_info);
        addressErrorTextTip = (HwErrorTipTextLayout) findViewById(R.id.account_address_update_address_tip);
        mEditAccountJobLayout = (LinearLayout) findViewById(R.id.account_job_update_layout);
        mEditAccountJobLayout.setOnClickListener(this);
        jobInputText = (HwTextView) findViewById(R.id.account_address_update_job);
        companyInputText = (ClearEditTextWithLine) findViewById(R.id.account_address_update_input_company);
        companyErrorTextTip = (HwErrorTipTextLayout) findViewById(R.id.account_company_update_info);
        // Province starts empty, so the region label is only filled here when province already
        // holds a value at this point.
        if (!StringUtil.isNullOrEmpty(province, true)) {
            editAccountAddressText.setText(province + city + district);
        }
        nextButton = (HwButton) findViewById(R.id.account_information_update_next_btn);
        // The button text is found by resource name through ResourceUtil rather than by an R
        // constant.
        nextButton.setText(getResources().getString(ResourceUtil.getStringId(this, "huaweicard_inputinform_edit_entity_save")));
        nextButton.setOnClickListener(this);
        // Shows the stored account name for this bank in masked form, through
        // PayChangeCommonUtil.anonymousName.
        mRealNameText.setText(
                PayChangeCommonUtil.anonymousName(
                        MultiPayChangeAccountManage.getInstance().getAccountName(
                                getBankId6())));
    }

    private void initListener() {
        addressInputText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // The error is cleared for empty text or 6 or more characters, and shown for 1 to 5.
            // For example, "abc" (3) shows the tip, while "abcdef" (6) clears it. enableSubmitBtn
            // runs last and may set a tip again: clearing the field removes the error here, but if
            // province and jobName are set, enableSubmitBtn then shows the no-input tip.
            public void afterTextChanged(Editable editable) {
                if (StringUtil.isNullOrEmpty(addressInputText.getText().toString(), true)) {
                    addressErrorTextTip.setError(null);
                }
                if (StringUtil.isEmpty(addressInputText.getText(), true)
                        || addressInputText.getText().length() >= 6) {
                    addressErrorTextTip.setError(null);
                } else {
                    addressErrorTextTip.setError(getString(R.string.paychange_coin_eid_tips,
                            getString(R.string.paychange_eid_valid_address), 6));
                }
                enableSubmitBtn();
            }
        });
        // Focus changes go to onCompanyFocusChanged, which checks the length only when the field
        // loses focus.
        companyInputText.setOnFocusChangeListener(
                (view, hasFocus) -> onCompanyFocusChanged(view, hasFocus));
        companyInputText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Follows the same rule as the address watcher: no error when empty or at least 6
            // characters, the length tip for 1 to 5. It also shows the same address-label message,
            // then runs enableSubmitBtn.
            public void afterTextChanged(Editable editable) {
                if (StringUtil.isNullOrEmpty(companyInputText.getText().toString(), true)) {
                    companyErrorTextTip.setError(null);
                }
                if (StringUtil.isEmpty(companyInputText.getText(), true)
                        || companyInputText.getText().length() >= 6) {
                    companyErrorTextTip.setError(null);
                } else {
                    companyErrorTextTip.setError(getString(R.string.paychange_coin_eid_tips,
                            getString(R.string.paychange_eid_valid_address), 6));
                }
                enableSubmitBtn();
            }
        });
        addressInputText.setOnFocusChangeListener(
                (view, hasFocus) -> onAddressFocusChanged(view, hasFocus));
    }

    @Override
    public void onUpdateSucceeded() {
        // Builds the full address as province + city + district + trimmed detail, skipping an
        // empty city or district. For example, province "P", city "", district "D" and detail "X"
        // give "PDX".
        StringBuilder stringBuilder = new StringBuilder(province);
        if (!TextUtils.isEmpty(city)) {
            stringBuilder.append(city);
        }
        if (!TextUtils.isEmpty(district)) {
            stringBuilder.append(district);
        }
        stringBuilder.append(addressInputText.getText().toString().trim());
        // The combined address is stored encrypted under bankId with the key
        // "paychange_cgb_contact_address".
        MutilPayChangeSPUtil.getInstance(this).putEncryptedString(bankId,
                "paychange_cgb_contact_address",
                stringBuilder.toString());
        MultiPayChangeAccountManage.getInstance().resetBestLockReason(
                bankId);
        // Posts a change event for bankId whose cardNumber field carries a fixed marker string,
        // not a card number.
        EventBus.getDefault()
                .post(new ConvCardChangeEvent().setCardId(
                        bankId)
                        .setCardNumber(
                                "paychange_main_page_refresh_upgrade_account_information_success"));
        // finishAfterDelay creates a Handler on the calling thread's looper, so it is run on the
        // UI thread here.
        runOnUiThread(() -> finishAfterDelay());
    }

    @Override
    public void onUpdateFailed(PayChangeResponse payChangeResponse) {
        // Dialog and page changes must happen on the UI thread, so the failure handling is posted
        // there.
        runOnUiThread(() -> showUpdateFailure(payChangeResponse));
    }

    public final void showLoading() {
        showProgress(getString(R.string.paychange_loadding));
    }

    private void openAddressSelector() {
        // The selector is created lazily, reused on later taps, and released in onDestroy.
        if (addressSelectUtil == null) {
            addressSelectUtil = new PayChangeSelectAddressUtil();
        }
        // The picked region is passed to onAddressSelected. The bundle carries the currently
        // chosen codes and bank ID into the dialog.
        addressSelectUtil.showSelectAddressDialog(this, (provinceCodeId, provinceName, cityCodeId,
                                   cityName, districtCodeId, districtName)
                        -> onAddressSelected(provinceCodeId, provinceName, cityCodeId, cityName,
                districtCodeId,
                districtName),
                addressSelectUtil
                        .buildAddressBundle(provinceCode, cityCode, districtCode, getBankId6()));
    }

    public final void onAddressSelected(String provinceCodeId, String provinceName,
                                   String cityCodeId, String cityName,
                                   String districtCodeId, String districtName) {
        // All six region fields are overwritten on every pick, even with empty city or district
        // values.
        provinceCode = provinceCodeId;
        cityCode = cityCodeId;
        districtCode = districtCodeId;
        province = provinceName;
        city = cityName;
        district = districtName;
        // The label joins the names and skips empty ones. For example, "P", "" and "" show as "P".
        StringBuffer stringBuffer = new StringBuffer(province);
        if (!TextUtils.isEmpty(city)) {
            stringBuffer.append(city);
        }
        if (!TextUtils.isEmpty(district)) {
            stringBuffer.append(district);
        }
        editAccountAddressText.setText(stringBuffer.toString());
        enableSubmitBtn();
    }

    public final void showUpdateFailure(PayChangeResponse payChangeResponse) {
        // The loading dialog from onPayPassVerifySuccess is dismissed first, whatever the
        // response.
        cancelProgress();
        // With a null response, only a log line is written and the user stays on this screen.
        if (payChangeResponse != null) {
            // Opens the failure result page. The error and cause messages fall back to the given
            // default strings when the response has none of its own.
            PayChangeCommonUtil.startMultiResultPage(this,
                    new MultiResultInfo(false, getResources().getString(
                            R.string.paychange_manage_contact_address),
                            getResources().getString(R.string.paychange_manage_contact_address_edit_fail),
                            payChangeResponse.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
                            payChangeResponse.getErrorCode(),
                            payChangeResponse.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error)), "",
                            getBankId6()));
        } else {
            LogPayChange.logDebug(LOG_TAG, "response is null", false);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        LogPayChange.logWarn(LOG_TAG, "onActivityResult, requestCode:" + i + ", resultCode:" + i2, false);
        // For request code 1018, the screen closes whatever the result code.
        if (i == 1018) {
            finish();
        } else if (i == REQUEST_JOB_SELECT && i2 == 200 && intent != null
                && intent.getExtras() != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            jobName = safeIntent.getStringExtra("accountJobName");
            jobNo = safeIntent.getStringExtra("accountJobNo");
            // A blank job name leaves the label as it was, but jobName has still been overwritten,
            // so enableSubmitBtn then disables the button.
            if (!StringUtil.isNullOrEmpty(jobName, true)) {
                jobInputText.setText(jobName);
            }
            enableSubmitBtn();
        }
    }

    /**
     * The checks run in order and the first failure decides. Missing province or job only disables
     * the button. The address is checked before the company, each for empty and then for fewer
     * than 6 characters, and each failure sets its tip. For example, with province and job set and
     * address "12345", the button is disabled with the length tip and the company is not checked.
     * The button is enabled only when every check passes.
     */
    private void enableSubmitBtn() {
        if (StringUtil
                .isNullOrEmpty(province, true)
                || StringUtil
                .isNullOrEmpty(jobName, true)) {
            nextButton.setEnabled(false);
        } else if (StringUtil.isNullOrEmpty(addressInputText
                .getText().toString(), true)) {
            nextButton.setEnabled(false);
            addressErrorTextTip
                    .setError(getString(R.string.paychange_coin_address_tips_no_input));
        } else if (addressInputText.getText()
                .length() < 6) {
            nextButton.setEnabled(false);
            addressErrorTextTip.setError(getString(R.string.paychange_coin_eid_tips,
                    getString(R.string.paychange_eid_valid_address), 6));
        } else if (StringUtil.isNullOrEmpty(companyInputText
                .getText().toString(), true)) {
            nextButton.setEnabled(false);
            companyErrorTextTip
                    .setError(getString(R.string.paychange_coin_address_tips_no_input));
        } else if (companyInputText.getText().length()
                < 6) {
            nextButton.setEnabled(false);
            companyErrorTextTip.setError(getString(R.string.paychange_coin_eid_tips,
                    getString(R.string.paychange_eid_valid_address), 6));
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated fast tap on the same view is ignored. Each exit path, including this one,
        // still calls ViewClickInstrumentation.clickOnView.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logWarn(LOG_TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.account_address_update_address_layout) {
            LogPayChange.logWarn(LOG_TAG, "onClick edit_account_address_layout.", false);
            // Clearing focus fires onAddressFocusChanged with hasFocus false, so the detail
            // address gets its length check before the dialog opens.
            addressInputText.clearFocus();
            openAddressSelector();
        } else if (view.getId() == R.id.account_job_update_layout) {
            LogPayChange.logWarn(LOG_TAG, "account information update job select", false);
            // The report uses the bankId decrypted from AccountDataSave, not this activity's
            // bankId field.
            PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG,
                    AccountDataSave.getInstance().getDecrypted("bankId"), "",
                    "action_paychange_click_job");
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(this, OccupationActivity.class);
            // The result comes back in onActivityResult under REQUEST_JOB_SELECT.
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_JOB_SELECT);
        } else if (view.getId() == R.id.account_information_update_next_btn) {
            LogPayChange.logWarn(LOG_TAG, "onClick edit_account_address_next_btn.", false);
            // Without a network, the password prompt is never shown, so no update can start.
            if (!NetworkUtil.isNetworkConnected(this)) {
                showNetworkFailDialog();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // A successful password check continues in onPayPassVerifySuccess, and a failed one in
            // onPayPassVerifyFail.
            showPayPassPrompt();
        } else {
            LogPayChange.logWarn(LOG_TAG, "onClick other btn.", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onAddressFocusChanged(View view, boolean hasFocus) {
        // An error is shown only when focus is lost and the text has 1 to 5 characters; gaining
        // focus, or empty text, clears it. For example, leaving the field with "abcd" shows the
        // tip.
        if (!hasFocus && !StringUtil.isEmpty(
                addressInputText.getText(), true)
                && addressInputText.getText().length()
                < MIN_ADDRESS_LENGTH) {
            addressErrorTextTip.setError(getString(R.string.paychange_coin_eid_tips,
                    getString(R.string.paychange_eid_valid_address), MIN_ADDRESS_LENGTH));
        } else {
            addressErrorTextTip.setError(null);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @HAInstrumented
    public final void onCompanyFocusChanged(View view, boolean hasFocus) {
        // Uses the same rule as onAddressFocusChanged, applied to the company field with the same
        // minimum of MIN_ADDRESS_LENGTH.
        if (!hasFocus && !StringUtil.isEmpty(companyInputText.getText(), true)
                && companyInputText.getText().length()
                < MIN_ADDRESS_LENGTH) {
            companyErrorTextTip.setError(getString(R.string.paychange_coin_eid_tips,
                    getString(R.string.paychange_eid_valid_address), MIN_ADDRESS_LENGTH));
        } else {
            companyErrorTextTip.setError(null);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Called before super.onCreate, so it runs before the base class's own creation steps.
        SecureKeyboardUtil.enableSecureKeyboard(this);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        // Releases the address dialog's view and drops the reference so openAddressSelector would
        // build a new one.
        if (addressSelectUtil != null) {
            addressSelectUtil.destroyAddressView();
            addressSelectUtil = null;
        }
        super.onDestroy();
    }

    public final void finishAfterDelay() {
        // The loading dialog stays up during the 3000 ms wait. Then the dialog is cancelled, a
        // toast is shown, RESULT_OK is set and the screen finishes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                cancelProgress();
                showToast(R.string.bankcard_save_album_success);
                setResult(RESULT_OK);
                finish();
            }
        }, 3000);
    }

    @Override
    public String getBankId6() {
        return bankId;
    }
}
