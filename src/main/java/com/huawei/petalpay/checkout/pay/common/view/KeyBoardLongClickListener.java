/*
 * Long-press handler for the keyboard's delete key. It keeps the keyboard it was created with and
 * returns false, so the long press is not consumed.
 */
package com.huawei.petalpay.checkout.pay.common.view;

import android.view.View;

public final class KeyBoardLongClickListener implements View.OnLongClickListener {

    public final PetalPayKeyBoardView keyBoard;

    public KeyBoardLongClickListener(PetalPayKeyBoardView keyboardView) {
        this.keyBoard = keyboardView;
    }

    @Override
    public final boolean onLongClick(View view) {
        PetalPayKeyBoardView.KeyBoardListener keyBoardListener = keyBoard.keyBoardListener;
        return false;
    }
}
