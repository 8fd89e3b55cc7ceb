/*
 * Lets the user choose which of the bank cards passed in should be bound in one batch, then runs
 * the check, authentication and bind steps before moving to a result or process screen. Cards
 * arrive as numbered intent extras. Once the remaining bind and chip space is known, the cards are
 * split into supported and unsupported groups, the first supported ones are pre-checked, and
 * issuer agreements are fetched for the list adapter. The next button starts a chain of callbacks:
 * bind check, then optional UnionPay authentication, then a background batch bind. Results end at
 * the result screen or, when cards still need NFC opening and chip space remains, go to the
 * process screen with the auth data encrypted.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.ui.adapter.BatchBindCardNewItemAdapter;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.cardpackage.view.SpaceItemDecoration;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.oobe.inter.BatchBindCallBack;
import com.huawei.wallet.bankcard.server.response.BankAgreementQueryResponse;
import com.huawei.wallet.bankcard.server.response.model.BankAgreement;
import com.huawei.wallet.bankcard.server.task.QueryIssuerAgreementTask;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own authentication callback, so the auth dialog processor reports back
 * through onResult3.
 */
public class BatchBindCardNewSelectActivity extends BaseActivity implements CommonCallBack<UnionPayAuthInfo, ErrorInfo> {
    public static final String TAG = "BatchBindCardNewSelect";
    /**
     * Prefix for the per-card intent extras: the card at index i is read from this prefix plus i,
     * for i from 0 up to the count stored under KEY_SELECT_CARD_LIST_SIZE.
     */
    public static final String KEY_SELECT_CARD_LIST = "select_card_list_";
    public static final String KEY_SELECT_CARD_LIST_SIZE = "select_card_list_size";
    public BatchBindCardNewItemAdapter cardAdapter;
    public HwButton nextStepButton;
    public HwRecyclerView cardRecyclerView;
    /**
     * Remaining chip space; it caps how many cards that still need NFC opening go on to the
     * process screen.
     */
    public int chipLeftSpaceNum;
    /**
     * Remaining bind quota; it caps how many supported cards start out checked.
     */
    public int bindLeftSpaceNum;
    public SpaceItemDecoration spaceItemDecoration;
    /**
     * Both auth values are cleared at the start of each authentication. aliveData is set only by a
     * successful auth dialog and verifyToken only when no verification is needed. Both go to the
     * bind step and are encrypted for the process screen.
     */
    public String aliveData;
    public String verifyToken;
    public CardBiInfo cardBiInfo;
    public List<BankAgreement> bankAgreements;
    public List<UniCardInfo> selectCardList = new ArrayList<>();
    /**
     * Adapter rows: supported cards first. Only if unsupported cards exist, a divider item of ext
     * type 3 follows, then the unsupported cards.
     */
    public List<UniCardInfo> displayCardList = new ArrayList<>();
    public List<UniCardInfo> supportedCardList = new ArrayList<>();
    public List<UniCardInfo> unsupportedCardList = new ArrayList<>();
    public List<UniCardInfo> checkedCardList = new ArrayList<>();
    /**
     * Runs parallel to the supported prefix of displayCardList, so index i here and in
     * displayCardList refer to the same card; the divider and unsupported rows have no entry.
     */
    public List<Boolean> checkStateList = new ArrayList<>();
    /**
     * Clone entities built from the checked cards. They are later extended with the bind results
     * and sent to the next screen.
     */
    public List<WalletCloneCardsEntity> selectCardEntities = new ArrayList<>();

    /**
     * Positions at or beyond the size of checkStateList are divider or unsupported rows, so clicks
     * there change no state but still refresh the button.
     */
    private void dealCheckBoxClick(boolean z, int i) {
        LogC.logInfo(TAG, "dealCheckBoxClick isCheck " + z + " position = " + i);
        if (i < this.checkStateList.size()) {
            this.checkStateList.set(i, Boolean.valueOf(z));
        }
        updateNextButton();
    }

    /**
     * Runs once the space limits are known. Example: with bindLeftSpaceNum 2 and three supported
     * cards, min is 2 and the states become true, true, false, so only the first two start
     * checked. States are added by index, which assumes checkStateList starts empty.
     */
    private void loadCardList() {
        this.selectCardList.forEach(uniCardInfo -> classifyCard(uniCardInfo));
        this.displayCardList.clear();
        this.displayCardList.addAll(this.supportedCardList);
        if (!ListUtils.isEmpty(this.unsupportedCardList)) {
            // divider item between supported and unsupported cards
            UniCardInfo uniCardInfo = new UniCardInfo();
            uniCardInfo.setExtType(3);
            this.displayCardList.add(uniCardInfo);
            this.displayCardList.addAll(this.unsupportedCardList);
        }
        int min = Math.min(this.bindLeftSpaceNum, this.supportedCardList.size());
        for (int i = 0; i < this.supportedCardList.size(); i++) {
            if (i < min) {
                this.checkStateList.add(i, Boolean.TRUE);
            } else {
                this.checkStateList.add(i, Boolean.FALSE);
            }
        }
        updateNextButton();
        // One issuer entry per supported card for the agreement query; the card attribute is "2"
        // for cards of type 2 and "1" for every other type.
        ArrayList arrayList = new ArrayList();
        for (UniCardInfo uniCardInfo2 : this.supportedCardList) {
            QuickBindIssuerInfo quickBindIssuerInfo = new QuickBindIssuerInfo();
            quickBindIssuerInfo.setBankInsId(uniCardInfo2.getBankIssuerID());
            quickBindIssuerInfo.setCardAttr(uniCardInfo2.getType() == 2 ? "2" : "1");
            quickBindIssuerInfo.setBankName(uniCardInfo2.getName());
            arrayList.add(quickBindIssuerInfo);
        }
        ConvergenceUtil.showProgress(this, this.mContext.getString(R.string.loading), 500L);
        // The query runs on the thread pool, and its callback passes min along so the adapter is
        // refreshed with the same preselection count used for the check states.
        ThreadPoolFactory.execute(10010, TAG, "getUnionProtocol",
                new QueryIssuerAgreementTask(arrayList, response -> onAgreementQueried(min, response)));
    }

    @HAInstrumented
    private void onNextStepClick(View view) {
        // A repeated click inside the double-click window is only recorded for analytics and does
        // not restart the check.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        BatchCardUtil.reportBatchAddEvent(TAG, "ClickNextStep", true);
        startCheck();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Clears the previous auth data so a retried flow starts from nulls. If the UnionPay check
     * says no verification is needed, a fixed placeholder verify token is set and binding starts
     * at once; otherwise the auth dialog runs and reports to onResult3.
     */
    private void startAuth() {
        LogC.logInfo(TAG, "startAuth start");
        this.aliveData = null;
        this.verifyToken = null;
        UnionPayAuthInfo unionPayAuthInfo = new UnionPayAuthInfo();
        unionPayAuthInfo.setCardBiInfo(this.cardBiInfo);
        unionPayAuthInfo.setReportEventId("Wallet_021039");
        unionPayAuthInfo.setFromType("batch_add_entrance");
        unionPayAuthInfo.setIsNeedKeepProgress(false);
        if (UnionPayQuickPassAuthUtil.isNoNeedVerify(unionPayAuthInfo)) {
            BatchCardUtil.reportBatchAddEvent(TAG, "startAuth end , no need otp verify and batch cards start  ", false);
            this.verifyToken = "tempBindToken";
            startBatchAddCards();
            return;
        }
        BatchCardUtil.reportBatchAddEvent(TAG, "UnionPayAuth", false);
        new UnionPayShowAuthDialogProcessor(this, this).startProcess(unionPayAuthInfo);
    }

    @Override
    public void onResult3(int i, UnionPayAuthInfo unionPayAuthInfo, ErrorInfo errorInfo) {
        LogC.logInfo(TAG, "startAuth callBack resultCode " + i);
        BatchCardUtil.reportBatchAddEvent(TAG, "UnionPayAuth resultCode " + i + " data null " + (unionPayAuthInfo == null), false);
        if (i == 0 && unionPayAuthInfo != null) {
            this.aliveData = unionPayAuthInfo.getAliveData();
            startBatchAddCards();
        }
    }

    /**
     * Merges the success, failure and remaining results into selectCardEntities before the
     * handoff, so the process screen sees the chosen cards with their outcomes; the NFC list is
     * passed on unmerged.
     */
    public final void dealBindingCallback(List<BindCardResult> list, List<BindCardResult> list2, List<BindCardResult> list3, List<BindCardResult> list4) {
        runOnUiThread(() -> cancelLoading());
        BatchCardUtil.reportBatchAddEvent(TAG, "dealBindingCallback successList:" + list.size() + ",failList:" + list2.size() + ",leftList:" + list3.size() + " needOpenNfcList " + list4.size(), false);
        BatchCardUtil.addBindCardResultsData(list, this.selectCardEntities);
        BatchCardUtil.addBindCardResultsData(list2, this.selectCardEntities);
        BatchCardUtil.addBindCardResultsData(list3, this.selectCardEntities);
        jumpToProcessActivity(list, list2, list3, list4);
    }

    /**
     * The auth values are encrypted before they go into the intent, and the activity finishes so
     * back navigation does not return to the selection.
     */
    public final void jumpToProcessActivity(List<BindCardResult> list, List<BindCardResult> list2, List<BindCardResult> list3, List<BindCardResult> list4) {
        LogC.logMessage(TAG, "jumpToProcessActivity enter", false);
        Intent intent = new Intent();
        intent.putExtra("key_bi_info", this.cardBiInfo);
        intent.putExtra("selectCardSize_", (Serializable) this.selectCardEntities);
        intent.putExtra("successCardSize_", (Serializable) list);
        intent.putExtra("failCardSize_", (Serializable) list2);
        intent.putExtra("leftCardSize_", (Serializable) list3);
        intent.putExtra("needOpenNfcCardSize_", (Serializable) list4);
        intent.putExtra("aliveData", CommonAegisAESManager.getInstance().encrypt(this.aliveData));
        intent.putExtra("verifyToken", CommonAegisAESManager.getInstance().encrypt(this.verifyToken));
        intent.setClass(this.mContext, BatchBindCardProcessActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Ext type 1 marks supported cards and 2 unsupported ones, alongside the divider type 3 used
     * by loadCardList and getSpanSize.
     */
    public final void classifyCard(UniCardInfo uniCardInfo) {
        if (ConvergenceUtil.isSupportCard(uniCardInfo.getWalletCardId())) {
            uniCardInfo.setExtType(1);
            this.supportedCardList.add(uniCardInfo);
            return;
        }
        uniCardInfo.setExtType(2);
        this.unsupportedCardList.add(uniCardInfo);
    }

    /**
     * The argument is the number of preselected cards and goes to the adapter with the rows and
     * agreements; nothing happens before initView creates the adapter.
     */
    public final void refreshAdapter(int i) {
        BatchBindCardNewItemAdapter batchBindCardNewItemAdapter = this.cardAdapter;
        if (batchBindCardNewItemAdapter != null) {
            batchBindCardNewItemAdapter.setData(this.displayCardList, i, this.bankAgreements);
        }
    }

    /**
     * Cancels the progress shown in loadCardList and posts the adapter refresh to the main thread.
     */
    public final void onAgreementQueried(final int i, BankAgreementQueryResponse bankAgreementQueryResponse) {
        ConvergenceUtil.cancelProgress(this);
        this.bankAgreements = bankAgreementQueryResponse.getBankAgreements();
        UIUtil.runOnMainThread(() -> refreshAdapter(i));
    }

    public final void cancelLoading() {
        cancelProgress();
    }

    /**
     * The adapter passes the new checked state as a Boolean in obj and the row position in i2.
     */
    public final void onCardChecked(int i, int i2, Object obj) {
        dealCheckBoxClick(((Boolean) obj).booleanValue(), i2);
    }

    public final void onLeftSpaceReady() {
        loadCardList();
    }

    /**
     * The first value is the chip space and the second the bind space. Card loading is posted to
     * the UI thread because it touches adapter and button state.
     */
    public final void onLeftSpaceResult(Integer num, Integer num2) {
        this.chipLeftSpaceNum = num.intValue();
        this.bindLeftSpaceNum = num2.intValue();
        runOnUiThread(() -> onLeftSpaceReady());
    }

    public final void showBatchLoading() {
        showProgress(getString(R.string.loading), 500L);
    }

    /**
     * Runs on the thread pool. Each checked card is looked up in the local card database by wallet
     * card id; a card for which no clone entity can be built is left out of the batch and of the
     * log line.
     */
    public final void batchAddCards() {
        StringBuilder sb = new StringBuilder("BatchAdd Cards ");
        this.selectCardEntities.clear();
        for (UniCardInfo uniCardInfo : this.checkedCardList) {
            WalletCloneCardsEntity cloneCardsEntity = BatchCardUtil.buildCloneEntityFromDb(DBCombinationBankCardManager.getInstance(this.mContext).queryCardByWalletCardId(uniCardInfo.getWalletCardId()), uniCardInfo);
            if (cloneCardsEntity != null) {
                this.selectCardEntities.add(cloneCardsEntity);
                sb.append(" cardName ");
                sb.append(cloneCardsEntity.getCardName());
                sb.append(" issuerId ");
                sb.append(cloneCardsEntity.getIssuerId());
                sb.append("|");
            }
        }
        BatchCardUtil.reportBatchAddEvent(TAG, sb.toString(), false);
        InputCardNumVariable inputCardNumVariable = new InputCardNumVariable();
        inputCardNumVariable.setAliveData(this.aliveData);
        inputCardNumVariable.setVerifyToken(this.verifyToken);
        inputCardNumVariable.setBankAgreements(this.bankAgreements);
        // onBatchFinished ends the flow at the result screen with the success and fail lists,
        // while onBatchResults routes through dealNeedOpenNfcCards, which may continue to the
        // process screen.
        BatchBindCallBack batchBindCallBack = new BatchBindCallBack() {

            public final void cancelBindingProgress() {
                BatchBindCardNewSelectActivity.this.cancelProgress();
            }

            @Override
            public void onBatchFinished(int i, List<WalletCloneCardsEntity> list, List<WalletCloneCardsEntity> list2, List<WalletCloneCardsEntity> list3) {
                LogC.logMessage(BatchBindCardNewSelectActivity.TAG, "successList:" + list.size() + ",failList:" + list2.size() + ",leftList:" + list3.size(), false);
                BatchBindCardNewSelectActivity.this.runOnUiThread(() -> cancelBindingProgress());
                BatchCardUtil.reportBatchAddEvent(BatchBindCardNewSelectActivity.TAG, "batchBindFinshed successList:" + list.size() + ",failList:" + list2.size() + ",leftList:" + list3.size(), false);
                BatchCardUtil.goToResultActivityWhenBatchAddFinish(BatchBindCardNewSelectActivity.this.mContext, BatchBindCardNewSelectActivity.this.selectCardEntities, list, list2, BatchBindCardNewSelectActivity.this.cardBiInfo);
                BatchBindCardNewSelectActivity.this.finish();
            }

            @Override
            public void onBatchResults(List<BindCardResult> list, List<BindCardResult> list2, List<BindCardResult> list3, List<BindCardResult> list4) {
                BatchBindCardNewSelectActivity.this.dealNeedOpenNfcCards(list, list2, list3, list4);
            }
        };
        OOBEOpenCardHelper.batchBindCards(true, "2", batchBindCallBack, this.selectCardEntities, inputCardNumVariable);
    }

    /**
     * Only result code 0 moves on to authentication; other codes are reported and the flow stops
     * here.
     */
    public final void onCheckResult(int i, int i2, String str) {
        BatchCardUtil.reportBatchAddEvent(TAG, "BatchBindCheck result " + i + " message " + str, false);
        LogC.logInfo(TAG, "startCheck end resultCode " + i);
        if (i == 0) {
            startAuth();
        }
    }

    public final void startCheckLeftSpace() {
        LogC.logInfo(TAG, "startCheckLeftSpace start");
        BankCardNumLimitUtil.calculateLeftSpaceOrLimit((num, num2) -> onLeftSpaceResult(num, num2));
    }

    /**
     * The span count follows the current screen state, so this runs at start and again on every
     * configuration change.
     */
    public void setGridLayoutManager() {
        LogC.logMessage(TAG, "setGridLayoutManager", false);
        final int columnType = BatchCardUtil.getScreenStatus(this.mContext);
        final int spanCount = BatchCardUtil.getSpanCount(columnType);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mContext, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int i) {
                // the divider item spans the whole row
                if (spanCount <= 1 || BatchBindCardNewSelectActivity.this.displayCardList.get(i).getExtType() != 3) {
                    return 1;
                }
                return spanCount;
            }
        });
        this.cardRecyclerView.setLayoutManager(gridLayoutManager);
        // The previous decoration is removed first so spacing does not stack each time the layout
        // is rebuilt.
        SpaceItemDecoration spaceItemDecoration = this.spaceItemDecoration;
        if (spaceItemDecoration != null) {
            this.cardRecyclerView.removeItemDecoration(spaceItemDecoration);
        }
        this.spaceItemDecoration = new SpaceItemDecoration(this.mContext, columnType, this.cardAdapter);
        this.spaceItemDecoration.setTestMode(true);
        this.cardRecyclerView.addItemDecoration(this.spaceItemDecoration);
    }

    /**
     * The button is enabled only while at least one supported card is checked; before initView has
     * found the button this does nothing.
     */
    public final void updateNextButton() {
        HwButton hwButton = this.nextStepButton;
        if (hwButton == null) {
            return;
        }
        boolean contains = this.checkStateList.contains(Boolean.TRUE);
        this.nextStepButton.setEnabled(contains);
        this.nextStepButton.setClickable(contains);
    }

    /**
     * Checked positions map directly to displayCardList because supported cards take its first
     * entries. The loading indicator is posted to the UI thread so it shows whatever thread calls
     * this.
     */
    public final void startBatchAddCards() {
        LogC.logInfo(TAG, "startBatchAddCards enter");
        runOnUiThread(() -> showBatchLoading());
        this.checkedCardList.clear();
        for (int i = 0; i < this.checkStateList.size(); i++) {
            if (this.checkStateList.get(i).booleanValue()) {
                this.checkedCardList.add(this.displayCardList.get(i));
            }
        }
        ThreadPoolFactory.execute(10010, TAG, "startBatchAddCards", () -> batchAddCards());
    }

    /**
     * Uses check type 2 with the flag set and a loading delay of 500 ms; the result arrives in
     * onCheckResult.
     */
    public final void startCheck() {
        LogC.logInfo(TAG, "startCheck start");
        BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
        bindCardCheckInfo.setCheckType(2);
        bindCardCheckInfo.setCheckFlag(true);
        BindCardCheckManager bindCardCheckManager = new BindCardCheckManager(this, bindCardCheckInfo);
        bindCardCheckManager.setLoadingDelay(500L);
        bindCardCheckManager.start((i, i2, str) -> onCheckResult(i, i2, str), 222);
    }

    /**
     * Caps the cards that still need NFC opening by chip space. Example: chipLeftSpaceNum 2 and
     * five such cards gives min 2, so only the first two go on. Zero chip space or an empty list
     * gives 0, and the flow ends at the result screen with only the success and fail lists.
     */
    public final void dealNeedOpenNfcCards(List<BindCardResult> list, List<BindCardResult> list2, List<BindCardResult> list3, final List<BindCardResult> list4) {
        LogC.logInfo(TAG, "startCheckLeftSpace start");
        int min = Math.min(this.chipLeftSpaceNum, list4.size());
        String str = "startCheckLeftSpace chipLeftSpaceNum = " + this.chipLeftSpaceNum + " needOpenNfcList size " + list4.size() + " selectNum = " + min;
        LogC.logInfo(TAG, str);
        BatchCardUtil.reportBatchAddEvent(TAG, str, false);
        if (min <= 0) {
            runOnUiThread(() -> cancelLoading());
            BatchCardUtil.goToResultActivityWhenBatchAddFinish(this.mContext, this.selectCardEntities, BatchCardUtil.convertToCloneEntities(list), BatchCardUtil.convertToCloneEntitiesWithFailFlag(list2), this.cardBiInfo);
            finish();
        } else {
            // subList is a view of list4, so the kept items are copied into a new ArrayList before
            // they are put into the intent as a Serializable.
            dealBindingCallback(list, list2, list3, new ArrayList<>(list4.subList(0, min)));
        }
    }

    /**
     * Indices without an extra are skipped, so gaps in the numbering are tolerated. If no card is
     * read the screen closes at once; otherwise the space calculation starts the loading chain.
     */
    public void initData() {
        LogC.logInfo(TAG, "jumpBatchAddPage enter initData BatchBindCardSelectActivity");
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.cardBiInfo = CardBiInfo.getCardBiInfo(new SafeIntent(getIntent()));
        int intExtra = safeIntent.getIntExtra(KEY_SELECT_CARD_LIST_SIZE, 0);
        for (int i = 0; i < intExtra; i++) {
            if (safeIntent.hasExtra(KEY_SELECT_CARD_LIST + i)) {
                this.selectCardList.add((UniCardInfo) safeIntent.getSerializableExtra(KEY_SELECT_CARD_LIST + i));
            }
        }
        if (ListUtils.isEmpty(this.selectCardList)) {
            finish();
        } else {
            startCheckLeftSpace();
        }
    }

    /**
     * Runs after initData, so the adapter starts with whatever displayCardList holds at that
     * moment; refreshAdapter pushes the filled list when the agreements arrive.
     */
    public void initView() {
        this.nextStepButton = (HwButton) findViewById(R.id.next_step_btn);
        updateNextButton();
        this.nextStepButton.setOnClickListener(view -> onNextStepClick(view));
        this.cardRecyclerView = (HwRecyclerView) findViewById(R.id.card_list);
        this.cardRecyclerView.setNestedScrollingEnabled(false);
        this.cardAdapter = new BatchBindCardNewItemAdapter(this);
        this.cardAdapter.setItemViewClickListener((i, i2, obj) -> onCardChecked(i, i2, obj));
        setGridLayoutManager();
        this.cardRecyclerView.setAdapter(this.cardAdapter);
        this.cardAdapter.setData(this.displayCardList, Math.min(this.bindLeftSpaceNum, this.supportedCardList.size()), this.bankAgreements);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.logMessage(TAG, "onConfigurationChanged", false);
        setGridLayoutManager();
        this.cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.logInfo(TAG, "BatchBindCardNewSelectActivity oncreate");
        // mContext is the application context, used here for strings, the card database and
        // starting the next activity.
        this.mContext = getApplicationContext();
        setContentView(R.layout.batch_addcard_layout);
        showHead(ResourceUtil.getStringByName("wallet_batch_add"));
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.logInfo(TAG, "onDestroy");
    }
}
