/*
 * Horizontal scroll view that, when a drag ends, snaps the scroll position to a multiple of the
 * width of the content's first child, limited to the furthest reachable offset. init must supply
 * the content ViewGroup before any touch arrives, because the listener reads its first child on
 * every event. A down event only records its x position. An up or cancel event that moved more
 * than 5 pixels triggers the snap and consumes the event; every other event is passed on to normal
 * scrolling.
 */
package com.huawei.nfc.carrera.ui.carddetail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.huawei.wallet.commonbase.log.LogC;

public class SnappingHorizontalScrollView
        extends HorizontalScrollView
{
  private ViewGroup contentView;

  private int downX;

  private View.OnTouchListener touchListener = new View.OnTouchListener()
  {
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event)
    {
      LogC.i("SnappingHorizontalScrollView", "MotionEvent  " + event.getAction(), false);
      int x = (int)event.getX();
      int childWidth = SnappingHorizontalScrollView.this.contentView.getChildAt(0).getWidth();
      LogC.i("SnappingHorizontalScrollView", "childWidth========" + childWidth, false);
      // A zero-width first child, one not yet laid out, would make the page division below divide
      // by zero, so the event is passed through untouched.
      if (childWidth == 0)
        return false;
      switch (event.getAction())
      {
      // Action 0 is ACTION_DOWN; 1 and 3 are ACTION_UP and ACTION_CANCEL.
      case 0:
        SnappingHorizontalScrollView.this.downX = x;
        return false;
      case 1:
      case 3:
        break;
      default:
        return false;
      }
      LogC.i("SnappingHorizontalScrollView", "scrollX========" + SnappingHorizontalScrollView.this.getScrollX(), false);
      // Moves of 5 pixels or less count as taps and are left to the default handling.
      if (Math.abs(x - SnappingHorizontalScrollView.this.downX) > 5)
      {
        // snap to the child page nearest to the current scroll position
        int scrollX = SnappingHorizontalScrollView.this.getScrollX();
        int page = scrollX / childWidth;
        int halfWidth = childWidth / 2;
        // Example with childWidth 300: scrollX 100 stays page 0 (105 < 150); scrollX 200 becomes
        // page 1 because page 0 always rounds up; scrollX 700 stays page 2 (700 < 750); scrollX
        // 800 becomes page 3.
        if (scrollX + 5 < halfWidth)
          page = 0;
        else if ((page == 0) || (scrollX >= childWidth * page + halfWidth))
          page++;
        // Furthest offset is the content width minus the view's inner width; content 1000 in a
        // 420-wide view with 10 padding each side gives 1000 - 400 = 600.
        int maxScrollX = SnappingHorizontalScrollView.this.contentView.getMeasuredWidth() - (SnappingHorizontalScrollView.this.getWidth() - SnappingHorizontalScrollView.this.getPaddingLeft() - SnappingHorizontalScrollView.this.getPaddingRight());
        LogC.i("SnappingHorizontalScrollView", "maxScrollX========" + maxScrollX, false);
        int targetX = childWidth * page;
        // A target at or beyond the end snaps to maxScrollX instead, so the last page lines up
        // with the right edge.
        if (targetX >= maxScrollX)
        {
          if (scrollX != maxScrollX)
            SnappingHorizontalScrollView.this.smoothScrollTo(maxScrollX, 0);
        }
        else if (page == 0)
        {
          if (SnappingHorizontalScrollView.this.getScrollX() != 0)
            SnappingHorizontalScrollView.this.smoothScrollTo(0, 0);
        }
        else
        {
          SnappingHorizontalScrollView.this.smoothScrollTo(targetX, 0);
        }
        // Returning true keeps HorizontalScrollView's own onTouchEvent from handling the up or
        // cancel, so it does not start a fling on top of the snap.
        return true;
      }
      return false;
    }
  };

  public SnappingHorizontalScrollView(Context context)
  {
    super(context);
    setupTouchListener(context, null);
  }

  public SnappingHorizontalScrollView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    setupTouchListener(context, attributeSet);
  }

  public SnappingHorizontalScrollView(Context context, AttributeSet attributeSet, int defStyleAttr)
  {
    super(context, attributeSet, defStyleAttr);
    setupTouchListener(context, attributeSet);
  }

  private void setupTouchListener(Context context, AttributeSet attributeSet)
  {
    setOnTouchListener(this.touchListener);
  }

  /**
   * Must be called before the first touch, since the listener dereferences contentView on every
   * event.
   */
  public void init(ViewGroup viewGroup)
  {
    this.contentView = viewGroup;
  }
}
