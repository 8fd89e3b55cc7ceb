/*
 * Decides whether to show a one-time welcome guide dialog to a logged-in account flagged as
 * Chinese. checkFirstLogin checks login and the account flag, then moves to a pool thread that
 * asynchronously queries the "first_login_wallet" service card list. The callback hands the JSON
 * strings to FirstLoginServiceCardManager, which must approve the card condition and supplies the
 * upload config path. The dialog is shown only when no first-login time exists locally or on the
 * server and the current user has no opened card, and it is posted to the UI thread.
 */
package com.huawei.wallet.usercenter.guide;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.guide.FirstLoginBean;
import com.huawei.wallet.base.guide.FirstLoginReport;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.List;

public class CheckFirstLoginTimeManager {
    private static final String TAG = "CheckFirstLoginTimeManager";
    private FirstLoginDialog mDialog;
    private Activity mActivity;
    /**
     * Supplied by the caller; the manager does no account-region check of its own.
     */
    private boolean mIsChineseAccount;

    public CheckFirstLoginTimeManager(Activity activity, boolean bool) {
        this.mActivity = activity;
        this.mIsChineseAccount = bool;
    }

    public void checkFirstLogin() {
        if (!AccountManager.getInstance().hasLoginHWAccount(this.mActivity)) {
            LogC.i(TAG, "current mode is tourist.", false);
            return;
        }
        if (!this.mIsChineseAccount) {
            LogC.i(TAG, "current login account is not chinese acount.", false);
            return;
        }
        // The service-card query and every later check run on a pool thread rather than on the
        // calling thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                CheckFirstLoginTimeManager.this.queryFirstLoginData();
            }
        });
    }

    private void queryFirstLoginData() {
        LogC.i(TAG, "begin to query first login data from servicecard.", false);
        // The list is queried by the fixed key "first_login_wallet" with a null third argument,
        // and on success the result is cast to a list of JSON strings without a type check.
        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class).asyncQueryServiceCardList(this.mActivity, "first_login_wallet", null, new IServiceCardCallBack() {
            public void callSuccess(Object object) {
                LogC.i(CheckFirstLoginTimeManager.TAG, "checkFirstLogin Success.", false);
                CheckFirstLoginTimeManager.this.handleServiceCardList((List) object);
            }

            // Only the error code is logged here: nothing retries the query and no dialog is
            // shown.
            public void callError(String str) {
                LogC.e(CheckFirstLoginTimeManager.TAG, "checkFirstLogin fail, errorCode = " + str, false);
            }
        });
    }

    private void handleServiceCardList(List<String> list) {
        FirstLoginServiceCardManager firstLoginServiceCardManager = new FirstLoginServiceCardManager(this.mActivity, list);
        if (firstLoginServiceCardManager.isCanCheckFirstLogin()) {
            LogC.i(TAG, "isCanCheckFirstLogin is true", false);
            // The path is null when no card field carried a non-empty "uploadConfigPath", and it
            // is passed on unchanged as the dialog's link target.
            checkFirstLoginTime(firstLoginServiceCardManager.getUploadConfigPath());
            return;
        }
        LogC.i(TAG, "isCanCheckFirstLogin is false", false);
    }

    private void checkFirstLoginTime(String str) {
        // A recorded time, local or on the server, means the user has been here before, so nothing
        // is shown.
        if (hasFirstLoginTime()) {
            LogC.i(TAG, "exist firstLoginTime, so is not fisrt time to login to wallet.", false);
        } else {
            LogC.i(TAG, "not exist firstLoginTime, next step is to check cardlist.", false);
            // Even with no recorded time, a user who already owns an opened card skips the guide.
            if (new QueryUserCardListStatus(this.mActivity).isOpenCard()) {
                LogC.i(TAG, "isAlreadyOpenCard is true, enable to show first login dialog", false);
            } else {
                LogC.i(TAG, "isAlreadyOpenCard is false, be able to show first login dialog", false);
                showFirstLoginDialog(str);
            }
        }
    }

    /**
     * Returns true when a first-login time is stored locally, or when one exists on the server,
     * which is then cached locally under "firstLoginTime". When both are empty, it reports
     * String.valueOf(System.currentTimeMillis()) to the server and returns false, so this first
     * check leads to the dialog. That branch writes nothing locally, so the next call asks the
     * server again and finds the reported value.
     */
    private boolean hasFirstLoginTime() {
        String value = UserCenterPreferences.getInstance(this.mActivity).getValue("firstLoginTime", "");
        if (TextUtils.isEmpty(value)) {
            LogC.i(TAG, "local firstLoginTime is null", false);
            FirstLoginBean firstLoginServicePara = FirstLoginReport.getFirstLoginServicePara(this.mActivity, "firstLoginTime");
            if (firstLoginServicePara == null || TextUtils.isEmpty(firstLoginServicePara.getFirstLoginTime())) {
                long currentTimeMillis = System.currentTimeMillis();
                if (FirstLoginReport.setFirstLoginServicePara(this.mActivity, "firstLoginTime", String.valueOf(currentTimeMillis), true)) {
                    LogC.i(TAG, "server firstLoginTime is null, and report success.", false);
                } else {
                    LogC.i(TAG, "server firstLoginTime is null, but report fail.", false);
                }
                // Returns false whether or not the report succeeded, so a failed report does not
                // block the dialog.
                return false;
            }
            // Caching the server value lets later calls answer from local preferences without a
            // server query.
            UserCenterPreferences.getInstance(this.mActivity).setValue("firstLoginTime", firstLoginServicePara.getFirstLoginTime());
            LogC.i(TAG, "server firstLoginTime = " + firstLoginServicePara.getFirstLoginTime(), false);
            return true;
        }
        LogC.i(TAG, "local firstLoginTime = " + value, false);
        return true;
    }

    private void showFirstLoginDialog(final String str) {
        // This runs after asynchronous work on a background thread, so the activity may already be
        // closing by now.
        if (this.mActivity == null || this.mActivity.isFinishing()) {
            LogC.i(TAG, "no need to showFirstLoginDialog, beacause activity is not exist.", false);
        } else {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // The null check on mDialog runs on the UI thread, so one manager instance
                    // shows at most one dialog even if checkFirstLogin runs again.
                    if (CheckFirstLoginTimeManager.this.mDialog == null) {
                        LogC.i(CheckFirstLoginTimeManager.TAG, "dialog is null, will be to FirstLoginDialog.", false);
                        CheckFirstLoginTimeManager.this.mDialog = new FirstLoginDialog(CheckFirstLoginTimeManager.this.mActivity);
                        CheckFirstLoginTimeManager.this.mDialog.showGuideDialog(str);
                    }
                }
            });
        }
    }
}
