/*
 * Shared base for the loan page's JavaScript tasks: it parses the request's event and reserved
 * values, validates parameters, runs optional permission requests and sends the reply. Subclasses
 * call checkParams first in execute, which stores the event, reserved and parsed params used by
 * every later reply. A subclass that needs permissions calls requestPermissions, and runAction
 * runs only after every permission is granted. replySuccess and replyError clear the callback, so
 * the first reply wins and later ones are dropped.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoansBaseTask {

    public static final String LOG_TAG = "LoansBaseTask";

    static final int ERROR_CODE_PARAMS = 1;

    static final int ERROR_CODE_CHECK = 2;

    static final int ERROR_CODE_NETWORK = 5010005;

    /**
     * Weak, so a task held by an asynchronous callback does not keep the activity alive; get() can
     * return null once the activity is gone.
     */
    public WeakReference<Activity> activityRef;

    public PetalLoansJsCallBack callback;

    /**
     * Echoed back with every reply; it is empty until checkParams runs, or when the request has no
     * event.
     */
    public String callEvent;

    public String reserved;

    public Context context;

    /**
     * Replaced by checkParams with the whole request, and runAction implementations read their
     * inputs from it.
     */
    public JSONObject params = new JSONObject();

    public LoansBaseTask(PetalLoansJsCallBack petalLoansJsCallBack, Activity activity) {
        callback = petalLoansJsCallBack;
        activityRef = new WeakReference<>(activity);
        // The application context is kept so that network checks and asset reads do not depend on
        // the activity.
        context = activity.getApplicationContext();
    }

    public abstract void execute(String responseJson);

    public abstract void runAction() throws JSONException;

    /**
     * Any denied entry ends with ERROR_CODE_CHECK and skips runAction, and a null or empty array
     * counts as denial too. Example: {GRANTED, DENIED} replies "apply permission but user deny".
     */
    private void onPermissionResult(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    replyError(ERROR_CODE_CHECK, "apply permission but user deny");
                    return;
                }
            }
            try {
                runAction();
            } catch (JSONException e) {
                LogC.errorRaw(LOG_TAG, callEvent + " permissionCheck JSONException", false);
                replyError(ERROR_CODE_CHECK, "params error, please check");
            }
        } else {
            replyError(ERROR_CODE_CHECK, "apply permission but user deny");
        }
    }

    /**
     * Returns an empty string for invalid JSON or a missing event, so replies then carry an empty
     * event.
     */
    public String parseCallEvent(String responseJson) {
        String event = "";
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            if (jsonObject.has("event")) {
                event = jsonObject.getString("event");
            }
        } catch (JSONException e) {
            LogC.errorRaw(LOG_TAG, "getCallEvent JSONException", false);
        }
        return event;
    }

    public String parseReserved(String responseJson) {
        String reserved = "";
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            if (jsonObject.has("reserved")) {
                reserved = jsonObject.getString("reserved");
            }
        } catch (JSONException e) {
            LogC.infoWithFlag(LOG_TAG, "getReserved JSONException", false);
        }
        return reserved;
    }

    /**
     * On false the error reply has already been sent, so callers should just stop.
     */
    public boolean checkNetwork() {
        if (!Util.isNetworkAvailable(context)) {
            replyError(ERROR_CODE_NETWORK, "network is not connect");
            return false;
        }
        return true;
    }

    /**
     * Clearing the callback makes replies one-shot: any later replySuccess or replyError on this
     * task does nothing.
     */
    public void replySuccess(String result) {
        if (callback != null) {
            callback.onSuccess(callEvent, result, reserved);
            callback = null;
        }
    }

    public void replyError(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(callEvent, errorCode, errorMsg, reserved);
            callback = null;
        }
    }

    /**
     * Parses event and reserved first, so even a failed check reports them. Each named field is
     * read with getString, so a missing name throws and is reported like invalid JSON, and an
     * empty value fails too. A null array or no names only checks that the request is JSON.
     * Example: names bankId and operationType with {"bankId":""} fail on bankId.
     */
    public boolean checkParams(String responseJson, String... paramsName) {
        reserved = parseReserved(responseJson);
        callEvent = parseCallEvent(responseJson);
        try {
            params = new JSONObject(responseJson);

            if (paramsName != null) {
                for (int i = 0; i < paramsName.length; i++) {
                    String param = paramsName[i];
                    if (TextUtils.isEmpty(params.getString(param))) {
                        LogC.errorWithFlag(LOG_TAG, callEvent + " paramsCheck params error " + param, false);
                        replyError(ERROR_CODE_PARAMS, "params error, please check");
                        return false;
                    }
                }
            }
        } catch (JSONException e) {
            LogC.errorRaw(LOG_TAG, callEvent + " paramsCheck JSONException", false);
            replyError(ERROR_CODE_PARAMS, "params error, please check");
            return false;
        }
        return true;
    }

    /**
     * Results arrive asynchronously in onPermissionResult, which calls runAction only when all are
     * granted.
     */
    public void requestPermissions(String[] permissions) {
        PermissionsManager.getInstance().requestPermissions(grantResults ->
                        onPermissionResult(grantResults),
                activityRef.get(), permissions);
    }
}
