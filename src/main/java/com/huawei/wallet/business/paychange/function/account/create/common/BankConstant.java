/*
 * Collects the fixed strings and numbers shared by the account-opening screens. These are bank
 * codes, page type names, two hotline numbers, card-type codes, keys for passing values, and
 * read-only collections built from these. The collections repeat the literal values instead of
 * referring to the named constants, so changing a bank code or hotline means editing both places.
 */
package com.huawei.wallet.business.paychange.function.account.create.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankConstant {

    public static final String CGB_BANK = "CGB";

    public static final String ICBC_BANK = "ICBC";

    public static final String CMBC_BANK = "CMBC";

    public static final String CITIC_BANK = "CITIC";

    public static final String CMB_BANK = "CMB";

    public static final String BANK_GUIDE_TYPE = "BANK_GUIDE";

    public static final String LITE_TYPE = "LITE";

    /**
     * 身份证号码长度
     */
    public static final int ID_NUMBER_LENGTH = 18;

    public static final String CGB_HOTLINE = "4008308003";

    public static final String CMBC_HOTLINE = "10100123";

    /**
     * 信用卡类型
     */
    public static final int ACCOUNT_TYPE_CREDIT = 2;

    /**
     * 借记卡类型
     */
    public static final int ACCOUNT_TYPE_DEBIT = 4;

    public static final String ONLY_SUPPORT_CGB_KEY = "key_is_only_support_CGB";

    public static final String BANK_ID_KEY = "key_bank_id";

    /**
     * 是否开通CGB轻卡的key
     */
    public static final String OPENED_LITE_CARD_KEY = "key_is_opened_lite_card";

    public static final String SUPPORT_OPEN_LITE_CARD_KEY = "key_is_support_open_lite_card";

    /**
     * 只开通先用后付的key
     */
    public static final String ONLY_OPEN_USE_BEFORE_PAYMENT_KEY = "key_is_only_open_use_before_payment";

    public static final String ACCOUNT_STATUS_KEY = "key_account_status";

    public static final String CARD_CHANGE_EVENT_KEY = "key_card_change_event";

    /**
     * This field and SUPPORTED_BANK_CODES refer to the same list object, because the assignment
     * inside the wrapper call sets both.
     */
    public static List<String> supportedBankCodeList;

    /**
     * The double-brace initializer builds an anonymous ArrayList subclass and fills it in the
     * order shown, so iteration gives the five codes in that order. The unmodifiable wrapper
     * rejects changes made through this constant.
     */
    public static final List<String> SUPPORTED_BANK_CODES = Collections.unmodifiableList(supportedBankCodeList = new ArrayList<String>() {
        {
            add("CGB");
            add("ICBC");
            add("CMBC");
            add("CITIC");
            add("CMB");
        }
    });

    public static Map<String, String> bankServicePhoneMap;

    /**
     * Maps a bank code to its hotline. Only two codes have entries, so a lookup for any other code
     * returns null.
     */
    public static final Map<String, String> BANK_SERVICE_PHONES = Collections.unmodifiableMap(bankServicePhoneMap = new HashMap<String, String>() {
        {
            put("CGB", "4008308003");
            put("CMBC", "10100123");
        }
    });

    public static Map<String, String> bankServicePhoneCopyMap;

    /**
     * Has the same entries as BANK_SERVICE_PHONES but is built as a separate map, so the two share
     * no storage.
     */
    public static final Map<String, String> BANK_SERVICE_PHONES_COPY = Collections.unmodifiableMap(bankServicePhoneCopyMap = new HashMap<String, String>() {
        {
            put("CGB", "4008308003");
            put("CMBC", "10100123");
        }
    });
}
