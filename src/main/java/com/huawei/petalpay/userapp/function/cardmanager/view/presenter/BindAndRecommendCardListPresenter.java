/*
 * Loads up to three card lists for a bind-and-recommend screen on a pool thread: bound cards (only
 * when the account is opened), recommended cards and no-input cards. loadBindAndRecommendCards
 * starts the requests and waits on a CountDownLatch sized to the number started. It then passes
 * all three lists to the view in one showCardLists call, and each request path counts the latch
 * down when it completes. The lists are static, so they outlast a presenter, and the cached copies
 * are shown first while fresh data loads. loadLock serialises loads, so a new latch replaces the
 * old one only after its wait has ended.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.bean.NoInputCardInfo;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PetalBindCardRecommendInfo;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.CardRecommendListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.NoInputCardListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.CardRecommendListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.NoInputCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BindAndRecommendCardListView;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BindAndRecommendCardListPresenter extends BasePresenter<BindAndRecommendCardListView> {
    private static final String TAG = "BindCardAndRecommendCardListPresenter";

    /**
     * Static, so shared by every instance and kept between screens. hasLocalCardData and the
     * cached-display paths read these lists.
     */
    private static List<PetalBindCardRecommendInfo> recommendCardList = new ArrayList<>();

    private static List<AccountDetail> bindCardList = new ArrayList<>();

    private static List<NoInputCardInfo> noInputCardList = new ArrayList<>();

    /**
     * Created anew for each load in loadBindAndRecommendCards. While it is null, countDownLoad
     * does nothing.
     */
    private CountDownLatch loadLatch;

    /**
     * Held for a whole load, so a new latch is only made once the previous load has finished.
     */
    private final Object loadLock = new Object();

    /**
     * Cached from getView in init, so init must run before any query. The other methods read this
     * field rather than calling getView.
     */
    private BindAndRecommendCardListView view;

    @Override
    public void init() {
        view = getView();
    }

    public void queryBindAndRecommendCardList(final Context context, final String channelCode) {
        // This also returns early when init has not run yet, since view is set only there.
        if (context == null || view == null) {
            LogPetalPay.error(TAG, "queryBindAndRecommendCardList, but context or view is null.", false);
            return;
        }
        ThreadPoolManagerUtils.execute(TAG, "queryBindAndRecommendCardList",
            () -> this.loadBindAndRecommendCards(context, channelCode));
    }

    public boolean hasLocalCardData() {
        // True if any static list still holds data from an earlier load, even one made by another
        // presenter instance.
        return !CollectionUtil.isEmpty(noInputCardList) || !CollectionUtil.isEmpty(bindCardList)
            || !CollectionUtil.isEmpty(recommendCardList);
    }

    /**
     * 请求查询绑卡推荐列表
     *
     * @param context context
     * @param cardRecommendListRequest 推荐列表请求
     */
    private void requestRecommendCardList(Context context, CardRecommendListRequest cardRecommendListRequest) {
        // Blocking call, made on its own pool thread started by queryCardRecommendList.
        CardRecommendListResponse response = new CardManagerServiceImp(context)
            .queryRecommendBindCardList(cardRecommendListRequest);
        // The list is reset before the result is checked. A null or failed response therefore
        // leaves recommendations empty, and so does a successful response with no promotions.
        recommendCardList = new ArrayList<>();
        if (response == null) {
            LogPetalPay.info(TAG, "queryRecommendCardList failed. result is null ", false);
            BankCardOpsBiUtil.reportAddBankCardActivityShow("", "");
            // The latch is counted down on every exit path, so the waiting load is not left
            // blocked.
            countDownLoad();
            return;
        }
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "queryRecommendCardList success ", false);
            BankCardOpsBiUtil.reportSignStartInput(response.getResultCode());
            dealRecommendBindCardList(response.getPromotionList());
            view.showRecommendCards(recommendCardList);
        } else {
            LogPetalPay.info(TAG, "queryRecommendCardList failed ", false);
            BankCardOpsBiUtil.reportSignStartInput(response.getResultCode(), response.getResultDesc());
        }
        countDownLoad();
    }

    /**
     * 查询绑卡推荐列表
     *
     * @param context context
     */
    private void queryCardRecommendList(Context context) {
        CardRecommendListRequest cardRecommendListRequest = new CardRecommendListRequest();
        // Cached recommendations from an earlier load are shown at once while the fresh request
        // runs.
        if (!CollectionUtil.isEmpty(recommendCardList)) {
            LogPetalPay.info(TAG, "queryCardRecommendList, onLocal", false);
            view.showRecommendCards(recommendCardList);
        }
        ThreadPoolManagerUtils.execute(TAG, "queryCardRecommendList",
            () -> requestRecommendCardList(context, cardRecommendListRequest));
    }

    private void loadBindAndRecommendCards(final Context context, final String channelCode) {
        synchronized (loadLock) {
            boolean isPetalPayAccountOpened = PetalPayAccountManager.isAccountOpened(context);
            // The count equals the number of requests started: 3 with the bound-card query, 2
            // without. For example, if the account is not opened, the recommend and no-input paths
            // each count down once and the wait ends after both.
            loadLatch = new CountDownLatch(isPetalPayAccountOpened ? 3 : 2);
            if (isPetalPayAccountOpened) {
                loadBankCards(context, true);
            }
            queryCardRecommendList(context);
            queryNoInputCardList(context, channelCode);

            try {
                // There is no timeout: the wait ends only when every started request has counted
                // down or the thread is interrupted. loadLock stays held until then.
                loadLatch.await();
            } catch (InterruptedException e) {
                // After an interrupt, the lists are shown as they stand.
                LogPetalPay.warn(TAG, "queryBindAndRecommendCardList, interrupted", false);
            }
            LogPetalPay.info(TAG,
                "queryBindAndRecommendCardList, mBindCardInfoList size is "
                    + bindCardList.size() + "mPetalRecommendBindCardList size is "
                        + recommendCardList.size(), false);

            view.showCardLists(recommendCardList, bindCardList, noInputCardList);
        }
    }

    public void loadBankCards(final Context context, final boolean onLocal) {
        // 默认显示 AL卡列表
        BankCardManager.getInstance().queryCardsMergeHwpByUsage(context, false,
            BankCardManager.BankCardUsage.AL, new LoadBankCardCallback() {
                @Override
                public void onAccountsLoaded(List<AccountDetail> bankAccounts) {
                    LogPetalPay.info(TAG, "queryCardList, getBindCardList : onSuccess", false);
                    // The filtered list is stored in the static field, then shown, and only then
                    // is the latch released.
                    filterBindCards(BindAndRecommendCardListPresenter.this, bankAccounts);
                    view.showAccountDetails(getBindCardList());
                    releaseLatch(BindAndRecommendCardListPresenter.this);
                }

                @Override
                public void onDisabledAccountsLoaded(List<AccountDetail> accountCards) {
                    if (!CollectionUtil.isEmpty(
                        BindAndRecommendCardListPresenter.this.getBindCardList())
                            && onLocal) {
                        LogPetalPay.info(TAG, "queryCardList, getBindCardList : onLocal", false);
                        view.showAccountDetails(BindAndRecommendCardListPresenter.this.getBindCardList());
                    }
                }

                @Override
                public void onBindCardListLoaded(QueryBindCardListResponse queryBindCardListResponse) {
                    // On failure the bound list is cleared. A dialog is then built from the
                    // response, or a load-failed notice is shown when there is no response.
                    bindCardList = new ArrayList<>();
                    if (queryBindCardListResponse != null) {
                        view.showConfirmDialog(queryBindCardListResponse.getResultCode(),
                                queryBindCardListResponse.getDisplayMsg());
                    } else {
                        view.showNotice(contextOf(BindAndRecommendCardListPresenter.this)
                                .getString(R.string.petalpay_cardlist_load_list_failed));
                    }
                    releaseLatch(BindAndRecommendCardListPresenter.this);
                    LogPetalPay.info(TAG, "load bank card failed", false);
                }
            });
    }

    private void queryNoInputCardList(Context context, String channelCode) {
        // Cached no-input cards are shown first, before the fresh request.
        if (!CollectionUtil.isEmpty(noInputCardList)) {
            LogPetalPay.info(TAG, "queryNoInputCardList, onLocal", false);
            view.showNoInputCards(noInputCardList);
        }
        NoInputCardListRequest request = new NoInputCardListRequest();
        // When no channel is given, the channel defaults to WALLET_APP.
        request.setChannel(TextUtils.isEmpty(channelCode) ? "WALLET_APP" : channelCode);
        if (view != null) {
            request.setTransactionId(view.getBusinessTransactionId());
        }
        BankCardManager.getInstance().queryNoInputCardList(context, request, (this::onNoInputCardListResponse));
    }

    private synchronized void dealRecommendBindCardList(final List<PetalBindCardRecommendInfo> promotionList) {
        // An empty or null promotion list leaves the list that requestRecommendCardList has just
        // reset to empty.
        if (CollectionUtil.isEmpty(promotionList)) {
            LogPetalPay.info(TAG, "dealRecommendBindCardList, but list is null.", false);
            return;
        }
        recommendCardList = promotionList;
    }

    private synchronized void dealNoInputCardList(final List<NoInputCardInfo> accountList) {
        if (CollectionUtil.isEmpty(accountList)) {
            noInputCardList = new ArrayList<>();
            LogPetalPay.info(TAG, "dealNoInputCardList , but list is null. ", false);
            return;
        }
        // At most three no-input cards are kept. A list of 5 becomes its first 3, and lists of 3
        // or fewer are stored as given.
        if (accountList.size() <= 3) {
            LogPetalPay.info(TAG, "dealNoInputCardList , list <= 3. ", false);
            noInputCardList = accountList;
            return;
        }
        List<NoInputCardInfo> showAccountList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            showAccountList.add(accountList.get(i));
        }
        noInputCardList = showAccountList;
    }
    private void onNoInputCardListResponse(NoInputCardListResponse response) {
        LogPetalPay.info(TAG, "queryNoInputCardList complete ", false);
        dealNoInputCardList(response.getAccountList());
        view.showNoInputCards(noInputCardList);
        // Counts down after the view update, so showCardLists sees the processed no-input list.
        countDownLoad();
    }

    private synchronized void filterUpgradedCards(final List<AccountDetail> bindCardInfoList) {
        if (CollectionUtil.isEmpty(bindCardInfoList)) {
            LogPetalPay.info("filterUpgradedCards, but bindCardInfoList is null.", false);
            bindCardList = new ArrayList<>();
            return;
        }
        List<AccountDetail> bindCard = new ArrayList<>();
        // 这里进行非银联标签卡和未签约的过滤
        for (AccountDetail cardInfo : bindCardInfoList) {
            if (cardInfo == null) {
                continue;
            }
            // Keeps only cards that are signed or tagged UNION_PAY_BIND, and null entries are
            // skipped. For example, of three cards where one is unsigned and untagged, two are
            // kept.
            if (cardInfo.isSign() || TextUtils.equals("UNION_PAY_BIND", cardInfo.getCardTag())) {
                bindCard.add(cardInfo);
            }
        }
        LogPetalPay.info(TAG, "filterUpgradedCards, bindCard size is " + bindCard.size(), false);
        bindCardList = bindCard;
    }

    /**
     * These static helpers let the anonymous LoadBankCardCallback in loadBankCards reach this
     * presenter's state and private methods.
     */
    public static BindAndRecommendCardListView viewOf(final BindAndRecommendCardListPresenter presenter) {
        return presenter.view;
    }

    public static Context contextOf(final BindAndRecommendCardListPresenter presenter) {
        return presenter.getContext();
    }

    public static List getBindCardList() {
        return bindCardList;
    }

    public static List setBindCardList(final List bindCardList) {
        BindAndRecommendCardListPresenter.bindCardList = bindCardList;
        return bindCardList;
    }

    public static void releaseLatch(final BindAndRecommendCardListPresenter presenter) {
        presenter.countDownLoad();
    }

    public static void filterBindCards(final BindAndRecommendCardListPresenter presenter, final List accountDetails) {
        presenter.filterUpgradedCards(accountDetails);
    }

    private void countDownLoad() {
        // The count check makes extra calls after the count reaches zero harmless.
        if (loadLatch != null && loadLatch.getCount() > 0) {
            loadLatch.countDown();
            LogPetalPay.info("countDownLatch, mCount:" + loadLatch.getCount(), false);
        }
    }
}
