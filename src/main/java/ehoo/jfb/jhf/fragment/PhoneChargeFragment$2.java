/*
 * Touch listener that closes the history box when a press goes down below the bottom edge of the
 * history list view. It returns false, so the touch still reaches other handlers.
 */
package ehoo.jfb.jhf.fragment;

import android.view.MotionEvent;
import android.view.View;

import ehoo.jfb.jhf.utils.ResUtils;

class PhoneChargeFragment$2 implements View.OnTouchListener{
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$2(PhoneChargeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		//点击历史列表下方的其他区域让方框消失
		int historyH = fragment.fView.findViewById(ResUtils.getId(fragment.mContext, "id", "ckyc_jhf_phonerecharge_lv_history")).getBottom();
		int touchH = (int)event.getY();
		// For example, with the list bottom at 400, a press at y 450 closes the box and a press at
		// 300 keeps it open; move and up events are ignored.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (historyH < touchH))
		{
			fragment.hideHistoryBox();
		}
		return false;
	}
};
