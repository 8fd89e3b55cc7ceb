/*
 * Shared keys for user profile, pass type and class data, plus time and mode numbers.
 */
package com.huawei.wallet.pass.common.util;

public class Constants {
    public static final String SHARE_API_NAME = "hiWalletShareAPI";

    public static final String USER_NAME_KEY = "user_name";

    public static final String USER_SEX_KEY = "user_sex";

    public static final String USER_BIRTHDAY_KEY = "user_birthday";

    public static final String USER_PHONE_NUMBER_KEY = "user_phone_number";

    public static final String PASS_TYPE_KEY = "passType";

    public static final String CLASS_DATA_KEY = "class_data";

    public static final long ONE_SECOND_MS = 1000L;
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
}
