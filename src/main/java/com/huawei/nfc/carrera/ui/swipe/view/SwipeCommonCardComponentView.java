/*
 * A LinearLayout that holds card service views and places a thin separator between the first two
 * once both are present. Construction inflates a layout into this view, gives it a translucent
 * background and builds the separator. It then removes all children, so that only views added
 * through setCardServiceView appear. lineShown records whether the separator has been inserted and
 * is still shown.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.pay.util.Util;
import com.huawei.wallet.swipecard.R;

public class SwipeCommonCardComponentView extends LinearLayout
{
    public boolean lineShown = false;
    public boolean backgroundHidden = false;
    public View rootView;
    public View lineView;
    public Context context;
    
    public SwipeCommonCardComponentView(Context context)
    {
        this(context, null);
    }
    
    public SwipeCommonCardComponentView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public SwipeCommonCardComponentView(Context context, @Nullable AttributeSet attr, int defStyleAttr)
    {
        super(context, attr, defStyleAttr);
        this.context = context;
        initRootView();
        // Removes the children that initRootView inflated. The background set there stays on this
        // view, and lineView is not a child yet.
        removeAllViews();
    }
    
    public final void initLineView()
    {
        lineView = new View(getContext());
        LinearLayout.LayoutParams lineParam =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The separator is 1 dp tall, converted to pixels, and takes its colour from an ARGB
        // string literal.
        lineParam.height = Util.dpToPx(getContext(), 1.0F);
        lineView.setLayoutParams(lineParam);
        lineView.setBackgroundColor(Color.parseColor("#0FFFFFFF"));
    }
    
    public final void initRootView()
    {
        // With this view as the parent, the content is attached here and inflate returns this
        // layout itself, so the styling below applies to this component.
        rootView = inflate(context, R.layout.swipe_common_card_component, this);
        rootView.setBackgroundResource(R.drawable.bg_icon_list);
        // Drawable alpha runs from 0 to 255, so 38 leaves the background at roughly 15% opacity.
        rootView.getBackground().setAlpha(38);
        initLineView();
    }
    
    public void setBackgroundHidden(Context context, boolean backgroundHidden)
    {
        this.backgroundHidden = backgroundHidden;
        // Only hiding is supported: passing false records the flag but does not restore the
        // background.
        if ((backgroundHidden) && (this.rootView != null))
        {
            this.rootView.setBackground(null);
        }
    }
    
    /**
     * Index 0 puts the view first; any other index appends it. When the child count reaches
     * exactly 2, the separator goes to position 1. For example, adding A with index 0 and then B
     * with index 1 yields A, separator, B. While views are only added, the count passes 2 just
     * once, so the separator is inserted once.
     */
    public void setCardServiceView(View mCardServiceView, int mIndex)
    {
        if (mIndex == 0)
        {
            addView(mCardServiceView, 0);
        }
        else
        {
            addView(mCardServiceView);
        }
        if (getChildCount() == 2)
        {
            lineShown = true;
            addView(lineView, 1);
        }
    }
    
    public void setLineViewInVisible()
    {
        // INVISIBLE keeps the separator's 1 dp of space. Clearing lineShown makes a second call do
        // nothing.
        if (lineShown)
        {
            lineView.setVisibility(INVISIBLE);
            lineShown = false;
        }
    }
}
