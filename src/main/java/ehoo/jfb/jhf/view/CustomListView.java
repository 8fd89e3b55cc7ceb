/*
 * A list that by default measures itself to the full height of all its items and swallows drag
 * moves, so it never scrolls by itself.
 */
package ehoo.jfb.jhf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {
	private boolean isUsingMaxHeight = true;
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Move events return true without reaching ListView, so drags do nothing here, while down
	    // and up still pass through and item clicks keep working.
	    if (ev.getAction() == MotionEvent.ACTION_MOVE) {
	      return true;
	    }
	    return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isUsingMaxHeight) {
			// The huge AT_MOST size lets ListView measure every item, and copying the result into
			// the layout params makes the parent keep that full height.
			int expandSpec = MeasureSpec.makeMeasureSpec(0xffffff, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
			if (getLayoutParams() != null) {
				getLayoutParams().height = this.getMeasuredHeight();
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	/**
	 * Passing false makes the list use the parent's own height spec from the next measure pass on.
	 */
	public void setUsingMaxHeight(boolean value){
		isUsingMaxHeight = value;
	}
}
