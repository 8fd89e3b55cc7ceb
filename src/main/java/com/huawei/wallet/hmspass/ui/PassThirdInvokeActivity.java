/*
 * Runs the flow that lets another app add a pass to the wallet. It reads the pass payload, app id,
 * package name and a cache id from the launching intent, and uses the cache id to fetch the pass
 * manager that carries the outcome back through setResultCode. The steps form a callback chain in
 * fixed order: licence agreement (through a licence activity started for result), storage
 * permission, phone-state permission, account login, then a background task that refreshes pass
 * data, applies a version check for one package and calls passManager.addPass. Failure branches
 * record a result code and then either finish this activity or, when the licence is refused or
 * adding fails, finish all wallet activities and kill the process.
 */
package com.huawei.wallet.hmspass.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.hmspass.R;
import com.huawei.wallet.hmspass.util.HMSUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.CanPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.IPassManagerCache;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class PassThirdInvokeActivity extends BaseActivity {
    /**
     * These constants equal the literals used in onActivityResult and checkLicenseAndPermissions
     * (request 1, results 0 and 1235, the bundle key), but those methods use the literals
     * directly.
     */
    public static final int RESULT_CODE_CANCEL = 0;
    public static final int RESULT_LICENSE_ACCEPTED = 1235;
    public static final int REQUEST_CODE_LICENSE = 1;
    public static final String THIRD_INVOKE_KEY = "key_third_invoke";
    public static final String TAG = "PassThirdInvokeActivity";
    /**
     * Set to this in onCreate only after the intent passes validation. closeWalletAndKillProcess
     * does nothing while it is null.
     */
    public Activity activity;
    public String passData;
    public String appId;
    /**
     * Guard that lets addPass start at most one background task per instance, even if login
     * success and the direct path both reach it. It is reset only in onCreate.
     */
    public boolean isAddingPass = false;
    /**
     * Looked up from IPassManagerCache by cacheId. onCreate finishes early when it is null, so
     * every later step dereferences it without a check.
     */
    public IPassManagerImpl passManager = null;
    public int cacheId;
    public String appPackageName;

    /**
     * Static accessors for the anonymous callbacks below; each simply forwards to the given
     * instance.
     */
    public static void invokeAddPass(PassThirdInvokeActivity activity) {
        activity.addPass();
    }

    public static boolean isLicenseAccepted(Context context) {
        LogC.info(TAG, "isAcceptAgreementForLicense start", false);
        return LicenseCommonUtil.isLicenseAgreed();
    }

    public static String getAppPackageName(PassThirdInvokeActivity activity) {
        return activity.appPackageName;
    }

    public static IPassManagerImpl getPassManager(PassThirdInvokeActivity activity) {
        return activity.passManager;
    }

    public static void continueAddPass(PassThirdInvokeActivity activity) {
        activity.handleAddPassResult();
    }

    /**
     * Queues a task on the UI thread that pauses one second, then finishes all wallet activities
     * and kills the process. An interrupt during the pause is only logged, and the shutdown still
     * runs. handleAddPassResult calls this from the worker thread.
     */
    public final void closeWalletAndKillProcess() {
        if (this.activity == null) {
            LogC.warn(TAG, "mActivity is null", false);
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogC.info(TAG, "thirdAddPass interrupted exception", false);
                }
                WalletActivityManager.finishAll();
                ProcessKillUtil.killProcess(TAG);
            }
        });
    }

    public final void onStoragePermissionResult(int[] grantResults) {
        // 0 is PackageManager.PERMISSION_GRANTED. Only the first entry is checked, and a null or
        // empty array counts as denied.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            LogC.info(TAG, " requestStoragePermissions success", false);
            // Storage granted moves the chain on to the phone-state step.
            requestPhoneStatePermission();
            return;
        }
        LogC.info(TAG, " requestStoragePermissions fail", false);
        ToastManager.show(this.mContext, getResources().getString(R.string.hp_agree_permission_new));
        this.passManager.setResultCode(91004);
        finish();
    }

    public final void onPhoneStatePermissionResult(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            LogC.info(TAG, " requestPhoneStatePermission success", false);
            // Phone state granted moves the chain on to the login check.
            checkLoginAndAddPass();
            return;
        }
        LogC.info(TAG, " requestPhoneStatePermission fail", false);
        this.passManager.setResultCode(91004);
        finish();
    }

    public final void loginThenAddPass() {
        LogC.info(TAG, "ThirdInvoke setIsLoginFalse", false);
        // The login flag is cleared before the login page is requested. Success continues to
        // addPass; any error shows a toast, records 91004 and finishes.
        AccountManager.getInstance().setIsLoginFalse();
        AccountManager.getInstance().loginHWAccountNeedPage(this, false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.info(PassThirdInvokeActivity.TAG, "process by login state, login success.", false);
                PassThirdInvokeActivity.invokeAddPass(PassThirdInvokeActivity.this);
            }

            @Override
            public void onLoginError(int arg0) {
                LogC.info(PassThirdInvokeActivity.TAG, "process by login state, onLoginError, arg0 = " + arg0, false);
                ToastManager.show(PassThirdInvokeActivity.this.mContext, PassThirdInvokeActivity.this.getResources().getString(R.string.hp_login_fail));
                PassThirdInvokeActivity.getPassManager(PassThirdInvokeActivity.this).setResultCode(91004);
                PassThirdInvokeActivity.this.finish();
            }
        });
    }

    /**
     * A logged-in account with an empty user id is handled the same way as not being logged in, so
     * the login page is shown in both cases.
     */
    public final void checkLoginAndAddPass() {
        if (AccountManager.getInstance().isLoggedIn(this)) {
            if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
                loginThenAddPass();
            } else {
                LogC.info(TAG, "passByLoginState addPass", false);
                addPass();
            }
        } else {
            loginThenAddPass();
        }
    }

    /**
     * Returns true only when both permissions were already held; in that case checkLoginAndAddPass
     * has already run synchronously. False means a permission request is pending, and the chain
     * resumes in the result callback.
     */
    public final boolean requestStoragePermissions() {
        if (WalletPermissionsUtil.hasStoragePermissions()) {
            return requestPhoneStatePermission();
        }
        String[] permissions = WalletPermissionsUtil.getStoragePermissions();
        PermissionsManager.getInstance().requestPermissions(grantResults -> onStoragePermissionResult(grantResults), permissions);
        return false;
    }

    public final boolean requestPhoneStatePermission() {
        if (!BaseLibUtil.hasPermission(mContext, "android.permission.READ_PHONE_STATE")) {
            PermissionsManager.getInstance().requestPermissions(grantResults -> onPhoneStatePermissionResult(grantResults), "android.permission.READ_PHONE_STATE");
            return false;
        }
        checkLoginAndAddPass();
        return true;
    }

    /**
     * Runs on the worker thread. Example: return code 0 records nothing and finishes normally. A
     * null response records 90099. Any non-zero code is copied to the pass manager, after which
     * the wallet closes and the process is killed.
     */
    public final void handleAddPassResult() {
        PassResponseInfo passInfo = this.passManager.addPass(this.appId, this.passData, "APP");
        if (passInfo != null) {
            LogC.info(TAG, "thirdAddPass passData code=" + passInfo.getPassReturnCode(), false);
            if (passInfo.getPassReturnCode() != 0) {
                this.passManager.setResultCode(passInfo.getPassReturnCode());
            }
        } else {
            LogC.info(TAG, "thirdAddPass passData unknow", false);
            this.passManager.setResultCode(90099);
        }
        if (passInfo == null || passInfo.getPassReturnCode() != 0) {
            closeWalletAndKillProcess();
        } else {
            finish();
        }
    }

    public final void addPass() {
        LogC.info(TAG, "thirdAddPass enter", false);
        if (TextUtils.isEmpty(this.passData)) {
            LogC.info(TAG, "thirdAddPass passData is null", false);
            this.passManager.setResultCode(90099);
        }
        // Only the first call starts the background task; later calls return without doing
        // anything.
        if (!this.isAddingPass) {
            this.isAddingPass = true;
            ThreadPoolFactory.execute(10010, TAG, "thirdAddPass", new Runnable() {
                @Override
                public void run() {
                    // Pass data and can-pass data are refreshed on the worker thread before the
                    // version check and the add.
                    new PassDataQueryManager(PassThirdInvokeActivity.this.getApplicationContext()).queryPassData();
                    CanPassManager.getInstance(PassThirdInvokeActivity.this.mContext).initCanPassData();
                    // Only for this one package, the support version decides whether to continue.
                    // Example: a value of 2 records 90003, finishes and returns, so
                    // handleAddPassResult never runs. Only 0 proceeds; 1, 3 and any other value
                    // each record their own code and stop.
                    if ("com.ihg.huawei".equals(PassThirdInvokeActivity.getAppPackageName(PassThirdInvokeActivity.this))) {
                        int supportVersion = PassThirdInvokeActivity.getPassManager(PassThirdInvokeActivity.this).getSupportVersion(PassThirdInvokeActivity.this.mContext, "ihg_hotel_control");
                        LogC.info(PassThirdInvokeActivity.TAG, "supportVersion == " + supportVersion, false);
                        if (supportVersion == 0) {
                            LogC.info(PassThirdInvokeActivity.TAG, "supportVersion is 0", false);
                        } else if (supportVersion == 1) {
                            PassThirdInvokeActivity.getPassManager(PassThirdInvokeActivity.this).setResultCode(90007);
                            PassThirdInvokeActivity.this.finish();
                            return;
                        } else if (supportVersion == 2) {
                            PassThirdInvokeActivity.getPassManager(PassThirdInvokeActivity.this).setResultCode(90003);
                            PassThirdInvokeActivity.this.finish();
                            return;
                        } else if (supportVersion == 3) {
                            PassThirdInvokeActivity.getPassManager(PassThirdInvokeActivity.this).setResultCode(90009);
                            PassThirdInvokeActivity.this.finish();
                            return;
                        } else {
                            PassThirdInvokeActivity.getPassManager(PassThirdInvokeActivity.this).setResultCode(90008);
                            PassThirdInvokeActivity.this.finish();
                            return;
                        }
                    }
                    PassThirdInvokeActivity.continueAddPass(PassThirdInvokeActivity.this);
                }
            });
        }
    }

    /**
     * If the licence has not been accepted, the saved isAgreeAccept flag is reset and any open
     * licence activity is finished before a fresh one is started for result with request code 1;
     * this returns true. Otherwise it returns requestStoragePermissions' result.
     */
    public final boolean checkLicenseAndPermissions() {
        if (!HMSUtil.isLicenseAccepted(getApplicationContext())) {
            LogC.info(TAG, "start licence activity", false);
            UserCenterPreferences.getInstance(this.mContext).putBoolean("isAgreeAccept", false);
            WalletActivityManager.finishActivity("com.huawei.wallet.ui.setting.LicenseActivity");
            Intent intent = new Intent();
            intent.setClassName(this, "com.huawei.wallet.ui.setting.LicenseActivity");
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_third_invoke", true);
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivityForResult(this, intent, 1);
            return true;
        } else if (!requestStoragePermissions()) {
            return false;
        } else {
            return true;
        }
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result 0 or 1235 is handled; other results are ignored. The
        // licence state is read again instead of trusting the result code, so an accepted licence
        // continues to the permission step even after a cancel result.
        if (requestCode == 1 && (resultCode == 0 || resultCode == 1235)) {
            LogC.info(TAG, "onActivityResult activity is finish", false);
            if (isLicenseAccepted(getApplicationContext())) {
                requestStoragePermissions();
                return;
            }
            ToastManager.show(this.mContext, getResources().getString(R.string.hp_agree_agreement));
            this.passManager.setResultCode(91004);
            // A refused licence records 91004, shows a toast, and after a 1000 ms delay finishes
            // all wallet activities and kills the process.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WalletActivityManager.finishAll();
                    ProcessKillUtil.killProcess(PassThirdInvokeActivity.TAG);
                }
            }, 1000);
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        this.isReportUseTimeByBI = false;
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, true);
        LogC.info(TAG, "onCreate", false);
        Intent intent = getIntent();
        // Extras are read through SafeIntent. cacheId defaults to 0 when missing, and the pass
        // manager is then looked up under that id.
        SafeIntent safeIntent = new SafeIntent(intent);
        this.passData = safeIntent.getStringExtra("passData");
        this.appId = safeIntent.getStringExtra("appid");
        this.cacheId = safeIntent.getIntExtra("cacheId", 0);
        this.appPackageName = safeIntent.getStringExtra("app_package_name");
        this.isAddingPass = false;
        this.passManager = IPassManagerCache.getPassManagerById(this.cacheId);
        // An empty payload or a missing pass manager ends the activity before activity is set and
        // before any licence or permission step, without recording a result code.
        if (TextUtils.isEmpty(this.passData) || this.passManager == null) {
            finish();
            LogC.info(TAG, "onCreate return", false);
            return;
        }
        this.activity = this;
        checkLicenseAndPermissions();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        LogC.info(TAG, "onDestroy enter", false);
        super.onDestroy();
    }
}
