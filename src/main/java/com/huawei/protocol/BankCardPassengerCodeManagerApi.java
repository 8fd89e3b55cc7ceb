package com.huawei.protocol;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.List;

/**
 * provides the methods to obtain the transit card and passengerCode card information.
 */
public interface BankCardPassengerCodeManagerApi extends WalletProcessTraceBase {
    /**
     * for getting the passenger code cards
     *
     * @param context
     * @return return the passenger code cards
     */
    List<BaseCardInfo> getPassengerCodeCards(Context context);

    /**
     * query transit cards
     *
     * @param context
     * @return return transit card info
     */
    List<BaseCardInfo> getTransitCards(Context context);
}
