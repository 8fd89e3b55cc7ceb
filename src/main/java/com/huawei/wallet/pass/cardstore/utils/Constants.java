/*
 * Shared constants: two authorization states as the ints 0 and 1, plus string keys for class data,
 * pass type, a membership key and the user's name, phone, sex and birthday.
 */
package com.huawei.wallet.pass.cardstore.utils;

public class Constants {
    public static final int AUTH_NO = 0;

    public static final int AUTH_SUCESS = 1;

    public static final String CLASS_DATA = "class_data";

    public static final String MEMBERSHIP_KEY = "hiWalletShareAPI";

    public static final String PASS_TYPE = "passType";

    public static final String USER_BIRTHDAY = "user_birthday";

    public static final String USER_NAME = "user_name";

    public static final String USER_PHONE_NUMBER = "user_phone_number";

    public static final String USER_SEX = "user_sex";
}
