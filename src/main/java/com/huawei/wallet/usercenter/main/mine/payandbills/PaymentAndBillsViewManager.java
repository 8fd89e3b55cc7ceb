/*
 * Decides whether the payment-and-bills item is shown. The constructor attaches the click handler
 * once. refresh hides the item and asks the dics service for HiWallet/viewPaymentAndBills. The
 * item is shown only when the returned value is "Y" and China-site pay is enabled. On failure, or
 * for any other value, the item stays hidden.
 */
package com.huawei.wallet.usercenter.main.mine.payandbills;

import android.app.Activity;
import android.view.View;

import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.usercenter.main.mine.payandbills.base.PaymentAndBillsBaseViewManager;

public class PaymentAndBillsViewManager extends  PaymentAndBillsBaseViewManager {

    public PaymentAndBillsViewManager(Activity activity, View view) {
        super(activity, view);

        itemView.setOnClickListener(new PaymentAndBillsViewClick(activity));
    }

    @Override
    public void refresh() {
        // Hiding first keeps the item hidden while the query is pending, and after a failure.
        itemView.setVisibility(View.GONE);
        // The pay flag is read once, when refresh is called, and captured for the callback. A
        // later change is not seen until the next refresh.
        final boolean isPayEnabled = OverSeasManager.getInstance(activity).isChinaSitePay();
        final String TAG =  "PaymentAndBillsViewManager";
        LogC.i(TAG, "showView", false);
        final DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName("HiWallet");
        queryDicsRequest.setItemName("viewPaymentAndBills");
        // "N" is the fallback value, and it never matches the "Y" test below.
        queryDicsRequest.setDefaultValue("N");
        PortDicsManager.getInstance(activity).asyncQueryDics(queryDicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(final Object value, int resultCode) {
                // View changes are posted to the UI thread, because the callback is not guaranteed
                // to run on it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // "Y".equals is false for a null value, so null takes the hide branch.
                        if (isPayEnabled && "Y".equals((String) value)) {
                            itemView.setVisibility(View.VISIBLE);
                            LogC.i(TAG, "getPayAndBillsDisplayFlag set visiable", false);
                        } else {
                            LogC.i(TAG, "getPayAndBillsDisplayFlag set hide", false);
                        }
                    }
                });

            }

            @Override
            public void onFail(int errorCode) {
                // Nothing changes here because the item was already set to GONE at the start of
                // refresh.
                LogC.e(TAG, "getPayAndBillsDisplayFlag fail, default to hide", false);
            }
        });
    }


}
