/*
 * Groups string and int constants into nested interfaces, whose fields are implicitly public
 * static final, so callers use them as ZeroBuyConstant.Group.NAME.
 */
package com.huawei.wallet.business.paychange.function.zero.common;

public class ZeroBuyConstant {

    /**
     * Distinct int codes: 9000 through 9006 in sequence, plus -99, so they can serve as switch
     * cases without clashing.
     */
    public interface DialogWhat {
        public static final int DIALOG_MSG_9000 = 9000;
        public static final int DIALOG_MSG_9001 = 9001;
        public static final int DIALOG_MSG_9002 = 9002;
        public static final int DIALOG_MSG_9003 = 9003;
        public static final int DIALOG_MSG_9004 = 9004;
        public static final int DIALOG_MSG_9005 = 9005;
        public static final int DIALOG_MSG_9006 = 9006;
        public static final int DIALOG_MSG_MINUS_99 = -99;
    }

    /**
     * Each key string is the camel-case form of its constant name, with the KEY suffix dropped,
     * for example LAST_INDEX_KEY is "lastIndex"; the spelling "fromSchame" must be kept as is
     * wherever the key is matched.
     */
    public interface KEYNAME {
        public static final String APP_ID_KEY = "appId";
        public static final String APP_NAME_KEY = "appName";
        public static final String BOND_DATA_ORDER_ID_KEY = "bondDataOrderId";
        public static final String FROM_SCHAME_KEY = "fromSchame";
        public static final String IS_FROM_DIALOG_KEY = "isFromDialog";
        public static final String IS_LAST_PAGE_KEY = "isLastPage";
        public static final String LAST_INDEX_KEY = "lastIndex";
        public static final String MENU_POS_KEY = "menuPos";
        public static final String ORDER_ID_KEY = "orderId";
        public static final String ORDER_TIME_KEY = "orderTime";
        public static final String PACKAGE_NAME_KEY = "packageName";
        public static final String PRECHARGE_ORDER_KEY = "prechargeOrder";
        public static final String SHIPMENT_NUMBER_KEY = "shipmentNumber";
    }

    /**
     * Holds a single key string.
     */
    public interface LicenseDict {
        public static final String ZERO_URL_KEY = "cgb_zeroUrl";
    }

    /**
     * CANCEL has the same value as Operation.CANCEL_OP, so a string comparison alone cannot tell
     * the two apart. FLAG_ONE and FLAG_ZERO are the strings "1" and "0", not ints, so they must be
     * compared with equals.
     */
    public interface OrderOpt {
        public static final String CANCEL = "cancel";
        public static final String CLOSE = "close";
        public static final String FLAG_ONE = "1";
        public static final String FLAG_ZERO = "0";
    }

    /**
     * OFFLINE and OFFLINE2 are different strings, and so are UPGRADE and UPGRADE_APP. Exact
     * equality is needed, because "offline" is a prefix of "offline2" and "upgrade" is a prefix of
     * "upgradeApp".
     */
    public interface Operation {
        public static final String CANCEL_OP = "cancel";
        public static final String HANDLE_EXCEP_ACCOUNT = "handleExcepAccount";
        public static final String OFFLINE = "offline";
        public static final String OFFLINE2 = "offline2";
        public static final String UPGRADE = "upgrade";
        public static final String UPGRADE_APP = "upgradeApp";
    }

    /**
     * Key strings in camel case matching their constant names, for example PRECHARGE_AMT_KEY is
     * "prechargeAmt" and UN_SIGN_TYPE_KEY is "unSignType".
     */
    public interface PrechargePayInfoKey {
        public static final String COLOR_KEY = "color";
        public static final String CURRENCY_KEY = "currency";
        public static final String END_DATE_KEY = "endDate";
        public static final String EXPLAIN_KEY = "explain";
        public static final String LOCK_PERIOD_KEY = "lockPeriod";
        public static final String MERCHANT_NAME_KEY = "merchantName";
        public static final String MERCHANT_NO_KEY = "merchantNo";
        public static final String MER_ORDER_ID_KEY = "merOrderId";
        public static final String PRECHARGE_AMT_KEY = "prechargeAmt";
        public static final String PRODUCT_ID_KEY = "productId";
        public static final String PRODUCT_NAME_KEY = "productName";
        public static final String PRODUCT_PENALTY_AMT_KEY = "productPenaltyAmt";
        public static final String PRODUCT_PRICE_KEY = "productPrice";
        public static final String PRODUCT_TYPE_KEY = "productType";
        public static final String SALE_PRICE_KEY = "salePrice";
        public static final String SIGN_KEY = "sign";
        public static final String SIGN_TYPE_KEY = "signType";
        public static final String UN_SIGN_TYPE_KEY = "unSignType";
    }

    /**
     * The values use mixed styles: camel case, upper case and lower snake case. Any match against
     * them must use these exact spellings.
     */
    public interface ZeroBuyAccount {
        public static final String IS_SHOW_SIGN_DIALOG = "isShowSignDialog";
        public static final String MUSIC = "MUSIC";
        public static final String VIDEO = "VIDEO";
        public static final String ZEROBUY_NOTICE = "zerobuy_notice";
    }
}
