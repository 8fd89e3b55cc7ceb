/*
 * Name field that keeps all EditTexts defaults and overrides validate only to reject empty input
 * with a name-specific message.
 */
package com.caldenex.shexpress.ui.view.EditTexts;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.caldenex.foundation.android.common.utils.UrlUtils;

public class NameEditView extends EditTexts{
    public NameEditView(Context context) {
        super(context);
    }

    public NameEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NameEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 验证姓名
     * @return 成功:false 失败:true
     */
    @Override
    public final boolean validate(){
        boolean b = false;
        // Only emptiness is checked, with no length or character rule, so any non-empty text
        // passes.
        if(UrlUtils.isEmpty(getText().toString())){
            b = true;
            showToast(resources.getString("sh_xml_name_can_not_empty"));
        }
        return b;
    }
}
