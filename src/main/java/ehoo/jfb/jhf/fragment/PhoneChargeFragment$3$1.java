/*
 * Receives the contact name found for the typed number. A non-empty name is shown as the phone
 * name. With no name, the unfamiliar-number reminder appears only when no match list is shown, the
 * phone passes checkEtPhone and the name field is empty.
 */
package ehoo.jfb.jhf.fragment;

import ehoo.jfb.jhf.utils.StringUtils;
import ehoo.lib.task.Task.onPostResultListener;

class PhoneChargeFragment$3$1 implements onPostResultListener<String> {
	final PhoneChargeFragment$3 parent;

	PhoneChargeFragment$3$1(PhoneChargeFragment$3 parent){
		this.parent = parent;
	}

	@Override
	public void onPostResult(String s)
	{
		if (!StringUtils.isEmpty(s)) {
			// A name longer than 8 characters keeps its first 8 followed by "...": a 10-character
			// name becomes 8 characters plus three dots.
			if (s.length() > 8)
				s = s.substring(0, 8) + "...";
			parent.fragment.tvPhoneName.setText(s);
		}
		else if ((!parent.fragment.isShowMatchContacts) && (parent.fragment.checkEtPhone()) && (parent.fragment.tvPhoneName.getText().toString().trim().equals("")))
			parent.fragment.setReminderMessage(parent.fragment.getResString("ckyc_unfamiliar_phone"));
	}
};
