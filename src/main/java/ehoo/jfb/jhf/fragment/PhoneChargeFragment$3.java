/*
 * Shared click handler for the charge page that ignores null views and fast repeat clicks. Each
 * branch compares the clicked view with a fragment field. Confirming a number reruns the contact
 * lookup and the money-list request; the history clean view wipes the stored history; the reminder
 * link opens a page. The clear button resets the page, the phone-book button starts the contact
 * picker, and the next button checks the input before starting account login, whose result arrives
 * at hwAccountHandler.
 */
package ehoo.jfb.jhf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import ehoo.jfb.jhf.activity.KindlyReminderActivity;
import ehoo.jfb.jhf.common.ViewEventControlUtil;
import ehoo.jfb.jhf.database.HistoryPhoneDatabase;
import ehoo.jfb.jhf.hwapi.HwAccountSystemAdaptor;
import ehoo.jfb.jhf.utils.StringUtils;

class PhoneChargeFragment$3 implements View.OnClickListener{
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$3(PhoneChargeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view)
	{
		if ((view != null) && (!ViewEventControlUtil.isFastDoubleClick()))
		{
			if (view == fragment.btnNoChange)
			{
				// Confirming the number closes and clears the match list, drops allContect and
				// runs a name lookup on the digits with spaces removed; the $3$1 listener shows
				// the lookup result.
				fragment.hideMatchContacts();
				fragment.mMatchContacts.clear();
				fragment.allContect = null;
				String phoneNum = fragment.etPhone.getText().toString().replace(" ", "");
				PhoneChargeFragment$MatchContactNameTask matchTask = new PhoneChargeFragment$MatchContactNameTask(fragment);
				matchTask.addOnPostResultListener(new PhoneChargeFragment$3$1(this));
				matchTask.execute(new String[] { phoneNum });

				// The money list is requested only when the number passes checkEtPhone and no
				// match list is shown.
				if ((fragment.checkEtPhone()) && (!fragment.isShowMatchContacts))
					fragment.getMoneyLists(0);

				if (fragment.rlMoneyBox != null)
					fragment.rlMoneyBox.setVisibility(View.VISIBLE);
			}
			// Both in-memory history lists and the database rows are cleared, so the history stays
			// empty after a restart.
			if (view == fragment.rlHistoryTopclean)
			{
				fragment.mHistoryPhoneBeans.clear();
				fragment.mMatchPhonebBeans.clear();
				fragment.hideHistoryBox();
				HistoryPhoneDatabase.deleteAllData(fragment.mContext);
			}
			if (view == fragment.mMyKindlyReminder)
			{
				// Opens KindlyReminderActivity, passing a title resource name and a page URL in
				// the extras.
				Intent i = new Intent(fragment.mContext, KindlyReminderActivity.class);
				Bundle data = new Bundle();
				data.putString("title","ckyc_kindly_reminder_content");
				data.putString("url","http://erapi.example:8088/appfile/imagefile/adv/150423/index.html");
				i.putExtras(data);
				fragment.startActivity(i);
			}
			// From here on the branches form an else-if chain, unlike the independent checks
			// above. The clear button resets the operator icon, the stored result, history,
			// reminders, the money box and the unknown-number entry, then empties the field and
			// cancels running tasks.
			if (view == fragment.ibClean)
			{
				fragment.resetMoneyBox();
				fragment.tvOperator.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				fragment.mResult = null;
				fragment.initHistoryBox();
				fragment.hideReminderMessage();
				fragment.hideMoneyReminderMessage();
				fragment.initMoneyBox();
				fragment.removeUnkonewPhone();
				fragment.etPhone.setText("");
				fragment.cancleTask();
				fragment.hideLoadingLayout();
				fragment.hideMatchContacts();
			}else if (view == fragment.ibPhoneBook)
			{
				// Request code 1 marks the picker result; the catch shows a toast when the pick
				// intent cannot be started, for example when no activity handles it.
				Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
				try
				{
					fragment.startActivityForResult(intent, 1);
				}catch(Exception e){
					fragment.mToast.makeToast(fragment.getResString("ckyc_contacts_unusual_info"));
				}
			}
			else if (view == fragment.btnNext)
			{
				// An empty field shows a reminder and a missing network shows a toast. Login
				// starts only when the phone and amount pass their checks, the progress bar is
				// hidden and the discount text is shown.
				if(StringUtils.isEmpty(fragment.etPhone.getText().toString()))
					fragment.setReminderMessage(fragment.getResString("ckyc_jhf_text_2"));
				else {
					if (!fragment.isNetworkEnable()) {
						fragment.mToast.makeToast(fragment.getResString("ckyc_jhf_text_5"));
					}else{
						if ((fragment.checkEtPhone()) && (fragment.checkAmount()))
						{
							if ((!fragment.pb.isShown()) && (fragment.tvDiscountAmount.isShown()))
							{
								// Clearing isUpLoadStatistic makes handler $4 go on to the
								// pay-type page instead of only sending statistics; clearing
								// isSetLastPhoneNum stops it from overwriting the typed number.
								fragment.isUpLoadStatistic = false;
								fragment.isSetLastPhoneNum = false;
								// 登录华为帐号系统，获取玩家信息
								HwAccountSystemAdaptor.getIns().loginHwUserSystemForever(fragment.mContext, fragment.hwAccountHandler);
							}
						}
					}
				}
			}
		}
	}
};
