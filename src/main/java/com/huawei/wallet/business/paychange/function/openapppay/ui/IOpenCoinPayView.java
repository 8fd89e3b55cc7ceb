/*
 * Callback contract between the open coin pay presenter and its screen: one success and one
 * failure method for each of the two server steps, creating the payment and then confirming it.
 */
package com.huawei.wallet.business.paychange.function.openapppay.ui;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.function.openapppay.reponse.CoinOpenPayConfirmReponse;
import com.huawei.wallet.business.paychange.function.openapppay.reponse.CoinOpenPayCreateReponse;

public interface IOpenCoinPayView extends BaseActivityViewInterface {
    /**
     * Same string as the intent extra that OpenCoinPayActivity reads its payment parameters from.
     */
    public static final String KEY_PARAMS = "key_params";

    void onCoinOpenPayConfirmFail(CoinOpenPayConfirmReponse coinOpenPayConfirmReponse);

    void onCoinOpenPayConfirmSuccess(CoinOpenPayConfirmReponse coinOpenPayConfirmReponse);

    void onCoinOpenPayCreateFail(CoinOpenPayCreateReponse coinOpenPayCreateReponse);

    void onCoinOpenPayCreateSuccess(CoinOpenPayCreateReponse coinOpenPayCreateReponse);
}
