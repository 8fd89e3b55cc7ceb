/*
 * Gathers the user's membership-type wallet cards from two sources and hands one merged, ordered
 * list to a callback. loadData builds a fresh MultiCondition and starts both sources. On a pool
 * thread it subscribes through IPassManagerImpl to several pass type groups. It also starts the
 * receipt-title manager, whose listener receives pass type "1100" results. The subscription result
 * fills featuredList and notifies condition 2, and the "1100" result fills airlineList and
 * notifies condition 1 when its size changes; on completion both lists are merged, sorted and
 * passed to IMembershipDataCallBack.success. Static helpers report whether supermarket, gift or
 * discount cards exist, checking stored pass data first and, for some, a directory scan guarded by
 * a preference flag.
 */
package com.huawei.wallet.pass.membership.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.logic.callback.PassInfoListListener;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.airline.ui.MembershipDataAdapter;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.listview.ReceiptTitleListDataManager;
import com.huawei.wallet.utils.MultiCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the latest featured and airline lists between callbacks; unregisterQueryListener ends both
 * the receipt listener and the pass data subscription that loadData starts.
 */
public class MembershipDataManager {
    /**
     * Used to build card beans and for the gift card checks, and handed to the receipt-title
     * manager as its context.
     */
    private Activity activity;
    /**
     * Rebuilt on every loadData, so it is null until the first load; the airline listener checks
     * for that before notifying.
     */
    private MultiCondition multiCondition;
    private IMembershipDataCallBack callBack;
    /**
     * Describes the airline query: pass type "1100" and the current account's user id, built once
     * in the constructor.
     */
    private PassInfo passInfo;

    /**
     * Copy-on-write lists can be iterated without ConcurrentModificationException while another
     * thread changes them; featuredList and airlineList are reassigned whole on each result rather
     * than updated in place.
     */
    private List<CardViewBean> featuredList = new CopyOnWriteArrayList<>();
    private List<CardViewBean> airlineList = new CopyOnWriteArrayList<>();
    /**
     * The merged output; it is cleared and refilled on each completion, and the same instance is
     * passed to callBack.success every time.
     */
    private List<CardViewBean> cardList = new CopyOnWriteArrayList<>();
    private IPassManagerImpl passManager;
    private ReceiptTitleListDataManager receiptTitleListDataManager;
    /**
     * Starts at -1 so the first airline result always notifies condition 1, even with zero cards.
     * Later results notify only when the count changes. loadData resets this value to -1.
     */
    private int lastAirlineCount = -1;

    /**
     * Receives subscription results for the featured pass type groups requested in
     * loadFeaturedData.
     */
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void notifyResult(List<IPassData> passDataList) {
            // A null or empty result still clears the list and notifies condition 2, so an account
            // with none of these cards still reports.
            if (passDataList == null || passDataList.size() == 0) {
                LogC.i("MembershipDataManager", "subscribePassData notifyResult list == null or size = 0");
                featuredList.clear();
            } else {
                LogC.i("MembershipDataManager", "subscribePassData notifyResult before : " + passDataList.size(), false);
                // Replaces the list with beans converted from the pass data, wrapped through the
                // passcommon IPassDataImpl.
                featuredList = MembershipPassUtils.changeBeanToLoyaltyCardList(activity, com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl.fromAll(passDataList));
                LogC.i("MembershipDataManager", "subscribePassData notifyResult result : " + passDataList.size(), false);
            }

            // Only logs each entry's pass type group; it does not change featuredList.
            checkPassDataList(passDataList);
            multiCondition.notifyCondition(2);
        }
    };

    /**
     * Listener handed to the receipt-title manager; it acts only on pass type "1100", the type set
     * in initPassInfo, and logs any other type.
     */
    private PassInfoListListener passInfoListener = new PassInfoListListener() {
        @Override
        public void onSuccess(List<PassInfo> passInfoList, String passType) {

            if ("1100".equals(passType)) {
                // The list is replaced before the multiCondition check, so a result arriving
                // before the first loadData is kept for the next merge but notifies nothing.
                airlineList = MembershipDataAdapter.buildCardViewBeans(passInfoList, activity);
                if (multiCondition == null) {
                    LogC.e("MembershipDataManager", "airInfoCallBack mCondition == null");
                    return;
                }
                int airCount = airlineList.size();
                LogC.i("MembershipDataManager", "airInfoCallBack airCount : " + airCount);
                // Example: after loadData, results of 3, 3, then 2 cards notify on the first and
                // third only, since -1 differs from 3 and 3 differs from 2.
                if (lastAirlineCount != airCount) {
                    LogC.i(
                        "MembershipDataManager",
                        "airInfoCallBack notifyCondition airInfo size : " + airCount);
                    multiCondition.notifyCondition(1);
                    lastAirlineCount = airCount;
                }
            } else {
                LogC.i("MembershipDataManager", "airInfoCallBack success other type : " + passType);
            }
        }

        @Override
        public void onError(int errCode, String errMsg) {
            // Failures are logged and reported to analytics; no condition is notified, and
            // airlineList keeps its previous content.
            LogC.e("MembershipDataManager", "airInfoCallBack fail" + errCode + ",  " + errMsg);
            reportLog("airInfoCallBack fail" + errCode + ",  " + errMsg);
        }
    };

    /**
     * initPassInfo must run before the receipt-title manager is built, because passInfo is passed
     * to it.
     */
    public MembershipDataManager(Activity context, IMembershipDataCallBack callBack) {
        this.activity = context;
        this.callBack = callBack;
        initPassInfo();
        receiptTitleListDataManager = new ReceiptTitleListDataManager(context, passInfoListener, passInfo);
        passManager = new IPassManagerImpl();
    }


    /**
     * Diagnostic only: logs the pass type group of each non-null entry by index, skips null
     * entries, and changes nothing.
     */
    private void checkPassDataList(List<IPassData> iPassDatas) {
        if (iPassDatas == null) {
            LogC.e("MembershipDataManager", "checkFeatureListInfo iPassDatas == null", false);
            return;
        }
        for (int i = 0; i < iPassDatas.size(); i++) {
            IPassData iPassData = iPassDatas.get(i);
            if (iPassData == null) {
                LogC.e("MembershipDataManager", "checkFeatureListInfo iPassData == null continue", false);
                continue;
            }
            LogC.i("MembershipDataManager", "checkFeatureListInfo index # passTypeGroup : " + i + " # " + iPassData.getPassTypeGroup(), false);
        }

    }


    /**
     * Each call rebuilds the MultiCondition and resets lastAirlineCount, so a new load notifies
     * condition 1 on its first airline result. The featured query runs on the thread pool, so
     * loadData returns before any result arrives.
     */
    public void loadData() {
        LogC.i("MembershipDataManager", "loadData start");
        initMultiCondition();
        lastAirlineCount = -1;
        loadFeaturedData();
        receiptTitleListDataManager.loadData();
    }

    /**
     * 在后台线程订阅会员相关卡券类型的数据
     */
    private void loadFeaturedData() {
        LogC.i("MembershipDataManager", "loadFeaturedData begin", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The four base groups are always queried; addGiftCardToList may append
                // supermarket member and gift groups.
                List<String> passGroupTypes = new ArrayList<>();
                passGroupTypes.add("card_membership");
                passGroupTypes.add("card_discountShoppingCard");
                passGroupTypes.add("card_scan_membership");
                passGroupTypes.add("card_loyalty_oversea");
                addGiftCardToList(true, passGroupTypes);
                passManager.subscribePassData(passGroupTypes, passDataCallback);
            }
        });
    }

    /**
     * With isGiftCard false nothing is added, though loadFeaturedData always passes true. When the
     * MembershipJumpUtils support check passes, "card_gift_oversea" is always added.
     * "card_supermktMember" is added only when a supermarket shopping card exists and one of them
     * has cardType "0". Example: a single stored shopping card with cardType "1" adds only
     * "card_gift_oversea".
     */
    private void addGiftCardToList(boolean isGiftCard, List<String> passTypeGroup) {
        if (!isGiftCard) {
            LogC.i("MembershipDataManager", "addGiftCardToMembership no add, return");
            return;
        }
        if (MembershipJumpUtils.isSupportWalMart()) {
            // With hasMigrated false, the directory fallback runs on every call and the preference
            // flag is neither read nor set.
            boolean existGiftCard = MembershipDataManager.isExistGiftCard(activity, false);
            LogC.i("MembershipDataManager", "addGiftCardToMembership loadMarketData existGiftCard : " + existGiftCard);
            boolean existGiftCardMain = MembershipDataManager.isExistGiftCardMain();
            LogC.i("MembershipDataManager", "addGiftCardToMembership loadMarketData existGiftCardMain : " + existGiftCardMain);

            if (existGiftCard && existGiftCardMain) {
                passTypeGroup.add("card_supermktMember");
            }
            passTypeGroup.add("card_gift_oversea");
        }
    }

    private void initMultiCondition() {
        LogC.i("MembershipDataManager", "multiCondition begin", false);
        // Three conditions are declared; this class notifies condition 1 from the airline listener
        // and condition 2 from the featured callback.
        multiCondition =
                new MultiCondition(
                        3,
                        new MultiCondition.Callback() {
                            @Override
                            public void onComplete() {
                                // Featured cards are placed before airline cards; sortCardList
                                // then moves the first card of type 502 to the front.
                                cardList.clear();
                                cardList.addAll(featuredList);
                                cardList.addAll(airlineList);
                                LogC.i("MembershipDataManager", "multiCondition done [featuredList, airlineList] size : [" + featuredList.size() + ", " + airlineList.size() + "]");
                                sortCardList(cardList);
                                callBack.success(cardList);
                            }
                        },
                        true);
    }

    /**
     * Rebuilds the list in place: non-null cards other than 502 keep their order, while nulls and
     * any extra 502 cards are dropped. Example: [A(10), B(502), C(502), D(20)] becomes [B, A, D].
     */
    private void sortCardList(List<CardViewBean> data) {
        List<CardViewBean> cardViewBeans = new CopyOnWriteArrayList<>();
        List<CardViewBean> cardViewBeans2 = new CopyOnWriteArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CardViewBean cardViewBean = data.get(i);
            if (cardViewBean == null) {
                LogC.e("MembershipDataManager", "sortCardList bean == null", false);
                continue;
            } else {

                // only the first card of type 502 is kept, placed before all other cards
                if (502 == cardViewBean.getCardType()) {
                    if (cardViewBeans.size() <= 0) {
                        cardViewBeans.add(cardViewBean);
                    }
                } else {
                    cardViewBeans2.add(cardViewBean);
                }
            }
        }
        cardViewBeans.addAll(cardViewBeans2);
        // Clearing and refilling the same list keeps cardList's identity, so the caller sees the
        // sorted content in the instance it already holds.
        data.clear();
        data.addAll(cardViewBeans);
    }


    /**
     * Reads the user id from the current account at construction, so a later account change is not
     * reflected in passInfo.
     */
    private void initPassInfo() {
        passInfo = new PassInfo();
        passInfo.setPassType("1100");
        passInfo.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
    }


    public void registerQueryListener() {
        receiptTitleListDataManager.registerPassListener();
    }


    /**
     * Also ends the pass data subscription so passDataCallback receives no further results.
     */
    public void unregisterQueryListener() {
        receiptTitleListDataManager.unregisterPassListener();
        passManager.unsubscribePassData(passDataCallback);
    }

    /**
     * Returns -1 when passManager is null, otherwise passManager's own result; "NO_REPORT_TYPE" is
     * passed as the report type.
     */
    public int deletePass(String passType, String passId) {
        if (passManager != null) {
            return passManager.deletePass(passType, passId, "NO_REPORT_TYPE");
        }
        return -1;
    }




    /**
     * Stored pass data is checked first, and any "card_supermktMember" entry returns true at once.
     * Otherwise, with hasMigrated false the directory is scanned on every call. With hasMigrated
     * true, the scan runs only while the "flag_check_market_card_in_dir" preference is unset. The
     * flag is set before scanning, so later migrated calls return false without scanning even if
     * the first scan found a card.
     */
    public static boolean isExistMarketCard(Context context, boolean hasMigrated) {
        LogC.i("MembershipDataManager", "isExistMarketCard start", false);
        boolean isExistMarketCardInDB = false;
        boolean isExistMarketCardInDir = false;

        List<IPassData> passDataList = new IPassManagerImpl().getPassDataList("card_supermktMember");
        int passDataListSize = 0;
        if (passDataList != null) {
            passDataListSize = passDataList.size();
            LogC.i("MembershipDataManager", "isExistMarketCard passDataListSize : " + passDataListSize, false);
        } else {
            LogC.e("MembershipDataManager", "isExistMarketCard passDataListSize == null", false);
        }
        // A null list counts as zero entries.
        isExistMarketCardInDB = passDataListSize > 0 ? true : false;
        LogC.i("MembershipDataManager", "isExistMarketCard isExistMarketCardInDB : " + isExistMarketCardInDB, false);
        if (isExistMarketCardInDB) {
            LogC.i("MembershipDataManager", "isExistMarketCard true", false);
            return true;
        }
        if (hasMigrated) {
            UserCenterPreferences preferences = UserCenterPreferences.getInstance(context);
            boolean value = preferences.getValue("flag_check_market_card_in_dir", false);
            if (value) {
                LogC.i("MembershipDataManager", "FLAG_CHECK_MARKET_CARD_IN_DIR is true", false);
                return false;
            }
            preferences.setValue("flag_check_market_card_in_dir", true);

            isExistMarketCardInDir = isExistMarketCardInDir(context);
            return isExistMarketCardInDir;
        }
        isExistMarketCardInDir = isExistMarketCardInDir(context);
        return isExistMarketCardInDir;
    }

    /**
     * Looks for the supermarket member pass type in the encrypted pass directory.
     */
    private static boolean isExistMarketCardInDir(Context context) {
        boolean isExistMarketCardInDir = false;
        isExistMarketCardInDir = PassFileManager.getInstance(context).isExistByPassType("hwpass.huawei.smkt.pass.walmart", PassUtil.getEncryptDir());
        if (isExistMarketCardInDir) {
            LogC.i("MembershipDataManager", "isExistMarketCard isExistMarketCardInDir true", false);
            return true;
        } else {
            LogC.i("MembershipDataManager", "isExistMarketCard isExistMarketCardInDir false", false);
            return false;
        }
    }

    /**
     * Same order as isExistMarketCard, for "card_supermktShoppingcard" entries and the
     * "flag_check_gift_card_in_dir" flag. That flag is shared with isExistMoreGiftCard, so
     * whichever sets it first stops the other's later scans.
     */
    public static boolean isExistGiftCard(Context context, boolean hasMigrated) {
        LogC.i("MembershipDataManager", "isExistGiftCard start", false);
        boolean isExistGiftCardInDB = false;
        boolean isExistGiftCardInDir = false;
        List<IPassData> passDataList = new IPassManagerImpl().getPassDataList("card_supermktShoppingcard");
        int passDataListSize = 0;
        if (passDataList != null) {
            passDataListSize = passDataList.size();
            LogC.i("MembershipDataManager", "isExistGiftCard passDataListSize : " + passDataListSize, false);
        } else {
            LogC.e("MembershipDataManager", "isExistGiftCard passDataListSize == null", false);
        }
        isExistGiftCardInDB = passDataListSize > 0 ? true : false;
        LogC.i("MembershipDataManager", "isExistGiftCard isExistGiftCardInDB : " + isExistGiftCardInDB, false);
        if (isExistGiftCardInDB) {
            LogC.i("MembershipDataManager", "isExistGiftCard true", false);
            return true;
        }
        if (hasMigrated) {
            UserCenterPreferences preferences = UserCenterPreferences.getInstance(context);
            boolean value = preferences.getValue("flag_check_gift_card_in_dir", false);
            if (value) {
                LogC.i("MembershipDataManager", "isExistGiftCard FLAG_CHECK_GIFT_CARD_IN_DIR is true", false);
                return false;
            }

            preferences.setValue("flag_check_gift_card_in_dir", true);
            isExistGiftCardInDir = isExistGiftCardInDir(context);
            return isExistGiftCardInDir;

        }
        isExistGiftCardInDir = isExistGiftCardInDir(context);

        return isExistGiftCardInDir;
    }

    /**
     * 判断钱包中是否存在 cardType 为 "0" 的超市购物卡
     * @return 存在时返回 true
     */
    public static boolean isExistGiftCardMain() {
        LogC.i("MembershipDataManager", "isExistGiftCardMain start", false);
        List<IPassData> passDataList = new IPassManagerImpl().getPassDataList("card_supermktShoppingcard");
        if (passDataList != null) {
            for (int i = 0; i < passDataList.size(); i++) {
                IPassData iPassData = passDataList.get(i);
                // Each entry's full pass data is loaded through WhiteCardUtils; entries with no
                // info or no fields are skipped, and the first cardType "0" ends the search.
                PassDataInfo passDataInfo = WhiteCardUtils.getPassData(iPassData.getPassType(), iPassData.getPassId());
                if (passDataInfo == null) {
                    LogC.e("MembershipDataManager", "isExistGiftCardMain passDataInfo == null");
                    continue;
                }
                PassDataField passDataField = passDataInfo.getFields();
                if (passDataField == null) {
                    LogC.e("MembershipDataManager", "isExistGiftCardMain passDataField == null");
                    continue;
                }
                String cardType = WhiteCardUtils.getValueFromPassCommonFields(passDataField, "cardType");
                if ("0".equals(cardType)) {
                    LogC.e("MembershipDataManager", "isExistGiftCardMain result true", false);
                    return true;
                }
            }
        } else {
            LogC.e("MembershipDataManager", "isExistGiftCardMain passDataListSize == null", false);
        }
        LogC.e("MembershipDataManager", "isExistGiftCardMain result false", false);
        return false;
    }

    /**
     * Checks the encrypted pass directory for the gift card pass type string and returns true only
     * when it is found.
     */
    private static boolean isExistGiftCardInDir(Context context) {
        boolean isExistGiftCardInDir;
        isExistGiftCardInDir = PassFileManager.getInstance(context).isExistByPassType("hwpass.ydsh.walmartlcards.walmartlpass.serverno", PassUtil.getEncryptDir());
        if (isExistGiftCardInDir) {
            LogC.i("MembershipDataManager", "isExistGiftCard isExistGiftCardInDir true", false);
        } else {
            LogC.i("MembershipDataManager", "isExistGiftCard isExistGiftCardInDir false", false);
            return false;
        }
        return true;
    }


    /**
     * Counts stored "card_supermktShoppingcard" entries only, with no directory fallback and no
     * preference flag, so a null or empty list gives false.
     */
    public static boolean isExistSilverGiftCard(Context context) {
        boolean isExistSilverGiftCardInDB = false;
        List<IPassData> passDataList = new IPassManagerImpl().getPassDataList("card_supermktShoppingcard");
        int passDataListSize = 0;
        if (passDataList != null) {
            passDataListSize = passDataList.size();
            LogC.i("MembershipDataManager", "isExistGiftCard passDataListSize : " + passDataListSize, false);
        } else {
            LogC.e("MembershipDataManager", "isExistGiftCard passDataListSize == null", false);
        }
        isExistSilverGiftCardInDB = passDataListSize > 0 ? true : false;
        LogC.i("MembershipDataManager", "isExistGiftCard isExistGiftCardInDB : " + isExistSilverGiftCardInDB, false);
        if (isExistSilverGiftCardInDB) {
            LogC.i("MembershipDataManager", "isExistGiftCard true", false);
            return true;
        }

        LogC.i("MembershipDataManager", "isExistSilverGiftCard false", false);
        return false;
    }


    /**
     * Counts stored gift cards whose business type is empty or matches mainSubTitleBean's. If none
     * match, it falls back to a directory scan that, unlike isExistGiftCard, is always guarded by
     * the shared gift-card flag.
     */
    public static boolean isExistMoreGiftCard(Context context, MainSubTitleBean mainSubTitleBean) {
        List<IPassData> passDataList = new IPassManagerImpl().getPassDataList("card_supermktShoppingcard");
        List<GiftCardDetailFunBean> tempBean = null;
        List<IPassData> iPassDatas = passDataList;
        // Conversion happens only for an Activity context; any other context leaves tempBean null
        // and the count at zero.
        if (passDataList != null && context instanceof Activity) {
            tempBean = MembershipPassUtils.changeBeanToGiftList(com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl.fromAll(iPassDatas), (Activity) context);
        }
        if (tempBean != null && tempBean.size() > 0) {
            // Iterating backward lets remove(j) run without shifting entries not yet visited.
            // Example: types ["A", "", "B"] with target "A" leave ["A", ""], a count of 2, so the
            // method returns true.
            for (int j = tempBean.size() - 1; j >= 0; j--) {
                if (!TextUtils.isEmpty(tempBean.get(j).getCardBusinessType()) && !tempBean.get(j).getCardBusinessType().equals(mainSubTitleBean.getCardBusinessType())) {
                    tempBean.remove(j);
                    continue;
                }
            }
        }

        int passDataListSize = 0;
        if (tempBean != null) {
            passDataListSize = tempBean.size();
            LogC.i("MembershipDataManager", "isExistGiftCard passDataListSize : " + passDataListSize, false);
        } else {
            LogC.e("MembershipDataManager", "isExistGiftCard tempBean == null", false);
        }
        boolean isExistGiftCardInDB = passDataListSize > 0 ? true : false;
        LogC.i("MembershipDataManager", "isExistGiftCard isExistGiftCardInDB : " + isExistGiftCardInDB, false);
        if (isExistGiftCardInDB) {
            LogC.i("MembershipDataManager", "isExistGiftCard true", false);
            return true;
        }

        UserCenterPreferences preferences = UserCenterPreferences.getInstance(context);
        boolean value = preferences.getValue("flag_check_gift_card_in_dir", false);
        if (value) {
            LogC.i("MembershipDataManager", "FLAG_CHECK_GIFT_CARD_IN_DIR is true", false);
            return false;
        }

        // The flag is set before scanning, so once any gift check sets it, later calls with no
        // matching stored card return false without scanning.
        preferences.setValue("flag_check_gift_card_in_dir", true);
        boolean isExistGiftCardInDir = PassFileManager.getInstance(context).isExistByPassType("hwpass.ydsh.walmartlcards.walmartlpass.serverno", PassUtil.getEncryptDir());
        LogC.i("MembershipDataManager", "isExistGiftCard isExistGiftCardInDir : " + isExistGiftCardInDir, false);
        if (isExistGiftCardInDir) {
            LogC.i("MembershipDataManager", "isExistGiftCard true", false);
            return true;
        }
        LogC.i("MembershipDataManager", "isExistGiftCard false", false);
        return false;
    }

    /**
     * The parameter is a business type string compared with each stored discount card's
     * "cardBusinessType". Entries that are not the imported IPassDataImpl are skipped, and the
     * first match returns true.
     */
    public static boolean isExistSilverDiscountCard(String mainSubTitleBean) {
        List<IPassData> passDataList = new IPassManagerImpl().getPassDataList("card_discountShoppingCard");
        if (passDataList != null) {
            if (passDataList.size() > 0) {
                for (IPassData iPassData : passDataList) {
                    if (iPassData instanceof IPassDataImpl) {
                        String cardBusiness = getCardBusinessType2((IPassDataImpl) iPassData);
                        if (!TextUtils.isEmpty(cardBusiness) && cardBusiness.equals(mainSubTitleBean)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Get CardBusinessType
     *
     * @param iPassData passData
     * @return CardBusinessType
     */
    private static String getCardBusinessType2(IPassDataImpl iPassData) {
        // Parses the raw pass JSON with Gson and returns the value of the first common field keyed
        // "cardBusinessType"; returns null when the data is empty or no such field exists.
        if (iPassData == null || TextUtils.isEmpty(iPassData.getPassData())) {
            return null;
        }
        PassDataInfo passDataInfo = new Gson().fromJson(iPassData.getPassData(), PassDataInfo.class);
        if (passDataInfo != null && passDataInfo.getFields() != null && passDataInfo.getFields().getCommonFields() != null
                && passDataInfo.getFields().getCommonFields().size() > 0) {
            for (PassDataFieldInfo passdataField : passDataInfo.getFields().getCommonFields()) {
                if ("cardBusinessType".equals(passdataField.getKey())) {
                    return passdataField.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Prefixes the message with the class name and reports it to analytics under the membership
     * mine-and-feature key.
     */
    private static void reportLog(String data) {
        String info = "MembershipDataManager : " + data;
        BaseHianalyticsUtil.reportLog("key_report_membership_mine_and_feature", info);
    }
}
