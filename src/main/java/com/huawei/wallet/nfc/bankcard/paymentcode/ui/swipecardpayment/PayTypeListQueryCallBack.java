/*
 * Handles the result of fetching the pay type list from the network for a pay-change payment-code
 * view. Both outcomes log and post a BusEvent with code 2 on the default EventBus, then move the
 * UI work onto the activity's UI thread. A non-empty list opens the TakeCardPop channel pop under
 * the view's card line; otherwise the change-failed toast is shown.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment;

import com.huawei.pay.model.PayTypeInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.callback.QueryPayTypeCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.TakeCardPop;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the channel pop once the pay type list has been fetched from the network.
 */
public class PayTypeListQueryCallBack implements QueryPayTypeCallBack {
    /**
     * Supplies the context and the cardNameAndNumberView anchor for the pop, while the activity
     * provides the UI thread and toasts.
     */
    final SwipeCardPayChangePaymentCodeView outerView;
    final BaseActivity activity;

    PayTypeListQueryCallBack(SwipeCardPayChangePaymentCodeView outerView, BaseActivity activity) {
        this.outerView = outerView;
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<PayTypeInfo> list) {
        LogC.i("SwipeCardPayChange",
                "getPayTypeInfoListFromNet successfully.", false);
        // Posted before the list is checked, so subscribers receive it on success with any list,
        // including a null or empty one.
        EventBus.getDefault()
                .post(new BusEvent<>(2, ""));
        // A null or empty list counts as failure and gets the same toast as onFail.
        if (list != null && !list.isEmpty()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTakeCardPop();
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showChangeFailedMessage(activity);
                }
            });
        }
    }

    private void showTakeCardPop() {
        TakeCardPop takeCardPop = new TakeCardPop(outerView.getContext(),
                outerView,
                R.layout.take_card_pop, outerView, 1);
        // Anchors the pop at the view's card line, the same anchor the view uses when a cached
        // list is already present.
        takeCardPop.bottomwindow(outerView.cardNameAndNumberView);
    }

    private static void showChangeFailedMessage(BaseActivity activity) {
        activity.showToast(R.string.bankcard_paychange_change_pay_type_failed);
    }

    /**
     * Code and message are only logged; failure posts the same event and shows the same toast as
     * an empty list.
     */
    @Override
    public void onFail(String code, String message) {
        LogC.i("SwipeCardPayChange", "getPayTypeInfoListFromNet failed.", false);
        EventBus.getDefault()
                .post(new BusEvent<>(2, ""));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showChangeFailedToast(activity);
            }
        });
    }

    private static void showChangeFailedToast(BaseActivity activity) {
        activity.showToast(R.string.bankcard_paychange_change_pay_type_failed);
    }
}
