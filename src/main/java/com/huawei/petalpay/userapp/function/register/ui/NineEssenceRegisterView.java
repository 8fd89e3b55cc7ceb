/*
 * Builds and drives a registration form that collects name, identity number, gender, ID-card
 * validity period, occupation, address, mobile number and SMS code. Fields are filled by hand or
 * from an ID-card capture result cached in UploadIDCardCache. handleIntent binds listeners, then
 * either restores fields from that cache or clears them and restores from the intent. Every field
 * change leads into refreshSubmitButton, which runs an ordered series of checks, reports the
 * outcome through notifyBool and also enables or disables the SMS button. Chooser dialogs are
 * built on first click and kept in fields for reuse. Birthday and age come from the typed identity
 * number, so it must be set before the validity period is judged.
 */
package com.huawei.petalpay.userapp.function.register.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIDCardCache;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalAddressBean;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalSelectAddressHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.selectaddress.PetalSelectAddressDialog;
import com.huawei.petalpay.usercommon.base.selectaddress.PetalSelectPeriodDialog;
import com.huawei.petalpay.usercommon.base.selectaddress.PetalSelectValueHelper;
import com.huawei.petalpay.usercommon.base.selectaddress.bean.PetalCategoryBean;
import com.huawei.petalpay.usercommon.base.selectaddress.utils.PetalLocaleHelperUtil;
import com.huawei.petalpay.usercommon.base.util.PayPasswordRuleUtil;
import com.huawei.petalpay.usercommon.base.util.PermanentResidesUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.function.idcard.helper.CustomerInfoHelper;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.function.idcard.helper.NineEssenceDialogHelper;
import com.huawei.petalpay.usercommon.function.idcard.util.CharactersFilter;
import com.huawei.petalpay.usercommon.function.idcard.view.PetalPayModifiedIdentifyView;
import com.huawei.petalpay.usercommon.ui.passwords.util.IdNoInputRulesUtils;
import com.huawei.petalpay.usercommon.ui.widget.HwErrorTipLayout;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.BaseItemBean;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.ChooseHelperCallback;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.DialogListChooseHelper;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalCommonDialogHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseRegisterView and uses its name, idNo and mobile fields, hasNameAndIdNo,
 * isValidMobile, notifyBool and the SMS countdown helpers.
 */
public class NineEssenceRegisterView extends BaseRegisterView {
    private static final String TAG = "NineEssenceRegisterView";

    private ClearEditTextWithLine nameInput;

    private View genderLayout;
    private TextView genderValue;

    private ClearEditTextWithLine idNoInput;

    private View validDateLayout;
    private TextView validDateValue;

    private View careerLayout;
    private TextView careerValue;

    private View addressLayout;
    private TextView addressValue;

    private TextView countryValue;

    private DialogListChooseHelper genderChooser;

    private BaseItemBean selectedGender;

    private PetalSelectValueHelper careerChooser;

    /**
     * Filled in place by setCareerOptions when the occupation list arrives; until then the career
     * dialog is given a filtered empty list.
     */
    private final List<PetalCategoryBean> careerOptions = new ArrayList<>();

    private PetalCategoryBean selectedCareer;

    private PetalSelectAddressDialog addressDialog;

    private PetalAddressBean selectedAddress;

    private PetalSelectPeriodDialog validDateDialog;

    private String validStartDate;

    private String validEndDate;

    /**
     * Set from the load_id_image_result intent extra. When true, setValidDate skips the
     * near-expiry notice and refreshSubmitButton no longer accepts the prefilled name and number
     * alone.
     */
    private boolean loadIdImageResult;

    private CustomerInfoHelper customerInfoHelper = CustomerInfoHelper.getInstance();

    /**
     * Limits showErrorDialog to one dialog; only restoreFromIdCardResult resets it.
     */
    private boolean errorTipShown = false;

    // error tips
    private HwErrorTipLayout phoneErrorTip;
    private HwErrorTipTextLayout nameErrorTip;
    private HwErrorTipLayout codeErrorTip;
    private HwErrorTipTextLayout idNoErrorTip;

    private ClearEditTextWithLine phoneInput;
    private ClearEditTextWithLine codeInput;

    private TextView codeButton;

    /**
     * Kept so the previous watcher can be removed before a new one is added, because
     * applyInputMode can run more than once.
     */
    private TextWatcher nameWatcher;

    private TextWatcher idNoWatcher;

    /**
     * Inflates the layout and starts loading occupations; click and text listeners are bound
     * later, in handleIntent.
     */
    public NineEssenceRegisterView(PetalPayBaseActivity activity, ViewStub stub) {
        super(activity, stub);
        initViews(stub);
        loadOccupations();
        CustomerInfoHelper.getInstance().refresh(false);
    }

    @Override
    public String getInputMobile() {
        // Returns the raw phone text without validating it.
        return phoneInput.getText().toString();
    }

    /**
     * Applies an age-based upper limit to the end date, but only for ages 16 to 45. An unknown age
     * of -1 and any age outside that range pass without a check. An end date that cannot be parsed
     * fails.
     */
    private boolean isValidDateForAge(String endDate) {
        int age = getAge();
        if (age < 16 || age > 45) {
            LogPetalPay.info(TAG, "no need to check validate for this age");
            return true;
        }

        Date validDate = PetalPayTimeUtil.parseDate(endDate, "yyyyMMdd");
        if (validDate == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(validDate);

        Calendar validTime = Calendar.getInstance();
        validTime.setTime(new Date());
        // Worked example: at age 22 the end date must fall before today plus 10 years, so a card
        // ending 12 years from now fails. At age 30 the limit is 20 years, so the same card
        // passes.
        int addYears = age <= 25 ? 10 : 20;
        validTime.add(Calendar.YEAR, addYears);

        return calendar.before(validTime);
    }

    /**
     * Returns -1 when no birthday can be read from the typed number, which isValidDateForAge
     * treats as outside the checked range.
     */
    private int getAge() {
        String birthday = getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            return -1;
        }

        return PetalPayTimeUtil.getAge(birthday, "yyyyMMdd");
    }

    /**
     * Reads the birthday from the identity number currently in the field, so the result changes as
     * the user types.
     */
    @NonNull
    private String getBirthday() {
        return PayPasswordRuleUtil.getBirthdayInformation(idNoInput.getText().toString());
    }

    /**
     * Resets every field except the mobile number and the SMS countdown, and clears the shared
     * capture and address singletons. It ends with applyInputMode so that any prefilled name and
     * number are filled in again and locked.
     */
    private void clearInfo() {
        LogPetalPay.info(TAG, "clearInfo");
        // 清空图片和信息
        UploadIDCardCache.getInstance().clearAll();
        PetalSelectAddressHelper.getInstance().clear();
        addressValue.setText("");
        addressDialog = null;
        selectedAddress = null;
        validStartDate = null;
        validEndDate = null;
        // Called with empty dates only to blank the shown text. setValidDate returns early on an
        // empty start, which is why the two date fields are set to null just above.
        setValidDate("", "");
        selectedGender = null;
        refreshGenderDisplay();
        selectedCareer = null;
        refreshCareerDisplay();

        nameInput.setText("");
        nameInput.setHint(R.string.petalpay_register_name_hint);
        idNoInput.setText("");
        idNoInput.setHint(R.string.petalpay_register_idno_hint);
        codeInput.setText("");
        applyInputMode();
    }

    private void bindClickListeners() {
        // The validity-date row opens the upload prompt, not the date picker directly; each
        // handler is wrapped in SingleClickWrapper.
        genderLayout.setOnClickListener(new SingleClickWrapper(this::onGenderClicked));
        validDateLayout.setOnClickListener(new SingleClickWrapper(this::onUploadImageClicked));
        careerLayout.setOnClickListener(new SingleClickWrapper(this::onCareerClicked));
        addressLayout.setOnClickListener(new SingleClickWrapper(this::onAddressClicked));
        bindIdCardViews();
        bindCodeListeners();
        applyInputMode();
    }

    /**
     * With a prefilled name and number, both fields are locked, greyed and filled with those
     * values. Otherwise the fields are made editable and their listeners are bound.
     */
    private void applyInputMode() {
        if (hasNameAndIdNo()) {
            nameInput.setEnabled(false);
            nameInput.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
            nameInput.setClearFunctionEnable(false);
            // Input filters also apply to setText, so the CharactersFilter is removed before
            // fillName; otherwise it would filter the given name.
            nameInput.setFilters(new InputFilter[0]);  // 清除姓名输入限制
            fillName(name);
            idNoInput.setEnabled(false);
            idNoInput.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
            idNoInput.setClearFunctionEnable(false);
            idNoInput.clearRightIcon();  // 清除右侧图标
            fillIdNo(idNo);
            return;
        }
        // Each bind method removes this class's previous watcher first, so repeated calls keep one
        // such watcher per field.
        bindNameListeners();
        bindIdNoListeners();
    }

    private void initViews(ViewStub stub) {
        // Elder mode uses a separate layout, and applyElderMode then caps the text size of each
        // field.
        int layout = UITool.isElderMode() ? R.layout.nine_essence_register_layout_elder : R.layout.nine_essence_register_layout;
        stub.setLayoutResource(layout);
        View root = stub.inflate();

        nameInput = root.findViewById(R.id.name);
        nameInput.setFilters(new InputFilter[]{new CharactersFilter()});
        nameErrorTip = root.findViewById(R.id.name_layout);

        genderLayout = root.findViewById(R.id.gender);
        genderValue = root.findViewById(R.id.gender_value);

        idNoErrorTip = root.findViewById(R.id.id_no_layout);
        idNoInput = root.findViewById(R.id.id_no_value);

        validDateLayout = root.findViewById(R.id.valid_date);
        validDateValue = root.findViewById(R.id.valid_date_value);

        careerLayout = root.findViewById(R.id.career);
        careerValue = root.findViewById(R.id.career_value);

        addressLayout = root.findViewById(R.id.address);
        addressValue = root.findViewById(R.id.address_value);

        phoneErrorTip = root.findViewById(R.id.register_tip_phone);
        phoneErrorTip.setDivider(phoneErrorTip.findViewById(R.id.phone_divider));
        phoneInput = root.findViewById(R.id.register_phone);

        codeErrorTip = root.findViewById(R.id.register_tip_code);
        codeErrorTip.setDivider(codeErrorTip.findViewById(R.id.sms_divider));
        codeInput = root.findViewById(R.id.register_code);

        codeButton = root.findViewById(R.id.register_code_btn);
        countryValue = root.findViewById(R.id.country_value);
        // The country row is fixed to the home-country name for the CN code and has no click
        // handler.
        countryValue.setText(PetalLocaleHelperUtil.getHomeCountryName("CN"));
        applyElderMode();
    }

    /**
     * Returns early outside elder mode; otherwise each text field is capped at 16f through UIUtil.
     */
    private void applyElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(nameInput, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(idNoInput, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(validDateValue, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(genderValue, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(countryValue, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(addressValue, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(careerValue, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(phoneInput, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(codeInput, 16f);
    }

    /**
     * An empty start only blanks the shown text and keeps the stored dates. Otherwise the dates
     * are stored and a near-expiry notice may be shown. The period is then checked against the
     * birthday; on failure error dialog 3 is shown and the text turns red.
     */
    private void setValidDate(String startDate, String endDate) {
        if (StringUtil.isEmpty(startDate, true)) {
            validDateValue.setText("");
            return;
        }

        validStartDate = startDate;
        validEndDate = endDate;

        if (NineEssenceManager.isEndTimeExpired(endDate, 60)) {
            // The notice is skipped when the values came from a capture result, so it only appears
            // for manual entry.
            if (!loadIdImageResult) {
                // Records when the notice was shown, in the shared NineEssenceManager.
                NineEssenceManager.getInstance().setWillExpiredLastShowTime(System.currentTimeMillis());
                NineEssenceDialogHelper.showIdCardWillExpiredNotice(getActivity());
            }
        }

        String startEndDate = PermanentResidesUtil.formatPeriod(validStartDate, validEndDate);
        boolean validity = isValidIdCardPeriod();
        if (!validity) {
            showErrorDialog(3);
        }
        // The text is set even when the check fails, so the rejected period stays visible in red.
        setTextWithError(validDateValue, startEndDate, !validity);

        // Refreshes the submit button because the stored dates feed its period check.
        refreshSubmitButton();
    }

    /**
     * Joins the dates as start-end, for example 20200101-20300101, and validates the result
     * against the birthday from the current number. With unset dates the string becomes null-null,
     * so refreshSubmitButton checks validStartDate first.
     */
    private boolean isValidIdCardPeriod() {
        String cardPeriod = validStartDate + "-" + validEndDate;
        String birthday = getBirthday();
        return customerInfoHelper.isIdCardPeriodValidFromOCR(cardPeriod, birthday);
    }

    private void setGender(BaseItemBean item) {
        selectedGender = item;
        refreshGenderDisplay();
    }

    /**
     * Only the non-null branch refreshes the submit button; when the gender is cleared, the button
     * waits for a later refresh.
     */
    private void refreshGenderDisplay() {
        if (selectedGender != null) {
            genderValue.setText(selectedGender.getItemDesc());
            refreshSubmitButton();
        } else {
            genderValue.setText("");
        }
    }

    /**
     * Reads the 17th character (index 16) of an 18-character number. An odd digit there gives the
     * male label and an even digit the female label; for example, 7 gives male and 4 gives female.
     * Any other length, or a non-digit at that position, returns an empty string.
     */
    public String getGenderFromIdNo(String idNo) {
        int charLength = 18;
        if (StringUtil.length(idNo) != charLength) {
            return "";
        }

        // 性别第17位，偶数为女性，奇数为男性
        int index = StringUtil.parseInt(String.valueOf(idNo.charAt(16)), -1);
        if (index < 0) {
            LogPetalPay.warn(TAG, "can not find gender index number");
            return "";
        }

        int genderLabel = index % 2 == 1 ? R.string.petalpay_account_new_gender_male : R.string.petalpay_account_new_gender_female;
        return getResources().getString(genderLabel);
    }

    /**
     * Only the exact literal compared here gives item type 1; any other non-empty text gives type
     * 2. Empty text leaves the current selection unchanged.
     */
    private void setGenderFromText(String genderStr) {
        if (!TextUtils.isEmpty(genderStr)) {
            if (TextUtils.equals(genderStr, "男")) {
                selectedGender = new BaseItemBean();
                selectedGender.setItemType("1");
            } else {
                selectedGender = new BaseItemBean();
                selectedGender.setItemType("2");
            }
            selectedGender.setItemDesc(genderStr);
            refreshGenderDisplay();
        }
    }

    private void setCareer(PetalCategoryBean career) {
        selectedCareer = career;
        refreshCareerDisplay();
    }

    /**
     * Unlike refreshGenderDisplay, this refreshes the submit button in both branches.
     */
    private void refreshCareerDisplay() {
        if (selectedCareer != null) {
            careerValue.setText(selectedCareer.getCategoryName());
        } else {
            careerValue.setText("");
        }
        refreshSubmitButton();
    }

    private void setAddress(PetalAddressBean address) {
        selectedAddress = address;
        refreshAddressDisplay();
    }

    /**
     * A null address leaves the shown text as it was. Otherwise the region text and the street
     * detail are joined and shown in red when the detail fails isAddressValid.
     */
    private void refreshAddressDisplay() {
        if (selectedAddress != null) {
            String addressText = PetalSelectAddressHelper.getAddressDisplayValue(selectedAddress);
            String fullAddress = addressText + selectedAddress.getAddress();
            boolean addressValid = customerInfoHelper.isAddressValid(selectedAddress.getAddress());
            setTextWithError(this.addressValue, fullAddress, !addressValid);
        }
        refreshSubmitButton();
    }

    private void setTextWithError(TextView textView, String value, boolean isError) {
        setTextColorByError(textView, isError);
        textView.setText(value);
    }

    private void setTextColorByError(TextView textView, boolean isError) {
        int colorId = isError ? R.color.emui_functional_red : R.color.emui_color_text_primary;
        textView.setTextColor(getResources().getColor(colorId));
    }

    private void onGenderClicked(View view) {
        showGenderDialog();
    }

    /**
     * Builds the two-item chooser once and reuses it. Choosing an item and pressing the positive
     * button both set the gender from the position.
     */
    private void showGenderDialog() {
        if (genderChooser == null) {
            genderChooser = new DialogListChooseHelper();
            final List<BaseItemBean> items = new ArrayList<>();
            BaseItemBean item = new BaseItemBean();
            item.setItemDesc(getResources().getString(R.string.petalpay_account_new_gender_male));
            item.setItemType("1");
            items.add(item);
            BaseItemBean item1 = new BaseItemBean();
            item1.setItemDesc(getResources().getString(R.string.petalpay_account_new_gender_female));
            item1.setItemType("2");
            items.add(item1);

            DialogListChooseHelper.HelperConfig config = new DialogListChooseHelper.HelperConfig();
            config.setDialogTitle(getResources().getString(R.string.petalpay_account_new_selecting));
            config.setNegativeBtnStr(getResources().getString(R.string.petalpay_common_cancle));
            config.setShowRadioButton(true);
            genderChooser.chooseItem(getActivity(), config, items, new ChooseHelperCallback() {
                @Override
                public void onItemChoose(String pickerType, int position, String value) {
                    setGender(items.get(position));
                }

                @Override
                public void onPositiveBtnClicked(String pickerType, int position) {
                    setGender(items.get(position));
                }

                @Override
                public void onNegativeBtnClicked() {
                    LogPetalPay.info(TAG, "cancel select gender");
                }
            });
        }

        // Matches by item type, not by object, because the selection may be a separate bean
        // created in setGenderFromText.
        if (selectedGender != null) {
            for (int i = 0; i < genderChooser.getItemCount(); i++) {
                if (genderChooser.getItem(i).getItemType().equals(selectedGender.getItemType())) {
                    genderChooser.setCurrentPos(i);
                    break;
                }
            }
        }
        genderChooser.showDialog();
    }

    private void onUploadImageClicked(View view) {
        showIdCardUploadDialog();
    }

    /**
     * With a prefilled name and number and no captured images, goes straight to the date picker.
     * Otherwise a prompt offers capture. Its negative button is labelled for manual entry when
     * images are missing and then opens the picker; when both images exist it is a plain cancel.
     */
    private void showIdCardUploadDialog() {
        boolean needUpload = !hasIdCardImages();
        if (hasNameAndIdNo() && needUpload) {
            showValidDateDialog();
            return;
        }

        String negative = getResources().getString(needUpload ? R.string.petalpay_ocr_input : R.string.cancel);
        PetalCommonDialogHelper.showDialog(getActivity(),
            getResources().getString(R.string.petalpay_account_new_id_tips),
            getResources().getString(R.string.petalpay_account_new_upload_image),
            negative,
            new PetalCommonDialogHelper.ClickListener() {
            @Override
            public void onClickPositive() {
                LogPetalPay.info(TAG, "click pos");
                startIdCardCollectActivity();
            }

            @Override
            public void onClickNegative() {
                LogPetalPay.info(TAG, "click neg");
                if (needUpload) {
                    showValidDateDialog();
                }
            }
        });
    }

    /**
     * Both the front and back images must be cached; one alone counts as none.
     */
    private boolean hasIdCardImages() {
        return UploadIDCardCache.getInstance().getFaceBitmap() != null
                && UploadIDCardCache.getInstance().getBackBitmap() != null;
    }

    /**
     * The picker is created once and loaded with the stored dates before each show. Its callback
     * rejects an end date that isEndTimeExpired flags and one that fails isValidDateForAge. Each
     * rejection shows a notice whose callback reopens the picker; only a passing pair reaches
     * setValidDate.
     */
    private void showValidDateDialog() {
        LogPetalPay.info(TAG, "popSelectIdCardValidDateDialog");
        if (validDateDialog == null) {
            validDateDialog = new PetalSelectPeriodDialog(getActivity(), new PetalPayModifiedIdentifyView() {
                @Override
                public Context getContext() {
                    return NineEssenceRegisterView.this.getActivity();
                }

                @Override
                public void modifiedPeriodCallback(String startDate, String endDate) {
                    if (NineEssenceManager.isEndTimeExpired(endDate, 0)) {
                        PetalCommonDialogHelper.showNotice(NineEssenceRegisterView.this.getActivity(),
                                NineEssenceRegisterView.this.getResources().getString(R.string.petalpay_id_card_expired_tip),
                                () -> showValidDateDialog());
                        return;
                    }
                    if (!isValidDateForAge(endDate)) {
                        PetalCommonDialogHelper.showNotice(NineEssenceRegisterView.this.getActivity(),
                                NineEssenceRegisterView.this.getResources().getString(R.string.petalpay_id_card_valid_date_error_tip),
                                () -> showValidDateDialog());
                        return;
                    }
                    setValidDate(startDate, endDate);
                }
            });
        }
        validDateDialog.setStartDate(validStartDate);
        validDateDialog.setEndDate(validEndDate);
        validDateDialog.show();
    }

    private void onCareerClicked(View view) {
        showCareerDialog();
    }

    /**
     * Filters the full list by the current age on every open, so editing the number before
     * reopening changes the choices. The chooser is built once and afterwards refreshed with the
     * new list.
     */
    private void showCareerDialog() {
        List<PetalCategoryBean> values = CustomerInfoHelper.getInstance().filterOccupationByAge(getAge(), careerOptions);
        if (careerChooser == null) {
            careerChooser = new PetalSelectValueHelper(getActivity(), this::setCareer,
                    getResources().getString(R.string.petalpay_account_new_select_career),
                    "", values);
        } else {
            careerChooser.refreshShowValue("", values);
        }
        careerChooser.showDialog();
    }

    private void onAddressClicked(View view) {
        showAddressDialog();
    }

    /**
     * Replaces empty or null province, city and district values in the shared helper with empty
     * strings before the dialog is shown.
     */
    private void showAddressDialog() {
        if (TextUtils.isEmpty(PetalSelectAddressHelper.getInstance().getProvinceValue())) {
            PetalSelectAddressHelper.getInstance().setProvinceValue("");
        }
        if (TextUtils.isEmpty(PetalSelectAddressHelper.getInstance().getCityValue())) {
            PetalSelectAddressHelper.getInstance().setCityValue("");
        }
        if (TextUtils.isEmpty(PetalSelectAddressHelper.getInstance().getDistrictValue())) {
            PetalSelectAddressHelper.getInstance().setDistrictValue("");
        }

        if (addressDialog == null) {
            addressDialog = new PetalSelectAddressDialog(getActivity(), getActivity().getFragmentManager(),
                this::setAddress);
        }

        addressDialog.show();

        // The street detail is pushed after show, onto the dialog already on screen.
        if (selectedAddress != null) {
            addressDialog.setContactAddress(selectedAddress.getAddress());
        }
    }

    /**
     * Decrypts the captured address, resolves it to an address bean through a callback and passes
     * that bean to applyAddress.
     */
    private void restoreAddress() {
        String cachedAddress = UploadIDCardCache.getInstance().getAddress();
        String address = PetalPayAegisAESUtil.decryptByWallet(cachedAddress);
        PetalSelectAddressHelper.findAddressBean(address, addressBean -> {
            applyAddress(addressBean);
        });
    }

    /**
     * A null bean leaves the previous address in place. The shared helper and selectedAddress are
     * updated on the calling thread, while display and validation are posted through
     * runOnUIThread.
     */
    private void applyAddress(PetalAddressBean address) {
        if (address != null) {
            // 更新地址字段
            PetalSelectAddressHelper.getInstance().fillWithAddressBean(address);
            selectedAddress = address;
            UIUtil.runOnUIThread(() -> onAddressChanged(address));
        }
    }

    private void onAddressChanged(PetalAddressBean address) {
        refreshAddressDisplay();
        // An invalid street detail shows error dialog 2, subject to the one-dialog limit.
        if (!CustomerInfoHelper.getInstance().isAddressValid(address.getAddress())) {
            showErrorDialog(2);
        }
    }

    private void loadOccupations() {
        CustomerInfoHelper.getInstance().obtainOccupationList(getActivity(), this::setCareerOptions);
    }

    /**
     * A null list keeps the previous options; a non-null one replaces them in place because the
     * list field is final.
     */
    private void setCareerOptions(List<PetalCategoryBean> options) {
        if (options != null) {
            careerOptions.clear();
            careerOptions.addAll(options);
        }
    }

    /**
     * Sets up the phone field: fills in any known mobile, applies the default phone-field
     * behaviour and refreshes the submit button on each edit.
     */
    private void bindIdCardViews() {
        if (!StringUtil.isEmpty(mobile, true)) {
            fillMobile(mobile);
        }
        ViewPack.initPhoneNoTextDefault(getActivity(), phoneInput, phoneErrorTip);
        ViewPack.listenEditTextChanged(phoneInput, this::refreshSubmitButton);
    }

    /**
     * Re-enables the name field and restores the CharactersFilter that applyInputMode removes for
     * prefilled names.
     */
    private void bindNameListeners() {
        nameInput.setEnabled(true);
        nameInput.setFilters(new InputFilter[]{new CharactersFilter()});
        nameInput.removeTextChangedListener(nameWatcher);
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                refreshSubmitButton();
            }
        };
        nameInput.addTextChangedListener(nameWatcher);
    }

    /**
     * Makes the number editable, sets its focus rule, scan icon and text watcher.
     */
    private void bindIdNoListeners() {
        IdNoInputRulesUtils.handleInputTextChange(getActivity(), idNoInput, idNoErrorTip);
        idNoInput.setEnabled(true);
        idNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // An 18-character number clears the error. Any other length shows the error when
                // focus leaves; if the field is empty, the error is cleared when focus returns.
                if (idNoInput.getText().toString().length() != 18) {
                    if (!hasFocus) {
                        idNoErrorTip.setError(getResources().getString(R.string.petalpay_add_card_error_idno));
                    } else if (idNoInput.getText().toString().length() == 0) {
                        idNoErrorTip.setError(null);
                    }
                } else {
                    idNoErrorTip.setError(null);
                }
            }
        });

        // 设置右边扫描图标
        int idNoRig = R.drawable.ic_scan;
        idNoInput.setStaticRightEndImg(idNoRig, new SingleClickWrapper(this::onIdNoScanClicked));

        idNoInput.removeTextChangedListener(idNoWatcher);
        idNoWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit clears the error when the field is blank, derives the gender once the
                // number has 18 characters, and refreshes the submit button.
                String curText = idNoInput.getText().toString();
                if (StringUtil.isEmpty(curText, true)) {
                    idNoErrorTip.setError(null);
                }

                String gender = getGenderFromIdNo(curText);
                if (!StringUtil.isEmpty(gender, true)) {
                    setGenderFromText(gender);
                }

                refreshSubmitButton();
            }

        };
        idNoInput.addTextChangedListener(idNoWatcher);
    }

    private void onIdNoScanClicked(View view) {
        startIdCardCollectActivity();
    }

    /**
     * Passes the prefilled name and number as extras when present. Request code 405 is the one
     * that onActivityResult checks.
     */
    private void startIdCardCollectActivity() {
        Intent intent = new Intent();
        // 如果有掩码姓名和证件号
        if (hasNameAndIdNo()) {
            intent.putExtra("maskName", name);
            intent.putExtra("maskIdNo", idNo);
        }
        JumpUploadIdCardHelper.startCollectActivity(getActivity(), intent, 405);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores from the capture cache only for this request code and only when the
        // payChangeBundleNameEid bundle is present. SafeIntent wraps data, which Android may pass
        // as null.
        if (requestCode == 405 && new SafeIntent(data).getBundleExtra("payChangeBundleNameEid") != null) {
            restoreFromIdCardResult();
        }
    }

    /**
     * The SMS code field has its clear button turned off. Its send button requests SMS permission.
     */
    private void bindCodeListeners() {
        codeInput.setClearFunctionEnable(false);
        codeButton.setOnClickListener(new SingleClickWrapper(this::onSmsSendClicked));
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves a non-empty code that is not 6 characters, the code error is
                // shown; every other focus change clears it.
                if (!hasFocus && !StringUtil.isEmpty(codeInput.getText(), true)) {
                    String codeStr = codeInput.getText().toString();
                    int codeLength = 6;
                    if (codeStr.length() != codeLength) {
                        LogPetalPay.info(TAG, "isValidAllPhoneNumber true", false);
                        codeErrorTip.setError(getResources().getString(R.string.petalpay_register_code_error));
                        return;
                    }
                }
                codeErrorTip.setError(null);
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtil.isEmpty(codeInput.getText().toString(), true)) {
                    codeErrorTip.setError(null);
                }
                refreshSubmitButton();
            }
        });
    }

    private void onSmsSendClicked(View view) {
        requestSmsPermission();
    }

    /**
     * 恢复证件识别结果
     */
    private void restoreFromIdCardResult() {
        LogPetalPay.info(TAG, "dealCollectIdImageResult");
        // Re-arms the one-dialog limit so this restore can show its own error.
        errorTipShown = false;
        // The number is restored first because setValidDate reads the birthday from it when
        // judging the period. Gender comes last so the cached gender replaces any gender the
        // number watcher derived.
        restoreIdNo();
        restoreValidDate();
        restoreAddress();
        restoreName();
        restoreGender();
    }

    private void restoreGender() {
        String genderStr = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getGender());
        setGenderFromText(genderStr);
    }

    /**
     * Makes the name editable again with its filter and clear button, undoing the lock from
     * applyInputMode.
     */
    private void restoreName() {
        String name = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getName());
        nameInput.setText(name);
        nameInput.setTextColor(getResources().getColor(R.color.emui_color_text_primary));
        nameInput.setEnabled(true);
        nameInput.setFilters(new InputFilter[]{new CharactersFilter()});
        nameInput.setClearFunctionEnable(true);
    }

    /**
     * Splits the cached period and applies it only when at least two parts come back.
     */
    private void restoreValidDate() {
        String validDateStr = UploadIDCardCache.getInstance().getValiddate();
        if (!TextUtils.isEmpty(validDateStr)) {
            String[] dateValues = UploadIdCardHelper.splitValidDate(validDateStr);
            if (dateValues.length > 1) {
                setValidDate(dateValues[0], dateValues[1]);
            }
        }
    }

    /**
     * Blocks typing in the number but keeps the clear button, and points the scan icon at a
     * handler that reopens capture.
     */
    private void restoreIdNo() {
        String idNo = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getCardNum());
        idNoInput.setText(idNo);
        idNoInput.setTextColor(getResources().getColor(R.color.emui_color_text_primary));
        idNoInput.setEnabled(false);
        idNoInput.setClearFunctionEnable(true);
        idNoInput.setStaticRightEndImg(R.drawable.ic_scan, new SingleClickWrapper(this::onDealImageIdNoClicked));
    }

    private void onDealImageIdNoClicked(View view) {
        startIdCardCollectActivity();
    }

    /**
     * Checks run in order and stop at the first failure. Career and a valid address are required
     * only when both images are cached. Then come gender, a valid period, the name and number, an
     * 18-character number and a valid mobile. The SMS button is enabled only after the mobile
     * check passes and no countdown is running. Submit also needs a sent SMS and a 6-character
     * code.
     */
    private void refreshSubmitButton() {
        if (hasIdCardImages()) {
            if (selectedCareer == null) {
                notifyBool(false);
                return;
            }

            if (selectedAddress == null) {
                notifyBool(false);
                return;
            }

            boolean addressValid = customerInfoHelper.isAddressValid(selectedAddress.getAddress());
            if (!addressValid) {
                notifyBool(false);
                return;
            }
        }

        if (selectedGender == null) {
            notifyBool(false);
            return;
        }

        if (TextUtils.isEmpty(validStartDate) || !isValidIdCardPeriod()) {
            notifyBool(false);
            return;
        }

        boolean enterIdNo = !StringUtil.isEmpty(nameInput.getText().toString(), true)
                && !StringUtil.isEmpty(idNoInput.getText().toString(), true);

        // Accepts either prefilled values that were not replaced by a capture result, or both
        // fields typed in. For example, prefilled values with loadIdImageResult true and a blank
        // name fail here.
        if (!((hasNameAndIdNo() && !loadIdImageResult) || enterIdNo)) {
            notifyBool(false);
            codeButton.setEnabled(false);
            return;
        }

        int idNoLength = 18;
        // Only typed numbers need the full 18 characters; prefilled ones are exempt.
        if (!hasNameAndIdNo() && idNoInput.getText().toString().length() < idNoLength) {
            notifyBool(false);
            codeButton.setEnabled(false);
            return;
        }

        if (StringUtil.isEmpty(phoneInput.getText().toString(), true)) {
            notifyBool(false);
            codeButton.setEnabled(false);
            return;
        }

        if (!isValidMobile(phoneInput.getText().toString())) {
            notifyBool(false);
            codeButton.setEnabled(false);
            return;
        }

        // Set before the code checks so the SMS button follows the countdown even when submit
        // stays off.
        codeButton.setEnabled(!isCountdownTicking());
        if (StringUtil.isEmpty(codeInput.getText().toString(), true)
                || !isSmsSent()) {
            notifyBool(false);
            return;
        }

        int codeLength = 6;
        if (codeInput.getText().toString().length() != codeLength) {
            notifyBool(false);
            return;
        }

        notifyBool(true);
    }

    /**
     * Shows at most one dialog until errorTipShown is reset. Types 3, 2 and 4 pick the validity,
     * address and occupation messages. Any other type only logs, but it still sets the flag.
     */
    private void showErrorDialog(int errType) {
        if (errorTipShown) {
            return;
        }

        errorTipShown = true;
        if (errType == 3) {
            getActivity().showDialogTip(407, "",
                    getActivity().getString(R.string.petalpay_id_card_validity_error_hint),
                    getActivity().getString(R.string.petalpay_common_known));
        } else if (errType == 2) {
            getActivity().showDialogTip(407, "",
                    getActivity().getString(R.string.petalpay_address_check_invalid_hint),
                    getActivity().getString(R.string.petalpay_common_known));
        } else if (errType == 4) {
            getActivity().showDialogTip(407, "",
                    getActivity().getString(R.string.petalpay_occupation_invalid_hint),
                    getActivity().getString(R.string.petalpay_common_known));
        } else {
            LogPetalPay.warn(TAG, "unknown error type");
        }
    }

    @Override
    public void setResultCode(int resultCode) {
        // Result 1 clears the SMS code, and only when one was entered.
        if (resultCode == 1) {
            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                return;
            }
            LogPetalPay.info(TAG, "clear SMS code", false);
            codeInput.setText("");
        }

        // Result 2 clears the capture cache, dates, gender, name, number and code, calls
        // hideLoading, and relabels the SMS button and disables it. Address and career are left as
        // they are, unlike in clearInfo.
        if (resultCode == 2) {
            // 清空信息
            UploadIDCardCache.getInstance().clearAll();
            validStartDate = null;
            validEndDate = null;
            setValidDate("", "");
            selectedGender = null;
            refreshGenderDisplay();

            nameInput.setText("");
            nameInput.setHint(R.string.petalpay_register_name_hint);
            idNoInput.setText("");
            idNoInput.setHint(R.string.petalpay_register_idno_hint);
            codeInput.setText("");

            hideLoading();

            // 重置验证码按钮
            codeButton.setText(getResources().getString(R.string.petalpay_open_account_code_again_btn));
            codeButton.setEnabled(false);
        }
    }

    @Override
    public void showLoading() {
        // Only removes focus from the four inputs. The number and code focus listeners react to
        // this, so a short number shows its error here.
        nameInput.clearFocus();
        idNoInput.clearFocus();
        phoneInput.clearFocus();
        codeInput.clearFocus();
    }

    /**
     * Listeners and the countdown are set up first. loadIdImageResult is read before either branch
     * because setValidDate and refreshSubmitButton check it during the restore.
     */
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        bindClickListeners();
        restoreCountdown();
        loadIdImageResult = intent.getBooleanExtra("load_id_image_result", false);
        if (loadIdImageResult) {
            restoreFromIdCardResult();
        } else {
            clearInfo();
            restoreFromIntent(intent);
        }
    }

    @Override
    public void onCountdownTick(boolean finished, int count) {
        // When the countdown finishes, the button is re-enabled and relabelled and the submit
        // state is recomputed. While it runs, the button shows the remaining count through a
        // plurals resource and stays disabled.
        if (finished) {
            codeButton.setEnabled(true);
            codeButton.setText(getResources().getString(R.string.petalpay_open_account_code_again_btn));
            refreshSubmitButton();
        } else {
            String format = getResources().getQuantityString(R.plurals.petalpay_otp_canretry_lefttime,
                    count, count);
            codeButton.setText(format);
            codeButton.setEnabled(false);
        }
    }

    @Override
    public void fillSmsCode(String codeText) {
        codeInput.setText(codeText);
    }

    @Override
    public void fillName(String nameText) {
        nameInput.setText(nameText);
    }

    @Override
    public void fillIdNo(String IdNoText) {
        idNoInput.setText(IdNoText);
    }

    @Override
    public void showMessage(int type, String showMessage) {
        super.showMessage(type, showMessage);
        // Sends the message to an error tip by type: 1 phone, 9 number, 2 code, 8 name. Type 7
        // clears the code and requests SMS permission again.
        switch (type) {
            case 1:
                LogPetalPay.info(TAG, "handleMessage MSG_ERROR_TIP_PHONE.", false);
                phoneErrorTip.setError(showMessage);
                break;
            case 9:
                LogPetalPay.info(TAG, "handleMessage MSG_ERROR_TIP_ID_NO.", false);
                idNoErrorTip.setError(showMessage);
                break;
            case 2:
                LogPetalPay.info(TAG, "handleMessage MSG_ERROR_TIP_CODE.", false);
                codeErrorTip.setError(showMessage);
                break;
            case 8:
                LogPetalPay.info(TAG, "handleMessage MSG_ERROR_TIP_NAME.", false);
                nameErrorTip.setError(showMessage);
                break;
            case 7:
                codeInput.setText("");
                requestSmsPermission();
                break;
            default:
                LogPetalPay.info(TAG, "handleMessage other.", false);
                break;
        }
    }

    @Override
    public void fillMobile(String mobile) {
        // Refreshes the submit button because the mobile is one of its checks.
        phoneInput.setText(mobile);
        refreshSubmitButton();
    }

    /**
     * Name and number are included when nothing was prefilled, or when the field text differs from
     * the prefilled value. For example, keeping the prefilled name but retyping the number sends
     * only the number. Mobile, code and both dates are always included, the dates possibly null;
     * gender, career and address only when chosen.
     */
    @Override
    public Map<String, String> collectParams() {
        Map<String, String> data = new HashMap<>();
        String nameText = nameInput.getText().toString();
        String idNoText = idNoInput.getText().toString();
        if (!hasNameAndIdNo()) {
            data.put("nameStrKey", nameText);
            data.put("idNoStrKey", idNoText);
        }

        if (!TextUtils.equals(nameText, name)) {
            data.put("nameStrKey", nameText);
        }

        if (!TextUtils.equals(idNoText, idNo)) {
            data.put("idNoStrKey", idNoText);
        }
        data.put("mobileStrKey", phoneInput.getText().toString());
        data.put("codeStrKey", codeInput.getText().toString());
        data.put("validateStartStrKey", validStartDate);
        data.put("validateEndStrKey", validEndDate);

        if (selectedGender != null) {
            data.put("genderStrKey", selectedGender.getItemType());
        }

        if (selectedCareer != null) {
            data.put("occupationStrKey", selectedCareer.getCategoryId());
        }

        if (selectedAddress != null) {
            data.put("cityCodeStrKey", selectedAddress.getFinalCode());
            data.put("addressStrKey", selectedAddress.getAddress());
        }
        return data;
    }

    @Override
    public void reset() {
        // After the base reset, also clears the shared capture cache and address helper so a later
        // form starts without them.
        super.reset();
        UploadIDCardCache.getInstance().clearAll();
        PetalSelectAddressHelper.getInstance().clear();
    }
}
