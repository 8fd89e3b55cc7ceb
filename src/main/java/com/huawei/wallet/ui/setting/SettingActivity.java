/*
 * Builds the settings screen: NFC quick-pass and vibration switches shown only when NFC is
 * supported, plus entries for small no-password payment, security settings, software update, about
 * and feedback. A click that needs a logged-in account, an access token or user details is parked
 * in mView while login, token refresh or an account query runs asynchronously. The helper classes
 * can later replay it with performPendingClick or drop it with clearPendingView. onResume redraws
 * the no-password status from preferences and starts a server query unless one is flagged as
 * running. The activity registers with UpdateManager on the first update click, handles the check,
 * prompt, download and install callbacks, and unregisters in onDestroy.
 */
package com.huawei.wallet.ui.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.logic.cache.BankCardRepository;
import com.huawei.pay.logic.service.PayServiceFactory;
import com.huawei.pay.logic.service.account.AccountService;
import com.huawei.pay.logic.update.UpdateCallback;
import com.huawei.pay.logic.update.UpdateManager;
import com.huawei.pay.model.PayOrderRecord;
import com.huawei.pay.server.business.nopass.NoPassService;
import com.huawei.pay.storage.prefs.PayPrefs;
import com.huawei.pay.utils.DensityUtils;
import com.huawei.pay.utils.FileUtil;
import com.huawei.pay.utils.PayLog;
import com.huawei.pay.ui.utils.ActivityUtil;
import com.huawei.pay.ui.setting.WebViewActivity;
import com.huawei.wallet.R;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.ui.BaseActivity;
import com.huawei.wallet.ui.setting.security.SecuritySettingsActivity;

@TargetApi(14)
public class SettingActivity extends BaseActivity implements View.OnClickListener, UpdateCallback {
    private NoPassService noPassService;
    /**
     * Set when a no-password query starts and cleared by resetQueryingNoPass. While it is true,
     * onResume does not start another query.
     */
    boolean queryingNoPass = false;
    /**
     * These two codes are handed to queryNoPass so that replies arriving on handler can be told
     * apart as success or failure.
     */
    private final int queryNoPassSuccessCode = 1;
    private final int queryNoPassFailCode = 2;
    private Switch nfcQuickPassSwitch;
    private Switch nfcVibrateSwitch;
    private long lastClickTime = 0L;
    /**
     * Holds at most one parked click. A later blocked click overwrites an earlier one, so only the
     * latest is replayed.
     */
    View mView = null;
    /**
     * Makes sure the update callback is added only once and removed only if it was added.
     */
    private boolean updateListenerRegistered = false;
    private ImageView newIcon;
    private AlertDialog upgradeDialog;
    private TextView noPassTip;
    private TextView payNoneedPasswordAccountText;
    private Handler handler = new SettingHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setStatusBarMode(this, false);
        super.setContentView(R.layout.setting);
        this.showHead(R.string.setting); // 设置
        
        noPassTip = (TextView) findViewById(R.id.no_pass_tip);
        payNoneedPasswordAccountText = (TextView)findViewById(R.id.pay_noneed_password_account);
        newIcon = (ImageView) findViewById(R.id.new_icon);
        // Both switch preferences default to true, so on a fresh install both switches show as on.
        if (NfcUtil.isNfcSupported(this)) {
            RelativeLayout nfcLayout = (RelativeLayout) findViewById(R.id.nfc_layout);
            nfcLayout.setVisibility(View.VISIBLE);
            nfcLayout.setOnClickListener(this);
            findViewById(R.id.nfc_line).setVisibility(View.VISIBLE);
            findViewById(R.id.nfc_line_2).setVisibility(View.VISIBLE);
            findViewById(R.id.nfc_settings).setVisibility(View.VISIBLE);
            nfcQuickPassSwitch = (Switch)findViewById(R.id.nfc_quick_pass_switch);
            nfcQuickPassSwitch.setChecked(NFCPreferences.getInstance(this).getBoolean("quick_pass_warn_switch",
                    true));
            // A change to a switch, whether by touch or by a row click in onClick, reaches these
            // listeners.
            nfcQuickPassSwitch.setOnCheckedChangeListener(new NfcQuickPassListener(this));

            RelativeLayout nfcVibarateLayout = (RelativeLayout) findViewById(R.id.nfc_vibrate_layout);
            nfcVibarateLayout.setVisibility(View.VISIBLE);
            nfcVibarateLayout.setOnClickListener(this);
            nfcVibrateSwitch = (Switch)findViewById(R.id.nfc_vibrate_switch);
            nfcVibrateSwitch.setChecked(NFCPreferences.getInstance(this).getBoolean("quick_pass_vibrate_switch",
                    true));
            nfcVibrateSwitch.setOnCheckedChangeListener(new NfcVibrateListener(this));
            
            findViewById(R.id.nfc_line_vibrate).setVisibility(View.VISIBLE);
            findViewById(R.id.nfc_help).setVisibility(View.VISIBLE);
            findViewById(R.id.nfc_line_3).setVisibility(View.VISIBLE);
            findViewById(R.id.nfc_help).setOnClickListener(this);
        } else {
            findViewById(R.id.nfc_layout).setVisibility(View.GONE);
            findViewById(R.id.nfc_line).setVisibility(View.GONE);
            findViewById(R.id.nfc_line_2).setVisibility(View.GONE);
            findViewById(R.id.nfc_settings).setVisibility(View.GONE);
            findViewById(R.id.nfc_help).setVisibility(View.GONE);
            findViewById(R.id.nfc_line_3).setVisibility(View.GONE);
        }
        findViewById(R.id.security_settings_layout).setOnClickListener(this); // 安全设置
        findViewById(R.id.noPassword_layout).setOnClickListener(this); // 小额免密
        findViewById(R.id.update_layout).setOnClickListener(this); // 软件更新
        findViewById(R.id.about_layout).setOnClickListener(this); // 关于
        findViewById(R.id.feedback_layout).setOnClickListener(this); // 意见反馈
    }

    // 重新执行之前因条件不满足而挂起的点击
    static void performPendingClick(SettingActivity activity) {
        // mView is cleared before onClick runs, so if the click is still blocked onClick can park
        // it again without looping.
        if (activity.mView != null) {
            View pendingView = activity.mView;
            activity.mView = null;
            activity.onClick(pendingView);
        }
    }

    static boolean resetQueryingNoPass(SettingActivity activity) {
        // Clears the flag so the next onResume queries again. It always returns false.
        activity.queryingNoPass = false;
        return false;
    }

    static View clearPendingView(SettingActivity activity) {
        // Drops any parked click so nothing is replayed. It always returns null.
        activity.mView = null;
        return null;
    }

    static void showQueryFailToast(SettingActivity activity) {
        activity.showToast(R.string.hwpay_query_fail);
    }

    static void showRequestFailToast(SettingActivity activity) {
        activity.showToast(R.string.hwpay_query_fail);
    }

    static void requestLoginWithPage(SettingActivity activity) {
        activity.requestLogin(true);
    }

    static void showNoNetworkToast(SettingActivity activity) {
        activity.showToast(R.string.no_network);
    }

    static void showNetworkUnavailableToast(SettingActivity activity) {
        activity.showToast(R.string.no_network);
    }

    private boolean checkAccountLogin() {
        // An account counts as logged in when its cached info has a non-empty user id. Otherwise
        // the login cache is cleared and login is requested: silently if a system account is
        // already signed in, or with the login page if not. The method then returns false, and
        // callers park the click until LoginCallback reports back.
        AccountInfo accountInfo = AccountManager.getAccountInfo(mInitParams.userId);
        boolean hasAccount = accountInfo != null &&  !TextUtils.isEmpty(accountInfo.getUserId());
        if (!hasAccount) {
            AccountManager.clearLoginCache();
            if (com.huawei.wallet.logic.account.AccountManager.getInstance().isAccountLogin(mContext)) {
                // 已经登录华为帐号，静默登录请求
                requestLogin(false);
            } else {
                // 未登录华为帐号登录请求，需要用户输入
                requestLogin(true);
            }
        }
        return hasAccount;
    }

    final void refreshAccessToken() {
        // The local variable holds the current access token, which is passed together with the
        // user id to request a new one. TokenCallback receives the result.
        String userId = AccountManager.getAccessToken(mInitParams.userId);
        AccountManager.requestAccessToken(mContext, mInitParams.userId, userId, new TokenCallback(this));
    }
    
    final void queryNoPassStatus() {
        // The flag is set before the account check, so when accountInfo is null no query is sent
        // and the flag stays set until something resets it.
        queryingNoPass = true;
        // The service is created on first use and reused for later queries.
        if (noPassService == null) {
            noPassService = (NoPassService) PayServiceFactory.getService(
                4, this, mInitParams);
        }

        AccountInfo accountInfo = AccountManager.getAccountInfo(mInitParams.userId);
        if (accountInfo == null) {
            PayLog.debug("HwWallet", "queryNoPass accountInfo is null", false);
        } else {
            noPassService.queryNoPass(null, accountInfo, handler, queryNoPassSuccessCode, queryNoPassFailCode);
        }
    }

    final void refreshNoPassView() {
        // "if_nopass" defaults to "0", and only "1" is treated as enabled. Without a logged-in
        // account both status views are hidden.
        String noPass = PayPrefs.PayPreferences(this).getValue("if_nopass", "0");
        AccountInfo accountInfo = AccountManager.getAccountInfo(mInitParams.userId);
        boolean hasAccount = accountInfo != null &&  !TextUtils.isEmpty(accountInfo.getUserId());
        if (hasAccount) {
            noPassTip.setVisibility(View.VISIBLE);
            if ("1".equals(noPass)) { // 已开启小额免密
                noPassTip.setText(getString(R.string.no_pass_set_status_opened));
                // 免密额度
                long noPassLimit = PayPrefs.PayPreferences(this).getLong("no_pass_limit", 0L);
                // The stored limit is divided by 100 with integer division: 30000 shows 300, and
                // 150 shows 1. A limit of zero or less hides the amount line.
                if (noPassLimit > 0) {
                    payNoneedPasswordAccountText.setVisibility(View.VISIBLE);
                    payNoneedPasswordAccountText.setText(getString(
                            R.string.pay_noneed_password_account, noPassLimit / 100));
                } else {
                    payNoneedPasswordAccountText.setVisibility(View.GONE);
                }
            } else {
                noPassTip.setText(getString(R.string.no_pass_set_status_closed));
                payNoneedPasswordAccountText.setVisibility(View.GONE);
            }
        } else {
            noPassTip.setVisibility(View.GONE);
            payNoneedPasswordAccountText.setVisibility(View.GONE);
        }
    }
    
    private void updateNewVersionBadge() {
        boolean hasNewVersion = UpdateManager.getInstance(mContext).hasNewVersion();
        if (hasNewVersion) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            newIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * Passing true shows the login page, and passing false tries to log in silently. LoginCallback
     * handles the outcome.
     */
    final void requestLogin(boolean showLoginPage) {
        AccountManager.login(this, showLoginPage, new LoginCallback(this));
    }
    
    @Override
    public final void onCheckResult(int checkResult) {
        // A result of 0 marks the new version as viewed and refreshes the badge without closing
        // the progress dialog. -2 means the app is already up to date. Any other value is a failed
        // check. Both of those cases close the progress dialog and show a toast.
        if (checkResult == 0) {
            PayPrefs.PayPreferences(this).putBoolean("is_new_version_viewed", true);
            updateNewVersionBadge();
            PayLog.debug("HwWallet", "IUpdateCallBack.CALL_BACK_SUCCESS == resCode", false);
        } else if (-2 == checkResult) {
            cancelProgress();
            this.showToast(R.string.new_version_already);
        } else {
            // 更新检测失败
            cancelProgress();
            this.showToast(R.string.check_new_version_fail);
        }
    }

    @Override
    public final void onNewVersionFound(int status) {
        cancelProgress();
        // Status 0 opens the upgrade prompt, but only if no prompt is already showing, so repeated
        // callbacks do not stack dialogs. The message combines the new version name, the current
        // version and the description, with the stored values falling back to empty strings.
        if (status == 0) {
            // 已经检测到新版本
            if (upgradeDialog == null || !upgradeDialog.isShowing()) {
                UpdateManager updateManager = UpdateManager.getInstance(mContext);
                String newVersionName = PayPrefs.PayPreferences(this).getValue("new_version_name", "");
                String currentVersionName = UpdateManager.getCurrentVersion();
                String message = PayPrefs.PayPreferences(this).getValue("new_version_description", "");
                upgradeDialog = new AlertDialog.Builder(this).setTitle(R.string.upgrade_note_title).
                        setMessage(getString(R.string.update_check_message, newVersionName, currentVersionName, message)).
                        setPositiveButton(R.string.upgrade_confirm, new UpgradeConfirmListener(this, updateManager)).
                        setNegativeButton(R.string.upgrade_later, null).create();
                // The dialog cannot be cancelled by an outside touch. "Later" has no listener, so
                // it only closes the dialog.
                upgradeDialog.setCanceledOnTouchOutside(false);
                upgradeDialog.show();
            }
        } else {
            // 更新检测失败
            this.showToast(R.string.check_new_version_fail);
        }
    }

    // 下载进度
    @Override
    public final void onDownloadProgress(int progress) {
        // Each update re-shows the progress text with a percent sign, so 45 is shown as "45%".
        showProgress(getString(R.string.download_progress, progress + "%"));
    }

    // 下载最终结果
    @Override
    public final void onDownloadResult(int downloadResult) {
        cancelProgress();
        // A result of 0 installs the file saved under the download directory. Any other value
        // shows a download-failure toast.
        if(downloadResult == 0) {
            // 已经下载新版本
            // 安装新版本
            String savePath = FileUtil.getDownloadDir() + "HwWallet.apk";
            UpdateManager.getInstance(mContext).startInstallApk(getApplicationContext(), savePath, "com.huawei.wallet");
        } else {
            // 下载最终结果失败
            this.showToast(R.string.download_new_version_fail);
        }
    }
    
    @Override
    public void onClick(View v) {
        // The no-password entry passes through these checks in order: login, access token, cached
        // user details, checkUserInfo, then checkLoginState. Each blocking check except the last
        // parks v and returns, so the click can be replayed once the async step finishes.
        if (R.id.noPassword_layout == v.getId()) {
            if (!checkAccountLogin()) {
                PayLog.info("has not login");
                mView = v;
                return;
            }
            AccountInfo accountInfo = AccountManager.getAccountInfo(mInitParams.userId);
            // The token is refreshed only when account info exists with an empty token.
            if (accountInfo != null && TextUtils.isEmpty(accountInfo.getAccessToken())) {
                PayLog.info("accesstoken is null or empty.");
                mView = v;
                refreshAccessToken();
                return;
            }
            PayOrderRecord orderInfo = BankCardRepository.INSTANCE.getPayOrderRecord(mInitParams.userId);
            boolean hasUserInfo = orderInfo != null 
                    && orderInfo.userInfo != null 
                    && orderInfo.userInfo.userDetail != null;
            if (!hasUserInfo) {
                // The two integer codes passed below identify this account query's success and
                // failure messages on handler.
                showProgress(getString(R.string.loading));
                AccountService service = (AccountService)PayServiceFactory.getService(
                    4, mContext, mInitParams);
                service.queryAccountInfo(null, AccountManager.getAccountInfo(mInitParams.userId),
                        handler, 20140505, 20140506, null);
                mView = v;
                return;
            }
            if (!ActivityUtil.checkUserInfo(this, mInitParams, handler, R.id.hwaccount_get_userinfo_success,
                    R.id.hwaccount_get_userinfo_fail)) {
                // checkUserInfo may already have a progress dialog up, so a second one is not
                // opened.
                if (!this.isShowingProgress()) {
                    showProgress(getString(R.string.loading));
                }
                mView = v;
                return;
            }
            // When checkLoginState returns true, the click ends here without being parked, so
            // nothing will replay it.
            if (ActivityUtil.checkLoginState(this, mInitParams.userId, mInitParams)) {
                return;
            }
        }
        
        // The no-password id reaches this switch only after every check above has passed. All
        // other ids come here directly.
        switch(v.getId()) {
        // 小额免密协议
        case R.id.noPassword_layout:
            Intent intent = new Intent(this, SettingPayNoPassActivity.class);
            setInitParamsToIntent(intent, mInitParams);
            startActivity(intent); 
            break;
        // 安全设置
        case R.id.security_settings_layout:
            // Security settings needs only a logged-in account, not a token or user details.
            if (checkAccountLogin()) {
                Intent settingIntent = new Intent(this, SecuritySettingsActivity.class);
                setInitParamsToIntent(settingIntent, mInitParams);
                startActivity(settingIntent);
            } else {
                mView = v;
            }
            break;
        case R.id.nfc_layout:// 快速支付开关
            // The switches are assigned only when NFC is supported, hence the null checks.
            // Toggling from the row fires the same change listener as touching the switch.
            if (nfcQuickPassSwitch != null) {
                nfcQuickPassSwitch.setChecked(!nfcQuickPassSwitch.isChecked());
            }
            break;
        case R.id.nfc_vibrate_layout:// nfc近场支付震动开关
            if (nfcVibrateSwitch != null) {
                nfcVibrateSwitch.setChecked(!nfcVibrateSwitch.isChecked());
            }
            break;
        case R.id.nfc_help:
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.nfc_settings_guide));
            Intent nfcIntent = new Intent();
            nfcIntent.putExtras(bundle);
            nfcIntent.setAction("com.huawei.nfc.action.NFC_USER_GUIDE");
            nfcIntent.setClass(this, WebViewActivity.class);
            startActivity(nfcIntent);
            break;
        // 意见反馈
        case R.id.feedback_layout:
            Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
            setInitParamsToIntent(feedbackIntent, mInitParams);
            startActivity(feedbackIntent); 
            break;
        // 软件更新
        case R.id.update_layout:
            // Without a network, the update check is skipped and no callback is registered.
            if (!DensityUtils.isNetworkAvailable(this)) {
                this.showToast(R.string.no_network);
                break;
            }
            if (!updateListenerRegistered) {
                UpdateManager updateManager = UpdateManager.getInstance(mContext);
                updateManager.addCallback(this);
                updateListenerRegistered = true;
            }
            showProgress(getString(R.string.checking_new_version)); // 正在检测最新版本
            UpdateManager.getInstance(mContext).checkNewVersion();
            break;
        // 关于
        case R.id.about_layout:
            startActivity(new Intent(this, AboutActivity.class));
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        // The callback is removed and a showing upgrade dialog is dismissed before the activity is
        // destroyed.
        if (updateListenerRegistered) {
            UpdateManager updateManager = UpdateManager.getInstance(mContext);
            updateManager.removeCallback(this);
            updateListenerRegistered = false;
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The status is drawn from cached preferences first, and a fresh query is started only if
        // none is flagged as running. The new-version badge is then refreshed.
        refreshNoPassView();
        if (!queryingNoPass) {
            queryNoPassStatus();
        }
        updateNewVersionBadge();
    }

}
