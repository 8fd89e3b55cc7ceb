/*
 * Full-screen version of the verification screen: onCreate runs the base setup, sets the
 * orientation, inflates the layout into the base view fields and then starts getting a code. Each
 * base hook posts a state method to the UI thread, and those methods switch the input background,
 * progress bar, error text and status text between loading, error, retry and countdown states. The
 * loading flag they set decides whether countdown ticks may rewrite the status text: it is true
 * while loading or retry text is shown, and false once a subtitle or error appears.
 */
package com.huawei.wallet.bankcard.otp.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIThread;

/**
 * 校验短信验证码Activity，采用全屏展示
 *
 */
public class VerifyOtpFullScreenActivity extends VerifyOtpBaseActivity {
    /**
     * 提示副标题
     */
    public HwTextView subtitleText;

    /**
     * 验证码输入框整个布局（处理输入失败布局背景）
     */
    public View codeLayout;

    /**
     * 加载进度显示
     */
    public View progressBar;

    /**
     * 验证码校验 / 发送失败提示
     */
    public HwTextView errorTipsText;

    /**
     * Views are assigned before initListenerAfterViewCreate, which skips all listeners if any
     * required one is missing.
     */
    private void initView() {
        showHead("  ");
        setContentView(R.layout.activity_verify_otp_full_screen);
        subtitleText = findViewById(R.id.tv_verify_code_subtitle);
        confirmView = findViewById(R.id.ok);
        statusText = findViewById(R.id.tv_verify_code_status);
        errorTipsText = findViewById(R.id.tv_verify_code_error_tips);
        unionTipsText = findViewById(R.id.tv_union_code_tips);
        codeLayout = findViewById(R.id.ll_verify_code_layout);
        progressBar = findViewById(R.id.pb_verify_code);
        codeInput = findViewById(R.id.ev_verify_code_input);
        keyBoardView = findViewById(R.id.hwpay_keyboard_input);
        codeInput.requestFocus();
        keyBoardView.show();
        initListenerAfterViewCreate();
    }

    public final void updateUnionTipsVisibility(boolean hidden) {
        unionTipsText.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateOrientation();
        initView();
        // Runs after initView because the countdown, loading and error paths it can trigger all
        // update these views.
        startGetOtp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyBoardView.release();
    }

    private void updateOrientation() {
        // Screen type 1 follows the sensor; every other type is locked to portrait.
        if (1 == UiUtil.getScreenType(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    /**
     * 显示错误信息
     *
     * @param hint 提示文本
     */
    public final void showErrorTips(String hint) {
        errorTipsText.setVisibility(View.VISIBLE);
        errorTipsText.setText(hint);
        // Confirm is re-enabled if a full code is still in the field, so verification can be
        // retried without retyping.
        setConfirmEnable(codeInput.getText().length() == codeLength);
        codeLayout.setBackground(getResources().getDrawable(R.drawable.shape_verify_otp_input_error_bg));
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * 显示加载状态
     */
    public final void showLoadingState() {
        statusText.setText(getResources().getString(R.string.hwpay_verify_password));
        statusText.setTextColor(getResources().getColor(R.color.secondarycolor));
        // The status text is made unclickable during loading, and setting loading stops countdown
        // ticks from replacing it.
        statusText.setClickable(false);
        loading = true;
        errorTipsText.setText("");
        setConfirmEnable(false);
        codeLayout.setBackground(getResources().getDrawable(R.drawable.shape_verify_otp_input_bg));
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示重发验证码文本
     *
     * @param text 提示文本
     */
    public final void showRetryText(String text) {
        if (!TextUtils.isEmpty(text)) {
            statusText.setText(text);
            statusText.setTextColor(getResources().getColor(R.color.wallet_theme_color));
            statusText.setClickable(true);
            // Setting loading here keeps the next countdown tick from overwriting the retry text;
            // empty text leaves the current state untouched.
            loading = true;
        }
    }

    /**
     * Shown whenever a countdown starts; clearing loading lets ticks write the remaining time to
     * statusText again.
     */
    public final void showSubtitle(String str) {
        subtitleText.setText(str);
        loading = false;
        setConfirmEnable(codeInput.getText().length() == codeLength);
        errorTipsText.setText("");
        codeLayout.setBackground(getResources().getDrawable(R.drawable.shape_verify_otp_input_bg));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // In elder mode the font scale is forced to 1.75 on every call, updating the shared
        // Resources configuration in place.
        if (ElderModeUtil.isElderMode()) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.75f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void setUnionTipsHidden(boolean z) {
        UIThread.post(() -> updateUnionTipsVisibility(z));
    }

    @Override
    public void showLoading() {
        UIThread.post(() -> showLoadingState());
    }

    @Override
    public void showResend(String str) {
        UIThread.post(() -> showRetryText(str));
    }

    @Override
    public void showError(String str) {
        // The base logic may offer a resend first; the message itself is shown by the posted
        // showErrorTips.
        super.showError(str);
        UIThread.post(() -> showErrorTips(str));
    }

    @Override
    public void startCountdown(int i, String str) {
        super.startCountdown(i, str);
        UIThread.post(() -> showSubtitle(str));
    }
}
