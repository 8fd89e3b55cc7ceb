/*
 * Keeps one shared instance holding a card-list refresh flag that callers set and read.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.manager;

public class DeviceCardManager {
    public static final byte[] LOCK = new byte[0];

    // 卡列表是否需要刷新
    public boolean enabled = false;

    public static volatile DeviceCardManager instance = null;

    /**
     * Double-checked lazy creation: the volatile read skips locking once the instance exists, and
     * the recheck under LOCK stops two threads from creating separate instances.
     */
    public static DeviceCardManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeviceCardManager();
                }
            }
        }

        return instance;
    }

    /**
     * 获取是否需要刷新
     */
    public boolean isNeedRefresh() {
        return this.enabled;
    }

    public void setNeedRefresh(boolean enabled) {
        this.enabled = enabled;
    }

}
