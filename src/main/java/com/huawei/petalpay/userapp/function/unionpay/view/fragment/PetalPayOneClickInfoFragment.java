/*
 * A full-screen dialog fragment that collects a phone number and an SMS code, plus holder name and
 * ID number when the account has no real-name record, and passes a PetalBankCard to its host.
 * onCreateView reads the arguments and fills the bank header and inputs. Text and focus watchers
 * then call refreshButtons to enable the send-code and submit buttons. A code request goes through
 * the presenter. The token comes back through onTokenReceived, which starts the countdown. Submit
 * validates the fields, then calls the host listener with the card, code and token. The back key
 * and the close buttons call the listener's onClose.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.SmsControlView;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.trade.util.TradeUtil;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.IOneClickInfoView;
import com.huawei.petalpay.userapp.function.unionpay.view.presenter.OneClickInfoPresenterImpl;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpDialogFragment;
import com.huawei.petalpay.usercommon.ui.widget.HwErrorTipLayout;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.custom.AfterTextChangeWatcher;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class PetalPayOneClickInfoFragment extends BaseMvpDialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener, IOneClickInfoView {
    private static final String TAG = "PetalPayOneClickInfoFragment";

    /**
     * Built once in the static initializer; each onKey and onClick call wraps one of these in a
     * fresh join point for reporting.
     */
    private static JoinPoint.StaticPart onKeyStaticPart;

    private static JoinPoint.StaticPart onClickStaticPart;

    private OneClickInfoListener listener;

    private HwTextView bankNameView;

    private HwTextView promotionInfoView;

    private HwImageView bankLogoView;

    private HwTextView closeButton;

    private HwTextView realNameView;

    private View realNameLayout;

    private HwButton submitButton;

    private ClearEditTextWithLine mobileInput;

    private HwErrorTipLayout mobileTipLayout;

    private HwErrorTipLayout nameTipLayout;

    private ClearEditTextWithLine nameInput;

    private HwErrorTipLayout idNoTipLayout;

    private ClearEditTextWithLine idNoInput;

    private HwErrorTipLayout smsTipLayout;

    private TextView smsCodeButton;

    private ClearEditTextWithLine smsCodeInput;

    private SmsControlView smsControlView;

    private String cardType;

    private String bankLogo;

    private String bankName;

    private String accountName;

    private String idNo;

    private String mobileNo;

    private String showMsg;

    private PetalPayAccountManager accountManager;

    private OneClickInfoPresenterImpl presenter;

    private String token;

    private View rootView;

    static {
        initJoinPoints();
    }

    // Join points reported to ReporterAspectJ for onKey and onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("PetalPayOneClickInfoFragment.java", PetalPayOneClickInfoFragment.class);
        onKeyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKey",
                        "com.huawei.petalpay.userapp.function.unionpay.view.fragment.PetalPayOneClickInfoFragment",
                        "android.content.DialogInterface:int:android.view.KeyEvent", "dialog:keyCode:event", "",
                        "boolean"),
                208);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.petalpay.userapp.function.unionpay.view.fragment.PetalPayOneClickInfoFragment",
                        "android.view.View", "v", "", "void"),
                481);
    }

    /**
     * The bundle is read later by readArguments and fillBankInfo under the keys bankName,
     * cardType, card_BankLogo, accountName, idNo, mobileNo and showMsg.
     */
    public static PetalPayOneClickInfoFragment newInstance(Bundle bundle) {
        PetalPayOneClickInfoFragment fragment = new PetalPayOneClickInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * cmsCode is not used. Before the views exist this does nothing.
     */
    public void showSmsTipError(String cmsCode, String msg) {
        if (smsTipLayout != null) {
            smsTipLayout.setError(msg);
        }
    }

    /**
     * Drops the host listener and stops any running SMS countdown.
     */
    public void release() {
        listener = null;
        if (smsControlView != null) {
            smsControlView.reset();
        }
    }

    @Override
    public void addPresenters() {
        presenter = new OneClickInfoPresenterImpl();
        addToPresenters(presenter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is assigned only here, and only when the host context implements
        // OneClickInfoListener; onKey, onClick and submit call it without a null check.
        if (context instanceof OneClickInfoListener) {
            listener = (OneClickInfoListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPetalPay.info(TAG, "------onCreate------", false);
        setStyle(STYLE_NORMAL, R.style.petal_dialog_full_screen_v21);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, even when the old view is reused, so accountManager and the
        // argument fields are refreshed each time.
        readArguments();

        // The cached view is taken out of its previous parent so it can be returned and attached
        // again without rebuilding or re-binding it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        } else {
            int layoutId = R.layout.fragment_petalpay_one_click_info;
            if (UITool.isElderMode()) {
                layoutId = R.layout.fragment_petalpay_one_click_info_elder;
            }
            // With a null container, as when shown as a dialog, inflate returns the inflated
            // layout. With a non-null container and attachToRoot true, it returns the container
            // itself.
            rootView = inflater.inflate(layoutId, container, true);

            initViews(rootView);
            bindClickListeners();
            showRegisterView();
        }
        // Back presses and outside touches no longer dismiss the dialog; the back key is handled
        // in onKey instead.
        setCancelable(false);

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity(), TAG);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower inputs stay
        // reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setOnKeyListener(this);
        return (Dialog) dialog;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The join point is built before any work so the finally block can report it on every
        // return path.
        JoinPoint joinPoint = Factory.makeJP(onKeyStaticPart, this, this,
                new Object[] {dialog, Conversions.intObject(keyCode), event});
        try {
            // Only the DOWN event of a back press is consumed, so onClose fires once per press;
            // every other key falls through with false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                listener.onClose();
                return true;
            }
            return false;
        } finally {
            ReporterAspectJ.aspectOf().onDialogKeyBackEvent(joinPoint);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            // A second fast click on the same view id is only logged, but it is still reported in
            // the finally block.
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.info(TAG, "isFastDoubleClick", false);
            } else {
                int recDialogCloseBtn = R.id.rec_dialog_close_btn;
                // Routing: petalpay_close_btn and rec_dialog_close_btn fall through to onClose,
                // submit_next_btn submits, and any other id is ignored. The early returns still
                // run the finally block.
                if (view.getId() != R.id.petalpay_close_btn) {
                    if (view.getId() == R.id.submit_next_btn) {
                        submit();
                        return;
                    } else {
                        if (view.getId() != recDialogCloseBtn) {
                            return;
                        }
                    }
                }
                listener.onClose();
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * On failure the inline errors are already shown by the validators, and the host gets code 31.
     * On success the token may still be null if no code request has completed.
     */
    public void submit() {
        if (!validateAccountInput()) {
            listener.onFailed(31,"bind_union_pay_input_element_invalid");
            return;
        }
        listener.onConfirm(buildBankCard(), getSmsCode(), token);
    }

    public void onSmsError(String error, String errCode) {
        // The error text is not used; errCode is what appears under the SMS field. The update is
        // posted to the UI thread.
        UIUtil.runOnUIThread(() -> showSmsError(errCode));
    }

    public void onTokenReceived(String token) {
        // The token is stored on the calling thread at once; only the countdown start is posted to
        // the UI thread.
        this.token = token;
        UIUtil.runOnUIThread(this::startSmsTimer);
    }

    private void showSmsError(String errCode) {
        smsTipLayout.setError(errCode);
    }

    private void startSmsTimer() {
        smsControlView.startDefaultCountDown();
    }

    // Enables the send-code and submit buttons according to the current input
    private void refreshButtons() {
        // needRealName ends true only when the account lacks a real name and the name or ID field
        // is empty. Example: no real name, name typed, ID empty gives true, so submit stays
        // disabled.
        boolean needRealName = !accountManager.hasRealNameByAnyWay();
        if (needRealName) {
            needRealName = TextUtils.isEmpty(getHolderName()) || TextUtils.isEmpty(getIdNoText());
        }

        final boolean smsCodeSent = smsTipLayout.getVisibility() == View.GONE;
        // Shortcut: with no real-name input missing and the tip hidden, submit is enabled without
        // checking phone, code or token, and the send-code button keeps its state.
        if (!needRealName && smsCodeSent) {
            submitButton.setEnabled(true);
        } else {
            // Stricter than isInvalidPhone: the registered-number exception does not apply here.
            boolean phoneValid = getMobileText().length() == 11
                                 && AccountUtil.isValidAllPhoneNumber(getMobileText());
            boolean codeValid = getSmsCode().length() == 6;

            // While the countdown runs, the send-code button stays disabled even for a valid
            // number.
            if (smsControlView != null && smsControlView.isCounting()) {
                smsCodeButton.setEnabled(false);
            } else {
                smsCodeButton.setEnabled(phoneValid);
            }
            // Example: a valid 11-digit number and a 6-digit code still leave submit disabled
            // until onTokenReceived has stored a non-empty token.
            submitButton.setEnabled(
                    !needRealName && phoneValid && codeValid && !TextUtils.isEmpty(token));
        }
    }

    private boolean validateAccountInput() {
        // Accounts not yet open need the real-name check plus the phone; open accounts need only
        // the phone.
        if (!accountManager.isAccountOpen()) {
            return validateRealNameInput();
        } else {
            return validatePhone();
        }

    }

    public boolean validateRealNameInput() {
        boolean result = accountManager.hasRealNameByAnyWay();
        if (!result) {
            result = validateNameAndIdNo();
        }
        // validatePhone runs first and always, so the phone error appears alongside any name or ID
        // errors already set above.
        return validatePhone() && result;
    }

    private boolean validateNameAndIdNo() {
        // Every check runs without an early return, so each bad field gets its own error. An empty
        // name passes the length check, because 0 is not greater than 20.
        boolean result = true;
        if (TextUtils.isEmpty(getHolderName())) {
            nameTipLayout.setError(getString(R.string.petalpay_add_card_no_holder));
            result = false;
        }
        if (getHolderName().length() > 20) {
            nameTipLayout.setError(getString(R.string.petalpay_add_card_error_holder));
            result = false;
        }

        if (TextUtils.isEmpty(getIdNoText())) {
            idNoTipLayout.setError(getString(R.string.petalpay_add_card_no_idno));
            result = false;
        } else if (getIdNoText().length() != 18) {
            idNoTipLayout.setError(getString(R.string.petalpay_add_card_error_idno));
            result = false;
        }
        return result;
    }

    private boolean validatePhone() {
        if (isInvalidPhone(getMobileText())) {
            mobileTipLayout.setError(getString(R.string.petalpay_add_card_error_phone));
            return false;
        }
        return true;
    }

    private boolean isInvalidPhone(String phoneNo) {
        // Example: an 11-character number that fails the format check but equals the registered
        // mobile number is accepted. Any length other than 11 is rejected outright.
        return phoneNo.length() != 11
                || (!AccountUtil.isValidAllPhoneNumber(phoneNo) && !accountManager
                .isRegisterMobileNo(phoneNo));
    }

    @NonNull
    private String getSmsCode() {
        return smsCodeInput.getText().toString();
    }

    @NonNull
    private String getMobileText() {
        return mobileInput.getText().toString();
    }

    @NonNull
    public String getHolderName() {
        // Only the holder name is trimmed; the ID, mobile and SMS code are read as typed.
        return nameInput.getText().toString().trim();
    }

    @NonNull
    public String getIdNoText() {
        return idNoInput.getText().toString();
    }

    private PetalBankCard buildBankCard() {
        PetalBankCard card = new PetalBankCard();
        card.setBankName(bankName);

        // When a masked real name exists, the card carries that masked name and no ID number.
        // Otherwise it carries the typed name and ID.
        if (!TextUtils.isEmpty(accountManager.getMaskRealNameByAnyWay())) {
            card.setHolderName(accountManager.getMaskRealNameByAnyWay());
        } else {
            card.setHolderName(getHolderName());
            card.setIdNo(getIdNoText());
        }

        card.setMobileNo(getMobileText());
        card.setIdType(getIdType());

        return card;
    }

    private String getIdType() {
        PetalPayAccountInfo accountInfo = accountManager.getPetalPayAccountInfo();
        // Falls back to "01" when the manager has no account info.
        return accountInfo != null ? accountInfo.getIdType() : "01";
    }

    private void readArguments() {
        // accountManager must be set before initViews and showRegisterView, because the watchers
        // and refreshButtons use it.
        accountManager = PetalPayAccountManager.getInstance(getContext());
        // Without arguments, the fields keep their earlier values, which are null on first
        // creation.
        if (getArguments() != null) {
            SafeBundle safeBundle = new SafeBundle(getArguments());
            this.bankName = safeBundle.i0("bankName");
            this.cardType = safeBundle.i0("cardType");
            this.bankLogo = safeBundle.i0("card_BankLogo");
            this.accountName = safeBundle.i0("accountName");
            this.idNo = safeBundle.i0("idNo");
            this.mobileNo = safeBundle.i0("mobileNo");
            this.showMsg = safeBundle.i0("showMsg");
        }
    }

    /**
     * All lookups must finish before the setup calls, because the watchers they install reference
     * smsTipLayout, submitButton and smsCodeButton.
     */
    private void initViews(View view) {
        bankNameView = view.findViewById(R.id.petal_select_bank_name);

        promotionInfoView = view.findViewById(R.id.bank_promotion_info_tv);

        bankLogoView = view.findViewById(R.id.petal_bank_logo);

        closeButton = view.findViewById(R.id.petalpay_close_btn);

        submitButton = view.findViewById(R.id.submit_next_btn);

        realNameView = view.findViewById(R.id.tv_real_name);

        realNameLayout = view.findViewById(R.id.ll_real_name);
        mobileInput = view.findViewById(R.id.petalpay_input_mobile_no);

        mobileTipLayout = view.findViewById(R.id.mobile_tip_layout);
        nameTipLayout = view.findViewById(R.id.name_tip_layout);
        nameInput = view.findViewById(R.id.iv_name);

        idNoTipLayout = view.findViewById(R.id.idno_tip_layout);
        idNoInput = view.findViewById(R.id.iv_idno);

        mobileTipLayout.setDivider(view.findViewById(R.id.mobile_divider));
        nameTipLayout.setDivider(view.findViewById(R.id.name_divider));
        idNoTipLayout.setDivider(view.findViewById(R.id.idno_divider));

        smsTipLayout = view.findViewById(R.id.sms_tip_code);
        smsTipLayout.setDivider(view.findViewById(R.id.sms_divider));

        smsCodeInput = view.findViewById(R.id.sms_code);
        smsCodeButton = view.findViewById(R.id.sms_code_btn);

        setupMobileInput();

        setupSmsControl();

        applyElderMode();
    }

    private void applyElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }
        // In elder mode, each of these six views is limited to a 16.0F font size.
        float maxFontSize = 16.0F;
        UIUtil.setElderModeLimitTwoFontTextView(nameInput, maxFontSize);
        UIUtil.setElderModeLimitTwoFontTextView(idNoInput, maxFontSize);
        UIUtil.setElderModeLimitTwoFontTextView(mobileInput, maxFontSize);
        UIUtil.setElderModeLimitTwoFontTextView(smsCodeInput, maxFontSize);
        UIUtil.setElderModeLimitTwoFontTextView(smsCodeButton, maxFontSize);
        UIUtil.setElderModeLimitTwoFontTextView(this.realNameView, maxFontSize);
    }

    private void setupMobileInput() {
        // mobileTipLayout must be an HwErrorTipTextLayout in the inflated layout, or this cast
        // throws.
        ViewPack.initPhoneNoTextDefault((Activity) getActivity(), mobileInput, (HwErrorTipTextLayout) mobileTipLayout);
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the number shows the SMS tip again. This pushes refreshButtons off its
                // shortcut path, so submit is re-evaluated against all fields.
                if (getMobileText().length() == 0) {
                    smsTipLayout.setVisibility(View.VISIBLE);
                }
                refreshButtons();
            }
        });
    }

    private void setupSmsControl() {
        // The SMS code field gets no clear button.
        smsCodeInput.setClearFunctionEnable(false);
        smsControlView =
                new SmsControlView(getActivity(), smsCodeInput, smsCodeButton, new SmsControlView.Listener() {
                    @Override
                    public void onCodeInput(String smsCode) {
                        refreshButtons();
                    }

                    @Override
                    public void onResendRequested() {
                        // A resend uses the number currently typed; the resulting token arrives
                        // through onTokenReceived.
                        presenter.sendSmsCode(getMobileText());
                    }

                    @Override
                    public void onCountDownTick(int remainSecond, String smsCodeBtnTxt) {
                        // Each tick keeps the button disabled and shows the countdown text
                        // supplied by SmsControlView.
                        smsCodeButton.setEnabled(false);
                        smsCodeButton.setText(smsCodeBtnTxt);
                    }

                    @Override
                    public void onCountDownFinished() {
                        // When the countdown ends, the button is re-enabled with the resend label
                        // from application resources.
                        smsCodeButton.setEnabled(true);
                        smsCodeButton.setText(
                                AppContextWrapper.getApplicationContext().getResources()
                                        .getString(
                                                R.string.petalpay_open_account_code_again_btn));
                    }
                });
        smsCodeInput.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    onSmsFocusChanged(v, hasFocus);
                    ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
                });
        smsCodeInput.addTextChangedListener((AfterTextChangeWatcher) s -> onSmsCodeChanged(s));
    }

    private void onSmsFocusChanged(View v, boolean hasFocus) {
        String errMsg = null;
        // The error is set only when focus leaves a non-empty code whose length is not 6. Example:
        // "123" shows the error, "" or "123456" clears it.
        if (!hasFocus
            && !StringUtil.isEmpty(getSmsCode(), true)
            && getSmsCode().length() != 6) {
            LogPetalPay.warn(TAG, "leave but smsCode is invalid", false);
            errMsg = mContext.getString(R.string.petalpay_register_code_error);
        }

        smsTipLayout.setError(errMsg);
    }

    private void onSmsCodeChanged(Editable s) {
        // Clearing the code removes any stale length error before the buttons are recomputed.
        if (StringUtil.isEmpty(getSmsCode(), true)) {
            smsTipLayout.setError(null);
        }
        refreshButtons();
    }

    private void bindClickListeners() {
        // Only close and submit are bound here; the send-code button is driven by SmsControlView.
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void showRegisterView() {
        LogPetalPay.info(TAG, "showRegisterView");
        fillBankInfo();
        PetalPayGlideUtil.loadImage(mContext, this.bankLogo, bankLogoView);

        // When the account already has a real name, the masked name is shown read-only, and the
        // name and ID entry rows are hidden.
        boolean isNeedRealName = accountManager.hasRealNameByAnyWay();
        realNameLayout.setVisibility(isNeedRealName ? View.VISIBLE : View.GONE);
        if (isNeedRealName) {
            nameTipLayout.setVisibility(View.GONE);
            idNoTipLayout.setVisibility(View.GONE);

            realNameView.setText(accountManager.getMaskRealNameByAnyWay());
        }

        // Setting the mobile text fires its watcher and so calls refreshButtons. The name and ID
        // listeners are attached after their text is set, and one final refreshButtons covers the
        // prefilled state.
        mobileInput.setText(mobileNo);

        nameInput.setText(accountName);
        idNoInput.setText(idNo);

        ViewPack.initCardHolderText((Activity) getActivity(), nameInput, (HwErrorTipTextLayout) nameTipLayout);
        ViewPack.listenEditTextChanged(nameInput, () -> refreshButtons());
        ViewPack.initIdNoInputText(getActivity(), idNoInput, idNoTipLayout);
        ViewPack.listenEditTextChanged(idNoInput, () -> refreshButtons());
        refreshButtons();
    }

    public void fillBankInfo() {
        // cardType and showMsg are read from the arguments again, even though readArguments
        // already set them.
        if (getArguments() != null) {
            SafeBundle safeBundle = new SafeBundle(getArguments());
            this.cardType = safeBundle.i0("cardType");
            this.showMsg = safeBundle.i0("showMsg");
        }
        String bankCardType = TradeUtil.getCardTypeName(AppContextWrapper.getApplicationContext(),
                this.cardType);
        bankNameView.setText(bankName + bankCardType);
        // The promotion line is shown only when showMsg is non-empty.
        if (TextUtils.isEmpty(showMsg)) {
            promotionInfoView.setVisibility(View.GONE);
        } else {
            promotionInfoView.setText(showMsg);
            promotionInfoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the host context; onConfirm gets the built card, the typed SMS code and the
     * stored token.
     */
    public interface OneClickInfoListener {
        void onConfirm(PetalBankCard card, String smsCode, String token);

        void onFailed(int errCode, String errMsg);

        void onClose();
    }

    @Override
    public void showOneClickInfo(String phoneNumber, String bankCardNumber) {
        // phoneNumber is passed as the error text and bankCardNumber as errCode, so bankCardNumber
        // is what appears under the SMS field.
        onSmsError(phoneNumber, bankCardNumber);
    }

    @Override
    public void showOneClickError(String msg) {
        // msg is stored as the token, and the SMS countdown starts.
        onTokenReceived(msg);
    }
}
