/*
 * Carries a card-identification result from the reporting thread onto the handler's thread.
 * notifyIdentifyResult stores the code and result in fields, then posts this same object, and run
 * reads those fields there. Because one object is reused, a second notify before the posted run
 * executes replaces the values that run will deliver.
 */
package com.huawei.wallet.bankcard.base.callback;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.cup.identifycard.result.IdentifyCardResult;
import com.huawei.wallet.commonbase.log.LogC;

public class BaseCheckCardResultTask implements Runnable {
    private Handler handler;
    private IdentifyCardResult identifyResult;
    private CommonCallBack resultCallBack;
    private int resultCode;

    public BaseCheckCardResultTask(Handler handler, CommonCallBack callBack) {
        this.handler = handler;
        this.resultCallBack = callBack;
    }

    public void notifyIdentifyResult(int resultCode, IdentifyCardResult identifyResultObj) {
        LogC.i("BaseCheckCardResultTask", "notifyIdentifyResult, resultCode: " + resultCode + "identifyResultObj is :" + identifyResultObj, false);
        this.resultCode = resultCode;
        this.identifyResult = identifyResultObj;
        this.handler.post(this);
    }

    @Override
    public void run() {
        // Nothing is delivered when no callback was supplied or the stored result is null.
        if (this.resultCallBack != null && this.identifyResult != null) {
            this.resultCallBack.onResult3(this.resultCode, this.identifyResult.getIdentifyCardIssuerId(), this.identifyResult.getErrorInfo());
        }
    }
}
