/*
 * Guides the user to set a pay password. The screen first needs an account id. It then starts a
 * wallet-info query and shows a tip that depends on whether a security phone, a pay password and a
 * password quiz exist. When the query succeeds, the view is rebuilt and a background server call
 * checks whether the account is registered; a registered account skips the guide and opens the
 * password-setting page directly. The result code from that page decides whether this screen
 * finishes with OK or CANCELED. The Next button waits for the wallet info: an early click is
 * remembered, the info is queried again, and the success callback continues to the setup flow.
 */
package com.huawei.pay.ui.setting.security;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.PayAccountInfo;
import com.huawei.nfc.carrera.server.card.response.GetPayStatusResponse;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class GuideSetPayPasswordActivity extends SecuritySettingsBaseActivity {
    private static final float DIM_ALPHA = 0.3f;

    /**
     * second check key.
     */
    static final String NEED_SECOND_CHECK_KEY = "is_need_second_check";

    /**
     * Request code for the password-setting page; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int REQUEST_SET_PASSWORD = 100;

    /**
     * Result code that counts as success from the password page; any other code under
     * REQUEST_SET_PASSWORD finishes this screen as canceled.
     */
    private static final int RESULT_PASSWORD_SET = 301;

    private static final String TAG = "GuideSetPayPasswordActivity";

    private TextView nextButton;

    /**
     * Starts true and is then read from the launching intent, where a missing extra also means
     * true. initView sets it to false when the account has no security phone or the init params
     * say no SMS is needed, and setPayPassword passes on the final value.
     */
    private boolean needSecondCheck = true;

    private View guidePasswordView;

    /**
     * Set to this in onCreate before any query starts, so the pool-thread tasks in setPayPassword
     * and queryRegisterStatus can reach the activity.
     */
    private Activity activity;

    /**
     * whether the wallet info has been queried successfully.
     */
    private boolean walletInfoQueried = false;

    /**
     * whether is waiting to do next when query wallet info success.
     */
    private boolean pendingNextClick = false;

    /**
     * Reads the second-check flag, builds the view and takes a wake lock. It runs from onCreate
     * and again after each successful wallet-info query, so the tip and flags are recomputed each
     * time from the latest wallet info.
     */
    private void init() {
        // When no guide is needed, the caller gets RESULT_OK and the screen is closed.
        if (!SecureUtil.needsGuideSetPwd(initParams.getAccountId())) {
            LogC.infoWithFlag(TAG, "init completed and no need to show GuideSetPayPasswordActivity.", false);
            setResult(Activity.RESULT_OK);
            finish();
        }
        SafeIntent intent = new SafeIntent(getIntent());
        needSecondCheck = intent.getBooleanExtra(NEED_SECOND_CHECK_KEY, true);
        initView();
        KeyguardUtil.beginWakeLockWithTag(this, "GuideSetPayPasswordActivity WakeLock Tag");
    }

    private void initView() {
        setContentView(R.layout.guide_set_pay_passwd_activity);

        String accountID = initParams.getAccountId();
        final boolean isSecurityPhone = WalletInfoManager.hasSecurityPhone(accountID);
        if (!isSecurityPhone) {
            needSecondCheck = false;
        }
        if (!initParams.isNeedSms()) {
            needSecondCheck = false;
        }
        boolean isPasswdSet = SecureUtil.hasPayPassSetted(accountID);
        boolean isPassSecretSet = WalletInfoManager.hasPayPassQuiz(accountID);
        // tip3 is the default. Without a security phone, no password and no quiz gives tip1, both
        // set gives tip2, and one without the other keeps tip3. With a security phone, neither set
        // gives tip3, a password without a quiz gives tip4, and every other mix keeps tip3.
        int tipID = R.string.hwpay_guide_set_security_tip3;
        String tip = getString(tipID);
        if (!isSecurityPhone) {
            if ((!isPasswdSet) && (!isPassSecretSet)) {
                tipID = R.string.hwpay_guide_set_security_tip1;
                tip = getString(tipID);
            } else if (isPasswdSet && isPassSecretSet) {
                tipID = R.string.hwpay_guide_set_security_tip2;
                tip = getString(tipID);
            }
        } else if ((!isPasswdSet) && (!isPassSecretSet)) {
            tipID = R.string.hwpay_guide_set_security_tip3;
            tip = getString(tipID);
        } else if (isPasswdSet && (!isPassSecretSet)) {
            tipID = R.string.hwpay_guide_set_security_tip4;
            tip = getString(tipID);
        }
        TextView tips = findViewById(R.id.guid_tips_tx);
        tips.setText(tip);

        nextButton = findViewById(R.id.guide_next_bt);
        guidePasswordView = findViewById(R.id.guide_set_pay_passwd);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Repeated taps are dropped but still reported to the click instrumentation.
                if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // Wallet info is not loaded yet, either because the first query is still running
                // or because it failed. The click is remembered, the query runs again and progress
                // is shown. onWalletInfoQuerySuccess then resumes with checkAccountAndSetPassword,
                // while onWalletInfoQueryFail drops the click with an error toast.
                if (!walletInfoQueried) {
                    pendingNextClick = true;
                    queryWalletInfo(initParams.getAccountId(), WalletInfoManager.buildQueryFlags(false,
                            true));
                    showProgress(getString(com.huawei.pay.R.string.loading));
                } else {
                    checkAccountAndSetPassword();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        TalkBackUtils.setClassNameDelegate(nextButton, Button.class.getName());
    }

    /**
     * Runs the password setup on the thread pool, but only when PayAccountManager returns account
     * info for the current id; otherwise it just logs, and the click has no visible effect.
     */
    private void checkAccountAndSetPassword() {
        if (PayAccountManager.queryAccountInfo(initParams.getAccountId()) != null) {
            final GuideSetPayPasswordActivity activity = GuideSetPayPasswordActivity.this;
            ThreadPoolFactory.executeByType(10010, TAG, "guideNextBt onClick.",
                    new Runnable() {
                        @Override
                        public void run() {
                            activity.setPayPassword();
                        }
                    });
        } else {
            LogC.infoWithFlag(TAG, "initView accountInfo is null.", false);
        }
    }

    /**
     * Moves the blocking server call in queryRegisterStatus onto the thread pool; it starts after
     * each successful wallet-info query.
     */
    private void queryRegisterStatusAsync() {
        final GuideSetPayPasswordActivity activity = GuideSetPayPasswordActivity.this;
        ThreadPoolFactory.executeByType(10010, TAG, "dealWithPetal",
                new Runnable() {
                    @Override
                    public void run() {
                        activity.queryRegisterStatus();
                    }
                });
    }

    /**
     * Opens the pay password setting page.
     *
     * @return always true
     */
    private boolean jumpToPasswordSetting() {
        // Starts the page for a result with REQUEST_SET_PASSWORD, so its outcome arrives in
        // onActivityResult; the new empty Intent carries no extras.
        Router.getRouterPetalPayManager(mContext).jumpToPassWordSetting(this, REQUEST_SET_PASSWORD, new Intent());
        return true;
    }

    // Starts the pay password setup flow.
    private void setPayPassword() {
        // Called on a pool thread from checkAccountAndSetPassword; it relies on the activity field
        // that onCreate sets.
        SecureUtil.perfectPayPassInfo(activity, initParams, needSecondCheck);
    }

    /**
     * Runs on the UI thread. A registered account hides the guide and opens the setting page at
     * once; any other case shows the guide view.
     */
    private void updateGuideVisibility(AtomicBoolean flag) {
        if (flag.get()) {
            guidePasswordView.setVisibility(View.GONE);
            jumpToPasswordSetting();
        } else {
            guidePasswordView.setVisibility(View.VISIBLE);
        }
    }

    private void queryRegisterStatus() {
        // The AtomicBoolean is a mutable holder that the lambda below can capture, which a
        // reassigned local boolean could not be. It stays false when the response or its account
        // info is null, and false shows the guide.
        AtomicBoolean flag = new AtomicBoolean(false);
        CommonPayServer server = new CommonPayServer();
        GetPayStatusResponse payStatusResponse = server.queryPayStatus("1",
                activity);
        if (payStatusResponse != null && payStatusResponse.getHwPayAccountInfo() != null) {
            PayAccountInfo payAccountInfo = payStatusResponse.getHwPayAccountInfo();

            LogC.info(TAG, "payAccountInfo isRegisterFlag" + payAccountInfo.isRegisterFlag());
            flag.set(payAccountInfo.isRegisterFlag());
        }

        // This method runs on a pool thread, so the view change is posted to the UI thread.
        runOnUiThread(() -> updateGuideVisibility(flag));
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogC.info(TAG, "onActivityResult requestCode is " + requestCode + " and resultCode is " + resultCode);
        // Any result other than RESULT_PASSWORD_SET, including the user backing out of the page,
        // finishes this screen as RESULT_CANCELED; other request codes are handled only by super.
        if (REQUEST_SET_PASSWORD == requestCode) {
            if (resultCode == RESULT_PASSWORD_SET) {
                setResult(RESULT_OK);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in place before any view is
        // created.
        UiUtil.setThemeByGray(this, false);
        super.onCreate(savedInstanceState);
        activity = this;
        showHead(R.string.hwpay_pay_passwd_set_title);

        // Every later step is keyed on the account id, so an empty or null id closes the screen
        // before any query starts.
        if (TextUtils.isEmpty(initParams.getAccountId())) {
            LogC.errorWithFlagRaw(TAG, "mInitParams.accountID is empty or null.", false);
            finish();
            return;
        }
        // The outcome arrives in onWalletInfoQuerySuccess or onWalletInfoQueryFail. init runs
        // right away, before the query reports back, and runs again on success.
        queryWalletInfo(initParams.getAccountId(), WalletInfoManager.buildQueryFlags(false, true));

        init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies listeners registered under this event name that the setup screen has gone.
        EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_SETPAYPS_ACTIVITY,
                "activity destroy.");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press marks the result as canceled before the default key handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                LogC.infoWithFlag(TAG, "isCanKeyBack == false when keycode_back action_down.", false);
                setResult(RESULT_CANCELED);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPayEvent(IPayEvent event, ReportEntity result) {
        if (5 == event.getEventCode()) {
            if (result != null) {
                // The password the dialog verified; the base class hands it back as the result.
                initParams.payPassword = result.getRefundAmount2();
            }
        } else if (14 == event.getEventCode()) {
            showToast(R.string.hwpay_account_info_init_cancel_title);
        }
        // The base handler runs for every event code, after the local handling above.
        super.onPayEvent(event, result);
    }

    @Override
    public void onWalletInfoQueryFail(String errorCode) {
        super.onWalletInfoQueryFail(errorCode);
        LogC.error(TAG, "onWalletInfoQueryFail , errorCode = " + errorCode);
        // Failure leaves the flag false, so the next click queries again; a pending click is
        // dropped with a server-error toast rather than retried.
        walletInfoQueried = false;
        cancelProgress();
        if (pendingNextClick) {
            pendingNextClick = false;
            showToast(ResourceUtil.getStringId(mContext, "bankcard_pos_server_error"));
        }
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        // Success sets the flag, so later clicks go straight to checkAccountAndSetPassword. A
        // pending click resumes here, then init rebuilds the view from the new wallet info and the
        // registration check starts.
        walletInfoQueried = true;
        cancelProgress();
        if (pendingNextClick) {
            pendingNextClick = false;
            checkAccountAndSetPassword();
        }
        init();
        queryRegisterStatusAsync();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
