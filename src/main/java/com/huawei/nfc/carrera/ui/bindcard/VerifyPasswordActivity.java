/*
 * Hosts a payment-password check and hands its outcome back to the calling activity through result
 * codes. On creation it may make the background transparent. It then reads a stored flag: if a pay
 * password exists, it calls the server's updateAllFinger and shows the verify prompt from that
 * callback; otherwise it shows a dialog leading to password setup. The BaseActivity callbacks for
 * success, failure and dialog clicks set a result and finish. A failure whose response has the
 * "onStop" description instead sets mPassChanged, so onRestart shows the prompt again. While alive
 * it listens on the default EventBus and turns type-7 events into RESULT_EVENT_CLOSE.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.huawei.base.R;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyPasswordActivity extends BaseActivity {
    /**
     * LogTag
     */
    public static final String TAG = "VerifyPasswordActivity";

    public static final int REQUEST_CODE = 101;

    /**
     * Request code of the set-password dialog; onAlertDialogPositiveClick compares against it to
     * tell that dialog apart from any other.
     */
    public static final int DIALOG_SET_PAY_PASS = 10112233;

    /**
     * 密码验证成功
     */
    public static final int RESULT_VERIFY_SUCCESS = 10001;

    /**
     * 密码验证失败
     */
    public static final int RESULT_VERIFY_FAIL = 10002;

    /**
     * 密码已修改
     */
    public static final int RESULT_PASS_CHANGED = 10003;

    /**
     * 用户操作Event
     */
    public static final int RESULT_EVENT_CLOSE = 10004;

    /**
     * Boolean intent extra key; when true, initData makes the status bar and background
     * transparent.
     */
    public static final String IS_BG_TRANSPARENT = "is_bg_transparent";

    /**
     * Set only by the "onStop" failure case, so that onRestart re-shows the prompt; onRestart
     * clears it first, so each setting triggers one re-show.
     */
    public boolean mPassChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "VerifyPasswordActivity onCreate", false);
        // Runs ahead of super.onCreate, so it is in effect before any verify prompt appears.
        SecureKeyboardUtil.enableSecureKeyboard(this);
        super.onCreate(savedInstanceState);
        initData();
        showPayPassVerify();
        // Paired with unregister in onDestroy; onEvent is delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent<String> event) {
        LogC.infoWithFlag(TAG, "onEvent.", false);

        // Only type 7 events count; a null event or any other type is ignored. The result is set
        // without finish(), so the activity stays open until another path closes it.
        if (event == null || event.getType() != 7) {
            return;
        }

        setResult(RESULT_EVENT_CLOSE);
    }

    private void initData() {
        // A missing extra defaults to false, which keeps the normal background.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        boolean isBgTransparent = safeIntent.getBooleanExtra(IS_BG_TRANSPARENT, false);
        if (isBgTransparent) {
            UIUtil.setStatusBarAndBackgroundColor(this, Color.TRANSPARENT);
        }
    }

    @Override
    public void onPause() {
        // Dismisses any progress indicator before the activity leaves the foreground.
        cancelProgress();
        super.onPause();
    }


    @Override
    public void onPayPassVerifySuccess(String passWord, int passWdType) {
        super.onPayPassVerifySuccess(passWord, passWdType);
        LogC.infoWithFlag(TAG, "Pass verify success. passWdType  " + passWdType, false);
        // 返回原Acitivty
        Intent intent = new Intent();
        // The caller reads the password type from sourcePassType and the password from
        // sourcePassWd, which holds it encrypted by the persistent AES helper, never in plain
        // form.
        intent.putExtra("sourcePassType", passWdType);
        intent.putExtra("sourcePassWd",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(passWord));
        setResult(RESULT_VERIFY_SUCCESS, intent);
        finish();
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        LogC.infoWithFlag(TAG, "Pass verify failed. the errorcode is " + errorCode, false);
        // Code "-1" with an "onStop" description keeps the activity open, sets no result and waits
        // for onRestart; "-1" without it returns RESULT_PASS_CHANGED; any other code returns
        // RESULT_VERIFY_FAIL.
        if (errorCode.equals("-1")) {
            if (null != response && "onStop".equals(response.getReturnDesc())) {
                LogC.infoWithFlag(TAG, "Pass verify change", false);
                mPassChanged = true;
                return;
            } else {
                setResult(RESULT_PASS_CHANGED);
            }
        } else {
            setResult(RESULT_VERIFY_FAIL);
        }
        // 返回原Acitivty
        finish();
    }

    private void showPayPassVerify() {
        LogC.infoWithFlag(TAG, "showPayPass CommonBaseActivity", false);
        // Final so that the callback below can still use it when it runs later.
        final String userId = AccountManager.getInstance().getCurrentUserId(getApplicationContext());
        // The stored flag defaults to false, which leads to the setup dialog.
        boolean isPayPassSet = NFCPreferences.getInstance(this)
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
        if (isPayPassSet) {
            // The prompt is shown only from call(); cancel() finishes without setting a result
            // here.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    LogC.infoWithFlag(TAG, "showVerifyPayPass", false);
                    showVerifyPayPass(userId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogC.infoWithFlag(TAG, "updateAllFinger cancel.", false);
                    finish();
                }
            });
        } else // 若用户未设置支付密码，引导去设置
        {
            showDialogTip(DIALOG_SET_PAY_PASS, getResources().getString(R.string.pay_pass_set_title),
                    getResources().getString(R.string.pay_pass_set_tip),
                    getResources().getString(R.string.go_settings),
                    getResources().getString(R.string.cancel), false);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        // The negative button of any dialog closes the activity.
        finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Only the set-password dialog opens the setup guide, with init params for this package
        // and the user id as merchant key; the activity finishes in both branches.
        if (requestCode == DIALOG_SET_PAY_PASS) {
            InitParams initParams = InitParams.createForPackage(getApplicationContext().getPackageName());
            String userId = AccountManager.getInstance().getUserId2();
            initParams.setMerchantKey(userId);
            SecureUtil.jumpToGuideSetPwd(this, userId, initParams);
        } else {
            LogC.infoWithFlag(TAG, "onAlertDialogPositiveClick do nothing", false);
        }
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Clearing the flag before re-showing stops a later restart from showing the prompt again.
        if (mPassChanged) {
            mPassChanged = false;
            showPayPassVerify();
        }
    }
}
