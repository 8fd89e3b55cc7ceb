package com.huawei.petalpay.usercommon.walletapi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pay screens' numeric keyboard with PetalPay's key backgrounds: digit keys and the two
 * bottom function keys (hide, delete) each take their own background.
 */
public class HwPayKeyBoardView extends com.huawei.pay.ui.widget.HwPayKeyBoardView {
    private static final int BOTTOM_ROW = 3;

    private int bottomButtonBackgroundId;

    private int keyNumBackgroundId;

    private boolean collapseHidden;

    public HwPayKeyBoardView(Context context) {
        super(context);
    }

    public HwPayKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomButtonBackgroundId(int resId) {
        bottomButtonBackgroundId = resId;
    }

    public void setKeyNumBackgroundId(int resId) {
        keyNumBackgroundId = resId;
    }

    /**
     * Applies the key backgrounds set before, and keeps the hide key out when it was taken away.
     */
    public void updateKeyBoardStyle() {
        for (int row = 0; row < getChildCount(); row++) {
            ViewGroup keys = (ViewGroup) getChildAt(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                boolean function = row == BOTTOM_ROW && i != 1;
                int resId = function ? bottomButtonBackgroundId : keyNumBackgroundId;
                if (resId != 0) {
                    keys.getChildAt(i).setBackgroundResource(resId);
                }
            }
        }
        if (collapseHidden && getChildCount() > BOTTOM_ROW) {
            View hideKey = ((ViewGroup) getChildAt(BOTTOM_ROW)).getChildAt(0);
            hideKey.setVisibility(View.INVISIBLE);
            hideKey.setEnabled(false);
        }
    }

    /**
     * Takes the hide key away, so the keyboard cannot be collapsed.
     */
    public void hideDigitCollapse() {
        collapseHidden = true;
        updateKeyBoardStyle();
    }

    /**
     * Puts the digits in a new random order, keeping the key style.
     */
    public void shuffleKeyBoard() {
        initKeyBoard(true);
        updateKeyBoardStyle();
    }
}
