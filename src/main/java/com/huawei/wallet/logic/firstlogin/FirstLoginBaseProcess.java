/*
 * Runs first-login checks as a chain of shared node instances. Each node's run either calls
 * runNextHandler, which runs the node stored in processMap under the caller's tag, or calls
 * finishChain to stop. acquireChain must succeed first, because it marks the chain busy and stores
 * the activity that every node reads through activityRef. finishChain marks the chain free again.
 * A finish without interruption while the activity is alive goes on to the recover node.
 */
package com.huawei.wallet.logic.firstlogin;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.firstlogin.impl.FirstLoginCheckAccount;
import com.huawei.wallet.logic.firstlogin.impl.FirstLoginCheckCardPresent;
import com.huawei.wallet.logic.firstlogin.impl.FirstLoginCheckCondition;
import com.huawei.wallet.logic.firstlogin.impl.FirstLoginCheckDevice;
import com.huawei.wallet.logic.firstlogin.impl.FirstLoginRecoverNode;
import com.huawei.wallet.logic.firstlogin.impl.FirstLoginVirtualNode;
import com.huawei.wallet.oobe.domain.OOBEMessageManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 首次登录处理链的基类
 */
public abstract class FirstLoginBaseProcess {
    public static final String TAG = FirstLoginBaseProcess.class.getSimpleName();
    /**
     * 链是否空闲
     */
    public static volatile AtomicBoolean chainFree = new AtomicBoolean(true);

    /**
     * 拿不到当前上下文，使用这个
     */
    public static WeakReference<Activity> activityRef = null;

    /**
     * Keyed by the tag of the node that just ran, and holds the node to run next. The card-present
     * check has no entry, so it has to end the chain itself.
     */
    public static HashMap<String, FirstLoginBaseProcess> processMap = new HashMap<>();

    static {
        // 初始化任务
        processMap.put(FirstLoginVirtualNode.nodeTag, new FirstLoginCheckCondition());
        processMap.put(FirstLoginCheckCondition.nodeTag, new FirstLoginCheckDevice());
        processMap.put(FirstLoginCheckDevice.nodeTag, new FirstLoginCheckAccount());
        processMap.put(FirstLoginCheckAccount.nodeTag, new FirstLoginCheckCardPresent());
    }

    /**
     * 执行操作
     */
    public abstract void run();

    /**
     * 获取链
     */
    public static boolean acquireChain(Activity activity) {
        // getAndSet returns the old value, so only the caller that flips the flag from true to
        // false gets true. Only that caller owns the chain, and only that caller replaces
        // activityRef.
        boolean acquireFlag = chainFree.getAndSet(false);
        if (acquireFlag) {
            activityRef = new WeakReference<>(activity);
        }
        return acquireFlag;
    }

    /**
     * 执行完成释放链
     */
    public void finishChain(String currentHandlerTag, boolean isInterrupt) {
        if (isInterrupt || !isActivityAlive()) {
            OOBEMessageManager.getInstance().sendBackUpInterruptMessage(BaseCommonContext.getContext());
        } else {
            new FirstLoginRecoverNode().run();
        }
        chainFree.set(true);
        LogC.infoWithFlag(TAG, "chain finish " + currentHandlerTag + ", interrupt = " + isInterrupt, false);
    }

    public final boolean isActivityAlive() {
        if (activityRef == null || activityRef.get() == null) {
            LogC.infoWithFlag(TAG, "activity is released", false);
            return false;
        }
        if (activityRef.get().isFinishing() || activityRef.get().isDestroyed()) {
            LogC.infoWithFlag(TAG, "activity is finishing", false);
            return false;
        }
        return true;
    }

    /**
     * 执行下一个节点
     */
    public void runNextHandler(String currentHandlerTag) {
        LogC.infoWithFlag(TAG, "chain get next by currentHandlerTag" + currentHandlerTag, false);
        if (!isActivityAlive()) {
            finishChain(TAG, true);
            return;
        }
        // Precondition: currentHandlerTag must have an entry in processMap. Otherwise get returns
        // null and the call to run throws a NullPointerException.
        processMap.get(currentHandlerTag).run();
    }
}
