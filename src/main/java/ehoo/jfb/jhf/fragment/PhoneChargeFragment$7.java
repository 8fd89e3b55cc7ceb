/*
 * Touch listener that opens the history box on any touch event and returns false, so the view
 * still handles the touch itself.
 */
package ehoo.jfb.jhf.fragment;

import android.view.MotionEvent;
import android.view.View;

class PhoneChargeFragment$7 implements View.OnTouchListener{
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$7(PhoneChargeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		fragment.showHistoryBox();
		return false;
	}
};
