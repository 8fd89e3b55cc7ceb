/*
 * After a drag, this horizontal scroll view snaps its position to a multiple of the width of
 * contentLayout's first child, clamped to the largest reachable offset. setContentLayout() must be
 * called before any touch arrives, because the touch listener reads that layout on every event.
 * The listener is installed by each constructor. It records the finger's x on ACTION_DOWN and
 * picks the snap target on ACTION_UP or ACTION_CANCEL.
 */
package com.huawei.wallet.business.huaweicard.function.detail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.uikit.hwhorizontalscrollview.widget.HwHorizontalScrollView;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

public class SnappingHorizontalScrollView extends HwHorizontalScrollView {
	public static final String LOG_TAG = "SnappingHorizontalScrollView";

	/**
	 * The x of the last ACTION_DOWN, compared on release to tell a drag from a tap.
	 */
	public int touchStartX;

	public ViewGroup contentLayout;

	public SnappingHorizontalScrollView(Context context) {
		super(context);
		initSnapping(context, null);
	}

	public SnappingHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSnapping(context, attrs);
	}

	public SnappingHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSnapping(context, attrs);
	}

	public final void initSnapping(Context context, AttributeSet attrs) {
		setOnTouchListener(this.touchListener);
	}

	public OnTouchListener touchListener = new OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			LogHuaweiCard.info(LOG_TAG, "MotionEvent  " + event.getAction(), false);
			int childWidth;
			int scrollX;
			int x = (int) event.getX();
			childWidth = SnappingHorizontalScrollView.this.contentLayout.getChildAt(0).getWidth();
			LogHuaweiCard.info(LOG_TAG, "childWidth========" + childWidth, false);
			// The page width is zero before layout. Returning false lets the base scroll view
			// handle the event unchanged, and it also avoids dividing by zero below.
			if (childWidth == 0) {
				return false;
			}
			switch (event.getAction()) {
				// Codes 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
				case 0:
					SnappingHorizontalScrollView.this.touchStartX = x;
					break;
				case 1:
				case 3:
					LogHuaweiCard.info(LOG_TAG, "scrollX========" + SnappingHorizontalScrollView.this.getScrollX(), false);
					// Moves of 5 px or less fall through to return false, so taps are left to the
					// base class.
					if (Math.abs(x - SnappingHorizontalScrollView.this.touchStartX) > 5) {
						scrollX = SnappingHorizontalScrollView.this.getScrollX();
						// Rounds to the nearest page. With childWidth 300: scrollX 100 snaps to 0;
						// scrollX 200 goes to page 1 (300); scrollX 400 stays on page 1 (300);
						// scrollX 500 reaches 450 and moves to page 2 (600).
						int newX = scrollX / childWidth;
						if (scrollX + 5 < childWidth / 2) {
							newX = 0;
						} else if (newX != 0) {
							if (scrollX >= (newX * childWidth) + (childWidth / 2)) {
								newX++;
							}
						} else {
							newX++;
						}
						// The largest offset is the content width minus the view's inner width;
						// targets at or beyond it scroll to that end instead.
						int maxScrollX = SnappingHorizontalScrollView.this.contentLayout.getMeasuredWidth() - (((SnappingHorizontalScrollView.this.getWidth() - SnappingHorizontalScrollView.this.getPaddingLeft()) - SnappingHorizontalScrollView.this.getPaddingRight()));
						LogHuaweiCard.info(LOG_TAG, "maxScrollX========" + maxScrollX, false);
						if (newX * childWidth >= maxScrollX) {
							if (scrollX != maxScrollX) {
								SnappingHorizontalScrollView.this.smoothScrollTo(maxScrollX, 0);
							}
						} else if (newX != 0) {
							SnappingHorizontalScrollView.this.smoothScrollTo(newX * childWidth, 0);
						} else if (SnappingHorizontalScrollView.this.getScrollX() != 0) {
							SnappingHorizontalScrollView.this.smoothScrollTo(0, 0);
						}
						// Returning true keeps the base class's onTouchEvent from also handling
						// this release, so its own scrolling does not compete with the snap.
						return true;
					}
					break;
			}
			return false;
		}
	};

	public void setContentLayout(ViewGroup contentLayout) {
		this.contentLayout = contentLayout;
	}

}
