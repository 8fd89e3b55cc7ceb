/*
 * Shows a six-cell payment password pad with its own number keyboard, and delivers the typed
 * password either straight to a UserPayPasswordListener or only after server verification. Key
 * presses build up passwordBuilder and light the digit cells in two parallel arrays. At six digits
 * the password is either handed over at once or sent to VerifyPwdOrQuizHelper, whose result
 * returns as a LocalHandler message routed through handlerMesg. onCreateView resolves the account,
 * then creates a per-account TimeKeeper, queries wallet info, or starts a login. The TimeObserver
 * is registered in onResume and after a wallet-info success, and unregistered in onDestroy; while
 * a lock countdown runs it locks the keyboard.
 */
package com.huawei.nfc.carrera.ui.verifypassword.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.basefragment.BusBaseV4Fragment;
import com.huawei.nfc.carrera.ui.verifypassword.listener.SetVerificationMethodCallBack;
import com.huawei.nfc.carrera.ui.verifypassword.listener.UserPayPasswordListener;
import com.huawei.pay.FaceManager;
import com.huawei.pay.R;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.VerifyPwdOrQuizHelper;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.logic.finger.utils.FingerStructureUtils;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.timekeeper.TimeKeeper;
import com.huawei.pay.util.timekeeper.TimeObserver;
import com.huawei.pay.util.timekeeper.TimeTickInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.bi.AppStartHianalytics;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

/**
 * The fragment reacts to its own clicks through onClick. Results of async work come back as
 * messages on localHandler and are handled on that handler's thread, which is the one it was
 * created on.
 */
public class UsePayPasswordFragment extends BusBaseV4Fragment implements View.OnClickListener {
    /**
     * Log tag, also read by the static nested callback and handler classes.
     */
    public static final String TAG = "UsePayPasswordFragment";

    /**
     * Argument keys read once in onCreateView. A missing bundle leaves the field defaults of empty
     * strings and false.
     */
    public static final String KEY_TITLE = "title";

    public static final String KEY_TIPS = "tips";

    public static final String KEY_CONTENT = "content";

    public static final String KEY_NEED_RESET_FINGERPRINT = "needResetFingerprint";

    /**
     * Tag that the fragment must be added under. dismissFragment, callBackPasswd and
     * disableRootAccessibility look it up and do nothing when it is absent.
     */
    public static final String FRAGMENT_TAG_VERIFY_PASSWORD = "verify_password";

    /**
     * pwd length
     */
    public static final String PASSWORD_LENGTH_TEXT = "6";

    /**
     * pwd right
     */
    public static final int WHAT_PASSWORD_CONFIRMED = 0;

    /**
     * pwd verify fail
     */
    public static final int WHAT_VERIFY_FAIL = 1;

    /**
     * query wallet account info
     */
    public static final int WHAT_QUERY_WALLET_INFO = 2;

    /**
     * wallet account info query success
     */
    public static final int WHAT_WALLET_INFO_SUCCESS = 3;

    /**
     * wallet info query fail
     */
    public static final int WHAT_WALLET_INFO_FAIL = 4;

    /**
     * fp off success
     */
    public static final int WHAT_FINGERPRINT_OFF_SUCCESS = 5;

    /**
     * fp off fail
     */
    public static final int WHAT_FINGERPRINT_OFF_FAIL = 6;

    /**
     * retry limit
     */
    public static final int RETRY_LIMIT = 5;

    /**
     * Parameter keys for the quick-set click report sent by onQuickSetClickReport.
     */
    public static final String KEY_CLICK_EVENT = "clickEvent";

    public static final String KEY_FROM_SWIPE = "fromSwipe";

    /**
     * Click-event values passed to onQuickSetClickReport by the three branches of the
     * verification-method link in onClick.
     */
    public static final String CLICK_SET_BIO_VERIFY = "setBioVerify";

    public static final String CLICK_USE_FINGER = "useFinger";

    public static final String CLICK_USE_FACE = "useFace";

    /**
     * Receives the password through getPayPassword, plus onForgetPassword or onCancel from the
     * verification-method link. callBackPasswd and onClick call it without a null check, so it
     * must be set before six digits are entered or the link is tapped.
     */
    public UserPayPasswordListener payPasswordListener;

    public TextView inputTips;

    public RelativeLayout inputEditLayout;

    public HwPayKeyBoardView keyBoardView;

    public RelativeLayout keyBoardFrameLayout;

    public LinearLayout dialogLayout;

    public LinearLayout passwordLayout;

    /**
     * Six digit cells of the dialog row. Cell i is enabled once the (i+1)-th digit has been typed,
     * so the enabled count always equals passwordBuilder.length().
     */
    public TextView[] pwdTextViews;

    /**
     * Same six cells in the full-screen input row, enabled and disabled in step with pwdTextViews.
     * resetPasswordInput loops over pwdTextViews.length and indexes both arrays, so the two must
     * be the same length.
     */
    public TextView[] allScreenPwdTextViews;

    /**
     * Typed digits, never more than six. After a successful verification they are read again for
     * callBackPasswd, turnOffFingerPrintPwd and reopenFingerPrint, so nothing clears them on the
     * success path.
     */
    public StringBuilder passwordBuilder = new StringBuilder();

    /**
     * Dialog title; it replaces the layout's default only when the argument is non-empty.
     */
    public String title = "";

    /**
     * Hint for the tip line. setInputTips restores it whenever it clears the tip text.
     */
    public String tips = "";

    /**
     * Optional message below the title; the message view is hidden when this is empty.
     */
    public String content = "";

    /**
     * Account used for verification, wallet queries and the lock timekeeper. It is set in
     * onCreateView, or from the login callback's user id when no account name was found.
     */
    public String accountId;

    /**
     * One-way latch: once the forget-password link has been made visible,
     * applyForgetButtonVisibility ignores further changes until onDestroy resets it.
     */
    public boolean forgetButtonShown = false;

    /**
     * False while a verification request is in flight. It blocks all clicks and re-submission, and
     * both result messages set it back to true.
     */
    public boolean canClick = true;

    /**
     * Per-account lock countdown from WalletInfoManager. It stays null when there is no
     * verification callback or the wallet-info query failed.
     */
    public TimeKeeper timeKeeper;

    public TimeObserver timeObserver;

    /**
     * When true, a confirmed password also turns off the fingerprint password, and callBackPasswd
     * leaves the fragment in place so that the fingerprint result handlers can dismiss it.
     */
    public boolean needResetFingerprint = false;

    /**
     * Built only in reset-fingerprint mode; it is forwarded in the intent started by
     * reopenFingerPrint.
     */
    public InitParams initParams;

    /**
     * Switches the mode. When null, six digits go straight to the listener with no server check,
     * the tip line is hidden and no timekeeper is created. When set, the server verifies the
     * password and this callback gets onDisplay, onHidden and onClick.
     */
    public SetVerificationMethodCallBack verificationMethodCallBack;

    public View rootView;

    /**
     * Device support and enrolment flags, refreshed by checkVerificationSettings at the start of
     * onCreateView. They choose the text of the verification-method link and what a tap on it
     * does.
     */
    public boolean isSupportFace = false;

    public boolean isSupportFinger = false;

    public boolean isSettedFace = false;

    public boolean isSettedFinger = false;

    public ProgressBar loadingProgress;

    public TextView forgetPwdText;

    public TextView cancelText;

    public View dialogBottomLine;

    public LinearLayout inputTipsLayout;

    /**
     * Created together with the fragment and handed to every async request so that its results
     * come back to handlerMesg.
     */
    public LocalHandler localHandler = new LocalHandler(this);

    /**
     * construct
     */
    public UsePayPasswordFragment() {
    }

    /**
     * construct
     */
    public UsePayPasswordFragment(UserPayPasswordListener userPayPasswordListener,
            SetVerificationMethodCallBack setVerificationMethodCallBack) {
        // Fragments that the framework recreates use the no-argument constructor, so in that case
        // both callbacks have to be supplied again through the setters.
        payPasswordListener = userPayPasswordListener;
        verificationMethodCallBack = setVerificationMethodCallBack;
    }

    /**
     * when query wallet account info success
     */
    private void onWalletInfoQuerySuccess() {
        LogC.infoWithFlag(TAG, "UsePayPasswordFragment onWalletInfoQuerySuccess", false);
        // Calling both again is harmless: createTimekeeper returns early once a keeper exists, and
        // registerTimeObserver skips an observer that is already registered.
        createTimekeeper();
        registerTimeObserver();
    }

    /**
     * Turns off the full-screen and secure window flags that onResume turned on. It is static so
     * that onPause can post it with a captured activity.
     */
    public static void resetWindowStyle(Activity activity) {
        UIUtil.setFullScreenCompat(activity.getWindow(), false);
        UIUtil.setScreenSecure(activity.getWindow(), false);
    }

    private void doForgotPayPassClick() {
        // The callback receives the outcome of the security check and shows a toast only when it
        // failed. The analytics event is sent right away, without waiting for that outcome.
        WalletInfoManager.jumpForgetPassActivity(getContext(), accountId,
                isSuccess -> {
                    onSecurityCheckResult(isSuccess);
                });
        NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getContext(),
                "swipe_forget_pwd", "action_swipe_forget_pwd",
                "", 0);
    }

    /**
     * when pwd verify fail
     */
    private void handleVerifyFail(Message message) {
        // The pad is reset before the payload is inspected, so it becomes usable again even when
        // the payload is malformed: digits are cleared, the tip and spinner are hidden, clicks are
        // re-enabled and the latched forget link is shown.
        clearPassword();
        setInputTips("", false);
        setIsCanClick(true);
        setForgetButtonVisibility(View.VISIBLE);
        SwipeEventReportUtil.getInstance(getContext()).setAuthResult(1);
        NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getContext(),
                "swipe_verify_pwd_failed",
                "action_swipe_verify_pwd_failed", "", 0);
        // A payload that is not a verify response is only reported. No toast appears and no
        // attempt count is sent.
        if (message.obj == null || !(message.obj instanceof VerifyPwdOrQuizResponse)) {
            LogC.infoWithFlag(TAG, "msg.obj is not VerifyPwdOrQuizResponse.", false);
            BaseHianalyticsUtil.reportDescription("swipe_tag",
                    2,
                    "UsePayPasswordFragment pay pass verify fail, "
                            + "msg.obj is not VerifyPwdOrQuizResponse.");
            return;
        }
        VerifyPwdOrQuizResponse res = (VerifyPwdOrQuizResponse) message.obj;
        String returnCode = res.getReturnCode();
        // Each recognised return code gets its own reaction; no code in this chain shows more than
        // one toast. When no code matches, an offline device gets the network-error toast, and
        // otherwise the server's message text is shown.
        if ("client10007".equals(returnCode)) {
            UiUtil.showApkIllegalDialog(getActivity());
        } else if ("900230".equals(returnCode)) {
            // Shows the locked-password message from ReturnCodeStatus in the red tip line instead
            // of a toast.
            setInputTips(ReturnCodeStatus.getPwdLockedMessage(getActivity(), res), false);
        } else if ("900231".equals(returnCode)) {
            // Seconds are converted to milliseconds, so 90 becomes 90000. The timekeeper then
            // drives the observer's onTick, which writes the countdown text and locks the
            // keyboard. When no timekeeper exists, nothing is shown for this code.
            long lockRemainSeconds = ((VerifyPwdOrQuizResponse) message.obj).getLockRemainSeconds();
            if (timeKeeper != null) {
                timeKeeper.setRemainingTime(lockRemainSeconds * 1000);
            }
        } else if ("900233".equals(returnCode)) {
            if (getActivity() != null) {
                ToastManager.showToastOnUiThread(getActivity(),
                        ReturnCodeStatus.getReturnMessage(getActivity(),
                                (VerifyPwdOrQuizResponse) message.obj),
                        1);
                // Shows the returned message and then starts the password-setting flow, but only
                // while an activity is attached.
                new PasswordSetManager(getActivity()).startSetPassword(21940);
            }
        } else if (!Util.isNetworkAvailable(getActivity())) {
            ToastManager.showToast(getActivity(), R.string.huaweipay_network_error);
        } else {
            String msg = ReturnCodeStatus.getReturnMessage(getActivity(), res);
            ToastManager.showToastText(getActivity(), msg);
        }
        // Reports how many attempts have been used. For example, 3 remaining attempts gives
        // RETRY_LIMIT - 3 = 2.
        VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) message.obj;
        int remainingAttempts = response.getRemainingAttempts();
        HiServerUtil.reportSwipePwdVerifyResult(getActivity(), System.currentTimeMillis() + "",
                "errorCode:" + ((VerifyPwdOrQuizResponse) message.obj).getReturnCode()
                        + ",resultDesc:" + response.getReturnDesc(),
                RETRY_LIMIT - remainingAttempts);
        BaseHianalyticsUtil.reportDescription("swipe_tag",
                2,
                "UsePayPasswordFragment pay pass verify fail, "
                        + "returnCode = " + returnCode);
    }

    /**
     * Runs for every LocalHandler message. When the fragment has no activity, every pending
     * message is dropped, so queued results are not applied to a detached fragment.
     */
    private void handlerMesg(Message message) {
        if (getActivity() == null) {
            LogC.errorWithFlag(TAG, "PayPwdDialogFragment attached activity is null", false);
            if (localHandler != null) {
                localHandler.removeCallbacksAndMessages(null);
            }
            return;
        }
        LogC.info(TAG, "handlerMesg, msg.what = " + message.what);
        int what = message.what;
        // In reset-fingerprint mode the turn-off request is started first, and the password is
        // then passed to the listener as well. The fragment stays open until the turn-off result
        // arrives.
        if (what == WHAT_PASSWORD_CONFIRMED) {
            setInputTips("", false);
            setIsCanClick(true);
            if (needResetFingerprint) {
                turnOffFingerPrintPwd(passwordBuilder.toString());
            }
            callBackPasswd(passwordBuilder.toString());
        } else if (WHAT_VERIFY_FAIL == what) {
            handleVerifyFail(message);
        } else if (what == WHAT_QUERY_WALLET_INFO) {
            // Sent by UsePayAccountLoginCallback after a login. The payload is the user id, which
            // becomes accountId before wallet info is queried.
            accountId = message.obj.toString();
            queryWalletInfo(accountId);
        } else if (what == WHAT_WALLET_INFO_SUCCESS) {
            onWalletInfoQuerySuccess();
        } else if (what == WHAT_WALLET_INFO_FAIL) {
            onWalletInfoQueryFail();
        } else if (WHAT_FINGERPRINT_OFF_SUCCESS == what) {
            turnOffFingerprintSuccess(message);
        } else if (WHAT_FINGERPRINT_OFF_FAIL == what) {
            turnOffFingerprintFail(message);
        } else {
            LogC.infoWithFlag(TAG, "handlerMsg not match ", false);
        }
    }

    /**
     * Without an activity every view field keeps its old value, because nothing here is looked up.
     */
    private void initActivityView(View view) {
        if (getActivity() == null) {
            return;
        }
        dialogLayout = view.findViewById(com.huawei.wallet.swipecard.R.id.dialog_layout);
        if (WidgetBuilder.isHonor()) {
            dialogLayout.setBackgroundDrawable(
                    getActivity().getResources().getDrawable(com.huawei.wallet.swipecard.R.drawable.hwpay_pay_bg_honor));
        }
        dialogLayout.setBackgroundDrawable(
                getActivity().getResources().getDrawable(com.huawei.base.R.drawable.cp3_hw_dialog_custom_layout_bg));
        keyBoardView = view.findViewById(com.huawei.wallet.swipecard.R.id.hwpay_keyboard);
        keyBoardFrameLayout = view.findViewById(com.huawei.wallet.swipecard.R.id.key_board_framelayout);
        passwordLayout = view.findViewById(com.huawei.wallet.swipecard.R.id.password_layout);
        // Gives screen readers the expected password length before any digit has been typed.
        passwordLayout.setContentDescription(
                getString(com.huawei.base.R.string.nfc_swipe_verify_pwd_tip, PASSWORD_LENGTH_TEXT));
        passwordLayout.setOnClickListener(this);
        pwdTextViews = initPwdTextView(passwordLayout);
        TextView setVerificationTx = view.findViewById(com.huawei.wallet.swipecard.R.id.set_verification_method_tx);
        setVerificationTx.setOnClickListener(this);
        inputTipsLayout = view.findViewById(com.huawei.wallet.swipecard.R.id.input_tips_layout);
        inputTips = view.findViewById(com.huawei.wallet.swipecard.R.id.input_tips);
        loadingProgress = view.findViewById(com.huawei.wallet.swipecard.R.id.image_loading);
        inputTips.setHint(tips);
        // The tip line is shown only in server-verification mode, where it carries the loading,
        // error and countdown texts.
        if (verificationMethodCallBack != null) {
            inputTipsLayout.setVisibility(View.VISIBLE);
        } else {
            inputTipsLayout.setVisibility(View.GONE);
        }

        // The link is hidden when the host turns quick set off. If face is enrolled it offers
        // face, which is checked before finger; if only finger is enrolled it offers finger.
        // Otherwise it offers to set up whichever methods the device supports, or it is hidden
        // when neither is supported.
        if (!isNeedQuickSet()) {
            setVerificationTx.setVisibility(View.GONE);
        } else if (isSettedFace || isSettedFinger) {
            setVerificationTx.setVisibility(View.VISIBLE);
            if (isSettedFace) {
                setVerificationTx.setText(com.huawei.wallet.swipecard.R.string.use_face_verification_method_new);
            } else if (isSettedFinger) {
                setVerificationTx.setText(com.huawei.wallet.swipecard.R.string.use_finger_verification_method_new);
            }
        } else {
            setVerificationTx.setVisibility(View.VISIBLE);
            if (isSupportFinger && isSupportFace) {
                setVerificationTx.setText(com.huawei.wallet.swipecard.R.string.set_finger_or_face_verification_method);
            } else if (isSupportFace) {
                setVerificationTx.setText(com.huawei.wallet.swipecard.R.string.set_face_verification_method);
            } else if (isSupportFinger) {
                setVerificationTx.setText(com.huawei.wallet.swipecard.R.string.set_finger_verification_method);
            } else {
                setVerificationTx.setVisibility(View.GONE);
            }
        }

        TextView inputPwdTitle = view.findViewById(com.huawei.wallet.swipecard.R.id.input_pwd_title_text);
        if (!TextUtils.isEmpty(title)) {
            inputPwdTitle.setText(title);
        }
        // Moves screen-reader focus to the title on the UI thread.
        UIUtil.runOnUiThread(() -> {
            announceForTalkBack(inputPwdTitle);
        });
        if (!TextUtils.isEmpty(content)) {
            TextView inputPwdMsgText = (TextView) view.findViewById(com.huawei.wallet.swipecard.R.id.input_pwd_msg_text);
            inputPwdMsgText.setVisibility(View.VISIBLE);
            inputPwdMsgText.setText(content);
        } else {
            view.findViewById(com.huawei.wallet.swipecard.R.id.input_pwd_msg_text).setVisibility(View.GONE);
        }
        // The shared layout contains next and up buttons that this pad never uses, so both are
        // hidden.
        Button buttonNext = view.findViewById(com.huawei.wallet.swipecard.R.id.button_next);
        Button buttonUp = view.findViewById(com.huawei.wallet.swipecard.R.id.button_up);
        buttonNext.setVisibility(View.GONE);
        buttonUp.setVisibility(View.GONE);
        LinearLayout allScreenInputLayout = (LinearLayout) view.findViewById(
                com.huawei.wallet.swipecard.R.id.all_screen_input_layout);
        allScreenInputLayout.setContentDescription(
                getString(com.huawei.base.R.string.nfc_swipe_verify_pwd_tip, PASSWORD_LENGTH_TEXT));
        // Builds the second digit row, kept in step with pwdTextViews by the keyboard listener.
        allScreenPwdTextViews = initPwdTextView(allScreenInputLayout);
        inputEditLayout = (RelativeLayout) view.findViewById(com.huawei.wallet.swipecard.R.id.input_edit_layout);
        keyBoardView.setKeyBoardListener(new KeyboardLisener());
        // Landscape starts with the keyboard hidden and the dialog centred, and portrait starts
        // with the keyboard shown; onConfigurationChanged applies the same rule later.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            processedKeyboradVisibilty(false);
        } else {
            processedKeyboradVisibilty(true);
        }
    }

    /**
     * init bottom container layout
     *
     * @param view view
     */
    private void initBottomLayout(View view) {
        // Called from the first pre-draw pass of the root view, when the two texts have been laid
        // out and getWidth usually returns their real size.
        if (isContextUnavailable()) {
            LogC.error(TAG, "initBottomLayout, context is null");
            return;
        }
        FrameLayout bottomLayoutContainer = (FrameLayout) view.findViewById(
                com.huawei.wallet.swipecard.R.id.bottom_layout_container);

        dialogBottomLine = view.findViewById(com.huawei.wallet.swipecard.R.id.dialog_bottom_line);
        forgetPwdText = (TextView) view.findViewById(com.huawei.wallet.swipecard.R.id.forget_pwd_text);
        cancelText = (TextView) view.findViewById(com.huawei.wallet.swipecard.R.id.cancel_text);
        // 在加载视图过程中会导致宽度值为0
        float forgetMeasureWidth = forgetPwdText.getWidth();
        float cancelMeasureWidth = cancelText.getWidth();
        boolean isMultiLine;
        // When either width is still zero, the single-line layout is kept and only the listeners
        // and the hidden state below are applied.
        if (forgetMeasureWidth <= 0 || cancelMeasureWidth <= 0) {
            LogC.errorWithFlagRaw(TAG, "PayPwdDialogFragment initBottomLayout"
                    + " forgetMeasureWidth =0 || cancelMeasureWidth == 0", false);
        } else {
            forgetPwdText.getPaint().setColor(
                    getActivity().getResources().getColor(com.huawei.wallet.swipecard.R.color.wallet_revision_theme_color));
            cancelText.getPaint().setColor(
                    getActivity().getResources().getColor(com.huawei.wallet.swipecard.R.color.wallet_revision_theme_color));
            float forgetPwdDrawWidth = forgetPwdText.getPaint().measureText(
                    getString(com.huawei.wallet.swipecard.R.string.hwpay_forget_password));
            float cancelDrawWidth = cancelText.getPaint().measureText(
                    getString(com.huawei.wallet.swipecard.R.string.cancel));
            // The threshold is -0.1 × 310 = -31 px: the layout switches once a text's drawn width
            // comes within 31 px of its view width or goes past it. For example, a 200 px text in
            // a 220 px view gives -20 > -31, so multiline; in a 250 px view it gives -50, which
            // keeps one line unless the cancel text meets the test.
            if ((forgetPwdDrawWidth - forgetMeasureWidth > -0.1 * 310)
                    || (cancelDrawWidth - cancelMeasureWidth > -0.1 * 310)) {
                // Old children are removed before the multiline variant is inflated into the same
                // container. The three view fields are then looked up again, because the removed
                // views must no longer receive listeners.
                if (bottomLayoutContainer.getChildCount() > 0) {
                    bottomLayoutContainer.removeAllViews();
                }
                isMultiLine = true;
            } else {
                isMultiLine = false;
            }
            if (isMultiLine) {
                LayoutInflater.from(getActivity()).inflate(
                        com.huawei.wallet.swipecard.R.layout.transport_pwd_dialog_bottom_layout_multiline,
                        bottomLayoutContainer);
                forgetPwdText = (TextView) view.findViewById(com.huawei.wallet.swipecard.R.id.forget_pwd_text);
                cancelText = (TextView) view.findViewById(com.huawei.wallet.swipecard.R.id.cancel_text);
                dialogBottomLine = view.findViewById(com.huawei.wallet.swipecard.R.id.dialog_bottom_line);
                // In elder mode both texts get wrap-content height, so their height follows the
                // text size instead of the layout's fixed value.
                if (ElderModeUtil.isElderModeActive()) {
                    RelativeLayout.LayoutParams forgetParams = (RelativeLayout.LayoutParams) forgetPwdText
                            .getLayoutParams();
                    forgetParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    forgetPwdText.setLayoutParams(forgetParams);
                    RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) cancelText
                            .getLayoutParams();
                    cancelParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    cancelText.setLayoutParams(cancelParams);
                }
            } else {
                LogC.infoWithFlag(TAG, "PayPwdDialogFragment initBottomLayout "
                        + "layout width > text width", false);
            }
        }
        forgetPwdText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // Both texts report themselves to accessibility services as the Button class, so they are
        // announced as buttons.
        forgetPwdText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onInitializeAccessibilityNodeInfo(View host,
                    AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        cancelText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onInitializeAccessibilityNodeInfo(View host,
                    AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        // The forget link starts hidden and is first shown by handleVerifyFail; the latch in
        // applyForgetButtonVisibility keeps it shown after that.
        setForgetButtonVisibility(View.GONE);
    }

    /**
     * Returns the cells in the order n1 to n6, so index i is the (i+1)-th digit. A null layout
     * gives an empty array.
     */
    private TextView[] initPwdTextView(LinearLayout passwordLayout) {
        TextView pwd1;
        TextView pwd2;
        TextView pwd3;
        TextView pwd4;
        TextView pwd5;
        TextView pwd6;
        TextView[] pwds;
        if (passwordLayout == null) {
            return new TextView[0];
        } else {
            pwd1 = (TextView) passwordLayout.findViewById(com.huawei.wallet.swipecard.R.id.password_n1);
            pwd2 = (TextView) passwordLayout.findViewById(com.huawei.wallet.swipecard.R.id.password_n2);
            pwd3 = (TextView) passwordLayout.findViewById(com.huawei.wallet.swipecard.R.id.password_n3);
            pwd4 = (TextView) passwordLayout.findViewById(com.huawei.wallet.swipecard.R.id.password_n4);
            pwd5 = (TextView) passwordLayout.findViewById(com.huawei.wallet.swipecard.R.id.password_n5);
            pwd6 = (TextView) passwordLayout.findViewById(com.huawei.wallet.swipecard.R.id.password_n6);
            pwds = new TextView[] {pwd1, pwd2, pwd3, pwd4, pwd5, pwd6};
        }
        return pwds;
    }

    /**
     * Does nothing when the fragment is not added. Landscape swaps the views: showing the 240dp
     * bottom-aligned keyboard hides the dialog, and hiding the keyboard shows the dialog centred.
     * Portrait always shows the dialog, either above the keyboard frame with a 4dp bottom margin
     * or centred when the keyboard is hidden.
     */
    private void processedKeyboradVisibilty(boolean isShow) {
        if (!isAdded()) {
            return;
        }
        // The dialog gets fresh params on every call, so rules from an earlier orientation do not
        // pile up. The keyboard params are reused, which is why portrait clears
        // ALIGN_PARENT_BOTTOM explicitly.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                UiUtil.getDialogWidth(getActivity()), RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams keyboardLayoutParams = (RelativeLayout.LayoutParams) keyBoardView.getLayoutParams();
        // Side margins of 12dp on each side of a width that UiUtil computes for the activity.
        layoutParams.setMargins(Util.dip2px(getActivity(), 12.0f), 0, Util.dip2px(getActivity(), 12.0f), 0);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isShow) {
                keyboardLayoutParams.height = Util.dip2px(getActivity(), 240.0f);
                keyboardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setKeyBoardVisiblity(true);
                keyBoardView.setLayoutParams(keyboardLayoutParams);
                dialogLayout.setVisibility(View.GONE);
            } else {
                setKeyBoardVisiblity(false);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                dialogLayout.setLayoutParams(layoutParams);
                dialogLayout.setVisibility(View.VISIBLE);
            }
        } else {
            keyboardLayoutParams.height = Util.dip2px(getActivity(), 240.0f);
            keyboardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            keyboardLayoutParams.topMargin = 0;
            keyBoardView.setLayoutParams(keyboardLayoutParams);
            if (isShow) {
                setKeyBoardVisiblity(true);
                layoutParams.addRule(RelativeLayout.ABOVE, keyBoardFrameLayout.getId());
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(
                        com.huawei.wallet.swipecard.R.dimen.dialog_margin_4dp);
            } else {
                setKeyBoardVisiblity(false);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            dialogLayout.setVisibility(View.VISIBLE);
            dialogLayout.setLayoutParams(layoutParams);
        }
    }

    private void setIsCanClick(boolean beClick) {
        canClick = beClick;
    }

    /**
     * Toggles the keyboard frame, the keyboard and the full-screen digit row together. The
     * full-screen row is forced off in portrait, so only landscape can show it.
     */
    private void setKeyBoardVisiblity(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        keyBoardFrameLayout.setVisibility(visibility);
        keyBoardView.setVisibility(visibility);
        inputEditLayout.setVisibility(visibility);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            inputEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the fingerprint-password request from the confirmed digits and the account. Its
     * outcome arrives as WHAT_FINGERPRINT_OFF_SUCCESS or WHAT_FINGERPRINT_OFF_FAIL.
     */
    private void turnOffFingerPrintPwd(String pwd) {
        LogC.info(TAG, "turnOffFingerPrintPwd ");
        CInfoSetFPPwd infoSetFPPwd = FingerStructureUtils.buildFingerPwd(getContext(), pwd, accountId);
        ConsumerInfoManager consumerInfoManager = ConsumerInfoManager.getInstance();
        consumerInfoManager.setFingerPrintPasswd(infoSetFPPwd, localHandler,
                WHAT_FINGERPRINT_OFF_SUCCESS, WHAT_FINGERPRINT_OFF_FAIL);
    }

    /**
     * Registers a the specified observer on the list of observer
     * of the TimeKeeper.
     */
    public final void registerTimeObserver() {
        // Skips registration when either object is missing or the observer is already registered,
        // so onResume and the wallet-info success can both call this.
        if (timeKeeper == null || timeObserver == null || timeKeeper.isRegistered(timeObserver)) {
            LogC.errorWithFlagRaw(TAG, "UsePayPasswordFragment registerObserver fail", false);
            return;
        }
        LogC.infoWithFlag(TAG, "UsePayPasswordFragment registerObserver success", false);
        timeKeeper.registerObserver(timeObserver);
    }

    public final void checkVerificationSettings() {
        // Must run before initActivityView, which reads these flags to pick the link text;
        // onCreateView calls it first.
        isSupportFace = isFaceSupport();
        isSupportFinger = isFingerSupport();
        isSettedFace = isFaceSetted();
        isSettedFinger = isFingerSetted();
        LogC.info(TAG, "checkVerificationSettings isSupportFace:" + isSupportFace
                + ",isSupportFinger:" + isSupportFinger + ",isSettedFace:" + isSettedFace
                + ",isSettedFinger:" + isSettedFinger);
    }

    public void setPayPasswordListener(UserPayPasswordListener userPayPasswordListener) {
        payPasswordListener = userPayPasswordListener;
    }

    /**
     * Acts only while the fragment is found under its tag and the root view exists. The swipe-card
     * frame and all its descendants are hidden from accessibility while this root stays reachable,
     * and enableRootAccessibility in onDestroy reverses it.
     */
    public final void disableRootAccessibility() {
        LogC.info(TAG, "disableRootAccessibility");
        if (getActivity() == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment verifyPasswordFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_VERIFY_PASSWORD);
        if (verifyPasswordFragment == null) {
            return;
        }
        if (rootView != null) {
            View swipeCardFrameLayout = activity.findViewById(com.huawei.wallet.swipecard.R.id.swipe_card_frame);
            swipeCardFrameLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public void setVerificationMethodCallBack(SetVerificationMethodCallBack verificationMethodCallBack) {
        this.verificationMethodCallBack = verificationMethodCallBack;
    }

    /**
     * Removal uses commitAllowingStateLoss so that it also works when called from handler
     * callbacks after the activity has saved its state.
     */
    public final void dismissFragment() {
        LogC.info(TAG, "dismissFragmet");
        if (getActivity() == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment verifyPasswordFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_VERIFY_PASSWORD);
        if (verifyPasswordFragment != null) {
            fragmentManager.beginTransaction().remove(verifyPasswordFragment).commitAllowingStateLoss();
        }
    }

    public final void enableRootAccessibility() {
        LogC.info(TAG, "enableRootAccessibility");
        if (getActivity() == null) {
            return;
        }
        View swipeCardFrameLayout = getActivity().findViewById(com.huawei.wallet.swipecard.R.id.swipe_card_frame);
        swipeCardFrameLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Posting delays the adaptation until the root view's message queue next runs, after the
     * current layout work.
     */
    public void refreshRootViewLater() {
        if (rootView != null) {
            rootView.post(() -> {
                refreshRootView();
            });
        }
    }

    public final void refreshRootView() {
        com.huawei.wallet.customview.util.UiUtil.adaptRootView(rootView);
    }

    /**
     * True when the activity is gone, finishing or destroyed, or the fragment is not added. The
     * async UI paths such as setInputTips and initBottomLayout check it before touching views.
     */
    public final boolean isContextUnavailable() {
        return getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed() || !isAdded();
    }

    /**
     * Requires a security phone plus either a pay-password quiz or real-name status. When this is
     * false, onCreateView queries wallet info first and creates the timekeeper only after that
     * query succeeds.
     */
    public final boolean canGoForgotPayPass() {
        boolean hasSecurityPhoneSetted = WalletInfoManager.hasSecurityPhone(accountId);
        boolean hasPayPassQuizSetted = WalletInfoManager.hasPayPassQuiz(accountId);
        boolean isRealStatus = WalletInfoManager.getInstance()
                .isRealNameStatus(accountId);
        LogC.infoWithFlag(TAG, "UsePayPasswordFragment doForgotPayPassClick "
                + "hasSecurityPhoneSetted : " + hasSecurityPhoneSetted + "hasPayPassQuizSetted : "
                + hasPayPassQuizSetted + "isRealStatus : " + isRealStatus, false);
        return hasSecurityPhoneSetted && (hasPayPassQuizSetted || isRealStatus);
    }

    /**
     * Only the fragment can create it, and it works directly on the fragment's digit state.
     */
    public class KeyboardLisener implements HwPayKeyBoardView.KeyBoardOnClickListener {
        private KeyboardLisener() {
        }

        @Override
        @SuppressLint("ResourceType")
        public void onNumKeyClick(int num) {
            // Digits past six are not stored. After an append to length L, cell L-1 is enabled;
            // the third digit, for example, lights index 2. The description is then refreshed with
            // the count.
            if (passwordBuilder.length() < 6) {
                passwordBuilder.append(String.valueOf(num));
                pwdTextViews[passwordBuilder.length() - 1].setEnabled(true);
                allScreenPwdTextViews[passwordBuilder.length() - 1].setEnabled(true);
                if (passwordLayout != null) {
                    passwordLayout.setContentDescription(getResources().getQuantityString(
                            com.huawei.base.R.plurals.nfc_input_bankcard_wallet_pwd_tip,
                            passwordBuilder.length(), PASSWORD_LENGTH_TEXT,
                            String.valueOf(passwordBuilder.length())));
                }
            }
            // This test is true again on any key press made at six digits, so another press can
            // re-submit the password.
            if (passwordBuilder.length() == 6) {
                // Without a verification callback the password goes straight to the listener, with
                // no network check and no click lock.
                if (verificationMethodCallBack == null) {
                    callBackPasswd(passwordBuilder.toString());
                } else {
                    // A request in flight or no network stops the submission; the offline case
                    // also shows a toast. The typed digits stay in place either way.
                    if (!canClick) {
                        return;
                    }
                    if (!NetworkUtil.isNetworkConnected(getActivity())) {
                        SecureKeyboardUtil.showToastRes(getActivity(),
                                com.huawei.nfc.R.string.nfc_bindcard_error_no_network_failed);
                        return;
                    }
                    // In landscape the keyboard hides so that the dialog, with its loading tip,
                    // becomes visible.
                    if (getResources()
                            .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        processedKeyboradVisibilty(false);
                    }
                    // Clicks stay locked and a spinner shows until WHAT_PASSWORD_CONFIRMED or
                    // WHAT_VERIFY_FAIL comes back through localHandler.
                    setIsCanClick(false);
                    setInputTips(getString(R.string.loading), true);
                    new VerifyPwdOrQuizHelper(localHandler, WHAT_PASSWORD_CONFIRMED,
                            WHAT_VERIFY_FAIL).verifyPasswd(accountId, passwordBuilder.toString());
                }
            }
        }

        @Override
        public void onHideKeyClick() {
            // The hide key uses the same layout switch as rotating to landscape.
            processedKeyboradVisibilty(false);
        }

        @Override
        public void onDelKeyLongClick() {
        }

        @Override
        public void onDelKeyClick() {
            // The cell of the last digit is disabled before that digit is removed, so the index
            // still refers to it; with no digits the press does nothing.
            if (passwordBuilder.length() > 0) {
                pwdTextViews[passwordBuilder.length() - 1].setEnabled(false);
                allScreenPwdTextViews[passwordBuilder.length() - 1].setEnabled(false);
                passwordBuilder.deleteCharAt(passwordBuilder.length() - 1);
            }
        }
    }

    /**
     * Disables every cell in both rows and empties the builder. clearPassword posts this to the UI
     * thread.
     */
    public final void resetPasswordInput() {
        for (int i = 0; i < pwdTextViews.length; i++) {
            pwdTextViews[i].setEnabled(false);
            allScreenPwdTextViews[i].setEnabled(false);
        }
        passwordBuilder.delete(0, passwordBuilder.length());
    }

    public final void unregisterTimeObserver() {
        // Mirrors registerTimeObserver: it does nothing unless the observer is currently
        // registered.
        if (timeKeeper == null || timeObserver == null || !timeKeeper.isRegistered(timeObserver)) {
            LogC.errorWithFlagRaw(TAG, "UsePayPasswordFragment unregisterObserver fail", false);
            return;
        }
        LogC.infoWithFlag(TAG, "UsePayPasswordFragment "
                + "unregisterObserver success", false);
        timeKeeper.unregisterObserver(timeObserver);
    }

    /**
     * Receives the result of the forgot-password security check; only a failure gives feedback,
     * through a toast.
     */
    public final void onSecurityCheckResult(boolean phoneCheckResult) {
        if (!phoneCheckResult) {
            ToastManager.showToast(getContext(), com.huawei.wallet.swipecard.R.string.hwpay_contact_to_get_pay_pass_back);
        }
    }

    public final void announceForTalkBack(TextView titleTextView) {
        TalkBackUtils.focusForScreenReader(getContext(), titleTextView);
    }

    /**
     * Outside reset-fingerprint mode the fragment removes itself before handing over the password.
     * The listener is called even when no activity is attached.
     */
    public void callBackPasswd(String password) {
        FragmentActivity activity = getActivity();
        if (activity != null && !needResetFingerprint) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment verifyPasswordFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_VERIFY_PASSWORD);
            if (verifyPasswordFragment != null) {
                fragmentManager.beginTransaction().remove(verifyPasswordFragment).commitAllowingStateLoss();
            }
        }
        payPasswordListener.getPayPassword(password);
    }

    public void clearPassword() {
        UIUtil.runOnUiThread(() -> {
            resetPasswordInput();
        });
    }

    /**
     * A timekeeper is created only in server-verification mode and only once. It needs accountId
     * to be set already.
     */
    public final void createTimekeeper() {
        if (verificationMethodCallBack == null || timeKeeper != null) {
            LogC.errorWithFlagRaw(TAG, "UsePayPasswordFragment createTimekeeper fail", false);
            return;
        }
        LogC.infoWithFlag(TAG, "UsePayPasswordFragment createTimekeeper success", false);
        timeKeeper = WalletInfoManager.getPayPwdTimeKeeper(accountId);
    }

    /**
     * Example: initBottomLayout applies GONE; a verify failure applies VISIBLE and sets the latch;
     * any later call, including GONE, returns here without changes.
     */
    public final void applyForgetButtonVisibility(int visibility) {
        if (forgetButtonShown) {
            return;
        }
        if (visibility == View.VISIBLE) {
            forgetButtonShown = true;
        }
        if (forgetPwdText != null) {
            forgetPwdText.setVisibility(visibility);
        }
        if (dialogBottomLine != null) {
            dialogBottomLine.setVisibility(visibility);
        }
    }

    /**
     * Returns false when there is no context or no face hardware support. Otherwise it reads the
     * cached face id from the face_id_cache preferences, with -1 when it is absent, and asks
     * WalletInfoManager whether that id permits face payment.
     */
    public final boolean isFaceSetted() {
        boolean isFaceSetting;
        if (getContext() == null) {
            LogC.infoWithFlag(TAG, "UsePayPasswordFragment isFaceSetted "
                    + "getContext return null", false);
            return false;
        }
        if (!FaceManager.getInstance(getContext().
                getApplicationContext()).checkHardwareSupport()) {
            isFaceSetting = false;
        } else {
            int faceId = -1;
            SharedPreferences sharePreferences = getActivity().getApplicationContext()
                    .getSharedPreferences("face_id_cache", Context.MODE_PRIVATE);
            if (sharePreferences != null) {
                faceId = sharePreferences.getInt("faceId", -1);
                LogC.infoWithFlag(TAG, "get face id from cache" + faceId, false);
            }
            LogC.infoWithFlag(TAG, "VerifyFpPasswordFragment use sp face id", false);
            isFaceSetting = WalletInfoManager.canPayByFaceInSp(faceId);
        }
        LogC.infoWithFlag(TAG, "UsePayPasswordFragment isFaceSetted(),"
                + "isFaceSetting is " + isFaceSetting, false);
        return isFaceSetting;
    }

    public final boolean isFaceSupport() {
        if (getContext() == null) {
            LogC.errorWithFlagRaw(TAG, "isFaceSupport getContext return null", false);
            return false;
        }
        return FaceManager.getInstance(getContext().
                getApplicationContext()).isSupportFacePayment();
    }

    /**
     * Returns false when fingerprint is unavailable. If a TA check is required and the TA is
     * unsupported, it uses the per-user flag that WalletInfoManager keeps. Otherwise it returns
     * true only when the TA holds an effective fingerprint id.
     */
    public final boolean isFingerSetted() {
        boolean isFingerSetting;
        if (getContext() == null) {
            LogC.infoWithFlag(TAG, "UsePayPasswordFragment isFingerSetted "
                    + "getContext return null", false);
            return false;
        }
        FingerPrintManager.getInstance();
        if (FingerPrintManager.getInstance().isFingerprintAvailable()) {
            if (CommonUtil.isTaCheckRequired()
                    && !WalletTaManager.getInstance(BaseCommonContext.getInstance()).isSupported()) {
                LogC.info(TAG, "UsePayPasswordFragment isFingerSetted, not support TA");
                String userId = AccountManager.getInstance()
                        .getUserId(BaseCommonContext.getInstance().getApplicationContext());
                isFingerSetting = WalletInfoManager.canPayByFinger(userId);
            } else if (AddChangeFingerController.isTaHaveEffectiveFpid(getContext().getApplicationContext())) {
                isFingerSetting = true;
            } else {
                isFingerSetting = false;
            }
        } else {
            isFingerSetting = false;
        }
        LogC.infoWithFlag(TAG, "UsePayPasswordFragment isFingerSetted(),"
                + "isFinger is " + isFingerSetting, false);
        return isFingerSetting;
    }

    public final boolean isFingerSupport() {
        return FingerInfoController.isSupportFingerprint();
    }

    /**
     * A BaseActivity host decides whether the quick-set link may appear; any other host allows it.
     */
    public final boolean isNeedQuickSet() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getNeedQuickSet();
        }
        return true;
    }

    /**
     * Every path, including the blocked one, ends in clickOnView so the analytics instrumentation
     * records the tap.
     */
    @Override
    @SuppressLint("ResourceType")
    @HAInstrumented
    public void onClick(View view) {
        if (!canClick) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        // Tapping the digit row brings the keyboard back. The description then uses the plural
        // resource with the current count, or the initial length prompt when the row is empty.
        if (id == com.huawei.wallet.swipecard.R.id.password_layout) {
            processedKeyboradVisibilty(true);
            if (passwordLayout != null) {
                if (passwordBuilder != null && passwordBuilder.length() != 0) {
                    passwordLayout.setContentDescription(getResources().getQuantityString(
                            com.huawei.base.R.plurals.nfc_input_bankcard_wallet_pwd_tip,
                            passwordBuilder.length(), PASSWORD_LENGTH_TEXT,
                            String.valueOf(passwordBuilder.length())));
                } else {
                    passwordLayout.setContentDescription(
                            getString(com.huawei.base.R.string.nfc_swipe_verify_pwd_tip, PASSWORD_LENGTH_TEXT));
                }
            }
        } else if (id == com.huawei.wallet.swipecard.R.id.set_verification_method_tx) {
            // Finger is checked before face. Each enrolled case tells the listener, sends the
            // report and closes the pad. If neither is enrolled, the verification callback is told
            // to start the setup.
            if (isSettedFinger) {
                LogC.info(TAG, "onClick use fingerPrint verify");
                payPasswordListener.onForgetPassword();
                onQuickSetClickReport(CLICK_USE_FINGER);
                dismissFragment();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (isSettedFace) {
                LogC.info(TAG, "onClick use face verify");
                payPasswordListener.onCancel();
                onQuickSetClickReport(CLICK_USE_FACE);
                dismissFragment();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogC.info(TAG, "onClick set verify method");
            if (verificationMethodCallBack != null) {
                verificationMethodCallBack.onClick();
            }
            onQuickSetClickReport(CLICK_SET_BIO_VERIFY);
        } else if (id == com.huawei.wallet.swipecard.R.id.cancel_text) {
            Activity cancelActivity = getActivity();
            // In verify scenes 1, 2 and 3 cancel only closes the pad. In any other scene it
            // records the auth result (-1 becomes -2, 1 becomes 2, other values are left as they
            // are) and finishes the activity.
            if (SwipeDialogUtil.getVerifyScene() == 1
                    || SwipeDialogUtil.getVerifyScene() == 2
                    || SwipeDialogUtil.getVerifyScene() == 3) {
                dismissFragment();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (cancelActivity != null) {
                if (-1 == SwipeEventReportUtil.getInstance(getContext()).getAuthResult()) {
                    SwipeEventReportUtil.getInstance(getContext()).setAuthResult(-2);
                } else if (1 == SwipeEventReportUtil.getInstance(getContext()).getAuthResult()) {
                    SwipeEventReportUtil.getInstance(getContext()).setAuthResult(2);
                } else {
                    LogC.infoWithFlag(TAG, "UsePayPasswordFragment "
                            + "SwipeAuthResult not match", false);
                }
                cancelActivity.finish();
            }
        } else if (id == com.huawei.wallet.swipecard.R.id.forget_pwd_text) {
            doForgotPayPassClick();
        } else {
            LogC.infoWithFlag(TAG, "UsePayPasswordFragment onClick view not match", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Rotating reapplies the layout: landscape hides the keyboard and portrait shows it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            processedKeyboradVisibilty(false);
        } else {
            processedKeyboradVisibilty(true);
        }
    }

    /**
     * The order of steps matters: the flags and arguments must be read before views are built,
     * accountId must be set before the timekeeper or the query, and the observer exists before
     * onResume registers it.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LogC.infoWithFlag(TAG, "UsePayPasswordFragment, onCreateView.", false);
        checkVerificationSettings();
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE);
            tips = getArguments().getString(KEY_TIPS);
            content = getArguments().getString(KEY_CONTENT);
            needResetFingerprint = getArguments().getBoolean(KEY_NEED_RESET_FINGERPRINT);
        }
        // An empty or null account name starts the login UI. The login callback later sends the
        // user id back through localHandler.
        accountId = NFCAccountManager.getAccountName2();
        if (needResetFingerprint) {
            // getContext is used without a null check here, so this runs only while the fragment
            // is attached, which is true during onCreateView.
            initParams = InitParams.createForPackage(getContext().getPackageName());
            initParams.setUserId(AccountManager.getInstance().getUserId(getContext()));
        }
        if (accountId != null && accountId.length() > 0) {
            if (canGoForgotPayPass()) {
                LogC.infoWithFlag(TAG, "UsePayPasswordFragment, onCreateView "
                        + "can GoForgotPayPassActivity.", false);
                createTimekeeper();
            } else {
                LogC.infoWithFlag(TAG, "UsePayPasswordFragment, onCreateView "
                        + "can not GoForgotPayPassActivity.", false);
                queryWalletInfo(accountId);
            }
        } else {
            LogC.infoWithFlag(TAG, "UsePayPasswordFragment, onCreateView null == accountID", false);

            NFCAccountManager.loginHwAccountWithUi(getActivity(),
                    new UsePayAccountLoginCallback(localHandler));
        }
        if (verificationMethodCallBack != null) {
            verificationMethodCallBack.onDisplay();
        }
        rootView = layoutInflater.inflate(com.huawei.wallet.swipecard.R.layout.transport_fragment_paypwd_dialog,
                viewGroup, false);
        initActivityView(rootView);
        disableRootAccessibility();
        // Each tick writes the countdown text in red and locks the keyboard while time remains;
        // the finish event clears the tip and unlocks it. Both do nothing when the fragment is
        // detached.
        timeObserver = new TimeObserver() {
            @Override
            public void onTick(TimeTickInfo timeTickInfo) {
                LogC.infoWithFlag(TAG, "onTimeTick info", false);
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed() || !isAdded()) {
                    LogC.errorWithFlagRaw(TAG, "onTimeTick, context is null", false);
                    return;
                }

                Context ctx = getActivity().getApplicationContext();
                String tipText = timeTickInfo.getTipText(ctx);

                setInputTips(tipText, false);

                if (timeTickInfo.getRemainingTime() > 0) {
                    keyBoardView.setKeyBoardLocked(true);
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed() || !isAdded()) {
                    LogC.errorWithFlagRaw(TAG, "onTimeFinish, context is null", false);
                    return;
                }
                setInputTips("", false);
                keyBoardView.setKeyBoardLocked(false);
            }
        };
        // Runs initBottomLayout once on the first pre-draw, when the bottom texts have measured
        // widths, then removes itself. Returning true lets that frame draw.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                initBottomLayout(rootView);

                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        return rootView;
    }

    /**
     * Restores the underlying screen's accessibility, stops countdown updates and resets the
     * forget-link latch before notifying the verification callback.
     */
    @Override
    public void onDestroy() {
        LogC.infoWithFlag(TAG, "UsePayPasswordFragment onDestroy", false);
        enableRootAccessibility();
        unregisterTimeObserver();
        forgetButtonShown = false;
        super.onDestroy();
        if (verificationMethodCallBack != null) {
            verificationMethodCallBack.onHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogC.infoWithFlag(TAG, "onHiddenChanged,hidden " + hidden, false);
        super.onHiddenChanged(hidden);
        // Only hiding is reported; showing the fragment again does not call onDisplay.
        if (hidden && verificationMethodCallBack != null) {
            verificationMethodCallBack.onHidden();
        }
    }

    @Override
    public void onPause() {
        // Reverses the window flags from onResume. Off the UI thread this is posted through the
        // static resetWindowStyle with the captured activity.
        super.onPause();
        AppStartHianalytics.onPageEnd();
        Activity activity = getActivity();
        if (activity != null) {
            if (UIUtil.isUiThread()) {
                UIUtil.setFullScreenCompat(activity.getWindow(), false);
                UIUtil.setScreenSecure(activity.getWindow(), false);
            } else {
                UIUtil.runOnUiThread(() -> {
                    resetWindowStyle(activity);
                });
            }
        }
    }

    /**
     * Sends two reports under the same event name: one with the click event and swipe parameters,
     * and one with a text listing the four capability flags.
     */
    public final void onQuickSetClickReport(String clickEvent) {
        ReportUtil.newBuilder("quick_set_bio_verify_when_pwd")
                .report().setActivity(getActivity())
                .addParam(KEY_CLICK_EVENT, clickEvent)
                .addParam(KEY_FROM_SWIPE, "true")
                .send();
        String description = "isSupportFace = " + isSupportFace
                + ", isSupportFinger = " + isSupportFinger
                + ", isSettedFace = " + isSettedFace
                + ", isSettedFinger = " + isSettedFinger
                + ", clickEvent = " + clickEvent
                + ", is from swipe";
        ReportUtil.newBuilder("quick_set_bio_verify_when_pwd")
                .setDescription(description)
                .setActivity(getActivity())
                .send();
        LogC.infoWithFlag(TAG, "onQuickSetClickReport: " + description, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // Full screen and the secure flag are turned on here. onPause turns off both full
            // screen and the secure flag.
            UIUtil.setFullScreenCompat(activity.getWindow(), true);
            UIUtil.setScreenSecure(activity.getWindow(), true);
        }
        AppStartHianalytics.onPageStart(getActivity());
        // Registration is paired with onDestroy, not onPause, so the countdown keeps updating
        // while the fragment is paused.
        registerTimeObserver();
    }

    /**
     * query wallet account info
     *
     * @param accountId accountid
     */
    public void queryWalletInfo(String accountId) {
        // A different query flag is used when the account has no bound phone. Results come back as
        // WHAT_WALLET_INFO_SUCCESS or WHAT_WALLET_INFO_FAIL.
        int flag = 17408;
        if (!WalletInfoManager.isPhoneBound(accountId)) {
            LogC.infoWithFlag(TAG, "UsePayPasswordFragment has not SecurityPhoneInit", false);
            flag = 17424;
        }
        WalletInfoManager.getInstance().queryWalletInfo(
                accountId, flag, localHandler, WHAT_WALLET_INFO_SUCCESS, WHAT_WALLET_INFO_FAIL);
    }

    /**
     * when query wallet account info fail
     */
    public final void onWalletInfoQueryFail() {
        // Only logs; no timekeeper is created on this path, so lock countdowns do not appear.
        LogC.infoWithFlag(TAG, "UsePayPasswordFragment onWalletInfoQueryFail", false);
    }

    /**
     * Starts the quick-settings activity by class name, with the still-held digits encrypted,
     * initParams, finger mode and the reset flag.
     */
    public final void reopenFingerPrint() {
        LogC.info(TAG, "reopenFingerPrint");
        SafeIntent walletUcIntent = new SafeIntent(new Intent());
        walletUcIntent.setClassName(getContext(), "com.huawei.wallet.usercenter.setting.PaymentQuickSettingsActivity");
        walletUcIntent.putExtra("pwd",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(passwordBuilder.toString()));
        walletUcIntent.putExtra("initParams", initParams);
        walletUcIntent.putExtra("setFingerOrFace", "finger");
        walletUcIntent.putExtra("resetFingerprint", true);
        SafeStartActivityUtil.safeStartActivity(getContext(), walletUcIntent);
    }

    /**
     * Applied on the UI thread because handler callbacks also call it.
     */
    public final void setForgetButtonVisibility(int visibility) {
        UIUtil.runOnUiThread(() -> {
            applyForgetButtonVisibility(visibility);
        });
    }

    /**
     * Runs on the UI thread and does nothing once the context is unavailable. Empty text clears
     * the tip and restores the tips hint; other text is coloured red unless isAlive is true.
     * isAlive also shows the spinner: setInputTips(loading, true) gives plain text with a spinner,
     * and ("", false) gives the hint with no spinner.
     */
    public void setInputTips(String inputPwdStr, boolean isAlive) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isContextUnavailable()) {
                    LogC.error(TAG, "setInputTips runOnUIThread, context is null");
                    return;
                }
                if (inputTips != null) {
                    if (TextUtils.isEmpty(inputPwdStr)) {
                        inputTips.setText("");
                        inputTips.setHint(tips);
                    } else {
                        SpannableString span = new SpannableString(inputPwdStr);
                        if (!isAlive) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().
                                    getColor(com.huawei.wallet.swipecard.R.color.pwd_error_tip_color));
                            int start = 0;
                            int end = inputPwdStr.length();
                            span.setSpan(colorSpan, start, end,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        inputTips.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                        inputTips.setHint("");
                        inputTips.setText(span);
                        inputTips.setVisibility(View.VISIBLE);
                    }
                }

                if (loadingProgress != null) {
                    if (isAlive) {
                        loadingProgress.setVisibility(View.VISIBLE);
                    } else {
                        loadingProgress.setVisibility(View.GONE);
                    }
                }
                if (inputTipsLayout != null) {
                    inputTipsLayout.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    /**
     * For the two locked codes, the locked message is shown in the tip line and the pad stays
     * open. Every other failure shows a toast and closes the pad.
     */
    public final void turnOffFingerprintFail(Message message) {
        if (message.obj != null && message.obj instanceof ConsumerInfoResponse) {
            ConsumerInfoResponse response = (ConsumerInfoResponse) message.obj;
            String returnCode = response.getReturnCode();
            boolean isLocked = "900230".equals(returnCode) || "900231".equals(returnCode);
            LogC.error(TAG, "turnOffFingerprintFail, getReturnCode = " + response.getReturnCode());
            if (isLocked) {
                setInputTips(ReturnCodeStatus.getPwdLockedMessage(
                        getContext(), response), false);
                LogC.infoWithFlag(TAG, "PaymentSettingsActivity setInfoSuccess locked pass", false);
                return;
            } else if (TextUtils.equals(response.getReturnCode(), "9002386")) {
                SecureKeyboardUtil.showToastText(getContext(),
                        ResourceUtil.getStringByName("apply_certificate_failed_for_system_time"));
                LogC.infoWithFlag(TAG, "client time is error", false);
            } else {
                LogC.infoWithFlag(TAG, "PaymentSettingsActivity set fingerprint error", false);
                SecureKeyboardUtil.showToastRes(getContext(), com.huawei.base.R.string.wallet_finger_print_set_failed);
            }
        } else {
            LogC.infoWithFlag(TAG, "PaymentSettingsActivity set fingerprint error", false);
            SecureKeyboardUtil.showToastRes(getContext(), com.huawei.base.R.string.wallet_finger_print_set_failed);
        }
        dismissFragment();
    }

    /**
     * Only the return code "0" counts as success; it reports the pay status, reopens fingerprint
     * setup and closes the pad. Any other code or payload goes to turnOffFingerprintFail.
     */
    public final void turnOffFingerprintSuccess(Message message) {
        LogC.info(TAG, "turnOffFingerprintSuccess");
        if (message.obj != null && message.obj instanceof ConsumerInfoResponse) {
            ConsumerInfoResponse response = (ConsumerInfoResponse) message.obj;
            if ("0".equals(response.getReturnCode())) {
                WalletAnalytics.reportPayStatus(getContext(), accountId, "02");
                reopenFingerPrint();
                dismissFragment();
            } else {
                turnOffFingerprintFail(message);
            }
        } else {
            turnOffFingerprintFail(message);
        }
    }

    /**
     * Static, and holding only the handler, so the login flow keeps no direct reference to the
     * fragment. A login error is only logged.
     */
    public static class UsePayAccountLoginCallback implements AccountLoginCallback {
        public LocalHandler handler;

        public UsePayAccountLoginCallback(LocalHandler localHandler) {
            this.handler = localHandler;
        }

        @Override
        public void onLoginError(int errorCode) {
            LogC.errorWithFlagRaw(TAG, "UsePayPasswordFragment "
                    + "UsePayAccountLoginCallback onLoginError", false);
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            LogC.infoWithFlag(TAG, "UsePayPasswordFragment "
                    + "UsePayAccountLoginCallback onLoginSuccess", false);
            Message msg = Message.obtain();
            msg.what = WHAT_QUERY_WALLET_INFO;
            msg.obj = accountInfo.getUserId();
            // The handler turns this message into handlerMesg's WHAT_QUERY_WALLET_INFO branch on
            // its own thread.
            handler.sendMessage(msg);
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the fragment alive; once the
     * fragment is collected, messages are dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<UsePayPasswordFragment> fragmentRef;

        public LocalHandler(UsePayPasswordFragment payPwdDialogFragment) {
            fragmentRef = new WeakReference<>(payPwdDialogFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UsePayPasswordFragment payPwdDialogFragment = fragmentRef.get();
            if (payPwdDialogFragment == null) {
                LogC.errorWithFlagRaw(TAG, "payPwdDialogFragment is null", false);
                return;
            }
            payPwdDialogFragment.handlerMesg(msg);
        }
    }
}
