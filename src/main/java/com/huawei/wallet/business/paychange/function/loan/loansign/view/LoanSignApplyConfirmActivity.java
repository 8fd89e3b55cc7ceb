/*
 * Collects the applicant's region and work address for a loan signing, then moves the user through
 * an intro dialog, face detection and on to LoanSignApplyLoadActivity. The apply button opens the
 * dialog. Its positive button starts face detection. A face result with code 200 and face bytes
 * calls startLoanSignLoad, which packs the region codes, job address, face bytes and re-encrypted
 * mobile number into the load page's extras. The region codes are set by the address selector's
 * callback and read both when the selector reopens and when the request is built. Result codes
 * 65533 and 60000 from any page started here are passed upward and close this page.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.view;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.AssetsReadUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.manage.util.PayChangeSelectAddressUtil;
import com.huawei.wallet.business.paychange.function.loan.loansign.contract.LoanSignApplyContract;
import com.huawei.wallet.business.paychange.function.loan.model.SignReqInfo;
import com.huawei.wallet.business.paychange.function.util.OpenBankAddressUtil;
import com.huawei.wallet.pass.share.utils.EmojiFilter;
import com.huawei.wallet.ui.selectadress.view.SelectAddressView;
import com.huawei.wallet.util.SpecialCharInputFilter;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Locale;

public class LoanSignApplyConfirmActivity extends CommonBaseActivity
    implements View.OnClickListener, LoanSignApplyContract.View, SelectAddressView.OnHuaweiCardAddressSelectListener {

    /**
     * Request code handed to the face-detection page in onAlertDialogPositiveClick and matched
     * again in onActivityResult.
     */
    public static final int REQUEST_CODE_FACE_VERIFY = 520;

    /**
     * Extra keys shared with LoanSignApplyLoadActivity, which reads its extras under these same
     * constants; renaming one breaks that handoff.
     */
    public static final String BUNDLE_BANKID_KEY = "bundle_bankid";

    public static final String BUNDLE_MOBILE_KEY = "bundle_mobile";

    public static final String BUNDLE_FLAG_KEY = "bundle_flag";

    public static final String BUNDLE_SIGNBEAN_KEY = "bundle_signbean";

    public static final String BUNDLE_PRODUCTID_KEY = "bundle_productid";

    public static final String BUNDLE_FACEDATA_KEY = "bundle_facedata";

    /**
     * Request code for starting LoanSignApplyLoadActivity; onActivityResult does not branch on it,
     * only on the result codes it shares with every child page.
     */
    public static final int REQUEST_CODE_LOAD_ACTIVITY = 65516;

    public static final String LOG_TAG = "LoanSignApplyConfirmActivity";

    /**
     * Identifies the sign-intro dialog; onAlertDialogPositiveClick ignores the request code, so a
     * positive click on any dialog of this page starts face detection.
     */
    public static final int REQUEST_CODE_APPLY_DIALOG = 523;

    public HwErrorTipTextLayout regionErrorTipLayout;

    public ClearEditTextWithLine addressEdit;

    public ClearEditTextWithLine jobAddressEdit;

    public TextView bankTextView;

    public TextView bankTipTextView;

    public Button applyButton;

    public SelectAddressView addressSelectView;

    /**
     * Empty until initData, where it takes whatever the extras hold, or null if that key is
     * missing.
     */
    public String productId = "";

    /**
     * 银行Id
     */
    public String bankId;

    /**
     * 手机号
     */
    public String mobileNo;

    /**
     * 完整地址信息
     */
    public String fullAddress;

    /**
     * Region codes from the last address selection; they stay empty until a region is chosen, then
     * go into SignReqInfo and preselect the region when the selector reopens.
     */
    public String provinceCode = "";

    public String cityCode = "";

    public String districtCode = "";

    /**
     * 所选城市名称
     */
    public String city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks up its widgets in it.
        setContentView(R.layout.activity_loan_signapply);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Order matters: initData sets bankId, which initView needs for the bank name, and initView
     * assigns the widgets initListener attaches to; swapping them gives a null bankId or null
     * fields.
     */
    private void init() {
        initData();
        initView();
        initListener();
    }

    // 初始参数
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        BaseBundle bundle = intent.getExtras();
        // Without extras, productId, bankId and mobileNo stay unset and no address download is
        // requested.
        if (bundle == null) {
            return;
        }

        productId = bundle.getString(BUNDLE_PRODUCTID_KEY);
        bankId = bundle.getString("bankId");
        // The mobile number arrives encrypted and is kept decrypted here; startLoanSignLoad
        // encrypts it again before passing it on.
        mobileNo = CommonAegisAESManager.getInstance().decrypt(bundle.getString("upgradeBundleMobileNo"));
        // Asks OpenBankAddressUtil to fetch this bank's address data before the region selector,
        // which reads it, can be opened.
        OpenBankAddressUtil.downloadAddressFileIfNeeded(bankId, mContext);
    }

    private void initListener() {
        regionErrorTipLayout.setOnClickListener(this);
        addressEdit.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        // Only the job address has a watcher; the region field is read-only and
        // onHuaweiCardAddressSelected calls notifyInputChanged itself.
        jobAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                notifyInputChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });
    }

    private void initView() {
        showHead(getString(R.string.paychange_loan_sign_signconfirm_title));

        addressEdit = (ClearEditTextWithLine) findViewById(R.id.signapply_error_area);
        regionErrorTipLayout = (HwErrorTipTextLayout) findViewById(R.id.signapply_edithtext_area);
        jobAddressEdit = (ClearEditTextWithLine) findViewById(R.id.signapply_error_region);
        // The job address rejects characters matching the REG_SPECIAL_CHAR pattern read from
        // assets, and emoji, through two chained filters.
        String regexStr = AssetsReadUtil.readConstantProp(LoanSignApplyConfirmActivity.this,
            "REG_SPECIAL_CHAR");
        SpecialCharInputFilter specialCharInputFilter = new SpecialCharInputFilter(regexStr);
        jobAddressEdit.setFilters(
            new InputFilter[]{specialCharInputFilter, new EmojiFilter()});
        applyButton = (Button) findViewById(R.id.signapply_btn_apply);
        bankTextView = (TextView) findViewById(R.id.signapply_tv_bank);
        bankTipTextView = (TextView) findViewById(R.id.signapply_tv_banktip);
        // The region field takes clicks but no focus, cursor or clear button, so its text only
        // changes through the address selector.
        addressEdit.setClickable(true);
        addressEdit.setFocusable(false);
        addressEdit.setCursorVisible(false);
        addressEdit.setClearFunctionEnable(false);

        // The same bank name fills the service line and the bank tip; bankId is whatever initData
        // read and may be null.
        String bankName = PayChangeCommonUtil.returnBankName(LoanSignApplyConfirmActivity.this, bankId);
        bankTextView.setText(getString(R.string.paychange_bottom_service_desc, bankName));
        bankTipTextView.setText(getString(R.string.paychange_loan_sign_sign_apply_bank_tips, bankName));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Face-verify results: 200 with data proceeds only if face bytes are present, then reports
        // success; 205 with data reports the returned error message; anything else is just logged.
        SafeIntent intent = new SafeIntent(data);
        if (REQUEST_CODE_FACE_VERIFY == requestCode) {
            if (200 == resultCode && data != null) {
                LogPayChange.logWarn(LOG_TAG, "face sucess", false);
                byte[] faceData = intent.getByteArrayExtra("extra_face_data");
                if (faceData != null) {
                    // 人脸识别通过后跳转签约加载页
                    startLoanSignLoad(faceData);
                    PayChangeBiReportUtil
                        .reportOpenBi(LoanSignApplyConfirmActivity.this, LOG_TAG,
                            bankId, "success", "action_paychange_loansign_faceverify");
                }
            } else if (205 == resultCode && data != null) {
                String errorMessage = intent.getStringExtra("extra_error_msg");
                String faceErrorCode = intent.getStringExtra("extra_error_code");
                LogPayChange.logWarn(LOG_TAG, "face fail.error code : " + faceErrorCode, false);
                PayChangeBiReportUtil.reportOpenBi(LoanSignApplyConfirmActivity.this, LOG_TAG,
                    bankId, errorMessage, "action_paychange_loansign_faceverify");
            } else {
                LogPayChange.logWarn(LOG_TAG, "other fail", false);
            }
        }

        // Checked regardless of requestCode: 65533 or 60000 from any child, including the load
        // page, is set as this page's result and the page closes, so the sign pages close
        // together.
        if (65533 == resultCode) {
            setResult(65533);
            finish();
        } else if (60000 == resultCode) {
            setResult(60000);
            finish();
        } else {
            LogPayChange.logWarn(LOG_TAG, "other onActivityResult code", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View arg0) {
        int viewId = arg0.getId();
        // Both the region field and its surrounding tip layout open the selector.
        if (viewId == R.id.signapply_error_area || viewId == R.id.signapply_edithtext_area) {
            LogPayChange.logWarn(LOG_TAG, "on click choose area", false);
            showAddressSelector();
        } else if (viewId == R.id.signapply_btn_apply) {
            // 弹出签约介绍对话框
            showDialogTip(REQUEST_CODE_APPLY_DIALOG, null,
                getString(R.string.paychange_loan_sign_introduce_dlg_text),
                getString(R.string.paychange_loan_sign_introduce_dlg_positive),
                getResources().getString(R.string.hwpay_cancel), false);
        } else {
            LogPayChange.logWarn(LOG_TAG, "other", false);
        }
        ViewClickInstrumentation.clickOnView(arg0);
    }

    @Override
    public void onHuaweiCardAddressSelected(String newProvinceCode, String provinceName, String newCityCode, String cityName,
        String newDistrictCode, String districtName) {
        // Stored codes feed SignReqInfo and the selector's preselection; the joined non-empty
        // names become fullAddress and the region text, then the button state is refreshed.
        this.provinceCode = newProvinceCode;
        this.cityCode = newCityCode;
        this.districtCode = newDistrictCode;
        this.city = cityName;
        fullAddress = OpenBankAddressUtil.concatNonEmpty(provinceName, cityName, districtName);
        addressEdit.setText(fullAddress);
        notifyInputChanged();
        PayChangeBiReportUtil
            .reportOpenBi(LoanSignApplyConfirmActivity.this, LOG_TAG,
                bankId, "success", "action_paychange_loansign_choosecity");
    }

    /**
     * Maps bankId, ignoring case, to the selector's filter item: "cmb" upper-cases to "CMB" and
     * gives "filter_loan_cmb", an unlisted id such as "ABC" gives "", and null or empty also gives
     * "". Locale.ENGLISH keeps upper-casing independent of the device locale.
     */
    private String getBankFilterItem() {
        if(TextUtils.isEmpty(bankId)) {
            return "";
        } else {
            String filterId;
            switch (bankId.toUpperCase(Locale.ENGLISH)) {
                case "ICBC":
                    filterId = "filter_loan_icbc";
                    break;
                case "CMBC":
                    filterId = "filter_loan_cmbc";
                    break;
                case "CMB":
                    filterId = "filter_loan_cmb";
                    break;
                case "CGB":
                    filterId = "filter_loan_cgb";
                    break;
                case "CITIC":
                    filterId = "filter_loan_citic";
                    break;
                default:
                    filterId = "";
                    break;
            }
            return filterId;
        }
    }

    private void showAddressSelector() {
        // The dialog is built once with its arguments and this page as listener; later opens reuse
        // it and pass the stored codes so the last choice is shown.
        if (addressSelectView == null) {
            addressSelectView = new SelectAddressView();
            Bundle bundle = new Bundle();
            bundle.putString("selectaddress_bundle_disc", "paychange.dic");

            String itemStr = getBankFilterItem();
            bundle.putString("selectaddress_bundle_item", itemStr);

            String directoryName = PayChangeSelectAddressUtil.getCgbAddressPath(bankId);
            bundle.putString("selectaddress_bundle_cbg_address", directoryName);
            addressSelectView.setArguments(bundle);
            addressSelectView.setHuaweiCardAddressListener(this);
        } else {
            addressSelectView.setAdressDataOnShow(provinceCode, cityCode, districtCode);
        }
        addressSelectView.show(getFragmentManager(), "paychange_selectaddress");
    }

    /**
     * 地址和工作地址是否均已输入
     */
    private boolean isInputComplete() {
        // Both fields are trimmed first, so whitespace-only input counts as empty.
        return !TextUtils.isEmpty(addressEdit.getText().toString().trim())
        && !TextUtils.isEmpty(jobAddressEdit.getText().toString().trim());
    }

    /**
     * 根据输入情况刷新申请按钮状态
     */
    public final void notifyInputChanged() {
        if (isInputComplete()) {
            applyButton.setEnabled(true);
        } else {
            applyButton.setEnabled(false);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // 跳转人脸识别
        PaychangeJumpPageUtil
            .getInstance().jumpToFaceDetect(
                LoanSignApplyConfirmActivity.this, REQUEST_CODE_FACE_VERIFY);
    }

    /**
     * 人脸识别成功后跳转签约加载页
     * @param faceData 人脸数据
     */
    public final void startLoanSignLoad(byte[] faceData) {
        // If no region was chosen, the codes are still empty strings and city is null.
        SignReqInfo signReqInfo = new SignReqInfo();
        signReqInfo.setCityCode(cityCode);
        signReqInfo.setProvinceCode(provinceCode);
        signReqInfo.setDistrictCode(districtCode);

        String jobAddress;
        // Stores the trimmed job address, or "" when it is blank.
        if (TextUtils.isEmpty(jobAddressEdit.getText().toString().trim())) {
            jobAddress = "";
        } else {
            jobAddress = jobAddressEdit.getText().toString().trim();
        }

        signReqInfo.setJobAddress(jobAddress);
        signReqInfo.setCity(city);

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_BANKID_KEY, bankId);
        // The encrypted mobile number goes under both the mobile and flag keys; the load page
        // decrypts both and submits only when the flag decrypts to non-empty text.
        bundle.putString(BUNDLE_MOBILE_KEY, CommonAegisAESManager.getInstance().encrypt(mobileNo));
        bundle.putString(BUNDLE_PRODUCTID_KEY, productId);
        bundle.putString(BUNDLE_FLAG_KEY, CommonAegisAESManager.getInstance().encrypt(mobileNo));
        bundle.putByteArray(BUNDLE_FACEDATA_KEY, faceData);
        bundle.putSerializable(BUNDLE_SIGNBEAN_KEY, signReqInfo);
        SafeIntent toLoadIntent = new SafeIntent(new Intent());
        toLoadIntent.setClass(LoanSignApplyConfirmActivity.this,
            LoanSignApplyLoadActivity.class);
        toLoadIntent.putExtras(bundle);
        // Started for a result, so the 65533 and 60000 codes the load page returns reach
        // onActivityResult.
        SafeStartActivityUtil
            .startActivityForResultPlain(LoanSignApplyConfirmActivity.this, toLoadIntent,
                REQUEST_CODE_LOAD_ACTIVITY);
    }
}
