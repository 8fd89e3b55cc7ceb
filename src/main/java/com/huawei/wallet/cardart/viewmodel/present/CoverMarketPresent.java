/*
 * Starts an asynchronous search-hint request for the cover market screen by running a
 * GetSearchHintRunnable on the shared thread pool with the presenter's context, the given string
 * and the caller's callback.
 */
package com.huawei.wallet.cardart.viewmodel.present;

import com.huawei.wallet.cardart.model.runnable.GetSearchHintRunnable;
import com.huawei.wallet.cardart.mvp.TransportBasePresenter;
import com.huawei.wallet.cardart.view.BuscardCoverMarketActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class CoverMarketPresent extends TransportBasePresenter<BuscardCoverMarketActivity> {
    public static final String TAG = "CoverMarketPresent";

    public void requestSearchHint(GetSearchHintRunnable.SearchHintCallBack callBack, String str) {
        ThreadPoolFactory.executeByType(10010, TAG, "getSearchHint", new GetSearchHintRunnable(getContext(), str, callBack));
    }
}
