/*
 * Masks account names, email addresses and numbers for display, and checks phone, email and
 * hotline formats. maskAccountAuto and maskAccountAlt first sort the input with isEmailAccount and
 * isCardNumber. They then hand it to an email masker or to maskAccountNumber or maskString, which
 * keep a leading part and a tail and star the middle. Mask lengths are rounded half-up through
 * BigDecimal. needReSignAgreement compares the license site of the country where the agreement was
 * first accepted with that of the account's current service country.
 */
package com.huawei.pay.util.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class AccountUtil {
    public static final String ACCOUNT_LOG_TAG = "AccountUtil";

    /**
     * The local part starts with letters, digits, '_' or '-' and may continue with dot-separated
     * word groups. The domain needs at least one dot, and spaces around the whole address are
     * allowed.
     */
    public static final String EMAIL_PATTERN = "^\\s*([A-Za-z0-9_-]+(\\.\\w+)*@(\\w+\\.)+\\w+)\\s*$";

    public static final String AT_SIGN = "@";

    public static final String MASK_CHAR = "*";

    public static final String MASK_2 = "**";

    public static final String MASK_4 = "****";

    public static final String MASK_6 = "******";

    public static final String DIGITS_PATTERN = "[0-9]+";

    /** A mainland mobile number: 11 digits from 13x to 19x. */
    public static final String PHONE_PATTERN = "^1[3-9]\\d{9}$";

    /**
     * Addresses ending in this suffix are never treated as email by isEmailAccount, so they are
     * masked as plain accounts.
     */
    public static final String INNER_DOMAIN_SUFFIX = "@inner.up.huawei";

    public static final double MASK_RATIO_HALF = 0.5d;

    public static final double MASK_RATIO_LONG = 0.6d;

    public static final double MASK_RATIO_PREFIX = 0.3d;

    public static final double MASK_RATIO_SHORT = 0.5d;

    public static final int MIN_MASK_LENGTH = 5;

    public static final int TAIL_KEEP_2 = 2;

    public static final int TAIL_KEEP_3 = 3;

    public static String maskAccount(String accountStr, boolean reverse) {
        return maskAccountNumber(accountStr, reverse);
    }

    /**
     * Email goes to maskEmailStrong. Everything else, card number or not, ends in maskString with
     * half the characters starred and the last two kept, since maskAccountText uses the same
     * arguments.
     */
    public static String maskAccountAlt(String accountStr) {
        if (TextUtils.isEmpty(accountStr)) {
            return "";
        }
        if (isEmailAccount(accountStr)) {
            return maskEmailStrong(accountStr);
        }
        if (isCardNumber(accountStr)) {
            return maskAccountText(accountStr);
        }
        return maskString(accountStr, MASK_RATIO_HALF, TAIL_KEEP_2, MIN_MASK_LENGTH);
    }

    /**
     * Email goes to maskEmail; card numbers and all other text both end in maskAccountNumber
     * without reverse.
     */
    public static String maskAccountAuto(String accountStr) {
        if (TextUtils.isEmpty(accountStr)) {
            return "";
        }
        if (isEmailAccount(accountStr)) {
            return maskEmail(accountStr);
        }
        if (isCardNumber(accountStr)) {
            return maskAccount(accountStr, false);
        }
        return maskAccountNumber(accountStr, false);
    }

    /**
     * accountStr must not be null. Under 5 characters it comes back unchanged. From 5 to 7, all
     * but the last 4 are starred: "123456" gives "**3456". From 8 up, the first length-8
     * characters are kept: "1234567890" gives "12****7890", or "12******90" with reverse.
     */
    public static String maskAccountNumber(String accountStr, boolean reverse) {
        StringBuilder sb = new StringBuilder();
        if (accountStr.length() < MIN_MASK_LENGTH) {
            return accountStr;
        }
        if (accountStr.length() < MIN_MASK_LENGTH + TAIL_KEEP_3) {
            String mask = MASK_CHAR;
            sb.append(repeatMask(mask, accountStr.length() - 4));
            sb.append(accountStr.substring(accountStr.length() - 4));
            return sb.toString();
        }
        sb.append(accountStr.substring(0, accountStr.length() - (MIN_MASK_LENGTH + TAIL_KEEP_3)));
        if (reverse) {
            sb.append(MASK_6);
            sb.append(accountStr.substring(accountStr.length() - TAIL_KEEP_2));
        } else {
            sb.append(MASK_4);
            sb.append(accountStr.substring(accountStr.length() - 4));
        }
        return sb.toString();
    }

    public static String maskAccountText(String accountStr) {
        return maskString(accountStr, MASK_RATIO_HALF, TAIL_KEEP_2, 5);
    }

    /**
     * Examples of the local part: 10 digits "1234567890" gives "12****7890", 7 digits "1234567"
     * gives "***4567", and non-digit "abcdefghi" gives "abcde****". "abcd" gives "ab**" and "ab"
     * gives "**"; the domain is never masked.
     */
    public static String maskEmail(String emailStr) {
        String emailStr2 = emailStr;
        StringBuilder sb = new StringBuilder();
        String[] splitArr = emailStr2.split(AT_SIGN);
        // Here TAIL_KEEP_2 means exactly two parts. split drops trailing empty strings, so "a@"
        // yields one part and is returned unmasked, as is text with more than one '@'.
        if (splitArr.length == TAIL_KEEP_2 && splitArr[0].length() > 0 && splitArr[1].length() > 0) {
            String splitEmailAccount = splitArr[0];
            String splitEmailDomain = splitArr[1];
            if (splitEmailAccount.length() > 6 && matchesRegex(splitEmailAccount, DIGITS_PATTERN)) {
                if (splitEmailAccount.length() > 8) {
                    return sb.append(splitEmailAccount.substring(0, splitEmailAccount.length() - 8)).append(MASK_4).append(splitEmailAccount.substring(splitEmailAccount.length() - 4)).append("@").append(splitEmailDomain).toString();
                }
                String maskStr = repeatMask(MASK_CHAR, splitEmailAccount.length() - 4);
                sb.append(maskStr);
                sb.append(splitEmailAccount.substring(splitEmailAccount.length() - 4));
                sb.append("@").append(splitEmailDomain);
                return sb.toString();
            } else if (splitEmailAccount.length() > 8) {
                return sb.append(splitEmailAccount.substring(0, splitEmailAccount.length() - 4)).append(MASK_4).append("@").append(splitEmailDomain).toString();
            } else {
                if (splitEmailAccount.length() > TAIL_KEEP_2) {
                    return sb.append(splitEmailAccount.substring(0, splitEmailAccount.length() - TAIL_KEEP_2)).append("**").append("@").append(splitEmailDomain).toString();
                }
                return sb.append(repeatMask(MASK_CHAR, splitEmailAccount.length())).append("@").append(splitEmailDomain).toString();
            }
        } else {
            return emailStr2;
        }
    }

    /**
     * Without exactly one '@' between non-empty parts, the whole text is masked by maskString.
     * Otherwise the local part is masked with a ratio and kept tail chosen by its length and
     * whether it is all digits, and the domain start is starred too. For example "abcd" becomes
     * "ab**".
     */
    public static String maskEmailStrong(String emailStr) {
        String emailStr2 = emailStr;
        StringBuilder sb = new StringBuilder();
        String[] splitArr = emailStr2.split(AT_SIGN);
        if (splitArr.length != TAIL_KEEP_2 || splitArr[0].length() <= 0 || splitArr[1].length() <= 0) {
            return maskString(emailStr2, MASK_RATIO_HALF, TAIL_KEEP_2, TAIL_KEEP_3);
        }
        String splitEmailAccount = splitArr[0];
        String splitEmailDomain = splitArr[1];
        String strMask = "";
        if (splitEmailAccount.length() <= 6 || !matchesRegex(splitEmailAccount, DIGITS_PATTERN)) {
            if (splitEmailAccount.length() > 8) {
                strMask = maskString(splitEmailAccount, MASK_RATIO_LONG, 0, TAIL_KEEP_3);
            } else {
                strMask = maskString(splitEmailAccount, MASK_RATIO_HALF, 0, TAIL_KEEP_3);
            }
        } else if (splitEmailAccount.length() >= 8) {
            strMask = maskString(splitEmailAccount, MASK_RATIO_LONG, 4, TAIL_KEEP_3);
        } else {
            strMask = maskString(splitEmailAccount, MASK_RATIO_HALF, TAIL_KEEP_3, TAIL_KEEP_3);
        }
        // The number of leading domain characters starred is (domain length + 1) × 0.3, rounded
        // half-up. "example.com" has 11, so 12 × 0.3 = 3.6 rounds to 4, giving "****ple.com".
        int beginToStartMaskLen = new BigDecimal((splitEmailDomain.length() + 1) * MASK_RATIO_PREFIX).setScale(0, 4).intValue();
        sb.append(strMask);
        sb.append("@");
        for (int i = 0; i < splitEmailDomain.length(); i++) {
            if (i < beginToStartMaskLen) {
                sb.append("*");
            } else {
                sb.append(splitEmailDomain.charAt(i));
            }
        }
        return sb.toString();
    }

    public static String maskLoginAccount(String loginAccount) {
        return maskAccountAuto(loginAccount);
    }

    // Masks a share of the characters right before the kept tail
    public static String maskString(String inputStr, double maskRatio, int tailKeep, int minMaskLength) {
        // inputStr must not be null. Text shorter than minMaskLength becomes one star per
        // character, e.g. "abc" gives "***", using a five-star source.
        String inputStr2 = inputStr;
        if (inputStr2.length() < minMaskLength) {
            return "*****".substring(0, inputStr2.length());
        }
        // maskLen is length × maskRatio rounded half-up, capped so the tail stays. For
        // "abcdefghij" with 0.5 and tailKeep 2, maskLen is 5 and the prefix is 3, giving
        // "abc*****ij".
        int maskLen = new BigDecimal(((double)inputStr2.length()) * maskRatio).setScale(0, 4).intValue();
        if (maskLen > inputStr2.length() - tailKeep) {
            maskLen = inputStr2.length() - tailKeep;
        }
        int beginToStartMaskLen = (inputStr2.length() - tailKeep) - maskLen;
        int beginToStartTailLen = inputStr2.length() - tailKeep;
        return inputStr2.substring(0, beginToStartMaskLen) + repeatMask(MASK_CHAR, maskLen) + inputStr2.substring(beginToStartTailLen);
    }

    public static String repeatMask(String c, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Empty target or pattern gives false; the pattern is compiled on each call and must match the
     * whole string.
     */
    public static boolean matchesRegex(String target, String regex) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(regex)) {
            return false;
        }
        return Pattern.compile(regex).matcher(target).matches();
    }

    public static boolean isEmailAccount(String accountStr) {
        if (TextUtils.isEmpty(accountStr) || accountStr.endsWith(INNER_DOMAIN_SUFFIX)) {
            return false;
        }
        return matchesRegex(accountStr, EMAIL_PATTERN);
    }

    /**
     * When no first-accept country is stored, it falls back to
     * FetchCountryCodeHelp.getCountryCodeFromGrs. It returns true only when the two countries map
     * to different license sites, so a country change within one site needs no new acceptance.
     */
    public static boolean needReSignAgreement(Context context) {
        String currentCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        String firstSignCountryCode = UserCenterPreferences.getInstance(context).getString("is_accept_agreement_country", "");
        if (TextUtils.isEmpty(firstSignCountryCode)) {
            LogC.infoWithFlag(ACCOUNT_LOG_TAG, "needReSignAgreement  getCountryCodeFromRom", false);
            firstSignCountryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
        }
        LogC.debugWithFlag(ACCOUNT_LOG_TAG, "needReSignAgreement countryCodeFromFirst:"+ firstSignCountryCode + ", countryCode:"+currentCountryCode, false);
        String licenseSiteFirst = LicenseCommonUtil.getLicenseSite(firstSignCountryCode);
        String licenseSiteFinal = LicenseCommonUtil.getLicenseSite(currentCountryCode);
        LogC.infoWithFlag(ACCOUNT_LOG_TAG, "needReSignAgreement firstSignSite:"+ licenseSiteFirst + ", currentSite:" + licenseSiteFinal, false);
        return !TextUtils.equals(licenseSiteFirst, licenseSiteFinal);
    }

    /**
     * Whether a hotline text cannot be dialled: empty, without a digit, or with characters a
     * phone number does not hold (for example a note instead of a number).
     */
    public static boolean isNotDialable(String number) {
        // "(010) 1234-5678" is dialable. "*#" fails the digit check and "9am-5pm" fails the
        // character check.
        return TextUtils.isEmpty(number) || !number.matches("[0-9+\\-() ,;#*]+") || !number.matches(".*[0-9].*");
    }

    /**
     * Needs exactly 11 digits per PHONE_PATTERN; null or empty gives false through matchesRegex.
     */
    public static boolean isValidPhoneNumber(String phone) {
        return matchesRegex(phone, PHONE_PATTERN);
    }

    /**
     * Applies the same check as isValidPhoneNumber, as isPhoneNumber and isMobileNumber do.
     */
    public static boolean isValidAllPhoneNumber(String phone) {
        return isValidPhoneNumber(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhoneNumber(phone);
    }

    /**
     * Same rule as isEmailAccount, so addresses ending in INNER_DOMAIN_SUFFIX are rejected.
     */
    public static boolean isValidEmail(String email) {
        return isEmailAccount(email);
    }

    public static boolean isCardNumber(String text) {
        return NfcCommonUtil.isCardNumber(text);
    }

    public static String maskAccount(String accountStr) {
        return maskAccountAuto(accountStr);
    }

    public static String maskAccountName(String accountStr) {
        return maskAccountAuto(accountStr);
    }

    public static boolean isMobileNumber(String phone) {
        return isValidPhoneNumber(phone);
    }
}
