/*
 * An activity that collects a six-digit verification code on a custom number keyboard and submits
 * it to open a pay-change QR code for a bank. On create it reads the phone, card number and bank
 * id from the launching intent, shows the first three phone digits in the prompt, and starts a
 * background task that requests the code; that task's result comes back through
 * handleVerifyCodeResult. Key presses fill the shared pwdInput buffer and enable matching slots in
 * two parallel digit-view arrays, and the next-step button is enabled only at six digits. Next
 * step, or result 10 for request 12201, calls openPayChangeQrCode, whose callback shows tips,
 * redirects or finishes with RESULT_OK, and reports each outcome to analytics.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardlist.util.CardListJumpUtil;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeNonPayQRCodeCallBack;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.ui.OpenNonPayCardFailActivity;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nonpay.task.runabletask.GetVerifyCodeRunnaleTask;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIThread;

import java.util.HashMap;

public class PayChangeVerifyCodeQActivity extends BaseActivity implements View.OnClickListener {
    public static final String ERROR_CODE_9971 = "9971";

    /**
     * handleOpenFail maps this code to the apply-repeat suggestion tip.
     */
    public static final String REPEAT_APPLY_CODE = "02050001";

    /**
     * Delay in milliseconds between onSuccess and finishOnSuccess.
     */
    public static final int FINISH_DELAY_MS = 1500;

    /**
     * This code or JUMP_CARD_LIST_CODE_B as an open failure sends the user to the card list
     * instead of showing a tip.
     */
    public static final String JUMP_CARD_LIST_CODE_A = "1016130";

    public static final String JUMP_CARD_LIST_CODE_B = "1016132";

    public static final String logTag = "PayChangeVerifyCodeQActivity";

    public TextView nextStepButton;

    /**
     * The six digit slots of the dialog password layout; slot i is enabled once digit i+1 is typed
     * and disabled again when it is deleted.
     */
    public TextView[] pwdDigitViews;

    /**
     * When false, clicks and all keyboard keys are ignored; onClick still forwards the click to
     * the analytics instrumentation.
     */
    public boolean inputEnabled = true;

    /**
     * Digits typed so far, never more than six; its length indexes both digit-view arrays, and its
     * text is sent as the code in openPayChangeQrCode.
     */
    public StringBuilder pwdInput = new StringBuilder();

    /**
     * The same six slots in the full-screen input layout, kept in step with pwdDigitViews by the
     * keyboard listener.
     */
    public TextView[] allScreenDigitViews;

    public TextView inputPwdMsgText;

    /**
     * Taken from the "bankId" intent extra; stays null when the intent has no extras.
     */
    public String bankId;

    public RelativeLayout keyboardFrameLayout;

    public HwPayKeyBoardView keyboardView;

    public RelativeLayout inputEditLayout;

    public RelativeLayout dialogLayout;

    /**
     * Last seen UiUtil.isPad result; observeLayoutChange compares against it to detect a change.
     */
    public boolean isPad = false;

    public LinearLayout dialogHead;

    /**
     * Holds the error tip; showErrorTip shows it, and it is hidden on a new digit, on verify-code
     * success and when finishing after success.
     */
    public LinearLayout pwdDialogCustomView;

    public TextView errorTipText;

    /**
     * Finds the views, wires click and keyboard listeners, and starts with next step disabled
     * because nothing is typed yet. isPad is set before refreshKeyboard because
     * updateKeyboardLayout and setKeyboardVisible both branch on it.
     */
    public final void initView() {
        this.dialogHead = findViewById(R.id.dialog_head);
        this.pwdDialogCustomView = findViewById(R.id.pwd_dialog_customer_view);
        this.errorTipText = findViewById(R.id.tv_error_tip);
        this.dialogLayout = findViewById(com.huawei.base.R.id.dialog_layout);
        this.keyboardView = findViewById(com.huawei.base.R.id.hwpay_keyboard);
        this.keyboardFrameLayout = findViewById(com.huawei.base.R.id.key_board_framelayout);
        // Only dark mode swaps the header background; otherwise the layout's own background stays.
        if (BaseActionBarUtil.isDarkMode(this)) {
            this.dialogHead.setBackground(getResources()
                    .getDrawable(com.huawei.wallet.bankcard.R.drawable.bg_paychange_verify_dialog_dark));
        }

        LinearLayout layout = findViewById(com.huawei.base.R.id.password_layout);
        layout.setOnClickListener(this);
        this.pwdDigitViews = getPasswordViews(layout);

        inputPwdMsgText = findViewById(com.huawei.wallet.bankcard.R.id.input_pwd_msg_text);
        findViewById(com.huawei.wallet.bankcard.R.id.cancel).setOnClickListener(this);
        nextStepButton = findViewById(com.huawei.wallet.bankcard.R.id.next_step);
        nextStepButton.setOnClickListener(this);
        setNextStepEnabled(false);

        LinearLayout allScreenLayout = findViewById(com.huawei.base.R.id.all_screen_input_layout);
        allScreenDigitViews = getPasswordViews(allScreenLayout);
        inputEditLayout = findViewById(com.huawei.base.R.id.input_edit_layout);
        isPad = UiUtil.isPad(this);

        // The listener writes into pwdInput and both digit arrays, so those arrays must be built
        // first.
        keyboardView.setKeyBoardListener(new KeyboardLisener());
        refreshKeyboard();
    }

    // Re-lays out the keyboard whenever the pad state changes.
    public final void observeLayoutChange() {
        getWindow().getDecorView()
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                boolean newIspad = UiUtil.isPad(PayChangeVerifyCodeQActivity.this);
                                // Global layout fires on every layout pass; comparing with the
                                // stored flag runs refreshKeyboard only when the pad state
                                // actually flips.
                                if (isPad != newIspad) {
                                    isPad = newIspad;

                                    refreshKeyboard();
                                }
                            }
                        });
    }

    /**
     * Returns slots password_n1 to password_n6 in order, so index 0 is the first digit; a null
     * layout yields an empty array.
     */
    public final TextView[] getPasswordViews(LinearLayout layout) {
        if (layout == null) {
            return new TextView[0];
        }
        return new TextView[]{
                layout.findViewById(com.huawei.base.R.id.password_n1),
                layout.findViewById(com.huawei.base.R.id.password_n2),
                layout.findViewById(com.huawei.base.R.id.password_n3),
                layout.findViewById(com.huawei.base.R.id.password_n4),
                layout.findViewById(com.huawei.base.R.id.password_n5),
                layout.findViewById(com.huawei.base.R.id.password_n6)
        };
    }

    /**
     * Target of the verify-code task, which can call back off the UI thread, so view changes go
     * through runOnUiThread. State 0 hides the tip; any other state picks a tip from substrings of
     * the description, e.g. a description containing "9937" shows the too-frequent tip, and one
     * with neither known code shows the generic failure.
     */
    public final void handleVerifyCodeResult(int stateCode, CardServerBaseResponse result) {
        int errorStringId;
        if (stateCode == 0) {
            LogC.info(logTag, "GetVerifyCodeRunnaleTask  success", false);
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            pwdDialogCustomView.setVisibility(View.GONE);
                        }
                    });
            return;
        }
        // A nonzero state with no response or description shows no tip at all.
        if (result == null || result.getResultDesc() == null) {
            return;
        }
        errorStringId = R.string.bankcard_paychange_get_verify_code_failed;
        // "9937" is tested first, so a description holding both codes gets the too-frequent tip.
        if (result.getResultDesc().contains("9937")) {
            errorStringId = R.string.bankcard_get_verify_code_frequently;
        } else if (result.getResultDesc().contains("9962")) {
            errorStringId = R.string.bankcard_bind_card_fail_not_support_reason;
        }
        showErrorTip(errorStringId);
    }

    /**
     * Shows progress, opens an analytics scene, then hands the typed digits and bankId to
     * FinancialRouter. onInfo and onFail show a tip, remove progress and report failure; onSuccess
     * notifies, schedules the finish and reports success; onQRCodeInfo goes to handleOpenControl.
     */
    public final void openPayChangeQrCode() {
        showProgress(getString(R.string.bankcard_pay_change_binding));
        final HianalyticsSceneInfo sceneInfo =
                BankHianalyticsUtil.createSceneInfo("Wallet_023002", null, 11);
        BankHianalyticsUtil.beginScene(sceneInfo);

        FinancialRouter.getInstance(this)
                .openPayChangeQrCode(
                        this,
                        pwdInput.toString(),
                        bankId,
                        new PayChangeNonPayQRCodeCallBack() {
                            @Override
                            public void onQRCodeInfo(HashMap<String, String> hashMap) {
                                // handleOpenControl either finishes the screen or leaves it open,
                                // depending on the map.
                                handleOpenControl(hashMap);
                            }

                            @Override
                            public void onInfo(String errorDesc) {
                                // The callback's thread is not known here, so view work is posted
                                // to the UI thread while the report runs directly.
                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                showErrorTip(R.string.bankcard_unionpaymentcode_open_fail);
                                                cancelProgress();
                                            }
                                        });

                                // onInfo has no error code, so the report's original code is null.
                                reportOpenResult(sceneInfo, false, null, errorDesc);
                            }

                            @Override
                            public void onFail(String errorCode, String errorDesc) {
                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // handleOpenFail decides between a tip and a jump to
                                                // the card list from errorCode.
                                                handleOpenFail(errorCode, errorDesc);
                                                cancelProgress();
                                            }
                                        });

                                reportOpenResult(sceneInfo, false, errorCode, errorDesc);
                            }

                            @Override
                            public void onSuccess() {
                                // Signals that bank cards changed before the screen closes.
                                Router.getInstance(mContext).notifyCardChanged("bankCard");
                                // Progress stays up for the delay; finishOnSuccess then hides the
                                // tip, removes progress and closes.
                                UIThread.postDelayed(this::finishOnSuccess, FINISH_DELAY_MS);

                                reportOpenResult(sceneInfo, true, null, null);
                            }

                            // setResult runs before finish so the caller receives RESULT_OK.
                            public final void finishOnSuccess() {
                                pwdDialogCustomView.setVisibility(View.GONE);
                                cancelProgress();
                                setResult(RESULT_OK);
                                PayChangeVerifyCodeQActivity.this.finish();
                            }
                        });
    }

    /**
     * Fills the scene with success or failure fields, adds the entrance, then sends it twice:
     * through reportScene and as the bankcard_union_nonpay_changeQr event.
     */
    public final void reportOpenResult(
            HianalyticsSceneInfo sceneInfo, boolean isSuccess, String errorCode, String errorDesc) {
        if (isSuccess) {
            sceneInfo.setStatus("0");
            sceneInfo.setResultCode("0");
            sceneInfo.setErrorCode("0");
            sceneInfo.setOriginalCode("0");
            sceneInfo.setResultDesc("Nonpay apply pay change card successfully.");
        } else {
            // The failure result code is the scene id plus "001", e.g. "Wallet_023002" becomes
            // "Wallet_023002001"; status is set only on success.
            sceneInfo.setResultCode(sceneInfo.getSceneId() + "001");
            sceneInfo.setErrorCode("1003030223");
            sceneInfo.setOriginalCode(errorCode);
            sceneInfo.setResultDesc("Nonpay apply pay change card failed, desc : " + errorDesc);
        }

        sceneInfo.setEntrance(ConvergenceUtil.getEntrance(this));
        BankHianalyticsUtil.reportScene(sceneInfo);
        WalletHiAnalytics.reportEvent(
                0, "bankcard_union_nonpay_changeQr", sceneInfo.toMap());
    }

    /**
     * A null or empty map finishes the screen. A map with blockListSource opens
     * OpenNonPayCardFailActivity carrying that value, then finishes; any other map leaves the
     * screen open.
     */
    public final void handleOpenControl(HashMap<String, String> responseMap) {
        if (responseMap == null || responseMap.isEmpty()) {
            LogC.warn(logTag, "handleOpenControl empty", false);
            finish();
            return;
        }

        if (responseMap.containsKey("blockListSource")) {
            String url = responseMap.get("blockListSource");

            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, OpenNonPayCardFailActivity.class);
            intent.putExtra("blockListSource", url);
            SafeStartActivityUtil.safeStartActivity(this, intent);
            finish();
        }
    }

    /**
     * "9971" shows its own tip, either card-list code jumps to the card list without a tip,
     * REPEAT_APPLY_CODE shows the repeat suggestion, and anything else, null included, shows the
     * generic open-fail tip.
     */
    public final void handleOpenFail(String errorCode, String errorDesc) {
        LogC.info(logTag, "openPayChangeQrCode " + errorDesc, false);
        if ("9971".equals(errorCode)) {
            showErrorTip(R.string.umps_retrun_error_75_message);
        } else if (TextUtils.equals(errorCode, JUMP_CARD_LIST_CODE_A)
                || TextUtils.equals(errorCode, JUMP_CARD_LIST_CODE_B)) {
            CardListJumpUtil.jumpToCardList(this);
        } else if (TextUtils.equals(REPEAT_APPLY_CODE, errorCode)) {
            showErrorTip(R.string.bankcard_bind_card_fail_apply_repeat_suggestion);
        } else {
            showErrorTip(R.string.bankcard_unionpaymentcode_open_fail);
        }
    }

    /**
     * Portrait on a phone: the keyboard is detached from the bottom, the dialog stays visible, and
     * isShow picks whether the keyboard shows. Landscape or pad with isShow: the keyboard is
     * pinned to the bottom with the edit area above it and the dialog hidden. Landscape or pad
     * without it: the keyboard is hidden and the dialog shown.
     */
    public final void updateKeyboardLayout(boolean isShow) {
        // Nothing can be adjusted before the keyboard has layout params.
        if (keyboardView == null || keyboardView.getLayoutParams() == null) {
            return;
        }
        // The dialog content gets the dialog width and is centered; the EMUI 5 branch may add
        // rules, e.g. bottom alignment with a 4dp margin when orientation is not supported.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(UiUtil.getDialogWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams keyboardLayout =
                (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                && !isPad) {
            if (WidgetBuilder.isEmui50()) {
                if (getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation)) {
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    params.bottomMargin =
                            getResources().getDimensionPixelSize(com.huawei.base.R.dimen.dialog_margin_4dp);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }
            // addRule with 0 clears ALIGN_PARENT_BOTTOM, which the landscape branch may have set
            // on an earlier call.
            keyboardLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            keyboardLayout.topMargin = 0;
            keyboardView.setLayoutParams(keyboardLayout);
            if (isShow) {
                setKeyboardVisible(true);
            } else {
                setKeyboardVisible(false);
            }
            dialogLayout.setVisibility(View.VISIBLE);
            dialogLayout.getChildAt(0).setLayoutParams(params);
        } else if (isShow) {

            keyboardLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) inputEditLayout.getLayoutParams();
            // Placing the edit area above the keyboard's id keeps the digits visible over the
            // bottom-pinned keyboard.
            layoutParams.addRule(RelativeLayout.ABOVE, keyboardView.getId());
            inputEditLayout.setLayoutParams(layoutParams);
            keyboardView.setLayoutParams(keyboardLayout);
            dialogLayout.setVisibility(View.GONE);
            setKeyboardVisible(true);
        } else {
            setKeyboardVisible(false);
            dialogLayout.getChildAt(0).setLayoutParams(params);
            dialogLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In portrait on a phone the keyboard starts shown; in landscape or on a pad it starts hidden,
     * and tapping the password layout shows it.
     */
    public final void refreshKeyboard() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                && !isPad) {
            updateKeyboardLayout(true);
        } else {
            updateKeyboardLayout(false);
        }
    }

    /**
     * Keyboard frame, keyboard and edit area change together; in portrait on a phone the edit area
     * is then hidden again, because that layout shows the dialog instead.
     */
    public final void setKeyboardVisible(boolean isShow) {
        final int VIEW_VISIBLE;
        if (isShow) {
            VIEW_VISIBLE = View.VISIBLE;
        } else {
            VIEW_VISIBLE = View.GONE;
        }

        keyboardFrameLayout.setVisibility(VIEW_VISIBLE);
        keyboardView.setVisibility(VIEW_VISIBLE);
        inputEditLayout.setVisibility(VIEW_VISIBLE);

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                || isPad) {
            return;
        }
        inputEditLayout.setVisibility(View.GONE);
    }

    /**
     * Enabled state and text color move together: full theme color when enabled, the 40 variant
     * when disabled.
     */
    public final void setNextStepEnabled(boolean flag) {
        if (flag) {
            nextStepButton.setEnabled(true);
            nextStepButton.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        } else {
            nextStepButton.setEnabled(false);
            nextStepButton.setTextColor(
                    getResources().getColor(R.color.wallet_revision_theme_color_40));
        }
    }

    /**
     * Resolves the string on the UI thread, so it can be called from any thread; an empty string
     * hides the tip container instead of showing it.
     */
    public final void showErrorTip(final int stringId) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        final String tip = mContext.getResources().getString(stringId);
                        if (!TextUtils.isEmpty(tip)) {
                            pwdDialogCustomView.setVisibility(View.VISIBLE);
                            errorTipText.setText(tip);
                        } else {
                            pwdDialogCustomView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Disabled input still forwards the click to the instrumentation, so clicks are counted
        // either way.
        if (this.inputEnabled == false) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int viewId = v.getId();
        // Tapping the password area shows the keyboard, cancel finishes without a result, and next
        // step submits the code.
        if (viewId == com.huawei.base.R.id.password_layout) {
            updateKeyboardLayout(true);
        } else if (viewId == com.huawei.wallet.bankcard.R.id.cancel) {
            finish();
        } else if (viewId == com.huawei.wallet.bankcard.R.id.next_step) {
            openPayChangeQrCode();
        } else {
            LogC.e(logTag, "error branch.");
        }

        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.bankcard.R.layout.activity_pay_change_verify_code_input);
        com.huawei.wallet.customview.util.UiUtil.adaptRootView(findViewById(R.id.root));
        // initView sets isPad before observeLayoutChange starts comparing against it.
        initView();
        observeLayoutChange();
        KeyguardUtil.setKeyguardFlags(this);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Without extras no code is requested and bankId stays null.
        if (safeIntent.getExtras() != null) {
            String phoneNumber = safeIntent.getStringExtra("phone");
            String bankCardNumber = safeIntent.getStringExtra("bankcardNumber");
            bankId = safeIntent.getStringExtra("bankId");
            // Only the first three digits appear, e.g. "12345678901" gives "123"; an empty or
            // shorter number keeps the layout's default prompt.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 3) {
                inputPwdMsgText.setText(
                        getString(
                                com.huawei.wallet.bankcard.R.string
                                        .bankcard_open_pay_change_payment_verify_code,
                                phoneNumber.substring(0, 3)));
            }
            // The request runs on a pool thread; the lambda forwards the task's state and response
            // to handleVerifyCodeResult.
            ThreadPoolFactory.execute(
                    10010,
                    "PayChangeVerifyCodeQActivity",
                    "onCreate",
                    new GetVerifyCodeRunnaleTask(
                            this,
                            bankCardNumber,
                            phoneNumber,
                            "",
                            (stateCode, result) -> {
                                handleVerifyCodeResult(stateCode, result);
                            }));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(
                logTag,
                "requestCode = " + requestCode + "resultCode = " + resultCode,
                false);
        // Only request 12201 is handled; result 10 retries the open with the digits already typed,
        // and any other result finishes.
        if (requestCode != 12201) {
            return;
        }
        if (resultCode == 10) {
            openPayChangeQrCode();
        } else {
            LogC.info(logTag, "FinancialToken fail", false);
            finish();
        }
    }

    /**
     * Number keys append up to six digits, delete removes the last one, hide closes the keyboard,
     * and a long press on delete does nothing.
     */
    public class KeyboardLisener implements HwPayKeyBoardView.KeyBoardOnClickListener {
        private KeyboardLisener() {}

        @Override
        public void onNumKeyClick(int digit) {
            if (!inputEnabled) {
                LogC.debug(logTag, "password is verifying,the keyboard can not click.", false);
                return;
            }
            // Presses past six digits are ignored. The slot index is the length after the append
            // minus one, e.g. the third digit enables index 2 in both arrays.
            if (pwdInput.length() < 6) {
                pwdInput.append(String.valueOf(digit));
                pwdDigitViews[pwdInput.length() - 1].setEnabled(true);
                allScreenDigitViews[pwdInput.length() - 1].setEnabled(true);
                setNextStepEnabled(false);
                pwdDialogCustomView.setVisibility(View.GONE);
            }
            // This check sits outside the append branch, so a press at six digits leaves next step
            // enabled.
            if (pwdInput.length() == 6) {
                setNextStepEnabled(true);
            }
        }

        @Override
        public void onDelKeyClick() {
            if (!inputEnabled) {
                return;
            }
            // The slot is disabled before the delete because its index uses the current length,
            // e.g. four digits disable index 3 and leave three.
            if (pwdInput.length() > 0) {
                pwdDigitViews[pwdInput.length() - 1].setEnabled(false);
                allScreenDigitViews[pwdInput.length() - 1].setEnabled(false);
                pwdInput.deleteCharAt(pwdInput.length() - 1);
            }

            setNextStepEnabled(false);
        }

        @Override
        public void onDelKeyLongClick() {
        }

        @Override
        public void onHideKeyClick() {
            if (!inputEnabled) {
                return;
            }
            updateKeyboardLayout(false);
        }
    }
}
