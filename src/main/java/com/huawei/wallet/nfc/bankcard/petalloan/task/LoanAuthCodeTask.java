/*
 * Obtains an authorization code for the loan page through a silent sign-in with the account
 * service and returns it to the JavaScript callback. execute checks that the request is JSON.
 * startSilentSignIn then builds the scope list from the request, asks the service for an
 * authorization code and signs in without UI. The asynchronous success or failure listener sends
 * the reply through the base class.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Authorization Code task for Petal Loan
 *
 */
public class LoanAuthCodeTask extends LoansBaseTask {
    public static final String LOG_TAG = "LoanAuthCodeTask";
    public static final String SCOPE_LIST_KEY = "scopeList";
    public static final String SCOPE_URL_KEY = "scopeUrl";
    /**
     * Passed to AccountAuthManager.getService as the context when the sign-in service is created.
     */
    public final Activity activity;

    public LoanAuthCodeTask(PetalLoansJsCallBack petalLoansJsCallBack, Activity activity) {
        super(petalLoansJsCallBack, activity);
        this.activity = activity;
    }

    @Override
    public void execute(String jsonStr) {
        // A null name array makes checkParams only parse the JSON and record event and reserved,
        // so no field is required here; on a parse failure the error reply has already been sent.
        if(!checkParams(jsonStr, (String[]) null)){
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "getAuthCode begin", false);
        startSilentSignIn(jsonStr);
    }

    /**
     * Left empty because this task asks for no permission, and runAction is only reached through
     * the base class's permission path.
     */
    @Override
    public void runAction() throws JSONException {

    }

    public final void startSilentSignIn(String jsonStr){
        List<Scope> scopeList = buildScopeList(jsonStr);
        // setAuthorizationCode makes the signed-in account carry the authorization code that
        // onAuthSuccess reads.
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setScopeList(scopeList).setAuthorizationCode().createParams();
        AccountAuthService service = AccountAuthManager.getService(activity, authParams);
        // silentSignIn completes asynchronously, so the listeners below send the reply, not this
        // method.
        Task<AuthAccount> task = service.silentSignIn();
        task.addOnSuccessListener(authAccount -> onAuthSuccess(authAccount));
        task.addOnFailureListener(exception -> onAuthFailure(exception));
    }

    /**
     * Each entry's scopeUrl value is used as a key into the cfg.properties asset, and the value
     * found there becomes the Scope. A missing scopeList or a bad entry throws JSONException,
     * which is only logged, so the entries read so far (possibly none) are returned and sign-in
     * still proceeds. Example: {"scopeList":[{"scopeUrl":"k"}]} yields one Scope built from the
     * property stored under k.
     */
    public final List<Scope> buildScopeList(String jsonStr){
        List<Scope> scopeList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray arr = jsonObject.getJSONArray(SCOPE_LIST_KEY);
            int length = arr.length();
            for (int i = 0; i < length; i++) {
                JSONObject scopeJsonObj = arr.getJSONObject(i);
                String scopeUrl = PropertiesUtil.readAssetProperty(context, "cfg.properties",
                    scopeJsonObj.optString(SCOPE_URL_KEY));
                Scope scope = new Scope(scopeUrl);
                scopeList.add(scope);
            }
            LogC.infoWithFlag(LOG_TAG, "getScopeList success", false);
        }catch(JSONException e){
            LogC.errorRaw(LOG_TAG, "getScopeList JSONException", true);
        }
        return scopeList;
    }

    public final void onAuthSuccess(AuthAccount authAccount){
        if (authAccount != null) {
            LogC.info(LOG_TAG, "getAuthCode success");
            // The authorization code string is the success result sent back to the page.
            String authCode = authAccount.getAuthorizationCode();
            replySuccess(authCode);
        } else {
            LogC.info(LOG_TAG, "getAuthCode authAccount is null");
            replyError(ERROR_CODE_PARAMS, "authAccount is null");
        }
    }

    public final void onAuthFailure(Exception exception){
        LogC.info(LOG_TAG, "getAuthCode failed");
        replyError(ERROR_CODE_PARAMS, "silentSignIn failed");
    }
}
