/*
 * Timer task for the manager's 2-second refresh loop. Each tick passes the card captured at start
 * to downLoadSubCard, which sends it to the pass trusteeship API on the thread pool.
 */
package com.huawei.wallet.member.walmart;

import com.huawei.protocol.model.SwipeMarketPaymentCardBean;

import java.util.TimerTask;

/**
 * 定时器更新卡信息
 */
class WalmartRefreshPassTimerTask extends TimerTask {

    public WalmartPaymentCodeManager walmartPaymentCodeManager;
    /**
     * Fixed when the loop starts; switching cards needs a new task through startRefreshPassTimer.
     */
    public SwipeMarketPaymentCardBean swipeMarketPaymentCard;

    public WalmartRefreshPassTimerTask(WalmartPaymentCodeManager walmartPaymentCodeManager,
                                       SwipeMarketPaymentCardBean swipeMarketPaymentCard) {
        this.walmartPaymentCodeManager = walmartPaymentCodeManager;
        this.swipeMarketPaymentCard = swipeMarketPaymentCard;
    }

    @Override
    public void run() {
        walmartPaymentCodeManager.downLoadSubCard(swipeMarketPaymentCard);
    }
}
