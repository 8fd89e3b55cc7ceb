/*
 * Holds filtered ad item lists for five placements: two home banners, the home grid, the life
 * banner and the life grid. Each instance carries its own lists, which stay null until set. Three
 * static flags record which placements need their ads reloaded. Because the flags are static,
 * every instance and caller sees the same values. setRefreshByNewIntent raises all three flags at
 * once, and only the individual setters lower them.
 */
package com.huawei.wallet.usercenter.ad.ppsfilter;

import android.content.Context;

import com.huawei.pay.util.adfilter.PpsAdFilterItemEntity;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.util.List;

/**
 * 过滤后的广告实体类
 *
 */
public class PpsAdFilterEntity {
    /**
     * Process-wide flags, false at class load. They keep their value until a setter changes it,
     * whichever instance or screen reads them.
     */
    private static boolean refreshHomeBannerPps = false;

    private static boolean refreshHomeGridPps = false;

    private static boolean refreshLifeBannerPps = false;

    /**
     * PPS广告加载定时器延迟
     */
    public static final int DELAY_TIME_PPS_LOAD = 50;

    /**
     * 首页轮播图PUT过滤后的实体对象
     */
    private List<PpsAdFilterItemEntity> homeBanner1;

    /**
     * 轮播图PUT过滤后的实体对象
     */
    private List<PpsAdFilterItemEntity> homeBanner4;

    /**
     * 首页PUT过滤后的九宫格实体对象
     */
    private List<PpsAdFilterItemEntity> homeGrid10;

    /**
     * 生活界面轮播图PUT过滤后的实体对象
     */
    private List<PpsAdFilterItemEntity> lifeBanner1;

    /**
     * 生活界面PUT过滤后的九宫格实体对象
     */
    private List<PpsAdFilterItemEntity> lifeGrid9;

    public static boolean isRefreshHomeBannerPps() {
        return refreshHomeBannerPps;
    }

    public static boolean isRefreshHomeGridPps() {
        return refreshHomeGridPps;
    }

    public static boolean isRefreshLifeBannerPps() {
        return refreshLifeBannerPps;
    }

    /**
     * Raises all three flags only when the extended service reports open. Otherwise the flags keep
     * their previous values and are not forced back to false.
     */
    public static void setRefreshByNewIntent(Context context) {
        if (ExtendServiceUtil.getInstance(context).isExtendServiceOpen()){
            setRefreshHomeBannerPps(true);
            setRefreshHomeGridPps(true);
            setRefreshLifeBannerPps(true);
        }
    }

    public static void setRefreshHomeBannerPps(boolean isRefreshHomeBannerPps) {
        PpsAdFilterEntity.refreshHomeBannerPps = isRefreshHomeBannerPps;
    }

    public static void setRefreshHomeGridPps(boolean isRefreshHomeGridPps) {
        PpsAdFilterEntity.refreshHomeGridPps = isRefreshHomeGridPps;
    }

    public static void setRefreshLifeBannerPps(boolean isRefreshLifeBannerPps) {
        PpsAdFilterEntity.refreshLifeBannerPps = isRefreshLifeBannerPps;
    }

    public List<PpsAdFilterItemEntity> getHomeBanner1() {
        return homeBanner1;
    }

    public List<PpsAdFilterItemEntity> getHomeBanner4() {
        return homeBanner4;
    }

    public List<PpsAdFilterItemEntity> getHomeGrid10() {
        return homeGrid10;
    }

    public List<PpsAdFilterItemEntity> getLifeBanner1() {
        return lifeBanner1;
    }

    public List<PpsAdFilterItemEntity> getLifeGrid9() {
        return lifeGrid9;
    }

    /**
     * Stores the caller's list reference as given. An empty list and null are both kept unchanged,
     * so readers must handle either.
     */
    public void setHomeBanner1(List<PpsAdFilterItemEntity> homeBanner1) {
        this.homeBanner1 = homeBanner1;
    }

    public void setHomeBanner4(List<PpsAdFilterItemEntity> homeBanner4) {
        this.homeBanner4 = homeBanner4;
    }

    public void setHomeGrid10(List<PpsAdFilterItemEntity> homeGrid10) {
        this.homeGrid10 = homeGrid10;
    }

    public void setLifeBanner1(List<PpsAdFilterItemEntity> lifeBanner1) {
        this.lifeBanner1 = lifeBanner1;
    }

    public void setLifeGrid9(List<PpsAdFilterItemEntity> lifeGrid9) {
        this.lifeGrid9 = lifeGrid9;
    }
}
