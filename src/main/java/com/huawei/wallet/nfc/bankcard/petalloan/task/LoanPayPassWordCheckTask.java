/*
 * Checks the user's payment password for the loan page by opening the password-check screen and
 * returning the outcome to the JavaScript callback. The constructor hooks onPasswordChecked into
 * the loan fragment tagged "thirdFragment". execute then launches the check screen on the UI
 * thread. The outcome reaches the task later through that fragment callback, not through execute,
 * so registration must come before the screen opens.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.ui.setting.security.CheckPWActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment.PetalLoanFragment;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.json.JSONException;

/**
 * Password Preset Task for Petal Loan
 *
 */
public class LoanPayPassWordCheckTask extends LoansBaseTask {

    public static final String LOG_TAG = "LoanPayPassWordCheckTas";

    public static final String RESULT_SUCCESS = "check success";

    public static final String RESULT_FAILED = "check no success";

    public static final String RESULT_NO_PASSWORD = "not set password";

    public static final String RESULT_NO_NETWORK = "no Network";

    public LoanPayPassWordCheckTask(PetalLoansJsCallBack petalLoansJsCallBack,
                                    Activity activity) {
        super(petalLoansJsCallBack, activity);
        // Registered in the constructor so the fragment already holds the callback when the check
        // screen later returns.
        registerFragmentCallback(activity);
    }

    @Override
    public void execute(final String responseJson){
        // Only JSON validity is checked; no named field is required.
        if(!checkParams(responseJson)){
            return;
        }
        // activityRef is weak, so the page may already be gone; then nothing is launched.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // The launch runs on the activity's UI thread, and execute itself returns at once.
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                String userId = AccountManager.getInstance().getCurrentUserId(context);
                if(TextUtils.isEmpty(userId)){
                    LogC.infoWithFlag(LOG_TAG,"check passWord userId is null", false);
                    return;
                }
                if(NetworkUtil.isNetworkConnected(activity)){
                    LogC.infoWithFlag(LOG_TAG,"jump to pw activity", false);
                    Intent intent = new Intent(activity, CheckPWActivity.class);
                    SafeIntent safeIntent = new SafeIntent(intent);
                    // Started for a result with request code 208; the outcome reaches this task
                    // only through the callback set in registerFragmentCallback.
                    SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, 208);
                }else{
                    replyError(ERROR_CODE_PARAMS, RESULT_NO_NETWORK);
                }
            }
        });
    }

    @Override
    public void runAction() throws JSONException {
    }


    /**
     * A true outcome replies with RESULT_SUCCESS and a false one replies with RESULT_FAILED under
     * ERROR_CODE_PARAMS; the base class delivers only the first reply.
     */
    public final void onPasswordChecked(boolean isChecked){
        LogC.infoWithFlag(LOG_TAG, "checkPassWord:" + isChecked, false);
        if(isChecked) {
            replySuccess(RESULT_SUCCESS);
        }else{
            replyError(ERROR_CODE_PARAMS, RESULT_FAILED);
        }
    }

    public final void registerFragmentCallback(Activity activity) {
        // If no fragment has this tag, the miss is only logged and password results cannot reach
        // this task.
        PetalLoanFragment fragment = PetalLoanUtil.findPetalLoanFragment(activity, "thirdFragment");
        if (fragment != null) {
            fragment.setCheckPassWordCallBack((isSuccess) -> onPasswordChecked(isSuccess));
        } else {
            LogC.infoWithFlag(LOG_TAG, "LoanPayPassWordCheckTask PetalLoanFragment is null", false);
        }
    }

}
