/*
 * Verification-code row built as a LinearLayout that inflates a layout looked up by name through
 * ResourceHelper and keeps its EditText and Button. startCountdown creates and starts a
 * CodeCountdownTimer, which also records that a code was requested. validate refuses input until
 * that has happened and then requires at least 6 characters. cancelCountdown stops the timer and
 * runs its finish step at once. In the layout editor init is skipped, so the child views and
 * resources stay null.
 */
package com.caldenex.shexpress.ui.view.EditTexts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.AppConfig2;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ResourceHelper;
import com.caldenex.shexpress.util.TextUtil;
import com.caldenex.shexpress.util.ToastUtil;

public class AuthCodeViews extends LinearLayout{

    ResourceHelper resources;

    private EditText editText;
    Button button;

    /**
     * Null until startCountdown first runs; validate treats null as meaning no code has been
     * requested yet.
     */
    private CodeCountdownTimer countdown;

    public AuthCodeViews(Context context) {
        super(context);
        if (isInEditMode()){
            return;
        }
        init(context);
    }

    public AuthCodeViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()){
            return;
        }
        init(context);
    }

    public AuthCodeViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()){
            return;
        }
        init(context);
    }

    private void init(Context context){
        resources = AppContext.getInstance().resources;
        // Inflated without a parent, so the layout's root parameters are ignored; addView below
        // supplies full width and wrapped height instead.
        View view = LayoutInflater.from(context).inflate(resources.getIdentifier("layout", "sh_layout_auth_code"), null, false);
        editText = ((EditText)view.findViewById(resources.getIdentifier("id", "sh_edt_auth_code")));
        editText.setTextColor(resources.getColor("sh_text_black_normal"));
        button = ((Button)view.findViewById(resources.getIdentifier("id", "sh_btn_auth_code")));
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void showToast(String text){
        ToastUtil.show(getContext(), text);
    }

    public Button getButton() {
        return button;
    }

    /**
     * Replaces only the stored reference; the inflated button stays in the layout, and
     * startCountdown styles whichever button is stored.
     */
    public void setButton(Button button) {
        this.button = button;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * 设置支持测试的动态码
     * @param devCode 动态码
     */
    public void setTestDymCode(String devCode){
        // Fills the field only when the app's configured code equals this fixed value and devCode
        // is non-empty; in every other case the call does nothing.
        if (TextUtil.equals(AppConfig2.getInstance().getConfigCode(),
                "E507ACE4F25389815FD39F91C356480976E1D6849EC3AFA6DA4B213E16143DFC3B95350667D4F6A0A07BB62C31ED4DC1900B7FCC2A815F9E54C6CCC26099B074399F62135526E25144BC3F1C790FB97EA3B534CDF236CB687A25B7E7A270C390F3E51A17FAB348380C73E58A218CA17DC5EA5540855AE352ADA1ED98FA1AD4DEC56CF29ABBBC4D423BC13800740DEAA1E3DB807F6F7936915F420212453CBEC0A9CE9CEA86955E596A6851057FE0F8FB")
                && !UrlUtils.isEmpty(devCode)) {
            setText(devCode);
        }
    }

    public void setText(String text){
        editText.setText(text);
    }

    /**
     * 验证
     * @return 成功:false 失败:true
     */
    public final boolean validate (){
        boolean b = true;
        // Checked first, so a user who typed a code without requesting one gets the request-first
        // tip rather than a length message.
        if (countdown == null){
            showToast(AppContext.getString("sh_auth_edit_not_get_code_tips"));
        }else if (UrlUtils.isEmpty(editText.getText().toString())){
            b = true;
            showToast(resources.getString("sh_auth_please_input_active_verification_num"));
        }else if (editText.getText().toString().length() < 6){
            b = true;
            showToast(resources.getString("sh_auth_please_input_active_verification_num"));
        }else {
            b = false;
        }
        return b;
    }

    /**
     * 开始倒计时
     */
    public final void startCountdown(){
        countdown = new CodeCountdownTimer(this);
        countdown.start();
        // Greys the button text and shows it pressed as soon as the countdown starts.
        button.setTextColor(resources.getColor("sh_text_black_hint"));
        button.setPressed(true);
    }
    /**
     * 结束倒计时
     */
    public final void cancelCountdown(){
        // Requires startCountdown to have run, since countdown is otherwise null; onFinish is
        // called directly after cancel so the finish handling runs now rather than when the timer
        // would have expired.
        countdown.cancel();
        countdown.onFinish();
    }
}
