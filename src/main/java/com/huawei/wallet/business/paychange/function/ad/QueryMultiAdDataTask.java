/*
 * Builds a main page coin category request, adds a bank id when one is given, queries it
 * synchronously and reports the result through IAdCallBack.onCategoriesLoaded.
 * AdPayChangeManager.loadAdsForBank submits it to ThreadPoolFactory, so the callback runs on the
 * pool thread that executes this task.
 */
package com.huawei.wallet.business.paychange.function.ad;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.request.CoinCategoryRequest;
import com.huawei.wallet.business.paychange.base.response.CoinCategoryResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

/**
 * queries the main page ad categories, optionally for one bank
 */
public class QueryMultiAdDataTask implements WalletRunnable {
    /**
     * context
     */
    public Context context;

    /**
     * callBack
     */
    public IAdCallBack callBack;

    /**
     * bankId
     */
    public String bankId;

    /**
     * constructor
     *
     * @param context  context
     * @param callBack callBack
     * @param bankId   bankId
     */
    public QueryMultiAdDataTask(Context context, IAdCallBack callBack, String bankId) {
        this.context = context;
        this.callBack = callBack;
        this.bankId = bankId;
    }

    @Override
    public void run() {
        CoinCategoryRequest request = new CoinCategoryRequest();
        request.setType(IAdCallBack.MAIN_PAGE_TYPE);
        // A null or empty bankId leaves the request without a bank id, which is what the
        // deprecated loadAds triggers.
        if (!TextUtils.isEmpty(bankId)) {
            request.setBankId(bankId);
        }
        CoinCategoryResponse coinCategoryResponse =
            new CommonServiceImp(context).queryCoinCategory(request);
        // Return code 0 passes the categories with code 0; every other code reports 1 and a null
        // list, so callers must check the code before using the list.
        if (coinCategoryResponse.getReturnCode() == 0) {
            callBack.onCategoriesLoaded(0, coinCategoryResponse.getCategorys());
        } else {
            callBack.onCategoriesLoaded(1, null);
        }
    }
}
