/*
 * While a money button is pressed or dragged, shows the uselessInfo notice and hides the discount
 * and actual amount labels. When the touch is released or cancelled, it hides the notice, calls
 * rechargeInfo and shows the labels again.
 */
package ehoo.jfb.jhf.fragment;

import android.view.MotionEvent;
import android.view.View;

import ehoo.jfb.jhf.adapter.MoneyButtonGridViewAdapter;

class PhoneChargeFragment$MoneyGridButtonTouchListener implements
        MoneyButtonGridViewAdapter.OnMoneyGridButtonTouchListener {
    final PhoneChargeFragment fragment;

    PhoneChargeFragment$MoneyGridButtonTouchListener(PhoneChargeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onMoneyGridButtonTouch(final View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            fragment.setMoneyReminderMessage(PhoneChargeFragment$ChargeData.getUselessInfo());
            fragment.tvDiscountAmount.setVisibility(View.INVISIBLE);
            fragment.tvActualAmount.setVisibility(View.INVISIBLE);
            break;
        // CANCEL runs the same restore steps as UP, so a touch taken over by a parent view still
        // brings the labels back.
        case MotionEvent.ACTION_CANCEL:
            fragment.hideMoneyReminderMessage();
            fragment.rechargeInfo();
            fragment.tvDiscountAmount.setVisibility(View.VISIBLE);
            fragment.tvActualAmount.setVisibility(View.VISIBLE);
            break;
        case MotionEvent.ACTION_MOVE:
            fragment.setMoneyReminderMessage(PhoneChargeFragment$ChargeData.getUselessInfo());
            fragment.tvDiscountAmount.setVisibility(View.INVISIBLE);
            fragment.tvActualAmount.setVisibility(View.INVISIBLE);
            break;
        case MotionEvent.ACTION_UP:
            fragment.hideMoneyReminderMessage();
            fragment.rechargeInfo();
            fragment.tvDiscountAmount.setVisibility(View.VISIBLE);
            fragment.tvActualAmount.setVisibility(View.VISIBLE);
            break;
        // Any other action, such as a second pointer, changes nothing.
        default:
            break;
        }
    }
}
