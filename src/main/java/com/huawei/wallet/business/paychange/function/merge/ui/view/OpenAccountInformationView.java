/*
 * Collects the details needed to open an account with the bank named by bankId: real name, ID
 * number, a three-level region, detailed address, occupation, employer and an ID image read by
 * OCR. The host must call setViewData and then start. start subscribes to LiveData on the host's
 * OpenAccountViewModel and on an activity-scoped QueryInformationViewModel, asks RealNameManager
 * for verified identity data, and queries saved user info and the region dictionary. The observers
 * then prefill fields, feed the cascader or show address errors. The host activity must forward
 * onActivityResult so that occupation picks and OCR results reach the form. Fields are checked one
 * by one when they lose focus and all together in checkInputValid, and the build and fill methods
 * copy the field values into request beans.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.account.RealNameCallBack;
import com.huawei.pay.util.account.RealNameManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.FinancialMaskUtil;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.widget.CascaderView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.create.request.OpenAccountRequest;
import com.huawei.wallet.business.paychange.function.account.create.ui.OccupationActivity;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.merge.bean.CoinDictData;
import com.huawei.wallet.business.paychange.function.merge.model.OpenAccountViewModel;
import com.huawei.wallet.business.paychange.function.merge.model.QueryInformationViewModel;
import com.huawei.wallet.business.paychange.function.merge.util.MergeAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportBIUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.share.utils.EmojiFilter;
import com.huawei.wallet.ui.selectadress.view.SelectAddressView;
import com.huawei.wallet.ui.widget.HpExtendInputFilter;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener, region-selection listener and real-name callback. The Context
 * handed to the constructors must be a FragmentActivity, because it is cast to one for view-model
 * scoping, dialogs and starting activities for a result.
 */
public class OpenAccountInformationView extends LinearLayout implements View.OnClickListener, SelectAddressView.OnHuaweiCardAddressSelectListener, RealNameCallBack {
    /**
     * Region depth: province, city, district. The cascader span count and the arrays in
     * onAddressSelected use the same literal 3.
     */
    public static final int ADDRESS_LEVEL_COUNT = 3;
    public static final String TAG = "OpenAccountInformationView";
    /**
     * Replaced by a fresh instance on each successful OCR result and then holds the OCR data.
     * fillRequestUserInfo later writes the form values into this same object, so the OCR values
     * travel along with them in the request.
     */
    public AccountInfo accountInfo;
    public FragmentActivity activity;
    public String bankId;
    public String cityCode;
    public String certId;
    public HwTextView fillInfoTextView;
    /**
     * Set to true only in handleOcrResult and reset to false when an OCR result is neither a
     * success nor a cancel. checkInputValid fails while it is false.
     */
    public boolean hasUploadedImage;
    /**
     * jobName and jobNo come from the occupation picker result or from the prefilled account info.
     * They are kept apart from the text shown in jobEditText.
     */
    public String jobName;
    public String jobNo;
    public HwEditText jobEditText;
    public HwErrorTipTextLayout jobTipLayout;
    public CascaderView cascaderView;
    public String districtCode;
    public ClearEditTextWithLine idNoEditText;
    public HwErrorTipTextLayout idNoTipLayout;
    public LinearLayout jobLayout;
    public LinearLayout moreInfoLayout;
    public HwButton imageUploadButton;
    public HwButton operationButton;
    public LinearLayout uploadedLayout;
    public OpenAccountViewModel openAccountViewModel;
    public QueryInformationViewModel queryInformationViewModel;
    public ClearEditTextWithLine addressInfoEditText;
    public LinearLayout addressLayout;
    public HwEditText addressEditText;
    public ClearEditTextWithLine companyEditText;
    public HwErrorTipTextLayout addressTipLayout;
    public HwErrorTipTextLayout cityTipLayout;
    public HwErrorTipTextLayout companyTipLayout;
    public ClearEditTextWithLine nameEditText;
    public HwErrorTipTextLayout nameTipLayout;
    /**
     * Set by realNameInfo. While it is true, the name and ID getters and builders use realName and
     * certId instead of the edit texts, because those edit texts then show masked values.
     */
    public boolean realNameVerified;
    public String realName;
    /**
     * Region names and codes stay empty strings until the user picks a region or prefilled data
     * arrives through the six-argument address callback.
     */
    public String province = "";
    public String city = "";
    public String district = "";
    public String provinceCode = "";

    public OpenAccountInformationView(Context context) {
        this(context, null);
    }

    /**
     * Assigns the defaults again and then inflates the layout with this view as the root, so that
     * the findViewById calls in initViews can find the children.
     */
    public OpenAccountInformationView(Context context, AttributeSet attr) {
        super(context, attr);
        this.accountInfo = new AccountInfo();
        this.hasUploadedImage = false;
        this.provinceCode = "";
        this.cityCode = "";
        this.districtCode = "";
        this.province = "";
        this.city = "";
        this.district = "";
        // Throws ClassCastException if the view is inflated with any Context that is not a
        // FragmentActivity.
        this.activity = (FragmentActivity) context;
        LayoutInflater.from(context).inflate(R.layout.activity_convergence_open_account_information, this);
        initViews();
    }

    /**
     * Looks up every child view, sets input filters and routes clicks to onClick. Focus listeners
     * are attached later in bindFocusListeners, and the operation button only gets its click
     * listener there too.
     */
    private void initViews() {
        this.nameEditText = findViewById(R.id.open_account_name);
        this.nameEditText.setFilters(new InputFilter[]{new HpExtendInputFilter.UserZhRealNameInputFilter()});
        this.nameTipLayout = findViewById(R.id.open_account_name_tip);
        this.idNoEditText = findViewById(R.id.open_account_realname_idno);
        this.idNoTipLayout = findViewById(R.id.open_account_idno_tip);
        this.imageUploadButton = findViewById(R.id.open_account_image_upload);
        this.imageUploadButton.setOnClickListener(this);
        this.uploadedLayout = findViewById(R.id.open_account_had_upload);
        this.addressLayout = findViewById(R.id.open_account_address_layout);
        // The layout, the read-only region text and its tip layout all open the region cascader
        // through onClick.
        this.addressLayout.setOnClickListener(this);
        this.addressEditText = findViewById(R.id.open_account_address);
        this.addressEditText.setOnClickListener(this);
        this.cityTipLayout = findViewById(R.id.open_account_city_tip);
        this.cityTipLayout.setOnClickListener(this);
        this.addressInfoEditText = findViewById(R.id.open_account_address_info);
        this.addressInfoEditText.setFilters(new InputFilter[]{new EmojiFilter()});
        this.addressTipLayout = findViewById(R.id.open_account_address_tip);
        this.companyTipLayout = findViewById(R.id.open_account_company_tip);
        this.companyEditText = findViewById(R.id.open_account_company);
        this.companyEditText.setFilters(new InputFilter[]{new EmojiFilter()});
        this.jobLayout = findViewById(R.id.open_account_tip_job_layout);
        this.jobLayout.setOnClickListener(this);
        this.jobEditText = findViewById(R.id.open_account_job);
        this.jobEditText.setOnClickListener(this);
        this.moreInfoLayout = findViewById(R.id.more_user_info_lay);
        this.operationButton = findViewById(R.id.operation_btn);
        this.jobTipLayout = findViewById(R.id.open_account_job_tip);
        this.jobTipLayout.setOnClickListener(this);
        this.fillInfoTextView = findViewById(R.id.open_account_fill_information);
        // The extra-information section starts collapsed, with the button showing the "expand"
        // label. toggleMoreInfo and the prefill and validation paths switch it later.
        if (this.moreInfoLayout != null) {
            this.moreInfoLayout.setVisibility(View.GONE);
        }
        if (this.operationButton != null) {
            this.operationButton.setVisibility(View.VISIBLE);
            this.operationButton.setText(BaseCommonContext.getContext().getString(R.string.paychange_open_account_expand_more_info));
        }
        // The cascader exists only when activity is non-null, which is why showCascader and
        // onCascaderDataLoaded check it for null before use.
        if (this.activity != null) {
            this.cascaderView = new CascaderView((FragmentActivity) getContext());
            this.cascaderView.setTitle(this.activity.getString(R.string.convergence_select_current_area));
            this.cascaderView.setSubtitle(this.activity.getString(R.string.convergence_card_applied_displayed));
            this.cascaderView.setSpanCount(3);
            // Options chosen in the cascader go to onAddressSelected, which turns them into codes
            // and names.
            this.cascaderView.setCallback(coinDictList -> OpenAccountInformationView.this.onAddressSelected(coinDictList));
        }
    }

    /**
     * Both view models need a host activity, and openAccountViewModel must already be set by
     * setViewData or the last line throws. Because the query model comes from ViewModelProvider on
     * the activity, it is shared with any other component of that activity, and the observers stop
     * with the activity's lifecycle.
     */
    private void observeViewModels() {
        this.queryInformationViewModel = new ViewModelProvider(this.activity).get(QueryInformationViewModel.class);
        this.queryInformationViewModel.getAccountInfoData().observe(this.activity, accountInfo -> OpenAccountInformationView.this.fillAccountInfo(accountInfo));
        this.queryInformationViewModel.getCoinDictData().observe(this.activity, coinDatas -> OpenAccountInformationView.this.onCascaderDataLoaded(coinDatas));
        this.openAccountViewModel.getErrorMessage().observe(this.activity, errorMessage -> OpenAccountInformationView.this.showAddressError(errorMessage));
    }

    /**
     * Empty input, as judged by StringUtil.isEmptyText with its flag set, shows the name hint as
     * an error. Any other input clears the error.
     */
    public final void validateName() {
        if (StringUtil.isEmptyText(this.nameEditText.getText(), true)) {
            this.nameTipLayout.setError(this.activity.getString(R.string.paychange_petal_open_account_name_hint));
        } else {
            this.nameTipLayout.setError(null);
        }
    }

    /**
     * fillRealNameData changes views, so realNameInfo reaches it through this post to the UI
     * thread.
     */
    public final void postFillData() {
        UIUtil.runOnUiThread(() -> OpenAccountInformationView.this.fillRealNameData());
    }

    /**
     * Reads the ID from accountInfo, which handleOcrResult has just filled from OCR. It only sets
     * the age error and never clears it; checkIdNoInput does the clearing when the field loses
     * focus.
     */
    public final void checkAge() {
        if (this.accountInfo == null) {
            LogPayChange.warn(TAG, "judgeAge fail, accountInfo is null", false);
        } else if (!PayChangeCommonUtil.isLegalAgeForOpenAccount(this.accountInfo.getCertifId())) {
            this.idNoTipLayout.setError(this.activity.getString(R.string.paychange_petal_open_account_18_age, new Object[]{18}));
        }
    }

    /**
     * If either the verified name or the ID is blank, the field stays editable: any known name is
     * shown masked, the extra section is opened and the toggle button is hidden so it stays open.
     * Otherwise both values are shown masked and both fields are disabled. The unmasked values
     * stay in realName and certId for the getters.
     */
    public final void fillRealNameData() {
        if (StringUtil.isEmptyString(this.realName, true) || StringUtil.isEmptyString(this.certId, true)) {
            if (!TextUtils.isEmpty(this.realName)) {
                this.nameEditText.setText(PayChangeCommonUtil.anonymousName(this.realName));
            }
            if (this.moreInfoLayout != null) {
                this.moreInfoLayout.setVisibility(View.VISIBLE);
                this.operationButton.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.nameEditText.setText(PayChangeCommonUtil.anonymousName(this.realName));
        this.idNoEditText.setText(FinancialMaskUtil.maskIdCard(this.certId));
        this.nameEditText.setEnabled(false);
        this.idNoEditText.setEnabled(false);
    }

    /**
     * Runs when the error dialog from onCascaderDataLoaded is confirmed. It closes the host
     * activity, since the form cannot work without the region dictionary.
     */
    public final void finishActivity(SecureKeyboardUtil.DialogEvent dialogEvent) {
        this.activity.finish();
    }

    /**
     * Called from start, so until then focus checks do not run and the expand/collapse button does
     * nothing.
     */
    public final void bindFocusListeners() {
        this.operationButton.setOnClickListener(this);
        this.nameEditText.setOnFocusChangeListener((view, hasFocus) -> OpenAccountInformationView.this.onNameFocusChange(view, hasFocus));
        this.idNoEditText.setOnFocusChangeListener((view, hasFocus) -> OpenAccountInformationView.this.onIdNoFocusChange(view, hasFocus));
        this.addressInfoEditText.setOnFocusChangeListener((view, hasFocus) -> OpenAccountInformationView.this.onAddressFocusChange(view, hasFocus));
        this.companyEditText.setOnFocusChangeListener((view, hasFocus) -> OpenAccountInformationView.this.onCompanyFocusChange(view, hasFocus));
    }

    /**
     * Checks the name only when focus is lost, so a user who is still typing sees no error. Every
     * focus change is then passed on to the instrumentation hook.
     */
    @HAInstrumented
    public final void onNameFocusChange(View view, boolean isFocusGained) {
        if (!isFocusGained) {
            validateName();
        }
        ViewScrollInstrumentation.focusChangeOnView(view, isFocusGained);
    }

    @HAInstrumented
    public final void onIdNoFocusChange(View view, boolean isFocusGained) {
        if (!isFocusGained) {
            checkIdNoInput();
        }
        ViewScrollInstrumentation.focusChangeOnView(view, isFocusGained);
    }

    /**
     * On focus loss, the detailed address is checked locally. For the "CGB" bank id it is also
     * sent straight to the server check through createAccount. On focus gain, banks for which
     * IsSupportUtil reports no address-check support get an input report with status "0".
     */
    @HAInstrumented
    public final void onAddressFocusChange(View view, boolean isFocusGained) {
        if (!isFocusGained) {
            checkAddressInput();
            if (TextUtils.equals(this.bankId, "CGB")) {
                createAccount();
            }
        } else if (!IsSupportUtil.isAddressCheckSupported(this.bankId)) {
            MergeReportBIUtil.reportInputAddress(TAG, this.bankId, "0");
        }
        ViewScrollInstrumentation.focusChangeOnView(view, isFocusGained);
    }

    /**
     * Focus gain sends a company-input report, and focus loss runs the company length check.
     */
    @HAInstrumented
    public final void onCompanyFocusChange(View view, boolean isFocusGained) {
        if (isFocusGained) {
            MergeReportBIUtil.reportInputCompany(TAG, this.bankId);
        } else {
            checkCompanyInput();
        }
        ViewScrollInstrumentation.focusChangeOnView(view, isFocusGained);
    }

    /**
     * Copies at most three options. Extra levels are ignored, and missing levels stay null. For
     * example, two options, a province and a city, give a null district code and name; the address
     * text then holds only province plus city, because TextUtils.isEmpty(null) is true.
     */
    public final void onAddressSelected(List<ICascaderOption> coinDictList) {
        if (ListUtils.isEmpty(coinDictList)) {
            LogPayChange.debug(TAG, "size of selected address isn't right...", false);
            return;
        }
        String[] cascaderText = new String[3];
        String[] cascaderValue = new String[3];
        for (int i = 0; i < coinDictList.size(); i++) {
            ICascaderOption cascaderOption = coinDictList.get(i);
            if (i < 3) {
                cascaderValue[i] = cascaderOption.getCascaderValue();
                cascaderText[i] = cascaderOption.getCascaderText().toString();
            }
        }
        onHuaweiCardAddressSelected(cascaderValue[0], cascaderText[0], cascaderValue[1], cascaderText[1], cascaderValue[2], cascaderText[2]);
    }

    /**
     * A null or empty dictionary shows a server-error dialog whose confirm button finishes the
     * activity. Otherwise the options fill the cascader, if it exists.
     */
    public final void onCascaderDataLoaded(List<CoinDictData> coinDatas) {
        if (ListUtils.isEmpty(coinDatas)) {
            SecureKeyboardUtil.showConfirmDialog(this.activity, getResources().getString(R.string.bankcard_pos_server_error), dialogEvent -> OpenAccountInformationView.this.finishActivity(dialogEvent));
        } else if (this.cascaderView != null) {
            this.cascaderView.setOptions(coinDatas);
        }
    }

    /**
     * Fed by the error LiveData of openAccountViewModel. A non-empty message appears under the
     * detailed address and opens the extra section so that it can be seen. An empty message does
     * not clear an earlier error.
     */
    public final void showAddressError(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            this.addressTipLayout.setError(errorMessage);
            if (this.moreInfoLayout != null) {
                this.moreInfoLayout.setVisibility(View.VISIBLE);
                this.operationButton.setText(BaseCommonContext.getContext().getString(R.string.paychange_open_account_tucked_more_info));
            }
        }
    }

    /**
     * Prefills the form from the saved account info and tracks whether the data is complete.
     * Province, address, job code, job name and company are each required. Only when all five are
     * present does it go straight to createAccount and return with the section still collapsed.
     * For example, if all but the company are present, no check is sent and the section opens for
     * the user to finish the form.
     */
    public final void fillAccountInfo(AccountInfo accountInfo2) {
        boolean isDataComplete = true;
        if (accountInfo2 == null) {
            LogPayChange.info(TAG, "accountInfo is null", false);
            if (this.moreInfoLayout != null) {
                this.moreInfoLayout.setVisibility(View.VISIBLE);
                this.operationButton.setText(BaseCommonContext.getContext().getString(R.string.paychange_open_account_tucked_more_info));
                return;
            }
            return;
        }
        LogPayChange.info(TAG, "queryInformation success", false);
        if (!TextUtils.isEmpty(accountInfo2.getProvince())) {
            // Sends the saved codes and names through the same path as a cascader pick, so the
            // region text, the fields and the focus are updated the same way.
            onHuaweiCardAddressSelected(accountInfo2.getProvinceCode(), accountInfo2.getProvince(), accountInfo2.getCityCode(), accountInfo2.getCity(), accountInfo2.getDistrictCode(), accountInfo2.getDistrict());
            this.province = accountInfo2.getProvince();
        } else {
            LogPayChange.info(TAG, "queryInformation province is empty", false);
            isDataComplete = false;
        }
        // A missing address edit text counts as incomplete data, just as an empty address does.
        if (TextUtils.isEmpty(accountInfo2.getAddress()) || this.addressInfoEditText == null) {
            LogPayChange.info(TAG, "queryInformation address is empty", false);
            isDataComplete = false;
        } else {
            this.addressInfoEditText.setText(accountInfo2.getAddress());
        }
        if (!TextUtils.isEmpty(accountInfo2.getJob())) {
            this.jobNo = accountInfo2.getJob();
            this.jobName = accountInfo2.getJobName();
        } else {
            LogPayChange.info(TAG, "queryInformation job is empty", false);
            isDataComplete = false;
        }
        if (!TextUtils.isEmpty(accountInfo2.getJobName())) {
            this.jobEditText.setText(accountInfo2.getJobName());
        } else {
            LogPayChange.info(TAG, "queryInformation job name is empty", false);
            isDataComplete = false;
        }
        // The company is checked last, so reaching createAccount here means every earlier check
        // has passed.
        if (StringUtil.isEmptyString(accountInfo2.getCompanyName(), true) || this.companyEditText == null) {
            LogPayChange.info(TAG, "queryInformation company name is empty", false);
            isDataComplete = false;
        } else {
            this.companyEditText.setText(accountInfo2.getCompanyName());
            if (isDataComplete) {
                createAccount();
                return;
            }
        }
        if (this.moreInfoLayout != null) {
            this.moreInfoLayout.setVisibility(View.VISIBLE);
            this.operationButton.setText(BaseCommonContext.getContext().getString(R.string.paychange_open_account_tucked_more_info));
        }
    }

    /**
     * setViewData must have run first, because bankId and openAccountViewModel are used here. The
     * observers are registered before the two queries are sent.
     */
    public void start() {
        LogPayChange.info(TAG, "start work", false);
        observeViewModels();
        RealNameManager.queryRealNameInfo(getContext(), this);
        bindFocusListeners();
        this.fillInfoTextView.setText(this.activity.getString(R.string.paychange_convergence_fill_user_information, new Object[]{AccountManageUtil.getBankName(this.activity, this.bankId)}));
        this.queryInformationViewModel.queryAccountUserInfo(getContext(), this.bankId);
        this.queryInformationViewModel.queryAddressDict(getContext(), this.bankId);
    }

    @Override // com.huawei.wallet.ui.selectadress.view.SelectAddressView.OnHuaweiCardAddressSelectListener
    public void onHuaweiCardAddressSelected(String provinceCode2, String province2, String cityCode2, String city2, String districtCode2, String district2) {
        this.provinceCode = provinceCode2;
        this.cityCode = cityCode2;
        this.districtCode = districtCode2;
        this.province = province2;
        this.city = city2;
        this.district = district2;
        StringBuffer addressBuffer = new StringBuffer(province2);
        if (!TextUtils.isEmpty(this.city)) {
            addressBuffer.append(this.city);
        }
        if (!TextUtils.isEmpty(this.district)) {
            addressBuffer.append(this.district);
        }
        this.addressEditText.setText(addressBuffer.toString());
        this.cityTipLayout.setError(null);
        MergeAccountUtil.setEditTextFocus(this.addressInfoEditText);
    }

    /**
     * For a verified user it returns the unmasked name, because the field then shows only the
     * masked form. Otherwise it returns the typed text, or "" if the field was never found.
     */
    public String getOpenAccountRealName() {
        if (this.realNameVerified) {
            return this.realName;
        }
        if (this.nameEditText == null) {
            return "";
        }
        return this.nameEditText.getText().toString();
    }

    /**
     * Returns the joined region text, trimmed, and not the detailed street address.
     */
    public String getPersonAddress() {
        if (this.addressEditText == null) {
            return "";
        }
        return this.addressEditText.getText().toString().trim();
    }

    public String getPersonJob() {
        if (this.jobEditText == null) {
            return "";
        }
        return this.jobEditText.getText().toString().trim();
    }

    /**
     * Uses the region names, not their codes, together with the detailed address exactly as typed,
     * without trimming.
     */
    public AddressInfo buildAddressInfo() {
        AddressInfo info = new AddressInfo();
        info.setCity(this.city);
        info.setProvince(this.province);
        info.setArea(this.district);
        info.setAddress(this.addressInfoEditText.getText().toString());
        return info;
    }

    /**
     * Writes the form values into the shared accountInfo, so any OCR data already stored there,
     * such as sex, validity dates and image number, stays in the user info set on the request.
     */
    public void fillRequestUserInfo(OpenAccountRequest request) {
        this.accountInfo.setJob(this.jobName);
        this.accountInfo.setJob(this.jobNo);
        this.accountInfo.setAddress(this.addressInfoEditText.getText().toString());
        this.accountInfo.setProvince(this.province);
        this.accountInfo.setCity(this.city);
        this.accountInfo.setDistrict(this.district);
        this.accountInfo.setCompanyName(this.companyEditText.getText().toString());
        this.accountInfo.setAddressInfo(buildAddressInfo());
        request.setUserInfo(this.accountInfo);
    }

    /**
     * Builds a fresh AccountInfo, unlike fillRequestUserInfo. Verified identity takes priority
     * over the typed fields. The typed ID is upper-cased with Locale.ENGLISH, so a lowercase
     * letter such as x becomes X whatever the device locale is.
     */
    public AccountInfo buildAccountInfo() {
        AccountInfo info = new AccountInfo();
        info.setAddressInfo(buildAddressInfo());
        if (this.realNameVerified) {
            info.setName(this.realName);
            info.setCertifId(this.certId);
        } else {
            info.setName(this.nameEditText.getText().toString());
            info.setCertifId(this.idNoEditText.getText().toString().toUpperCase(Locale.ENGLISH));
        }
        return info;
    }

    /**
     * Despite its name, this only asks openAccountViewModel to check the bank id and detailed
     * address, tagged "createAccount". This view reacts only through the error LiveData it
     * observes, which feeds showAddressError.
     */
    public final void createAccount() {
        Map<String, String> param = new HashMap<>();
        param.put("bankId", this.bankId);
        param.put("address", this.addressInfoEditText.getText().toString());
        this.openAccountViewModel.checkCoinAccountAddress(param, "createAccount");
    }

    /**
     * Runs every check without stopping early, so every invalid field shows its error at once.
     * Rules: name non-empty, ID at least 18 characters, region chosen, address at least 6, company
     * at least 4, job chosen, image uploaded. For example, a 17-character ID and a 5-character
     * address give two errors and return false, and the extra section opens.
     */
    public boolean checkInputValid() {
        boolean result = true;
        if (TextUtils.isEmpty(this.nameEditText.getText())) {
            result = false;
            this.nameTipLayout.setError(this.activity.getString(ResourceUtil.getStringId(this.activity, "huaweicard_name_input")));
        }
        if (TextUtils.isEmpty(this.idNoEditText.getText()) || this.idNoEditText.getText().length() < 18) {
            result = false;
            this.idNoTipLayout.setError(this.activity.getString(R.string.paychange_open_account_error_idcard));
        }
        if (TextUtils.isEmpty(this.addressEditText.getText())) {
            result = false;
            this.cityTipLayout.setError(this.activity.getString(R.string.paychange_eid_valid_address_choose_tips));
        }
        if (TextUtils.isEmpty(this.addressInfoEditText.getText()) || this.addressInfoEditText.getText().length() < 6) {
            result = false;
            this.addressTipLayout.setError(this.activity.getString(R.string.paychange_coin_eid_tips, new Object[]{this.activity.getString(R.string.paychange_eid_valid_address), 6}));
        }
        if (TextUtils.isEmpty(this.companyEditText.getText()) || this.companyEditText.getText().length() < 4) {
            result = false;
            this.companyTipLayout.setError(this.activity.getString(R.string.paychange_coin_eid_tips, new Object[]{this.activity.getString(R.string.paychange_eid_company_name), 4}));
        }
        if (TextUtils.isEmpty(this.jobEditText.getText())) {
            result = false;
            this.jobTipLayout.setError(this.activity.getString(R.string.paychange_open_account_no_job));
        }
        if (!this.hasUploadedImage) {
            result = false;
            this.uploadedLayout.setVisibility(View.VISIBLE);
        }
        if (!result) {
            this.moreInfoLayout.setVisibility(View.VISIBLE);
            this.operationButton.setText(BaseCommonContext.getContext().getString(R.string.paychange_open_account_tucked_more_info));
        }
        return result;
    }

    /**
     * Ignores a second tap on the same view id within 400 ms. Every action, the expand toggle
     * included, needs a network connection. The instrumentation hook is called on each return
     * path.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(id, 400L)) {
            LogPayChange.warn(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this.activity)) {
            SecureKeyboardUtil.showToast(this.activity, this.activity.getResources().getString(R.string.card_network_fail));
            LogPayChange.warn(TAG, "network is error", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The job layout, the job field and its tip all open the occupation picker.
        if (id == R.id.open_account_tip_job_layout || id == R.id.open_account_job || id == R.id.open_account_job_tip) {
            LogPayChange.info(TAG, "onClick open account job layout", false);
            selectJob();
        } else if (id == R.id.open_account_idno || id == R.id.open_account_image_upload) {
            LogPayChange.info(TAG, "onClick open account idno layout", false);
            startOcrScan();
        } else if (id == R.id.open_account_address_layout || id == R.id.open_account_address || id == R.id.open_account_city_tip) {
            LogPayChange.info(TAG, "onClick open account address layout", false);
            // Clears focus from the focused child first, which runs its focus-loss check before
            // the cascader dialog covers the form.
            clearFocus();
            showCascader();
        } else if (id == R.id.operation_btn) {
            LogPayChange.info(TAG, "onClick open show detail layout", false);
            toggleMoreInfo();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Replaces accountInfo, discarding earlier OCR data, even when the bundle turns out to be
     * missing. Address, ID and name come encrypted and are decrypted through
     * CommonAegisAESManager. The name and ID fields then show the plain OCR values and are
     * disabled, and the age check runs on the new ID.
     */
    public final void handleOcrResult(Intent intent) {
        this.accountInfo = new AccountInfo();
        BaseBundle bundleEid = new SafeIntent(intent).getBundleExtra("payChangeBundleNameEid");
        if (bundleEid == null) {
            LogPayChange.warn(TAG, "dealOCRPage bundle is null", false);
            return;
        }
        String sex = bundleEid.getString("payChangeBundleKeySex");
        // One fixed sex string maps to "1" and the other to "2", and an empty value maps to "".
        // Any other value leaves sex unset on the new object.
        if (TextUtils.equals("男", sex)) {
            this.accountInfo.setSex("1");
        } else if (TextUtils.equals("女", sex)) {
            this.accountInfo.setSex("2");
        } else if (TextUtils.isEmpty(sex)) {
            this.accountInfo.setSex("");
        }
        this.accountInfo.setCertValidEndDate(bundleEid.getString("payChangeBundleKeyCertValidEndDate"));
        this.accountInfo.setCertValidStartDate(bundleEid.getString("payChangeBundleKeyCertValidStartDate"));
        this.accountInfo.setAddress(CommonAegisAESManager.getInstance().decrypt(bundleEid.getString("payChangeBundleKeyAddress")));
        this.accountInfo.setImageNo(bundleEid.getString("payChangeBundleKeyImageNo"));
        this.accountInfo.setCertifId(CommonAegisAESManager.getInstance().decrypt(bundleEid.getString("payChangeBundleKeyCertId")));
        this.accountInfo.setName(CommonAegisAESManager.getInstance().decrypt(bundleEid.getString("payChangeBundleKeyEidName")));
        this.hasUploadedImage = true;
        this.uploadedLayout.setVisibility(View.GONE);
        this.imageUploadButton.setText(R.string.paychange_manage_idcard_image_ok);
        this.nameEditText.setText(this.accountInfo.getName());
        this.idNoEditText.setText(this.accountInfo.getCertifId());
        this.nameEditText.setEnabled(false);
        this.idNoEditText.setEnabled(false);
        checkAge();
    }

    // requestCode 308: occupation selection, 313: ID card OCR
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // An occupation result counts only with result code 200. OCR results pass with any code,
        // because handleOcrActivityResult tells success, cancel and failure apart.
        if ((requestCode == 308 && resultCode == 200) || requestCode == 313) {
            LogPayChange.info(TAG, "OpenAccountInformationView onActivityResult requestCode:" + requestCode + "resultCode" + resultCode, false);
            if (requestCode == 308 && resultCode == 200) {
                handleOccupationResult(intent);
            }
            if (requestCode == 313) {
                LogPayChange.info(TAG, "OpenAccountInformationView onActivityResult REQUEST_CODE_OCR", false);
                handleOcrActivityResult(resultCode, intent);
            }
        }
    }

    /**
     * Does nothing if the cascader was never created. Its options come from onCascaderDataLoaded.
     */
    public final void showCascader() {
        if (this.cascaderView != null) {
            this.cascaderView.showDialog();
        }
    }

    /**
     * Only response code 0 changes the real-name state. A verified cert family stores the name and
     * ID, and anything else marks the user as unverified. postFillData runs in every case, so when
     * no usable data arrives the fields stay editable and the section opens.
     */
    @Override // com.huawei.pay.util.account.RealNameCallBack
    public void realNameInfo(int responseCode, String realName2, String certFamily, String certId2) {
        if (responseCode == 0) {
            if (RealNameManager.isRealNameVerified(certFamily)) {
                this.realName = realName2;
                this.certId = certId2;
                this.realNameVerified = true;
            } else {
                this.realNameVerified = false;
                LogPayChange.info(TAG, "realNameInfo no realName auth", false);
            }
        }
        postFillData();
    }

    /**
     * Starts the picker with request code 308, which onActivityResult sends to
     * handleOccupationResult.
     */
    public final void selectJob() {
        LogPayChange.info(TAG, "onClick open account select job", false);
        clearFocus();
        MergeReportUtil.reportClick("0", "open account tip job layout", "0", "");
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(getContext(), OccupationActivity.class);
        SafeStartActivityUtil.startActivityForResult(this.activity, intent, 308);
    }

    /**
     * Must be called before start, which reads both values.
     */
    public void setViewData(String bankId2, OpenAccountViewModel openAccountViewModel2) {
        LogPayChange.info(TAG, "bank id is" + bankId2, false);
        this.bankId = bankId2;
        this.openAccountViewModel = openAccountViewModel2;
    }

    /**
     * Switches the section between shown and hidden and swaps the button between the "tucked" and
     * "expand" labels.
     */
    public final void toggleMoreInfo() {
        if (this.moreInfoLayout.getVisibility() == View.VISIBLE) {
            LogPayChange.debug(TAG, "onClick operation hide", false);
            this.moreInfoLayout.setVisibility(View.GONE);
            this.operationButton.setText(BaseCommonContext.getContext().getString(R.string.paychange_open_account_expand_more_info));
            return;
        }
        LogPayChange.debug(TAG, "onClick operation show", false);
        this.moreInfoLayout.setVisibility(View.VISIBLE);
        this.operationButton.setText(BaseCommonContext.getContext().getString(R.string.paychange_open_account_tucked_more_info));
    }

    /**
     * Hands the OCR page the bank id and either the verified name or the typed name. The page is
     * started with request code 313 and the fixed business type "1001".
     */
    public final void startOcrScan() {
        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setBankId(this.bankId);
        if (this.realNameVerified) {
            eidInfoBean.setName(this.realName);
        } else {
            eidInfoBean.setName(this.nameEditText.getText().toString());
        }
        eidInfoBean.setBusinessType("1001");
        PaychangeJumpPageUtil.getInstance().jumpToEidOcr(this.activity, eidInfoBean, 313);
    }

    /**
     * Three outcomes: blank input shows the "no input" tip, fewer than 6 characters shows the
     * minimum-length tip, and anything else clears the error. For example, "abcde" has 5
     * characters and gets the tip with 6 filled in.
     */
    public final void checkAddressInput() {
        if (StringUtil.isEmptyString(this.addressInfoEditText.getText().toString(), true)) {
            this.addressTipLayout.setError(this.activity.getString(R.string.paychange_coin_address_tips_no_input));
        } else if (this.addressInfoEditText.getText().length() < 6) {
            this.addressTipLayout.setError(this.activity.getString(R.string.paychange_coin_eid_tips, new Object[]{this.activity.getString(R.string.paychange_eid_valid_address), 6}));
        } else {
            this.addressTipLayout.setError(null);
        }
    }

    /**
     * Same pattern as the address check, with a minimum of 4 characters. "abc" therefore gets the
     * minimum-length tip.
     */
    public final void checkCompanyInput() {
        if (StringUtil.isEmptyText(this.companyEditText.getText(), true)) {
            this.companyTipLayout.setError(this.activity.getString(R.string.paychange_eid_company_name_detail));
        } else if (this.companyEditText.getText().length() < 4) {
            this.companyTipLayout.setError(this.activity.getString(R.string.paychange_coin_eid_tips, new Object[]{this.activity.getString(R.string.paychange_eid_company_name), 4}));
        } else {
            this.companyTipLayout.setError(null);
        }
    }

    /**
     * The age result is computed first but used only after the length test. Input that is empty or
     * shorter than 18 characters gets the general ID error. An 18-character ID that fails the age
     * rule gets the age error, with 18 filled into the message.
     */
    public final void checkIdNoInput() {
        boolean ageValid = PayChangeCommonUtil.isLegalAgeForOpenAccount(this.idNoEditText.getText().toString());
        if (StringUtil.isEmptyText(this.idNoEditText.getText(), true) || this.idNoEditText.getText().length() < 18) {
            this.idNoTipLayout.setError(this.activity.getString(R.string.paychange_open_account_error_idcard));
        } else if (!ageValid) {
            this.idNoTipLayout.setError(this.activity.getString(R.string.paychange_petal_open_account_18_age, new Object[]{18}));
        } else {
            this.idNoTipLayout.setError(null);
        }
    }

    /**
     * Does nothing when there are no extras. Otherwise the job code and name are stored even if
     * they are blank, but the field text changes only for a non-blank name. The job error is then
     * cleared and focus moves to the company field.
     */
    public final void handleOccupationResult(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            this.jobNo = safeIntent.getStringExtra("accountJobNo");
            this.jobName = safeIntent.getStringExtra("accountJobName");
            if (!StringUtil.isEmptyString(this.jobName, true)) {
                this.jobEditText.setText(this.jobName);
            }
            this.jobTipLayout.setError(null);
            MergeReportBIUtil.reportChooseJob(TAG, this.bankId);
            MergeAccountUtil.setEditTextFocus(this.companyEditText);
        }
    }

    /**
     * Code 200 with a bundle applies the OCR data and reports success. Code 200 without a bundle
     * returns with nothing reported. Code 501 reports a cancel and keeps the earlier upload state.
     * Any other code clears the upload flag, restores the upload button label and reports the
     * failure with its code.
     */
    public final void handleOcrActivityResult(int resultCode, Intent data) {
        if (resultCode == 200) {
            if (data == null || data.getBundleExtra("payChangeBundleNameEid") == null) {
                LogPayChange.debug(TAG, "onActivityResult data getBundleExtra is null", false);
                return;
            }
            handleOcrResult(data);
            MergeReportUtil.reportImageUploadResult("0", "coin image upload success", "", "0");
            MergeReportBIUtil.reportEidUpload(TAG, this.bankId, "0");
        } else if (resultCode == 501) {
            MergeReportUtil.reportImageUploadResult("-1", "coin image upload cancel", "", "-2");
            MergeReportBIUtil.reportEidUpload(TAG, this.bankId, "coin image upload cancel");
        } else {
            this.hasUploadedImage = false;
            this.imageUploadButton.setText(R.string.paychange_petal_open_account_upload_btn);
            LogPayChange.info(TAG, "onActivityResult|REQUEST_CODE_OCR other", false);
            MergeReportUtil.reportImageUploadResult("-1", "coin image upload fail", "" + resultCode, "-1");
            MergeReportBIUtil.reportEidUpload(TAG, this.bankId, "coin image upload fail");
        }
    }
}
