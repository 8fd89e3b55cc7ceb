/*
 * Validates the fields of an OpenLiteCardUserInfo for lite card opening and routes each error
 * message to a fixed spot of an OpenLiteCardValidationView. createCheckServiceMap and
 * createCallbackMap key a validator and a display callback by the same ten field keys, in the same
 * order. A validator returns an empty string when its field passes and a message otherwise, and
 * each display callback ignores empty messages. Address and bank card number checks are delegated
 * to the injected IHcLiteAsyncCheckUserInfoSvc; the rest are local checks on the user info.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.service.IHcDataCheckCallbackView;
import com.huawei.wallet.business.huaweicard.function.litecard.service.IHcDataCheckService;
import com.huawei.wallet.business.huaweicard.function.litecard.service.IHcLiteAsyncCheckUserInfoSvc;
import com.huawei.wallet.business.huaweicard.function.litecard.view.OpenLiteCardValidationView;
import com.huawei.wallet.util.IdcardValidatorUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HcardLiteUserCheckerFactory {
    public static final int ADULT_AGE = 18;
    /**
     * These are the inclusive age limits checked by validateIdCardNumber.
     */
    public static final int MIN_AGE = 23;
    public static final int MAX_AGE = 55;

    /**
     * This is the minimum char count of the company name, and also the number formatted into its
     * error message.
     */
    public static final int COMPANY_NAME_MIN_LENGTH = 4;
    public static final String KEY_NAME = "name";
    public static final String KEY_ID_CARD_NUMBER = "idCardNumber";
    public static final String KEY_ID_CARD = "idCard";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_COMPANY_NAME = "companyName";
    public static final String KEY_JOB_ID = "jobId";
    public static final String KEY_BANK_CARD_NUM = "bankCardNum";
    public static final String KEY_MOBILE = "mobile";
    /**
     * This is a key string used only as a map key; both maps use the same constants.
     */
    public static final String KEY_IS_SIGNED_PROTOCOL = "getIsSignedProtocol";
    public static final String KEY_CAPTCHA = "captcha";

    /**
     * Holds nine keys, every map key except KEY_CAPTCHA, and places job id before company name,
     * unlike the maps; the list is read-only.
     */
    public static final List<String> ALL_KEYS = Collections.unmodifiableList(Arrays.asList(
            KEY_NAME,
            KEY_ID_CARD_NUMBER,
            KEY_ID_CARD,
            KEY_ADDRESS,
            KEY_JOB_ID,
            KEY_COMPANY_NAME,
            KEY_BANK_CARD_NUM,
            KEY_MOBILE,
            KEY_IS_SIGNED_PROTOCOL
    ));

    public final IHcLiteAsyncCheckUserInfoSvc asyncCheckService;
    public final OpenLiteCardValidationView validationView;

    public HcardLiteUserCheckerFactory(IHcLiteAsyncCheckUserInfoSvc asyncCheckService, OpenLiteCardValidationView validationView) {
        this.asyncCheckService = asyncCheckService;
        this.validationView = validationView;
    }

    /**
     * LinkedHashMap keeps insertion order, so iteration runs name, id number, id card, address,
     * company name, job, bank card, mobile, protocol, captcha.
     */
    public Map<String, IHcDataCheckCallbackView> createCallbackMap() {
        Map<String, IHcDataCheckCallbackView> callbackViewMap = new LinkedHashMap<>();
        callbackViewMap.put(KEY_NAME, (message, valid) -> showNameError(message, valid));
        callbackViewMap.put(KEY_ID_CARD_NUMBER, (message, valid) -> showIdCardNumberError(message, valid));
        callbackViewMap.put(KEY_ID_CARD, (message, valid) -> showIdCardError(message, valid));
        callbackViewMap.put(KEY_ADDRESS, (message, valid) -> showAddressError(message, valid));
        callbackViewMap.put(KEY_COMPANY_NAME, (message, valid) -> showCompanyNameError(message, valid));
        callbackViewMap.put(KEY_JOB_ID, (message, valid) -> showJobIdError(message, valid));
        callbackViewMap.put(KEY_BANK_CARD_NUM, (message, valid) -> showBankCardNumError(message, valid));
        callbackViewMap.put(KEY_MOBILE, (message, valid) -> showMobileError(message, valid));
        callbackViewMap.put(KEY_IS_SIGNED_PROTOCOL, (message, valid) -> showProtocolError(message, valid));
        callbackViewMap.put(KEY_CAPTCHA, (message, valid) -> showCaptchaError(message, valid));
        return callbackViewMap;
    }

    public Map<String, IHcDataCheckService<OpenLiteCardUserInfo>> createCheckServiceMap() {
        Map<String, IHcDataCheckService<OpenLiteCardUserInfo>> checkServiceMap = new LinkedHashMap<>();
        checkServiceMap.put(KEY_NAME, (context, info) -> validateName(context, info));
        checkServiceMap.put(KEY_ID_CARD_NUMBER, (context, info) -> validateIdCardNumber(context, info));
        checkServiceMap.put(KEY_ID_CARD, (context, info) -> validateIdCard(context, info));
        checkServiceMap.put(KEY_ADDRESS, (context, info) -> validateAddress(context, info));
        checkServiceMap.put(KEY_COMPANY_NAME, (context, info) -> validateCompanyName(context, info));
        checkServiceMap.put(KEY_JOB_ID, (context, info) -> validateJobId(context, info));
        checkServiceMap.put(KEY_BANK_CARD_NUM, (context, info) -> validateBankCardNum(context, info));
        checkServiceMap.put(KEY_MOBILE, (context, info) -> validateMobile(context, info));
        checkServiceMap.put(KEY_IS_SIGNED_PROTOCOL, (context, info) -> validateProtocolSigned(context, info));
        checkServiceMap.put(KEY_CAPTCHA, (context, info) -> validateCaptcha(context, info));
        return checkServiceMap;
    }

    /**
     * Every show method has this shape: an empty message means the field passed and nothing is
     * shown; otherwise the message and flag go to the one view method wired for that field.
     */
    public final void showNameError(CharSequence message, boolean hasNext) {
        if (!TextUtils.isEmpty(message)) {
            validationView.showCodeValidity(message, hasNext);
        }
    }

    public final void showIdCardNumberError(CharSequence message, boolean hasNext) {
        if (!TextUtils.isEmpty(message)) {
            validationView.showExpiryValidity(message, hasNext);
        }
    }

    public final void showIdCardError(CharSequence message, boolean hasNext) {
        if (!TextUtils.isEmpty(message)) {
            validationView.showBirthdayValidity(message, hasNext);
        }
    }

    public final void showAddressError(CharSequence message, boolean hasNext) {
        if (!TextUtils.isEmpty(message)) {
            validationView.showCvvValidity(message, hasNext);
        }
    }

    public final void showCompanyNameError(CharSequence message, boolean hasNext) {
        if (!TextUtils.isEmpty(message)) {
            validationView.showPhoneValidity(message, hasNext);
        }
    }

    public final void showJobIdError(CharSequence message, boolean hasNext) {
        if (!TextUtils.isEmpty(message)) {
            validationView.showEmailValidity(message, hasNext);
        }
    }

    public final void showBankCardNumError(CharSequence message, boolean hasNext) {
        if (!TextUtils.isEmpty(message)) {
            validationView.showCardNumberValidity(message, hasNext);
        }
    }

    public final void showMobileError(CharSequence message, boolean hasNext) {
        if (!TextUtils.isEmpty(message)) {
            validationView.showNameValidity(message, hasNext);
        }
    }

    public final void showProtocolError(CharSequence message, boolean hasNext) {
        if (!TextUtils.isEmpty(message)) {
            validationView.showAddressValidity(message, hasNext);
        }
    }
    
    public final void showCaptchaError(CharSequence message, boolean hasNext) {
        if (!TextUtils.isEmpty(message)) {
            validationView.showIdValidity(message, hasNext);
        }
    }

    /**
     * Any non-empty name passes; no format is checked.
     */
    public final CharSequence validateName(Context context, OpenLiteCardUserInfo info) {
        if (TextUtils.isEmpty(info.getName())) {
            return context.getString(R.string.huaweicard_name_input);
        }

        return "";
    }

    /**
     * The number must first pass IdcardValidatorUtils. The age that HuaweiCardDateUtil derives
     * from it must then lie between 23 and 55 inclusive, so 23 and 55 pass, while 22 or 56 get the
     * age message formatted with both limits.
     */
    public final CharSequence validateIdCardNumber(Context context, OpenLiteCardUserInfo info) {
        String idCardNumber = info.getIdCardNumber();
        if (!IdcardValidatorUtils.isValidIdCard(idCardNumber)) {
            return context.getString(ResourceUtil.getStringId(context, "paychange_open_account_error_idcard"));
        }

        int age = HuaweiCardDateUtil.getAgeFromIdNumber(idCardNumber);

        if (age < MIN_AGE || age > MAX_AGE) {
            return context.getString(R.string.huaweicard_lite_open_user_age_error, MIN_AGE, MAX_AGE);
        }

        return "";
    }

    /**
     * The result of checkUserContact is returned as is, so its empty-string-or-message convention
     * decides pass or fail.
     */
    public final CharSequence validateAddress(Context context, OpenLiteCardUserInfo info) {
        return asyncCheckService.checkUserContact(context, info);
    }

    /**
     * The outcome depends on the account type. Type 2 with an expiry status other than "2" passes
     * at once. Type -1 fails when there is no id card or the card has no image number, and passes
     * otherwise. Type 3, and type 2 with status "2", fail only when no id upload request is set.
     * Every other type passes.
     */
    public final CharSequence validateIdCard(Context context, OpenLiteCardUserInfo info) {
        // account type 2 needs an uploaded id card only when the id has expired
        if (info.getCoinAccountType() == 2
                && !TextUtils.equals(info.getIdExpireStatus(),"2")) {
            return "";
        }

        if (info.getCoinAccountType() == -1
                && (info.getIdCard() == null
                || TextUtils.isEmpty(info.getIdCard().getImageNo()))) {
            return context.getString(ResourceUtil.getStringId(context, "paychange_open_had_not_upload"));
        }

        if (info.getCoinAccountType() != 3
                && (info.getCoinAccountType() != 2
                || !TextUtils.equals(info.getIdExpireStatus(), "2"))) {
            return "";
        }

        if (TextUtils.isEmpty(info.getIdUploadRequest())) {
            return context.getString(ResourceUtil.getStringId(context, "paychange_open_had_not_upload"));
        }

        return "";
    }

    /**
     * Empty and too-short names get the same tip, formatted with the company-name label and the
     * minimum of 4, so "ABC" fails and "ABCD" passes.
     */
    public final CharSequence validateCompanyName(Context context, OpenLiteCardUserInfo info) {
        if (TextUtils.isEmpty(info.getCompanyName())) {
            return context.getString(
                    ResourceUtil.getStringId(context, "paychange_coin_eid_tips"),
                    context.getString(ResourceUtil.getStringId(context, "paychange_eid_company_name")),
                    COMPANY_NAME_MIN_LENGTH
            );
        } else if (info.getCompanyName().length() < COMPANY_NAME_MIN_LENGTH) {
            return context.getString(
                    ResourceUtil.getStringId(context, "paychange_coin_eid_tips"),
                    context.getString(ResourceUtil.getStringId(context, "paychange_eid_company_name")),
                    COMPANY_NAME_MIN_LENGTH
            );
        }

        return "";
    }

    /**
     * Any non-empty job id passes. setSelectedOptionsByLastOption in InputJobInfoLayoutView
     * empties the job id when a stored value is not among the picker options, which makes this
     * check fail.
     */
    public final CharSequence validateJobId(Context context, OpenLiteCardUserInfo info) {
        if (TextUtils.isEmpty(info.getJobId())) {
            return context.getString(ResourceUtil.getStringId(context, "paychange_open_account_no_job"));
        } else {
            return "";
        }
    }

    public final CharSequence validateBankCardNum(Context context, OpenLiteCardUserInfo info) {
        return asyncCheckService.checkCertInfo(context, info);
    }

    /**
     * The empty check and the pattern give the same message. The pattern wants exactly 11 digits
     * starting with 1, so ten digits, or eleven digits starting with 2, both fail.
     */
    public final CharSequence validateMobile(Context context, OpenLiteCardUserInfo info) {
        if (TextUtils.isEmpty(info.getMobile())) {
            return context.getString(R.string.huaweicard_phone_not_legal_hint);
        }

        if (!info.getMobile().matches("^1[0-9]{10}$")) {
            return context.getString(R.string.huaweicard_phone_not_legal_hint);
        }

        return "";
    }

    /**
     * Fails with the protocol message unless the user has signed.
     */
    public final CharSequence validateProtocolSigned(Context context, OpenLiteCardUserInfo info) {
        return info.getIsSignedProtocol() ? "" :
                context.getString(R.string.huaweicard_entity_setting_validity_new);
    }

    /**
     * The captcha must be exactly six digits; empty input and a wrong length share one message, so
     * "12345" and "1234567" both fail.
     */
    public final CharSequence validateCaptcha(Context context, OpenLiteCardUserInfo info) {
        if (TextUtils.isEmpty(info.getCaptcha())) {
            return context.getString(ResourceUtil.getStringId(context, "paychange_open_account_error_code"));
        }

        if (!info.getCaptcha().matches("^\\d{6}$")) {
            return context.getString(ResourceUtil.getStringId(context, "paychange_open_account_error_code"));
        }

        return "";
    }
}
