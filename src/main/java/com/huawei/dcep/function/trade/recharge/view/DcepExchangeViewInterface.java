package com.huawei.dcep.function.trade.recharge.view;

import com.huawei.dcep.base.model.BindCardInfo;

/**
 * Dcep exchange view interface
 */
public interface DcepExchangeViewInterface {
    /**
     * When query default card success
     *
     * @param bindCardInfo bindCardInfo
     */
    void queryDefaultCardInfoSuccess(BindCardInfo bindCardInfo);

    /**
     * When query account info fail
     *
     * @param e Exception
     */
    void queryAccountInfoFail(Exception e);

    /**
     * When the network is unavailable
     */
    void notifyNetworkError();
}
