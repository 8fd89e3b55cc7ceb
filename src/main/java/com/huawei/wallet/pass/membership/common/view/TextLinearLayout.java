/*
 * A RelativeLayout that keeps its first two children on one line. On the first measure pass where
 * their widths reach the padded width, it gives each child a fixed width in proportion to its
 * measured width. The first child is pinned to the left/start edge and the second to the right/end
 * edge. The adjusted flag makes this a one-time change for each instance.
 */
package com.huawei.wallet.pass.membership.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class TextLinearLayout extends RelativeLayout {
    /**
     * Once true, later measure passes leave the children alone, so widths that were already shrunk
     * are never shrunk again.
     */
    public boolean adjusted = false;

    public TextLinearLayout(Context context) {
        super(context);
    }

    public TextLinearLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TextLinearLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Needs at least two children; views beyond the second are never resized.
        View firstChild = getChildAt(0);
        View secondChild = getChildAt(1);
        int firstChildWidth = firstChild.getMeasuredWidth();
        int secondChildWidth = secondChild.getMeasuredWidth();
        int totalChildWidth = firstChildWidth + secondChildWidth;
        // When both children don't fit, share the width between them in proportion, once
        if (totalChildWidth >= measuredWidth - (getPaddingLeft() + getPaddingRight()) && !this.adjusted) {
            // For example, children measuring 300 and 200 in 400 px of padded width get
            // 300/500*400 = 240 and 200/500*400 = 160.
            int firstWidth = (int) (((((double) firstChildWidth) * 1.0d) / ((double) totalChildWidth)) * ((double) (measuredWidth - (getPaddingLeft() + getPaddingRight()))));
            // The height is WRAP_CONTENT (-2); rules 9 and 20 are ALIGN_PARENT_LEFT and
            // ALIGN_PARENT_START, set with TRUE (-1).
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(firstWidth, -2);
            layoutParams.addRule(9, -1);
            layoutParams.addRule(20, -1);
            firstChild.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams secondLayoutParams = new RelativeLayout.LayoutParams((int) (((((double) secondChildWidth) * 1.0d) / ((double) totalChildWidth)) * ((double) (measuredWidth - (getPaddingLeft() + getPaddingRight())))), -2);
            // Rules 11 and 21 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_END, which pin the second
            // child to the far edge.
            secondLayoutParams.addRule(11, -1);
            secondLayoutParams.addRule(21, -1);
            secondChild.setLayoutParams(secondLayoutParams);
            // The new layout params request another layout, and this flag stops that pass from
            // splitting the width again.
            this.adjusted = true;
        }
    }
}
