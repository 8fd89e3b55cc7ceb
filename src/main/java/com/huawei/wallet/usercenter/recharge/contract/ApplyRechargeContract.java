/*
 * Pairs a view that receives the apply-recharge response with a presenter that starts the request
 * from the given strings, amount and order map.
 */
package com.huawei.wallet.usercenter.recharge.contract;

import com.huawei.wallet.usercenter.recharge.response.ApplyRechargeResponse;

import java.util.Map;

public interface ApplyRechargeContract {
    interface View {
        void onApplyRechargeResult(ApplyRechargeResponse response);
    }

    interface Presenter {
        void applyRecharge(String icc, String phoneNumber, String accryParmas,
                           String amount, Map<String, String> order);
    }
}
