/*
 * Loads the wealth page's tab list from service-card columns and shows it in a ColumnTabListView,
 * switching to a bottom block view when the column query returns null or nothing. loadTabListData
 * records a start time and hands runLoadInfo to a thread pool. On that worker thread,
 * loadGroupBeans queries the tab-list column and turns each entry into a group bean. It then fills
 * each group's items with a second query keyed by the group's pass group. The result is stored in
 * groupBeans, checked to notify the data-exist listener, and posted to the UI thread for display,
 * while the two nested click listeners read groupBeans to report clicks and route item taps.
 */
package com.huawei.wallet.usercenter.main.wealth.tablist;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.tablist.adapter.ColumnTabListIGroupJsonAdapter;
import com.huawei.wallet.customview.tablist.adapter.ColumnTabListItemJsonAdapter;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListGroupBean;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListItemBean;
import com.huawei.wallet.customview.tablist.listenner.OnTabListItemClickListener;
import com.huawei.wallet.customview.tablist.listenner.OnTabListTitleClickListener;
import com.huawei.wallet.customview.tablist.view.ColumnTabListView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.wealth.callback.CheckWealthDataExistListener;
import com.huawei.wallet.usercenter.main.wealth.constant.WealthConstant;
import com.huawei.wallet.usercenter.main.wealth.utils.WalletWealthReportUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class WealthTabListViewManager {
    /**
     * Window handed to the repeat-click check by both listeners; a click under the same key inside
     * 850 ms is dropped.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 850L;

    public static final String TAG = "WealthTabListViewManager";

    public static final String DOUBLE_CLICK_TAB_LIST_KEY = "wealth_double_click_tab_list_tab";

    /**
     * Passed by both the title and the item listener, so a title tap followed by an item tap
     * inside the window also counts as a repeat.
     */
    public static final String DOUBLE_CLICK_TAB_LIST_TAB_KEY = "wealth_double_click_tab_list_tab";

    /**
     * Event key for every Hianalytics log line this class writes.
     */
    public static final String LOG_TAB_LIST_KEY = "wealth_log_tab_list";

    // wealth ColumnTabListView Manager
    public final Activity activity;

    /**
     * Looked up from the passed view and made visible at once; only showBottomBlock hides it
     * again.
     */
    public final ColumnTabListView tabListView;

    /**
     * Starts gone; showBottomBlock makes it visible in place of the tab list.
     */
    public final View bottomBlockView;

    /**
     * Built once from the activity and used to follow an item's redirect after the login check
     * passes.
     */
    public final ServicecardClickManager clickManager;

    /**
     * Source of both the tab-list column query and the per-group item queries.
     */
    public IServiceCard serviceCard;

    /**
     * Set by loadTabListData or setDataExistListener; every call site guards against null.
     */
    public CheckWealthDataExistListener dataExistListener;

    /**
     * Written on the pool thread by loadInfoAndShow and read on the UI thread by the click
     * listeners; null until the first load reaches the assignment.
     */
    public List<ColumnTabListGroupBean> groupBeans;

    /**
     * Set just before the load is scheduled; loadInfoAndShow subtracts it to log the total load
     * time.
     */
    public long loadStartTime;

    /**
     * The passed view must contain both the tab list and the bottom block ids, since each is
     * dereferenced right away.
     */
    public WealthTabListViewManager(Activity activity, View view, IServiceCard iServiceCard) {
        LogC.k("WealthTabListViewManager", "WealthTabListViewManager");
        this.activity = activity;
        this.serviceCard = iServiceCard;
        tabListView = (ColumnTabListView) view.findViewById(R.id.column_tab_list_view);
        tabListView.setVisibility(View.VISIBLE);
        bottomBlockView = view.findViewById(R.id.view_wealth_bottom_block);
        bottomBlockView.setVisibility(View.GONE);
        clickManager = new ServicecardClickManager(activity);
        tabListView.setOnTabTitleClickListener(new TabListTitleClickListener());
        tabListView.setOnTabListItemClickListener(new TabListItemClickListener());
    }

    /**
     * Reports true at the first group with one or more items and stops scanning; an empty list
     * reports false. A non-empty list whose groups all have null or empty items produces no
     * callback. Example: item counts [0, 3, 5] log indexes 0 and 1, report true at 1, and skip 2.
     */
    public final void checkDataExist(List<ColumnTabListGroupBean> allGroupBeans) {
        if (allGroupBeans.size() == 0) {
            if (dataExistListener != null) {
                dataExistListener.onCheckResult(12292, false);
            }
        }
        for (int i = 0; i < allGroupBeans.size(); i++) {
            ColumnTabListGroupBean groupBean = allGroupBeans.get(i);
            String tabTitle = groupBean.getTitle();
            int subListSize;
            List<ColumnTabListItemBean> itemBeans = groupBean.getItems();
            // Groups that setGroupItemInfo never filled have null items and are counted as zero
            // here.
            if (itemBeans == null) {
                subListSize = 0;
            } else {
                subListSize = itemBeans.size();
            }
            LogC.a(TAG,
                "checkDataExist deal info & index=" + i + ", tabTitle=" + tabTitle + ", subListSize=" + subListSize);
            WalletWealthReportUtil.logHianalyticsInfo(LOG_TAB_LIST_KEY, TAG,
                "[report]checkDataExist deal info & index=" + i + ", tabTitle=" + tabTitle + ", subListSize="
                    + subListSize);
            if (subListSize > 0) {
                if (dataExistListener != null) {
                    dataExistListener.onCheckResult(12292, true);
                }
                break;
            }
        }
    }

    public final List<ColumnTabListGroupBean> loadGroupBeans(IServiceCard iServiceCard) {
        List<ColumnTabListGroupBean> allGroupBeans = new ArrayList<>();
        // Queries the tab-list column with dbFirst set; setGroupItemInfo builds its item query the
        // same way, keyed by the pass group instead.
        List<String> serviceColumnList = iServiceCard.v(activity,
            new ServiceCardQueryParams.Builder(WealthConstant.getTabListColumnName(), "").dbFirst(true).build());
        // Switches to the bottom block and returns an empty list, so loadInfoAndShow still runs
        // checkDataExist, which reports false.
        if (serviceColumnList == null) {
            LogC.a(TAG, "getColumnTabListGroupBean serviceColumnList == null & return and gone");
            WalletWealthReportUtil.logHianalyticsInfo(LOG_TAB_LIST_KEY, TAG,
                "[report]getColumnTabListGroupBean serviceColumnList == null & return and gone");
            setTabListAndBottomViewShow();
            return allGroupBeans;
        }
        LogC.a(TAG, "getColumnTabListGroupBean get serviceJson count=" + serviceColumnList.size());
        // Unlike the null case, this does not return; the empty list still goes through the
        // adapter below.
        if (serviceColumnList.size() == 0) {
            LogC.e(TAG, "getColumnTabListGroupBean size == 0 & gone");
            WalletWealthReportUtil.logHianalyticsInfo(LOG_TAB_LIST_KEY, TAG,
                "[report]getColumnTabListGroupBean size == 0 & gone");
            setTabListAndBottomViewShow();
        }
        ColumnTabListIGroupJsonAdapter columnTabListAdapter = new ColumnTabListIGroupJsonAdapter();
        List<BaseServiceCardBean> cardBeans = columnTabListAdapter.getDataFromJson(serviceColumnList);
        // Entries that are not group beans or lack a pass group are dropped, so the logged index i
        // counts adapter results, not positions in allGroupBeans.
        for (int i = 0; i < cardBeans.size(); i++) {
            BaseServiceCardBean serviceCardBean = cardBeans.get(i);
            if (serviceCardBean instanceof ColumnTabListGroupBean) {
                ColumnTabListGroupBean ColumnTabListGroupBean = (ColumnTabListGroupBean) serviceCardBean;
                String groupTypeDic = ColumnTabListGroupBean.getPassGroup();
                String tabTitle = ColumnTabListGroupBean.getTitle();
                String tabTitleLang = ColumnTabListGroupBean.getTitleLang();
                // The pass group keys the item query, so a group without one cannot be filled and
                // is left out.
                if (TextUtils.isEmpty(groupTypeDic)) {
                    LogC.e(TAG, "getColumnTabListGroupBean groupTypeDic isEmpty & continue");
                    continue;
                }
                setGroupItemInfo(ColumnTabListGroupBean, iServiceCard, groupTypeDic);
                LogC.a(TAG,
                    "getColumnTabListGroupBean index=" + i + ", groupTypeDic=" + groupTypeDic + ", tabTitle=" + tabTitle
                        + ", tabTitleLang=" + tabTitleLang);
                allGroupBeans.add(ColumnTabListGroupBean);
            } else {
                LogC.e(TAG, "getColumnTabListGroupBean is not ColumnTabListGroupBean  & continue");
            }
        }
        return allGroupBeans;
    }

    /**
     * Runs on the pool thread through runLoadInfo; groupBeans is replaced before the view shows
     * the new data.
     */
    public final void loadInfoAndShow() {
        List<ColumnTabListGroupBean> allGroupBeans = loadGroupBeans(serviceCard);
        groupBeans = allGroupBeans;
        LogC.k(TAG, "getInfoAndShow deal info & got info, size=" + allGroupBeans.size());
        WalletWealthReportUtil.logHianalyticsInfo(LOG_TAB_LIST_KEY, TAG,
            "[report]getInfoAndShow deal info & got info, size=" + allGroupBeans.size());
        // The listener is called on the pool thread, before the display is posted.
        checkDataExist(allGroupBeans);
        // When the activity is gone or finishing, nothing is shown, but groupBeans and the
        // listener result are already updated.
        if (activity == null || activity.isFinishing()) {
            LogC.e(TAG, "getInfoAndShow activity is error");
        } else {
            // The view may only be touched on the UI thread, and this method runs on a pool
            // thread.
            activity.runOnUiThread(() -> showTabList(allGroupBeans));
        }
        LogC.a(TAG, "getInfoAndShow , total_[useTime]=" + (System.currentTimeMillis() - loadStartTime));
    }

    public final void showTabList(List<ColumnTabListGroupBean> allGroupBeans) {
        // Positions in this list are the positions the title listener and getCurrentVpIndex use to
        // index groupBeans.
        tabListView.setTabListData(allGroupBeans);
    }

    public final void runLoadInfo() {
        loadInfoAndShow();
    }

    public final void showBottomBlock() {
        // Must run on the UI thread; setTabListAndBottomViewShow posts it there.
        tabListView.setVisibility(View.GONE);
        bottomBlockView.setVisibility(View.VISIBLE);
    }

    /**
     * on language change
     */
    public void onLanguageChange() {
        // Only logs; the tab list is not reloaded for a new language here.
        LogC.k(TAG, "languageChange");
    }

    /**
     * loadTabListData
     *
     * @param listener CheckWealthDataExistListener
     */
    public void loadTabListData(CheckWealthDataExistListener listener) {
        LogC.k(TAG, "loadTabListData");
        // Replaces any listener from an earlier call, so only the latest caller hears the result.
        dataExistListener = listener;
        loadStartTime = System.currentTimeMillis();
        // The service-card queries in loadGroupBeans run on a pool thread, off the caller's
        // thread.
        ThreadPoolFactory.executeByType(10010, TAG, "loadTabListData", () -> runLoadInfo());
    }

    /**
     * on configuration change
     *
     * @param newConfig Configuration
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.k(TAG, "onConfigurationChanged");
        // Reloads with the current listener, which restarts the load timer and sends the listener
        // another result.
        loadTabListData(dataExistListener);
    }

    /**
     * Hides the tab list and shows the bottom block, posted to the UI thread; skipped when the
     * activity is gone or finishing.
     */
    public final void setTabListAndBottomViewShow() {
        if (activity == null || activity.isFinishing()) {
            LogC.e(TAG, "setTabListAndBottomViewShow activity is error");
        } else {
            activity.runOnUiThread(() -> showBottomBlock());
        }
    }

    /**
     * Fills items only for the information and classroom columns. Other types, and a null query
     * result, leave the group's items unset.
     */
    public final void setGroupItemInfo(ColumnTabListGroupBean groupBean, IServiceCard iServiceCard,
        String groupTypeDic) {
        List<String> serviceJson = iServiceCard.v(activity,
            new ServiceCardQueryParams.Builder(groupTypeDic, "").dbFirst(true).build());
        if (serviceJson == null) {
            LogC.a(TAG, "setTabListGroupItemInfo serviceJson == null & return");
            return;
        }
        LogC.a(TAG, "setTabListGroupItemInfo groupTypeDic=" + groupTypeDic + ", count=" + serviceJson.size());
        // loadGroupBeans already skips empty pass groups, so on that path this check never stops
        // the method.
        if (TextUtils.isEmpty(groupTypeDic)) {
            LogC.e(TAG, "setTabListGroupItemInfo isEmpty & return");
            return;
        }
        // Both recognised columns are filled the same way; the branch only decides whether items
        // are set at all.
        if (groupTypeDic.equals(WealthConstant.getInformationColumnName())) {
            setGroupItems(groupBean, serviceJson);
        } else if (groupTypeDic.equals(WealthConstant.getClassroomColumnName())) {
            setGroupItems(groupBean, serviceJson);
        } else {
            LogC.e(TAG, "setTabListGroupItemInfo other type, return");
        }
    }

    /**
     * Replaces the group's item list with a fresh list of converted item beans; other bean types
     * are dropped, and the list is empty if none convert.
     */
    public final void setGroupItems(ColumnTabListGroupBean groupBean, List<String> serviceJson) {
        ColumnTabListItemJsonAdapter columnTabListItemJsonAdapter = new ColumnTabListItemJsonAdapter();
        List<BaseServiceCardBean> cardBeans = columnTabListItemJsonAdapter.getDataFromJson(serviceJson);
        List<ColumnTabListItemBean> newServiceBeans = new ArrayList<>();
        for (int i = 0; i < cardBeans.size(); i++) {
            BaseServiceCardBean iBeans = cardBeans.get(i);
            if (iBeans instanceof ColumnTabListItemBean) {
                ColumnTabListItemBean widgetServiceBean = (ColumnTabListItemBean) iBeans;
                // Each item gets the group's groupTypeDic value, which the item click log later
                // reads back through itemBean.getGroupTypeDic().
                widgetServiceBean.setGroupTypeDic(groupBean.getPassGroup());
                newServiceBeans.add(widgetServiceBean);
            } else {
                LogC.e(TAG, "setTabListGroupItems other type");
            }
        }
        groupBean.setItems(newServiceBeans);
    }

    public class TabListTitleClickListener implements OnTabListTitleClickListener {
        @Override
        public void onTabListTitleClick(int size, int position) {
            if (com.huawei.nfc.carrera.util.WalletDoubleClickUtil.isRepeatStringClickWithin(
                DOUBLE_CLICK_TAB_LIST_TAB_KEY, DOUBLE_CLICK_INTERVAL_MS)) {
                LogC.e(TAG, "TabListTitleClickListener isDoubleClick, return");
                return;
            }
            LogC.k(TAG, "TabListTitleClickListener tabListItemClick [start]");
            String groupType = "";
            ColumnTabListGroupBean matchGroupBean = null;
            String title = "";
            // A position past the end leaves matchGroupBean null. Example: with 3 groups, position
            // 3 reports a null bean and logs an empty group type and title.
            if (groupBeans.size() > position) {
                matchGroupBean = groupBeans.get(position);
            }
            if (matchGroupBean != null) {
                groupType = matchGroupBean.getPassGroup();
                title = matchGroupBean.getTitle();
            }

            WalletWealthReportUtil.reportTabListTitleClick(size, position, matchGroupBean);
            LogC.k(TAG,
                "TabListTitleClickListener tabListTitleClick [end] tabSizes =" + size + "groupType=" + groupType
                    + "position=" + position + ", title=" + title);
        }
    }

    public class TabListItemClickListener implements OnTabListItemClickListener {
        @Override
        public void onTabListItemClick(int itemPosition, ColumnTabListItemBean itemBean) {
            if (com.huawei.nfc.carrera.util.WalletDoubleClickUtil.isRepeatStringClickWithin(
                DOUBLE_CLICK_TAB_LIST_TAB_KEY, DOUBLE_CLICK_INTERVAL_MS)) {
                LogC.e(TAG, "TabListItemClickListener isDoubleClick, return");
                return;
            }
            LogC.k(TAG, "TabListItemClickListener tabListItemClick - start");
            if (itemBean == null) {
                LogC.e(TAG, "TabListItemClickListener tabListItemClick listItemBean == null & return");
                return;
            }
            // The group index comes from the view's current pager page, not from the item; the
            // title stays empty when that index is out of range.
            int index = tabListView.getCurrentVpIndex();
            String currentTabTitle = "";
            if (groupBeans != null && groupBeans.size() > index) {
                ColumnTabListGroupBean columnTabListGroupBean = groupBeans.get(index);
                currentTabTitle = columnTabListGroupBean.getTitle();
            }
            // Without a logged-in account, login is started and the method returns before the
            // redirect and the click report.
            if (!AccountManager.getInstance().isAccountLogin(activity)) {
                LogC.e(TAG, "TabListItemClickListener, jump to login & return");
                LoginAccountUtil.startLogin(activity, TAG);
                return;
            }
            // The redirect runs before the report, so the report is sent only after
            // clickSubRedirectUrl returns.
            clickManager.clickSubRedirectUrl(itemBean);
            LogC.k(TAG, "TabListItemClickListener processRedirectUrlAndReport - end");
            WalletWealthReportUtil.reportTabListItemClick(index, currentTabTitle, itemPosition, itemBean);
            LogC.a(TAG,
                "TabListItemClickListener tabListItemClick groupTypeDic=" + itemBean.getGroupTypeDic() + ", groupIndex =" + index
                    + "tabTitle=" + currentTabTitle + "innerItemPosition=" + itemPosition + ", redirectName="
                    + itemBean.getRedirectName() + ", redirectUrl=" + itemBean.getRedirectUrl());
        }
    }

    /**
     * Sets the listener without starting a load; it is used by the next checkDataExist.
     */
    public void setDataExistListener(CheckWealthDataExistListener listener) {
        this.dataExistListener = listener;
    }
}
