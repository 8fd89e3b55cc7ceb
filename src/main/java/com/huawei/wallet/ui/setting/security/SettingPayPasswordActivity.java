/*
 * Payment password settings page with two entries: changing the password, which opens
 * OldPassConfirmActivity with the encrypted init params, and recovering a forgotten one. onCreate
 * closes the screen when there is no merchant key, chooses one of two layouts from an intent flag
 * and sets this activity as the click listener. Each click must pass a repeat-click check and a
 * network check before it is handled.
 */
package com.huawei.wallet.ui.setting.security;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.UIUtil;

/**
 * 支付密码管理模块首页
 *
 */
public class SettingPayPasswordActivity extends BaseWalletActivity implements View.OnClickListener
{
    /**
     * Adds a horizontal inset to the root view only when the IsSupportOrientation resource is
     * true. It runs in onCreate and again on every configuration change, so the inset follows
     * rotation.
     */
    private void applyOrientationLayout()
    {
        if (getResources().getBoolean(R.bool.IsSupportOrientation))
        {
            UIUtil.applyHorizontalInset(this, (LinearLayout)findViewById(R.id.pay_password_rootview), true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        applyOrientationLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (initParams == null || TextUtils.isEmpty(initParams.getMerchantKey()))
        {
            finish();
            return;
        }
        UiUtil.setThemeByGray(this, false);
        // The extra defaults to false, so a missing flag selects setting_pay_password rather than
        // setting_pay_password_new.
        boolean isMinimalCall = new SafeIntent(getIntent()).getBooleanExtra("isFromMinimalActivity", false);
        View settingPayPasswordLayout =
            isMinimalCall ? LayoutInflater.from(this).inflate(R.layout.setting_pay_password_new, null)
                : LayoutInflater.from(this).inflate(R.layout.setting_pay_password, null);
        setContentView(settingPayPasswordLayout);
        com.huawei.wallet.customview.util.UiUtil.setPaddingWithSafeSide(settingPayPasswordLayout, 0, 0, 0, 0);
        showHead(R.string.pay_password_settings_tip1);
        // Both entries share this listener, and onClick tells them apart by view id.
        findViewById(R.id.change_pay_password_layout).setOnClickListener(this);
        findViewById(R.id.forget_pay_password_layout).setOnClickListener(this);
        applyOrientationLayout();
    }

    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        // Every exit path, including both early returns, calls
        // ViewClickInstrumentation.clickOnView, so each click is reported.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId()))
        {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        else if (!Util.isNetworkAvailable(mContext))
        {
            showToast(R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int viewId = view.getId();
        // 修改支付密码
        if (viewId == R.id.change_pay_password_layout)
        {
            Intent intentChange = new Intent(this, OldPassConfirmActivity.class);
            ParamsEncryptUtil.putEncryptedInitParams(intentChange, initParams);
            startActivity(intentChange);
        }
        // 忘记支付密码
        else if (viewId == R.id.forget_pay_password_layout)
        {
            openForgotPassword();
        }
        ViewClickInstrumentation.clickOnView(view);
    }
    /**
     * 忘记密码
     */
    public final void openForgotPassword()
    {
        String accountId = initParams.getMerchantKey();
        boolean isHasPhone = WalletInfoManager.hasSecurityPhone(accountId);
        boolean isHasQuizOrRealNamePass = WalletInfoManager.hasPayPassQuiz(accountId);
        boolean isRealName = WalletInfoManager.getInstance().isRealNameStatus(accountId);
        // Recovery needs a security phone plus either a pay password quiz or real-name status. For
        // example, phone and real-name with no quiz opens ForgotPayPassActivity, while having no
        // phone always shows the toast.
        if (isHasPhone && (isHasQuizOrRealNamePass || isRealName))
        {
            Intent intent = new Intent();
            intent.setClassName(this, "com.huawei.pay.ui.setting.security.ForgotPayPassActivity");
            intent.putExtra("accountId", ParamsEncryptUtil.decryptString(accountId));
            startActivity(intent);
        }
        else
        {
            ToastManager.showToast(this, R.string.hwpay_contact_to_get_pay_pass_back);
        }
    }

}
