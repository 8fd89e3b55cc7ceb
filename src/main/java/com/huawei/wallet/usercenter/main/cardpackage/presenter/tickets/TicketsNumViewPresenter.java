/*
 * Counts the user's tickets and invoices for the card-package totals rather than building a card
 * list. Results land in CardNumCountManager.ticketsNumCount, and each callback then calls
 * updateTotalCard. start adds a placeholder card, loads tickets through a lazily created
 * TicketPassDataManager, and asks ShieldCardManager asynchronously whether to shield cards.
 * Invoices are loaded only when it says yes and the user is a China tourist, and the fetch is kept
 * off the main thread. refresh asks the ticket manager to refresh and destroys the invoices
 * manager.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.tickets;

import android.content.Context;
import android.os.Looper;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.ticket.common.callback.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDataManager;
import com.huawei.wallet.pass.ticket.coupon.CouponsTypeManager;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageUtils;
import com.huawei.wallet.usercenter.main.cardpackage.utils.InvoicesManager;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketsNumViewPresenter implements TicketsContract.TicketsPresenter {
    /**
     * Prefixed with "cardCount_" and also exposed through getTag.
     */
    public static final String TAG = ("cardCount_" + TicketsNumViewPresenter.class.getSimpleName());
    /**
     * getCardList returns this list, which gains one placeholder for each start call.
     */
    public List<CardViewBeanEx> cardBeans = new ArrayList();
    public CouponsTypeManager.CallBack couponsCallBack;
    public Context mContext = BaseCommonContext.a();
    public TicketPassDataCallBack mTicketDataCallBack;
    public TicketPassDataManager mTicketDataManager;
    public InvoicesManager mivoicesManager;

    /**
     * Static, so it holds no presenter reference; it writes the invoice count to the shared
     * counter and recomputes the total.
     */
    public static class MInvoicesCallback implements InvoicesManager.InvoicesCallback {
        @Override
        public void onInvoicesLoaded(List<ReceiptMineListItem> list) {
            LogC.info(TicketsNumViewPresenter.TAG, "loadData getInvoicesData success", false);
            // A null or empty list counts as zero; three items set the count to 3.
            if (list == null || list.isEmpty()) {
                CardNumCountManager.ticketsNumCount.setInvoicesCount(0);
            } else {
                CardNumCountManager.ticketsNumCount.setInvoicesCount(list.size());
            }
            CardNumCountManager.updateTotalCard();
        }

        @Override
        public void onInvoicesCount(int errorCode) {
            LogC.info(TicketsNumViewPresenter.TAG, "loadData getInvoicesData fail error is " + errorCode, false);
            CardNumCountManager.ticketsNumCount.setInvoicesCount(0);
            CardNumCountManager.updateTotalCard();
        }
    }

    public static class MTicketDataCallBack implements TicketPassDataCallBack {
        @Override
        public void onCardsLoaded(List<CardViewBean> list) {
            Context context = BaseCommonContext.a();
            if (context == null) {
                LogC.e(TicketsNumViewPresenter.TAG, "MTicketDataCallBack,context is null");
            } else if (!AccountComonUtil.isChildAccount() || UserCenterPreferences.getInstance(context).getBoolean("is_child_account_othercard", false)) {
                int size;
                if (list == null || list.size() == 0) {
                    LogC.info(TicketsNumViewPresenter.TAG, "MTicketDataCallBack success list is empty");
                    CardNumCountManager.ticketsNumCount.setTickCount(0);
                } else {
                    LogC.info(TicketsNumViewPresenter.TAG, "MTicketDataCallBack success has data");
                    // Only unused tickets are counted. Five loaded tickets of which two are unused
                    // give a count of 2, and a null result from getUnusedTickets counts as 0.
                    List<CardViewBean> unUsedList = TicketPassDataAdapter.getUnusedTickets(list);
                    if (unUsedList != null) {
                        size = unUsedList.size();
                    } else {
                        size = 0;
                    }
                    CardNumCountManager.ticketsNumCount.setTickCount(size);
                }
                CardNumCountManager.updateTotalCard();
            } else {
                LogC.info(TicketsNumViewPresenter.TAG, "MTicketDataCallBack,is childAccount,but not show");
            }
        }

        @Override
        public void onError(int errorCode) {
            LogC.info(TicketsNumViewPresenter.TAG, "MTicketDataCallBack fail");
            CardNumCountManager.ticketsNumCount.setTickCount(0);
            CardNumCountManager.updateTotalCard();
        }
    }

    @Override
    public void refresh() {
        LogC.info(TAG, "unregisterQueryListener", false);
        if (this.mTicketDataManager != null) {
            this.mTicketDataManager.refresh();
        }
        if (this.mTicketDataCallBack != null) {
            this.mTicketDataCallBack = null;
        }
        if (this.mivoicesManager != null) {
            this.mivoicesManager.destroy();
        }
        if (this.couponsCallBack != null) {
            this.couponsCallBack = null;
        }
    }

    @Override
    public List<CardViewBeanEx> getCardList() {
        return this.cardBeans;
    }

    @Override
    public void loadTicketsData() {
        LogC.info(TAG, "loadTicketsData", false);
        if (this.mTicketDataManager == null) {
            this.mTicketDataCallBack = new MTicketDataCallBack();
            this.mTicketDataManager = new TicketPassDataManager(this.mContext, this.mTicketDataCallBack, true);
        }
        this.mTicketDataManager.loadData();
    }

    @Override
    public void loadInvoicesData() {
        String str = TAG;
        LogC.info(str, "loadInvoicesData", false);
        // Compares thread ids to detect the main thread. From there the fetch is posted to a pool
        // thread, so this method never runs fetchInvoices on the main thread.
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            LogC.info(str, "loadInvoicesData in UI thread", false);
            ThreadPoolFactory.executeByType(10010, str, "loadInvoicesData", new Runnable() {
                public void run() {
                    TicketsNumViewPresenter.this.loadInvoicesOnNewThread();
                }
            });
            return;
        }
        LogC.info(str, "loadInvoicesData in thread", false);
        fetchInvoices();
    }

    /**
     * Creates the invoices manager lazily on first use, with a new MInvoicesCallback, then loads;
     * results arrive in that callback.
     */
    public final void fetchInvoices() {
        LogC.info(TAG, "loadData getInvoicesData", false);
        if (this.mivoicesManager == null) {
            this.mivoicesManager = new InvoicesManager(BaseCommonContext.a(), new MInvoicesCallback());
        }
        this.mivoicesManager.loadData();
    }

    public final void loadInvoicesOnNewThread() {
        LogC.info(TAG, "loadInvoicesData in UI thread new thread", false);
        fetchInvoices();
    }

    @Override
    public void start() {
        // Each call appends another placeholder before loading, and the shield-card answer arrives
        // asynchronously in onShieldCardChanged.
        LogC.info(TAG, "start", false);
        this.cardBeans.add(CardPackageUtils.createPlaceholderCard(false));
        loadTicketsData();
        ShieldCardManager.getInstance(this.mContext).queryShieldCardAsync(needShieldCard -> onShieldCardChanged(needShieldCard));
    }

    /**
     * Invoices load only when cards must be shielded and AccountComonUtil.isTouristChina is true;
     * otherwise the invoice count stays as it was.
     */
    public final void onShieldCardChanged(boolean needShieldCard) {
        if (needShieldCard && AccountComonUtil.isTouristChina(this.mContext)) {
            loadInvoicesData();
        }
    }

    public static String getTag() {
        return TAG;
    }
}
