/*
 * Process-wide singleton that receives the deep-link intent from a bank app and routes it. Any
 * provisionRequest query parameter other than "OTP" is Base64-decoded as JSON, kept as
 * callbackParams, and the middle activity is started. "OTP" instead forwards the verifyResult and
 * cryptoOTP extras to the auth selection screen. The add-card presenter and the state factory read
 * callbackParams later, so handleIntent must run before them, and each call first clears the
 * previous value.
 */
package com.huawei.wallet.business.bancomat.inapp.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bancomat.inapp.view.InAppMiddleActivity;
import com.huawei.wallet.business.bancomat.view.activity.BancomatAuthSelectActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class BancomatInAppManager {
    public static final String TAG = "BancomatInAppManager";
    public final Context context;
    /**
     * volatile pairs with the double-checked lock in getInstance so that another thread never sees
     * a partly constructed instance.
     */
    public static volatile BancomatInAppManager instance;
    public static final byte[] lock = new byte[0];
    public JSONObject callbackParams;

    public static BancomatInAppManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BancomatInAppManager();
                }
            }
        }
        return instance;
    }

    public BancomatInAppManager() {
        context = BaseCommonContext.getInstance().getContext();
    }

    public void handleIntent(SafeIntent safeIntent) {
        LogC.info(TAG, "start to add bancomat in-app card - SafeIntent");
        // Cleared first so that an intent rejected below leaves no stale parameters from an
        // earlier request for the presenter or state factory to use.
        this.callbackParams = null;
        // A relaunch from recents replays the original intent, so it is ignored rather than
        // processing an old request again.
        if ((safeIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            LogC.info(TAG, "Launched from recent");
            return;
        }
        // A missing parameter (null) is not equal to "OTP", so it takes this branch and is
        // rejected by the null check below.
        if(!Objects.equals(getProvisionRequest(safeIntent), "OTP")) {
            LogC.info(TAG, "Green Flow");
            try {
                String provisionRequest = getProvisionRequest(safeIntent);
                if(provisionRequest == null) {
                    LogC.error(TAG, "Bad parameter!");
                    return;
                }
                // Malformed Base64 throws IllegalArgumentException and bad JSON throws
                // JSONException; both are caught, leaving callbackParams null and starting no
                // activity.
                byte[] decodeResultBytes = Base64.decode(provisionRequest, Base64.NO_WRAP);
                String jsonResult = new String(decodeResultBytes);
                callbackParams = new JSONObject(jsonResult);
                SafeIntent middleIntent =
                        new SafeIntent(new Intent(context, InAppMiddleActivity.class));
                SafeStartActivityUtil.startContextActivity(context, middleIntent);
            } catch (JSONException | IllegalArgumentException e) {
                LogC.error(TAG, "Green Flow json decode error + " + e.getMessage());
            }
        } else {
            LogC.info(TAG, "Yellow Flow");
            // Absent extras are forwarded as null.
            String verifyResult = safeIntent.hasExtra("verifyResult") ? safeIntent.getStringExtra("verifyResult") : null;
            String cryptoOTP = safeIntent.hasExtra("cryptoOTP") ? safeIntent.getStringExtra("cryptoOTP") : null;
            SafeIntent middleIntent =
                    new SafeIntent(new Intent(context, BancomatAuthSelectActivity.class));
            middleIntent.putExtra("Yellow", true);
            middleIntent.putExtra("verifyResult", verifyResult);
            middleIntent.putExtra("cryptoOTP", cryptoOTP);
            // CLEAR_TOP with SINGLE_TOP reuses an existing auth selection activity in the task:
            // activities above it are closed and it receives this intent instead of a new instance
            // being created.
            middleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startContextActivity(context, middleIntent);
        }
    }

    public JSONObject getCallbackParams() {
        return callbackParams;
    }

    /**
     * Returns null when the intent has no data URI or when reading the query throws;
     * getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs such as
     * "mailto:x".
     */
    public final String getProvisionRequest(@NonNull SafeIntent safeIntent) {
        String provisionRequest = null;
        Uri uri = safeIntent.getData();
        if(uri == null) {
           return null;
        }

        try {
            provisionRequest = uri.getQueryParameter("provisionRequest");
        } catch (UnsupportedOperationException e) {
            LogC.errorWithFlagRaw(TAG, "getQueryParameter UnsupportedOperationException.", false);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "getQueryParameter PARAMS_NAME_IN_SCHEME fail runtimeException ", false);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "getQueryParameter PARAMS_NAME_IN_SCHEME fail ", false);
        }
        return provisionRequest;
    }
}
