/*
 * Delivers a card nullify result to a callback on the thread of a given Handler. postResult stores
 * the code, optional list and error in shared fields and posts the task itself, so run reads them
 * later on the handler's thread. A second postResult before run executes overwrites the earlier
 * result.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.nullify;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCombinateCardResultCallback;

import java.util.List;

public class HandleNullifyCardResultTask implements Runnable {
    public NullifyCardResultCallback callback;
    public Handler handler;
    public ErrorInfo errorInfo;
    public int resultCode;
    public List<DeleteResultBean> resultList;

    public HandleNullifyCardResultTask(Handler handler, NullifyCardResultCallback nullifyCardResultCallback) {
        this.handler = handler;
        this.callback = nullifyCardResultCallback;
    }

    public void postResult(int resultCode, List<DeleteResultBean> list, ErrorInfo errorInfo) {
        this.resultList = list;
        this.resultCode = resultCode;
        this.errorInfo = errorInfo;
        this.handler.post(this);
    }

    @Override
    public void run() {
        if (this.callback != null) {
            // The combined callback is used only when a result list is present and the callback
            // implements NullifyCombinateCardResultCallback. Otherwise onResult2 receives just the
            // code and error, and a null callback drops the result.
            if (this.resultList == null || !(this.callback instanceof NullifyCombinateCardResultCallback)) {
                this.callback.onResult2(this.resultCode, this.errorInfo);
            } else {
                ((NullifyCombinateCardResultCallback) this.callback)
                        .onCombinateResult(this.resultCode, this.resultList, this.errorInfo);
            }
        }
    }
}
