package com.huawei.qrcode.logic.down;

/**
 * The scanner's background work runs on the wallet's common thread pool.
 */
public final class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        com.huawei.wallet.commonbase.thread.ThreadPoolManager.getInstance().execute(task);
    }
}
