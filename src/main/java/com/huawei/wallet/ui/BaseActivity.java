/*
 * Gives payment screens a shared base: each layout is placed inside a fixed head and body frame,
 * the activity is tracked in a global list, and helpers cover progress dialogs, toasts, titles and
 * dialog fragments. onCreate reads PayInitParams from the launching intent, or creates an empty
 * instance, and then builds the frame, so a subclass's later setContentView lands in the body
 * container. exitPay hands a result string back to a waiting service caller through
 * HuaweiPayService.pendingResults, keyed by callingPid, and then wakes any thread waiting on that
 * caller's lock. Password checks pass the account callback on to two overridable hooks.
 */
package com.huawei.wallet.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.model.PayErrorInfo;
import com.huawei.pay.model.PayInitParams;
import com.huawei.pay.core.account.AccountManager;
import com.huawei.pay.logic.common.PayManager;
import com.huawei.pay.ui.common.ActivityUtil;
import com.huawei.pay.ui.common.ToastUtils;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.util.DensityUtils;
import com.huawei.pay.util.PayLog;
import com.huawei.wallet.R;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.service.HuaweiPayService;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.support.stats.LifecycleTracker;

public class BaseActivity extends FragmentActivity {
    public static final String INTENT_INITPARAMS = "initParams";

    /**
     * Body container inside the base layout, filled by setContentView; it stays null until
     * initParentView runs in onCreate.
     */
    protected LinearLayout parentBodyLinearLayout = null;

    /**
     * Title bar area; it is made visible only by showHead when the action bar is disabled.
     */
    protected RelativeLayout parentHeadRelativeLayout = null;

    /**
     * The one shared progress dialog; it is null before the first showProgress and after
     * cancelProgress.
     */
    protected AlertDialog progressDialog = null;

    public Context mContext = null;

    /**
     * Launch parameters; after onCreate this is never null, because an empty instance replaces a
     * missing extra.
     */
    public PayInitParams mInitParams = null;

    /**
     * Dismisses and clears the dialog only while the activity is not finishing; when it is
     * finishing, the reference is kept and onDestroy dismisses it instead.
     */
    public void cancelProgress() {
        if ((this != null) && (!isFinishing()) &&
                (this.progressDialog != null)) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    public void checkHuaweiIdPassword() {
        // Looks the account up by the user id from the launch parameters; if no account is found
        // it only logs, so neither hook runs.
        AccountInfo accountInfo = AccountManager.getAccountInfo(this.mInitParams.userId);
        if (accountInfo != null) {
            checkHuaweiIdPassword(accountInfo.getUserId());
        } else {
            PayLog.error("HwWallet", "error: accountInfo == null", false);
        }
    }

    /**
     * Starts the account password check and routes the outcome to onCheckPasswordSuccess or
     * onCheckPasswordError; the error code is not passed to the hook.
     */
    public void checkHuaweiIdPassword(String userId) {
        AccountManager.getInstance().checkPassword(this, new AccountCheckPwdCallback() {
            @Override
            public void onCheckPwdSuccess() {
                onCheckPasswordSuccess();
            }

            @Override
            public void onCheckPwdError(int errorCode) {
                onCheckPasswordError();
            }
        });
    }

    /**
     * A non-null info always overwrites the stored result. With null info, a cancel result with
     * code 30099 is stored only if nothing is pending yet, so an earlier real result survives.
     * Example: pid "p1" already has a result and info is null, so the stored result is kept and
     * the waiter is still woken. Nothing happens when callingPid is null.
     */
    protected void exitPay(PayErrorInfo info) {
        String callingPid = this.mInitParams.callingPid;
        if (callingPid != null) {
            if (info != null) {
                HuaweiPayService.pendingResults.put(callingPid, info.toString());
            } else if (HuaweiPayService.pendingResults.get(callingPid) == null) {
                PayLog.error("HwWallet", "null result", false);

                PayErrorInfo cancelInfo = new PayErrorInfo(callingPid, this.mInitParams.userName, this.mInitParams.requestId, this.mInitParams.amount,
                        DensityUtils.getCurrentTime());

                cancelInfo.returnCode = "30099";
                cancelInfo.errMsg = getResources().getString(R.string.returnCode30099des);

                HuaweiPayService.pendingResults.put(callingPid, cancelInfo.toString());
            }

            // Wake the service thread waiting for this caller's result
            Object myLock = HuaweiPayService.pendingLocks.get(callingPid);

            // notifyAll must be called while holding the lock's monitor, or it throws
            // IllegalMonitorStateException; when no lock is registered for this caller, there is
            // nothing to wake.
            if (myLock != null)
                synchronized (myLock) {
                    myLock.notifyAll();
                }
        }
    }

    /**
     * Reads the same "initParams" key that setInitParamsToIntent writes; it returns null when the
     * extra is absent.
     */
    protected PayInitParams getInitParamsFromIntent() {
        return (PayInitParams) getIntent().getSerializableExtra("initParams");
    }

    public PayApplication getPayApplication() {
        return (PayApplication) getApplication();
    }

    public boolean isShowingProgress() {
        return (this.progressDialog != null) && (this.progressDialog.isShowing());
    }

    /**
     * Empty hook for subclasses, called when the password check fails.
     */
    public void onCheckPasswordError() {
    }

    public void onCheckPasswordSuccess() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setup(this, false);
        WalletActivityManager.addActivity(this);

        // Window features can only be requested before content is added, so this must run before
        // initParentView sets the base layout.
        if (!AppEnvironment.isActionBarEnabled()) {
            requestWindowFeature(1);
        }
        this.mContext = getApplicationContext();
        this.mInitParams = getInitParamsFromIntent();
        if (this.mInitParams == null) {
            this.mInitParams = new PayInitParams();
        }
        // The launch parameters must be in place before the frame is built, because subclasses
        // read mInitParams once onCreate returns.
        TextUtils.isEmpty(this.mInitParams.callingPid);

        initParentView();
    }

    @Override
    public void onDestroy() {
        AccountManager.getInstance();
        WalletActivityManager.removeActivity(this);
        // Dismisses a dialog that cancelProgress left open during finishing, so the dialog's
        // window does not outlive the activity.
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleTracker.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LifecycleTracker.onResume(this);
    }

    /**
     * Builds the report from the params passed in, not from the mInitParams field; the result goes
     * to the given handler.
     */
    public void reportResult(PayInitParams mInitParams, Handler handler, int transType, int token) {
        PayManager.getInstance().reportPayResult(PayManager.creatReportParams(mInitParams), handler, transType, token);
    }

    private void initParentView() {
        // Calls the superclass version because this class's own setContentView writes into the
        // body container, which does not exist yet.
        super.setContentView(R.layout.huaweipay_base_main_layout);
        this.parentHeadRelativeLayout = ((RelativeLayout) findViewById(R.id.base_main_head_linearlayout));
        this.parentBodyLinearLayout = ((LinearLayout) findViewById(R.id.base_main_body_linearlayout));
    }

    /**
     * Replaces only the body content and leaves the head frame in place; calling this before
     * onCreate's initParentView would fail on a null container.
     */
    @Override
    public void setContentView(int layoutResID) {
        this.parentBodyLinearLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, this.parentBodyLinearLayout);
        this.parentBodyLinearLayout.setVisibility(View.VISIBLE);
    }

    public void setInitParamsToIntent(Intent intent, PayInitParams params) {
        intent.putExtra("initParams", params);
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after state has been saved; if the
     * transaction still throws IllegalStateException, the dialog is not shown and only a log is
     * written.
     */
    protected void showFragmentTransactionDialog(DialogFragment dialogFragment) {
        try {
            if (!isFinishing()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialogFragment, "alertdialog");
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            PayLog.error("hwpaysdk", "IllegalStateException", false);
        }
    }

    /**
     * With the action bar enabled, the title goes to the action bar, if one exists; otherwise the
     * custom head is shown and its title view is set.
     */
    public void showHead(int titleResId) {
        if (AppEnvironment.isActionBarEnabled()) {
            ActionBar bar = getActionBar();
            if (bar != null)
                bar.setTitle(titleResId);
        } else {
            this.parentHeadRelativeLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.hwpay_top_title)).setText(titleResId);
        }
    }

    public void showHead(String title) {
        if (AppEnvironment.isActionBarEnabled()) {
            ActionBar bar = getActionBar();
            if (bar != null)
                bar.setTitle(title);
        } else {
            this.parentHeadRelativeLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.hwpay_top_title)).setText(title);
        }
    }

    public void showProgress(String message) {
        showProgress(message, false, null);
    }

    /**
     * If a dialog is already showing, only its message changes; the cancelable flag and listener
     * of this call are then ignored. Example: showProgress("A"), then showProgress("B", true, l)
     * leaves a dialog that cannot be cancelled, showing "B". Nothing is shown while finishing.
     */
    public void showProgress(String message, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        if (!isFinishing())

            if (isShowingProgress()) {
                this.progressDialog.setMessage(message);
            } else {
                this.progressDialog = new android.app.ProgressDialog(this);
                this.progressDialog.setMessage(message);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(isCancelable);
                if (cancelListener != null)
                    this.progressDialog.setOnCancelListener(cancelListener);
                this.progressDialog.show();
            }
    }

    public void showToast(int resId) {
        ToastUtils.show(this, resId, 0);
    }

    public void showToast(String text) {
        ToastUtils.showText(this, text, 0);
    }
}
