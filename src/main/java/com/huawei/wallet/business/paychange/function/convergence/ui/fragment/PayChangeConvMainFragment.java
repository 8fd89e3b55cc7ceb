/*
 * Shows the account pages of a multi-bank balance screen: a card pager on top and, under it, one
 * child fragment for the selected account. initData loads the account list from
 * MultiPayChangeAccountManage, drops incomplete entries, appends a "BANK_GUIDE" placeholder when
 * no "CGB" entry exists, and resizes the child-fragment array to match. The view model's selected
 * index drives onCurrentPositionChanged, which updates the tip views and then posts
 * switchChildFragment to lazily create and show the child for that slot. The manager's account
 * listener, EventBus card events and a throttled onResume query all lead back to initData and
 * showContent. initData has to run before onResume, which reads subFragments without a null check.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.financialcommon.api.eventbus.SwipeCardNoticeEvent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.financialcommon.api.widget.OneByOneViewPagerNoIntercept;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.BankServerInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PayChangeCardPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardViewInterface;
import com.huawei.wallet.business.paychange.function.convergence.event.UpdateCardFaceEvent;
import com.huawei.wallet.business.paychange.function.convergence.model.PayChangeCardViewModel;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.BankStopTipView;
import com.huawei.wallet.business.paychange.function.merge.presenter.HomeBankAccountPresenter;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.IHomeBankAccountView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.IncreaseQuotaTipView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayChangeConvMainFragment extends PayChangeConvBaseFragment implements PayChangeAddCardViewInterface,
    IHomeBankAccountView<Activity> {
    /**
     * Passed to every log call in this class; getLogTag hands it to the anonymous support
     * callback.
     */
    public static final String logTag = "PayChangeConvMainFragment";

    /**
     * Container for the child fragments. The license-dialog override checks its on-screen
     * visibility, and a null value makes onCurrentPositionChanged stop early.
     */
    public FrameLayout childFragmentLayout;

    /**
     * Indices here line up with subFragments and with the pager positions. initData replaces this
     * list, then filters it and may append a guide placeholder.
     */
    public List<MultiBankAccountInfo> accountInfoList;

    /**
     * Latest ConvCardChangeEvent per bank id, keyed by getCardId. A stored open-account-start
     * event is never overwritten by later events for that id. Nothing here removes entries, and
     * createSubFragment passes the stored event to each new OldUserConvergenceFragment.
     */
    public final Map<String, ConvCardChangeEvent> cardChangeEvents = new HashMap<>();

    /**
     * One slot per account, reallocated by resetChildFragments and filled lazily by
     * switchChildFragment.
     */
    public Fragment[] subFragments;

    /**
     * Set only when the posted switchChildFragment runs, so it can briefly lag behind
     * currentPosition.
     */
    public int currentIndex;

    /**
     * Set as soon as the pager reports a selection, even if the later range check rejects it.
     */
    public int currentPosition;

    public Fragment currentFragment;

    /**
     * Static, so it is shared by every instance. setIncreaseQuotaTipShown sets it, and the next
     * onResume refreshes the quota once and clears it.
     */
    public static boolean showIncreaseQuotaTip;

    public IncreaseQuotaTipView increaseQuotaTipView;

    public BankStopTipView bankStopTipView;

    public LinearLayout abnormalStatusView;

    /**
     * Created once in initData with overrides that defer and gate the license dialog.
     */
    public HomeBankAccountPresenter<IHomeBankAccountView<Activity>> homeBankAccountPresenter = null;

    public PayChangeCardViewModel cardViewModel;

    public PayChangeCardPresenter cardPresenter;

    /**
     * Minimum gap between account-status queries started from onResume.
     */
    public static final long ACCOUNT_REFRESH_INTERVAL_MS = 1500L;

    /**
     * Starts one interval in the past, so the first onResume after construction is already over
     * the limit. Example: built at 10000 ms, this is 8500; onResume at 10200 sees 1700 > 1500 and
     * queries, while another onResume at 11000 sees 800 and skips.
     */
    public volatile long lastAccountRefreshTime = System.currentTimeMillis() - ACCOUNT_REFRESH_INTERVAL_MS;

    public static boolean isShowIncreaseQuotaTip() {
        return showIncreaseQuotaTip;
    }

    /**
     * Kept in a field so onDestroy can remove the same instance that onCreate added.
     */
    public final Consumer<String> accountChangeListener = ev -> postAccountInfoChanged(ev);

    @Override
    public int getContentLayoutId() {
        return R.layout.paychange_convergence_main_fragment;
    }

    /**
     * Wires the views and rebuilds the card pager from accountInfoList each time it runs. The view
     * model and its observer are set up only on the first call.
     */
    @Override
    public void onChildViewCreated(View rootView, int cardSize) {
        // onChildViewCreated can run again on the same instance, and EventBus throws when a subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered((this))) {
            EventBus.getDefault().register((this));
        }

        OneByOneViewPagerNoIntercept cardViewPager = rootView.findViewById(R.id.paychange_convergence_card_viewpager);
        childFragmentLayout = rootView.findViewById(R.id.paychange_convergence_child_fragment_layout);
        increaseQuotaTipView = rootView.findViewById(R.id.convergence_increase_quota_tip_view);
        bankStopTipView = rootView.findViewById(R.id.convergence_bank_stop_view);
        abnormalStatusView = rootView.findViewById(R.id.convergence_abnormal_status_view);
        // ViewModelProvider scoped to this fragment returns the same instance, so the guard stops
        // a second observer and a second bindViews. The observer forwards each selected index to
        // onCurrentPositionChanged.
        if (cardViewModel == null) {
            LogPayChange.info(logTag, "initView, cardViewModel == null", false);
            cardViewModel = new ViewModelProvider(this).get(PayChangeCardViewModel.class);
            cardViewModel.getSelectedIndexData().observe(this, this::onCurrentPositionChanged);
            cardViewModel.bindViews(getActivity(), cardViewPager);
        }
        cardViewModel.buildCardView(accountInfoList, cardSize, true);
    }

    @Override
    public void initData() {
        // 查询首页账户数据
        accountInfoList = MultiPayChangeAccountManage.getInstance().getMultiBankAccountList();

        // 本地移除空数据
        Iterator<MultiBankAccountInfo> it = accountInfoList.iterator();
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list inside a for-each would throw.
        while (it.hasNext()) {
            MultiBankAccountInfo accountInfo = it.next();
            if (accountInfo.isMainPageAccountInfoEmpty() || accountInfo.isMainPageUserInfoEmpty()) {
                LogPayChange.info(logTag, "remove empty multi account data!", false);
                it.remove();
            }
        }
        // 如果列表为空，添加一个空的“未开通子账户”的数据
        if (ListUtils.isEmpty(accountInfoList)) {
            addGuideAccount(accountInfoList, PayChangeCloudRes.convergenceGuideOpenNew);
        } else if (!hasCgbAccount(accountInfoList)) {
            // 如果列表不为空，但是不包含CGB账户数据，添加一个空的“未开通子账户”的数据
            addGuideAccount(accountInfoList, PayChangeCloudRes.convergenceGuideOpenNew);
        }
        // Must follow the list edits so the new array length equals the final list size.
        resetChildFragments();

        // 查询首页弹框信息
        if (homeBankAccountPresenter == null) {
            homeBankAccountPresenter = new HomeBankAccountPresenter<IHomeBankAccountView<Activity>>() {
                @Override
                public void showLicenseDialog(String title, String transactionId) {
                    // post queues the check behind pending layout work on the UI thread, so the
                    // visible-rect test sees the laid-out container.
                    if (getChildFragmentLayout(PayChangeConvMainFragment.this) != null) {
                        PayChangeConvMainFragment.getChildFragmentLayout(PayChangeConvMainFragment.this)
                            .post(() -> showLicenseDialogNow(title, transactionId));
                    }
                }

                public final void showLicenseDialogNow(String title, String transactionId) {
                    // getLocalVisibleRect returns false when the container is entirely clipped,
                    // and the dialog is then dropped rather than retried.
                    if (isDetached() || !PayChangeConvMainFragment.this.isAdded()
                        || PayChangeConvMainFragment.this.isHidden()
                            || !(PayChangeConvMainFragment.getChildFragmentLayout(PayChangeConvMainFragment.this))
                            .getLocalVisibleRect(new Rect())) {
                        return;
                    }
                    super.showLicenseDialog(title, transactionId);
                }

                @Override
                public void clickCancelButton() {
                    // Cancelling the dialog leaves this screen for the bank card page.
                    PaychangeJumpPageUtil.getInstance().jumpToBankCardFragment(PayChangeConvMainFragment.this.getActivity());
                }
            };
            // Attached once; queryLicense then runs on every initData, on onResume, and when the
            // fragment is shown again.
            homeBankAccountPresenter.attach(this, getContext());
        }
        homeBankAccountPresenter.queryLicense();
    }

    @Override
    public void showLoading() {
        LogPayChange.info(logTag, "jumpAddCardActivity", false);
        Context context = getContext();
        if (context == null) {
            LogPayChange.error(logTag, "Jump to add card failed with null context", false);
            return;
        }
        // 查询是否支持华为Pay，不支持时提示不支持
        Router.getInstance(context).checkHuaweiPaySupport(isSupport -> onHuaweiPaySupportResult(context, isSupport));
    }

    @Override
    public void showError(String errorMsg) {}

    @Override
    public void showCardInfo(BaseCardInfo baseCardInfo) {
        FinancialRouter.getBankCardManager(getContext()).reBindCard(true, baseCardInfo);
    }

    @Override
    public void onCardFaceChanged() {
        FinancialRouter.getHuaweiCardApi(getContext()).queryCardSettings(getContext(), "HuaweiCard_Lite_CGB",
            this::onLiteCardsLoaded);
    }

    @Override
    public void showAddedCardInfo(BaseCardInfo baseCardInfo) {
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.addOnStackTopKey(getContext(), intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", baseCardInfo.getAid());
        intent.putExtra("jump_src", "card_detail");
        intent.putExtra("issuer_id", baseCardInfo.getBankIssuerId());
        intent.putExtra("card_group", baseCardInfo.getCardGroup() + "");
        SafeStartActivityUtil.startActivityByContext(getContext(), intent);
    }

    /**
     * When supported, opens PayChangeAddCardActivity with the "CGB" account's bank number
     * encrypted by CommonAegisAESManager and bankId "LITE"; otherwise shows the not-supported
     * dialog.
     */
    public final void onHuaweiPaySupportResult(Context context, Boolean isSupport) {
        LogPayChange.info(logTag, "is Support HuaweiPay:" + isSupport, false);
        if (isSupport) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(context, PayChangeAddCardActivity.class);
            safeIntent.putExtra("cardNum", CommonAegisAESManager.getInstance().encrypt(MultiPayChangeAccountManage
                .getInstance().getAccountBankNum("CGB")));
            safeIntent.putExtra("bankId", "LITE");
            SafeStartActivityUtil.startActivity(getActivity(), safeIntent);
        } else {
            PayChangeCommonUtil.showNotSupportDialog(getContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeAccountListener in onDestroy so the manager does not keep calling a
        // destroyed fragment.
        MultiPayChangeAccountManage.getInstance().addAccountListener(accountChangeListener);
    }

    @Override
    public void handleSafeIntent(SafeIntent safeIntent) {
        super.handleSafeIntent(safeIntent);
        String bankId = safeIntent.getStringExtra("bankId");
        LogPayChange.info(logTag, "onNewIntent, bankId is " + bankId, false);
        if (!"CGB".equals(bankId)) {
            return;
        }
        if (cardViewModel == null) {
            initData();
            showContent(shouldUseScrollLayout(), queryPositionByBankId(bankId));
        } else {
            cardViewModel.selectCardByBankId(bankId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Activity activity = getViewActivity();
        if (activity == null) {
            LogPayChange.error(logTag, "onConfigurationChanged with null activity", false);
            return;
        }
        // 配置变化后刷新卡片
        activity.runOnUiThread(() -> refreshCardViewModel());
    }

    public final void refreshCardViewModel() {
        cardViewModel.buildCardView(accountInfoList, currentPosition, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeBankAccountPresenter != null) {
            homeBankAccountPresenter.queryLicense();
        }
        // 账户状态异常，展示异常提示语
        if (accountInfoList != null && accountInfoList.size() > currentPosition && accountInfoList
            .get(currentPosition) != null) {
            final String bankId = accountInfoList.get(currentPosition).getBankId();
            final int errorCode = MultiPayChangeAccountManage.getInstance().queryAccountStatus(bankId);
            // A non-zero status code from the manager shows the abnormal tip through the
            // presenter; zero hides it.
            if (errorCode != 0) {
                homeBankAccountPresenter.showBankAccountStatus(getActivity(), abnormalStatusView, false);
            } else {
                abnormalStatusView.setVisibility(View.GONE);
            }
        }

        // Elapsed time since the last query must exceed 1500 ms; the timestamp is reset right
        // after the request is sent, not when its response arrives.
        if (Duration.between(Instant.ofEpochMilli(lastAccountRefreshTime), Instant.now())
                .toMillis() > ACCOUNT_REFRESH_INTERVAL_MS) {
            LogPayChange.info(logTag, "try to update account status...", false);
            PaychangeCommonServiceModel.getInstance().queryMainPageInfoNew(requireContext(), true,
                response -> onAccountStatusUpdated(response));
            lastAccountRefreshTime = System.currentTimeMillis();
        }

        // 需要时刷新提额引导信息
        if (showIncreaseQuotaTip) {
            increaseQuotaTipView.refreshQuota();
        }
        // Cleared whether or not a refresh ran, so each setIncreaseQuotaTipShown(true) causes at
        // most one refresh.
        showIncreaseQuotaTip = false;
        int currentPageIndex = currentIndex;
        // The index check guards against currentIndex left over from a longer, previous array.
        if (currentPageIndex < subFragments.length && subFragments[currentPageIndex] != null) {
            subFragments[currentPageIndex].onResume();
        }
    }

    @Override
    public boolean shouldUseScrollLayout() {
        return !ListUtils.isEmpty(accountInfoList) && accountInfoList.size() == 1
            && "BANK_GUIDE".equals(accountInfoList.get(0).getBankId());
    }

    // 切换到主线程处理账户信息变化
    public final void postAccountInfoChanged(String ev) {
        // The manager may call the listener off the main thread; requireActivity throws
        // IllegalStateException if the fragment is not attached.
        requireActivity().runOnUiThread(() -> onAccountInfoChanged(ev));
    }

    public final void onAccountInfoChanged(String ev) {
        // Compares the held list with the manager's current list and rebuilds only on a change,
        // keeping currentPosition as the selected page.
        LogPayChange.info(logTag, "try to update view when accountInfo changed...|ev: " + ev, false);
        final List<MultiBankAccountInfo> newInfoList = MultiPayChangeAccountManage.getInstance().getMultiBankAccountList();
        if (isAccountInfoChanged(accountInfoList, newInfoList)) {
            initData();
            showContent(shouldUseScrollLayout(), currentPosition);
        }
    }

    public final void onAccountStatusUpdated(QueryMainDataResponse response) {
        // A null response or missing account info gives an empty status, which is only logged. The
        // quota view is refreshed when the account at currentIndex is "CGB".
        String status = Optional.ofNullable(response).map(QueryMainDataResponse::getMainPageAccountInfo)
            .map(MainPageAccountInfo::getStatus).orElse("");
        LogPayChange.info(logTag, "update account status success...|status: " + status, false);
        // 当前为CGB账户时刷新提额引导
        if (this.accountInfoList != null && this.accountInfoList.size() > this.currentIndex
            && this.accountInfoList.get(this.currentIndex) != null) {
            boolean isCgbAccount = TextUtils.equals(this.accountInfoList.get(this.currentIndex).getBankId(),
                "CGB");
            if (isCgbAccount && this.increaseQuotaTipView != null) {
                this.increaseQuotaTipView.refreshQuota();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCardChangeEvent(ConvCardChangeEvent convCardChangeEvent) {
        // 触发刷新AccountInfo列表和PayChangeCardViewModel
        if (convCardChangeEvent == null) {
            LogPayChange.error(logTag, "onReceiveCardChangeEvent, event is null!", false);
            return;
        }
        LogPayChange.info(logTag,
            "onReceiveCardChangeEvent, receive event! BankId(" + convCardChangeEvent.getCardId()
                + "), source(" + convCardChangeEvent.getCardNumber() + ")", false);
        if ("paychange_main_page_open_account_start"
            .equals(convCardChangeEvent.getCardNumber())) {
            if (cardChangeEvents.containsKey(convCardChangeEvent.getCardId())) {
                LogPayChange.info(logTag,
                    "onReceiveCardChangeEvent, it is strange that old start msg have not been processed, bank id("
                        + convCardChangeEvent.getCardId() + ") .", false);
            }
            cardChangeEvents.put(convCardChangeEvent.getCardId(), convCardChangeEvent);
            // 开卡开始消息不触发界面更新
            return;
        }
        ConvCardChangeEvent oldChangeEvent = cardChangeEvents.get(convCardChangeEvent.getCardId());
        if (oldChangeEvent != null && "paychange_main_page_open_account_start"
            .equals(oldChangeEvent.getCardNumber())) {
            LogPayChange.info(logTag, "onReceiveCardChangeEvent, this bank id(" + convCardChangeEvent.getCardId()
                + ") already received the start msg, not instead.", false);
        } else {
            cardChangeEvents.put(convCardChangeEvent.getCardId(), convCardChangeEvent);
        }

        initData();
        showContent(shouldUseScrollLayout(), queryPositionByBankId(convCardChangeEvent.getCardId()));
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        // Becoming visible again repeats the license query, which the overridden presenter then
        // gates on visibility.
        super.onHiddenChanged(isHidden);
        if (!isHidden && homeBankAccountPresenter != null) {
            homeBankAccountPresenter.queryLicense();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickSwipeCardMenu(SwipeCardNoticeEvent cardNoticeEvent) {
        if (!TextUtils.equals("LITE", cardNoticeEvent.getBankId())) {
            return;
        }
        LogPayChange.info(logTag, "swipeCard touch time is : " + new Date().getTime(), false);
        // 查询是否支持华为卡，不支持时提示不支持
        if (cardPresenter == null) {
            cardPresenter = new PayChangeCardPresenter(getActivity(), this);
        }
        FinancialRouter.getHuaweiCardApi(getContext()).requestCardSupport(getActivity(), new HuaweiCardSupportCallBack() {
            @Override
            public void onSupportResult(boolean isSupportCard) {
                LogC.info(getLogTag(), "isSupportCard HuaweiCard: " + isSupportCard, false);
                // A detached fragment has no activity, so a late callback ends here.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> handleSupportResult(isSupportCard));
            }

            @Override
            public void onSupportChanged(boolean isSupport) {}

            public final void handleSupportResult(boolean isSupport) {
                // When supported, the add flow is prepared and the presenter checks the "LITE"
                // card; otherwise the not-supported dialog is shown.
                if (isSupport) {
                    PayChangeLiteUtil.prepareAddLiteCard(getActivity());
                    getCardPresenter(PayChangeConvMainFragment.this).checkCard("LITE");
                } else {
                    PayChangeCommonUtil.showNotSupportDialog(getContext());
                }
            }
        });
    }

    public final void onLiteCardsLoaded(List<CardSettings> cards) {
        // Only the first entry is used, and only when its bank id is "LITE"; an empty or null list
        // does nothing.
        if (ListUtils.isEmpty(cards) || !("LITE".equals(cards.get(0).getBankId()))) {
            return;
        }
        // The parsed settings go straight to updateCardFace rather than through the event bus.
        CardSettings liteCard = OldUserConvergenceFragment.parseOriginalCardSettings(cards.get(0));
        // 刷新华为卡卡面
        updateCardFace(new UpdateCardFaceEvent(liteCard));
    }

    /**
     * Static accessor used from inside the anonymous support callback.
     */
    public static PayChangeCardPresenter getCardPresenter(PayChangeConvMainFragment mainFrag) {
        return mainFrag.cardPresenter;
    }

    public static String getLogTag() {
        return logTag;
    }

    // 判断是否不是引导账户
    public static boolean isNotGuideAccount(MultiBankAccountInfo account) {
        String id = account.getBankId();
        return !TextUtils.equals(id, "BANK_GUIDE");
    }

    // 判断是否不是引导账户，用于统计新列表中的账户数量
    public static boolean isNotGuideAccountCount(MultiBankAccountInfo account) {
        String id = account.getBankId();
        return !TextUtils.equals(id, "BANK_GUIDE");
    }

    // 判断是否是同一个银行
    public static boolean isSameBank(MultiBankAccountInfo account1, MultiBankAccountInfo account2) {
        return TextUtils.equals(account1.getBankId(), account2.getBankId());
    }

    /**
     * If the sizes differ, reports a change only when the counts of non-guide accounts differ. If
     * they match, compares status and balance of the account at currentPosition with the same
     * bank's entry in the new list. Example: old [X, BANK_GUIDE] against new [X] gives 1 and 1, so
     * no change. Equal sizes with balance "10.00" against "12.00" give true.
     */
    public final boolean isAccountInfoChanged(List<MultiBankAccountInfo> oldAccountList,
        List<MultiBankAccountInfo> newAccountList) {
        // 账户列表为空直接返回false
        if (oldAccountList == null || newAccountList == null) {
            LogPayChange.error(logTag, "oldAccountInfoList or newAccountInfoList is null...", false);
            return false;
        }
        // 数量不同时，比较非引导账户的数量
        if (oldAccountList.size() != newAccountList.size()) {
            LogPayChange.info(logTag, "size of oldAccountInfoList is difference between newAccountInfoList...", false);
            // Ignoring guide entries makes the placeholder added by initData not count as a
            // difference.
            long count = oldAccountList.stream().filter(PayChangeConvMainFragment::isNotGuideAccount).count();
            long newCount = newAccountList.stream().filter(PayChangeConvMainFragment::isNotGuideAccountCount).count();
            return count != newCount;
        }
        // 账户列表不为空，判断当前页状态是否改变
        if (currentPosition >= oldAccountList.size()) {
            LogPayChange.error(logTag, "current position is out of size of oldAccountInfoList...", false);
            return false;
        }
        MultiBankAccountInfo oldInfo = oldAccountList.get(currentPosition);
        if (oldInfo == null) {
            LogPayChange.error(logTag, "oldInfo is null...", false);
            return false;
        }
        MultiBankAccountInfo newInfo = newAccountList.stream().filter(info -> isSameBank(oldInfo, info))
                .findFirst()
                .orElse(null);
        if (newInfo == null) {
            LogPayChange.error(logTag, "newInfo is null...", false);
            return false;
        }
        // A missing MainPageAccountInfo compares as an empty string on either side.
        final String oldStatus = Optional.ofNullable(oldInfo.getMainPageAccountInfo())
                .map(MainPageAccountInfo::getStatus).orElse("");
        final String newStatus = Optional.ofNullable(newInfo.getMainPageAccountInfo())
                .map(MainPageAccountInfo::getStatus).orElse("");
        final String oldBalance = Optional.ofNullable(oldInfo.getMainPageAccountInfo())
            .map(MainPageAccountInfo::getAccountBalance).orElse("");
        final String newBalance = Optional.ofNullable(newInfo.getMainPageAccountInfo())
            .map(MainPageAccountInfo::getAccountBalance).orElse("");
        LogPayChange.info(logTag, "oldStatus: " + oldStatus + ", newStatus: " + newStatus, false);
        return !TextUtils.equals(oldStatus, newStatus) || !TextUtils.equals(oldBalance, newBalance);
    }

    @Override
    public void onDestroy() {
        // Unregisters from everything set up in onChildViewCreated and onCreate before the base class tears
        // down.
        EventBus.getDefault().unregister(this);
        if (increaseQuotaTipView != null) {
            increaseQuotaTipView.onDestroy();
        }
        if (homeBankAccountPresenter != null) {
            homeBankAccountPresenter.onDetach();
            homeBankAccountPresenter = null;
        }
        MultiPayChangeAccountManage.getInstance().removeAccountListener(accountChangeListener);
        super.onDestroy();
    }

    /**
     * The argument becomes the placeholder's icon URL. The setter is called on
     * getMainPageAccountInfo() of a new MultiBankAccountInfo, so that call must not return null
     * here.
     */
    public final void addGuideAccount(List<MultiBankAccountInfo> mainPageAccountInfoList, String its) {
        MultiBankAccountInfo multiBankAccountInfo = new MultiBankAccountInfo();
        multiBankAccountInfo.setBankId("BANK_GUIDE");
        MainPageAccountInfo mainPageAccountInfo = multiBankAccountInfo.getMainPageAccountInfo();
        mainPageAccountInfo.setIconUrl(its);
        mainPageAccountInfoList.add(multiBankAccountInfo);
    }

    public final void resetChildFragments() {
        // Removes every added child in one transaction, which state loss does not block. The array
        // is reallocated either way, and currentFragment is cleared so the next switch shows the
        // new child without hiding anything.
        if (isAdded()) {
            if (subFragments != null && subFragments.length > 0) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                for (int i = 0; i < subFragments.length; i++) {
                    Fragment oldFragment = subFragments[i];
                    if (oldFragment != null) {
                        LogPayChange.debug(logTag, "remove sub fragment " + i + ", this is new("
                                + (oldFragment instanceof NewUserConvergenceFragment) + ") or old("
                                + (oldFragment instanceof OldUserConvergenceFragment) + "), the added flag = "
                                + oldFragment.isAdded(), false);
                        if (oldFragment.isAdded()) {
                            transaction.remove(oldFragment);
                        }
                    }
                }
                transaction.commitAllowingStateLoss();
            }
        }
        // Requires accountInfoList to be non-null, which initData ensures before calling this.
        subFragments = new Fragment[accountInfoList.size()];
        currentFragment = null;
    }

    /**
     * Updates the quota, abnormal-status and announcement views for the new position, then defers
     * the child swap by one main-looper message.
     */
    public final void onCurrentPositionChanged(int position) {
        LogPayChange.info(logTag, "switchChildFragment, start", false);
        currentPosition = position;
        LogPayChange.debug(logTag, "switchChildFragment, start", false);

        // These fields are null before initData and view setup, so an early selection is ignored
        // after currentPosition has been recorded.
        if (childFragmentLayout == null || accountInfoList == null || subFragments == null) {
            LogPayChange.error(logTag, "childFragmentLayout or mainPageAccountInfoList or subFragmentList is empty!",
                false);
            return;
        }
        if (position >= accountInfoList.size() || position >= subFragments.length) {
            LogPayChange.error(logTag, "switchChildFragment, position = " + position
                    + " is out of ranger! Account list size = "
                    + accountInfoList.size() + ", sub fragment list size = " + subFragments.length, false);
            return;
        }

        // 账户额度提示信息
        if (accountInfoList != null && accountInfoList.size() > position
            && accountInfoList.get(position) != null && TextUtils.equals(accountInfoList.get(position).getBankId(),
            "CGB")) {
            // The quota tip is visible and refreshed only for "CGB" accounts.
            increaseQuotaTipView.setVisibility(View.VISIBLE);
            increaseQuotaTipView.refreshQuota();
        } else {
            increaseQuotaTipView.setVisibility(View.GONE);
        }

        // 账户状态异常，展示异常提示语
        final String bankId = accountInfoList.get(position).getBankId();
        final int errorCode = MultiPayChangeAccountManage.getInstance().queryAccountStatus(bankId);
        if (errorCode != 0) {
            homeBankAccountPresenter.showBankAccountStatus(getActivity(), abnormalStatusView, false);
        } else {
            abnormalStatusView.setVisibility(View.GONE);
        }

        updateAnnouncement(position);

        // Handler() binds to the calling thread's looper; LiveData delivers observer calls on the
        // main thread, so the switch runs there after the current message.
        Handler handler = new Handler();
        handler.post(() -> switchChildFragment(position));
    }

    /**
     * Reuses the cached child for the slot or creates it. The operate button is shown only for the
     * new-user child, and the old child is hidden.
     */
    public final void switchChildFragment(int pos) {
        LogPayChange.info(logTag, "switchChildFragment, post", false);
        currentIndex = pos;
        if (subFragments.length <= currentIndex) {
            LogPayChange.info(logTag, "currentIndex OutOf subFragmentList size, Stop Process", false);
            return;
        }

        Fragment newFragment = subFragments[currentIndex];
        if (newFragment == null) {
            // The array can outlive a shrunken list until resetChildFragments runs again, so the
            // list is checked separately.
            if (accountInfoList.size() <= currentIndex) {
                LogPayChange.info(logTag, "currentIndex OutOf mainPageAccountInfoList size, Stop Process", false);
                return;
            }
            // 根据当前下标创建对应Fragment
            newFragment = createSubFragment(accountInfoList.get(currentIndex));
            subFragments[currentIndex] = newFragment;
        }
        if (newFragment instanceof NewUserConvergenceFragment) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
        // 根据绑卡状态，判断显示对应的页面
        showNewFragmentAndHideOld(currentFragment, newFragment);

        // 处理完最后更新
        currentFragment = newFragment;
    }

    /**
     * The guide entry gets a NewUserConvergenceFragment whose flag is true when other accounts
     * exist, and it takes over the operate button's listener. Any other entry gets an
     * OldUserConvergenceFragment with its bank id and any stored card-change event.
     */
    public final Fragment createSubFragment(MultiBankAccountInfo mainPageAccountInfo) {
        Fragment subFragment;
        Bundle bundle = new Bundle();
        if (mainPageAccountInfo.getBankId().equals("BANK_GUIDE")) {
            bundle.putBoolean("key_is_only_support_CGB", accountInfoList.size() > 1);
            subFragment = new NewUserConvergenceFragment();
            subFragment.setArguments(bundle);
            buttonLayout.setVisibility(View.VISIBLE);
            // Each guide creation replaces the listener, so clicks reach the most recently created
            // guide child.
            operateButton.setOnClickListener(v -> onGuideClick(subFragment, v));
        } else {
            bundle.putString("key_bank_id", mainPageAccountInfo.getBankId());
            if (cardChangeEvents.containsKey(mainPageAccountInfo.getBankId())) {
                bundle.putParcelable("key_card_change_event",
                        cardChangeEvents.get(mainPageAccountInfo.getBankId()));
            }
            buttonLayout.setVisibility(View.GONE);
            subFragment = new OldUserConvergenceFragment();
            subFragment.setArguments(bundle);
        }

        LogPayChange.info(logTag, "createSubFragment, sub fragment is new("
                + (subFragment instanceof NewUserConvergenceFragment) + ") or old("
                + (subFragment instanceof OldUserConvergenceFragment) + "), bankId = "
                + mainPageAccountInfo.getBankId(), false);
        return subFragment;
    }

    @HAInstrumented
    public static void onGuideClick(Fragment subFragment, View v) {
        NewUserConvergenceFragment newUserFragment = (NewUserConvergenceFragment) subFragment;
        newUserFragment.onClick(v);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Static accessor used by the license-dialog override to reach the container.
     */
    public static FrameLayout getChildFragmentLayout(PayChangeConvMainFragment mainFrag) {
        return mainFrag.childFragmentLayout;
    }

    /**
     * Adds the new child to the container on first use, otherwise just shows it, and hides the old
     * child when there is one. UIUtil.shouldCommitNow chooses between a synchronous and a queued
     * commit; an IllegalStateException is logged and not rethrown.
     */
    public final void showNewFragmentAndHideOld(Fragment oldFragment, Fragment newFragment) {
        if (newFragment == null) {
            LogPayChange.error(logTag, "showNewFragmentAndHideOldOne, newFragment is empty!", false);
            return;
        }
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (oldFragment != null) {
                if (!newFragment.isAdded()) {
                    // 第一次打开新Fragment
                    transaction.hide(oldFragment).add(R.id.paychange_convergence_child_fragment_layout, newFragment)
                        .show(newFragment);
                    LogPayChange.info(logTag, "showNewFragmentAndHideOldOne, old is not null, new is first added!",
                        false);
                } else {
                    // 已经存在本地内存中
                    transaction.hide(oldFragment).show(newFragment);
                    LogPayChange.info(logTag, "showNewFragmentAndHideOldOne, old is not null, new is already added!",
                        false);
                }
            } else {
                if (!newFragment.isAdded()) {
                    // 第一次打开新Fragment
                    transaction.add(R.id.paychange_convergence_child_fragment_layout, newFragment)
                        .show(newFragment);
                    LogPayChange.info(logTag, "showNewFragmentAndHideOldOne, old is null, new is first added!", false);
                } else {
                    // 已经存在本地内存中
                    transaction.show(newFragment);
                    LogPayChange.info(logTag, "showNewFragmentAndHideOldOne, old is null, new is already added!",
                        false);
                }
            }
            if (UIUtil.shouldCommitNow()) {
                transaction.commitNowAllowingStateLoss();
            } else {
                transaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogPayChange.error(logTag, "showNewFragmentAndHideOldOne, IllegalStateException!", false);
        }
    }

    /**
     * Linear scan for an exact "CGB" bank id; an empty list gives false.
     */
    public final boolean hasCgbAccount(List<MultiBankAccountInfo> cardList) {
        for (MultiBankAccountInfo card : cardList) {
            if ("CGB".equals(card.getBankId())) {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCardFace(UpdateCardFaceEvent cardEvent) {
        if (cardEvent != null) {
            cardViewModel.updateCardFace(cardEvent.getCardSettings());
        }
    }

    /**
     * Returns the index of the first account with this bank id, or -1 for an empty list, an empty
     * id or no match. Example: [X, CGB] with "CGB" gives 1.
     */
    public final int queryPositionByBankId(String bankId) {
        if (ListUtils.isEmpty(accountInfoList) || TextUtils.isEmpty(bankId)) {
            LogPayChange.warn(logTag,
                "queryPositionByBankId failed, mainPageAccountInfoList is null or bank id is empty", false);
            return -1;
        }

        for (int i = 0; i < accountInfoList.size(); i++) {
            if (bankId.equals(accountInfoList.get(i).getBankId())) {
                return i;
            }
        }

        LogPayChange.warn(logTag, "queryPositionByBankId failed, bankId(" + bankId + ") not found!", false);
        return -1;
    }

    /**
     * 更新银行公告信息
     *
     * @param position 账户位置
     */
    public final void updateAnnouncement(int position) {
        if (accountInfoList.size() <= position) {
            LogPayChange.info(logTag, "position OutOf mainPageAccountInfoList size, Stop Process", false);
            return;
        }

        final String bankId = accountInfoList.get(position).getBankId();
        BankServerInfo announceServerInfo = MultiPayChangeAccountManage.getInstance().getBankServerInfo(bankId);

        // Without server info the tip view is hidden. An empty
        // announcement hides it.
        if (announceServerInfo == null) {
            bankStopTipView.setVisibility(View.GONE);
            return;
        }

        String announcement = announceServerInfo.getAnnouncement();
        if (TextUtils.isEmpty(announcement)) {
            bankStopTipView.setVisibility(View.GONE);
            return;
        }

        // The announcement text comes from the manager's BankServerInfo for the bank at this
        // position.
        bankStopTipView.setVisibility(View.VISIBLE);
        bankStopTipView.setTipText(announcement);
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    /**
     * Passing true also writes false under the "CGB" store's "paychange_cgb_increase_quota_tip"
     * key; either way the static flag is set for the next onResume.
     */
    public static void setIncreaseQuotaTipShown(boolean shown) {
        if (shown) {
            MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).putBoolean("CGB",
                "paychange_cgb_increase_quota_tip", false);
        }
        showIncreaseQuotaTip = shown;
    }
}
