package com.huawei.wallet.util.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for real-name authentication through the hwid (HMS) app.
 */
public class RealNameUtil {
    public static final String TAG = "RealNameUtil";

    /**
     * fromOOBE
     */
    public static final String KEY_FROM_OOBE = "fromOOBE";

    /**
     * liveCount
     */
    public static final String KEY_LIVE_COUNT = "liveCount";

    /**
     * encryptType
     */
    public static final String KEY_ENCRYPT_TYPE = "encryptType";

    /**
     * publicKey
     */
    public static final String KEY_PUBLIC_KEY = "publicKey";

    /**
     * value marking an auth mode as shown
     */
    public static final String VALUE_TRUE = "1";

    /**
     * real name info address in hwid
     */
    public static final String REALNAME_INFO_URI = "hwid://com.huawei.hwid/realNameInfo";

    /**
     * hwid package name
     */
    public static final String HWID_PACKAGE = "com.huawei.hwid";

    /**
     * HMS minimum version code supporting real name
     */
    public static final int MIN_HMS_VERSION = 61300319;

    /**
     * KEY_IS_REALNAME_AUTH
     */
    public static final String KEY_IS_REALNAME_AUTH = "is_realname_auth";

    public static final byte[] LOCK = new byte[0];

    public static volatile RealNameUtil instance;

    /**
     * Double-checked locking. The volatile field makes a thread that sees a non-null instance also
     * see it fully built. LOCK is taken only while the first instance is created.
     */
    public static RealNameUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RealNameUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Get real-time detection request objects in JSON format
     *
     * @param publicKeyStr public key
     * @param liveCount    live count
     * @return String Real-time detection requests
     */
    public static String getGarraDorRequest(String publicKeyStr, int liveCount) {
        // Sent as the encryptType value next to publicKeyStr, so the string must stay an exact
        // cipher transformation name.
        String decryptType = "RSA/NONE/OAEPWithSHA-256AndMGF1Padding";
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put(KEY_FROM_OOBE, true);
            requestJson.put(KEY_LIVE_COUNT, liveCount);
            requestJson.put(KEY_ENCRYPT_TYPE, decryptType);
            // A null publicKeyStr makes put remove the key instead of throwing, so the request
            // then has no publicKey entry.
            requestJson.put(KEY_PUBLIC_KEY, publicKeyStr);
        } catch (JSONException e) {
            // The keys are non-null constants and no value is a double, so a throw is not
            // expected. If one happened, the fields added so far are still returned.
            LogC.e(TAG, "getGarraDorRequest, JSONException");
        }
        return requestJson.toString();
    }

    /**
     * verify hms sign
     *
     * @param context Context
     * @return true or false
     */
    public static boolean isHmsSignValidForRealName(Context context) {
        // The signature is checked only when the installed hwid version is at least
        // MIN_HMS_VERSION. Any lower version returns false without a check.
        if (PackageUtil.getVersionCode(context, "com.huawei.hwid") >= MIN_HMS_VERSION) {
            boolean isCheckSign = CallerCheckUtil.isSignatureValid("com.huawei.hwid");
            LogC.info(TAG, "isHmsSignValidForRealName " + isCheckSign);
            return isCheckSign;
        }
        return false;
    }

    /**
     * Uses the same threshold as isHmsSignValidForRealName but skips the signature check.
     */
    public static boolean isHmsVersionSupported(Context context) {
        if (PackageUtil.getVersionCode(context, "com.huawei.hwid") >= MIN_HMS_VERSION) {
            return true;
        }
        return false;
    }

    /**
     * Verify the signature of hms based on the configured minimum version requirement<br>
     *
     * @param context Context
     * @return true or false
     */
    public static boolean isSignValid(Context context) {
        // The threshold comes from a dictionary entry, not MIN_HMS_VERSION. The result depends on
        // how StringUtil.toInt treats an absent or non-numeric value.
        String hmsSupportRealNameMinVer = GetDicUtil.getValue("WalletWalletBase", "HmsSupportRealNameMinVer");
        if (PackageUtil.getVersionCode(context, "com.huawei.hwid") >= StringUtil.toInt(hmsSupportRealNameMinVer)) {
            boolean isCheckSign = CallerCheckUtil.isSignatureValid("com.huawei.hwid");
            LogC.info(TAG, "isSignValid " + isCheckSign);
            return isCheckSign;
        }
        return false;
    }

    /**
     * init intent by uri
     *
     * @param bean RealNameModeBean
     * @return SafeIntent
     */
    public final SafeIntent buildRealNameIntent(RealNameModeBean bean) {
        // authType stays null for a null bean, so no addAuthTypeList extra is added.
        JSONObject authType = null;
        if (bean != null) {
            authType = new JSONObject();
            putAuthType("EID", bean.isEid(), authType);
            putAuthType("MANUAL", bean.isManual(), authType);
            putAuthType("BINDBANK", bean.isBindbank(), authType);
            putAuthType("OCR", bean.isOcr(), authType);
            putAuthType("INPUT", bean.isInput(), authType);
            putAuthType("FACE", bean.isFace(), authType);
        }
        String uri;
        // A null bean also opens the plain URI. Only showGuide set to true appends isShowGuide=1.
        if (bean == null || !bean.isShowGuide()) {
            uri = REALNAME_INFO_URI;
        } else {
            uri = REALNAME_INFO_URI + "?isShowGuide=1";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        SafeIntent safeIntent = new SafeIntent(intent);
        // A bean with no mode enabled gives an empty object, which is also left out. Example: eid
        // and face true sends {"EID":"1","FACE":"1"}.
        if (authType != null && authType.length() != 0) {
            safeIntent.putExtra("addAuthTypeList", authType.toString());
        }
        return safeIntent;
    }

    /**
     * Start the real name activity
     *
     * @param activity    Activity
     * @param bean        RealNameModeBean
     * @param requestCode requestCode
     */
    public void startRealNameActivity(Activity activity, RealNameModeBean bean, int requestCode) {
        // requestCode comes back in the activity's onActivityResult so the caller can match the
        // result.
        Intent intent = buildRealNameIntent(bean);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Marks the auth mode as shown when enabled
     *
     * @param key     keyword
     * @param isShow  whether the mode is shown
     * @param jsonObj jsonObj
     */
    public final void putAuthType(String key, boolean isShow, JSONObject jsonObj) {
        // Disabled modes are omitted rather than written as "0", so the list names only the modes
        // to show.
        if (isShow) {
            try {
                jsonObj.put(key, VALUE_TRUE);
            } catch (JSONException e) {
                LogC.warn(TAG, "setModeIsShow JSONException", false);
            }
        }
    }

}
