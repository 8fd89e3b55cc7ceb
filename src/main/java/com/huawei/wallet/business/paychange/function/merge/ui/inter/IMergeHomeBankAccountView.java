package com.huawei.wallet.business.paychange.function.merge.ui.inter;

import android.view.View;

import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeHomeActivity;

/**
 * Data interface for prying into bank card activities and parsing data into ui
 */
public interface IMergeHomeBankAccountView extends IHomeBankAccountView<MergeHomeActivity> {

    /**
     * Display main card data.
     *
     * @param response response
     */
    void showMainData(QueryMainDataResponse response);

    /**
     * Display other card data.
     *
     * @param response response
     */
    void showOtherData(QueryMainDataResponse response);

    /**
     * Get Card ID.
     *
     * @return cardID
     */
    String getBankAccountId();

    /**
     * Gets Prompt View.
     *
     * @return view
     */
    View getTipsView();
}
