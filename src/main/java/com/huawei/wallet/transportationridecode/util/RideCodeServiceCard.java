/*
 * Specializes transport service cards for the ride code. Banner data is parsed through
 * RideCodeServiceCardAdapter, and filterBannerCards keeps only ride-code beans that are not button
 * links, apply to the current city or to "all", and match the open state held in openRideCodeFlag.
 * setOpenRideCodeFlag must run before filtering, because an unset flag drops every bean whose
 * isOpenRideCode is non-empty. A redirect also records a boolean preference after the inherited
 * jump.
 */
package com.huawei.wallet.transportationridecode.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransCardServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationridecode.model.RideCodeServieCardBean;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeServiceCardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘车码服务卡片特殊化处理。
 */
public class RideCodeServiceCard extends TransportServiceCard {
    public static final String TAG = "RideCodeServiceCard";
    public static final String ALL_CARDS = "all";

    /**
     * Compared with each bean's isOpenRideCode in filterBannerCards; it stays null until
     * setOpenRideCodeFlag is called.
     */
    public String openRideCodeFlag;

    public RideCodeServiceCard(Activity activityContext, CardBanner cardBanner, String mcc,
                               String currentAppType) {
        super(activityContext, cardBanner, mcc, currentAppType);
    }

    /**
     * Returns an empty, non-null list for empty input. A bean is kept when its city ids equal
     * "all" or contain the current city code, and its isOpenRideCode is empty or equal to the
     * flag. For example, city ids "110000,310000", city "310000", isOpenRideCode "1" and flag "1"
     * keep the bean, while flag "0" drops it.
     */
    @Override
    public List<BaseServiceCardBean> filterBannerCards(final List<BaseServiceCardBean> banner,
                                                       final String mCurrentCityCode) {
        List<BaseServiceCardBean> mList = new ArrayList<>();
        if (ListUtils.isEmpty(banner)) {
            LogC.info(TAG, "filterCardData banner is empty");
            return mList;
        }
        LogC.info(TAG, "filterCardData banner begin size is " + banner.size());
        for (BaseServiceCardBean serviceCardBean : banner) {
            if (!(serviceCardBean instanceof RideCodeServieCardBean)) {
                continue;
            }
            RideCodeServieCardBean bean = (RideCodeServieCardBean) serviceCardBean;
            // Beans whose scenes value is "buttonLink" are never shown in the banner.
            if (TextUtils.equals(bean.getScenes(), "buttonLink")) {
                continue;
            }
            String rideCodeCityIds = bean.getRideCodeCityIds();
            String isOpenRideCode = bean.getIsOpenRideCode();
            // The city match is a substring test, and it is false when either the city ids or the
            // current city code is empty.
            boolean isInCurrentCity = !TextUtils.isEmpty(rideCodeCityIds) &&
                    !TextUtils.isEmpty(mCurrentCityCode)
                    && rideCodeCityIds.contains(mCurrentCityCode);
            if (TextUtils.equals(rideCodeCityIds, ALL_CARDS) || isInCurrentCity) {
                if (TextUtils.isEmpty(isOpenRideCode)) {
                    mList.add(bean);
                    continue;
                }
                if (TextUtils.equals(openRideCodeFlag, isOpenRideCode)) {
                    mList.add(bean);
                }
            }
        }
        LogC.info(TAG, "filterCardData banner end size is " + mList.size());
        return mList;
    }

    @Override
    public List<BaseServiceCardBean> parseBannerList(Object bannerObj) {
        // A null input gives an empty list. Any other value is cast unchecked to List<String>, so
        // a non-list object throws ClassCastException.
        ArrayList<BaseServiceCardBean> list = new ArrayList<>();
        if (bannerObj == null) {
            LogC.info(TAG, "banner data Obj is null");
            return list;
        }
        List<String> serviceCardList = (List<String>) bannerObj;
        RideCodeServiceCardAdapter adapter = new RideCodeServiceCardAdapter();
        return adapter.getDataFromJson(serviceCardList);
    }

    public void setOpenRideCodeFlag(String openRideCodeFlag) {
        this.openRideCodeFlag = openRideCodeFlag;
    }

    /**
     * Runs the inherited redirect first, then stores "ride_code_dump_from_h5" as true in
     * NFCPreferences.
     */
    @Override
    public void jumpToRedirect(Context context, TransCardServiceCardBean serviceCardBean,
                               String referType) {
        super.jumpToRedirect(context, serviceCardBean, referType);
        NFCPreferences.getInstance(context)
                .putBoolean("ride_code_dump_from_h5", true);
    }
}
