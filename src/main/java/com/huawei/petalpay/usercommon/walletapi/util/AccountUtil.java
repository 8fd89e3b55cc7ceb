/*
 * Masks account identifiers such as emails, phone numbers and other names for display. There are
 * two masking schemes: a ratio-based one in handleUserAccountNew and a fixed-position one in
 * handleUserAccount. The class also provides regex checks, an age check and a jump to the wallet
 * home screen. The phone pattern lives in the static phoneReg, which starts as the built-in
 * pattern and is replaced by initPhoneReg, either from a preference cache younger than 24 hours or
 * from a remote parameter query. Both masking schemes reach phoneReg through
 * isValidAllPhoneNumber, so their phone branch depends on whether initPhoneReg has stored a
 * pattern. Email is tested before phone, so a string matching both is masked as an email.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.bean.PetalPayPhoneVerifyBean;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * account util
 *
 */
public class AccountUtil {
    /**
     * 字符*
     */
    private static final String REPLACE_CHAR_ONE = "*";

    /**
     * 字符**
     */
    private static final String REPLACE_CHAR_TWO = "**";

    /**
     * 字符****
     */
    private static final String REPLACE_CHAR_FOUR = "****";

    /**
     * 字符******
     */
    private static final String REPLACE_CHAR_SIX = "******";

    /**
     * 邮箱正则表达式
     */
    private static final String REG_EMAIL = "^\\s*([A-Za-z0-9_-]+(\\.\\w+)*@(\\w+\\.)+\\w+)\\s*$";

    /**
     * 手机号正则表达式
     */
    private static final String REG_PHONE_NUM = "^1[0-9]{10}$";

    /**
     * Pattern read by isValidAllPhoneNumber. initPhoneReg replaces it from the cache or from the
     * query's success callback, and an empty value makes the check fall back to the built-in
     * pattern.
     */
    private static String phoneReg = REG_PHONE_NUM;

    /**
     * 纯数字
     */
    private static final String REG_NUM = "[0-9]+";

    /**
     * 身份证长度为15位
     */
    public static final int ID_NO_LENGTH_15 = 15;

    /**
     * 身份证长度为18位
     */
    public static final int ID_NO_LENGTH_18 = 18;

    /**
     * 内部UP账号后缀
     */
    private static final String INNER_UP_HUAWEI = "@inner.up.huawei";

    /**
     * 手机号静默注册模式下脱敏阈值
     */
    private static final double MOBILE_ACCOUNT_ANONYMITY_FACTOR = 0.5;

    /**
     * 邮箱静默注册模式下脱敏阈值:8位以下
     */
    private static final double EMAIL_ANONYMITY_FACTOR_LESS8 = 0.5;

    /**
     * 邮箱静默注册模式下脱敏阈值:8位以上
     */
    private static final double EMAIL_ANONYMITY_FACTOR_MORE8 = 0.6;

    /**
     * 邮箱域名脱敏比例
     */
    private static final double ANONYMITY_COMMON_FACTOR = 0.3;

    /**
     * tag
     */
    private static final String TAG = "AccountUtil";

    private static final int CLEAR_LEGHT = 2;

    /**
     * 分割线用于邮箱分割字符串使用
     */
    private static final String SPLIT_MAIL_STR = "@";

    /**
     * 需要脱敏的邮箱最小长度
     */
    private static final int EMAIL_MIN_ANONMOUYS_LENGTH = 3;

    /**
     * Names and phones shorter than this are turned entirely into stars by
     * processMobileUserAccout.
     */
    private static final int MOBILE_MIN_ANONMOUYS_LENGTH = 5;

    /**
     * Preference key holding the time the phone pattern was last fetched; isPhoneRegCacheValid
     * compares it against the 24-hour validity period.
     */
    private static final String REG_PHONE_CACHE_TIME = "sp_mobile_verify_cache_time";

    /**
     * Preference key under which the fetched phone pattern is cached.
     */
    private static final String REG_PHONE_CONFIG = "sp_mobile_verify_switch";

    /**
     * 手机号缓存时间
     */
    private static final long REG_PHONE_CACHE_VALIDITY_PERIOD = 24L * 3600 * 1000;

    /**
     * 乾符PY跳转至钱包首页
     */
    public static void quitPetalPay(final Activity activity) {
        jumpToWalletHome(activity);
    }

    /**
     * 说明：跳转至钱包首页
     */
    public static void jumpToWalletHome(final Activity activity) {
        LogPetalPay.info(TAG, "jumpToWalletHome", false);
        Intent intent = new SafeIntent(new Intent());
        // Targets the wallet main activity inside the caller's own package, so the intent only
        // resolves if that activity belongs to the same app.
        intent.setClassName(activity.getPackageName(),
                "com.huawei.wallet.view.MainActivity");
        // CLEAR_TOP closes the activities stacked above an existing instance of the main activity
        // in the task, instead of adding another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Uses the cached pattern while the cache is under 24 hours old. Otherwise it queries the
     * common parameter service, and on success it updates phoneReg and stores both the pattern and
     * the current time. On failure it only logs, so phoneReg keeps its value and the next call
     * queries again.
     */
    public static void initPhoneReg(Context context) {
        if (isPhoneRegCacheValid(context)) {
            // Falls back to the built-in pattern when nothing is stored under the key.
            phoneReg = PetalPaySharePreference.getInstance(context).getString(REG_PHONE_CONFIG, REG_PHONE_NUM);
        } else {
            CommonParamInfoManager.getInstance().queryParamByTypeAndKey(context, "CUST_BUS", "MOBILE_VERIFY_SWITCH",
                    new CommonParamCallBack() {
                        @Override
                        public void onSuccess(String value) {
                            PetalPayPhoneVerifyBean petalPayPhoneVerifyBean = StringUtil.fromJson(PetalUtil.jsonSanitize(value), PetalPayPhoneVerifyBean.class);
                            phoneReg = PetalPayPhoneVerifyBean.getPhoneReg(petalPayPhoneVerifyBean);
                            PetalPaySharePreference.getInstance(context).putString(REG_PHONE_CONFIG, phoneReg);
                            // Recording the time is what lets later calls use the cache for the
                            // next 24 hours.
                            PetalPaySharePreference.getInstance(context)
                                    .putLong(REG_PHONE_CACHE_TIME, System.currentTimeMillis());
                        }

                        @Override
                        public void onFailed(String code) {
                            LogPetalPay.error(TAG, "initPhoneReg onFailed code=" + code);
                        }
                    });
        }
    }

    /**
     * Reads the saved time, which defaults to 0 when absent, so a first run always counts as
     * expired. The cache is valid only when less than 24 hours lie between the saved time and now.
     * Because the difference is taken as an absolute value, a saved time that lies in the future
     * also expires once it is 24 hours away.
     */
    private static boolean isPhoneRegCacheValid(Context context) {
        long ruleInitTime = PetalPaySharePreference.getInstance(context)
                .getLong(REG_PHONE_CACHE_TIME, Long.valueOf(0L));
        long timeDiff = Math.abs(System.currentTimeMillis() - ruleInitTime);
        if (timeDiff >= REG_PHONE_CACHE_VALIDITY_PERIOD) {
            LogPetalPay.info(TAG, "isPhoneRegBySP, but distance is over", false);
            return false;
        }
        return true;
    }

    /**
     * 适用于静默注册模式的脱敏算法(开通页面中输入用户名使用)
     * <p>
     * 按比例将账号中间部分替换为*，邮箱的用户名与域名分别处理
     */
    public static String handleUserAccountNew(String account) {
        String returnAccount;
        if (TextUtils.isEmpty(account)) {
            returnAccount = "";
        } else if (isValidEmail(account)) {
            returnAccount = dealMailAccountNew(account);
        } else if (isValidAllPhoneNumber(account)) {
            returnAccount = dealPhoneAccountNew(account);
        } else {
            // Any other name uses the phone settings: half the characters are starred, rounded
            // half up, and the last two are kept. For example, "abcdefg" has 7 characters, so 3.5
            // rounds to 4 stars and the prefix is 7-2-4=1, giving "a****fg".
            returnAccount = processMobileUserAccout(account, AccountUtil.MOBILE_ACCOUNT_ANONYMITY_FACTOR,
                    2, MOBILE_MIN_ANONMOUYS_LENGTH);
        }
        return returnAccount;
    }

    /**
     * 功能描述：生成字符串
     */
    private static String generateString(String str, int length) {
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < length; i++) {
            temp.append(str);
        }
        return temp.toString();
    }

    /**
     * 适用于非静默注册模式的脱敏算法(UE展示手机，邮箱，用户名使用)
     * <p>
     * 手机号与用户名：少于5位不处理，少于8位保留后四位、前面字符加星，
     * 否则保留后四位，倒数第五至第八位替换为****
     * 邮箱只对@前的部分脱敏
     */
    public static String handleUserAccount(String account) {
        String returnAccount;
        if (TextUtils.isEmpty(account)) {
            returnAccount = "";
        } else if (isValidEmail(account)) {
            returnAccount = dealMailAccount(account);
        } else if (isValidAllPhoneNumber(account)) {
            returnAccount = dealPhoneAccount(account, false);
        } else {
            // Names that are neither email nor phone use the same fixed-position rule as phones,
            // with the same false flag.
            returnAccount = dealOtherAccount(account, false);
        }
        return returnAccount;
    }

    /**
     * 与 handleUserAccount 相同的脱敏算法
     */
    public static String getDecorateAccount(String account) {
        return handleUserAccount(account);
    }

    /**
     * 邮箱账号静默注册的脱敏算法
     */
    private static String dealMailAccountNew(String account) {
        StringBuilder returnAccount = new StringBuilder();
        // Splitting on @ gives exactly two non-empty parts only when there is a single @ with text
        // on both sides. Any other shape is masked as a whole, like a name, with a three-character
        // minimum. emailUserAddress holds the part before @ and emailUserName the domain.
        String[] mail = account.split(SPLIT_MAIL_STR);
        if (mail.length != 2 || mail[0].length() <= 0 || mail[1].length() <= 0) {
            return processMobileUserAccout(account, AccountUtil.MOBILE_ACCOUNT_ANONYMITY_FACTOR,
                    2, EMAIL_MIN_ANONMOUYS_LENGTH);
        }
        String emailUserAddress = mail[0];
        String emailUserName = mail[1];
        // 邮箱处理逻辑
        if (emailUserAddress.length() > 6 &&
                isValid(emailUserAddress, REG_NUM)) {
            if (emailUserAddress.length() >= 8) {
                emailUserAddress = processMobileUserAccout(emailUserAddress,
                        AccountUtil.EMAIL_ANONYMITY_FACTOR_MORE8, 4, EMAIL_MIN_ANONMOUYS_LENGTH);
            } else {
                emailUserAddress = processMobileUserAccout(emailUserAddress,
                        AccountUtil.EMAIL_ANONYMITY_FACTOR_LESS8, 3, EMAIL_MIN_ANONMOUYS_LENGTH);
            }
        } else if (emailUserAddress.length() > 8) {
            emailUserAddress = processMobileUserAccout(emailUserAddress,
                    AccountUtil.EMAIL_ANONYMITY_FACTOR_MORE8, 0, EMAIL_MIN_ANONMOUYS_LENGTH);
        } else {
            emailUserAddress = processMobileUserAccout(emailUserAddress,
                    AccountUtil.EMAIL_ANONYMITY_FACTOR_LESS8, 0, EMAIL_MIN_ANONMOUYS_LENGTH);
        }
        // 邮箱域名处理
        BigDecimal num = new BigDecimal((AccountUtil.SPLIT_MAIL_STR.length() + emailUserName.length()) *
                AccountUtil.ANONYMITY_COMMON_FACTOR).setScale(0, BigDecimal.ROUND_HALF_UP);
        int length = num.intValue();
        returnAccount.append(emailUserAddress).append(AccountUtil.SPLIT_MAIL_STR);
        for (int i = 0; i < emailUserName.length(); i++) {
            if (i < length) {
                returnAccount.append(AccountUtil.REPLACE_CHAR_ONE);
            } else {
                returnAccount.append(emailUserName.charAt(i));
            }
        }
        return returnAccount.toString();
    }

    /***
     * 静默注册模式的账户脱敏方法
     *
     * @param account           待脱敏字符串
     * @param AnonymityFactor   脱敏比例
     * @param anonymityDistance 脱敏结束位置距离字符串尾端的长度
     * @param anonymityMinLimit 需要处理的最小字符串长度
     */
    private static String processMobileUserAccout(String account, double AnonymityFactor, int anonymityDistance, int anonymityMinLimit) {
        // Replaces a rounded share of the string with stars. The starred run ends
        // anonymityDistance characters before the end, and the characters before and after it are
        // kept as they are.
        String userAccount = account;
        int length = userAccount.length();
        // 字符串小于 N 位的直接返回
        if (length < anonymityMinLimit) {
            // A string shorter than the minimum becomes one star per character, cut from a
            // five-star literal. With the minimums of 3 and 5 used here, the length asked for
            // never exceeds five.
            return SafeString.substring("*****", 0, length);
        }
        int num = new BigDecimal(length * AnonymityFactor).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // 脱敏长度不超过字符串总长度减去anonymityDistance
        if (num > (length - anonymityDistance)) {
            num = length - anonymityDistance;
        }
        String pollution = generateString(REPLACE_CHAR_ONE, num);
        return userAccount.substring(0, length - anonymityDistance - num) + pollution +
                SafeString.substring(userAccount, length - anonymityDistance);
    }

    /**
     * An 11-digit phone such as "13812345678" gets round(5.5)=6 stars before its last two digits
     * and keeps 3 leading digits, giving "138******78".
     */
    private static String dealPhoneAccountNew(String account) {
        return processMobileUserAccout(account, AccountUtil.MOBILE_ACCOUNT_ANONYMITY_FACTOR,
                2, MOBILE_MIN_ANONMOUYS_LENGTH);
    }

    /**
     * Under 5 characters the account is returned unchanged. From 5 to 7, everything but the last
     * four becomes stars, so "abcdef" gives "**cdef". From 8 up, everything before the last eight
     * is kept and then the stars and tail follow. With change false, "13812345678" gives
     * "138****5678"; with change true, six stars and the last two are used, giving "138******78".
     */
    private static String dealOtherAccount(String account, boolean change) {
        int length = account.length();
        StringBuilder returnAccount = new StringBuilder();
        // 小于N位不做处理
        if (length < 5) {
            return account;
        } else if (length < 8) {
            return returnAccount.append(generateString(REPLACE_CHAR_ONE, length - 4)).
                    append(SafeString.substring(account, length - 4)).toString();
        }
        returnAccount.append(SafeString.substring(account, 0, length - 8));
        if (change) {
            returnAccount.append(REPLACE_CHAR_SIX).append(SafeString.substring(account, length - 2));
        } else {
            returnAccount.append(REPLACE_CHAR_FOUR).append(SafeString.substring(account, length - 4));
        }
        return returnAccount.toString();
    }

    private static String dealMailAccount(String account) {
        StringBuilder returnAccount = new StringBuilder();
        String[] mail = account.split(SPLIT_MAIL_STR);
        // A value not split into exactly two non-empty parts is returned as is; this scheme never
        // alters the domain.
        if (mail.length != 2 || mail[0].length() <= 0 || mail[1].length() <= 0) {
            return account;
        }
        String emailUserAddress = mail[0];
        String emailUserName = mail[1];
        // 邮箱处理逻辑
        if (emailUserAddress.length() > 6 && isValid(emailUserAddress, REG_NUM)) {
            if (emailUserAddress.length() > 8) {
                returnAccount.append(SafeString.substring(emailUserAddress,
                        0, emailUserAddress.length() - 8)).append(REPLACE_CHAR_FOUR);
            } else {
                returnAccount.append(generateString(REPLACE_CHAR_ONE, emailUserAddress.length() - 4));
            }
            returnAccount.append(SafeString.substring(emailUserAddress, emailUserAddress.length() - 4));
        } else if (emailUserAddress.length() > 8) {
            returnAccount.append(SafeString.substring(emailUserAddress,
                    0, emailUserAddress.length() - 4)).append(REPLACE_CHAR_FOUR);
        } else if (emailUserAddress.length() > 2) {
            returnAccount.append(SafeString.substring(emailUserAddress,
                    0, emailUserAddress.length() - 2)).append(REPLACE_CHAR_TWO);
        } else {
            returnAccount.append(generateString(REPLACE_CHAR_ONE, emailUserAddress.length()));
        }
        return returnAccount.append(SPLIT_MAIL_STR).append(emailUserName).toString();
    }

    private static String dealPhoneAccount(String account, boolean change) {
        return dealOtherAccount(account, change);
    }

    /**
     * Compiles the pattern on every call, and an empty input or empty pattern gives false.
     * matches() requires the whole string to fit the pattern.
     */
    public static boolean isValid(String str, String regEx) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(regEx)) {
            return false;
        }
        Pattern pattern = Pattern.compile(regEx);
        Matcher isValid = pattern.matcher(str);
        return isValid.matches();
    }

    /**
     * 功能描述：是否全为手机号
     */
    public static boolean isValidAllPhoneNumber(String str) {
        String regex;
        if (TextUtils.isEmpty(phoneReg)) {
            regex = REG_PHONE_NUM;
        } else {
            regex = phoneReg;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher isValid = pattern.matcher(str);
        return isValid.matches();
    }

    /***
     * 邮箱合法项检测，包含字母
     */
    public static boolean isValidEmail(String str) {
        // Addresses ending in the inner account suffix do not count as email, so they fall through
        // to the phone or name branches.
        return !TextUtils.isEmpty(str) && !str.endsWith(INNER_UP_HUAWEI) && isValid(str, REG_EMAIL);
    }

    /**
     * Compares year, then month, then day of month, and returns true once the birthday marking age
     * full years has been reached. For example, with age 18 and a birth date exactly 18 years
     * before today, the result is true; if that birthday falls tomorrow, the day difference is
     * negative and the result is false.
     */
    public static boolean isDateAgeThanSetAge(Date date, int age) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        int yearDistance = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (yearDistance > age) {
            return true;
        }
        if (yearDistance < age) {
            return false;
        }
        int monthDistance = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (monthDistance > 0) {
            return true;
        }
        if (monthDistance < 0) {
            return false;
        }
        int dayDistance = now.get(Calendar.DAY_OF_MONTH) - birth.get(Calendar.DAY_OF_MONTH);
        if (dayDistance < 0) {
            return false;
        }
        return true;
    }
}
