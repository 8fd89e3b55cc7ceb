/*
 * Base for the security-setting screens: onCreate reads InitParams and a ConsumerInfoBase from the
 * intent, decrypts them on a fresh start and exposes them under two sets of field names. It
 * registers with CommonPay.eventDispatcher, keyed by this instance's toString, so onPayEvent
 * receives pay events until onDestroy unregisters. Subclasses call showFragment to swap screens,
 * handleRequestError to map return codes to dialogs or toasts, and attachConsumerInfo to pass
 * encrypted consumer info to the next activity.
 */
package com.huawei.pay.ui.setting.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.R;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoBase;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 所有安全设置的基类
 *
 */
public class SecuritySettingsBaseActivity extends BaseActivity implements IPayListener {

    /**
     * 日志TAG
     */
    public static final String TAG = "SecuritySettingsBaseActivity";

    /**
     * 消费者信息
     */
    public ConsumerInfoBase consumerInfo;

    /**
     * Intent extra holding the serialized consumer info that onCreate reads.
     */
    public static final String KEY_SET_CONSUMER_INFO = "set_consumer_info";

    /**
     * Boolean intent extra copied into mIsPayPassInitCase.
     */
    public static final String TAG_PAY_PASS_INIT = "pay_pass_init_tag";

    public static final String KEY_INTENT_TYPE = "intent_key_type";

    public static final String KEY_PAY_PASSWD = "pay_passWd";

    /**
     * Dialog id passed to showErrorMessage for known return codes.
     */
    public static final int ERROR_DIALOG_ID = 2014062032;

    /**
     * True when the consumer info is a CInfoSetPwdOrQuiz whose type is anything other than 2.
     */
    public boolean isModifyMode = false;

    /**
     * Reset to false on every onCreate.
     */
    public boolean isHandled = false;

    public Fragment currentFragment;

    public InitParams initParams;

    /**
     * The same consumer info and pay parameters under the names the password screens use, and
     * the fragment they show.
     */
    public ConsumerInfoBase paramsBase;

    public InitParams mInitParams;

    public Fragment myFragment;

    /**
     * Set when a screen returns to this one from the next, so the shown fragment is kept.
     */
    public boolean isResumeByBack = false;

    /**
     * Whether this screen sets the first pay password (intent extra TAG_PAY_PASS_INIT).
     */
    public boolean mIsPayPassInitCase = false;

    /**
     * Set when a password screen is left with its input kept, so its next onResume clears it.
     */
    public boolean mNeedReset = false;


    /**
     * Event 5 returns RESULT_OK (-1) with the pay password under KEY_PAY_PASSWD and closes the
     * screen. Event 14 returns RESULT_CANCELED and closes it.
     */
    @Override
    public void onPayEvent(IPayEvent event, ReportEntity reportEntity) {
        super.onPayEvent(event, reportEntity);
        if (5 == event.getEventCode()) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PAY_PASSWD, this.initParams.payPassword);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            this.setResult(-1, intent);
            finish();
        } else if (14 == event.getEventCode()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setWindowFlag(getWindow(), false);
        isHandled = false;
        initParams = this.getInitParamsFromIntent();
        // Decryption runs only on a fresh start, not when restoring from saved state, and only on
        // params that the intent carries (a caller may start the screen without them).
        if (savedInstanceState == null && initParams != null) {
            ParamsEncryptUtil.decryptInitParams(initParams);
        }
        // Falls back to an empty InitParams so later code can dereference it. Subclasses still
        // check the session id themselves.
        if (initParams == null) {
            initParams = new InitParams();
        }
        // A missing extra, or one that is not a ConsumerInfoBase, leaves consumerInfo null. An
        // exception from the read or cast is only logged.
        try {
            consumerInfo = (ConsumerInfoBase) getIntent().getSerializableExtra(KEY_SET_CONSUMER_INFO);
        } catch (Exception e) {
            LogC.e(TAG, "paramsBase=getIntent().getSerializableExtra:", false);
        }
        if (consumerInfo != null) {
            if (savedInstanceState == null) {
                ParamsEncryptUtil.decryptConsumerInfo(consumerInfo);
            }
            // When consumer info is present, its session id replaces the one from the init params.
            initParams.setSessionId(consumerInfo.getSessionId());
            if (consumerInfo instanceof CInfoSetPwdOrQuiz
                    && ((CInfoSetPwdOrQuiz) consumerInfo).getType() != 2) {
                isModifyMode = true;
            }
        }
        // Both alias fields point at the same objects, not copies.
        paramsBase = consumerInfo;
        mIsPayPassInitCase = getIntent().getBooleanExtra(TAG_PAY_PASS_INIT, false);
        mInitParams = initParams;
        // 注册消息接受
        registerPayListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPayListener(this);
    }

    /**
     * An empty tag falls back to a default. The fragment is added only if not already added, then
     * placed in the content container. executePendingTransactions runs the transaction before the
     * method returns.
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (TextUtils.isEmpty(tag)) {
            tag = "PayPasswordSetFragment";
        }
        if (!fragment.isAdded()) {
            ft.add(fragment, tag);
        }
        ft.replace(R.id.door_contents_fl, fragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 注册消息接受
     */
    public final void registerPayListener(Activity activity) {
        // The listener key is this activity's toString, so each instance has its own entry.
        // unregisterPayListener must use the same instance to remove it.
        CommonPay.eventDispatcher.addListener(this.toString(), this);
    }

    /**
     * 取消注册消息接受
     */
    public final void unregisterPayListener(Activity activity) {
        CommonPay.eventDispatcher.removeListener(this.toString());
    }

    /**
     * Checks run in order: the client code shows the illegal-app dialog, known codes get a dialog,
     * then no network gives a network toast. Anything else gets a toast with the mapped message.
     */
    public void handleRequestError(RequestResponseBase response) {
        String errorCode = response.getReturnCode();
        LogC.i(TAG, "errorCode=" + errorCode, false);
        if ("client10007".equals(errorCode)) {
            UiUtil.showApkIllegalDialog(this);
        } else if (ReturnCodeStatus.isKnownReturnCode(errorCode)) {
            this.showErrorMessage(ERROR_DIALOG_ID, ReturnCodeStatus.getErrorMessage(this.mContext, response),
                    getResources().getString(R.string.know_the_policy), "", true);
        } else if (!Util.isNetworkAvailable(this)) {
            ToastManager.show(SecuritySettingsBaseActivity.this, R.string.huaweipay_network_error);
        } else {
            String msg = ReturnCodeStatus.getErrorMessage(this.mContext, response);
            // This one code swaps the mapped message for the new-and-old-password-must-differ
            // text.
            if (TextUtils.equals(errorCode, "9002321")) {
                msg = getResources().getString(R.string.new_old_pass_must_not_equal);
            }
            this.showToast(msg);
        }
    }

    public void attachConsumerInfo(Intent intent, ConsumerInfoBase consumerInfo) {
        ParamsEncryptUtil.putEncryptedConsumerInfo(intent, consumerInfo);
    }

    public void setConsumerInfoToIntent(Intent intent, ConsumerInfoBase consumerInfo) {
        // Same as attachConsumerInfo, under another name.
        attachConsumerInfo(intent, consumerInfo);
    }

    public void showAccountInfoCancelDialog() {
        CommonBaseDialogFragment cbdf = new CommonBaseDialogFragment(getString(R.string.hwpay_account_info_init_cancel_title),
                getString(R.string.hwpay_account_info_init_cancel_tips),
                getString(R.string.hwpay_account_info_init_cancel_continue),
                null, getString(R.string.hwpay_account_info_init_cancel_quit), new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialog) {
                // Quitting reports pay event 14, the code onPayEvent answers with RESULT_CANCELED
                // and finish.
                EventUtil.reportPayEvent(new PayEvent(mContext.getPackageName(), 14), new ReportEntity());
                dialog.dismiss();
            }
        }, null, false);
        showDialogFragment(cbdf, "accountinfo_cancel_alertdialog");
    }

}
