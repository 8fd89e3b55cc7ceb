/*
 * Starts the first-login chain. If the chain is free, it is claimed for the given activity and run
 * from the virtual entry node on a pool thread. If the chain is busy, the call only logs.
 */
package com.huawei.wallet.logic.firstlogin;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.firstlogin.impl.FirstLoginVirtualNode;

/**
 * 首次登录处理链的管理
 */
public class FirstLoginManager {
    private static final String TAG = FirstLoginManager.class.getSimpleName();

    /**
     * 二代卡恢复启动
     */
    public static void startRecoverCard(Activity activity) {
        if (!FirstLoginBaseProcess.acquireChain(activity)) {
            LogC.infoWithFlag(TAG, "recoverCard Process chain running", false);
            return;
        }
        String threadTag = "firstLoginRecoverCard";
        ThreadPoolFactory.executeByType(10010, TAG, threadTag, () -> runRecoverChain());
    }

    /**
     * 二代卡恢复启动
     */
    public static void runRecoverChain() {
        // Relies on activityRef set by a successful acquireChain. Without it, the first node finds
        // no live activity and finishes interrupted.
        FirstLoginBaseProcess process = new FirstLoginVirtualNode();
        process.run();
    }
}
