package com.huawei.pay.logic.iface.listener;

import com.huawei.pay.model.PayResult;

/**
 *  callback interface for Recharge interface.
 * 
 * 
 */
public interface PayRequestHandler
{

    /**
     * @param result The result of Recharge
     */
    void onPayResult(PayResult result);
}
