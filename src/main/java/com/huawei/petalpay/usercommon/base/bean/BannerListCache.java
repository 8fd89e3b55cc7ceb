/*
 * Holds a cached banner list together with the time it was saved and whether the phone number has
 * an account; it only stores these values and computes nothing.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 服务引导页-banner列表
 *
 */
@KeepNotProguard
public class BannerListCache {
    /**
     * The list reference is stored and returned as given, so the caller and this cache share the
     * same list object.
     */
    private List<BannerInfo> bannerList; //banner列表
    private long saveTime; //banner列表保存的时间
    private boolean isOpenAccount; //该手机号是否开户

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public boolean isOpenAccount() {
        return isOpenAccount;
    }

    public void setBannerList(List<BannerInfo> list) {
        bannerList = list;
    }

    public void setOpenAccount(boolean isOpen) {
        isOpenAccount = isOpen;
    }

    public void setSaveTime(long time) {
        saveTime = time;
    }
}
