/*
 * Shared base for tasks triggered by a POS web page. doTask validates the page's JSON arguments
 * and may ask for runtime permissions; nextStep does the actual work once they are granted. Every
 * outcome goes back to the page through the shared MobilePosJsCallBack, tagged with eventName and
 * carrying the reserved value copied from the request. The Activity is held weakly, and
 * isActivityGone guards the steps that need it. Helpers encrypt results with AES and encrypt the
 * AES key with RSA.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.security.AesCbcHelper;
import com.huawei.wallet.utils.RSAUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSBaseTask {
    public static final String TAG = "JSBaseTask";
    /**
     * Held weakly so that a pending permission or detector callback does not keep a finished
     * Activity in memory.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Application context from BaseCommonContext, used for network checks and server calls, which
     * do not need the Activity.
     */
    public Context context;

    public MobilePosJsCallBack callBack;

    public String eventName;

    /**
     * Starts empty and is replaced by checkParams or by a subclass's own parsing. Subclasses read
     * their arguments from it in nextStep.
     */
    public JSONObject params = new JSONObject();

    public String publicKey;

    /**
     * Echoed back as the last argument of every callback. It stays null until a request is parsed,
     * and MobilePosJsCallBack sends a null value as an empty string.
     */
    public String reserved;

    /**
     * Entry point that receives the page's raw JSON argument string. Implementations validate it,
     * then call nextStep directly or through requestPermissions.
     */
    public abstract void doTask(String str);

    /**
     * A JSONException thrown here from the permission callback is reported to the page as 5010002.
     */
    public abstract void nextStep() throws JSONException;

    public JSBaseTask(MobilePosJsCallBack mobilePosJsCallBack, String str, Activity activity) {
        this.eventName = str;
        this.callBack = mobilePosJsCallBack;
        this.activityRef = new WeakReference<>(activity);
        this.context = BaseCommonContext.getContext();
    }

    public String encryptData(String str, String str2, String str3) {
        LogC.info(TAG, "encryptData ", false);
        // Flag 2 is Base64.NO_WRAP, so the result contains no line breaks. JSGarraDorTask passes
        // the key first, the plaintext second and the IV third.
        return Base64.encodeToString(AesCbcHelper.encrypt(HexUtil.c(HexUtil.a(str2)), HexUtil.c(str), HexUtil.c(str3)), Base64.NO_WRAP);
    }

    /**
     * Encrypts the key material taken from str with the RSA public key built from str2, using OAEP
     * padding with SHA-256 and MGF1.
     */
    public String encryptKey(String str, String str2) {
        LogC.info(TAG, "encryptKey ", false);
        return RSAUtil.encrypt(HexUtil.c(HexUtil.a(str)), RSAUtil.getPublicKey(str2, 2), 2, "RSA/NONE/OAEPWithSHA-256AndMGF1Padding");
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Returns "" when the argument is not a JSON object or has no reserved key.
     */
    public String parseReserved(String str) {
        String str2 = "";
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("reserved")) {
                return jSONObject.getString("reserved");
            }
            return str2;
        } catch (JSONException unused) {
            LogC.info(TAG, "JSONException", false);
            return str2;
        }
    }

    /**
     * True once the Activity has been collected. Callers then stop without sending any callback to
     * the page.
     */
    public boolean isActivityGone() {
        if (this.activityRef.get() != null) {
            return false;
        }
        LogC.error(TAG, " isActivityNull true ", false);
        return true;
    }

    /**
     * With no connection it reports 5010005, which MobilePosJsCallBack turns into its localized
     * no-network message. Callers therefore only need to return when this gives false.
     */
    public boolean checkNetwork() {
        if (Util.isNetworkConnected(this.context)) {
            return true;
        }
        this.callBack.reportError(this.eventName, "5010005", "network is not connect", this.reserved);
        return false;
    }

    /**
     * reserved is parsed first so the error reports below carry it even when the argument fails to
     * parse. Each required key must be present and non-empty: a missing key makes getString throw
     * and an empty one fails the check, and both are reported as 5010002. When strArr is null,
     * only valid JSON is required.
     */
    public boolean checkParams(String str, String[] strArr) {
        this.reserved = parseReserved(str);
        try {
            this.params = new JSONObject(str);
            if (strArr != null) {
                for (String str2 : strArr) {
                    if (TextUtils.isEmpty(this.params.getString(str2))) {
                        LogC.warn(TAG, this.eventName + " paramsCheck params error " + str2, false);
                        this.callBack.reportError(this.eventName, "5010002", "params error, please check", this.reserved);
                        return false;
                    }
                }
            }
            return true;
        } catch (JSONException unused) {
            LogC.error(TAG, this.eventName + " paramsCheck JSONException", false);
            this.callBack.reportError(this.eventName, "5010002", "params error, please check", this.reserved);
            return false;
        }
    }

    /**
     * When the Activity is already gone, nothing happens and no callback reaches the page.
     * Otherwise nextStep runs only when every requested permission is granted.
     */
    public void requestPermissions(final String[] strArr) {
        if (!isActivityGone()) {
            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                @Override
                public void onRequestPermissionsResult(int[] iArr) {
                    // A null or empty result array is treated the same as a denial and reported as
                    // 5010001.
                    if (iArr == null || iArr.length <= 0) {
                        JSBaseTask.this.callBack.reportError(JSBaseTask.this.eventName, "5010001", "apply permission but user deny", JSBaseTask.this.reserved);
                        return;
                    }
                    int i = 0;
                    while (true) {
                        if (i >= iArr.length) {
                            break;
                        } else if (iArr[i] != 0) {
                            JSBaseTask.this.callBack.reportError(JSBaseTask.this.eventName, "5010001", "apply permission but user deny", JSBaseTask.this.reserved);
                            return;
                        } else {
                            i++;
                        }
                    }
                    try {
                        JSBaseTask.this.nextStep();
                    } catch (JSONException unused) {
                        LogC.error(JSBaseTask.TAG, JSBaseTask.this.eventName + " permissionCheck JSONException", false);
                        JSBaseTask.this.callBack.reportError(JSBaseTask.this.eventName, "5010002", "params error, please check", JSBaseTask.this.reserved);
                    }
                }
            }, this.activityRef.get(), strArr);
        }
    }
}
