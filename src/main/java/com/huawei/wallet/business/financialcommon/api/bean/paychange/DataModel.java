package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data entity, including declaration of database tables
 */
public class DataModel {
    /**
     * package name
     */
    public static final String packageName = "com.huawei.wallet.business.paychange";

    /**
     * Names of all tables
     */
    public static final List<String> unmodifiableTableNames;
    /**
     * Must stay above the static block. Static initializers run in text order, so this list is
     * filled before unmodifiableTableNames wraps it; moving it below would wrap null.
     */
    public static List<String> tableNames = new ArrayList<String>() {
        {
            add(0, "bind_card_list");
            add(1, "transfer_contact_list");
            add(2, "petalpay_card_list");
        }
    };

    static {
        // This is a view, not a copy. It rejects writes but still shows any change made through
        // the public tableNames.
        unmodifiableTableNames = Collections.unmodifiableList(tableNames);
    }

    /**
     * interface of bank card information
     */
    public interface BindCardInfo {
        /**
         * table name
         */
        String tableName = "bind_card_list";

        /**
         * column name.bindId
         */
        String bindId = "bindId";

        /**
         * column name.issuerId
         */
        String issuerId = "issuerId";

        /**
         * column name.issuerName
         */
        String issuerName = "issuerName";

        /**
         * column name.iconUrl
         */
        String iconUrl = "iconUrl";

        /**
         * column name.cardType
         */
        String cardType = "cardType";

        /**
         * column name.lastDigits
         */
        String lastDigits = "lastDigits";

        /**
         * column name.rechargeLimit
         */
        String rechargeLimit = "rechargeLimit";

        /**
         * column name.withdrawalLimit
         */
        String withdrawalLimit = "withdrawalLimit";

        /**
         * column name.rechargeDayLimit;
         */
        String rechargeDayLimit = "rechargeDayLimit";

        /**
         * column name.withdrawalDayLimit
         */
        String withdrawalDayLimit = "withdrawalDayLimit";

        /**
         * column name.mainColor
         */
        String mainColor = "mainColor";

        /**
         * column name.issuerAppPkg
         */
        String issuerAppPkg = "issuer_app_pkg";

        /**
         * column name.issuerAppId
         */
        String issuerAppId = "issuer_app_appId";

        /**
         * column name.apkName
         */
        String apkName = "apk_name";

        /**
         * column name.bankId
         */
        String bankId = "bankId";

        /**
         * column name.isSign
         */
        String isSign = "isSign";

        /**
         * column name.cardNo
         */
        String cardNo = "cardNo";

        /**
         * column name.rechargeLimitNew
         */
        String rechargeLimitNew = "rechargeLimitNew";

        /**
         * column name.rechargeDayLimitNew;
         */
        String rechargeDayLimitNew = "rechargeDayLimitNew";

        /**
         * this table contentUri path
         */
        Uri contentUri = Uri.parse("content://" + packageName + "/" + tableName);
    }

    /**
     * interface of contact information
     */
    public interface ContactInfo {
        /**
         * table name
         */
        String tableName = "transfer_contact_list";

        /**
         * user name
         */
        String userName = "userName";

        /**
         * phone number
         */
        String phoneNumber = "phoneNumber";

        /**
         * contact information icon
         */
        String userIcon = "userIcon";

        /**
         * this table contentUri path
         */
        Uri contentUri = Uri.parse("content://" + packageName + "/" + tableName);
    }


    /**
     * interface of petal pay card info
     */
    public interface PetalPayCardInfo {
        /**
         * table name
         */
        String tableName = "petalpay_card_list";

        /**
         * column name.issuerId
         */
        String issuerId = "issuerId";

        /**
         * column name.issuerName
         */
        String issuerName = "issuerName";

        /**
         * column name.iconUrl
         */
        String iconUrl = "iconUrl";

        /**
         * column name.cardType
         */
        String cardType = "cardType";

        /**
         * column name.lastDigits
         */
        String lastDigits = "lastDigits";

        /**
         * column name.rechargeLimit
         */
        String rechargeLimit = "rechargeLimit";

        /**
         * column name.withdrawalLimit
         */
        String withdrawalLimit = "withdrawalLimit";

        /**
         * column name.rechargeDayLimit;
         */
        String rechargeDayLimit = "rechargeDayLimit";

        /**
         * column name.withdrawalDayLimit
         */
        String withdrawalDayLimit = "withdrawalDayLimit";

        /**
         * column name.mainColor
         */
        String mainColor = "mainColor";

        /**
         * column name.cardNo
         */
        String cardNo = "cardNo";

        /**
         * column name.mobileNo
         */
        String mobileNo = "mobileNo";

        /**
         * column name.bankId
         */
        String bankId = "bankId";

        /**
         * this table contentUri path
         */
        Uri contentUri = Uri.parse("content://" + packageName + "/" + tableName);
    }
}
