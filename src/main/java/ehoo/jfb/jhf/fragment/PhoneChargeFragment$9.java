/*
 * Item click listener for the history list: it closes the box, sets isNeedGetContacts and puts the
 * chosen entry's phone into the phone field.
 */
package ehoo.jfb.jhf.fragment;

import android.view.View;
import android.widget.AdapterView;

import ehoo.jfb.jhf.bean.PhoneBean;

class PhoneChargeFragment$9 implements AdapterView.OnItemClickListener {
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$9(PhoneChargeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		fragment.hideHistoryBox();
		fragment.isNeedGetContacts = true;
		// position indexes mMatchPhonebBeans, not mHistoryPhoneBeans, so the list must show that
		// collection.
		String phone = ((PhoneBean)fragment.mMatchPhonebBeans.get(position)).getPhone();
		fragment.etPhone.setText(phone);
	}
};
