/*
 * Holds one birthday string in a process-wide singleton so that separate screens can share it. The
 * value is kept only in memory and stays null until setBirthDay is called.
 */
package com.huawei.petalpay.usercommon.base.manager;

public class PerResidesInfoCacheManager {

    private String mBirthDay;

    private PerResidesInfoCacheManager() {
    }

    public static PerResidesInfoCacheManager getInstance() {
        return PerResidesInfoCacheManager.Singleton.INSTANCE;
    }

    public String getBirthDay() {
        return mBirthDay;
    }

    public void setBirthDay(String mBirthDay) {
        this.mBirthDay = mBirthDay;
    }

    public static class Singleton {
        public static final PerResidesInfoCacheManager INSTANCE
            = new PerResidesInfoCacheManager();
    }
}
