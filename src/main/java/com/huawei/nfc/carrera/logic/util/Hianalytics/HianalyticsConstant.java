/*
 * Holds the fixed string and int identifiers that analytics reporting code passes around as event
 * names, scene ids, result codes, open types and entrance channel numbers. Each group lives in its
 * own nested static class, so callers write the owner class, the group and the field, for example
 * HianalyticsConstant.EventID.wallet006001. There are no methods and no mutable state, and nothing
 * here needs to be called in any order. Every field except LossModeEvent.lossModeEventName is a
 * compile-time constant, which javac copies into each class that uses it. Changing a literal
 * therefore only takes effect in callers that are recompiled too.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

/**
 * Has no fields or methods of its own and only groups the nested classes. It is neither final nor
 * given a private constructor, so the implicit public constructor lets it be instantiated and
 * subclassed, though an instance carries no data.
 */
public class HianalyticsConstant {
    /**
     * Most values follow the pattern Wallet_ plus six digits, read as three digits for a group
     * followed by three for the item. The groups are not declared in numeric order. All matching
     * is on exact, case-sensitive strings, so a value that breaks the pattern will not match a
     * pattern-based check such as startsWith("Wallet_").
     */
    public static class EventID {
        /**
         * Its value is the scene text Wallet_001 followed by _check. This differs from the
         * Wallet_001001 series below, which has no underscore after the group digits, so neither
         * form equals the other.
         */
        public static final String wallet001Check = "Wallet_001_check";

        /**
         * There are six consecutive items, 006001 through 006006. Their values start with the text
         * Wallet_006, which equals SceneID.wallet006A, not SceneID.wallet006 (Wallet_06).
         */
        public static final String wallet006001 = "Wallet_006001";
        public static final String wallet006002 = "Wallet_006002";
        public static final String wallet006003 = "Wallet_006003";
        public static final String wallet006004 = "Wallet_006004";
        public static final String wallet006005 = "Wallet_006005";
        public static final String wallet006006 = "Wallet_006006";

        /**
         * Each of these four groups has a single item, and its value starts with the text of the
         * SceneID field that has the same group number (Wallet_013, Wallet_014, Wallet_015). Group
         * 016 has no SceneID field with that text here.
         */
        public static final String wallet013001 = "Wallet_013001";

        public static final String wallet014001 = "Wallet_014001";

        public static final String wallet015001 = "Wallet_015001";

        public static final String wallet016001 = "Wallet_016001";

        /**
         * There are five consecutive items, 088001 through 088005. Each value begins with the text
         * of SceneID.wallet088.
         */
        public static final String wallet088001 = "Wallet_088001";
        public static final String wallet088002 = "Wallet_088002";
        public static final String wallet088003 = "Wallet_088003";
        public static final String wallet088004 = "Wallet_088004";
        public static final String wallet088005 = "Wallet_088005";

        /**
         * There are two items whose values begin with the text of SceneID.wallet089.
         */
        public static final String wallet089001 = "Wallet_089001";
        public static final String wallet089002 = "Wallet_089002";

        /**
         * There are five consecutive items, 090001 through 090005. Each value begins with the text
         * of SceneID.wallet090.
         */
        public static final String wallet090001 = "Wallet_090001";
        public static final String wallet090002 = "Wallet_090002";
        public static final String wallet090003 = "Wallet_090003";
        public static final String wallet090004 = "Wallet_090004";
        public static final String wallet090005 = "Wallet_090005";

        /**
         * The items run from 007001 to 007007, with one extra alias. Their values start with
         * Wallet_007, which equals SceneID.wallet007A and not SceneID.wallet007 (Wallet_07).
         */
        public static final String wallet007001 = "Wallet_007001";
        public static final String wallet007002 = "Wallet_007002";
        /**
         * Holds exactly the same text as wallet007002, so equals() treats the two as one event and
         * reports built from either name are the same. Because both are constant expressions with
         * equal values, using both as case labels in one switch fails to compile with a duplicate
         * label error.
         */
        public static final String wallet007002B = "Wallet_007002";
        public static final String wallet007003 = "Wallet_007003";
        public static final String wallet007004 = "Wallet_007004";
        public static final String wallet007005 = "Wallet_007005";
        public static final String wallet007006 = "Wallet_007006";
        public static final String wallet007007 = "Wallet_007007";

        /**
         * Counting from 008001 to 008010, the value Wallet_008008 belongs to no field. Code that
         * builds names by incrementing the item number would produce a string that none of these
         * constants equals.
         */
        public static final String wallet008001 = "Wallet_008001";
        public static final String wallet008002 = "Wallet_008002";
        public static final String wallet008003 = "Wallet_008003";
        public static final String wallet008004 = "Wallet_008004";
        public static final String wallet008005 = "Wallet_008005";
        public static final String wallet008006 = "Wallet_008006";
        public static final String wallet008007 = "Wallet_008007";
        public static final String wallet008009 = "Wallet_008009";
        public static final String wallet008010 = "Wallet_008010";

        /**
         * There are four consecutive items, 009001 through 009004, and their values begin with the
         * text of SceneID.wallet009.
         */
        public static final String wallet009001 = "Wallet_009001";
        public static final String wallet009002 = "Wallet_009002";
        public static final String wallet009003 = "Wallet_009003";
        public static final String wallet009004 = "Wallet_009004";

        public static final String wallet010001 = "Wallet_010001";
        /**
         * Holds the same text as wallet010001, so the two names are interchangeable under
         * equals(). They cannot both appear as case labels in one switch, because the compiler
         * rejects duplicate constant labels.
         */
        public static final String wallet010001B = "Wallet_010001";

        /**
         * Group 003 has one item and group 004 has three. Their values begin with the text of
         * SceneID.wallet003 and SceneID.wallet004 respectively.
         */
        public static final String wallet003001 = "Wallet_003001";

        public static final String wallet004001 = "Wallet_004001";
        public static final String wallet004002 = "Wallet_004002";
        public static final String wallet004003 = "Wallet_004003";

        /**
         * There are nine consecutive items, 001001 through 001009, all starting with the text of
         * SceneID.wallet001. The value of wallet001Check also starts with that text.
         */
        public static final String wallet001001 = "Wallet_001001";
        public static final String wallet001002 = "Wallet_001002";
        public static final String wallet001003 = "Wallet_001003";
        public static final String wallet001004 = "Wallet_001004";
        public static final String wallet001005 = "Wallet_001005";
        public static final String wallet001006 = "Wallet_001006";
        public static final String wallet001007 = "Wallet_001007";
        public static final String wallet001008 = "Wallet_001008";
        public static final String wallet001009 = "Wallet_001009";

        /**
         * There are five consecutive items, 002001 through 002005, each beginning with the text of
         * SceneID.wallet002.
         */
        public static final String wallet002001 = "Wallet_002001";
        public static final String wallet002002 = "Wallet_002002";
        public static final String wallet002003 = "Wallet_002003";
        public static final String wallet002004 = "Wallet_002004";
        public static final String wallet002005 = "Wallet_002005";

        /**
         * The largest numbered block has thirteen consecutive items, 099001 through 099013, each
         * beginning with the text of SceneID.wallet099.
         */
        public static final String wallet099001 = "Wallet_099001";
        public static final String wallet099002 = "Wallet_099002";
        public static final String wallet099003 = "Wallet_099003";
        public static final String wallet099004 = "Wallet_099004";
        public static final String wallet099005 = "Wallet_099005";
        public static final String wallet099006 = "Wallet_099006";
        public static final String wallet099007 = "Wallet_099007";
        public static final String wallet099008 = "Wallet_099008";
        public static final String wallet099009 = "Wallet_099009";
        public static final String wallet099010 = "Wallet_099010";
        public static final String wallet099011 = "Wallet_099011";
        public static final String wallet099012 = "Wallet_099012";
        public static final String wallet099013 = "Wallet_099013";

        /**
         * Its value has nine digits after Wallet_ instead of six, so a check that expects exactly
         * six digits would not accept it.
         */
        public static final String wallet012001002 = "Wallet_012001002";

        /**
         * The field name follows the numeric pattern, but the value has neither the Wallet_ prefix
         * nor any digits. Callers get this text, not a Wallet_105001 string, and a prefix test on
         * Wallet_ will not match it.
         */
        public static final String wallet105001 = "Verify_Sec_Info_ID";

        /**
         * These two are free-standing event names that sit outside any numbered group.
         */
        public static final String walletReportPushToken = "Wallet_Report_PushToken";
        public static final String walletCrash = "Wallet_Crash";

        /**
         * There are six backup names and eight restore names. All backup values start with
         * Wallet_Backup_ and all restore values start with Wallet_Restore_, so each step can be
         * told apart by exact match or grouped by prefix. The scene text
         * SceneID.walletBackupUnfinishedOrderRefund also begins with Wallet_Backup_, which means a
         * prefix test alone cannot separate backup events from that scene id.
         */
        public static final String walletBackupCheck = "Wallet_Backup_Check";
        public static final String walletBackupRefund = "Wallet_Backup_Refund";
        public static final String walletBackupOrder = "Wallet_Backup_Order";
        public static final String walletBackupBackup = "Wallet_Backup_Backup";
        public static final String walletBackupDelete = "Wallet_Backup_Delete";
        public static final String walletBackupReport = "Wallet_Backup_Report";
        public static final String walletRestoreCheck = "Wallet_Restore_Check";
        public static final String walletRestoreOrder = "Wallet_Restore_Order";
        /**
         * The value ends in upper-case SSD while the field name uses Ssd. Matching is
         * case-sensitive, so the value's spelling is the one that counts.
         */
        public static final String walletRestoreCreateSsd = "Wallet_Restore_CreateSSD";
        public static final String walletRestoreInstall = "Wallet_Restore_Install";
        public static final String walletRestoreRestore = "Wallet_Restore_Restore";
        public static final String walletRestoreUpdate = "Wallet_Restore_Update";
        public static final String walletRestoreReport = "Wallet_Restore_Report";
        public static final String walletRestoreCancel = "Wallet_Restore_Cancel";

        /**
         * These four duration names share the suffix _time_consuming. Only
         * walletRemoveTimeConsuming starts with lower-case wallet_, so a case-sensitive
         * startsWith("Wallet_") or equals() against a Wallet_ spelling will miss it.
         */
        public static final String walletAddCardTimeConsuming = "Wallet_addcard_time_consuming";
        public static final String walletRechargeTimeConsuming = "Wallet_recharge_time_consuming";
        public static final String walletRemoveTimeConsuming = "wallet_remove_time_consuming";
        public static final String walletRestoreTimeConsuming = "Wallet_restore_time_consuming";
        public static final String walletPredownloadCap = "Wallet_Predownload_Cap";
        /**
         * The first two values start with Wallet_CHR_ and so begin with the text of
         * SceneID.walletChr. The BLE variant starts with Wallet_BLE_ and does not share that
         * prefix.
         */
        public static final String walletChrPollingState = "Wallet_CHR_PollingState";
        public static final String walletChrChrState = "Wallet_CHR_CHRState";
        public static final String walletBleChrChrState = "Wallet_BLE_CHR_CHRState";
        /**
         * Names from here through actionWalletEnterFrom have no Wallet_ prefix, and three of them
         * are entirely lower-case. Case and underscores must be copied exactly for equals() to
         * match.
         */
        public static final String fingerSetSupportState = "Finger_Set_Support_State";
        public static final String fingerSupportState = "Finger_Support_State";
        public static final String guideSetBioVerify = "guide_set_bio_verify";
        public static final String quickSetBioVerifyWhenPwd = "quick_set_bio_verify_when_pwd";
        public static final String actionWalletEnterFrom = "action_wallet_enter_from";
        public static final String rtaBuyProduct = "Wallet_RTA_Buy_Product";
        /**
         * The three values begin with the text of SceneID.walletSwipeRecharge followed by an
         * underscore. A startsWith on that scene text plus _ selects exactly these three EventID
         * values.
         */
        public static final String walletSwipeRechargeHciParse = "Wallet_SwipeRecharge_HciParse";
        public static final String walletSwipeRechargeHciReport = "Wallet_SwipeRecharge_HciReport";
        public static final String walletSwipeRechargeRecharge = "Wallet_SwipeRecharge_Recharge";
        public static final String walletOOBE = "Wallet_OOBE";
        /**
         * The field name and the value text differ. Only the value is what equals() compares
         * against.
         */
        public static final String walletRootJail = "Wallet_PHONE_IS_ROOT";
        public static final String walletRetryApdu = "Wallet_Retry_Apdu";

        /**
         * Each value is RideCode_ followed by three group digits and three item digits, and it
         * starts with the text of the SceneID.rideCode field for the same group. The item counts
         * per group are 5, 3, 3, 3, 3, 1, 1, 2, 2 and 3 for groups 001 through 010.
         */
        public static final String rideCode001001 = "RideCode_001001";
        public static final String rideCode001002 = "RideCode_001002";
        public static final String rideCode001003 = "RideCode_001003";
        public static final String rideCode001004 = "RideCode_001004";
        public static final String rideCode001005 = "RideCode_001005";
        public static final String rideCode002001 = "RideCode_002001";
        public static final String rideCode002002 = "RideCode_002002";
        public static final String rideCode002003 = "RideCode_002003";
        public static final String rideCode003001 = "RideCode_003001";
        public static final String rideCode003002 = "RideCode_003002";
        public static final String rideCode003003 = "RideCode_003003";
        public static final String rideCode004001 = "RideCode_004001";
        public static final String rideCode004002 = "RideCode_004002";
        public static final String rideCode004003 = "RideCode_004003";
        public static final String rideCode005001 = "RideCode_005001";
        public static final String rideCode005002 = "RideCode_005002";
        public static final String rideCode005003 = "RideCode_005003";
        public static final String rideCode006001 = "RideCode_006001";
        public static final String rideCode007001 = "RideCode_007001";
        public static final String rideCode008001 = "RideCode_008001";
        public static final String rideCode008002 = "RideCode_008002";
        public static final String rideCode009001 = "RideCode_009001";
        public static final String rideCode009002 = "RideCode_009002";
        public static final String rideCode010001 = "RideCode_010001";
        public static final String rideCode010002 = "RideCode_010002";
        public static final String rideCode010003 = "RideCode_010003";

        /**
         * The three exception names start with the text of SceneID.rideCodeException. The
         * show-time name starts with RideCode_show, so it does not begin with
         * SceneID.rideCodeConsuming (RideCode_consuming), even though both mention consuming.
         */
        public static final String rideCodeExceptionAuth = "RideCode_exception_auth";
        public static final String rideCodeExceptionApplyTimeout = "RideCode_exception_apply_timeout";
        public static final String rideCodeExceptionCommon = "RideCode_exception_common";
        public static final String rideCodeShowTimeConsuming = "RideCode_show_time_consuming";

        /**
         * These values mix lower-case snake case with Wallet_-prefixed mixed case, and no prefix
         * rule covers all of them. Each must be matched by its exact text.
         */
        public static final String walletQuerySign = "wallet_query_sign";
        public static final String busCardTaDataLoss = "bus_card_ta_data_loss";
        public static final String crossDeviceTimeOut = "cross_device_time_out";
        public static final String autoNfcMode = "auto_nfc_mode";
        public static final String agreementSigneClick = "agreement_signe_click";
        public static final String walletIntellSetDefault = "Wallet_Intell_setDefault";
        public static final String walletCallerSignature = "Wallet_caller_signature";
        public static final String walletJsWhitelistSync = "Wallet_js_whitelist_sync";
        public static final String walletAnalyzedQueryPassTypeCall = "Wallet_analyzed_query_pass_type_call";
    }

    /**
     * Scene ids mostly read Wallet_ plus three digits, with named scenes and RideCode scenes after
     * them. In the groups these names share with EventID, the scene text is a leading part of the
     * matching event values. As with EventID, all of these are compile-time constants that get
     * inlined into callers.
     */
    public static class SceneID {
        /**
         * These two use two-digit numbers (Wallet_06, Wallet_07), while wallet006A and wallet007A
         * hold Wallet_006 and Wallet_007. The pairs are different strings that never compare
         * equal, and only the three-digit forms are leading text of the EventID 006 and 007
         * values.
         */
        public static final String wallet006 = "Wallet_06";
        public static final String wallet007 = "Wallet_07";

        /**
         * Each of these single scenes is the leading text of the EventID group with the same
         * number, for example Wallet_088 in front of Wallet_088001 to Wallet_088005.
         */
        public static final String wallet013 = "Wallet_013";

        public static final String wallet014 = "Wallet_014";

        public static final String wallet015 = "Wallet_015";

        public static final String wallet088 = "Wallet_088";

        public static final String wallet089 = "Wallet_089";

        public static final String wallet090 = "Wallet_090";

        public static final String wallet099 = "Wallet_099";

        /**
         * The run goes 001 to 009, then 011 and 022, and there is no field with the value
         * Wallet_010. Scene text and EventID group numbers therefore do not line up one-for-one
         * across this run.
         */
        public static final String wallet001 = "Wallet_001";
        public static final String wallet002 = "Wallet_002";
        public static final String wallet003 = "Wallet_003";
        public static final String wallet004 = "Wallet_004";
        public static final String wallet005 = "Wallet_005";
        /**
         * The A suffix keeps these names apart from wallet006 and wallet007, which hold the
         * two-digit forms. The values here are three-digit.
         */
        public static final String wallet006A = "Wallet_006";
        public static final String wallet007A = "Wallet_007";
        public static final String wallet008 = "Wallet_008";
        public static final String wallet009 = "Wallet_009";
        public static final String wallet011 = "Wallet_011";
        public static final String wallet022 = "Wallet_022";

        public static final String wallet030 = "Wallet_030";
        /**
         * Holds the same text as wallet030, so the two are equal under equals() and cannot both be
         * case labels in one switch.
         */
        public static final String wallet030B = "Wallet_030";

        /**
         * From here to wallet053 the scene numbers are in no single order (061, 062, 081, 041 to
         * 044, 141 to 143, 051 to 053). None of them has an EventID group with matching digits.
         */
        public static final String wallet061 = "Wallet_061";
        public static final String wallet062 = "Wallet_062";

        public static final String wallet081 = "Wallet_081";

        public static final String wallet041 = "Wallet_041";

        public static final String wallet042 = "Wallet_042";

        public static final String wallet043 = "Wallet_043";

        public static final String wallet044 = "Wallet_044";

        public static final String wallet141 = "Wallet_141";
        public static final String wallet142 = "Wallet_142";
        public static final String wallet143 = "Wallet_143";

        public static final String wallet051 = "Wallet_051";
        public static final String wallet052 = "Wallet_052";
        public static final String wallet053 = "Wallet_053";

        /**
         * This text is the leading part of EventID.walletChrPollingState and
         * EventID.walletChrChrState. It is not the leading part of EventID.walletBleChrChrState.
         */
        public static final String walletChr = "Wallet_CHR";

        public static final String walletBackup = "Wallet_Backup";
        /**
         * Its value starts with the full text of walletBackup followed by an underscore. It also
         * starts with the Wallet_Backup_ prefix shared by the EventID backup names.
         */
        public static final String walletBackupUnfinishedOrderRefund = "Wallet_Backup_UnfinishedOrder_Refund";
        public static final String walletRestore = "Wallet_Restore";

        /**
         * This value and EventID.walletIntellSetDefault both start with Wallet_Intell_, but after
         * that prefix the case and wording differ.
         */
        public static final String walletIntellChangeCard = "Wallet_Intell_ChangeCard";

        public static final String walletQueryOrder = "Wallet_QueryOrder";

        /**
         * This is the only scene id here without a Wallet_ or RideCode_ prefix.
         */
        public static final String hmsPayFailed = "HMS_Pay_Failed";

        public static final String walletSwipeRecharge = "Wallet_SwipeRecharge";
        /**
         * Each value is the leading text of every EventID.rideCode name in the same group. For
         * example, RideCode_001 begins RideCode_001001 through RideCode_001005.
         */
        public static final String rideCode001 = "RideCode_001";
        public static final String rideCode002 = "RideCode_002";
        public static final String rideCode003 = "RideCode_003";
        public static final String rideCode004 = "RideCode_004";
        public static final String rideCode005 = "RideCode_005";
        public static final String rideCode006 = "RideCode_006";
        public static final String rideCode007 = "RideCode_007";
        public static final String rideCode008 = "RideCode_008";
        public static final String rideCode009 = "RideCode_009";
        public static final String rideCode010 = "RideCode_010";
        /**
         * RideCode_consuming is not the leading text of EventID.rideCodeShowTimeConsuming.
         * RideCode_exception is the leading text of the three EventID exception names.
         */
        public static final String rideCodeConsuming = "RideCode_consuming";
        public static final String rideCodeException = "RideCode_exception";

        /**
         * The numbers run 101 to 117 without a field for Wallet_104. Code that builds these ids by
         * counting would produce one string that no field holds.
         */
        public static final String wallet101 = "Wallet_101";
        public static final String wallet102 = "Wallet_102";
        public static final String wallet103 = "Wallet_103";
        public static final String wallet105 = "Wallet_105";
        public static final String wallet106 = "Wallet_106";
        public static final String wallet107 = "Wallet_107";
        public static final String wallet108 = "Wallet_108";
        public static final String wallet109 = "Wallet_109";
        public static final String wallet110 = "Wallet_110";
        public static final String wallet111 = "Wallet_111";
        public static final String wallet112 = "Wallet_112";
        public static final String wallet113 = "Wallet_113";
        public static final String wallet114 = "Wallet_114";
        public static final String wallet115 = "Wallet_115";
        public static final String wallet116 = "Wallet_116";
        public static final String wallet117 = "Wallet_117";

    }

    /**
     * Codes are strings, so comparison is on exact text. The strings 001 and 1 are not equal, and
     * a code built with Integer.toString(1) will not match resultCode001. The negative codes keep
     * their leading minus sign.
     */
    public static class ResultCode {
        /**
         * Zero is the only code in this class that is not negative and not zero-padded.
         */
        public static final String resultCodeSuccess = "0";
        public static final String resultCodeMinusThree = "-3";
        public static final String resultCodeMinusTwo = "-2";
        public static final String resultCodeMinusOne = "-1";
        /**
         * These six are zero-padded to three digits, from 001 to 006.
         */
        public static final String resultCode001 = "001";
        public static final String resultCode002 = "002";
        public static final String resultCode003 = "003";
        public static final String resultCode004 = "004";
        public static final String resultCode005 = "005";
        public static final String resultCode006 = "006";
    }

    /**
     * Nine single-character strings from 1 to 9. For any int n from 1 to 9, String.valueOf(n)
     * yields text equal to the matching constant, while 0 and 10 yield text that equals none of
     * them.
     */
    public static class OpenType {
        public static final String openTypeOne = "1";
        public static final String openTypeTwo = "2";
        public static final String openTypeThree = "3";
        public static final String openTypeFour = "4";
        public static final String openTypeFive = "5";
        public static final String openTypeSix = "6";
        public static final String openTypeSeven = "7";
        public static final String openTypeEight = "8";
        public static final String openTypeNine = "9";
    }

    /**
     * Unlike the rest of this file these are ints, so they can be used directly as switch case
     * labels on an int. Only 4 and the run from 10 to 29 are named, so a range check on 10 through
     * 29 covers every field except e4.
     */
    public static class EntranceChannel {
        public static final int e4 = 4;
        public static final int e10 = 10;
        public static final int e11 = 11;
        public static final int e12 = 12;
        public static final int e13 = 13;
        public static final int e14 = 14;
        public static final int e15 = 15;
        public static final int e16 = 16;
        public static final int e17 = 17;
        public static final int e18 = 18;
        public static final int e19 = 19;
        public static final int e20 = 20;
        public static final int e21 = 21;
        public static final int e22 = 22;
        public static final int e23 = 23;
        public static final int e24 = 24;
        public static final int e25 = 25;
        public static final int e26 = 26;
        public static final int e27 = 27;
        public static final int e28 = 28;
        public static final int e29 = 29;
    }

    /**
     * This class holds a single lower-case event name with no prefix shared by the other groups.
     */
    public static class CampusPayCodeEvent {
        public static final String campusCardCodeScanSuccess = "campus_card_code_scan_success";
    }

    /**
     * This class holds a single event name, written in mixed case with underscores.
     */
    public static class ChildAccountAuthEvent {
        public static final String childAccountAuthDialog = "Child_Account_Auth_Dialog";
    }

    /**
     * Every value in this class begins with the text of wearCardListPrefix.
     */
    public static class WearCardListEvent {
        /**
         * Because all the other names begin with this text, startsWith on it accepts every name in
         * this class. It also accepts any other string that begins the same way.
         */
        public static final String wearCardListPrefix = "wear_card_list_";
        public static final String wearCardListEnter = "wear_card_list_enter";
        public static final String wearCardListExit = "wear_card_list_exit";
        public static final String wearCardListTransportationHelp = "wear_card_list_transportation_help";
        public static final String wearCardListPassHelp = "wear_card_list_pass_help";
        public static final String wearCardListAdd = "wear_card_list_add";
        public static final String wearCardListAddTransportation = "wear_card_list_add_transportation";
        public static final String wearCardListAddPass = "wear_card_list_add_pass";
        public static final String wearCardListTransportationDetail = "wear_card_list_transportation_detail";
        public static final String wearCardListPassDetail = "wear_card_list_pass_detail";
        public static final String wearCardListTransportationMore = "wear_card_list_transportation_more";
        public static final String wearCardListPassMore = "wear_card_list_pass_more";
        public static final String wearCardListTransportationPrepare = "wear_card_list_transportation_prepare";
        public static final String wearCardListPassPrepare = "wear_card_list_pass_prepare";
    }

    /**
     * Every field declared directly in this class starts with the text of functionPrefix. The
     * nested classes use other prefixes, namely TRANSPORTATION_CLICK_EVENT_,
     * CLICK_EVENT_TRAFFIC_MANAGER_ and CLICK_EVENT_PASSENGERCODE_.
     */
    public static class TrafficEvent {
        /**
         * This text also begins rechargePrefix, bindCardPrefix and all names built from them. A
         * startsWith test on it matches recharge and bind-card events as well, so the narrower
         * prefixes have to be tested first when the branches must differ.
         */
        public static final String functionPrefix = "Transportation_Function_";
        /**
         * Every name from rechargeAmountSelectBack to rechargeTransportationCardSwipeRecharge
         * begins with this text. No bind-card name begins with it.
         */
        public static final String rechargePrefix = "Transportation_Function_Recharge_";
        /**
         * Every name from bindCardBindCardAnnounce to bindCardSwitchOther begins with this text.
         * None of the names declared before it does.
         */
        public static final String bindCardPrefix = "Transportation_Function_Bind_Card_";
        /**
         * These thirteen names, down to inStatusAnnounce, carry only functionPrefix. They begin
         * with neither the recharge prefix nor the bind-card prefix.
         */
        public static final String homeClick = "Transportation_Function_Home_Click";
        public static final String inOutStatusClick = "Transportation_Function_InOut_Status_Click";
        public static final String newIcon = "Transportation_Function_New_Icon";
        public static final String newGuide = "Transportation_Function_New_Guide";
        public static final String peopleIdResult = "Transportation_Function_People_Id_Result";
        public static final String activityCardStatus = "Transportation_Function_ActivityCard_Status";
        public static final String distributeResult = "Transportation_Function_Distribute_Result";
        public static final String pickupResult = "Transportation_Function_Pickup_Result";
        public static final String giftReturnCard = "Transportation_Function_Gift_Return_Card";
        public static final String giftCardGetted = "Transportation_Function_Gift_Card_Getted";
        public static final String giftActivateCard = "Transportation_Function_Gift_Activate_Card";
        public static final String giftOpenCard = "Transportation_Function_Gift_Open_Card";
        public static final String inStatusAnnounce = "Transportation_Function_InStatus_Announce";
        public static final String bindCardBindCardAnnounce = "Transportation_Function_Bind_Card_BindCard_Announce";
        public static final String bindCardBindCardCoupon = "Transportation_Function_Bind_Card_BindCard_Coupon";
        public static final String bindCardBindCardServiceFeeIntro = "Transportation_Function_Bind_Card_BindCard_Service_Fee_Intro";
        public static final String bindCardBindCardActivityCode = "Transportation_Function_Bind_Card_BindCard_ActivityCode";
        public static final String bindCardBindCardBack = "Transportation_Function_Bind_Card_BindCard_Back";
        public static final String bindCardBindCardConfirm = "Transportation_Function_Bind_Card_BindCard_Confirm";
        public static final String bindCardPayMethodBack = "Transportation_Function_Bind_Card_PayMethod_Back";
        /**
         * Payment-method names share the PayMethod_ segment, but the last segment differs in case
         * between entries (ALIPAY here, AliPay in the recharge method names). Each value must be
         * matched exactly.
         */
        public static final String bindCardPayMethodHuawei = "Transportation_Function_Bind_Card_PayMethod_Huawei";
        public static final String bindCardPayMethodWeixin = "Transportation_Function_Bind_Card_PayMethod_Weixin";
        public static final String bindCardPayMethodAliPay = "Transportation_Function_Bind_Card_PayMethod_ALIPAY";
        public static final String bindCardPayMethodCoinPay = "Transportation_Function_Bind_Card_PayMethod_CoinPay";
        public static final String bindCardPayMethodQuickpass = "Transportation_Function_Bind_Card_PayMethod_Quickpass";
        public static final String bindCardSelectPayConfirm = "Transportation_Function_Bind_Card_SelectPay_Confirm";
        public static final String bindCardBindResultDefault = "Transportation_Function_Bind_Card_BindResult_Default";
        public static final String bindCardBindResultConfirm = "Transportation_Function_Bind_Card_BindResult_Confirm";
        public static final String bindCardBeijingBack = "Transportation_Function_Bind_Card_Beijing_Back";
        public static final String bindCardBeijingEditNum = "Transportation_Function_Bind_Card_Beijing_EditNum";
        public static final String bindCardBeijingConfirm = "Transportation_Function_Bind_Card_Beijing_Confirm";
        /**
         * In these two values the segment after Bind_Card_ is spelled with a lower-case l, while
         * the field names spell Int. Equality is on the value text.
         */
        public static final String bindCardIntBindCard = "Transportation_Function_Bind_Card_lnt_BindCard";
        public static final String bindCardIntOpenCard = "Transportation_Function_Bind_Card_lnt_OpenCard";
        public static final String bindCardGuideTransfer = "Transportation_Function_Bind_Card_Guide_Transfer";
        public static final String bindCardCollectPhoneNum = "Transportation_Function_Bind_Card_Collect_Phone_Num";
        public static final String bindCardRemoveCardConfirm = "Transportation_Function_Bind_Card_Remove_Card_Confirm";
        public static final String bindCardTrafficHome = "Transportation_Function_Bind_Card_Traffic_Home";
        public static final String bindCardTrafficRideCode = "Transportation_Function_Bind_Card_Traffic_RideCode";
        public static final String bindCardTrafficManager = "Transportation_Function_Bind_Card_Traffic_Manager";
        public static final String bindCardTrafficNoneAdd = "Transportation_Function_Bind_Card_Traffic_None_Add";
        public static final String bindCardTrafficNoneOpen = "Transportation_Function_Bind_Card_Traffic_None_Open";
        public static final String bindCardTrafficNoneMore = "Transportation_Function_Bind_Card_Traffic_None_More";
        public static final String bindCardHomeMap = "Transportation_Function_Bind_Card_Home_Map";
        public static final String bindCardHomeTraffic = "Transportation_Function_Bind_Card_Home_Traffic";
        public static final String bindCardHomeAutoRecharge = "Transportation_Function_Bind_Card_Home_Auto_Recharge";
        public static final String bindCardHomeCard = "Transportation_Function_Bind_Card_Home_Card";
        public static final String bindCardHomeCardTraffic = "Transportation_Function_Bind_Card_Home_Card_Traffic";
        public static final String bindCardHomeBack = "Transportation_Function_Bind_Card_Home_Back";
        public static final String bindCardHomeSwipe = "Transportation_Function_Bind_Card_Home_Swipe";
        public static final String bindCardTrafficService = "Transportation_Function_Bind_Card_Traffic_Service";
        public static final String bindCardServiceBanner = "Transportation_Function_Bind_Card_Service_Banner";
        public static final String bindCardServiceInfoItem = "Transportation_Function_Bind_Card_Service_Info_Item";
        public static final String bindCardServiceInfoMore = "Transportation_Function_Bind_Card_Service_Info_More";
        public static final String bindCardServiceInfoSlide = "Transportation_Function_Bind_Card_Service_Info_Slide";
        public static final String bindCardServiceRecommandItem = "Transportation_Function_Bind_Card_Service_Recommand_Item";
        public static final String bindCardServiceMineItem = "Transportation_Function_Bind_Card_Service_Mine_Item";
        public static final String bindCardServiceMineMore = "Transportation_Function_Bind_Card_Service_Mine_More";
        public static final String bindCardManagerMineCover = "Transportation_Function_Bind_Card_Manager_Mine_Cover";
        public static final String bindCardManagerCoupon = "Transportation_Function_Bind_Card_Manager_Coupon";
        public static final String bindCardManagerRefundRecord = "Transportation_Function_Bind_Card_Manager_Refund_Record";
        public static final String bindCardManagerSetDefault = "Transportation_Function_Bind_Card_Manager_Set_Default";
        public static final String bindCardManagerAutoRecharge = "Transportation_Function_Bind_Card_Manager_Auto_Recharge";
        public static final String bindCardManagerSwipeRecord = "Transportation_Function_Bind_Card_Manager_Swipe_Record";
        public static final String bindCardCardAdd = "Transportation_Function_Bind_Card_Card_Add";
        public static final String bindCardCardMenuTraffic = "Transportation_Function_Bind_Card_Card_Menu_Traffic";
        public static final String bindCardCardTrafficCover = "Transportation_Function_Bind_Card_Card_Traffic_Cover";
        public static final String bindCardCardTrafficCount = "Transportation_Function_Bind_Card_Card_Traffic_Count";
        public static final String bindCardSwitchBack = "Transportation_Function_Bind_Card_Switch_Back";
        public static final String bindCardSwitchSearch = "Transportation_Function_Bind_Card_Switch_Search";
        public static final String bindCardSwitchLocate = "Transportation_Function_Bind_Card_Switch_Locate";
        public static final String bindCardSwitchRecommand = "Transportation_Function_Bind_Card_Switch_Recommand";
        public static final String bindCardSwitchOther = "Transportation_Function_Bind_Card_Switch_Other";
        /**
         * The remaining names all begin with rechargePrefix. They are split by screen segment:
         * RechargeAmountSelect_, SelectPayRechargeMethod_, TransportationCardDetail_ and
         * TransportationCardSwipe_.
         */
        public static final String rechargeAmountSelectBack = "Transportation_Function_Recharge_RechargeAmountSelect_Back";
        public static final String rechargeAmountSelectAnnounce = "Transportation_Function_Recharge_RechargeAmountSelect_Announce";
        public static final String rechargeAmountSelectBreviary = "Transportation_Function_Recharge_RechargeAmountSelect_Breviary";
        public static final String rechargeAmountSelectRecharge = "Transportation_Function_Recharge_RechargeAmountSelect_Recharge";
        public static final String selectPayRechargeMethodBack = "Transportation_Function_Recharge_SelectPayRechargeMethod_Back";
        public static final String selectPayRechargeMethodHuawei = "Transportation_Function_Recharge_SelectPayRechargeMethod_Huawei";
        public static final String selectPayRechargeMethodWeixin = "Transportation_Function_Recharge_SelectPayRechargeMethod_Weixin";
        public static final String selectPayRechargeMethodDone = "Transportation_Function_Recharge_SelectPayRechargeMethod_Done";
        public static final String selectPayRechargeMethodChange = "Transportation_Function_Recharge_SelectPayRechargeMethod_Change";
        public static final String selectPayRechargeMethodAliPay = "Transportation_Function_Recharge_SelectPayRechargeMethod_AliPay";
        /**
         * Names under TransportationCardDetail_ cover card-detail actions. The Delete_ ones extend
         * the plain Delete value with further segments, so startsWith on the Delete value also
         * matches the dialog and reject names.
         */
        public static final String rechargeTransportationCardDetailAdd = "Transportation_Function_Recharge_TransportationCardDetail_Add";
        public static final String rechargeTransportationCardDetailMore = "Transportation_Function_Recharge_TransportationCardDetail_More";
        public static final String rechargeTransportationCardDetailSlide = "Transportation_Function_Recharge_TransportationCardDetail_Slide";
        public static final String rechargeTransportationCardDetailSwipe = "Transportation_Function_Recharge_TransportationCardDetail_Swipe";
        public static final String rechargeTransportationCardDetailRecharge = "Transportation_Function_Recharge_TransportationCardDetail_Recharge";
        public static final String rechargeTransportationCardDetailTransfer = "Transportation_Function_Recharge_TransportationCardDetail_Transfer";
        public static final String rechargeTransportationCardDetailDefault = "Transportation_Function_Recharge_TransportationCardDetail_Default";
        public static final String rechargeTransportationCardDetailDelete = "Transportation_Function_Recharge_TransportationCardDetail_Delete";
        public static final String rechargeTransportationCardDetailShare = "Transportation_Function_Recharge_TransportationCardDetail_Share";
        public static final String rechargeTransportationCardDetailRecoreMore = "Transportation_Function_Recharge_TransportationCardDetail_Recore_More";
        public static final String rechargeTransportationCardDetailAskChange = "Transportation_Function_Recharge_TransportationCardDetail_Ask_Change";
        public static final String rechargeTransportationCardDetailApp = "Transportation_Function_Recharge_TransportationCardDetail_App";
        public static final String rechargeTransportationCardDetailInfo = "Transportation_Function_Recharge_TransportationCardDetail_Info";
        public static final String rechargeTransportationCardDetailBack = "Transportation_Function_Recharge_TransportationCardDetail_Back";
        public static final String rechargeTransportationCardDetailExit = "Transportation_Function_Recharge_TransportationCardDetail_Exit";
        public static final String rechargeTransportationCardDetailCoupon = "Transportation_Function_Recharge_TransportationCardDetail_Coupon";
        public static final String rechargeTransportationCardDetailRefund = "Transportation_Function_Recharge_TransportationCardDetail_Refund";
        public static final String rechargeTransportationCardDetailDeleteReject = "Transportation_Function_Recharge_TransportationCardDetail_Delete_Reject";
        public static final String rechargeTransportationCardDetailDeleteDialogTransfer = "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Transfer";
        public static final String rechargeTransportationCardDetailDeleteDialogDelete = "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Delete";
        public static final String rechargeTransportationCardDetailDeleteDialogCancel = "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Cancel";
        public static final String rechargeTransportationCardDetailDeleteDialogDeleteConfirm = "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Delete_Confirm";
        public static final String rechargeTransportationCardDetailDeleteDialogShow = "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Show";
        /**
         * The segment here is TransportationCardSwipe_, not TransportationCardDetail_. This value
         * is not matched by a startsWith on the card-detail text.
         */
        public static final String rechargeTransportationCardSwipeRecharge = "Transportation_Function_Recharge_TransportationCardSwipe_Recharge";

        /**
         * Its prefix, TRANSPORTATION_CLICK_EVENT_, also begins the AutoRecharge and
         * ReadPlasticCard names and the supplementary-payment and self-register names in
         * PassengerCode. A startsWith on it is not specific to coupon redeem.
         */
        public static class CouponRedeem {
            /**
             * Every name in this class begins with this text, but so do names in three sibling
             * classes. Matching on it alone groups all of them together.
             */
            public static final String couponRedeemPrefix = "TRANSPORTATION_CLICK_EVENT_";
            public static final String redeemEntranceManager = "TRANSPORTATION_CLICK_EVENT_REDEEM_ENTRANCE_MANAGER";
            public static final String redeemEntranceOpenCardOrRecharge = "TRANSPORTATION_CLICK_EVENT_REDEEM_ENTRANCE_OPENCARD_OR_RECHARGE";
            public static final String couponRedeemReturn = "TRANSPORTATION_CLICK_EVENT_COUPON_REDEEM_RETURN";
            public static final String confirmRedeemCoupon = "TRANSPORTATION_CLICK_EVENT_CONFIRM_REDEEM_COUPON";
            public static final String continueRedeemCoupon = "TRANSPORTATION_CLICK_EVENT_CONTINUE_REDEEM_COUPON";
        }

        /**
         * Every value in this class begins with trafficManagerPrefix. None of them begins with
         * TRANSPORTATION_.
         */
        public static class NonPayManager {
            /**
             * The two RETURN names extend the longer PREFERENTIAL_DEDUCTION and STOP_SERVICE
             * texts. A startsWith on trafficManagerPreferentialDeduction also matches the return
             * and add-bank-card names.
             */
            public static final String trafficManagerPrefix = "CLICK_EVENT_TRAFFIC_MANAGER_";
            public static final String trafficManagerPreferentialDeduction = "CLICK_EVENT_TRAFFIC_MANAGER_PREFERENTIAL_DEDUCTION";
            public static final String trafficManagerStopAllService = "CLICK_EVENT_TRAFFIC_MANAGER_STOP_ALL_SERVICE";
            public static final String trafficManagerPreferentialDeductionReturn = "CLICK_EVENT_TRAFFIC_MANAGER_PREFERENTIAL_DEDUCTION_RETURN";
            public static final String trafficManagerPreferentialDeductionAddBankcard = "CLICK_EVENT_TRAFFIC_MANAGER_PREFERENTIAL_DEDUCTION_ADD_BANKCARD";
            public static final String trafficManagerStopServiceReturn = "CLICK_EVENT_TRAFFIC_MANAGER_STOP_SERVICE_RETURN";
            public static final String trafficManagerStopServiceEnsure = "CLICK_EVENT_TRAFFIC_MANAGER_STOP_SERVICE_ENSURE";
        }

        /**
         * Every value here begins with autoRechargePrefix, which itself begins with
         * CouponRedeem.couponRedeemPrefix.
         */
        public static class AutoRecharge {
            /**
             * autoRechargeOpen is the leading text of the OPEN_RETURN and OPEN_SUCCESS names. A
             * startsWith on it matches those names as well as the open event itself.
             */
            public static final String autoRechargePrefix = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_";
            public static final String autoRechargeOpenReturn = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_OPEN_RETURN";
            public static final String autoRechargeOpen = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_OPEN";
            public static final String autoRechargeAgreementReturn = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_AGREEMENT_RETURN";
            public static final String autoRechargeAgreementEnsure = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_AGREEMENT_ENSURE";
            public static final String autoRechargeOpenSuccessReturn = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_OPEN_SUCCESS_RETURN";
            public static final String autoRechargeOpenSuccessEnsure = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_OPEN_SUCCESS_ENSURE";
            public static final String autoRechargeDetailReturn = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_DETAIL_RETURN";
            public static final String autoRechargeDetailCancel = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_DETAIL_CANCEL";
            public static final String autoRechargeDetailUpdate = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_DETAIL_UPDATE";
            public static final String autoRechargeUpdateReturn = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_UPDATE_RETURN";
            public static final String autoRechargeUpdateEnsure = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_UPDATE_ENSURE";
            public static final String autoRechargeManagerReturn = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_MANAGER_RETURN";
            public static final String autoRechargeManagerCancel = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_MANAGER_CANCEL";
            public static final String autoRechargeManagerUpdate = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_MANAGER_UPDATE";
            public static final String autoRechargeManagerOpen = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_MANAGER_OPEN";
        }

        /**
         * Every value in this class begins with readPlasticCardPrefix, which itself starts with
         * the shared TRANSPORTATION_CLICK_EVENT_ text.
         */
        public static class ReadPlasticCard {
            public static final String readPlasticCardPrefix = "TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_";
            public static final String readPlasticCardReturn = "TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_RETURN";
            public static final String readPlasticCardRecords = "TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_RECORDS";
            public static final String readPlasticCardCardInfo = "TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_CARDINFO";
            public static final String readPlasticCardBanner = "TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_BANNER";
            public static final String readPlasticCardStart = "TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_START";
            public static final String readPlasticCardNotSupport = "TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_NOT_SUPPORT";
            public static final String readPlasticCardSuccess = "TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_SUCCESS";
        }

        /**
         * This class mixes three prefix families. Most names begin with passengerCodePrefix;
         * supplementaryPayment and selfRegister names begin with TRANSPORTATION_CLICK_EVENT_; and
         * homePassengerCode begins with CLICK_EVENT_NPAY_. No single prefix covers the whole
         * class.
         */
        public static class PassengerCode {
            /**
             * This name begins with passengerCodePrefix but not with tradeRecordPrefix, even
             * though it is declared first.
             */
            public static final String homeInformation = "CLICK_EVENT_PASSENGERCODE_HOME_INFORMATION";
            /**
             * The four TRADE_RECORD names that follow begin with this text, and
             * tradeRecordDetailReturn does too, since it extends TRADE_RECORD_ with DETAIL_RETURN.
             */
            public static final String tradeRecordPrefix = "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_";
            public static final String tradeRecordReturn = "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_RETURN";
            public static final String tradeRecordItem = "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_ITEM";
            public static final String tradeRecordHotLine = "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_HOT_LINE";
            public static final String tradeRecordProblemFeedback = "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_PROBLEM_FEEDBACK";
            public static final String tradeRecordDetailReturn = "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_DETAIL_RETURN";
            public static final String selectStationReturn = "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_RETURN";
            public static final String selectStationSearch = "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_SEARCH";
            public static final String selectStationLine = "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_LINE";
            public static final String selectStationStation = "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_STATION";
            /**
             * Begins the three DIALOG names after it. It starts with TRANSPORTATION_CLICK_EVENT_,
             * so CouponRedeem.couponRedeemPrefix also matches these names.
             */
            public static final String supplementaryPaymentPrefix = "TRANSPORTATION_CLICK_EVENT_SUPPLEMENTARY_PAYMENT_";
            public static final String supplementaryPaymentDialogCancel = "TRANSPORTATION_CLICK_EVENT_SUPPLEMENTARY_PAYMENT_DIALOG_CANCEL";
            public static final String supplementaryPaymentDialogRegister = "TRANSPORTATION_CLICK_EVENT_SUPPLEMENTARY_PAYMENT_DIALOG_REGISTER";
            public static final String supplementaryPaymentDialogPay = "TRANSPORTATION_CLICK_EVENT_SUPPLEMENTARY_PAYMENT_DIALOG_PAY";
            /**
             * Begins the four self-register names after it, including SUCCESS_RETURN and FINISH.
             * It shares the TRANSPORTATION_CLICK_EVENT_ lead with the coupon-redeem names.
             */
            public static final String selfRegisterPrefix = "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_";
            public static final String selfRegisterReturn = "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_RETURN";
            public static final String selfRegisterEnsure = "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_ENSURE";
            public static final String selfRegisterSuccessReturn = "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_SUCCESS_RETURN";
            public static final String selfRegisterFinish = "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_FINISH";
            /**
             * This value does not begin with passengerCodePrefix, because its middle text is
             * NPAY_HOME_. A startsWith on passengerCodePrefix does not match it.
             */
            public static final String homePassengerCode = "CLICK_EVENT_NPAY_HOME_PASSENGERCODE";
            /**
             * Every name from openingReturn to homeHotline, plus homeInformation and the
             * trade-record and select-station names, begins with this text.
             */
            public static final String passengerCodePrefix = "CLICK_EVENT_PASSENGERCODE_";
            public static final String openingReturn = "CLICK_EVENT_PASSENGERCODE_OPENING_RETURN";
            public static final String openingOpen = "CLICK_EVENT_PASSENGERCODE_OPENING_OPEN";
            public static final String openingLocation = "CLICK_EVENT_PASSENGERCODE_OPENING_LOCATION";
            public static final String chooseCityReturn = "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_RETURN";
            public static final String chooseCitySearch = "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_SEARCH";
            public static final String chooseCityLocation = "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_LOCATION";
            public static final String chooseCityGo = "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_GO";
            public static final String chooseCityCityOpen = "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_CITY_OPEN";
            public static final String chooseBankCardReturn = "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_RETURN";
            public static final String chooseBankCardAdd = "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_ADD";
            public static final String chooseBankCardOpen = "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_OPEN";
            public static final String openedReturn = "CLICK_EVENT_PASSENGERCODE_OPENED_RETURN";
            public static final String openedComplete = "CLICK_EVENT_PASSENGERCODE_OPENED_COMPLETE";
            public static final String swipeCardReturn = "CLICK_EVENT_PASSENGERCODE_SWIPECARD_RETURN";
            public static final String swipeCardChooseCity = "CLICK_EVENT_PASSENGERCODE_SWIPECARD_CHOOSECITY";
            public static final String swipeCardSwitchPayMode = "CLICK_EVENT_PASSENGERCODE_SWIPECARD_SWITCH_PAYMODE";
            public static final String swipeCardGoHome = "CLICK_EVENT_PASSENGERCODE_SWIPECARD_GOHOME";
            public static final String swipeCardSupplementaryPayment = "CLICK_EVENT_PASSENGERCODE_SWIPECARD_SUPPLEMENTARY_PAYMENT";
            public static final String homeNotice = "CLICK_EVENT_PASSENGERCODE_HOME_NOTICE";
            public static final String homeFunction = "CLICK_EVENT_PASSENGERCODE_HOME_FUNCTION";
            public static final String homeBanner = "CLICK_EVENT_PASSENGERCODE_HOME_BANNER";
            public static final String homeRecordMore = "CLICK_EVENT_PASSENGERCODE_HOME_RECORD_MORE";
            public static final String homeQuestionMore = "CLICK_EVENT_PASSENGERCODE_HOME_QUESTION_MORE";
            public static final String homeHotline = "CLICK_EVENT_PASSENGERCODE_HOME_HOTLINE";
        }
    }

    /**
     * Not every name here begins with trafficBusinessPrefix. The two auto-recharge names and
     * passengerCodeOpera start with Transportation_ followed directly by a different word.
     */
    public static class TrafficBusiness {
        /**
         * This matches the seven Business_ names. It matches none of the TrafficEvent names,
         * because those continue with Function_ after Transportation_.
         */
        public static final String trafficBusinessPrefix = "Transportation_Business_";
        public static final String businessCreateOrder = "Transportation_Business_Create_Order";
        public static final String businessIssueCard = "Transportation_Business_IssueCard";
        public static final String businessRecharge = "Transportation_Business_Recharge";
        /**
         * autoRecharge is the leading text of autoRechargeResult, so a startsWith on it matches
         * both values.
         */
        public static final String autoRecharge = "Transportation_AutoRecharge";
        public static final String autoRechargeResult = "Transportation_AutoRecharge_Result";
        public static final String businessMoveCard = "Transportation_Business_MoveCard";
        public static final String businessDeleteApp = "Transportation_Business_Delete_App";
        public static final String businessPostCardface = "Transportation_Business_Post_Cardface";
        public static final String businessFactoryresetUnfinish = "Transportation_Business_Factoryreset_Unfinish";
        public static final String passengerCodeOpera = "Transportation_PassengerCode_Opera";
    }

    /**
     * Start names begin with start_loss_mode_ and stop names with stop_loss_mode_. The text after
     * that joins a lower-case prefix to a mixed-case suffix that must be copied exactly.
     */
    public static class LossModeEvent {
        /**
         * These seven names share start_loss_mode_forbidden_, so one startsWith on that text
         * separates them from the two other start names.
         */
        public static final String startLossModeForbiddenActivateCard = "start_loss_mode_forbidden_ActivateCard";
        public static final String startLossModeForbiddenSyncSmartCardList = "start_loss_mode_forbidden_SyncSmartCardListToNfc";
        public static final String startLossModeForbiddenFieldOn = "start_loss_mode_forbidden_FieldOnDetected";
        public static final String startLossModeForbiddenFieldOff = "start_loss_mode_forbidden_FieldOffDetected";
        public static final String startLossModeForbiddenQuickSwipe = "start_loss_mode_forbidden_QuickSwipeService";
        public static final String startLossModeForbiddenRetrieveAidList = "start_loss_mode_forbidden_RetrieveIntelligentSwipeAidListService";
        public static final String startLossModeForbiddenRestoreAid = "start_loss_mode_forbidden_RestoreIntelligentSwipeAidService";
        /**
         * This name and startLossModeDeactivateDefaultCard begin with start_loss_mode_ but not
         * with start_loss_mode_forbidden_.
         */
        public static final String startLossModeSyncNullDeactivateActivateCard = "start_loss_mode_SyncNullSmartCardListToNfc_DeactivateActivateCard";
        public static final String startLossModeDeactivateDefaultCard = "start_loss_mode_DeactivateDefaultCard";
        /**
         * These two names share the stop_loss_mode_ lead.
         */
        public static final String stopLossModeSyncSmartCardList = "stop_loss_mode_SyncSmartCardListToNfc";
        public static final String stopLossModeActivateDefaultCard = "stop_loss_mode_ActivateDefaultCard";
        /**
         * Evaluated when LossModeEvent is initialised, and it yields the nested class's simple
         * name, LossModeEvent. It is not a compile-time constant, so callers read it at run time
         * rather than inlining it, and it cannot serve as a switch case label. Renaming the class
         * changes this value.
         */
        public static final String lossModeEventName = LossModeEvent.class.getSimpleName();
    }
}
