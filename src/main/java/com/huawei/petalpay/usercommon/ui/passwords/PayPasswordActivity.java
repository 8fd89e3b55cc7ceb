/*
 * Runs a two-step payment-password entry. A set fragment collects the new password. A confirm
 * fragment then receives it, encrypted, together with the launch extras. The confirm result either
 * sends the user back to the set step or finishes the activity with a result. onCreate reads the
 * extras through initPwdIntentSuccess and must succeed before anything is shown. The password type
 * stored there selects which transaction report is sent at start and at exit, and which extra keys
 * are forwarded. Both fragments are kept in fields, which onAttachFragment also refills, and back
 * navigation, dialog clicks and the timeout callback all act on those fields.
 */
package com.huawei.petalpay.usercommon.ui.passwords;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.ui.passwords.fragment.PayPassConfirmFragment;
import com.huawei.petalpay.usercommon.ui.passwords.fragment.PayPassSetFragment;
import com.huawei.petalpay.usercommon.ui.passwords.util.PayTransOpsUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * PayPassword Setting Activity
 * 支付密码设置
 */
public class PayPasswordActivity extends PetalPayPassBaseActivity implements PayPassSetFragment.PayPassSetListener,
    PayPassConfirmFragment.PayPassConfirmListener {
    /**
     * log标签
     */
    private static final String TAG = "PayPasswordActivity";

    /**
     * Dialog id for the prompt shown by showGuidePwdDialog; a negative click on it ends the flow
     * through exit(true).
     */
    private static final int DIALOG_WHAT_PWD = 1;
    /**
     * 二次交易密码确认超时弹窗标识
     */
    private static final int DIALOG_CONFIRM_TIME_OUT_WHAT = 30011;

    /**
     * 设置密码Fragment标签
     */
    public static final String SET_PASSWORD_TAG = "FRAGMENT_TYPE_NEW_PASSWORD";
    /**
     * 确认密码Fragment标签
     */
    public static final String CONFIRM_PASSWORD_TAG = "FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD";

    /**
     * 支付密码设置子fragment
     */
    private PayPassSetFragment mPayPassSetFragment;
    /**
     * 支付密码确认子Fragment
     */
    private PayPassConfirmFragment mPayPassConfirmFragment;
    /**
     * 支付密码设置方式，设置支付密码，修改支付密码，忘记支付密码
     */
    public int mPayPwdType;

    /**
     * Filled only for password type 11 when the extras carry reset key 303 or 304; otherwise it
     * stays 0, yet it is still forwarded to the confirm step for type 11.
     */
    private int mStolenUnfreeze = 0;
    /**
     * Filled under the same condition as mStolenUnfreeze and forwarded only for type 11; it stays
     * null when the condition fails.
     */
    private String mBindCardTempToken;
    /**
     * Read with an empty-string default, so after a successful init it is not null, and it is
     * forwarded to the confirm fragment every time.
     */
    private String mTemporaryToken;
    /**
     * 是否第三方进入
     */
    private boolean mIsThirdBankEntry = false;
    /**
     * 是否新绑卡设置密码
     */
    private boolean mIsNewBindCardSetPwd = false;

    /**
     * Forwarded to the confirm step only when it is not empty.
     */
    private String mTransType;

    /**
     * onBackPressed 返回处理
     */
    private void exit(boolean isFinish) {
        // Sends the end report with true, paired with the false report sent from onCreate. Result
        // 300 is set in both cases; with isFinish false the caller finishes the activity through
        // super.onBackPressed.
        reportTransPayPassWord(true);
        setResult(300);
        if (isFinish) {
            finish();
        }
    }

    /**
     * PayPasswordActivity页面初始化入参类型
     *
     * @return initPwdIntentSuccess
     */
    private boolean initPwdIntentSuccess() {
        // Registers the set step's enter and leave events; jumpPayPassConfirmFragment later
        // replaces them with the confirm step's pair.
        setBizReportEvent("action_pay_enter_pass",
            "action_pay_leave_pass");
        SafeIntent intent = new SafeIntent(getIntent());
        loadTraceReportData(intent);
        Bundle extras = intent.getExtras();

        // Without extras there is no password type, so onCreate finishes at once.
        if (extras == null) {
            return false;
        }

        // 是否第三方收银台进入,默认false
        mIsThirdBankEntry = extras.getBoolean("isThirdBankEntry", false);
        // 是否新绑卡设置密码
        mIsNewBindCardSetPwd = extras.getBoolean("is_new_bind_card_set_pwd", false);
        // getInt gives 0 when the key is absent; 0 matches no case in reportTransPayPassWord and
        // only logs a warning there.
        mPayPwdType = extras.getInt("pay_pwd_type");
        mTransType = extras.getString("transType");
        mTemporaryToken = extras.getString("temporaryToken", "");
        // Example: type 11 with reset key 304 stores 304 and the bind-card token. Type 11 with key
        // 0, or type 10 with key 304, leaves both fields untouched.
        if (mPayPwdType == 11 && judgeSuspectStolen(extras)) {
            mStolenUnfreeze = extras.getInt("pay_pass_suspect_stolen_reset_key");
            mBindCardTempToken = extras.getString("bind_card_temp_token", "");
        }
        return true;
    }

    /**
     * True only for 303 and 304; a missing key reads as 0 and gives false.
     */
    private boolean judgeSuspectStolen(Bundle extras) {
        int stolenKey = extras.getInt("pay_pass_suspect_stolen_reset_key");
        return stolenKey == 304
            || stolenKey == 303;
    }

    /**
     * info is false when the flow starts in onCreate and true when it is left through exit. Types
     * 10, 11 and 12 each have their own report; any other type, 14 included, only logs a warning.
     */
    private void reportTransPayPassWord(boolean info) {
        switch (mPayPwdType) {
            case 10:
                PayTransOpsUtil.reportSetTrans(info);
                break;
            case 11:
                PayTransOpsUtil.reportResetTrans(info);
                break;
            case 12:
                PayTransOpsUtil.reportModifySetTrans(info);
                break;
            default:
                LogPetalPay.warn(TAG, "reportTransPayPassWord payPwdType is " + mPayPwdType, false);
        }
    }

    /**
     * Show error hint
     *
     * @param pwdIntent pwdIntent
     */
    private void showErrorHint(Intent pwdIntent) {
        // Shows the result_desc text under the set fragment's input; if that extra is absent, null
        // is passed to setErrorTip.
        if (pwdIntent != null) {
            String errMsg = pwdIntent.getStringExtra("result_desc");
            if (mPayPassSetFragment != null) {
                mPayPassSetFragment.setErrorTip(errMsg);
            }
        }
    }

    /**
     * Show guide pwd dialog
     */
    private boolean showGuidePwdDialog() {
        // The prompt appears only when the account has no payment password, or has one that is not
        // registered. Returning true makes onBackPressed stop there instead of leaving.
        if (!PetalPayAccountManager.getInstance(mContext).isHasPayPwd() || PetalPayAccountManager.getInstance(mContext)
            .hasPwdButNotRegister()) {
            String tip = getString(R.string.petalpay_cancel_collection_password_new_bind_card);
            String negativeBtnText = getResources().getString(R.string.petalpay_common_set_pass_leave_btn);
            // 第三方来源，Dialog提示语单独定制
            if (mIsThirdBankEntry || mPayPwdType == 14) {
                tip = getString(R.string.petalpay_third_set_pass_dialog_hints);
            } else if (mIsNewBindCardSetPwd) { // 新绑卡设置密码来源，”以后再说“按钮名称变为”下次再设置“
                negativeBtnText = getResources().getString(R.string.petalpay_common_set_pass_next_time);
            }
            showDialogTip(DIALOG_WHAT_PWD, "", tip,
                getResources().getString(R.string.petalpay_common_set_pass_continue_setup_btn), negativeBtnText,
                false);
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.petalpay_pwd_activity;
    }

    @Override
    public void init() {
        showHead(R.string.petalpay_common_set_password_title);
    }

    /**
     * to PayPassConfirm display
     *
     * @param inputPwd inputPwd
     */
    @Override
    public void jumpPayPassConfirmFragment(String inputPwd) {
        reportClickForBiz("action_pay_click_pass");

        // The confirm fragment's arguments start from a copy of the launch extras. The password
        // type, the encrypted first entry and the temporary token are added, and for type 11 also
        // the reset key and the bind-card token.
        SafeIntent pwdIntent = new SafeIntent(getIntent());
        SafeBundle passWordBundle = new SafeBundle(pwdIntent.getExtras());
        // Only the encrypted form of the first entry goes into the bundle.
        String encry = PetalPayAegisAESUtil.encryptAegisPersistent(inputPwd);
        passWordBundle.I0("pay_pwd_type", mPayPwdType);
        passWordBundle.W0("pay_confirm_pwd", encry);
        passWordBundle.W0("temporaryToken", this.mTemporaryToken);
        if (mPayPwdType == 11) {
            passWordBundle.I0("pay_pass_suspect_stolen_reset_key", mStolenUnfreeze);
            passWordBundle.W0("bind_card_temp_token", mBindCardTempToken);
        }
        if (!TextUtils.isEmpty(mTransType)) {
            passWordBundle.W0("transType", mTransType);
        }

        passWordBundle.u0("notShowBackBar", false);
        mPayPassConfirmFragment = PayPassConfirmFragment.newInstance(passWordBundle.i());
        showFragment(mPayPassConfirmFragment, CONFIRM_PASSWORD_TAG);
        // From here on, enter and leave reports use the confirm step's event pair.
        setBizReportEvent("action_pay_enter_pass_confirm",
            "action_pay_leave_pass_confirm");
    }

    @Override
    public void addPresenters() {
        // interface for children class
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Refills the fields whenever the framework attaches one of these fragments, so later
        // callbacks act on the attached instances.
        if (fragment instanceof PayPassSetFragment) {
            this.mPayPassSetFragment = (PayPassSetFragment) fragment;
        } else if (fragment instanceof PayPassConfirmFragment) {
            this.mPayPassConfirmFragment = (PayPassConfirmFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        LogPetalPay.info(TAG, "onBackPressed");
        FragmentManager fm = getSupportFragmentManager();
        // While the confirm fragment is present, back returns to the set step with its input, tip
        // and error text reset, instead of leaving the activity.
        if (fm.findFragmentByTag(CONFIRM_PASSWORD_TAG) != null) {
            Fragment fragment = mPayPassSetFragment;
            mPayPassSetFragment.clearPassword();
            showFragment(fragment, SET_PASSWORD_TAG);
            // show set-password-fragment tip
            mPayPassSetFragment.showNewPswSettingTip();
            mPayPassSetFragment.setErrorTip("");
            return;
        }
        // With no usable password yet, the guide dialog takes over, and its buttons decide whether
        // to leave.
        if (showGuidePwdDialog()) {
            return;
        }
        // Reports the end and sets result 300; super.onBackPressed then closes the activity.
        exit(false);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPetalPay.info(TAG, "PayPasswordActivity onConfigurationChanged ", false);
        showHead(ResourceUtil.getStringId(mContext, "pay_pass_set_title"));
    }

    /**
     * Receiving password Confirm result(UI)
     */
    @Override
    public void onConfirmResult(int resultCode, Intent data) {
        // RESULT_OK from the confirm step returns the user to the set step. The confirm result's
        // extras are merged into the set fragment's arguments, its input is cleared, and
        // result_desc is shown as the error.
        if (resultCode == Activity.RESULT_OK && mPayPassSetFragment != null) {
            Bundle pwdBundle = mPayPassSetFragment.getArguments();
            if (pwdBundle != null && data != null) {
                pwdBundle.putAll(data.getExtras());
            }
            // reset PayPassSetFragment and Show Tip
            mPayPassSetFragment.clearPassword();
            showFragment(mPayPassSetFragment, SET_PASSWORD_TAG);
            mPayPassSetFragment.showNewPswSettingTip();
            showErrorHint(data);
            return;
        }

        // RESULT_CANCELED keeps the activity open. Any other code is passed up with its data and
        // ends the activity.
        if (resultCode != Activity.RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * start Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPetalPay.info(TAG, "onCreate begin");
        // With no extras, no start report is sent and no fragment is shown.
        if (!initPwdIntentSuccess()) {
            finish();
            return;
        }
        //设置密码或者重置密码
        reportTransPayPassWord(false);
        // The set fragment receives the full launch extras as its arguments.
        mPayPassSetFragment = PayPassSetFragment.newInstance(new SafeIntent(getIntent()).getExtras());
        showFragment(mPayPassSetFragment, SET_PASSWORD_TAG);
    }

	/**
	 * destroy Activity
	 */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogPetalPay.info(TAG, "onDestroy end");
    }

	/**
	 * resume Activity
	 */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showTimeOutDialog() {
        // Dialog id 30011 is what onAlertDialogPositiveClick matches to end the flow.
        showDialogTip(DIALOG_CONFIRM_TIME_OUT_WHAT, "",
            getResources().getString(R.string.petalpay_operation_time_out_retry),
            getResources().getString(R.string.petalpay_common_known));
    }

    @Override
    public void onAlertDialogPositiveClick(int whatId) {
        super.onAlertDialogPositiveClick(whatId);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick,what:" + whatId, false);
        // The confirm fragment handles the timeout first if it exists; the activity closes in
        // either case.
        if (whatId == DIALOG_CONFIRM_TIME_OUT_WHAT) {
            if (mPayPassConfirmFragment != null) {
                mPayPassConfirmFragment.onTimeOutDialogPositiveClick();
            }
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int whatId) {
        super.onAlertDialogNegativeClick(whatId);
        // Only the guide dialog's negative button leaves. Its positive button keeps the user on
        // the set step.
        if (whatId == DIALOG_WHAT_PWD) {
            exit(true);
        }
    }

    @Override
    public void reportEvent(String actionKey, String source) {
        // Sends the given action and source together with this screen's report data.
        BusinessBiUtil.report(this, source, actionKey, getReportData());
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void reportClick(String action) {
        reportClickForBiz(action);
    }
}
