/*
 * Guides a user who has no payment password toward setting one, or toward opening an account
 * first, and reports the outcome to the caller through the activity result. onCreate builds the
 * views, wires the button and reads the launch extras. A tap, after an optional environment check
 * for callers flagged as outside, queries security info on a worker thread. Depending on whether a
 * password exists and the account is open, it then finishes, opens password setup or opens account
 * control. Child results come back through onActivityResult, and results are set through
 * resultBack, which remaps codes for cashier callers.
 */
package com.huawei.petalpay.usercommon.function.security.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.security.listener.QuerySecurityInfoCallBack;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.QuerySecurityInfoPresenter;
import com.huawei.petalpay.usercommon.ui.passwords.SettingPayPwdActivity;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class PetalPayGuidePassSettingActivity extends PetalPayBaseActivity {
    /**
     * Launch extra; when true, the button runs the environment check before querying security
     * info.
     */
    public static final String FLAG_FROM_OUTSIDE = "flag_from_outside";
    /**
     * Entrance type for which resultBack maps 301, 302 and other codes to 1, 2 and 3, and for
     * which account-opening result 1 leads straight to password setup.
     */
    public static final String CASHIER = "cashier";
    /**
     * Launch extra, default true; false skips the guide and goes straight to password setup from
     * onCreate.
     */
    public static final String FLAG_IS_SHOW_GUIDE = "flag_is_show_guide";
    public static final String FLAG_ENTRANCE_TYPE = "entrance_type";
    private static final String TAG = "PetalPayGuidePassSettingActivity";
    /**
     * Request code for the password setup screen; its result code is forwarded to resultBack.
     */
    private static final int REQUEST_CODE_SETTING_PASS = 100;
    /**
     * Request code for the account control screen, handled in onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_AND_SET_PASS = 101;
    /**
     * Extra key placed on the intent to the account control screen; it carries the int 7.
     */
    private static final String FLAG_IS_NEED_GUIDE = "flag_is_need_guide";
    private static final String KEY_ENTRANCE_TYPE = "entranceTypeKey";
    /**
     * Entrance type for the settings path: the tips start as the registration prompt and, once the
     * account is open, a tap goes to SettingPayPwdActivity.
     */
    private static final String ACTIVITY_VALUE = "settingPay";
    /**
     * Result from the account control screen that, for cashier callers, lets setup continue to the
     * password step.
     */
    private static final int REGISTER_SUCCESS = 1;
    private HwTextView guideBT;

    private HwTextView tipsTV;

    private boolean isShowGuide;

    private boolean mIsFromOutside = false;

    /**
     * Whether the account is open; it picks the tip text and whether actionCheck opens password
     * setup or account control. It is reassigned at launch, from the query result and on return
     * from account control.
     */
    private boolean isOpen;
    private String entranceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petalpay_pwd_set_guide_layout);
        // initView runs before initIntent because refreshTips writes into tipsTV.
        initView();
        initEvent();
        initIntent();
    }

    /**
     * 初始化View
     * initView
     */
    private void initView() {
        showHead(R.string.petalpay_set_pwd_guide_title);
        tipsTV = findViewById(R.id.guid_tips_tx);
        guideBT = findViewById(R.id.guide_next_bt);
        guideBT.setText(ResourceUtil.getString("next"));
    }

    /**
     * 初始化事件
     * initEvent
     */
    private void initEvent() {
        guideBT.setOnClickListener(v -> {
            LogPetalPay.info(TAG, "guideBT click");
            // Repeated taps on the same view id are ignored, so the query is not started twice.
            if (PetalPayDoubleClickUtil.isDoubleClick(guideBT.getId())) {
                return;
            }
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                showToast(R.string.petalpay_network_fail);
            } else {
                showProgress(R.string.petalpay_bill_details_loading);
                if (mIsFromOutside) {
                    EnvInspector inspector = new EnvInspector();
                    inspector.setFlags(64, 8);
                    // The inspector fetches the access token again instead of reusing a cached
                    // one.
                    inspector.setForceRefreshAT(true);
                    inspector.start(mContext, (status, kycInfo, at, finishReason) -> {
                        Runnable run;
                        // Status 1 continues to the query directly; initData hands the work to the
                        // thread pool, and the progress dialog stays up until the query answers.
                        // Other statuses are posted to the UI thread: 4 only hides progress, 3
                        // hides it and opens account control, and anything else shows the network
                        // error toast.
                        if (status == 1) {
                            initData();
                            return;
                        } else if (status == 4) {
                            run = this::cancelProgress;
                        } else if (status == 3) {
                            run = () -> {
                                this.cancelProgress();
                                jumpUserControlActivity();
                            };
                        } else {
                            run = () -> {
                                this.cancelProgress();
                                showToast(R.string.petalpay_network_fail);
                            };
                        }
                        runOnUiThread(run);
                    });
                } else {
                    initData();
                }
            }
        });
    }

    /**
     * 初始化数据
     * initData
     */
    private void initData() {
        // Runs on a pool thread; the callback decides whether to finish, open password setup or
        // open account control.
        ThreadPoolManagerUtils.execute(TAG, "querySecurityInfo", () -> {
            // This shortcut only fires once isOpen is true again, because initIntent forces it
            // false for this entrance when the guide is shown. An example is a later tap after
            // returning from account control with the account now open.
            if (TextUtils.equals(ACTIVITY_VALUE, entranceType) && isOpen) {
                jumpPaySetting();
                return;
            }

            QuerySecurityInfoPresenter presenter =
                new QuerySecurityInfoPresenter(mContext);
            presenter.querySecurityInfo(new QuerySecurityInfoCallBack() {
                @Override
                public void queryInfoSuccess(PetalPaySecurityInfo petalPaySecurityInfo) {
                    LogPetalPay.info(TAG, "queryInfoSuccess");
                    // A null info falls back to the locally held account state, both for the
                    // password flag and for the open flag below.
                    boolean isPwd = petalPaySecurityInfo != null ? petalPaySecurityInfo.isTransPwdFlag()
                        : PetalPayAccountManager.getInstance(mContext).isHasPayPwd();
                    if (isPwd) {
                        // 301 means a password already exists; cashier callers receive it as 1.
                        resultBack(301, new Intent());
                    } else {
                        isOpen = petalPaySecurityInfo != null ? petalPaySecurityInfo.isRegistered() :
                            PetalPayAccountManager.getInstance(mContext).isAccountOpen();
                        // The next screen is chosen on the UI thread, where the progress dialog is
                        // also dismissed.
                        runOnUiThread(() -> {
                            actionCheck();
                            cancelProgress();
                        });
                    }
                }

                @Override
                public void queryInfoFail(String errorCode, String message) {
                    LogPetalPay.info(TAG, "queryInfoFail errorCode is " + errorCode);
                    // 302 marks a failed query; cashier callers receive it as 2.
                    resultBack(302, new Intent());
                }
            });
        });
    }

    /**
     * 打开activity，根据来源决定动作
     * initIntent
     */
    private void initIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        entranceType = intent.getStringExtra(FLAG_ENTRANCE_TYPE);
        // Missing extras default to showing the guide and to not coming from outside.
        isShowGuide = intent.getBooleanExtra(FLAG_IS_SHOW_GUIDE, true);
        mIsFromOutside = intent.getBooleanExtra(FLAG_FROM_OUTSIDE, false);
        isOpen = PetalPayAccountManager.getInstance(mContext).isAccountOpen();
        // Without the guide, password setup opens at once, and it may finish right away with 301
        // if a password already exists.
        if (!isShowGuide) {
            jumpPassSetting();
        } else {
            if (TextUtils.equals(entranceType, ACTIVITY_VALUE)) {
                // For the settings entrance the tip always starts as the registration prompt,
                // whatever the account state.
                isOpen = false;
            }
            refreshTips();
        }
    }

    /**
     * 根据账户注册状态刷新提示
     * refreshTips
     */
    private void refreshTips() {
        LogPetalPay.info(TAG, "refreshTips isOpen is " + isOpen);
        tipsTV.setText(isOpen ? R.string.petalpay_guide_pwd_tip : R.string.petalpay_set_pwd_register_guide);
    }

    /**
     * 根据是否开通执行动作
     * actionCheck
     */
    private void actionCheck() {
        if (isOpen) {
            jumpPassSetting();
        } else {
            jumpUserControlActivity();
        }
    }

    /**
     * 设置支付密码
     * jumpPassSetting
     */
    private void jumpPassSetting() {
        // An existing password short-circuits to a 301 result instead of opening setup again.
        if (PetalPayAccountManager.getInstance(mContext).isHasPayPwd()) {
            LogPetalPay.info(TAG, "jumpPassSetting, has set pwd");
            resultBack(301, new Intent());
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        Intent cashierIntent = new Intent();
        // Only the transType extra of the launch intent is forwarded to the password screen.
        cashierIntent.putExtra("transType", intent.getStringExtra("transType"));
        showPayPasswordActivity(cashierIntent, REQUEST_CODE_SETTING_PASS, 10);
    }

    /**
     * 打开开通账户界面
     * jumpUserControlActivity
     */
    private void jumpUserControlActivity() {
        // 携带cashier的标志位参数
        SafeIntent intent = new SafeIntent(getIntent());
        // Building on a copy of the launch intent keeps every caller extra on the request to
        // account control.
        int requestCode = 7;
        intent.putExtra(FLAG_IS_NEED_GUIDE, requestCode);
        // An empty entrance type is sent as settingPay, so account control always receives a
        // value.
        intent.putExtra(KEY_ENTRANCE_TYPE, TextUtils.isEmpty(entranceType) ? ACTIVITY_VALUE : entranceType);
        intent.setClassName(mContext, "com.huawei.petalpay.userapp.function.account.ui.UserAppControlActivity");
        // CLEAR_TOP brings an existing instance of the target in the task to the top and removes
        // the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_OPEN_AND_SET_PASS);
    }

    /**
     * 兼容从设置入口进入设置密码
     * jumpPaySetting
     */
    private void jumpPaySetting() {
        // Started without a result request; this activity then finishes without setting a result.
        SafeIntent paySettingInent = new SafeIntent(null);
        paySettingInent.setClass(this, SettingPayPwdActivity.class);
        SafeStartActivityUtil.startActivity(this, paySettingInent);
        finish();
    }

    /**
     * 返回上一个页面
     * resultBack
     *
     * @param code int
     * @param data Intent
     */
    private void resultBack(int code, Intent data) {
        LogPetalPay.info(TAG, "resultBack resultCode is " + code);
        // Example: onBackPressed passes 300; for a cashier caller it falls into the last branch
        // and becomes 3, and otherwise 300 is returned as is.
        int realBack = code;
        if (TextUtils.equals(entranceType, CASHIER)) {
            if (code == 301) {
                realBack = 1;
            } else if (code == 302) {
                realBack = 2;
            } else {
                realBack = 3;
            }
        }
        setResult(realBack, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        resultBack(300, new Intent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult requestCode is " + requestCode + " and resultCode is " + resultCode);
        if (requestCode == REQUEST_CODE_SETTING_PASS) {
            // The password screen's own code goes through the same mapping, so for cashier callers
            // anything other than 301 or 302 becomes 3.
            resultBack(resultCode, data);
        }
        if (requestCode == REQUEST_CODE_OPEN_AND_SET_PASS) {
            // For the settings entrance an OK result leaves the guide open with no further action.
            if (resultCode == Activity.RESULT_OK && TextUtils.equals(ACTIVITY_VALUE, entranceType)) {
                return;
            } else if (TextUtils.equals(entranceType, CASHIER) && resultCode == REGISTER_SUCCESS) {
                jumpPassSetting();
                return;
            }
            // Any other return finishes with 301 if a password now exists. Otherwise the open
            // state is read again and the tips refreshed, leaving the user on the guide to tap
            // again.
            if (PetalPayAccountManager.getInstance(mContext).isHasPayPwd()) {
                resultBack(301, new Intent());
            } else {
                isOpen = PetalPayAccountManager.getInstance(mContext).isAccountOpen();
                refreshTips();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogPetalPay.info(TAG, "onDestroy");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogPetalPay.info(TAG, "onSaveInstanceState");
    }
}
