/*
 * Drives the compact sign-up form: a phone number, an SMS code and, when the base class has no
 * stored name and ID number, a real-name section with name and ID-number fields. The constructor
 * inflates the layout, and handleIntent then starts OCR, picks which real-name section shows,
 * attaches the text and focus listeners and restores the countdown. Every edit funnels into
 * refreshSubmitState, which enables the code button and reports through notifyBool whether the
 * form may be submitted. The base class drives the SMS countdown through onCountdownTick and
 * routes errors through showMessage into per-field tip layouts. The ID-card scan result returns
 * through the OCR callback and is written into the ID field on the UI thread.
 */
package com.huawei.petalpay.userapp.function.register.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayEXIDCardResult;
import com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayOcrHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayOcrResultCallBack;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 极简版注册视图
 */
public class SimpleRegisterView extends BaseRegisterView implements TextWatcher, View.OnClickListener,
    PetalPayOcrResultCallBack {
    private ClearEditTextWithLine phoneEditText;
    private ClearEditTextWithLine nameEditText;
    private ClearEditTextWithLine idNoEditText;
    private ClearEditTextWithLine codeEditText;

    private TextView codeButton;
    private HwErrorTipTextLayout phoneTipLayout;
    private HwErrorTipTextLayout nameTipLayout;
    private HwErrorTipTextLayout idNoTipLayout;
    private HwErrorTipTextLayout codeTipLayout;
    private LinearLayout realNameLayout;
    private LinearLayout realNameInfoLayout;
    private TextView cardHolderNameView;
    private PetalPayOcrHelper ocrHelper;

    static {
        initJoinPointFactory();
    }

    /**
     * Builds the AspectJ static join point that describes onClick(View). onClick pairs it with
     * each click so the reporter aspect can record the event.
     */
    private static void initJoinPointFactory() {
        Factory factory = new Factory("SimpleRegisterView.java", SimpleRegisterView.class);
        onClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.register.ui.SimpleRegisterView",
                "android.view.View", "v", "", "void"), 432);
    }

    public SimpleRegisterView(final PetalPayBaseActivity activity, ViewStub rootView) {
        super(activity, rootView);
        // The layout must be chosen before inflate, because a ViewStub inflates only once. Every
        // findViewById below relies on both layout variants using the same ids.
        rootView.setLayoutResource(UITool.isElderMode()
            ? R.layout.simple_register_layout_elder : R.layout.simple_register_layout);
        View view = rootView.inflate();
        phoneEditText = view.findViewById(R.id.register_phone);
        phoneEditText.setClearFunctionEnable(false);
        nameEditText = view.findViewById(R.id.real_name_name);
        nameEditText.setClearFunctionEnable(false);
        nameEditText.setHint(R.string.petalpay_register_name_hint);
        idNoEditText = view.findViewById(R.id.real_name_idno);
        idNoEditText.setClearFunctionEnable(true);
        idNoEditText.setHint(R.string.petalpay_register_idno_hint);
        // The scan icon's clicks go to this class's onClick, which handles them under the ID
        // field's id and opens the camera scan.
        idNoEditText.setStaticRightEndImg(R.drawable.ic_scan, this);
        idNoEditText.setRightDrableDesc(getResources().getString(R.string.petalpay_accessibility_scan_id_number));
        codeEditText = view.findViewById(R.id.register_code);
        codeEditText.setClearFunctionEnable(false);
        codeButton = view.findViewById(R.id.register_code_btn);
        codeButton.setOnClickListener(this);
        phoneTipLayout = view.findViewById(R.id.register_tip_phone);
        codeTipLayout = view.findViewById(R.id.register_tip_code);
        nameTipLayout = view.findViewById(R.id.real_name_tip_name);
        idNoTipLayout = view.findViewById(R.id.real_name_tip_idno);
        // This runs before any countdown, so the padding first matches the button's initial text.
        // onCountdownTick redoes it as the text changes.
        adjustCodePadding();
        realNameLayout = view.findViewById(R.id.register_real_name_layout);
        realNameInfoLayout = view.findViewById(R.id.real_name_info_layout);
        cardHolderNameView = view.findViewById(R.id.card_holder_name);
        applyElderMode();
    }

    private void applyElderMode(){
        if(!UITool.isElderMode()){
            return;
        }

        // Elder mode limits these five views through a shared helper with a 16f size argument.
        // Normal mode returns early and leaves them untouched.
        UIUtil.setElderModeLimitTwoFontTextView(codeEditText, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(phoneEditText, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(cardHolderNameView, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(nameEditText, 16f);
        UIUtil.setElderModeLimitTwoFontTextView(idNoEditText, 16f);
    }

    @Override
    public void reset() {
        // ocrHelper exists only after handleIntent, so a reset before that skips the OCR teardown.
        super.reset();
        if (ocrHelper != null) {
            ocrHelper.unregisterOcrResultCallback();
            ocrHelper.release();
        }
    }

    private void initOcr() {
        ocrHelper = new PetalPayOcrHelper();
        ocrHelper.init(getActivity());
        ocrHelper.setOcrResultCallback(this);
        ocrHelper.registerOcrResultCallback();
        ocrHelper.setAllEncrypt(false);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // initOcr must run before any camera scan, because requestCameraScan's callback uses
        // ocrHelper without a null check.
        initOcr();
        updateRealNameVisibility();
        bindListeners();
        // Listeners are bound before the countdown is restored, so the ticks it triggers can
        // already refresh the submit state.
        restoreCountdown();
    }

    @Override
    public void restoreState(@NonNull Bundle savedState) {
        super.restoreState(savedState);
        String savedSmsCode = savedState.getString("smsCode");
        // An empty or missing saved code leaves the field unchanged rather than overwriting it
        // with an empty string. Only the length is logged, never the code.
        if(!TextUtils.isEmpty(savedSmsCode)){
            codeEditText.setText(savedSmsCode);
        }
        LogPetalPay.info("SimpleRegisterView", "onRestoreInstanceState mCodeEt length = " + codeEditText.getText().toString().length());
    }

    @Override
    public void saveState(@NonNull Bundle outState) {
        super.saveState(outState);
        LogPetalPay.info("SimpleRegisterView", "onSaveInstanceState mCodeEt length = " + codeEditText.getText().toString().length());
        outState.putString("smsCode",codeEditText.getText().toString());
    }

    @Override
    public void setResultCode(int resultCode) {
        // With RESULT_FIRST_USER (1), a non-empty SMS code is cleared, and an empty one returns at
        // once. Result 2 clears name, ID and code, restores the hints and disables the code
        // button. Any other value does nothing.
        if(resultCode == Activity.RESULT_FIRST_USER){
            if(TextUtils.isEmpty(codeEditText.getText().toString())){
                // 之前没发送验证码的情况下
                return;
            }
            LogPetalPay.info("SimpleRegisterView","clear SMS code",false);
            codeEditText.setText("");
        }
        if(resultCode == 2){
            nameEditText.setText("");
            nameEditText.setHint(R.string.petalpay_register_name_hint);
            idNoEditText.setText("");
            idNoEditText.setHint(R.string.petalpay_register_idno_hint);
            codeEditText.setText("");
            hideLoading();
            codeButton.setText(getResources().getString(R.string.petalpay_open_account_code_again_btn));
            codeButton.setEnabled(false);
        }
    }

    @Override
    public void showLoading() {
        // Clearing focus from each field fires their focus listeners, so the ID-length and
        // code-length checks run before the request goes out.
        codeEditText.clearFocus();
        phoneEditText.clearFocus();
        nameEditText.clearFocus();
        idNoEditText.clearFocus();
    }

    private void updateRealNameVisibility() {
        // When the base class already knows the name and ID number, their input fields are hidden
        // and only the holder name is shown.
        if (!hasNameAndIdNo()) {
            realNameLayout.setVisibility(View.VISIBLE);
            realNameInfoLayout.setVisibility(View.GONE);
        } else {
            realNameLayout.setVisibility(View.GONE);
            realNameInfoLayout.setVisibility(View.VISIBLE);
            cardHolderNameView.setText(name);
        }
    }

    private void adjustCodePadding() {
        // An UNSPECIFIED spec measures the button at its natural width. The code field is then
        // padded on its end side by that width (left in RTL, right otherwise), so typed text stops
        // short of the button. setPadding also zeroes the other three sides.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        codeButton.measure(widthSpec, widthSpec);
        if(!UITool.isElderMode()){
            if(UIUtil.isRtl()){
                codeEditText.setPadding(codeButton.getMeasuredWidth(),0,0,0);
            }else{
                codeEditText.setPadding(0,0,codeButton.getMeasuredWidth(),0);
            }
        }
    }

    private void bindListeners() {
        nameEditText.addTextChangedListener(this);
        // The ID field is set up by ViewPack before this class adds its own watcher.
        ViewPack.initIdNoInputText(getActivity(), idNoEditText, idNoTipLayout);
        idNoEditText.addTextChangedListener(this);
        idNoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View view, boolean isHasFocus) {
                // The ID error is cleared while the field has focus, when it is empty, when it
                // holds exactly 18 characters, or when the identity is already known. For example,
                // leaving the field with 17 characters shows the ID error.
                if (hasNameAndIdNo() || isHasFocus || StringUtil.isEmpty(idNoEditText.getText(), true)
                    || idNoEditText.getText().toString().length() == 18) {
                    idNoTipLayout.setError(null);
                } else {
                    LogPetalPay.info("SimpleRegisterView", "isValidAllPhoneNumber true", false);
                    idNoTipLayout.setError(getResources().getString(R.string.petalpay_register_idno_error));
                }
                ViewScrollInstrumentation.focusChangeOnView(view, isHasFocus);
            }
        });
        ViewPack.initPhoneNoTextDefault((Activity) getActivity(), phoneEditText, phoneTipLayout);
        // The phone field has its own change callback instead of the shared TextWatcher, but it
        // reaches the same refreshSubmitState.
        ViewPack.listenEditTextChanged(phoneEditText, () -> refreshSubmitState());
        codeEditText.addTextChangedListener(this);
        codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View view, boolean isHasFocus) {
                // The code error appears only when focus leaves a non-empty field whose length is
                // not 6. For example, "12345" shows it, while an empty field clears it.
                if (!isHasFocus && !StringUtil.isEmpty(codeEditText.getText(), true)
                    && codeEditText.getText().toString().length() != 6) {
                    LogPetalPay.info("SimpleRegisterView", "isValidAllPhoneNumber true", false);
                    codeTipLayout.setError(getResources().getString(R.string.petalpay_register_code_error));
                } else {
                    codeTipLayout.setError(null);
                }
                ViewScrollInstrumentation.focusChangeOnView(view, isHasFocus);
            }
        });
    }

    @Override
    public void onCountdownTick(boolean isStart, int timeSec){
        // A true flag enables the button with the resend text and rechecks the form. A false flag
        // shows the seconds left (e.g. timeSec 30 picks the plural form for 30) and disables the
        // button. In both cases the padding is remeasured, because the button width changes with
        // its text.
        if (isStart) {
            codeButton.setEnabled(true);
            codeButton.setText(getResources().getString(R.string.petalpay_open_account_code_again_btn));
            refreshSubmitState();
        } else {
            String text = getResources().getQuantityString(R.plurals.petalpay_otp_canretry_lefttime, timeSec, timeSec);
            codeButton.setText(text);
            codeButton.setEnabled(false);
        }
        adjustCodePadding();
    }

    private void refreshSubmitState() {
        // && binds tighter than ||, so the form is blocked when: the identity is unknown and the
        // name or ID is blank; the identity is unknown and the ID is under 18 characters; or the
        // phone is blank or invalid. With a known identity, only the phone counts.
        if ((!hasNameAndIdNo() && (StringUtil.isEmpty(nameEditText.getText().toString(), true)
            || StringUtil.isEmpty(idNoEditText.getText().toString(), true))) || (!hasNameAndIdNo()
            && idNoEditText.getText().toString().length() < 18 || StringUtil.isEmpty(
            phoneEditText.getText().toString(), true) || !isValidMobile(phoneEditText.getText().toString()))) {
            notifyBool(false);
            codeButton.setEnabled(false);
        } else {
            // The code button stays disabled while a countdown runs, even when the form is valid.
            codeButton.setEnabled(!isCountdownTicking());
            // Submission also requires that an SMS has been sent and that the code is exactly 6
            // characters. For example, a valid form with the code "123456" but no SMS sent still
            // reports false.
            if (StringUtil.isEmpty(codeEditText.getText().toString(), true) || !isSmsSent()) {
                notifyBool(false);
            } else if (codeEditText.getText().toString().length() != 6) {
                notifyBool(false);
            } else {
                notifyBool(true);
            }
        }
    }

    @Override
    public String getInputMobile() {
        return phoneEditText.getText().toString();
    }

    @Override
    public void fillMobile(String mobile) {
        if (!StringUtil.isEmpty(mobile, true)) {
            // The primary text colour is applied only for a non-empty number; an empty one keeps
            // the field's current colour.
            phoneEditText.setTextColor(getResources().getColor(R.color.emui_text_primary));
        }
        phoneEditText.setText(mobile);
        // A hidden real-name section means the SMS code is the only field left to fill, so focus
        // moves straight to it.
        if(realNameLayout.getVisibility() == View.GONE){
            codeEditText.requestFocus();
        }
        refreshSubmitState();
    }

    @Override
    public void fillName(String userName) {
        nameEditText.setText(userName);
        refreshSubmitState();
    }

    @Override
    public void fillIdNo(String idNo) {
        idNoEditText.setText(idNo);
        refreshSubmitState();
    }

    @Override
    public void fillSmsCode(String smsCode) {
        // Unlike the other fill methods, this does not call refreshSubmitState directly; the code
        // field's watcher runs it after the text changes.
        codeEditText.setText(smsCode);
    }

    /**
     * 按消息类型显示对应输入框的错误提示
     */
    public void handleMessage(int what, String message) {
        // super.showMessage is called here because this class's own showMessage delegates back to
        // this method, and calling it would recurse.
        super.showMessage(what, message);
        HwErrorTipTextLayout tipLayout;
        if (what == 1) {
            LogPetalPay.info("SimpleRegisterView", "handleMessage MSG_ERROR_TIP_PHONE.", false);
            tipLayout = phoneTipLayout;
        } else if (what == 2) {
            LogPetalPay.info("SimpleRegisterView", "handleMessage MSG_ERROR_TIP_CODE.", false);
            tipLayout = codeTipLayout;
        } else if (what == 7) {
            // Type 7 clears any stale code and asks for the SMS permission again instead of
            // showing a tip.
            codeEditText.setText("");
            requestSmsPermission();
            return;
        } else if (what == 8) {
            LogPetalPay.info("SimpleRegisterView", "handleMessage MSG_ERROR_TIP_NAME.", false);
            tipLayout = nameTipLayout;
        } else if (what == 9) {
            LogPetalPay.info("SimpleRegisterView", "handleMessage MSG_ERROR_TIP_ID_NO.", false);
            tipLayout = idNoTipLayout;
        } else {
            LogPetalPay.info("SimpleRegisterView", "handleMessage other.", false);
            return;
        }
        tipLayout.setError(message);
    }

    @Override
    public void beforeTextChanged(CharSequence aCharSeq, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence aCharSeq, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable aTextStr) {
        // One watcher serves the name, ID and code fields, so after any edit every empty field
        // among them loses its error, not just the one edited.
        if (StringUtil.isEmpty(nameEditText.getText().toString(), true)) {
            nameTipLayout.setError(null);
        }
        if (StringUtil.isEmpty(idNoEditText.getText().toString(), true)) {
            idNoTipLayout.setError(null);
        }
        if (StringUtil.isEmpty(codeEditText.getText().toString(), true)) {
            codeTipLayout.setError(null);
        }
        refreshSubmitState();
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    @HAInstrumented
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            int vId = view.getId();
            // A fast repeat click skips the handling, but the finally block still reports the
            // click.
            if (!NoDoubleClickUtils.isFastDoubleClick()) {

                if (vId == R.id.real_name_idno) {
                    LogPetalPay.info("SimpleRegisterView", "onClick real_name_idno", false);
                    requestCameraScan();
                } else if (vId == R.id.register_code_btn) {
                    LogPetalPay.info("SimpleRegisterView", "onClick register_code_btn", false);
                    // Clearing focus first runs the field checks before the SMS permission
                    // request.
                    showLoading();
                    requestSmsPermission();
                } else {
                    LogPetalPay.info("SimpleRegisterView", "onClick other", false);
                }
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public Map<String, String> collectParams() {
        // The values are the raw field texts, including any left in a hidden real-name section.
        Map<String, String> params = new HashMap<>();
        params.put("nameStrKey", nameEditText.getText().toString());
        params.put("idNoStrKey", idNoEditText.getText().toString());
        params.put("mobileStrKey", phoneEditText.getText().toString());
        params.put("codeStrKey", codeEditText.getText().toString());
        return params;
    }

    /**
     * 申请相机权限并启动身份证识别
     */
    public void requestCameraScan() {
        PetalPayPermissionsManager.getInstance().newRequestPermissions(
            new PetalPayPermissionsManager.PetalPermissionsResultsCallback() {
                @Override
                public void onRequestPermissionsResult(int[] grantResults) {
                    // Only the first grant result is checked, since CAMERA is the only permission
                    // requested. A null, empty or denied result returns without scanning.
                    if (grantResults == null || grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        LogPetalPay.info("SimpleRegisterView", "onRequestPermissionsResult error", false);
                        return;
                    }
                    ocrHelper.callOcrInner(getActivity(), true);
                }

                @Override
                public void onRequestPermissionsSucess() {
                }

                @Override
                public void onRequestPermissionsFail() {
                }
            }, getActivity(), Manifest.permission.CAMERA);
    }

    @Override
    public void onOcrRecSuccess(boolean isSuccess, String reason, String cardPath, PetalPayEXIDCardResult idCardResult) {
        LogPetalPay.info("SimpleRegisterView", "onOcrRecSuccess", false);
        // isSuccess and reason are not checked. The result is applied through runOnUiThread, so
        // the edit-text update always happens on the UI thread.
        runOnUiThread(() -> appendIdNo(idCardResult));
    }

    @Override
    public void onOcrRecFailed(String reason) {
    }

    @Override
    public void onOcrRecCanceled() {
    }

    private void appendIdNo(PetalPayEXIDCardResult aIdCardResult) {
        // Only a result of type 1 fills the ID field; other types are ignored. Setting the text
        // triggers the watcher, which rechecks the form.
        if (aIdCardResult.getType() == 1) {
            idNoEditText.setText(aIdCardResult.getIdNo());
        }
    }

    @Override
    public void showMessage(int type, String msg) {
        // Every message type the base class emits passes through handleMessage. Only types 1, 2, 8
        // and 9 set a field tip; type 7 restarts the SMS permission request.
        handleMessage(type, msg);
    }
}
