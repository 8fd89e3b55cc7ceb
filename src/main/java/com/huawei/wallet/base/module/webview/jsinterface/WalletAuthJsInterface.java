/*
 * Gives web pages a bridge for reading the device's phone number, for storing and reading phone
 * numbers encrypted with AES-GCM in user preferences, and for passing an authorization result to
 * native code. Each bridge method first requires an attached activity, and all but getAuthType
 * also require the current WebView URL to pass JSWhiteListUtil.hasSecurityPhoneAccess. A failed
 * check returns an empty string or nothing. saveAuthNumber and getAuthNumber take their key from
 * CommonAegisAESManager and use the authType string itself as the preference key, so a number is
 * read back only with the same type string. getAuthorizationStatus posts an AuthEvent on the
 * default EventBus for native subscribers.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.greenrobot.eventbus.EventBus;

public class WalletAuthJsInterface extends BaseJSInterface {

    private static final long serialVersionUID = -3126893704898755536L;
    public static final String TAG = WalletAuthJsInterface.class.getSimpleName();

    public static final String DRIVER_AUTH_TYPE = "DRIVER_AUTH";

    public static final String DRIVING_AUTH_TYPE = "DRIVING_AUTH";

    public static final String KFC_AUTH_TYPE = "KFC_AUTH";

    public static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * Preference key that getAuthType reads, with an empty string when the entry is absent.
     */
    public static final String AUTH_TYPE_KEY = "key_auth_type";

    public static final String AUTH_NUMBER_KEY = "key_auth_number";

    public WalletAuthJsInterface(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @Override
    public String getJSInterfaceName() {
        return "WalletAuthJsInterface";
    }

    /**
     * Tries the registered number first and the SIM number second, and returns an empty string
     * unless one of them is non-empty and free of asterisks.
     */
    @JavascriptInterface
    public String getLocalNumber() {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            LogC.log(TAG, "getLocalNumber mActivity is null", false);
            return "";
        }
        String url = JSWhiteListUtil.getWebViewUrl(getAttachedWebView());

        if (!JSWhiteListUtil.hasSecurityPhoneAccess(url)) {
            LogC.error(TAG, "getLocalNumber no right to get phoneNumber");
            return "";
        }
        String number = RiskControlUtil.getRegisterPhoneNumber();
        // A registered number that is empty or contains an asterisk is treated as unusable, so the
        // SIM number is tried next.
        if (TextUtils.isEmpty(number) || number.contains("*")) {
            number = RiskControlUtil.getSimPhoneNumber(getAttachedActivity());
        }
        // Applies the same test to whichever number is left, so the page never receives a value
        // containing '*'.
        if (TextUtils.isEmpty(number) || number.contains("*")) {
            return "";
        } else {
            return number;
        }
    }

    /**
     * Rejects an empty number. Otherwise it encrypts the number with AES-GCM and stores the
     * ciphertext under authType exactly as the page passed it, so "DRIVER_AUTH" and "KFC_AUTH"
     * land in separate entries.
     */
    @JavascriptInterface
    public void saveAuthNumber(String number, String authType) {

        if (getAttachedActivity() == null) {
            LogC.error(TAG, "saveAuthNumber activity is null");
            return;
        }
        String url = JSWhiteListUtil.getWebViewUrl(getAttachedWebView());

        if (!JSWhiteListUtil.hasSecurityPhoneAccess(url)) {
            LogC.error(TAG, "saveAuthNumber no right to get phoneNumber");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            LogC.error(TAG, "saveAuthNumber number is null");
            return;
        }

        // getAuthNumber decrypts with the key from this same manager, so both methods depend on it
        // returning the same key.
        String keyBase64 = CommonAegisAESManager.getInstance().getKey();
        UserCenterPreferences.getInstance(getAttachedActivity()).putString(
                authType, AesGcm.encrypt(number, keyBase64));
    }

    /**
     * Reads the ciphertext stored under authType and decrypts it with the shared key. A missing
     * entry gives the empty default and returns an empty string without calling decrypt.
     */
    @JavascriptInterface
    public String getAuthNumber(String authType) {
        if (getAttachedActivity() == null) {
            LogC.error(TAG, "getAuthNumber activity is null");
            return "";
        }
        String url = JSWhiteListUtil.getWebViewUrl(getAttachedWebView());
        if (!JSWhiteListUtil.hasSecurityPhoneAccess(url)) {
            LogC.error(TAG, "getAuthNumber no right to get phoneNumber");
            return "";
        }

        String keyBase64 = CommonAegisAESManager.getInstance().getKey();
        String number = UserCenterPreferences.getInstance(getAttachedActivity()).getString(authType, "");

        if (TextUtils.isEmpty(number)) {
            return "";
        } else {
            return AesGcm.decrypt(number, keyBase64);
        }
    }

    /**
     * Unlike the other bridge methods here, it skips the URL whitelist check and only needs an
     * attached activity.
     */
    @JavascriptInterface
    public String getAuthType() {
        if (getAttachedActivity() == null) {
            LogC.error(TAG, "getAuthorizationStatus activity is null");
            return "";
        }
        return UserCenterPreferences.getInstance(getAttachedActivity()).getString(AUTH_TYPE_KEY, "");
    }

    /**
     * Returns nothing to the page. It forwards the page's status and number to native code through
     * an AuthEvent on the default EventBus. Only status must be non-empty, and number is posted as
     * given, even if null or empty.
     */
    @JavascriptInterface
    public void getAuthorizationStatus(String status, String number) {
        LogC.info(TAG, "getAuthorizationStatus -------------");

        if (getAttachedActivity() == null) {
            LogC.error(TAG, "getAuthorizationStatus activity is null");
            return;
        }
        String url = JSWhiteListUtil.getWebViewUrl(getAttachedWebView());
        if (!JSWhiteListUtil.hasSecurityPhoneAccess(url)) {
            LogC.error(TAG, "getAuthorizationStatus no right to get phoneNumber");
            return;
        }
        if (TextUtils.isEmpty(status)) {
            LogC.error(TAG, "getAuthorizationStatus status is null");
            return;
        }

        EventBus.getDefault().post(new AuthEvent(status, number));
    }

    /**
     * Event posted by getAuthorizationStatus. CANCEL and CONFIRM name two status values, but the
     * posted status is whatever string the page sent.
     */
    public static class AuthEvent {

        public static final String CANCEL = "cancel";
        public static final String CONFIRM = "confirm";
        public String status;
        public String authNumber;

        /**
         * Leaves authNumber null, for events that carry only a status.
         */
        public AuthEvent(String status) {
            this.status = status;
        }

        public AuthEvent(String status, String authNumber) {
            this.status = status;
            this.authNumber = authNumber;
        }

        public String getAuthNumber2() {
            return authNumber;
        }

        public void setAuthNumber(String authNumber) {
            this.authNumber = authNumber;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

}
