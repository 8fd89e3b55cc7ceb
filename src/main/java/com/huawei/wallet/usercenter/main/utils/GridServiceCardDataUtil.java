/*
 * Prepares grid service cards for display and keeps per-card state in UserCenterPreferences under
 * keys made from a prefix plus the service card id. checkIsItemShow filters cards by icon resource
 * against feature switches. getWealthCardsFromJson and getWealthCardsFromBeans keep the
 * FourGridServiceBean items that pass it and set their click flag and, for click rule 3, their end
 * time from stored values. updateGridBadgeInfo queries service status for badge items, writes the
 * result to "badge_" keys, and uses isBadgeDataChanged to report whether any stored value differed
 * before it was overwritten.
 */
package com.huawei.wallet.usercenter.main.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.QueryServiceStatusRequest;
import com.huawei.nfc.carrera.server.card.response.QueryServiceStatusResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.fourgridview.adapter.FourGridJsonAdapter;
import com.huawei.wallet.customview.fourgridview.bean.FourGridServiceBean;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.manager.QueryServiceStatusManager;
import com.huawei.wallet.usercenter.common.ServiceCardControl;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridServiceCardDataUtil {
    /**
     * Prefixes are joined with a service card id to form preference keys; only the two wealth
     * prefixes are read in this class.
     */
    public static final String HOME_CLICK_PREFIX = "home_click_";
    public static final String HOME_TIME_PREFIX = "home_time_";
    public static final String LIFE_CLICK_PREFIX = "life_click_";
    public static final String LIFE_TIME_PREFIX = "life_time_";
    public static final String TAG = "GridServiceCardDataUtil";
    public static final String WEALTH_CLICK_PREFIX = "wealth_click_";
    public static final String WEALTH_TIME_PREFIX = "wealth_time_";

    /**
     * Three outcomes: the ic_grid_picks and ic_grid_0_purchase icons follow
     * isSupportPayChangeForMainPage, the ic_grid_petal icon follows isSupportPetalPayForMainPage,
     * and every other icon is shown.
     */
    public static boolean checkIsItemShow(int iconID) {
        if (iconID == R.drawable.ic_grid_picks || iconID == R.drawable.ic_grid_0_purchase) {
            boolean isChangeOpen = ServiceCardControl.getInstance().isSupportPayChangeForMainPage();
            LogC.info(TAG, "checkIsItemShow isSupportPayChange : " + isChangeOpen);
            return isChangeOpen;
        } else if (!(iconID == R.drawable.ic_grid_petal)) {
            return true;
        } else {
            boolean isPetalPayOpen = ServiceCardControl.getInstance().isSupportPetalPayForMainPage();
            LogC.info(TAG, "checkIsItemShow isSupportPetalPay : " + isPetalPayOpen);
            return isPetalPayOpen;
        }
    }

    /**
     * Compares the stored "badge_<id>" value, false when absent, with the item's current badge
     * support. A difference returns true, otherwise the incoming flag passes through, so once true
     * it stays true across a loop; e.g. stored false and item now true gives true. Types other
     * than HomeGridItem and FunItem return false, dropping the incoming flag.
     */
    public static <T> boolean isBadgeDataChanged(boolean dataChangeFlag, T newItem) {
        if (newItem instanceof HomeGridItem) {
            HomeGridItem item = (HomeGridItem) newItem;
            if (UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("badge_" + item.getServiceCardId(), false) == item.isBadgeBusinessSupport()) {
                return dataChangeFlag;
            }
        } else if (newItem instanceof FunItem) {
            FunItem item2 = (FunItem) newItem;
            if (UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("badge_" + item2.getServiceCardId(), false) == item2.isBadgeBusinessSupport()) {
                return dataChangeFlag;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns a new empty list for null or empty input. Items are parsed with the application
     * context, non-FourGridServiceBean results and hidden icons are skipped, and the kept beans
     * are changed in place before being added.
     */
    public static List<FourGridServiceBean> getWealthCardsFromJson(Context context, List<String> jsonList) {
        List<FourGridServiceBean> cardList = new ArrayList<>();
        if (ListUtils.isEmpty(jsonList)) {
            LogC.error(TAG, "serviceCardJsonList is null");
            return cardList;
        }
        for (BaseServiceCardBean map : new FourGridJsonAdapter(context.getApplicationContext()).getDataFromJson(jsonList)) {
            if (map instanceof FourGridServiceBean) {
                FourGridServiceBean item = (FourGridServiceBean) map;
                if (!checkIsItemShow(item.getIconID())) {
                    LogC.error(TAG, "getCacheItemLists no show title=" + item.getTitle() + ", iconId=" + item.getIconID() + " & continue");
                } else {
                    // Only click rule 3 gets an end time, formatted from the stored wealth_time_
                    // timestamp; with nothing stored, 0L is what gets formatted.
                    if (item.getClickRules() == 3) {
                        item.setEndTime(TimeUtil.formatDateTime(UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getLong(WEALTH_TIME_PREFIX + item.getServiceCardId(), 0L)));
                    }
                    // Every kept card gets its click flag from the stored wealth_click_ value,
                    // false when absent.
                    item.setClickFlag(UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(WEALTH_CLICK_PREFIX + item.getServiceCardId(), false));
                    cardList.add(item);
                }
            } else {
                LogC.info(TAG, "getWealthServiceCardData callSuccess deal info not fourGridBean & continue");
            }
        }
        return cardList;
    }

    /**
     * Returns false without any query when the user is not logged in or the list is null or empty.
     * Only items with a badge item, a non-empty service entry id and display rule 5 are touched;
     * others keep their state. Each status query runs inline in the loop, so the call lasts as
     * long as all distinct queries together.
     */
    public static boolean updateGridBadgeInfo(List<HomeGridItem> itemList) {
        boolean dataChangeFlag = false;
        Context context = BaseCommonContext.getContext();
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            LogC.info(TAG, "updateGridBadgeInfo : user not login.");
            return false;
        } else if (itemList == null || itemList.size() == 0) {
            LogC.info(TAG, "UpdateGridBadgeInfo : itemList null or empty, return. ");
            return false;
        } else {
            QueryServiceStatusResponse response;
            Map<String, Boolean> serviceStatus = new HashMap<>();
            for (HomeGridItem homeItem : itemList) {
                if (homeItem != null && homeItem.getBadgeItem() != null && !TextUtils.isEmpty(homeItem.getBadgeItem().getServiceEntryID()) && homeItem.getBadgeItem().getDisplayRules().intValue() == 5) {
                    String serviceEntryId = homeItem.getBadgeItem().getServiceEntryID();
                    // serviceStatus caches results for this call only, so items sharing one entry
                    // id cause a single query and later ones reuse the value.
                    if (serviceStatus.containsKey(serviceEntryId)) {
                        homeItem.setBadgeBusinessSupport(Boolean.TRUE.equals(serviceStatus.get(serviceEntryId)));
                    } else {
                        response = new QueryServiceStatusManager().queryServiceStatus(new QueryServiceStatusRequest(serviceEntryId));
                        // A null response, or a false status, counts as unsupported and is
                        // cached as false.
                        if (response == null || !response.getStatus()) {
                            serviceStatus.put(serviceEntryId, false);
                            homeItem.setBadgeBusinessSupport(false);
                        } else {
                            serviceStatus.put(serviceEntryId, response.getStatus());
                            homeItem.setBadgeBusinessSupport(response.getStatus());
                        }
                    }
                    // Must run before the write on the next line so the comparison sees the
                    // previous run's value; after the write the two would always match.
                    dataChangeFlag = isBadgeDataChanged(dataChangeFlag, homeItem);
                    UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("badge_" + homeItem.getServiceCardId(), homeItem.isBadgeBusinessSupport());
                }
            }
            LogC.info(TAG, "UpdateGridBadgeInfo : dataChangeFlag " + dataChangeFlag);
            return dataChangeFlag;
        }
    }

    /**
     * Same filtering and field setup as getWealthCardsFromJson, applied to beans already parsed;
     * the two loops must stay alike for both paths to give the same cards.
     */
    public static List<FourGridServiceBean> getWealthCardsFromBeans(List<BaseServiceCardBean> beanList) {
        List<FourGridServiceBean> cardList = new ArrayList<>();
        if (ListUtils.isEmpty(beanList)) {
            LogC.error(TAG, "serviceCardJsonList is null");
            return cardList;
        }
        for (int i = 0; i < beanList.size(); i++) {
            BaseServiceCardBean bean = beanList.get(i);
            if (bean instanceof FourGridServiceBean) {
                FourGridServiceBean item = (FourGridServiceBean) bean;
                if (!checkIsItemShow(item.getIconID())) {
                    LogC.error(TAG, "getCacheItemLists no show title=" + item.getTitle() + ", iconId=" + item.getIconID() + " & continue");
                } else {
                    if (item.getClickRules() == 3) {
                        item.setEndTime(TimeUtil.formatDateTime(UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getLong(WEALTH_TIME_PREFIX + item.getServiceCardId(), 0L)));
                    }
                    item.setClickFlag(UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(WEALTH_CLICK_PREFIX + item.getServiceCardId(), false));
                    cardList.add(item);
                }
            } else {
                LogC.info(TAG, "getWealthServiceCardData callSuccess deal info not fourGridBean & continue");
            }
        }
        return cardList;
    }
}
