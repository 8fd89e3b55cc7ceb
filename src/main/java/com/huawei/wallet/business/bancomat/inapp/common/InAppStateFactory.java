/*
 * Maps each in-app outcome to a handler that either reports the result back to the calling app or
 * just closes the current screen. The constructor registers three handlers, and getStrategy looks
 * one up by state. The SUCCESS and FAILED handlers build a return URL from the callback parameters
 * held by the BancomatInAppManager singleton, open it with a VIEW intent and end the task. FAILED
 * also asks the view to finish, while GOON only closes the view.
 */
package com.huawei.wallet.business.bancomat.inapp.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.business.bancomat.inapp.inter.InAppContract;
import com.huawei.wallet.business.bancomat.inapp.inter.InAppStateStrategy;
import com.huawei.wallet.business.bancomat.inapp.manager.BancomatInAppManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppStateFactory {
    public static final String TAG = "InAppStateFactory";
    /**
     * Only SUCCESS, GOON and FAILED are put here, so getStrategy returns null for any other
     * InAppProcessState value.
     */
    public final Map<InAppProcessState, InAppStateStrategy> stateStrategies = new HashMap<>();
    public final InAppContract.InAppView view;

    public InAppStateFactory(InAppContract.InAppView view) {
        this.view = view;
        stateStrategies.put(InAppProcessState.SUCCESS, new InAppStateFactory.SuccessState());
        stateStrategies.put(InAppProcessState.GOON, new InAppStateFactory.GoOnState());
        stateStrategies.put(InAppProcessState.FAILED, new InAppStateFactory.FailedState());
    }

    public InAppStateStrategy getStrategy(InAppProcessState state) {
        if(state == null) {
            throw new IllegalArgumentException("state should not be null.");
        }

        return stateStrategies.get(state);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void returnResultToCaller(Activity activity, InAppStateStrategy.InAppResult inAppResult) {
        // When no request was parsed, nothing is sent and the activity stays open.
        JSONObject callbackParams = BancomatInAppManager.getInstance().getCallbackParams();
        if(callbackParams == null) {
            return;
        }

        try {
            // getString throws JSONException when the key is absent; the catch below logs it and
            // leaves the activity open.
            String callbackUrl = callbackParams.getString("callbackUrl");
            if(TextUtils.isEmpty(callbackUrl)) {
                return;
            }
            // msgID is also required, and a missing value ends in the catch as well.
            String msgID = callbackParams.getString("msgID");
            StringBuilder returnUrl = new StringBuilder();
            returnUrl.append(callbackUrl)
                    .append("?")
                    .append(buildParam("msgType", "provisionRequest"))
                    .append("&")
                    .append(buildParam("msgID", msgID))
                    .append("&")
                    .append(buildParam("respCode", String.valueOf(inAppResult.getCode())))
                    .append("&")
                    .append(buildParam("respMsg", inAppResult.getDesc()));
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(returnUrl.toString()));
            // NEW_TASK lets the caller's screen open in its own task, which survives the
            // finishAndRemoveTask call that follows.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            // finishAndRemoveTask needs API 21, which is why this method and the handlers that
            // call it carry RequiresApi(LOLLIPOP).
            activity.finishAndRemoveTask();
        } catch (JSONException e) {
            LogC.error(TAG, e.getMessage());
        }
    }

    public final String buildParam(String key, String value) {
        // Uri.encode percent-escapes reserved characters, so "Missing param" becomes
        // "Missing%20param".
        return Uri.encode(key) + "=" + Uri.encode(value);
    }

    public class SuccessState implements InAppStateStrategy {

        private SuccessState() {}

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handle(Activity activity, InAppStateStrategy.InAppResult inAppResult) {
            returnResultToCaller(activity, inAppResult);
        }
    }

    public class GoOnState implements InAppStateStrategy {

        private GoOnState() {}

        @Override
        public void handle(Activity activity, InAppStateStrategy.InAppResult inAppResult) {
            // Both arguments are ignored: the caller gets no URL and only the view closes.
            view.finishActivity();
        }
    }

    public class FailedState implements InAppStateStrategy {

        private FailedState() {}

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handle(Activity activity, InAppStateStrategy.InAppResult inAppResult) {
            // The return URL is launched first and the view is closed after it; a null view skips
            // only the close.
            returnResultToCaller(activity, inAppResult);
            if(view != null) {
                view.finishActivity();
            }
        }
    }
}
