/*
 * Shows the signed-in user's bank cards in two groups: cards usable on this device first, then
 * cards from other devices, each of which can be added to this device. onCreate registers for
 * card-list callbacks and observes both the network and the view model's card list, then calls
 * judgmentCard, which logs in, queries wallet info and requests the local card list. Lists passed
 * to onBankCardListLoaded go into the view model, and its observed LiveData drives updateView,
 * which reorders the list with dealCardInfoList and fills the adapter. A loading view is shown and
 * hidden through MainHandler messages, and each network reconnection runs judgmentCard again.
 */
package com.huawei.wallet.bankcard.cardlist.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.bindcard.manager.GuideBindCardManager;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.cardlist.util.CardListJumpUtil;
import com.huawei.wallet.bankcard.cardlist.util.CardListSharedPreferences;
import com.huawei.wallet.bankcard.cardlist.viewmodel.BankCardListViewModel;
import com.huawei.wallet.bankcard.cardpackage.callback.BackupPackageInterface;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.cardpackage.view.BankCardCommonLayout;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.bankcard.utils.CleanLocalBankCardManager;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.common.network.NetworkChangeLiveData;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginAsyncCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BankcardPackageListActivity extends BasePayActivity implements BackupPackageInterface, BankCardListInfoListener {
    /**
     * Request code passed to SecureUtil.jumpToGuideSetPwdForResult when no pay password exists
     * yet.
     */
    public static final int REQUEST_CODE_SET_PAY_PASSWORD = 311;
    public static final String TAG = "BankcardPackageListActivity";
    /**
     * MainHandler, showLoading and hideLoading use the literals 1000, 1002 and 1003 rather than
     * these constants, so changing a value here does not change the messages.
     */
    public static final int MSG_NETWORK_CONNECTED = 1000;
    public static final int MSG_HIDE_LOADING = 1002;
    public static final int MSG_SHOW_LOADING = 1003;
    /**
     * Delay before the loading view appears. If a hide message arrives sooner, the pending show is
     * removed, so a load that finishes within this time never shows the spinner.
     */
    public static final int LOADING_DELAY_MILLIS = 600;

    public BankCardCommonLayout cardLayout;

    public UniCardInfo selectedCardInfo;

    public BankCardListViewModel viewModel;

    public GuideBindCardManager guideBindCardManager;

    public int entranceType;

    /**
     * Set by hideLoading and never cleared here. Once it is true, showLoading posts nothing,
     * including for reloads after a network reconnection.
     */
    public boolean loadingHidden;

    /**
     * Whether the last updateView call left items in the adapter. updateView uses it to close the
     * page when a non-empty list becomes empty.
     */
    public boolean hasCards;

    /**
     * Set to null in onDestroy, which is why every use is null-checked. Late login or network
     * callbacks then post nothing.
     */
    public MainHandler handler = new MainHandler(this);

    public RelativeLayout loadingView = null;

    /**
     * Checks the weak activity reference for null before acting, but does its work through the
     * enclosing activity's handler and loadingView fields.
     */
    public class MainHandler extends Handler {
        public WeakReference<BankcardPackageListActivity> activityRef;

        public MainHandler(BankcardPackageListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            BankcardPackageListActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.error(TAG, "mActivity or msg is null", false);
                return;
            }
            int what = message.what;
            // Hide: cancels any delayed show first, otherwise a show queued less than 600 ms
            // earlier would reappear after the hide.
            if (what == 1002) {
                if (BankcardPackageListActivity.this.handler != null) {
                    BankcardPackageListActivity.this.handler.removeMessages(1003);
                }
                if (BankcardPackageListActivity.this.loadingView != null) {
                    BankcardPackageListActivity.this.loadingView.setVisibility(View.GONE);
                }
            } else if (what == 1003) {
                if (BankcardPackageListActivity.this.loadingView != null) {
                    BankcardPackageListActivity.this.loadingView.setVisibility(View.VISIBLE);
                }
            } else if (what == 1000) {
                if (BankcardPackageListActivity.this.handler != null) {
                    BankcardPackageListActivity.this.handler.removeMessages(1000);
                }
                BankcardPackageListActivity.this.judgmentCard();
            } else {
                LogC.debug(TAG, "nothing to do", false);
            }
        }
    }

    /**
     * cardLayout must be set up here before any updateView call, because updateView dereferences
     * it without a null check.
     */
    private void initView() {
        LogC.debug(TAG, "initView", false);
        this.loadingView = (RelativeLayout) findViewById(R.id.load_progress);
        this.cardLayout = (BankCardCommonLayout) findViewById(R.id.local_bankcard);
        this.cardLayout.setupAdapter();
        initAdapter();
    }

    /**
     * Asks FinancialApi for the local bank cards using the current refresh type. This activity
     * receives card lists through onBankCardListLoaded. With no account logged in, the loading
     * view is hidden at once.
     */
    private void initData() {
        LogC.info(TAG, "getLocalBankCard");
        ApiManager.getApi(FinancialApi.class).getLocalBankCard(BankCardRefreshConstant.getRefreshType());
        if (!AccountComonUtil.isAccountLoggedIn()) {
            hideLoading();
        }
    }

    /**
     * Only stores the list in the view model; the UI change comes from cardListLiveData, observed
     * in observeCardList, which calls updateView.
     */
    @Override
    public void onBankCardListLoaded(String type, List<UniCardInfo> list) {
        this.viewModel.refreshCardListInfo(list);
    }

    /**
     * Starts the delayed loading view, then logs in. On success it fills a missing account id in
     * mInitParams from the login result, queries wallet info with flag 16384 and loads the cards.
     * On error 101 it clears the MATCH_ACCOUNT preference and, if the network is up, still loads
     * the cards, leaving the loading view to updateView. Every other error path, including 101
     * while offline, hides the loading view.
     */
    public void judgmentCard() {
        LogC.debug(TAG, "judgmentCard", false);
        showLoading();
        NFCAccountManager.loginHWAccount(this.mContext, false, new AccountLoginAsyncCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.debug(TAG, "loginHWAccount success", false);
                if (BankcardPackageListActivity.this.mInitParams == null
                        || BankcardPackageListActivity.this.mInitParams.getAccountId() == null) {
                    LogC.debug(TAG, "loginHWAccount success, setAccountId", false);
                    BankcardPackageListActivity bankcardPackageListActivity = BankcardPackageListActivity.this;
                    // mInitParams is rebuilt only when it or its account id is missing, so an
                    // existing account id is never overwritten here.
                    bankcardPackageListActivity.mInitParams = InitParams.create(bankcardPackageListActivity.getApplicationContext().getPackageName());
                    BankcardPackageListActivity.this.mInitParams.setAccountId(accountInfo.getUserId());
                }
                BankcardPackageListActivity.this.queryWalletInfo(accountInfo.getUserId(), 16384);
                BankcardPackageListActivity.this.initData();
            }

            @Override
            public void onLoginError(int errorCode) {
                LogC.debug(TAG, "loginHWAccount account mismatch, errorCode = " + errorCode, false);
                if (errorCode == 101) {
                    NFCPreferences.getInstance(BankcardPackageListActivity.this.mContext).putBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", false);
                    if (NetworkUtil.isNetworkConnected(BankcardPackageListActivity.this.mContext)) {
                        BankcardPackageListActivity.this.initData();
                        return;
                    }
                } else if (errorCode == 102) {
                    SecureKeyboardUtil.showToast(BankcardPackageListActivity.this.mContext, R.string.nfc_account_system_error);
                } else {
                    LogC.error(TAG, "unknow errorcode", false);
                }
                BankcardPackageListActivity.this.hideLoading();
            }
        });
    }

    /**
     * May be called off the UI thread, so the work is posted with runOnUiThread. Without an
     * account id in mInitParams it creates one from AccountManager's current account.
     */
    @Override
    public void startVerifyPayPassword() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BankcardPackageListActivity.this.mInitParams == null
                        || BankcardPackageListActivity.this.mInitParams.getAccountId() == null) {
                    AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                    BankcardPackageListActivity bankcardPackageListActivity = BankcardPackageListActivity.this;
                    bankcardPackageListActivity.mInitParams = InitParams.create(bankcardPackageListActivity.getApplicationContext().getPackageName());
                    BankcardPackageListActivity.this.mInitParams.setAccountId(accountInfo.getUserId());
                }
                String passId = BankcardPackageListActivity.this.mInitParams.getAccountId();
                // The user is sent to set a password only when both checks fail: SecureUtil
                // reports none for this account id and the local SET_PAY_PSD flag is not true.
                // Otherwise the pay password verification is shown.
                if (!SecureUtil.hasPayPassword(passId) && !BankcardPackageListActivity.this.isPayPasswordSet()) {
                    SecureUtil.jumpToGuideSetPwdForResult(BankcardPackageListActivity.this, passId,
                            BankcardPackageListActivity.this.mInitParams, 311);
                } else {
                    BankcardPackageListActivity.this.showVerifyPayPass(passId, "", true, true, 0);
                }
            }
        });
    }

    public static void onKnowButtonClick(SecureKeyboardUtil.DialogEvent event) {
        LogC.info(TAG, "click know btn");
    }

    /**
     * True only when the key exists and is stored as true; a missing key counts as not set.
     */
    private boolean isPayPasswordSet() {
        return NFCPreferences.getInstance(this.mContext).contains("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD") && NFCPreferences.getInstance(this.mContext).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        LogC.debug(TAG, "onCreate", false);
        // The view model and both observers are registered before judgmentCard requests data.
        // LiveData delivers only once the activity is started, so cardLayout from initView exists
        // by the first updateView.
        this.viewModel = new ViewModelProvider(this).get(BankCardListViewModel.class);
        this.guideBindCardManager = new GuideBindCardManager();
        observeNetwork();
        observeCardList();
        showHead(getString(R.string.hwpay_pay_type_cybs));
        BankCardRefresher.getInstance().registerListener(this, "bankcard_combination");
        initView();
        judgmentCard();
        // Entrance type from the launching intent's BI info; onBackPressed and
        // onHomeRetrunArrowClick use it to choose the batch back-jump.
        this.entranceType = CardBiInfo.getCardBiInfo(getIntent()).getEntranceType();
        new CleanLocalBankCardManager(this).scheduleAbnormalBankcardCheck();
        // Records that the bank traffic data has been reloaded, in the card-list shared
        // preferences.
        CardListSharedPreferences.getInstance(this).putBoolean("hasReloadBankTrafficData", true);
        reportSceneState("Enter Package List");
    }

    /**
     * Drops every pending show, hide and network message and nulls the handler, so callbacks
     * arriving after destruction cannot touch the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BankCardRefresher.getInstance().unregisterListener(this, "bankcard_combination");
        MainHandler mainHandler = this.handler;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // For batch bind or batch add entrances, BankCardCommonUtil.jumpBack runs first; the
        // normal return handling still follows.
        if (BatchCardUtil.isBatchBindEntrance(this.entranceType) || BatchCardUtil.isBatchAddEntrance(this.entranceType)) {
            BankCardCommonUtil.jumpBack(this);
        }
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        // Request code 10001 is handed to ConvergenceUtil.handleBindCardResult; other request
        // codes are only logged.
        if (10001 == requestCode) {
            ConvergenceUtil.handleBindCardResult(this);
        }
    }

    public final void observeCardList() {
        this.viewModel.cardListLiveData.observe(this, cards -> updateView(cards));
    }

    public final void observeNetwork() {
        NetworkChangeLiveData.getInstance().observe(this, connected -> onNetworkChanged(connected));
    }

    /**
     * Only a true value reloads; losing the connection changes nothing on screen.
     */
    public final void onNetworkChanged(Boolean connected) {
        if (connected) {
            Handler mainHandler = this.handler;
            if (mainHandler != null) {
                mainHandler.sendEmptyMessage(1000);
            }
        }
    }

    /**
     * Hides the loading view, then acts only when the list is an ArrayList; other List types are
     * ignored. The first call with no adapter sets one; later calls replace the adapter's items.
     */
    private void updateView(List<UniCardInfo> cardInfoList) {
        LogC.info(TAG, "updateView enter");
        hideLoading();
        if (cardInfoList instanceof ArrayList) {
            if (this.cardLayout.getAdapter() == null) {
                this.cardLayout.setAdapter((ArrayList) dealCardInfoList(cardInfoList));
            } else {
                this.cardLayout.setDataItemChanged((ArrayList) dealCardInfoList(cardInfoList));
            }
            // Worked cases: hasCards false with 0 items keeps the page open and hasCards stays
            // false. Any update with items sets hasCards true. hasCards true followed by 0 items
            // finishes the activity.
            if (!this.hasCards || this.cardLayout.getAdapter().getItemCount() > 0) {
                this.hasCards = this.cardLayout.getAdapter().getItemCount() > 0;
                // The add-to-this-device listener is set again on each update that does not close
                // the page.
                this.cardLayout.setAddCurrentDeviceListener(view -> onAddCurrentDeviceClick(view));
                return;
            }
            LogC.info(TAG, "updateView, cards is empty, finish page");
            this.hasCards = false;
            finish();
        }
    }

    /**
     * Installs an empty adapter so the adapter is never null when data arrives; updateView then
     * takes the setDataItemChanged path.
     */
    public final void initAdapter() {
        this.cardLayout.setAdapter(new ArrayList<>());
        this.cardLayout.setOnItemClickListener((view, position) -> onCardItemClick(view, position));
    }

    /**
     * position indexes the adapter's own list, which is the reordered list from dealCardInfoList,
     * header item included. The chosen card is kept in selectedCardInfo and passed to
     * GuideBindCardManager with code 67.
     */
    public final void onCardItemClick(View view, int position) {
        LogC.info(TAG, "onClick v.getTag() instanceof CardViewBean");
        this.selectedCardInfo = this.cardLayout.getAdapter().getCardInfos().get(position);
        this.guideBindCardManager.onItemClick(this, view, new GuideBindCardInfo(this.selectedCardInfo, 67));
    }

    /**
     * Offline, it shows an acknowledge dialog and stops. Otherwise it runs only when the clicked
     * view's tag is a UniCardInfo, checking card compliance by issuer id and last digits, with the
     * answer going to onAddToCurrentDeviceChecked. clickOnView is reported on both paths.
     */
    @HAInstrumented
    public final void onAddCurrentDeviceClick(View v) {
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getInstance().getApplicationContext())) {
            SecureKeyboardUtil.showKnowDialog(this, getString(R.string.CS_network_connect_error), event -> onKnowButtonClick(event));
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof UniCardInfo) {
            final UniCardInfo uniCardInfo = (UniCardInfo) tag;
            FinancialRouter.getInstance(BaseCommonContext.getInstance()).checkCardCompliance(this, uniCardInfo.getBankIssuerID(),
                    uniCardInfo.getLastDigits(), isAdded -> onAddToCurrentDeviceChecked(uniCardInfo, isAdded));
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Activates the card with code 76 only when the compliance check says it is not already added
     * to this device; an already added card does nothing.
     */
    public final void onAddToCurrentDeviceChecked(UniCardInfo uniCardInfo, Boolean isAdded) {
        if (!isAdded) {
            reportSceneState("Add To Current Device");
            ConvergenceBackupUtil.activateBankCard(this, uniCardInfo, 76);
        }
    }

    /**
     * Null or empty input is returned unchanged. Otherwise each card goes to one of three
     * outcomes: current-device list, dropped, or other-device list. Order is kept within each
     * group. Example: A supports NFC, B has a known UnionPay app id, C and D are other-device
     * cards that both support batch add; the result is [A, header, C, D] and the add entry is
     * shown because 2 > 1.
     */
    public final List<UniCardInfo> dealCardInfoList(List<UniCardInfo> cardList) {
        if (ListUtils.isEmpty(cardList)) {
            return cardList;
        }
        List<UniCardInfo> currentDeviceList = new ArrayList<>();
        List<UniCardInfo> anotherDeviceList = new ArrayList<>();
        Iterator<UniCardInfo> it = cardList.iterator();
        int supportBatchAddNum = 0;
        while (it.hasNext()) {
            UniCardInfo item = it.next();
            // A card counts as usable on this device when any of the NFC, QR or online-pay
            // capability checks returns 2.
            boolean support_nfc_type = CardUtil.getNfcType(item.getWalletCardId()) == 2;
            boolean support_qr_type = CardUtil.getQrType(item.getWalletCardId()) == 2;
            boolean support_see_type = CardUtil.checkOnlinePayCardCapacity(item.getWalletCardId()) == 2;
            if (support_nfc_type || support_qr_type || support_see_type) {
                currentDeviceList.add(item);
            } else if (UnionPayUtil.isKnownAppId(item.getBankIssuerID())) {
                LogC.info(TAG, "dealCardInfoList not show flush card in backuplist");
            } else {
                if (ConvergenceUtil.isSupportBatchAdd(item.getWalletCardId())) {
                    supportBatchAddNum++;
                }
                anotherDeviceList.add(item);
            }
        }
        List<UniCardInfo> result = new ArrayList<>();
        result.addAll(currentDeviceList);
        LogC.info(TAG, "dealCardInfoList otherDeviceCards size " + anotherDeviceList.size() + " supportBatchAddNum " + supportBatchAddNum);
        // With no other-device cards there is no header and setShowAddEntry is not called, so the
        // adapter keeps its previous setting.
        if (!ListUtils.isEmpty(anotherDeviceList)) {
            // Header item placed before the cards of other devices
            UniCardInfo cardInfo = new UniCardInfo();
            cardInfo.setCardType(-1110);
            result.add(cardInfo);
            result.addAll(anotherDeviceList);
            // The add entry needs at least two batch-add-capable cards; one such card leaves it
            // hidden.
            if (this.cardLayout.getAdapter() != null) {
                this.cardLayout.getAdapter().setShowAddEntry(supportBatchAddNum > 1);
            }
        }
        return result;
    }

    /**
     * Posts the show with a 600 ms delay so a quick hide can cancel it. Nothing is posted after
     * the first hide or once the handler is gone.
     */
    private void showLoading() {
        if (this.handler != null && !this.loadingHidden) {
            Message msg = new Message();
            msg.what = 1003;
            this.handler.sendMessageDelayed(msg, 600);
        }
    }

    /**
     * The hide message is sent immediately; the flag is set even when the handler is already null.
     */
    private void hideLoading() {
        Handler mainHandler = this.handler;
        if (mainHandler != null) {
            mainHandler.sendEmptyMessage(1002);
        }
        this.loadingHidden = true;
    }

    /**
     * Reports one analytics event under package_bank_card_list, with the intent's BI info and the
     * given scene state as its only extra field.
     */
    public final void reportSceneState(String sceneState) {
        LinkedHashMap<String, String> hiAnalyticsEventMap = new LinkedHashMap<>();
        hiAnalyticsEventMap.put("sceneState", sceneState);
        BankCardPackageReportUtil.reportCardBiWithParams("package_bank_card_list", CardBiInfo.getCardBiInfo(getIntent()), hiAnalyticsEventMap);
    }

    /**
     * The add-card menu is inflated only for a logged-in account, so onOptionsItemSelected can
     * only see add_card in that case.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (AccountComonUtil.isAccountLoggedIn()) {
            getMenuInflater().inflate(R.menu.band_card_list_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Registers this listener again under bankcard_combination each time the activity restarts
        // from the stopped state.
        BankCardRefresher.getInstance().registerListener(this, "bankcard_combination");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.debug(TAG, "onConfigurationChanged", false);
        BankCardCommonLayout bankCardCommonLayout = this.cardLayout;
        if (bankCardCommonLayout != null) {
            // Lets the card layout recompute itself for the new configuration; before initView has
            // run, cardLayout is null and this is skipped.
            bankCardCommonLayout.refreshLayout();
        }
    }

    @Override
    public void setReportData(Map<String, String> paramMap) {
        super.setReportData(paramMap);
        // Adds the convergence bind-card fields from the intent's BI info after the base class has
        // filled paramMap.
        ConvergenceBindCardReportUtils.fillReportParams(paramMap, CardBiInfo.getCardBiInfo(getIntent()));
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add-card flow starts only on a single click of add_card; a repeat click is filtered
        // out by WalletDoubleClickUtil. The menu item still reaches the base class and the
        // analytics hook either way.
        if (R.id.add_card == item.getItemId() && !WalletDoubleClickUtil.isDoubleClick(item.getItemId())) {
            LogC.info(TAG, "iv_add double click and return");
            reportSceneState("onClick iv_add");
            CardListJumpUtil.addBankCard(this);
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onOptionsItemSelected;
    }

    @Override
    public void onBackPressed() {
        // Same batch-entrance back-jump as the home arrow, followed by the normal back handling.
        if (BatchCardUtil.isBatchBindEntrance(this.entranceType) || BatchCardUtil.isBatchAddEntrance(this.entranceType)) {
            BankCardCommonUtil.jumpBack(this);
        }
        super.onBackPressed();
    }
}
