/*
 * Result listener for the money-list request that stores the response on the fragment and updates
 * the amount grid, next button and reminder text by response status. While isNeedCloseNet is set,
 * one response is dropped. A null result or status 500 to 503 shows a toast and leaves no stored
 * result. Status 300 locks the grid unless the response allows an unknown number. Any other status
 * fills the grid, picks a checked amount, copies response fields into the static ChargeData holder
 * and ends with checkAmount.
 */
package ehoo.jfb.jhf.fragment;

import android.text.TextUtils;

import ehoo.jfb.jhf.bean.MoneyGridBean;
import ehoo.jfb.jhf.bean.MoneyListBean;
import ehoo.jfb.jhf.bean.MoneyListBean.MoneyList;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.lib.task.Task.onPostResultListener;

import java.util.ArrayList;
import java.util.List;

class PhoneChargeFragment$10 implements onPostResultListener<MoneyListBean>{
	final PhoneChargeFragment fragment;

	PhoneChargeFragment$10(PhoneChargeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onPostResult(MoneyListBean result)
	{
		// The flag is reset here, so only this one response is discarded and the next one is
		// handled normally.
		if(fragment.isNeedCloseNet)
		{
			fragment.isNeedCloseNet = false;

		}else
		{

			// mResult is assigned before the status checks; the null, 500 to 503 and 300 branches
			// leave it null, so only a normal-status response stays stored.
			fragment.mResult = result;
			fragment.hideLoadingLayout();
			if (result == null)
				fragment.mToast.makeToast(fragment.getResString("ckyc_jhf_text_5"));
			else if (result.getStatus().equals("500"))
			{
				fragment.mToast.makeToast(fragment.getResString("ckyc_jhf_text_6"));
				fragment.mResult = null;
			} else if (result.getStatus().equals("501"))
			{
				fragment.mToast.makeToast(fragment.getResString("ckyc_jhf_text_7"));
				fragment.mResult = null;
			} else if (result.getStatus().equals("502"))
			{
				fragment.mToast.makeToast(fragment.getResString("ckyc_jhf_text_6"));
				fragment.mResult = null;
			} else if (result.getStatus().equals("503"))
			{
				fragment.mToast.makeToast(fragment.getResString("ckyc_jhf_text_6"));
				fragment.mResult = null;
			} else if (result.getStatus().equals("300"))
			{
				//不支持此号段,清空左右区域
				fragment.setReminderMessage(result.getNotice());

				// Status 300 puts the next button on its disabled drawable, sets the grid to state
				// 3 and stops the button taking clicks.
				fragment.btnNext.setBackgroundResource(ResUtils.getId(fragment.mContext, "drawable", "ckyc_btn_next_pay_disabled_emui"));
				fragment.mMoneyButtonGridViewAdapter.setBtnState(3);
				fragment.mMoneyButtonGridViewAdapter.notifyDataSetChanged();
				fragment.btnNext.setClickable(false);
				fragment.mResult = null;
				// When getPointOut is 1, the lock is undone at once: an unknown-number entry is
				// added, and the button and the grid (state 0) are enabled again.
				if (result.getPointOut() == 1)
				{
					fragment.hideMoneyReminderMessage();
					fragment.addUnknowPhone();
					fragment.btnNext.setBackgroundResource(ResUtils.getId(fragment.mContext, "drawable", "ckyc_btn_pay_bg"));
					fragment.btnNext.setClickable(true);
					fragment.mMoneyButtonGridViewAdapter.setBtnState(0);
					fragment.mMoneyButtonGridViewAdapter.notifyDataSetChanged();
				}
			}else  // 状态正常
			{
				fragment.hideReminderMessage();
				// A missing or empty money list puts the grid in state 1, and the grid-filling
				// block below is skipped.
				if ((result.getMoneyLists() == null) || (result.getMoneyLists().size() == 0))
				{
					fragment.mMoneyButtonGridViewAdapter.setBtnState(1);
					fragment.mMoneyButtonGridViewAdapter.notifyDataSetChanged();
				}

				fragment.hideMoneyReminderMessage();
				if ((result.getMoneyLists() != null) && (result.getMoneyLists().size() > 0))
				{
					fragment.mMoneyGridBean.setMoneyLists(result.getMoneyLists());
					if (fragment.tvPhoneName.getText().toString().trim().equals(""))
						fragment.setReminderMessage(fragment.getResString("ckyc_unfamiliar_phone"));
					List<MoneyListBean.MoneyList> mMoneyLists = fragment.mMoneyGridBean.getMoneyLists();
					List<String> inList = new ArrayList<String>();
					// The loop bound comes from the grid bean's list, which was just set to this
					// same result list, so both lists have the same size. Only entries whose state
					// is 1 are collected.
					for (int i = 0; i < mMoneyLists.size(); i++)
						if(result.getMoneyLists().get(i).getState()==1)
							inList.add(result.getMoneyLists().get(i).getPaySum());

					inList.size();
					if (inList.size() > 0)
					{
						// If the default money equals an available sum, it becomes the checked
						// amount. Otherwise one available sum is picked at random: with 3 sums and
						// a random value of 0.7, the index is (int)(3*0.7)=2. Math.random is below
						// 1, so the index stays in range. With no available sum, the checked
						// amount is set to empty.
						int matchCount = 0;
						for (int j = 0; j < inList.size(); j++)
							if (((String)inList.get(j)).equals(result.getDefaultMoney()))
							{
								fragment.mMoneyGridBean.setCheckedMoney(result.getDefaultMoney());
								matchCount++;
							}
						if (matchCount == 0)
						{
							MoneyGridBean localMoneyGridBean = fragment.mMoneyGridBean;
							List<MoneyListBean.MoneyList> mMoneyLists2 = result.getMoneyLists();
							double f = Math.random();
							localMoneyGridBean.setCheckedMoney(inList.get((int)(inList.size() * f)));
						}
					}else
						fragment.mMoneyGridBean.setCheckedMoney("");

					fragment.mMoneyButtonGridViewAdapter.notifyDataSetChanged();
				}
				// Response fields, plus the current phone text and contact name, are shared
				// through static ChargeData setters, even when the money list is empty.
				PhoneChargeFragment$ChargeData.setStatus(result.getStatus());
				PhoneChargeFragment$ChargeData.setBelongTo(result.getBelongTo());
				PhoneChargeFragment$ChargeData.setOperator(result.getOperators());
				PhoneChargeFragment$ChargeData.setPhone(fragment.etPhone.getText().toString());
				PhoneChargeFragment$ChargeData.setPhoneName(fragment.tvPhoneName.getText().toString());
				PhoneChargeFragment$ChargeData.setPayTypes(result.getPayTypes());
				PhoneChargeFragment$ChargeData.setUselessInfo(result.getUselessInfo());
				PhoneChargeFragment$ChargeData.setUselessSubmit(result.getUselessSubmit());
				String amount = fragment.mMoneyGridBean.getCheckedMoney();

				// For a positive checked amount, the first entry whose paySum equals it and whose
				// actual pay sum is non-empty supplies the discount text. For example, a checked
				// "50" matches the entry whose paySum is "50". Integer.parseInt throws if the
				// amount is not an integer string.
				if ((!TextUtils.isEmpty(amount)) && (Integer.parseInt(amount) > 0)){
					List<MoneyListBean.MoneyList> mMoneyLists = fragment.mMoneyGridBean.getMoneyLists();
					int len = mMoneyLists.size();
					for (int i = 0; i < len; i++) {
						if ((!amount.equals(((MoneyListBean.MoneyList)mMoneyLists.get(i)).getPaySum())) || (TextUtils.isEmpty(((MoneyListBean.MoneyList)mMoneyLists.get(i)).getActualPaySum())))
							continue;
						fragment.setDiscountText((MoneyListBean.MoneyList)mMoneyLists.get(i));
						break;
					}
				}
				// checkAmount runs for every normal-status response, after the checked amount and
				// the discount text are settled.
				fragment.checkAmount();
			}
		}
	}
};
