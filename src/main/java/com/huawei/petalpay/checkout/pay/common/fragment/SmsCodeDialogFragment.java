/*
 * Runs a full-screen dialog where the user enters a six-digit SMS verification code on a custom
 * number keyboard, or pastes one, and passes it to a presenter. createContentView reads the order
 * number and cache key from the arguments and joins a resend-countdown keeper shared per cache
 * key. It then inflates portrait and landscape layouts, and bindViews wires whichever one is shown
 * and redraws the stored state. requestSmsCode sends the code request and starts a 60-second
 * countdown on success, or shows an error tip on failure. onResume and onPause attach and detach
 * the countdown observer, and onCreateDialog also checks the READ_SMS permission.
 */
package com.huawei.petalpay.checkout.pay.common.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.BaseVerifyHelper;
import com.huawei.petalpay.CheckoutStateListener;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.ErrorCodeManageUtil;
import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.NonClickableDelegate;
import com.huawei.petalpay.PastePopupWindow;
import com.huawei.petalpay.PermissionsManager2;
import com.huawei.petalpay.PermissionsUtil2;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.ResourceUtil2;
import com.huawei.petalpay.SmsCodePresenter2;
import com.huawei.petalpay.SmsCodeTimeKeeper;
import com.huawei.petalpay.SmsPermissionCallback;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.ViewUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.pay.common.view.PetalPayKeyBoardView;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ResultExtend;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.getsmscode.req.GetSmsVerifyCodeRequest;
import com.huawei.petalpay.checkout.request.getsmscode.resp.GetSmsVerifyCodeResponse;
import com.huawei.petalpay.checkout.utils.permissions.PermissionsActivity;
import com.huawei.petalpay.userapi.api.callback.SmsReceiver;
import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SmsCodeDialogFragment extends BaseDialogFragment2
        implements View.OnClickListener, DialogInterface.OnKeyListener, View.OnLongClickListener {
    /**
     * Six digit cells, where index i shows the i-th typed digit; bindViews refills the array from
     * the currently visible layout, so the references change on every rebind.
     */
    public TextView[] codeTextViews;
    public TextView headTipsView;
    public RelativeLayout dialogLayout;
    public RelativeLayout keyBoardLayout;
    public PetalPayKeyBoardView keyBoardListener;
    public View loadingLayout;
    /**
     * Digits entered so far; its length is also the index of the next empty cell in codeTextViews.
     */
    public StringBuilder smsCodeBuilder;
    public TextView tipsView;
    public TextView singleCancelView;
    public View doubleButtonLayout;
    public TextView nextButton;
    public TextView resendView;
    public String sysTransOrderNo;
    public String smsType;
    public String verifyItem;
    public String cacheKey;
    public String errorCode;
    public String errorMessage;
    /**
     * Shared with any other instance created with the same cacheKey through
     * SmsCodeTimeKeeper.keeperMap, so a running countdown carries over when the dialog is rebuilt.
     */
    public SmsCodeTimeKeeper timeKeeper;
    /**
     * Last seconds value pushed by timerObserver; 0 means resend is available, and bindViews
     * redraws the countdown text whenever this is above 0.
     */
    public int resendCountdown;
    /**
     * Together with isErrorTip and tipsText, this holds the last arguments to showProgress so the
     * same state can be replayed after the views are rebound.
     */
    public boolean isLoading;
    public boolean isErrorTip;
    public String tipsText;
    /**
     * When true, the next bindViews call issues requestSmsCode against the new views instead of
     * replaying the stored progress state.
     */
    public boolean pendingSend;
    /**
     * Typed only as a marker interface; every use in this class casts it to SmsCodePresenter2.
     */
    public SmsCodeCallback callback;
    public ProgressState stateCallback;
    /**
     * Unregistered as soon as a code is filled in through fillSmsCode.
     */
    public SmsReceiver smsReceiver;
    /**
     * Replayed by bindViews and onConfigurationChanged so the button mode survives a rebind.
     */
    public boolean isSingleButton;
    public LinearLayout portraitLayout;
    public LinearLayout landscapeLayout;

    /**
     * Registered on the shared timeKeeper in onResume and removed in onPause, so countdown updates
     * reach only a resumed dialog.
     */
    public CheckoutStateListener timerObserver = new CheckoutStateListener() {
        @Override
        public void onProgress(int secondsRemaining) {
            // 更新倒计时（单位：秒）
            resendCountdown = secondsRemaining;
            showResendCountdown(secondsRemaining);
        }

        @Override
        public void onStart() {
            // 倒计时结束，恢复重发按钮
            resendCountdown = 0;
            if (resendView != null) {
                resendView.setEnabled(true);
                if (getActivity() != null && getActivity().getResources() != null) {
                    resendView.setText(getLocalString(R.string.petalpay_sms_code_resend));
                }
            }
        }
    };

    /**
     * Private so instances come from newInstance; the six cell slots stay null until bindViews
     * fills them.
     */
    private SmsCodeDialogFragment() {
        this.codeTextViews = new TextView[6];
        this.smsCodeBuilder = new StringBuilder();
    }

    /**
     * The order number and cache key go into the arguments Bundle so they survive fragment
     * recreation; createContentView reads them back.
     */
    public static SmsCodeDialogFragment newInstance(String sysTransOrderNo, String cacheKey) {
        SmsCodeDialogFragment dialog = new SmsCodeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sysTransOrderNo", sysTransOrderNo);
        bundle.putString("cacheKey", cacheKey);
        dialog.setArguments(bundle);
        dialog.setStyle(STYLE_NORMAL, R.style.Cp3_DialogFullScreenStyle);
        return dialog;
    }

    /**
     * 方向改变时更新短信验证码布局
     */
    public final void updateLayoutForOrientation() {
        int currentOrientation = getResources().getConfiguration().orientation;
        LinearLayout currentLayout;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT||
                ViewUtil2.isPadDevice(getActivity()) || ViewUtil2.isFoldedScreen(getActivity())) {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
            currentLayout = portraitLayout;
        } else {
            landscapeLayout.setVisibility(View.VISIBLE);
            portraitLayout.setVisibility(View.GONE);
            currentLayout = landscapeLayout;
        }
        bindViews(currentLayout);
    }

    /**
     * The null checks let this run before views exist, for example from a network callback; the
     * flag is stored anyway and bindViews applies it later.
     */
    public final void setSingleButtonMode(boolean isSingleButton) {
        this.isSingleButton = isSingleButton;
        if (singleCancelView != null) {
            if (isSingleButton) {
                singleCancelView.setVisibility(View.VISIBLE);
            } else {
                singleCancelView.setVisibility(View.GONE);
            }
        }
        if (doubleButtonLayout != null) {
            if (isSingleButton) {
                doubleButtonLayout.setVisibility(View.GONE);
            } else {
                doubleButtonLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Expects bindViews to have filled all six cells. Disabling next keeps an incomplete code from
     * being submitted.
     */
    public final void clearSmsCode() {
        int smsCodeLength = smsCodeBuilder.length();
        if (smsCodeLength > 0) {
            smsCodeBuilder.delete(0, smsCodeBuilder.length());
        }
        for (int i = 0; i < codeTextViews.length; i++) {
            codeTextViews[i].setText("");
        }
        if (nextButton != null) {
            nextButton.setEnabled(false);
        }
    }

    /**
     * The keyboard container and the keyboard view are toggled together so neither stays visible
     * alone.
     */
    public final void setKeyBoardVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        keyBoardLayout.setVisibility(visibility);
        keyBoardListener.setVisibility(visibility);
    }

    /**
     * Called from onCreateDialog and again from resetContentViewOnUiModeChange, so each call
     * rereads the arguments, rejoins the keeper and rebinds all views.
     */
    public final View createContentView() {
        PetalPayLogger.logDebug("SmsCodeDialogFragment, onCreatePwdView.");
        if (getArguments() != null) {
            SafeBundle safeBundle = new SafeBundle(getArguments());
            sysTransOrderNo = safeBundle.i0("sysTransOrderNo");
            cacheKey = safeBundle.i0("cacheKey");
        }
        // 按 cacheKey 复用倒计时实例
        SmsCodeTimeKeeper keeper;
        // Get-or-create and put-back happen under one lock, so two dialogs with the same cacheKey
        // end up sharing one keeper instead of each creating its own.
        synchronized (SmsCodeTimeKeeper.syncLock) {
            keeper = (SmsCodeTimeKeeper) SmsCodeTimeKeeper.keeperMap.get(cacheKey);
            if (keeper == null) {
                keeper = new SmsCodeTimeKeeper();
            }
            SmsCodeTimeKeeper.keeperMap.put(cacheKey, keeper);
        }
        this.timeKeeper = keeper;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.petal_pay_sms_code_dialog_layout, null);
        portraitLayout = view.findViewById(R.id.petal_pay_sms_code_dialog_layout_portrait);
        landscapeLayout = view.findViewById(R.id.petal_pay_sms_code_dialog_layout_landscape);
        // Binds the views before the large-font pass. Labels are scaled through
        // adjustTextSizeByFont, while the six digit cells get a fixed 1.45 factor.
        updateLayoutForOrientation();

        if (ViewUtil2.isLargeFontMode()) {
            float textScale = 1.45F;
            ViewUtil2.adjustTextSizeByFont((TextView) view.findViewById(R.id.sms_code_input_title_text));
            ViewUtil2.adjustTextSizeByFont((TextView) view.findViewById(R.id.sms_code_input_head_tips));
            ViewUtil2.adjustTextSizeByFont((TextView) view.findViewById(R.id.sms_code_tips));
            ViewUtil2.adjustTextSizeByFont((TextView) view.findViewById(R.id.sms_code_resend));
            ViewUtil2.adjustTextSizeByFont((TextView) view.findViewById(R.id.cancel));
            ViewUtil2.adjustTextSizeByFont((TextView) view.findViewById(R.id.sms_next));
            ViewUtil2.adjustTextSizeByFont((TextView) view.findViewById(R.id.single_cancel));
            ViewUtil2.adjustTextSize((TextView) view.findViewById(R.id.sms_code_text1), textScale);
            ViewUtil2.adjustTextSize((TextView) view.findViewById(R.id.sms_code_text2), textScale);
            ViewUtil2.adjustTextSize((TextView) view.findViewById(R.id.sms_code_text3), textScale);
            ViewUtil2.adjustTextSize((TextView) view.findViewById(R.id.sms_code_text4), textScale);
            ViewUtil2.adjustTextSize((TextView) view.findViewById(R.id.sms_code_text5), textScale);
            ViewUtil2.adjustTextSize((TextView) view.findViewById(R.id.sms_code_text6), textScale);
        }
        return view;
    }

    /**
     * Disables resend and shows the formatted remaining time in gray; with 42 remaining, the text
     * is petalpay_sms_code_left formatted with 42. The text is left unchanged when no activity is
     * attached.
     */
    public final void showResendCountdown(int secondsRemaining) {
        if (resendView != null) {
            resendView.setEnabled(false);
            if (getActivity() != null && getActivity().getResources() != null) {
                String string = getLocalString(R.string.petalpay_sms_code_left, secondsRemaining);
                SpannableString spannableString = new SpannableString(string);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.emui_color_gray_7)),
                    0, string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                resendView.setText(spannableString);
            }
        }
    }

    /**
     * Lookups are scoped to the passed layout, so the fields point at the copies inside that
     * layout rather than the other orientation's copies.
     */
    public final void bindViews(View view) {
        for (int i = 0; i < 6; i++) {
            // For i = 0 this builds "sms_code_text1", resolved to an id by name, up to
            // "sms_code_text6".
            String textResName = StringBuilderUtil.newBuilder("sms_code_text").append(i + 1).toString();
            int textResId = ResourceUtil2.getIdResId(getActivity(), textResName);
            this.codeTextViews[i] = view.findViewById(textResId);
        }
        this.headTipsView = view.findViewById(R.id.sms_code_input_head_tips);
        this.dialogLayout = view.findViewById(R.id.petal_pay_sms_code_dialog_layout);

        PetalPayKeyBoardView findViewById = view.findViewById(R.id.petal_pay_sms_code_keyboard);
        this.keyBoardListener = findViewById;
        // A fresh keyboard listener is attached on every rebind, since the keyboard view itself
        // may be a different instance.
        findViewById.setKeyBoardListener(new SmsKeyBoardListener());

        this.keyBoardLayout = view.findViewById(R.id.petal_pay_sms_code_key_board_layout);
        this.loadingLayout = view.findViewById(R.id.sms_code_loading_layout);
        this.tipsView = view.findViewById(R.id.sms_code_tips);
        this.singleCancelView = view.findViewById(R.id.single_cancel);
        this.singleCancelView.setOnClickListener(this);
        this.doubleButtonLayout = view.findViewById(R.id.sms_code_doubles_button_layout);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        this.nextButton = view.findViewById(R.id.sms_next);
        this.nextButton.setOnClickListener(this);
        this.resendView = view.findViewById(R.id.sms_code_resend);
        this.resendView.setOnClickListener(this);
        if (this.resendView == null) {
            LogUtil3.logError("SmsCodeDialogFragment", "removeAccessibilityAction but view is null", false);
        } else {
            this.resendView.setAccessibilityDelegate(new NonClickableDelegate());
        }
        // A tap on the input area shows the keyboard through onClick, and a long press offers to
        // paste a copied code through onLongClick.
        view.findViewById(R.id.petal_pay_sms_code_input).setOnClickListener(this);
        view.findViewById(R.id.petal_pay_sms_code_input).setOnLongClickListener(this); // 设置长按监听

        // Folded screens start with the keyboard hidden (dialogMode false), while other devices
        // start with it shown.
        adjustKeyBoardLayout(!ViewUtil2.isFoldedScreen(getActivity()));
        setSingleButtonMode(isSingleButton);
        // Carries a running countdown over onto the newly bound resend view.
        if (resendCountdown > 0) {
            showResendCountdown(resendCountdown);
        }
        // A pending send is issued against the new views, and pendingSend is
        // cleared so it is sent only once.
        if (pendingSend) {
            requestSmsCode();
            pendingSend = false;
            return;
        }
        // With nothing to send, the last stored loading state and tip are redrawn.
        showProgress(isLoading, isErrorTip, tipsText);
    }

    /**
     * Digits are appended and removed only at the end of smsCodeBuilder, so the builder and the
     * cell texts stay aligned.
     */
    public final class SmsKeyBoardListener implements PetalPayKeyBoardView.KeyBoardListener {
        @Override
        public void onNumKeyClick(int num) {
            // At most one digit per cell; next is enabled once all six are typed.
            if (smsCodeBuilder.length() < codeTextViews.length) {
                // With "123" already typed, key 4 lands in cell index 3 and the builder becomes
                // "1234"; next stays disabled until the length reaches 6.
                codeTextViews[smsCodeBuilder.length()].setText(String.valueOf(num));
                smsCodeBuilder.append(num);
                nextButton.setEnabled(smsCodeBuilder.length() == 6);
            }
        }

        @Override
        public void onPackUpKey() {
            setKeyBoardVisible(false);
        }

        /**
         * Removing one digit always drops the length below six, so next is disabled
         * unconditionally.
         */
        @Override
        public void onDeleteKey() {
            if (smsCodeBuilder.length() > 0) {
                codeTextViews[smsCodeBuilder.length() - 1].setText("");
                smsCodeBuilder.deleteCharAt(smsCodeBuilder.length() - 1);
                nextButton.setEnabled(false);
            }
        }
    }

    @Override
    public final void dismiss() {
        clearSmsCode();
        super.dismiss();
    }

    /**
     * Runs when the paste popup is confirmed and fills the cells from the clip item's text.
     */
    private void pasteClipItem(ClipData.Item item,View pastePopupWindowView){
        fillSmsCode(item.getText().toString());
    }


    /**
     * Stores the state here and mirrors it onto the presenter, which must be an SmsCodePresenter2,
     * before touching views. Because of that order, an early return for missing views still leaves
     * the state ready for bindViews to replay. Loading hides the tip; otherwise a non-empty tip is
     * drawn in the error color when isErrorTip is set, plain when it is not, and an empty tip is
     * hidden.
     */
    public final void showProgress(boolean isLoading, boolean isErrorTip, String tipsText) {
        this.isLoading = isLoading;
        this.isErrorTip = isErrorTip;
        this.tipsText = tipsText;

        if (this.stateCallback != null) {
            SmsCodePresenter2 presenter = (SmsCodePresenter2) stateCallback;
            presenter.loading = isLoading;
            presenter.isErrorTip = isErrorTip;
            presenter.tipsText = tipsText;
        }
        if (loadingLayout == null) {
            LogUtil3.logError("SmsCodeDialogFragment", "showProgress but progressLayout is null", false);
            return;
        }
        if (tipsView == null) {
            LogUtil3.logError("SmsCodeDialogFragment", "showProgress but smsCodeTipsLayout is null", false);
            return;
        }

        if (isLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tipsText)) {
                tipsView.setVisibility(View.VISIBLE);
                if (isErrorTip) {
                    SpannableString spannableString = new SpannableString(tipsText);
                    spannableString.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.petal_pay_pwd_error_color)),
                        0, tipsText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tipsView.setText(spannableString);
                } else {
                    tipsView.setText(tipsText);
                }
            } else {
                tipsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Places the code panel, which is the first child of dialogLayout, and the keyboard in one of
     * three ways: folded screens, landscape phones, and everything else (portrait phones and
     * pads). dialogMode true shows the keyboard and false hides it. On folded screens only,
     * showing the keyboard also hides the panel.
     */
    public final void adjustKeyBoardLayout(boolean dialogMode) {
        RelativeLayout.LayoutParams contentLayoutParams =
                new RelativeLayout.LayoutParams(ViewUtil2.getPasswordDialogWidthPixel(getActivity()),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams keyboardLayoutParams =
                (RelativeLayout.LayoutParams) keyBoardListener.getLayoutParams();
        // On a folded screen the keyboard is pinned to the bottom and the panel hidden, or the
        // keyboard is hidden and the panel centered.
        if (ViewUtil2.isFoldedScreen(getActivity())) {
            if (dialogMode) {
                keyboardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                keyBoardListener.setLayoutParams(keyboardLayoutParams);
                dialogLayout.setVisibility(View.GONE);
                setKeyBoardVisible(true);
            } else {
                setKeyBoardVisible(false);
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                dialogLayout.getChildAt(0).setLayoutParams(contentLayoutParams);
                dialogLayout.setVisibility(View.VISIBLE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !ViewUtil2.isPadDevice(getActivity())) {
            // In landscape on a phone the panel is centered and its width is set by ViewUtil2
            // according to dialogMode.
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ViewUtil2.setLayoutWidthByScreen(getActivity(), dialogLayout, dialogMode);
            if (dialogMode) {
                keyBoardListener.setLayoutParams(keyboardLayoutParams);
                dialogLayout.getChildAt(0).setLayoutParams(contentLayoutParams);
                dialogLayout.setVisibility(View.VISIBLE);
                setKeyBoardVisible(true);
            } else {
                setKeyBoardVisible(false);
                dialogLayout.getChildAt(0).setLayoutParams(contentLayoutParams);
                dialogLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Portrait phones and pads anchor the panel to the bottom with a 16dp margin.
            contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentLayoutParams.bottomMargin = ViewUtil2.cdpToPx(getActivity(), 16.0f);
            if (ViewUtil2.isPadDevice(getActivity())) {
                // The panel takes half the screen width on pads; with a 1600-pixel-wide display
                // that is 800 pixels, and without an activity the fallback 480 gives 240.
                int screenWidth = 480;
                if (getActivity() != null) {
                    screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
                }
                contentLayoutParams.width = screenWidth / 2;
            } else {
                contentLayoutParams.leftMargin = ViewUtil2.cdpToPx(getActivity(), 16.0f);
                contentLayoutParams.rightMargin = ViewUtil2.cdpToPx(getActivity(), 16.0f);
            }
            // On screens of 11 inches or more the panel sits 24dp above the bottom when
            // R.bool.IsSupportOrientation is false, and is centered vertically otherwise.
            if (ViewUtil2.getScreenInches() >= 11.0f) {
                if (!getResources().getBoolean(R.bool.IsSupportOrientation)) {
                    contentLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.petal_pay_common_24dp);
                    contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }
            }
            contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // A rule value of 0 clears ALIGN_PARENT_BOTTOM, undoing any bottom pinning left from
            // the folded-screen branch.
            keyboardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            keyboardLayoutParams.topMargin = 0;
            keyBoardListener.setLayoutParams(keyboardLayoutParams);
            if (dialogMode) {
                setKeyBoardVisible(true);
            } else {
                setKeyBoardVisible(false);
            }
            dialogLayout.setVisibility(View.VISIBLE);
            dialogLayout.getChildAt(0).setLayoutParams(contentLayoutParams);
        }
    }

    /**
     * Returns without change once the activity is gone or finishing. The receiver is unregistered
     * so no further codes arrive. Filling happens only when nothing has been typed, so user input
     * is never overwritten. The text must have at least six characters, one per cell; for "123456"
     * each cell gets one digit and next is enabled.
     */
    public final void fillSmsCode(String password) {
        PetalPayLogger.logWithTag("SmsCodeDialogFragment", "setSmsCodeContent.enter", false);
        if (getActivity() == null || getActivity().isFinishing()) {
            LogUtil3.logError("SmsCodeDialogFragment", "activity is null | is finish ", false);
            return;
        }
        if (smsReceiver != null) {
            smsReceiver.unregister();
        }
        PetalPayLogger.logWithTag("SmsCodeDialogFragment", "onSmsQuery smsCode", false);
        if (smsCodeBuilder.length() == 0) {
            smsCodeBuilder.append(password);
            for (int i = 0; i < codeTextViews.length; i++) {
                codeTextViews[i].setText("" + password.charAt(i));
            }
            if (smsCodeBuilder.length() == 6) {
                nextButton.setEnabled(true);
            }
        }
    }

    /**
     * 请求发送短信验证码并显示加载状态
     */
    public final void requestSmsCode() {
        GetSmsVerifyCodeRequest getSmsVerifyCodeRequest = new GetSmsVerifyCodeRequest();
        if (TextUtils.isEmpty(sysTransOrderNo)) {
            PetalPayLogger.logWithTag("SmsCodeDialogFragment", "startSendSmsCode but sysTransOrderNo is null", false);
        }
        showProgress(true, false, "");
        String businessScene = ContractNavigator.getSceneTypeByCacheKey(cacheKey);
        getSmsVerifyCodeRequest.setSysOrderNo(sysTransOrderNo);
        CheckoutRepository.startGetSmsCode(getActivity(), getSmsVerifyCodeRequest, businessScene,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        GetSmsVerifyCodeResponse resp = (GetSmsVerifyCodeResponse) object;
                        setSingleButtonMode(false);
                        String contactMobileMask = resp.getMobileNoMask();
                        if (timeKeeper != null) {
                            // 开始 60 秒重发倒计时
                            synchronized (SmsCodeTimeKeeper.lock) {
                                // The end time uses the elapsedRealtime clock, which onResume also
                                // compares against, so the countdown is unaffected by wall-clock
                                // changes.
                                timeKeeper.finishTime = SystemClock.elapsedRealtime() + 60000L;
                                timeKeeper.restoreCountDown();
                            }
                        }
                        // On success the tip names the masked mobile number; without one, the tip
                        // is blank.
                        if (!TextUtils.isEmpty(contactMobileMask)) {
                            showProgress(false, false,
                                    getLocalString(R.string.petalpay_sms_code_send_tips, contactMobileMask));
                        } else {
                            showProgress(false, false, "");
                            LogUtil3.logError("SmsCodeDialogFragment", "contactMobileMask is empty", false);
                        }
                    }

                    @Override
                    public void onFailed(ErrorMessage errorMessage) {
                        // The error code and the final message are kept so that later cancel paths
                        // can report them through sendCollectCancel.
                        errorCode = errorMessage.getErrorCode();
                        setSingleButtonMode(false);
                        ResultExtend resultExtend = errorMessage.getResultExtend();
                        // A null extension is replaced by an empty ResultExtend. The message falls
                        // back from the server display text, to the text mapped from the error
                        // code, to a fixed default string.
                        String displayMsg =
                                (resultExtend == null ? new ResultExtend() : resultExtend).getDisplayMsg();
                        if (TextUtils.isEmpty(displayMsg)) {
                            displayMsg = ErrorCodeManageUtil.convertMsgByCode(errorMessage.getErrorCode(),
                                    getContext());
                            if (TextUtils.isEmpty(displayMsg)) {
                                displayMsg = getLocalString(R.string.petalpay_returnCodeTRX100602des);
                            }
                        }
                        SmsCodeDialogFragment.this.errorMessage = displayMsg;
                        showProgress(false, true, SmsCodeDialogFragment.this.errorMessage);
                    }
                });
    }

    /**
     * Only the two cancel buttons and resend fall through to the click report at the end. The
     * input-area tap and the next and other ids return early without reporting.
     */
    @Override
    @HAInstrumented
    public final void onClick(View view) {
        // The default event name covers both cancel buttons; resend overrides it.
        String ret = "event_risksms_click_cancel";
        int id = view.getId();
        if (id == R.id.petal_pay_sms_code_input) {
            adjustKeyBoardLayout(true);
            return;
        } else if (id == R.id.cancel) {
            clearSmsCode();
            if (callback != null) {
                ((SmsCodePresenter2) callback).sendCollectCancel(errorCode, errorMessage);
                dismiss();
            }
        } else if (id == R.id.sms_code_resend) {
            // Resend switches to single-button mode, which lasts until the request's success or
            // failure callback turns it off again.
            clearSmsCode();
            setSingleButtonMode(true);
            requestSmsCode();
            ret = "event_risksms_click_re_send";
        } else if (id != R.id.single_cancel) {
            if (id == R.id.sms_next) {
                if (callback != null) {
                    String smsCode = smsCodeBuilder.toString();
                    BaseVerifyHelper verifyHelper = (SmsCodePresenter2) callback;
                    if (TextUtils.isEmpty(smsCode)) {
                        LogUtil3.logError("SmsCodeVerificationHelper", "onSmsCodeInput smsCode is empty", false);
                    } else {
                        VerifyPassEvent event = new VerifyPassEvent();
                        event.setMessageType("type_collect_sms_code");
                        event.setContent(smsCode);
                        verifyHelper.onEvent(event);
                    }
                    dismiss();
                }
            }
            return;
        } else {
            // The single cancel button clears the code and notifies the presenter, but does not
            // dismiss here.
            clearSmsCode();
            if (callback != null) {
                ((SmsCodePresenter2) callback).sendCollectCancel(errorCode, errorMessage);
            }
        }
        // 埋点上报
        ReportUtil2.reportClick("page_risk_sms", ret, cacheKey);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ViewUtil2.setDialogFullScreen(getDialog(), getContext());
        updateLayoutForOrientation();
        for (int i = 0; i < 6; i++) {
            codeTextViews[i].setText("");
        }
        for (int i = 0; i < smsCodeBuilder.length() && i < codeTextViews.length; i++) {
            codeTextViews[i].setText(String.valueOf(smsCodeBuilder.charAt(i)));
        }
        setSingleButtonMode(isSingleButton);
        showProgress(isLoading, isErrorTip, tipsText);
    }



    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.setContentView(createContentView());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);

        // 申请读取短信权限，已全部授予时直接回调结果
        PermissionsManager2 permissionsManager2 = PermissionsManager2.InstanceHolder.INSTANCE;
        SmsPermissionCallback smsPermissionCallback = new SmsPermissionCallback(this);
        Activity activity = getActivity();
        String[] permissions = {"android.permission.READ_SMS"};
        if (activity != null) {
            List<String> permissionList = Arrays.asList(permissions);
            Map<String, Integer> permissionResults =
                    PermissionsUtil2.checkPermissions(permissionsManager2.context, permissionList);
            List<String> deniedPermissions = new ArrayList<>(permissionResults.size());
            for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                if (entry.getValue().intValue() == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(entry.getKey());
                }
            }
            if (deniedPermissions.isEmpty()) {
                smsPermissionCallback.onResult(PermissionsUtil2.toIntArray(permissionResults));
            } else {
                String[] requestPermissions = deniedPermissions.toArray(new String[0]);
                int requestId = permissionsManager2.atomicInteger.incrementAndGet();
                LogUtil2.logWithIndex("newRequest: requestId ", requestId, "PermissionsManager", false);
                permissionsManager2.listeners.put(requestId, smsPermissionCallback);
                permissionsManager2.pendingRequests.put(requestId, permissionList);
                PetalPayLogger.logWithTag("PermissionsManager", "newRequestPermissions: startRouterIntentForResult",
                        false);
                Intent intent = new Intent(activity, PermissionsActivity.class);
                intent.putExtra("request_permission", requestPermissions);
                intent.putExtra("request_permission_code", requestId);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivityForResult(intent, 1099);
            }
        } else {
            LogUtil3.logError("PermissionsManager", "newRequestPermissions, but activity or callback is null", false);
        }

        PetalPayLogger.logDebug("SmsCodeDialogFragment onCreateDialog()");
        return dialog;
    }

    @Override
    public final boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (callback != null) {
            ((SmsCodePresenter2) callback).sendCollectCancel(errorCode, errorMessage);
        }
        return true;
    }

    @Override
    public final boolean onLongClick(View view) {

        if (smsCodeBuilder.length() > 0) {
            return false;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            if (item == null || item.getText() == null || item.getText().length() != this.codeTextViews.length) {
                PetalPayLogger.logWithTag("SmsCodeDialogFragment", "PrimaryClip is empty or incorrect length.", false);
                return false;
            } else {
                PastePopupWindow pastePopupWindow = new PastePopupWindow(this.getActivity(),
                        popupView -> pasteClipItem(item, popupView),
                        getLocalString(R.string.petalpay_verify_code_pasting));
                pastePopupWindow.showAt(this.headTipsView);
                return true;
            }
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (timeKeeper != null && timeKeeper.finishObservers.containsObserver(timerObserver)) {
            PetalPayLogger.logWithTag("SmsCodeTimeKeeper", "unregisterObserver", false);
            timeKeeper.finishObservers.unregisterObserver(timerObserver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (timeKeeper != null && !timeKeeper.finishObservers.containsObserver(timerObserver)) {
            SmsCodeTimeKeeper keeper = timeKeeper;
            synchronized (SmsCodeTimeKeeper.lock) {
                if (keeper.finishTime > SystemClock.elapsedRealtime()) {
                    keeper.restoreCountDown();
                } else {
                    keeper.onTimerFinish(keeper.countDownTimer);
                }
            }
            keeper.finishObservers.registerObserver(timerObserver);
            // 注册后立即同步剩余时间
            synchronized (SmsCodeTimeKeeper.lock) {
                long remaining = keeper.finishTime - SystemClock.elapsedRealtime();
                PetalPayLogger.logWithTag("SmsCodeTimeKeeper", "registerObserver millisUntilFinished :" + remaining,
                        false);
                if (remaining <= 0L) {
                    PetalPayLogger.logWithTag("SmsCodeTimeKeeper",
                            "registerObserver remaining < 0 finish now :" + remaining, false);
                    keeper.onTimerFinish(keeper.countDownTimer);
                } else {
                    timerObserver.onProgress((int) (remaining / 1000L));
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        ViewUtil2.setDialogFullScreen(getDialog(), getContext());
        ViewUtil2.setSecureFlag(getActivity(), true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ViewUtil2.setSecureFlag(getActivity(), false);
    }

    @Override
    public final void resetContentViewOnUiModeChange() {
        Dialog dialog = getDialog();
        View view = createContentView();
        if (dialog != null) {
            dialog.setContentView(view);
        }
    }

    @Override
    public final void specifyReportEntity(LifeCycleReporter.ReportEntity2 reportEntity) {
        super.specifyReportEntity(reportEntity);
        reportEntity.pageId = "page_risk_sms";
        reportEntity.eventName = "event_risksms";
    }

    /**
     * Empty marker type; this class casts values of it, and of ProgressState, to SmsCodePresenter2
     * wherever it uses them.
     */
    public interface SmsCodeCallback {
    }

    public interface ProgressState {
    }
}
