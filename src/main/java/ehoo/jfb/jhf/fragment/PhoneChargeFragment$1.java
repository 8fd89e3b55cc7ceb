/*
 * Handler that, on a message whose what is 0, asks the owning fragment to hide its money reminder;
 * any other code is ignored.
 */
package ehoo.jfb.jhf.fragment;

import android.os.Handler;
import android.os.Message;

class PhoneChargeFragment$1 extends Handler{
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$1(PhoneChargeFragment fragment){
		this.fragment = fragment;
	}
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				fragment.hideMoneyReminderMessage();
				break;
			default:
				break;
		}
	}
}
