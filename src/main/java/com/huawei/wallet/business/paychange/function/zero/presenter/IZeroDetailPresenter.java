/*
 * Declares detail-screen actions: cancel an unsign reservation, or apply an operation to a
 * precharge order.
 */
package com.huawei.wallet.business.paychange.function.zero.presenter;

import android.content.Context;

public interface IZeroDetailPresenter {
    void cancelUnsignReserve(Context context, String orderId);

    void operatePrechargeOrder(Context context, String operateType, String orderId);
}
