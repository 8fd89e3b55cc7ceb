/*
 * Holds string keys and numeric limits shared by the push code: keys for the shown-push flag, the
 * location-check sums and car data, a 6000 ms timeout and a maximum count of 18.
 */
package com.huawei.wallet.usercenter.push.function;

public class ConstantUtil {

    public static final String HAD_SHOW_PUSH_KEY = "is_had_show_push";

    public static final int TIMEOUT_MS = 6000;

    public static final int MAX_COUNT = 18;

    public static final String USER_LOCATION_CHECK_SUM_KEY = "user_location_check_sum";

    public static final String USER_LOCATION_ADDRESS_LIST_SUM_KEY =
            "user_location_in_addresslist_sum";

    public static final String STD_CAR_KEY = "key_stdcar";
}
