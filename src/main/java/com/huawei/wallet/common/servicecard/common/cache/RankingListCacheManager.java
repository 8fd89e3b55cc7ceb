/*
 * Keeps a process-wide cache of service-card projects fetched from the server. The projects are
 * sorted into six areas (home, traffic, life, wealth, swipe, and the swipe-icon set held in
 * timeCards), and each area's list is keyed by group id. To sync an area, each of its group ids is
 * resolved to a project id through an A/B test lookup or a dictionary lookup. The reverse mapping
 * from project id to group id is stored in that area's project-groups map, and all the ids are
 * joined and sent in one batch request. Readers call getCachedCardsByGroupId or
 * getCachedCardsByProjectId, which run the area's sync first. Each sync pairs a volatile flag with
 * a per-area lock, so a successful fetch is not repeated until the flag is cleared. The time area
 * also expires after thirty minutes, and the life area syncs again after the login state changes.
 */
package com.huawei.wallet.common.servicecard.common.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.abtest.AbTestWalletUiTopManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardProject;
import com.huawei.wallet.common.servicecard.common.server.request.QueryServiceCardListRequest;
import com.huawei.wallet.common.servicecard.common.server.response.QueryServiceCardListResponse;
import com.huawei.wallet.common.servicecard.common.server.task.QueryBatchServiceCardListTask;
import com.huawei.wallet.common.servicecard.common.server.task.QueryProjectIdWhiteList;
import com.huawei.wallet.common.servicecard.common.server.task.QueryServiceCardListTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * The card and project-group maps are static and shared by every instance, while the sync flags,
 * login state and context belong to the instance that getInstance creates.
 */
public class RankingListCacheManager {
    public static final String TAG = "RankingListCacheManager";

    /**
     * queryServiceCards visits these group ids in list order, so the list also sets the order of
     * project ids in the joined request string for the home area.
     */
    public static final ArrayList<String> homeGroupIds = new ArrayList<String>() {
        {
            add("home_flexible_sort");
            add("home_new_product_content");
            add("homeAssemblyView");
            add("home_new_active_set");
            add("home_zero_cost");
            add("version_guide");
            add("homeCardTips");
            add("searchRecommendation");
            add("home_hybrid_banner");
        }
    };

    public static final ArrayList<String> trafficGroupIds = new ArrayList<String>() {
        {
            add("community_push_dic");
            add("HuaweiDirectNFCTag");
            add("CheckInPlayer");
            add("home_bottom_tab_img");
            add("traffic_swipe_card_config");
            add("dmpRecommendServiceCard");
            add("traffic_swipe_done_config");
            add("traffic_swipe_IM_config");
            add("recharge_banner");
            add("DefaultMessageItem");
            add("epidemic_prevention_card");
        }
    };

    public static final ArrayList<String> hotSearchGroupIds = new ArrayList<String>() {
        {
            add("searchHotWord");
        }
    };

    public static final ArrayList<String> lifeGroupIds = new ArrayList<String>() {
        {
            add("LifeFeaturedService");
            add("life_recycleview");
            add("life_foods&drinks");
            add("life_read");
            add("life_easytravel");
            add("life_excluesive");
            add("life_sales");
            add("life_xianshimiaosha");
        }
    };

    public static final ArrayList<String> wealthGroupIds = new ArrayList<String>() {
        {
            add("wealth_banner");
            add("wealth_square_grid");
            add("wealth_column_recycle_list");
            add("wealth_column_tab_list");
            add("wealth_financial_column");
            add("wealth_loan_column");
            add("wealth_insurance_column");
            add("wealth_picture_column");
            add("wealth_information_column");
            add("wealth_classroom_column");
        }
    };

    public static final ArrayList<String> swipeGroupIds = new ArrayList<String>() {
        {
            add("swipe_card_service_icon");
            // This id is also in trafficGroupIds. Every else-if chain in this class checks traffic
            // before swipe, so its project id is stored in trafficProjectGroups, and a lookup by
            // this group id returns trafficCards.
            add("epidemic_prevention_card");
            add("Card_Swipe_Finished_Page_Benefit");
            add("transport_swipe_market");
        }
    };
    public static final ArrayList<String> swipeIconGroupIds = new ArrayList<String>() {
        {
            add("swipe_card_icon");
            // This id is also in swipeGroupIds, which every chain checks first, so its project id
            // is routed to swipeProjectGroups and a lookup by this group id reaches swipeCards.
            add("swipe_card_service_icon");
        }
    };

    /**
     * Maps item names to dictionary ids. Only isKnownDicItem and getDicId read it, and the sync
     * path does not use it.
     */
    public static final HashMap<String, String> dicIdsByItem = new HashMap<String, String>() {
        {
            put("homeCardTips", "0e3b7d618ae011ebb24180412652b48c");
            put("version_guide", "169bf36fdc4043799fea20f085dd42c7");
            put("home_feature_column", "07292fbb8ae011ebb24180412652b48c");
            put("searchRecommendation", "0bed95fc8c7c11ebb24180412652b48c");
            put("home_hybrid_banner", "51cdd71ce96d11ebb24180412652b48c");
            put("homeGridItem", "06b60b748af611ebb24180412652b48c");
            put("homeGridItemThird", "c25cf45cea9311ebb24180412652b48c");
            put("elder_homepage_grid_configuration_transfer", "60b8027915c911ecb24180412652b48c");

            put("home_flexible_sort", "b772f2e1904111ebb24180412652b48c");
            put("home_new_product_content", "3fec4ccf910611ebb24180412652b48c");
            put("homeAssemblyView", "b3b6a7df904111ebb24180412652b48c");
            put("home_new_active_set", "47123a15910611ebb24180412652b48c");
            put("home_flexible_sort_third", "baeaeb8eea9311ebb24180412652b48c");
            put("home_new_product_content_third", "d687c212ea9311ebb24180412652b48c");
            put("homeAssemblyView_third", "7968e060ea9411ebb24180412652b48c");
            put("home_new_active_set_third", "e0a6f1ebea9311ebb24180412652b48c");
        }
    };

    /**
     * Each area has its own lock, so a slow fetch for one area does not block the syncs of the
     * others; lockInstance guards only the creation of the singleton.
     */
    public static final Object lockHome = new Object();
    public static final Object lockTraffic = new Object();
    public static final Object lockLife = new Object();
    public static final Object lockWealth = new Object();
    public static final Object lockSwipe = new Object();
    public static final Object lockTime = new Object();
    public static final Object lockInstance = new Object();

    /**
     * Each flag is set to true only after a successful fetch for its area. The flags are volatile
     * so that the unlocked first check in each sync sees a value written inside the lock.
     */
    public volatile boolean hasSyncHome = false;
    public volatile boolean hasSyncTraffic = false;
    public volatile boolean hasSyncLife = false;
    public volatile boolean hasSyncWealth = false;
    public volatile boolean hasSyncSwipe = false;
    public volatile boolean hasSyncTime = false;

    /**
     * Wall-clock time in milliseconds of the last successful time-area sync, read only together
     * with hasSyncTime.
     */
    public volatile long lastSyncTime = 0;

    /**
     * The login state at construction or at the last check; checkLoginStatusChange compares the
     * current state with it.
     */
    public volatile boolean loginStatus;

    /**
     * Starting at 0 makes the first checkLoginStatusChange call pass the throttle, because the
     * current time is far more than 3 seconds after 0.
     */
    public volatile long lastLoginCheckTime = 0;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes; only syncTimeCards uses it, as the
     * lifetime of the time-area cache.
     */
    public static final long syncTimeIntervalMs = 30 * 60 * 1000;

    /**
     * 3 * 1000 = 3,000 ms, the shortest gap between two account-state queries in
     * checkLoginStatusChange.
     */
    public static final long loginChangeIntervalMs = 3 * 1000;

    /**
     * Each map goes from group id to the cards of that group. The constructor puts an empty list
     * under each known group id, and the sync methods only add to lists that already exist.
     */
    public static ConcurrentHashMap<String, List<ServiceCardProject>> homeCards = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, List<ServiceCardProject>> trafficCards = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, List<ServiceCardProject>> lifeCards = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, List<ServiceCardProject>> wealthCards = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, List<ServiceCardProject>> swipeCards = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, List<ServiceCardProject>> timeCards = new ConcurrentHashMap<>();

    /**
     * Each map goes from project id to group id. queryServiceCards and addProjectGroup fill them,
     * and the syncs use them to route every returned project to its group's list.
     */
    public static ConcurrentHashMap<String, String> homeProjectGroups = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> trafficProjectGroups = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> lifeProjectGroups = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> wealthProjectGroups = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> swipeProjectGroups = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> timeProjectGroups = new ConcurrentHashMap<>();

    public Context context;
    public static volatile RankingListCacheManager instance;

    /**
     * Creates the manager with empty card lists for every known group
     *
     * @param context context
     */
    public RankingListCacheManager(Context context) {
        // The long-lived singleton stores the application context, so it keeps no reference to an
        // Activity.
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        // Because these maps are static, every new instance replaces the lists for all known
        // groups. The empty lists mean a known group returns an empty list instead of null before
        // any sync succeeds.
        for (String s : homeGroupIds) {
            homeCards.put(s, new ArrayList<>());
        }
        for (String s : trafficGroupIds) {
            trafficCards.put(s, new ArrayList<>());
        }
        for (String s : lifeGroupIds) {
            lifeCards.put(s, new ArrayList<>());
        }
        for (String s : wealthGroupIds) {
            wealthCards.put(s, new ArrayList<>());
        }
        for (String s : swipeGroupIds) {
            swipeCards.put(s, new ArrayList<>());
        }
        for (String s : swipeIconGroupIds) {
            timeCards.put(s, new ArrayList<>());
        }
        // This is the baseline that checkLoginStatusChange uses to detect a switch between logged
        // in and logged out.
        loginStatus = AccountManager.getInstance().isAccountLogin(this.context);
        LogC.info(TAG, "loginStatus = " + loginStatus);
    }

    /**
     * get instance
     *
     * @param context context
     */
    public static RankingListCacheManager getInstance(Context context) {
        // Double-checked locking: the volatile instance field makes a fully built object visible
        // to threads that skip the lock. The context argument is used only by the first call;
        // later calls ignore it.
        if (instance == null) {
            synchronized (lockInstance) {
                if (instance == null) {
                    instance = new RankingListCacheManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Whether the item has a known dictionary id
     *
     * @param item item
     */
    public boolean isKnownDicItem(String item) {
        // True only for the sixteen item names keyed in dicIdsByItem.
        return dicIdsByItem.containsKey(item);
    }

    /**
     * True when the group is in any of the six area lists. hotSearchGroupIds is not checked, so
     * "searchHotWord" returns false. The non-short-circuit | means all six lookups always run.
     */
    public boolean isNeedFetchFromCacheByGroupId(String groupId) {
        boolean isHomegroup = homeGroupIds.contains(groupId);
        boolean isTrafficgroup = trafficGroupIds.contains(groupId);
        boolean islifeGroup = lifeGroupIds.contains(groupId);
        isHomegroup |= isTrafficgroup;
        isHomegroup |= islifeGroup;
        boolean isWealthgroup = wealthGroupIds.contains(groupId);
        boolean isSwipegroup = swipeGroupIds.contains(groupId);
        boolean isTimegroup = swipeIconGroupIds.contains(groupId);
        isWealthgroup |= isSwipegroup;
        isWealthgroup |= isTimegroup;
        LogC.info(TAG, "[" + groupId + "] isNeedFetchFromCacheByGroupId result = " + (isHomegroup | isWealthgroup));
        return isHomegroup | isWealthgroup;
    }

    /**
     * Returns false for a null or empty id. A project id reads as false until queryServiceCards or
     * addProjectGroup has recorded it in one of the six reverse maps.
     */
    public boolean isNeedFetchFromCacheByProjectId(String projectId) {
        if (TextUtils.isEmpty(projectId)) {
            LogC.info(TAG, "isNeedFetchFromCacheByProjectId projectId is null");
            return false;
        }
        boolean isHomeProject = homeProjectGroups.containsKey(projectId);
        boolean isTrafficProject = trafficProjectGroups.containsKey(projectId);
        boolean islifeProject = lifeProjectGroups.containsKey(projectId);
        boolean isHomepro = isHomeProject | isTrafficProject;
        isHomepro |= islifeProject;
        boolean isWealthProject = wealthProjectGroups.containsKey(projectId);
        boolean isSwipeProject = swipeProjectGroups.containsKey(projectId);
        boolean isTimeProject = timeProjectGroups.containsKey(projectId);
        boolean isWealtpro = isWealthProject | isSwipeProject;
        isWealtpro |= isTimeProject;
        LogC.info(TAG, "isNeedFetchFromCacheByProjectId projectId = " + projectId + ", result = " + (isHomepro |
                isWealtpro));
        return isHomepro | isWealtpro;
    }

    /**
     * This set is not the same as the cache set: the hot search group counts here, but the life,
     * wealth, swipe and swipe-icon groups do not.
     */
    public boolean isPreloadGroup(String groupId) {
        return homeGroupIds.contains(groupId) || trafficGroupIds.contains(groupId) || hotSearchGroupIds
                .contains(groupId);
    }

    /**
     * Returns null for an item name that is not in dicIdsByItem.
     */
    public String getDicId(String item) {
        return dicIdsByItem.get(item);
    }

    /**
     * The areas are tried in the order home, traffic, life, wealth, swipe, time, and the first
     * reverse map that holds the project id wins. That area is synced, which may block on the
     * network, and then the list stored in the map is returned. An unknown project id gives null.
     */
    @WorkerThread
    public List<ServiceCardProject> getCachedCardsByProjectId(String projectId) {
        if (homeProjectGroups.containsKey(projectId) && homeProjectGroups.get(projectId) != null) {
            syncHomeCards();
            LogC.info(TAG, "getCachedServiceCardListByProjectId1 [" + homeProjectGroups.get(projectId) + "] projectID "
                    + "= " + projectId);
            return homeCards.get(homeProjectGroups.get(projectId));
        } else if (trafficProjectGroups.containsKey(projectId) && trafficProjectGroups.get(projectId) != null) {
            syncTrafficCards();
            LogC.info(TAG, "getCachedServiceCardListByProjectId2 [" + trafficProjectGroups.get(projectId)
                    + "] projectID = " + projectId);
            return trafficCards.get(trafficProjectGroups.get(projectId));
        } else if (lifeProjectGroups.containsKey(projectId) && lifeProjectGroups.get(projectId) != null) {
            syncLifeCards();
            LogC.info(TAG, "getCachedServiceCardListByProjectIdForLife [" + lifeProjectGroups.get(projectId)
                    + "] projectID = " + projectId);
            return lifeCards.get(lifeProjectGroups.get(projectId));
        } else if (wealthProjectGroups.containsKey(projectId) && wealthProjectGroups.get(projectId) != null) {
            syncWealthCards();
            LogC.info(TAG, "getCachedServiceCardListByProjectIdForWealth [" + wealthProjectGroups.get(projectId)
                    + "] projectID = " + projectId);
            return wealthCards.get(wealthProjectGroups.get(projectId));
        } else if (swipeProjectGroups.containsKey(projectId) && swipeProjectGroups.get(projectId) != null) {
            syncSwipeCards();
            LogC.info(TAG, "getCachedServiceCardListByProjectIdForSwipe [" + swipeProjectGroups.get(projectId)
                    + "] projectID = " + projectId);
            return swipeCards.get(swipeProjectGroups.get(projectId));
        } else if (timeProjectGroups.containsKey(projectId) && timeProjectGroups.get(projectId) != null) {
            syncTimeCards();
            LogC.info(TAG, "getCachedServiceCardListByProjectIdForTime [" + timeProjectGroups.get(projectId)
                    + "] projectID = " + projectId);
            return timeCards.get(timeProjectGroups.get(projectId));
        } else {
            LogC.info(TAG, "getCachedServiceCardListByProjectId invalid ");
            return null;
        }
    }

    /**
     * Uses the same area order as the project-id lookup. An unknown group, including the hot
     * search group, gives null. A known group whose sync failed still gets the empty list the
     * constructor put there.
     */
    @WorkerThread
    public List<ServiceCardProject> getCachedCardsByGroupId(String groupId) {
        if (homeGroupIds.contains(groupId)) {
            syncHomeCards();
            return homeCards.get(groupId);
        } else if (trafficGroupIds.contains(groupId)) {
            syncTrafficCards();
            return trafficCards.get(groupId);
        } else if (lifeGroupIds.contains(groupId)) {
            syncLifeCards();
            return lifeCards.get(groupId);
        } else if (wealthGroupIds.contains(groupId)) {
            syncWealthCards();
            return wealthCards.get(groupId);
        } else if (swipeGroupIds.contains(groupId)) {
            syncSwipeCards();
            return swipeCards.get(groupId);
        } else if (swipeIconGroupIds.contains(groupId)) {
            syncTimeCards();
            return timeCards.get(groupId);
        } else {
            LogC.error(TAG, "[" + groupId + "] getCachedServiceCardListByGroupId groupId invalid");
            return null;
        }
    }

    /**
     * Synchronizes on this instance, not on the area locks. Only the home area clears its flag,
     * and only for a project id it has not seen, which makes the next syncHomeCards fetch again.
     * In the other areas the new mapping is used only when their flag is already false. For
     * example, adding ("home_zero_cost", "p1") with "p1" unknown sets hasSyncHome to false.
     */
    public synchronized void addProjectGroup(String groupId, String projectId) {
        if (homeGroupIds.contains(groupId)) {
            if (!homeProjectGroups.containsKey(projectId)) {
                LogC.info(TAG, "addFetchFromCacheByProjectIdIfNeed hasSyncSucc:" + hasSyncHome);
                hasSyncHome = false;
            }
            homeProjectGroups.put(projectId, groupId);
        } else if (trafficGroupIds.contains(groupId)) {
            trafficProjectGroups.put(projectId, groupId);
        } else if (lifeGroupIds.contains(groupId)) {
            lifeProjectGroups.put(projectId, groupId);
        } else if (wealthGroupIds.contains(groupId)) {
            wealthProjectGroups.put(projectId, groupId);
        } else if (swipeGroupIds.contains(groupId)) {
            swipeProjectGroups.put(projectId, groupId);
        } else if (swipeIconGroupIds.contains(groupId)) {
            timeProjectGroups.put(projectId, groupId);
        } else {
            LogC.info(TAG, "not contains groupId");
        }
    }

    /**
     * The check before the lock avoids locking once synced, and the check inside the lock stops
     * threads that were waiting from fetching again. A null response leaves the flag false, so the
     * next call retries. A response with a non-zero code or no projects keeps the old lists.
     */
    public final void syncHomeCards() {
        if (hasSyncHome) {
            LogC.info(TAG, "has sync out");
            return;
        }
        synchronized (lockHome) {
            if (hasSyncHome) {
                LogC.info(TAG, "has sync in ");
                return;
            }
            // queryServiceCards also writes fresh project ids into homeProjectGroups, so the
            // routing below uses the ids that were just resolved.
            QueryServiceCardListResponse response = queryServiceCards(homeGroupIds);
            if (null == response) {
                return;
            }
            if (response.returnCode == 0 && null != response.getProjects() && response.getProjects().size() > 0) {
                // New lists replace the old ones before filling, so repeated home syncs do not add
                // the same project twice. A caller that still holds an old list keeps its old
                // contents.
                for (String s : homeGroupIds) {
                    homeCards.put(s, new ArrayList<>());
                }
                for (ServiceCardProject project : response.getProjects()) {
                    // A project is dropped when its id is empty, when homeProjectGroups does not
                    // know it, or when its group has no list. A project "p1" mapped to
                    // "homeAssemblyView" is added to homeCards["homeAssemblyView"].
                    if (!TextUtils.isEmpty(project.getProjectId()) && homeProjectGroups.get(project.getProjectId())
                            != null && homeCards.get(homeProjectGroups.get(project.getProjectId())) != null) {
                        homeCards.get(homeProjectGroups.get(project.getProjectId())).add(project);
                    }
                }
                hasSyncHome = true;
            }
        }
    }

    /**
     * Same pattern as the home sync, but returned projects are appended to the existing lists
     * without replacing them. Only a successful fetch sets hasSyncTraffic, and this class never
     * resets it.
     */
    public final void syncTrafficCards() {
        if (hasSyncTraffic) {
            LogC.info(TAG, "has sync out");
            return;
        }
        synchronized (lockTraffic) {
            if (hasSyncTraffic) {
                LogC.info(TAG, "has sync in ");
                return;
            }
            QueryServiceCardListResponse response = queryServiceCards(trafficGroupIds);
            if (null == response) {
                return;
            }
            if (response.returnCode == 0 && null != response.getProjects() && response.getProjects().size() > 0) {
                for (ServiceCardProject project : response.getProjects()) {
                    if (!TextUtils.isEmpty(project.getProjectId()) && trafficProjectGroups.get(project.getProjectId())
                            != null && trafficCards.get(trafficProjectGroups.get(project.getProjectId())) != null) {
                        trafficCards.get(trafficProjectGroups.get(project.getProjectId())).add(project);
                    }
                }
                hasSyncTraffic = true;
            }
        }
    }

    /**
     * The login check runs before the flag test, so a login change seen now clears hasSyncLife in
     * time for this same call to fetch again.
     */
    public final void syncLifeCards() {
        checkLoginStatusChange();
        if (hasSyncLife) {
            LogC.info(TAG, "has hasSyncLife out");
            return;
        }
        synchronized (lockLife) {
            if (hasSyncLife) {
                LogC.info(TAG, "has hasSyncLife in ");
                return;
            }
            QueryServiceCardListResponse response = queryServiceCards(lifeGroupIds);
            if (null == response) {
                return;
            }
            if (response.returnCode == 0 && null != response.getProjects() && response.getProjects().size() > 0) {
                // a login change forces a new sync, so drop the cards of the previous one
                for (String s : lifeGroupIds) {
                    // Replacing the lists here means projects from the sync before a login change
                    // do not remain next to the new ones.
                    lifeCards.put(s, new ArrayList<>());
                }
                for (ServiceCardProject project : response.getProjects()) {
                    String projectId = project.getProjectId();
                    if (TextUtils.isEmpty(projectId)) {
                        continue;
                    }
                    String lifeGroup = lifeProjectGroups.get(projectId);
                    if (lifeGroup != null && lifeCards.get(lifeGroup) != null) {
                        lifeCards.get(lifeGroup).add(project);
                    }
                }
                hasSyncLife = true;
            }
        }
    }

    /**
     * At most one account query runs in each 3-second window. Math.abs also throttles when the
     * clock moves backwards. For example, with the last check at 10,000 ms, a call at 11,500 gives
     * 1,500 and returns, and a clock set back to 9,000 gives 1,000 and also returns.
     */
    public final void checkLoginStatusChange() {
        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - lastLoginCheckTime) < loginChangeIntervalMs) {
            LogC.info(TAG, "dealLoginStatusChange interval time < 3s");
            return;
        }
        lastLoginCheckTime = curTime;
        boolean curStatus = AccountManager.getInstance().isAccountLogin(context);
        if (curStatus != loginStatus) {
            // Clearing the flag under lockLife makes it wait for any life sync in progress, so
            // that sync's closing write of true cannot overwrite the reset.
            synchronized (lockLife) {
                hasSyncLife = false;
            }
            LogC.info(TAG, "dealLoginStatusChange curStatus = " + curStatus + ", lastStatus = " + loginStatus);
        }
        // The state is saved whether or not it changed, so the next check compares against the
        // latest value.
        loginStatus = curStatus;
    }

    /**
     * Same pattern as the traffic sync: projects are appended to the existing wealth lists, and
     * only a successful fetch sets the flag.
     */
    public final void syncWealthCards() {
        if (hasSyncWealth) {
            LogC.info(TAG, "has hasSyncWealth out");
            return;
        }
        synchronized (lockWealth) {
            if (hasSyncWealth) {
                LogC.info(TAG, "has hasSyncWealth in ");
                return;
            }
            QueryServiceCardListResponse response = queryServiceCards(wealthGroupIds);
            if (null == response) {
                return;
            }
            if (response.returnCode == 0 && null != response.getProjects() && response.getProjects().size() > 0) {
                for (ServiceCardProject project : response.getProjects()) {
                    String projectId = project.getProjectId();
                    if (TextUtils.isEmpty(projectId)) {
                        continue;
                    }
                    String wealthGroup = wealthProjectGroups.get(projectId);
                    if (wealthGroup != null && wealthCards.get(wealthGroup) != null) {
                        wealthCards.get(wealthGroup).add(project);
                    }
                }
                hasSyncWealth = true;
            }
        }
    }

    /**
     * Same pattern as the wealth sync, applied to the swipe lists and swipeProjectGroups.
     */
    public final void syncSwipeCards() {
        if (hasSyncSwipe) {
            LogC.info(TAG, "has syncSwipe out");
            return;
        }
        synchronized (lockSwipe) {
            if (hasSyncSwipe) {
                LogC.info(TAG, "has syncSwipe in ");
                return;
            }
            QueryServiceCardListResponse response = queryServiceCards(swipeGroupIds);
            if (null == response) {
                return;
            }
            if (response.returnCode == 0 && null != response.getProjects() && response.getProjects().size() > 0) {
                for (ServiceCardProject project : response.getProjects()) {
                    String projectId = project.getProjectId();
                    if (TextUtils.isEmpty(projectId)) {
                        continue;
                    }
                    String swipeGroup = swipeProjectGroups.get(projectId);
                    if (swipeGroup != null && swipeCards.get(swipeGroup) != null) {
                        swipeCards.get(swipeGroup).add(project);
                    }
                }
                hasSyncSwipe = true;
            }
        }
    }

    /**
     * A cached result is used only while the flag is set and less than 1,800,000 ms have passed.
     * With a sync at time 0, a call at 1,000,000 returns at once, and a call at 1,900,000 fetches
     * again. lastSyncTime only moves on success, so after expiry a failing fetch is retried on
     * every call.
     */
    public final void syncTimeCards() {
        if (hasSyncTime && System.currentTimeMillis() - lastSyncTime < syncTimeIntervalMs) {
            LogC.info(TAG, "has syncTime out");
            return;
        }
        synchronized (lockTime) {
            if (hasSyncTime && System.currentTimeMillis() - lastSyncTime < syncTimeIntervalMs) {
                LogC.info(TAG, "has syncTime in ");
                return;
            }
            QueryServiceCardListResponse response = queryServiceCards(swipeIconGroupIds);
            if (null == response) {
                return;
            }
            if (response.returnCode == 0 && null != response.getProjects() && response.getProjects().size() > 0) {
                for (String s : swipeIconGroupIds) {
                    // The lists are replaced on each refresh, so periodic syncs do not pile up
                    // duplicates.
                    timeCards.put(s, new ArrayList<>());
                }
                for (ServiceCardProject project : response.getProjects()) {
                    String projectId = project.getProjectId();
                    if (TextUtils.isEmpty(projectId)) {
                        continue;
                    }
                    String timeGroup = timeProjectGroups.get(projectId);
                    if (timeGroup != null && timeCards.get(timeGroup) != null) {
                        timeCards.get(timeGroup).add(project);
                    }
                }
                hasSyncTime = true;
                // The timestamp is taken after the lists are filled, so the thirty-minute window
                // starts when the data is ready.
                lastSyncTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Resolves each group id to a project id, records the reverse mapping, and sends the joined
     * ids in one blocking request. Returns null when logged out and the whitelist keeps none of a
     * non-empty id string; otherwise it returns the task's result.
     */
    @Nullable
    public final QueryServiceCardListResponse queryServiceCards(List<String> groupIds) {
        // This object only carries the dictionary name and the current item name into the two
        // lookups below; the task never sends it.
        QueryDicsRequset queryDicsRequset = new DefaultQueryDicsRequest();
        queryDicsRequset.setDicName("ServiceCard");
        StringBuilder cityCodeBuilder = new StringBuilder();
        List<String> tempGroupIds = new ArrayList<>();
        // The loop runs over a copy, so later changes to the passed list do not affect it.
        tempGroupIds.addAll(groupIds);
        for (String groupId : tempGroupIds) {
            queryDicsRequset.setItemName(groupId);
            // The A/B test value takes precedence; the dictionary lookup is a synchronous
            // fallback, which is one reason callers must stay off the main thread.
            String projectId = AbTestWalletUiTopManager.getInstance().getProjectId(queryDicsRequset.getItemName());
            if (TextUtils.isEmpty(projectId)) {
                projectId = GetDicUtil.getDicDataSync(queryDicsRequset.getDicName(), queryDicsRequset.getItemName());
            }
            // A group with no project id is left out of both the reverse map and the joined
            // string.
            if (TextUtils.isEmpty(projectId)) {
                continue;
            }
            // Membership decides the area, not the sync that called this method. A group id listed
            // in two areas is stored under the one checked first.
            if (homeGroupIds.contains(groupId)) {
                homeProjectGroups.put(projectId, groupId);
            } else if (trafficGroupIds.contains(groupId)) {
                trafficProjectGroups.put(projectId, groupId);
            } else if (lifeGroupIds.contains(groupId)) {
                lifeProjectGroups.put(projectId, groupId);
            } else if (wealthGroupIds.contains(groupId)) {
                wealthProjectGroups.put(projectId, groupId);
            } else if (swipeGroupIds.contains(groupId)) {
                swipeProjectGroups.put(projectId, groupId);
            } else if (swipeIconGroupIds.contains(groupId)) {
                timeProjectGroups.put(projectId, groupId);
            } else {
                LogC.error(TAG, "group has not belong");
            }
            LogC.info(TAG, "group id = " + groupId + ", projectId = " + projectId);
            if (!TextUtils.isEmpty(projectId)) {
                // Each id is followed by a "|", so the ids "a" and "b" give "a|b|", with a
                // separator at the end.
                cityCodeBuilder.append(projectId);
                cityCodeBuilder.append("|");
            }
        }
        String cityCode;
        cityCode = cityCodeBuilder.toString();
        // 未登录可支持的id
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            // When logged out, the joined ids go through the whitelist lookup. If it returns
            // nothing for a non-empty string, no request is sent. If the string was already empty,
            // the lookup result is sent as it is.
            String tempCityCode = QueryProjectIdWhiteList.getProjectIdWhiteList(context, cityCode);
            if (TextUtils.isEmpty(tempCityCode) && !TextUtils.isEmpty(cityCode)) {
                LogC.info(TAG, "queryBatchServiceCardListFromServer: no project id in white list");
                return null;
            }
            cityCode = tempCityCode;
        }

        // The endpoint is resolved by address name together with the account, using the stored
        // application context.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("get.ranking.list",
                "WalletTrusteeship", null, context);
        QueryServiceCardListTask task = new QueryBatchServiceCardListTask(context, url);
        QueryServiceCardListRequest request = new QueryServiceCardListRequest();
        // The joined project ids go in the project id field, which the task sends, so one request
        // covers every group of the area.
        request.setProjectIds(cityCode);
        // Blocking network call. Each sync method checks the response's returnCode and project
        // list before it uses them.
        return task.processTask(request);
    }
}
