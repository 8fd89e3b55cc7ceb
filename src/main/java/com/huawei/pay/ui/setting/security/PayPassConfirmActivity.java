/*
 * Confirms a new pay password by having the user enter it a second time and matching that entry
 * against the first one held in consumerInfo. It then either hands a set-password flow on to
 * SettingPayPassQuizActivity, or submits a change or reset through ConsumerInfoManager. onCreate
 * picks the confirm fragment from consumerInfo's subtype and requests an RSA public key. Server
 * replies come back as Messages through LocalHandler into handlerMsg, and handleResponse then
 * reports a PayEvent and usually finishes. Fragment callbacks drive the steps:
 * onPasswordInputCompleted records a matching entry in mAgainPassword, and onNextClick checks it
 * again before calling done.
 */
package com.huawei.pay.ui.setting.security;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.pay.R;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.RsaPubKeyUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.auth.RsaPubKeyResponse;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoChangePwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoResetPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.EventUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;

/**
 * Pay Pass comfirm password activity
 *
 */
public class PayPassConfirmActivity extends SecuritySettingsBaseActivity implements PayPasswordSetFragment.PayPasswordSetCallback {

    public static final String TAG;

    static {
        TAG = "PayPassConfirmActivity";
    }

    /**
     * Values of Message.what. Each success/fail pair is handed to RsaPubKeyUtil or
     * ConsumerInfoManager as reply codes, and handlerMsg switches on them.
     */
    public static final int MSG_CHANGE_PWD_SUCCESS = 2;
    public static final int MSG_CHANGE_PWD_FAIL = 3;
    public static final int MSG_RESET_PWD_SUCCESS = 4; // reset pwd success
    public static final int MSG_RESET_PWD_FAIL = 5;
    public static final int MSG_GET_RSA_PUBKEY_SUCCESS = 6; // get rsapubkey success
    public static final int MSG_GET_RSA_PUBKEY_FAIL = 7;
    /**
     * Bundle key under which onSaveInstanceState stores mAgainPassword and restoreAgainPassword
     * reads it back.
     */
    public static final String KEY_AGAIN_INPUT_PASSWORD = "again_input_password";

    /**
     * The first entry, copied from consumerInfo in onCreate after the optional encryption step;
     * every second entry is compared with it.
     */
    public String mFirstPassword;
    /**
     * Holds the second entry only while it equals mFirstPassword. It is "" after a mismatch or
     * after onResume resets it, which makes onNextClick fail.
     */
    public String mAgainPassword;
    /**
     * Set only by a successful key reply with a non-null trade key. A reset is submitted only
     * while this is non-empty.
     */
    public String mRsaPubKey;

    public LocalHandler mHandler = new LocalHandler(this);

    /**
     * The handler holds the activity weakly so that pending server replies do not keep it alive. A
     * reply arriving after the activity is collected is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<PayPassConfirmActivity> mActivityRef;

        public LocalHandler(PayPassConfirmActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayPassConfirmActivity activity = mActivityRef.get();
            if (activity == null) {
                LogC.error(TAG, "activity is null", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "PayPassConfirmActivity onConfigurationChanged ", false);
        showHead(R.string.pay_pass_set_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        setContentView(R.layout.common_fragment_layout);
        showHead(R.string.pay_pass_set_title);

        if (consumerInfo != null) {
            // Encrypts once and clears the flag, so a later pass over the same object does not
            // encrypt the already encrypted value.
            if (consumerInfo.isNeedEncrypt()) {
                consumerInfo.setNewPwd(ParamsEncryptUtil.encrypt(consumerInfo.getNewPwd()));
                consumerInfo.setNeedEncrypt(false);
            }
            mFirstPassword = consumerInfo.getNewPwd();
            // The set-password flow uses fragment type 4 under the "NEXT" tag; change and reset
            // use type 3.
            if (consumerInfo instanceof CInfoSetPwdOrQuiz) {
                // currentFragment may already be set by onAttachFragment when the framework
                // re-attaches a restored fragment, so no duplicate is created.
                if (currentFragment == null) {
                    currentFragment = getConfirmNextFragment(savedInstanceState);
                }
                showFragment(currentFragment, "FRAGMENT_TYPE_NEW_CONFIRM_NEXT_PASSWORD");
            } else {
                if (currentFragment == null) {
                    currentFragment = getConfirmFragment(savedInstanceState);
                }
                showFragment(currentFragment, "FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD");
            }
            // The key is fetched up front so that it is normally present when a reset is
            // submitted; done() requests it again if not.
            requestRsaPubKey();
            restoreAgainPassword(savedInstanceState);
        } else {
            LogC.warn(TAG, "consumerInfo null , finish", false);
            finish();
        }
    }

    public final Fragment getConfirmFragment(Bundle savedInstanceState) {
        return findOrCreateFragment(savedInstanceState, 3, "FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD");
    }

    public final Fragment getConfirmNextFragment(Bundle savedInstanceState) {
        return findOrCreateFragment(savedInstanceState, 4, "FRAGMENT_TYPE_NEW_CONFIRM_NEXT_PASSWORD");
    }

    /**
     * Looks a fragment up by tag only when restoring state, and otherwise builds a new one. For
     * example, a fresh start with type 3 returns PayPasswordSetFragment.newInstance(3).
     */
    public final Fragment findOrCreateFragment(Bundle savedInstanceState, int type, String fragmentType) {
        Fragment fragment = null;
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentByTag(fragmentType);
        }
        if (fragment == null) {
            fragment = PayPasswordSetFragment.newInstance(type);
        }
        return fragment;
    }

    public final void restoreAgainPassword(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mAgainPassword = savedInstanceState.getString(KEY_AGAIN_INPUT_PASSWORD, "");
        }
    }

    /**
     * The reply reaches handlerMsg as MSG_GET_RSA_PUBKEY_SUCCESS (6) or MSG_GET_RSA_PUBKEY_FAIL
     * (7).
     */
    public final void requestRsaPubKey() {
        RsaPubKeyUtil.getInstance().requestRsaPubKey(mHandler, MSG_GET_RSA_PUBKEY_SUCCESS, MSG_GET_RSA_PUBKEY_FAIL);
    }

    private void handlerMsg(Message inputMsg) {
        switch (inputMsg.what) {
            case MSG_CHANGE_PWD_SUCCESS:
            case MSG_RESET_PWD_SUCCESS:
                // Ends the loading shown by done() before the reply is acted on.
                if (currentFragment instanceof PayPasswordSetFragment) {
                    ((PayPasswordSetFragment) currentFragment).hideLoading();
                }
                // A non-response payload is only reported. handleResponse is not called, so the
                // screen stays open.
                if ((inputMsg.obj != null) && (inputMsg.obj instanceof ConsumerInfoResponse)) {
                    ConsumerInfoResponse response = (ConsumerInfoResponse) inputMsg.obj;
                    if ("0".equals(response.getReturnCode()) && consumerInfo != null) {
                        // As updatePayPwdOrQuiz after a password is set: the pay password counts as
                        // set, and the fingerprint sign made with the old one is dropped.
                        WalletInfoManager.getInstance().markSecurityChecked(consumerInfo.getUserId());
                        WalletInfoManager.getInstance().clearFingerprintSign(consumerInfo.getUserId());
                        // Only a password change clears the stored biometric ids; a reset leaves
                        // them.
                        if (MSG_CHANGE_PWD_SUCCESS == inputMsg.what) {
                            BiometricSecurityEnhanceManager.getInstance().clearBiometricIds(PayCommonContext.getInstance().getContext());
                        }
                    }

                    handleResponse(response);
                } else {
                    // The report detail is "null" for a missing payload and "type" for a payload
                    // of the wrong class.
                    String type = "type";
                    if (inputMsg.obj == null) {
                        type = "null";
                    }
                    LogC.reportError(TAG, "msg.obj is error,is not ConsumerInfoResponse", 907118001, LogErrorConstant.buildErrorDetail("PayPassConfirmActivity.handlerMsg", type), false);
                }
                break;
            case MSG_CHANGE_PWD_FAIL:
            case MSG_RESET_PWD_FAIL:
            case MSG_GET_RSA_PUBKEY_FAIL:
                if (currentFragment instanceof PayPasswordSetFragment) {
                    ((PayPasswordSetFragment) currentFragment).hideLoading();
                }
                // Failures become a synthetic response whose code is not "0", so handleResponse
                // takes its error path. In a reset flow (action 9) even a failed key request ends
                // the screen with a "-1" report.
                handleResponse(new RequestResponseBase("client10001"));
                break;
            case MSG_GET_RSA_PUBKEY_SUCCESS:
                if ((inputMsg.obj != null) && (inputMsg.obj instanceof RsaPubKeyResponse)) {
                    RsaPubKeyResponse response = (RsaPubKeyResponse) inputMsg.obj;
                    // When the code is not "0" or the trade key is absent, mRsaPubKey keeps its
                    // previous value.
                    if ("0".equals(response.getReturnCode())
                            && response.getTradePubKey() != null) {
                        mRsaPubKey = response.getTradePubKey().getKey();
                    }
                } else {
                    String type = "type";
                    if (inputMsg.obj == null) {
                        type = "null";
                    }
                    LogC.reportError(TAG, "msg.obj is error,is not RsaPubKeyResponse", 907118001, LogErrorConstant.buildErrorDetail("PayPassConfirmActivity.handlerMsg", type),
                            false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns 9 for reset and 8 for change-password or any other type. These are the two actions
     * onPayEvent finishes on.
     */
    public final int getEventAction() {
        if (consumerInfo instanceof CInfoChangePwd) {
            return 8;
        }
        if (consumerInfo instanceof CInfoResetPwd) {
            return 9;
        }
        return 8;
    }

    /**
     * On code "0" it reports the action from getEventAction with a "0" entity and finishes.
     * Otherwise handleRequestError runs; only a reset then also reports "-1" and finishes, while a
     * change stays open for another try.
     */
    public final void handleResponse(RequestResponseBase response) {
        if ("0".equals(response.getReturnCode())) {
            int action = getEventAction();
            PayEvent payEvent = new PayEvent(mContext.getPackageName(), action);
            ReportEntity reportEntity = new ReportEntity("0");
            reportEntity.updateRefundAmount(mIsPayPassInitCase, consumerInfo.getNewPwd());
            EventUtil.reportPayEvent(payEvent, reportEntity);
            finish();
        } else {
            handleRequestError(response);
            int action = getEventAction();
            if (9 == action) {
                PayEvent payEvent = new PayEvent(mContext.getPackageName(), action);
                ReportEntity reportEntity = new ReportEntity("-1");
                EventUtil.reportPayEvent(payEvent, reportEntity);
                finish();
            }
        }
    }

    /**
     * Acts on consumerInfo's subtype. Set-password forwards to the quiz screen without finishing,
     * change submits at once, and reset submits only once the RSA key has arrived.
     */
    private void done() {
        if (consumerInfo != null) {
            if (consumerInfo instanceof CInfoSetPwdOrQuiz) {
                ((CInfoSetPwdOrQuiz) consumerInfo).setQuizRequired(false);
                Intent intent = new Intent(this, SettingPayPassQuizActivity.class);
                attachConsumerInfo(intent, consumerInfo);
                ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
                SafeIntent safeintent = new SafeIntent(getIntent());
                Bundle extraBundle = safeintent.getBundleExtra("intent_key_extras_bundle");
                if (extraBundle != null) {
                    // The incoming extras bundle is copied only when the new intent already
                    // carries extras; if it has none, the bundle is not passed on.
                    Bundle twoBundle = intent.getExtras();
                    if (twoBundle != null) {
                        twoBundle.putBundle("intent_key_extras_bundle", extraBundle);
                        intent.putExtras(twoBundle);
                    }
                }
                SafeStartActivityUtil.startActivity(this, intent);
            } else if (consumerInfo instanceof CInfoChangePwd) {
                if (currentFragment instanceof PayPasswordSetFragment) {
                    ((PayPasswordSetFragment) currentFragment).showLoading();
                }
                ConsumerInfoManager.getInstance().changePasswd((CInfoChangePwd) consumerInfo, mHandler, MSG_CHANGE_PWD_SUCCESS, MSG_CHANGE_PWD_FAIL);
            } else if (consumerInfo instanceof CInfoResetPwd) {
                if (!TextUtils.isEmpty(mRsaPubKey)) {
                    if (currentFragment instanceof PayPasswordSetFragment) {
                        ((PayPasswordSetFragment) currentFragment).showLoading();
                    }
                    ConsumerInfoManager.getInstance().resetPasswd((CInfoResetPwd) consumerInfo, mHandler, MSG_RESET_PWD_SUCCESS, MSG_RESET_PWD_FAIL);
                } else {
                    // With no key yet, the reset is not sent; the user has to press next again
                    // after the key arrives.
                    requestRsaPubKey();
                    LogC.error(TAG, "error: rsa pubkey is null", false);
                }
            } else {
                // Any other subtype is reported with its class name and nothing is submitted.
                LogC.reportError(TAG, "error: set type error.", 907118154, LogErrorConstant.buildErrorDetail("PayPassConfirmActivity.done", consumerInfo.getClass().getName()), false);
            }
        } else {
            LogC.error(TAG, "error: param consumerInfo is null.", false);
        }
    }

    @Override
    public void onNextClick() {
        // Both values must match. Since mAgainPassword is "" after a mismatch, a bad second entry
        // always lands in the else branch.
        if (StringUtil.isEqual(mFirstPassword, mAgainPassword)) {
            done();
            // Set after done() so that returning to this screen makes onResume clear the second
            // entry.
            mNeedReset = true;
            if (currentFragment instanceof PayPasswordSetFragment) {
                ((PayPasswordSetFragment) currentFragment).setErrorTip("");
            }
        } else {
            if (currentFragment instanceof PayPasswordSetFragment) {
                ((PayPasswordSetFragment) currentFragment).setErrorTip(getString(R.string.password_input_is_not_equal));
            }

            if (consumerInfo != null) {
                // Change and reset flows end on a mismatch; the set-password flow stays so the
                // user can retry.
                if (!(consumerInfo instanceof CInfoSetPwdOrQuiz)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onPayEvent(IPayEvent event, ReportEntity reportEntity) {
        super.onPayEvent(event, reportEntity);
        int action = event.getEventCode();
        // 8 and 9 are the change and reset actions that handleResponse reports.
        if (8 == action || 9 == action) {
            finish();
        }
    }

    @Override
    public void onLastStepClick() {
        // The previous step is reached simply by going back.
        onBackPressed();
    }

    @Override
    public void onPasswordInputCompleted(String password) {
        // Only a matching entry is kept. A mismatch empties mAgainPassword, and in set and change
        // flows also clears the typed digits, while a reset keeps them.
        if (StringUtil.isEqual(mFirstPassword, password)) {
            mAgainPassword = password;
            if (currentFragment instanceof PayPasswordSetFragment) {
                ((PayPasswordSetFragment) currentFragment).setErrorTip("");
            }
        } else {
            mAgainPassword = "";
            if (currentFragment instanceof PayPasswordSetFragment) {
                ((PayPasswordSetFragment) currentFragment).setErrorTip(getString(R.string.password_input_is_not_equal));

                if (consumerInfo != null && ((consumerInfo instanceof CInfoSetPwdOrQuiz) || (consumerInfo instanceof CInfoChangePwd))) {
                    ((PayPasswordSetFragment) currentFragment).clearPassword();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The window is marked secure only while the screen is in the foreground (on in onResume,
        // off in onPause).
        UIUtil.setWindowSecure(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setWindowSecure(getWindow(), true);
        // The reset runs only once a fragment exists; if there is none, mNeedReset stays true for
        // a later resume.
        if (mNeedReset) {
            if (currentFragment != null) {
                mNeedReset = false;
                mAgainPassword = "";
                if (currentFragment instanceof PayPasswordSetFragment) {
                    ((PayPasswordSetFragment) currentFragment).clearPassword();
                }
            }
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps a matched second entry across recreation; restoreAgainPassword defaults it to "".
        outState.putString(KEY_AGAIN_INPUT_PASSWORD, mAgainPassword);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Tracks the fragment the framework attaches, including restored ones, so the callbacks
        // act on it.
        if (fragment instanceof PayPasswordSetFragment) {
            currentFragment = fragment;
        }
    }
}
