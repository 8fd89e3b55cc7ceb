/*
 * Recharges a physical transit card over IsoDep through server access and reports one result code
 * to the handler. run looks up the issuer info in the cache, posts 10 and stops if it is missing,
 * and otherwise calls rechargeContactless with the issuer info, card number and IsoDep. Normal
 * return posts 0, and a TrafficCardOperateException posts its error code. Any other exception
 * leaves run without a post.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;
import android.nfc.tech.IsoDep;

import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RechargeContactlessResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.ServerAccessImp;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class RechargeContactlessTask implements WalletRunnable {
    public static final String TAG = RechargeContactlessTask.class.getSimpleName();

    public final String cardNo;

    public final String issuerId;

    public final IsoDep isoDep;

    public RechargeContactlessResultHandler resultHandler;

    public final Context context;

    public RechargeContactlessTask(Context context, String issuerId,
                                   String cardNo, IsoDep isoDep,
                                   RechargeContactlessResultHandler resultHandler) {
        this.context = context;
        this.issuerId = issuerId;
        this.cardNo = cardNo;
        this.isoDep = isoDep;
        this.resultHandler = resultHandler;
    }

    public void run() {
        LogC.info(TAG, "RechargeContactlessTask run.");
        IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(this.issuerId);

        ServerAccessImp serverAccessImp = new ServerAccessImp(this.context);
        if (issuerInfo == null) {
            LogC.errorDefault(TAG, "RechargeContactlessTask run failed. issuer info dose not exist. issuerId = " + this.issuerId);
            // Every path that completes posts to resultHandler, so the constructor needs a
            // non-null handler.
            this.resultHandler.postResult(10);
            return;
        }
        try {
            serverAccessImp.rechargeContactless(issuerInfo, cardNo, this.isoDep);
            // Posted only after rechargeContactless returns without throwing, so 0 means the whole
            // recharge call completed.
            resultHandler.postResult(0);
        } catch (TrafficCardOperateException e) {
            resultHandler.postResult(e.getErrorCode());
            LogC.info(TAG,"TrafficCardOperateException");
        }
    }
}
