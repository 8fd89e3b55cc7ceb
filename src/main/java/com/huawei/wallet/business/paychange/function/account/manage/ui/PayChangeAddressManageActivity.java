/*
 * Lets the user view and change a contact address made of province, city, district and a detailed
 * line of at least six characters. Starting values come from an encrypted JSON account record in
 * the launch intent, are then overwritten by any saved instance state, and are fetched through a
 * user-info query when no province is known. A save with no change finishes at once; a changed
 * address goes through a payment-password check, a presenter update and possibly an OTP dialog.
 * Presenter callbacks are wrapped in runOnUiThread, so the view work they trigger runs on the main
 * thread. On success the joined address is stored encrypted under the bank id and the activity
 * finishes with RESULT_OK.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.imp.PayChangeAddressEditPresenterImp;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.imp.PayChangeUserInfoPresenterImp;
import com.huawei.wallet.business.paychange.function.account.manage.util.PayChangeSelectAddressUtil;
import com.huawei.wallet.business.paychange.function.util.OpenBankAddressUtil;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * Serves as the click listener for the address row and save button, and as the view for both the
 * address-edit presenter and the user-info presenter.
 */
public class PayChangeAddressManageActivity extends BaseMvpActivity
        implements View.OnClickListener, PayChangeEditAddressViewInterface,
        PayChangeUserInfoViewInterface {

    public static final String TAG = "PayChangeAddressManageActivity";
    /** 账户相关信息 */
    public static final String ACCOUNT_INFO_KEY = "key_bundle_account_info";
    /**
     * Keys used by onSaveInstanceState and restoreSavedState. The first three carry the display
     * names province, city and district. The *_NEW keys carry the three codes, and
     * ADDRESS_CODE_KEY carries the detailed address.
     */
    private static final String PROVINCE_CODE_KEY = "provinceBundleKey";
    private static final String CITY_CODE_KEY = "cityBundleKey";
    private static final String DISTRICT_CODE_KEY = "districtBundleKey";
    private static final String CITY_CODE_KEY_NEW = "cityCodeBundleKey";
    private static final String ADDRESS_CODE_KEY = "addressCodeBundleKey";
    private static final String PROVINCE_CODE_KEY_NEW = "provinceCodeBundleKey";
    private static final String DISTRICT_CODE_KEY_NEW = "districtCodeBundleKey";
    /** 详细地址最小长度 */
    private static final int ADDRESS_MIN_LENGTH = 6;

    /**
     * View fields stay null until initView looks them up, so the listeners and validation methods
     * depend on init having run.
     */
    public LinearLayout addressLayout = null;

    public HwTextView addressText = null;

    public ClearEditTextWithLine addressInfoEdit = null;

    public HwErrorTipTextLayout addressErrorTip = null;

    public HwButton nextButton = null;

    /**
     * Stored before super.onCreate runs, so it is already set if the base class reads it during
     * that call through init and restoreSavedState.
     */
    public Bundle savedInstanceState = null;

    public PayChangeAddressEditPresenterImp editPresenter = null;

    /**
     * Built lazily in requestUserInfo, which runs only when no province is known after loading.
     */
    public PayChangeUserInfoPresenterImp userInfoPresenter = null;

    /**
     * Created on the first tap of the address row and reused afterwards; onDestroy releases its
     * view and clears it.
     */
    public PayChangeSelectAddressUtil selectAddressUtil = null;

    /**
     * Baseline for isAddressChanged. It stays null when the intent has no record or parsing fails,
     * and then every save counts as a change.
     */
    public AccountInfo accountInfo = null;

    /** 地址原省份编码 */
    public String provinceCode = "";
    /** 地址原城市编码 */
    public String cityCode = "";
    /** 地址原地区编码 */
    public String districtCode = "";
    /** 地址省份 */
    public String province = "";
    /** 地址城市 */
    public String city = "";
    /** 地址所在地区 */
    public String district = "";
    /** 详细地址 */
    public String address = "";

    /**
     * Registers only the edit presenter. The user-info presenter is built separately with this
     * activity as its view.
     */
    @Override
    public void addPresenters() {
        editPresenter = new PayChangeAddressEditPresenterImp();
        addPresenter(editPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_change_address_manage;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * The order matters. Intent values load first, saved state then overwrites them, and initView
     * shows the result and decides whether to query user info. initListener comes last, so the
     * initial setText in initView does not fire the text watcher.
     */
    @Override
    public void init() {
        loadAccountInfo();
        restoreSavedState();
        initView();
        initListener();
    }

    @Override
    public void showAddress(String title, String defaultMsg, String errorCode) {
        runOnUiThread(() -> showEditFailure(errorCode, title, defaultMsg));
    }

    @Override
    public void showAccountInfo(AccountInfo accountInfo) {
        runOnUiThread(() -> fillAccountInfo(accountInfo));
    }

    /**
     * Both presenter failures and failed OTP checks end here and open the failure result page.
     */
    @Override
    public void onEditAddressResult(PayChangeResponse response) {
        runOnUiThread(() -> showSubmitFailure(response));
    }

    /**
     * Closes the spinner and opens the timeout page with the contact-address title and the
     * edit-in-process message.
     */
    @Override
    public void onEditAddressStart() {
        runOnUiThread(this::jumpToEditProcess);
    }

    /**
     * The presenter hands over a bundle, and the OTP dialog built from it is opened on the UI
     * thread.
     */
    @Override
    public void onBundleReceived(SafeBundle extras) {
        runOnUiThread(() -> showOtpDialog(extras));
    }

    /**
     * Only logs. The province stays empty, so the save button stays disabled.
     */
    @Override
    public void onUserInfoResult(PayChangeResponse response) {
        LogPayChange.logDebug(TAG, "queryUserInfoFail", false);
    }

    /**
     * Joins province, the optional city and district, and the trimmed edit text with no
     * separators. Example: "P", "", "D" and "  Road 1 " become "PDRoad 1". The result is stored
     * encrypted under bankId. This runs both for unchanged saves and after a successful server
     * update.
     */
    @Override
    public void onEditAddressSuccess() {
        StringBuilder stringBuilder = new StringBuilder(province);
        if (!TextUtils.isEmpty(city)) {
            stringBuilder.append(city);
        }
        if (!TextUtils.isEmpty(district)) {
            stringBuilder.append(district);
        }
        stringBuilder.append(addressInfoEdit.getText().toString().trim());
        MutilPayChangeSPUtil.getInstance(this).
                putEncryptedString(
                        bankId,
                        "paychange_cgb_contact_address", stringBuilder.toString());
        runOnUiThread(this::finishWithResult);
    }

    /**
     * Starts the address-file download used by the picker. It then decrypts the intent extra and
     * parses it with Gson. Null city, district and address become "" so that concatenation and
     * comparisons match. The codes and province are copied as they are. If the extra is missing,
     * empty or malformed, the fields keep their "" defaults.
     */
    public final void loadAccountInfo() {
        OpenBankAddressUtil.downloadAddressFileIfNeeded(bankId, mContext);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (safeIntent.hasExtra(ACCOUNT_INFO_KEY) && !TextUtils.isEmpty(safeIntent.getStringExtra(ACCOUNT_INFO_KEY))) {
            String accountInfoStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString((
                    safeIntent.getStringExtra(ACCOUNT_INFO_KEY)));
            try {
                accountInfo = new Gson().fromJson(accountInfoStr, AccountInfo.class);
                // Gson can yield null, for example for a null input, so the fields are left
                // untouched in that case.
                if (accountInfo == null) {
                    LogPayChange.logDebug(TAG, "parse account is null", false);
                    return;
                }
                provinceCode = accountInfo.getProvinceCode();
                cityCode = accountInfo.getCityCode();
                districtCode = accountInfo.getDistrictCode();
                province = accountInfo.getProvince();
                city = accountInfo.getCity() == null ? "" : accountInfo.getCity();
                district = accountInfo.getDistrict() == null ? "" : accountInfo.getDistrict();
                address = accountInfo.getAddress() == null ? "" : accountInfo.getAddress();
            } catch (JsonSyntaxException jsonSyntaxError) {
                LogPayChange.logDebug(TAG, "JsonSyntaxException error ", false);
            }
        } else {
            LogPayChange.logWarn(TAG, "accountInfo is empty", false);
        }
    }

    /**
     * Checks province, district, city and the trimmed edit text against accountInfo, and returns
     * at the first difference. Null district and city count as "". Example: an original city of
     * null and a current city of "" are equal. Returns true when accountInfo is null.
     */
    public final boolean isAddressChanged() {
        if (accountInfo == null) {
            LogPayChange.logWarn(TAG, "accountInfo is null", false);
            return true;
        }
        if (!TextUtils.equals(accountInfo.getProvince(), province)) {
            LogPayChange.logWarn(TAG, "province is change", false);
            return true;
        }
        if (!TextUtils.equals(accountInfo.getDistrict() == null ? "" : accountInfo.getDistrict(), district)) {
            LogPayChange.logWarn(TAG, "district is change", false);
            return true;
        }
        if (!TextUtils.equals(accountInfo.getCity() == null ? "" : accountInfo.getCity(), city)) {
            LogPayChange.logWarn(TAG, "city is change", false);
            return true;
        }
        if (!TextUtils.equals(accountInfo.getAddress(), addressInfoEdit.getText().toString().trim())) {
            LogPayChange.logWarn(TAG, "address is change", false);
            return true;
        }
        return false;
    }

    private void initListener() {
        // After each edit, shows the minimum-length tip for non-blank text shorter than
        // ADDRESS_MIN_LENGTH and clears it otherwise, then rechecks the button. The length test
        // counts the raw text, so "  ab  " with length 6 passes.
        addressInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the tip for blank text, but enableSubmitBtn below may set its no-input
                // tip again.
                if (StringUtil.isEmpty(addressInfoEdit.getText().toString(), true)) {
                    addressErrorTip.setError(null);
                }
                if (!StringUtil.isEmptyText(addressInfoEdit.getText(), true)
                        && addressInfoEdit.getText().length() < ADDRESS_MIN_LENGTH) {
                    addressErrorTip.setError(getString(R.string.paychange_coin_eid_tips,
                            getString(R.string.paychange_eid_valid_address), ADDRESS_MIN_LENGTH));
                } else {
                    addressErrorTip.setError(null);
                }
                enableSubmitBtn();
            }
        });
        // Leaving the field repeats the length check, so a short entry is flagged even without
        // further typing.
        addressInfoEdit.setOnFocusChangeListener(this::onAddressFocusChanged);
    }

    /**
     * The address row shows province+city+district only when a province is known. The save label
     * is looked up by resource name.
     */
    private void initView() {
        showHead(R.string.paychange_manage_contact_address);
        addressLayout = findViewById(R.id.edit_account_address_layout);
        addressLayout.setOnClickListener(this);
        addressText = findViewById(R.id.edit_account_address);
        addressInfoEdit = findViewById(R.id.edit_account_address_info);
        addressErrorTip = findViewById(R.id.edit_account_address_tip);
        if (!StringUtil.isEmpty(province, true)) {
            addressText.setText(province + city + district);
        }
        addressInfoEdit.setText(address);
        nextButton = findViewById(R.id.edit_account_address_next_btn);
        nextButton.setText(getResources().getString(ResourceUtil.getStringId(this,
                "huaweicard_inputinform_edit_entity_save")));
        nextButton.setOnClickListener(this);
        enableSubmitBtn();
        // With no province, the save button is already disabled, and the user-info result later
        // fills the fields through showAccountInfo.
        if (StringUtil.isEmpty(province, true)) {
            requestUserInfo();
        }
    }

    /**
     * Enables the button only when all three gates pass: a province is set, the text is non-blank,
     * and its raw length is at least 6. The last two gates also set their error tips. Example: a
     * province with "abcde" leaves the button off and shows the length tip.
     */
    private void enableSubmitBtn() {
        if (StringUtil.isEmpty(province,true)) {
            nextButton.setEnabled(false);
            return;
        }
        if (StringUtil.isEmpty(addressInfoEdit.getText().toString(),true)) {
            nextButton.setEnabled(false);
            addressErrorTip.setError(getString(R.string.paychange_coin_address_tips_no_input));
            return;
        }
        if (addressInfoEdit.getText().length() < ADDRESS_MIN_LENGTH) {
            nextButton.setEnabled(false);
            addressErrorTip.setError(getString(R.string.paychange_coin_eid_tips,
                    getString(R.string.paychange_eid_valid_address), ADDRESS_MIN_LENGTH));
            return;
        }
        nextButton.setEnabled(true);
    }

    @HAInstrumented
    private void onAddressFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus && !StringUtil.isEmptyText(addressInfoEdit.getText(), true)
                && addressInfoEdit.getText().length() < ADDRESS_MIN_LENGTH) {
            addressErrorTip.setError(getString(R.string.paychange_coin_eid_tips,
                    getString(R.string.paychange_eid_valid_address), ADDRESS_MIN_LENGTH));
            ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
        } else {
            addressErrorTip.setError(null);
            ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogPayChange.logWarn(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (viewId == R.id.edit_account_address_layout) {
            LogPayChange.logWarn(TAG, "onClick edit_account_address_layout.", false);
            // Clearing focus runs the focus listener, so a short detailed address is flagged
            // before the picker opens.
            addressInfoEdit.clearFocus();
            if (selectAddressUtil == null) {
                selectAddressUtil = new PayChangeSelectAddressUtil();
            }
            // The picker starts from the current codes and bank id and returns its choice through
            // applySelectedAddress.
            selectAddressUtil.showSelectAddressDialog(this, this::applySelectedAddress,
                    selectAddressUtil.buildAddressBundle(provinceCode, cityCode, districtCode, getBankId6()));
        } else if (viewId == R.id.edit_account_address_next_btn) {
            LogPayChange.logWarn(TAG, "onClick edit_account_address_next_btn.", false);
            if (!NetworkUtil.isNetworkConnected(this)) {
                showNetworkFailDialog();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // An unchanged address skips the password prompt and the server, but still stores the
            // text and finishes.
            if (!isAddressChanged()) {
                onEditAddressSuccess();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // 地址有变更时需先校验支付密码
            showPayPassPrompt();
        } else {
            LogPayChange.logWarn(TAG, "onClick unknown btn.", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.initSecureKeyboard(this);
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectAddressUtil != null) {
            selectAddressUtil.destroyAddressView();
            selectAddressUtil = null;
        }
    }

    @Override
    public void onPayPassVerifyFail(String failCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(failCode, response);
        LogPayChange.logWarn(TAG, "onPayPassVerifyFail code" + failCode, false);
    }

    @Override
    public void onPayPassVerifySuccess(String transactionId, int payPassType) {
        super.onPayPassVerifySuccess(transactionId, payPassType);
        runOnUiThread(this::showLoading);
        if (!isAddressChanged()) {
            onEditAddressSuccess();
            return;
        }
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setAddress(addressInfoEdit.getText().toString().trim());
        addressInfo.setProvince(province);
        addressInfo.setArea(district);
        addressInfo.setCity(city);
        editPresenter.updateAddress(addressInfo, transactionId, payPassType);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PROVINCE_CODE_KEY, province);
        outState.putString(CITY_CODE_KEY, city);
        outState.putString(DISTRICT_CODE_KEY, district);
        outState.putString(CITY_CODE_KEY_NEW, cityCode);
        outState.putString(ADDRESS_CODE_KEY, address);
        outState.putString(PROVINCE_CODE_KEY_NEW, provinceCode);
        outState.putString(DISTRICT_CODE_KEY_NEW, districtCode);
    }

    private void showLoading() {
        showProgress(getString(R.string.paychange_loadding));
    }

    public final void jumpToEditProcess() {
        cancelProgress();
        PaychangeJumpPageUtil.getInstance().jumpToTimeOut(this,
                getResources().getString(R.string.paychange_manage_contact_address),
                getString(R.string.paychange_manage_contact_address_edit_process));
    }

    /**
     * Callback from the picker. It replaces all six values and shows only the non-empty parts. The
     * button is rechecked because choosing a province can be what enables it.
     */
    public final void applySelectedAddress(String provinceCode, String province,
                                      String cityCode, String city, String districtCode, String district) {
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
        this.province = province;
        this.city = city;
        this.district = district;
        addressText.setText(OpenBankAddressUtil.concatNonEmpty(province, city, district));
        enableSubmitBtn();
    }

    /**
     * Result of the user-info query. It returns early once the activity is finishing or destroyed,
     * and otherwise applies the same null-to-"" handling as loadAccountInfo. The info argument
     * becomes the new accountInfo baseline.
     */
    public final void fillAccountInfo(AccountInfo info) {
        if (isFinishing() || isDestroyed()) {
            LogPayChange.logDebug(TAG, "activity is destory", false);
            return;
        }
        accountInfo = info;
        provinceCode = info.getProvinceCode();
        cityCode = info.getCityCode();
        districtCode = info.getDistrictCode();
        province = info.getProvince();
        city = accountInfo.getCity() == null ? "" : accountInfo.getCity();
        district = accountInfo.getDistrict() == null ? "" : accountInfo.getDistrict();
        address = accountInfo.getAddress() == null ? "" : accountInfo.getAddress();
        if (!StringUtil.isEmpty(province, true)) {
            addressText.setText(province + city + district);
        }
        addressInfoEdit.setText(address);
    }

    /**
     * A null response is replaced by one with code -99, which is non-zero and so takes the failure
     * path. In showSubmitFailure, -99 also differs from -1 and -11, so it reaches the general
     * failure page. Code 0 shows the spinner and queries the update result with the transaction id
     * taken from extras.
     */
    public final void handleOtpResult(SafeBundle extras, OtpVerifyResponse response) {
        if (response == null) {
            response = new OtpVerifyResponse();
            response.setReturnCode(-99);
        }
        if (response.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "otp verify success", false);
            showProgress(getString(R.string.paychange_loadding));
            String transactionId = extras.i0("TransactionIdentity");
            editPresenter.queryUpdateResult(transactionId);
        } else {
            LogPayChange.logWarn(TAG, "otp verify fail" + response.getReturnCode() , false);
            onEditAddressResult(response);
        }
    }

    /**
     * Closes the spinner and attaches the OTP dialog, whose callback keeps extras for
     * handleOtpResult. commitAllowingStateLoss avoids the exception a plain commit throws after
     * the state has been saved.
     */
    public final void showOtpDialog(SafeBundle extras) {
        cancelProgress();
        PaychangeOtpDialog otpDialog = PaychangeOtpDialog.newInstance(extras.i());
        otpDialog.setVerifyCompleteCallback(response -> handleOtpResult(extras, response));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.add(otpDialog, "OtpDialog").commitAllowingStateLoss();
    }

    /**
     * Return codes -1 and -11 open the network-failure page with empty message fields. Any other
     * code shows the server error and cause messages, with the given fallback strings.
     */
    public final void showSubmitFailure(PayChangeResponse paychangeResponse) {
        cancelProgress();
        if (-1 != paychangeResponse.getReturnCode()
                && -11 != paychangeResponse.getReturnCode()) {
            PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false,
                    getResources().getString(R.string.paychange_manage_contact_address),
                    getResources().getString(R.string.paychange_manage_contact_address_edit_fail),
                    paychangeResponse.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
                    paychangeResponse.getErrorCode(),
                    paychangeResponse.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error)),
                    "", getBankId6()));
        } else {
            LogPayChange.logWarn(TAG, "network error", false);
            PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false,
                    getString(R.string.paychange_manage_contact_address),
                    getString(R.string.card_network_fail), "",
                    paychangeResponse.getErrorCode(), "", "", getBankId6()));
        }
    }

    /**
     * Shows the edit-failure page with the given strings in title, message and error-code order.
     */
    public final void showEditFailure(String title, String defaultMsg, String errorCode) {
        cancelProgress();
        PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false,
                getResources().getString(R.string.paychange_manage_contact_address),
                getResources().getString(R.string.paychange_manage_contact_address_edit_fail),
                title, defaultMsg, errorCode, "", getBankId6()));
    }

    /**
     * The RESULT_OK here lets the caller know the address was saved or left unchanged.
     */
    public final void finishWithResult() {
        cancelProgress();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns the inherited bankId as it is. The picker, result pages and user-info query use this
     * value.
     */
    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * Reuses one presenter across calls. Its reply comes back through showAccountInfo or
     * onUserInfoResult.
     */
    public final void requestUserInfo() {
        if (userInfoPresenter == null) {
            userInfoPresenter = new PayChangeUserInfoPresenterImp(this);
        }
        userInfoPresenter.queryUserInfo(getBankId6());
    }

    /**
     * Runs after loadAccountInfo, so restored values replace the intent values. Without saved
     * state, the fields are left as loaded.
     */
    public final void restoreSavedState() {
        if (savedInstanceState != null) {
            SafeBundle safeBundle = new SafeBundle(savedInstanceState);
            province = safeBundle.i0(PROVINCE_CODE_KEY);
            city = safeBundle.i0(CITY_CODE_KEY);
            district = safeBundle.i0(DISTRICT_CODE_KEY);
            cityCode = safeBundle.i0(CITY_CODE_KEY_NEW);
            provinceCode = safeBundle.i0(PROVINCE_CODE_KEY_NEW);
            districtCode = safeBundle.i0(DISTRICT_CODE_KEY_NEW);
            address = safeBundle.i0(ADDRESS_CODE_KEY);
        }
    }
}
