/*
 * Runs the clone flow's card adding on a pool thread, blocks until it is done, then stops
 * AddCardsInBatchesService. A latch with count one is handed to
 * WalletCloneAddCardsProcessPresenter, and await returns once that count reaches zero.
 */
package com.huawei.wallet.card.batch.task;

import android.content.Context;
import android.content.Intent;

import com.huawei.wallet.card.batch.service.AddCardsInBatchesService;
import com.huawei.wallet.clone.presenter.WalletCloneAddCardsProcessPresenter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.concurrent.CountDownLatch;

/**
 * 克隆流程添加卡片后台执行
 */
public class CloneAddCardsBackGroundTask implements Runnable {
    private final static String TAG = "CloneAddCardsBackGroundTask";

    private final Context context;

    public CloneAddCardsBackGroundTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        WalletCloneAddCardsProcessPresenter.getInstance().initWithLatch(context, countDownLatch);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.info(TAG, "run: InterruptedException");
        }
        BaseCommonContext.getAppContext().stopService(new Intent(BaseCommonContext.getAppContext(), AddCardsInBatchesService.class));
    }
}
