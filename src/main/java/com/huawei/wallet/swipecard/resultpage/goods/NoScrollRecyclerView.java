/*
 * Extends RecyclerView only to change how height is measured, so every item lays out at full
 * height and the view never scrolls its own content. Overscroll mode is also reset on each measure
 * pass.
 */
package com.huawei.wallet.swipecard.resultpage.goods;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NoScrollRecyclerView extends RecyclerView {
  public NoScrollRecyclerView(Context context) {
    super(context);
  }

  public NoScrollRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  // Measure with an unbounded-like height so every item is laid out without scrolling.
  @Override
  public void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST));
    this.setOverScrollMode(2);
  }
}
