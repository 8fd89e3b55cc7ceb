/*
 * Collects a six-digit payment password in a full-screen dialog with a custom numeric keyboard,
 * then reports the entry, or null on cancel, as a PayEvent. Each key press goes through
 * KeyboardLisener into passwordBuilder and lights the matching indicator in two rows of digit
 * views. The sixth digit locks input and posts MSG_VERIFY_RESULT to LocalHandler, whose
 * handlerMesg calls finishPasswordInput and then callBackPasswd, which dismisses the dialog and
 * sends the event. A TimeKeeper observer, attached in onResume and removed in onPause, shows
 * lockout countdowns and locks the keyboard. processedKeyboradVisibilty lays out the keyboard and
 * dialog differently for landscape or pad screens and for portrait.
 */
package com.huawei.pay.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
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
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.bi.AppStartHianalytics;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class DcepPwdDialogFragment extends BaseLifeCycleReportDialogFragment implements View.OnClickListener, DialogInterface.OnClickListener {
    public static final String ACCOUNT_ID_KEY = "accountId";

    public static final String CONTENT_KEY = "content";

    /**
     * Message what-codes handled by handlerMesg. The forgot-password and contact codes are the
     * ones passed with localHandler to WalletInfoManager.queryWalletInfo in queryWalletInfo.
     */
    public static final int MSG_CONTACT_TO_GET_PAY_PASS = 4;

    public static final int MSG_FORGOT_PAY_PASS = 3;

    public static final int MSG_VERIFY_FAIL = 1;

    public static final int MSG_VERIFY_RESULT = 0;

    public static final String SET_SECURE_FLAG_KEY = "setSecureFlag";

    public static final String TAG = "DcepPwdDialogFragment";

    public static final String TITLE_KEY = "title";

    public static final String IS_NEED_NONCE_KEY = "isNeedNonce";

    public String accountId;

    /**
     * Gate shared by the view click handler and every keyboard callback. It is set false once six
     * digits are entered and set true again by finishPasswordInput and handleVerifyFail.
     */
    public boolean canClick;

    public String content;

    public RelativeLayout dialogLayout;

    public RelativeLayout inputEditLayout;

    public LinearLayout inputTipsLayout;

    public TextView inputTips;

    public ProgressBar loadingProgress;

    public RelativeLayout keyBoardFrameLayout;

    public HwPayKeyBoardView keyBoardView;

    /**
     * Indicator views for the dialog's password row, built by initPwdTextView. Index i is enabled
     * when digit i+1 is entered, so it must stay the same length as allScreenPasswordTextViews.
     */
    public TextView[] passwordTextViews;

    /**
     * Second indicator row, from the all-screen input layout, kept in step with passwordTextViews
     * on every add, delete and clear.
     */
    public TextView[] allScreenPasswordTextViews;

    /**
     * Holds the digits typed so far, at most six. Its length is the index of the next indicator to
     * enable.
     */
    public StringBuilder passwordBuilder;

    public TimeObserver timeObserver;

    /**
     * Read from the arguments and true by default. When set, onResume puts the host activity
     * window into full screen, and onPause takes it out of full screen and clears its secure flag.
     */
    public boolean setSecureFlag;

    public String title;

    /**
     * Countdown source looked up per accountId in onCreatePwdView. It is null until then, so every
     * use checks for null.
     */
    public TimeKeeper timeKeeper;

    public LocalHandler localHandler;

    /**
     * True for a compact screen as reported by UiUtil.isCompactScreen. Together with landscape
     * orientation it selects the wide-screen branch of the keyboard layout.
     */
    public boolean isPad;

    public View rootView;

    /**
     * Set once by addCustomerView. Its being non-null is what stops the customer view from being
     * attached twice.
     */
    public LinearLayout customerViewContainer;

    public View customerView;

    /**
     * Nonce taken from a VerifyPwdOrQuizResponse in handlerMesg and sent as extra info with the
     * result event. It stays null when the message carries no response.
     */
    public String nonce;
    public boolean isNeedNonce;

    /**
     * Defaults apply until onCreatePwdView overwrites them from the arguments. The handler is
     * created here so messages can be posted before any view exists.
     */
    public DcepPwdDialogFragment() {
        canClick = true;
        passwordBuilder = new StringBuilder();
        timeObserver = new TimeObserver() {
            @Override
            public void onFinish() {
                // Lockout ended: clears the tip text and unlocks the keyboard. onTick never
                // unlocks, so only this call does.
                setInputTips("", false);
                keyBoardView.setKeyBoardLocked(false);
            }

            @Override
            public void onTick(TimeTickInfo timeTickInfo) {
                LogC.info(TAG, "onTimeTick info:" + timeTickInfo, false);
                String tipText = timeTickInfo.getTipText(getActivity());
                setInputTips(tipText, false);
                // While time remains, the keyboard stays locked and the tip shows the text built
                // from the tick. For example, a 30000 ms lock keeps it locked on every tick until
                // onFinish.
                if (timeTickInfo.getRemainingTime() > 0L) {
                    keyBoardView.setKeyBoardLocked(true);
                }

            }
        };
        title = "";
        content = "";
        setSecureFlag = true;
        isNeedNonce = false;
        localHandler = new LocalHandler(this);
        isPad = false;
        rootView = null;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // While a password is being submitted, every click is ignored but still reported to the
        // click instrumentation.
        if (!canClick) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        // Tapping the password row brings the keyboard back after it was hidden. Cancel reports a
        // null password, the same way the back key does.
        if (id == R.id.password_layout) {
            processedKeyboradVisibilty(true);
        } else if (id == R.id.cancel) {
            callBackPasswd(null);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Dismisses first, so the dialog closes even when the fragment is already detached and no
     * event can be sent. Event type 6 carries the password string, or null on cancel, through
     * updateRefundAmount, plus the nonce as extra info.
     */
    private void callBackPasswd(String str) {
        dismissAllowingStateLoss();
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        PayEvent localPayEvent = new PayEvent(getActivity().getPackageName(), 6);

        ReportEntity entity = new ReportEntity();
        entity.updateRefundAmount(true, str);
        entity.setExtraInfo(nonce);
        EventUtil.sendEvent(localPayEvent, entity);
    }

    /**
     * Builds the fragment with the full-screen dialog style. isNeedNonce is not stored here, so
     * onCreatePwdView reads it as false.
     */
    public static DcepPwdDialogFragment newInstance(String accountId, String title, String content, boolean setSecureFlag) {
        Bundle argument = new Bundle();
        argument.putString(ACCOUNT_ID_KEY, accountId);
        argument.putString(TITLE_KEY, title);
        argument.putString(CONTENT_KEY, content);
        argument.putBoolean(SET_SECURE_FLAG_KEY, setSecureFlag);
        DcepPwdDialogFragment fragment = new DcepPwdDialogFragment();
        fragment.setArguments(argument);
        fragment.setStyle(STYLE_NORMAL, R.style.DialogFullScreenStyle);
        return fragment;
    }

    /**
     * Same as newInstance, but also stores isNeedNonce, which queryWalletInfo later forwards.
     */
    public static DcepPwdDialogFragment newInstanceWithNonce(String accountId, String title, String content, boolean setSecureFlag,boolean isNeedNonce) {
        Bundle argument = new Bundle();
        argument.putString(ACCOUNT_ID_KEY, accountId);
        argument.putString(TITLE_KEY, title);
        argument.putString(CONTENT_KEY, content);
        argument.putBoolean(SET_SECURE_FLAG_KEY, setSecureFlag);
        argument.putBoolean(IS_NEED_NONCE_KEY,isNeedNonce);
        DcepPwdDialogFragment fragment = new DcepPwdDialogFragment();
        fragment.setArguments(argument);
        fragment.setStyle(STYLE_NORMAL, R.style.DialogFullScreenStyle);
        return fragment;
    }

    /**
     * Runs on the handler's thread through LocalHandler. If the activity is gone, all pending
     * messages are dropped so none of them touch a detached fragment.
     */
    private void handlerMesg(Message msg) {
        if (getActivity() == null) {
            LogC.warn(TAG, "PayPwdDialogFragment attached activity is null", false);
            if (localHandler != null) {
                localHandler.removeCallbacksAndMessages(null);
            }
            return;
        }

        switch (msg.what) {
            case MSG_VERIFY_RESULT:
                // The keyboard posts this message without an obj, so the nonce is only updated
                // when a VerifyPwdOrQuizResponse is attached. The digits are then taken from
                // passwordBuilder, not from the message.
                if (msg.obj != null && msg.obj instanceof VerifyPwdOrQuizResponse) {
                    VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) msg.obj;
                    nonce = response.getNonce();
                }
                finishPasswordInput(passwordBuilder.toString());
                break;
            case MSG_VERIFY_FAIL:
                handleVerifyFail(msg);
                break;
            case MSG_FORGOT_PAY_PASS:
                doForgotPayPass();
                break;
            case MSG_CONTACT_TO_GET_PAY_PASS:
                ToastManager.showToast(getActivity(), R.string.hwpay_contact_to_get_pay_pass_back);

                break;
            default:
                break;
        }
    }

    /**
     * Returns six views in n1 to n6 order, or an empty array when the layout is missing. The index
     * arithmetic in the keyboard listener relies on this order.
     */
    private TextView[] initPwdTextView(LinearLayout view) {
        if (view == null) {
            return new TextView[0];
        }
        TextView[] textViews = new TextView[]{(TextView) view.findViewById(R.id.password_n1), (TextView) view.findViewById(R.id.password_n2), (TextView) view.findViewById(R.id.password_n3), (TextView) view.findViewById(R.id.password_n4), (TextView) view.findViewById(R.id.password_n5), (TextView) view.findViewById(R.id.password_n6)};
        return textViews;
    }

    private boolean isEmui60OrAbove() {
        boolean isRomBelowApi14 = RomVersionUtil.isRomBelowApi14();
        return !isRomBelowApi14;
    }

    /**
     * Wide screens (landscape or pad) switch between two modes: the keyboard pinned to the bottom
     * with the input edit layout above it and the dialog hidden, or the keyboard hidden and the
     * dialog centered. On normal screens the dialog stays visible and only the keyboard toggles.
     * Returns early before the views exist.
     */
    private void processedKeyboradVisibilty(boolean needShow) {
        if (keyBoardView == null || keyBoardView.getLayoutParams() == null) {
            LogC.info(TAG, "processedKeyboradVisibilty payKeyBoardView is null.", false);
            return;
        }

        // New params for the dialog's first child: dialog width, centered. On EMUI 5.0 portrait
        // they are refined below.
        RelativeLayout.LayoutParams keyBoardParams = new RelativeLayout.LayoutParams(UiUtil.getDialogWidth(getActivity()), RelativeLayout.LayoutParams.WRAP_CONTENT);
        keyBoardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams keyboardLayoutParams = (RelativeLayout.LayoutParams) keyBoardView.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || isPad) {
            //Wide screen.
            if (needShow) {
                keyboardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) inputEditLayout.getLayoutParams();
                layoutParam.addRule(RelativeLayout.ABOVE, keyBoardView.getId());
                inputEditLayout.setLayoutParams(layoutParam);
                keyBoardView.setLayoutParams(keyboardLayoutParams);
                dialogLayout.setVisibility(View.GONE);
                setKeyBoardVisiblity(true);

            } else {
                setKeyBoardVisiblity(false);
                dialogLayout.getChildAt(0).setLayoutParams(keyBoardParams);
                dialogLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //normal screen.
            if (WidgetBuilder.isEmui50()) {
                if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
                    keyBoardParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    keyBoardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    keyBoardParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin_4dp);
                    keyBoardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    keyBoardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }
            // Passing anchor 0 clears ALIGN_PARENT_BOTTOM, which the wide-screen branch may have
            // set before a rotation to portrait.
            keyboardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            keyboardLayoutParams.topMargin = 0;
            keyBoardView.setLayoutParams(keyboardLayoutParams);
            if (needShow) {
                setKeyBoardVisiblity(true);
            } else {
                setKeyBoardVisiblity(false);
            }
            dialogLayout.setVisibility(View.VISIBLE);
            dialogLayout.getChildAt(0).setLayoutParams(keyBoardParams);
        }
    }

    private void setIsCanClick(boolean isCan) {
        canClick = isCan;
    }

    /**
     * In portrait on a non-pad screen the input edit layout stays hidden even while the keyboard
     * shows, because the dialog and its own password row remain visible in that mode.
     */
    private void setKeyBoardVisiblity(boolean needShow) {
        int visibility;
        if (needShow) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        keyBoardFrameLayout.setVisibility(visibility);
        keyBoardView.setVisibility(visibility);
        inputEditLayout.setVisibility(visibility);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !isPad) {
            inputEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores its argument and submits passwordBuilder's contents. callBackPasswd then dismisses
     * the dialog.
     */
    public void finishPasswordInput(String pwd) {
        setInputTips("", false);
        setIsCanClick(true);
        callBackPasswd(passwordBuilder.toString());
    }

    /**
     * Called back after the forgot-password screen returns. Whatever the result, it queries the
     * wallet info again for the same account.
     */
    public final void onForgotPayPassResult(boolean isFinish) {
        queryWalletInfo(accountId);
    }

    /**
     * Attaches the view given by setCustomerView into the pwd_dialog_customer_view container, only
     * once and only after rootView exists. The view is first detached from any old parent, because
     * Android throws if a view with a parent is added to another.
     */
    public final void addCustomerView() {
        LogC.info(TAG, "start add customer view.", false);
        if (customerView == null) {
            LogC.info(TAG, "customerView is null", false);
            return;
        }
        if (customerViewContainer != null) {
            return;
        }
        if (rootView != null) {
            customerViewContainer = (LinearLayout) rootView.findViewById(R.id.pwd_dialog_customer_view);
            LogC.info(TAG, "Start add custview", false);
            customerViewContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) customerView.getParent();
            if (parent != null) {
                parent.removeView(customerView);
            }
            customerViewContainer.addView(customerView);
            customerViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disables every indicator in both rows and empties the builder. This assumes both arrays have
     * the same length.
     */
    public void clearPassword() {
        for (int i = 0; i < passwordTextViews.length; i++) {
            passwordTextViews[i].setEnabled(false);
            allScreenPasswordTextViews[i].setEnabled(false);
        }
        passwordBuilder.delete(0, passwordBuilder.length());
    }

    public final void doForgotPayPass() {
        DcepPwdDialogFragment fragment = this;
        WalletInfoManager.jumpForgetPassActivity(getActivity(), accountId, result -> fragment.onForgotPayPassResult(result));
    }

    /**
     * Resets the input and unlocks clicks, then picks feedback by return code. "900230" shows a
     * lock message in the tips, "900231" starts the countdown, and the others show a toast. Every
     * path posts a BusEvent with MSG_VERIFY_FAIL and a text reason to the default EventBus.
     */
    public void handleVerifyFail(Message msg) {
        clearPassword();
        setInputTips("", false);
        setIsCanClick(true);
        if (msg.obj != null && msg.obj instanceof VerifyPwdOrQuizResponse) {
            VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) msg.obj;
            String returnCode = response.getReturnCode();
            String msgInfo = returnCode;
            if ("client10007".equals(returnCode)) {
                UiUtil.showApkIllegalDialog(getActivity());
            } else if ("900230".equals(returnCode)) {
                String errorMsg = ReturnCodeStatus.getPwdLockedMessage(getActivity(), response);
                setInputTips(errorMsg, false);
                msgInfo = errorMsg;
            } else if ("900231".equals(returnCode)) {
                // The remaining lock time arrives in seconds and TimeKeeper takes milliseconds.
                // For example, 45 s becomes 45000 ms, which then drives onTick and the keyboard
                // lock through timeObserver.
                long leftTime = response.getLockRemainSeconds();
                if (timeKeeper != null) {
                    timeKeeper.setRemainingTime(leftTime * 1000L);
                }
            } else if (!Util.isNetworkAvailable(getActivity())) {
                ToastManager.showToast(getActivity(), R.string.huaweipay_network_error);
                msgInfo = getString(R.string.huaweipay_network_error);
            } else {
                msgInfo = ReturnCodeStatus.getReturnMessage(getActivity(), response);
                ToastManager.showToastText(getActivity(), ReturnCodeStatus.getReturnMessage(getActivity(), response));
            }

            BusEvent<String> event = new BusEvent<String>(MSG_VERIFY_FAIL, "password verify failed : " + msgInfo);
            EventBus.getDefault().post(event);
        } else {
            LogC.info(TAG, "msg.obj is not VerifyPwdOrQuizResponse.", false);
            if (!Util.isNetworkAvailable(getActivity())) {
                ToastManager.showToast(getActivity(), R.string.huaweipay_network_error);
            }
            BusEvent<String> event = new BusEvent<String>(MSG_VERIFY_FAIL, "password verify failed : msg.obj is not VerifyPwdOrQuizResponse");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Binds the views, shows the optional title and content, wires the cancel button and the
     * keyboard listener, and sets the first keyboard layout. It needs title and content, so
     * onCreatePwdView reads the arguments first.
     */
    public final void initActivityView(View layoutView) {
        dialogLayout = (RelativeLayout) layoutView.findViewById(R.id.dialog_layout);

        View title_container = (LinearLayout) layoutView.findViewById(R.id.dialog_head);
        if (isEmui60OrAbove()) {
            title_container.setBackgroundResource(R.drawable.hwpay_pay_dialog_bg);
        }
        if (WidgetBuilder.isHonor()) {
            title_container.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.hwpay_pay_bg_honor));
        } else if (WidgetBuilder.isIsNova()) {
            title_container.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.cp3_hw_dialog_custom_layout_bg_nova));
        }
        title_container.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.cp3_hw_dialog_custom_layout_bg));

        keyBoardView = (HwPayKeyBoardView) layoutView.findViewById(R.id.hwpay_keyboard);
        keyBoardFrameLayout = (RelativeLayout) layoutView.findViewById(R.id.key_board_framelayout);

        LinearLayout pwdTestLayout = (LinearLayout) layoutView.findViewById(R.id.password_layout);
        pwdTestLayout.setOnClickListener(this);

        passwordTextViews = initPwdTextView(pwdTestLayout);

        if (!TextUtils.isEmpty(title)) {
            TextView pwdTitleText = (TextView) layoutView.findViewById(R.id.input_pwd_title_text);
            pwdTitleText.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            TextView pwdMessageText = (TextView) layoutView.findViewById(R.id.input_pwd_msg_text);
            pwdMessageText.setVisibility(View.VISIBLE);
            pwdMessageText.setText(content);
        } else {
            layoutView.findViewById(R.id.input_pwd_msg_text).setVisibility(View.GONE);
        }

        inputTipsLayout = (LinearLayout) layoutView.findViewById(R.id.input_tips_layout);
        inputTips = (TextView) layoutView.findViewById(R.id.input_tips);
        loadingProgress = (ProgressBar) layoutView.findViewById(R.id.image_loading);

        layoutView.findViewById(R.id.cancel).setOnClickListener(this);

        LinearLayout allScreenLayout = (LinearLayout) layoutView.findViewById(R.id.all_screen_input_layout);
        allScreenPasswordTextViews = initPwdTextView(allScreenLayout);
        inputEditLayout = (RelativeLayout) layoutView.findViewById(R.id.input_edit_layout);

        // isPad must be computed before the layout choice below. Wide screens start with the
        // keyboard hidden and normal screens start with it shown.
        isPad = UiUtil.isCompactScreen(getActivity());
        keyBoardView.setKeyBoardListener(new KeyboardLisener());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || isPad) {
            processedKeyboradVisibilty(false);
        } else {
            processedKeyboradVisibilty(true);
        }

    }

    /**
     * Runs from a pre-draw listener because getWidth is 0 before layout. If the measured cancel
     * text comes within 31 px of the button width, the multiline bottom layout is inflated.
     * Example: button 100, text 75 gives -25 > -31, so it swaps; text 60 gives -40, so it keeps
     * the layout.
     */
    public final void initBottomLayout(View layoutView) {
        FrameLayout buttonLayoutContainer = (FrameLayout) layoutView.findViewById(R.id.bottom_layout_container);
        int cancelButtonId = R.id.cancel;

        TextView cancelControl = (TextView) layoutView.findViewById(cancelButtonId);

        float cancelMeasureWidth = cancelControl.getWidth();

        if (cancelMeasureWidth > 0.0f) {
            String cancel_str = getString(R.string.cancel);

            float cancelTextWidth = cancelControl.getPaint().measureText(cancel_str);

            if (cancelTextWidth - cancelMeasureWidth > -31.0f) {
                if (buttonLayoutContainer.getChildCount() > 0) {
                    buttonLayoutContainer.removeAllViews();
                }
                LayoutInflater.from(getActivity()).inflate(R.layout.pwd_dialog_bottom_layout_multiline, buttonLayoutContainer);
            } else {
                LogC.info(TAG, "PayPwdDialogFragment initBottomLayout layout width > text width", false);
            }
        } else {
            LogC.error(TAG, "PayPwdDialogFragment initBottomLayout forgetMeasureWidth =0 || cancelMeasureWidth == 0", false);
        }
        // Looks the cancel button up again because inflating the multiline layout may have
        // replaced it. Without this, the new button would have no listener.
        layoutView.findViewById(cancelButtonId).setOnClickListener(this);
    }

    /**
     * A rotation or resize recomputes the dialog width and the screen class, then repeats the same
     * keyboard layout choice as at start.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDialogLayoutWidth();
        isPad = UiUtil.isCompactScreen(getActivity());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || isPad) {
            processedKeyboradVisibilty(false);
        } else {
            processedKeyboradVisibilty(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable by touch or by the back key. The key listener instead reports a null
        // password on back key-down and consumes it.
        Dialog builder = new Dialog(getActivity(), getTheme());
        builder.setContentView(onCreatePwdView());
        setDialogLayoutWidth();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    callBackPasswd(null);
                    return true;
                }
                return false;
            }
        });
        LogC.info(TAG, "PayPwdDialogFragment onCreateDialog()", false);
        return builder;
    }

    public View onCreatePwdView() {
        LogC.info(TAG, "PayPwdDialogFragment, onCreatePwdView.", false);
        Bundle argument = getArguments();
        if (argument != null) {
            SafeBundle bundle = new SafeBundle(argument);
            accountId = bundle.getString(ACCOUNT_ID_KEY);
            title = bundle.getString(TITLE_KEY);
            content = bundle.getString(CONTENT_KEY);
            // Defaults match the constructor: secure flag on, nonce off.
            setSecureFlag = bundle.getBoolean(SET_SECURE_FLAG_KEY,true);
            isNeedNonce = bundle.getBoolean(IS_NEED_NONCE_KEY,false);
        }
        timeKeeper = WalletInfoManager.getPayPwdTimeKeeper(accountId);
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.hwpay_dcep_pwd_dialog_layout, null);
        initActivityView(rootView);
        // One-shot listener: it measures the bottom buttons on the first pre-draw, then
        // unregisters itself so later redraws do not inflate again.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                initBottomLayout(rootView);
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        addCustomerView();
        return rootView;
    }

    /**
     * Stops countdown updates while the fragment is not visible. This must pair with the
     * addObserver call in onResume so the observer is never registered twice.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppStartHianalytics.onPageEnd();
        if (timeKeeper != null) {
            timeKeeper.removeObserver(timeObserver);
        }
        Activity activity = getActivity();
        if (activity != null && setSecureFlag) {
            Window mWindow = activity.getWindow();
            UIUtil.setFullScreenCompat(mWindow, false);
            UIUtil.setScreenSecure(mWindow, false);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null && setSecureFlag) {
            Window mWindow = activity.getWindow();
            UIUtil.setFullScreenCompat(mWindow, true);
        }
        AppStartHianalytics.onPageStart(getActivity());
        if (timeKeeper != null) {
            timeKeeper.addObserver(timeObserver);
        }
    }

    /**
     * Marks the dialog window secure whatever setSecureFlag is, and stretches it to fill the
     * screen as the full-screen style needs.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        Window dialogWindow = getDialog().getWindow();
        UIUtil.setScreenSecure(dialogWindow, true);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Picks the query type from whether a phone is bound to the account. The handler codes passed
     * along select how handlerMesg reacts.
     */
    public void queryWalletInfo(String accountId) {
        int type = 17408;
        if (!WalletInfoManager.isPhoneBound(accountId)) {
            LogC.info(TAG, "UsePayPasswordFragment has not SecurityPhoneInit", false);
            type = 17424;
        }
        WalletInfoManager.getInstance().queryWalletInfo(accountId, type, localHandler, MSG_FORGOT_PAY_PASS, MSG_CONTACT_TO_GET_PAY_PASS, isNeedNonce);
    }

    /**
     * Only stores the view. It appears when onCreatePwdView calls addCustomerView, so it must be
     * set before the dialog is built, or addCustomerView must be called again afterwards.
     */
    public void setCustomerView(View view) {
        customerView = view;
    }

    /**
     * When UiUtil reports screen status 1, the width is half the screen. Otherwise it is the
     * screen width minus two 16dp margins: for example 1080 px at 3x density gives 1080 - 48 - 48
     * = 984 px.
     */
    public final void setDialogLayoutWidth() {
        if (dialogLayout == null) {
            return;
        }
        if (UiUtil.getScreenStatus(getActivity()) == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtil.getScreenWidth(getActivity()) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            dialogLayout.setLayoutParams(layoutParams);
        } else {
            int dialogWidth = UiUtil.getScreenWidth(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp) - getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            dialogLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * An empty tip makes the text INVISIBLE, so the row keeps its space. Non-loading tips are
     * tinted with the error color, and the progress bar shows only when showLoadingProgress is
     * true.
     */
    public void setInputTips(String tips, boolean showLoadingProgress) {
        if (inputTips != null) {
            if (TextUtils.isEmpty(tips)) {
                inputTips.setVisibility(View.INVISIBLE);
            } else {
                SpannableString text = new SpannableString(tips);
                if (!showLoadingProgress) {
                    text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pwd_error_tip_color)), 0, tips.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                inputTips.setText(text);
                inputTips.setVisibility(View.VISIBLE);
            }
        }
        if (loadingProgress != null) {
            if (showLoadingProgress) {
                loadingProgress.setVisibility(View.VISIBLE);
            } else {
                loadingProgress.setVisibility(View.GONE);
            }
        }
        if (inputTipsLayout != null) {
            inputTipsLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep a closed fragment
     * alive. Messages arriving after it is collected are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<DcepPwdDialogFragment> fragmentRef;

        public LocalHandler(DcepPwdDialogFragment fragment) {
            fragmentRef = new WeakReference<DcepPwdDialogFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DcepPwdDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogC.error(TAG, "payPwdDialogFragment is null", false);
                return;
            } else {
                fragment.handlerMesg(msg);
            }
        }
    }


    /**
     * Inner class sharing canClick, passwordBuilder and both indicator rows with the fragment. Its
     * private constructor limits creation to initActivityView.
     */
    public class KeyboardLisener implements HwPayKeyBoardView.KeyBoardOnClickListener {
        private KeyboardLisener() {
        }

        @Override
        public void onDelKeyClick() {
            if (!canClick) {
                return;
            }
            // Removes the last digit: with three entered, indicator index 2 in both rows is
            // disabled and the length drops to 2. Does nothing when the builder is empty.
            if (passwordBuilder.length() > 0) {
                passwordTextViews[passwordBuilder.length() - 1].setEnabled(false);
                allScreenPasswordTextViews[passwordBuilder.length() - 1].setEnabled(false);
                passwordBuilder.deleteCharAt(passwordBuilder.length() - 1);
            }
        }

        @Override
        public void onDelKeyLongClick() {
        }

        @Override
        public void onHideKeyClick() {
            if (!canClick) {
                return;
            }
            processedKeyboradVisibilty(false);
        }

        @Override
        public void onNumKeyClick(int num) {
            if (!canClick) {
                LogC.debug(TAG, "password is verifying,the keyboard can not click.", false);
                return;
            }
            // Appends and lights the indicator at the new length minus one. On the sixth digit
            // input locks and MSG_VERIFY_RESULT is posted, so finishing runs after this click
            // returns instead of inside it.
            if (passwordBuilder.length() < 6) {
                passwordBuilder.append(String.valueOf(num));
                passwordTextViews[passwordBuilder.length() - 1].setEnabled(true);
                allScreenPasswordTextViews[passwordBuilder.length() - 1].setEnabled(true);
            }
            if (passwordBuilder.length() == 6) {
                setIsCanClick(false);
                Message msg = new Message();
                msg.what = MSG_VERIFY_RESULT;
                localHandler.sendMessage(msg);

            }
        }
    }
}
