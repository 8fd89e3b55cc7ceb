/*
 * Cancel listener for the order progress dialog: it cancels the pending submit-order task, if
 * there is one, and clears the reference so a later cancel does nothing.
 */
package ehoo.jfb.jhf.fragment;

import android.content.DialogInterface;

class PhoneChargeFragment$12 implements DialogInterface.OnCancelListener{
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$12(PhoneChargeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (fragment.submitOrderProtocolTask != null)
			fragment.submitOrderProtocolTask.cancel();
		fragment.submitOrderProtocolTask = null;
	}
};
