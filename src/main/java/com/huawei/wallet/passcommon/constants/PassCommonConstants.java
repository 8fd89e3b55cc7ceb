/*
 * Shared constants for pass features: preference file names and keys for access-card backup and
 * cloning, feature-version numbers and flag strings. It also holds a report-source enum with
 * display labels and the support-config result codes.
 */
package com.huawei.wallet.passcommon.constants;

public class PassCommonConstants {
    public static final String KEY_BACK_UP_LIST = "backUpList";
    public static final String KEY_IS_SHOW_ADD = "isShowAdd";
    public static final String KEY_IS_BACK_GROUND = "isBackGround";
    public static final String SP_IS_SHOW_ADD = "is_show_add";
    public static final String SP_ACCESS_CARD_BACK_UP_TOTAL = "access_card_back_up_total";
    public static final String SP_ACCESS_CARD_BACK_UP_TASK = "access_card_back_up_task";
    public static final String KEY_IS_SUPPORT_CLONE = "is_support_clone";
    public static final String SP_NAME_ACCESS_CARD_COMMON = "accesscard_common";
    public static final String SP_NAME_ACCESS_CARD_BACK_UP = "access_card_back_up";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000, stored as a long.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;
    public static final int BACK_UP_MAX_COUNT = 10;
    public static final int BACK_UP_MODE_SINGLE = 1;
    public static final int BACK_UP_MODE_ALL = 2;
    public static final String FLAG_ENABLED = "1";
    public static final int CLONE_TYPE_LOCAL = 1;
    public static final int CLONE_TYPE_CLOUD = 2;
    public static final String KEY_ACCESS_CARD_V3 = "key_accesscard_3.0";
    public static final String KEY_BLE_FEATURE = "bleFeature";
    public static final String PASS_TYPE_BLE_CAR_KEY = "hwpass.carkey.ble";
    public static final int BLE_FEATURE_VERSION_ONE = 1;
    public static final int BLE_FEATURE_VERSION_TWO = 2;
    public static final int BLE_FEATURE_VERSION_THREE = 3;
    public static final String KEY_ADD_STANDARD_CARD_IN_WALLET = "add_standard_card_in_wallet";
    /**
     * Off is "0" and on is "2", so the on value differs from FLAG_ENABLED's "1".
     */
    public static final String ADD_STANDARD_CARD_OFF = "0";
    public static final String ADD_STANDARD_CARD_ON = "2";

    /**
     * getName returns the report label, not the constant name: HI_CLOUD.getName() is "HiCloud"
     * while HI_CLOUD.name() is "HI_CLOUD". The labels vary in case, as "Remote_migrate" shows, so
     * they must be matched exactly.
     */
    public enum ReportSource {
        CARD_DETAIL("Card_Detail"),
        REMOTE_CLOUD("Remote_Cloud"),
        REMOTE_LOCAL("Remote_Local"),
        REMOTE_MIGRATE("Remote_migrate"),
        HI_CLOUD("HiCloud"),
        REPAIR("Repair"),
        MIGRATE_PUSH("Migrate_Push"),
        PASS_PUSH("Pass_Push"),
        PASS_TRUSTEESHIP("Pass_Trusteeship");

        private String name;

        private ReportSource(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * 0 means unknown, 1 to 3 are supported versions and negative values are errors.
     * ShieldCardManager treats only 1, 2 and 3 as not shielded.
     */
    public interface SupportConfig {
        public static final int UNKNOWN_VERSION = 0;
        public static final int VERSION_ONE = 1;
        public static final int VERSION_TWO = 2;
        public static final int VERSION_THREE = 3;
        public static final int ERROR_NOT_SUPPORTED = -1;
        public static final int ERROR_UNKNOWN = -2;
    }
}
