/*
 * Numeric field capped at 11 characters; validate accepts it only when it is filled to exactly
 * that length and shows the reason by toast otherwise.
 */
package com.caldenex.shexpress.ui.view.EditTexts;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.AppContext;

public class MobileViews extends EditTexts {
    public MobileViews(Context context) {
        super(context);
        setUp();
    }

    public MobileViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public MobileViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp(){
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        setInputType(EditorInfo.TYPE_CLASS_NUMBER);
    }

    /**
     * 验证手机号
     * @return 成功:false 失败:true
     */
    @Override
    public final boolean validate(){
        boolean b = false;
        if(UrlUtils.isEmpty(getText().toString())) {
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_please_input_phone_number"));
        }else if (getText().length() < 11){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_mobile_length_less"));
        }
        return b;
    }
}
