/*
 * Masked numeric password field limited to 6 digits. validate and validateNewPassword apply the
 * same two checks, empty and shorter than 6, and differ only in the message for an empty field.
 */
package com.caldenex.shexpress.ui.view.EditTexts;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.AppContext;

public class NumPwdViews extends EditTexts {
    public NumPwdViews(Context context) {
        super(context);
        isInEditMode();
        setUp();
    }

    public NumPwdViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public NumPwdViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp(){
        // DigitsKeyListener, used here as a filter that is unsigned and has no decimal point,
        // drops any non-digit character before the length filter caps the text at 6.
        setFilters(new InputFilter[]{new DigitsKeyListener(false,false),new InputFilter.LengthFilter(6)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /***
     * 验证
     */
    @Override
    public final boolean validate(){
        boolean b = true;
        if(UrlUtils.isEmpty(getText().toString())){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_setting_please_input_password"));
        }else if(!(getText().length() >= 6)){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_num_password_should_be_six_num"));
        }else {
            b = false;
        }
        return b;
    }
    /***
     * 验证新密码
     */
    public final boolean validateNewPassword(){
        // Same rule as validate, but it prompts for a new password when the field is empty.
        boolean b = true;
        if(UrlUtils.isEmpty(getText().toString())){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_num_please_input_new_password"));
        }else if(!(getText().length() >= 6)){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_num_password_should_be_six_num"));
        }else {
            b = false;
        }
        return b;
    }
}
