// Stand-in for the UI kit's HwAdvancedCardView: an androidx CardView with a switchable shadow (size
// levels) and a press animation that shrinks the card slightly.
package com.huawei.uikit.hwadvancedcardview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class HwAdvancedCardView extends CardView {
    private static final float PRESSED_SCALE = 0.95f;

    private boolean clickAnimationEnable = true;
    private boolean shadowEnabled = true;
    private int shadowSize = 1;

    public HwAdvancedCardView(Context context) {
        super(context);
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickAnimationEnable(boolean enable) {
        clickAnimationEnable = enable;
    }

    public void setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
        updateShadow();
    }

    /** Shadow size level; each level adds 2dp of elevation. */
    public void setShadowSize(int size) {
        shadowSize = size;
        updateShadow();
    }

    private void updateShadow() {
        setCardElevation(shadowEnabled ? shadowSize * 2 * getResources().getDisplayMetrics().density : 0f);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (clickAnimationEnable && isClickable()) {
            float scale = pressed ? PRESSED_SCALE : 1f;
            animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
        }
    }
}
