package com.caldenex.shexpress.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

/** When the touched radio button is released, the other buttons of MyRadioGroup are unchecked. */
final class RadioInLayoutTouchListener implements View.OnTouchListener {
    private final MyRadioGroup group;
    private final RadioButton button;

    RadioInLayoutTouchListener(MyRadioGroup group, RadioButton button) {
        this.group = group;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && button instanceof RadioButton) {
            group.uncheckOthers(button);
        }
        return false;
    }
}
