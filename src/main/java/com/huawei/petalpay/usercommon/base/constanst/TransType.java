/*
 * Holds string codes for transaction types as constants in two nested interfaces, whose fields are
 * implicitly public static final, so each is a compile-time constant inlined where it is used.
 * PaymentTransType holds one set and AliveTransType a second, and some values appear in both.
 */
package com.huawei.petalpay.usercommon.base.constanst;

/**
 * Transaction type
 *
 */
public class TransType {
    public interface PaymentTransType {
        String TYPE_SET_FP = "FP";
        String TYPE_SET_FACE = "FACE";
        /**
         * The stored value is "ID_LIST", not the constant's name, so comparisons must use this
         * constant or that exact string.
         */
        String TYPE_UPDATE_FP = "ID_LIST";
        String TYPE_MODIFY = "MODIFIES";
        String TYPE_DELETE_BILL = "BILL_DELETE";
        String TYPE_BILL_DOWNLOAD = "BILL_DOWNLOAD";
        String TYPE_SMALL_PWD_FREE = "SMALL_PWD_FREE";
        String APP_FREEZE = "APP_FREEZE";
        String APP_UNFREEZE = "APP_UNFREEZE";
        String APP_UNFREEZE_STOLEN = "APP_STOLEN_UNFREEZE";
        String APP_UNBIND_CARD = "APP_UNBIND_CARD";
        String WITHHOLD_TRANS_TYPE = "AGMT_WITHHOLD";
        String WITHHOLD_MODIFY_TRANS_TYPE = "MODIFY_WITHHOLD_INFO";
        String TYPE_CLOSE = "CLOSE";
        String TYPE_UNION_PAY_UNBIND = "UNION_PAY_UNBIND";
        /**
         * Unlike its neighbours, the value itself carries the TYPE_ prefix.
         */
        String TYPE_UNION_PAY_SYNC = "TYPE_UNION_PAY_SYNC";
        String COLLECTION = "COLLECTION";
        String SAFE_MOBILE_UPDATE = "SAFE_MOBILE_UPDATE";
    }

    public interface AliveTransType {
        /**
         * This and ALIVE_APP_UNFREEZE have the same strings as APP_UNFREEZE_STOLEN and
         * APP_UNFREEZE in PaymentTransType, so constants from either set match the same code.
         */
        String APP_UNFREEZE_STOLEN = "APP_STOLEN_UNFREEZE";
        String ALIVE_APP_UNFREEZE = "APP_UNFREEZE";
        String ALIVE_DATA_COPY = "DATA_COPY";
        String ALIVE_REGISTER = "CREATE_CUST";
        String ALIVE_TRANS_PWD_SET = "TRANS_PWD_SET";
        String SAFE_MOBILE_UPDATE_GETSMS = "SAFE_MOBILE_UPDATE_GETSMS";
        String BIND_CARD_ALIVE = "BIND_CARD_ALIVE";
        String ALIVE_BIND_CARD = "BIND_CARD";
        String ALIVE_RESET_ALIVE = "RESET_ALIVE";
        String ALIVE_BIND_CARD_REGISTER = "BIND_REGISTER";
        String ALIVE_UNION_PAY_BIND = "UNION_PAY_BIND";
        String ALIVE_UNION_PAY_LOGIN = "UNION_PAY_LOGIN";
        String ALIVE_CUST_RECHARGE = "CUST_RECHARGE";
        String ALIVE_CUST_WITHDRAW = "CUST_WITHDRAW";
        String PERSONAL_ACCOUNT_MANAGEMENT = "PERSONAL_ACCOUNT_MANAGEMENT";
    }
}
