/*
 * Collects a six-digit payment password on a custom keyboard, has it checked by a gateway, and
 * hands the result to the hosting flow. Key presses fill passwordBuilder and light the matching
 * dot views. The sixth digit blocks input and starts verification, whose outcome comes back
 * through LocalHandler as a message and is routed to success, failure, forgot-password or
 * contact-service handling. On success the digits and any nonce go out as a PayEvent and the
 * detail callback is told; on failure the input is reset and a BusEvent carries the reason. A
 * TimeKeeper observer locks the keyboard during a password lock and is attached only between
 * onResume and onPause.
 */
package com.huawei.wallet.eidcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.VerifyPwdOrQuizHelper;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.timekeeper.TimeKeeper;
import com.huawei.pay.util.timekeeper.TimeObserver;
import com.huawei.pay.util.timekeeper.TimeTickInfo;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.ui.CtidAddDetailBaseFragment;
import com.huawei.wallet.logic.bi.AppStartHianalytics;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class PayPwdFragment extends CtidAddDetailBaseFragment implements View.OnClickListener {
    /**
     * Argument key read in onCreatePwdView; the same key names the encrypted account id extra sent
     * to the forgot-password screen.
     */
    public static final String ACCOUNT_ID_KEY = "accountId";

    public static final String CONTENT_KEY = "content";

    public static final String IS_NEED_NONCE_KEY = "isNeedNonce";

    /**
     * Message codes 3 and 4 are handed to the wallet info query, and 0 and 1 to the verification
     * helper; every reply lands in handlerMesg through LocalHandler.
     */
    public static final int MSG_CONTACT_SERVICE = 4;

    public static final int MSG_FORGOT_PAY_PASS = 3;

    public static final int MSG_VERIFY_FAIL = 1;

    public static final int MSG_VERIFY_SUCCESS = 0;

    public static final String SET_SECURE_FLAG_KEY = "setSecureFlag";

    public static final String TAG = PayPwdFragment.class.getSimpleName();

    public static final String TITLE_KEY = "title";

    /**
     * Second row of six dot views, from the full-screen input layout, lit and cleared at the same
     * indexes as pwdTextViews.
     */
    public TextView[] allScreenTextViews;

    public String contentText = "";

    public String accountId;

    /**
     * False from the moment the sixth digit is entered until a success or failure result arrives;
     * the keyboard and click handlers drop input while it is false.
     */
    public boolean canClick = true;

    public LinearLayout inputTipsLayout;

    public TextView inputTipsView;

    public TimeKeeper timeKeeper;

    /**
     * Holds at most six digits; its length minus one is always the index of the last lit dot in
     * both rows.
     */
    public StringBuilder passwordBuilder = new StringBuilder();

    // Shows the remaining lock time and locks the keyboard while the password is locked
    public TimeObserver timeObserver = new TimeObserver() {
        // The tip text comes from the tick info. The keyboard is locked only when remaining time
        // is positive, so a zero tick leaves the lock state to onFinish.
        @Override
        public void onTick(TimeTickInfo info) {
            LogC.info(PayPwdFragment.TAG, "onTimeTick info:" + info, false);
            String tips = info.getTickTips(getActivity());
            PayPwdFragment.this.setInputTips(tips, false);
            if (info.getRemainTime() > 0) {
                keyBoardView.setKeyBoardLocked(true);
            }
        }

        // Clears the countdown tip and unlocks the keyboard when the lock period ends.
        @Override
        public void onFinish() {
            setInputTips("", false);
            keyBoardView.setKeyBoardLocked(false);
        }
    };

    public HwPayKeyBoardView keyBoardView;

    public RelativeLayout keyBoardLayout;

    public RelativeLayout inputEditLayout;

    public ProgressBar loadingView;

    public TextView[] pwdTextViews;

    public String titleText = "";

    /**
     * When true, onResume sets the window's secure flag and onPause clears it along with full
     * screen; defaults to true if the argument is missing.
     */
    public boolean secureFlag = true;

    /**
     * Passed to both the verification and the wallet query; a nonce returned by a successful
     * verification is stored in nonce and sent with the password.
     */
    public boolean isNeedNonce = false;

    public String nonce;

    /**
     * Holds the fragment weakly, so a gateway reply that arrives late does not keep the fragment
     * in memory.
     */
    public LocalHandler handler = new LocalHandler(this);

    /**
     * Re-read on every configuration change, because pad mode together with orientation decides
     * where the keyboard goes.
     */
    public boolean isPad = false;

    public View rootView = null;

    /**
     * Returns without reporting once the fragment is detached. The digits go into the entity's
     * refund amount field and the nonce, null unless the gateway returned one, into extra info;
     * the detail callback is then given code 10.
     */
    private void callBackPasswd(String psw) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        PayEvent payEvent = new PayEvent(getActivity().getPackageName(), 6);
        ReportEntity entity = new ReportEntity();
        entity.setRefundAmount2(psw);
        entity.setExtraInfo(nonce);
        EventUtil.sendEvent(payEvent, entity);
        if (this.detailCallback != null) {
            this.detailCallback.onInfoSaved(10, 0);
        }
    }

    /**
     * When the account can already pay by password or quiz, opens the forgot-password activity by
     * class name with the encrypted account id. Otherwise it queries wallet info, whose reply
     * comes back as MSG_FORGOT_PAY_PASS (which runs this method again) or MSG_CONTACT_SERVICE.
     */
    private void doForgotPayPass() {
        if (WalletInfoManager.canPayByPassOrQuiz(this.accountId)) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.huawei.pay.ui.setting.security.ForgotPayPassActivity");
            intent.putExtra(ACCOUNT_ID_KEY, ParamsEncryptUtil.encrypt(this.accountId));
            SafeStartActivityUtil.safeStartActivity(getActivity(), intent);
            return;
        }
        queryWalletInfo(this.accountId);
    }

    /**
     * When the activity is gone, every pending message on the handler is dropped, so no result
     * reaches a detached fragment. Message codes other than the four handled here are ignored.
     */
    private void handlerMesg(Message msg) {
        if (getActivity() == null) {
            LogC.warn(TAG, "PayPwdFragment attached activity is null", false);
            Handler hd = this.handler;
            if (hd != null) {
                hd.removeCallbacksAndMessages(null);
            }
            return;
        }
        int i = msg.what;
        if (i == MSG_VERIFY_SUCCESS) {
            // The nonce is replaced only when obj is a verification response; otherwise the
            // previous value stays.
            Object obj = msg.obj;
            if (obj != null && obj instanceof VerifyPwdOrQuizResponse) {
                this.nonce = ((VerifyPwdOrQuizResponse) obj).getNonce();
            }
            // onVerifySuccess reads passwordBuilder directly. It still holds all six digits
            // because it is cleared only after the callback.
            onVerifySuccess(this.passwordBuilder.toString());
        } else if (MSG_VERIFY_FAIL == i) {
            handleVerifyFail(msg);
        } else if (MSG_FORGOT_PAY_PASS == i) {
            doForgotPayPass();
        } else if (MSG_CONTACT_SERVICE == i) {
            ToastManager.showToast(getActivity(), R.string.hwpay_contact_to_get_pay_pass_back);
        }
    }

    /**
     * Must run before any key event, because the keyboard listener indexes pwdTextViews and
     * allScreenTextViews. Landscape (orientation 2) or pad starts with the keyboard hidden, and
     * portrait starts with it shown.
     */
    private void initActivityView(View v) {
        this.keyBoardView = (HwPayKeyBoardView) v.findViewById(com.huawei.wallet.idcard.R.id.hwpay_keyboard);
        this.keyBoardLayout = (RelativeLayout) v.findViewById(com.huawei.wallet.idcard.R.id.key_board_framelayout);
        LinearLayout passwordLayout = (LinearLayout) v.findViewById(com.huawei.wallet.idcard.R.id.password_layout);
        passwordLayout.setOnClickListener(this);
        this.pwdTextViews = initPwdTextView(passwordLayout);
        if (!TextUtils.isEmpty(this.titleText)) {
            ((TextView) v.findViewById(com.huawei.wallet.idcard.R.id.input_pwd_title_text)).setText(this.titleText);
        }
        if (!TextUtils.isEmpty(this.contentText)) {
            TextView contentTV = (TextView) v.findViewById(com.huawei.wallet.idcard.R.id.input_pwd_msg_text);
            contentTV.setVisibility(View.VISIBLE);
            contentTV.setText(this.contentText);
        } else {
            v.findViewById(com.huawei.wallet.idcard.R.id.input_pwd_msg_text).setVisibility(View.GONE);
        }
        this.inputTipsLayout = (LinearLayout) v.findViewById(com.huawei.wallet.idcard.R.id.input_tips_layout);
        this.inputTipsView = (TextView) v.findViewById(com.huawei.wallet.idcard.R.id.input_tips);
        this.loadingView = (ProgressBar) v.findViewById(com.huawei.wallet.idcard.R.id.image_loading);
        LinearLayout allScreenInputLayout = (LinearLayout) v.findViewById(
                com.huawei.wallet.idcard.R.id.all_screen_input_layout);
        this.allScreenTextViews = initPwdTextView(allScreenInputLayout);
        this.inputEditLayout = (RelativeLayout) v.findViewById(com.huawei.wallet.idcard.R.id.input_edit_layout);
        this.isPad = UiUtil.isPadMode(getActivity());
        this.keyBoardView.setKeyBoardListener(new KeyboardLisener());
        if (getResources().getConfiguration().orientation == 2 || this.isPad) {
            processedKeyboradVisibilty(false);
        } else {
            processedKeyboradVisibilty(true);
        }
    }

    /**
     * Returns the dot views in order n1 to n6, so index k shows digit k+1. A missing layout yields
     * an empty array.
     */
    private TextView[] initPwdTextView(LinearLayout topLayout) {
        if (topLayout == null) {
            return new TextView[0];
        }
        return new TextView[]{(TextView) topLayout.findViewById(com.huawei.wallet.idcard.R.id.password_n1),
                (TextView) topLayout.findViewById(com.huawei.wallet.idcard.R.id.password_n2),
                (TextView) topLayout.findViewById(com.huawei.wallet.idcard.R.id.password_n3), (TextView) topLayout
                .findViewById(com.huawei.wallet.idcard.R.id.password_n4),
                (TextView) topLayout.findViewById(com.huawei.wallet.idcard.R.id.password_n5),
                (TextView) topLayout.findViewById(com.huawei.wallet.idcard.R.id.password_n6)};
    }

    /**
     * In landscape or pad, showing places the input row above the keyboard (rule 2 is ABOVE) and
     * pins the keyboard to the parent's bottom (rule 12). Hiding there changes only visibility. In
     * portrait the keyboard's bottom rule and top margin are cleared before visibility is set.
     */
    private void processedKeyboradVisibilty(boolean showkeyboardview) {
        if (this.keyBoardView == null || this.keyBoardView.getLayoutParams() == null) {
            LogC.info(TAG, "processedKeyboradVisibilty payKeyBoardView is null.", false);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtil.getDialogWidth(
                getActivity()), -2);
        layoutParams.addRule(13);
        RelativeLayout.LayoutParams keyBoardLayoutParams = (RelativeLayout.LayoutParams) this
                .keyBoardView.getLayoutParams();
        if (getResources().getConfiguration().orientation == 2 || this.isPad) {
            if (showkeyboardview) {
                RelativeLayout.LayoutParams inputTipsLayoutParams = (RelativeLayout.LayoutParams)
                        this.inputEditLayout.getLayoutParams();
                // The rules are added to the views' existing layout params, so each call sets them
                // again on the same objects.
                inputTipsLayoutParams.addRule(2, this.keyBoardView.getId());
                this.inputEditLayout.setLayoutParams(inputTipsLayoutParams);
                keyBoardLayoutParams.addRule(12);
                this.keyBoardView.setLayoutParams(keyBoardLayoutParams);
                setKeyBoardVisiblity(true);
                return;
            }
            setKeyBoardVisiblity(false);
            return;
        }
        if (WidgetBuilder.isEmui50()) {
            if (super.getResources().getBoolean(R.bool.IsSupportOrientation)) {
                layoutParams.addRule(15);
                layoutParams.addRule(14);
            } else {
                layoutParams.bottomMargin = super.getResources().getDimensionPixelSize(
                        R.dimen.dialog_margin_4dp);
                layoutParams.addRule(12);
                layoutParams.addRule(14);
            }
        }
        // A subject of 0 removes the parent-bottom rule that a landscape or pad call may have
        // added.
        keyBoardLayoutParams.addRule(12, 0);
        keyBoardLayoutParams.topMargin = 0;
        this.keyBoardView.setLayoutParams(keyBoardLayoutParams);
        if (showkeyboardview) {
            setKeyBoardVisiblity(true);
        } else {
            setKeyBoardVisiblity(false);
        }
    }

    private void setIsCanClick(boolean canClick2) {
        this.canClick = canClick2;
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE. On a phone in portrait the edit row is always gone,
     * whatever is asked for the other views.
     */
    private void setKeyBoardVisiblity(boolean isVisible) {
        int visiblity = 8;
        if (isVisible) {
            visiblity = 0;
        }
        this.keyBoardLayout.setVisibility(visiblity);
        this.keyBoardView.setVisibility(visiblity);
        this.inputEditLayout.setVisibility(visiblity);
        if (getResources().getConfiguration().orientation == 1 && !this.isPad) {
            this.inputEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the tip and re-enables input before reporting, then wipes the digits and every lit
     * dot.
     */
    public void onVerifySuccess(String pwd) {
        setInputTips("", false);
        setIsCanClick(true);
        callBackPasswd(this.passwordBuilder.toString());
        clearPassword();
    }

    /**
     * Has a private constructor; initActivityView creates the only instance shown and installs it
     * on the keyboard.
     */
    public class KeyboardLisener implements HwPayKeyBoardView.KeyBoardOnClickListener {
        private KeyboardLisener() {
        }

        @Override // com.huawei.pay.ui.widget.HwPayKeyBoardView.KeyBoardOnClickListener
        public void onNumKeyClick(int num) {
            if (!PayPwdFragment.this.canClick) {
                LogC.debug(PayPwdFragment.TAG, "password is verifying,the keyboard can not click.", false);
            } else {
                if (PayPwdFragment.this.passwordBuilder.length() < 6) {
                    PayPwdFragment.this.passwordBuilder.append(String.valueOf(num));
                    PayPwdFragment.this.pwdTextViews[PayPwdFragment.this.passwordBuilder.length() - 1]
                            .setEnabled(true);
                    PayPwdFragment.this.allScreenTextViews[PayPwdFragment.this.passwordBuilder.length()
                            - 1].setEnabled(true);
                }
                if (PayPwdFragment.this.passwordBuilder.length() == 6) {
                    if (PayPwdFragment.this.getResources().getConfiguration().orientation == 2) {
                        PayPwdFragment.this.processedKeyboradVisibilty(false);
                    }
                    PayPwdFragment.this.setIsCanClick(false);
                    PayPwdFragment.this.setInputTips(PayPwdFragment.this.getString(R.string.loading), true);
                    new VerifyPwdOrQuizHelper(PayPwdFragment.this.handler, PayPwdFragment.MSG_VERIFY_SUCCESS,
                            PayPwdFragment.MSG_VERIFY_FAIL).verifyPasswdWithGateway(
                                    PayPwdFragment.this.accountId, PayPwdFragment.this.passwordBuilder.toString(),
                                    PayPwdFragment.this.isNeedNonce);
                }
            }
        }

        @Override // com.huawei.pay.ui.widget.HwPayKeyBoardView.KeyBoardOnClickListener
        public void onDelKeyClick() {
            if (!PayPwdFragment.this.canClick) {
                return;
            }
            if (PayPwdFragment.this.passwordBuilder.length() > 0) {
                PayPwdFragment.this.pwdTextViews[PayPwdFragment.this.passwordBuilder.length() - 1]
                        .setEnabled(false);
                PayPwdFragment.this.allScreenTextViews[PayPwdFragment.this.passwordBuilder
                        .length() - 1].setEnabled(false);
                PayPwdFragment.this.passwordBuilder.deleteCharAt(PayPwdFragment.this.passwordBuilder
                        .length() - 1);
            }
        }

        @Override
        public void onDelKeyLongClick() {
        }

        @Override
        public void onHideKeyClick() {
            if (!PayPwdFragment.this.canClick) {
                return;
            }
            PayPwdFragment.this.processedKeyboradVisibilty(false);
        }
    }

    /**
     * Uses one of two query flags, depending on whether the account has a bound phone. The result
     * arrives on the handler as MSG_FORGOT_PAY_PASS or MSG_CONTACT_SERVICE.
     */
    public void queryWalletInfo(String accountId2) {
        boolean isPhoneBound = WalletInfoManager.isPhoneBound(accountId2);
        int flag = 17408;
        if (!isPhoneBound) {
            LogC.info(TAG, "UsePayPasswordFragment has not SecurityPhoneInit", false);
            flag = 17424;
        }
        WalletInfoManager.getInstance().queryWalletInfo(accountId2, flag, this.handler,
                MSG_FORGOT_PAY_PASS, MSG_CONTACT_SERVICE, this.isNeedNonce);
    }

    /**
     * An empty tip makes the text INVISIBLE, so it keeps its space. Other tips are shown, coloured
     * with the error tip colour over the whole string unless it is a loading tip, and the progress
     * bar is shown only for loading tips. Each view is null-checked, so a call before
     * initActivityView changes nothing.
     */
    public void setInputTips(String tips, boolean isLoadingShow) {
        if (this.inputTipsView != null) {
            if (TextUtils.isEmpty(tips)) {
                this.inputTipsView.setVisibility(View.INVISIBLE);
            } else {
                SpannableString spanString = new SpannableString(tips);
                if (!isLoadingShow) {
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.pwd_error_tip_color)), 0, tips.length(), 34);
                }
                this.inputTipsView.setText(spanString);
                this.inputTipsView.setVisibility(View.VISIBLE);
            }
        }
        if (this.loadingView != null) {
            if (isLoadingShow) {
                this.loadingView.setVisibility(View.VISIBLE);
            } else {
                this.loadingView.setVisibility(View.GONE);
            }
        }
        if (this.inputTipsLayout != null) {
            this.inputTipsLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Disables both dot rows at the same indexes, looping over pwdTextViews, then empties the
     * builder.
     */
    public void clearPassword() {
        int i = 0;
        while (true) {
            TextView[] textViewArr = this.pwdTextViews;
            if (i < textViewArr.length) {
                textViewArr[i].setEnabled(false);
                this.allScreenTextViews[i].setEnabled(false);
                i++;
            } else {
                this.passwordBuilder.delete(0, this.passwordBuilder.length());
                return;
            }
        }
    }

    /**
     * Input is reset and re-enabled first, so the user can retry after any failure. A non-response
     * object shows a network toast only when offline. client10007 goes to the shared client error
     * handler, and 900230 shows the lock message as a tip. 900231 starts the TimeKeeper lock in
     * milliseconds, e.g. 30 seconds becomes 30000, and the observer then shows the countdown. Any
     * other code shows a network message when offline and the mapped error otherwise.
     */
    public void handleVerifyFail(Message msg) {
        Object obj = msg.obj;
        clearPassword();
        setInputTips("", false);
        setIsCanClick(true);
        String reason = "password verify failed : ";
        if (obj == null || !(obj instanceof VerifyPwdOrQuizResponse)) {
            LogC.info(TAG, "msg.obj is not VerifyPwdOrQuizResponse.", false);
            if (!Util.isNetworkConnected(getActivity())) {
                ToastManager.showToast(getActivity(), R.string.huaweipay_network_error);
            }
            EventBus.getDefault().post(new BusEvent<>(1, reason + "msg.obj is not VerifyPwdOrQuizResponse"));
            return;
        }
        VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) obj;
        String retCode = response.getReturnCode();
        if ("client10007".equals(retCode)) {
            UiUtil.handleClientError(getActivity());
        } else if ("900230".equals(retCode)) {
            retCode = ReturnCodeStatus.getPwdLockedMessage(getActivity(), response);
            setInputTips(retCode, false);
        } else if ("900231".equals(retCode)) {
            long lockTime = response.getLockRemainSeconds();
            if (this.timeKeeper != null) {
                this.timeKeeper.startLock(1000 * lockTime);
            }
        } else if (!Util.isNetworkConnected(getActivity())) {
            retCode = getString(R.string.huaweipay_network_error);
            ToastManager.showToast(getActivity(), R.string.huaweipay_network_error);
        } else {
            retCode = ReturnCodeStatus.getErrorMessage(getActivity(), response);
            ToastManager.showToastText(getActivity(), ReturnCodeStatus.getErrorMessage(getActivity(), response));
        }
        // Every response path posts code 1. For client10007 and 900231 the reason ends with the
        // raw code, and for the others it ends with the text shown to the user.
        EventBus.getDefault().post(new BusEvent<>(1, reason + retCode));
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Click analytics are recorded on both paths. While verifying, a tap on the password row
        // does not bring the keyboard back.
        if (!this.canClick) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == com.huawei.wallet.idcard.R.id.password_layout) {
            processedKeyboradVisibilty(true);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.isPad = UiUtil.isPadMode(getActivity());
        if (getResources().getConfiguration().orientation == 2 || this.isPad) {
            processedKeyboradVisibilty(false);
        } else {
            processedKeyboradVisibilty(true);
        }
    }

    /**
     * Arguments are read first, because the TimeKeeper lookup and view setup depend on accountId,
     * titleText and contentText; without arguments accountId stays null. The layout is inflated
     * without a parent.
     */
    public View onCreatePwdView() {
        LogC.info(TAG, "PayPwdFragment, onCreatePwdView.", false);
        if (getArguments() != null) {
            this.accountId = getArguments().getString(ACCOUNT_ID_KEY);
            this.titleText = getArguments().getString(TITLE_KEY);
            this.contentText = getArguments().getString(CONTENT_KEY);
            this.secureFlag = getArguments().getBoolean(SET_SECURE_FLAG_KEY, true);
            this.isNeedNonce = getArguments().getBoolean(IS_NEED_NONCE_KEY, false);
        }
        this.timeKeeper = WalletInfoManager.getPayPwdTimeKeeper(this.accountId);
        this.rootView = LayoutInflater.from(getActivity()).inflate(
                com.huawei.wallet.idcard.R.layout.eid_hwpay_pay_pwd_dialog_layout, null);
        initActivityView(this.rootView);
        return this.rootView;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return onCreatePwdView();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppStartHianalytics.onPageEnd();
        TimeKeeper timeKeeper2 = this.timeKeeper;
        if (timeKeeper2 != null) {
            timeKeeper2.removeObserver(this.timeObserver);
        }
        Activity activity = getActivity();
        if (activity != null && this.secureFlag) {
            UIUtil.setSecureFlag(activity.getWindow(), false);
            UIUtil.setFullScreen(activity.getWindow(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null && this.secureFlag) {
            UIUtil.setSecureFlag(activity.getWindow(), true);
        }
        AppStartHianalytics.onPageStart(getActivity());
        TimeKeeper timeKeeper2 = this.timeKeeper;
        if (timeKeeper2 != null) {
            timeKeeper2.addObserver(this.timeObserver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window window = getActivity().getWindow();
        UIUtil.setFullScreen(window, true);
        window.setLayout(-1, -1);
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        if (activity != null) {
            UIUtil.setFullScreen(activity.getWindow(), false);
        }
    }

    /**
     * Looks the fragment up through the weak reference on each message; if it has been collected,
     * the message is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<PayPwdFragment> activityRef;

        public LocalHandler(PayPwdFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayPwdFragment activity = this.activityRef.get();
            if (activity == null) {
                LogC.error(PayPwdFragment.TAG, "PayPwdFragment is null", false);
                return;
            }
            activity.handlerMesg(msg);
        }
    }
}
