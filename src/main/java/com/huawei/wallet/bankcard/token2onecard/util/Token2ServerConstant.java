/*
 * Groups the keys and codes used by the token2 bank-card flow. These cover dictionary keys,
 * risk-info types, sources and codes, and bind modes. It also holds the module name, the service
 * id and the version strings.
 */
package com.huawei.wallet.bankcard.token2onecard.util;

public class Token2ServerConstant {
    public static final int CODE_1020 = 1020;

    public static final String CLONE_OTP_RESULT_KEY = "clone_token2_otp_result";

    public static final int TOKEN2_SERVICE_ID = 900153070;

    public static final String TOKEN2_MODULE_NAME = "wallet.bankcard.token2";

    public static final String VERSION_1 = "1";

    public static final String VERSION_2 = "2";

    public static final String VERSION_3 = "3";

    public interface Token2Dic {
        String SUPPORT_VERSION_KEY = "token2_support_version";

        String TOKEN2_KEY = "token2";

        String BANK_NAME_PINYIN_KEY = "bank_name_pinyin";

        String MARKETING_INFO_KEY = "token2_marketing_info";
    }

    /**
     * Shares its simple name with the Token2RiskInfo class in this package; qualify it as
     * Token2ServerConstant.Token2RiskInfo when both are in scope.
     */
    public interface Token2RiskInfo {
        String TYPE_1 = "1";

        String TYPE_2 = "2";

        String TYPE_3 = "3";

        String SOURCE_CAMERA = "camera";

        String SOURCE_NFC = "NFC";

        String SOURCE_MANUAL = "manual";

        String CODE_16 = "16";

        String CODE_17 = "17";

        /**
         * The value's spelling differs from the constant's name; code matching on the raw string
         * must use the value as written.
         */
        String SOURCE_UNKNOWN = "unknow";

        String CODE_01 = "01";

        String CODE_09 = "09";

        String CODE_10 = "10";

        String CODE_11 = "11";

        String CODE_14 = "14";
    }

    /**
     * Mixes int modes with a String mode, so a single field cannot hold all three without
     * conversion.
     */
    public interface BindMode {
        int MODE_7 = 7;

        int MODE_8 = 8;

        String MODE_OOBE = "OOBE";
    }
}
