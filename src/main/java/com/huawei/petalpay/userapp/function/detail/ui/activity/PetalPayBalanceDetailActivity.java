/*
 * Screen for the account balance, the latest balance changes and the withdraw and recharge
 * buttons. Each onResume calls refreshAccountInfo. It reads whether the account is opened, redraws
 * the stored balance and starts a balance query; for an opened account it also loads bound cards
 * and balance details. Presenter callbacks reach the screen through showMonthlyTrades, showBalance
 * and showBalanceError, and UI work is posted with UIUtil.runOnUIThread. A withdraw or recharge
 * click records selectedButtonId, then either starts the add-card flow, when no account of type
 * "DE" was found, or calls jumpRechargeOrWithdraw2, which derives the business type and request
 * code from that id. Static join points report onCreate and onClick through ReporterAspectJ.
 */
package com.huawei.petalpay.userapp.function.detail.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailInfoActivity;
import com.huawei.petalpay.userapp.function.billdetails.adapter.BillExpanAbleListAdapter;
import com.huawei.petalpay.userapp.function.billdetails.bean.BillDetailsListData;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayMonthlyTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.util.PetalPayBillUtil;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.detail.presenter.BalanceDetailPresenter;
import com.huawei.petalpay.userapp.function.detail.ui.BalanceDetailView;
import com.huawei.petalpay.userapp.function.detail.util.PetalPayAccountBalanceHelper;
import com.huawei.petalpay.userapp.function.trade.presenter.impl.QueryAccountBalancePresenter;
import com.huawei.petalpay.userapp.function.trade.ui.activity.PetalPayTradeBaseActivity;
import com.huawei.petalpay.userapp.function.trade.ui.inter.AccountBalanceIView;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.ui.widget.NoScrollExpandableListView;
import com.huawei.petalpay.usercommon.walletapi.util.CurrencyUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * PetalPayBalanceDetailActivity.
 */
public class PetalPayBalanceDetailActivity extends BaseUserAppActivity implements BalanceDetailView, AccountBalanceIView, View.OnClickListener {

    private HwButton withdrawButton;
    private HwButton rechargeButton;
    private ScrollView balanceScrollView;
    private HwImageView hideBalanceImg;
    private HwTextView balanceLabelView;
    private HwTextView balanceTextView;
    private HwTextView balanceValueView;
    private LinearLayout balanceChangeAllLayout;
    private NoScrollExpandableListView balanceChangeListView;
    private LinearLayout emptyLayout;
    private HwTextView serviceProvideView;
    /**
     * Snapshot of PetalPayAccountManager.isAccountOpened taken in refreshAccountInfo. It decides
     * which balance is shown, what clicks do and which loads run.
     */
    private boolean accountOpened;
    /**
     * View id of the last withdraw or recharge button clicked, 0 until one is. Later steps treat
     * any value other than the recharge id as withdraw.
     */
    private int selectedButtonId;
    private BillExpanAbleListAdapter billAdapter;
    private BalanceDetailPresenter balanceDetailPresenter;
    private QueryAccountBalancePresenter queryBalancePresenter;
    /**
     * Set only by the card-list callback. It stays false until that load reports, so an early
     * click goes straight to jumpRechargeOrWithdraw2.
     */
    private boolean noDebitCardBound = false;

    /**
     * Static setter used from the anonymous callback; it returns the value it stored.
     */
    public static boolean setNoDebitCardBound(PetalPayBalanceDetailActivity petalPayBalanceDetailActivity, boolean noDebitCard) {
        petalPayBalanceDetailActivity.noDebitCardBound = noDebitCard;
        return noDebitCard;
    }

    /**
     * Queries bound cards with usage AL. onBindCardListLoaded only logs the result code and
     * onDisabledAccountsLoaded does nothing, so on those paths noDebitCardBound keeps its previous
     * value.
     */
    private void loadBindCardList() {
        BankCardManager.getInstance().queryBindCardsByUsage(this, BankCardManager.BankCardUsage.AL, new LoadBankCardCallback() {
            @Override
            public void onBindCardListLoaded(QueryBindCardListResponse queryBindCardListResponse) {
                LogPetalPay.error("PetalPayBalanceDetailActivity", "getBindCardList onFailed."
                        + "errorCode: " + queryBindCardListResponse.getResultCode(), false);
            }

            @Override
            public void onDisabledAccountsLoaded(List<AccountDetail> disabledAccounts) {

            }

            @Override
            public void onAccountsLoaded(List<AccountDetail> availableAccounts) {

                LogPetalPay.info("PetalPayBalanceDetailActivity", "getBindCardList success", false);
                // Example: an empty list gives true; accounts of types "X" then "DE" give false at
                // the second entry; a single "X" gives true after the loop.
                if (CollectionUtil.isEmpty(availableAccounts)) {
                    PetalPayBalanceDetailActivity.setNoDebitCardBound(PetalPayBalanceDetailActivity.this, true);
                    return;
                }
                for (AccountDetail accountDetail : availableAccounts) {
                    if (("DE").equals(accountDetail.getAccountType())) {
                        PetalPayBalanceDetailActivity.setNoDebitCardBound(PetalPayBalanceDetailActivity.this, false);
                        return;
                    }
                }
                PetalPayBalanceDetailActivity.setNoDebitCardBound(PetalPayBalanceDetailActivity.this, true);
            }
        });

    }

    /**
     * Join-point descriptors are built once in the static block, before any instance exists, and
     * are shared by all instances.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Describes onCreate and onClick by declaring class, parameter type and name and return type,
     * so the reporting aspect can identify which method ran.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PetalPayBalanceDetailActivity.java", PetalPayBalanceDetailActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.userapp.function.detail.ui.activity.PetalPayBalanceDetailActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 114);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.detail.ui.activity.PetalPayBalanceDetailActivity", "android.view.View", "view", "", "void"), 231);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The create event is reported before super.onCreate, so it precedes any setup done by the
        // base class.
        ReporterAspectJ.aspectOf().onActivityOnCreate(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addPresenters() {
        // Presenters are created only once and reused on later calls, but both are passed to
        // addToPresenters on every call.
        if (balanceDetailPresenter == null) {
            this.balanceDetailPresenter = new BalanceDetailPresenter(this);
        }
        if (queryBalancePresenter == null) {
            queryBalancePresenter = new QueryAccountBalancePresenter();
        }
        addToPresenters(balanceDetailPresenter);
        addToPresenters(queryBalancePresenter);
    }

    @Override
    public void init() {
        // Order matters here. bindViews must run before initBillList, which uses the list and
        // scroll views, and initBillList must run before setListeners, which needs billAdapter.
        super.init();
        showHead(R.string.petalpay_account_balance);
        bindViews();
        initBillList();
        setListeners();
    }

    private void setListeners() {
        hideBalanceImg.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        balanceChangeAllLayout.setOnClickListener(this);
        billAdapter.setItemClickListener(new BillExpanAbleListAdapter.ItemClickListener() {
            @Override
            public void onItemLongClick(View view, PetalPayTradeInfo entityInfo, int groupPosition, int childPosition) {
                // Long clicks are only logged.
                LogPetalPay.error("PetalPayBalanceDetailActivity", "item long click error", false);
            }

            @Override
            public void onItemClick(PetalPayTradeInfo entityInfo) {

                // A null entry is logged and ignored. Otherwise the trade is converted by
                // PetalPayBillUtil and sent to BillDetailInfoActivity under the extra "orderItem".
                if (entityInfo == null) {
                    LogPetalPay.error("PetalPayBalanceDetailActivity", "tradeInfo is null", false);
                    return;
                }
                LogPetalPay.info("PetalPayBalanceDetailActivity", "onItemClick", false);
                BillDetailsListData billDetailsListData = PetalPayBillUtil.convertTradeInfo(getContext(), entityInfo);
                Intent intent = new Intent();
                intent.setClass(PetalPayBalanceDetailActivity.this, BillDetailInfoActivity.class);
                intent.putExtra("orderItem", billDetailsListData);
                SafeStartActivityUtil.startActivity(PetalPayBalanceDetailActivity.this, intent);
            }
        });
    }

    private void initBillList() {
        // The adapter starts with two empty lists; data arrives later through appendMonthlyData.
        billAdapter = new BillExpanAbleListAdapter(mContext, new ArrayList<>(), new ArrayList<>());
        balanceChangeListView.setAdapter(billAdapter);
        balanceChangeListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        balanceScrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_pay_balance_detail;
    }

    @Override
    public String getPrefixTag() {
        return "PetalPayBalanceDetailActivity";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume redraws the balance and reloads cards whenever the screen
        // comes back to the foreground.
        refreshAccountInfo();
    }

    private void refreshAccountInfo() {
        // accountOpened must be updated first because updateBalanceDisplay reads it to choose
        // between the stored balance and "0".
        accountOpened = PetalPayAccountManager.isAccountOpened(this);
        updateBalanceDisplay();
        // The balance query starts whether or not the account is opened; its results come back
        // through showBalance or showBalanceError.
        queryBalancePresenter.startQueryBalance();
        if (accountOpened) {
            loadBindCardList();
            balanceDetailPresenter.loadBalanceDetailsAsync();
            balanceChangeAllLayout.setVisibility(View.VISIBLE);
        } else {
            // An unopened account gets the empty state directly, without a request, and the
            // all-details link is hidden.
            showMonthlyTrades(null);
            balanceChangeAllLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMonthlyTrades(List<PetalPayMonthlyTradeInfo> monthlyTrades) {
        // Posted to the UI thread so callers on any thread may use it.
        UIUtil.runOnUIThread(() -> {
            // A null or empty list shows the empty layout and hides both the list and the
            // all-details link.
            if (CollectionUtil.isEmpty(monthlyTrades)) {
                balanceChangeListView.setVisibility( View.GONE);
                balanceChangeAllLayout.setVisibility( View.GONE);
                emptyLayout.setVisibility( View.VISIBLE);
            } else {
                balanceChangeListView.setVisibility(View.VISIBLE);
                balanceChangeAllLayout.setVisibility( View.VISIBLE);
                emptyLayout.setVisibility( View.GONE);
                // New months are appended with false as the second argument. Group 0 is expanded,
                // so the first month starts open; this branch is reached only when the list is
                // non-empty, so group 0 exists.
                billAdapter.appendMonthlyData(monthlyTrades, false);
                balanceChangeListView.expandGroup(0);
            }
        });
    }

    private void adjustElderMode() {
        // Only in elder mode does this stack the title row vertically and limit three text views
        // through setElderModeLimitTwoFontTextView.
        if (!UITool.isElderMode()) {
            return;
        }
        LinearLayout viewLinearLayout = findViewById(R.id.balance_change_detail_title_ll);
        viewLinearLayout.setOrientation(LinearLayout.VERTICAL);
        UIUtil.setElderModeLimitTwoFontTextView(serviceProvideView);
        UIUtil.setElderModeLimitTwoFontTextView(balanceValueView);
        UIUtil.setElderModeLimitTwoFontTextView(balanceTextView);
    }

    private void bindViews() {
        balanceScrollView = findViewById(R.id.balance_details_sv);
        hideBalanceImg = findViewById(R.id.account_balance_hide_img);
        balanceLabelView = findViewById(R.id.account_value_label_tv);
        balanceTextView = findViewById(R.id.account_balance_tv);
        balanceValueView = findViewById(R.id.account_balance_values);
        withdrawButton = findViewById(R.id.account_balance_withdraw);
        rechargeButton = findViewById(R.id.account_balance_recharge);
        balanceChangeAllLayout = findViewById(R.id.balance_change_detail_all_ll);
        balanceChangeListView = findViewById(R.id.balance_change_detail_list_view);
        emptyLayout = findViewById(R.id.balance_detail_empty_ll);
        serviceProvideView = findViewById(R.id.service_provide_tv);
        // The label shows the currency symbol parsed for "CNY". adjustElderMode runs last because
        // it needs the text views bound above.
        balanceLabelView.setText(CurrencyUtil.parseCurrencySymbol("CNY"));
        adjustElderMode();
    }

    /**
     * The argument is ignored; the balance is redrawn on the UI thread from the value
     * PetalPayAccountManager holds.
     */
    public void onQueryBalanceSuccess(String queryBalanceModel) {
        LogPetalPay.info(getPrefixTag(), "queryBalanceSuccess", false);
        UIUtil.runOnUIThread(this::refreshBalance);
    }

    /**
     * Only logs; the shown balance is left as drawn.
     */
    public void onQueryBalanceError(QueryBalanceResponse queryBalanceModel) {
        LogPetalPay.info(getPrefixTag(), "queryBalanceError", false);
    }

    private void refreshBalance() {
        updateBalanceDisplay();
    }

    private void updateBalanceDisplay() {
        // For an opened account the stored balance is converted with cashFen2Yuan; for an unopened
        // one the string "0" is converted instead.
        String balanceStr = accountOpened
            ? String.valueOf(PetalPayAccountManager.getInstance(mContext).getAccountBalance())
            : "0";
        PetalPayAccountBalanceHelper.showBalance(this,
            PetalPayMoneyUtil.getInstance().cashFen2Yuan(balanceStr), hideBalanceImg, balanceValueView, balanceLabelView);
    }

    private void onTradeTypeClick(String tradeType) {
        LogPetalPay.info("PetalPayBalanceDetailActivity", "user click tradeType "
                + tradeType, false);
        // Without a qualifying card the add-card flow starts for this trade type; otherwise it
        // goes straight to the business service page.
        if (noDebitCardBound) {
            PetalPayTradeBaseActivity.startAddCard(tradeType, this);
        } else {
            jumpRechargeOrWithdraw2();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info("PetalPayBalanceDetailActivity", "requestCode ->" + requestCode + ",resultCode ->" + resultCode, false);
        // Returning with request code 101 and result code 10000 continues to
        // jumpRechargeOrWithdraw2, which reuses the selectedButtonId stored before leaving.
        if (requestCode == 101 && resultCode == 10000) {
            jumpRechargeOrWithdraw2();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        // 70009 is the dialog from showOpenAccountDialog. If a button was remembered, the add-card
        // flow starts for recharge or withdraw with true as the last argument. If no button has
        // been clicked yet, the merged add-card page opens with channel "balance_detail" and
        // 70009.
        if (dialogId == 70009) {
            if (this.selectedButtonId != 0) {
                PetalPayTradeBaseActivity.startAddCard((this.selectedButtonId == R.id.account_balance_recharge ? "recharge" : "withdraw"), this, true);
            } else {
                LogPetalPay.info("PetalPayBalanceDetailActivity", "onAlertDialogPositiveClick, channel: "
                        + "balance detail", false);
                JumpPageCommonUtil.jumpToMergeAddCard(this, "balance_detail", 70009);
            }
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // The join point is created before the body and reported in finally. Every click,
        // including double clicks and early returns, therefore reaches ReporterAspectJ and
        // ViewClickInstrumentation.
        JoinPoint protect = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            int id = view.getId();
            // Taps that PetalPayDoubleClickUtil flags as repeats for this id do nothing else.
            if (PetalPayDoubleClickUtil.isDoubleClick(id)) {
                LogPetalPay.info("PetalPayBalanceDetailActivity", "isFastDoubleClick", false);
            } else {
                if (id == R.id.account_balance_withdraw || id == R.id.account_balance_recharge) {
                    // The button id is stored before the account check, so after the open-account
                    // dialog the positive click still knows which trade was chosen.
                    this.selectedButtonId = id;
                }
                // Toggling balance visibility is handled before the accountOpened check, so it
                // works for unopened accounts too.
                if (id == R.id.account_balance_hide_img) {
                    PetalPayAccountBalanceHelper.toggleBalanceVisibility(this);
                    updateBalanceDisplay();
                    return;
                }
                // Any other click on an unopened account shows the open-account dialog.
                if (!this.accountOpened) {
                    showOpenAccountDialog();
                    return;
                }
                if (id == R.id.account_balance_withdraw) {
                    LogPetalPay.info("PetalPayBalanceDetailActivity", "onClick withdraw", false);
                    // Withdraw proceeds when the status reason is "ALM_ONLY_WITHDRAW";
                    // isHwAccountFreeze("withdraw") is then not called at all. Otherwise withdraw
                    // proceeds only when that check returns false.
                    boolean isWithDrawFreeze = "ALM_ONLY_WITHDRAW".equals(PetalPayAccountManage.getInstance().getStatusReason());
                    if (isWithDrawFreeze || !isHwAccountFreeze("withdraw")) {
                        onTradeTypeClick("withdraw");
                    }
                } else if (id == R.id.account_balance_recharge) {
                    LogPetalPay.info("PetalPayBalanceDetailActivity", "onClick Recharge", false);
                    // Recharge uses the no-argument freeze check and has no status-reason
                    // exception.
                    if (!isHwAccountFreeze()) {
                        onTradeTypeClick("recharge");
                    }
                } else if (id == R.id.balance_change_detail_all_ll) {
                    Bundle bundle = new Bundle();
                    // Opens the bill details with billType "9" and the download option hidden.
                    bundle.putString("billType", "9");
                    bundle.putString("BILL_BUNDLE_KEY_WHETHER_SHOW_DOWNLOAD", "hide");
                    JumpPageCommonUtil.jumpToBillDetails(this, bundle);
                }
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(protect);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public void jumpRechargeOrWithdraw2() {
        // Without a network connection this shows a toast and stops; selectedButtonId stays as it
        // was.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            ToastManager.show(this, R.string.petalpay_network_fail);
            return;
        }
        // Both values come from selectedButtonId. The recharge id gives 1004 and 7000; any other
        // value, including 0, gives 1005 and 7001.
        int businessType = (this.selectedButtonId == R.id.account_balance_recharge ? 1004 : 1005);
        int requestCode = (this.selectedButtonId == R.id.account_balance_recharge ? 7000 : 7001);
        Bundle bundle = new Bundle();
        // Account status, status reason and frozen description from PetalPayAccountManage go to
        // the next screen in the bundle.
        String frozenDescription = PetalPayAccountManage.getInstance().getFrozenDesc();
        bundle.putString("freeze", PetalPayAccountManage.getInstance().getAccountStatus());
        bundle.putString("freezeReason", PetalPayAccountManage.getInstance().getStatusReason());
        bundle.putString("freezeDesc", frozenDescription);
        LogPetalPay.info("PetalPayBalanceDetailActivity", "jumpRechargeOrWithdraw(),"
                + " frozenDesc: " + frozenDescription, false);
        bundle.putInt("BUSINESS_TYPE_VALUE", businessType);
        JumpPageCommonUtil.jumpToCommonBusinessService(this, bundle, requestCode);
    }

    public void showOpenAccountDialog() {
        // Dialog id 70009 ties this dialog to onAlertDialogPositiveClick. It has an empty title,
        // the open-account tip, the bind-card confirm label and the cancel label.
        showDialogTip(70009, "", this.getResources().getString(R.string.petalpay_open_account_and_add_card_tips),
                this.getResources().getString(R.string.petalpay_withdraw_update_bind_card),
                this.getResources().getString(R.string.petalpay_common_cancle),
                false, true);
    }

    @Override
    public void showBalance(QueryBalanceResponse queryBalanceResponse) {
        // Delegates to onQueryBalanceError, which only logs.
        onQueryBalanceError(queryBalanceResponse);
    }

    @Override
    public void showBalanceError(String errorMsg) {
        // Delegates to onQueryBalanceSuccess, which redraws from the stored balance; errorMsg
        // itself is not used.
        onQueryBalanceSuccess(errorMsg);
    }
}
