/*
 * Shows a paged list of pre-charge bond orders for one bank and the bank's bond total above them,
 * with data fetched through ZeroMyBondPersenterImpl. onCreate restores the filter state, shows the
 * cached total and asks for the first page; each later pull from the list's end asks for the next
 * page from beginIndex. The presenter answers through showBondList, showEmptyBond and
 * showBondError, which update the shared orders list and the adapter built over it. Two filter
 * spinners, a floating title and a solid list header, mirror each other's label and restart paging
 * through resetAndReload. EventBus events reload, extend, shrink or patch the list in place, and a
 * weak-referenced handler shows the loading bar only after a delay.
 */
package com.huawei.wallet.business.paychange.function.zero.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.CountDownTimerUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.StatusBarUtil;
import com.huawei.wallet.business.paychange.function.zero.adapter.ZeroBondListAdapter;
import com.huawei.wallet.business.paychange.function.zero.callback.SpinnerItemClickCallBack;
import com.huawei.wallet.business.paychange.function.zero.event.ZeroBuyActionEvent;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.presenter.impl.ZeroMyBondPersenterImpl;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroAdManager;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.business.paychange.function.zero.view.PreChargeCornerTitleView;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroBuyPullToRefreshListView;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroContract;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.widget.popupwindow.CommonPopupWindow;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预充保证金记录列表页面
 */
public class ZeroMyBondListActivity extends BaseMvpActivity implements ZeroContract.IZoneMyBondView,
    PullToRefreshListView.PullToRefreshListener, CommonPopupWindow.CommonPopupWinCallBack {
    public static final String TAG = "ZeroMyBondListActivity";
    /**
     * If cancelLoading runs within this many milliseconds of showLoading, the pending message is
     * removed and the progress bar never appears.
     */
    public static final int LOADING_DELAY_MS = 600;
    public static final int MSG_SHOW_LOADING = 1000;
    // 刷新页面时页面大小
    public static final int PAGE_SIZE = 20;

    // 分页查询起始位置
    public long beginIndex = 0;
    // 是否是最后一页
    public boolean isLastPage = false;

    /**
     * Assigned only in init; onCreate's first queries and every presenter callback dereference it,
     * so they rely on init having run.
     */
    public ZeroBuyPullToRefreshListView listView = null;
    public ZeroBondListAdapter adapter = null;
    /**
     * Shared with the adapter and mutated in place by paging, resets and EventBus events, so its
     * order is the order shown on screen.
     */
    public List<PrechargeOrder> orders = new ArrayList<>();
    /**
     * Set by queryMyBondListData so that the next non-empty page replaces the list instead of
     * being appended; showBondList resets it after every reply.
     */
    public boolean needClearData = false;
    /**
     * Lets onResume skip the scroll nudge on the first resume after onCreate and apply it on every
     * later one.
     */
    public boolean isFirstResume = false;
    public ZeroMyBondPersenterImpl presenter = null;
    /**
     * Key for the per-bank preferences and the value given to the presenter and FAQ; read from the
     * intent in initData.
     */
    public String bankId;

    public ZeroAdManager adManager = null;

    public View base_layout;

    public LinearLayout progressBarLayout;

    public View statusBarView;
    public LinearLayout floatLayout;

    public LinearLayout adLikeLayout;

    public PreChargeCornerTitleView titleFloatView;

    public View adLayout = null;
    public PopupMenu popupMenu;
    /**
     * menuPosition and orderTime hold the current filter choice; both survive recreation through
     * onSaveInstanceState, and orderTime is passed as the filter to every list query.
     */
    public int menuPosition = 0;
    public String orderTime;

    /**
     * When true the promotion area stays hidden even if pre-charge is supported.
     */
    public boolean fromScheme = false;

    // 处理UI
    public ZeroHandler uiHandler = new ZeroHandler(this);

    /**
     * The menu's item clicks reach onMenuItemClick through the CommonPopupWinCallBack passed as
     * this.
     */
    private void initPopupMenu() {
        popupMenu = new PopupMenu(this, null);
        popupMenu.getMenuInflater().inflate(R.menu.menu_zerobuy_list, popupMenu.getMenu());
        showPopupMenu(popupMenu, R.drawable.ic_action_bar_overflow_btn, this, "");
    }

    /**
     * Intent values replace the fields here; the presenter gets the bank id only if addPresenters
     * has already created it.
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        bankId = intent.getStringExtra("bankId");
        fromScheme = intent.getBooleanExtra("fromSchame", false);
        if (presenter != null) {
            presenter.setBankId(bankId);
        }
    }

    private void setListeners() {
        LogPayChange.logWarn(TAG, "setListener", false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fast repeated taps are dropped; every exit path still reports the click to
                // ViewClickInstrumentation before returning, so analytics sees each tap.
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    LogPayChange.logDebugPair(TAG, "is fast click", false);
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                    return;
                }
                // List positions count header views, so they are shifted back into orders; with
                // two headers, position 2 maps to orders index 0, and header taps give a negative
                // index and are ignored.
                int itemIndex = position - listView.getHeaderViewsCount();
                int length = orders.size();
                if (itemIndex >= length || itemIndex < 0) {
                    LogPayChange.logWarn(TAG, "out of array", false);
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                    return;
                }
                PrechargeOrder order = orders.get(itemIndex);
                if (order == null) {
                    LogPayChange.logWarn(TAG, "onItemClick == null", false);
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                    return;
                }
                LogPayChange.logWarn(TAG, "onItemClick", false);
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(mContext, ZeroBondDetailActivity.class);
                intent.putExtra("prechargeOrder", order);
                SafeStartActivityUtil.startActivityPlain(ZeroMyBondListActivity.this, intent);
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        // Choosing a filter in the floating title copies its label to the solid header, stores the
        // new filter and restarts paging from index 0.
        titleFloatView.setItemClickCallBack(new SpinnerItemClickCallBack() {
            @Override
            public void onItemClick(int pos, String queryContent, String menuDesc) {
                if (listView.getmSolidTitleView() != null) {
                    listView.getmSolidTitleView().setMenuName(menuDesc);
                }
                orderTime = queryContent;
                menuPosition = pos;
                LogPayChange.logWarn(TAG, "setItemClickCallBack float queryParams = " + queryContent, false);
                resetAndReload();
            }
        });
        // Mirror of the floating-title callback: a choice in the solid header updates the floating
        // title's label and reloads the same way.
        listView.setSolidHeaderView(floatLayout, new SpinnerItemClickCallBack() {
            @Override
            public void onItemClick(int pos, String queryContent, String menuDesc) {
                if (titleFloatView != null) {
                    titleFloatView.setMenuName(menuDesc);
                }
                orderTime = queryContent;
                menuPosition = pos;
                LogPayChange.logWarn(TAG, "setSolidHeaderView solid queryParams = " + queryContent, false);
                resetAndReload();
            }
        });
    }

    // 特惠推广；确保预充已开通，并且不是从scheme跳转过来
    private void initFooterView() {
        // Pre-charge support is a per-bank preference flag that defaults to false; it decides
        // whether the filter menus and the promotion area are shown.
        boolean isSupportPrecharge = MutilPayChangeSPUtil.getInstance(mContext)
            .getBoolean(bankId, "isSupportPrecharge", false);
        LogPayChange.logWarn(TAG, "initFooterView isSupportPrecharge = " + isSupportPrecharge + " isFromScheme = "
            + fromScheme, false);
        adLayout = findViewById(R.id.ad_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        listView.getmSolidTitleView().setMenuCanVisible(isSupportPrecharge);
        titleFloatView.setMenuCanVisible(isSupportPrecharge);
        // With the promotion area shown the list needs no bottom margin; otherwise a 24 dp margin
        // is kept under the list.
        if (isSupportPrecharge && !fromScheme) {
            adLayout.setVisibility(View.VISIBLE);
            adManager = new ZeroAdManager(this, adLayout);
            adManager.loadAds(bankId);
            layoutParams.bottomMargin = 0;
        } else {
            adLayout.setVisibility(View.GONE);
            layoutParams.bottomMargin = Util.dpToPx(mContext, 24.0f);
        }
        listView.setLayoutParams(layoutParams);
    }

    @Override
    public void showBondList(List<PrechargeOrder> orderList, long beginIndex, int pageSize) {
        // A full page means more may follow, while a short page marks the last one; with pageSize
        // 20, a reply of 20 orders keeps paging on, while 7 orders hide the footer and disable
        // further pulls. A null reply counts as not last.
        if (orderList == null || orderList.size() >= pageSize) {
            isLastPage = false;
            listView.setShouldGone(false);
        } else {
            isLastPage = true;
            listView.setShouldGone(true);
            listView.setPullFromEndDisable();
        }
        listView.onLoadMoreComplete(true);
        // The next pull resumes from the index the presenter reports rather than one computed
        // here.
        this.beginIndex = beginIndex;
        LogPayChange.logWarn(TAG, "refreshPageBondData isLastPage = " + isLastPage + " hasData = "
            + (orderList != null && !orderList.isEmpty()) + " beginIndex = " + this.beginIndex + " pageSize = "
            + pageSize + " isNeedClearData = " + needClearData, false);
        // An empty reply leaves the existing orders as they are even when a clear was requested;
        // the flag is still reset below.
        if (orderList != null && !orderList.isEmpty()) {
            if (needClearData) {
                orders.clear();
            }
            orders.addAll(orderList);
        }
        needClearData = false;
        refreshAdapter();
    }

    @Override
    public void showEmptyBond() {
        LogPayChange.logWarn(TAG, "showErrorResultView", false);
        listView.setShouldGone(true);
        listView.setPullFromEndDisable();
        listView.onLoadMoreComplete(true);
        refreshAdapter();
    }

    /**
     * The adapter is created once over the shared orders list; later calls hand the same list to
     * updateOrders to redraw.
     */
    public final void refreshAdapter() {
        if (adapter == null) {
            LogPayChange.logWarn(TAG, "freshAdapter create", false);
            adapter = new ZeroBondListAdapter(this, orders);
            listView.setAdapter(adapter);
        } else {
            LogPayChange.logWarn(TAG, "freshAdapter notifyDataSetChanged", false);
            adapter.updateOrders(orders);
        }
    }

    @Override
    public void init() {
        LogPayChange.logWarn(TAG, "init", false);
        setTitle(R.string.paychange_zero_buy_record);
        initData();
        initPopupMenu();
        base_layout = findViewById(R.id.base_layout);
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        statusBarView = findViewById(R.id.status_bar);
        floatLayout = (LinearLayout) findViewById(R.id.layout_float);
        adLikeLayout = (LinearLayout) findViewById(R.id.ad_like_layout);
        // Assumes the ad-like area sits in a LinearLayout; the cast fails otherwise.
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) adLikeLayout.getLayoutParams();
        layoutparams.topMargin = Util.dpToPx(mContext, 8.0f);
        adLikeLayout.setLayoutParams(layoutparams);

        titleFloatView = (PreChargeCornerTitleView) findViewById(R.id.title_float);
        ViewGroup.LayoutParams titleLayoutParams = titleFloatView.getLayoutParams();
        // The floating title is pushed below the action bar plus status bar height, since onCreate
        // makes the status bar immersive and content would otherwise sit under it.
        if (titleLayoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) titleLayoutParams;
            linearLayoutParams.topMargin = ZeroUtil.getActionBarHeight(mContext) + StatusBarUtil.getInstance()
                    .getStatusBarHeight(this);
            titleFloatView.setLayoutParams(linearLayoutParams);
        }

        listView = (ZeroBuyPullToRefreshListView) findViewById(R.id.paychange_bond_list);
        // setHead and initFooterView need the views looked up above, and initFooterView also needs
        // listView, so this order must hold.
        setHead();
        initFooterView();
        // Only loading at the bottom is enabled; onPullFromStart merely logs.
        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        listView.setPullToRefreshListener(this);
        setListeners();
        if (listView.getmSolidTitleView() != null) {
            listView.getmSolidTitleView().setMenuNameByQueryParams(menuPosition);
        }
        titleFloatView.setMenuNameByQueryParams(menuPosition);
    }

    /**
     * Sizes the status-bar placeholder view to the real status bar height and colours the page and
     * float layout for dark or light mode; a zero height leaves the layout's own height in place.
     */
    public final void setHead() {
        LogPayChange.logWarn(TAG, "setHead", false);
        int statusBarHeight = StatusBarUtil.getInstance().getStatusBarHeight(this);
        if (statusBarHeight != 0) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            findViewById(R.id.status_bar).setLayoutParams(layoutParams);
        }
        if (BaseActionBarUtil.isDarkMode(this)) {
            Resources resources = getResources();
            base_layout.setBackgroundColor(resources.getColor(R.color.paychange_zerobuy_bg_dark));
            floatLayout.setBackgroundColor(getResources().getColor(R.color.paychange_zerobuy_bg_dark));
        } else {
            Resources resources = getResources();
            base_layout.setBackgroundColor(resources.getColor(R.color.paychange_zerobuy_bg));
            floatLayout.setBackgroundColor(getResources().getColor(R.color.paychange_zerobuy_bg));
        }
    }

    /**
     * Shows the last cached total at once, then asks the presenter for a fresh one only when
     * pre-charge is supported and the bank account is opened.
     */
    public final void queryAccountPrechargeBalance() {
        boolean isSupportPrecharge = MutilPayChangeSPUtil.getInstance(mContext)
            .getBoolean(bankId, "isSupportPrecharge", false);
        LogPayChange.logWarn(TAG, "queryAccountPrechargeBalance isSupportPrecharge = " + isSupportPrecharge, false);
        String balanceCache = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
            MutilPayChangeSPUtil.getInstance(mContext)
                .getString(getBankId6(), "payChange_zerobuy_bond", ""));
        // Passing the decrypted cache through showBondError writes it back to the cache and shows
        // it, or "0.00" when nothing is cached.
        showBondError(balanceCache);
        if (presenter != null && isSupportPrecharge && PayChangeCommonUtil.isBankAccountOpened(bankId)) {
            LogPayChange.logWarn(TAG, "queryAccountPrechargeBalance", false);
            presenter.queryPreChargeAccount();
        }
    }

    /**
     * Clearing orders here makes a needClearData flag unnecessary; onPullFromEnd then fetches from
     * index 0 with the current orderTime.
     */
    public final void resetAndReload() {
        orders.clear();
        isLastPage = false;
        beginIndex = 0;
        listView.setShouldGone(false);
        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        onPullFromEnd();
    }

    @Override
    public void addPresenters() {
        LogPayChange.logWarn(TAG, "addPresenters", false);
        // The presenter is created only once, so repeated calls register the same instance.
        if (presenter == null) {
            presenter = new ZeroMyBondPersenterImpl(TAG);
        }
        addPresenter(presenter);
    }

    // 延迟显示加载进度，避免请求很快返回时闪烁
    @Override
    public void showLoading() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, LOADING_DELAY_MS);
        }
    }

    @Override
    public void cancelLoading() {
        // The bar is hidden and any pending show request removed, so a late message cannot display
        // it after loading ends.
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_SHOW_LOADING);
        }
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public Activity getActivity() {
        return ZeroMyBondListActivity.this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zero_my_bond_list;
    }

    /**
     * Reloads from index 0 with the given size and marks the list to be replaced, also refreshing
     * the account; the callers use this to redraw everything already shown in one request.
     */
    public final void queryMyBondListData(int pageSize) {
        if (presenter != null) {
            needClearData = true;
            LogPayChange.logInfo(TAG,
                "queryMyBondListData pageSize = " + pageSize + " isNeedClearData = true", false);
            presenter.queryPreChargeAccount();
            presenter.queryMyBondList(0L, pageSize, orderTime);
        }
    }

    @Override
    public void onPullFromStart() {
        LogPayChange.logWarn(TAG, "--onPullFromStart--", false);
    }

    @Override
    public void onPullFromEnd() {
        boolean isSupportPrecharge = MutilPayChangeSPUtil.getInstance(mContext)
            .getBoolean(bankId, "isSupportPrecharge", false);
        // Without support or an opened account no request is sent; the footer is hidden, further
        // pulls are disabled and the adapter is drawn with whatever orders exist, which also
        // creates it on first use.
        if (!isSupportPrecharge || !PayChangeCommonUtil.isBankAccountOpened(bankId)) {
            LogPayChange.logDebug(TAG, "onPullFromEnd return", false);
            listView.setShouldGone(true);
            listView.setPullFromEndDisable();
            refreshAdapter();
            return;
        }
        LogPayChange.logWarn(TAG, "--onPullFromEnd-- , isLastPage = " + isLastPage + " beginIndex = " + beginIndex
            + " orderTime = " + orderTime, false);
        // After the last page, the pull only finishes its load-more state and stays disabled.
        if (!isLastPage) {
            presenter.queryMyBondList(beginIndex, PAGE_SIZE, orderTime);
        } else {
            listView.onLoadMoreComplete(true);
            listView.setPullFromEndDisable();
        }
    }

    /**
     * MSG_SHOW_LOADING shows the progress bar; any other code is ignored.
     */
    public final void handleHandlerMessage(int what) {
        switch (what) {

            case MSG_SHOW_LOADING:
                if (progressBarLayout != null) {
                    progressBarLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        // Only the help item is handled; it opens the FAQ for the current bank.
        if (item.getItemId() == R.id.menu_help) {
            LogPayChange.logWarn(TAG, "onMenuItemClick|menu_help", false);
            ZeroUtil.jumpFaq(mContext, bankId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Filter state is restored before super.onCreate so it is in place before anything started
        // by super.onCreate reads it; paging always restarts at 0 and isLastPage keeps its default
        // of false.
        if (savedInstanceState != null) {
            menuPosition = savedInstanceState.getInt("menuPos", 0);
            orderTime = savedInstanceState.getString("orderTime", "");
            beginIndex = 0;
            fromScheme = savedInstanceState.getBoolean("fromSchame", false);
            LogPayChange.logWarn(TAG, "onCreate menuPos = " + menuPosition + " orderTime = " + orderTime
                + " isLastPage = " + isLastPage + " beginIndex = " + beginIndex, false);
        }
        super.onCreate(savedInstanceState);
        StatusBarUtil.getInstance().setActionBarColor(this, R.color.transpaent);
        StatusBarUtil.getInstance().setFitsSystemWindows(this, false);
        StatusBarUtil.getInstance().setImmersiveStatusBar(this);
        // Registered here and unregistered in onDestroy, so zeroBuySignStatusChange only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);
        LogPayChange.logWarn(TAG, "onCreate", false);
        isFirstResume = true;

        // Both calls use listView, so they must come after super.onCreate.
        queryAccountPrechargeBalance();
        onPullFromEnd();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("menuPos", menuPosition);
        savedInstanceState.putString("orderTime", orderTime);
        savedInstanceState.putBoolean("fromSchame", fromScheme);
        LogPayChange.logWarn(TAG, "onSaveInstanceState menuPos = " + menuPosition + " orderTime = " + orderTime
            + " beginIndex = " + beginIndex, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Each countdown timer kept by the adapter is cancelled and dropped from its map; entries
        // whose timer is null stay in the map.
        if (adapter != null) {
            Iterator<Map.Entry<String, CountDownTimerUtils>> mapIter = adapter.getCountDownTimers()
                    .entrySet()
                    .iterator();
            while (mapIter.hasNext()) {
                Map.Entry<String, CountDownTimerUtils> timer = mapIter.next();
                CountDownTimerUtils countDownTimer = timer.getValue();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    mapIter.remove();
                }
            }
        }
        // Removing the pending message and dropping the handler means a later showLoading or
        // cancelLoading skips the handler instead of posting to it.
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_SHOW_LOADING);
            uiHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            // 返回页面时轻微滚动列表以刷新显示
            listView.post(new Runnable() {
                @Override
                public void run() {
                    LogPayChange.logWarn(TAG, "onResume smoothScrollBy", false);
                    listView.scrollTo(0, listView.getScrollY() - 1);
                    listView.scrollBy(0, 1);
                }
            });
        }
    }

    @Override
    public void showBondError(String bondTotal) {
        LogPayChange.logWarn(TAG, "showBondTotal", false);
        MutilPayChangeSPUtil.getInstance(this)
            .putEncryptedString(getBankId6(), "payChange_zerobuy_bond", bondTotal);
        String value = TextUtils.isEmpty(bondTotal) ? "0.00" : bondTotal;
        listView.showBondTotal(value);
    }

    /**
     * Returns bankId unchanged; it keys the encrypted total cache read and written above.
     */
    @Override
    public String getBankId6() {
        return bankId;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zeroBuySignStatusChange(ZeroBuyActionEvent event) {
        // Reloads as many orders as are shown in one request from index 0, so rows from earlier
        // pages stay; with 35 loaded, pageSize is 35, and with none it falls back to 20.
        if (TextUtils.equals("action_refresh_list_status", event.getAction())) {
            LogPayChange.logWarn(TAG, "zeroBuySignStatusChange refresh action", false);
            int pageSize = 20;
            if (orders != null && !orders.isEmpty()) {
                pageSize = orders.size();
            }
            LogPayChange.logWarn(TAG, " zeroBuySignStatusChange action = " + event.getAction() + " pageSize = "
                + pageSize, false);
            queryMyBondListData(pageSize);
        } else if (TextUtils.equals("action_refresh_list_add", event.getAction())) {
            LogPayChange.logWarn(TAG, "zeroBuySignStatusChange add action", false);
            int pageSize = 20;
            if (orders != null && !orders.isEmpty()) {
                pageSize = orders.size() + 1;
            }
            LogPayChange.logWarn(TAG, " zeroBuySignStatusChange action = " + event.getAction() + " pageSize = "
                + pageSize, false);
            queryMyBondListData(pageSize);
        } else if (TextUtils.equals("action_refresh_list_delete", event.getAction())) {
            LogPayChange.logWarn(TAG, "zeroBuySignStatusChange delete action", false);
            Object obj = event.getData();
            if (obj instanceof PrechargeOrder) {
                PrechargeOrder prechargeOrder = (PrechargeOrder) obj;
                int index = ZeroUtil.getOrderIndexByOrderId(orders, prechargeOrder.getOrderId());
                if (index < 0 || index >= orders.size()) {
                    return;
                }
                PrechargeOrder removedPrecharge = orders.remove(index);
                LogPayChange.logWarn(TAG, "zeroBuySignStatusChange isRemoved = " + (removedPrecharge != null), false);
                refreshAdapter();
            }
        } else if (TextUtils.equals("action_refresh_list_cancel", event.getAction())) {
            LogPayChange.logWarn(TAG, "zeroBuySignStatusChange cancel action", false);
            Object obj = event.getData();
            if (obj instanceof PrechargeOrder) {
                PrechargeOrder order = (PrechargeOrder) obj;
                int index = ZeroUtil.getOrderIndexByOrderId(orders, order.getOrderId());
                if (index < 0 || index >= orders.size()) {
                    return;
                }
                PrechargeOrder prechargeOrder = orders.get(index);
                prechargeOrder.setOrderStatus(order.getOrderStatus());
                refreshAdapter();
            }
        } else {
            LogPayChange.logWarn(TAG, "zeroBuySignStatusChange unknow action", false);
        }
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep a destroyed activity
     * alive; if it has been collected the message is dropped.
     */
    public static class ZeroHandler extends Handler {
        public WeakReference<ZeroMyBondListActivity> activityRef;

        public ZeroHandler(ZeroMyBondListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (activityRef != null) {
                ZeroMyBondListActivity activity = activityRef.get();
                if (activity != null) {
                    activity.handleHandlerMessage(msg.what);
                }
            }
        }
    }
}
