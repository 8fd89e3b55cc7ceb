/*
 * Shows a white loading screen, starts an account login as soon as it is created and blocks the
 * back key meanwhile. When the login callback answers, it broadcasts a main page refresh on
 * success, reports the outcome through MainLoanUtils, sets RESULT_CODE_FINISHED with a boolean
 * "result" extra and finishes. Both paths use the same result code, so a caller tells success from
 * failure only by that extra.
 */
package com.huawei.wallet.usercenter.main.loan.loanuitls;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;

public class LoadingLoginActivity extends BaseActivity {
    public static final String TAG = "LoadingLoginActivity";

    public static final String RESULT_EXTRA_KEY = "result";

    public static final int REQUEST_CODE_LOGIN = 10000;

    public static final int RESULT_CODE_FINISHED = 10001;


    public boolean loginPending = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "onCreate", false);
        getWindow().setBackgroundDrawableResource(R.color.hwpay_white);
        setContentView(R.layout.activity_thirdinvoke_loading);
        loginAccount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen cannot be left while login runs;
        // other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            LogC.infoWithFlag(TAG, "onKeyDown keycode_back ", false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 执行账号登录操作
     */
    public final void loginAccount() {
        LogC.infoWithFlag(TAG, "loginAccount", false);
        // The activity stays open until one of the two callback methods runs, and each of them
        // ends it with finish.
        AccountManager.getInstance().loginHWAccountNeedPage(getApplication(), false, new AccountLoginCallback() {

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.infoWithFlag(TAG, "loginAccount onLoginSuccess", false);
                //往首页发送广播，刷新首页。
                Intent intent = new Intent();
                ActivityUtil.setIntentPackage(intent, BaseCommonContext.getContext().getPackageName());
                intent.setAction("com.wallet.tourst.refresh_mainpage_data");
                intent.putExtra("EXTRA_JUMP_TO_MAIN", false); // 不用跳转主页
                // Only receivers registered in this process through LocalBroadcastManager get this
                // refresh broadcast.
                LocalBroadcastManager.getInstance(BaseCommonContext.getContext()).sendBroadcast(intent);

                // 埋点上报
                reportLoginResult(LoadingLoginActivity.this, String.valueOf(0), "success");
                // 返回登录成功结果
                Intent result = new SafeIntent(new Intent());
                result.putExtra(LoadingLoginActivity.RESULT_EXTRA_KEY, true);
                // setResult comes before finish, so the caller that started this activity for a
                // result receives it.
                setResult(LoadingLoginActivity.RESULT_CODE_FINISHED, result);
                finish();
            }

            @Override
            public void onLoginError(int status) {
                LogC.infoWithFlag(TAG, "loginAccount onLoginError" + status, false);
                // 埋点上报
                reportLoginResult(LoadingLoginActivity.this, String.valueOf(status), "fail");
                // 返回登录失败结果
                Intent result = new SafeIntent(new Intent());
                result.putExtra(LoadingLoginActivity.RESULT_EXTRA_KEY, false);
                setResult(LoadingLoginActivity.RESULT_CODE_FINISHED, result);
                finish();
            }
        });
    }

    /**
     * Passes the two fields to biReport under the account login action, where the fixed channel
     * fields are added.
     */
    private void reportLoginEvent(String eventResult, String eventResultDes) {
        LogC.infoWithFlag(TAG, "bi report", false);
        HashMap<String, String> logInfoMap = new HashMap<>();
        logInfoMap.put("event_result", eventResult);
        logInfoMap.put("event_result_des", eventResultDes);
        MainLoanUtils.biReport("action_petalloan_account_login", logInfoMap);
    }

    /**
     * 埋点上报
     *
     * @param loginResult 登录结果
     * @param loginDesc   登录描述
     */
    public static void reportLoginResult(LoadingLoginActivity loadingLoginActivity, String loginResult, String loginDesc) {
        loadingLoginActivity.reportLoginEvent(loginResult,loginDesc);
    }

}
