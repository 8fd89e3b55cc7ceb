/*
 * Pre-draw listener that records the given view's measured height into the static dialogHight on
 * its first run, using isGet so later frames keep that value. It returns true so every draw
 * proceeds.
 */
package ehoo.jfb.jhf.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class PhoneChargeFragment$5 implements ViewTreeObserver.OnPreDrawListener{
	final PhoneChargeFragment fragment;
	private final View view;

	PhoneChargeFragment$5(PhoneChargeFragment fragment,View view){
		this.fragment = fragment;
		this.view = view;
	}
	@Override
	public boolean onPreDraw()
	{
		if (!fragment.isGet)
		{

			PhoneChargeFragment.dialogHight = view.getMeasuredHeight();
			fragment.isGet = true;
		}
		return true;
	}
};
