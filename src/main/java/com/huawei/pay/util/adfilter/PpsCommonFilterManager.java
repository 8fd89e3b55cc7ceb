/*
 * Decides which ad slot ids to request for one ad position and passes the ad loader's results to a
 * caller's callback. filterAdIds takes the slot ids and reads a blacklist through
 * getCommonPpsAdFilterList. It then runs them through filterPpsIdList and addFilteredPpsid, which
 * drop an id when its rule names an installed WORKS_PACKAGE_NAME app or a profile code found in
 * the user's stored drawCodeList. loadAd registers the instance as the loader's listener, so
 * onAdsLoaded and onAdFailed reach the callback until releaseData clears it. The static
 * bannerImgIndex is shared by every instance and is set by queryBannerPpsImgIndex.
 */
package com.huawei.pay.util.adfilter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.logic.account.AccountManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PpsCommonFilterManager implements NativeAdListener {
    public static final int DEFAULT_BANNER_INDEX = 2;

    public static final int LOG_LEVEL_INFO = 0;

    public static final int LOG_LEVEL_DEBUG = 1;

    public static final int LOG_LEVEL_ERROR = 2;

    public static final String HOME_BANNER_ID = "Home-Banner";

    public static final String PPS_LOG_TAG = "PpsCommonFilterManager";

    public static final String WORKS_PACKAGE_NAME = "com.huawei.works";

    /**
     * Shared by all instances. It starts at DEFAULT_BANNER_INDEX and changes only through
     * setBannerImgIndex, so getPpsBannerImgIndex2 falls back to whatever queryBannerPpsImgIndex
     * stored last.
     */
    public static int bannerImgIndex = DEFAULT_BANNER_INDEX;

    /**
     * Kept so releaseData can detach this listener later; loadAd sets it even when the loader
     * passed in is null.
     */
    public NativeAdLoader adLoader;

    public String adPosition;

    /**
     * Receives the loader's results; releaseData sets it to null, and the listener methods check
     * it before use.
     */
    public IPpsCommonFilterCallback callback;

    /**
     * Weak, so this manager does not keep the Context alive; the methods that read it check get()
     * for null first and log an error instead of going on.
     */
    public WeakReference<Context> contextRef;

    public PpsCommonFilterManager(Context context, String adPos) {
        this.contextRef = new WeakReference(context);
        this.adPosition = adPos;
    }

    /**
     * Reads a JSON object with the key ppsBannerImgIndex from the local dictionary; for example
     * {"ppsBannerImgIndex":3} gives 3. Any parse failure returns the cached bannerImgIndex. The
     * default text "2" is not a JSON object, so when it comes back JSONObject throws and the
     * cached value is returned.
     */
    public static int getPpsBannerImgIndex2() {
        String ppsBannerIndexFromDic = GetDicUtil.getDicFromLocal(
                "ppsBannerImgIndexDic", "ppsBannerImgIndex" , String.valueOf(2));
        LogC.info(PPS_LOG_TAG, "ppsBannerIndexFromDic = " + ppsBannerIndexFromDic);
        int result = bannerImgIndex;
        try {
            JSONObject json = new JSONObject(ppsBannerIndexFromDic);
            result = json.getInt("ppsBannerImgIndex");
            LogC.infoWithFlag(PPS_LOG_TAG, "getPpsBannerImgIndex() index is " + result, false);
            return result;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(PPS_LOG_TAG, "getPpsBannerImgIndex() JSONException", false);
            return result;
        } catch (NumberFormatException e2) {
            LogC.errorWithFlagRaw(PPS_LOG_TAG, "getPpsBannerImgIndex() NumberFormatException", false);
            return result;
        }
    }

    /**
     * Unlike getPpsBannerImgIndex2, this stores the parsed index in the shared bannerImgIndex and
     * returns nothing. An empty dictionary value or bad JSON leaves the previous index in place.
     */
    public static void queryBannerPpsImgIndex(Context context) {
        if (context == null) {
            LogC.errorWithFlagRaw(PPS_LOG_TAG, "queryBannerPpsImgIndex context is null", false);
            return;
        }
        String indexStr = GetDicUtil.getDicDataOrDefault("ppsBannerImgIndexDic",
                "ppsBannerImgIndex" , "");
        if (TextUtils.isEmpty(indexStr)) {
            LogC.errorWithFlagRaw(PPS_LOG_TAG, "queryBannerPpsImgIndex indexStr is empty", false);
            return;
        }
        try {
            int index = new JSONObject(indexStr).getInt("ppsBannerImgIndex");
            LogC.infoWithFlag(PPS_LOG_TAG, "queryBannerPpsImgIndex index is " + index, false);
            setBannerImgIndex(index);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(PPS_LOG_TAG, "queryBannerPpsImgIndex JSONException", false);
        } catch (NumberFormatException e2) {
            LogC.errorWithFlagRaw(PPS_LOG_TAG, "queryBannerPpsImgIndex NumberFormatException", false);
        }
    }

    public static void setBannerImgIndex(int index) {
        bannerImgIndex = index;
    }

    /**
     * True only when a non-empty entry of the user's draw codes equals profileStr exactly. With no
     * stored codes (logged out, switch off or never stored) it is false.
     */
    public final boolean checkContainsProfile(String profileStr) {
        List<String> userDrawList = getUserDraw();
        if (ListUtils.isEmpty(userDrawList)) {
            log("checkContainsProfile userDrawList is null", 2);
            return false;
        }
        for (String draw : userDrawList) {
            if (!TextUtils.isEmpty(draw) && draw.equals(profileStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null or empty input. From the ids that are non-null with a non-empty code
     * it builds two collections: the codes without repeats in input order, and entities marked
     * unmatched for filterPpsIdList. An entity is skipped when an equal one, by that class's
     * equals, is already listed.
     */
    public List<String> filterAdIds(ArrayList<AdId> adIdLst) {
        if (ListUtils.isEmpty(adIdLst)) {
            log("doFilter adIdLst is null", 2);
            return null;
        }
        log("doFilter before filter adIdStr size is " + adIdLst.size(), 0);
        List<String> beforeFilterPpsidList = new ArrayList();
        List<PpsAdFilterItemEntity> beforeFilterEntityList = new ArrayList();
        for (AdId id : adIdLst) {
            if (id != null && !TextUtils.isEmpty(id.getCode())) {
                if (!beforeFilterPpsidList.contains(id.getCode())) {
                    beforeFilterPpsidList.add(id.getCode());
                }
                PpsAdFilterItemEntity entity = new PpsAdFilterItemEntity();
                entity.setPpsid(id.getCode());
                entity.setHasMatched(false);
                if (!beforeFilterEntityList.contains(entity)) {
                    beforeFilterEntityList.add(entity);
                }
            }
        }
        log("doFilter beforeFilter adIdStr: " + ppsidListToStr(beforeFilterPpsidList), 0);
        List<PpsAdFilterItemEntity> filterListByDic = getCommonPpsAdFilterList();
        if (ListUtils.isEmpty(filterListByDic)) {
            log("doFilter filterListByDic is null", 2);
            // With no blacklist, the Home-Banner position drops its first id, so [A, B, C] becomes
            // [B, C]. Other positions keep every id, unless WORKS_PACKAGE_NAME is installed; then
            // null is returned and nothing is requested. A collected Context counts as not
            // installed.
            if (!TextUtils.isEmpty(this.adPosition) && HOME_BANNER_ID.equals(this.adPosition)
                    && !ListUtils.isEmpty(beforeFilterPpsidList)) {
                beforeFilterPpsidList.remove(0);
                log("doFilter afterFilter adIdStr: " + ppsidListToStr(beforeFilterPpsidList), 0);
                return beforeFilterPpsidList;
            } else if (this.contextRef.get() == null
                    || !PackageUtil.isAppInstalled(this.contextRef.get(), WORKS_PACKAGE_NAME)) {
                log("doFilter afterFilter not filter", 2);
                return beforeFilterPpsidList;
            } else {
                log("doFilter afterFilter isAppInstalled true, not request", 2);
                return null;
            }
        }
        // The blacklist path works from the entity list, not the string list built above.
        List<String> afterFilterPpsidList = filterPpsIdList(beforeFilterEntityList, filterListByDic);
        log("doFilter afterFilter adIdStr: " + ppsidListToStr(afterFilterPpsidList), 0);
        return afterFilterPpsidList;
    }

    /**
     * Runs three passes over the ids: exact ppsid rules, then the first rule without a ppsid for
     * ids still unmatched, then a reorder. For ids [A, B, C] and rules [{ppsid B}, {no ppsid,
     * profile P}], a user without P gets [B, A, C] after two passes and [A, B, C] after the
     * reorder. A user holding P gets [B].
     */
    public final List<String> filterPpsIdList(
            List<PpsAdFilterItemEntity> beforeFilterEntityList, List<PpsAdFilterItemEntity> filterListByDic) {
        // First pass: each id takes the first rule with the same ppsid, is marked matched, and
        // addFilteredPpsid decides whether it survives; later rules with that ppsid are not
        // consulted.
        List<String> afterFilterPpsidList = new ArrayList();
        for (PpsAdFilterItemEntity itemEntity : beforeFilterEntityList) {
            if (itemEntity != null) {
                for (PpsAdFilterItemEntity dicEntity : filterListByDic) {
                    if (!(dicEntity == null || TextUtils.isEmpty(itemEntity.getPpsid())
                            || TextUtils.isEmpty(dicEntity.getPpsid()))
                            && dicEntity.getPpsid().equals(itemEntity.getPpsid())) {
                        itemEntity.setHasMatched(true);
                        addFilteredPpsid(afterFilterPpsidList, dicEntity, "");
                        break;
                    }
                }
            }
        }
        // A dictionary entry without ppsid applies to every id not matched above
        nextEntity:
        for (PpsAdFilterItemEntity itemEntity2 : beforeFilterEntityList) {
            // Only the first rule without a ppsid is applied. If no such rule exists, the
            // unmatched id is kept unchanged.
            if (!(itemEntity2 == null || TextUtils.isEmpty(itemEntity2.getPpsid()) || itemEntity2.isHasMatched())) {
                for (PpsAdFilterItemEntity entity : filterListByDic) {
                    if (entity != null && TextUtils.isEmpty(entity.getPpsid())) {
                        addFilteredPpsid(afterFilterPpsidList, entity, itemEntity2.getPpsid());
                        continue nextEntity;
                    }
                }
                afterFilterPpsidList.add(itemEntity2.getPpsid());
            }
        }
        // Third pass: rebuilds the result in the input order and removes repeats, because the
        // first two passes append matched ids before unmatched ones.
        List<String> filteredPpsidList = new ArrayList();
        for (PpsAdFilterItemEntity itemEntity3 : beforeFilterEntityList) {
            if (!(itemEntity3 == null || TextUtils.isEmpty(itemEntity3.getPpsid()))) {
                for (String afterPpsid : afterFilterPpsidList) {
                    if (itemEntity3.getPpsid().equals(afterPpsid) && !filteredPpsidList.contains(afterPpsid)) {
                        filteredPpsidList.add(afterPpsid);
                    }
                }
            }
        }
        return filteredPpsidList;
    }

    /**
     * Appends the id unless the rule blocks it. A rule with neither app nor profile always keeps
     * it. Otherwise a collected Context adds nothing, so the id is dropped. originalPpsid is empty
     * in the first pass, where the rule's ppsid equals the id. It is set in the second pass, where
     * the rule has no ppsid of its own.
     */
    public final void addFilteredPpsid(
            List<String> afterFilterPpsidList, PpsAdFilterItemEntity dicEntity, String originalPpsid) {
        if (TextUtils.isEmpty(dicEntity.getApp()) && TextUtils.isEmpty(dicEntity.getProfile())) {
            if (TextUtils.isEmpty(originalPpsid)) {
                afterFilterPpsidList.add(dicEntity.getPpsid());
            } else {
                afterFilterPpsidList.add(originalPpsid);
            }
            return;
        }
        if (this.contextRef.get() == null) {
            log("filterByDicPpsid mWeakReference is null", 2);
            return;
        }
        boolean needFilter = false;
        // The app condition filters only when the rule's app is exactly WORKS_PACKAGE_NAME and
        // that package is installed; any other app value never filters.
        if (!(TextUtils.isEmpty(dicEntity.getApp()) || !dicEntity.getApp().equals(WORKS_PACKAGE_NAME)
                || !PackageUtil.isAppInstalled(this.contextRef.get(), WORKS_PACKAGE_NAME))) {
            needFilter = true;
        }
        // The profile condition is checked only if the app did not already filter: it blocks when
        // the rule's profile is among the user's draw codes.
        if (!(needFilter || TextUtils.isEmpty(dicEntity.getProfile()) || !checkContainsProfile(dicEntity.getProfile()))) {
            needFilter = true;
        }
        if (needFilter) {
            log("filterByDicPpsid needFilter is true", 0);
        } else if (TextUtils.isEmpty(originalPpsid)) {
            afterFilterPpsidList.add(dicEntity.getPpsid());
        } else {
            afterFilterPpsidList.add(originalPpsid);
        }
    }

    /**
     * Parses the ppsBanner/profileBlackList dictionary entry with Gson and returns its
     * profileBlackList. An empty entry makes Gson return null, which gives null here, as malformed
     * JSON or a collected Context also do; filterAdIds then takes its no-blacklist path.
     */
    public final List<PpsAdFilterItemEntity> getCommonPpsAdFilterList() {
        if (this.contextRef.get() == null) {
            log("getCommonPpsAdFilterList mWeakReference is null", 2);
            return null;
        }
        String ppsConfigStr = GetDicUtil.getDicDataOrDefault("ppsBanner", "profileBlackList", "");
        log("getCommonPpsAdFilterList_ppsConfigStr= " + ppsConfigStr, 0);
        Gson gson = new Gson();
        try {
            PpsAdCommonFilterEntity entity = gson.fromJson(ppsConfigStr, PpsAdCommonFilterEntity.class);
            if (entity == null) {
                log("getCommonPpsAdFilterList entity is null", 2);
                return null;
            }
            return entity.getProfileBlackList();
        } catch (JsonSyntaxException e) {
            log("getCommonPpsAdFilterList catch JsonSyntaxException", 2);
            return null;
        }
    }

    /**
     * Returns null for empty text or invalid JSON, never an empty array.
     */
    public final JSONArray parseJsonArray(String jsonArrayStr) {
        if (!TextUtils.isEmpty(jsonArrayStr)) {
            try {
                return new JSONArray(jsonArrayStr);
            } catch (JSONException e) {
                log("getDrawCodeListBySP JsonSyntaxException", 2);
            }
        }
        return null;
    }

    /**
     * Never returns null: missing draw data gives an empty list. Each element is turned into text
     * by string concatenation, so a numeric code keeps its text form; elements that fail to read
     * or come out empty are skipped.
     */
    public final List<String> getUserDraw() {
        List<String> userDrawList = new ArrayList();
        JSONArray userDraw = getUserDrawFromSp();
        if (userDraw == null) {
            log("getUserDraw userDraw JSONArray is null", 2);
            return userDrawList;
        }
        log("getUserDraw userDraw.length = " + userDraw.length(), 0);
        for (int i = 0; i < userDraw.length(); i++) {
            String userDrawStr;
            try {
                userDrawStr = "" + userDraw.get(i);
            } catch (JSONException e) {
                log("getUserDraw catch JSONException", 2);
                userDrawStr = "";
            }
            if (!TextUtils.isEmpty(userDrawStr)) {
                userDrawList.add(userDrawStr);
            }
        }
        return userDrawList;
    }

    /**
     * Reads the stored drawCodeList only for a logged-in account with the
     * personalRecommendationSwitch preference on. The value "default" means the list was never
     * stored and gives null, as every other failed condition does.
     */
    public final JSONArray getUserDrawFromSp() {
        if (this.contextRef.get() == null) {
            log("getUserDrawFromSp mWeakReference is null", 2);
            return null;
        } else if (AccountManager.getInstance().isAccountLogin(this.contextRef.get())) {
            if (!UserCenterPreferences.getInstance(this.contextRef.get()).getBoolean("personalRecommendationSwitch", false)) {
                log("getUserDrawFromSp personalRecommend switch is close", 2);
                return null;
            }
            String drawStr = UserCenterPreferences.getInstance(this.contextRef.get()).getString(
                    "drawCodeList" , "default");
            if (TextUtils.equals(drawStr, "default")) {
                log("getUserDrawFromSp not set, need getUserDrawFromServer", 2);
                return null;
            }
            return parseJsonArray(drawStr);
        } else {
            log("getUserDrawFromSp hasLoginHWAccount false", 2);
            return null;
        }
    }

    /**
     * A null or empty list gives a zero-length array rather than null; otherwise the elements are
     * copied in order.
     */
    public String[] listToStringArray(List<String> sourceList) {
        if (ListUtils.isEmpty(sourceList)) {
            log("listToStringArray list is empty", 2);
            return new String[0];
        }
        String[] array = new String[sourceList.size()];
        for (int i = 0; i < sourceList.size(); i++) {
            array[i] = sourceList.get(i);
        }
        return array;
    }

    /**
     * The loader and callback are stored before the null check, so a null loader still leaves the
     * callback set. setListener runs before loadAds so that results from loadAds reach onAdsLoaded
     * or onAdFailed.
     */
    public void loadAd(
            NativeAdLoader loader, int adId, boolean autoMatch, IPpsCommonFilterCallback ppsCommonFilterCallback) {
        this.adLoader = loader;
        this.callback = ppsCommonFilterCallback;
        if (loader == null) {
            log("loadAd adLoader is null", 2);
            return;
        }
        loader.setListener(this);
        this.adLoader.loadAds(adId, autoMatch);
    }

    /**
     * Type 1 logs at debug and 2 at error; any other value logs at info, which matches
     * LOG_LEVEL_DEBUG, LOG_LEVEL_ERROR and LOG_LEVEL_INFO. The tag carries the ad position, for
     * example PpsCommonFilterManager_Home-Banner.
     */
    public final void log(String logStr, int type) {
        if (1 == type) {
            LogC.debugWithFlag(PPS_LOG_TAG + "_" + this.adPosition, logStr, false);
        } else if (2 == type) {
            LogC.errorWithFlagRaw(PPS_LOG_TAG + "_" + this.adPosition, logStr, false);
        } else {
            LogC.infoWithFlag(PPS_LOG_TAG + "_" + this.adPosition, logStr, false);
        }
    }

    /**
     * Joins ids with '|' and no trailing separator, so [A, B, C] gives A|B|C; null or empty gives
     * an empty string.
     */
    public String ppsidListToStr(List<String> adIdLst) {
        if (ListUtils.isEmpty(adIdLst)) {
            log("ppsidListToStr adIdLst is null", 2);
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < adIdLst.size(); i++) {
            if (i != adIdLst.size() - 1) {
                builder.append(adIdLst.get(i) + "|");
            } else {
                builder.append(adIdLst.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * Detaches this listener from the loader and drops the callback, so results that arrive
     * afterwards reach no caller.
     */
    public void releaseData() {
        log("releaseData...", 0);
        this.callback = null;
        if (this.adLoader != null) {
            this.adLoader.setListener(null);
            this.adLoader = null;
        }
    }

    @Override
    public void onAdFailed(int errorCode) {
        if (this.callback != null) {
            this.callback.onLoadFailed(errorCode);
        }
    }

    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> adMap) {
        if (this.callback != null) {
            this.callback.onLoadSucceeded(adMap);
        }
    }
}
