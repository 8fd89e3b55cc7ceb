/*
 * Lets the user reset the pay password by answering the security question, then hands off to
 * VerifySmsActivity. onCreate needs a session id, takes that session's TimeKeeper from
 * WalletInfoManager and binds the views. The Next button starts VerifyPwdOrQuizHelper, which posts
 * MSG_VERIFY_SUCCESS or MSG_VERIFY_FAILED to LocalHandler, and handleVerifyMessage routes the
 * result. Success builds a CInfoResetPwd and starts the SMS screen. A lock return code starts the
 * TimeKeeper. Its observer is attached only between onResume and onPause, and its ticks create or
 * refresh a locked dialog that stops the user from continuing.
 */
package com.huawei.pay.ui.setting.security;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.VerifyPwdOrQuizHelper;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoResetPwd;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.model.QuizObj;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.timekeeper.TimeKeeper;
import com.huawei.pay.util.timekeeper.TimeObserver;
import com.huawei.pay.util.timekeeper.TimeTickInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

/**
 * 通过问题管理重置支付密码
 */

public class RetrievePassByQuizActivity extends SecuritySettingsBaseActivity implements View.OnClickListener {

    /**
     * 日志TAG
     */
    public static final String TAG = "RetrievePassByQuizActivity";

    /**
     * 安全问题校验通过
     */
    public static final int MSG_VERIFY_SUCCESS = 1011;

    /**
     * 安全问题校验失败
     */
    public static final int MSG_VERIFY_FAILED = 1012;
    /**
     * 问题锁定时间timeKeeper
     */
    public TimeKeeper quizTimeKeeper;

    /**
     * 问题锁定弹出dialog
     */
    public CommonBaseDialogFragment lockedDialog;

    /**
     * 问题锁定dialog文本
     */
    public TextView lockedMessageView;

    /**
     * 显示安全问题
     */
    public TextView questionView;

    /**
     * 输入安全问题答案
     */
    public EditText answerInput;

    /**
     * 下一步按钮
     */
    public TextView nextButton;

    /**
     * 安全问题错误提示
     */
    public TextView errorHintView;

    /**
     * 锁定计时观察者
     */
    public TimeObserver timeObserver = new TimeObserver() {

        // Each tick rebuilds the countdown text from TimeTickInfo. showLockedDialog creates the
        // dialog on the first tick and only replaces its text on later ticks.
        @Override
        public void onTick(TimeTickInfo info) {
            LogC.i(TAG, "onTimeTick info:" + info, false);
            String text = info.getMessage(RetrievePassByQuizActivity.this);
            SpannableString spannable = new SpannableString(text);
            showLockedDialog(spannable);
        }

        @Override
        public void onFinish() {
            // When the lock ends the dialog fragment is removed and the field is cleared, so a
            // later lock builds a new dialog instead of updating a detached one.
            if (lockedDialog != null) {
                lockedDialog.dismissAllowingStateLoss();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(lockedDialog);
                ft.commit();
                lockedDialog = null;
            }
        }
    };

    /**
     * Passed to VerifyPwdOrQuizHelper as the target for the verification result messages.
     */
    public LocalHandler handler = new LocalHandler(this);

    /**
     * Static, and holding the activity only weakly, so a queued result does not keep a destroyed
     * screen alive. A message that arrives after the activity is collected is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<RetrievePassByQuizActivity> activityRef;

        public LocalHandler(RetrievePassByQuizActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RetrievePassByQuizActivity activity = activityRef.get();
            if (activity == null) {
                LogC.e(TAG, "activity is null", false);
                return;
            }
            activity.handleVerifyMessage(msg);
        }
    }

    /**
     * Both result codes first hide the progress shown by onClick. Any other what value is ignored.
     * A failure whose obj is not a VerifyPwdOrQuizResponse only hides the progress.
     */
    private void handleVerifyMessage(Message msg) {

        int what = msg.what;
        if (what == MSG_VERIFY_SUCCESS) {
            cancelProgress();
            startResetPassword();
        } else if (what == MSG_VERIFY_FAILED) {
            cancelProgress();
            Object obj = msg.obj;
            if (obj != null && obj instanceof VerifyPwdOrQuizResponse) {
                VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) obj;
                String errorCode = response.getReturnCode();
                if ("client10007".equals(errorCode)) {
                    UiUtil.showApkIllegalDialog(this);
                } else if ("900235".equals(errorCode)) {
                    String msgTip = ReturnCodeStatus.getPwdLockedMessage(this.getApplicationContext(), response);
                    if (PhoneDeviceUtil.isPad()) {
                        errorHintView.setText(msgTip);
                    } else {
                        answerInput.setError(msgTip);
                    }
                } else if ("9000246".equals(errorCode)) {
                    if (null != quizTimeKeeper) {
                        quizTimeKeeper.start(response.getLockSeconds() * 1000L);
                    }
                } else {
                    // Every other code gets the generic message for the response, placed the same
                    // way as the lock message.
                    String msg2 = ReturnCodeStatus.getErrorMessage(this.getApplicationContext(), response);
                    if (PhoneDeviceUtil.isPad()) {
                        errorHintView.setText(msg2);
                    } else {
                        answerInput.setError(msg2);
                    }
                }
            }
        }
    }

    private void initViews() {
        questionView = findViewById(R.id.quiz_question_txt);
        answerInput = findViewById(R.id.quiz_input_txt);
        // On pads errors go to errorHintView rather than the field, and the field's own background
        // is cleared.
        if (PhoneDeviceUtil.isPad()) {
            answerInput.setBackground(null);
        }
        nextButton = findViewById(R.id.next_step_btn);
        errorHintView = findViewById(R.id.quiz_ans_error_hint);
        nextButton.setOnClickListener(this);
        // 获取并显示安全问答
        questionView.setText(this.getQuizQuestion());
        // Only afterTextChanged acts; it re-evaluates the Next button after every edit.
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButtonState();
            }
        });
        // Sets the starting state, so Next is disabled while the field is empty.
        updateNextButtonState();
    }

    public final String getQuizQuestion() {
        // The question is cached by WalletInfoManager per session. With no cached quiz an empty
        // string is returned and the question line stays blank.
        QuizObj theQuiz = WalletInfoManager.getInstance().getQuizObj(initParams.getSessionId());
        if (theQuiz != null) {
            return theQuiz.getQuestion();
        } else {
            return "";
        }
    }

    /**
     * Fills a CInfoResetPwd with the session, user and account phone data plus the shown question
     * text and typed answer, then starts VerifySmsActivity with it. It runs only from the
     * verification-success message.
     */
    public final void startResetPassword() {
        //支付密码重置接口参数实例化
        consumerInfo = new CInfoResetPwd();
        ((CInfoResetPwd) consumerInfo).setSessionId(initParams.getSessionId());
        if (!(consumerInfo instanceof CInfoResetPwd)) {
            LogC.w(TAG, "paramsBase is not CInfoResetPwd.", false);
            return;
        }
        ((CInfoResetPwd) consumerInfo).setUserId(initParams.getUserId());
        ((CInfoResetPwd) consumerInfo).setMobile(WalletInfoManager.getPhoneNumber(initParams.getAccountId()));
        ((CInfoResetPwd) consumerInfo).setNewPassword("SMS");
        ((CInfoResetPwd) consumerInfo).setAuthCode(questionView.getText().toString());
        ((CInfoResetPwd) consumerInfo).setCardNo(answerInput.getText().toString());
        ((CInfoResetPwd) consumerInfo).setCardExpiry(initParams.walletPackage);
        //sms
        Intent intent = new Intent(this, VerifySmsActivity.class);
        // Both the init params and the consumer info go into the intent in encrypted form through
        // ParamsEncryptUtil.
        ParamsEncryptUtil.putInitParams(intent, initParams);
        attachConsumerInfo(intent, consumerInfo);
        SafeStartActivityUtil.safeStartActivity(this, intent);
    }

    /**
     * Once a dialog exists, only its text is replaced. lockedMessageView is assigned inside
     * initDialog, so it can still be null before the dialog is built, hence the check.
     */
    public final void showLockedDialog(final SpannableString messageText) {
        if (lockedDialog != null) {
            if (null != lockedMessageView) {
                lockedMessageView.setText(messageText);
            }
            return;
        }
        lockedDialog = new CommonBaseDialogFragment(new CommonAlertDialogListener() {
            @Override
            public void initDialog(final HwDialogInterface hdi, final CommonBaseDialogFragment fragment) {
                hdi.setTitle(R.string.huaweipay_note);
                View view = LayoutInflater.from(RetrievePassByQuizActivity.this).inflate(R.layout.cp3_alerttext, null);
                hdi.setCustomContentView(view);
                lockedMessageView = view.findViewById(R.id.textview);
                lockedMessageView.setMovementMethod(LinkMovementMethod.getInstance());
                // Empty text hides the message view instead of leaving an empty line.
                if (TextUtils.isEmpty(messageText)) {
                    LogC.i(TAG, "dialog message is empty", false);
                    lockedMessageView.setVisibility(View.GONE);
                } else {
                    lockedMessageView.setText(messageText);
                }
                // Acknowledging the lock dismisses the dialog and closes this screen, because the
                // answer cannot be submitted while locked.
                hdi.setPositiveButton(R.string.know_the_policy, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int i) {
                        fragment.dismiss();
                        finish();
                        ViewClickInstrumentation.clickOnDialog(dialog, i);
                    }
                });
                // Back and outside touches cannot cancel the dialog. The key listener instead
                // dismisses it and finishes the activity on any key event, and returns false.
                hdi.setCancelable(false);
                hdi.setCanceledOnTouchOutside(false);
                hdi.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
                        fragment.dismiss();
                        finish();
                        return false;
                    }
                });
            }
        });
        // The dialog is not added while the activity is finishing. commitAllowingStateLoss lets it
        // be added even after state has been saved.
        if (!isFinishing()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(lockedDialog, "alert_dialog_quiz_locked");
            ft.commitAllowingStateLoss();
        }

    }

    /**
     * Next is enabled only when the trimmed answer is non-empty, so an answer of only spaces keeps
     * it disabled at 0.2 alpha. The null check covers calls before initViews has bound the views.
     */
    public final void updateNextButtonState() {
        if (nextButton == null) {
            return;
        }
        String ans = answerInput.getText().toString().trim();
        if (TextUtils.isEmpty(ans)) {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.2f);
        } else {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onPayEvent(IPayEvent event, ReportEntity reportEntity) {
        super.onPayEvent(event, reportEntity);
        // Event code 9 closes this screen on top of the base class handling.
        if (9 == event.getEventCode()) {
            finish();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Any CommonBaseDialogFragment the fragment manager attaches, including one it restores,
        // becomes lockedDialog. showLockedDialog then updates that dialog instead of adding a
        // second one.
        if (fragment instanceof CommonBaseDialogFragment) {
            lockedDialog = (CommonBaseDialogFragment) fragment;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.next_step_btn) {
            // 清除错误提示
            if (PhoneDeviceUtil.isPad()) {
                // The previous error is cleared before a new request, in the same place the
                // failure branch writes it.
                errorHintView.setText(null);
            } else {
                answerInput.setError(null);
            }
            showProgress(getString(R.string.loading));
            // The helper reports back through handler. Progress stays visible until
            // handleVerifyMessage cancels it.
            VerifyPwdOrQuizHelper helper = new VerifyPwdOrQuizHelper(handler, MSG_VERIFY_SUCCESS, MSG_VERIFY_FAILED);
            helper.verifyQuiz(initParams.getSessionId(), questionView.getText().toString(), answerInput.getText().toString());
        }
        // Click instrumentation runs for every click, not only the Next button.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureKeyboard(this);
        // Without a session id the screen closes before any layout, since the question lookup, the
        // TimeKeeper and verification are all keyed by it.
        if (initParams == null || TextUtils.isEmpty(initParams.getSessionId())) {
            finish();
            return;
        }
        // The TimeKeeper is looked up by session id rather than created here, so a countdown
        // already running for the session continues on this screen.
        quizTimeKeeper = WalletInfoManager.getQuizTimeKeeper(initParams.getSessionId());
        setContentView(R.layout.setting_retrieve_pass_by_quiz_layout);
        showHead(R.string.hwpay_forgot_pay_pass_title);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is detached and the dialog removed while paused. The field is set to null,
        // so the first tick after onResume rebuilds the dialog through showLockedDialog.
        if (quizTimeKeeper != null) {
            quizTimeKeeper.removeObserver(timeObserver);
        }
        if (lockedDialog != null) {
            lockedDialog.dismissAllowingStateLoss();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(lockedDialog);
            ft.commitAllowingStateLoss();
            lockedDialog = null;
        }
        UIUtil.setSecureWindow(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The secure window flag is set while the screen is in front and cleared again in onPause.
        UIUtil.setSecureWindow(getWindow(), true);
        if (quizTimeKeeper != null) {
            quizTimeKeeper.addObserver(timeObserver);
        }
    }
}
