/*
 * Abstract base activity that shows an SMS-code form, optionally with a phone-number field, as a
 * full-width window over a dimmed background. onCreate sets up the window before super.onCreate,
 * inflates a normal or elder layout, binds the shared views in initViews, then sizes and centres
 * the container. switchLayout must run before the SMS members are used: bindSmsViews fills
 * smsCodeLayout, smsCodeText, errorTips, processingView, sendSmsButton and smsControl from
 * whichever sub-layout is shown. showLoadingState and restoreButtons form a pair that saves the
 * confirm button's enabled state in its tag and restores it later.
 */
package com.huawei.petalpay.userapp.function.bindcard.combine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.util.CommonUtil;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.SmsControlView;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwDialogCustomUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Base PhoneNo SMS, PhoneNo, SMS Input Activity
 *
 */
public abstract class PetalCommonSmsActivity extends PetalPayBaseActivity implements SmsControlView.Listener {
    /**
     * Null until switchLayout runs, and rebound each time it runs, like the other SMS members
     * declared after it.
     */
    protected RelativeLayout smsCodeLayout;

    protected ClearEditTextWithLine smsCodeText;

    protected TextView sendSmsButton;

    protected HwTextView errorTips;

    protected LinearLayout smsContainer;

    /**
     * Recreated on every bindSmsViews call. It stays null, and onDestroy skips reset, if
     * switchLayout is never called.
     */
    protected SmsControlView smsControl;

    protected View processingView;

    protected View confirmButton;

    protected View cancelButton;

    /**
     * PhoneNo input box
     */
    protected ClearEditTextWithLine mobileNoEdit;
    /**
     * PhoneNo SMS verification box
     */
    protected View smsAndPhoneLayout;
    /**
     * SMS content prompts
     */
    protected TextView sendSmsNotify;
    /**
     * Mobile Phone Number Display Box
     */
    protected HwErrorTipTextLayout mobileNoLayout;
    /**
     * SMS-only input layout
     */
    protected View onlySmsLayout;

    protected ScrollView smsScrollView;

    /**
     * Switch layout
     *
     * @param model Mode; 0 shows the SMS-only layout, any other value the phone and SMS layout
     */
    public void switchLayout(int model) {
        // Any non-zero model shows the phone-plus-SMS layout. Only model 0 also passes
        // requestSmsPermission the keyboard callback and the onCountdownFinish callback.
        if (model != 0) {
            onlySmsLayout.setVisibility(View.GONE);
            smsAndPhoneLayout.setVisibility(View.VISIBLE);
            bindSmsViews(smsAndPhoneLayout);
        } else {
            onlySmsLayout.setVisibility(View.VISIBLE);
            smsAndPhoneLayout.setVisibility(View.GONE);
            bindSmsViews(onlySmsLayout);
            smsControl.requestSmsPermission(this::showKeyboard, this::onCountdownFinish);
        }
    }

    /**
     * Requests focus for the given input box
     */
    public void requestInputFocus(EditText editText) {
        // Obtain focus for input boxes
        editText.requestFocus();
    }

    /**
     * Both sub-layouts use the same view ids, so the same lookups work for either one. The fields
     * always point at the layout passed most recently.
     */
    private void bindSmsViews(View smsLayout) {
        smsCodeLayout = (RelativeLayout) smsLayout.findViewById(R.id.sms_code_layout);
        errorTips = (HwTextView) smsLayout.findViewById(R.id.error_tips);
        smsCodeText = (ClearEditTextWithLine) smsLayout.findViewById(R.id.sms_code_text);
        processingView = smsLayout.findViewById(R.id.processing);
        sendSmsButton = (TextView) smsLayout.findViewById(R.id.send_sms_btn);
        smsControl = new SmsControlView(this, smsCodeText, sendSmsButton, this);
        smsCodeText.setClearFunctionEnable(false);
        listenEditTextInput(smsCodeText);
        requestInputFocus(smsCodeText);
        // Runs after sendSmsButton is bound, because the padding is taken from that button's
        // measured width.
        adjustSendButtonPadding();
        KeyBoardUtils.showSoftKeyboard(smsCodeText, this);
    }

    /**
     * Display Error Information
     *
     * @param errorTip Error information text; If they are empty, empty information
     */
    public void showErrorTip(String errorTip) {
        // An empty or null tip restores the normal input background and hides the tip. Any other
        // text switches to the error background.
        if (TextUtils.isEmpty(errorTip)) {
            smsCodeLayout.setBackground(getResources().getDrawable(R.drawable.shape_sms_input_bg));
            errorTips.setVisibility(View.GONE);
        } else {
            smsCodeLayout.setBackground(getResources().getDrawable(R.drawable.shape_sms_input_error_bg));
            errorTips.setVisibility(View.VISIBLE);
            errorTips.setText(errorTip);
        }
    }

    /**
     * Disable Button Style
     *
     * @param button  button view
     * @param enabled Whether to disable
     */
    public void setButtonEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
        // A disabled button is drawn at half opacity and an enabled one at full opacity.
        button.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Monitor input box input events and adjust related display status on the page
     *
     * @param editText Input Box
     */
    public void listenEditTextInput(final EditText editText) {
        // Clicking a box or giving it focus both call requestInputFocus, so subclasses can
        // override that one method to react to either event.
        editText.setOnClickListener(v -> onEditTextClick(editText, v));
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onEditFocusChange(editText, v, hasFocus);
            }
        });
    }

    private void showKeyboard() {
        KeyBoardUtils.showSoftKeyboard(smsCodeText, this);
    }

    private void onCountdownFinish() {
        // Forwards the second requestSmsPermission callback to the onSmsCodeReady hook.
        onSmsCodeReady();
    }

    private void adjustSendButtonPadding() {
        if (!UITool.isElderMode()) {
            // UNSPECIFIED specs let the button report its natural width before any layout pass has
            // run.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            sendSmsButton.measure(w, h);
            // Reserves room for the send button on its side so typed code does not run under it.
            // Example: button width 120 and start padding 16 gives padding 16, 0, 120, 0 left to
            // right, or 120, 0, 16, 0 in RTL. Skipped in elder mode.
            if (UIUtil.isRtl()) {
                smsCodeText.setPadding(
                    sendSmsButton.getMeasuredWidth(), 0, smsCodeText.getPaddingStart(), 0);
            } else {
                smsCodeText.setPadding(
                    smsCodeText.getPaddingStart(), 0, sendSmsButton.getMeasuredWidth(), 0);
            }
        }
    }

    private void adjustPadLayout() {
        // Only on pad devices, the scroll view is centred in its parent instead of aligned to the
        // bottom, and the container is centred horizontally. The casts require RelativeLayout and
        // FrameLayout parents.
        if (mContext != null && EMUIBuildUtil.isPadDevice(mContext)) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) smsScrollView.getLayoutParams();
            rlp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            smsScrollView.setLayoutParams(rlp);

            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) smsContainer.getLayoutParams();
            flp.gravity = Gravity.CENTER_HORIZONTAL;
            smsContainer.setLayoutParams(flp);
        }
    }

    /**
     * Reverses showLoadingState. A Boolean tag restores the confirm button's saved state. With no
     * tag the confirm button stays disabled.
     */
    public void restoreButtons() {
        sendSmsButton.setVisibility(View.VISIBLE);
        processingView.setVisibility(View.GONE);
        setButtonEnabled(cancelButton, true);

        Object tag = confirmButton.getTag();
        if (tag instanceof Boolean) {
            setButtonEnabled(confirmButton, (boolean) tag);
        } else {
            setButtonEnabled(confirmButton, false);
        }
    }

    /**
     * Get SMS validation code
     */
    @NonNull
    public String getSmsCode() {
        // Reads whichever SMS box switchLayout bound last. Fails if switchLayout was never called.
        return smsCodeText.getText().toString();
    }

    /**
     * Binds only the views shared by both sub-layouts. The SMS-specific views wait for
     * switchLayout.
     */
    public void initViews() {
        smsScrollView = findViewById(R.id.common_sms_sc);

        smsContainer = findViewById(R.id.common_sms_ll);
        onlySmsLayout = findViewById(R.id.only_sms_layout);
        smsAndPhoneLayout = findViewById(R.id.sms_and_phone_layout);

        sendSmsNotify = findViewById(R.id.send_sms_notify);
        mobileNoLayout = findViewById(R.id.mobile_no_layout);
        mobileNoEdit = findViewById(R.id.mobile_no);

        // The phone box is set up and listened to even when the SMS-only layout is later shown.
        ViewPack.initPhoneNoText(this, mobileNoEdit, mobileNoLayout, false);
        listenEditTextInput(mobileNoEdit);

        confirmButton = findViewById(R.id.confirm_btn);
        cancelButton = findViewById(R.id.cancel_btn);
    }

    /**
     * Called from the SMS control; subclasses may override, does nothing by default
     */
    public void onSmsCodeReady() {
    }

    /**
     * Must run before restoreButtons.
     */
    public void showLoadingState() {
        sendSmsButton.setVisibility(View.GONE);
        processingView.setVisibility(View.VISIBLE);
        setButtonEnabled(cancelButton, false);
        // Saves the enabled state before disabling, so restoreButtons can bring back whatever
        // state the subclass had set.
        confirmButton.setTag(confirmButton.isEnabled());
        setButtonEnabled(confirmButton, false);
    }

    private void onEditTextClick(EditText editText, View v) {
        // Obtain focus for input boxes
        requestInputFocus(editText);
    }

    /**
     * Only gaining focus re-requests focus. Losing focus does nothing.
     */
    private void onEditFocusChange(EditText editText, View v, boolean hasFocus) {
        if (hasFocus) {
            // Obtain focus for input boxes
            requestInputFocus(editText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window width, dimming and transparency are set before super.onCreate runs.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fill the screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Set to full screen display when in OOBE
        if (SystemBaseUtil.isInOOBEProcess()) {
            // During OOBE the window also fills the height and draws a transparent status bar.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(com.huawei.petalpay.usercommon.R.color.transparent));
        }
        window.setAttributes(lp);
        // Dim the background by 50%.
        window.setDimAmount(0.5f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Set transparent
        isNeedTransparent = true;

        super.onCreate(savedInstanceState);
        // Anti virtual touch
        SecureKeyboardUtil.setBanOverLayActivity(this);

        setContentView(
            UITool.isSmsLayoutElderMode()
                ? R.layout.activity_petal_common_sms_layout_elder
                : R.layout.activity_petal_common_sms_layout);
        initViews();
        // Dialog width is applied only outside elder mode.
        if (!CommonUtil.isElderMode()) {
            HwDialogCustomUtil.setDialogWidth(mContext, smsContainer, false, false);
        }
        adjustPadLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the SMS control only if switchLayout created one.
        if (smsControl != null) {
            smsControl.reset();
        }
    }
}
