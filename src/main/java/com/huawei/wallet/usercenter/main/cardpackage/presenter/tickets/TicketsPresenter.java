/*
 * Builds and maintains the row list for the tickets tab: ticket and coupon rows, up to four
 * invoice rows, title rows, and banner rows shown when a group has nothing to show or coupon
 * control applies. Loaders report back through callbacks that hold the presenter weakly. Their
 * results are posted as messages to HandlerTicketsData, so result handling runs on that handler's
 * looper. Each result handler strips its own groups from cardItems, appends a fresh title and item
 * rows, re-sorts the whole list with dividers and asks the view to refresh. start() begins loading
 * after construction, and refresh() tears down the loaders and any pending messages.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.tickets;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.entity.InvoiceBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.ticket.common.callback.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDataManager;
import com.huawei.wallet.pass.ticket.coupon.CouponsTypeManager;
import com.huawei.wallet.pass.ticket.coupon.model.VmallCouponBean;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.ui.TicketsFragment;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageConstants;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageUtils;
import com.huawei.wallet.usercenter.main.cardpackage.utils.InvoicesManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TicketsPresenter implements TicketsContract.TicketsPresenter {
    /**
     * Passed as addType to addTicketsCoupons and its helpers; selects coupon title and rows in
     * group 14 with view type 6.
     */
    public static final int ADD_TYPE_COUPON = 1;

    /**
     * Selects ticket title and rows in group 13 with view type 5, plus a background chosen per
     * card type.
     */
    public static final int ADD_TYPE_TICKET = 0;

    public static final String COUPONS_DIC_GROUP = "coupons";

    /**
     * Message codes dispatched by HandlerTicketsData: tickets go to handleTicketsData, invoices to
     * handleInvoicesData, refresh to refreshTicketsList.
     */
    public static final int MSG_INVOICES_DATA = 2;

    public static final int MSG_REFRESH_LIST = 3;

    public static final int MSG_TICKETS_DATA = 1;

    /**
     * Dictionary key read under COUPONS_DIC_GROUP in the constructor; only the exact string "true"
     * counts as enabled.
     */
    public static final String KEY_SUPPORT_COUPON_CONTROL = "isSupportCouponControl";

    public static final String TAG = "CARD_PACKAGE_" + TicketsPresenter.class.getSimpleName();

    public Activity activity;

    /**
     * Rows given to the view by getCardList. The field is reassigned to whatever
     * checkRemoveCardsGroup returns, so the list is reread through getCardList rather than kept.
     */
    public List<CardViewBeanEx> cardItems = new ArrayList<>();

    public CardViewBeanEx cachedBean;

    /**
     * Used only by isSameCardBean to compare coupon beans by their JSON form.
     */
    public Gson gson = new Gson();

    public InvoicesManager invoicesManager;

    public HandlerTicketsData handler;

    public TicketPassDataManager ticketDataManager;

    /**
     * Last ticket list forwarded to the handler; onLoadTicketsSuccess compares new results against
     * it to skip unchanged loads, and a failed load clears it.
     */
    public List<CardViewBean> ticketList;

    public TicketPassDataCallBack ticketDataCallBack;

    public CouponsTypeManager couponsTypeManager;

    public CouponsTypeManager.CallBack couponsCallBack;

    /**
     * Fixed in the constructor; it gates the coupon banner and the removal of group 126 when
     * tickets are rebuilt.
     */
    public boolean supportCouponsControl = false;

    public TicketsContract.TicketsView view;

    /**
     * Set once a coupon type query succeeds; after that syncCouponsState adds the coupon banner
     * directly instead of querying again.
     */
    public boolean isShieldSynced = false;

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the presenter. The weak reference means pending messages do not keep the presenter
     * reachable.
     */
    public static class HandlerTicketsData extends Handler {
        public WeakReference<TicketsPresenter> presenterRef;

        public HandlerTicketsData(TicketsPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            List<CardViewBean> datas = null;
            TicketsPresenter presenter = presenterRef.get();
            // Messages that arrive after the presenter is collected or the view is gone are
            // dropped.
            if (presenter == null || presenter.view == null) {
                return;
            }
            Object object = msg.obj;
            int what = msg.what;
            switch (what) {
                case MSG_TICKETS_DATA:
                    // Failure paths post a null obj, which leaves datas null; handleTicketsData
                    // treats that like an empty list.
                    if (object instanceof List) {
                        datas = (List<CardViewBean>) object;
                    }
                    presenter.handleTicketsData(datas);
                    break;
                case MSG_INVOICES_DATA:
                    List<ReceiptMineListItem> invoicerItems = null;
                    LogC.debugWithFlag(TAG, "handlerData HANDLER_INVOICES_DATA", false);
                    if (object instanceof List) {
                        LogC.debugWithFlag(TAG, "handlerData instanceof List", false);
                        invoicerItems = (List<ReceiptMineListItem>) object;
                    }
                    presenter.handleInvoicesData(invoicerItems);
                    break;
                case MSG_REFRESH_LIST:
                    presenter.refreshTicketsList();
                    break;
                default:
                    LogC.debugWithFlag(TAG, "handlerData default", false);
                    break;
            }
        }
    }

    /**
     * Receives TicketPassDataManager results and updates the shared ticket count before handing
     * the list to the presenter.
     */
    public static class MTicketDataCallBack implements TicketPassDataCallBack {
        public WeakReference<TicketsPresenter> presenterRef;

        public MTicketDataCallBack(TicketsPresenter ticketsPresenter) {
            presenterRef = new WeakReference<>(ticketsPresenter);
        }

        @Override
        public void onCardsLoaded(List<CardViewBean> arg2) {
            int ticketSize = 0;
            if (arg2 == null || arg2.size() == 0) {
                LogC.info(TAG, "MTicketDataCallBack success list is empty");
                CardNumCountManager.ticketsNumCount.setTickCount(0);
            } else {
                LogC.info(TAG, "MTicketDataCallBack success has data");
                // The count comes from what getUnusedTickets returns, or 0 if it returns null. It
                // is set before the presenter check, so it is updated even when the presenter has
                // been collected.
                List<CardViewBean> ticketsList = TicketPassDataAdapter.getUnusedTickets(arg2);
                if (ticketsList != null) {
                    ticketSize = ticketsList.size();
                }
                CardNumCountManager.ticketsNumCount.setTickCount(ticketSize);
            }

            TicketsPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "MTicketDataCallBack success,ticketsPresenter is null");
                return;
            }

            presenter.onLoadTicketsSuccess(arg2);
        }

        @Override
        public void onError(int code) {
            LogC.info(TAG, "MTicketDataCallBack fail");
            // A failed load zeroes the ticket count, then forwards the error so the list is
            // rebuilt as empty.
            CardNumCountManager.ticketsNumCount.setTickCount(0);
            TicketsPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "MTicketDataCallBack failed,ticketsPresenter is null");
                return;
            }

            presenter.onLoadTicketsFailed(code);
        }
    }

    /**
     * Bridges InvoicesManager results into MSG_INVOICES_DATA messages, so the row list is changed
     * only on the handler's looper.
     */
    public static class MInvoicesCallback implements InvoicesManager.InvoicesCallback {
        public WeakReference<TicketsPresenter> presenterRef;

        public MInvoicesCallback(TicketsPresenter presenter) {
            presenterRef = new WeakReference<TicketsPresenter>(presenter);
        }

        @Override
        public void onInvoicesLoaded(List<ReceiptMineListItem> invoicerItems) {
            TicketsPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "MInvoicesCallback success,ticketsPresenter is null");
                return;
            }
            LogC.debugWithFlag(TAG, "loadData getInvoicesData success", false);
            presenter.sendInvoicesMessage(invoicerItems);
        }

        /**
         * Handled as a failure: sending null makes handleInvoicesData show the invoice banner and
         * set the invoice count to zero.
         */
        @Override
        public void onInvoicesCount(int code) {
            LogC.debugWithFlag(TAG, "loadData getInvoicesData fail error is " + code, false);
            TicketsPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "MInvoicesCallback failed,ticketsPresenter is null");
                return;
            }

            presenter.sendInvoicesMessage(null);
        }
    }

    /**
     * The presenter registers itself with the view before returning, so the view can call back as
     * soon as construction ends.
     */
    public TicketsPresenter(TicketsFragment fragment, TicketsContract.TicketsView view) {
        this.view = view;
        this.activity = fragment.getActivity();
        handler = new HandlerTicketsData(this);
        // Coupon control is on for any account that is not a China tourist account. For a China
        // tourist account it depends on the dictionary flag: "true" turns it on, while a missing
        // value falls back to "false" and leaves it off.
        this.supportCouponsControl = !AccountComonUtil.isTouristChina(this.activity)
            || TextUtils.equals(GetDicUtil.getDicDataOrDefault(COUPONS_DIC_GROUP, KEY_SUPPORT_COUPON_CONTROL, "false"),
            "true");
        this.view.setPresenter(this);
    }

    /**
     * Coupons are appended before tickets. With no coupons, syncCouponsState may add a coupon
     * banner in their place. Tickets are reordered in place by state and pass type before they are
     * added.
     */
    public final void addAllTicketItems(List<CardViewBean> couponCardBeans, List<CardViewBean> ticketsCardBeans) {
        if (ListUtils.isEmpty(couponCardBeans)) {
            syncCouponsState();
        } else {
            addTicketsCoupons(couponCardBeans, ADD_TYPE_COUPON);
        }
        sortTicketsByState(ticketsCardBeans);
        addTicketsCoupons(ticketsCardBeans, ADD_TYPE_TICKET);
    }

    /**
     * Builds a banner row (view type 3, group 126). The icon resource id is carried in the width
     * field. Nothing is added when coupon control is off.
     */
    public final void addCouponBannerItem() {
        LogC.debugWithFlag(TAG, "getAddCouponBannerItem", false);
        if (!this.supportCouponsControl) {
            LogC.info(TAG, "supportCouponsControl false, return.");
            return;
        }
        CardViewBeanEx couponBannerBeanEx = new CardViewBeanEx();
        couponBannerBeanEx.setViewType(3);
        couponBannerBeanEx.setGroup(126);
        couponBannerBeanEx.setDescription(
            this.activity.getResources().getString(R.string.ps_oversea_card_coupon));
        couponBannerBeanEx.setCardCode(this.activity.getResources().getString(
            R.string.hw_card_package_overseas_coupon_desc_global));
        couponBannerBeanEx.setWidth(R.drawable.ic_coupon_icon);
        couponBannerBeanEx.setBgUrl(CardPackageConstants.CloudRes.COUPON_BANNER_BG);
        this.cardItems.add(couponBannerBeanEx);
    }

    /**
     * Same banner layout for invoices in group 113. It is added with no check, and
     * handleInvoicesData passes group 113 to checkRemoveCardsGroup before building the invoice
     * rows again.
     */
    public final void addInvoiceBannerItem() {
        LogC.debugWithFlag(TAG, "getAddInvoiceBannerItem", false);
        CardViewBeanEx invoiceBannerBeanEx = new CardViewBeanEx();
        invoiceBannerBeanEx.setViewType(3);
        invoiceBannerBeanEx.setGroup(113);
        invoiceBannerBeanEx.setDescription(
            this.activity.getResources().getString(R.string.hw_card_package_invoices_global));
        invoiceBannerBeanEx.setCardCode(this.activity.getResources().getString(
            R.string.hw_card_package_invoices_desc_global));
        invoiceBannerBeanEx.setWidth(R.drawable.ic_empty_default_invoices_logo);
        invoiceBannerBeanEx.setBgUrl(CardPackageConstants.CloudRes.INVOICE_BANNER_BG);
        this.cardItems.add(invoiceBannerBeanEx);
    }

    /**
     * Sorts the list in place, then adds at most four invoice rows with indexes 0 to 3. Each row's
     * height field holds the full invoice count; for example, six invoices give four rows, each
     * with height 6. The memo is replaced with a fixed string after conversion.
     */
    public final void addThreeInvoices(List<ReceiptMineListItem> items) {
        int i = 0;
        LogC.debugWithFlag(TAG, "addThreeInvoices", false);
        sortInvoicesByTime(items);
        while (i < items.size() && i < 4) {
            ReceiptMineListItem invoicesItem = items.get(i);
            CardViewBeanEx invoicesCard = new CardViewBeanEx();
            int next = i + 1;
            invoicesCard.setIndex(i);
            invoicesCard.setHeight(items.size());
            InvoiceBean invoicesCardBean = new InvoiceBean();
            CardPackageUtils.receiptMineListItemTransToInvoice(invoicesItem, invoicesCardBean);
            invoicesCardBean.setMemo(
                this.activity.getResources().getString(R.string.pass_receipt_e_ordinary_invoice));
            invoicesCard.setInvoiceBean(invoicesCardBean);
            invoicesCard.setViewType(7);
            invoicesCard.setGroup(15);
            this.cardItems.add(invoicesCard);
            i = next;
        }
    }

    public final void handleInvoicesData(List<ReceiptMineListItem> items) {
        LogC.debugWithFlag(TAG, "handlerInvoicesData", false);
        // Clears the earlier invoice rows (group 15) and invoice banner (group 113) so repeated
        // results do not stack.
        this.cardItems = CardPackageUtils.checkRemoveCardsGroup(this.cardItems, 15, 113);
        if (items == null || items.isEmpty()) {
            addInvoiceBannerItem();
            CardNumCountManager.ticketsNumCount.setInvoicesCount(0);
        } else {
            // The title shows the full invoice count even though at most four rows follow.
            this.cardItems.add(
                CardPackageUtils.getTitle(this.activity, 15, R.string.hw_card_package_invoices_global,
                    items.size(), 0));
            CardNumCountManager.ticketsNumCount.setInvoicesCount(items.size());
            addThreeInvoices(items);
        }
        CardPackageUtils.sortCardsWithDivider(this.activity.getBaseContext(), this.cardItems);
        this.view.showTicketsRefresh();
    }

    /**
     * Only child accounts can be blocked. An empty list shows the empty state, and a false
     * "is_oversea_othercard_show" preference shows the loading state; both return false. Every
     * other account returns true, even when the list is empty.
     */
    public final boolean canShowTickets(List<CardViewBean> tickets) {
        if (AccountComonUtil.isChildAccount()) {
            if (ListUtils.isEmpty(tickets)) {
                this.view.showTicketsEmpty();
                return false;
            }

            if (!UserCenterPreferences.getInstance(this.activity)
                .getBoolean("is_oversea_othercard_show", false)) {
                this.view.showTicketsLoading();
                return false;
            }
        }

        return true;
    }

    public final void sendRefreshMessage() {
        // Posts a refresh message so refreshTicketsList runs on the handler's looper rather than
        // on the coupon callback's thread.
        this.handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
    }

    public final void handleTicketsData(List<CardViewBean> datas) {
        LogC.debugWithFlag(TAG, "handlerTicketsData start", false);
        handleTicketsCoupons(datas);
        CardPackageUtils.sortCardsWithDivider(this.activity.getBaseContext(), this.cardItems);
        this.view.showTicketsRefresh();
    }

    /**
     * Splits results by card type: types 2 and 1004 become coupons and everything else becomes
     * tickets. An empty or null list zeroes the ticket count.
     */
    private void handleTicketsCoupons(List<CardViewBean> ticketBeans) {
        LogC.debugWithFlag(TAG, "handlerTicketsCouponData", false);
        List<CardViewBean> ticketsDatas = new ArrayList();
        List<CardViewBean> couponDatas = new ArrayList();
        if (ticketBeans == null || ticketBeans.isEmpty()) {
            CardNumCountManager.ticketsNumCount.setTickCount(0);
            LogC.debugWithFlag(TAG, "handlerTicketsCouponData total size = 0.", false);
        } else {
            LogC.debugWithFlag(TAG, "handlerTicketsCouponData total size = " + ticketBeans.size(), false);
            for (CardViewBean cardViewBean : ticketBeans) {
                if (cardViewBean.getCardType() == 2 || cardViewBean.getCardType() == 1004) {
                    couponDatas.add(cardViewBean);
                } else {
                    ticketsDatas.add(cardViewBean);
                }
            }
        }

        // Old ticket and coupon rows are removed before the canShowTickets check, so a blocked
        // list leaves no stale rows behind.
        cardItems = CardPackageUtils.checkRemoveCardsGroup(cardItems, 13, 14);
        if (supportCouponsControl) {
            // The coupon banner (group 126) is cleared only when coupon control is on, the only
            // case in which addCouponBannerItem adds it.
            cardItems = CardPackageUtils.checkRemoveCardsGroup(cardItems, 13, 126);
        }

        if (!canShowTickets(ticketBeans)) {
            return;
        }
        addAllTicketItems(couponDatas, ticketsDatas);
    }

    /**
     * datas may be null; that path comes from onLoadTicketsFailed.
     */
    public final void sendTicketsMessage(List<CardViewBean> datas) {
        Message msg = this.handler.obtainMessage(MSG_TICKETS_DATA, datas);
        msg.sendToTarget();
    }

    public final void sendInvoicesMessage(List<ReceiptMineListItem> datas) {
        LogC.debugWithFlag(TAG, "sendToHandlerInvoicesData", false);
        Message msg = this.handler.obtainMessage(MSG_INVOICES_DATA, datas);
        msg.sendToTarget();
    }

    /**
     * Runs on a pool thread submitted by loadInvoicesData and simply delegates to getInvoicesData.
     */
    public final void loadInvoicesOnNewThread() {
        LogC.debugWithFlag(TAG, "loadInvoicesData in UI thread new thread", false);
        getInvoicesData();
    }

    /**
     * The manager is created lazily with the shared context from BaseCommonContext and reused on
     * later calls; each call starts a new loadData.
     */
    private void getInvoicesData() {
        LogC.debugWithFlag(TAG, "loadData getInvoicesData", false);
        if (this.invoicesManager == null) {
            this.invoicesManager = new InvoicesManager(BaseCommonContext.getContext(),
                new MInvoicesCallback(this));
        }

        this.invoicesManager.loadData();
    }

    public final void onLoadTicketsFailed(int code) {
        // Clearing ticketList means the next successful load is always forwarded, because
        // isSameCardList returns false for an empty old list.
        this.ticketList = null;
        LogC.info(TAG, "loadData fail error is " + code);
        sendTicketsMessage(null);
    }

    /**
     * Example: on the first success ticketList is null, so the list is stored and sent. If a later
     * load returns the same cards in the same order, nothing is posted and the view is left as it
     * is.
     */
    public final void onLoadTicketsSuccess(List<CardViewBean> newlist) {
        if (isSameCardList(ticketList, newlist)) {
            LogC.info(TAG, "loadData success, same");
        } else {
            ticketList = newlist;
            LogC.info(TAG, "loadData success");
            sendTicketsMessage(newlist);
        }
    }

    /**
     * An empty list on either side counts as different, so empty results are always forwarded.
     * Cards are compared by position, so a reordered list counts as changed.
     */
    public final boolean isSameCardList(List<CardViewBean> oldList, List<CardViewBean> newList) {
        if (ListUtils.isEmpty(oldList) || ListUtils.isEmpty(newList)) {
            return false;
        }

        if (oldList.size() != newList.size()) {
            return false;
        }

        for (int i = 0; i < newList.size(); i++) {
            if (!isSameCardBean(oldList.get(i), newList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null payload on either side counts as different. PassInfo payloads are compared by their
     * pass data string, VmallCouponBean payloads by their Gson JSON, and any other payload by
     * equals. A PassInfo paired with a coupon falls through to equals.
     */
    public final boolean isSameCardBean(CardViewBean oldBean, CardViewBean nNewBean) {
        if (oldBean.getOrgData() == null || nNewBean.getOrgData() == null) {
            return false;
        }

        if (oldBean.getOrgData() instanceof PassInfo && nNewBean.getOrgData() instanceof PassInfo) {
            String oldPassdata = ((PassInfo) oldBean.getOrgData()).getPassDataInfo();
            String newPassData = ((PassInfo) nNewBean.getOrgData()).getPassDataInfo();
            if (oldPassdata == null || !oldPassdata.equals(newPassData)) {
                return false;
            }
        } else if (oldBean.getOrgData() instanceof VmallCouponBean && nNewBean.getOrgData()
            instanceof VmallCouponBean) {
            String oldCoupon = this.gson.toJson(oldBean.getOrgData());
            String newCoupon = this.gson.toJson(nNewBean.getOrgData());

            if (oldCoupon == null || !oldCoupon.equals(newCoupon)) {
                return false;
            }
        } else if (!oldBean.getOrgData().equals(nNewBean.getOrgData())) {
            return false;
        }
        return true;
    }

    /**
     * Adds a title and rows only when the list has at least one card; a null or empty list adds
     * nothing.
     */
    public final void addTicketsCoupons(List<CardViewBean> cards, int addType) {
        int size = 0;
        LogC.debugWithFlag(TAG, "addTicketsCoupons", false);
        if (cards != null && !cards.isEmpty()) {
            size = cards.size();
        }

        LogC.debugWithFlag(TAG, "addTicketsCoupons size = " + size + ", addType = " + addType, false);

        if (size > 0) {
            addTicketsCouponsTitle(size, addType);
            addThreeTicketsCoupons(cards, addType);
        }
    }

    /**
     * Title row with view type 1; its height field holds the item count. For an unknown addType no
     * group or title is set, but the row is still added.
     */
    public final void addTicketsCouponsTitle(int size, int addType) {
        LogC.debugWithFlag(TAG, "addTicketsCouponsTitle", false);
        CardViewBeanEx titleBean = new CardViewBeanEx();
        titleBean.setViewType(1);
        if (addType == ADD_TYPE_TICKET) {
            titleBean.setGroup(13);
            titleBean.setTitle(
                this.activity.getResources().getString(R.string.hw_card_package_ticket_global));
        } else if (addType == ADD_TYPE_COUPON) {
            titleBean.setGroup(14);
            titleBean.setTitle(this.activity.getResources().getString(R.string.ps_oversea_card_coupon));
        } else {
            LogC.debugWithFlag(TAG, "addTicketsCouponsTitle other addType", false);
        }

        titleBean.setHeight(size);
        this.cardItems.add(titleBean);
    }

    /**
     * Adds at most four rows. Each keeps its position in index and the total count in height, and
     * wraps the original CardViewBean.
     */
    public final void addThreeTicketsCoupons(List<CardViewBean> cards, int addType) {
        LogC.debugWithFlag(TAG, "addThreeTicketsCoupons", false);
        int i = 0;
        while (i < cards.size() && i < 4) {
            CardViewBean item = cards.get(i);
            CardViewBeanEx card = new CardViewBeanEx();
            card.setIndex(i);
            card.setHeight(cards.size());
            card.setCardBean(item);
            if (addType == ADD_TYPE_TICKET) {
                card.setViewType(5);
                card.setGroup(13);
                card.setBgUrl(TicketPassCommonUtil.getTicketsBgUrl(item.getCardType()));
            } else if (addType == ADD_TYPE_COUPON) {
                card.setViewType(6);
                card.setGroup(14);
            } else {
                LogC.debugWithFlag(TAG, "addThreeTicketsCoupons other addType", false);
            }

            this.cardItems.add(card);
            i++;
        }
    }

    /**
     * For each position i, every later entry that is newer is swapped into i, so i ends up holding
     * the newest remaining date. Example with times 10, 30, 20: i=0 swaps in 30, giving 30, 10,
     * 20; i=1 swaps in 20, giving 30, 20, 10. A date that parses to the default 0 sorts last. A
     * null input returns a new empty list, and otherwise the same list is returned.
     */
    public final List<ReceiptMineListItem> sortInvoicesByTime(List<ReceiptMineListItem> items) {
        LogC.debugWithFlag(TAG, "sortDataList start", false);
        if (items == null) {
            LogC.debugWithFlag(TAG, "sortDataList null", false);
            return new ArrayList();
        }

        // newest invoice first
        int i = 0;
        while (i < items.size() - 1) {
            int j = i + 1;
            int j2 = j;
            while (j2 < items.size()) {
                if (StringUtil.parseLong(TimeUtil.getLongTime(items.get(i).getInvoiceDate()), 0)
                    < StringUtil.parseLong(TimeUtil.getLongTime(items.get(j2).getInvoiceDate()), 0)) {
                    Collections.swap(items, i, j2);
                }

                j2++;
            }

            i = j;
        }

        return items;
    }

    /**
     * Rebuilds the list in place with cards of pass state 1 first and all others after, each part
     * then ordered by pass type. Example: A(0), B(1), C(0) becomes B, A, C before the type
     * ordering.
     */
    public final void sortTicketsByState(List<CardViewBean> datas) {
        if (ListUtils.isEmpty(datas)) {
            LogC.info(TAG, "sortListForDetail list.size = 0");
            return;
        }
        ArrayList<CardViewBean> passUsedList = new ArrayList<>();
        ArrayList<CardViewBean> passUnusedList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            CardViewBean passInfo = datas.get(i);
            if (passInfo.getPassState() == 1) {
                passUsedList.add(passInfo);
            } else {
                passUnusedList.add(passInfo);
            }
        }

        datas.clear();
        sortTicketsByPassType(passUsedList);
        sortTicketsByPassType(passUnusedList);
        datas.addAll(passUsedList);
        datas.addAll(passUnusedList);
    }

    /**
     * Fixed order: boarding pass, event, transit, scenic spot, exhibition, keeping input order
     * within each group. A card whose group matches none of these five is not put back into the
     * list.
     */
    public final void sortTicketsByPassType(List<CardViewBean> passInfoList) {
        if (ListUtils.isEmpty(passInfoList)) {
            LogC.info(TAG, "sortListForStateDetail list.size = 0");
            return;
        }
        ArrayList<CardViewBean> flightTicketArray = new ArrayList<>();
        ArrayList<CardViewBean> eventArray = new ArrayList<>();
        ArrayList<CardViewBean> railArray = new ArrayList<>();
        ArrayList<CardViewBean> sportArray = new ArrayList<>();
        ArrayList<CardViewBean> filmArray = new ArrayList<>();
        for (int i = 0; i < passInfoList.size(); i++) {
            CardViewBean passInfo = passInfoList.get(i);
            String passGroup = passInfo.getCardPassType();
            // The raw pass type is mapped to a group name through PassUtil before matching, so
            // several pass types can fall into one bucket.
            passGroup = PassUtil.getPassTypeGroup(this.activity, passGroup);
            LogC.info(TAG, "sortListForDetail passType # group : " + passInfo.getCardPassType() + " # " + passGroup);
            if ("ticket_boardingpass_oversea".equals(passGroup)) {
                flightTicketArray.add(passInfo);
            } else if ("ticket_event_oversea".equals(passGroup)) {
                eventArray.add(passInfo);
            } else if ("ticket_transit_oversea".equals(passGroup)) {
                railArray.add(passInfo);
            } else if ("ticket_scenicspot".equals(passGroup)) {
                sportArray.add(passInfo);
            } else if ("ticket_exhibition".equals(passGroup)) {
                filmArray.add(passInfo);
            } else {
                LogC.info(TAG, "sortListForDetail other group");
            }
        }
        passInfoList.clear();
        passInfoList.addAll(flightTicketArray);
        passInfoList.addAll(eventArray);
        passInfoList.addAll(railArray);
        passInfoList.addAll(sportArray);
        passInfoList.addAll(filmArray);
    }

    /**
     * Stops ticket loading through the manager's refresh, destroys the invoice manager and removes
     * every pending handler message, so no queued result rebuilds the list afterwards.
     */
    @Override
    public void refresh() {
        LogC.debugWithFlag(TAG, "unregisterQueryListener", false);
        if (this.ticketDataManager != null) {
            this.ticketDataManager.refresh();
        }

        if (this.ticketDataCallBack != null) {
            this.ticketDataCallBack = null;
        }

        if (this.invoicesManager != null) {
            this.invoicesManager.destroy();
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.couponsCallBack != null) {
            this.couponsCallBack = null;
        }
    }

    /**
     * The invoice banner is added at once, before loading, and is later replaced by
     * handleInvoicesData.
     */
    @Override
    public void loadInvoicesData() {
        LogC.debugWithFlag(TAG, "loadInvoicesData", false);
        addInvoiceBannerItem();
        // Compares thread ids to detect the main thread; in that case loading is moved to the
        // thread pool and this call returns at once.
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            LogC.debugWithFlag(TAG, "loadInvoicesData in UI thread", false);
            ThreadPoolFactory.executeByType(10010,
                TAG, "loadInvoicesData", this::loadInvoicesOnNewThread);
            return;
        }
        LogC.debugWithFlag(TAG, "loadInvoicesData in thread", false);
        getInvoicesData();
    }

    @Override
    public List<CardViewBeanEx> getCardList() {
        return this.cardItems;
    }

    /**
     * Checks run in order. Child accounts get nothing. Accounts that are not China tourist
     * accounts get the banner. Other phones get nothing. Unsupported devices get the banner. With
     * shield cards disabled nothing is added, and an earlier successful sync adds the banner. Only
     * the remaining case starts an asynchronous coupon type query.
     */
    public final void syncCouponsState() {
        if (AccountComonUtil.isChildAccount()) {
            return;
        }

        if (!AccountComonUtil.isTouristChina(this.activity)) {
            addCouponBannerItem();
            return;
        }

        if (PhoneDeviceUtil.isOtherPhone()) {
            return;
        }

        if (CommonUtil.isDeviceUnsupported()) {
            addCouponBannerItem();
            return;
        }

        if (!ShieldCardManager.getInstance(this.activity).isShieldCardEnabled()) {
            LogC.info(TAG, "not support syncShieldCard");
            return;
        }

        if (isShieldSynced) {
            addCouponBannerItem();
            return;
        }

        // Acts only on success and only while the activity is alive. It marks the sync as done and
        // posts a refresh, which replaces the coupon banner on the handler's looper.
        couponsCallBack = new CouponsTypeManager.CallBack() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        LogC.info(TAG, "activity is destroy");
                        return;
                    }
                    isShieldSynced = true;
                    sendRefreshMessage();
                }
            }
        };
        couponsTypeManager = new CouponsTypeManager(couponsCallBack);
        couponsTypeManager.queryCouponTypes(activity);
    }

    @Override
    public void loadTicketsData() {
        LogC.debugWithFlag(TAG, "loadTicketsData", false);
        // Accounts that are not China tourist accounts get their coupon banner here, before any
        // ticket results arrive.
        if (!AccountComonUtil.isTouristChina(this.activity)) {
            syncCouponsState();
        }
        // The manager and its callback are created on the first call and reused afterwards; every
        // call starts a new loadData.
        if (this.ticketDataManager == null) {
            this.ticketDataCallBack = new MTicketDataCallBack(this);
            this.ticketDataManager = new TicketPassDataManager(this.activity, this.ticketDataCallBack, true);
        }

        this.ticketDataManager.loadData();
    }

    /**
     * Adds a placeholder row first, so the view has an entry while tickets and invoices load.
     */
    public void start() {
        LogC.debugWithFlag(TAG, "start", false);
        cardItems.add(CardPackageUtils.createPlaceholderCard(false));
        loadTicketsData();
        ShieldCardManager.getInstance(activity).queryShieldCardAsync(new ShieldCardCallBack() {
            @Override
            public void onResult(boolean isSuccess) {
                // Invoices are loaded only after a successful shield card query on a China tourist
                // account.
                if (isSuccess && AccountComonUtil.isTouristChina(activity)) {
                    loadInvoicesData();
                }
            }
        });
    }

    /**
     * Removes the earlier ticket rows and coupon banner, then adds the banner again.
     * addCouponBannerItem still skips it when coupon control is off.
     */
    public final void refreshTicketsList() {
        this.cardItems = CardPackageUtils.checkRemoveCardsGroup(this.cardItems, 13, 126);
        addCouponBannerItem();
        CardPackageUtils.sortCardsWithDivider(this.activity.getBaseContext(), this.cardItems);
        this.view.showTicketsRefresh();
    }
}
