package com.caldenex.shexpress.ui.view.EditTexts;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on a field whose system keyboard is suppressed: the field takes the focus and, when
 * isShowPop is set, its input pop-up is shown under it. The touch itself still reaches the field.
 */
final class KeyboardTouchListener implements View.OnTouchListener {
    private final EditTexts editText;
    private final Activity activity;
    private final boolean isShowPop;
    private final boolean isDebitCard;

    KeyboardTouchListener(EditTexts editText, Activity activity, boolean isShowPop, boolean isDebitCard) {
        this.editText = editText;
        this.activity = activity;
        this.isShowPop = isShowPop;
        this.isDebitCard = isDebitCard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            editText.requestFocus();
            if (isShowPop && editText.popup != null && !editText.popup.isShowing() && !activity.isFinishing()) {
                editText.popup.showAsDropDown(editText);
            }
        }
        return false;
    }
}
