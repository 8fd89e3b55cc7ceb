/*
 * Runs one card identification as a Runnable: it tags the card operator with this task's process
 * prefix, identifies the card by cardId, clears the prefix, then hands the result code and full
 * result to resultTask. run dereferences all three fields, so each must be non-null first.
 */
package com.huawei.wallet.bankcard.base.task;

import com.huawei.nfc.carrera.logic.cardoperate.cup.identifycard.result.IdentifyCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.wallet.bankcard.base.callback.BaseCheckCardResultTask;
import com.huawei.wallet.base.WalletProcessTrace;

// 检查卡任务类
public class BaseCheckCardTask extends WalletProcessTrace implements Runnable
{
    private BankSPIOperatorManager spiOperatorManager;

    private String cardId;

    private BaseCheckCardResultTask resultTask;


    @Override
    public void run()
    {

        spiOperatorManager.getCardOperate().setProcessPrefix(getProcessPrefix() ,null);
        IdentifyCardResult ret = spiOperatorManager.getCardOperate().identifyCard(cardId);

        // The prefix is cleared before the callback, so notifyIdentifyResult runs with the
        // operator no longer tagged by this task.
        spiOperatorManager.getCardOperate().resetProcessPrefix();

        resultTask.notifyIdentifyResult(ret.getResultCode(), ret);
    }
}
