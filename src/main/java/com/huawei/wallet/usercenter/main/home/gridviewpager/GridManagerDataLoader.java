/*
 * Builds, filters and caches the entries of the wallet home grid. getData turns the goods JSON
 * held by WalletBigDataPreferences under HOMEPAGE_GRID_PLACE into GoodsMatchInfo objects.
 * parseGoodsInfoToHomeGridItem then maps each GridViewBean to a HomeGridItem and keeps it only
 * when shouldAddItem passes its region, device, duplicate, manufacturer and NPS-window checks.
 * itemList, goodsMatchInfoList and language are shared state, read and replaced under both the
 * object monitor and instanceLock; saveItems swaps in new data and clearCache forces a fresh
 * parse. The apply*Field methods copy one server key/value pair onto an item, and applyServerField
 * runs all of them for each field.
 */
package com.huawei.wallet.usercenter.main.home.gridviewpager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.ServiceCardJsonBean;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.customview.servicecard.BadgeItem;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.customview.util.GifShowUtil;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.shield.util.MobileShieldUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.common.ServiceCardControl;
import com.huawei.wallet.usercenter.main.home.HomeServiceCardUtil;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.GoodPlaceNameConfig;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide cache of home grid items, reached through getInstance; every data method goes
 * through the same lock pair, monitor first, then instanceLock.
 */
public class GridManagerDataLoader
{
    public static final String APPEND_CLIENT_VERSION_KEY = "appendClientVersion";

    public static final int CLICK_RULES_TIME = 3;

    public static final String TAG = "GridManagerDataLoader";

    public static final String HOME_GRID_ITEM = "homeGridItem";

    /**
     * volatile so the double-checked read in getInstance never sees a half-built instance.
     */
    public static volatile GridManagerDataLoader instance;

    /**
     * Guards singleton creation and also the swap of itemList, goodsMatchInfoList and language in
     * getData, clearCache and saveItems.
     */
    public static final Object instanceLock = new Object();

    /**
     * Resolved once when the class loads; it is the key used both to write the goods JSON in
     * saveItems and to read it in getData.
     */
    public static final String HOMEPAGE_GRID_PLACE = GoodPlaceNameConfig.getHomepageGridView();

    public Context context;

    public Gson gson = new GsonBuilder().create();

    /**
     * Raw goods last loaded or saved; getData re-parses these when the language changes or an
     * npsVersion is stored, without reading preferences again.
     */
    public List<GoodsMatchInfo> goodsMatchInfoList = new ArrayList<>();

    /**
     * Parsed and filtered items returned by getData; it is replaced as a whole rather than edited
     * in place, apart from the flag updates in restoreBadgeFlags.
     */
    public List<HomeGridItem> itemList = new ArrayList<>();

    /**
     * Value of LanguageUtil.c() at the last full parse; an empty value means nothing has been
     * parsed yet, so getData skips its two cache branches.
     */
    public String language = "";

    public static final String CARD_DETAIL_ACTION = "com.huawei.wallet.transit.action.CARD_DETAIL";

    /**
     * An Activity is swapped for its application context so the long-lived singleton does not hold
     * on to a screen.
     */
    public GridManagerDataLoader(Context context) {
        if(context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    /**
     * Only the context of the first caller is kept; contexts passed on later calls are ignored.
     */
    public static GridManagerDataLoader getInstance(Context context){
        if(instance == null){
            synchronized(instanceLock) {
                if(instance == null) {
                    instance = new GridManagerDataLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * The shield item needs both ProductConfigUtil.isProductEnabled() and a MobileShieldUtil.getUkeyVersion() level of at
     * least 2.
     */
    public static boolean isShieldShow(){
        boolean isOwner = ProductConfigUtil.isProductEnabled();
        // A UkeyVersion result of 1 gives false and 2 or higher gives true.
        boolean UkeyVersion = MobileShieldUtil.getUkeyVersion() < 2 ? false : true;
        LogC.m(TAG,"isShieldShow == isOwner:" + isOwner + "|UkeyVersion:" + UkeyVersion,false);
        if(isOwner && UkeyVersion) {
            return true;
        }
        return false;
    }

    public void preloadData() {
        getData();
    }

    /**
     * Fills itemList through getData once if ListUtils.b holds for it, then returns early if that
     * still holds after the load.
     */
    public synchronized void refreshItemList() {
        if(ListUtils.b(itemList)) {
            final String logTag = "first itemList is null";
            LogC.k(TAG,logTag);
            getData();
        }
        if(ListUtils.b(itemList)) {
            LogC.k(TAG, "second itemList is null");
            return;
        }
        // Works on a copy so that removing hidden items does not change a list handed out earlier
        // by getData; the copy replaces itemList only at the end.
        List<HomeGridItem>  newItemList = new ArrayList<>(itemList);
        Iterator<HomeGridItem> iterator = newItemList.iterator();
        while(iterator.hasNext()) {
            HomeGridItem item_new = iterator.next();
            // For time-based click rules the end time is replaced by the click time stored under
            // "home_time_<serviceCardId>", formatted by TimeUtil; 0L is passed when nothing is
            // stored.
            if(item_new.getClickRules() == CLICK_RULES_TIME) {
                item_new.setEndTime(TimeUtil.formatDateTime(UserCenterPreferences.getInstance(BaseCommonContext
                        .a()).getLong("home_time_" + item_new.getServiceCardId(), 0L))
                );
            }
            item_new.setClickFlag(UserCenterPreferences.getInstance(BaseCommonContext.a())
                    .getBoolean("home_click_" + item_new.getServiceCardId(), false));
            // Items whose feature gate is now off are dropped, so an entry can vanish after, say,
            // the shield or ride-code support changes.
            if(!checkItemShow(item_new,true)) {
                iterator.remove();
            }
        }
        itemList = newItemList;
    }

    /**
     * A blank manufacturer field means any device qualifies. Otherwise the field must contain
     * Build.MANUFACTURER in all-lower or all-upper form. For a device reporting "Acme", the fields
     * "acme" and "ACME,other" match, but "Acme" does not, since contains is case-sensitive.
     */
    public final boolean checkItemManufacturer(HomeGridItem homeGridItem) {
        String manufacturerStr = homeGridItem.getManufacturer();
        if(TextUtils.isEmpty(manufacturerStr)) {
            return true;
        }
        LogC.k(TAG, "checkItemManufacturer manufacturer is:" + manufacturerStr);
        Locale locale = Locale.ENGLISH;
        if(manufacturerStr.contains(Build.MANUFACTURER.toLowerCase(locale)) || manufacturerStr.contains(Build.MANUFACTURER.toUpperCase(locale))) {
            return true;
        }
        // Mismatches are reported before returning false, so every filtered-out item adds one
        // report event.
        ReportUtil.newBuilder("check_manufacturer")
                .setLogDesc("manufacturer not match Build.MANUFACTURER").report();
        return false;
    }

    /**
     * Gates each item on the feature tied to its resolved icon resource; the first matching icon
     * decides. Any other icon, including the default shape returned by getIconResId, is always
     * shown.
     */
    public boolean checkItemShow(HomeGridItem item, boolean isAppCenterGrid) {
        if((item.getIconID() == R.drawable.ic_grid_picks
                || item.getIconID() == R.drawable.ic_grid_0_purchase
                || item.getIconID() == R.drawable.ic_grid_fund)) {
            boolean isSupportPayChange = ServiceCardControl.getInstance().isSupportPayChangeForMainPage();
            LogC.k(TAG, "checkItemShow() isSupportPayChange : " + isSupportPayChange);
            return isSupportPayChange;
        }
        if(item.getIconID() == R.drawable.ic_grid_petal) {
            boolean isSupportPetalPay = ServiceCardControl.getInstance().isSupportPetalPayForMainPage();
            LogC.k(TAG, "checkItemShow() isSupportPetalPay : " + isSupportPetalPay);
            return isSupportPetalPay;
        }
        if(item.getIconID() == R.drawable.ic_ride_code_home) {
            return RideCodeSupportUtil.getCachedRideCodeSupport(context);
        }
        if(item.getIconID() == R.drawable.ic_grid_shield) {
            return isShieldShow();
        }

        // These three entries are shown only off pads, through isNotPad.
        if(item.getIconID() == R.drawable.ic_grid_mobile_pos
                || item.getIconID() == R.drawable.ic_grid_top_up
                || item.getIconID() == R.drawable.ic_grid_loan) {
            return isNotPad();
        }

        if(item.getIconID() == R.drawable.ic_grid_invoice_new) {
            return ShieldCardManager.getInstance(context).isShieldCardEnabled();
        }
        if(item.getIconID() == R.drawable.ic_dcep) {
            return DcepBaseUtil.isDcepEntranceOpened();
        }
        // The repayment item shows only when PhoneDeviceUtil.isOtherPhone() is false, the device is not a
        // pad, AccountComonUtil.isChina2() holds and RomUtil.isChina() holds.
        if(item.getIconID() == R.drawable.ic_cardpackage_repayment) {
            return !(PhoneDeviceUtil.isOtherPhone()
                    || !isNotPad()
                    || !AccountComonUtil.isChina2()
                    || !RomUtil.isChina());
        }
        if(item.getIconID() == R.drawable.ic_grid_petalloan){
            return !RomVersionUtil.isLoanEntryHidden();
        }
        return true;
    }

    /**
     * Conditions are checked left to right and stop at the first false. The duplicate check relies
     * on HomeGridItem equality against the items already accepted. isItemShow runs last, so its
     * NPS reports are raised only for items that passed every other check.
     */
    public final boolean shouldAddItem(HomeGridItem item,
                                  final boolean isCurrentCountryOverseas,
                                  final boolean jpFlag,
                                  List<HomeGridItem> itemList) {
        return (isShowItem(item, isCurrentCountryOverseas, jpFlag)) && checkItemShow(item, true) && !itemList.contains(item) && checkItemManufacturer(item) && isItemShow(item);
    }

    /**
     * Has three paths. It returns the cached list when the language is unchanged, re-parses the
     * in-memory goods when the language has changed, and otherwise reads and parses the stored
     * JSON. The monitor and then instanceLock are taken in the same order as in clearCache and
     * saveItems.
     */
    public synchronized List<HomeGridItem> getData() {
        LogC.k(TAG, "home grid getData() begin");
        synchronized (instanceLock) {
            // Cache hit: the list is non-empty and was built for the current language.
            if (itemList != null && itemList.size() > 0
                    && !TextUtils.isEmpty(language) && language.equals(LanguageUtil.c())) {
                LogC.k(TAG, "home grid getData() end, itemList.size() = " + itemList.size());
                // A stored npsVersion forces a re-parse, so isItemShow is evaluated again against
                // it rather than reusing items filtered under an older NPS state.
                if (!TextUtils.isEmpty(UserCenterPreferences.getInstance(BaseCommonContext.a()).getString("npsVersion", ""))) {
                    itemList = parseGoodsList(goodsMatchInfoList, false);
                    return itemList;
                }
                // Without an npsVersion, the cached items are kept and only their stored click and
                // badge flags are refreshed.
                itemList = restoreBadgeFlags(itemList);
                return itemList;
            }
            // Language switch: the in-memory goods are re-parsed so localized titles, tips and
            // class names follow the new locale. The recorded language is updated only after the
            // parse.
            if (!ListUtils.b(itemList) && !TextUtils.isEmpty(language) && !language.equals(LanguageUtil.c())) {
                itemList = parseGoodsList(goodsMatchInfoList, false);
                LogC.k(TAG, "home grid getData() end, itemList.size() = " + itemList.size() + ", language = " + language + ", LanguageUtil.getLocaleLanguage() = " + LanguageUtil.c());
                language = LanguageUtil.c();
                return itemList;
            }
            // Full load: the string WalletBigDataPreferences returns for the grid place, with ""
            // as second argument, is parsed into goods before the language is recorded.
            goodsMatchInfoList = RecommendGoodsUtil.parseGoodsMatchInfoList(WalletBigDataPreferences.z(context).D(HOMEPAGE_GRID_PLACE, ""));
            language = LanguageUtil.c();
            itemList = parseGoodsList(goodsMatchInfoList, false);
            LogC.k(TAG, "home grid getData() end, itemList.size() = " + itemList.size() + ", language = " + language);
            return itemList;
        }
    }

    /**
     * Drops the parsed items and the recorded language, so the next getData reloads the goods
     * that saveItems persisted.
     */
    public synchronized void clearCache() {
        synchronized (instanceLock) {
            itemList = new ArrayList<>();
            // With language empty, both cache branches in getData fail their non-empty language
            // test, so the next call takes the full load path.
            language = "";
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a name such as "ic_missing" resolves to
     * shape_grid_default, just as a blank name does.
     */
    public final int getIconResId(String iconResName) {
        if (TextUtils.isEmpty(iconResName)) {
            return R.drawable.shape_grid_default;
        }
        int iconResId = context.getResources().getIdentifier(iconResName, "drawable", context.getPackageName());
        return iconResId == 0 ? R.drawable.shape_grid_default : iconResId;
    }

    /**
     * The className from the localized block for the current language wins; the plain className is
     * used only when that lookup is empty.
     */
    public final String getClassName(String className, String  localizedClassName) {
        String internalClassName = HomeServiceCardUtil.getInternalContent("className", HomeServiceCardUtil.getLocalized(localizedClassName));
        if(TextUtils.isEmpty(internalClassName)) {
            return className;
        }
        return internalClassName;
    }

    /**
     * Decides whether an NPS survey entry is due. An item passes when it has no npsVersion and no
     * survey url, or when its version differs from the stored one and the current time falls in
     * the user's slot of the dictionary-defined rotation.
     */
    public final boolean isItemShow(HomeGridItem item) {
        String npsVersion = item.getNpsVersion();
        String oldNpsVersion = UserCenterPreferences.getInstance(BaseCommonContext.a()).getString("npsVersion", "");

        LogC.k(TAG, "isItemShow npsVersion|oldNpsVersion is:" + npsVersion + "|" + oldNpsVersion);
        // With no npsVersion, the item is hidden only when its url contains the NPS platform
        // marker. StringUtil.isEmpty on the url is evaluated before contains is called.
        if(TextUtils.isEmpty(npsVersion)) {
            return StringUtil.isEmpty(item.getUrl()) || (!item.getUrl().contains("nps-drcn.platform"));
        }

        // An item whose npsVersion equals the stored one is hidden.
        if(TextUtils.equals(oldNpsVersion, npsVersion)) {
            ReportUtil.newBuilder("nps_show")
                    .setLogDesc("oldNpsVersion is not equals npsVersion").report();
            return false;
        }

        // The dictionary value must have the form "time|days|round": a start time, a slot length
        // in days and the number of slots.
        String frequencyStr = GetDicUtil.getDicDataOrDefault("NpsQuestionnaire", "frequency", "");
        if(TextUtils.isEmpty(frequencyStr)) {
            LogC.k(TAG, "isItemShow frequencyStr is null");
            ReportUtil.newBuilder("nps_show")
                    .setLogDesc("isItemShow frequencyStr is null").report();
            return false;
        }
        // The pipe is escaped because split takes a regex; anything other than exactly three parts
        // hides the item.
        String[] strTemp = frequencyStr.split("\\|");
        if(strTemp.length != 3) {
            LogC.k(TAG, " isItemShow frequencyStr strTemp length not equals 3");
            ReportUtil.newBuilder("nps_show")
                    .setLogDesc("sItemShow frequencyStr strTemp length not equals 3").report();
            return false;
        }

        int value;
        BigInteger round;
        long dataStart;
        long dataCurrent;
        // A bad number or an unparsable time raises a RuntimeException, which hides the item
        // instead of failing the caller.
        try {
            String time = strTemp[0];
            value = Integer.parseInt(strTemp[1]);
            round = new BigInteger(strTemp[2]);
            LogC.k(TAG, " isItemShow frequencyStr round is" + round);
            dataStart = TimeUtils.toTimeMillis(time);
            dataCurrent = System.currentTimeMillis();
        }catch(RuntimeException e) {
            LogC.k(TAG, " isItemShow has RuntimeException");
            ReportUtil.newBuilder("nps_show")
                    .setLogDesc("isItemShow has Exception").report();
            return false;
        }
        // A start time later than now hides the item.
        if(dataStart > dataCurrent) {
            ReportUtil.newBuilder("nps_show")
                    .setLogDesc("dataStart > dataCurrent").report();
            return false;
        }

        String uidServer = AccountManager.getInstance().getUserId();
        if(TextUtils.isEmpty(uidServer)) {
            LogC.k(TAG, " isItemShow uid is null");
            ReportUtil.newBuilder("nps_show")
                    .setLogDesc("isItemShow uid is null").report();
            return false;
        }
        // The user id is cut down to its digits with leading zeros removed; for example "ab0012c3"
        // gives "00123" and then "123".
        final String str = "[^0-9]";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(uidServer);
        String uid = m.replaceAll("").trim();
        uid = uid.replaceAll("^(0+)","");

        BigInteger bigIntegerUid = new BigInteger(uid);
        // The user's slot is uid modulo round, so users are spread over round consecutive windows.
        long mod = bigIntegerUid.remainder(round).longValue();
        LogC.k(TAG, "isItemShow mod:" + mod);
        long poor = dataCurrent - dataStart;
        LogC.k(TAG, "isItemShow dataCurrent:" + dataCurrent + "---dataStart:" + dataStart
                + "----poor:" + poor);
        // The item shows only when the elapsed time is more than mod*days and at most
        // (mod+1)*days, in milliseconds. Example: with frequency "T|7|4" and uid 1234567, mod is
        // 3, so the item shows after more than 21 and up to 28 days from T. The sum is done in
        // long arithmetic because mod is long.
        if(poor <= (mod + 1) * value * 24 * 60 * 60 * 1000 && poor > mod * value * 24 * 60 * 60 * 1000) {
            LogC.k(TAG, "isItemShow time is  match");
            return true;
        } else {
            LogC.k(TAG, "isItemShow time is not match");
            ReportUtil.newBuilder("nps_show")
                    .setLogDesc("isItemShow time is not match").report();
        }

        return false;
    }

    public final boolean isNotPad(){
        return !UiUtil.x(context);
    }

    public final boolean isShowItem(HomeGridItem item, final boolean isCurrentCountryOverseas, final boolean jpFlag) {
        return item.isShowItem(isCurrentCountryOverseas, jpFlag);
    }

    /**
     * Each key is tested on its own, so one field sets at most one property. A non-numeric
     * animationNumber or clickRules is logged and leaves the earlier value in place.
     */
    public final void applyClickField(HomeGridItem homeGridItem, PassDataFieldInfo fieldInfo) {
        if("animationRules".equals(fieldInfo.getKey())) {
            homeGridItem.setAnimationRules(fieldInfo.getValue());
        }
        if("animationNumber".equals(fieldInfo.getKey())) {
            try{
                homeGridItem.setAnimationNumber(Integer.parseInt(fieldInfo.getValue()));
            }catch(NumberFormatException e) {
                LogC.e(TAG, "animationNumber is not number");
            }
        }
        if("clickRules".equals(fieldInfo.getKey())) {
            try{
                homeGridItem.setClickRules(Integer.parseInt(fieldInfo.getValue()));
            }catch(NumberFormatException e) {
                LogC.e(TAG, "clickRules is not number");
            }
        }
        if("startTime".equals(fieldInfo.getKey())) {
            homeGridItem.setStartTime(fieldInfo.getValue());
        }
        if("endTime".equals(fieldInfo.getKey())) {
            homeGridItem.setEndTime(fieldInfo.getValue());
        }
        if("cornerMarkerMode".equals(fieldInfo.getKey())) {
            homeGridItem.setCornerMarkerMode(fieldInfo.getValue());
        }
        if("badge".equals(fieldInfo.getKey())) {
            homeGridItem.setBadgeItem(BadgeUtil.m(fieldInfo.getValue()));
        }
    }

    /**
     * An "icon" field sets both the resolved resource id and the raw name; checkItemShow compares
     * the id, so an unknown name falls back to the default shape and is always shown.
     */
    public final void applyIconField(HomeGridItem homeGridItem, PassDataFieldInfo fieldInfo) {
        if("icon".equals(fieldInfo.getKey())) {
            homeGridItem.setIconID(getIconResId(fieldInfo.getValue()));
            homeGridItem.setIconName(fieldInfo.getValue());
        }
        if("url_icon".equals(fieldInfo.getKey())) {
            homeGridItem.setIconUrl(fieldInfo.getValue());
        }
        if("last_frame_icon".equals(fieldInfo.getKey())) {
            homeGridItem.setLastFrameIconUrl(fieldInfo.getValue());
        }
        if("url_icon_dark".equals(fieldInfo.getKey())) {
            homeGridItem.setIconUrlDark(fieldInfo.getValue());
        }
    }

    /**
     * Passes an empty place name, which makes parseGoodsInfoToHomeGridItem use the homepage grid
     * place.
     */
    public List<HomeGridItem> parseGoodsList(List<GoodsMatchInfo> gridItems,boolean isRefresh) {
        return parseGoodsInfoToHomeGridItem(gridItems,isRefresh,"");
    }


    /**
     * Converts goods into grid items for one place. Empty input, or goods that produce no beans
     * for that place, give a new empty list. Localized values come first, stored click state is
     * applied, and each item is then filtered through shouldAddItem.
     */
    public List<HomeGridItem> parseGoodsInfoToHomeGridItem(List<GoodsMatchInfo> gridItems,boolean isRefresh,String placeName) {
        List<HomeGridItem> list = new ArrayList<>();
        if(ListUtils.b(gridItems)) {
            LogC.k(TAG,"parseGoodsInfoToHomeGridItem() list is empty");
            return list;
        }
        final String LOG_TAG = "parseGoodsInfoToHomeGridItem begin";
        LogC.k(TAG,LOG_TAG + " list size :" + gridItems.size());
        // Badge items keyed by service card id, built from the corner-mark place; they replace an
        // item's own badge further down.
        Map<String,BadgeItem> badgeItemMap = RecommendGoodsUtil.buildBadgeItemMap("WALLET_HOMEPAGE_GRIDVIEW_CORNERMARK",gridItems);
        String tempPlaceName;
        // Only the app-center, life-more and mine-page places are passed through; any other name,
        // including "", maps to the homepage grid place.
        if("WALLET_APP_CENTER_GRIDVIEW".equals(placeName)){
            tempPlaceName = placeName;
        }else  if("LIFE_MORE_GRIDVIEW".equals(placeName)){
            tempPlaceName = placeName;
        }else  if("WALLET_MINEPAGE_GRIDVIEW".equals(placeName)){
            //我的页面
            tempPlaceName = placeName;
        }else {
            tempPlaceName = GoodPlaceNameConfig.getHomepageGridView();
        }
        List<GridViewBean> carouselViewBeans = RecommendGoodsUtil.buildGoodsBeanList(tempPlaceName,gridItems,GridViewBean.class);
        if (ListUtils.b(carouselViewBeans)) {
            return  list;
        }
        // The value passed on as isCurrentCountryOverseas is the account login state for this
        // context.
        boolean isCurrentCountryOverseas = AccountManager.getInstance().isAccountLogin(context);
        boolean jpFlag = CommonUtil.isHuaweiPayPhone();
        for(GridViewBean item:carouselViewBeans) {
            HomeGridItem homeGridItem = new HomeGridItem();

            // Parsed once per bean and reused for the title and tips lookups.
            List<LanguageInfo> languageInfos = HomeServiceCardUtil.getLocalized(item.getLocalized());
            String internalTitle = HomeServiceCardUtil.getInternalContent("title", languageInfos);
            if(TextUtils.isEmpty(internalTitle)) {
                homeGridItem.setTitle(item.getTitle());
            }else{
                homeGridItem.setTitle(internalTitle);
            }

            String appendClientVersion = item.getAppendClientVersion();
            homeGridItem.setAppendClientVersion(appendClientVersion);

            homeGridItem.setTitleForReport(item.getTitle());
            homeGridItem.setServiceCardId(String.valueOf(item.getGoodsId()));

            homeGridItem.setIconID(getIconResId(item.getIcon()));
            homeGridItem.setIconName(item.getIcon());
            homeGridItem.setIconUrl(item.getIconUrl());

            homeGridItem.setUrl(item.getUrl());
            homeGridItem.setJumpToThird(item.isJumpToThird());
            // The red dot is decided only for card-detail urls; other items keep the HomeGridItem
            // default.
            if (!TextUtils.isEmpty(homeGridItem.getUrl()) && homeGridItem.getUrl().contains(CARD_DETAIL_ACTION)) {
                if (!TextUtils.isEmpty(ActivitiesCardUtil.getRedHotMark(context))) {
                    homeGridItem.setShowRedDot(true);
                } else {
                    homeGridItem.setShowRedDot(false);
                }
            }

            String tipsTemp = HomeServiceCardUtil.getInternalContent("tips", languageInfos);
            //为空则为默认
            if(StringUtil.isEmpty(tipsTemp,true)) {
                homeGridItem.setTips(item.getTips());
            } else {
                homeGridItem.setTips(tipsTemp);
            }
            homeGridItem.setCornerMark(item.getCornerMark());

            homeGridItem.setAnimationRules(item.getAnimationRules());
            homeGridItem.setAnimationNumber(item.getAnimationNumber());

            homeGridItem.setStartTime(item.getStartTime());
            homeGridItem.setEndTime(item.getEndTime());

            homeGridItem.setCornerMarkerMode(item.getCornerMarkerMode());
            homeGridItem.setBadgeItem(BadgeUtil.m(item.getBadge()));
            homeGridItem.setLastFrameIconUrl(item.getLastFrameIconUrl());
            homeGridItem.setIconUrlDark(item.getIconUrlDark());

            homeGridItem.setManufacturer(item.getManufacturer());
            homeGridItem.setNpsVersion(item.getNpsVersion());
            // A blank supportType is stored as "0".
            homeGridItem.setSupportType(TextUtils.isEmpty(item.getSupportType()) ? "0" : item.getSupportType());
            homeGridItem.setGuestType(item.getGuestType());

            homeGridItem.setExtAttr(item.getExtAttr());
            homeGridItem.setItemName(item.getItemName());
            // A non-empty dicName overrides itemName.
            if(!TextUtils.isEmpty(item.getDicName())) {
                homeGridItem.setItemName(item.getDicName());
            }

            homeGridItem.setClickRules(item.getClickRules());
            homeGridItem.setBadgeBusinessSupport(item.isBadgeBusinessSupport());

            homeGridItem.setReserveRedirectUrl1(item.getReserveRedirectUrl1());
            homeGridItem.setReserveRedirectUrl2(item.getReserveRedirectUrl2());
            homeGridItem.setRedirectName(item.getRedirectName());
            homeGridItem.setFileUploader(item.getFileUploader());
            homeGridItem.setClassName(getClassName(item.getClassName(),item.getLocalizedClassName()));
            homeGridItem.setClassSort(item.getClassSort());

            homeGridItem.setShowAnimal(!GifShowUtil.a(context, homeGridItem.getServiceCardId()));

            if(item.getGoodsData() != null) {
                homeGridItem.setGoodsData(item.getGoodsData());
            }


            // Same rule as in refreshItemList: for time-based click rules the server end time is
            // replaced by the stored click time.
            if(homeGridItem.getClickRules() == CLICK_RULES_TIME) {
                homeGridItem.setEndTime(TimeUtil.formatDateTime(UserCenterPreferences.getInstance(BaseCommonContext
                        .a()).getLong("home_time_" + homeGridItem.getServiceCardId(), 0L))
                );
            }
            homeGridItem.setClickFlag(UserCenterPreferences.getInstance(BaseCommonContext.a())
                    .getBoolean("home_click_" + homeGridItem.getServiceCardId(), false));
            // The badge from the corner-mark map wins over the one parsed from the bean, but only
            // for items that allow business badges and whose id is in the map.
            if(item.isBadgeBusinessSupport() && badgeItemMap.containsKey(homeGridItem.getServiceCardId())){
                homeGridItem.setBadgeItem(badgeItemMap.get(homeGridItem.getServiceCardId()));
            }

            // When filtering fails, a refresh still keeps the item if isShowItem alone passes.
            // This skips the feature, duplicate, manufacturer and NPS checks; parseGoodsList
            // always passes false, so it never takes this path.
            if(shouldAddItem(homeGridItem, isCurrentCountryOverseas, jpFlag, list)){
                    list.add(homeGridItem);
            }else if(isRefresh && isShowItem(homeGridItem, isCurrentCountryOverseas, jpFlag)){
                LogC.k(TAG, "isAppCenterGrid is true");
                list.add(homeGridItem);
            }
        }
        LogC.k(TAG, "parseGoodsData end result size :" + list.size());
        return list;

    }

    public final void applyManufacturerField(HomeGridItem homeGridItem, PassDataFieldInfo fieldInfo) {
        if("manufacturer".equals(fieldInfo.getKey())) {
            homeGridItem.setManufacturer(fieldInfo.getValue());
        }
        if("npsVersion".equals(fieldInfo.getKey())) {
            homeGridItem.setNpsVersion(fieldInfo.getValue());
        }
    }

    /**
     * Applies one server field to an item by running every apply helper. Since each helper tests
     * its own keys, at most the matching setters change anything. The title keeps the raw value
     * for reporting and shows the localized one.
     */
    public final void applyServerField(ServiceCardJsonBean serviceCardJsonBean,
                                  HomeGridItem homeGridItem,
                                  PassDataFieldInfo fieldInfo,
                                  List<LanguageInfo> languageInfos) {
        if("title".equals(fieldInfo.getKey())) {
            homeGridItem.setTitle(HomeServiceCardUtil.getInternalValue(fieldInfo, languageInfos));
            homeGridItem.setTitleForReport(fieldInfo.getValue());
        }
        if(APPEND_CLIENT_VERSION_KEY.equals(fieldInfo.getKey())) {
            homeGridItem.setAppendClientVersion(fieldInfo.getValue());
        }
        applyIconField(homeGridItem, fieldInfo);
        applySupportField(homeGridItem, fieldInfo);
        // URL fields are applied before applyUrlCornerField, so when the current field is "url"
        // the red-dot check already sees the new url.
        applyUrlFields(homeGridItem, fieldInfo);
        applyUrlCornerField(serviceCardJsonBean, homeGridItem, fieldInfo, languageInfos);
        applyClickField(homeGridItem, fieldInfo);
        applyRedirectFields(homeGridItem, fieldInfo);
        applyManufacturerField(homeGridItem, fieldInfo);
        // Recomputed after every field, using whatever service card id the item has at that
        // moment.
        homeGridItem.setShowAnimal(!GifShowUtil.a(context, homeGridItem.getServiceCardId()));
    }

    public final void applySupportField(HomeGridItem homeGridItem, PassDataFieldInfo fieldInfo) {
        if("supportType".equals(fieldInfo.getKey())) {
            homeGridItem.setSupportType(fieldInfo.getValue());
        }
        if("guestType".equals(fieldInfo.getKey())) {
            homeGridItem.setGuestType(fieldInfo.getValue());
        }
    }

    public final void applyUrlCornerField(ServiceCardJsonBean serviceCardJsonBean,
                                     HomeGridItem homeGridItem,
                                     PassDataFieldInfo fieldInfo,
                                     List<LanguageInfo> languageInfos) {
        // The red dot is re-evaluated on every field, not only on the "url" key, and reflects the
        // url the item has so far.
        if (!TextUtils.isEmpty(homeGridItem.getUrl()) && homeGridItem.getUrl().contains(CARD_DETAIL_ACTION)) {
            if (!TextUtils.isEmpty(ActivitiesCardUtil.getRedHotMark(context))) {
                homeGridItem.setShowRedDot(true);
            } else {
                homeGridItem.setShowRedDot(false);
            }
        }
        if("tips".equals(fieldInfo.getKey())) {
            homeGridItem.setTips(HomeServiceCardUtil.getInternalValue(fieldInfo, languageInfos));
        }
        if("cornerMark".equals(fieldInfo.getKey())) {
            homeGridItem.setCornerMark(fieldInfo.getValue());
        }
    }

    public final void applyUrlFields(HomeGridItem homeGridItem, PassDataFieldInfo fieldInfo) {
        if("url".equals(fieldInfo.getKey())) {
            homeGridItem.setUrl(fieldInfo.getValue());
        }
        if("extAttr".equals(fieldInfo.getKey())) {
            homeGridItem.setExtAttr(fieldInfo.getValue());
        }
        // itemName and dicName write the same property, so whichever arrives later wins.
        if("itemName".equals(fieldInfo.getKey()) || "dicName".equals(fieldInfo.getKey())) {
            homeGridItem.setItemName(fieldInfo.getValue());
        }
    }

    public final void applyRedirectFields(HomeGridItem homeGridItem, PassDataFieldInfo fieldInfo) {
        // The bracketed keys are matched as literal strings; only the first two redirect urls and
        // the first redirect name are read.
        if("reserveRedirectUrl[0]".equals(fieldInfo.getKey())) {
            homeGridItem.setReserveRedirectUrl1(fieldInfo.getValue());
        }
        if("reserveRedirectUrl[1]".equals(fieldInfo.getKey())) {
            homeGridItem.setReserveRedirectUrl2(fieldInfo.getValue());
        }
        if("redirectName[0]".equals(fieldInfo.getKey())) {
            homeGridItem.setRedirectName(fieldInfo.getValue());
        }
        if("fileUploader".equals(fieldInfo.getKey())) {
            String fileUploader = fieldInfo.getValue();
            try {
                // A non-numeric fileUploader is logged and leaves the earlier value.
                homeGridItem.setFileUploader(Integer.parseInt(fileUploader));
            }catch(NumberFormatException e) {
                LogC.k(TAG, "getRedirectUrlFromJson: NumberFormatException");
            }
        }
    }

    /**
     * Keeps the passed lists themselves as the new cache without re-filtering defaultList. The
     * goods are handed to WalletBigDataPreferences as JSON under the grid place, or q is called
     * for that key when ListUtils.b holds for them.
     */
    public synchronized void saveItems(List<GoodsMatchInfo> goodsMatchInfoList, List<HomeGridItem> defaultList) {
        synchronized (instanceLock) {
            this.goodsMatchInfoList = goodsMatchInfoList;
            this.itemList = defaultList;

            if(!ListUtils.b(goodsMatchInfoList)) {
                WalletBigDataPreferences.z(context).o(HOMEPAGE_GRID_PLACE, new Gson().toJson(goodsMatchInfoList));
            }else {
                LogC.k(TAG, "result from server is empty");
                WalletBigDataPreferences.z(context).q(HOMEPAGE_GRID_PLACE);
            }
        }
    }

    /**
     * Changes the items in place and returns the same list; a null or empty list is returned
     * unchanged.
     */
    public final List<HomeGridItem> restoreBadgeFlags(List<HomeGridItem> itemList) {
        if (itemList == null || itemList.size() == 0) {
            return itemList;
        }

        Iterator<HomeGridItem> iteratorList = itemList.iterator();

        // Restore the stored click and badge flags of items that carry a badge
        while (iteratorList.hasNext()) {
            HomeGridItem itemNet = iteratorList.next();
            boolean clickFlag;
            boolean isShowBadge;

            // Items without a badge keep their flags; only badge-carrying items read
            // "home_click_<id>" and "badge_<id>", both with false as default.
            if (itemNet == null || itemNet.getBadgeItem() == null) {
                continue;
            }
            clickFlag = UserCenterPreferences.getInstance(BaseCommonContext.a())
                    .getBoolean("home_click_" + itemNet.getServiceCardId(), false);
            isShowBadge = UserCenterPreferences.getInstance(BaseCommonContext.a())
                    .getBoolean("badge_" + itemNet.getServiceCardId(), false);
            itemNet.setClickFlag(clickFlag);
            // The stored "badge_<id>" value overwrites the server's badgeBusinessSupport flag for
            // that item.
            itemNet.setBadgeBusinessSupport(isShowBadge);
        }
        return itemList;
    }
}
