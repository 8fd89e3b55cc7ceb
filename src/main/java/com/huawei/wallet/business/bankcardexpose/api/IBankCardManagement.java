/*
 * Contract for removing a non-payment bank card by its reference ID.
 */
package com.huawei.wallet.business.bankcardexpose.api;

import android.content.Context;

public interface IBankCardManagement {

    boolean removeNonPayCard(Context context, String refID);
}
