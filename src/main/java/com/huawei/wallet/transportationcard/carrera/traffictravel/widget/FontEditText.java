/*
 * An EditText that ignores paste from its text context menu and leaves every other menu action to
 * the default handling.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FontEditText extends EditText {
    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning true marks the paste as handled without calling super, so nothing is inserted,
        // while cut, copy and the other actions still reach EditText.
        if (id == android.R.id.paste) {
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
