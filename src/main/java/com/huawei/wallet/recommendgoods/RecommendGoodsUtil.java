/*
 * Turns the server's recommended-goods match data into display beans, and wraps the location and
 * consent checks around querying it. The match data arrives as a JSON list of GoodsMatchInfo
 * groups, each tagged with a place name. parseGoodsMatchInfoList decodes that list.
 * buildGoodsBeanList and buildBadgeItemMap keep only the groups for one place name and parse each
 * goods entry's showInfo JSON into a bean. getCurrentCoordinate reads the device position and
 * passes it to reportLocationInfo, which records a masked copy in the collected-personal-info
 * store.
 */
package com.huawei.wallet.recommendgoods;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.logic.site.address.Coordinate;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BadgeItem;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.GoodsCommonData;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendGoodsUtil {
    public static final String TAG = "RecommendGoodsUtil";

    /**
     * The subclass fixes the generic argument List<GoodsMatchInfo> at compile time, so Gson builds
     * GoodsMatchInfo elements instead of generic maps.
     */
    public static class GoodsMatchInfoTypeToken extends TypeToken<List<GoodsMatchInfo>> {
    }

    /**
     * Returns an empty, mutable list for null or empty input, and also for malformed JSON, because
     * the caught exception leaves the initial list in place; callers never see the parse
     * exception.
     */
    public static List<GoodsMatchInfo> parseGoodsMatchInfoList(String goodsMatchInfoListString) {
        List<GoodsMatchInfo> goodsMatchInfoList = new ArrayList();
        if (TextUtils.isEmpty(goodsMatchInfoListString)) {
            return goodsMatchInfoList;
        }
        try {
            goodsMatchInfoList = (List) new Gson().fromJson(goodsMatchInfoListString, new GoodsMatchInfoTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "strToGoodMatchInfoList JsonSyntaxException", false);
        }
        return goodsMatchInfoList;
    }

    /**
     * Keeps only groups whose placeName equals the given name and that have goods;
     * TextUtils.equals also lets two nulls match. It then parses each non-empty showInfo into
     * tClass and drops entries that parse to null. Output follows group order, then goods order,
     * so two matching groups with goods [A, B] and [C] give [A, B, C].
     */
    public static <T> List<T> buildGoodsBeanList(String placeName, List<GoodsMatchInfo> goodsMatchInfoList, Class<T> tClass) {
        List<T> goodsBeanList = new ArrayList<>();
        if (ListUtils.isEmpty(goodsMatchInfoList)) {
            return goodsBeanList;
        }
        for (GoodsMatchInfo goodsMatchInfo : goodsMatchInfoList) {
            if (TextUtils.equals(goodsMatchInfo.getPlaceName(), placeName) && !ListUtils.isEmpty(goodsMatchInfo.getMatchGoodsInfo())) {
                for (MatchGoodsInfo matchGoodsInfo : goodsMatchInfo.getMatchGoodsInfo()) {
                    if (!TextUtils.isEmpty(matchGoodsInfo.getShowInfo())) {
                        T bean = StringUtil.fromJson(matchGoodsInfo.getShowInfo(), tClass);
                        if (bean != null) {
                            // The two instanceof checks are independent, so a bean that is both a
                            // service card and a goods bean gets both ids set from the server's
                            // goodsId.
                            if (bean instanceof BaseServiceCardBean) {
                                ((BaseServiceCardBean) bean).setServiceCardId(String.valueOf(matchGoodsInfo.getGoodsId()));
                            }
                            if (bean instanceof BaseGoodsBean) {
                                BaseGoodsBean goodsBean = (BaseGoodsBean) bean;
                                // A BigInteger goods id of 1024 becomes the string "1024"; a
                                // missing id becomes "null" through String.valueOf.
                                goodsBean.setGoodsId(String.valueOf(matchGoodsInfo.getGoodsId()));
                                // Attaches the placement and recommendation tags that
                                // ReportBehaviorManager.reportClick later reads back to build the
                                // click report.
                                goodsBean.setGoodsData(createGoodsCommonData(goodsMatchInfo, matchGoodsInfo));
                            }
                            goodsBeanList.add(bean);
                        }
                    }
                }
            }
        }
        return goodsBeanList;
    }

    /**
     * Flattens the group's place fields and the entry's goods and recommendation fields into one
     * object; the BigInteger ids are stored as strings, so a null id is stored as "null".
     */
    public static GoodsCommonData createGoodsCommonData(GoodsMatchInfo goodsMatchInfo, MatchGoodsInfo matchGoodsInfo) {
        GoodsCommonData goodsCommonData = new GoodsCommonData();
        goodsCommonData.setPlaceId(String.valueOf(goodsMatchInfo.getPlaceId()));
        goodsCommonData.setPlaceName(goodsMatchInfo.getPlaceName());
        goodsCommonData.setGoodsId(String.valueOf(matchGoodsInfo.getGoodsId()));
        goodsCommonData.setGoodsName(matchGoodsInfo.getGoodsName());
        goodsCommonData.setRecType(matchGoodsInfo.getRecType());
        goodsCommonData.setRecSceneId(matchGoodsInfo.getRecSceneId());
        goodsCommonData.setRecReceipt(matchGoodsInfo.getRecReceipt());
        goodsCommonData.setGoodsScope(matchGoodsInfo.getGoodsScope());
        return goodsCommonData;
    }

    /**
     * Uses the same place and showInfo filtering as buildGoodsBeanList, but parses each entry as a
     * BadgeItem keyed by its service entry ID. The list is iterated directly, so it must be
     * non-null; an empty list gives an empty map. Entries that share an ID overwrite one another,
     * so ids [x, y, x] give two items, with the third entry under x.
     */
    public static Map<String, BadgeItem> buildBadgeItemMap(String placeName, List<GoodsMatchInfo> goodsMatchInfoList) {
        Map<String, BadgeItem> BadgeItemMap = new HashMap();
        for (GoodsMatchInfo goodsMatchInfo : goodsMatchInfoList) {
            if (TextUtils.equals(goodsMatchInfo.getPlaceName(), placeName) && !ListUtils.isEmpty(goodsMatchInfo.getMatchGoodsInfo())) {
                for (MatchGoodsInfo matchGoodsInfo : goodsMatchInfo.getMatchGoodsInfo()) {
                    if (!TextUtils.isEmpty(matchGoodsInfo.getShowInfo())) {
                        BadgeItem item = StringUtil.fromJson(matchGoodsInfo.getShowInfo(), BadgeItem.class);
                        if (item != null) {
                            BadgeItemMap.put(item.getServiceEntryID(), item);
                        }
                    }
                }
            }
        }
        return BadgeItemMap;
    }

    /**
     * Skips recording when the context is null or when either coordinate prints as exactly "0.0";
     * the check compares string forms, so 0.0001 is recorded but 0.0 is not.
     */
    public static void reportLocationInfo(Context context, double longitude, double latitude) {
        if (context == null || "0.0".equals(String.valueOf(longitude)) || "0.0".equals(String.valueOf(latitude))) {
            LogC.info(TAG, "context is null or longitude == 0.0 or latitude == 0.0, return");
            return;
        }
        // Only the integer part of each coordinate is recorded, the decimals are masked.
        CollectedPersonalContent collectedPersonalContent = new CollectedPersonalContent().contentType(3).data(new CollectedPersonalAggregationContent().key(context.getString(R.string.personal_info_collect_Longitude)).value((int) longitude + ".******").key(context.getString(R.string.personal_info_collect_Latitude)).value((int) latitude + ".******"));
        CollectedPersonalInfoBean collectedPersonalInfoBean = new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue()).type(CollectedPersonalInfoConstant.Type.APP_FINE_LOCATION.getValue()).scene(context.getString(R.string.personal_info_collect_advertising_and_marketing)).purpose(context.getString(R.string.personal_info_collect_advertising_and_marketing)).content(collectedPersonalContent);
        CollectedPersonalInfoOperator.getInstance().insertData(collectedPersonalInfoBean);
    }

    /**
     * Always returns the manager's current readings, zeros included. A zero reading is only logged
     * here, and reportLocationInfo then declines to record it.
     */
    public static Coordinate getCurrentCoordinate(Context context) {
        Coordinate coordinate = new Coordinate();
        double longitude = WalletHmsLocationManager.getInstance().getLongitude();
        coordinate.setLng(longitude);
        double latitude = WalletHmsLocationManager.getInstance().getLatitude();
        coordinate.setLat(latitude);
        if ("0.0".equals(String.valueOf(longitude)) || "0.0".equals(String.valueOf(latitude))) {
            LogC.infoWithFlag(TAG, "current Longitude or Latitude is 0.0", false);
        }
        reportLocationInfo(context, longitude, latitude);
        return coordinate;
    }

    /**
     * Returns true only when the personal recommendation switch is on and both the fine and the
     * coarse location permission are granted; missing any one of the three gives false.
     */
    public static boolean isNeedQueryRecommendGoods(Context context) {
        boolean personalRecommendEnabled = UserDrawUtil.isPersonalRecommendEnabled(context);
        boolean hasAgreePermission = PermissionsUtil.isGranted(context, "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.isGranted(context, "android.permission.ACCESS_COARSE_LOCATION");
        LogC.info(TAG, "isNeedQueryRecommendGoods personalSwitch = " + personalRecommendEnabled + ", hasAgreePermission = " + hasAgreePermission);
        if (!personalRecommendEnabled || !hasAgreePermission) {
            return false;
        }
        return true;
    }

    // Other names the card screens use for buildGoodsBeanList, parseGoodsMatchInfoList and buildBadgeItemMap.
    public static <T> List<T> toServiceCards(String placeName, List<GoodsMatchInfo> goodsMatchInfoList, Class<T> tClass) {
        return buildGoodsBeanList(placeName, goodsMatchInfoList, tClass);
    }

    /**
     * Like each alias here, returns exactly what buildGoodsBeanList returns for the same
     * arguments.
     */
    public static <T> List<T> parseOperations(String placeName, List<GoodsMatchInfo> goodsMatchInfoList, Class<T> tClass) {
        return buildGoodsBeanList(placeName, goodsMatchInfoList, tClass);
    }

    public static <T> List<T> parseGoods(String placeName, List<GoodsMatchInfo> goodsMatchInfoList, Class<T> tClass) {
        return buildGoodsBeanList(placeName, goodsMatchInfoList, tClass);
    }

    public static <T> List<T> matchServiceCards(String placeName, List<GoodsMatchInfo> goodsMatchInfoList, Class<T> tClass) {
        return buildGoodsBeanList(placeName, goodsMatchInfoList, tClass);
    }

    public static <T> List<T> convertToServiceCards(String placeName, List<GoodsMatchInfo> goodsMatchInfoList, Class<T> tClass) {
        return buildGoodsBeanList(placeName, goodsMatchInfoList, tClass);
    }

    public static <T> List<T> convertToCardBeans(String placeName, List<GoodsMatchInfo> goodsMatchInfoList, Class<T> tClass) {
        return buildGoodsBeanList(placeName, goodsMatchInfoList, tClass);
    }

    public static <T> List<T> convertGoods(String placeName, List<GoodsMatchInfo> goodsMatchInfoList, Class<T> tClass) {
        return buildGoodsBeanList(placeName, goodsMatchInfoList, tClass);
    }

    /**
     * Keeps parseGoodsMatchInfoList's behaviour, including the empty list on blank or malformed
     * input.
     */
    public static List<GoodsMatchInfo> parseGoodsMatchInfos(String goodsMatchInfoListString) {
        return parseGoodsMatchInfoList(goodsMatchInfoListString);
    }
}
