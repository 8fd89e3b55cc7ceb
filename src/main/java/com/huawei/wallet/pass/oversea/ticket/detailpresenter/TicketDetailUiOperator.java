/*
 * Drives the detail screen for event and scenic-spot tickets: it fills a pager with every ticket
 * of the two type IDs, selects the page whose passId matches the one it was opened with, and keeps
 * the NFC status view, the content area and the options menu in step with the selected page.
 * Ticket lists arrive through notifyResult from PassDataOperator; when the screen is opened from
 * the add page, a single-pass query through PassDataManager runs first and its load callbacks
 * become handler messages that drive the progress dialog and later reloads. Swiping posts a
 * delayed message that refreshes the shown ticket, and a successful delete triggers a fresh load.
 */
package com.huawei.wallet.pass.oversea.ticket.detailpresenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.callback.QueryPassLoadCallback;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.operator.Callback;
import com.huawei.wallet.pass.oversea.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.oversea.ticket.PassDataOperator;
import com.huawei.wallet.pass.oversea.ticket.adpter.TicketPassAdapter;
import com.huawei.wallet.pass.oversea.ticket.detailpresenter.contentpresenter.TicketDetailContentUiOperator;
import com.huawei.wallet.pass.oversea.ticket.detailpresenter.pagePresenter.TicketDetailPagerAdapter;
import com.huawei.wallet.pass.oversea.ticket.model.EventTicketBean;
import com.huawei.wallet.pass.common.util.AdaptiveViewPager;
import com.huawei.wallet.pass.oversea.view.detail.OverSeaCardDetialMenuUtil;
import com.huawei.wallet.pass.oversea.view.detail.OverSeaEventTicketDetailActivity;
import com.huawei.wallet.ui.white.card.ui.NFCCardActiveStatusLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TicketDetailUiOperator implements IPassDataCallback, Callback {
    private static final String tag = TicketDetailUiOperator.class.getSimpleName();
    private Activity activity;
    private EventTicketBean currentBean;
    /**
     * Index into ticketList of the page on screen; set by notifyResult from the passId match and
     * by onPageSelected, and read by delete and refreshData.
     */
    private int currentPosition = 0;
    private PassCardDeleteManager deleteManager;
    /**
     * Message codes: 0 query finished, 1 query started, 2 query succeeded, 3 page selected with
     * the bean in obj.
     */
    private LocalHandler handler;
    private TicketDetailContentUiOperator contentUiOperator;
    private NFCCardActiveStatusLayout nfcStatusLayout;
    private Menu optionsMenu;
    private TicketDetailPagerAdapter pagerAdapter;
    private PassDataOperator passDataOperator;
    private String passId;
    private String passTypeIdentifier;
    private String source;
    /**
     * The same list object is handed to the pager adapter through setData, and notifyResult clears
     * and refills it on every load.
     */
    private List<EventTicketBean> ticketList = new ArrayList();
    private AdaptiveViewPager viewPager;
    /**
     * Kept so reset can remove it before binding a new one; otherwise each reset would leave an
     * extra listener and every swipe would post one refresh message per listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Holds the activity through a weak reference so queued or delayed messages do not keep the
     * screen in memory.
     */
    class LocalHandler extends Handler {
        private WeakReference<OverSeaEventTicketDetailActivity> activityRef;

        public LocalHandler(OverSeaEventTicketDetailActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OverSeaEventTicketDetailActivity activity = activityRef.get();
            // Messages are dropped while the operator has no activity.
            if (TicketDetailUiOperator.this.activity == null) {
                LogC.i(TicketDetailUiOperator.tag, "OverSeaEventTicketDetailActivity is null", false);
                return;
            }
            switch (msg.what) {
                // After the query finishes the pass is read back through IPassManagerImpl; a
                // missing pass or one with empty data finishes the screen, then the dialog is
                // closed and the full ticket list is reloaded.
                case 0:
                    LogC.i(TicketDetailUiOperator.tag, "handleMessage is ONFINISH_CODE", false);
                    IPassData iPassData = TicketDetailUiOperator.this.loadPassData(TicketDetailUiOperator.this.passTypeIdentifier, TicketDetailUiOperator.this.passId);
                    if (iPassData == null || TextUtils.isEmpty(iPassData.getPassData())) {
                        LogC.i(TicketDetailUiOperator.tag, "iPassData is null", false);
                        activity.finish();
                    }
                    activity.cancelProgress();
                    TicketDetailUiOperator.this.passDataOperator.loadData();
                    return;
                case 1:
                    activity.showProgress(TicketDetailUiOperator.this.activity.getResources().getString(R.string.wallet_main_loading));
                    return;
                // Until the target passId appears in ticketList this message re-posts itself every
                // 50 ms, keeping the dialog up; every round also calls loadData, so the list keeps
                // being reloaded until a notifyResult brings in the target.
                case 2:
                    if (TicketDetailUiOperator.this.isTargetLoaded()) {
                        activity.cancelProgress();
                    } else {
                        TicketDetailUiOperator.this.handler.sendEmptyMessageDelayed(2, 50);
                    }
                    TicketDetailUiOperator.this.passDataOperator.loadData();
                    LogC.i(TicketDetailUiOperator.tag, "handleMessage is ONSUCCES_CODE", false);
                    return;
                case 3:
                    LogC.i(TicketDetailUiOperator.tag, "handleMessage is ON_SELECT_PAGE");
                    // A message whose obj is not a bean is ignored.
                    if (msg.obj instanceof EventTicketBean) {
                        EventTicketBean eventTicketBean = (EventTicketBean) msg.obj;
                        LogC.i(TicketDetailUiOperator.tag, "handleMessage is ON_SELECT_PAGE && refreshData");
                        TicketDetailUiOperator.this.refreshData(eventTicketBean);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Turns the three query callbacks into handler messages (onLoad 1, onSuccess 2, onFinish 0),
     * so the UI work runs on the handler's thread whatever thread the callback comes from.
     */
    class QryPassLoadCallback implements QueryPassLoadCallback {
        private QryPassLoadCallback() {
        }

        @Override
        public void onLoad() {
            LogC.i(TicketDetailUiOperator.tag, " QueryPassLoadCallback  is  onLoad", false);
            Message message = TicketDetailUiOperator.this.handler.obtainMessage();
            message.what = 1;
            TicketDetailUiOperator.this.handler.sendMessage(message);
        }

        @Override
        public void onSuccess() {
            LogC.i(TicketDetailUiOperator.tag, " QueryPassLoadCallback  is  onSuccess", false);
            Message message = TicketDetailUiOperator.this.handler.obtainMessage();
            message.what = 2;
            TicketDetailUiOperator.this.handler.sendMessage(message);
        }

        @Override
        public void onFinish() {
            LogC.i(TicketDetailUiOperator.tag, " QueryPassLoadCallback  is  onFinish", false);
            Message message = TicketDetailUiOperator.this.handler.obtainMessage();
            message.what = 0;
            TicketDetailUiOperator.this.handler.sendMessage(message);
        }
    }

    /**
     * The activity must be an OverSeaEventTicketDetailActivity holding the nfc_status and pager
     * views, because initViews looks them up and casts it for the handler.
     */
    public TicketDetailUiOperator(Activity activity, String passTypeIdentifier, String passId, String source) {
        this.activity = activity;
        this.passTypeIdentifier = passTypeIdentifier;
        this.passId = passId;
        this.source = source;
        initViews();
        bindPageChangeListener();
    }

    /**
     * Unhooks the old page listener before rebuilding views, data operator and handler for the new
     * pass, so swipes are not handled twice.
     */
    public void reset(String passTypeIdentifier, String passId, String source) {
        if (this.pageChangeListener != null && this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
        }
        this.passTypeIdentifier = passTypeIdentifier;
        this.passId = passId;
        this.source = source;
        initViews();
        bindPageChangeListener();
    }

    public void setOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        OverSeaCardDetialMenuUtil.setIconTitleForLowVersion(this.activity, menu);
    }

    /**
     * The pager gets its adapter bound to the still-empty ticketList before any data arrives. Only
     * the from_add_page source (case-insensitive) goes through the single-pass query and handler
     * messages; any other source loads the ticket list directly.
     */
    private void initViews() {
        this.nfcStatusLayout = (NFCCardActiveStatusLayout) this.activity.findViewById(R.id.nfc_status);
        this.viewPager = (AdaptiveViewPager) this.activity.findViewById(R.id.vp_oversea_card_viewpager);
        this.pagerAdapter = new TicketDetailPagerAdapter(this.activity, null);
        this.pagerAdapter.setData(this.ticketList);
        this.viewPager.setViewList(this.pagerAdapter.getViewList());
        this.viewPager.setAdapter(this.pagerAdapter);
        initPassDataOperator();
        this.handler = new LocalHandler((OverSeaEventTicketDetailActivity) this.activity);
        if ("from_add_page".equalsIgnoreCase(this.source)) {
            LogC.i(tag, "BasePassByJwtActivity source : " + this.source, false);
            queryPassData(this.passTypeIdentifier, this.passId);
        } else {
            this.passDataOperator.loadData();
        }
        this.deleteManager = new PassCardDeleteManager(this.activity);
    }

    /**
     * Both event tickets and scenic-spot tickets are loaded into one pager.
     */
    private void initPassDataOperator() {
        List<String> passTypeIDList = new ArrayList();
        passTypeIDList.add("ticket_event_oversea");
        passTypeIDList.add("ticket_scenicspot");
        this.passDataOperator = new PassDataOperator(passTypeIDList, this);
    }

    private void bindPageChangeListener() {
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TicketDetailUiOperator.this.currentPosition = position;
                LogC.i(TicketDetailUiOperator.tag, "onPageSelected position : " + position);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = TicketDetailUiOperator.this.ticketList.get(position);
                TicketDetailUiOperator.this.handler.sendMessageDelayed(msg, 300);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * Order: NFC status for this bean, adapter update, pager re-seated at currentPosition without
     * animation, then content. The content operator is created once and afterwards only given new
     * data, and currentBean is set last so edit and checkEditMenu see the refreshed ticket.
     */
    private void refreshData(EventTicketBean ticketBean) {
        LogC.i(tag, "refreashData start currentposition = " + this.currentPosition, false);
        if (this.nfcStatusLayout != null) {
            this.nfcStatusLayout.refresh(ticketBean.getPassTypeIdentifier(), ticketBean.getPassId(), null);
        }
        this.pagerAdapter.notifyDataSetChanged();
        this.viewPager.setCurrentItem(this.currentPosition, false);
        if (this.contentUiOperator == null) {
            LogC.i(tag, "refreashData ticketContentUiOperator is null ,create", false);
            this.contentUiOperator = new TicketDetailContentUiOperator(this.activity, ticketBean);
        }
        this.contentUiOperator.setData(ticketBean);
        this.contentUiOperator.initData();
        this.currentBean = ticketBean;
        updateMenuVisibility(ticketBean);
    }

    /**
     * Parses the pass JSON into PassDataInfo and lets JumpUtils decide editability; help is always
     * hidden, edit follows the flag, and onPrepareOptionsMenu is called to apply it. Nothing
     * changes while the menu is not set yet or the pass data is empty.
     */
    private void updateMenuVisibility(EventTicketBean eventTicket) {
        if (eventTicket != null) {
            String passData = eventTicket.getPassData();
            if (!TextUtils.isEmpty(passData)) {
                boolean editFlag = JumpUtils.isEditable(new Gson().fromJson(passData, PassDataInfo.class));
                if (this.optionsMenu != null) {
                    this.optionsMenu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);
                    this.optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(editFlag);
                    this.activity.onPrepareOptionsMenu(this.optionsMenu);
                }
            }
        }
    }

    /**
     * Same visibility rule for currentBean, but without calling onPrepareOptionsMenu, so the
     * activity can call it from its own menu preparation without re-entering that method.
     */
    public void checkEditMenu() {
        if (this.currentBean != null) {
            String passData = this.currentBean.getPassData();
            if (!TextUtils.isEmpty(passData)) {
                boolean editFlag = JumpUtils.isEditable(new Gson().fromJson(passData, PassDataInfo.class));
                if (this.optionsMenu != null) {
                    this.optionsMenu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);
                    this.optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(editFlag);
                }
            }
        }
    }

    /**
     * Deletes the ticket at currentPosition; the outcome comes back through success or failed.
     */
    public void delete() {
        EventTicketBean eventTicketBean = this.ticketList.get(this.currentPosition);
        if (this.deleteManager != null) {
            this.deleteManager.delete(eventTicketBean.getPassTypeIdentifier(), eventTicketBean.getPassId());
        } else {
            LogC.i(tag, "delete : deleteManager is null", false);
        }
    }

    /**
     * Does nothing until refreshData has set currentBean.
     */
    public void edit(Context context) {
        if (this.currentBean != null) {
            JumpUtils.jumpToEdit(context, CardTypeGroup.EVENT_TICKET, this.currentBean.getPassData());
        }
    }

    public void active() {
        if (this.nfcStatusLayout != null) {
            this.nfcStatusLayout.active();
        } else {
            LogC.e(tag, "nfcStatus is null");
        }
    }

    /**
     * Runs on the UI thread because it touches the pager. An empty or null result clears the pages
     * and finishes the screen. Otherwise each pass is converted to a bean and the last one whose
     * passId matches becomes current: for three passes with the match at index 1, currentPosition
     * is 1; with no match it stays 0 and the first bean is shown.
     */
    @Override
    public void notifyResult(final List<IPassData> passDataList) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TicketDetailUiOperator.this.ticketList.clear();
                if (passDataList == null || passDataList.size() <= 0) {
                    LogC.i(TicketDetailUiOperator.tag, "notifyResult list is empty", false);
                    TicketDetailUiOperator.this.pagerAdapter.notifyDataSetChanged();
                    TicketDetailUiOperator.this.activity.finish();
                    return;
                }
                LogC.i(TicketDetailUiOperator.tag, "notifyResult listSize = " + passDataList.size());
                TicketDetailUiOperator.this.currentPosition = 0;
                EventTicketBean localTargetData = null;
                for (int i = 0; i < passDataList.size(); i++) {
                    EventTicketBean eventTicketBean = (EventTicketBean) TicketPassAdapter.setTicketData(TicketDetailUiOperator.this.activity, passDataList.get(i));
                    TicketDetailUiOperator.this.ticketList.add(eventTicketBean);
                    if (TicketDetailUiOperator.this.passId.equals(eventTicketBean.getPassId())) {
                        TicketDetailUiOperator.this.currentPosition = i;
                        localTargetData = eventTicketBean;
                    }
                }
                if (localTargetData == null) {
                    localTargetData = TicketDetailUiOperator.this.ticketList.get(0);
                }
                // Re-binds the adapter if the pager has none before the new data is set.
                if (TicketDetailUiOperator.this.viewPager.getAdapter() == null) {
                    TicketDetailUiOperator.this.viewPager.setAdapter(TicketDetailUiOperator.this.pagerAdapter);
                }
                TicketDetailUiOperator.this.pagerAdapter.setData(TicketDetailUiOperator.this.ticketList);
                TicketDetailUiOperator.this.viewPager.setViewList(TicketDetailUiOperator.this.pagerAdapter.getViewList());
                TicketDetailUiOperator.this.refreshData(localTargetData);
                TicketDetailUiOperator.this.viewPager.setCurrentItem(TicketDetailUiOperator.this.currentPosition, false);
            }
        });
    }

    /**
     * After a delete, the reload's notifyResult rebuilds the pages, or finishes the screen if no
     * tickets remain.
     */
    @Override
    public void success() {
        LogC.i(tag, "delete  success loadData", false);
        this.passDataOperator.loadData();
    }

    @Override
    public void failed(int errcode) {
        LogC.i(tag, "delete failed errcode = " + errcode, false);
    }

    private void queryPassData(String passTypeIdentifier, String passID) {
        new PassDataManager(this.activity).queryPassDataByPassId(passTypeIdentifier, passID, new QryPassLoadCallback());
    }

    private IPassData loadPassData(String passTypeIdentifier, String passId) {
        return new IPassManagerImpl().getPassData(passTypeIdentifier, passId);
    }

    /**
     * True only when some loaded ticket has the passId this screen was opened with; an empty list
     * gives false.
     */
    private boolean isTargetLoaded() {
        if (this.ticketList == null || this.ticketList.size() <= 0) {
            LogC.i(tag, "isTaget false", false);
            return false;
        }
        for (EventTicketBean item : this.ticketList) {
            if (item.getPassId().equals(this.passId)) {
                LogC.i(tag, "isTaget true", false);
                return true;
            }
        }
        LogC.i(tag, "isTaget false", false);
        return false;
    }
}
