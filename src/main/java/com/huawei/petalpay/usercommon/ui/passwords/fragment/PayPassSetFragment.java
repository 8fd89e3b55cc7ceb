/*
 * Hosts the first step of setting a payment password. It reads the phone number, ID card number,
 * prompt texts and password type from its arguments, shows a child PetalPaySetFragment for entry,
 * and checks each completed entry before passing it on. onCreate runs initDate before
 * initFragment, because initFragment reads the prompt message that initDate loads. When the
 * account has a password but is not registered and no prompt message was given, a configurable tip
 * is fetched first, and the child is shown once that fetch succeeds or fails. A password that
 * passes the checks reaches the activity only if the activity implements PayPassSetListener.
 */
package com.huawei.petalpay.usercommon.ui.passwords.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpFragment;
import com.huawei.petalpay.usercommon.base.util.IntentCommonDataUtil;
import com.huawei.petalpay.usercommon.base.util.PayPasswordRuleUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 *  setting password fragment
 *
 */
public class PayPassSetFragment extends BaseMvpFragment implements PetalPaySetFragment.PayPasswordSetCallback {
    private static final String TAG = "PayPassSetFragment";

    /**
     * Read from the arguments and left at 0 when they are missing; the value 12 also loads the old
     * password and rejects a new password equal to it.
     */
    public int mPayPwdType;
    protected PetalPaySetFragment mPetalPaySetFragment;
    /**
     * Set only when the hosting context implements the interface and cleared in onDetach; while
     * null, a valid password is not forwarded.
     */
    private PayPassSetListener mPayPassSetListener;
    private String mPhoneNum;
    private String mIdCardNum;
    private String mOldPwd;
    private String mPayPwdShowMsg;
    private String mPaySuccessTitle;

    /**
     * Callback that moves on to the password confirmation step
     *
     */
    public interface PayPassSetListener {
        void jumpPayPassConfirmFragment(String payPass);

    }

    /**
     * Initialize the transferred data
     */
    private void initDate() {
        // Without arguments every field stays null and mPayPwdType stays 0, so no old-password
        // check runs and the rule checks get null phone and ID numbers.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The bundle is wrapped in an intent because the decrypting helpers read their values from
        // a SafeIntent.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtras(bundle);
        mPhoneNum = IntentCommonDataUtil.getDecryptPhoneNum(safeIntent);
        mIdCardNum = IntentCommonDataUtil.getDecryptIdCardNum(safeIntent);
        mPayPwdShowMsg = bundle.getString("result_desc");
        mPaySuccessTitle = bundle.getString("title");
        mPayPwdType = bundle.getInt("pay_pwd_type");

        // 12: resetting an existing password
        if (mPayPwdType == 12) {
            // A missing key is read as "" before it is decrypted.
            mOldPwd = PetalPayAegisAESUtil.descryptAegisPersistent(bundle
                    .getString("pay_old_pwd", ""));
        }
    }

    private void initFragment() {
        if (mPetalPaySetFragment == null) {
            // Created once and reused, so calling this again keeps the same child and callback.
            mPetalPaySetFragment = PetalPaySetFragment.newInstance(2);
            mPetalPaySetFragment.setPayPasswordSetCallback(this);
        }
        boolean openAccountNotRegister =
                PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext()).hasPwdButNotRegister();
        // The remote tip is fetched only for an account that has a password but is not registered
        // and has no message in the arguments; otherwise the child is shown at once with no
        // setting tip.
        if (openAccountNotRegister && TextUtils.isEmpty(mPayPwdShowMsg)) {
            initPwdSettingTip();
        } else {
            showPwdFragment("");
        }
    }

    /**
     * Get the password setting prompt
     */
    private void initPwdSettingTip() {
        // Both outcomes show the child fragment, so a failed query only leaves out the tip and
        // never blocks entry.
        CommonParamInfoManager.getInstance().queryParamByTypeAndKey(
                AppContextWrapper.getApplicationContext(), "CUST_MSG",
                "REGISTER_AND_PWD_RESET_TIP", new CommonParamCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogPetalPay.info(TAG, "queryParamByTypeAndKey success");
                        showPwdFragment(response);
                    }

                    @Override
                    public void onFailed(String errCode) {
                        LogPetalPay.error(TAG, "queryParamByTypeAndKey fail, errCode is " + errCode);
                        showPwdFragment("");
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PayPassSetListener) {
            mPayPassSetListener = (PayPassSetListener) context;
        }
       }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get extras value
        initDate();
        initFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.petalpay_pwd_activity;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public void initView(View view) {
       }

    /**
     * clear password
     */
    public void clearPassword() {
        if (mPetalPaySetFragment != null) {
            mPetalPaySetFragment.clearPassword();
        }
    }

    @Override
    public void onPasswordInputCompleted(String password) {
        LogPetalPay.info(TAG, "onPasswordInputCompleted");
        if (TextUtils.isEmpty(password)) {
            LogPetalPay.info(TAG, "onPasswordInputCompleted password is empty", false);
            return;
        }
        if (mPetalPaySetFragment == null) {
            LogPetalPay.error(TAG, "mPetalPaySetFragment is null.");
            return;
        }
        boolean matcherPwdRule = PayPasswordRuleUtil.isMatcherPwdRule(password, mPhoneNum, mIdCardNum);
        // Both the generic UI rule and the rule that takes the phone and ID card numbers must
        // pass; otherwise the child shows the simple-password tip and clears the entry so the user
        // types again.
        if (!UITool.isMatcherPwdRule(password) || !matcherPwdRule) {
            LogPetalPay.info(TAG, "onPasswordInputCompleted password is not matcher rule.", false);
            mPetalPaySetFragment.setErrorTip(R.string.petalpay_common_pay_pass_simple_error_tips);
            mPetalPaySetFragment.clearPassword();
            return;
        }

        // Clears any earlier error before the type-specific check.
        setErrorTip("");
        if (mPayPwdType == 12) {
            // TextUtils.equals accepts null, so a missing old password never matches a non-empty
            // entry.
            if (TextUtils.equals(mOldPwd, password)) {
                LogPetalPay.info(TAG, "new and old passwords input are same.", false);
                mPetalPaySetFragment.setErrorTip(R.string.petalpay_new_old_pass_must_not_equal);
                mPetalPaySetFragment.clearPassword();
                return;
            } else {
                setErrorTip("");
            }
        }

        // input first
        if (mPayPassSetListener != null) {
            // The first entry goes to the activity, which moves on to the confirmation step; this
            // fragment keeps no copy of it.
            mPayPassSetListener.jumpPayPassConfirmFragment(password);
        }
    }

    private void showPwdFragment(String promptInfo) {
        // Posted to the UI thread because it is called both from onCreate and from the
        // parameter-query callbacks. Empty texts are skipped, so the child keeps its own defaults
        // for them.
        UIUtil.runOnUIThread(() -> {
            if (mPetalPaySetFragment == null) {
                return;
            }
            if (!TextUtils.isEmpty(promptInfo)) {
                mPetalPaySetFragment.setPwdSettingMsg(promptInfo);
            }
            if (!TextUtils.isEmpty(mPayPwdShowMsg)) {
                mPetalPaySetFragment.setPayPwdFragmentTips(mPayPwdShowMsg);
            }
            if (!TextUtils.isEmpty(mPaySuccessTitle)) {
                mPetalPaySetFragment.setPaySuccessTitle(mPaySuccessTitle);
            }
            showChildFragment(R.id.door_contents_fl, mPetalPaySetFragment);
        });
    }

    /**
     * Logs the text and forwards it to the child; this class passes "" to clear a shown error.
     */
    public void setErrorTip(String errorDesc) {
        LogPetalPay.info(TAG, "setErrorTip, errDesc: " + errorDesc);
        mPetalPaySetFragment.setErrorTip(errorDesc);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so that an entry finished afterwards is not sent to the old activity.
        mPayPassSetListener = null;
    }

    /**
     * The arguments are read in onCreate, so they have to be attached here before the fragment is
     * added.
     */
    public static PayPassSetFragment newInstance(Bundle args) {
        PayPassSetFragment fragment = new PayPassSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing if the child has not been created yet.
     */
    public void showNewPswSettingTip() {
        if (mPetalPaySetFragment != null) {
            mPetalPaySetFragment.showNewPswSettingTip();
        }
    }

}
