/*
 * Shows identity details handed in through an intent bundle (name, ID number, gender, validity end
 * date and front and back image paths) so the user can confirm them, and for some cases also
 * collects a province, city and district, a detailed address and a company name. Pressing OK runs
 * prepareForUploadHi, which validates the input and then either asks EidUploadPresenter to check
 * the account or starts the upload directly. Presenter callbacks post messages to InnerHandler,
 * which routes them to handleResultMessage; that method closes the progress dialog, shows a
 * dialog, or finishes with encrypted results. The chosen location survives recreation through the
 * saved state, and the addressSelected flag keeps intent values from overwriting it.
 */
package com.huawei.wallet.business.paychange.function.account.eid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.constant.PayChangeCommonConstant;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.AssetsReadUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.account.eid.presenter.EidUploadPresenter;
import com.huawei.wallet.business.paychange.function.account.manage.util.PayChangeSelectAddressUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportBIUtil;
import com.huawei.wallet.business.paychange.function.util.OpenBankAddressUtil;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.pass.share.utils.EmojiFilter;
import com.huawei.wallet.ui.selectadress.view.SelectAddressView;
import com.huawei.wallet.util.SpecialCharInputFilter;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.widget.OtherDeviceSoftHideKeyBoardUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EidOcrConfirmActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener, EidUploadViewInterface, SelectAddressView.OnHuaweiCardAddressSelectListener {

    /**
     * Codes passed to setResult so the caller can tell outcomes apart: 200 from finishWithResult
     * after a successful upload, 201 from onBackPressed and 203 from the retry button.
     */
    public static final int RESULT_UPLOAD_SUCCESS = 200, RESULT_CANCEL = 201, RESULT_SKIP = 202, RESULT_RETRY = 203;

    public static final String TAG = "EidOcrConfirmActivity";
    /**
     * Message codes posted by the presenter callbacks to InnerHandler and switched on in
     * handleResultMessage.
     */
    public static final int MSG_UPLOAD_SUCCESS = 10000;

    public static final int MSG_UPLOAD_FAILED = 20000;

    public static final int MSG_ACCOUNT_NOT_MATCH = 30001;

    public static final int MSG_ACCOUNT_CHECK_SUCCESS = 30002;

    /**
     * minimal address length
     */
    public static final int MIN_ADDRESS_LENGTH = 6;

    /**
     * prepareForUploadHi checks this against the trimmed company name, so "ABC" (length 3) is
     * rejected with a toast, while "ABCD" passes.
     */
    public static final int MIN_COMPANY_NAME_LENGTH = 4;

    public EditText nameEdit;

    public TextView idNumberText;

    public HwButton okButton;

    public HwButton retryButton;

    public TextView genderText;

    public TextView timeText;

    public HwTextView addressTipText;

    public EidUploadPresenter uploadPresenter;

    public String certValidEndDate;

    public String faceFilePath;

    public String backFilePath;

    public String certId;

    public EidInfoBean eidInfo;

    public String eidName;

    public String sex;

    public EditText detailAddressEdit;

    public EditText companyNameEdit;

    public LinearLayout addEditLayout;

    public TextView addressChooseText;

    public SelectAddressView addressSelectView;

    /**
     * Set by the picker callback or restored from saved state. It decides whether the location is
     * saved and restored, and whether resolveIntentBundle may fill the province, city and district
     * names from the intent.
     */
    public boolean addressSelected = false;

    /**
     * The codes are used only to preselect the picker when it is reopened. The province, city and
     * district names go into addressInfo and into the empty-province check.
     */
    public String selectedProvinceCode = "";

    public String selectedCityCode = "";

    public String selectedDistrictCode = "";

    public String selectedProvince = "";

    public String selectedCity = "";

    public String selectedDistrict = "";

    public LinearLayout addressAndCompanyLayout;

    public String companyName;

    /**
     * Filled in uploadEidInfo and serialized to JSON in finishWithResult. It keeps its default
     * values until an upload starts.
     */
    public AddressInfo addressInfo = new AddressInfo();

    /**
     * Created in initView. Every presenter callback posts to it, so the callbacks depend on
     * initView having run.
     */
    public InnerHandler handler;

    /**
     * Static accessor used from the anonymous listener and ResultCall classes to reach the tip
     * view.
     */
    public static HwTextView getAddressTipView(EidOcrConfirmActivity eidOcrConfirmActivity) {
        return eidOcrConfirmActivity.addressTipText;
    }

    /**
     * Entry point that InnerHandler uses to hand a message to the activity after its
     * weak-reference and destroyed checks.
     */
    public static void dispatchMessage(EidOcrConfirmActivity eidOcrConfirmActivity, Message message) {
        eidOcrConfirmActivity.handleResultMessage(message);
    }

    /**
     * Losing focus on the detailed-address field triggers the server-side address check. Any edit
     * hides the tip, so an old error disappears until the next check runs. prepareForUploadHi
     * refuses to upload while the tip is visible.
     */
    private void bindAddressListeners() {
        detailAddressEdit.setOnFocusChangeListener((view, isFocus) -> {
            if (!isFocus) {
                checkAddressValid();
            }
            // The instrumentation call comes after the app's own focus handling, so analytics sees
            // every focus change, including the ones that start a check.
            ViewScrollInstrumentation.focusChangeOnView(view, isFocus);
        });
        detailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                getAddressTipView(EidOcrConfirmActivity.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads eidInfo, eidName, sex, certId and source, so it must run after resolveIntentBundle has
     * filled them.
     */
    private void initView() {
        setTitle(getString(R.string.paychange_eid_title_new));
        // The presenter receives the source value that resolveIntentBundle took from eidInfo.
        // Building it earlier would pass a stale value.
        uploadPresenter = new EidUploadPresenter(this, source);
        initButtons();
        nameEdit = (EditText) findViewById(R.id.name_edit);
        detailAddressEdit = (EditText) findViewById(R.id.detail_address_edit);
        companyNameEdit = (EditText) findViewById(R.id.company_name_edit);
        addEditLayout = (LinearLayout) findViewById(R.id.add_edit_layout);
        addEditLayout.setOnClickListener(this);
        addressChooseText = (TextView) findViewById(R.id.tv_address_choose);
        addressTipText = (HwTextView) findViewById(R.id.add_edit_detail_tip);
        idNumberText = (TextView) findViewById(R.id.id_number_text);
        genderText = (TextView) findViewById(R.id.id_gender_text);
        timeText = (TextView) findViewById(R.id.time_text);
        addressAndCompanyLayout = (LinearLayout) findViewById(R.id.address_and_company_lay);

        // The address and company section is hidden when the info's address equals "1001" or the
        // financial-open check passes. prepareForUploadHi skips the address and company checks in
        // exactly these two cases.
        if (TextUtils.equals("1001", eidInfo.getAddress()) || PayChangeCommonUtil.isHuaweiCardFinancialOpen(eidInfo.getAddress())) {
            addressAndCompanyLayout.setVisibility(View.GONE);
        } else {
            addressAndCompanyLayout.setVisibility(View.VISIBLE);
        }
        nameEdit.setText(eidName);
        // Puts the cursor at the end of the prefilled name so the user can correct it without
        // moving the caret first.
        nameEdit.setSelection(nameEdit.getText().toString().length());
        genderText.setText(sex);
        idNumberText.setText(certId);
        timeText.setText(certValidEndDate);
        handler = new InnerHandler(new WeakReference<>(this));
        // The same special-character pattern, read from the app's assets, plus an emoji filter,
        // guard both free-text fields that are sent or returned.
        String specialCharPattern = AssetsReadUtil.readConstantProp(this, "REG_SPECIAL_CHAR");
        detailAddressEdit.setFilters(new InputFilter[]{new SpecialCharInputFilter(specialCharPattern), new EmojiFilter()});
        companyNameEdit.setFilters(new InputFilter[]{new SpecialCharInputFilter(specialCharPattern), new EmojiFilter()});
        bindAddressListeners();
    }

    /**
     * Copies the intent bundle into fields. The name and ID number arrive encrypted and are
     * decrypted here. When the bundle is missing, the string fields stay null and eidInfo falls
     * back to an empty bean.
     */
    private void resolveIntentBundle(SafeIntent safeIntent) {
        Bundle data = safeIntent.getBundleExtra("payChangeBundleNameEid");
        LogPayChange.info(TAG, "data parcel data size-->" + PayChangeCommonUtil.getBundleSize(data), false);
        if (null == data) {
            LogPayChange.warn(TAG, "this activity need valid bundle data!", false);
        } else {
            eidName = CommonAegisAESManager.getInstance().decrypt(data.getString("payChangeBundleKeyEidName", ""));
            faceFilePath = data.getString("payChangeBundleKeyFaceFilePath", "");
            backFilePath = data.getString("payChangeBundleKeyBackFilePath", "");
            eidInfo = data.getParcelable("payChangeBundleKeyEidInfo");
            sex = data.getString("payChangeBundleKeySex", "");
            certValidEndDate = data.getString("payChangeBundleKeyCertValidEndDate", "");
            certId = CommonAegisAESManager.getInstance().decrypt(data.getString("payChangeBundleKeyCertId", ""));
            // When onCreate has already restored a chosen location from saved state, the intent's
            // original province, city and district must not replace it.
            if (!addressSelected) {
                selectedDistrict = data.getString("payChangeBundleKeyDistrict", "");
                selectedProvince = data.getString("payChangeBundleKeyProvince", "");
                selectedCity = data.getString("payChangeBundleKeyCity", "");
            }
        }

        // An empty EidInfoBean lets later calls such as getAddress and getIdNo run without null
        // checks. In that case bankId and source keep their inherited values.
        if (null == eidInfo) {
            eidInfo = new EidInfoBean();
        } else {
            // The inherited bankId and source are taken from the bean's name and issue-authority
            // fields. They are later used for the address check, reporting, the picker's address
            // file and the presenter.
            bankId = eidInfo.getName();
            source = eidInfo.getIssueAuthority();
        }
    }

    /**
     * the identity or the address not match
     *
     * @param message message to show
     */
    @Override
    public void onAccountNotMatch(String message) {
        // Posts to the handler instead of touching views directly, so the dialog is shown on the
        // handler's thread whichever thread the presenter calls back on.
        Message msg = handler.obtainMessage();
        msg.what = MSG_ACCOUNT_NOT_MATCH;
        msg.obj = message;
        msg.sendToTarget();
    }

    /**
     * check for name,address,company validation result
     *
     * @param isValidName valid for name
     * @param isValidAddress valid for address
     * @param isValidCompanyName valid for company name
     */
    @Override
    public void onCheckStateChanged(boolean isValidName, boolean isValidAddress,
        boolean isValidCompanyName) {
        // nothing to do
    }

    /**
     * Posting this message makes handleResultMessage continue with the upload, using an empty
     * detailed address.
     */
    @Override
    public void onAccountCheckPassed() {
        Message msg = handler.obtainMessage();
        msg.what = MSG_ACCOUNT_CHECK_SUCCESS;
        msg.sendToTarget();
    }

    /**
     * Runs only when the network is available, the bank supports address checks, and the raw text
     * has at least 6 characters. For example, "Road 1" (6 characters) is checked, but "Road" is
     * not.
     */
    public final void checkAddressValid() {
        if (!NetworkUtil.isNetworkAvailable(this) || !IsSupportUtil.isAddressCheckSupported(bankId) || detailAddressEdit.getText().length() < MIN_ADDRESS_LENGTH) {
            return;
        }
        Map<String, String> checkValidParams = new HashMap<>();
        checkValidParams.put("bankId", bankId);
        checkValidParams.put("address", detailAddressEdit.getText().toString());
        checkValidParams.put("source", source);
        BankAccountModel.getInstance().asyncCheckCoinAccountAddress(new ResultCall<String>() {
            @Override
            public void onResult(String errorMessage) {
                // The result may arrive off the main thread, so updating the tip is moved to the
                // UI thread.
                runOnUiThread(() -> showTipText(errorMessage));
            }

            public final void showTipText(String errorMessage) {
                // An empty or null error message means the address passed, so any earlier tip is
                // hidden.
                if (TextUtils.isEmpty(errorMessage)) {
                    getAddressTipView(EidOcrConfirmActivity.this).setVisibility(View.GONE);
                } else {
                    getAddressTipView(EidOcrConfirmActivity.this).setText(errorMessage);
                    getAddressTipView(EidOcrConfirmActivity.this).setVisibility(View.VISIBLE);
                }
            }
        }, checkValidParams, PayChangeCommonConstant.UpgradeAccountScene.EID);
    }

    /**
     * Called by the picker when a location is chosen. It stores both the codes and the names and
     * sets addressSelected, so the choice is saved on rotation and is not overwritten by intent
     * values.
     */
    @Override
    public void onHuaweiCardAddressSelected(String provinceCode, String province, String cityCode,
        String city, String districtCode, String district) {
        selectedProvinceCode = provinceCode;
        selectedCityCode = cityCode;
        selectedDistrictCode = districtCode;
        selectedProvince = province;
        selectedCity = city;
        selectedDistrict = district;
        addressSelected = true;
        // Shows only the non-empty parts, for example a province and city with an empty district.
        addressChooseText.setText(OpenBankAddressUtil.concatNonEmpty(province, city, district));
    }

    /**
     * Builds the upload map in insertion order, records the location and detailed address in
     * addressInfo for the later result, and starts the presenter upload. The outcome comes back
     * through onUploadSucceeded or onUploadFailed.
     */
    public final void uploadEidInfo(String deviceId, String address) {
        Map<String, String> uploadParam = new LinkedHashMap<String, String>();
        uploadParam.put("faceImageType", "01");
        uploadParam.put("backImageType", "01");
        uploadParam.put("faceImageContent", faceFilePath);
        uploadParam.put("backImageContent", backFilePath);
        uploadParam.put("name", nameEdit.getText().toString());
        addressInfo.setAddress(address);
        addressInfo.setArea(selectedDistrict);
        addressInfo.setCity(selectedCity);
        addressInfo.setProvince(selectedProvince);
        // The progress dialog cannot be cancelled. It stays until handleResultMessage receives a
        // success, failure or mismatch message.
        showProgress(getString(R.string.common_eid_uploading), false, null);
        uploadPresenter.uploadEidInfo(uploadParam, eidInfo, idNumberText.getText().toString(),
            deviceId);
    }

    /**
     * Runs on the handler's thread. Each result path except the account check closes the progress
     * dialog and re-enables OK.
     */
    public final void handleResultMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPLOAD_SUCCESS:
                cancelProgress();
                // upload success
                okButton.setEnabled(true);
                LogPayChange.debug(TAG, "eid image upload success!", false);
                // The upload's image number is passed on together with the encrypted form values.
                finishWithResult((String)msg.obj);
                break;
            case MSG_UPLOAD_FAILED:
                cancelProgress();
                // upload failed, allow user to try again or cancel
                okButton.setEnabled(true);
                // The failure dialog shows the presenter's error text and leaves the user on the
                // screen, so OK can be pressed again.
                showDialogTip(MSG_UPLOAD_FAILED, "", (String)msg.obj,
                    getString(R.string.common_eid_ok), "", true);
                LogPayChange.debug(TAG, "eid image upload failed!", false);
                break;
            case MSG_ACCOUNT_NOT_MATCH:
                cancelProgress();
                okButton.setEnabled(true);
                Object message = msg.obj;
                // A mismatch without a message still closes the progress dialog and re-enables OK,
                // but shows no dialog.
                if (null != message) {
                    showDialogTip(MSG_ACCOUNT_NOT_MATCH, null,
                        (String)message, getString(R.string.hwpay_about_know),
                        null, false);
                }
                LogPayChange.debug(TAG, "eid image check account not match", false);
                break;
            case MSG_ACCOUNT_CHECK_SUCCESS:
                // The progress dialog opened for checkAccount is left open. uploadEidInfo shows it
                // again for the upload.
                String deviceId = PhoneDeviceUtil.getDeviceId(this);
                if (TextUtils.isEmpty(deviceId)) {
                    LogPayChange.error(TAG, "checkaccount success, deviceId is empty", false);
                    return;
                }
                uploadEidInfo(deviceId, "");
                break;
            default:
                break;
        }
    }

    /**
     * setSelection throws IndexOutOfBoundsException when the index exceeds the text length. The
     * exception is logged and focus is still requested, so the user is taken to the field anyway.
     */
    public final void setCursorSafely(EditText editText, int index) {
        try {
            editText.setSelection(index);
        } catch (IndexOutOfBoundsException indexOfBoundException) {
            LogPayChange.info(TAG, "IndexOutOfBoundsException:" + indexOfBoundException, false);
        }
        editText.requestFocus();
    }

    /**
     * Replaces whatever the button container holds with a freshly inflated bar, then looks up OK
     * and retry inside that bar and routes both to onClick.
     */
    public final void initButtons() {
        LinearLayout btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        btnLayout.removeAllViews();
        View bottomBar = getLayoutInflater().inflate(R.layout.include_confirm_button_layout, null);
        bottomBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btnLayout.addView(bottomBar);
        okButton = (HwButton) bottomBar.findViewById(R.id.ok_but);
        retryButton = (HwButton) bottomBar.findViewById(R.id.btn_retry);
        okButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Does nothing unless addressSelected is already true. Callers therefore read the flag from
     * the same bundle first. The keys match those written in onSaveInstanceState.
     */
    public final void getSelectedAddress(Bundle safeSavedInstanceState) {
        if (addressSelected) {
            SafeBundle bundle = new SafeBundle(safeSavedInstanceState);
            selectedProvince = bundle.i0("bundle_key_selected_province");
            selectedProvinceCode = bundle.i0("bundle_key_selected_province_code");
            selectedCity = bundle.i0("key_selected_city");
            selectedCityCode = bundle.i0("bundle_key_selected_city_code");
            selectedDistrict = bundle.i0("bundle_key_selected_district");
            selectedDistrictCode = bundle.i0("bundle_key_selected_district_code");
        }
    }

    /**
     * The name, ID number, address JSON and company name are encrypted before going into the
     * result intent. They are read from the views and fields as they stand when the upload
     * succeeds.
     */
    public final void finishWithResult(String imageNo) {
        Intent data = new Intent();
        data.putExtra("payChangeBundleKeyImageNo", imageNo);
        data.putExtra("payChangeBundleKeyEidName", CommonAegisAESManager.getInstance().encrypt(nameEdit.getText().toString()));
        data.putExtra("payChangeBundleKeyCertId", CommonAegisAESManager.getInstance().encrypt(idNumberText.getText().toString()));
        data.putExtra("payChangeBundleKeyAddressInfo", CommonAegisAESManager.getInstance().encrypt(new Gson().toJson(addressInfo)));
        data.putExtra("payChangeBundleKeyCompanyName", CommonAegisAESManager.getInstance().encrypt(companyName));
        setResult(RESULT_UPLOAD_SUCCESS, data);
        finish();
    }

    /**
     * The picker fragment is created once and then reused. On first creation it is preselected
     * only if a province code exists. When it is reused, the stored codes are always pushed to it
     * before it is shown.
     */
    public final void showAddressPicker() {
        if (null == addressSelectView) {
            addressSelectView = new SelectAddressView();
            Bundle bundle = new Bundle();
            bundle.putString("selectaddress_bundle_disc", "");
            bundle.putString("selectaddress_bundle_item", "");
            // The address-data path depends on bankId, so this method needs resolveIntentBundle to
            // have run.
            bundle.putString("selectaddress_bundle_cbg_address", PayChangeSelectAddressUtil.getCgbAddressPath(bankId));
            bundle.putString("selectaddress_bundle_tips_show", "show");
            addressSelectView.setArguments(bundle);
            addressSelectView.setHuaweiCardAddressListener(this);
            if (!TextUtils.isEmpty(selectedProvinceCode)) {
                addressSelectView.setAdressDataOnShow(selectedProvinceCode, selectedCityCode, selectedDistrictCode);
            }
        } else {
            addressSelectView.setAdressDataOnShow(selectedProvinceCode, selectedCityCode, selectedDistrictCode);
        }
        addressSelectView.show(getFragmentManager(), "paychange_selectaddress");
    }

    /**
     * upload eid failed
     *
     * @param error the error message
     */
    @Override
    public void onUploadFailed(String error) {

        // Forwards the error text to the handler, which shows it in the failure dialog.
        Message msg = handler.obtainMessage();
        msg.what = MSG_UPLOAD_FAILED;
        msg.obj = error;
        msg.sendToTarget();
    }

    /**
     * tip on screen
     *
     * @param tipText the tip text
     */
    @Override
    public void onTipShown(String tipText) {
    }

    /**
     * Marks the result as cancelled before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCEL);
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // OK first requires a network connection. If there is none, a dialog appears and no report
        // or validation happens.
        if (viewId == R.id.ok_but) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showNetworkFailDialog();
            } else {
                MergeReportBIUtil.reportEidOcrConfirmUpload(TAG, bankId, source);
                prepareForUploadHi();
            }
        } else if (viewId == R.id.add_edit_layout) {
            showAddressPicker();
        } else if (viewId == R.id.btn_retry) {
            // Retry returns RESULT_RETRY to the caller without uploading.
            setResult(RESULT_RETRY);
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_info_confirm);
        // On devices flagged by isOtherDevice, a helper is attached so the soft keyboard does not
        // hide inputs; it resizes the content view, so it comes after setContentView.
        if (PhoneDeviceUtil.isOtherDevice()) {
            OtherDeviceSoftHideKeyBoardUtil.attach(this);
        }
        if (savedInstanceState != null) {
            addressSelected = savedInstanceState.getBoolean("key_selected");
            getSelectedAddress(savedInstanceState);
        }
        SafeIntent intent = new SafeIntent(getIntent());
        resolveIntentBundle(intent);
        initView();
        // Called after bankId has been set from the intent, so the address data matches the bank
        // that the picker will load.
        OpenBankAddressUtil.downloadAddressFileIfNeeded(bankId, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (addressSelectView != null) {
            if ((addressSelectView.isAdded()) && (!addressSelectView.isHidden())) {
                addressSelectView.dismissAllowingStateLoss();
            }
            addressSelectView.onListenerDestroy();
            addressSelectView = null;
        }

        if (okButton != null) {
            okButton.setOnClickListener(null);
            okButton = null;
        }
        if (null != retryButton) {
            retryButton.setOnClickListener(null);
            retryButton = null;
        }

        if (null != uploadPresenter) {
            uploadPresenter.recycleBitmaps();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            addressSelected = savedInstanceState.getBoolean("key_selected");
            getSelectedAddress(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_selected", addressSelected);
        if (addressSelected) {
            outState.putString("key_selected_city", selectedCity);
            outState.putString("bundle_key_selected_city_code", selectedCityCode);
            outState.putString("bundle_key_selected_province", selectedProvince);
            outState.putString("bundle_key_selected_province_code", selectedProvinceCode);
            outState.putString("bundle_key_selected_district", selectedDistrict);
            outState.putString("bundle_key_selected_district_code", selectedDistrictCode);
        }
    }

    /**
     * Validates the screen before sending. Every failure shows a dialog or toast and returns
     * without starting a request. Success leads either to checkAccount or to uploadEidInfo.
     */
    public final void prepareForUploadHi() {
        if (null == uploadPresenter) {
            return;
        }

        String deviceId = PhoneDeviceUtil.getDeviceId(this);
        if (TextUtils.isEmpty(deviceId)) {
            LogPayChange.error(TAG, "initData,deviceId is empty", false);
            return;
        }

        // In the "1001" case there are no address or company fields. After a consistency check,
        // the account is checked first, and the upload starts only after onAccountCheckPassed.
        if (TextUtils.equals("1001", eidInfo.getAddress())) {
            // The mismatch dialog is shown only when the bean reports itself valid and its ID
            // number field differs from the name text.
            if (eidInfo.isValid() && !TextUtils.equals(eidInfo.getIdNo(), nameEdit.getText())) {
                showDialogTip(0, null, getString(R.string.paychange_eid_upload_not_match), getString(R.string.hwpay_about_know), null,
                    false);
                return;
            }
            showProgress(getString(R.string.common_eid_uploading), false, null);
            uploadPresenter.checkAccount(eidInfo.getName(), idNumberText.getText().toString());

        } else {
            // In the other cases, a non-empty ID number field on the bean that differs from the
            // name text blocks the flow with a mismatch dialog.
            if (!TextUtils.isEmpty(eidInfo.getIdNo()) && !TextUtils.equals(eidInfo.getIdNo(), nameEdit.getText())) {
                showDialogTip(0, null, getString(R.string.paychange_eid_info_not_match), getString(R.string.hwpay_about_know), null, false);
                return;
            }

            // For the financial-open case the hidden address section is skipped, and the upload
            // starts right away with an empty address.
            if (PayChangeCommonUtil.isHuaweiCardFinancialOpen(eidInfo.getAddress())) {
                if (TextUtils.isEmpty(deviceId)) {
                    LogPayChange.error(TAG, "checkaccount success, deviceId is empty", false);
                    return;
                }
                uploadEidInfo(deviceId, "");
            } else {
                // Both the stored province name and the displayed location text must be non-empty.
                // A location that came only from the intent is therefore still rejected if the
                // label is blank.
                if (TextUtils.isEmpty(selectedProvince)) {
                    ToastManager.showToastText(this,
                        getResources().getString(R.string.paychange_eid_valid_address_choose_tips));
                    return;
                }
                if (TextUtils.isEmpty(addressChooseText.getText().toString())) {
                    ToastManager.showToastText(this,
                            getResources().getString(R.string.paychange_eid_valid_address_choose_tips));
                    return;
                }
                // Trimmed before checking, so an input of only spaces counts as empty.
                String address = detailAddressEdit.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    ToastManager.showToastText(this, getResources().getString(
                            R.string.paychange_coin_address_tips_no_input));
                    setCursorSafely(detailAddressEdit, address.length());
                } else if (!TextUtils.isEmpty(address) && address.length() > MIN_ADDRESS_LENGTH - 1) {
                    // A visible tip means the last server check returned an error. The user is
                    // sent back to the address field instead of uploading.
                    if (getAddressTipView(this).getVisibility() == View.VISIBLE) {
                        setCursorSafely(detailAddressEdit, address.length());
                    } else {
                        // The trimmed company name is stored in the field here because
                        // finishWithResult reads it after the upload succeeds.
                        companyName = companyNameEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(companyName)) {
                            ToastManager.showToastRes(this, R.string.paychange_coin_company_name_tips_no_input);
                            setCursorSafely(companyNameEdit, companyName.length());
                            return;
                        }
                        if (companyName.length() < MIN_COMPANY_NAME_LENGTH) {
                            ToastManager.showToastText(this, getString(R.string.paychange_coin_eid_tips,
                                    getString(R.string.paychange_eid_company_name),
                                    MIN_COMPANY_NAME_LENGTH));
                            setCursorSafely(companyNameEdit, companyName.length());
                            return;
                        }
                        uploadEidInfo(deviceId, address);
                    }
                } else {
                    // The toast message gets the field name and the minimum length of 6.
                    ToastManager.showToastText(this, getString(R.string.paychange_coin_eid_tips,
                            getString(R.string.paychange_eid_valid_address),
                            MIN_ADDRESS_LENGTH));
                    setCursorSafely(detailAddressEdit, address.length());
                }
            }
        }
    }

    /**
     * return bank id
     *
     * @return bank id
     */
    @Override
    public String getBankId6() {
        // Returns the bankId that resolveIntentBundle took from the bean's name field.
        return bankId;
    }

    /**
     * upload image success
     */
    @Override
    public void onUploadSucceeded(String imageNo) {
        // The image number travels in msg.obj to handleResultMessage, which passes it to
        // finishWithResult.
        Message msg = handler.obtainMessage();
        msg.what = MSG_UPLOAD_SUCCESS;
        msg.obj = imageNo;
        msg.sendToTarget();
    }

    /**
     * Created on the main thread in initView, so messages are handled on that thread. The weak
     * reference keeps queued messages from holding the activity alive.
     */
    public static class InnerHandler extends Handler {
        public WeakReference<EidOcrConfirmActivity> activityRef;

        public InnerHandler(WeakReference<EidOcrConfirmActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            EidOcrConfirmActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected or destroyed are dropped,
            // so no dialog or finish call reaches a dead window.
            if (null == activity || activity.isDestroyed()) {
                return;
            }
            EidOcrConfirmActivity.dispatchMessage(activity, msg);
        }
    }
}
