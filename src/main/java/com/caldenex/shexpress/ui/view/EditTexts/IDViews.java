/*
 * Plain-text field capped at 18 characters whose validate accepts exactly 18 letters or digits and
 * reports the first failed check by toast.
 */
package com.caldenex.shexpress.ui.view.EditTexts;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.AppContext;

public class IDViews extends EditTexts {
    public IDViews(Context context) {
        super(context);
        setUp();
    }

    public IDViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public IDViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp(){
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public final boolean validate(){
        boolean b = true;
        if(UrlUtils.isEmpty(getText().toString())){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_id_identification_no_empty"));
        }else if (getText().length() < 18){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_id_identification_length_error"));
        }else if (!getText().toString().matches("^[0-9a-zA-Z]{18}$")){
            b = true;
            showToast(AppContext.getInstance().resources.getString("sh_id_identification_input_error"));
        }else {
            b = false;
        }
        return b;
    }
}
