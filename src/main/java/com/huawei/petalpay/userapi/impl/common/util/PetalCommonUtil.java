/*
 * Collects helpers for phone-number display and for leaving the current screen through links. The
 * mobile helpers strip a leading country code, and anonymousMobile also masks the middle digits.
 * getSchemeParameter reads one query value from an intent's data URI. jumpOutside picks a target
 * for a url: the agreement page, the wallet app through jumpWalletDeeplink, or any browsable
 * handler through jumpCommonDeeplink. Bad arguments end in a log entry and an early return.
 */
package com.huawei.petalpay.userapi.impl.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.secure.android.common.util.UrlUtil;

/**
 * PetalCommonUtil
 *
 * @ClassName: PetalCommonUtil
 */
public class PetalCommonUtil {
    private static final String TAG = "PetalCommonUtil";
    public static final String WALLET_PACKAGE_PATTERN = "com.huawei.wallet";
    private static final String PHONE_CHAR = "****";
    private static final String CHINA_PHONE = "+86";
    private static final String CHINA_PHONE_NEW = "86";

    /**
     * 匿名化手机号，去除+86开头，保留前三位，后四位，其他位替换成星号
     *
     * @param phone 手机号
     * @return 匿名化后手机号
     */
    public static String anonymousMobile(String phone) {
        // Empty input yields an empty string, never null.
        if (StringUtil.isEmpty(phone, true)) {
            return "";
        }

        String mobile = phone;

        // The two prefix checks run in sequence, so after "+86" is removed, a leading "86" in what
        // remains is removed as well; for example, "8613812345678" becomes "13812345678".
        if (mobile.startsWith(CHINA_PHONE)) {
            mobile = SafeString.replace(mobile, CHINA_PHONE, "");
        }

        if (mobile.startsWith(CHINA_PHONE_NEW)) {
            // replaceFirst takes a regular expression, but "86" has no special characters, and the
            // startsWith check makes the first match the prefix itself.
            mobile = mobile.replaceFirst(CHINA_PHONE_NEW, "");
        }

        int len = mobile.length();
        // Only values of at least 11 characters are masked; shorter ones come back unmasked. For
        // "13812345678" the first three and last four characters give "138****5678". Longer values
        // also keep only those seven digits around four stars.
        if (len >= 11) {
            // 截取字符串前三位
            String frontNum = SafeString.substring(mobile, 0, 3);

            // 截取字符串最后四位
            String lastNum = SafeString.substring(mobile, len - 4);
            mobile = frontNum + PHONE_CHAR + lastNum;
        }

        return mobile;
    }

    /**
     * 去除手机号的+86或86开头
     *
     * @param phone 手机号
     * @return 真实手机号
     */
    public static String getRealMobile(String phone) {
        // Strips the same prefixes as anonymousMobile but skips the masking, so "8613812345678"
        // gives "13812345678".
        if (StringUtil.isEmpty(phone, true)) {
            return "";
        }

        String mobile = phone;

        if (mobile.startsWith(CHINA_PHONE)) {
            mobile = SafeString.replace(mobile, CHINA_PHONE, "");
        }

        if (mobile.startsWith(CHINA_PHONE_NEW)) {
            mobile = mobile.replaceFirst(CHINA_PHONE_NEW, "");
        }

        return mobile;
    }

    /**
     * 获取参数值
     *
     * @param key Key
     * @param intent Intent
     * @return String
     */
    public static String getSchemeParameter(String key, Intent intent) {
        String value = "";
        SafeIntent safeIntent = new SafeIntent(intent);
        Uri schemeParameterUri = safeIntent.getData();
        // A missing data URI or an empty key returns the empty default.
        if (schemeParameterUri == null) {
            LogPetalPay.error(TAG, "getSchemeParameterValue::uri is null", false);
            return value;
        }
        if (TextUtils.isEmpty(key)) {
            LogPetalPay.error(TAG, "getSchemeParameterValue::key is empty", false);
            return value;
        }
        try {
            // getQueryParameter returns the decoded value, or null when the key is absent, and
            // throws UnsupportedOperationException for opaque URIs such as mailto:. Each exception
            // is logged and leaves the empty default.
            value = schemeParameterUri.getQueryParameter(key);
        } catch (UnsupportedOperationException ex) {
            LogPetalPay.error(TAG, "getSchemeParameterValue key= " + key + " UnsupportedOperationException.", false);
        } catch (RuntimeException ex) {
            LogPetalPay.error(TAG, "getSchemeParameterValue key= " + key + " fail RuntimeException ", false);
        } catch (Exception ex) {
            LogPetalPay.error(TAG, "getSchemeParameterValue key= " + key + " fail ", false);
        }

        return value;
    }

    /**
     * WalletDeepLink 判断钱包深浅链
     *
     * @param url MiniUrl
     * @return boolean
     */
    public static boolean isWalletDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            LogPetalPay.warn(TAG, "url is empty", false);
            return false;
        }
        if (url.startsWith("wallet://com.huawei.wallet/")) {
            LogPetalPay.info(TAG, "isWalletDeepLink", false);
            return true;
        }
        if (url.startsWith("petalpay://com.huawei.wallet/")) {
            LogPetalPay.info(TAG, "isWalletDeepLink", false);
            return true;
        }
        return false;
    }

    /**
     * jumpCommonDeeplink 跳转通用deeplink
     *
     * @param activity activity
     * @param url      url
     */
    public static void jumpCommonDeeplink(Context activity, String url) {
        if (activity == null) {
            LogPetalPay.error(TAG, "activity is null", false);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogPetalPay.error(TAG, "deeplink is empty", false);
            return;
        }
        try {
            LogPetalPay.info(TAG, "jump common schema.", false);
            final Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            // Adding CATEGORY_BROWSABLE and clearing the component and selector keeps the intent
            // implicit, so it can resolve only to activities that accept browsable links.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            SafeStartActivityUtil.startActivity(activity, intent);
        } catch (ActivityNotFoundException | IllegalArgumentException exception) {
            LogPetalPay.error(TAG, "showFloat -> ActivityNotFoundException | IllegalArgumentException", false);
        }
    }

    /**
     * jumpOutside 跳转钱包深浅链
     *
     * @param activity activity
     * @param url      url
     * @param ckId     h5页面打开时传入的参数
     * @param outJump outJump
     */
    public static void jumpOutside(Context activity, String url, String ckId, boolean outJump) {
        if (activity == null || TextUtils.isEmpty(url)) {
            LogPetalPay.error(TAG, "jumpOutside but param error");
            return;
        }
        // The branch order matters. When UrlUtil.g accepts the url, it opens the agreement page
        // with ckId even if outJump is true. Otherwise outJump chooses between the wallet-only
        // path and the generic link path, and ckId is not used.
        if (UrlUtil.g(url)) {
            LogPetalPay.info(TAG, "jumpOutside by h5.", false);
            WalletLicenseWrapper.startUnionPayAgreementPage(activity, url, ckId);
        } else if (outJump) {
            LogPetalPay.info(TAG, "jumpOutside by wallet deeplink.", false);
            jumpWalletDeeplink(activity, url);
        } else {
            LogPetalPay.info(TAG, "jumpOutside by common deeplink.", false);
            jumpCommonDeeplink(activity, url);
        }
    }

    /**
     * jumpWalletDeeplink 跳转钱包深浅链
     *
     * @param activity activity
     * @param url      url
     */
    public static void jumpWalletDeeplink(Context activity, String url) {
        if (activity == null) {
            LogPetalPay.error(TAG, "activity is null", false);
            return;
        }
        // Anything outside the two wallet prefixes is refused, so this path opens no other links.
        if (!isWalletDeepLink(url)) {
            LogPetalPay.warn(TAG, "is not wallet deeplink", false);
            return;
        }
        try {
            LogPetalPay.info(TAG, "jump float schema. ", false);
            final Intent intent = new SafeIntent(null);
            intent.setData(Uri.parse(url));
            // setPackage limits resolution to the wallet package; an ActivityNotFoundException or
            // IllegalArgumentException that reaches here is logged and swallowed.
            intent.setPackage(WALLET_PACKAGE_PATTERN);
            SafeStartActivityUtil.startActivity(activity, intent);
        } catch (ActivityNotFoundException | IllegalArgumentException exception) {
            LogPetalPay.error(TAG, "showFloat -> ActivityNotFoundException | IllegalArgumentException", false);
        }
    }

    /**
     * jumpWalletDeeplinkForResult 跳转钱包深浅链
     *
     * @param activity    activity
     * @param url         url
     * @param requestCode requestCode
     */
    public static void jumpWalletDeeplinkForResult(Activity activity, String url, int requestCode) {
        if (activity == null) {
            LogPetalPay.error(TAG, "activity is null", false);
            return;
        }
        if (!isWalletDeepLink(url)) {
            LogPetalPay.warn(TAG, "is not wallet deeplink", false);
            return;
        }
        try {
            LogPetalPay.info(TAG, "jump wallet deeplink float schema. ", false);
            final Intent intent = new SafeIntent(null);
            intent.setData(Uri.parse(url));
            intent.setPackage(WALLET_PACKAGE_PATTERN);
            // Builds the same wallet-only intent as jumpWalletDeeplink, but the result returns to
            // the activity's onActivityResult under requestCode, which is why this method needs an
            // Activity and not just a Context.
            SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
        } catch (ActivityNotFoundException | IllegalArgumentException exception) {
            LogPetalPay.error(TAG, "ActivityNotFoundException | IllegalArgumentException", false);
        }
    }
}
