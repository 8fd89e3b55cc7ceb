/*
 * Collects the home area (province, city, district), the street address and the email address for
 * a card-application form, and keeps them in step with the shared taCardInfo and inform objects.
 * initView binds the views and wires the listeners. It then starts a background load of email
 * suffixes and seeds the area from inform's input values. initViewData restores a saved email or
 * asks for the account email. When area text was saved, it also runs a background blacklist check
 * that, on passing, reloads the saved area on the UI thread. Each text change mirrors input into
 * taCardInfo and re-runs validation through updateSubmitEnable and refreshState, and area fields
 * survive recreation through the saved-state Bundle.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.widget.WalletCheckBoxWithBi;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.widget.CascaderView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.TaFriendTextWatcher;
import com.huawei.wallet.business.huaweicard.base.entity.LoanDistrict;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardInputCheckUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.ValidateUtil;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.base.view.AutoFillPopHelper;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.PersonInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 开卡个人信息Fragment--住址和邮箱
 */

public class AddressFragment extends BaseAddressFragment implements View.OnClickListener,
    AutoFillPopHelper.PopItemSelectedListener, HuaweiCardLoationManager.LocationViewCallBack
{
    /**
     * Used as the log tag, as the value of getPrefixTag and as the task tag given to
     * ThreadPoolFactory.
     */
    public static final String LOG_TAG = "AddressFragment";

    // 住址分割符
    private static final String TEXT_REGEX = "/";

    /**
     * The same dictionary name serves both the address blacklist lookup and the email suffix
     * lookup.
     */
    private static final String JSON_DIC_DATA = "huaweicard.dic";

    /**
     * Blacklist key used by filterBlackListAddress for every bankId other than "CGB".
     */
    private static final String ADDRESS_CITIC_FILTER = "address_citic_filter";

    /**
     * Blacklist key used by filterBlackListAddress only when bankId equals "CGB".
     */
    private static final String ADDRESS_CGB_FILTER = "address_cgb_filter";

    // 邮箱地址
    public String pendingEmail = "";

    /**
     * Email returned by the account lookup; onCleared compares the final input against it to pick
     * the reported emailType.
     */
    public String authEmail = "";

    /**
     * Text last filled from an address suggestion; onCleared reports an automatic entry when the
     * final address input equals its trimmed value.
     */
    public String selectedAddress;

    /**
     * Shows the joined area text; it has no focus or cursor, so the area can only be changed
     * through the cascader opened in onViewClicked.
     */
    public ClearEditTextWithLine homeAreaEditText;

    public ClearEditTextWithLine addressEditText;

    /**
     * Holds the entity checkbox; shown by addEntityLayout and hidden by removeEntityLayout.
     */
    public ViewGroup needEntityLayout;

    public HwErrorTipTextLayout homeAreaErrorLayout;

    public HwErrorTipTextLayout addressErrorLayout;

    public ClearEditTextWithLine emailEditText;

    public HwErrorTipTextLayout emailErrorLayout;

    // 只知道实体地址复选框
    public WalletCheckBoxWithBi needEntityCheckBox;

    /**
     * Shared popup for both email-suffix and address suggestions; created in initView, so
     * callbacks arriving before that would find it null.
     */
    public AutoFillPopHelper autoFillPopHelper;

    /**
     * Written on a pool thread by loadEmailSuffixes and read on the UI thread by EmailTextWatcher,
     * hence volatile; stays null until the load succeeds.
     */
    public volatile List<String> emailSuffixes;

    // 住址字段
    public String province;

    /**
     * Area names and codes are set by the cascader, by setLocationMap, by loadHomeAreaData and by
     * Bundle restore, and are copied into taCardInfo by saveAreaToInfo.
     */
    public String city;

    public String district;

    /**
     * The most specific area code picked: the district value when three levels were chosen,
     * otherwise the city value.
     */
    public String homeAddressCode;

    /**
     * setLocationMap resets this to "" because the location map supplies no province code.
     */
    public String provinceCode;

    public String cityCode;

    // 邮箱地址
    public LinearLayout emailLayout;

    // 住址地址
    public LinearLayout addressLayout;

    /**
     * Created in initView and handed to onLocationInputChanged on each address edit.
     */
    public HuaweiCardLoationManager locationManager;

    /**
     * Kept in a field so that onViewClicked and the restore path in loadHomeAreaData register the
     * same callback with showCascader.
     */
    public CascaderView.IOnSelectedFinishListener areaSelectListener = this::onAreaSelected;

    /**
     * On losing focus with an email that fails the bank-specific check, shows the empty tip for
     * blank input and the format tip otherwise, then closes the popup. Gaining focus scrolls the
     * email row into view. Losing focus with a valid email only closes the popup.
     */
    @HAInstrumented
    private void onEmailFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus && !ValidateUtil.isValidEmailForBank(getEmailInput(), bankId)) {
            if (TextUtils.isEmpty(getEmailInput())) {
                emailErrorLayout.setError(getString(R.string.huaweicard_namage_emial_empty_tips));
            } else {
                emailErrorLayout.setError(getString(R.string.huaweicard_namage_emial_format_tips));
            }

            autoFillPopHelper.dismissPopup();
        } else if (hasFocus) {
            scrollToView(emailLayout);
        } else {
            // 失焦
            autoFillPopHelper.dismissPopup();
        }
        // Runs after every branch, so the analytics hook sees each focus change whatever the
        // validation result.
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * Closes any suggestion popup when the address field loses focus and scrolls the address row
     * into view when it gains focus.
     */
    @HAInstrumented
    private void onAddressFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            autoFillPopHelper.dismissPopup();
        } else {
            scrollToView(addressLayout);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * Stores the new state in inform. Unchecking also asks inform to show the entity card, passing
     * this fragment in.
     */
    @HAInstrumented
    private void onNeedEntityChecked(CompoundButton compoundButton, boolean isChecked) {
        inform.setNeedEntity(isChecked);
        if (!isChecked) {
            inform.showEntityCard(bankId, this);
        }
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    /**
     * Receives the cascader's chosen levels as ICascaderOption items and needs at least province
     * and city. For [P, C], district becomes "" and homeAddressCode takes C's value. For [P, C,
     * D], homeAddressCode takes D's value. The text then becomes "P/C/D" and the non-empty parts
     * are copied into taCardInfo.
     */
    private void onAreaSelected(List list) {
        if (list == null || list.size() < 2) {
            LogHuaweiCard.info(LOG_TAG, "income dic data error!", false);
            return;
        }

        // 获取把省、市、区县自动填充到信息段
        province = ((ICascaderOption) list.get(0)).getCascaderText().toString();
        city = ((ICascaderOption) list.get(1)).getCascaderText().toString();
        // Gives a two-level pick a code; it is overwritten below when a district level exists.
        homeAddressCode = ((ICascaderOption) list.get(1)).getCascaderValue();
        provinceCode = ((ICascaderOption) list.get(0)).getCascaderValue();
        cityCode = ((ICascaderOption) list.get(1)).getCascaderValue();
        if (list.size() >= 3) {
            district = ((ICascaderOption) list.get(2)).getCascaderText().toString();
            homeAddressCode = ((ICascaderOption) list.get(2)).getCascaderValue();
        } else {
            district = "";
        }

        homeAreaEditText.setText(joinNonEmpty(TEXT_REGEX, province, city, district));
        saveAreaToInfo();
    }

    /**
     * setSubmitEnabled validates and shows tips only when inform asks for errors; its result and
     * that flag both go to switchInputType.
     */
    private void refreshState() {
        switchInputType(setSubmitEnabled(inform.isShowError()), inform.isShowError());
    }

    /**
     * Replaces homeAddressCode with what firstNotEmpty returns for provinceCode, cityCode and
     * homeAddressCode in that order. With no code at all, every area field and the area text are
     * cleared and false is returned.
     */
    @Override
    public boolean shouldShowEntityCard() {
        homeAddressCode = InputInformManage.firstNotEmpty(provinceCode, cityCode, homeAddressCode);
        if (TextUtils.isEmpty(homeAddressCode)) {
            clearAreaData();
            return false;
        }
        return true;
    }

    @Override
    public void onSearchEmpty() {
        autoFillPopHelper.dismissPopup();
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
    }

    @Override
    public void removeEntityLayout() {
        needEntityLayout.setVisibility(View.GONE);
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    /**
     * Views must be bound before initListener attaches to them, and before loadAddressDefaults,
     * which reads homeAreaEditText's text. The popup helper and location manager are also created
     * before any listener can fire.
     */
    @Override
    public void initView(View view) {
        // 初始化住址控件
        homeAreaErrorLayout = view.findViewById(R.id.inputinform_edithtextlayout_homearea);
        homeAreaEditText = view.findViewById(R.id.inputinform_edithtext_homearea);
        addressLayout = view.findViewById(R.id.edithtextlayout_adress_ll);
        addressErrorLayout = view.findViewById(R.id.inputinform_edithtextlayout_adress);
        addressEditText = view.findViewById(R.id.inputinform_edithtext_adress);
        emailLayout = view.findViewById(R.id.edithtextlayout_email_ll);
        emailErrorLayout = view.findViewById(R.id.inputinform_edithtextlayout_email);
        emailEditText = view.findViewById(R.id.inputinform_edithtext_email);
        needEntityCheckBox = view.findViewById(R.id.need_entity_check_box);
        needEntityLayout = view.findViewById(R.id.layout_need_entity);
        // 不可点击，不可聚焦，住址栏点击等同于点击下拉框
        homeAreaEditText.setClickable(false);
        homeAreaEditText.setFocusable(false);
        homeAreaEditText.setCursorVisible(false);
        // 住址控件不需要清除功能
        homeAreaEditText.setClearFunctionEnable(false);
        addressEditText.setClickable(false);

        autoFillPopHelper = new AutoFillPopHelper(context, this);
        locationManager = new HuaweiCardLoationManager(this);
        initListener();

        // The suffix list arrives later on a worker thread, so early email edits run with
        // emailSuffixes still null.
        loadEmailSuffixesAsync();
        loadAddressDefaults();
    }

    /**
     * Returns "2" when the entity box is checked and "" otherwise, and "" before the view is
     * bound.
     */
    @Override
    public String getEntityName() {
        if (needEntityCheckBox == null) {
            return "";
        }
        LogHuaweiCard.info(LOG_TAG, "know entity address type:" + needEntityCheckBox.isChecked(), false);
        return needEntityCheckBox.isChecked() ? "2" : "";
    }

    /**
     * Sends analytics as the form is left. For the email, type "0" means no account email was
     * fetched, "1" means the input equals the account email and "2" means it differs; no email
     * event is sent for an empty email.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (null != selectedAddress && getAddressInput().equals(selectedAddress.trim())) {
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_input_home_address_automatically", bankId, null);
        } else {
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_input_home_address_manually", bankId, null);
        }

        if (!TextUtils.isEmpty(getEmailInput())) {
            String emailType;
            if (!TextUtils.isEmpty(authEmail)) {
                emailType = TextUtils.equals(authEmail, getEmailInput()) ? "1" : "2";
            } else {
                emailType = "0";
            }
            LinkedHashMap<String, String> extras = new LinkedHashMap<>();
            extras.put("emailType", emailType);
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_edit_email_type", bankId, extras);
        }
    }

    /**
     * Returns "1" or "0" from the checkbox, and "" before the view is bound.
     */
    @Override
    public String getEntityCode() {
        if (needEntityCheckBox == null) {
            return "";
        }
        LogHuaweiCard.info(LOG_TAG, "know need entity:" + needEntityCheckBox.isChecked(), false);
        return needEntityCheckBox.isChecked() ? "1" : "0";
    }

    /**
     * Checking the box fires onNeedEntityChecked if the state changes, which stores true in
     * inform.
     */
    @Override
    public void clearEntityInputs() {
        needEntityCheckBox.setChecked(true);
    }

    /**
     * Lets the popup re-layout after a configuration change; the null check covers changes
     * arriving before initView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (autoFillPopHelper != null) {
            autoFillPopHelper.refreshPopup();
        }
    }

    /**
     * Restores the area fields before the views restore their state. Keys mirror
     * onSaveInstanceState, and missing keys fall back to "".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // onViewStateRestored之前恢复数据
            province = savedInstanceState.getString("key_bundle_province", "");
            city = savedInstanceState.getString("key_bundle_city", "");
            district = savedInstanceState.getString("key_bundle_district", "");
            homeAddressCode = savedInstanceState.getString("key_bundle_address_code", "");
            provinceCode = savedInstanceState.getString("key_bundle_province_code", "");
            cityCode = savedInstanceState.getString("key_bundle_city_code", "");
        }
    }

    /**
     * Pushes the form data back into inform before the base class tears down.
     */
    @Override
    public void onDestroy() {
        inform.setOpenCardInfo(taCardInfo);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_bundle_province", province);
        outState.putString("key_bundle_city", city);
        outState.putString("key_bundle_district", district);
        outState.putString("key_bundle_address_code", homeAddressCode);
        outState.putString("key_bundle_province_code", provinceCode);
        outState.putString("key_bundle_city_code", cityCode);
    }

    /**
     * setChecked fires onNeedEntityChecked when the state differs, so restoring false from inform
     * also asks inform to show the entity card.
     */
    @Override
    public void addEntityLayout() {
        needEntityLayout.setVisibility(View.VISIBLE);
        needEntityCheckBox.setChecked(inform.isNeedEntity());
    }

    /**
     * Both the error layout and the area field open the address cascader, and each tap is
     * reported.
     */
    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        int id = view.getId();
        if (id == R.id.inputinform_edithtextlayout_homearea || id == R.id.inputinform_edithtext_homearea) {
            showCascader(DicScene.ADDRESS_SELECT, areaSelectListener);
            BusinessBiUtil.reportBiWithExtras(context, "action_applycard_choose_address", bankId, null);
        }
    }

    /**
     * Copies the email ("" when blank), the built address and homeAddressCode into the person
     * info, creating it when absent. A null userInfo is logged and null is returned.
     */
    @Override
    public UserInfo fillUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            LogHuaweiCard.error(LOG_TAG, "user info must be null,plz check the code", false);
            return null;
        }
        if (userInfo.getPersonInfo() == null) {
            userInfo.setPersonInfo(new PersonInfo());
        }
        userInfo.getPersonInfo().setEmailAddress(TextUtils.isEmpty(getEmailInput()) ? "" : getEmailInput());
        userInfo.getPersonInfo()
            .setHomeAddress(
                InputInformManage.buildAddressInfo(bankId, province, city, district, homeAddressCode, getAddressInput()));
        userInfo.getPersonInfo().setHomeAddressCode(homeAddressCode);
        return userInfo;
    }

    /**
     * A saved email wins; otherwise the account email is fetched asynchronously. The blacklist
     * check, and the area reload that follows a pass, run only when area text was saved.
     */
    @Override
    public void initViewData() {
        if (!TextUtils.isEmpty(taCardInfo.getEmailEt())) {
            emailEditText.setText(taCardInfo.getEmailEt());
        } else {
            // 邮箱只要有保存，后面就不再预拉取邮箱
            HuaweiCardCommonUtil.getInstance().getUserEmail(getActivity(), this::onAccountEmailLoaded);
        }
        if (!TextUtils.isEmpty(taCardInfo.getHomeareaEt())) {
            queryCityBlackList();
        }
    }

    public void updateSubmitEnable() {
        // isInputValid only checks that the three fields are non-empty, not that they are valid;
        // setSubmitEnabled does the validation.
        notifyInformPage(15, isInputValid());
    }

    /**
     * Runs the blacklist check on a pool thread because the dictionary read in
     * filterBlackListAddress is synchronous.
     */
    public final void queryCityBlackList() {
        WalletRunnable addressRunnable = this::filterBlackListAddress;
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryCityBlackList",
            addressRunnable);
    }

    public final String getEmailInput() {
        return InputInformManage.getFormattedText(emailEditText);
    }

    public String getAddressInput() {
        return InputInformManage.getFormattedText(addressEditText);
    }

    /**
     * Checks raw untrimmed text, so whitespace-only input counts as filled here, while
     * setSubmitEnabled trims the area text.
     */
    public boolean isInputValid() {
        if (TextUtils.isEmpty(homeAreaEditText.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(addressEditText.getText().toString())) {
            return false;
        }
        return !TextUtils.isEmpty(emailEditText.getText().toString());
    }

    /**
     * Shows the matches for the typed keyword, and closes the popup for null or empty results.
     */
    @Override
    public void onSearchResult(List<Address> addresses, String keyword,
        ClearEditTextWithLine clearEditTextWithLine) {
        if (addresses == null || addresses.isEmpty()) {
            autoFillPopHelper.dismissPopup();
        } else {
            autoFillPopHelper.updateAddresses(addresses, keyword, clearEditTextWithLine);
        }
    }

    /**
     * setText runs EmailTextWatcher synchronously, which may reopen suggestions, so the popup is
     * dismissed only after the text and cursor are set.
     */
    @Override
    public void onStringItemSelected(int index, final String selectedItem, AutoFillPopHelper.FillType fillType) {
        autoFillPopHelper.setSkipUpdate(false);
        emailEditText.setText(selectedItem);
        // Moves the cursor to the end; an out-of-range position is logged instead of crashing.
        try {
            emailEditText.setSelection(getEmailInput().length());
        } catch (ArrayIndexOutOfBoundsException arrayException) {
            LogHuaweiCard.error(LOG_TAG, "setSelection ArrayIndexOutOfBoundsException", false);
        } catch (IllegalArgumentException illegalArgumentException) {
            LogHuaweiCard.error(LOG_TAG, "setSelection IllegalArgumentException", false);
        }
        autoFillPopHelper.dismissPopup();
    }

    /**
     * Checks run in order and stop at the first failure: area present, address accepted by
     * isValidBankNameInput, address non-empty, then email present and valid for the bank. Only the
     * failing field gets a tip, and only when isShowError is true. For example, filled area and
     * address with email "a@" shows the format tip and returns false.
     */
    @Override
    public boolean setSubmitEnabled(boolean isShowError) {
        if (TextUtils.isEmpty(homeAreaEditText.getText().toString().trim())) {
            setErrorTip(homeAreaErrorLayout, isShowError,
                getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }
        if (!HuaweiCardInputCheckUtil.isValidBankNameInput(homeAreaEditText.getText().toString().trim(), getAddressInput(),
            bankId)) {
            setErrorTip(addressErrorLayout, isShowError,
                getString(R.string.huaweicard_inputinform_address_tips_short));
            return false;
        }
        if (TextUtils.isEmpty(InputInformManage.getFormattedText(addressEditText))) {
            setErrorTip(addressErrorLayout, isShowError, getString(R.string.huaweicard_inputinform_homearea_text));
            return false;
        }
        if (!TextUtils.isEmpty(getEmailInput())) {
            if (!ValidateUtil.isValidEmailForBank(getEmailInput(), bankId)) {
                setErrorTip(emailErrorLayout, isShowError,
                    getString(R.string.huaweicard_namage_emial_format_tips));
                return false;
            }
            return true;
        }
        setErrorTip(emailErrorLayout, isShowError, getString(R.string.huaweicard_namage_emial_empty_tips));
        return false;
    }

    /**
     * Example: a 20-character address and a 12-character community give 32 characters, over 30 (or
     * 28 for "CGB"), so only the address is used. Recording the choice in selectedAddress lets
     * onCleared report an automatic entry.
     */
    @Override
    public void onAddressItemSelected(int index, Address addresses, AutoFillPopHelper.FillType fillType) {
        // 地址联想控件，拼接地址和小区名称，超过输入框长度上限（CGB 28，其余30）则只使用地址
        String addressTxt = (addresses.getAddress() + addresses.getCommunityName()).length()
            > (TextUtils.equals("CGB", bankId) ? 28 : 30) ? addresses.getAddress()
            : addresses.getAddress() + addresses.getCommunityName();
        autoFillPopHelper.setSkipUpdate(false);
        selectedAddress = addressTxt;
        addressEditText.setText(addressTxt);
        try {
            // Same cursor handling as the email selection; failures are only logged.
            addressEditText.setSelection(getAddressInput().length());
        } catch (ArrayIndexOutOfBoundsException arrayException) {
            LogHuaweiCard.error(LOG_TAG, "setSelection ArrayIndexOutOfBoundsException", false);
        } catch (IllegalArgumentException illegalArgumentException) {
            LogHuaweiCard.error(LOG_TAG, "setSelection IllegalArgumentException", false);
        }
        autoFillPopHelper.dismissPopup();
    }

    /**
     * Runs on a pool thread. The bank picks the dictionary key. A null dictionary result still
     * reloads the saved area. After parsing, an empty saved province ends the method without
     * loading, a blacklisted province/city/district is logged and not loaded, and any other area
     * is loaded. Malformed JSON is logged and nothing is loaded.
     */
    public final void filterBlackListAddress() {
        String personalAddress;
        if (TextUtils.equals(bankId, "CGB")) {
            personalAddress = ADDRESS_CGB_FILTER;
        } else {
            personalAddress = ADDRESS_CITIC_FILTER;
        }
        String homeAreaJson = GetDicUtil.getDicDataSync(JSON_DIC_DATA, personalAddress);
        if (homeAreaJson == null) {
            // 获取失败
            ((Activity) context).runOnUiThread(this::loadHomeAreaData);
            return;
        }
        List<LoanDistrict> homeAreaFilter;
        try {
            // The TypeToken subclass keeps the List<LoanDistrict> element type so Gson builds
            // LoanDistrict objects.
            homeAreaFilter = new Gson().fromJson(homeAreaJson, new MyTypeToken().getType());
            if (TextUtils.isEmpty(taCardInfo.getHomeProvince())) {
                LogHuaweiCard.error(LOG_TAG, "homeProvince is null", false);
                return;
            }
            boolean isInBlackList = containsDistrict(homeAreaFilter, taCardInfo.getHomeProvince(), taCardInfo.getHomeCity(),
                taCardInfo.getHomeDrisit());
            if (isInBlackList) {
                LogHuaweiCard.error(LOG_TAG, "address in black list", false);
            } else {
                ((Activity) context).runOnUiThread(this::loadHomeAreaData);
            }
        } catch (JsonSyntaxException noJsonException) {
            LogHuaweiCard.error(LOG_TAG, "filterTaAddress Json2List error", false);
        }
    }

    /**
     * Anonymous-free TypeToken subclass that captures the generic list type for Gson.
     */
    public static class MyTypeToken extends TypeToken<List<LoanDistrict>> {
        private MyTypeToken() {
        }
    }

    /**
     * Splits the dictionary value on commas without trimming, so "a.com,b.com" gives ["a.com",
     * "b.com"]. The finished list is published with one assignment to the volatile field. An empty
     * value leaves emailSuffixes unchanged.
     */
    public final void loadEmailSuffixes() {
        final String JSON_KEY_EMAIL_SUFFIX = "email_scheme_uri";
        String emailSuffixStr =
            HuaweiCardCommonUtil.getJsonDictInfoDefault(JSON_DIC_DATA, JSON_KEY_EMAIL_SUFFIX, new String[] {null});
        if (!TextUtils.isEmpty(emailSuffixStr)) {
            LogHuaweiCard.info(LOG_TAG, "initEmailData success", false);
            String[] emailSuffixList = emailSuffixStr.split(",");
            List<String> suffixes = new ArrayList<>();
            for (int i = 0; i < emailSuffixList.length; i++) {
                suffixes.add(i, emailSuffixList[i]);
            }
            emailSuffixes = suffixes;
        }
    }

    /**
     * Loads suffixes on a pool thread so the dictionary read stays off the UI thread.
     */
    public final void loadEmailSuffixesAsync() {
        WalletRunnable emailRunnable = this::loadEmailSuffixes;
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "HealthUriQuery",
            emailRunnable);
    }

    /**
     * 加载住址默认数据
     */
    public final void loadAddressDefaults() {
        // Seeds the area from the values inform already holds.
        setLocationMap(inform.getInputValues());
    }

    /**
     * Fills the area only while the area field is empty, so existing text is never overwritten.
     * Fields and taCardInfo are updated at once, while the field text is set through
     * runOnUiThread. A null map is ignored.
     */
    @Override
    public void setLocationMap(Map<String, String> addressMap) {
        if (addressMap == null) {
            return;
        }
        if (homeAreaEditText != null && TextUtils.isEmpty(homeAreaEditText.getText().toString())) {
            province = addressMap.get("province");
            city = addressMap.get("city");
            district = addressMap.get("district");
            homeAddressCode = addressMap.get("adCode");
            provinceCode = "";
            cityCode = addressMap.get("cityCode");
            saveAreaToInfo();
            ((Activity) context).runOnUiThread(this::showHomeAreaText);
            super.setLocationMap(addressMap);
        }
    }

    public final void showHomeAreaText() {
        homeAreaEditText.setText(joinNonEmpty(TEXT_REGEX, province, city, district));
    }

    /**
     * Resets every area field and the text, then revalidates. Setting "" also makes the area
     * watcher store "" as taCardInfo's area text.
     */
    public final void clearAreaData() {
        provinceCode = "";
        province = "";
        cityCode = "";
        city = "";
        district = "";
        homeAddressCode = "";
        homeAreaEditText.setText("");
        refreshState();
    }

    /**
     * Copies only non-empty values, so clearing a field never erases what taCardInfo already
     * holds.
     */
    public final void saveAreaToInfo() {
        if (!TextUtils.isEmpty(province)) {
            taCardInfo.setHomeProvince(province);
        }
        if (!TextUtils.isEmpty(city)) {
            taCardInfo.setHomeCity(city);
        }
        if (!TextUtils.isEmpty(district)) {
            taCardInfo.setHomeDrisit(district);
        }
        if (!TextUtils.isEmpty(homeAddressCode)) {
            taCardInfo.setHomeAddressCode(homeAddressCode);
        }
        if (!TextUtils.isEmpty(provinceCode)) {
            taCardInfo.setHomeProvinceCode(provinceCode);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            taCardInfo.setHomeCityCode(cityCode);
        }
    }

    /**
     * Mirror of saveAreaToInfo: each non-empty taCardInfo value replaces the field. Area text and
     * the location are applied only when a province is known, and the saved address text is
     * restored afterwards.
     */
    public final void loadHomeAreaData() {
        LogHuaweiCard.info(LOG_TAG, "setHomeAreaData start", false);
        if (!TextUtils.isEmpty(taCardInfo.getHomeCity())) {
            city = taCardInfo.getHomeCity();
        }
        if (!TextUtils.isEmpty(taCardInfo.getHomeDrisit())) {
            district = taCardInfo.getHomeDrisit();
        }
        if (!TextUtils.isEmpty(taCardInfo.getHomeProvince())) {
            province = taCardInfo.getHomeProvince();
        }
        if (!TextUtils.isEmpty(taCardInfo.getHomeAddressCode())) {
            homeAddressCode = taCardInfo.getHomeAddressCode();
        }
        if (!TextUtils.isEmpty(taCardInfo.getHomeProvinceCode())) {
            provinceCode = taCardInfo.getHomeProvinceCode();
        }
        if (!TextUtils.isEmpty(taCardInfo.getHomeCityCode())) {
            cityCode = taCardInfo.getHomeCityCode();
        }
        if (!isEmptyText(province)) {
            if (!TextUtils.isEmpty(taCardInfo.getHomeareaEt())) {
                homeAreaEditText.setText(taCardInfo.getHomeareaEt());
            }
            super.setLocation(province, city, district);
        }

        if (!TextUtils.isEmpty(taCardInfo.getAdressEt())) {
            addressEditText.setText(taCardInfo.getAdressEt());
        }

        // 恢复级联框
        if (needRestoreAddressCascader) {
            super.setLocation(province, city, district);
            showCascader(DicScene.ADDRESS_SELECT, areaSelectListener);
            needRestoreAddressCascader = false;
        }
    }

    /**
     * Ignores accounts without an email, and applies the email on the UI thread. The watcher runs
     * inside setText, before setEmailEt, so it compares the new text with the previously stored
     * email.
     */
    public final void onAccountEmailLoaded(AuthAccount account) {
        if (!TextUtils.isEmpty(account.getEmail())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    authEmail = account.getEmail();
                    if (autoFillPopHelper != null) {
                        autoFillPopHelper.setSkipUpdate(false);
                    }
                    emailEditText.setText(account.getEmail());
                    taCardInfo.setEmailEt(account.getEmail());
                }
            });
        }
    }

    /**
     * Order matters only in that every view is already bound by initView.
     */
    private void initListener() {
        homeAreaErrorLayout.setOnClickListener(this);
        // 住址栏点击等同于点击下拉框
        homeAreaEditText.setOnClickListener(this);
        // Stores the unformatted area text in taCardInfo and clears the area tip once text is
        // present, then revalidates.
        homeAreaEditText.addTextChangedListener(new TaFriendTextWatcher(homeAreaEditText, TaFriendTextWatcher.FormatType.NO_NEED) {
            @Override
            public void onFormattedTextChanged(Editable inputText, String inputTextNoFormat) {
                if (!TextUtils.isEmpty(homeAreaEditText.getText().toString().trim())) {
                    homeAreaErrorLayout.setError(null);
                }
                taCardInfo.setHomeareaEt(inputTextNoFormat);
                updateSubmitEnable();
                refreshState();
            }
        });

        // 邮箱
        emailEditText.addTextChangedListener(new EmailTextWatcher());
        emailEditText.setOnFocusChangeListener(this::onEmailFocusChanged);
        // 住址
        addressEditText.addTextChangedListener(new HomeAreaTextWatcher());
        addressEditText.setOnFocusChangeListener(this::onAddressFocusChanged);
        // 是否知道实体门店地址
        needEntityCheckBox.setOnCheckedChangeListener(this::onNeedEntityChecked);
        // Caps input length: email 40 for "CGB" and 30 otherwise; address 28 for "CGB" and 30
        // otherwise, matching the limit in onAddressItemSelected.
        EdithTextFilterUtil.applyNewlineFilter(emailEditText, TextUtils.equals("CGB", bankId) ? 40 : 30);
        EdithTextFilterUtil.applyNewlineFilter(addressEditText, TextUtils.equals("CGB", bankId) ? 28 : 30);
    }

    // 邮箱控件TextWatcher
    public class EmailTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Text equal to the stored email or to pendingEmail is treated as a fill: pendingEmail is
         * cleared and the method returns early, skipping the submit update and refresh. Other
         * non-empty text is stored, and suggestions are shown when isValidAddressInput accepts it.
         * Empty text clears the stored email.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(getEmailInput())) {
                emailErrorLayout.setError(null);
                if (TextUtils.equals(getEmailInput(), taCardInfo.getEmailEt()) || TextUtils.equals(getEmailInput(),
                    pendingEmail)) {
                    pendingEmail = "";
                    LogHuaweiCard.debug(LOG_TAG, "first show email", false);
                    return;
                } else {
                    pendingEmail = "";
                    taCardInfo.setEmailEt(getEmailInput());
                    LogHuaweiCard.debug(LOG_TAG, "do email think", false);
                    if (isValidAddressInput(editable, emailSuffixes)) {
                        autoFillPopHelper.updateSuggestions(AutoFillPopHelper.FillType.EMAIL, emailSuffixes,
                            getEmailInput(), emailEditText);
                    } else {
                        autoFillPopHelper.dismissPopup();
                    }
                }
            } else {
                taCardInfo.setEmailEt("");
            }

            updateSubmitEnable();
            refreshState();
        }
    }

    // 住址TextWatcher
    public class HomeAreaTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Attached to addressEditText. It stores the address in taCardInfo and clears the tip when
         * non-empty. The area text split on "/" (for example "P/C/D" gives three parts) goes with
         * the edit to onLocationInputChanged. It then revalidates and schedules the delayed
         * home-address report.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // Runs only when the address equals the stored one and the popup helper exists.
            if (TextUtils.equals(getAddressInput(), taCardInfo.getAdressEt())
                && autoFillPopHelper != null) {
                autoFillPopHelper.setSkipUpdate(false);
            }
            String addressText = getAddressInput();
            if (!TextUtils.isEmpty(addressText)) {
                addressErrorLayout.setError(null);
                taCardInfo.setAdressEt(addressText);
            } else {
                taCardInfo.setAdressEt("");
            }
            String[] homeAreaSpliteArray = homeAreaEditText.getText().toString().split(TEXT_REGEX);
            onLocationInputChanged(addressEditText, homeAreaSpliteArray, editable, locationManager);
            updateSubmitEnable();
            refreshState();
            scheduleReport(DelayReportType.INPUT_HOMEADDRESS);
        }
    }
}
