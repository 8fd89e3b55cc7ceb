/*
 * Click listener whose only action is to close the fragment's history box.
 */
package ehoo.jfb.jhf.fragment;

import android.view.View;

class PhoneChargeFragment$8 implements View.OnClickListener{
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$8(PhoneChargeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v)
	{
		fragment.hideHistoryBox();
	}
};
