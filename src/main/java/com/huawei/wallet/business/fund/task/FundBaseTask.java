/*
 * Base class for tasks called from the fund H5 page that answer through a named JS callback.
 * Subclasses implement prepare and execute. They use checkNetwork and checkParams as guards, and
 * both guards report their own errors. Both report helpers clear the callback after use, so a task
 * delivers at most one result to the page.
 */
package com.huawei.wallet.business.fund.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.fund.callback.FundJsCallBack;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FundBaseTask {

    private static final String TAG = "FundBaseTask";

    /**
     * Held weakly so a pending task does not keep the activity alive. get() may return null once
     * the activity is gone.
     */
    protected WeakReference<Activity> activityRef;

    protected Context context;

    protected FundJsCallBack callback;

    protected JSONObject params = new JSONObject();

    private String callbackName;

    protected FundBaseTask(FundJsCallBack callback, Activity activity, String callbackName) {
        this.callback = callback;
        this.activityRef = new WeakReference<Activity>(activity);
        // The application context outlives the activity, so network checks and reports can still
        // use it after the activity is gone.
        context = activity.getApplicationContext();
        this.callbackName = callbackName;
    }

    public abstract void prepare() throws JSONException;

    public abstract void execute(String nativeParams);

    protected void callbackSuccess(String callbackContent) {
        if (callback != null) {
            callback.reportSuccess(callbackName, callbackContent);
            callback = null;
        }
    }

    protected void callbackError(int code, String msg) {
        if (callback != null) {
            callback.reportError(callbackName, code, msg);
            callback = null;
        }
    }

    protected boolean checkNetwork() {
        if (NetworkUtil.isNetworkConnected(context)) {
            return true;
        } else {
            callbackError(4, "network is not connect");
            return false;
        }
    }

    /**
     * Returns true when the caller should stop because an error has already been reported. An
     * empty key or unparsable JSON gives code 1, and getString throws for an absent key, which
     * also leads to code 1. Null input or null keys return false without reporting anything. After
     * a successful parse, the parsed object replaces params.
     */
    protected boolean checkParams(String nativeParams, String[] keys) {
        if (nativeParams == null) {
            return false;
        }
        try {
            params = new JSONObject(nativeParams);
            if (keys == null) {
                return false;
            }
            for (String key : keys) {
                if (TextUtils.isEmpty(params.getString(key))) {
                    LogC.errorWithFlag(TAG, "paramsCheck params error, key: " + key, false);
                    callbackError(1, "params error, please check");
                    return true;
                }
            }

        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "paramsCheck JSONException", false);
            callbackError(1, "params error, please check");
            return true;
        }
        return false;
    }

}
