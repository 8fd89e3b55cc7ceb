package com.huawei.dcep.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;

/**
 * Edit text for an ID number; the returned value has all spaces removed.
 */
public class InputIdNumEditText extends ClearEditTextWithLine {
    private static final String INPUT_SPACE_STR = " ";

    public InputIdNumEditText(Context context) {
        super(context);
    }

    public InputIdNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InputIdNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * get card num
     *
     * @return return card num
     */
    public String getCardNum() {
        // The pattern is a literal single space, so tabs and other whitespace are kept.
        return getText().toString().replaceAll(INPUT_SPACE_STR, "");
    }

    /**
     * set right image resource and icon click listener
     *
     * @param drawableRightId drawable right id
     * @param staticRightClickListener static right click click listener
     */
    public void setRightImageAndListener(int drawableRightId, View.OnClickListener staticRightClickListener) {
        setStaticRightEndImg(drawableRightId, staticRightClickListener);
    }
}
