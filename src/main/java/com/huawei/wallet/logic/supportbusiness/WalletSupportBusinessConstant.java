/*
 * Names the flag strings that may appear in the support-business data, including the
 * No_Support_Business sentinel that is stored when the server returns none. The values, not the
 * constant names, are what is looked up in the parsed data, so changing a value changes which flag
 * is checked. SupportBusinessManager writes several of the same strings as literals, so editing a
 * value here does not change those checks.
 */
package com.huawei.wallet.logic.supportbusiness;

public class WalletSupportBusinessConstant {
    public static final String BALANCE = "Balance";

    public static final String BANCOMAT = "Bancomat";

    public static final String BANCOMAT_ENTRANCE_SUPPORT = "Bancomat_Entrance_Support";

    public static final String BILL = "Bill";

    /**
     * The flag behind the manager's PrivaTra check, which also needs fingerprint support and a
     * non-child account.
     */
    public static final String BLUE_CODE = "Blue_Code";

    public static final String CANCEL_REAL_NAME = "Cancel_Real_Name";

    public static final String CHINA_GO = "China_Go";

    public static final String CTID_CARD = "Ctid_Card";

    /**
     * In the manager, Curve also needs NFC and a non-child account, while Curve_Support_Only is
     * checked on its own.
     */
    public static final String CURVE = "Curve";

    public static final String CURVE_SUPPORT_ONLY = "Curve_Support_Only";

    public static final String CUSTOMER_SERVICE = "Customer_Service";

    public static final String EID_CARD = "Eid_Card";

    public static final String EID_LINK = "Eid_Link";

    public static final String EMV_CODE = "EMV_Code";

    public static final String EMV_CODE_SCAN = "EMV_Code_Scan";

    public static final String EUROPE_OPENBANK_ACCOUNT = "Europe_OpenBank_Account";

    public static final String FACE_PAYMENT = "Face_Payment";

    public static final String FEEDBACK = "Feedback";

    public static final String HCE_PAY = "HCE_PAY";

    public static final String HCE_QR_CODE = "HCE_QR_CODE";

    public static final String HCOIN = "Hcoin";

    public static final String HCOIN_DETAIL = "Hcoin_Detail";

    /**
     * The value differs from the constant name; only the value is looked up in the data.
     */
    public static final String HCOIN_RECHARGE_BANK_CARD = "Hcoin_Rechage_BankCard";

    public static final String HCOIN_RECHARGE_HCARD = "Hcoin_Rechage_Hcard";

    public static final String HELP = "Help";

    public static final String MEMBERSHIP_CARD_NEW = "Membership_Card_New";

    public static final String MESSAGE = "Message";

    public static final String MTIME_MOVIE_CARD = "Mtime_Movie_Card";

    /**
     * Stored in place of an empty answer. hasSupportBusiness and isSupportBusinessFor treat it as
     * no data, yet it keeps the cache non-empty, so getSupportBusinessData does not re-query just
     * for that.
     */
    public static final String NO_SUPPORT_BUSINESS = "No_Support_Business";

    public static final String OFFLINE_BANK_CARD = "Offline_Bank_Card";

    public static final String ONE_KEY_RECOVERY_GLOBAL = "One_Key_Recovery_Global";

    public static final String OVERSEAS_TRAFFIC_CARD = "Overseas_Traffic_Card";

    public static final String OVERSEA_LOYALTY_CARD = "Oversea_Loyalty_Card";

    public static final String OVERSEA_PASS_BUSINESS = "Oversea_Pass_Business";

    public static final String OVERSEA_PAY_CODE = "Oversea_Pay_Code";

    public static final String OVERSEA_SCAN = "Oversea_Scan";

    public static final String PAY_AUTO_RENEWAL = "Pay_Auto_Renewal";

    public static final String PAY_CODE = "Pay_Code";

    public static final String PAY_VERIFY_NO_PWD = "Pay_Verify_NOpwd";

    public static final String PAY_VERIFY_PHONE = "Pay_Verify_Phno";

    public static final String PETAL_PAY = "PetalPay";

    public static final String QUICK_CARD_9016 = "Quick_Card_9016";

    public static final String QUICK_START = "Quick_Start";

    public static final String RAILWAY = "Railway";

    public static final String SCAN = "Scan";

    public static final String SCAN_PAY = "Scan_Pay";

    public static final String SCREENSHOT_FEEDBACK = "Screenshot_Feedback";

    public static final String SHIELD_KEY = "Shield_Key";

    public static final String TRAFFIC_CARD = "Traffic_Card";

    public static final String UMPS_HCE_TRANSRECORD = "UMPS_HCE_transrecord";

    public static final String UMPS_SE_TRANSRECORD = "UMPS_SE_transrecord";

    /**
     * The manager refuses Zapper, Bancomat, HCE_PAY and Oversea_Pay_Code to child accounts,
     * whatever the flag says.
     */
    public static final String ZAPPER = "Zapper";

    public static final String ACCESS_CARD_NEW = "Access_Card_New";

    public static final String HCOIN_RECEIVE_V2 = "Hcoin_Receive_V2";

    public static final String HCOIN_CARD_BUY_V2 = "Hcoin_Card_Buy_V2";
}
