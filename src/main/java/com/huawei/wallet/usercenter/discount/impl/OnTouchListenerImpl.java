/*
 * Keeps horizontal drags inside the touched view. On ACTION_DOWN it stops the parent from
 * intercepting and records the start point. On ACTION_MOVE it keeps blocking only while the
 * horizontal distance exceeds the vertical one. It returns false, so the view's own touch handling
 * still runs.
 */
package com.huawei.wallet.usercenter.discount.impl;

import android.view.MotionEvent;
import android.view.View;

public class OnTouchListenerImpl
  implements View.OnTouchListener
{
  private float downX;
  private float downY;

  public boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction()) {
    case 0:
      view.getParent().requestDisallowInterceptTouchEvent(true);

      this.downX = event.getX();
      this.downY = event.getY();
      break;
    case 2:
      float gapX = Math.abs(event.getX() - this.downX);
      float gapY = Math.abs(event.getY() - this.downY);
      // For example, down at (0,0) and moved to (10,4) gives gapX 10 > gapY 4, so the parent stays
      // blocked; (3,8) releases it.
      if (((gapX > 0.0F) || (gapY > 0.0F)) && (gapX > gapY)) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
      }
      else {
        view.getParent().requestDisallowInterceptTouchEvent(false);
      }
      break;
    case 1:
    default:
      break;
    }

    return false;
  }
}
