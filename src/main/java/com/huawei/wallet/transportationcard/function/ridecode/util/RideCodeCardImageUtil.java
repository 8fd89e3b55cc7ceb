/*
 * Picks and caches the image address for each ride code card and the title resource for each
 * travel type. Each travel type code maps to a fixed, ordered list of logo addresses.
 * `setLatestTravelImageUrl` records the image last used for a type, and `getCardImageUrl` then
 * gives a card the next logo in that type's list. The result is stored per card id, so later calls
 * for the same card return the same image. Unknown types fall back to a common logo and a common
 * title.
 */
package com.huawei.wallet.transportationcard.function.ridecode.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideCodeCardImageUtil {
    /**
     * Order matters in these lists: rotation in `getCardImageUrl` steps from one entry to the next
     * and wraps back to index 0.
     */
    private static List<String> busLogoUrls = new ArrayList<String>() {
        {
            add(TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_BUS_LOGO1);
            add(TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_BUS_LOGO2);
        }
    };
    private static List<String> subwayLogoUrls = new ArrayList<String>() {
        {
            add(TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_SUBWAY_LOGO1);
            add(TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_SUBWAY_LOGO2);
        }
    };
    private static List<String> busSubwayLogoUrls = new ArrayList<String>() {
        {
            add(TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_BUS_SUBWAY_LOGO);
        }
    };
    private static List<String> ferryLogoUrls = new ArrayList<String>() {
        {
            add(TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_FERRY_LOGO);
        }
    };
    /**
     * Keys are the travel type codes shared with `travelTypeTextIds`; a code missing here makes
     * `getCardImageUrl` use the common logo.
     */
    private static Map<String, List<String>> logoUrlsByTravelType = new HashMap<String, List<String>>() {
        {
            put("0200", busLogoUrls);
            put("0100", subwayLogoUrls);
            put("0300", busSubwayLogoUrls);
            put("0800", ferryLogoUrls);
        }
    };

    /**
     * Written only by `setLatestTravelImageUrl` and read only by `getLatestTravelImageUrl`, so it
     * stays empty until a caller records a recent trip.
     */
    private static Map<String, String> latestTravelImageUrls = new HashMap<>(4); // key is travelType, value is imageUrl

    /**
     * Once a card has an entry here, `getCardImageUrl` returns it directly, so the card's image
     * stays fixed for as long as this static map lives.
     */
    private static Map<String, String> cardImageUrls = new HashMap<>(3); // key is cardId, value is ImageUrl

    private static Map<String, Integer> travelTypeTextIds = new HashMap<String, Integer>() {
        {
            put("0200", R.string.transportation_ridecode_travel_type_bus);
            put("0100", R.string.transportation_ridecode_travel_type_subway);
            put("0300", R.string.transportation_ridecode_travel_type_bus_subway);
            put("0800", R.string.transportation_ridecode_travel_type_ferry);
        }
    };

    /**
     * 获取上次消费的卡面图
     *
     * @param travelType travelType
     * @return String
     */
    private static String getLatestTravelImageUrl(String travelType) {
        // Gives "" both when nothing has been recorded yet and when only other travel types were
        // recorded.
        if (latestTravelImageUrls.isEmpty()) {
            return "";
        }

        // 上次消费是对应类型卡，就返回上次的卡面图
        if (latestTravelImageUrls.containsKey(travelType)) {
            return latestTravelImageUrls.get(travelType);
        }

        return "";
    }

    /**
     * 获取卡对应的图片地址
     *
     * @param cardId cardId
     * @param travelType travelType
     * @return String
     */
    public static String getCardImageUrl(String cardId, String travelType) {
        // A cached, non-empty address wins over any rotation, so a card does not change image
        // between calls.
        String imageUrl = cardImageUrls.get(cardId);
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }

        String latestImageUrl = getLatestTravelImageUrl(travelType);
        List<String> imageUrlList = logoUrlsByTravelType.get(travelType);
        // With no recent image for this type, the first logo of the type is used, or the common
        // logo when the type has no list.
        if (StringUtil.isEmpty(latestImageUrl, true)) {
            if (!ListUtils.isEmpty(imageUrlList)) {
                cacheCardImageUrl(cardId, imageUrlList.get(0));
                return imageUrlList.get(0);
            } else {
                LogC.i("RideCodeCardImageHelper", "return common image url");
                cacheCardImageUrl(cardId, TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_ALL_LOGO);
                return TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_ALL_LOGO;
            }
        }

        if (!ListUtils.isEmpty(imageUrlList)) {
            if (imageUrlList.contains(latestImageUrl)) {
                // Example for "0200" with two bus logos: a latest image of LOGO1 (index 0) gives
                // index 1, so LOGO2; a latest image of LOGO2 gives index 2, which equals the size,
                // so it wraps to LOGO1.
                int nextImageUrlIndex = imageUrlList.indexOf(latestImageUrl) + 1;
                if (nextImageUrlIndex == imageUrlList.size()) {
                    cacheCardImageUrl(cardId, imageUrlList.get(0));
                    return imageUrlList.get(0);
                } else {
                    cacheCardImageUrl(cardId, imageUrlList.get(nextImageUrlIndex));
                    return imageUrlList.get(nextImageUrlIndex);
                }
            } else {
                // The recorded image is not one of this type's logos, so no next entry can be
                // found.
                LogC.i("RideCodeCardImageHelper", "not contains latestImageUrl, return common image url");
                cacheCardImageUrl(cardId, TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_ALL_LOGO);
                return TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_ALL_LOGO;
            }
        } else {
            LogC.i("RideCodeCardImageHelper", "imageUrlList is empty, return common image url");
            cacheCardImageUrl(cardId, TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_ALL_LOGO);
            return TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_ALL_LOGO;
        }
    }

    /**
     * 缓存卡面图
     *
     * @param cardId   CardId
     * @param imageUrl 卡面图url
     */
    private static void cacheCardImageUrl(String cardId, String imageUrl) {
        cardImageUrls.put(cardId, imageUrl);
    }

    /**
     * 保存最新一条交通信息对应的卡面图
     *
     * @param travelType travelType
     * @param imageUrl   imageUrl
     */
    public static void setLatestTravelImageUrl(String travelType, String imageUrl) {
        latestTravelImageUrls.put(travelType, imageUrl);
    }

    /**
     * 获取服务类型对应的标题
     *
     * @param travelType travelType
     * @return int
     */
    public static int getTravelTypeText(String travelType) {
        // Any code not in the map, including null, gets the generic "all" title.
        if (travelTypeTextIds.containsKey(travelType)) {
            return travelTypeTextIds.get(travelType);
        }

        return R.string.transportation_ridecode_travel_type_all;
    }
}
