/*
 * Declares one query that fetches product set info for a product id.
 */
package com.huawei.wallet.business.paychange.function.zero.presenter;

import android.content.Context;

public interface IZeroProductInfoPresenter {
    void queryProductSetInfo(Context context, String productId);
}
