/*
 * Lets the user change a bill mailing address (work or home, chosen by the "flag" extra) and
 * submits it behind payment-password and risk verification. The address region comes from a
 * selection dialog, optionally preset from device location, and the detail address is typed in;
 * both must be non-empty before the save button is enabled. After the password is verified, the
 * region fields and detail text are sent through the bill-settings presenter. The response can
 * require face or SMS verification, which loops back through the risk-verify presenter or an SMS
 * activity result. When no further verification is needed, a confirm dialog is shown and its
 * positive click finishes the activity with the changed result code.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.PersonalInfoUtil;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardInputCheckUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardBillSetPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillAddressSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardBillSetView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.ui.selectadress.AddressUtil;
import com.huawei.wallet.ui.selectadress.view.SelectAddressView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

/**
 * Acts as the view for both the bill-settings and risk-verify presenters and as the listener for
 * clicks, region selection and face detection, so most results arrive here as callbacks that
 * advance one shared submission flow.
 */
public class HuaweiCardAddressChangeActivity extends BaseMvpActivity implements HuaweiCardBillSetView, HCardRiskVerifyView, View.OnClickListener, SelectAddressView.OnHuaweiCardAddressSelectListener, FaceDetectHelper.FaceDetectResultCallBack {

    private static final String TAG = "HuaweiCardAddressChangeActivity";

    private static final String FLAG_KEY = "flag";

    private static final String ENTER_FROM_KEY = "enter_from";

    private static final String ADDRESS_DETAIL_KEY = "address_detail";

    private static final String ENTER_SOURCE_KEY = "enter_source";

    private static final String UPDATE_SOURCE = "update";

    /**
     * Value of the "flag" extra that marks a work address; any other value is treated as a home
     * address when choosing messages and personal-info keys.
     */
    private static final String FLAG_WORK_ADDRESS = "1";

    private static final String BILL_TYPE_CGB = "CGB";

    private static final String RESULT = "result";

    private static final String SUCCESS = "success";

    private static final String ERRORMSG = "errorMsg";

    private static final String FACE = "FACE";

    private static final String SMS = "SMS";

    private static final String FLAG_ADDRESS = "address";

    /**
     * Tip dialogs only show a message, while confirm dialogs end the activity from
     * onAlertDialogPositiveClick.
     */
    private static final int DIALOG_TYPE_TIP = 1;

    private static final int DIALOG_TYPE_CONFIRM = 2;

    /**
     * Stored in resultCode once the change is accepted, and returned to the caller by setResult
     * when the confirm dialog is acknowledged.
     */
    private static final int RESULT_CODE_CHANGED = 1000;

    ClearEditTextWithLine addressEdit;

    ClearEditTextWithLine detailAddressEdit;

    HwErrorTipTextLayout addressErrorLayout;

    HwErrorTipTextLayout detailAddressErrorLayout;

    HwButton nextButton;

    /**
     * Raw "flag" extra, passed through to the presenter on submission and compared with
     * FLAG_WORK_ADDRESS to pick labels.
     */
    private String enterFrom;

    /**
     * province, city, district and districtCode are written only by onHuaweiCardAddressSelected,
     * and all four must be non-empty or onPayPassVerifySuccess stops before submitting.
     */
    private String province;

    private String city;

    private String district;

    private String districtCode;

    private HCardBillSetPresenterImpl billSetPresenter;

    private HCardRiskVerifyPresenter riskVerifyPresenter;

    /**
     * Taken from the latest address-set or risk-verify response and passed back when the face
     * result is sent for verification.
     */
    private String authType;

    /**
     * Set from the address-set response and reused by both the face verification request and the
     * SMS page.
     */
    private String transactionId;

    private SelectAddressView selectAddressView;

    /**
     * Stays null until a location lookup succeeds; it is then used to prefill the address and to
     * preset the selection dialog.
     */
    private Map<String, String> locationMap = null;

    private String fullAddress;

    /**
     * Stays -1 until a change is confirmed, so dismissing earlier returns that value.
     */
    private int resultCode = -1;

    private static final int REQUEST_CODE_SMS = 1001;

    TextView allAddressText;

    TextView contextTextNow;

    LinearLayout allAddressTextLayout;

    LinearLayout contextLayout;

    LinearLayout contextLayoutNew;

    ImageView allAddressImg;

    /**
     * Existing address from the "address_detail" extra; when present, a summary view is shown
     * first instead of the edit form.
     */
    private String originalAddress;

    LinearLayout updateDesLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_change;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Applies a freshly defaulted Configuration to the resources on every lookup, so strings and
     * dimensions resolve against default configuration values rather than the current ones.
     */
    @Override
    public Resources getResources() {
        Resources result = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        result.updateConfiguration(config, result.getDisplayMetrics());
        return result;
    }

    @Override
    public void init() {
        // Views are bound before the presenter is created and before the location callback can
        // call fillAddress, which writes into addressEdit.
        LogHuaweiCard.info(TAG, "init", false);
        initView();
        billSetPresenter = new HCardBillSetPresenterImpl(this, this);
        HuaweiCardLoationManager locationUtil = new HuaweiCardLoationManager();
        // The callback may arrive off the main thread, so the prefill is posted with
        // runOnUiThread.
        locationUtil.loadLocation(this, (address, latitude, longitude, userCityByGpsInCN, map) -> {
            // An empty address or a latitude and longitude that sum to zero is treated as no
            // location, which leaves locationMap null.
            if (TextUtils.isEmpty(address) || latitude + longitude == 0) {
                LogHuaweiCard.info(TAG, "getFromServer get location failed", false);
            } else {
                LogHuaweiCard.info(TAG, "getFromServer get location success", false);
                locationMap = map;
                runOnUiThread(() -> fillAddress(locationMap));
            }
        });
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (riskVerifyPresenter == null) {
            riskVerifyPresenter = new HCardRiskVerifyPresenter();
        }
        addPresenter(riskVerifyPresenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        // Reads title, flag, existing address and entry source from the extras; without extras
        // enterSource stays empty and the fresh-edit layout is used.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        String enterSource = "";
        if (bundle != null) {
            // 设置Title
            setTitle(bundle.getString(ENTER_FROM_KEY));
            enterFrom = bundle.getString(FLAG_KEY);
            originalAddress = bundle.getString(ADDRESS_DETAIL_KEY);
            enterSource = bundle.getString(ENTER_SOURCE_KEY);
        }
        addressErrorLayout = findViewById(R.id.inputinform_edithtextlayout_address);
        addressEdit = findViewById(R.id.inputinform_edithtext_address);
        detailAddressEdit = findViewById(R.id.inputinform_edithtext_detailarea);
        // Aligns both fields to the reading direction so right-to-left layouts start text at the
        // right edge.
        if (HuaweiCardUiUtil.isRtlLayout()) {
            addressEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            detailAddressEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            addressEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            detailAddressEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        detailAddressErrorLayout = findViewById(R.id.inputinform_edithtextlayout_workarea);
        // Tapping the detail field selects all its text, and the custom action mode below handles
        // copy for that selection.
        detailAddressEdit.setSelectAllOnFocus(true);
        detailAddressEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == android.R.id.copy) {
                    // 点击复制时，将详细地址写入剪贴板
                    if (getContext().getSystemService(Context.CLIPBOARD_SERVICE) instanceof ClipboardManager) {
                        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(getDetailAddressEdit().getText().toString());
                    }
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        nextButton = findViewById(R.id.next_step_button);
        allAddressText = findViewById(R.id.address_change_all_address_text);
        contextTextNow = findViewById(R.id.address_change_context_text_now);
        allAddressTextLayout = findViewById(R.id.address_change_all_address_text_layout);
        contextLayout = findViewById(R.id.address_change_context_layout);
        contextLayoutNew = findViewById(R.id.address_change_context_layout_new);
        allAddressImg = findViewById(R.id.address_change_all_address_img);
        updateDesLayout = findViewById(R.id.address_change_context_text_update_des_layout);
        // Default button label; it is replaced below when the page is opened in update mode.
        nextButton.setText(getString(ResourceUtil.getStringId(mContext, "driver_save_description")));
        allAddressImg.setOnClickListener(this);
        // Tints the edit icon to contrast with the theme: white on dark, black on light.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            GlideUtils.tintImageDrawable(allAddressImg, Color.WHITE);
        } else {
            GlideUtils.tintImageDrawable(allAddressImg, Color.BLACK);
        }
        addressErrorLayout.setOnClickListener(this);
        // The region field cannot be typed into; clicking it or its layout opens the region
        // selection dialog through onClick.
        addressEdit.setClearFunctionEnable(false);
        addressEdit.setClickable(true);
        addressEdit.setFocusable(false);
        addressEdit.setCursorVisible(false);
        addressEdit.setOnClickListener(this);
        // 详细地址长度限制：CGB 为 28，其余为 30
        EdithTextFilterUtil.applyNewlineFilter(detailAddressEdit, TextUtils.equals(BILL_TYPE_CGB, getIntentBankId()) ? 28 : 30);
        // With an existing address, only the summary with its edit icon shows until the icon is
        // tapped; with none, the edit form and button show at once.
        if (!TextUtils.isEmpty(originalAddress)) {
            allAddressTextLayout.setVisibility(View.VISIBLE);
            contextLayout.setVisibility(View.GONE);
            allAddressText.setText(originalAddress);
            contextTextNow.setText(originalAddress);
        } else {
            allAddressTextLayout.setVisibility(View.GONE);
            contextLayout.setVisibility(View.VISIBLE);
            contextLayoutNew.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
        // Update mode always shows the edit form, overriding the summary choice above, and reveals
        // the update note only when an old address exists.
        if (TextUtils.equals(UPDATE_SOURCE, enterSource)) {
            allAddressTextLayout.setVisibility(View.GONE);
            contextLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(originalAddress)) {
                updateDesLayout.setVisibility(View.VISIBLE);
            }
            nextButton.setText(R.string.huaweicard_inputinform_address_update_action);
        }
        nextButton.setOnClickListener(this);
        // Both watchers clear their own error once text is non-blank and recompute whether saving
        // is allowed.
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(getAddressEdit().getText().toString().trim())) {
                    getAddressErrorLayout().setError(null);
                }
                updateNextButtonEnabled();
            }
        });
        detailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(getDetailAddressEdit().getText().toString().trim())) {
                    getDetailAddressErrorLayout().setError(null);
                }
                updateNextButtonEnabled();
            }
        });
    }

    /**
     * Enables saving only when both trimmed fields are non-empty, for example a detail of only
     * spaces keeps the button disabled; the detail error is cleared in either case.
     */
    private void updateNextButtonEnabled() {
        String addressStr = addressEdit.getText().toString().trim();
        String detailAddressStr = detailAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(detailAddressStr)|| TextUtils.isEmpty(addressStr)) {
            detailAddressErrorLayout.setError(null);
            nextButton.setEnabled(false);
        } else {
            detailAddressErrorLayout.setError(null);
            nextButton.setEnabled(true);
            LogHuaweiCard.info(TAG, "showButtonNext", false);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        LogHuaweiCard.info(TAG, "onClick", false);
        // Without a network connection no click is acted on, including opening the region dialog.
        if (!networkConnected) {
            BaseLibUtil.showNetworkError(this);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.inputinform_edithtextlayout_address || id == R.id.inputinform_edithtext_address) {
            showSelectAddressDialog(locationMap);
            LogHuaweiCard.info(TAG, "onClick email address", false);
        } else if (id == R.id.next_step_button) {
            LogHuaweiCard.info(TAG, "onClick next", false);
            String address = addressEdit.getText().toString().trim();
            String detailAddress = detailAddressEdit.getText().toString().trim();
            // Validation depends on the bank id; on failure the short-address tip is shown under
            // the detail field and no password dialog opens.
            if (!HuaweiCardInputCheckUtil.isValidBankNameInput(address, detailAddress, getIntentBankId())) {
                String text = getString(R.string.huaweicard_inputinform_address_tips_short);
                detailAddressErrorLayout.setError(text);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Only the region string is recorded, with slashes removed and "****" appended (for
            // example "P/C/D" becomes "PCD****"); the detail address is not included, and the data
            // key depends on work or home.
            if (TextUtils.equals(enterFrom, FLAG_WORK_ADDRESS)) {
                PersonalInfoUtil.collectUseCardAddressInfo(address.replace("/", "") + "****",  getString(R.string.personal_info_collect_purpose_hwc_modify_address), getString(R.string.personal_info_collect_data_key_hwc_user_company_address));
            } else {
                PersonalInfoUtil.collectUseCardAddressInfo(address.replace("/", "")  + "****", getString(R.string.personal_info_collect_purpose_hwc_modify_address),  getString(R.string.personal_info_collect_data_key_hwc_user_family_address_key));
            }
            // The submission itself continues in onPayPassVerifySuccess once the password is
            // verified.
            showPayPassDialog();
        } else if (id == R.id.address_change_all_address_img) {
            allAddressTextLayout.setVisibility(View.GONE);
            contextLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            LogHuaweiCard.info(TAG, "onClick other ", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogType) {
        super.onAlertDialogPositiveClick(dialogType);
        // Only the confirm dialogs, shown after a successful change, close the activity and return
        // resultCode.
        if (DIALOG_TYPE_CONFIRM == dialogType) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * 处理短信验证页面返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        储存着内容
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode: " + requestCode, false);
        // Only results from the SMS page opened by handleRiskVerifyResult are handled here.
        if (REQUEST_CODE_SMS == requestCode) {
            SafeIntent safeData = new SafeIntent(data);
            // A missing intent or an empty "result" extra is only logged, leaving the page open
            // with no dialog.
            if (null == data || TextUtils.isEmpty(safeData.getStringExtra(RESULT))) {
                LogHuaweiCard.info(TAG, "onActivityResult data is null or data is incorrect", false);
            } else if (StringUtil.isEqual(safeData.getStringExtra(RESULT), SUCCESS)) {
                runOnUiThread(() -> showEmailChangeTips());
            } else {
                runOnUiThread(() -> showActivityResultError(safeData));
            }
        }
    }

    /**
     * Shows the SMS page's error message only when it is non-blank; otherwise nothing is shown.
     */
    private void showActivityResultError(SafeIntent safeData) {
        String errorMsg = safeData.getStringExtra(ERRORMSG);
        if (!StringUtil.isEmpty(errorMsg, true)) {
            showDialogTip(DIALOG_TYPE_TIP, "", errorMsg,
                getResources().getString(R.string.huaweicard_common_know), null, false);
        }
    }

    /**
     * For the BILL_TYPE_CGB bank id, codes longer than six characters keep their first six (a
     * nine-character code becomes its first six); other banks and empty codes pass through
     * unchanged.
     */
    private String truncateAreaCode(String areaCode) {
        if (TextUtils.equals(BILL_TYPE_CGB, getIntentBankId()) && !TextUtils.isEmpty(areaCode)) {
            if( areaCode.length() > 6) {
                areaCode = areaCode.substring(0, 6);
            }
        }
        return areaCode;
    }

    @Override
    public void onPayPassVerifySuccess(String payToken, int verifyType) {
        super.onPayPassVerifySuccess(payToken, verifyType);
        // Progress is shown before the region checks, and each check returns only after logging.
        showProgress(getResources().getString(R.string.loading));
        if (TextUtils.isEmpty(province)) {
            LogHuaweiCard.info(TAG, "provinceValue is null", false);
            return;
        }
        if (TextUtils.isEmpty(city)) {
            LogHuaweiCard.info(TAG, "cityValue is null", false);
            return;
        }
        if (TextUtils.isEmpty(district)) {
            LogHuaweiCard.info(TAG, "districtValue is null", false);
            return;
        }
        if (TextUtils.isEmpty(districtCode)) {
            LogHuaweiCard.info(TAG, "districtCode is null", false);
            return;
        }
        // Region values come from the selection dialog, while the detail address is sent as typed
        // without trimming.
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setProvince(province);
        addressInfo.setCity(city);
        addressInfo.setArea(district);
        addressInfo.setAreaCode(truncateAreaCode(districtCode));
        addressInfo.setAddress(detailAddressEdit.getText().toString());
        // The presenter reports back through onBillAddressSetResult or onBillAddressSet.
        billSetPresenter.submitBillSettingWithAddress(getIntentBankId(), payToken, verifyType, enterFrom, addressInfo, null);
    }

    private void showFaceDetectError(String errorMsg) {
        showDialogTip(DIALOG_TYPE_TIP, "", errorMsg,
            getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    @Override
    public void onRiskVerifySuccess(RiskVerifyResponse result) {
        cancelProgress();
        runOnUiThread(() -> showRiskVerifyError(result));
    }

    @Override
    public void onRiskVerifyFailed(RiskVerifyResponse result) {
        authType = result.getAuthType();
        handleRiskVerifyResult(result.getNeedAuth(), result.getAuthType());
    }

    /**
     * 根据是否需要认证，拉起人脸或短信验证.
     *
     * @param needAuth 是否需要认证
     * @param authType 认证类型
     */
    private void handleRiskVerifyResult(String needAuth, String authType) {
        // Any value other than "true" counts as no verification needed and completes the change.
        if ("true".equals(needAuth)) {
            cancelProgress();
            if (TextUtils.equals(FACE, authType)) {
                // The face result arrives at onFaceDetectSuccess, onFaceDetectFailed or
                // onFaceDetectCanceled on this activity.
                FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
            } else if (TextUtils.equals(SMS, authType)) {
                // The SMS page reuses transactionId and returns through onActivityResult with
                // REQUEST_CODE_SMS.
                HuaweiCardPageJumpUtil.getInstance().jumpToEntitySendMessage(this, REQUEST_CODE_SMS, SmsType.SET_BILL_ADDRESS.value, transactionId);
            } else {
                // Unknown verification types only log, leaving the page open with progress already
                // cancelled.
                LogHuaweiCard.info(TAG, "other verify type", false);
            }
        } else {
            cancelProgress();
            // resultCode is set before the confirm dialog so its positive click returns it.
            resultCode = RESULT_CODE_CHANGED;
            runOnUiThread(this::showWorkAddressAlert);
        }
    }

    private void showRiskVerifyError(RiskVerifyResponse result) {
        String errorMessage = result.getErrorCodeMsg("");
        if (!StringUtil.isEmpty(errorMessage, true)) {
            showDialogTip(DIALOG_TYPE_TIP, "", errorMessage,
                getResources().getString(R.string.huaweicard_common_know), null, false);
        }
    }

    /**
     * Uses the confirm type, so acknowledging it finishes the activity with the changed result
     * code.
     */
    private void showWorkAddressAlert() {
        showDialogTip(DIALOG_TYPE_CONFIRM, "",
            getResources().getString(R.string.huaweicard_bill_change_alert_dialog_button_text),
            getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    private void showEmailChangeTips() {
        // The message template depends on the bank id and is filled with the work or home address
        // label chosen from enterFrom.
        int msgId = R.string.huaweicard_email_address_change_tips_new;
        if (TextUtils.equals(getIntentBankId(), BILL_TYPE_CGB)) {
            msgId = R.string.huaweicard_email_address_change_cgb;
        }
        int idCode;
        if (TextUtils.equals(enterFrom, FLAG_WORK_ADDRESS)) {
            idCode = R.string.huaweicard_inputinform_workaddress;
        } else {
            idCode = R.string.huaweicard_entity_home_addres;
        }
        String message = getResources().getString(msgId, getResources().getString(idCode));
        String ensure = getResources().getString(R.string.huaweicard_common_know);
        resultCode = RESULT_CODE_CHANGED;
        showDialogTip(DIALOG_TYPE_CONFIRM, "", message, ensure, null, false);
    }

    @Override
    public void onBillAddressSetResult(HCardBillAddressSetResponse result) {
        LogHuaweiCard.info(TAG, "billAddressSetSuccess", false);
        authType = result.getAuthType();
        transactionId = result.getTransactionId();
        handleRiskVerifyResult(result.getNeedAuth(), result.getAuthType());
    }

    @Override
    public void onBillAddressSet(HCardBillAddressSetResponse result) {
        LogHuaweiCard.info(TAG, "billAddressSetFail", false);
        cancelProgress();
        runOnUiThread(() -> showAddressSetError(result));
    }

    private void showAddressSetError(HCardBillAddressSetResponse result) {
        String errorMessage = result.getErrorCodeMsg("");
        if (!StringUtil.isEmpty(errorMessage, true)) {
            showDialogTip(DIALOG_TYPE_TIP, "", errorMessage,
                getResources().getString(R.string.huaweicard_common_know), null, false);
        }
    }

    @Override
    public void onBillConfigQueried(HCardBillConfigQueryResponse result) {
        LogHuaweiCard.info(TAG, "billConfigQueryFail", false);
    }

    @Override
    public void onBillConfigQueryError(HCardBillConfigQueryResponse result, String errorMsg) {
        LogHuaweiCard.info(TAG, "billConfigQuerySuccess", false);
    }

    @Override
    public void onBillConfigSetResult(HCardBillConfigSetResponse result) {
        LogHuaweiCard.info(TAG, "billConfigSetFail", false);
    }

    @Override
    public void onBillConfigSet(HCardBillConfigSetResponse result) {
        LogHuaweiCard.info(TAG, "billConfigSetSuccess", false);
    }

    @Override
    public void onCardDetailQueried(CardDetailQueryResponse result) {
        LogHuaweiCard.info(TAG, "queryCardDetailSuccess", false);
    }

    @Override
    public void onFaceDetectSuccess(byte[] bytes) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.deflateToBase64(bytes));
        showProgress(getResources().getString(R.string.loading));
        riskVerifyPresenter.requestRiskVerify(getIntentBankId(), transactionId, faceAuthInfo, null, authType);
    }

    @Override
    public void onFaceDetectFailed(String errorMsg) {
        // Falls back to the generic face-failure text when no message is supplied.
        cancelProgress();
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        String errorMessage = TextUtils.isEmpty(errorMsg) ? getResources().getString(R.string.huaweicard_entity_face_test_failed_content) : errorMsg;
        runOnUiThread(() -> showFaceDetectError(errorMessage));
    }

    @Override
    public void onFaceDetectCanceled() {
        cancelProgress();
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
    }

    @Override
    public void onFaceDetectStatus(String data) {
    }

    @Override
    public void onFaceRecordSuccess(String data) {

    }

    @Override
    public void onFaceRecordCanceled() {

    }

    /**
     * 根据城市列表选择结果来获取填写地址
     */
    @Override
    public void onHuaweiCardAddressSelected(String originProvinceValue, String provinceValue, String originCityValue, String cityValue, String districtValue, String districtNameValue) {
        // Without both province values the selection is ignored and the previous region stays in
        // place.
        if (originProvinceValue == null || provinceValue == null) {
            LogHuaweiCard.error(TAG, "onAddressChoose location error", false);
            return;
        }
        // Joins the non-empty parts with slashes, for example province "P", city "C" and empty
        // district gives "P/C".
        fullAddress = provinceValue + (TextUtils.isEmpty(cityValue) ? "" : "/" + cityValue) + (TextUtils.isEmpty(districtNameValue) ? "" : "/" + districtNameValue);
        province = provinceValue;
        city = cityValue;
        // District falls back to the city, then the province, so it is never empty when
        // provinceValue is not, and the submission checks can pass.
        district = TextUtils.isEmpty(districtNameValue) ? TextUtils.isEmpty(cityValue) ? provinceValue : cityValue : districtNameValue;
        // The code falls back the same way, from district code to the city origin value, then the
        // province origin value.
        districtCode = TextUtils.isEmpty(districtValue) ? (TextUtils.isEmpty(originCityValue) ? originProvinceValue : originCityValue) : districtValue;
        // Setting the text fires the region watcher, which clears its error and re-evaluates the
        // save button.
        runOnUiThread(this::refreshAddressText);
    }

    private void refreshAddressText() {
        addressEdit.setText(fullAddress);
    }

    /**
     * Converts location keys to labels and reuses the dialog's selection path, passing labels as
     * the origin values and map keys as the plain values.
     */
    private void fillAddress(Map<String, String> location) {
        AddressUtil addressUtil = new AddressUtil(this);
        if (location != null) {
            String localProvinceValue = addressUtil.getProvinceLabel(location.get("province"));
            String localProvinceKey = location.get("province");
            String localCityValue = addressUtil.getCityLabelInProvince(location.get("province"), location.get("city"));
            String localCityKey = location.get("city");
            String localAddrValue = location.get("adCode");
            String localDistrictValue = location.get("district");
            onHuaweiCardAddressSelected(localProvinceValue, localProvinceKey, localCityValue, localCityKey, localAddrValue, localDistrictValue);
        }
    }

    private void showSelectAddressDialog(Map<String, String> location) {
        // The dialog fragment is created once and reused on later clicks, keeping its listener.
        if (selectAddressView == null) {
            selectAddressView = new SelectAddressView();
            Bundle bundle = new Bundle();
            bundle.putString("selectaddress_bundle_disc", "");
            bundle.putString("selectaddress_bundle_item", "");
            selectAddressView.setArguments(bundle);
            selectAddressView.setHuaweiCardAddressListener(this);
        }
        AddressUtil addressUtil = new AddressUtil(this);
        // Presets the dialog only when province, city and adCode are all present in the location
        // map.
        if (locationMap != null && !TextUtils.isEmpty(locationMap.get("province")) && !TextUtils.isEmpty(locationMap.get("city")) && !TextUtils.isEmpty(locationMap.get("adCode"))) {
            String localProvinceValue = addressUtil.getProvinceLabel(locationMap.get("province"));
            String localCityValue = addressUtil.getCityLabelInProvince(locationMap.get("province"), locationMap.get("city"));
            String localAddrValue = locationMap.get("adCode");
            selectAddressView.setAdressDataOnShow(localProvinceValue, localCityValue, localAddrValue);
        }
        selectAddressView.show(getFragmentManager(), FLAG_ADDRESS);
    }

    /**
     * Used by the watchers and action-mode callback to reach the fields from inside anonymous
     * classes.
     */
    public ClearEditTextWithLine getAddressEdit() {
        return addressEdit;
    }

    public ClearEditTextWithLine getDetailAddressEdit() {
        return detailAddressEdit;
    }

    public HwErrorTipTextLayout getAddressErrorLayout() {
        return addressErrorLayout;
    }

    public HwErrorTipTextLayout getDetailAddressErrorLayout() {
        return detailAddressErrorLayout;
    }
}
