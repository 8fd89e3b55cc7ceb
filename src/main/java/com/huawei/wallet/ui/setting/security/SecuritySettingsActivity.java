/*
 * Shows the security settings list with entries for fingerprint payment, pay password, gesture
 * password and password security questions, and opens the matching screen for each. Every entry
 * except the gesture password first needs a network, cached pay account info, ready user info and
 * an account state that passes. When info is missing, the query is started and the entry id is
 * kept in pendingSettingId, so resumePendingSetting can open that entry later. The pay password
 * entry is also gated by PayAppUpgradeManager, which may lead to an upgrade dialog or to a check
 * run behind a progress dialog. Account queries and user info checks report to handler, a
 * SecurityHandler that wraps this activity.
 */
package com.huawei.wallet.ui.setting.security;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.logic.cache.PayInfoCache;
import com.huawei.pay.logic.service.PayServiceFactory;
import com.huawei.pay.logic.service.consumer.ConsumerInfo;
import com.huawei.pay.logic.service.payinfo.PayInfoService;
import com.huawei.pay.model.BuyRunnable;
import com.huawei.pay.model.PayOrderRecord;
import com.huawei.pay.ui.setting.security.PayPasswordActivity;
import com.huawei.pay.ui.setting.security.SettingPayPassQuizActivity;
import com.huawei.pay.ui.utils.DialogUtils;
import com.huawei.pay.ui.utils.UiHelper;
import com.huawei.pay.utils.LogUtil;
import com.huawei.pay.utils.NetworkUtils;
import com.huawei.pay.utils.StringUtils;
import com.huawei.wallet.R;
import com.huawei.wallet.logic.upgrade.PayAppUpgradeInfo;
import com.huawei.wallet.logic.upgrade.PayAppUpgradeManager;
import com.huawei.wallet.ui.BaseActivity;

/**
 * 安全设置主界面
 */
public class SecuritySettingsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Id of the entry waiting for account or user info, where -1 means none. resumePendingSetting
     * acts only on positive values, and it clears the field before reopening so the entry is not
     * replayed twice.
     */
    int pendingSettingId = -1;

    private AlertDialog upgradeDialog;

    AlertDialog upgradeProgressDialog;

    /**
     * Upgrade info kept from an earlier check. When it is set, the pay password entry shows the
     * upgrade dialog instead of checking again.
     */
    PayAppUpgradeInfo payAppUpgradeInfo;

    @Override
    public void onResume()
    {
        super.onResume();
        // An upgrade check runs on each resume while the manager says one is needed, and it
        // reports to a QueryCallback for this activity.
        if (PayAppUpgradeManager.getInstance(this).needCheckUpgrade())
        {
            PayAppUpgradeManager.getInstance(this).checkUpgrade(new QueryCallback(this));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (mInitParams == null || StringUtils.isEmpty(mInitParams.userId))
        {
            finish();
            return;
        }

        UiHelper.initWindow(this, false);
        setContentView(R.layout.security_setting_layout);
        showHead(R.string.security_settings_tip);
        LinearLayout fingerprintPasswordLayout =
                (LinearLayout)findViewById(R.id.fingerprint_password_layout);
        // On devices without fingerprint support the row is hidden and gets no click listener, so
        // the fingerprint entry cannot be opened from it.
        if (!FingerPrintManager.isSupportFingerprint())
        {
            fingerprintPasswordLayout.setVisibility(View.GONE);
        }
        else
        {
            fingerprintPasswordLayout.setOnClickListener(this);
        }
        findViewById(R.id.pay_password_layout).setOnClickListener(this);
        findViewById(R.id.gestruePassword_layout).setOnClickListener(this);
        findViewById(R.id.password_secrity_questions_layout).setOnClickListener(this);
        // Fetches pay account info up front. It does nothing when the cache already holds that
        // info.
        queryPayAccountInfo();
    }

    @Override
    public void onClick(View v)
    {
        openSettingItem(v.getId());
    }

    /**
     * The gate checks run in a fixed order, and any of them can stop the open: network, cached
     * account info, user info, then account state. When user info is not ready, a progress
     * indicator is shown once and the id is stored, as on the account info path. A true result
     * from checkAccountState ends the call with nothing opened.
     */
    final void openSettingItem(int id)
    {
        if (R.id.gestruePassword_layout != id)
        {
            // 需要操作账户相关提交先要检测网络
            if (!NetworkUtils.isNetworkAvailable(mContext))
            {
                showToast(R.string.huaweipay_network_error);
                return;
            }

            // the item is opened again once the account info has been queried
            if (!hasPayAccountInfo())
            {
                queryPayAccountInfo();
                pendingSettingId = id;
                return;
            }

            if (!UiHelper.checkUserInfo(this, mInitParams, handler,
                    R.id.hwaccount_get_userinfo_success, R.id.hwaccount_get_userinfo_fail))
            {
                if (!isShowingProgress())
                {
                    showProgress(getString(R.string.loading));
                }
                pendingSettingId = id;
                return;
            }

            if (UiHelper.checkAccountState(this, mInitParams.userId, mInitParams))
            {
                return;
            }
        }

        switch (id)
        {
            case R.id.fingerprint_password_layout:
                // Opening the fingerprint screen needs both a pay password in the cache and an
                // enrolled fingerprint. Each missing one gets its own toast.
                if (isPayPasswordSet())
                {
                    if (FingerPrintManager.getInstance().hasEnrolledFingerprint())
                    {
                        Intent intent = new Intent(this, SettingFingerPrintStateActivity.class);
                        setInitParamsToIntent(intent, mInitParams);
                        startActivity(intent);
                    }
                    else
                    {
                        showToast(R.string.wallet_no_set_finger_print);
                    }
                }
                else
                {
                    showToast(R.string.wallet_no_set_pay_pwd_toast);
                }
                break;
            case R.id.password_secrity_questions_layout:
            {
                Intent intent = new Intent(this, SettingPayPassQuizActivity.class);
                // The security questions screen receives a ConsumerInfo with operation type 3
                // under the extra "set_consumer_info", along with the init params.
                ConsumerInfo api = new ConsumerInfo(mInitParams.userId, mInitParams.accessToken);
                api.operationType = 3;
                intent.putExtra("set_consumer_info", api);
                setInitParamsToIntent(intent, mInitParams);
                startActivity(intent);
                break;
            }
            case R.id.pay_password_layout:
                // There are three paths: with no upgrade needed the page opens at once, known
                // upgrade info shows the dialog, and otherwise a check runs behind a blocking
                // progress dialog.
                if (!PayAppUpgradeManager.getInstance(this).needCheckUpgrade())
                {
                    LogUtil.info("HwWallet", "pay password, no need to upgrade pay app.", false);
                    openPayPasswordPage();
                }
                else if (payAppUpgradeInfo != null)
                {
                    LogUtil.info("HwWallet", "pay password, pay app has upgrade info.", false);
                    showUpgradeDialog(payAppUpgradeInfo);
                }
                else
                {
                    // The progress dialog is built lazily and cannot be cancelled by touch or
                    // back. dismissUpgradeProgress nulls it, so the next check builds a fresh one.
                    if (upgradeProgressDialog == null)
                    {
                        LogUtil.info("HwWallet", "showChekUpgradeProgress, create the progress dialog now.", false);
                        upgradeProgressDialog = DialogUtils.createProgressDialog(this);
                        upgradeProgressDialog.setMessage(getString(R.string.loading));
                        upgradeProgressDialog.setCanceledOnTouchOutside(false);
                        upgradeProgressDialog.setCancelable(false);
                        upgradeProgressDialog.setOnCancelListener(null);
                    }
                    // A dialog that is already showing is dismissed before show is called again,
                    // so only one stays on screen.
                    if (upgradeProgressDialog.isShowing())
                    {
                        LogUtil.warn("HwWallet", "showChekUpgradeProgress, but showing.");
                        upgradeProgressDialog.dismiss();
                    }
                    upgradeProgressDialog.show();
                    PayAppUpgradeManager.getInstance(this).checkUpgrade(new PayPasswordUpgradeCallback(this));
                }
                break;
            case R.id.gestruePassword_layout:
            {
                Intent intent = new Intent(this, SettingPasswordActivity.class);
                setInitParamsToIntent(intent, mInitParams);
                startActivity(intent);
                break;
            }
            default:
                break;
        }

    }

    /**
     * With a pay password set, the change screen opens. Otherwise the account password is checked
     * first, and onCheckPasswordSuccess then opens PayPasswordActivity to create a pay password.
     */
    final void openPayPasswordPage()
    {
        if (isPayPasswordSet())
        {
            Intent intent = new Intent(this, SettingPayPasswordActivity.class);
            setInitParamsToIntent(intent, mInitParams);
            startActivity(intent);
        }
        else
        {
            // 验证华为帐号密码
            checkHuaweiIdPassword();
        }
    }

    @Override
    public void onCheckPasswordSuccess()
    {
        super.onCheckPasswordSuccess();
        Intent intent = new Intent(this, PayPasswordActivity.class);
        setInitParamsToIntent(intent, mInitParams);
        startActivity(intent);
    }

    final void showUpgradeDialog(PayAppUpgradeInfo upgradeInfo)
    {
        // A null versionName or description becomes an empty string, so the message never shows
        // the text null. The dialog has only a confirm button, handled by UpgradeConfirmListener,
        // and it ignores outside touches.
        upgradeDialog = new AlertDialog.Builder(this).setTitle(R.string.huaweipay_note)
                .setMessage(getString(R.string.update_pay_app_check_message,
                        upgradeInfo.versionName == null ? "" : upgradeInfo.versionName, upgradeInfo.fileSize,
                        upgradeInfo.description == null ? "" : upgradeInfo.description))
                .setPositiveButton(R.string.upgrade_confirm,
                        new UpgradeConfirmListener(this, upgradeInfo)).create();
        upgradeDialog.setCanceledOnTouchOutside(false);
        upgradeDialog.show();
    }

    void showUpgradeProgress(String message)
    {
        showProgress(message, false, null);
    }

    void resumePendingSetting()
    {
        if (pendingSettingId > 0)
        {
            int id = pendingSettingId;
            pendingSettingId = -1;
            openSettingItem(id);
        }
    }

    void downloadPayApp(PayAppUpgradeInfo upgradeInfo)
    {
        // Progress starts at "0%", and the download reports to a PayAppDownloadCallback for this
        // activity.
        showProgress(getString(R.string.download_progress, "0%"), false, null);
        PayAppUpgradeManager.getInstance(this).downloadUpgrade(upgradeInfo, new PayAppDownloadCallback(this));
    }

    void showQueryFailToast()
    {
        showToast(R.string.hwpay_query_fail);
    }

    void showUpgradeCheckFailToast()
    {
        showToast(R.string.hwpay_query_fail);
    }

    void dismissUpgradeProgress()
    {
        if (upgradeProgressDialog != null && upgradeProgressDialog.isShowing())
        {
            upgradeProgressDialog.dismiss();
        }
        // The field is cleared after dismissing so the lazy builder in openSettingItem makes a new
        // dialog next time.
        upgradeProgressDialog = null;
    }

    void showDownloadFailToast()
    {
        showToast(R.string.download_new_version_fail);
    }

    private void queryPayAccountInfo()
    {
        // Does nothing when the cache already holds account info. Otherwise the query result comes
        // back to handler with the what codes 20140505 and 20140506.
        if (!hasPayAccountInfo())
        {
            if (!NetworkUtils.isNetworkAvailable(this))
            {
                showToast(R.string.no_network);
            }
            else
            {
                showProgress(getString(R.string.loading));
                PayInfoService service =
                        (PayInfoService)PayServiceFactory.getService(4, mContext,
                                mInitParams);
                BuyRunnable request = new BuyRunnable();
                request.queryFlags = "101001011";
                service.queryPayInfo(request,
                        AccountManager.getAccountInfo(mInitParams.userId), handler,
                        20140505,
                        20140506, null);
            }
        }
    }

    private boolean hasPayAccountInfo()
    {
        PayOrderRecord orderRecord = PayInfoCache.INSTANCE.getPayInfo(mInitParams.userId);
        // True only when the cached record, its accountInfo and its accountId are all non-null. A
        // record without an account id counts as missing.
        if (orderRecord != null && orderRecord.accountInfo != null && orderRecord.accountInfo.accountId != null)
        {
            return true;
        }
        return false;
    }

    private boolean isPayPasswordSet()
    {
        return PayInfoCache.INSTANCE.isPayPasswordSet(mInitParams.userId);
    }

    /**
     * Created at construction, so it is ready before onCreate starts the first query.
     */
    Handler handler = new SecurityHandler(this);
}
