/*
 * Loads the discount shopping card passes through the pass manager and hands them to a query
 * callback as card list items. run() first checks whether payment-code swipe is supported. If it
 * is not, run() reports an empty list at once. Otherwise it asks the pass manager for passes with
 * one fixed id and lets passDataCallback finish the work. The callback converts each pass, drops
 * those that convert to null and answers with a list, which is empty when nothing came back.
 */
package com.huawei.nfc.carrera.ui.swipe;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.silvermerchant.SilverMerchantUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class QuerySilverMerchantCardRunnable implements WalletRunnable {

    private static final String TAG = QuerySilverMerchantCardRunnable.class.getSimpleName();

    /**
     * Created for each runnable, so each query works through its own pass manager instance.
     */
    private IPassManagerImpl passManager = new IPassManagerImpl();

    private SilverMerchantQueryManager queryManager;

    private SilverMerchantQueryManager.SilverMerchantQueryCallBack callBack;

    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> passDataList) {
            LogC.info(TAG, "QuerySilverMerchantCardRunnable notifyResult");
            passManager.loadPassList(this);
            if (callBack == null) {
                return;
            }
            List<CardListItem> list = new ArrayList<>();
            // A null or empty result still produces a callback with an empty list, so the caller
            // gets an answer in every case where callBack is set.
            if (passDataList == null || passDataList.size() == 0) {
                callBack.onResult(list);
                return;
            }
            for (IPassData passData : passDataList) {
                CardListItem item = SilverMerchantQueryManager.convertToCardListItem(passData
                    , 42);
                // Passes that convert to null are skipped, so the result can be shorter than
                // passDataList.
                if (item == null) {
                    continue;
                }
                list.add(item);
            }
            callBack.onResult(list);
        }
    };

    public QuerySilverMerchantCardRunnable(@NonNull SilverMerchantQueryManager manager
            , SilverMerchantQueryManager.SilverMerchantQueryCallBack callBack) {
        queryManager = manager;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        LogC.info(TAG, "QuerySilverMerchantCardRunnable start");
        // When unsupported, the callback receives an immutable empty list and the pass manager is
        // not touched.
        if (!SilverMerchantUtil.supportsPaymentCodeSwipe()) {
            callBack.onResult(Collections.<CardListItem>emptyList());
            return;
        }
        List<String> idList = new ArrayList<>();
        idList.add("card_discountShoppingCard");
        passManager.loadPassDataByIds(idList, passDataCallback);
    }
}
