/*
 * Defines the contract shared by the provider and its callers: the authority, the table names
 * indexed by URI match code, and each table's column names and content URI.
 */
package com.huawei.wallet.business.paychange.base.util.storage;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataModel {
    public static final String AUTHORITY = "com.huawei.wallet.business.paychange";
    /**
     * Backing list of TABLE_NAMES. The unmodifiable wrapper is a view, so any change made through
     * this field shows up in TABLE_NAMES.
     */
    public static List<String> tableNames;
    // Table names, indexed by the provider's URI match codes
    public static final List<String> TABLE_NAMES = Collections.unmodifiableList(tableNames = new ArrayList<String>() {
        {
            // The order is the lookup: the provider passes its match code straight to get(), so
            // code 0 reads bind_card_list and code 2 reads petalpay_card_list. Each add(index, …)
            // works only because the index equals the list's current size.
            add(0, "bind_card_list");
            add(1, "transfer_contact_list");
            add(2, "petalpay_card_list");
        }
    });

    /**
     * Column names of bind_card_list. parseBindCards reads every constant here except CONTENT_URI
     * and TABLE_NAME, which are not columns.
     */
    public interface BindCardInfo {
        public static final String APK_NAME = "apk_name";
        public static final String BANK_ID = "bankId";
        public static final String BIND_ID = "bindId";
        public static final String CARD_NO = "cardNo";
        public static final String CARD_TYPE = "cardType";
        /**
         * The path segment must match TABLE_NAME and the string registered in the provider's
         * matcher. Otherwise the provider throws IllegalArgumentException for this URI.
         */
        public static final Uri CONTENT_URI = Uri.parse(
                "content://com.huawei.wallet.business.paychange/bind_card_list");
        public static final String ICON_URL = "iconUrl";
        public static final String IS_SIGN = "isSign";
        public static final String ISSUER_APP_APP_ID = "issuer_app_appId";
        public static final String ISSUER_APP_PKG = "issuer_app_pkg";
        public static final String ISSUER_ID = "issuerId";
        public static final String ISSUER_NAME = "issuerName";
        public static final String LAST_DIGITS = "lastDigits";
        public static final String MAIN_COLOR = "mainColor";
        public static final String RECHARGE_DAY_LIMIT = "rechargeDayLimit";
        public static final String RECHARGE_DAY_LIMIT_NEW = "rechargeDayLimitNew";
        public static final String RECHARGE_LIMIT = "rechargeLimit";
        public static final String RECHARGE_LIMIT_NEW = "rechargeLimitNew";
        public static final String TABLE_NAME = "bind_card_list";
        public static final String WITHDRAWAL_DAY_LIMIT = "withdrawalDayLimit";
        public static final String WITHDRAWAL_LIMIT = "withdrawalLimit";
    }

    /**
     * Names for transfer_contact_list, the table at index 1 of TABLE_NAMES.
     */
    public interface ContactInfo {
        public static final Uri CONTENT_URI = Uri.parse(
                "content://com.huawei.wallet.business.paychange/transfer_contact_list");
        public static final String PHONE_NUMBER = "phoneNumber";
        public static final String TABLE_NAME = "transfer_contact_list";
        public static final String USER_ICON = "userIcon";
        public static final String USER_NAME = "userName";
    }

    /**
     * Columns of petalpay_card_list, reached through match code 2. Several names are the same
     * strings as in BindCardInfo but refer to a separate table.
     */
    public interface PetalPayCardInfo {
        public static final String BANK_ID = "bankId";
        public static final String CARD_NO = "cardNo";
        public static final String CARD_TYPE = "cardType";
        public static final Uri CONTENT_URI = Uri.parse(
                "content://com.huawei.wallet.business.paychange/petalpay_card_list");
        public static final String ICON_URL = "iconUrl";
        public static final String ISSUER_ID = "issuerId";
        public static final String ISSUER_NAME = "issuerName";
        public static final String LAST_DIGITS = "lastDigits";
        public static final String MAIN_COLOR = "mainColor";
        public static final String MOBILE_NO = "mobileNo";
        public static final String RECHARGE_DAY_LIMIT = "rechargeDayLimit";
        public static final String RECHARGE_LIMIT = "rechargeLimit";
        public static final String TABLE_NAME = "petalpay_card_list";
        public static final String WITHDRAWAL_DAY_LIMIT = "withdrawalDayLimit";
        public static final String WITHDRAWAL_LIMIT = "withdrawalLimit";
    }
}
