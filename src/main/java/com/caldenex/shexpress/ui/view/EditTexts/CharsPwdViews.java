/*
 * Text password field capped at 16 characters and shown masked. validate and validateNewPassword
 * each run a chain of checks: empty, fewer than 6 characters, then a pattern of 6 to 16 letters or
 * digits. Each shows one toast for the first rule broken, and validateNewPassword uses its own
 * empty-field message.
 */
package com.caldenex.shexpress.ui.view.EditTexts;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.AppContext;

public class CharsPwdViews extends EditTexts {
    public CharsPwdViews(Context context) {
        super(context);
        setUp();
    }

    public CharsPwdViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public CharsPwdViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp(){
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        setInputType(InputType.TYPE_NULL);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The final input type is a text password; with the length filter at most 16 characters
        // can be entered, so the checks below only need the lower bound.
        setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    /**
     * 验证
     * @return 成功:false 失败:true
     */
    @Override
    public final boolean validate(){
        boolean b = true;
        if(UrlUtils.isEmpty(getText().toString())){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_setting_please_input_password"));
        }else if(!(getText().length() >= 6)){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_chars_login_password_need_six_to_sixteen"));
        }else if(!getText().toString().matches("^[0-9,a-z,A-Z]{6,16}$")){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_chars_login_password_need_six_to_sixteen_num_or_letter"));
        }else {
            b = false;
        }
        return b;
    }

    public final boolean validateNewPassword(){
        boolean b = true;
        if(UrlUtils.isEmpty(getText().toString())){
            b = true;
            // The empty-field message here asks for a new password rather than a password.
            showToast(AppContext.getInstance().resources.getString("sh_modify_input_new_password"));
        }else if(!(getText().length() >= 6)){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_chars_login_password_need_six_to_sixteen"));
        }else if(!getText().toString().matches("^[0-9a-zA-Z]{6,16}$")){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_chars_login_password_need_six_to_sixteen_num_or_letter"));
        }else {
            b = false;
        }
        return b;
    }
}
