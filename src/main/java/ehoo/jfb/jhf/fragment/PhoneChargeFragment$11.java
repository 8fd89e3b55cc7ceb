/*
 * Listener for the operator choice, matched against resource strings. The cancel command hides the
 * frame layout, shows the money box, clears the reminder, the phone field and the charge data. The
 * recharge command shows the money box, requests the money list with argument 1 and stores the
 * chosen province and operator IDs in static MoneyListProtocol fields.
 */
package ehoo.jfb.jhf.fragment;

import android.view.View;

import ehoo.jfb.jhf.callback.Interface;
import ehoo.jfb.jhf.protocol.MoneyListProtocol;

class PhoneChargeFragment$11 implements Interface.SubmitOperatorListener{
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$11(PhoneChargeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onSubmitOperator(String command, int provinceId, int operatorId)
	{
		if (command.equals(fragment.getResString("ckyc_jhf_cancel"))){
			fragment.frameLayout.setVisibility(View.GONE);
			fragment.rlMoneyBox.setVisibility(View.VISIBLE);
			fragment.hideReminderMessage();
			fragment.etPhone.setText("");
			fragment.ChargeDataClear();
		}
		if (command.equals(fragment.getResString("ckyc_jhf_recharge")))
		{
			fragment.frameLayout.setVisibility(View.GONE);
			fragment.rlMoneyBox.setVisibility(View.VISIBLE);
			fragment.hideReminderMessage();
			fragment.getMoneyLists(1);
			MoneyListProtocol.operatorId = operatorId;
			MoneyListProtocol.provinceId = provinceId;
		}
	}
};
