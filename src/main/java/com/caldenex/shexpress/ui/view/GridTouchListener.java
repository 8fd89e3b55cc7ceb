package com.caldenex.shexpress.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The bank grid only shows icons: moves are consumed so the grid does not scroll inside its
 * parent, taps pass through.
 */
final class GridTouchListener implements View.OnTouchListener {
    private final BankIconNameView view;

    GridTouchListener(BankIconNameView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
