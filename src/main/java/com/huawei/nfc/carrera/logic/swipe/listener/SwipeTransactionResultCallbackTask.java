/*
 * Runnable that delivers one SwipeTransactionResult to a SwipeTransactionResultCallback when run,
 * and logs whether a callback was present. Constructing it with a non-null callback sets the
 * shared pay-first flag in SwipeVariableUtil at once. That global change happens at construction,
 * before run, even if the task never runs.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;

public class SwipeTransactionResultCallbackTask implements Runnable {

    public final static String TAG = "SwipeTransactionResultCallbackTask";
    
    public SwipeTransactionResultCallback callBack;
     
    public SwipeTransactionResult result;
    
    public SwipeTransactionResultCallbackTask(SwipeTransactionResultCallback callBack, SwipeTransactionResult result){
        // isPayFirst defaults to true.
        this(callBack, result, true);
    }
    
    public SwipeTransactionResultCallbackTask(SwipeTransactionResultCallback callBack, SwipeTransactionResult result, boolean isPayFirst){
        this.callBack = callBack;
        // The result is held by reference, so the callback sees any change made to it before run.
        this.result = result;
        if (callBack != null) {
            SwipeVariableUtil.setPayFirst(isPayFirst);
        }
    }
    
    @Override
    public void run() {
        LogC.i(TAG, "SwipeTransactionResultCallbackTask run.", false);
        if (callBack != null) {
            LogC.i(TAG, "SwipeTransactionResultCallbackTask run, begin to handle swipe result.", false);
            callBack.swipeTransactionResult(result);
        } else {
            LogC.i(TAG, "SwipeTransactionResultCallbackTask run, swipeTransactionResultCallback is null", false);
        }
    }
}
