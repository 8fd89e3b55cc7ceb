/*
 * Shows the user's pay-change bank accounts as a list, taken from MultiPayChangeAccountManage and
 * narrowed to the intent's bank when isSingleBank is set, and turns each bank's menu taps into
 * jumps to recharge, withdraw, pay code or card, manage and repayment pages. onCreate reads the
 * intent and builds the auth view model before super.onCreate; init then builds the header,
 * recycler view, auth observer and listeners. Account queries go through bankAccountPresenter and
 * return through showBankAccountData or showMainData, which post to LocalHandler so the list
 * refresh or error header runs on the main looper. Password-related failures instead schedule a
 * delayed financial-auth jump, limited by retryCount, which onRestart also reads. currentBankId is
 * shared state set by menu clicks and read by most jump, dialog and result handlers.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.homepage.BankServerInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.UpgradeCancelListener;
import com.huawei.wallet.business.paychange.base.view.HeadErrorView;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PayChangeCardPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardViewInterface;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.HomePageManager;
import com.huawei.nfc.carrera.ui.carddetail.util.WrapLinearLayoutManager;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceAuthViewModel;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.AuthorizedFragmentDialog;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.presenter.impl.MultiBankAccountPresenter;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.adapter.MultiBankAccountAdapter;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.manager.maininfo.MultiBankAccountMenuView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.view.IMultiBankAccountView;
import com.huawei.wallet.business.paychange.function.merge.util.MergeBalanceEyeUtil;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多银行卡的账户金额页面
 */
public class MultiBankAccountListActivity extends BaseMvpActivity implements View.OnClickListener,
    IMultiBankAccountView, MultiBankAccountMenuView.MultiMenuItemClickListener, PayChangeAddCardViewInterface,
    HeadErrorView.HeadErrorClickListener, AuthorizedFragmentDialog.AuthorizedDialogOnClickListener {
    /**
     * Used as the log tag and also passed as the source tag to BI reports and to the manage-page
     * jump.
     */
    public static final String LOG_TAG = "MultiBankAccountListActivity";

    /**
     * 刷新列表的消息
     */
    public static final int MSG_REFRESH_LIST = 100001;

    /**
     * 请求失败的消息
     */
    public static final int MSG_REQUEST_FAILED = 100002;

    /**
     * 请求次数默认最多3次
     */
    public static final int DEFAULT_RETRY_COUNT = 3;

    /**
     * 请求开通提示对话框
     */
    public static final int DIALOG_REQUEST_OPEN = 7;

    /**
     * 升级四要素提示dialog
     */
    public static final int DIALOG_UPGRADE_TIP = 10;

    /**
     * 列表页面的数据
     */
    public final ArrayList<MultiBankAccountInfo> bankAccountInfos = new ArrayList<MultiBankAccountInfo>();

    /**
     * Bound to the main looper and holding the activity only through a WeakReference, so a message
     * still queued does not keep a finished activity reachable.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    /**
     * Created lazily on the first card-layout click and reused after that.
     */
    public PayChangeCardPresenter cardPresenter;

    /**
     * Built in initRecyclerView; showErrorTip, onNetworkConnected and onErrorClick dereference it,
     * so they need the view set up first.
     */
    public HeadErrorView headErrorView;

    /**
     * Created once in addPresenters; initData sends the account query through it.
     */
    public MultiBankAccountPresenter bankAccountPresenter;

    public MultiBankAccountAdapter bankAccountAdapter;

    /**
     * Created in initView before the adapter, which receives it, and released in onDestroy.
     */
    public HomePageManager homePageManager;

    /**
     * Counts consecutive password-related query failures from showMainData; a successful query
     * replaces it with a fresh zero counter, and onRestart reads it to decide whether to reload.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Bank the user last acted on, set by onMenuItemClick or setCurrentBankId and cleared to an
     * empty string when the financial-auth result is 10.
     */
    public String currentBankId;

    /**
     * 传入的bankId的值
     */
    @Nullable
    public String bankId;

    /**
     * 是否只显示传入的银行
     */
    public boolean isSingleBank = false;

    /**
     * Created in onCreate before super.onCreate, if not already set; observeAuthState and
     * clickOkButton use it.
     */
    public ConvergenceAuthViewModel authViewModel;

    /**
     * Rebuilt in observeAuthState unless the existing one is showing, and shown by
     * handleUnAuthBankResponse.
     */
    public AuthorizedFragmentDialog authorizedDialog;

    /**
     * Stored by showUpgradeTip and called when the upgrade tip's negative button is pressed.
     */
    public UpgradeCancelListener upgradeCancelListener;

    /**
     * Per-bank service status from the latest successful query; while it is null or empty,
     * isBankStopService returns false for every bank.
     */
    public ArrayList<BankServerInfo> bankServerInfos;

    @Override
    public void init() {
        initView();
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.info(LOG_TAG, "onActivityResult resultCode:" + resultCode + " requestCode: " + requestCode, false);
        switch (requestCode) {
            case 528:
                if (resultCode == 200) {
                    LogPayChange.info(LOG_TAG, "onActivityResult|EID_OCR_RESULT_SUCCESS", false);
                    MultiPayChangeAccountManage.getInstance().resetBestLockReason(currentBankId);
                } else if (resultCode == 500) {
                    LogPayChange.info(LOG_TAG, "onActivityResult|EID_OCR_RESULT_FAILED", false);
                } else {
                    LogPayChange.info(LOG_TAG, "onActivityResult|ACTIVITY_IDCARD_REQUEST other", false);
                }
                break;
            case 12201:
                if (resultCode == 10) {
                    currentBankId = "";
                    initData();
                } else if (resultCode == 23) {
                    LogPayChange.info(LOG_TAG, "Cancel Pass Vaildate", false);
                    SafeIntent safeIntent = new SafeIntent(data);
                    // When the extra is absent the default 0 is not 24, so the activity finishes.
                    int errorCode = safeIntent.getIntExtra("errorCode", 0);
                    LogPayChange.info(LOG_TAG, "FinancialToken errorCode is " + errorCode, false);
                    if (errorCode == 24) {
                        showAboutDialog();
                    } else {
                        finish();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    LogPayChange.info(LOG_TAG, "canceled set jumpToFinancialAuthActivityFroResult", false);
                    // A cancel does not leave the list on screen; it launches the auth page again.
                    PaychangeJumpPageUtil.getInstance().jumpToFinancialAuth(this);
                } else {
                    LogPayChange.error(LOG_TAG, "onActivityResult other code", false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        // Dialog 101122 closes the page on its negative button; for the upgrade tip the listener
        // stored by showUpgradeTip is told, if one was set.
        super.onAlertDialogNegativeClick(dialogId);
        if (dialogId == 101122) {
            finish();
        } else if (dialogId == DIALOG_UPGRADE_TIP) {
            if (upgradeCancelListener != null) {
                upgradeCancelListener.onUpgradeCancel();
            }
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        LogPayChange.info(LOG_TAG, "AlertDialogPositiveClick what is " + dialogId, false);
        super.onAlertDialogPositiveClick(dialogId);
        // Both positive actions act on currentBankId, so it must already be set by a menu click or
        // setCurrentBankId.
        if (dialogId == DIALOG_REQUEST_OPEN) {
            PaychangeJumpPageUtil.getInstance().jumpToLoanSignIntroduceWithInfo(this, currentBankId);
        } else if (dialogId == DIALOG_UPGRADE_TIP) {
            PaychangeJumpPageUtil.getInstance().jumpToUpgradeFromHome(this, currentBankId);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // A repeated click on the same view id is dropped, but the click is still passed to the
        // analytics instrumentation before returning, as on every other path.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.warn(LOG_TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.multi_bank_hideinfo_btn || viewId == R.id.multi_bank_hideinfo_btn_clickarea) {
            this.toggleBalanceVisibility();
        } else {
            LogPayChange.info(LOG_TAG, "other click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogPayChange.info(LOG_TAG, " onConfigurationChanged ", false);
        super.onConfigurationChanged(newConfig);
        // An empty bank id and no notify flag are passed, so the adapter is asked to redraw
        // without targeting a bank.
        this.refreshAdapter("", false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Runs before super.onCreate so bankId and isSingleBank are set before anything the base
        // class does during creation.
        parseIntent();
        if (authViewModel == null) {
            authViewModel = new ViewModelProvider(this).get(ConvergenceAuthViewModel.class);
        }
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homePageManager != null) {
            // Lets the manager release what it holds once the page is destroyed.
            homePageManager.releaseManagers();
        }
    }

    @Override
    public void onNetworkConnected() {
        LogPayChange.info(LOG_TAG, "onNetworkConnected", false);
        // 8 is View.GONE, hiding the error header before the reload.
        headErrorView.setLayoutVisibility(8);
        initData();
    }

    @Override
    public void onNetworkDisconnected() {
        this.showErrorTip(R.string.card_network_fail);
        // initData returns without querying while networkConnected is false, so here only the
        // error tip takes effect.
        initData();
    }

    @Override
    public void onRestart() {
        LogPayChange.info(LOG_TAG, "onRestart", false);
        super.onRestart();
        // Refreshes the list for currentBankId with notify set, before the retry check decides
        // whether to query again.
        this.refreshBankList(false);
        LogPayChange.info(LOG_TAG, "onRestart,countNum :" + retryCount.get(), false);
        // Data is reloaded only when retryCount is 0 or at least DEFAULT_RETRY_COUNT. A count of 1
        // or 2 means a password re-check from showMainData may still be pending, so no new query is
        // sent then. The list refresh above still runs either way.
        if (retryCount.get() < DEFAULT_RETRY_COUNT && retryCount.get() != 0) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            return;
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the CGB lite account on every resume; the check is skipped when lite is not
        // supported.
        checkLiteBankUpdate();
    }

    /**
     * 刷新列表
     *
     * @param isEdit 是否需要更新
     */
    public void refreshBankList(boolean isEdit) {
        // Targets the adapter refresh at currentBankId, which may be null before any menu click.
        this.refreshAdapter(currentBankId, isEdit);
    }

    /**
     * 显示升级提示
     *
     * @param upgradeCancelListener 点击取消的监听
     */
    public void showUpgradeTip(UpgradeCancelListener upgradeCancelListener) {
        this.upgradeCancelListener = upgradeCancelListener;
        // Shows the upgrade dialog with DIALOG_UPGRADE_TIP so the alert click handlers can route
        // its buttons to the upgrade jump or the stored listener.
        this.showDialogTip(DIALOG_UPGRADE_TIP, null, getString(R.string.paychange_manage_status_upgrade_forth_tips),
            getString(R.string.paychange_manage_status_fix_upgrade),
            getString(R.string.paychange_manage_status_continue), true, true);
    }

    private void handlerMsg(Message msg) {
        // Runs on the main looper through LocalHandler. A failure while offline shows the network
        // tip; otherwise the return code in msg.obj picks the text, for example -4 gives the
        // global request-control message, 6 the server error text, and any other integer the
        // generic server error. A non-Integer obj shows nothing.
        switch (msg.what) {
            case MSG_REFRESH_LIST:
                this.refreshBankList(true);
                break;
            case MSG_REQUEST_FAILED:
                if (!networkConnected) {
                    this.showErrorTip(R.string.card_network_fail);
                } else if (msg.obj instanceof Integer) {
                    int errorCode = (Integer) msg.obj;
                    if (errorCode == -4) {
                        this.showErrorTip(R.string.wb_request_control_global);
                    } else if (errorCode == 6) {
                        this.showErrorTip(R.string.bankcard_pos_server_error);
                    } else {
                        this.showErrorTip(PayChangeConstant.SERVER_ERROR_RES_ID);
                    }
                }
                break;
            default:
                LogPayChange.info(LOG_TAG, "handlerMesg default.", false);
        }
    }

    public final void showErrorTip(int resId) {
        // 0 is View.VISIBLE; the title is replaced each time, so only the latest error is shown.
        headErrorView.setLayoutVisibility(0);
        headErrorView.setTitle(this.getResources().getString(resId));
    }

    public final void onClickRecharge() {
        LogPayChange.info(LOG_TAG, "onClick Recharge", false);
        String rechargeSource = CoinConstants.SignSource.COIN.value;
        // Only CGB with a lite card opened uses the LITE source, for example currentBankId "CGB"
        // with lite open gives LITE, while any other bank gives COIN.
        if ("CGB".equals(currentBankId) && PayChangeLiteUtil.isOpenCardLite(currentBankId)) {
            rechargeSource = CoinConstants.SignSource.LITE.value;
        }
        PaychangeJumpPageUtil.getInstance().onClickRecharge(this, currentBankId, rechargeSource);
    }

    public final void onClickWithdraw() {
        LogPayChange.info(LOG_TAG, "onClick Withdraws", false);
        PaychangeJumpPageUtil.getInstance().jumpToWithdraw(this, currentBankId);
    }

    public final void onClickRepayment() {
        LogPayChange.info(LOG_TAG, "clickRepayment", false);
        CoinConstants.SignSource source = CoinConstants.SignSource.COIN;
        // Same CGB lite rule as onClickRecharge, but passing the enum instead of its value.
        if ("CGB".equals(currentBankId) && PayChangeLiteUtil.isOpenCardLite(currentBankId)) {
            source = CoinConstants.SignSource.LITE;
        }
        PaychangeJumpPageUtil.getInstance().jumpToRepaymentNav(this, currentBankId, source);
    }

    public final void onClickPayCode() {
        LogPayChange.info(LOG_TAG, "onClick_llPayCode", false);
        PaychangeJumpPageUtil.getInstance().jumpToPaymentCodeWithCheck(this, currentBankId);
    }

    private void onCardLayoutClick() {
        String methodName = "onClick_ll_card";
        LogPayChange.info(LOG_TAG, methodName, false);
        // Without the feature, the owner-only dialog is shown and a failure is reported, and no
        // card check runs.
        if (!ProductConfigUtil.isFeatureSupported()) {
            CommonDialogManager commonDialogManager = new CommonDialogManager();
            commonDialogManager.showOnlyOwnerDialog(this, null);
            LogPayChange.info(LOG_TAG, "!ProductConfigUtil.isOwner()", false);
            PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, currentBankId, "fail isOwner",
                "action_paychange_homepage_click_pay");
            return;
        }
        if (cardPresenter == null) {
            // The presenter gets this activity both as its context and as its view.
            cardPresenter = new PayChangeCardPresenter(this, this);
        }
        cardPresenter.checkCard(currentBankId);
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, currentBankId, "success",
            "action_paychange_homepage_click_pay");
    }

    private void initData() {
        LogPayChange.info(LOG_TAG, "initData networkAvailable " + networkConnected, false);
        // Every reload path goes through here, so no query is sent while networkConnected is
        // false.
        if (!networkConnected) {
            return;
        }
        bankAccountPresenter.queryBankAccounts();
    }

    private void initView() {
        // Order matters: the adapter built in initRecyclerView takes homePageManager, and
        // setListeners needs headErrorView and the adapter from initRecyclerView.
        this.showHead(R.string.paychange_bankaccount_title);
        this.initHomePageManager();
        this.initRecyclerView();
        this.observeAuthState();
        this.setListeners();
    }

    public final void initRecyclerView() {
        View hbankRootLayout = findViewById(R.id.hbank_account_root_layout);
        headErrorView = new HeadErrorView(hbankRootLayout);
        ScrollToTopRecyclerView accountListView = findViewById(R.id.multi_bank_account_listview);
        accountListView.setLayoutManager(new WrapLinearLayoutManager(mContext));

        // All animation durations are set to zero and change animations are turned off, so list
        // refreshes apply without animating.
        final RecyclerView.ItemAnimator itemAnimator = accountListView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
        // Fills the list before the adapter is built, and the adapter is given that same list
        // instance.
        loadBankInfos();
        bankAccountAdapter = new MultiBankAccountAdapter(this, homePageManager, bankAccountInfos);
        accountListView.setAdapter(bankAccountAdapter);
    }

    public final void loadBankInfos() {
        // The list is cleared and refilled in place, keeping the instance already handed to the
        // adapter.
        bankAccountInfos.clear();
        ArrayList<MultiBankAccountInfo> list = MultiPayChangeAccountManage.getInstance().getMultiBankAccountList();
        if (!isSingleBank) {
            bankAccountInfos.addAll(list);
            return;
        }
        // In single-bank mode only the first entry whose bank id equals bankId is kept, for
        // example bankId "CGB" keeps the CGB entry alone; with no match the list ends up empty.
        for (MultiBankAccountInfo info : list) {
            if (TextUtils.equals(info.getBankId(), bankId)) {
                bankAccountInfos.add(info);
                break;
            }
        }
    }

    private void initHomePageManager() {
        homePageManager = new HomePageManager();
    }

    private void setListeners() {
        headErrorView.setClickListener(this);
        bankAccountAdapter.setListeners(this, this);
    }

    /**
     * 刷新bankAdapter
     *
     * @param bankId        银行卡id
     * @param isNeedNotify 是否需要刷新
     */
    public final void refreshAdapter(String bankId, boolean isNeedNotify) {
        // Both the bank id and the notify flag are passed straight through to the adapter.
        bankAccountAdapter.refreshBankInfo(bankId, isNeedNotify);
    }

    public final void refreshCgbAdapter() {
        // Reached through runOnUiThread after an asynchronous query, when the activity may already
        // be finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            LogPayChange.error(LOG_TAG, "activity is destroyed", false);
            return;
        }
        if (bankAccountAdapter != null && PayChangeLiteUtil.isLiteSupported("CGB")) {
            bankAccountAdapter.refreshMenuView("CGB");
        }
    }

    public final void parseIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        // bankId is null when the extra is missing, and isSingleBank defaults to false.
        SafeBundle safeBundle = new SafeBundle(intent.getExtras());
        bankId = safeBundle.getString("bankId");
        LogPayChange.info(LOG_TAG, "getExtras bankId is" + bankId, false);
        isSingleBank = intent.getBooleanExtra("isSingleBank", false);
    }

    @Override
    public int getLayoutId() {
        // Secure flags are applied when the base class asks for the layout.
        SecureKeyboardUtil.setSecureFlags(this);
        return R.layout.activity_multi_bank_account_list;
    }

    @Override
    public void showLoading() {
        LogPayChange.info(LOG_TAG, "jumpAddCardActivity", false);
        // Here showLoading queries the card status and hands the result to jumpToAddCard.
        Router.getBaseBankCardManager(getContext()).queryCardStatus(result -> jumpToAddCard(result));
    }

    public final void checkLiteBankUpdate() {
        if (!PayChangeLiteUtil.isLiteSupported("CGB")) {
            return;
        }
        // Results return through onCgbCheckResult.
        PayChangeLiteUtil.queryCoinCardLiteAccount(this, "CGB", this::onCgbCheckResult);
    }

    public final void onCgbCheckResult(Boolean needUpdate) {
        // The needUpdate value is not read; every result refreshes the CGB menu on the UI thread.
        runOnUiThread(this::refreshCgbAdapter);
    }

    public final void jumpToAddCard(Boolean isSupportHuaweiPay) {
        LogPayChange.info(LOG_TAG, "is Support HuaweiPay:" + isSupportHuaweiPay, false);
        // When supported, the add-card page gets the current bank's account number encrypted, plus
        // the bank id and a source tag; otherwise a not-supported dialog is shown.
        if (isSupportHuaweiPay) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(MultiBankAccountListActivity.this, PayChangeAddCardActivity.class);
            String encryptAccount = CommonAegisAESManager.getInstance()
                .encrypt(MultiPayChangeAccountManage.getInstance().getAccountBankNum(currentBankId));
            safeIntent.putExtra("cardNum", encryptAccount);
            safeIntent.putExtra("bankId", currentBankId);
            safeIntent.putExtra("intent_key_from_source", "paychange_banklist");
            SafeStartActivityUtil.startActivityPlain(MultiBankAccountListActivity.this, safeIntent);
        } else {
            PayChangeCommonUtil.showNotSupportDialog(getContext());
        }
    }

    private void observeAuthState() {
        MultiBankAccountListActivity activity = MultiBankAccountListActivity.this;
        // The observer is tied to this activity's lifecycle and is registered before the query is
        // sent, so its response is received.
        authViewModel.getUnAuthBankLiveData()
            .observe(this, response -> activity.handleUnAuthBankResponse(response));
        authViewModel.queryAuthBank(mContext);
        // An auth dialog that is already showing is kept instead of being replaced.
        if (authorizedDialog != null && authorizedDialog.isDialogShowing()) {
            return;
        }
        authorizedDialog = new AuthorizedFragmentDialog(this, bankId);
        authorizedDialog.setAuthorizedDialogOnClickListener(this);
    }

    private void handleUnAuthBankResponse(UnAuthBankQueryResponse response) {
        String isShowValue = response.getIsShow();
        // Does nothing when the bank list is empty or isShow is not exactly "true"; otherwise the
        // dialog is shown for each bean whose bank id equals bankId.
        if (ListUtils.isEmpty(response.getCoinBankBeans())) {
            LogPayChange.info(LOG_TAG, "CoinBankBeans is null", false);
            return;
        }
        if (!TextUtils.equals(isShowValue, "true")) {
            return;
        }
        for (CoinBankBean bean : response.getCoinBankBeans()) {
            if (TextUtils.equals(bean.getBankId(), bankId)) {
                authorizedDialog.show();
            }
        }
    }

    @Override
    public void clickCancelButton() {
        // Declining authorization closes the page.
        finish();
    }

    @Override
    public void clickOkButton() {
        // Accepting starts the auth sign query for the bank passed in the intent.
        if (authViewModel != null) {
            authViewModel.queryAuthSign(getContext(), bankId);
        }
    }

    public static class LocalHandler extends Handler {
        public final WeakReference<MultiBankAccountListActivity> activityRef;

        public LocalHandler(MultiBankAccountListActivity activity) {
            // Uses the main looper, so handleMessage runs on the UI thread wherever the message
            // was sent from.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MultiBankAccountListActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are logged and dropped.
            if (activity == null) {
                LogPayChange.error(LOG_TAG, "MultiBankAccountListActivity is null.", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    /**
     * 延时验证密码
     */
    public final void verifyPasswordDelayed() {
        // Runs 400 ms after showMainData, by when the activity may already be gone, so it checks
        // first.
        if (PayChangeCommonUtil.isActivityInvalid(this)) {
            LogPayChange.error(LOG_TAG, "activity destroyed", false);
            return;
        }
        LogPayChange.info(LOG_TAG, "delay verify password", false);
        PaychangeJumpPageUtil.getInstance().jumpToFinancialAuth(this);
    }

    @Override
    public void onErrorClick(int errorCode) {
        // Offline, the tap is handed to BaseLibUtil; online, the header is hidden and the data
        // reloaded.
        if (!networkConnected) {
            BaseLibUtil.handleNetworkUnavailable(this);
        } else {
            headErrorView.setLayoutVisibility(8);
            initData();
        }
    }

    @Override
    public void onMenuItemClick(String bankId, int itemPosition) {
        String methodName = "menuItemClick";
        LogPayChange.info(LOG_TAG, methodName + "| bankId + " + bankId + "position:" + itemPosition, false);
        // Set before the checks, so isBankStopService and the jumps all act on the tapped bank.
        currentBankId = bankId;
        if (isBankStopService()) {
            return;
        }
        if (TextUtils.isEmpty(bankId)) {
            LogPayChange.info(LOG_TAG, "menuItemClick bankId empty", false);
            SecureKeyboardUtil.showErrorTip(this, PayChangeConstant.SERVER_ERROR_RES_ID);
            return;
        }
        // Positions 0 to 4 are recharge, withdraw, pay code or card, more and repayment; position
        // 2 goes to the card flow on unsupported devices; any other position does nothing.
        switch (itemPosition) {
            case 0:
                onClickRecharge();
                break;
            case 1:
                onClickWithdraw();
                break;
            case 2:
                if (CommonUtil.isDeviceUnsupported()) {
                    onCardLayoutClick();
                } else {
                    onClickPayCode();
                }
                break;
            case 3:
                onClickMore();
                break;
            case 4:
                onClickRepayment();
                break;
            default:
                break;
        }
    }

    public final void onClickMore() {
        // Opens the manage page for currentBankId with LOG_TAG as the source.
        String methodName = "clickMore";
        LogPayChange.info(LOG_TAG, methodName, false);
        PaychangeJumpPageUtil.getInstance().jumpToManagePage(this, currentBankId, LOG_TAG);
    }

    @Override
    public void showCardInfo(BaseCardInfo baseCardInfo) {
        String methodName = "retryBindCard";
        LogPayChange.info(LOG_TAG, methodName, false);
        // Re-binds the given card through the bank card manager.
        FinancialRouter.getBankCardManager(mContext).reBindCard(true, baseCardInfo);
    }

    @Override
    public void showAddedCardInfo(BaseCardInfo baseCardInfo) {
        LogPayChange.info(LOG_TAG, "jumpToSwipeCard", false);
        // Opens the swipe page for a card that was already added.
        PaychangeJumpPageUtil.getInstance().jumpToCardDetailSwipe(MultiBankAccountListActivity.this, baseCardInfo);
    }

    @Override
    public void showMainData(QueryMainDataResponse mainDataResponse) {
        String logTag = MultiBankAccountListActivity.LOG_TAG;
        LogPayChange.info(logTag, "queryMaininfoFail", false);
        // A null response is ignored. Error 1016107 from the error info finishes the page. Codes
        // 1016130 and 1016132 raise retryCount, and only a new count below 3 schedules the delayed
        // password check: the first failure gives 1 and the second 2, both scheduled, while the
        // third gives 3 and nothing, after which onRestart reloads. Any other code posts
        // MSG_REQUEST_FAILED with the return code.
        if (mainDataResponse == null) {
            return;
        }
        LogPayChange.info(logTag, "queryMaininfoFail", false);
        ErrorInfo errorInfo = mainDataResponse.getErrorInfo();
        if (errorInfo != null && String.valueOf(1016107).equals(errorInfo.getErrorCode())) {
            LogPayChange.info(logTag, "queryMaininfoFail account not exist", false);
            finish();
            return;
        }
        String errorCode = mainDataResponse.getErrorCode().trim();
        if (TextUtils.equals(errorCode, "1016130") || TextUtils.equals(errorCode, "1016132")) {
            if (retryCount.incrementAndGet() < 3) {
                UIUtil.runOnUiThreadDelayed(MultiBankAccountListActivity.this::verifyPasswordDelayed, 400L);
            }
        } else {
            Message msg = Message.obtain();
            msg.what = MultiBankAccountListActivity.MSG_REQUEST_FAILED;
            msg.obj = mainDataResponse.getReturnCode();
            localHandler.sendMessage(msg);
        }
    }

    @Override
    public void showError(String message) {
        // Shows the presenter's message as a tip.
        SecureKeyboardUtil.showTip(this, message);
    }

    @Override
    public void showBankAccountData(QueryMainDataResponse mainDataResponse) {
        LogPayChange.info(LOG_TAG, "onMainDataSuccess", false);
        // Stores the bank service list used by isBankStopService, posts the list refresh to the
        // main looper, resets retryCount so onRestart reloads again, and records that the first
        // entry has happened.
        if (mainDataResponse == null) {
            return;
        }
        this.bankServerInfos = mainDataResponse.getBankServerInfos();
        localHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        retryCount = new AtomicInteger(0);
        MutilPayChangeSPUtil.getInstance(getContext()).putBoolean("", "paychange_first_enter", false);
    }

    public final boolean isBankStopService() {
        boolean isStopService = false;
        // 判断当前银行是否停服
        if (Util.isListEmpty(this.bankServerInfos)) {
            return false;
        }
        // The first entry for currentBankId that is out of service shows its announcement and
        // stops the loop; only that case returns true.
        for (BankServerInfo bankServerInfo : bankServerInfos) {
            if (TextUtils.equals(bankServerInfo.getBankId(), currentBankId) && !bankServerInfo.isOnService()) {
                isStopService = true;
                SecureKeyboardUtil.showTip(this, bankServerInfo.getAnnouncement());
                break;
            }
        }
        LogPayChange.info(LOG_TAG, "mCurrentBankId " + currentBankId + " isStopService  " + isStopService, false);
        return isStopService;
    }

    /**
     * 切换金额显示状态，并刷新页面
     */
    public final void toggleBalanceVisibility() {
        // Reads the current hide state, stores its opposite, and redraws the list. The report
        // names the new state, for example a balance that was shown gets hidden and "hide_amount"
        // is reported.
        boolean currentState = MergeBalanceEyeUtil.isMergeBalanceHide(this);
        MergeBalanceEyeUtil.setMergeBalanceHideState(this, !currentState);
        refreshAdapter("", false);
        if (!currentState) {
            PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, "", "success",
                "action_paychange_homepage_hide_amount");
        } else {
            PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, "", "success",
                "action_paychange_homepage_show_amount");
        }
    }

    public void setCurrentBankId(String currentBankId) {
        // Lets other code set the bank that the jump and dialog handlers use.
        LogPayChange.info(LOG_TAG, "setCurrentBankId " + currentBankId, false);
        this.currentBankId = currentBankId;
    }

    @Override
    public void addPresenters() {
        // Created only once, then registered with the base class.
        if (bankAccountPresenter == null) {
            bankAccountPresenter = new MultiBankAccountPresenter();
        }
        addPresenter(bankAccountPresenter);
    }
}
