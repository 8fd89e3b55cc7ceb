/*
 * Handles a tap on a money grid button. It checks the entered number, starts fetching money lists
 * if none are loaded, then marks the tapped amount as checked and shows either the discount
 * amounts or the uselessInfo notice. It reads shared state from PhoneChargeFragment$ChargeData and
 * the fragment's grid bean, so btnIndex must be a valid index into the bean's money list.
 */
package ehoo.jfb.jhf.fragment;

import android.text.TextUtils;
import android.view.View;

import ehoo.jfb.jhf.adapter.MoneyButtonGridViewAdapter;
import ehoo.jfb.jhf.bean.MoneyListBean;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.jfb.jhf.utils.StringUtils;

class PhoneChargeFragment$MoneyGridButtonClickListener implements
        MoneyButtonGridViewAdapter.OnMoneyGridButtonClickListener {
    final PhoneChargeFragment fragment;

    PhoneChargeFragment$MoneyGridButtonClickListener(PhoneChargeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onMoneyGridButtonClick(int btnIndex) {
        // Removes pending messages with what 0 from the fragment's handler before acting on the
        // tap.
        fragment.mHandler.removeMessages(0);
        // Proceeds only while the shared actual pay sum is non-null. It starts as an empty string,
        // so this holds unless a setter stored null.
        if (!(PhoneChargeFragment$ChargeData.getActualPaySum() == null)){
            if (StringUtils.isEmpty(fragment.etPhone.getText().toString())) {
                fragment.setReminderMessage(fragment.getResString("ckyc_jhf_text_2"));
            } else {
                if (fragment.checkEtPhone()) {
                    MoneyListBean.MoneyList tmpMoneyList = fragment.mMoneyGridBean
                            .getMoneyLists().get(btnIndex);
                    // With no result and no visible progress bar, a money-list request is started,
                    // and the tap is still processed below using the current bean.
                    if (fragment.mResult == null && !fragment.pb.isShown()) {
                        fragment.hideReminderMessage();
                        fragment.getMoneyLists(0);
                    }

                    if (tmpMoneyList != null) {
                        String paySum = tmpMoneyList.getPaySum();
                        String actuallyPaySum = tmpMoneyList.getActualPaySum();
                        int state = tmpMoneyList.getState();
                        // An amount with no actual pay sum, or with state 0, is still checked, but
                        // the discount and actual amount labels are hidden and the uselessInfo
                        // text is shown instead.
                        if (TextUtils.isEmpty(actuallyPaySum) || state == 0) {
                            fragment.mMoneyGridBean.setCheckedMoney(paySum);
                            fragment.mMoneyButtonGridViewAdapter.notifyDataSetChanged();
                            fragment.setMoneyReminderMessage(PhoneChargeFragment$ChargeData
                                    .getUselessInfo());
                            fragment.tvDiscountAmount.setVisibility(View.INVISIBLE);
                            fragment.tvActualAmount.setVisibility(View.INVISIBLE);
                        } else {
                            // Otherwise the discount text is filled from the tapped entry and both
                            // amount labels are made visible.
                            fragment.setDiscountText(tmpMoneyList);
                            fragment.mMoneyGridBean.setCheckedMoney(paySum);
                            fragment.tvOperator.setTextColor(fragment.getResources().getColor(ResUtils.getId(fragment.mContext, "color", "ckyc_d8000000")));
                            fragment.mMoneyButtonGridViewAdapter.notifyDataSetChanged();

                            fragment.tvDiscountAmount.setVisibility(View.VISIBLE);
                            fragment.tvActualAmount.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
