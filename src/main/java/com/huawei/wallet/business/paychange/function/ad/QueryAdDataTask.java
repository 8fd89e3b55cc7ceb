/*
 * Runs one synchronous query for the main page coin categories and reports the outcome to
 * IAdCallBack.onCategoriesLoaded. The callback runs on whichever thread runs this task. It is the
 * same as QueryMultiAdDataTask, except that the request never carries a bank id.
 */
package com.huawei.wallet.business.paychange.function.ad;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.request.CoinCategoryRequest;
import com.huawei.wallet.business.paychange.base.response.CoinCategoryResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;

/**
 * queries the main page ad categories
 */
@Deprecated
public class QueryAdDataTask implements Runnable {
    /**
     * main page type
     */
    public static final String MAIN_PAGE_TYPE = "MAINPAGE";

    /**
     * context
     */
    public Context context;

    /**
     * callBack
     */
    public IAdCallBack callBack;

    /**
     * constructor
     *
     * @param context  context
     * @param callBack callBack
     */
    public QueryAdDataTask(Context context, IAdCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        CoinCategoryRequest request = new CoinCategoryRequest();
        request.setType(MAIN_PAGE_TYPE);
        CoinCategoryResponse coinCategoryResponse =
            new CommonServiceImp(context).queryCoinCategory(request);
        // Only return code 0 passes the categories; any other code reports 1 with a null list.
        if (coinCategoryResponse.getReturnCode() == 0) {
            callBack.onCategoriesLoaded(0, coinCategoryResponse.getCategorys());
        } else {
            callBack.onCategoriesLoaded(1, null);
        }
    }
}
