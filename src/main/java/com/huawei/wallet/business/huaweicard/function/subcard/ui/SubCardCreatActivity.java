/*
 * Collects the job and mailing-address choice for a sub-card application, then routes the user
 * through face verification. On start it reads the transaction id, supply face id and card number
 * from the intent, binds the read-only fields, shows a loading layout and asks billSetPresenter
 * for the address configuration. onBillConfigQueryError receives that data and fills the address
 * fields. The job field is filled from a cascader whose levels come from discQueryPresenter. Next
 * either opens a pay-password dialog, saves the selected address type and then detects a face, or
 * detects a face directly, chosen by comparing serverAddressType with selectedAddressType.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.widget.CascaderView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardBillSetPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillAddressSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardAddressChangeActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardBillSetView;
import com.huawei.wallet.business.huaweicard.function.detail.util.AddressEditUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.DiscQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.DiscView;
import com.huawei.wallet.business.huaweicard.function.subcard.event.OpenSubCardEvent;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubCardCreatActivity extends BaseMvpActivity implements HuaweiCardBillSetView,
        FaceDetectHelper.FaceDetectResultCallBack, FaceVerifyView, DiscView {
    /**
     * Scene code sent with the face data on every verifyFaceWithUse call.
     */
    public static final String FACE_SCENE_CODE = "13";
    /**
     * Request code for the address-change screen; onActivityResult reloads the configuration for
     * this code whatever the result code is.
     */
    public static final int REQUEST_ADDRESS_CHANGE = 8869;
    /**
     * Address type ids kept in serverAddressType and selectedAddressType; the server's string "1"
     * maps to work and "2" to home, and updateBillSetting gets the selected id as a string.
     */
    public static final int ADDRESS_TYPE_WORK = 1;
    public static final int ADDRESS_TYPE_HOME = 2;
    public static final String TAG = "SubCardCreatActivity";
    /**
     * Marks an address type as not known yet; restoreAddressFields preselects a radio button only
     * while selectedAddressType still holds this value.
     */
    public static final int UNSET_VALUE = -1;
    public HwErrorTipTextLayout unitErrorLayout; // 单位
    public WalletClearEditTextWithLineWithBi unitEditText; // 单位
    public HwErrorTipTextLayout workAddressErrorLayout; //工作信息
    public WalletClearEditTextWithLineWithBi workAddressEditText; // 工作地址
    public HwErrorTipTextLayout homeAddressErrorLayout; //住宅信息

    public WalletClearEditTextWithLineWithBi homeAddressEditText; //住宅地址
    public TextView modifyHomeTextView; //修改住宅信息
    public TextView modifyWorkTextView; //修改工作信息
    public RadioButton workRadioButton; //工作地址

    public RadioButton homeRadioButton; //住宅地址
    public HwButton nextButton; // 下一步
    public LinearLayout companyAddressLayout;//地址信息布局

    public String homeAddress;
    public String companyAddress;
    /**
     * Raw type string from the configuration response: "2" means home, "1" means work, and any
     * other value leaves serverAddressType unset.
     */
    public String addressType;//服务端返回的地址类型
    public String transactionId;
    /**
     * Validity flag from the server, defaulting to "1". The home address is accepted when it is
     * "1" or "3", and the work address when it is "1" or "2"; any other value shows the
     * invalid-address tip.
     */
    public String validFlag = "1";
    /**
     * Address type the server holds; compared with selectedAddressType on Next to decide whether
     * the address must be saved first.
     */
    public int serverAddressType = UNSET_VALUE;
    public int selectedAddressType = UNSET_VALUE;//uI上选中的地址类型
    /**
     * Values forwarded to the carousel screen: industry is the first cascader level, and job stays
     * empty unless the last picked level is a job.
     */
    public String job = "";
    public String industry = "";
    public String channel = "0";
    /**
     * Set from the serial passed to showFaceVerifyFailed just before the carousel screen is
     * opened.
     */
    public String primaryFaceId;
    public String supplyFaceId;
    public String cardNum;
    public FaceVerifyPresenter faceVerifyPresenter;
    public HCardBillSetPresenterImpl billSetPresenter;
    public List<? extends ICascaderOption> cascaderOptions;
    public CascaderView cascaderView;
    /**
     * True from the moment the cascader is built until the first non-empty filtered list arrives.
     * This ensures only that first list becomes the top-level options, and later child-level lists
     * do not replace it.
     */
    public boolean pendingCascaderData;
    public ViewGroup contentLayout;
    public ViewGroup loadingLayout;

    public DiscQueryPresenter discQueryPresenter;

    /**
     * Content becomes INVISIBLE rather than GONE, so it keeps its layout space while the loading
     * view is on top.
     */
    private void setLoadingVisible(boolean visible) {
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_creat;
    }

    /**
     * Views are bound before listeners are attached to them. Registering with EventBus lets an
     * OpenSubCardEvent close this screen, and onDestroy unregisters it.
     */
    @Override
    public void init() {
        initData();
        initView();
        initListener();
        EventBus.getDefault().register(this);
    }

    /**
     * billSetPresenter is rebuilt on every call, while the face and dictionary presenters are
     * created only if null; only the face presenter is passed to addPresenter.
     */
    @Override
    public void addPresenters() {
        billSetPresenter = new HCardBillSetPresenterImpl(this, this);
        if (this.faceVerifyPresenter == null) {
            this.faceVerifyPresenter = new FaceVerifyPresenter();
        }
        if (this.discQueryPresenter == null) {
            this.discQueryPresenter = new DiscQueryPresenter(this);
        }
        addPresenter(this.faceVerifyPresenter);
    }

    /**
     * Without extras, transactionId, supplyFaceId and cardNum stay null and are later passed on as
     * they are.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            this.transactionId = bundle.getString("subcard_transactionId");
            this.supplyFaceId = bundle.getString("key_supplyfaceid");
            this.cardNum = bundle.getString("cardNum");
        }
    }

    private void initView() {
        this.unitErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.apply_layout_unit);
        this.unitEditText = (WalletClearEditTextWithLineWithBi) findViewById(R.id.apply_et_unit);
        this.workAddressErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.apply_layout_workaddress);
        this.workAddressEditText = (WalletClearEditTextWithLineWithBi) findViewById(R.id.apply_et_workaddress);
        this.homeAddressErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.apply_layout_homeaddress);
        this.homeAddressEditText = (WalletClearEditTextWithLineWithBi) findViewById(R.id.apply_et_homeaddress);
        this.modifyWorkTextView = (TextView) findViewById(R.id.apply_modifywork_tv);
        this.modifyHomeTextView = (TextView) findViewById(R.id.apply_modifyhome_tv);
        this.workRadioButton = (RadioButton) findViewById(R.id.apply_work_radio);
        this.homeRadioButton = (RadioButton) findViewById(R.id.apply_home_radio);
        this.nextButton = (HwButton) findViewById(R.id.creat_button_next);
        this.companyAddressLayout = (LinearLayout) findViewById(R.id.company_address_layout);
        this.contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        this.loadingLayout = (ViewGroup) findViewById(R.id.layout_loading);
        // All three fields are display-only: the unit text is written by onCascaderSelected and
        // the address texts by restoreAddressFields. Clicks on the unit field open the cascader
        // instead of editing.
        this.unitEditText.setFocusable(false);
        this.unitEditText.setCursorVisible(false);
        this.unitEditText.setClearFunctionEnable(false);
        this.workAddressEditText.setFocusable(false);
        this.workAddressEditText.setCursorVisible(false);
        this.workAddressEditText.setClearFunctionEnable(false);
        this.homeAddressEditText.setFocusable(false);
        this.homeAddressEditText.setCursorVisible(false);
        this.homeAddressEditText.setClearFunctionEnable(false);
        // initPage shows the loading layout and starts the configuration query. The button check
        // then runs on an empty unit field, so Next starts disabled.
        initPage();
        updateNextButtonState();
    }

    private void initListener() {
        this.unitErrorLayout.setOnClickListener(this);
        this.unitEditText.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.modifyWorkTextView.setOnClickListener(this);
        this.modifyHomeTextView.setOnClickListener(this);
        // One listener serves both radio buttons and dispatches by view id. Mutual exclusion is
        // done by hand in onHomeChecked and onWorkChecked.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getId() == R.id.apply_home_radio) {
                    onHomeChecked(buttonView, isChecked);
                } else if (buttonView.getId() == R.id.apply_work_radio) {
                    onWorkChecked(buttonView, isChecked);
                }
            }
        };
        this.homeRadioButton.setOnCheckedChangeListener(onCheckedChangeListener);
        this.workRadioButton.setOnCheckedChangeListener(onCheckedChangeListener);
        this.unitEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the unit error once the text is non-blank. The button is re-checked on
                // every change, including the setText done after a cascader selection.
                if (!TextUtils.isEmpty(unitEditText.getText().toString().trim())) {
                    unitErrorLayout.setError(null);
                }
                updateNextButtonState();
            }
        });
    }

    /**
     * Next is enabled only if the unit is non-blank, a radio is checked, and the address matching
     * selectedAddressType has no error. For example, with home selected and "complete address"
     * shown on the home field, Next stays off even with a unit filled; an error on the work field
     * does not block it while home is selected.
     */
    public final void updateNextButtonState() {
        boolean isUnitInputted = !TextUtils.isEmpty(this.unitEditText.getText().toString().trim());
        boolean isOptionSelected = this.homeRadioButton.isChecked() || this.workRadioButton.isChecked();
        boolean isHomeAddressCheckedErrorGone = TextUtils.isEmpty(this.homeAddressErrorLayout.getError()) ||
                ADDRESS_TYPE_HOME != selectedAddressType;
        boolean isWorkAddressCheckedErrorGone = TextUtils.isEmpty(this.workAddressErrorLayout.getError()) ||
                ADDRESS_TYPE_WORK != selectedAddressType;
        if (isUnitInputted && isOptionSelected && isHomeAddressCheckedErrorGone && isWorkAddressCheckedErrorGone) {
            this.nextButton.setEnabled(true);
        } else {
            this.nextButton.setEnabled(false);
        }
    }

    @HAInstrumented
    private void onHomeChecked(CompoundButton buttonView, boolean isChecked) {
        // Unchecking work here fires onWorkChecked with false, which only re-checks the button. An
        // empty home text gives the complete-address error, flag "1" or "3" clears it, and any
        // other flag gives the invalid tip; for example, flag "2" with a home address shown
        // disables Next.
        if (isChecked) {
            this.workRadioButton.setChecked(false);
            selectedAddressType = ADDRESS_TYPE_HOME;
            if (TextUtils.isEmpty(this.homeAddressEditText.getText().toString())) {
                this.homeAddressErrorLayout.setError(
                        this.getString(R.string.huaweicard_inputinform_plz_complete_address_home));
            } else if (TextUtils.equals(validFlag, "1") || TextUtils.equals(validFlag, "3")) {
                this.homeAddressErrorLayout.setError(null);
            } else {
                this.homeAddressErrorLayout.setError(
                        this.getString(R.string.huaweicard_inputinform_address_invalid_tip));
            }
        }
        // Also runs when the button is unchecked, so the state follows the new selection.
        updateNextButtonState();
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    @HAInstrumented
    private void onWorkChecked(CompoundButton buttonView, boolean isChecked) {
        // Mirror of onHomeChecked, with the work address accepted for flag "1" or "2".
        if (isChecked) {
            this.homeRadioButton.setChecked(false);
            selectedAddressType = ADDRESS_TYPE_WORK;
            if (TextUtils.isEmpty(this.workAddressEditText.getText().toString())) {
                this.workAddressErrorLayout.setError(
                        this.getString(R.string.huaweicard_inputinform_plz_complete_address_company));
            } else if (TextUtils.equals(validFlag, "1") || TextUtils.equals(validFlag, "2")) {
                this.workAddressErrorLayout.setError(null);
            } else {
                this.workAddressErrorLayout.setError(
                        this.getString(R.string.huaweicard_inputinform_address_invalid_tip));
            }
        }
        updateNextButtonState();
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Shown after a successful face capture while verification is pending.
     */
    public final void showLoading() {
        showProgress(this.getString(R.string.loading));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the configuration after returning from the address screen, even on cancel. The
        // progress dialog is dismissed again by the configuration callbacks.
        if (REQUEST_ADDRESS_CHANGE == requestCode) {
            queryBillConfig();
            this.showProgress(this.getString(R.string.loading));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickView(View clickedView) {
        super.onClickView(clickedView);
        int viewId = clickedView.getId();
        // The first click builds the cascader and starts the top-level query, then shows the
        // dialog before the data arrives. showCascader skips the call if the dialog is already
        // open.
        if (viewId == R.id.apply_layout_unit || viewId == R.id.apply_et_unit) {
            LogHuaweiCard.debug(TAG, "show job dialog", false);
            showJobCascader();
            cascaderView.setCallback(this.cascaderSelectListener);
            showCascader(cascaderView);
        } else if (viewId == R.id.apply_modifyhome_tv) {
            LogHuaweiCard.debug(TAG, "onClick home address", false);
            openAddressChange("2");
        } else if (viewId == R.id.apply_modifywork_tv) {
            LogHuaweiCard.debug(TAG, "onClick work address", false);
            openAddressChange("1");
        } else if (viewId == R.id.creat_button_next) {
            // Types differ when the user picked another address than the server holds, or when the
            // server sent no known type. Example: server work (1), user picks home (2): the
            // pay-password dialog opens and its success saves the new type before face detection.
            // Equal types skip straight to face detection.
            if (this.serverAddressType != this.selectedAddressType) {
                showPayPassDialog();
            } else {
                startFaceDetect();
            }
        } else {
            LogHuaweiCard.debug(this.getPrefixTag(), "other click", false);
        }
    }

    /**
     * The cascader and its options are built only once, and later clicks reuse them. The title is
     * formatted with Locale.ROOT from two string resources.
     */
    public final void showJobCascader() {
        if (cascaderView == null) {
            cascaderView = new CascaderView(this);
            cascaderView.setDismissible(true);
            cascaderView.setTitle(String.format(Locale.ROOT, this.getString(
                    R.string.huaweicard_inputinform_choose_common),
                    this.getString(R.string.huaweicard_inputinform_word_job)));
            // Set before the query so handleDicsResponse will install the top-level options.
            pendingCascaderData = true;
            discQueryPresenter.queryDiscs(createDicsRequest("supplyIndustry", ""));
            cascaderView.setOnShowStateChangedListener(isShowing -> LogHuaweiCard.debug(TAG, "setOnShowStateChangedListener", false));
        }
    }

    public final void initPage() {
        this.setTitle(this.getString(R.string.huaweicard_subcard_apply_title));
        setLoadingVisible(true);
        queryBillConfig();
    }

    /**
     * "2" opens the home variant and any other value the work variant, passing the current trimmed
     * text for editing. The result returns through onActivityResult with REQUEST_ADDRESS_CHANGE.
     */
    public final void openAddressChange(String addressType) {
        String bundleTitle = "";
        String bundleAddressDetail = "";
        if (TextUtils.equals("2", addressType)) {
            bundleTitle = this.getString(R.string.huaweicard_entity_home_addres);
            bundleAddressDetail = this.homeAddressEditText.getText().toString().trim();
        } else {
            bundleTitle = this.getString(R.string.huaweicard_inputinform_workaddress);
            bundleAddressDetail = this.workAddressEditText.getText().toString().trim();
        }

        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, HuaweiCardAddressChangeActivity.class);
        safeIntent.putExtra("enter_from", bundleTitle);
        safeIntent.putExtra("flag", addressType);
        safeIntent.putExtra("address_detail", bundleAddressDetail);
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, REQUEST_ADDRESS_CHANGE);
    }

    @Override
    public void onBillConfigQueried(HCardBillConfigQueryResponse response) {
        // This callback only hides the loading layout and progress, and leaves the address fields
        // and types as they are.
        LogHuaweiCard.info(TAG, "billConfigQueryFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SubCardCreatActivity.this.setLoadingVisible(false);
                SubCardCreatActivity.this.cancelProgress();
            }
        });
    }

    @Override
    public void onBillConfigQueryError(HCardBillConfigQueryResponse response, String enterFrom) {
        LogHuaweiCard.info(TAG, "billConfigQuerySuccess", false);
        AddressEditUtil.getInstance();
        AddressEditUtil.saveAddressLocal(this, this.getIntentBankId(), response);
        addressType = response.getAddressType();
        this.validFlag = response.getValidFlag();
        this.validFlag = this.validFlag == null ? "1" : this.validFlag;
        if (!TextUtils.isEmpty(response.getCompanyAddress())) {
            this.companyAddress = response.getCompanyAddress();
        }
        if (!TextUtils.isEmpty(response.getHomeAddress())) {
            this.homeAddress = response.getHomeAddress();
        }
        runOnUiThread(() -> {
            setLoadingVisible(false);
            cancelProgress();
            restoreAddressFields();
        });
    }

    /**
     * Setting a radio here fires onHomeChecked or onWorkChecked, which set the address errors. The
     * preselection happens only on the first load, so a reload after an address change keeps the
     * user's pick.
     */
    public final void restoreAddressFields() {
        this.workAddressEditText.setText(this.companyAddress);
        this.homeAddressEditText.setText(this.homeAddress);
        this.updateCompanyAddressVisibility();
        if ("2".equals(addressType)) {
            this.serverAddressType = ADDRESS_TYPE_HOME;
            if (selectedAddressType == UNSET_VALUE) {
                homeRadioButton.setChecked(true);
            }
        } else if ("1".equals(addressType)) {
            this.serverAddressType = ADDRESS_TYPE_WORK;
            if (selectedAddressType == UNSET_VALUE) {
                workRadioButton.setChecked(true);
            }
        } else {
            LogHuaweiCard.info(TAG, "onClick work address", false);
        }

        // Clears a stale error once an address is present and the flag accepts it. Example: the
        // work field showed "complete address", the user adds one, and the reload returns flag
        // "2", so the error is cleared.
        if (!TextUtils.isEmpty(workAddressErrorLayout.getError()) &&
                !TextUtils.isEmpty(workAddressEditText.getText().toString())) {
            if (TextUtils.equals(validFlag, "2") || TextUtils.equals(validFlag, "1")) {
                workAddressErrorLayout.setError(null);
            }
        }
        if (!TextUtils.isEmpty(homeAddressErrorLayout.getError()) &&
                !TextUtils.isEmpty(homeAddressEditText.getText().toString())) {
            if (TextUtils.equals(validFlag, "3") || TextUtils.equals(validFlag, "1")) {
                homeAddressErrorLayout.setError(null);
            }
        }
    }

    @Override
    public void onBillAddressSet(HCardBillAddressSetResponse response) {
        LogHuaweiCard.info(TAG, "billAddressSetFail", false);
    }

    @Override
    public void onBillAddressSetResult(HCardBillAddressSetResponse response) {
        LogHuaweiCard.info(TAG, "billAddressSetSuccess", false);
    }

    @Override
    public void onCardDetailQueried(CardDetailQueryResponse response) {
        LogHuaweiCard.info(TAG, "queryCardDetailSuccess", false);
    }

    @Override
    public void onBillConfigSet(HCardBillConfigSetResponse response) {
        LogHuaweiCard.info(TAG, "billConfigSetFail", false);
        // Failure of the address-type update: the progress is dismissed and the server's display
        // message is shown in a one-button dialog.
        runOnUiThread(() -> showConfigSetError(response));
    }

    public final void showConfigSetError(HCardBillConfigSetResponse response) {
        this.cancelProgress();
        this.showDialogTip(-2, "",
                response.getErrorInfo().getDisplayMessage(),
                getResources().getString(R.string.huaweicard_common_know),
                null, false);
    }

    @Override
    public void onBillConfigSetResult(HCardBillConfigSetResponse response) {
        // Success of the address-type update continues into face detection, the same as Next does
        // when the types already match.
        LogHuaweiCard.info(TAG, "billConfigSetSuccess", false);
        runOnUiThread(() -> onConfigSetSuccess());
    }

    public final void onConfigSetSuccess() {
        this.cancelProgress();
        this.startFaceDetect();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Saves the selected type after the pay password passes, for example "1" for work. The result
     * arrives at onBillConfigSet or onBillConfigSetResult.
     */
    @Override
    public void onPayPassVerifySuccess(String payPass, int payPassDialogType) {
        super.onPayPassVerifySuccess(payPass, payPassDialogType);
        this.showProgress(this.getString(R.string.loading));
        this.billSetPresenter.updateBillSetting(this.getIntentBankId(), payPass, payPassDialogType, "2", "" + this.selectedAddressType);
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
    }

    @Override
    public void onFaceDetectFailed(String result) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
    }

    @Override
    public void onFaceDetectSuccess(byte[] params) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        if (faceVerifyPresenter != null) {
            this.faceVerifyPresenter.verifyFaceWithUse(this.getIntentBankId(), params, FACE_SCENE_CODE, this.transactionId);
        }
        runOnUiThread(() -> showLoading());

    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceDetectStatus(String result) {
        LogHuaweiCard.info(TAG, "onFaceRecordFailed", false);
    }

    @Override
    public void onFaceRecordSuccess(String params) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void showFaceVerifyResult(String code) {
        LogHuaweiCard.info(TAG, "verifyFaceFailed", false);
        runOnUiThread(() -> jumpToFailPage(code));
    }

    public final void jumpToFailPage(String code) {
        if (this.isShowingProgress()) {
            this.cancelProgress();
        }
        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(this, false, code,
                this.getString(R.string.huaweicard_subcard_apply_title),
                this.getString(R.string.huaweicard_subcard_creat_fail));
    }

    @Override
    public void showFaceVerifyFailed(String BizSerial) {
        LogHuaweiCard.info(TAG, "verifyFaceSuccess", false);
        runOnUiThread(() -> jumpToCarousel(BizSerial));
    }

    /**
     * Hands the collected fields to the carousel screen. This screen stays open until an
     * OpenSubCardEvent finishes it.
     */
    public final void jumpToCarousel(String bizSerial) {
        this.cancelProgress();
        this.primaryFaceId = bizSerial;
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, SubCardCarouselActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("channel", this.channel);
        bundle.putString("industry", this.industry);
        bundle.putString("job", this.job);
        bundle.putString("primaryFaceId", this.primaryFaceId);
        bundle.putString("supplyFaceId", this.supplyFaceId);
        bundle.putString("transNo", this.transactionId);
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        BusinessBiUtil.reportEvent(this, "action_subcardapply_infopage2_submit", this.getIntentBankId(), null);
    }

    /**
     * Delivered on the main thread, and any such event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenSubCardResult(OpenSubCardEvent event) {
        LogHuaweiCard.info(TAG, "onReceiveOpenSubCardResult close", false);
        this.finish();
    }

    @Override
    public void onDicsLoadedWithCallback(GetDicsResponse response, CommOneCallback<List<? extends ICascaderOption>> callback) {
        LogHuaweiCard.debug(TAG, "getDiscSuccess ansy", false);
        runOnUiThread(() -> deliverDicList(response, callback));
    }

    @Override
    public void onDicsError(String errCode) {
        LogHuaweiCard.debug("SubCardCreatActivity", "getDiscFail", false);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(errCode);
            }
        });
    }

    @Override
    public void loadSubDics(String errCode, CommOneCallback<List<? extends ICascaderOption>> callback) {
        LogHuaweiCard.debug("SubCardCreatActivity", "getDiscFail ansy", false);
        this.runOnUiThread(() -> notifyNoDics(callback, errCode));
    }

    @Override
    public void onDicsLoaded(final GetDicsResponse response) {
        LogHuaweiCard.debug("SubCardCreatActivity", "getDiscSuccess", false);
        this.runOnUiThread(() -> handleDicsResponse(response));
    }

    /**
     * A null response gives a toast, while an empty list or one with no status "0" entries is
     * dropped silently or with a warning. Only the first valid list becomes the top-level options.
     * The query service is re-attached and the dialog shown on every valid list, including child
     * lists routed here by deliverDicList.
     */
    public final void handleDicsResponse(final GetDicsResponse response) {
        if (response == null) {
            onDicsError("response is null!");
            return;
        }
        List<DicInfo> cascaderList = response.getDicInfos();
        if (cascaderList == null || cascaderList.isEmpty()) {
            return;
        }
        List<DicInfo> filteredList = filterValidDics(cascaderList);
        if (filteredList.isEmpty()) {
            LogHuaweiCard.warn(TAG, "no valid list data", false);
            return;
        }
        if (pendingCascaderData) {
            cascaderView.setOptions(filteredList);
            pendingCascaderData = false;
        }
        CascaderView.INextOptionQuerySvc serviceImpl = this.nextOptionQuerySvc;
        cascaderView.setNextOptionQuerySvc(serviceImpl);
        showCascader(this.cascaderView);
    }

    /**
     * Answers the pending cascader callback with null before showing the error.
     */
    public final void notifyNoDics(CommOneCallback callback, String errCode) {
        callback.callback(null);
        onDicsError(errCode);
    }

    public final void showToast(String msg) {
        // The string concatenation turns a null message into the text "null" instead of passing
        // null.
        Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
    }

    public final void showCascader(CascaderView view) {
        if (view == null || view.isShowing2()) {
            return;
        }
        view.showDialog();
    }

    /**
     * The callback gets the filtered list, or null when the response has no list. The response is
     * then also run through onDicsLoaded, where pendingCascaderData is already false for child
     * levels.
     */
    public final void deliverDicList(GetDicsResponse response, CommOneCallback callback) {
        List<DicInfo> dicInfos = response.getDicInfos();
        List<? extends ICascaderOption> filteredList = dicInfos == null ? null : filterValidDics(dicInfos);
        callback.callback(filteredList);
        onDicsLoaded(response);
    }

    /**
     * Keeps entries whose status is "0", in order, in a new list. Example: statuses "0", "1", "0"
     * give two entries.
     */
    private List<DicInfo> filterValidDics(List<DicInfo> cascaderList) {
        List<DicInfo> filteredList = new ArrayList();
        Iterator iterator = cascaderList.iterator();

        while (iterator.hasNext()) {
            DicInfo dicInfo = (DicInfo) iterator.next();
            if (TextUtils.equals("0", dicInfo.getStatus())) {
                filteredList.add(dicInfo);
            }
        }

        return filteredList;
    }

    /**
     * Attached to the cascader each time the unit field is clicked.
     */
    public CascaderView.IOnSelectedFinishListener cascaderSelectListener = options -> onCascaderSelected(options);

    /**
     * The first option is the industry and the last is the deepest pick. Example: industry A then
     * job B gives job B and the text "A/B". A pick that ends at a non-job level leaves job empty
     * and shows "A/". The last option is cast to DicInfo.
     */
    public final void onCascaderSelected(List<ICascaderOption> options) {
        if (options == null) {
            LogHuaweiCard.warn(TAG, "null data!", false);
            return;
        }
        this.cascaderOptions = options;
        ICascaderOption lastOption = options.get(options.size() - 1);
        DicInfo discInfo = (DicInfo) lastOption;
        List<CharSequence> greetings = new ArrayList<>();
        String cascaderText = "";
        this.industry = options.get(0).getCascaderValue();

        String topName = options.get(0).getCascaderText().toString();
        if (TextUtils.equals("supplyJob", discInfo.getCategory())) {
            this.job = options.get(options.size() - 1).getCascaderValue();
            cascaderText = options.get(options.size() - 1).getCascaderText().toString();
        } else {
            this.job = "";
        }

        greetings.add(topName);
        greetings.add(cascaderText);
        String sString = TextUtils.join("/", greetings);
        this.unitEditText.setText(sString);
    }

    /**
     * Fetches a child level for a picked parent. A parent that is not a DicInfo returns without
     * calling the callback. A category with no child mapping, such as a job, answers null at once.
     */
    public CascaderView.INextOptionQuerySvc nextOptionQuerySvc = new CascaderView.INextOptionQuerySvc() {
        @Override
        public void query(ICascaderOption parent, CommOneCallback<List<? extends ICascaderOption>> callback) {
            if (!(parent instanceof DicInfo)) {
                LogHuaweiCard.info(TAG, "class cast error,plz check caller", false);
                return;
            }
            final DicInfo dicInfo = (DicInfo) parent;
            String category = getJobCategory(dicInfo.getCategory());
            if (TextUtils.isEmpty(category)) {
                callback.callback(null);
                return;
            }
            GetDicsRequest request = createDicsRequest(category, dicInfo.getDicId());
            discQueryPresenter.queryDiscsWithCallback(request, callback);
        }
    };

    // supplyIndustry -> supplyJob, other categories -> empty
    public final String getJobCategory(String discCategory) {
        if (TextUtils.equals("supplyIndustry", discCategory)) {
            return "supplyJob";
        } else {
            return "";
        }
    }

    /**
     * Builds a dictionary query from the bank id, the category, an age derived from cardNum and a
     * parent id. The top-level query passes an empty parent id.
     */
    public final GetDicsRequest createDicsRequest(String category, String dicId) {
        String bankId = getIntentBankId();
        GetDicsRequest request = new GetDicsRequest(bankId);
        request.setCategory(category);
        request.setAge(HuaweiCardDateUtil.getAgeFromIdNumber(this.cardNum));
        request.setParentId(dicId);
        return request;
    }

    /**
     * Runs on page start and after an address change; results arrive at onBillConfigQueried or
     * onBillConfigQueryError.
     */
    public final void queryBillConfig() {
        //查询账单设置
        this.billSetPresenter.deleteBillSetting(this.getIntentBankId(), "");
    }

    /**
     * The company block is visible by default and hidden only for the bank id compared here when
     * no company address is known.
     */
    public final void updateCompanyAddressVisibility() {
        this.companyAddressLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.equals(getIntentBankId(), "CITIC")) {
            return;
        }
        if (TextUtils.isEmpty(this.companyAddress)) {
            this.companyAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts one face capture with this activity as the callback; onFaceDetectSuccess continues
     * the flow. A click event is reported for the current bank id.
     */
    public final void startFaceDetect() {
        FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1,
                false, this);
        BusinessBiUtil.reportEvent(this, "action_subcardapply_infopage2_next_click", this.getIntentBankId(), null);
    }
}
