/*
 * Predicts which stored payment cards, traffic and access, the device is likely to be tapped with
 * at its current location, and records that prediction. forecastAccordLocation parses the
 * recommended "aid,type" list into one access aid and one traffic aid. It builds an access part
 * from past swipe records near the current fix, and a traffic part from the card's issuer group
 * (union or city) and its configured city list. It joins both parts into "aid,type,score" entries,
 * passes them to IntelligentSwitchCardUtil, and saves them under the preference key
 * "intelligent_forecast_result", which getForecastTrafficAidMap reads back. All members are
 * static; every lookup goes through the card, database, location and preference singletons.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.SwipeInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentSwitchLocationUtil {
    public static final String TAG = "IntelligentSwitchLocationUtil";
    /**
     * Compared with IssuerInfoItem.getGroupType() through equals, so an issuer group type of 2
     * selects the union-card path; a null group type simply fails the equals.
     */
    public static final Integer GROUP_TYPE_UNION_CARD = 2;
    /**
     * Issuer group type 1 selects the city-card path; any value other than 1 or 2 makes
     * getTrafficPossibleSwipeCardInCurrentRegion return null.
     */
    public static final Integer GROUP_TYPE_CITY_CARD = 1;

    /**
     * Recomputes the forecast, then both notifies and persists it. The scene goes only to the
     * notification; the access part is always evaluated with scene 1, the in-period check.
     */
    public static void forecastAccordLocation(Context context, int scene, String currentCity) {
        String recommendStr = IntelligentSwitchCardUtil.getRecommendCardStr(context);
        // An empty recommendation clears the stored forecast to "" and returns before any
        // notification, so a reader of the preference never gets a forecast built from an older
        // recommendation.
        if (StringUtil.isEmpty(recommendStr, true)) {
            NFCPreferences.getInstance(context).putString("intelligent_forecast_result", "");
            return;
        }

        // Entries are "aid,type" separated by '|'; type 502 is a traffic card, 503 an access card
        String[] recommendItems = recommendStr.split("\\|");
        String recommendAccessAid = null;
        String recommendTrafficAid = null;
        // Later entries of the same type overwrite earlier ones, so "A1,502|B2,503|C3,502" yields
        // traffic C3 and access B2. Entries without a comma are skipped, and other types such as
        // "1503" are left for getPeriodAccessMatchStr.
        for (int index = 0; index < recommendItems.length; index++) {
            String[] fields = recommendItems[index].split(",");
            if (fields.length > 1) {
                String aid = fields[0];
                String type = fields[1];
                if ("502".equals(type)) {
                    recommendTrafficAid = aid;
                } else if ("503".equals(type)) {
                    recommendAccessAid = aid;
                }
            }
        }
        // The full item array is passed as well, because the access part may fall back to a "1503"
        // item when the recommended access card fails its location check.
        String formatedStr = getFormatedExtraMatchStr(context, recommendAccessAid, recommendTrafficAid,
                recommendItems, currentCity);
        LogC.info(TAG, "forecastAccordLocation, sence=" + scene + ",recommendTrafficAid=" + recommendTrafficAid
                + ", recommendAccessAid=" + recommendAccessAid + ", formatedStr=" + formatedStr, false);
        // A failed notification is only logged, so the preference below is updated whether or not
        // the notification succeeded.
        if (!IntelligentSwitchCardUtil.notifyCardMatchInfoAccordLocation(context, formatedStr, scene)) {
            LogC.info(TAG, "forecastAccordLocation, notifyCardMatchInfoAccordLocation failed.", false);
        }
        NFCPreferences.getInstance(context).putString("intelligent_forecast_result", formatedStr);
    }

    /**
     * SCENE_IN_PERIOD equals the literal 1 that getFormatedAccessExtraMatchStr tests to pick the
     * period-based check; any other value picks the immediate check.
     */
    public static final int SCENE_IMMEDIATELY = 0;
    public static final int SCENE_IN_PERIOD = 1;

    /**
     * Fills map, an out parameter, with swipe id mapped to the number of other records within
     * isAdjacent range. A record with blank coordinates, or with latitude and longitude both
     * exactly "0.0", gets 0 and is not compared. Every valid record is compared with the whole
     * list, so the work grows with the square of the list size.
     */
    public static void calcAllDistance(List<SwipeInfo> list, Map<Integer, Integer> map) {
        if (list == null) {
            LogC.error(TAG, "calcAllDistance, swipeInfoList is null.");
            return;
        } else if (list.isEmpty()) {
            LogC.info(TAG, "calcAllDistance, swipeInfoList is empty.");
            return;
        } else {
            for (SwipeInfo swipeInfo : list) {
                int adjacentCount;
                if (StringUtil.isEmpty(swipeInfo.getLatitude(), true)
                        || StringUtil.isEmpty(swipeInfo.getLongitude(), true)) {
                    map.put(swipeInfo.getId(), Integer.valueOf(0));
                    LogC.info(TAG, "calcAllDistance, swipeInfo1 location is empty.");
                } else if ("0.0".equals(swipeInfo.getLatitude()) && "0.0".equals(swipeInfo.getLongitude())) {
                    map.put(swipeInfo.getId(), Integer.valueOf(0));
                    LogC.info(TAG, "calcAllDistance, swipeInfo1 location is 0.0");
                } else {
                    adjacentCount = 0;
                    for (SwipeInfo otherSwipeInfo : list) {
                        // Records that share an id are not counted as each other's neighbours, and
                        // because the map is keyed by id they also share one entry, with the later
                        // record's count kept.
                        if (swipeInfo.getId() != otherSwipeInfo.getId()) {
                            // The inner loop also visits neighbours whose own coordinates are
                            // blank or zero; they are compared at whatever parseDouble yields for
                            // them.
                            adjacentCount = isAdjacent(swipeInfo, otherSwipeInfo) ? adjacentCount + 1 : adjacentCount;
                        }
                    }
                    map.put(swipeInfo.getId(), Integer.valueOf(adjacentCount));
                }
            }
        }
    }

    public static boolean isAdjacent(SwipeInfo swipeInfo1, SwipeInfo swipeInfo2) {
        if (swipeInfo1 == null || swipeInfo2 == null) {
            LogC.error(TAG, "isAdjacent, swipeInfo1 or swipeInfo2 are null.");
            return false;
        }
        // Coordinates are parsed with 0.0 passed as the default, and two records count as adjacent
        // when calculateDistance between them is strictly under 2.0.
        return WalletHmsLocationManager.calculateDistance(StringUtil.parseDouble(swipeInfo1.getLatitude(), 0.0d),
                StringUtil.parseDouble(swipeInfo1.getLongitude(), 0.0d),
                StringUtil.parseDouble(swipeInfo2.getLatitude(), 0.0d),
                StringUtil.parseDouble(swipeInfo2.getLongitude(), 0.0d)) < 2.0f;
    }

    /**
     * Returns the record whose id has the highest neighbour count. With counts {7:2, 9:3, 4:0}, id
     * 9 wins and the record with id 9 is returned. The strict greater-than keeps the first maximum
     * met in the map's iteration order when counts tie.
     */
    public static SwipeInfo getMostAdjacentSwipeInfo(List<SwipeInfo> list, Map<Integer, Integer> map) {
        if (map == null) {
            LogC.error(TAG, "getMostAdjacentSwipeInfo, swipeMap is null.");
            return null;
        } else if (map.isEmpty()) {
            LogC.error(TAG, "getMostAdjacentSwipeInfo, swipeMap is empty.");
            return null;
        } else if (list == null) {
            LogC.error(TAG, "getMostAdjacentSwipeInfo, swipeInfoList is null.");
            return null;
        } else if (list.isEmpty()) {
            LogC.info(TAG, "getMostAdjacentSwipeInfo, swipeInfoList is empty.");
            return null;
        } else {
            int targetKey = 0;
            int maxCount = -1;
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                int key = entry.getKey().intValue();
                int count = entry.getValue().intValue();
                if (count > maxCount) {
                    maxCount = count;
                    targetKey = key;
                }
            }
            // When no record has any neighbour, no cluster stands out and the first list element
            // is returned, even if that record had blank or zero coordinates.
            if (maxCount == 0) {
                LogC.info(TAG, "getMostAdjacentSwipeInfo, maxCount is zero.");
                return list.get(0);
            }
            for (SwipeInfo swipeInfo : list) {
                if (swipeInfo.getId() == targetKey) {
                    LogC.info(TAG, "getMostAdjacentSwipeInfo, maxCount=" + maxCount + ", targetKey=" + targetKey
                            + ", aid=" + swipeInfo.getAid());
                    return swipeInfo;
                }
            }
            // Reached when the winning id is not in list, for example when map was filled from a
            // different list.
            LogC.info(TAG, "getMostAdjacentSwipeInfo, not found most adjacent swipe info.");
            return null;
        }
    }

    /**
     * Treats the most clustered past swipe as the estimated terminal position. A fresh map is
     * built on each call, so counts from earlier lists cannot leak in.
     */
    public static SwipeInfo getPosLocationBySwipeInfo(List<SwipeInfo> list) {
        if (list == null) {
            LogC.error(TAG, "getPosLocationBySwipeInfo, swipeInfoList is null.");
            return null;
        } else if (list.isEmpty()) {
            LogC.info(TAG, "getPosLocationBySwipeInfo, swipeInfoList is empty.");
            return null;
        } else {
            HashMap<Integer, Integer> swipeMap = new HashMap<>();
            calcAllDistance(list, swipeMap);
            return getMostAdjacentSwipeInfo(list, swipeMap);
        }
    }

    /**
     * A null or empty list gives null rather than a JSON "[]"; otherwise the whole list is
     * serialised with Gson.
     */
    public static String swipeInfoToJson(List<SwipeInfo> list) {
        if (list == null) {
            LogC.info(TAG, "swipeInfoToJson, swipeInfoList is null", false);
            return null;
        } else if (list.isEmpty()) {
            LogC.info(TAG, "swipeInfoToJson, swipeInfoList is empty", false);
            return null;
        } else {
            return new Gson().toJson(list);
        }
    }

    /**
     * The access part is computed only when the access switch is enabled, and the traffic part
     * always is. Example: access "B2,503,100" and traffic "A1,502,0|C3,502,100" join to
     * "B2,503,100|A1,502,0|C3,502,100". When one part is blank the other is returned alone; when
     * both are blank the result is "".
     */
    public static String getFormatedExtraMatchStr(Context context, String recommendAccessAid,
            String recommendTrafficAid, String[] recommendItems, String city) {
        String formatedStr;
        if (IntelligentSwitchCardUtil.isAccessCardSwitchEnabled(context)) {
            formatedStr = getFormatedAccessExtraMatchStr(context, recommendAccessAid, recommendItems, 1);
        } else {
            formatedStr = null;
        }
        String trafficFormatedStr = getFormatedTrafficExtraMatchStr(context, recommendTrafficAid, city);
        if (StringUtil.isEmpty(formatedStr, true)) {
            if (!StringUtil.isEmpty(trafficFormatedStr, true)) {
                formatedStr = trafficFormatedStr;
            } else {
                formatedStr = "";
            }
        } else if (!StringUtil.isEmpty(trafficFormatedStr, true)) {
            formatedStr = formatedStr + "|" + trafficFormatedStr;
        }
        LogC.info(TAG, "getFormatedExtraMatchStr, formatedStr=" + formatedStr, false);
        return formatedStr;
    }

    /**
     * Gives score 100 when the recommended access card passes the location check for the scene.
     * Otherwise "aid,503,0" is written only together with an alternative, e.g.
     * "B2,503,0|D4,503,100". With no alternative the result is "", so the failing card is not
     * reported at all. A blank aid also gives "".
     */
    public static String getFormatedAccessExtraMatchStr(Context context, String recommendAccessAid,
            String[] recommendItems, int scene) {
        StringBuffer stringBuffer = new StringBuffer("");
        if (!StringUtil.isEmpty(recommendAccessAid, true)) {
            boolean notPossibleSwipe;
            if (scene == 1) {
                notPossibleSwipe = !isAccessCardPossibleSwipeInPeriod(context, recommendAccessAid);
            } else {
                notPossibleSwipe = !isAccessCardPossibleSwipeImmediately(context, recommendAccessAid);
            }
            if (notPossibleSwipe) {
                String unmatchedStr = recommendAccessAid + ",503,0";
                String periodAccessStr = getPeriodAccessMatchStr(context, recommendItems);
                if (!StringUtil.isEmpty(periodAccessStr, true)) {
                    stringBuffer.append(unmatchedStr);
                    stringBuffer.append("|");
                    stringBuffer.append(periodAccessStr);
                }
            } else {
                stringBuffer.append(recommendAccessAid + ",503,100");
            }
        }
        LogC.info(TAG, "getFormatedAccessExtraMatchStr, accessFormatedString=" + stringBuffer.toString(), false);
        return stringBuffer.toString();
    }

    /**
     * Returns the first "1503" item whose aid passes the in-period check, rewritten with type 503
     * and score 100, so "D4,1503" becomes "D4,503,100". Returns null when none passes;
     * recommendItems must not be null.
     */
    public static String getPeriodAccessMatchStr(Context context, String[] recommendItems) {
        for (int index = 0; index < recommendItems.length; index++) {
            String[] fields = recommendItems[index].split(",");
            if (fields.length > 1) {
                String aid = fields[0];
                String type = fields[1];
                if ("1503".equals(type)) {
                    if (isAccessCardPossibleSwipeInPeriod(context, aid)) {
                        return aid + "," + "503" + "," + "100";
                    }
                }
            }
        }
        return null;
    }

    /**
     * Needs a location fix, then asks whether the estimated terminal for this aid lies within the
     * distance reachable during the refresh interval.
     */
    public static boolean isAccessCardPossibleSwipeInPeriod(Context context, String aid) {
        if (StringUtil.isEmpty(aid, true)) {
            LogC.warn(TAG, "isAccessCardPossibleSwipeInPeriod, aid is empty.", false);
            return false;
        }
        double longitude = WalletHmsLocationManager.getInstance().getLongitude();
        double latitude = WalletHmsLocationManager.getInstance().getLatitude();
        // A coordinate equal to exactly 0.0 is taken as no fix. The GPS switch state only changes
        // the log message; both branches return false.
        if ("0.0".equals(String.valueOf(longitude)) || "0.0".equals(String.valueOf(latitude))) {
            if (GPSSwitchManager.getInstance(context).isGpsOpen(context)) {
                LogC.info(TAG, "isAccessCardPossibleSwipeInPeriod, current Longitude or Latitude is all default(0.0)"
                        + ", can not get location. aid=" + aid, false);
            } else {
                LogC.info(TAG, "isAccessCardPossibleSwipeInPeriod, can't get location, gps switch is closed.", false);
            }
            return false;
        }
        // A null or empty history makes getPosLocationBySwipeInfo return null, which makes the
        // distance check return false.
        List<SwipeInfo> swipeInfoList = WalletCardInfoDBManager.getInstance(context).querySwipeInfoByAid(aid);
        if (isNearPosLocationNearRealTime(context, latitude, longitude, swipeInfoList)) {
            LogC.info(TAG, "isAccessCardPossibleSwipeInPeriod, this card possibly swipe in period, aid=" + aid, false);
            return true;
        }
        LogC.info(TAG, "isAccessCardPossibleSwipeInPeriod, this card impossibly swipe in period, aid=" + aid, false);
        return false;
    }

    /**
     * Uses the same no-fix test as the in-period variant but the fixed radius of
     * isNearPosLocationRealTime. With default preferences, a terminal 5 away passes the in-period
     * limit of at least 10.5 but fails the limit of 1.5 here.
     */
    public static boolean isAccessCardPossibleSwipeImmediately(Context context, String aid) {
        if (StringUtil.isEmpty(aid, true)) {
            LogC.warn(TAG, "isAccessCardPossibleSwipeImmediately, aid is empty.", false);
            return false;
        }
        double longitude = WalletHmsLocationManager.getInstance().getLongitude();
        double latitude = WalletHmsLocationManager.getInstance().getLatitude();
        if (!"0.0".equals(String.valueOf(longitude)) && !"0.0".equals(String.valueOf(latitude))) {
            if (isNearPosLocationRealTime(context, latitude, longitude,
                    WalletCardInfoDBManager.getInstance(context).querySwipeInfoByAid(aid))) {
                LogC.info(TAG, "isPossibleSwipe, this card possibly swipe in period, aid=" + aid, false);
                return true;
            }
            return false;
        } else if (!GPSSwitchManager.getInstance(context).isGpsOpen(context)) {
            LogC.info(TAG, "isAccessCardPossibleSwipeImmediately, can't get location, gps switch is closed.", false);
            return false;
        } else {
            LogC.info(TAG, "isPossibleSwipe, current Longitude or Latitude is all default(0.0)"
                    + ", can not get location. aid=" + aid, false);
            return false;
        }
    }

    /**
     * Uses a fixed radius of allowedDistance plus deviation, 1.0 + 0.5 = 1.5 with the defaults.
     * Only a greater distance fails, so exactly 1.5 still counts as near.
     */
    public static boolean isNearPosLocationRealTime(Context context, double currentLatitude, double currentLongitude,
            List<SwipeInfo> list) {
        SwipeInfo posSwipeInfo = getPosLocationBySwipeInfo(list);
        if (posSwipeInfo == null) {
            LogC.error(TAG, "isNearPosLocationRealTime, get pos location by swipe info failed.");
            return false;
        }
        // Coordinates that fail to parse fall back to the 0.0 default passed here, so such a
        // terminal is measured as if at 0,0.
        double posLatitude = StringUtil.parseDouble(posSwipeInfo.getLatitude(), 0.0d);
        double posLongitude = StringUtil.parseDouble(posSwipeInfo.getLongitude(), 0.0d);
        double distance = WalletHmsLocationManager.calculateDistance(currentLatitude, currentLongitude, posLatitude,
                posLongitude);
        float deviation = NFCPreferences.getInstance(context).getFloat("maxGpsDeviationInKm", 0.5f);
        float allowedDistance = NFCPreferences.getInstance(context).getFloat("allowedDistance", 1.0f);
        if (distance > allowedDistance + deviation) {
            LogC.info(TAG, "isNearPosLocationRealTime, exceed max distance. distance=" + distance
                    + "deviation=" + deviation);
            return false;
        }
        return true;
    }

    /**
     * Uses a radius that depends on time: the distance coverable at the configured top speed
     * during the current refresh interval, plus the GPS deviation.
     */
    public static boolean isNearPosLocationNearRealTime(Context context, double currentLatitude,
            double currentLongitude, List<SwipeInfo> list) {
        SwipeInfo posSwipeInfo = getPosLocationBySwipeInfo(list);
        if (posSwipeInfo == null) {
            LogC.error(TAG, "isNearPosLocationNearRealTime, get pos location by swipe info failed.");
            return false;
        }
        double posLatitude = StringUtil.parseDouble(posSwipeInfo.getLatitude(), 0.0d);
        double posLongitude = StringUtil.parseDouble(posSwipeInfo.getLongitude(), 0.0d);
        double distance = WalletHmsLocationManager.calculateDistance(currentLatitude, currentLongitude, posLatitude,
                posLongitude);
        LogC.debug(TAG, "isNearPosLocationNearRealTime, distance=" + distance + ", current latitude="
                + currentLatitude + ", current longitude=" + currentLongitude
                + ", posLatitude=" + posLatitude + ", posLongitude=" + posLongitude);
        int maxSpeed = NFCPreferences.getInstance(context).getInt("maxMoveSpeedInKmPerHour", 120);
        int interval = getRefreshAidInterval(context);
        float deviation = NFCPreferences.getInstance(context).getFloat("maxGpsDeviationInKm", 0.5f);
        // Distance that can be covered at max speed within the refresh interval (minutes)
        float maxMoveDistance = maxSpeed * interval / 60.0F;
        // Example: speed 120 and interval 5 give 120*5/60 = 10.0, plus 0.5 for a limit of 10.5;
        // the default interval 1440 gives 2880.5. The speed times interval product is an int,
        // computed before the float division.
        if (distance > maxMoveDistance + deviation) {
            LogC.info(TAG, "isNearPosLocationNearRealTime, exceed max distance. distance=" + distance
                    + ", maxMoveDistance=" + maxMoveDistance + ", deviation=" + deviation);
            return false;
        }
        LogC.info(TAG, "isNearPosLocationNearRealTime, in max distance area. distance=" + distance
                + ", maxMoveDistance=" + maxMoveDistance + ", deviation=" + deviation);
        return true;
    }

    /**
     * Picks the interval in minutes by counting switch cards: card group type 4 counts as access
     * and 2 as traffic, while null cards and other types are ignored. Two access and three traffic
     * cards give the multi-access key (default 5); one access and two traffic give multi-traffic
     * (default 30); one of each gives the single key (default 1440).
     */
    public static int getRefreshAidInterval(Context context) {
        List<TACardInfo> cardList = IntelligentSwitchCardUtil.getSwitchCardList(context);
        int accessCardNum = 0;
        int trafficCardNum = 0;
        // The list from getSwitchCardList is iterated directly, so it must not be null.
        for (TACardInfo taCardInfo : cardList) {
            if (taCardInfo == null) {
                continue;
            } else if (taCardInfo.getCardGroupType() == 2) {
                trafficCardNum++;
            } else if (taCardInfo.getCardGroupType() == 4) {
                accessCardNum++;
            }
        }
        int interval;
        if (accessCardNum > 1) {
            interval = NFCPreferences.getInstance(context).getInt("multiAccessCardAidRefreshIntervalInMinute", 5);
        } else if (trafficCardNum > 1) {
            interval = NFCPreferences.getInstance(context).getInt("multiTrafficCardAidRefreshIntervalInMinute", 30);
        } else {
            interval = NFCPreferences.getInstance(context).getInt("aidRefreshIntervalInMinute", 1440);
        }
        LogC.info(TAG, "getRefreshAidInterval, accessCardNum = " + accessCardNum + ", trafficCardNum = "
                + trafficCardNum + ", interval = " + interval, false);
        return interval;
    }

    /**
     * Traffic part: when the card chosen for the region is the recommended one, the result is
     * "A1,502,100". When it differs, the recommended card gets score 0 and the chosen one 100, as
     * in "A1,502,0|C3,502,100". A blank recommendation or no card for the region gives "".
     */
    public static String getFormatedTrafficExtraMatchStr(Context context, String recommendTrafficAid, String city) {
        StringBuffer stringBuffer = new StringBuffer("");
        if (!StringUtil.isEmpty(recommendTrafficAid, true)) {
            String foreTrafficAid = getTrafficPossibleSwipeCardInCurrentRegion(context, recommendTrafficAid, city);
            if (StringUtil.isEmpty(foreTrafficAid, true)) {
                LogC.info(TAG, "getFormatedTrafficExtraMatchStr, foreTrafficAid is empty", false);
            } else if (foreTrafficAid.equals(recommendTrafficAid)) {
                LogC.info(TAG, "getFormatedTrafficExtraMatchStr, foreTrafficAid is the same with recommendTrafficAid"
                        + ", foreTrafficAid=" + foreTrafficAid, false);
                stringBuffer.append(recommendTrafficAid + ",502,100");
            } else {
                stringBuffer.append(recommendTrafficAid + ",502,0");
                stringBuffer.append("|");
                stringBuffer.append(foreTrafficAid + ",502,100");
            }
        }
        LogC.info(TAG, "getFormatedTrafficExtraMatchStr, trafficFormatedString=" + stringBuffer.toString(), false);
        return stringBuffer.toString();
    }

    /**
     * Needs a non-blank aid and city, a card known to the card manager, and an issuer record for
     * that card. It then dispatches on the issuer group type; any missing step returns null.
     */
    public static String getTrafficPossibleSwipeCardInCurrentRegion(Context context, String recommendTrafficAid,
            String city) {
        if (StringUtil.isEmpty(recommendTrafficAid, true)) {
            LogC.warn(TAG, "getTrafficPossibleSwipeCardInCurrentRegion, aid is empty.", false);
            return null;
        } else if (StringUtil.isEmpty(city, false)) {
            LogC.info(TAG, "getTrafficPossibleSwipeCardInCurrentRegion, currentCity is empty. aid="
                    + recommendTrafficAid, false);
            return null;
        } else {
            LogC.debug(TAG, "getTrafficPossibleSwipeCardInCurrentRegion, currentCity=" + city, false);
            BaseCardInfo cardInfo = WalletTaManager.getInstance(context).getCardByAid(recommendTrafficAid);
            if (cardInfo == null) {
                LogC.info(TAG, "getTrafficPossibleSwipeCardInCurrentRegion, taCardInfo is null. aid="
                        + recommendTrafficAid, false);
                return null;
            }
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context)
                    .queryIssuerInfoById(cardInfo.getIssuerId());
            if (issuerInfoItem == null) {
                LogC.info(TAG, "getTrafficPossibleSwipeCardInCurrentRegion, issuerInfoItem is null. aid="
                        + recommendTrafficAid, false);
                return null;
            } else if (GROUP_TYPE_UNION_CARD.equals(issuerInfoItem.getGroupType())) {
                String possibleCardAid = getTrafficPossibleSwipeCardInCurrentRegionWhenUnionCard(context,
                        issuerInfoItem, city);
                LogC.info(TAG, "getTrafficPossibleSwipeCardInCurrentRegion, current card is union card. aid="
                        + recommendTrafficAid + ", possibleCardAid=" + possibleCardAid, false);
                return possibleCardAid;
            } else if (GROUP_TYPE_CITY_CARD.equals(issuerInfoItem.getGroupType())) {
                String possibleCardAid = getTrafficPossibleSwipeCardInCurrentRegionWhenCityCard(context,
                        issuerInfoItem);
                LogC.info(TAG, "getTrafficPossibleSwipeCardInCurrentRegion, current card is city card. aid="
                        + recommendTrafficAid + ", possibleCardAid=" + possibleCardAid, false);
                return possibleCardAid;
            } else {
                LogC.info(TAG, "getTrafficPossibleSwipeCardInCurrentRegion, current card type error. aid="
                        + recommendTrafficAid + ", issuerInfoItem.getGroupType()="
                        + issuerInfoItem.getGroupType(), false);
                return null;
            }
        }
    }

    /**
     * Tries candidates in a fixed order. First the recommended city card, if its city list
     * matches; then another non-union card whose list matches; then the first union card; else
     * null. City matching here uses the location manager's city name, not the city passed into the
     * caller.
     */
    public static String getTrafficPossibleSwipeCardInCurrentRegionWhenCityCard(Context context,
            IssuerInfoItem issuerInfoItem) {
        if (isTrafficCardPossibleSwipeInCurrentRegionWhenRecommendIsCityCard(context, issuerInfoItem)) {
            return issuerInfoItem.getAid();
        }
        String possibleAid = getCityCardAidInCurrentRegion(context, issuerInfoItem);
        if (!StringUtil.isEmpty(possibleAid, true)) {
            return possibleAid;
        }
        possibleAid = getUnionCardAid(context);
        if (!StringUtil.isEmpty(possibleAid, true)) {
            return possibleAid;
        }
        LogC.info(TAG, "getTrafficPossibleSwipeCardInCurrentRegionWhenCityCard, no match city, "
                + "this card can not swipe in this region. aid=" + issuerInfoItem.getAid(), false);
        return null;
    }

    /**
     * A union card is replaced only by a matching city card. If no city card matches, or the
     * matching one's issuer is special, the union card's own aid is kept.
     */
    public static String getTrafficPossibleSwipeCardInCurrentRegionWhenUnionCard(Context context,
            IssuerInfoItem issuerInfoItem, String city) {
        if (StringUtil.isEmpty(city, false)) {
            LogC.info(TAG, "getTrafficPossibleSwipeCardInCurrentRegionWhenUnionCard, currentCity is empty. aid="
                    + issuerInfoItem.getAid(), false);
            return null;
        }
        String cityCardAid = getCityCardAidInCurrentRegion(context, issuerInfoItem);
        if (StringUtil.isEmpty(cityCardAid, true) || isSpecialCard(context, cityCardAid)) {
            return issuerInfoItem.getAid();
        }
        return cityCardAid;
    }

    /**
     * Returns the boolean flag of the issuer of the card with the given aid, false if the card or issuer is unknown.
     */
    public static boolean isSpecialCard(Context context, String aid) {
        // The card is resolved through the card manager, then its issuer through the database; a
        // miss at either step returns false.
        BaseCardInfo cardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (cardInfo == null) {
            return false;
        }
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context)
                .queryIssuerInfoById(cardInfo.getIssuerId());
        if (issuerInfoItem == null) {
            return false;
        }
        return issuerInfoItem.isSpecial();
    }

    /**
     * Checks whether the location manager's current city contains any entry of the product's city
     * list, as a substring. "North Harbour City" matches the entry "North Harbour". A missing
     * product, blank area, malformed JSON, missing range, or blank current city all give false.
     */
    public static boolean isTrafficCardPossibleSwipeInCurrentRegionWhenRecommendIsCityCard(Context context,
            IssuerInfoItem issuerInfoItem) {
        CardProductInfoItem cardProductInfoItem = WalletCardInfoDBManager.getInstance(context)
                .queryCardProductInfo(issuerInfoItem.getProductId());
        ArrayList<String> cityList = getCityList(cardProductInfoItem);
        String currentCity = WalletHmsLocationManager.getInstance().getCityName();
        if (StringUtil.isEmpty(currentCity, true)) {
            LogC.info(TAG, "isTrafficCardPossibleSwipeInCurrentRegionWhenRecommendIsCityCard"
                    + ", currentCity is empty. aid=" + issuerInfoItem.getAid(), false);
            return false;
        }
        LogC.debug(TAG, "isTrafficCardPossibleSwipeInCurrentRegionWhenRecommendIsCityCard"
                + ", currentCity=" + currentCity + ", aid=" + issuerInfoItem.getAid(), false);
        if (cityList == null) {
            LogC.info(TAG, "isTrafficCardPossibleSwipeInCurrentRegionWhenRecommendIsCityCard"
                    + ", cityList is empty. aid=" + issuerInfoItem.getAid(), false);
            return false;
        } else {
            Iterator<String> it = cityList.iterator();
            while (it.hasNext()) {
                String city = it.next();
                // Blank entries are skipped, because a blank string would be contained in every
                // city name.
                if (StringUtil.isEmpty(city, true)) {
                    LogC.info(TAG, "isTrafficCardPossibleSwipeInCurrentRegionWhenRecommendIsCityCard, city in"
                            + " cityList is empty. aid=" + issuerInfoItem.getAid(), false);
                } else if (currentCity.contains(city)) {
                    LogC.info(TAG, "isTrafficCardPossibleSwipeInCurrentRegionWhenRecommendIsCityCard"
                            + ", this card can swipe in this region. aid=" + issuerInfoItem.getAid(), false);
                    return true;
                }
            }
            LogC.info(TAG, "isTrafficCardPossibleSwipeInCurrentRegionWhenRecommendIsCityCard"
                    + ", no match city, this card can not swipe in this region. aid=" + issuerInfoItem.getAid(),
                    false);
            return false;
        }
    }

    /**
     * Scans the switch cards for another card, not the union kind, whose product city list matches
     * the current city, and returns the first one found.
     */
    public static String getCityCardAidInCurrentRegion(Context context, IssuerInfoItem issuerInfoItem) {
        ArrayList<TACardInfo> allCardList = WalletTaManager.getInstance(context).getCardList();
        if (allCardList == null) {
            return null;
        }
        List<TACardInfo> cardList = IntelligentSwitchCardUtil.filterSwitchCardList(context, allCardList);
        for (TACardInfo taCardInfo : cardList) {
            if (taCardInfo == null || StringUtil.isEmpty(taCardInfo.getAid(), true)) {
                continue;
            } else if (taCardInfo.getAid().equals(issuerInfoItem.getAid())) {
                continue;
            } else {
                IssuerInfoItem otherIssuerInfoItem = WalletCardInfoDBManager.getInstance(context)
                        .queryIssuerInfoById(taCardInfo.getIssuerId());
                // "Not union" also admits issuers whose group type is neither 1 nor 2, provided
                // their city list matches.
                if (otherIssuerInfoItem != null && !GROUP_TYPE_UNION_CARD.equals(otherIssuerInfoItem.getGroupType())
                        && isTrafficCardPossibleSwipeInCurrentRegionWhenRecommendIsCityCard(context,
                        otherIssuerInfoItem)) {
                    return taCardInfo.getAid();
                }
            }
        }
        return null;
    }

    /**
     * Returns the aid stored on the first union issuer found, taken from the issuer record rather
     * than from the card.
     */
    public static String getUnionCardAid(Context context) {
        ArrayList<TACardInfo> allCardList = WalletTaManager.getInstance(context).getCardList();
        if (allCardList == null) {
            return null;
        }
        List<TACardInfo> cardList = IntelligentSwitchCardUtil.filterSwitchCardList(context, allCardList);
        for (TACardInfo taCardInfo : cardList) {
            if (taCardInfo == null || StringUtil.isEmpty(taCardInfo.getAid(), true)) {
                continue;
            } else {
                IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context)
                        .queryIssuerInfoById(taCardInfo.getIssuerId());
                if (issuerInfoItem != null && GROUP_TYPE_UNION_CARD.equals(issuerInfoItem.getGroupType())) {
                    return issuerInfoItem.getAid();
                }
            }
        }
        return null;
    }

    /**
     * Reads the "range" field of the product's area JSON, so {"range":"CityA|CityB"} gives
     * ["CityA","CityB"]. A missing or blank range gives an empty list, and malformed JSON gives
     * null; callers treat both as no match.
     */
    public static ArrayList<String> getCityList(CardProductInfoItem cardProductInfoItem) {
        if (cardProductInfoItem == null) {
            LogC.info(TAG, "getCityList, cardProductInfoItem is null, return null", true);
            return null;
        }
        String area = cardProductInfoItem.getArea();
        if (StringUtil.isEmpty(area, true)) {
            LogC.info(TAG, "getCityList, area is empty, return null", true);
            return null;
        }
        String defaultRange = "";
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(area);
            String range = jsonObject.has("range") ? jsonObject.getString("range") : defaultRange;
            if (!StringUtil.isEmpty(range, true)) {
                String[] cities = range.split("\\|");
                for (int index = 0; index < cities.length; index++) {
                    arrayList.add(cities[index]);
                }
            }
            LogC.info(TAG, "getCityList configure cityList=" + arrayList.toString(), true);
            return arrayList;
        } catch (JSONException e) {
            LogC.info(TAG, "getCityList, JSONException error, return null", true);
            return null;
        }
    }

    /**
     * Reads back the stored forecast and keeps only type 502 entries, keyed by score.
     * "B2,503,100|A1,502,0|C3,502,100" gives {"0":"A1","100":"C3"}. An entry with a repeated score
     * overwrites the earlier one, and an empty preference gives an empty map.
     */
    public static Map<String, String> getForecastTrafficAidMap(Context context) {
        Map<String, String> hashMap = new HashMap<>();
        NFCPreferences preferences = NFCPreferences.getInstance(context);
        String key = "intelligent_forecast_result";
        String forecastResult = preferences.getString(key, null);
        if (StringUtil.isEmpty(forecastResult, true)) {
            return hashMap;
        }
        for (String item : forecastResult.split("\\|")) {
            String[] fields = item.split(",");
            if (fields.length > 0) {
                String aid = fields[0];
                String type = fields[1];
                String score = fields[2];
                if ("502".equals(type)) {
                    hashMap.put(score, aid);
                }
            }
        }
        return hashMap;
    }

    /**
     * The user's city changed: the card forecast for the new location is run again.
     */
    public static void updateLocation(Context context, int scene, String currentCity) { forecastAccordLocation(context, scene, currentCity); }
}
