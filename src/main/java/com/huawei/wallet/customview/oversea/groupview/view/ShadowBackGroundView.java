/*
 * Wraps a single content view and, once that view has been measured with a nonzero size, inserts a
 * ShadowView behind it, centred and sized to match. The first measure pass with one child creates
 * and inserts the shadow. Later passes see two children and resize the shadow to the content's new
 * measured size. setBackColor and setVisible only act on the shadow, so they do nothing before
 * that first insertion.
 */
package com.huawei.wallet.customview.oversea.groupview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowBackGroundView extends FrameLayout
{
  /**
   * Last measured size of the content child, read on every measure pass, so the shadow tracks the
   * content.
   */
  private int childHeight;
  private int childWidth = 0;
  private Context context;
  private ShadowView shadowView;

  public ShadowBackGroundView(Context paramContext)
  {
    this(paramContext, null);
  }

  public ShadowBackGroundView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public ShadowBackGroundView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
  }

  public void setBackColor(int paramInt)
  {
    if (this.shadowView != null)
    {
      this.shadowView.setBackgroundColor(paramInt);
      this.shadowView.requestLayout();
    }
  }

  public void setVisible(boolean paramBoolean)
  {
    if (this.shadowView != null)
    {
      ShadowView localShadowView = this.shadowView;
      // 0 and 8 are View.VISIBLE and View.GONE, so a hidden shadow takes no layout space.
      localShadowView.setVisibility(paramBoolean ? 0 : 8);
    }
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    if (getChildCount() == 1)
    {
      this.childHeight = getChildAt(0).getMeasuredHeight();
      this.childWidth = getChildAt(0).getMeasuredWidth();
      // A zero-sized first pass is skipped so that no 0x0 shadow is made, and the null check keeps
      // a second shadow from being added.
      if ((this.childHeight != 0) && (this.childWidth != 0) && (this.shadowView == null))
      {
        this.shadowView = new ShadowView(this.context);
        this.shadowView.setShowTopCircle(true);
        LayoutParams localLayoutParams = new LayoutParams(this.childWidth, this.childHeight);
        // 17 is Gravity.CENTER, which centres the shadow under the content.
        localLayoutParams.gravity = 17;
        // Index 0 draws the shadow beneath the content and moves the content to index 1, which the
        // two-child branch depends on.
        addView(this.shadowView, 0, localLayoutParams);
      }
    }
    else if (getChildCount() == 2)
    {
      // After insertion the content child sits at index 1 and the shadow at index 0.
      this.childHeight = getChildAt(1).getMeasuredHeight();
      this.childWidth = getChildAt(1).getMeasuredWidth();
      if ((this.childHeight != 0) && (this.childWidth != 0))
      {
        LayoutParams localLayoutParams = new LayoutParams(this.childWidth, this.childHeight);
        localLayoutParams.gravity = 17;
        this.shadowView.setLayoutParams(localLayoutParams);
      }
    }
  }
}
