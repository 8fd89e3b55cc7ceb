/*
 * Drives a ticket detail screen: it fills a swipeable pager with event and scenic-spot tickets,
 * then mirrors the selected ticket into the NFC status view, the content section and the options
 * menu. Passes load through PassDataOperator, which reports back to onPassDataLoaded. When opened
 * from the add page, the single pass is queried first. Its loading callbacks become LocalHandler
 * messages that show or cancel progress and then start the full load. A page selection posts a
 * delayed message whose handling calls refreshData. ticketList, currentPosition and currentBean
 * are shared by all these paths.
 */
package com.huawei.wallet.pass.ticket.common.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.operator.Callback;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.util.AdaptiveViewPager;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.ticket.common.adapter.TicketDetailPagerAdapter;
import com.huawei.wallet.pass.ticket.common.adapter.TicketPassAdapter;
import com.huawei.wallet.pass.ticket.common.model.EventTicketBean;
import com.huawei.wallet.pass.ticket.common.ui.activity.OverSeaEventTicketDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * As an IPassDataCallback it receives the loaded list from the PassDataOperator built in
 * initDataOperator. As a Callback, its success() reloads the list.
 */
public class TicketDetailUiOperator implements IPassDataCallback, Callback {
    public static final String TAG = TicketDetailUiOperator.class.getSimpleName();

    /**
     * These message codes are read by LocalHandler. QryPassLoadCallback sends the literal values
     * 0, 1 and 2, so these values must stay in step with it.
     */
    public static final int FINISH_CODE = 0;

    public static final int LOADING_CODE = 1;

    public static final int SUCCESS_CODE = 2;

    public static final int SELECT_PAGE_CODE = 3;

    public AdaptiveViewPager viewPager;

    public TicketDetailPagerAdapter pagerAdapter;

    public PassDataOperator dataOperator;

    public PassCardDeleteManager deleteManager;

    public Activity activity;

    /**
     * Index into ticketList of the page on screen. It is set by onPageSelected and
     * onPassDataLoaded, and deleteCurrentTicket reads it.
     */
    public int currentPosition = 0;

    /**
     * The list given to pagerAdapter. onPassDataLoaded clears and refills it, then passes it to
     * the adapter again.
     */
    public List<EventTicketBean> ticketList = new ArrayList();

    public NFCCardActiveStatusLayout nfcStatusLayout;

    public TicketDetailContentUiOperator contentUiOperator;

    public Menu menu;

    public LocalHandler handler;

    /**
     * The bean last rendered by refreshData. The menu methods and openPassDetail read it and do
     * nothing while it is null.
     */
    public EventTicketBean currentBean;

    public String passType;

    public String passId;

    /**
     * The value "from_add_page", compared ignoring case, selects the single-pass query path in
     * initViews instead of the full list load.
     */
    public String source;

    /**
     * Loading starts inside this constructor, so the activity's layout must already contain the
     * NFC status view and the pager. The activity must also be an
     * OverSeaEventTicketDetailActivity, because initViews casts it.
     */
    public TicketDetailUiOperator(Activity activity, String passType, String passId, String source) {
        this.activity = activity;
        this.passType = passType;
        this.passId = passId;
        this.source = source;
        initViews();
        addPageChangeListener();
    }

    private void initViews() {
        nfcStatusLayout = (NFCCardActiveStatusLayout) activity.findViewById(R.id.nfc_status);
        viewPager = activity.findViewById(R.id.vp_oversea_card_viewpager);
        // The pager gets the adapter with the still-empty list, so it is valid before any data
        // arrives.
        pagerAdapter = new TicketDetailPagerAdapter(activity, null);
        pagerAdapter.setData(ticketList);
        viewPager.setViewList(pagerAdapter.getCardViews());
        viewPager.setAdapter(pagerAdapter);
        // The data operator must exist before the else branch calls loadData. The handler must
        // exist before loadPassByAddPage, because the query callbacks post to it.
        initDataOperator();
        handler = new LocalHandler((OverSeaEventTicketDetailActivity) activity);
        if ("from_add_page".equalsIgnoreCase(source)) {
            LogC.infoWithFlag(TAG, "BasePassByJwtActivity source : " + source, false);
            loadPassByAddPage(passType, passId);
        } else {
            dataOperator.loadData();
        }
        // The delete manager is created only after loading has started. deleteCurrentTicket checks
        // it for null.
        deleteManager = new PassCardDeleteManager(activity);
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The bean is taken from the list at selection time and carried in the message.
                // The refresh then runs on the handler 300 ms later.
                currentPosition = position;
                LogC.info(TAG, "onPageSelected position : " + position);
                Message msg = new Message();
                msg.what = SELECT_PAGE_CODE;
                msg.obj = ticketList.get(position);
                handler.sendMessageDelayed(msg, 300);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns true when any loaded bean's passId equals the target passId. A null or empty list
     * gives false. The SUCCESS_CODE handling polls this check.
     */
    private boolean checkTargetInList() {
        if (ticketList != null && ticketList.size() > 0) {
            for (EventTicketBean item : ticketList) {
                if (item.getPassId().equals(passId)) {
                    LogC.infoWithFlag(TAG, "isTaget true", false);
                    return true;
                }
            }
        } else {
            LogC.infoWithFlag(TAG, "isTaget false", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "isTaget false", false);
        return false;
    }

    private IPassData queryPassDataById(String passType, String passId) {
        return new IPassManagerImpl().findPassData(passType, passId);
    }

    /**
     * Updates the NFC layout, redraws the pager at currentPosition without animation, and reuses
     * one content operator for every bean. It then records the bean as current and updates the
     * menu for it.
     */
    public final void refreshData(EventTicketBean eventTicketBean) {
        LogC.infoWithFlag(TAG, "refreashData start currentposition = " + currentPosition, false);
        if (nfcStatusLayout != null) {
            nfcStatusLayout.refresh(eventTicketBean.getDepartureTime(), eventTicketBean.getPassId(), null);
        }
        this.pagerAdapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so that the pager keeps showing the same index once its
        // pages are rebuilt.
        this.viewPager.setCurrentItem(currentPosition, false);
        // The content operator is created on the first refresh only. Later refreshes swap the bean
        // and call initData again to redraw.
        if (contentUiOperator == null) {
            LogC.infoWithFlag(TAG, "refreashData ticketContentUiOperator is null ,create", false);
            contentUiOperator = new TicketDetailContentUiOperator(activity, eventTicketBean);
        }
        contentUiOperator.setEventTicketBean(eventTicketBean);
        contentUiOperator.initData();
        currentBean = eventTicketBean;
        updateMenuForBean(eventTicketBean);
    }

    /**
     * Repeats the whole setup for a new pass: a new adapter, data operator, handler and delete
     * manager. The page-change listener added by the constructor stays on the same pager and
     * reads the new handler and list.
     */
    public void updateParams(String passType, String passId, String source) {
        this.passType = passType;
        this.passId = passId;
        this.source = source;
        initViews();
    }

    @Override
    public void onError(int errCode) {
        LogC.infoWithFlag(TAG, "delete failed errcode = " + errCode, false);
    }

    public void refreshNfcStatus() {
        if (nfcStatusLayout != null) {
            nfcStatusLayout.activate();
        } else {
            LogC.error(TAG, "nfcStatus is null");
        }
    }

    /**
     * Hides the help item and shows the edit item only when JumpUtils.isUserDiy accepts the parsed
     * pass data. It does nothing when no bean is shown, the pass data is empty, or no menu is set.
     * Unlike updateMenuForBean, it does not call onPrepareOptionsMenu.
     */
    public void updateMenuVisibility() {
        if (currentBean == null) {
            return;
        }
        String passData = currentBean.getPassData();
        if (TextUtils.isEmpty(passData)) {
            return;
        }
        PassDataInfo mPassDataInfo = StringUtil.fromJson(passData, PassDataInfo.class);
        boolean showEdit = JumpUtils.isUserDiy(mPassDataInfo);
        if (this.menu != null) {
            this.menu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);
            this.menu.findItem(R.id.oversea_card_menu_item_edit).setVisible(showEdit);
        }
    }

    /**
     * Same visibility rule as updateMenuVisibility, but for the given bean. It also calls
     * activity.onPrepareOptionsMenu so the activity can apply its own menu logic.
     */
    public final void updateMenuForBean(EventTicketBean eventTicketBean) {
        if (eventTicketBean == null) {
            return;
        }
        String passData = eventTicketBean.getPassData();
        if (TextUtils.isEmpty(passData)) {
            return;
        }
        PassDataInfo mPassDataInfo = StringUtil.fromJson(passData, PassDataInfo.class);
        boolean showEdit = JumpUtils.isUserDiy(mPassDataInfo);
        if (this.menu != null) {
            this.menu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);
            this.menu.findItem(R.id.oversea_card_menu_item_edit).setVisible(showEdit);
            activity.onPrepareOptionsMenu(this.menu);
        }
    }

    public void deleteCurrentTicket() {
        // The ticket is read by position, not from currentBean, so ticketList must be non-empty
        // and currentPosition in range.
        EventTicketBean currentBean = ticketList.get(currentPosition);
        if (deleteManager != null) {
            deleteManager.showDeleteConfirm(currentBean.getDepartureTime(), currentBean.getPassId());
        } else {
            LogC.infoWithFlag(TAG, "delete : deleteManager is null", false);
        }
    }

    @Override
    public void success() {
        LogC.infoWithFlag(TAG, "delete  success loadData", false);
        // Reloading refills ticketList through onPassDataLoaded. If the list comes back empty,
        // that method closes the activity.
        dataOperator.loadData();
    }

    public void openPassDetail(Context context) {
        if (currentBean != null) {
            String passData = currentBean.getPassData();
            // Passes the current bean's raw pass data string to the edit screen under the event
            // ticket group.
            JumpUtils.startEditActivity(context, CardTypeGroup.EVENT_TICKET, passData);
        }
    }

    /**
     * Created in initViews, after a no-argument Handler() call, so it runs on the looper of the
     * thread that ran initViews. It holds the activity only weakly.
     */
    public class LocalHandler extends Handler {
        public WeakReference<OverSeaEventTicketDetailActivity> activityRef;

        public LocalHandler(OverSeaEventTicketDetailActivity ticketActivity) {
            activityRef = new WeakReference(ticketActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OverSeaEventTicketDetailActivity eventTicketDetailActivity = activityRef.get();
            if (activity == null) {
                LogC.infoWithFlag(TAG, "OverSeaEventTicketDetailActivity is null", false);
                return;
            }
            switch (msg.what) {
                case FINISH_CODE:
                    LogC.infoWithFlag(TAG, "handleMessage is ONFINISH_CODE", false);
                    // Re-queries the single pass. If it is absent or has no pass data, the
                    // activity is told to finish, and the steps below still run.
                    IPassData iPassData = queryPassDataById(passType, passId);
                    if (iPassData == null || TextUtils.isEmpty(iPassData.getPassData())) {
                        LogC.infoWithFlag(TAG, "iPassData is null", false);
                        eventTicketDetailActivity.finish();
                    }
                    eventTicketDetailActivity.cancelProgress();
                    // After the add-page query ends, progress is cancelled and the full list load
                    // starts.
                    dataOperator.loadData();
                    break;
                case LOADING_CODE:
                    eventTicketDetailActivity.showProgress(activity.getResources()
                            .getString(R.string.wallet_main_loading));
                    break;
                case SUCCESS_CODE:
                    // Repeats every 50 ms until onPassDataLoaded has put the target pass into
                    // ticketList, and starts a load on each pass. For example, if the target
                    // appears on the third check, progress is cancelled and no further message is
                    // posted.
                    if (checkTargetInList()) {
                        eventTicketDetailActivity.cancelProgress();
                    } else {
                        handler.sendEmptyMessageDelayed(SUCCESS_CODE, 50);
                    }
                    dataOperator.loadData();
                    LogC.infoWithFlag(TAG, "handleMessage is ONSUCCES_CODE", false);
                    break;
                case SELECT_PAGE_CODE:
                    LogC.info(TAG, "handleMessage is ON_SELECT_PAGE");
                    // Only a bean payload is rendered. The refresh uses the bean captured when the
                    // page was selected.
                    if (msg.obj instanceof EventTicketBean) {
                        EventTicketBean bean = (EventTicketBean) msg.obj;
                        LogC.info(TAG, "handleMessage is ON_SELECT_PAGE && refreshData");
                        refreshData(bean);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPassDataLoaded(final List<IPassData> list) {
        // The list is rebuilt and the pager touched on the UI thread, because the pass component
        // may deliver results on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ticketList.clear();
                // An empty or null result closes the screen, since no ticket is left to show.
                if (list == null || list.size() <= 0) {
                    LogC.infoWithFlag(TAG, "notifyResult list is empty", false);
                    pagerAdapter.notifyDataSetChanged();
                    activity.finish();
                    return;
                }
                LogC.info(TAG, "notifyResult listSize = " + list.size());
                int size = list.size();
                EventTicketBean currentBean = null;
                currentPosition = 0;
                EventTicketBean item = null;
                for (int i = 0; i < size; i++) {
                    IPassData data = list.get(i);
                    item = (EventTicketBean) TicketPassAdapter.buildDetailBean(activity, data);
                    ticketList.add(item);
                    // Picks the ticket matching passId. For example, with three passes and the
                    // target second, currentPosition becomes 1. If several match, the last one
                    // wins. With no match, index 0 and the first bean are used.
                    if (passId.equals(item.getPassId())) {
                        currentBean = item;
                        currentPosition = i;
                    }
                }
                if (currentBean == null) {
                    currentBean = ticketList.get(0);
                }
                if (viewPager.getAdapter() == null) {
                    viewPager.setAdapter(pagerAdapter);
                }
                pagerAdapter.setData(ticketList);
                viewPager.setViewList(pagerAdapter.getCardViews());
                refreshData(currentBean);
                // The index is applied again after refreshData so the pager ends on the chosen
                // ticket once its view list has been replaced.
                viewPager.setCurrentItem(currentPosition, false);
            }
        });
    }

    public final void initDataOperator() {
        List<String> passTypes = new ArrayList();
        passTypes.add("ticket_event_oversea");
        passTypes.add("ticket_scenicspot");
        // Only these two pass types are loaded into the detail pager, and this object receives the
        // results.
        dataOperator = new PassDataOperator(passTypes, this);
    }

    public final void loadPassByAddPage(String passType, String passId) {
        PassDataManager manager = new PassDataManager(activity);
        // The callback maps onFinish, onLoad and onSuccess to the handler codes 0, 1 and 2.
        manager.queryPassDataByPassId(passType, passId, new QryPassLoadCallback());
    }

    public class QryPassLoadCallback implements QueryPassLoadCallback {
        /**
         * The constructor is private, so only this outer class creates the callback, in
         * loadPassByAddPage.
         */
        private QryPassLoadCallback() {
        }

        /**
         * loading结束.
         */
        @Override
        public void onFinish() {
            LogC.infoWithFlag(TAG, " QueryPassLoadCallback  is  onFinish", false);
            Message msg = handler.obtainMessage();
            // 0 is FINISH_CODE.
            msg.what = 0;
            handler.sendMessage(msg);
        }

        /**
         * 开始loading.
         */
        @Override
        public void onLoad() {
            LogC.infoWithFlag(TAG, " QueryPassLoadCallback  is  onLoad", false);
            Message msg = handler.obtainMessage();
            // 1 is LOADING_CODE.
            msg.what = 1;
            handler.sendMessage(msg);
        }

        /**
         * 数据加载完成.
         */
        @Override
        public void onSuccess() {
            LogC.infoWithFlag(TAG, " QueryPassLoadCallback  is  onSuccess", false);
            Message msg = handler.obtainMessage();
            // 2 is SUCCESS_CODE.
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }
}
