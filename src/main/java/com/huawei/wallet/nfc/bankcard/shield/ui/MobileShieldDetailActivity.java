/*
 * Shows the switch for one shield entry and, when certificate management is on, a row leading to a
 * certificate manager app. initData reads the extras sent by MobileShieldActivity and starts a
 * background CPLC query, and initView sets the switch from isAgree. Turning the switch off calls
 * UKeyManagerReflectUtil at once. Turning it on first needs the pay password, or the account
 * password when there is no pay password, and only the success callbacks call enableUkeySwitch.
 * Both directions report the returned code through ShieldReportUtil.
 */
package com.huawei.wallet.nfc.bankcard.shield.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.shield.util.ShieldReportUtil;
import com.huawei.wallet.platform.UKeyManagerReflectUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class MobileShieldDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MobileShieldDetailActivity";

    /**
     * Action sent to certComPackage to open its UKey manager screen.
     */
    public static final String ACTION_UKEY_MANAGER = "org.ukey.android.action.UKEY_MANAGER";

    /**
     * Initial switch state taken from the isAgree extra; it stays false when there are no extras.
     */
    public boolean isAgree = false;

    public String title;

    public Switch switchView;

    public String ukeyId;

    public String packageName;

    public String certMgr;

    public LinearLayout authLineLayout;

    /**
     * Written by the pool thread in queryCplc2 and read when switch changes are reported; it stays
     * null until that query completes.
     */
    public String cplc;

    public String certComPackage;

    /**
     * An empty certComPackage skips the launch; otherwise the intent is limited to that package,
     * and a failed start is only logged.
     */
    private void enterUkeyManager() {
        if ("".equals(certComPackage)) {
            return;
        }
        Intent localIntent = new Intent();
        SafeIntent safeIntent = new SafeIntent(localIntent);
        safeIntent.setPackage(certComPackage);
        safeIntent.setAction(ACTION_UKEY_MANAGER);
        try {
            SafeStartActivityUtil.startActivity(this, safeIntent);
        } catch (RuntimeException e) {
            LogC.log(TAG, "enterActivity RuntimeException", false);
        }
    }

    private void initData() {
        // With no extras, every field keeps its default and no CPLC query starts.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            isAgree = bundle.getBoolean("isAgree");
            ukeyId = bundle.getString("ukeyId");
            packageName = bundle.getString("packageName");
            certComPackage = bundle.getString("cert_com");
            certMgr = bundle.getString("certMgr");
            queryCplc2();
        }
    }

    private void initView() {
        // An empty title falls back to the generic shield title.
        if ("".equals(title)) {
            showHead(getString(R.string.shield_title));
        } else {
            showHead(title);
        }

        switchView = (Switch) findViewById(R.id.shield_detail_switch);
        switchView = WidgetBuilder.createSwitch(this, switchView);
        if (isAgree) {
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
        // The switch ignores taps; its row's listener in onClick decides the new state, which
        // changes only after the UKey call returns.
        switchView.setClickable(false);
        findViewById(R.id.shield_detail_auth_layout).setOnClickListener(this);
        findViewById(R.id.shield_detail_switch_layout).setOnClickListener(this);
        authLineLayout = (LinearLayout) findViewById(R.id.shield_detail_auth_line_layout);
        updateAuthLineVisibility();
    }

    public final void updateAuthLineVisibility() {
        // The row is shown only when certMgr is exactly "1"; null, blank or any other value, such
        // as "0", hides it.
        if (StringUtil.isEmpty(certMgr, true) || !"1".equals(certMgr)) {
            authLineLayout.setVisibility(View.GONE);
        } else {
            authLineLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckPasswordError() {
        // A failed account password check leaves the switch off.
        switchView.setChecked(false);
        super.onCheckPasswordError();
    }

    @Override
    public void onCheckPasswordSuccess() {
        enableUkeySwitch();
        super.onCheckPasswordSuccess();
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.shield_detail_auth_layout) {
            enterUkeyManager();
        }

        if (id == R.id.shield_detail_switch_layout) {
            LogC.log(TAG, "onClick:" + switchView.isChecked(), false);
            if (switchView.isChecked()) {
                // The UKey key joins package and id with a bar, so "pkg" and "id1" give "pkg|id1".
                // A return of 0 turns the switch off; any other value keeps it on and shows a
                // toast.
                int setUKeySwitchDisabled = UKeyManagerReflectUtil.setUKeySwitchDisabled2(packageName + "|" + ukeyId, true);
                LogC.log(TAG, "set no setUKeySwitchDisabled:" + setUKeySwitchDisabled, false);
                if (setUKeySwitchDisabled != 0) {
                    ToastManager.show(this, getString(R.string.shield_close_error));
                    switchView.setChecked(true);
                } else {
                    switchView.setChecked(false);
                }
                ShieldReportUtil.reportSwitchClose(this, "setUKeySwitchDisabled;code=" + setUKeySwitchDisabled, ukeyId, cplc);
                // The trailing false marks this report as a turn-off, matching the true passed in
                // enableUkeySwitch.
                ShieldReportUtil.reportTurnOnOffShield(title, setUKeySwitchDisabled, false);
            } else if (SecureUtil.hasPayPassword(AccountManager.getInstance().getAccountInfo().getUserId())) {
                // Enabling requires verifying the pay password or the account password
                showVerifyPayPass(AccountManager.getInstance().getPayAccount(this), null, true, true, 0);
            } else {
                // Without a pay password, the account password is checked instead;
                // onCheckPasswordSuccess then enables the switch.
                checkHuaweiIdPassword(AccountManager.getInstance().getAccountInfo().getUserId());
            }
        }

        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mobile_shield_detail);
        UiUtil.adaptRootView(findViewById(R.id.root));
        // initData must run before initView, which reads title, isAgree and certMgr.
        initData();
        initView();
        initExtra();
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        // A failed pay password verification closes the page without changing the switch.
        finish();
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        enableUkeySwitch();
        super.onPayPassVerifySuccess(str, i);
    }

    public final void queryCplc2() {
        // Runs queryCplc on a pool thread so the eSE read stays off the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG, "queryCplcByMobileShield", new WalletRunnable() {
            @Override
            public void run() {
                cplc = ESEApiFactory.createESEApi(MobileShieldDetailActivity.this).queryCplc();
            }
        });
    }

    private void initExtra() {
    }

    public final void enableUkeySwitch() {
        // Passing false allows the UKey. A return of 0 checks the switch; anything else unchecks
        // it and shows an error toast.
        int setUKeySwitchDisabled = UKeyManagerReflectUtil.setUKeySwitchDisabled2(packageName + "|" + ukeyId, false);
        LogC.log(TAG, "set allow setUKeySwitchDisabled:" + setUKeySwitchDisabled, false);
        if (setUKeySwitchDisabled != 0) {
            ToastManager.show(this, getString(R.string.shield_open_error));
            switchView.setChecked(false);
        } else {
            switchView.setChecked(true);
        }
        ShieldReportUtil.reportSwitchOpen(this, "setUKeySwitchDisabled;code=" + setUKeySwitchDisabled, ukeyId, cplc);
        ShieldReportUtil.reportTurnOnOffShield(title, setUKeySwitchDisabled, true);
    }
}
