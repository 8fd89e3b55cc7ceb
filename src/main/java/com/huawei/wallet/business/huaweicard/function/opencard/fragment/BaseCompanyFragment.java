/*
 * Drives the employer section of a card application form. It covers industry and job from a
 * cascader, company name with server suggestions, work region from a cascader or a location
 * result, street address with address suggestions, annual income from a dictionary dialog, and a
 * physical-card checkbox. Each field's text watcher copies its value into taCardInfo and then
 * re-runs refreshCompleteState and updateSubmitState. The region fields are written to taCardInfo
 * by fillCompanyAddressInfo, read back by applyCompanyData and kept in the instance bundle.
 * Subclasses supply the bank-specific parts: job classification, industry text, extra validation
 * and extra company data.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.widget.WalletCheckBoxWithBi;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.widget.CascaderView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.TaFriendTextWatcher;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.entity.LoanDistrict;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardInputCheckUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.base.view.AutoFillPopHelper;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.CompanyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.PersonInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.CompanyRecommendPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.CompanyRecommendRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.CompanyRecommendResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.CompanyListView;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseCompanyFragment extends BaseEntityCardLayoutFragment implements CompanyListView, View.OnClickListener,
    AutoFillPopHelper.PopItemSelectedListener, HuaweiCardLoationManager.LocationViewCallBack {
    public static final String CGB_HOME_ONLY_KEY_WORD = "cgb_home_only_key_word";

    public static final String TAG = "BaseCompanyFragment";

    /**
     * Not read anywhere in this class; WorkAreaEtTextChanged passes every "/" segment on, whatever
     * their count.
     */
    public static final int MIN_ADDRESS_SEGMENTS = 3;

    public static final int MAX_INPUT_LENGTH_HINT = 14;
    /**
     * onJobSelected derives the minimum job-selection depth from this: 2 levels in general, 3 when
     * bankId is "CGB".
     */
    public static final int MIN_ITEM_COUNT = 4;
    
    public static final int DELAY_REPORT_MILLIS = 24;
    public static final int MAX_RECOMMEND_ITEMS = 8;
    
    public static final int RECOMMEND_PAGE_SIZE = 5;

    /**
     * A company name must have at least this many characters before suggestions are requested, and
     * before a late response may still open the popup.
     */
    public static final int MIN_RECOMMEND_LENGTH = 3;
    /**
     * 默认联动层级
     */
    public static final int DEFAULT_CASCADER_LEVEL = 2;

    /**
     * Upper limit on company name + region text + street address combined, checked in
     * setSubmitEnabled, e.g. 20 + 15 + 25 = 60 fails.
     */
    public static final int MAX_ADDRESS_LENGTH2 = 56;

    /**
     * Code passed to notifyInformPage together with the isInputValid result.
     */
    public static final int WORK_INFO_REFRESH_CODE = 20;

    public static final String CITIC_HOME_ONLY_KEY_WORD = "citic_home_only_key_word";
    public static final int MIN_KEYWORD_LENGTH = 3;

    /**
     * 用于自动拼写
     */
    public AutoFillPopHelper autoFillPopHelper;

    /**
     * 定位管理
     */
    public HuaweiCardLoationManager locationManager;

    /**
     * 单位名称输入框
     */
    public HwErrorTipTextLayout workNameLayout;

    /**
     * 单位名称
     */
    public ClearEditTextWithLine workNameEt;

    /**
     * 行业输入框
     */
    public HwErrorTipTextLayout industryLayout;

    /**
     * 行业
     */
    public ClearEditTextWithLine industryEt;

    /**
     * 单位所在地区输入框
     */
    public HwErrorTipTextLayout workAddressLayout;

    /**
     * 单位所在地区（省/市/区）
     */
    public ClearEditTextWithLine workAddressEt;

    /**
     * 单位地址输入框
     */
    public HwErrorTipTextLayout workAreaLayout;

    /**
     * 单位地址
     */
    public ClearEditTextWithLine workAreaEt;

    /**
     * 年收入输入框
     */
    public HwErrorTipTextLayout annualIncomeLayout;

    /**
     * 年收入
     */
    public ClearEditTextWithLine annualIncomeEt;

    public WalletCheckBoxWithBi needEntityCheckBox;

    public ViewGroup needEntityLayout;

    public View blankSpaceView;

    public LinearLayout workNameContent;

    public LinearLayout workAreaContent;

    public LinearLayout workAddressContent;

    public LinearLayout incomeContent;

    /**
     * 特殊职业时无需填写单位名称和地址
     */
    public boolean isNoAddressMode = false;

    /**
     * Last job selection, handed back to showCascaderFor so the job cascader reopens with it.
     */
    public List<? extends ICascaderOption> jobOptions;

    /**
     * 对公地址省份
     */
    public String province;

    /**
     * 对公市
     */
    public String city;

    /**
     * 对公地址区
     */
    public String district;

    /**
     * 对公地址码
     */
    public String addressCode;

    /**
     * 行业
     */
    public String industry;

    /**
     * 职业
     */
    public String job;

    /**
     * 职级代码
     */
    public String position;

    /**
     * fillUserInfo sends position or positionValue depending on usesPositionCode.
     */
    public String positionValue;

    public String provinceCode;

    public String cityCode;

    /**
     * 年收入
     */
    public String annualIncome;

    /**
     * Keyword of the latest recommendation request, passed to the popup with the suggestions that
     * come back.
     */
    public String searchKeyword;

    public CompanyRecommendPresenter companyRecommendPresenter;

    /**
     * Last suggestion picked; onCleared compares it with the final text to report automatic or
     * manual input.
     */
    public String selectedCompanyName;

    public String selectedAddress;

    public CascaderView.IOnSelectedFinishListener jobSelectListener = this::onJobSelected;

    public CascaderView.IOnSelectedFinishListener addressSelectListener = this::onAddressSelected;

    /**
     * Needs at least two levels. For example [Guangdong, Shenzhen, Nanshan] sets district Nanshan
     * and addressCode to Nanshan's value; [Guangdong, Shenzhen] leaves district empty and
     * addressCode equal to the city code.
     */
    private void onAddressSelected(List<ICascaderOption> list) {
        if (list != null && list.size() >= DEFAULT_CASCADER_LEVEL) {
            province = list.get(0).getCascaderText().toString();
            provinceCode = list.get(0).getCascaderValue();
            city = list.get(1).getCascaderText().toString();
            cityCode = list.get(1).getCascaderValue();
            addressCode = list.get(1).getCascaderValue();
            if (list.size() >= DEFAULT_CASCADER_LEVEL + 1) {
                district = list.get(2).getCascaderText().toString();
                addressCode = list.get(2).getCascaderValue();
            } else {
                district = "";
            }
            // Setting the text fires the region watcher, which stores it in taCardInfo and
            // re-validates; fillCompanyAddressInfo then copies the parts and codes.
            workAddressEt.setText(getFormatString("/", province, city, district));
            fillCompanyAddressInfo();
        } else {
            LogHuaweiCard.info(TAG, "income dic data error!", false);
        }
    }

    private void onJobSelected(List<ICascaderOption> data) {
        if (data == null) {
            LogHuaweiCard.warn(TAG, "null data!", false);
            return;
        }
        // Kept before the depth check, so even a rejected selection is what the cascader reopens
        // with.
        jobOptions = data;
        // Minimum depth: 2 by default, 3 for CGB. A CGB selection with only 2 levels is logged and
        // ignored.
        int curScrollItem = MIN_ITEM_COUNT - 2;
        if (TextUtils.equals("CGB", bankId)) {
            curScrollItem = MIN_ITEM_COUNT - 1;
        }
        if (data.size() < curScrollItem) {
            LogHuaweiCard.warn(TAG, "income dic data error!", false);
            return;
        }

        // Only the last (deepest) entry is type-checked, and it must be a DicInfo.
        ICascaderOption option = data.get(data.size() - 1);
        if (!(option instanceof DicInfo)) {
            LogHuaweiCard.warn(TAG, "the ICascaderOption must be DicInfo", false);
            return;
        }
        // 获取最终选择的行业
        String resultIndustry = formatIndustry(data);
        // This method does not assign job, so updateJobState sees whatever value formatIndustry or
        // earlier state left in that field.
        updateJobState(job);
        industryEt.setText(resultIndustry);
        BusinessBiUtil.reportBiWithExtras(context, "action_applycard_choose_conpanyproperties", bankId, null);

        if (!TextUtils.isEmpty(position)) {
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_choose_job", bankId, null);
        }
    }

    public abstract String formatIndustry(List<ICascaderOption> data);

    /**
     * The length check is repeated here because the name may have been shortened while the query
     * ran. Short text, a null response or an empty company list all close the popup instead of
     * showing stale results.
     */
    public final void showCompanyRecommend2(CompanyRecommendResponse response) {
        if (getCompanyName().length() < MIN_RECOMMEND_LENGTH) {
            autoFillPopHelper.dismissPopup();
        } else if (response == null || HuaweiCardCommonUtil.isCollectionEmpty(response.getCompanies())) {
            autoFillPopHelper.dismissPopup();
        } else {
            autoFillPopHelper.updateSuggestions(AutoFillPopHelper.FillType.COMPANY, response.getCompanies(), searchKeyword, workNameEt);
        }
    }

    public abstract void queryCompanyRecommend();

    /**
     * The no-argument callback only logs; results reach the popup through showCompanySearchResult.
     */
    @Override
    public void showCompanyRecommend(CompanyRecommendResponse response) {
        LogHuaweiCard.info("setCompanyDataFail", false);
    }

    @Override
    public void showCompanySearchResult(CompanyRecommendResponse response) {
        // The response is posted to the UI thread through the Activity; with a non-Activity
        // context it is dropped.
        if (!(context instanceof Activity)) {
            LogHuaweiCard.info(TAG, "context must be activity", false);
            return;
        }
        ((Activity) context).runOnUiThread(() -> showCompanyRecommend2(response));
    }

    /**
     * Records the keyword as a side effect so the later response can be shown against it. Each
     * request asks for RECOMMEND_PAGE_SIZE entries.
     */
    public CompanyRecommendRequest buildCompanyRecommendRequest(String keyword) {
        searchKeyword = keyword;
        CompanyRecommendRequest request = new CompanyRecommendRequest(bankId);
        request.setKeyword(keyword);
        request.setSize(RECOMMEND_PAGE_SIZE);
        request.setTransactionId(inform.getDisplayText());
        return request;
    }

    @Override
    public void onAddressItemSelected(int position, Address data, AutoFillPopHelper.FillType type) {
        // 地址超过30个字符时不拼接小区名
        String strAddress;
        // Example: a 25-character address plus an 8-character community name gives 33 > 30, so
        // only the address is used.
        if ((data.getAddress() + data.getCommunityName()).length() > 30) {
            strAddress = data.getAddress();
        } else {
            strAddress = data.getAddress() + data.getCommunityName();
        }
        autoFillPopHelper.setSkipUpdate(false);
        selectedAddress = strAddress;
        workAreaEt.setText(strAddress);
        try {
            // Moves the cursor to the end of the new text. A failure to place it is only logged,
            // and the popup is still dismissed.
            workAreaEt.setSelection(getWorkAreaText().length());
        } catch (ArrayIndexOutOfBoundsException e) {
            LogHuaweiCard.error(TAG, "setSelection ArrayIndexOutOfBoundsException", false);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.error(TAG, "setSelection IllegalArgumentException", false);
        }
        autoFillPopHelper.dismissPopup();
    }

    @Override
    public void onSearchResult(List<Address> data, String keyWord, ClearEditTextWithLine editText) {
        // A null or empty result closes the popup rather than showing an empty list.
        if (data == null || data.isEmpty()) {
            autoFillPopHelper.dismissPopup();
        } else {
            autoFillPopHelper.updateAddresses(data, keyWord, editText);
        }
    }

    @Override
    public void onStringItemSelected(int position, String data, AutoFillPopHelper.FillType type) {
        // Only company suggestions are handled here; any other fill type is just logged.
        if (AutoFillPopHelper.FillType.COMPANY == type) {
            selectedCompanyName = data;
            autoFillPopHelper.setSkipUpdate(false);
            workNameEt.setText(data);
            try {
                workNameEt.setSelection(getCompanyName().length());
            } catch (ArrayIndexOutOfBoundsException e) {
                LogHuaweiCard.error(TAG, "setSelection ArrayIndexOutOfBoundsException", false);
            } catch (IllegalArgumentException e) {
                LogHuaweiCard.error(TAG, "setSelection IllegalArgumentException", false);
            }
            autoFillPopHelper.dismissPopup();
        } else {
            LogHuaweiCard.warn(TAG, "no other auto fill on current fragment", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_company;
    }

    @Override
    public void initView(View view) {
        // All views must be bound first, because disableAddressEditing, initListener and
        // initHelpers below dereference them.
        industryLayout = view.findViewById(R.id.inputinform_edithtextlayout_industry);
        industryEt = view.findViewById(R.id.inputinform_edithtext_industry);
        workNameLayout = view.findViewById(R.id.inputinform_edithtextlayout_workname);
        workNameEt = view.findViewById(R.id.inputinform_edithtext_workname);
        workAddressLayout = view.findViewById(R.id.inputinform_edithtextlayout_workaddress);
        workAddressEt = view.findViewById(R.id.inputinform_edithtext_workaddress);
        workAreaLayout = view.findViewById(R.id.inputinform_edithtextlayout_workarea);
        workAreaEt = view.findViewById(R.id.inputinform_edithtext_workarea);
        annualIncomeLayout = view.findViewById(R.id.inputinform_edithtextlayout_annualincome);
        annualIncomeEt = view.findViewById(R.id.inputinform_edithtext_annualincome);
        needEntityCheckBox = view.findViewById(R.id.need_entity_check_box);
        needEntityLayout = view.findViewById(R.id.layout_need_entity);
        blankSpaceView = view.findViewById(R.id.blank_space);
        workNameContent = view.findViewById(R.id.layout_content_worname);
        workAreaContent = view.findViewById(R.id.layout_content_workarea);
        workAddressContent = view.findViewById(R.id.layout_content_work_address);
        incomeContent = view.findViewById(R.id.layout_content_income);

        disableAddressEditing();
        initListener();
        initHelpers();
    }

    /**
     * Taps on the region, industry and income fields (and their layouts) go to this fragment's
     * click handling and open pickers. The name and street fields get text and focus watchers.
     */
    private void initListener() {
        workAddressLayout.setOnClickListener(this);
        workAddressEt.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        industryEt.setOnClickListener(this);
        annualIncomeLayout.setOnClickListener(this);
        annualIncomeEt.setOnClickListener(this);

        // 单位名称输入监听
        workNameEt.addTextChangedListener(new WorkNameEtTextChanged(workNameEt, TaFriendTextWatcher.FormatType.NORMAL));
        // 单位名称焦点监听
        workNameEt.setOnFocusChangeListener(new WorkNameEtFocusChanged());
        // 单位地址输入框焦点
        workAreaEt.setOnFocusChangeListener(new WorkAreaEtFocusChanged());
        // 单位地址输入框监听，用于地址联想
        workAreaEt.addTextChangedListener(new WorkAreaEtTextChanged(workAreaEt, TaFriendTextWatcher.FormatType.NO_NEED));
        // 单位所在地区监听
        workAddressEt.addTextChangedListener(new TaFriendTextWatcher(workAddressEt, TaFriendTextWatcher.FormatType.NO_NEED) {
            @Override
            public void onFormattedTextChanged(Editable editable, String text) {
                // Clears the region error once non-blank text appears, then stores the text and
                // refreshes both the completion and submit states.
                if (!TextUtils.isEmpty(workAddressEt.getText().toString().trim())) {
                    workAddressLayout.setError(null);
                }
                taCardInfo.setWorkaddressEt(text);
                refreshCompleteState();
                updateSubmitState();
            }
        });
        // 行业监听
        industryEt.addTextChangedListener(new TaFriendTextWatcher(industryEt, TaFriendTextWatcher.FormatType.NO_NEED) {
            @Override
            public void onFormattedTextChanged(Editable editable, String text) {
                if (!TextUtils.isEmpty(industryEt.getText().toString().trim())) {
                    industryLayout.setError(null);
                }
                refreshCompleteState();
                updateSubmitState();
            }
        });

        // Registered after the text watchers, so subclass listeners from setupSubclassListeners
        // come last.
        needEntityCheckBox.setOnCheckedChangeListener(this::onEntityChecked);

        setupSubclassListeners();
    }

    /**
     * 职业不为空时，按职业刷新界面状态
     *
     * @return 职业不为空返回true，否则返回false
     */
    public boolean reloadJob() {
        if (!TextUtils.isEmpty(job)) {
            updateJobState(job);
            return true;
        }
        return false;
    }

    /**
     * Unchecking asks inform to show the entity card for this bank. Checking only records the
     * flag.
     */
    private void onEntityChecked(CompoundButton buttonView, boolean isChecked) {
        inform.setNeedEntity(isChecked);
        if (!isChecked) {
            inform.showEntityCard(bankId, this);
        }
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
        // Created once and reused when addPresenters runs again.
        if (companyRecommendPresenter == null) {
            companyRecommendPresenter = new CompanyRecommendPresenter(context, this);
        }
    }

    private void initHelpers() {
        autoFillPopHelper = new AutoFillPopHelper(context, this);
        locationManager = new HuaweiCardLoationManager(this);
        // Pre-fills the region from stored location values; setLocationMap only does so while the
        // region field is empty.
        setLocationMap(inform.getInputValues());
    }

    /**
     * 判断当前职业是否是退休
     */
    public abstract boolean isRetirementJob(String fJob);

    /**
     * 判断当前是否是特殊职业
     */
    public abstract boolean isSpecialJob(String fJob);

    public abstract boolean usesPositionCode(); 

    /**
     * 判断行业是否合法
     *
     * @return 行业是否合法
     */
    public abstract boolean isIndustryValid();

    public abstract String getCompanyType();

    /**
     * The region field stays clickable but not focusable, so a tap opens the cascader without a
     * keyboard. Industry and income are set non-clickable here, but initListener then sets click
     * listeners on them, and on Android that makes them clickable again.
     */
    private void disableAddressEditing() {
        workAddressEt.setClickable(true);
        workAddressEt.setFocusable(false);
        workAddressEt.setCursorVisible(false);
        workAddressEt.setClearFunctionEnable(false);

        industryEt.setClickable(false);
        industryEt.setFocusable(false);
        industryEt.setCursorVisible(false);
        industryEt.setClearFunctionEnable(false);

        annualIncomeEt.setClickable(false);
        annualIncomeEt.setFocusable(false);
        annualIncomeEt.setCursorVisible(false);
        annualIncomeEt.setClearFunctionEnable(false);

        // 公共的单位名称清除设置
        workNameEt.setClearFunctionEnable(false);
        setupFieldRules();
    }
    
    public abstract void setupFieldRules();

    @Override
    public boolean shouldShowEntityCard() {
        // addressCode is replaced by the result of InputInformManage.firstNotEmpty over the three
        // codes. When that result is empty, every region field and the region text are cleared and
        // false is returned.
        addressCode = InputInformManage.firstNotEmpty(provinceCode, cityCode, addressCode);
        if (TextUtils.isEmpty(addressCode)) {
            // 地址码为空时清空单位所在地区数据
            clearAddressFields();
            return false;
        }
        return true;
    }

    private void clearAddressFields() {
        provinceCode = "";
        province = "";
        cityCode = "";
        city = "";
        district = "";
        addressCode = "";
        workAddressEt.setText("");
        updateSubmitState();
    }

    public final void refreshAddressText() {
        workAddressEt.setText(getFormatString("/", province, city, district));
    }

    /**
     * Joins the non-empty parts with the separator, for example "Guangdong/Shenzhen".
     */
    public final String getFormatString(String separator, String... parts) {
        // Null and empty parts are skipped and the separator goes only between kept parts, so
        // ("/", "A", "", "C") gives "A/C" and all-empty parts give "".
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Runs on a pool thread, started by startBlackListQuery. A missing config restores the saved
     * company data at once. Otherwise the saved province/city/district are restored only when a
     * province is saved and containsDistrict does not match them. Malformed JSON is logged and
     * nothing is restored.
     */
    public final void filterBlackListAddress() {
        // The filter entry is chosen per bank: one key for "CGB", another for every other bankId.
        String cacheString = GetDicUtil.getDicDataSync("huaweicard.dic", TextUtils.equals(bankId, "CGB") ? "address_cgb_filter" : "address_citic_filter");
        if (cacheString == null) {
            // 黑名单配置为空时直接恢复已保存的单位地址
            ((Activity) context).runOnUiThread(() -> applyCompanyData());
            return;
        }
        try {
            List<LoanDistrict> list = new Gson().fromJson(cacheString, new MyTypeToken().getType());
            if (!TextUtils.isEmpty(taCardInfo.getCompanyProvince())) {
                if(!containsDistrict(list, taCardInfo.getCompanyProvince(), taCardInfo.getCompanyCity(), taCardInfo.getCompanyDrisit())) {
                    ((Activity) context).runOnUiThread(() -> applyCompanyData());
                } else {
                    LogHuaweiCard.error(TAG, "address in black list", false);
                }
            }
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "filterTaAddress Json2List error", false);
        }
    }

    /**
     * Subclass that captures the generic List<LoanDistrict> type, so Gson can build typed
     * elements.
     */
    public static class MyTypeToken extends TypeToken<List<LoanDistrict>> {
        private MyTypeToken() {
        }
    }

    @Override
    public List<DicInfo> filterValidDics(List<DicInfo> dicList) {
        // After the superclass filter, entries matched by isBlackListJob are dropped. Relative
        // order is kept.
        List<DicInfo> dictInfos = super.filterValidDics(dicList);
        List<DicInfo> list = new ArrayList<>();
        for (DicInfo dicInfo : dictInfos) {
            if (!isBlackListJob(dicInfo.getTransValue(), dicInfo.getCategory())) {
                list.add(dicInfo);
            }
        }
        return list;
    }

    public final boolean isBlackListJob(String value, String category) {
        // True only when all three hold: category "jobStatusb", the filter is enabled in inform,
        // and the value is "80500".
        return TextUtils.equals(category, "jobStatusb") && (inform.isJobStatusFilterEnabled() && TextUtils.equals(value, "80500"));
    }

    /**
     * Both company-list callbacks only log; nothing in the UI changes.
     */
    @Override
    public void onCompanyListError(String errorCode, String errorMsg, String errorDetail) {
        LogHuaweiCard.info(TAG, "queryIndustrySuccess", false);
    }

    @Override
    public void onCompanyListEmpty() {
        LogHuaweiCard.info(TAG, "queryIndustryFailed", false);
    }

    @Override
    public void onSearchEmpty() {
        autoFillPopHelper.dismissPopup();
    }

    @Override
    public InputType getInputType() {
        return InputType.COMPANY;
    }

    /**
     * Checks run in a fixed order, and the first failure sets its tip and returns false. Outside
     * no-address mode, street empty, region empty, the bank's name/address check and the combined
     * length limit all put their tip on the street layout. validateExtraFields runs only when all
     * of them pass.
     */
    @Override
    public boolean setSubmitEnabled(boolean showTips) {
        // 单位信息模块输入框基本校验
        if (!checkRequiredFields(showTips)) {
            return false;
        }

        String workAreaText = getWorkAreaText();
        // 单位所在地区
        String workAddressName = workAddressEt.getText().toString().trim();
        String combinedText = getCompanyName() + workAddressName + workAreaText;

        if (!isNoAddressMode && TextUtils.isEmpty(workAreaText)) {
            setErrorTip(workAreaLayout, showTips, getString(R.string.huaweicard_inputinform_plz_complete_address));
        }
        else if (!isNoAddressMode && TextUtils.isEmpty(workAddressName)) {
            setErrorTip(workAreaLayout, showTips, getString(R.string.huaweicard_inputinform_address_tips_short));
        }
        else if (!isNoAddressMode && !HuaweiCardInputCheckUtil.isValidBankNameInput(workAddressName, workAreaText, bankId)) {
            setErrorTip(workAreaLayout, showTips, getString(R.string.huaweicard_inputinform_address_tips_short));
        }
        else if (!isNoAddressMode && combinedText.length() > MAX_ADDRESS_LENGTH2) {
            setErrorTip(workAreaLayout, showTips, getString(R.string.huaweicard_inputinform_address_tips));
        }
        else {
            return validateExtraFields(showTips);
        }
        return false;
    }

    /**
     * 子类对额外字段的校验
     *
     * @return 校验是否通过
     */
    public abstract boolean validateExtraFields(boolean showTips);

    public final boolean checkRequiredFields(boolean showTips) {
        // Industry and job are both required; either one missing puts the tip on the industry
        // field.
        if (TextUtils.isEmpty(industry) || TextUtils.isEmpty(job)) {
            setErrorTip(industryLayout, showTips, getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }

        // For CITIC the job code must be exactly 2 characters long.
        if (TextUtils.equals("CITIC", bankId) && !TextUtils.isEmpty(job) && 2 != job.length()) {
            setErrorTip(industryLayout, showTips, getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }

        // Company name and region are required only when the job is not a special (no-address)
        // one.
        if (!isNoAddressMode && TextUtils.isEmpty(getCompanyName())) {
            setErrorTip(workNameLayout, showTips, getString(R.string.huaweicard_inputinform_workname_text));
            return false;
        }

        if (!isNoAddressMode && TextUtils.isEmpty(workAddressEt.getText().toString().trim())) {
            setErrorTip(workAddressLayout, showTips, getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }

        return true;
    }

    /**
     * Only non-empty values are copied, so an empty part does not erase what taCardInfo already
     * holds. For example, after a two-level pick the district stored earlier stays.
     */
    public final void fillCompanyAddressInfo() {
        if (!TextUtils.isEmpty(province)) {
            taCardInfo.setCompanyProvince(province);
        }
        if (!TextUtils.isEmpty(city)) {
            taCardInfo.setCompanyCity(city);
        }
        if (!TextUtils.isEmpty(district)) {
            taCardInfo.setCompanyDrisit(district);
        }
        if (!TextUtils.isEmpty(addressCode)) {
            taCardInfo.setCompanyAddressCode(addressCode);
        }
        if (!TextUtils.isEmpty(provinceCode)) {
            taCardInfo.setCompanyProvinceCode(provinceCode);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            taCardInfo.setCompanyCityCode(cityCode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 配置发生改变，刷新自动拼写框
        if (autoFillPopHelper != null) {
            autoFillPopHelper.refreshPopup();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent keys default to "". jobOptions and annualIncome are not part of the saved state.
        if (savedInstanceState != null) {
            province = savedInstanceState.getString("key_bundle_province", "");
            city = savedInstanceState.getString("key_bundle_city", "");
            district = savedInstanceState.getString("key_bundle_district", "");
            addressCode = savedInstanceState.getString("key_bundle_address_code", "");
            provinceCode = savedInstanceState.getString("key_bundle_province_code", "");
            cityCode = savedInstanceState.getString("key_bundle_city_code", "");
            industry = savedInstanceState.getString("key_bundle_industry", "");
            job = savedInstanceState.getString("key_bundle_job", "");
            position = savedInstanceState.getString("key_bundle_position", "");
            positionValue = savedInstanceState.getString("key_bundle_position_value", "");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_bundle_province", province);
        outState.putString("key_bundle_city", city);
        outState.putString("key_bundle_district", district);
        outState.putString("key_bundle_province_code", provinceCode);
        outState.putString("key_bundle_city_code", cityCode);
        outState.putString("key_bundle_address_code", addressCode);
        outState.putString("key_bundle_industry", industry);
        outState.putString("key_bundle_job", job);
        outState.putString("key_bundle_position", position);
        outState.putString("key_bundle_position_value", positionValue);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reopens the job cascader once with the previous options, then clears the flag so later
        // starts don't repeat it.
        if (needRestoreJobCascader) {
            showCascaderFor(DicScene.JOB_SELECT, jobSelectListener, jobOptions);
            needRestoreJobCascader = false;
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // Compares the final text with the trimmed suggestion that was picked, and reports
        // automatic input on a match, manual otherwise. Name and street address are reported
        // separately.
        if (selectedCompanyName != null && getCompanyName().equals(selectedCompanyName.trim())) {
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_input_company_automatically", bankId, null);
        } else {
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_input_company_manually", bankId, null);
        }

        if (selectedAddress != null && getWorkAreaText().equals(selectedAddress.trim())) {
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_input_work_address_automatically", bankId, null);
        } else {
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_input_work_address_manually", bankId, null);
        }
    }

    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        int id = v.getId();
        if (isWorkAddressId(id)) {
            showCascader(DicScene.ADDRESS_SELECT, addressSelectListener);
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_choose_address", bankId, null);
        } else if (id == R.id.inputinform_edithtextlayout_industry || id == R.id.inputinform_edithtext_industry) { // 行业
            // Opens the job cascader with the previous selection. Unlike the region and income
            // picks, no report is sent on opening.
            showCascaderFor(DicScene.JOB_SELECT, jobSelectListener, jobOptions);
        } else if (id == R.id.inputinform_edithtextlayout_annualincome || id == R.id.inputinform_edithtext_annualincome) { // 年收入
            showDicDialog(DicScene.ANNUAL_INCOME);
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_choose_icome", bankId, null);
        } else {
            LogHuaweiCard.error(TAG, "click other case", false);
        }
    }

    public final boolean isWorkAddressId(int id) {
        return id == R.id.inputinform_edithtextlayout_workaddress || id == R.id.inputinform_edithtext_workaddress;
    }

    @Override
    public void onDicValueSelected(DicScene dicScene, String value, String text) {
        // Keeps both the income code (annualIncome, mannualincome) and its display text. Other
        // scenes are only logged.
        if (DicScene.ANNUAL_INCOME == dicScene) {
            annualIncome = value;
            taCardInfo.setMannualincome(value);
            taCardInfo.setAnnualincomeEt(text);
            annualIncomeEt.setText(text);
        } else {
            LogHuaweiCard.error(TAG, "this fragment should not call other scene", false);
        }
    }

    @Override
    public UserInfo fillUserInfo(UserInfo userInfo) {
        // Ensures a PersonInfo exists so later code can fill it without a null check.
        if (userInfo.getPersonInfo() == null) {
            userInfo.setPersonInfo(new PersonInfo());
        }
        CompanyInfo companyInfo = new CompanyInfo();
        companyInfo.setIndustry(industry);
        companyInfo.setJob(job);
        if (usesPositionCode()) {
            companyInfo.setPosition(position);
        } else {
            companyInfo.setPosition(positionValue);
        }
        String companyName = getCompanyName();
        // In no-address mode the subclass may return a different CompanyInfo, and it is used as
        // is. Otherwise the name, the region code and an address built from region plus street are
        // set.
        if (isNoAddressMode) {
            companyInfo = fillExtraCompanyInfo(companyInfo);
        } else {
            companyInfo.setCompanyAddressCode(addressCode);
            companyInfo.setCompanyName(companyName);
            AddressInfo addressInfo = InputInformManage.buildAddressInfo(bankId, province, city, district, addressCode, getWorkAreaText());
            companyInfo.setCompanyAddress(addressInfo);
        }
        userInfo.setCompanyInfo(companyInfo);
        return  attachUserInfo(userInfo);
    }

    public abstract UserInfo attachUserInfo(UserInfo userInfo);

    public abstract CompanyInfo fillExtraCompanyInfo(CompanyInfo companyInfo);

    @Override
    public void initViewData() {
        // Income text is restored only when an income code was saved.
        if (!TextUtils.isEmpty(taCardInfo.getMannualincome())) {
            annualIncome = taCardInfo.getMannualincome();
            if (!TextUtils.isEmpty(taCardInfo.getAnnualincomeEt())) {
                annualIncomeEt.setText(taCardInfo.getAnnualincomeEt());
            }
        }
        if (!TextUtils.isEmpty(taCardInfo.getWorknameEt())) {
            // Setting the name fires its watcher, which may query suggestions again once the name
            // has 3 or more characters.
            workNameEt.setText(taCardInfo.getWorknameEt());
        }
        if (!TextUtils.isEmpty(taCardInfo.getWorkaddressEt())) {
            // The region is not restored here directly; it comes back only through the background
            // blacklist check.
            startBlackListQuery();
        }
    }

    /**
     * Saved values override the fields only when they are non-empty. The region text and location
     * are restored only when a province is known. The address cascader is reopened once when the
     * needRestoreAddressCascader flag is set.
     */
    public final void applyCompanyData() {
        LogHuaweiCard.info(TAG, "setCompanyData start", false);
        // 地址信息
        if (!TextUtils.isEmpty(taCardInfo.getCompanyCity())) {
            city = taCardInfo.getCompanyCity();
        }
        if (!TextUtils.isEmpty(taCardInfo.getCompanyProvince())) {
            province = taCardInfo.getCompanyProvince();
        }
        if (!TextUtils.isEmpty(taCardInfo.getCompanyDrisit())) {
            district = taCardInfo.getCompanyDrisit();
        }
        if (!TextUtils.isEmpty(taCardInfo.getCompanyAddressCode())) {
            addressCode = taCardInfo.getCompanyAddressCode();
        }
        if (!TextUtils.isEmpty(taCardInfo.getCompanyProvinceCode())) {
            provinceCode = taCardInfo.getCompanyProvinceCode();
        }
        if (!TextUtils.isEmpty(taCardInfo.getCompanyCityCode())) {
            cityCode = taCardInfo.getCompanyCityCode();
        }
        if (!isEmptyText(province)) {
            // 恢复单位所在地区
            if (!TextUtils.isEmpty(taCardInfo.getWorkaddressEt())) {
                workAddressEt.setText(taCardInfo.getWorkaddressEt());
            }
            super.setLocation(province, city, district);
        }
        if (!TextUtils.isEmpty(taCardInfo.getWorkareaEt())) {
            workAreaEt.setText(taCardInfo.getWorkareaEt()); // 单位地址
        }
        if (needRestoreAddressCascader) {
            super.setLocation(province, city, district);
            showCascader(DicScene.ADDRESS_SELECT, addressSelectListener);
            needRestoreAddressCascader = false;
        }
    }

    /**
     * 获取单位名称
     *
     * @return 单位名称
     */
    public String getCompanyName() {
        return InputInformManage.getFormattedText(workNameEt);
    }

    public String getWorkAreaText() {
        return InputInformManage.getFormattedText(workAreaEt);
    }

    public abstract void setupSubclassListeners();

    /**
     * 组装实体卡信息
     */
    @Override
    public String getEntityName() {
        // Returns "1" when the physical-card box is checked, otherwise "" (also before views are
        // bound).
        if (needEntityCheckBox == null) {
            return "";
        }
        LogHuaweiCard.info(TAG, "know entity address type:" + needEntityCheckBox.isChecked(), false);
        if (needEntityCheckBox.isChecked()) {
            return "1";
        } else {
            return "";
        }
    }

    @Override
    public String getEntityCode() {
        // Same check as getEntityName, but an unchecked box gives "0" instead of "".
        if (needEntityCheckBox == null) {
            return "";
        }
        LogHuaweiCard.info(TAG, "know need entity:" + needEntityCheckBox.isChecked(), false);
        if (needEntityCheckBox.isChecked()) {
            return "1";
        } else {
            return "0";
        }
    }

    @Override
    public void clearEntityInputs() {
        // Clearing means going back to the checked state.
        needEntityCheckBox.setChecked(true);
    }

    @Override
    public void onEntityChecked(EntityType entityType, boolean isChecked) {
        super.onEntityChecked(entityType, isChecked);
        // The entity card state is turned on only for the COMPANY entity type; every other type
        // turns it off.
        if (entityType == EntityType.COMPANY) {
            applyEntityCardState(true);
        } else {
            applyEntityCardState(false);
        }
    }

    @Override
    public void addEntityLayout() {
        needEntityLayout.setVisibility(View.VISIBLE);
        // The checkbox is synced from inform each time the layout is shown; the spacer is hidden
        // while the layout is visible and shown again in removeEntityLayout.
        needEntityCheckBox.setChecked(inform.isNeedEntity());
        blankSpaceView.setVisibility(View.GONE);
    }

    @Override
    public void removeEntityLayout() {
        needEntityLayout.setVisibility(View.GONE);
        blankSpaceView.setVisibility(View.VISIBLE);
    }

    public void updateSubmitState() {
        // The inform-wide show-error flag decides both whether tips are shown and how the input
        // type switches.
        switchInputType(setSubmitEnabled(inform.isShowError()), inform.isShowError());
    }

    public void updateJobState(String job) {
        // With no inform, nothing changes, including isNoAddressMode and the field visibility.
        if (inform == null) {
            return;
        }
        // Retirement keeps every work field and its requirements but uses the retirement hint. The
        // early return keeps the normal hint below from overwriting it.
        if (isRetirementJob(job)) {
            inform.setRetirementJob(job);
            isNoAddressMode = false;
            setWorkFieldsVisible(true);
            
            workNameEt.setHint(getString(R.string.huaweicard_inputinform_workname_text_retirement));
            return;
        }
        workNameEt.setHint(getString(R.string.huaweicard_inputinform_workname_text));
        // A special job hides name, street and region and sets isNoAddressMode, which drops them
        // from validation and from fillUserInfo.
        if (isSpecialJob(job)) {
            // 特殊职业，隐藏单位信息
            inform.setSpecialJob(job);
            isNoAddressMode = true;
            setWorkFieldsVisible(false);
        } else {
            inform.setNormalJob(job);
            isNoAddressMode = false;
            setWorkFieldsVisible(true);
        }
    }

    /**
     * The income row is never hidden by this method.
     */
    public final void setWorkFieldsVisible(boolean visible) {
        workNameContent.setVisibility(visible ? View.VISIBLE : View.GONE);
        workAreaContent.setVisibility(visible ? View.VISIBLE : View.GONE);
        workAddressContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void startBlackListQuery() {
        // Runs filterBlackListAddress on a pool thread; it posts its UI changes back with
        // runOnUiThread.
        ThreadPoolFactory.executeByType(10010, "BaseCompanyFragment", "queryCityBlackList", this::filterBlackListAddress);
    }

    @Override
    public void setLocationMap(Map<String, String> locationMap) {
        if (locationMap == null) {
            return;
        }
        // Applies the location only while the region text is empty, so it never replaces a region
        // the user picked. provinceCode is cleared, because the map is not read for it.
        if(workAddressEt != null && TextUtils.isEmpty(workAddressEt.getText().toString())) {
            // 单位所在地区为空时才使用定位结果填充
            province = locationMap.get("province");
            city = locationMap.get("city");
            district = locationMap.get("district");
            addressCode = locationMap.get("adCode");
            provinceCode = "";
            cityCode = locationMap.get("cityCode");
            fillCompanyAddressInfo();
            ((Activity) context).runOnUiThread(() -> refreshAddressText());
            super.setLocationMap(locationMap);
        }
    }

    public class WorkNameEtTextChanged extends TaFriendTextWatcher {
        public WorkNameEtTextChanged(ClearEditTextWithLine editText, TaFriendTextWatcher.FormatType formatType) {
            super(editText, formatType);
        }

        @Override
        public void onFormattedTextChanged(Editable s, String text) {
            // setSkipUpdate(false) is called when the text matches the name stored in taCardInfo,
            // as happens when a saved value is restored.
            if (TextUtils.equals(getCompanyName(), taCardInfo.getWorknameEt())) {
                if (autoFillPopHelper != null) {
                    autoFillPopHelper.setSkipUpdate(false);
                }
            }
            scrollToView(workNameContent);
            if (!TextUtils.isEmpty(workNameEt.getText().toString().trim())) {
                workNameLayout.setError(null);
            }
            // 单位输入监听
            if (getCompanyName().length() >= MIN_RECOMMEND_LENGTH) {
                queryCompanyRecommend();
            } else {
                // 关闭所有的候选词
                autoFillPopHelper.dismissPopup();
            }
            taCardInfo.setWorknameEt(text);
            refreshCompleteState();
            updateSubmitState();
            scheduleReport(DelayReportType.INPUT_COMPANYNAME);
        }
    }

    public class WorkNameEtFocusChanged implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                scrollToView(workNameContent);
            } else {
                // 焦点离开单位名称的时候，要移除自动填充
                autoFillPopHelper.dismissPopup();
            }
        }
    }

    public class WorkAreaEtFocusChanged implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                scrollToView(workAreaContent);
            } else {
                // 焦点离开单位地址的时候，要移除自动填充
                autoFillPopHelper.dismissPopup();
            }
        }
    }

    public class WorkAreaEtTextChanged extends TaFriendTextWatcher {
        public WorkAreaEtTextChanged(ClearEditTextWithLine editText, TaFriendTextWatcher.FormatType formatType) {
            super(editText, formatType);
        }

        @Override
        public void onFormattedTextChanged(Editable s, String text) {
            // Same restore check as the name watcher, against the saved street address.
            if (TextUtils.equals(getWorkAreaText(), taCardInfo.getWorkareaEt())) {
                if (autoFillPopHelper != null) {
                    autoFillPopHelper.setSkipUpdate(false);
                }
            }
            scrollToView(workAreaContent);
            if (!TextUtils.isEmpty(workAreaEt.getText().toString().trim())) {
                workAreaLayout.setError(null);
            }
            taCardInfo.setWorkareaEt(text);
            refreshCompleteState();
            updateSubmitState();

            // The region text is split on "/", e.g. "Guangdong/Shenzhen/Nanshan" gives three
            // parts. These go to onLocationInputChanged together with the street text for address
            // suggestions.
            String[] addressArr = workAddressEt.getText().toString().split("/");
            onLocationInputChanged(workAreaEt, addressArr, s, locationManager);
            scheduleReport(DelayReportType.INPUT_WORKADDRESS);
        }
    }

    /**
     * Reports completeness to the page, separately from the submit check in updateSubmitState.
     */
    public void refreshCompleteState() {
        notifyInformPage(WORK_INFO_REFRESH_CODE, isInputValid());
    }

    /**
     * 判断单位信息是否填写完整
     *
     * @return 是否填写完整
     */
    public boolean isInputValid() {
        // Unlike setSubmitEnabled, this reads the raw field text (untrimmed) and shows no tips.
        // The subclass's isIndustryValid has the last word.
        if (TextUtils.isEmpty(industryEt.getText().toString())) {
            return false;
        }
        if (!isNoAddressMode && TextUtils.isEmpty(workNameEt.getText().toString())) {
            return false;
        }
        if (!isNoAddressMode && TextUtils.isEmpty(workAddressEt.getText().toString())) {
            return false;
        }
        if (!isNoAddressMode && TextUtils.isEmpty(workAreaEt.getText().toString())) {
            return false;
        }
        return isIndustryValid();
    }
}
