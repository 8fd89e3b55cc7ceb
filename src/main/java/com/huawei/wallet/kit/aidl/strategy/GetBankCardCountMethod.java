/*
 * Answers the bank count command by blocking the calling Binder thread until an asynchronous
 * payable-card query calls back or six seconds pass. The callback counts cards in group 1 into a
 * one-element array shared with execute, and a latch signals when it has finished. execute then
 * serializes the count with a "0000" code, including after a timeout or interruption.
 */
package com.huawei.wallet.kit.aidl.strategy;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.aidl.response.KitAidlBaseResponse;
import com.huawei.wallet.kit.aidl.util.KitJsonUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GetBankCardCountMethod implements StrategyInterface {
    private static final String TAG = "GetBankCardCountMethod";

    /**
     * Milliseconds; 6000 means a caller waits at most six seconds.
     */
    private static final long AIDL_TIMEOUT = 6000L;

    public static class GetBankCardCountResponse extends KitAidlBaseResponse
    {
        private int count;
        private GetBankCardCountResponse()
        {
        }

        public int getCount()
        {
            return this.count;
        }

        public void setCount(int count)
        {
            this.count = count;
        }
    }

    @Override
    public String execute(String request)
    {
        LogC.info(TAG, "execute GetBankCardCountMethod");
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals but still has to update the count.
        final int[] count = new int[1];
        final CountDownLatch getBankCountLatch = new CountDownLatch(1);
        Router.getCardInfoManager(BaseCommonContext.getAppContext()).queryPayableCards(new QueryPayableCardCallback()
        {
            @Override
            public void queryPayableCardCallback(List<CardListItem> listCard)
            {
                // Cards are counted only when the feature check passes; for example, three group-1
                // cards with the feature off still give 0.
                if ((listCard != null) && (ProductConfigUtil.isFeatureSupported())) {
                    Iterator iterator = listCard.iterator();
                    while (iterator.hasNext())
                    {
                        CardListItem item = (CardListItem)iterator.next();
                        // Only items whose card group equals 1 are counted, so groups [1, 2, 1]
                        // give a count of 2.
                        if (item.getCardGroup() == 1) {
                            count[0] += 1;
                        }
                    }
                }
                // Counting down after the loop releases the waiting execute thread; without it,
                // execute would always wait the full six seconds.
                getBankCountLatch.countDown();
            }

            @Override
            public void queryPayableError(int erroCode)
            {
                // An error reports 0 cards and still releases the latch, so execute returns at
                // once.
                count[0] = 0;
                getBankCountLatch.countDown();
            }
        });
        boolean isTimeOut = true;
        try
        {
            // await returns false if six seconds pass first; an interrupt leaves isTimeOut true.
            isTimeOut = !getBankCountLatch.await(AIDL_TIMEOUT, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            LogC.e(TAG, "execute, InterruptedException");
        }
        LogC.info(TAG, "execute, isTimeOut: " + isTimeOut);

        GetBankCardCountResponse response = new GetBankCardCountResponse();
        response.setReturnCode("0000");
        // After a timeout, the reported count is whatever the array holds at this moment.
        response.setCount(count[0]);
        return KitJsonUtil.toJson(response);

    }
}
