package com.huawei.nfc.carrera.lifecycle.push;

import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.push.manager.PetalBindCardResultPushManager;
import com.huawei.nfc.carrera.lifecycle.push.manager.PushCUPCleanTaManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * The card pushes that no business processor takes: a Petal Pay bind-card result and the CUP
 * clean-up of dirty TA data. Each goes to its push manager.
 */
public class CommonPushProcessor {
    /** True when the push is of a type handled here; content is the push's "content" JSON. */
    public static boolean dealWithPushMsg(String msgType, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (PetalBindCardResultPushManager.isPetalBindCardResultPush(msgType)) {
            PetalBindCardResultPushManager.handleResult(content);
            return true;
        }
        if (PushCUPCleanTaManager.isCleanDirtyDataPush(msgType)) {
            PushCUPCleanTaManager.handleCleanTaPush(BaseCommonContext.getContext(), content);
            return true;
        }
        return false;
    }
}
