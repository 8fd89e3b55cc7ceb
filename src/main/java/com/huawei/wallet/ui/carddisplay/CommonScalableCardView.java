/*
 * Inflates a fixed layout holding two containers, one for a card view and one for an extra view
 * that opens below it with a height animation. setCardView swaps the card, while showScalableView
 * swaps the extra view, animates its container to that view's measured height and then notifies
 * the card if it implements OnScaleListener. The measured height is kept so getScalableViewHeight
 * can report it.
 */
package com.huawei.wallet.ui.carddisplay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.base.R;

public class CommonScalableCardView extends LinearLayout {
    public ViewGroup cardContainer;

    public ViewGroup scalableContainer;

    /**
     * Measured height of the last non-null view passed to showScalableView; it stays 0 until one
     * is shown, and a null argument leaves it unchanged because that call returns early.
     */
    public int scalableHeight = 0;

    public interface OnScaleListener {
        void onScale();
    }

    public CommonScalableCardView(Context context) {
        super(context);
        initView();
    }

    public CommonScalableCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.common_scalable_card_layout, this);
        cardContainer = findViewById(R.id.card_view_container);
        scalableContainer = findViewById(R.id.scalable_view_container);
    }

    public void showScalableView(View scalableView) {
        if (scalableView == null) {
            return;
        }
        // Measuring with unspecified width and height gives the view's natural height before it is
        // attached, and the animation uses that height as its end value.
        scalableView.measure(0, 0);
        scalableContainer.removeAllViews();
        scalableContainer.addView(scalableView);
        scalableHeight = scalableView.getMeasuredHeight();
        // grows the container height up to the measured height of the new view
        ValueAnimator valueAnimator = ValueAnimator.ofInt(scalableHeight);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = scalableContainer.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                scalableContainer.setLayoutParams(params);
            }
        });
        valueAnimator.start();
        // The card is notified right after the 300 ms animation starts, not when it ends. Only the
        // first child of the card container is checked.
        if ((cardContainer.getChildAt(0) != null) && (cardContainer.getChildAt(0) instanceof OnScaleListener)) {
            OnScaleListener listener = (OnScaleListener) cardContainer.getChildAt(0);
            listener.onScale();
        }
    }

    public int getScalableViewHeight() {
        return scalableHeight;
    }

    public void setCardView(View cardView) {
        if (cardView == null) {
            return;
        }
        cardContainer.removeAllViews();
        cardContainer.addView(cardView);
    }
}
