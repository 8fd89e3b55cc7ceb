/*
 * Shows a full-screen six-digit payment password dialog, takes digits from a custom keyboard,
 * checks them with a gateway, and reports the result as a pay event. Digits build up in pwdBuilder
 * through KeyboardLisener. The sixth digit locks input and starts verification, and the result
 * comes back as Message codes through LocalHandler into handlerMesg. On success the dialog is
 * dismissed and the password and sign result are reported; on failure the input is cleared, a tip
 * is shown, and a lock countdown may start on the account's shared TimeKeeper. When
 * needResetFingerPrint is set, a verified password first turns off the fingerprint password and
 * then reopens fingerprint setup.
 */
package com.huawei.pay.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.ConsumerInfoManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.VerifyPwdOrQuizHelper;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.finger.utils.FingerStructureUtils;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.timekeeper.TimeKeeper;
import com.huawei.pay.util.timekeeper.TimeObserver;
import com.huawei.pay.util.timekeeper.TimeTickInfo;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.bi.AppStartHianalytics;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads its settings from the arguments Bundle filled by newInstance, so create it through one of
 * those factories. Call setNeedResetFingerPrint and setCustomerView before the dialog view is
 * built, because onCreatePwdView is the only place that reads them.
 */
public class PayPwdDialogFragment extends BaseLifeCycleReportDialogFragment implements View.OnClickListener {
    public static final String BUNDLE_KEY_INITPARAMS = "initParams";

    public static final String BUNDLE_KEY_PWD = "pwd";

    /**
     * This key and the two around it are intent extras that reopenFingerPrint puts on the intent
     * it sends to the quick settings activity.
     */
    public static final String BUNDLE_KEY_RESET_FINGERPRINT = "resetFingerprint";

    public static final String BUNDLE_KEY_SET_FINGER_OR_FACE = "setFingerOrFace";

    public static final String EVENT_SET_FINGERPRINT = "finger";

    public static final String INTENT_EXTRA_ACCOUNT_ID = "accountId";

    public static final String INTENT_EXTRA_CONTENT = "content";

    public static final String INTENT_EXTRA_SET_SECURE_FLAG = "setSecureFlag";

    public static final String INTENT_EXTRA_TITLE = "title";

    public static final String INTENT_EXTRA_IS_NEED_NONCE = "isNeedNonce";

    /**
     * Compared against the host activity's class name in isSettingActivity, and used as the target
     * class in reopenFingerPrint.
     */
    public static final String OPEN_FP_FROM_QUICK_SET_ACTIVITY =
            "com.huawei.wallet.usercenter.setting.PaymentQuickSettingsActivity";

    public static final String OPEN_FP_FROM_SET_ACTIVITY =
            "com.huawei.wallet.usercenter.setting.PaymentSettingsActivity";

    private static final String BI_REPORT_PARAMS_KEY_CLICK_EVENT = "clickEvent";

    private static final String BI_REPORT_PARAMS_SET_BIO_VERIFY = "setBioVerify";

    private static final String BI_REPORT_PARAMS_USE_FACE = "useFace";

    private static final String BI_REPORT_PARAMS_USE_FINGER = "useFinger";

    /**
     * The what codes for messages on mHandler; handlerMesg compares msg.what against the same raw
     * numbers 0, 1, 3, 4, 5 and 6.
     */
    private static final int HANDLE_KEY_VERIFY_SUCCESS = 0;

    private static final int HANDLE_KEY_VERIFY_FAIL = 1;

    private static final int HANDLER_QUERY_BALANCE_SUCCESS = 3;

    private static final int HANDLER_QUERY_BALANCE_FAIL = 4;

    private static final int HANDLER_TURN_OFF_FINGERPRINT_SUCCESS = 5;

    private static final int HANDLER_TURN_OFF_FINGERPRINT_FAIL = 6;

    /**
     * Fixed length of the password; it also sizes the two digit-view arrays built by
     * initPwdTextView.
     */
    private static final int PASSWORD_COUNT = 6;

    private static final String TAG = "PayPwdDialogFragment";

    private TextView cancelPwdTx;

    private View customerView;

    private View dialogBottomLine;

    private LinearLayout dialogCustomerView;

    private RelativeLayout dialogLayout;

    private TextView forgetPwdTx;

    private InitParams initParams;

    private RelativeLayout inputEditAllScreenRelayout;

    private LinearLayout inputTipsLayout;

    private RelativeLayout keyBoardFrameLayout;

    private String mAccountId;

    /**
     * Set to false once six digits are entered and back to true by handleVerifyFail or
     * handleVerifySuccess; while false, taps and keyboard input are ignored.
     */
    private boolean mIsCanClick = true;

    /**
     * Sign result from the last successful verification response; callBackPasswd sends it as the
     * report's extra info.
     */
    private String mSignResult;

    /**
     * Custom number pad; the TimeKeeper observer locks and unlocks it while a password lock
     * countdown runs.
     */
    private HwPayKeyBoardView payKeyBoardView;

    /**
     * Second set of six digit views, used by the full-screen input row shown in landscape or on
     * compact screens; kept in step with pwdTxtViews index by index.
     */
    private TextView[] pwdAllScreenTxtViews;

    private LinearLayout pwdLayout;

    private ProgressBar pwdProgressLoading;

    private TextView pwdTxtTips;

    /**
     * One view per digit; a view is enabled when its position holds a digit, so the enabled views
     * act as the filled-in dots.
     */
    private TextView[] pwdTxtViews;

    private TextView setVerifyMethodTx;

    /**
     * Countdown shared per account, taken from WalletInfoManager in onCreatePwdView; the observer
     * is attached in onResume and detached in onPause.
     */
    TimeKeeper timekeeper;

    /**
     * Copy of the successful verify message, kept while the fingerprint password is turned off so
     * the same result can be passed to handleVerifySuccess later.
     */
    private Message verifyResultMessage;

    /**
     * Digits entered so far, from 0 to PASSWORD_COUNT characters; the whole string is sent for
     * verification and to callBackPasswd.
     */
    private StringBuilder pwdBuilder = new StringBuilder();

    /**
     * Receives countdown ticks from timekeeper and shows the remaining lock time as an
     * error-coloured tip.
     */
    TimeObserver observer = new TimeObserver() {
        @Override
        public void onTick(TimeTickInfo info) {
            LogC.infoWithFlag(PayPwdDialogFragment.TAG, "onTimeTick info:" + info, false);
            String s = info.getTipText(PayPwdDialogFragment.this.getActivity());
            PayPwdDialogFragment.this.setInputTips(s, false);
            // The keyboard stays locked only while time remains; onFinish clears the tip and
            // unlocks it.
            if (info.getRemainingTime() > 0L) {
                PayPwdDialogFragment.this.payKeyBoardView.setKeyBoardLocked(true);
            }
        }

        @Override
        public void onFinish() {
            PayPwdDialogFragment.this.setInputTips("", false);
            PayPwdDialogFragment.this.payKeyBoardView.setKeyBoardLocked(false);
        }
    };

    private String title = "";

    private String content = "";

    private boolean needSetSecureFlag = true;

    private boolean mIsNeedNonce = false;

    private boolean needResetFingerPrint = false;

    /**
     * The handler holds the fragment weakly, so results that arrive after the fragment is gone are
     * dropped instead of keeping it alive.
     */
    private LocalHandler mHandler = new LocalHandler(this);

    /**
     * True on compact screens; together with landscape orientation it moves the keyboard to the
     * full-screen layout.
     */
    private boolean bSmallSizeScreen = false;

    /**
     * Root of the inflated dialog content; addCustomerView and the pre-draw listener look up views
     * through it.
     */
    private View mView = null;

    /**
     * Uses style 0, Android's STYLE_NORMAL, with a full-screen theme. isNeedNonce is not stored
     * here, so onCreatePwdView reads it back with its default of false.
     */
    public static PayPwdDialogFragment newInstance(String accountId, String title, String content,
                                                   boolean needSetSecureFlag) {
        PayPwdDialogFragment payPwdDialogFragment = new PayPwdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_ACCOUNT_ID, accountId);
        bundle.putString(INTENT_EXTRA_TITLE, title);
        bundle.putString(INTENT_EXTRA_CONTENT, content);
        bundle.putBoolean(INTENT_EXTRA_SET_SECURE_FLAG, needSetSecureFlag);
        payPwdDialogFragment.setArguments(bundle);
        payPwdDialogFragment.setStyle(0, R.style.DialogFullScreenStyleV21);
        return payPwdDialogFragment;
    }

    /**
     * Same as the factory above, but also stores whether verification and the wallet info query
     * should ask for a nonce.
     */
    public static PayPwdDialogFragment newInstance(String accountId, String title, String content,
                                                   boolean needSetSecureFlag, boolean isNeedNonce) {
        PayPwdDialogFragment payPwdDialogFragment = new PayPwdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_ACCOUNT_ID, accountId);
        bundle.putString(INTENT_EXTRA_TITLE, title);
        bundle.putString(INTENT_EXTRA_CONTENT, content);
        bundle.putBoolean(INTENT_EXTRA_SET_SECURE_FLAG, needSetSecureFlag);
        bundle.putBoolean(INTENT_EXTRA_IS_NEED_NONCE, isNeedNonce);
        payPwdDialogFragment.setArguments(bundle);
        payPwdDialogFragment.setStyle(0, R.style.DialogFullScreenStyleV21);
        return payPwdDialogFragment;
    }

    /**
     * Puts the view given to setCustomerView into the dialog's custom area. The null check on
     * dialogCustomerView means this is done only once per fragment instance.
     */
    private void addCustomerView() {
        LogC.infoWithFlag(TAG, "start add customer view.", false);
        if (null == this.customerView) {
            LogC.infoWithFlag(TAG, "customerView is null", false);
            return;
        }
        if (null == this.dialogCustomerView && this.mView != null) {
            this.dialogCustomerView = ((LinearLayout) this.mView.findViewById(R.id.pwd_dialog_customer_view));
            LogC.infoWithFlag(TAG, "Start add custview", false);
            this.dialogCustomerView.removeAllViews();
            // An Android View can have only one parent, so the view is removed from any earlier
            // container before it is added here.
            ViewGroup vp = (ViewGroup) this.customerView.getParent();
            if (null != vp) {
                vp.removeView(customerView);
            }
            this.dialogCustomerView.addView(this.customerView);
            this.dialogCustomerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes this dialog and reports a PayEvent carrying the target type, so the listener can
     * switch to another way of verifying. Nothing happens if the fragment has no activity.
     */
    private void changeVerifyMethod(int target) {
        LogC.info(TAG, "changeVerifyMethod, payTarget = " + target);
        if (getActivity() != null) {
            dismissAllowingStateLoss();
            PayEvent event = new PayEvent(getActivity().getPackageName(), target);
            EventUtil.reportPayEvent(event, new ReportEntity());
        }
    }

    /**
     * Opens the forgot-password flow. If it cannot open, the callback refreshes wallet info, and
     * the refresh result comes back as message 3 or 4.
     */
    private void doForgotPayPass() {
        WalletInfoManager.jumpForgetPassActivity(getActivity(), this.mAccountId,
                result -> PayPwdDialogFragment.this.queryWalletInfo(PayPwdDialogFragment.this.mAccountId));
    }

    /**
     * Dispatches every result that arrives on mHandler. If the activity is gone, it drops this
     * message and all pending ones, so no UI is touched after detach.
     */
    private void handlerMesg(Message msg) {
        if (getActivity() == null) {
            LogC.errorWithFlag(TAG, "PayPwdDialogFragment attached activity is null", false);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            return;
        }
        if (0 == msg.what) {
            if (null != msg.obj && (msg.obj instanceof VerifyPwdOrQuizResponse)) {
                VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) msg.obj;
                this.mSignResult = response.getSignResult();
                BaseHianalyticsUtil.reportLogImmediately(TAG,
                        "request toVerify.action, returnCode: " + response.getReturnCode()
                                + ", returnDesc: " + response.getReturnDesc());
            }
            // With a fingerprint reset pending, the password is first sent to turn off the
            // fingerprint password. The result arrives as message 5 or 6, and the verify result is
            // copied because the Looper recycles msg after dispatch.
            if (this.needResetFingerPrint) {
                turnOffFingerPrintPwd(this.pwdBuilder.toString());
                if (msg.obj instanceof VerifyPwdOrQuizResponse) {
                    this.verifyResultMessage = Message.obtain(msg);
                }
            } else {
                handleVerifySuccess(msg, this.pwdBuilder.toString());
            }
        } else if (1 == msg.what) {
            handleVerifyFail(msg);
        } else if (3 == msg.what) {
            // With the wallet info fresh the forgot flow is tried once more; if it still cannot
            // open, message 4 tells the user to get help instead of querying again.
            WalletInfoManager.jumpForgetPassActivity(getActivity(), this.mAccountId,
                    result -> mHandler.sendEmptyMessage(HANDLER_QUERY_BALANCE_FAIL));
        } else if (4 == msg.what) {
            ToastManager.showToast(getActivity(), R.string.hwpay_contact_to_get_pay_pass_back);
        } else if (5 == msg.what) {
            turnOffFingerprintSuccess(msg);
        } else if (6 == msg.what) {
            turnOffFingerprintFail(msg);
        }
    }

    /**
     * Finds and wires the dialog views, chooses the verification-method link text, and picks the
     * first keyboard layout. It runs once from onCreatePwdView, before the view is measured.
     */
    private void initActivityView(View view) {
        this.dialogLayout = ((RelativeLayout) view.findViewById(R.id.dialog_layout));
        ViewGroup dialogHead = (ViewGroup) view.findViewById(R.id.dialog_head);
        if (isEmui60OrAbove()) {
            dialogHead.setBackgroundResource(R.drawable.hwpay_pay_dialog_bg);
        }
        if (WidgetBuilder.isHonor()) {
            dialogHead.setBackgroundDrawable(getActivity().getResources()
                    .getDrawable(R.drawable.hwpay_pay_bg_honor));
        } else if (WidgetBuilder.isIsNova()) {
            dialogHead.setBackgroundDrawable(getActivity().getResources()
                    .getDrawable(R.drawable.cp3_hw_dialog_custom_layout_bg_nova));
        }
        dialogHead.setBackgroundDrawable(getActivity().getResources()
                .getDrawable(R.drawable.cp3_hw_dialog_custom_layout_bg));
        this.payKeyBoardView = ((HwPayKeyBoardView) view.findViewById(R.id.hwpay_keyboard));
        this.keyBoardFrameLayout = ((RelativeLayout) view.findViewById(R.id.key_board_framelayout));
        this.pwdLayout = ((LinearLayout) view.findViewById(R.id.password_layout));
        this.pwdLayout.setOnClickListener(this);
        this.pwdTxtViews = initPwdTextView(this.pwdLayout);
        this.setVerifyMethodTx = ((TextView) view.findViewById(R.id.set_verification_method_tx));
        this.setVerifyMethodTx.setOnClickListener(this);
        // The password row is not announced as clickable; the content description from
        // setPwAccessibilityTip tells screen reader users how many digits are entered.
        TalkBackUtils.disableClickable(this.pwdLayout);
        setPwAccessibilityTip();
        // The link appears only when quick setup is allowed and the host is not one of the two
        // settings activities. A method already set takes priority over offering to set one up,
        // and it is hidden if the device supports neither method.
        if ((isNeedQuickSet()) && (!isSettingActivity())) {
            if ((isFaceSetted()) || (isFingerSetted())) {
                this.setVerifyMethodTx.setVisibility(View.VISIBLE);
                if ((isFaceSetted())) {
                    this.setVerifyMethodTx.setText(R.string.use_face_verification_method_new);
                } else if ((isFingerSetted())) {
                    this.setVerifyMethodTx.setText(R.string.hwpay_finger_print_pwd_all);
                }
            } else {
                this.setVerifyMethodTx.setVisibility(View.VISIBLE);
                if ((isFingerSupport()) && (isFaceSupport())) {
                    this.setVerifyMethodTx.setText(R.string.set_finger_or_face_verification_method);
                } else if ((isFaceSupport())) {
                    this.setVerifyMethodTx.setText(R.string.set_face_verification_method);
                } else if ((isFingerSupport())) {
                    this.setVerifyMethodTx.setText(R.string.set_finger_verification_method);
                } else {
                    this.setVerifyMethodTx.setVisibility(View.GONE);
                }
            }
        } else {
            this.setVerifyMethodTx.setVisibility(View.GONE);
        }
        this.cancelPwdTx = ((TextView) view.findViewById(R.id.cancel));
        this.dialogBottomLine = view.findViewById(R.id.dialog_bottom_line);
        this.forgetPwdTx = ((TextView) view.findViewById(R.id.forget_pwd_tx));
        this.forgetPwdTx.setOnClickListener(this);
        TextView pwdTxtTile = (TextView) view.findViewById(R.id.input_pwd_title_text);
        if ((getActivity() != null) && BaseActionBarUtil.isDarkTheme(getActivity())) {
            pwdTxtTile.setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        if (!TextUtils.isEmpty(this.title)) {
            pwdTxtTile.setText(this.title);
        }
        this.inputTipsLayout = ((LinearLayout) view.findViewById(R.id.input_tips_layout));
        this.pwdTxtTips = ((TextView) view.findViewById(R.id.input_tips));
        this.pwdTxtTips.setHint(this.content);
        this.pwdProgressLoading = ((ProgressBar) view.findViewById(R.id.image_loading));
        view.findViewById(R.id.cancel).setOnClickListener(this);
        this.pwdAllScreenTxtViews = initPwdTextView((LinearLayout) view.findViewById(R.id.all_screen_input_layout));
        this.inputEditAllScreenRelayout = ((RelativeLayout) view.findViewById(R.id.input_edit_layout));
        this.bSmallSizeScreen = UiUtil.isCompactScreen(getActivity());
        this.payKeyBoardView.setKeyBoardListener(new KeyboardLisener());
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so the keyboard is shown at once
        // only in portrait on a screen that is not compact.
        if ((getResources().getConfiguration().orientation != 2) && (!this.bSmallSizeScreen)) {
            processedKeyboradVisibilty(true);
        } else {
            processedKeyboradVisibilty(false);
        }
    }

    /**
     * Called once from the first pre-draw, when the two buttons have real widths. If either label
     * almost fills its button, it swaps in the multi-line bottom layout, then hides the forget
     * button until a verification fails.
     */
    private void initBottomLayout(View view) {
        FrameLayout bottomLayout = (FrameLayout) view.findViewById(R.id.bottom_layout_container);
        float forgetMeasureWidth = this.forgetPwdTx.getWidth();
        float cancelMeasureWidth = this.cancelPwdTx.getWidth();
        // Before layout the widths are 0, and then the width check is skipped and only logged.
        if ((forgetMeasureWidth > 0.0F) && (cancelMeasureWidth > 0.0F)) {
            float forgetTextWidth = this.forgetPwdTx.getPaint().measureText(getString(R.string.hwpay_forget_password));
            float cancelTextWidth = this.cancelPwdTx.getPaint().measureText(getString(R.string.cancel));
            // Switch to the multi-line bottom layout when a button text nearly fills its button.
            if (((forgetTextWidth - forgetMeasureWidth > -31.0F)) || ((cancelTextWidth - cancelMeasureWidth > -31.0F))) {
                if (bottomLayout.getChildCount() > 0) {
                    bottomLayout.removeAllViews();
                }
                LayoutInflater.from(getActivity()).inflate(
                        R.layout.pwd_dialog_bottom_layout_multiline, bottomLayout);
            } else {
                LogC.infoWithFlag(TAG, "PayPwdDialogFragment initBottomLayout layout width > text width",
                        false);
            }
        } else {
            LogC.errorDefault(TAG, "PayPwdDialogFragment initBottomLayout forgetMeasureWidth =0 "
                    + "|| cancelMeasureWidth == 0", false);
        }
        this.forgetPwdTx.setText(getString(R.string.hwpay_forget_password).toUpperCase(Locale.getDefault()));
        this.forgetPwdTx.setOnClickListener(this);
        this.cancelPwdTx.setOnClickListener(this);
        setForgetButtonVisibility(View.GONE);
        // Screen readers announce both text views as buttons because they report the Button class
        // name.
        this.forgetPwdTx.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            @RequiresApi(api = 21)
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        this.cancelPwdTx.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            @RequiresApi(api = 21)
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * Returns the six digit views of a layout in entry order, or an empty array when the layout is
     * null.
     */
    private TextView[] initPwdTextView(LinearLayout layout) {
        if (layout == null) {
            return new TextView[] {};
        }
        TextView pwdTxt1 = (TextView) layout.findViewById(R.id.password_n1);
        TextView pwdTxt2 = (TextView) layout.findViewById(R.id.password_n2);
        TextView pwdTxt3 = (TextView) layout.findViewById(R.id.password_n3);
        TextView pwdTxt4 = (TextView) layout.findViewById(R.id.password_n4);
        TextView pwdTxt5 = (TextView) layout.findViewById(R.id.password_n5);
        TextView pwdTxt6 = (TextView) layout.findViewById(R.id.password_n6);
        return new TextView[] {pwdTxt1, pwdTxt2, pwdTxt3, pwdTxt4, pwdTxt5, pwdTxt6};
    }

    private boolean isEmui60OrAbove() {
        return !RomVersionUtil.isRomBelowApi14();
    }

    /**
     * Reads the current signed-in user, not mAccountId, to decide whether face payment is already
     * enabled.
     */
    private boolean isFaceSetted() {
        String accountId = AccountManager.getInstance().getCurrentUserId(getContext());
        return WalletInfoManager.canPayByFace(accountId);
    }

    private boolean isFaceSupport() {
        Context context = getContext();
        if (null == context) {
            LogC.errorDefault(TAG, "isFaceSupport, getContext return null", false);
            return false;
        }
        return FaceManager.getInstance(context.getApplicationContext()).isSupportFacePayment();
    }

    private boolean isFingerSetted() {
        String accountId = AccountManager.getInstance().getCurrentUserId(getContext());
        return FingerInfoController.canPayByFingerPrint(accountId);
    }

    private boolean isFingerSupport() {
        return FingerInfoController.isSupportPayByFingerPrint();
    }

    /**
     * True only for the foldable device check in its open state; it lets
     * processedKeyboradVisibilty keep the in-dialog keyboard even in landscape.
     */
    private boolean isMateXAndOpenState(Configuration newConfig) {
        if (getActivity() == null) {
            LogC.infoWithFlag(TAG, "the parent activity is null", false);
            return false;
        }
        if (newConfig == null) {
            LogC.infoWithFlag(TAG, "the configuration is null", false);
            return false;
        }
        return (WalletPhoneStateUtil.isMateX()) && (WalletPhoneStateUtil.isOpenState(getActivity(), newConfig));
    }

    /**
     * Hosts that are not a BaseActivity, including a null activity, count as allowing quick setup.
     */
    private boolean isNeedQuickSet() {
        if ((getActivity() instanceof BaseActivity)) {
            return ((BaseActivity) getActivity()).getNeedQuickSet();
        }
        return true;
    }

    private boolean isSettingActivity() {
        if (getActivity() == null) {
            LogC.info(TAG, "isSettingActivity, getActivity return null");
            return false;
        }
        if ((TextUtils.equals(getActivity().getClass().getName(), OPEN_FP_FROM_SET_ACTIVITY))) {
            return true;
        }
        if ((TextUtils.equals(getActivity().getClass().getName(), OPEN_FP_FROM_QUICK_SET_ACTIVITY))) {
            return true;
        }
        return false;
    }

    /**
     * Sends two analytics records for a tap on the verification-method link: one with just the
     * click event, and one whose info string also lists face and fingerprint support and setup
     * state.
     */
    private void onQuickSetClickReport(String method) {
        ReportUtil.newBuilder("quick_set_bio_verify_when_pwd").report().setContext(getActivity())
                .addParam(BI_REPORT_PARAMS_KEY_CLICK_EVENT, method).commit();
        StringBuilder infoBuilder = new StringBuilder(256);
        infoBuilder.append("isSupportFace = ").append(isFaceSupport()).append(", ");
        infoBuilder.append("isSupportFinger = ").append(isFingerSupport()).append(", ");
        infoBuilder.append("isSettedFace = ").append(isFaceSetted()).append(", ");
        infoBuilder.append("isSettedFinger = ").append(isFingerSetted()).append(", ");
        infoBuilder.append("clickEvent = ").append(method);
        String reportInfo = infoBuilder.toString();
        ReportUtil.newBuilder("quick_set_bio_verify_when_pwd").setInfo(reportInfo)
                .setContext(getActivity()).commit();
        LogC.infoWithFlag(TAG, "onQuickSetClickReport: " + reportInfo, false);
    }

    /**
     * Lays out the keyboard in one of three ways. On portrait non-compact or open foldable screens
     * it stays inside the centred dialog. On landscape or compact screens, when shown, it sits at
     * the screen bottom with the full-screen input row above it and the dialog hidden. Otherwise
     * it is hidden and only the dialog shows. isTrue chooses whether the keyboard shows.
     */
    private void processedKeyboradVisibilty(boolean isTrue) {
        if (null != this.payKeyBoardView && null != this.payKeyBoardView.getLayoutParams()) {
            RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
                    UiUtil.getDialogWidth(getActivity()), RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The RelativeLayout rule numbers are Android constants: 12 is ALIGN_PARENT_BOTTOM, 13
            // is CENTER_IN_PARENT, 14 is CENTER_HORIZONTAL, 15 is CENTER_VERTICAL and 2 is ABOVE.
            newLayoutParams.addRule(13);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) this.payKeyBoardView.getLayoutParams();
            if (((getResources().getConfiguration().orientation != 2) && (!this.bSmallSizeScreen)
                    ) || (isMateXAndOpenState(getResources().getConfiguration()))) {
                if (WidgetBuilder.isEmui50()) {
                    if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
                        newLayoutParams.addRule(15);
                        newLayoutParams.addRule(14);
                    } else {
                        newLayoutParams.bottomMargin = getResources().getDimensionPixelSize(
                                R.dimen.dialog_margin_4dp);
                        newLayoutParams.addRule(12);
                        newLayoutParams.addRule(14);
                    }
                }
                // Removes the bottom alignment that the full-screen branch may have added earlier,
                // so the keyboard goes back to its place inside the dialog after rotating back.
                layoutParams.addRule(12, 0);
                layoutParams.topMargin = 0;
                this.payKeyBoardView.setLayoutParams(layoutParams);
                if (isTrue) {
                    setKeyBoardVisiblity(true);
                } else {
                    setKeyBoardVisiblity(false);
                }
                this.dialogLayout.setVisibility(View.VISIBLE);
                // For screen status 1 the dialog content is pinned to the bottom centre with a
                // top-margin-sized bottom gap, replacing the centring rule set above.
                if (UiUtil.getScreenStatus(getActivity()) == 1) {
                    newLayoutParams.bottomMargin = getResources().getDimensionPixelSize(
                            R.dimen.dialog_content_margin_top);
                    newLayoutParams.addRule(12);
                    newLayoutParams.addRule(14);
                }
                // The new params go on the dialog layout's first child, so that child must be a
                // RelativeLayout child that accepts RelativeLayout params.
                this.dialogLayout.getChildAt(0).setLayoutParams(newLayoutParams);
            } else if (isTrue) {
                layoutParams.addRule(12);
                RelativeLayout.LayoutParams edtLayout = (RelativeLayout.LayoutParams)
                        this.inputEditAllScreenRelayout.getLayoutParams();
                // Places the full-screen input row directly above the keyboard, which is needed
                // once the keyboard is aligned to the screen bottom.
                edtLayout.addRule(2, this.payKeyBoardView.getId());
                this.inputEditAllScreenRelayout.setLayoutParams(edtLayout);
                this.payKeyBoardView.setLayoutParams(layoutParams);
                this.dialogLayout.setVisibility(View.GONE);
                setKeyBoardVisiblity(true);
            } else {
                setKeyBoardVisiblity(false);
                this.dialogLayout.getChildAt(0).setLayoutParams(newLayoutParams);
                this.dialogLayout.setVisibility(View.VISIBLE);
            }
        } else {
            LogC.infoWithFlag(TAG, "processedKeyboradVisibilty payKeyBoardView is null.", false);
        }
    }

    /**
     * Starts the quick settings activity to set fingerprint payment up again. It passes the
     * entered password encrypted with the persistent AES helper, plus the initParams built in
     * onCreatePwdView, which exist only when needResetFingerPrint was already true then.
     */
    private void reopenFingerPrint() {
        LogC.info(TAG, "reopenFingerPrint");
        Intent intent = new Intent();
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClassName(getContext(), OPEN_FP_FROM_QUICK_SET_ACTIVITY);
        safeIntent.putExtra(BUNDLE_KEY_PWD,
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.pwdBuilder.toString()));
        safeIntent.putExtra(BUNDLE_KEY_INITPARAMS, this.initParams);
        safeIntent.putExtra(BUNDLE_KEY_SET_FINGER_OR_FACE, EVENT_SET_FINGERPRINT);
        safeIntent.putExtra(BUNDLE_KEY_RESET_FINGERPRINT, true);
        SafeStartActivityUtil.startContextActivity(getContext(), safeIntent);
    }

    /**
     * The dialog takes half the screen width for screen status 1 on devices other than the one
     * isBaliDevice matches. Otherwise it takes the full width minus a 12dp margin on each side;
     * for example, 1080 px with a 36 px margin gives 1008 px.
     */
    private void setDialogLayoutWidth() {
        if (this.dialogLayout == null) {
            return;
        }
        if ((UiUtil.getScreenStatus(getActivity()) == 1) && (!RomUtil.isBaliDevice())) {
            android.widget.LinearLayout.LayoutParams layoutParams =
                    new android.widget.LinearLayout.LayoutParams(
                            UiUtil.getScreenWidth(getActivity()) / 2,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0F;
            this.dialogLayout.setLayoutParams(layoutParams);
        } else {
            int dialogWidth = UiUtil.getScreenWidth(getActivity()) - 2 *
                    getResources().getDimensionPixelOffset(R.dimen.common_margin_12dp);
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(dialogWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0F;
            dialogLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread; the divider line is shown and
     * hidden together with the forget button.
     */
    private void setForgetButtonVisibility(final int visibility) {
        UIUtil.runOnUiThread(() -> {
            if (forgetPwdTx != null) {
                forgetPwdTx.setVisibility(visibility);
            }
            if (dialogBottomLine != null) {
                dialogBottomLine.setVisibility(visibility);
            }
        });
    }

    private void setIsCanClick(boolean isCanClick) {
        this.mIsCanClick = isCanClick;
    }

    /**
     * The keyboard is hidden only when asked to and the screen mode is not 1; in screen mode 1 it
     * stays visible. In portrait on a non-compact screen the full-screen input row is always
     * hidden, because the in-dialog digit row is used instead.
     */
    private void setKeyBoardVisiblity(boolean isVisible) {
        int visible = View.VISIBLE;
        if ((!isVisible) && (com.huawei.wallet.customview.util.UiUtil.getScreenMode(getActivity(), null) != 1)) {
            visible = View.GONE;
        }
        this.keyBoardFrameLayout.setVisibility(visible);
        this.payKeyBoardView.setVisibility(visible);
        this.inputEditAllScreenRelayout.setVisibility(visible);
        if ((getResources().getConfiguration().orientation == 1) && (!this.bSmallSizeScreen)) {
            this.inputEditAllScreenRelayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the content description from a plural resource with quantity 6; the format arguments
     * are the total length followed by the entered count twice, as the resource expects.
     */
    private void setPwAccessibilityTip() {
        String pwContentDescription = null;
        if (null != getContext()) {
            pwContentDescription = getContext().getResources().getQuantityString(
                    R.plurals.input_password_accessibility_tip, PASSWORD_COUNT,
                    PASSWORD_COUNT, pwdBuilder.length(), pwdBuilder.length());
        }
        if (null != pwdLayout) {
            pwdLayout.setContentDescription(pwContentDescription);
        }
    }

    /**
     * Sends the verified password to turn off the fingerprint password; the result returns to
     * handlerMesg as message 5 on success or 6 on failure.
     */
    private void turnOffFingerPrintPwd(String password) {
        LogC.info(TAG, "turnOffFingerPrintPwd ");
        CInfoSetFPPwd fpRequestBody = FingerStructureUtils.buildFingerPwd(this.getContext(), password, this.mAccountId);
        ConsumerInfoManager.getInstance().setFingerPrintPasswd(fpRequestBody, this.mHandler,
                HANDLER_TURN_OFF_FINGERPRINT_SUCCESS, HANDLER_TURN_OFF_FINGERPRINT_FAIL);
    }

    /**
     * Handles a failed fingerprint turn-off. For return codes 900230 and 900231 it only shows the
     * locked-password tip and returns, which leaves the dialog open. For any other failure it
     * shows a toast, completes the payment with the saved verify result, and dismisses.
     */
    private void turnOffFingerprintFail(final Message msg) {
        if ((msg.obj instanceof ConsumerInfoResponse)) {
            ConsumerInfoResponse response = (ConsumerInfoResponse) msg.obj;
            boolean isLocked = (("900230".equals(response.getReturnCode()))
                    || ("900231".equals(response.getReturnCode())));
            LogC.error(TAG, "turnOffFingerprintFail, getReturnCode = " + response.getReturnCode());
            if (isLocked) {
                setInputTips(ReturnCodeStatus.getPwdLockedMessage(this.getContext(), response), false);
                LogC.infoWithFlag(TAG, "PaymentSettingsActivity setInfoSuccess locked pass", false);
                return;
            } else if (TextUtils.equals(response.getReturnCode(), "9002386")) {
                SecureKeyboardUtil.showToast(this.getContext(),
                        ResourceUtil.getString17("apply_certificate_failed_for_system_time"));
                LogC.infoWithFlag(TAG, "client time is error", false);
            } else {
                SecureKeyboardUtil.showToast(this.getContext(), R.string.wallet_finger_print_set_failed);
            }
        } else {
            LogC.errorDefault(TAG, "PaymentSettingsActivity set fingerprint error", false);
            SecureKeyboardUtil.showToast(this.getContext(), R.string.wallet_finger_print_set_failed);
        }
        this.handleVerifySuccess(this.verifyResultMessage, this.pwdBuilder.toString());
        this.dismissAllowingStateLoss();
    }

    /**
     * Only return code "0" counts as success. It records the fingerprint setting change and
     * reopens fingerprint setup; the saved verify result is held until continuePwdCallback. Every
     * other response goes through turnOffFingerprintFail.
     */
    private void turnOffFingerprintSuccess(Message msg) {
        LogC.info(TAG, "turnOffFingerprintSuccess");
        if (null != msg.obj && (msg.obj instanceof ConsumerInfoResponse)) {
            ConsumerInfoResponse response = (ConsumerInfoResponse) msg.obj;
            if ("0".equals(response.getReturnCode())) {
                WalletAnalytics.reportFingerprintSetting(this.getContext(), this.mAccountId, "02");
                reopenFingerPrint();
            } else {
                turnOffFingerprintFail(msg);
            }
        } else {
            turnOffFingerprintFail(msg);
        }
    }

    /**
     * Reports the result to the listener as a PayEvent of type 6; a null pwd means the user
     * cancelled with the Cancel button or the Back key. It does nothing when the fragment is
     * detached or its activity is finishing, so a late callback cannot report twice.
     */
    public void callBackPasswd(String pwd) {
        if ((getActivity() == null) || (!isAdded()) || (getActivity().isFinishing())) {
            return;
        }
        dismissAllowingStateLoss();
        PayEvent event = new PayEvent(getActivity().getPackageName(), 6);
        ReportEntity entity = new ReportEntity();
        // The password travels in the report entity's setRefundAmount2 field, with the sign result
        // from the last successful verification as extra info.
        entity.setRefundAmount2(pwd);
        entity.setExtraInfo(this.mSignResult);
        EventUtil.reportPayEvent(event, entity);
    }

    /**
     * Disables all twelve digit views and empties pwdBuilder. Both arrays are indexed with
     * pwdTxtViews.length, so they must have the same size.
     */
    public void clearPassword() {
        int i = 0;
        while (i < this.pwdTxtViews.length) {
            this.pwdTxtViews[i].setEnabled(false);
            this.pwdAllScreenTxtViews[i].setEnabled(false);
            i++;
        }
        this.pwdBuilder.delete(0, this.pwdBuilder.length());
        setPwAccessibilityTip();
    }

    /**
     * Finishes a payment that was held while fingerprint setup was redone. It clears
     * needResetFingerPrint and passes the saved verify message on, and does nothing if no reset
     * was pending.
     */
    public void continuePwdCallback() {
        if (this.needResetFingerPrint) {
            this.needResetFingerPrint = false;
            handleVerifySuccess(this.verifyResultMessage, this.pwdBuilder.toString());
        }
    }

    /**
     * Resets the input so the user can try again and shows the forget button. It updates the
     * cached attempt counters, then chooses the tip by return code and posts a BusEvent with code
     * 1 that carries the error text.
     */
    public void handleVerifyFail(Message msg) {
        clearPassword();
        setInputTips("", false);
        setIsCanClick(true);
        setForgetButtonVisibility(View.VISIBLE);
        if (null != msg.obj && (msg.obj instanceof VerifyPwdOrQuizResponse)) {
            VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) msg.obj;
            WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(this.mAccountId);
            if (walletInfo != null) {
                // The cached max, wrong and lock-duration values are changed in place; onResume
                // reads them to warn before the last attempt.
                if ((walletInfo.securityObj != null) && (walletInfo.securityObj.payPass != null)) {
                    if (response.getPayPassObj() != null) {
                        walletInfo.securityObj.payPass.setMaxTimes(response.getPayPassObj().getMaxTimes());
                        walletInfo.securityObj.payPass.setWrongTimes(response.getPayPassObj().getWrongTimes());
                        walletInfo.securityObj.payPass.setLockDuration(response.getPayPassObj().getLockDuration());
                    }
                }
            }
            String returnCode = response.getReturnCode();
            String errMsg;
            if ("client10007".equals(returnCode)) {
                UiUtil.showApkIllegalDialog(getActivity());
                errMsg = returnCode;
            } else if ("900230".equals(returnCode)) {
                errMsg = ReturnCodeStatus.getPwdLockedMessage(getActivity(), response);
                setInputTips(errMsg, false);
            } else if ("900231".equals(returnCode)) {
                // Return code 900231 starts a countdown in milliseconds, so 120 remaining seconds
                // become 120000 ms. The tip text then comes from the observer ticks rather than
                // from here.
                long lockedTime = response.getLockRemainSeconds();
                errMsg = "lockedTime = " + lockedTime;
                if (timekeeper != null) timekeeper.startCountDown(1000L * lockedTime);

            } else if (!Util.isNetworkAvailable(getActivity())) {
                errMsg = getString(R.string.huaweipay_network_error);
                setInputTips(errMsg, false);
            } else {
                errMsg = ReturnCodeStatus.getReturnMessage(getActivity(), response);
                setInputTips(errMsg, false);
            }
            BaseHianalyticsUtil.reportLogImmediately(TAG,
                    "request toVerify.action, returnCode: " + returnCode
                            + ", returnDesc: " + response.getReturnDesc()
                            + ", errorMsg: " + errMsg);
            EventBus.getDefault().post(new BusEvent(1, "password verify failed : " + errMsg));
        } else {
            LogC.infoWithFlag(TAG, "msg.obj is not VerifyPwdOrQuizResponse.", false);
            if (!Util.isNetworkAvailable(getActivity())) {
                setInputTips(getString(R.string.huaweipay_network_error), false);
            }
            EventBus.getDefault().post(new BusEvent(1, "password verify failed : msg.obj is not VerifyPwdOrQuizResponse"));
        }
    }

    /**
     * Clears any tip, copies the returned attempt counters into the cached wallet info, unlocks
     * input and reports. The reported password is the current pwdBuilder contents.
     */
    public void handleVerifySuccess(Message msg, String password) {
        setInputTips("", false);
        if ((msg.obj instanceof VerifyPwdOrQuizResponse)) {
            VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) msg.obj;
            WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(this.mAccountId);
            if (walletInfo != null) {
                if ((walletInfo.securityObj != null) && (walletInfo.securityObj.payPass != null)) {
                    if (response.getPayPassObj() != null) {
                        walletInfo.securityObj.payPass.setMaxTimes(response.getPayPassObj().getMaxTimes());
                        walletInfo.securityObj.payPass.setWrongTimes(response.getPayPassObj().getWrongTimes());
                        walletInfo.securityObj.payPass.setLockDuration(response.getPayPassObj().getLockDuration());
                    }
                }
            }
        }
        setIsCanClick(true);
        callBackPasswd(this.pwdBuilder.toString());
    }

    /**
     * Every exit path calls ViewClickInstrumentation.clickOnView so each click is recorded,
     * including ignored ones.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (!this.mIsCanClick) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        int id = v.getId();
        // Repeated taps on the same view id are filtered, so a fast double tap cannot report or
        // open a screen twice.
        if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
            LogC.infoWithFlag(TAG, "onClick DoubleClick, return", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Tapping the digit row brings the keyboard back after it was hidden, and clears the
        // description that onHideKeyClick set.
        if (id == R.id.password_layout) {
            processedKeyboradVisibilty(true);
            if (null != this.pwdLayout) {
                this.pwdLayout.setContentDescription(null);
            }
        } else if (id == R.id.cancel) {
            callBackPasswd(null);
        } else if (id == R.id.forget_pwd_tx) {
            doForgotPayPass();
        } else if (id == R.id.set_verification_method_tx) {
            LogC.info(TAG, "onClick set verify method");
            // A fingerprint already set up takes precedence over face; if neither is set up, the
            // dialog closes and password and biometric setup start with request value 21940.
            if ((isFingerSetted())) {
                changeVerifyMethod(22);
                onQuickSetClickReport(BI_REPORT_PARAMS_USE_FINGER);
            } else if ((isFaceSetted())) {
                changeVerifyMethod(23);
                onQuickSetClickReport(BI_REPORT_PARAMS_USE_FACE);
            } else {
                dismissAllowingStateLoss();
                PasswordSetManager passwordSetManager = new PasswordSetManager(getActivity());
                passwordSetManager.startSetPassword(21940);
                onQuickSetClickReport(BI_REPORT_PARAMS_SET_BIO_VERIFY);
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Recomputes width and compact state on rotation or resize, and uses the new configuration so
     * an open foldable keeps the in-dialog keyboard.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDialogLayoutWidth();
        this.bSmallSizeScreen = UiUtil.isCompactScreen(getActivity());
        if (((getResources().getConfiguration().orientation != 2) && (!this.bSmallSizeScreen)) || (isMateXAndOpenState(newConfig))) {
            processedKeyboradVisibilty(true);
        } else {
            processedKeyboradVisibilty(false);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The dialog ignores outside taps and the default cancel; a Back key press on ACTION_DOWN
     * reports a cancel through callBackPasswd and consumes the event, while ACTION_UP returns
     * false.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.setContentView(onCreatePwdView());
        setDialogLayoutWidth();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    PayPwdDialogFragment.this.callBackPasswd(null);
                    return true;
                }
                return false;
            }
        });
        LogC.infoWithFlag(TAG, "PayPwdDialogFragment onCreateDialog()", false);
        return dialog;
    }

    /**
     * Reads the arguments, builds the view tree and schedules the bottom-bar check for the first
     * pre-draw. It must run before any method that uses the view fields, and it reads
     * needResetFingerPrint and customerView at this point only.
     */
    public View onCreatePwdView() {
        LogC.infoWithFlag(TAG, "PayPwdDialogFragment, onCreatePwdView.", false);
        Bundle bundle = getArguments();
        SafeBundle extras = new SafeBundle(bundle);
        if (null != bundle) {
            this.mAccountId = extras.getString(INTENT_EXTRA_ACCOUNT_ID);
            this.title = extras.getString(INTENT_EXTRA_TITLE);
            this.content = extras.getString(INTENT_EXTRA_CONTENT);
            // The secure flag defaults to true when the argument is absent.
            this.needSetSecureFlag = extras.getBoolean(INTENT_EXTRA_SET_SECURE_FLAG, true);
            this.mIsNeedNonce = extras.getBoolean(INTENT_EXTRA_IS_NEED_NONCE, false);
        }
        // Taken from WalletInfoManager for this account, so a countdown started in an earlier
        // dialog keeps running here.
        this.timekeeper = WalletInfoManager.getPayPwdTimeKeeper(this.mAccountId);
        if (this.needResetFingerPrint) {
            this.initParams = InitParams.createForPackage(getContext().getPackageName());
            this.initParams.setUserId(AccountManager.getInstance().getCurrentUserId(getContext()));
        }

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        if (ElderModeUtil.isElderModeActive()) {
            this.mView = mInflater.inflate(R.layout.hwpay_pay_pwd_dialog_layout_elder, null);
        } else {
            this.mView = mInflater.inflate(R.layout.hwpay_pay_pwd_dialog_layout, null);
        }
        initActivityView(this.mView);
        // The listener removes itself after the first call, so initBottomLayout runs once, when
        // the button widths are known.
        this.mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                PayPwdDialogFragment.this.initBottomLayout(PayPwdDialogFragment.this.mView);
                PayPwdDialogFragment.this.mView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        addCustomerView();
        return this.mView;
    }

    /**
     * Stops the countdown updates and, when the secure flag was requested, clears full-screen mode
     * and the window's secure flag on the host activity.
     */
    public void onPause() {
        super.onPause();
        AppStartHianalytics.onPageEnd();
        if ((this.timekeeper != null) && (this.timekeeper.containsObserver(this.observer))) {
            this.timekeeper.removeObserver(this.observer);
        }
        if (getActivity() != null && this.needSetSecureFlag) {
            Activity activity = getActivity();
            UIUtil.setFullScreenCompat(activity.getWindow(), false);
            UIUtil.setScreenSecure(activity.getWindow(), false);
        }
    }

    /**
     * Restores full-screen mode and countdown updates, then warns when exactly one attempt is
     * left. For example, max 6 and wrong 5 with a 5400 s lock give 1 hour and 30 minutes, so the
     * hour plural with 1 is shown; 900 s gives the 15-minute plural.
     */
    public void onResume() {
        super.onResume();
        if ((getActivity() != null) && (needSetSecureFlag)) {
            UIUtil.setFullScreenCompat(getActivity().getWindow(), true);
        }
        AppStartHianalytics.onPageStart(getActivity());
        if ((timekeeper != null)) {
            timekeeper.addObserver(observer);
        }
        WalletInfo info = WalletInfoManager.getInstance().getWalletInfo(this.mAccountId);
        if ((info != null) && (info.securityObj != null) && (info.securityObj.payPass != null)) {
            int maxTimes = info.securityObj.payPass.getMaxTimes();
            int wrongTimes = info.securityObj.payPass.getWrongTimes();
            int lockTimes = maxTimes - wrongTimes;
            int lockDuration = info.securityObj.payPass.getLockDuration();
            int hours = lockDuration / 3600;
            int minutes = (lockDuration - 3600 * hours) / 60;
            String tips = null;
            // Warn about the lock duration when only one attempt is left.
            if (lockTimes == 1) {
                if (hours >= 1) {
                    tips = getResources().getQuantityString(
                            com.huawei.pay.R.plurals.hwpay_error_pay_pass_last_time_hour, hours, hours);
                } else if (minutes >= 1) {
                    tips = getResources().getQuantityString(
                            com.huawei.pay.R.plurals.hwpay_error_pay_pass_last_time_minute, minutes, minutes);
                } else {
                    // A lock shorter than one minute shows no warning, and returning here skips
                    // the setInputTips call, so any tip already shown stays.
                    return;
                }
            }
            // With more than one attempt left, tips is still null, which resets the tip area to
            // the content hint.
            this.setInputTips(tips, false);
        }
    }

    /**
     * The dialog window always gets the secure flag, whatever needSetSecureFlag says, and fills
     * the whole screen.
     */
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getDialog().getWindow();
        UIUtil.setScreenSecure(window, true);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Refreshes wallet info for the forgot-password flow, using query type 17424 instead of 17408
     * when no phone is bound. The result returns as message 3 or 4.
     */
    public void queryWalletInfo(String accountId) {
        int type = 17408;
        if (!WalletInfoManager.isPhoneBound(accountId)) {
            LogC.infoWithFlag(TAG, "UsePayPasswordFragment has not SecurityPhoneInit", false);
            type = 17424;
        }
        WalletInfoManager.getInstance().queryWalletInfo(accountId, type, this.mHandler,
                HANDLER_QUERY_BALANCE_SUCCESS, HANDLER_QUERY_BALANCE_FAIL, this.mIsNeedNonce);
    }

    public void setCustomerView(View view) {
        this.customerView = view;
    }

    /**
     * An empty or null tip clears the text and shows the content hint. Other tips get the medium
     * typeface and are coloured as errors unless hideWholeInputTips is true, which instead shows
     * the loading spinner. Gravity 17 is Gravity.CENTER.
     */
    public void setInputTips(String tips, boolean hideWholeInputTips) {
        if (this.pwdTxtTips != null) {
            if (TextUtils.isEmpty(tips)) {
                this.pwdTxtTips.setText("");
                this.pwdTxtTips.setHint(this.content);
            } else {
                SpannableString ss = new SpannableString(tips);
                if (!hideWholeInputTips) {
                    // Span flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, and the span covers the
                    // whole tip.
                    ss.setSpan(
                            new ForegroundColorSpan(this.getResources().getColor(R.color.pwd_error_tip_color)),
                            0, tips.length(), 34);
                }
                this.pwdTxtTips.setTypeface(Typeface.create("sans-serif-medium", 0));
                this.pwdTxtTips.setHint("");
                this.pwdTxtTips.setText(ss);
                this.pwdTxtTips.setVisibility(View.VISIBLE);
            }
        }
        if (pwdProgressLoading != null) {
            if (hideWholeInputTips) {
                pwdProgressLoading.setVisibility(View.VISIBLE);
            } else {
                pwdProgressLoading.setVisibility(View.GONE);
            }
        }
        if (inputTipsLayout != null) {
            inputTipsLayout.setGravity(17);
        }
    }

    /**
     * Must be set before onCreatePwdView runs, so that initParams are built for reopenFingerPrint.
     */
    public void setNeedResetFingerPrint(boolean isNeedResetFingerPrint) {
        this.needResetFingerPrint = isNeedResetFingerPrint;
    }

    public static class LocalHandler extends Handler {
        public WeakReference<PayPwdDialogFragment> fragmentRef;

        public LocalHandler(PayPwdDialogFragment payPwdDialogFragment) {
            fragmentRef = new WeakReference<>(payPwdDialogFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A fragment that has been collected is logged and the message is dropped.
            PayPwdDialogFragment payPwdDialogFragment = this.fragmentRef.get();
            if (payPwdDialogFragment == null) {
                LogC.errorDefault(PayPwdDialogFragment.TAG, "payPwdDialogFragment is null",
                        false);
                return;
            }
            payPwdDialogFragment.handlerMesg(msg);
        }
    }

    /**
     * Turns key presses from the custom keyboard into pwdBuilder changes and enabled digit views.
     * Each callback is ignored while a verification is in progress.
     */
    public class KeyboardLisener
            implements HwPayKeyBoardView.KeyBoardOnClickListener {
        private KeyboardLisener() {
        }

        @Override
        public void onDelKeyClick() {
            if (!PayPwdDialogFragment.this.mIsCanClick) {
                return;
            }
            if (PayPwdDialogFragment.this.pwdBuilder.length() > 0) {
                // The index is computed before the delete. With 4 digits, view 3 is disabled and
                // then the length drops to 3; with 0 digits nothing changes.
                PayPwdDialogFragment.this.pwdTxtViews[(PayPwdDialogFragment.this.pwdBuilder.length() - 1)]
                        .setEnabled(false);
                PayPwdDialogFragment.this.pwdAllScreenTxtViews[(PayPwdDialogFragment.this.pwdBuilder.length() - 1)]
                        .setEnabled(false);
                PayPwdDialogFragment.this.pwdBuilder.deleteCharAt(PayPwdDialogFragment.this.pwdBuilder.length() - 1);
            }
            PayPwdDialogFragment.this.setPwAccessibilityTip();
        }

        @Override
        public void onDelKeyLongClick() {
        }

        @Override
        public void onHideKeyClick() {
            if (!PayPwdDialogFragment.this.mIsCanClick) {
                return;
            }
            // Hides the keyboard and sets the digit row's description to a prompt, so screen
            // reader users learn they can tap it to enter the password.
            PayPwdDialogFragment.this.processedKeyboradVisibilty(false);
            if (null != PayPwdDialogFragment.this.pwdLayout) {
                PayPwdDialogFragment.this.pwdLayout.setContentDescription(PayPwdDialogFragment.this
                        .getString(R.string.hwpay_check_pay_password));
            }
        }

        @Override
        public void onNumKeyClick(int num) {
            if (!PayPwdDialogFragment.this.mIsCanClick) {
                LogC.debugWithFlag(PayPwdDialogFragment.TAG,
                        "password is verifying,the keyboard can not click.", false);
                return;
            }
            // Presses beyond six digits are ignored. Otherwise the digit is appended and the view
            // at the new length minus one is enabled; for example, 2 digits plus 7 gives length 3
            // and enables view 2.
            if (PayPwdDialogFragment.this.pwdBuilder.length() < PayPwdDialogFragment.PASSWORD_COUNT) {
                PayPwdDialogFragment.this.pwdBuilder.append(num);
                PayPwdDialogFragment.this.pwdTxtViews[(PayPwdDialogFragment.this.pwdBuilder.length() - 1)]
                        .setEnabled(true);
                PayPwdDialogFragment.this.pwdAllScreenTxtViews[(PayPwdDialogFragment.this.pwdBuilder.length() - 1)]
                        .setEnabled(true);
            }
            PayPwdDialogFragment.this.setPwAccessibilityTip();
            // The sixth digit hides the keyboard in landscape, blocks further input, shows a
            // loading tip with the spinner, and sends the password for verification; the result
            // returns as message 0 or 1.
            if (PayPwdDialogFragment.this.pwdBuilder.length() == PayPwdDialogFragment.PASSWORD_COUNT) {
                if (PayPwdDialogFragment.this.getResources().getConfiguration().orientation == 2) PayPwdDialogFragment.this.processedKeyboradVisibilty(false);

                PayPwdDialogFragment.this.setIsCanClick(false);
                PayPwdDialogFragment.this.setInputTips(PayPwdDialogFragment.this.getString(R.string.loading), true);
                new VerifyPwdOrQuizHelper(PayPwdDialogFragment.this.mHandler, HANDLE_KEY_VERIFY_SUCCESS, HANDLE_KEY_VERIFY_FAIL)
                        .verifyPasswdWithGateway(PayPwdDialogFragment.this.mAccountId, PayPwdDialogFragment.this
                                .pwdBuilder.toString(), PayPwdDialogFragment.this.mIsNeedNonce);
            }
        }
    }
}
