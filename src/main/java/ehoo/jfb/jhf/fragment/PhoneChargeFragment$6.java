/*
 * Item click listener for the contact match list. It hides the list, clears isNeedGetContacts and
 * allContect, and empties the phone field. It then fills the field through setPhoneText with the
 * chosen contact's number, spaces removed, and name, and shows the money box if it exists.
 */
package ehoo.jfb.jhf.fragment;

import android.view.View;
import android.widget.AdapterView;

class PhoneChargeFragment$6 implements AdapterView.OnItemClickListener{
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$6(PhoneChargeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		fragment.hideMatchContacts();
		fragment.isNeedGetContacts = false;
		fragment.allContect.clear();
		fragment.etPhone.setText("");
		// position indexes mMatchContacts, so the list must show those contacts in the same order.
		fragment.setPhoneText(fragment.mMatchContacts.get(position).getPhoneNum().replace(" ", ""), fragment.mMatchContacts.get(position).getPhoneName());

		if (fragment.rlMoneyBox != null)
			fragment.rlMoneyBox.setVisibility(View.VISIBLE);
	}
};
