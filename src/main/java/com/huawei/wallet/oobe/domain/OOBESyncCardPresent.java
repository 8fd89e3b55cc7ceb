/*
 * Runs the card query for device setup and the add-bank-card step that follows it. startQueryCard
 * resets queryState and builds two MultiCondition gates, then starts an eID support query, a
 * background query for backup bank cards, and NFC card loading through CardManageControl. When
 * backup cards and NFC cards are both in, the bank cards to open are refreshed, and that completes
 * the pre-init flag of the load gate. Once the card list data also arrives, dealWithAfterLoadData
 * counts the cards held in OOBEQueryDataManager. It then reports through QueryCallback, or jumps
 * to an add-card screen. An optional 4-second timeout competes with that result through queryState
 * under a lock, so only one of the two notifies per query. A separate chain checks the child
 * account, the storage permission and authentication before adding a card, and reports through
 * SyncCallback.
 */
package com.huawei.wallet.oobe.domain;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.cardpackage.manager.UnAddedCardManager;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.clone.utils.WalletCloneAddCardsUtils;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.presentation.main.OOBEAddNewCardActivity;
import com.huawei.wallet.oobe.shared.utils.OOBEReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageControl;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the state of a single query run; each startQueryCard call replaces the gates, the control
 * and the flags. Every notify method checks its callback for null before calling it.
 */
public class OOBESyncCardPresent {


    /**
     * 初始状态
     */
    public static final int STATE_INIT = 0;


    /**
     * 查询成功回调状态
     */
    public static final int STATE_DATA_LOADED = 1;


    /**
     * 超时回调状态
     */
    public static final int STATE_TIMEOUT = 2;


    /**
     * 数据加载完成标志（notifyDataChange 调用时完成）
     */
    public static final int FLAG_DATA_CHANGED = 1;


    /**
     * 银行备份卡已加载完成标志
     */
    public static final int FLAG_BANK_BACKUP_LOADED = 1 << 1;


    /**
     * nfc卡信息已加载完成标志
     */
    public static final int FLAG_NFC_CARDS_LOADED = 1 << 2;


    /**
     * 银行卡预初始化完成标志
     */
    public static final int FLAG_PRE_INIT_DONE = 1 << 3;


    /**
     * 默认结果码
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Sync result code sent when a card is added with hasCard false, so no authentication took
     * place.
     */
    public static final int INVALID_CODE = -1;

    /**
     * Serves as the context for launching screens, creating CardManageControl and the eID query,
     * and as the host of the child-account dialog.
     */
    public Activity activity;

    public QueryCallback queryCallback;

    public SyncCallback syncCallback;

    /**
     * Recreated by each startQueryCard call. dealWithAfterLoadData reads its current device, so it
     * must be set before the load gate can fire.
     */
    public CardManageControl cardManageControl;


    /**
     * Calls onLoadConditionDone once both FLAG_DATA_CHANGED and FLAG_PRE_INIT_DONE are completed.
     * notifyDataChange and onPreInitConditionDone feed it.
     */
    public MultiCondition loadCondition;
    /**
     * Calls onPreInitConditionDone once FLAG_BANK_BACKUP_LOADED and FLAG_NFC_CARDS_LOADED are
     * completed. Its completion supplies the pre-init flag of loadCondition, so the two gates are
     * chained.
     */
    public MultiCondition syncCondition;

    /**
     * Copy of the latest list given to notifyDataChange; never null after that method has run.
     * filterNfcCards reads it.
     */
    public List<CardManageBean> cardBeans;

    /**
     * While false, a child account gets the verification dialog instead of the add path.
     */
    public boolean needAccountCheck = false;

    // 读取数据的状态 取值:STATE_INIT,STATE_DATA_LOADED,STATE_TIMEOUT
    public int queryState = STATE_INIT;

    // 查询结束后，当没有卡时，是否跳转到添加卡界面
    public boolean jumpToAddCardWhenEmpty = false;

    // 超时回调所在的Handler
    private Handler timeoutHandler;


    /**
     * Receives the outcome of the add-card chain started by checkAccountAndAdd or
     * checkPermissionAndAdd.
     */
    public interface SyncCallback {

        /**
         * 同步卡片结束后回调
         *
         * @param code 同步完成后的结果码
         */
        void onSyncResult(int code);


        /**
         * 同步过程取消
         */
        void onSyncCancelled();
    }


    /**
     * Receives the outcome of startQueryCard: either one onQueryResult, or onQueryCancelled on
     * timeout.
     */
    public interface QueryCallback {

        /**
         * 卡片数据查询结果回调
         *
         * @param hasCard     是否有卡
         * @param isForOpCard 没卡时是否已跳转到添加卡界面
         */
        void onQueryResult(boolean hasCard, boolean isForOpCard);


        /**
         * 查询过程取消
         */
        void onQueryCancelled();
    }


    /**
     * Either callback may be null; its notifications are then dropped.
     */
    public OOBESyncCardPresent(Activity activity, QueryCallback queryCallback, SyncCallback syncCallback) {
        this.activity = activity;
        this.queryCallback = queryCallback;
        this.syncCallback = syncCallback;
    }


    /**
     * 埋点：查询卡片结果(没卡/有卡)
     */
    public static final String KEY_START_ADD_OR_LIST = "key_oobe_start_add_or_list";

    public static final String EVENT_START_ADD_OR_LIST = "event_oobe_start_add_or_list";

    public static final String TAG = "OOBESyncCardPresent";

    /**
     * Resolves to "OOBE_OOBESyncCardPresent" and is used only for sync event reports.
     */
    public static final String LOG_TAG = "OOBE_" + OOBESyncCardPresent.class.getSimpleName();


    /**
     * 获取卡数量
     *
     * @return 返回所有卡牌数量
     */
    public static int getCardCount() {
        // Sums five lists from OOBEQueryDataManager; a null or empty list adds 0. For example, 2
        // primary cards, 1 eID card and 3 cards to open bank give 6. The cards-to-open-bank list
        // also forms the whole of getNfcCardCount.
        int cardCount = 0;
        if (!ListUtils.isEmpty(OOBEQueryDataManager.getInstance().getPrimaryCards())) {
            cardCount = OOBEQueryDataManager.getInstance().getPrimaryCards().size();
        }
        if (!ListUtils.isEmpty(OOBEQueryDataManager.getInstance().getEidCards())) {
            cardCount += OOBEQueryDataManager.getInstance().getEidCards().size();
        }
        if (!ListUtils.isEmpty(OOBEQueryDataManager.getInstance().getValidCards())) {
            cardCount += OOBEQueryDataManager.getInstance().getValidCards().size();
        }
        if (!ListUtils.isEmpty(OOBEQueryDataManager.getInstance().getCardsToOpenBank())) {
            cardCount += OOBEQueryDataManager.getInstance().getCardsToOpenBank().size();
        }
        if (!ListUtils.isEmpty(OOBEQueryDataManager.getInstance().getTrusteeshipInfos())) {
            cardCount += OOBEQueryDataManager.getInstance().getTrusteeshipInfos().size();
        }
        return cardCount;
    }


    /**
     * 获取需要开通的NFC卡数量
     *
     * @return 仅包含NFC卡牌数量
     */
    public static int getNfcCardCount() {
        // Counts only the cards-to-open-bank list; a null or empty list gives 0.
        if (!ListUtils.isEmpty(OOBEQueryDataManager.getInstance().getCardsToOpenBank())) {
            return OOBEQueryDataManager.getInstance().getCardsToOpenBank().size();
        }
        return 0;
    }


    /**
     * filterNfcCards reads this flag. The eID query is not part of either gate, so filtering sees
     * whatever value is set when it runs.
     */
    public static void updateEidSupport(boolean isSupportEid) {
        EidCache.getInstance().setEnabled(isSupportEid);
        LogC.infoWithFlag(TAG, "querySupportedEid isSupportEid = " + isSupportEid, false);
    }


    /**
     * Only domestic card types are collected as pending; all others are dropped. The entity must
     * be non-null.
     */
    public static void cacheNfcCard(NFCCardsInfoEntity nfcCardsInfo) {
        if (WalletCloneCommonUtils.isDomesticCardType(nfcCardsInfo.getCardType())) {
            OOBEQueryDataManager.getInstance().collectPendingCard(nfcCardsInfo);
        }
    }


    public final void notifySyncCancelled() {
        if (syncCallback != null) {
            syncCallback.onSyncCancelled();
        }
    }


    /**
     * A null list is stored as empty. Copying keeps later changes by the caller out of cardBeans.
     * If no query has started yet, loadCondition is null and the data is stored without advancing
     * any gate.
     */
    public void notifyDataChange(List<CardManageBean> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        LogC.errorDefault(TAG, "[notifyDataChange] data size:" + data.size());
        cardBeans = new ArrayList<>(data);
        if (loadCondition != null) {
            loadCondition.completeTask(FLAG_DATA_CHANGED);
        }
    }


    public final void startQueryBankBackupCards() {
        // Runs off the calling thread; loadBankBackupCards completes the backup flag from there.
        ThreadPoolFactory.executeByType(10010, TAG, "queryBankBackupCardList", () -> {
            loadBankBackupCards();
        });
    }


    public final void notifyQueryResult(boolean hasCard, boolean isForOpenBank) {
        if (queryCallback != null) {
            queryCallback.onQueryResult(hasCard, isForOpenBank);
        }
    }


    public final void notifyQueryCancelled() {
        if (queryCallback != null) {
            queryCallback.onQueryCancelled();
        }
    }


    public final void startQuerySupportedEid() {
        // Uses the application context so the runnable does not hold the activity.
        QuerySupportedEidCardRunnable eidCardRunnable = new QuerySupportedEidCardRunnable(activity.getApplicationContext(), isEnableEid -> {
            updateEidSupport(isEnableEid);
        });
        ThreadPoolFactory.executeByType(10010, TAG, "querySupportedEid", eidCardRunnable);
    }


    public final void reportSyncEvent(String eventName) {
        // The event text is passed both as the event name and as its message.
        OOBEReportUtil.reportAddBankCard(LOG_TAG, eventName, eventName);
    }


    /**
     * There are three outcomes. If the permission is granted, the card is added. If it was
     * permanently refused, the card is added anyway without a dialog. Otherwise a request is made,
     * and handlePermissionResult continues once the user answers.
     */
    public void checkPermissionAndAdd(String pan, boolean hasCard) {
        if (WalletCloneCommonUtils.isWalletPermissionGranted(BaseCommonContext.getInstance().getContext())) {
            LogC.info(TAG, "have EXTERNAL_STORAGE permission");
            addBankCard(pan, hasCard);
        } else if (WalletCloneCommonUtils.isExternalStoragePermissionForbidden()) {
            // 已经永久拒绝过权限了，就不弹框了
            LogC.infoWithFlag(TAG, "forbidShowRAndWExtPermissionDialog for batch add", false);
            addBankCard(pan, hasCard);
        } else {
            PermissionsManager.getInstance(2)
                    .requestPermissions(grantResults -> handlePermissionResult(pan, hasCard, grantResults), WalletPermissionsUtil.getStoragePermissions());
        }
    }

    public void startQueryCard(boolean isDelay, boolean jumpToAddCardWhenEmpty) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. A timeout posted by an earlier call is removed here; if data was
        // delivered first a pending timeout finds queryState not INIT and does nothing.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // With isDelay false no timeout is posted, so QueryCallback hears nothing until both gates
        // complete.
        if (isDelay) {
            // 4秒后查询超时
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(this::onQueryTimeout, 4000L);
        }
        LogC.info(TAG, "[startQueryCard] start.");
        this.jumpToAddCardWhenEmpty = jumpToAddCardWhenEmpty;

        // 重置状态
        queryState = STATE_INIT;
        // 数据加载完成 银行卡预初始化完成 两个条件都完成后才进行后续逻辑
        loadCondition = new MultiCondition(FLAG_DATA_CHANGED | FLAG_PRE_INIT_DONE, () -> {
            onLoadConditionDone();
        });
        // 银行备份卡列表加载完成 nfc卡信息加载完成 两个条件都完成后才进行银行卡预初始化
        syncCondition = new MultiCondition(FLAG_BANK_BACKUP_LOADED | FLAG_NFC_CARDS_LOADED, () -> {
            onPreInitConditionDone();
        });
        // The queries start only after both gates exist. Their completions call completeTask on
        // these fields, so an earlier start could complete a null or old condition.
        startQuerySupportedEid();
        startQueryBankBackupCards();
        // The data callback of this control supplies FLAG_DATA_CHANGED through notifyDataChange.
        cardManageControl = new CardManageControl(activity, cardManageBeans -> {
            notifyDataChange(cardManageBeans);
        });
        cardManageControl.setShrinkEnabled(true);
        cardManageControl.setRefreshEnabled(false);
        // The load callback supplies FLAG_NFC_CARDS_LOADED through onNfcCardsLoaded.
        cardManageControl.setLoadCallback((returnCode, nfcCardsInfos, errorInfo) -> onNfcCardsLoaded(returnCode, nfcCardsInfos, errorInfo));
        // 启动查询（开始查询nfc卡）
        cardManageControl.loadDataSync(false);
        cardManageControl.loadDataSync();
    }

    /**
     * A child account without needAccountCheck gets the verification dialog with request code 100,
     * and nothing is added on that path.
     */
    public void checkAccountAndAdd(String pan, boolean hasCard) {
        if (AccountComonUtil.isChildAccount() && !needAccountCheck) {
            AccountComonUtil.startVerifyChildAuthDialog(activity, null, 100);
        } else {
            checkPermissionAndAdd(pan, hasCard);
        }
    }


    /**
     * Runs the OOBEAddCardManager check for the card, then reports resultCode to SyncCallback.
     */
    public final void addCardAndNotify(String pan, int resultCode) {
        new OOBEAddCardManager().checkAndShow(activity, pan);
        notifySyncResult(resultCode);
    }


    /**
     * Without a card, the result is reported at once with INVALID_CODE. With a card,
     * authentication comes first and onAuthResult continues from there.
     */
    public final void addBankCard(String pan, boolean hasCard) {
        if (!hasCard) {
            addCardAndNotify(pan, INVALID_CODE);
            return;
        }
        // 先鉴权，鉴权成功后再开卡
        OOBEOpenCardHelper.goToAddBankCardForHasCardScene(activity, (code, variable, msg) -> onAuthResult(pan, code, variable, msg));
    }


    public final void notifySyncResult(int resultCode) {
        if (syncCallback != null) {
            syncCallback.onSyncResult(resultCode);
        }
    }


    /**
     * Runs once the load gate is complete. It stores the device and the filtered cards in
     * OOBEQueryDataManager, counts every card, then claims queryState so that only one of this
     * method and onQueryTimeout notifies.
     */
    public final void dealWithAfterLoadData() {
        // 更新待添加的卡的数据
        List<NFCCardsInfoEntity> nfcCardList = filterNfcCards(cardBeans);

        // Assumes cardManageControl exists, which startQueryCard guarantees before the gate can
        // fire.
        OOBEQueryDataManager.getInstance().setDevice(cardManageControl.getCurrentDevice());
        OOBEQueryDataManager.getInstance().setAllCardList(nfcCardList);
        // 获取账户权益卡信息。
        List<PassTrusteeshipInfo> passTrusteeshipInfoList = OOBEQueryDataManager.getInstance().getTrusteeshipInfos();
        // The count is taken after setAllCardList, so it reflects the freshly filtered cards.
        int cardCount = getCardCount();
        LogC.info(TAG, "[dealWithAfterLoadData] origin nfc card size ("
                + (cardBeans != null ? cardBeans.size() : 0)
                + "), after filter nfc card size ("
                + (OOBEQueryDataManager.getInstance().getAllCardList() != null ? OOBEQueryDataManager.getInstance().getAllCardList().size() : 0)
                + "), pass trustee ship size ("
                + (passTrusteeshipInfoList != null ? passTrusteeshipInfoList.size() : 0)
                + "). Final card num is " + cardCount);

        boolean hasCard = cardCount != 0;
        // Locks against onQueryTimeout. Whichever of the two moves queryState away from STATE_INIT
        // first wins, and the other returns without notifying.
        synchronized (this) {
            if (queryState != STATE_INIT) {
                LogC.errorDefault(TAG, "[dealWithAfterLoadData] query state(" + queryState + ") is not init, it means already notify or timeout!");
                return;
            }
            queryState = STATE_DATA_LOADED;
        }
        // The jump happens only when the count is 0 and the caller asked for it. In that case the
        // result is reported as (false, true); every other case reports (hasCard, false).
        if (!hasCard && jumpToAddCardWhenEmpty) {
            // 跳转到添加卡界面
            jumpToAddCard();
            // 通知查询完成，同时没卡且要跳转到添加页面
            notifyQueryResult(false, true);
        } else {
            // 通知查询完成，hasCard为true时说明有卡，或者说不需要跳转到添加页面
            notifyQueryResult(hasCard, false);
        }
    }


    @NotNull
    public List<NFCCardsInfoEntity> filterNfcCards(List<CardManageBean> cardManageBeans) {
        ArrayList<WalletCloneCardsEntity> bankCardEntities = new ArrayList<>();
        ArrayList<WalletCloneCardsEntity> accessCards = new ArrayList<>();
        List<NFCCardsInfoEntity> nfcCardList = new ArrayList<>();
        ArrayList<CardManageBean> beans = new ArrayList<>(cardManageBeans);
        for (CardManageBean bean : beans) {


            // 只处理内容类型的条目
            if (!"content".equals(bean.getTitle())) {
                continue;
            }

            // A card of type twelve that already sits on this device is not collected and sets
            // allowNotify, which jumpToAddCard later passes on. Other cards of that type get
            // support info only while eID is enabled.
            if (bean.getCardInfo() != null && WalletCloneCommonUtils.isCardTypeTwelve(bean.getCardInfo().getCardType())) {
                // 已在当前设备上的卡无需再添加
                if (WalletCloneAddCardsUtils.isBeanOnCurrentDevice(bean)) {
                    OOBEQueryDataManager.getInstance().setAllowNotify(true);
                    continue;
                }
                // eID 可用时构建支持信息
                if (EidCache.getInstance().isEnabled()) {
                    bean.setSupport(cardManageControl.buildCardSupport(bean.getCardInfo(), bean.getCardInfo().getHostDevice()));
                }
            }

            // 当前设备上已有的卡只保留国内业务卡，且卡片需支持迁移
            if ((!WalletCloneAddCardsUtils.isBeanOnCurrentDevice(bean) ||
                    (bean.getCardInfo() != null && WalletCloneCommonUtils.isDomesticCardType(bean.getCardInfo().getCardType())))
                    && WalletCloneAddCardsUtils.isSupportMoveOrCopy(bean)) {
                // 如果有特殊类型的卡,调用判断是否需要跳转到迁移异常页
                if (bean.getCardInfo() != null && WalletCloneCommonUtils.isSpecialCardType(bean.getCardInfo().getCardType())) {
                    // For special card types, WalletCloneAddCardsUtils decides whether the clone
                    // tips page is shown; the card is still collected either way.
                    WalletCloneAddCardsUtils.checkIsGoToCloneTipsActivity(bean.getCardInfo(), bean.getCardInfo().getCardType(), bankCardEntities, accessCards);
                }
                // 收集待添加的卡信息
                nfcCardList.add(bean.getCardInfo());
            }
        }
        return nfcCardList;
    }

    // 没卡时跳转到添加卡界面
    public final void jumpToAddCard() {
        if (!CommonUtil.isDeviceUnsupported()) {
            WalletCloneCommonUtils.jumpToAddCard(activity, InputCardNumActivity.class, true);
        } else {
            LogC.infoWithFlag(TAG, "jumpToAddCard & -> to OOBEAddNewCardActivity", false);
            // 埋点
            WalletCloneReportUtil.reportHianalytics(KEY_START_ADD_OR_LIST, TAG, "jumpToAddCard & " + "-> to OOBEAddNewCardActivity");
            // 埋点
            WalletCloneReportUtil.reportBI(EVENT_START_ADD_OR_LIST, "goto_add_cards_items_page");
            Intent newIntent = new Intent(activity, OOBEAddNewCardActivity.class);
            newIntent.putExtra("clone_page_eid_is_exist", OOBEQueryDataManager.getInstance().isAllowNotify());
            newIntent.putExtra("come_from_oobe", true);
            newIntent.setClass(activity, OOBEAddNewCardActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, newIntent);
        }
    }

    /**
     * Code 4 only clears the source and sends no sync result. Code 0 with variables stores the
     * entered pan as the source and reports 0. Anything else clears the source and reports the
     * code itself. So code 0 with null variables still reports 0, through the failure branch.
     */
    public final void onAuthResult(String pan, int code, InputCardNumVariable inputCardNumVariable, String msg) {
        // 4: 点击了设备数量限制
        if (code == 4) {
            LogC.info(TAG, "click device limit");
            OOBEQueryDataManager.getInstance().setFromSource(null);
            return;
        }
        if (code == 0 && inputCardNumVariable != null) {
            LogC.info(TAG, "goToAddBankCardForHasCardScene success, start sync card in background.");
            String reportMsg = "click start sync card, auth succeed. Start sync card in background.";
            reportSyncEvent(reportMsg);
            OOBEQueryDataManager.getInstance().setFromSource(inputCardNumVariable.getPan());
            addCardAndNotify(pan, 0);
        } else {
            LogC.errorDefault(TAG, "goToAddBankCardForHasCardScene failed, code: " + code);
            String reportMsg = "click start sync card, need auth, but auth failed, ret = " + code + ", only add bank card and access card";
            reportSyncEvent(reportMsg);
            OOBEQueryDataManager.getInstance().setFromSource(null);
            addCardAndNotify(pan, code);
        }
    }


    /**
     * Runs on a pool thread. A null or empty backup list is stored as an empty list, and the
     * backup flag completes in either case.
     */
    public final void loadBankBackupCards() {
        LogC.info(TAG, "queryBankBackupCardList start");
        List<BackupBindCardInfo> backupBindCardInfoList = UnAddedCardManager.requestBackupCards(false).getList();
        if (ListUtils.isEmpty(backupBindCardInfoList)) {
            backupBindCardInfoList = new ArrayList<>();
        }
        OOBEQueryDataManager.getInstance().setBackupCards(backupBindCardInfoList);
        LogC.info(TAG, "queryBankBackupCardList end");
        if (syncCondition != null) {
            syncCondition.completeTask(FLAG_BANK_BACKUP_LOADED);
        }
    }


    /**
     * A null or empty result counts as cancellation. Only the first entry is checked. A denial
     * pushes a storage permission message, then cancels.
     */
    public final void handlePermissionResult(String pan, boolean hasCard, int[] grantResults) {
        LogC.infoWithFlag(TAG, "onRequestPermissionsResult ", false);

        if (grantResults == null || grantResults.length == 0) {
            notifySyncCancelled();
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogC.infoWithFlag(TAG, "Request camera permission successfully.", false);
            addBankCard(pan, hasCard);
        } else {
            LogC.info(TAG, "requestPermission: failed");
            OOBEMessageManager.getInstance().pushStoragePermissionMessage(BaseCommonContext.getAppContext());
            notifySyncCancelled();
        }
    }


    /**
     * Runs on the handler thread about 4 seconds after startQueryCard. If it wins the state check,
     * any data loaded afterwards is not reported to QueryCallback.
     */
    public final void onQueryTimeout() {
        synchronized (this) {
            if (queryState != STATE_INIT) {
                LogC.errorDefault(TAG, "[queryTimeOut] query state(" + queryState + ") is not init!");
                return;
            }
            LogC.errorDefault(TAG, "[queryTimeOut] enter!");
            queryState = STATE_TIMEOUT;
        }
        notifyQueryCancelled();
    }


    public final void onLoadConditionDone() {
        LogC.info(TAG, "condition done. dealWithAfterLoadData start.");
        dealWithAfterLoadData();
    }


    /**
     * Runs once backup cards and pending NFC cards are both stored in OOBEQueryDataManager. The
     * bank cards to open are refreshed before the pre-init flag is completed, so the count that
     * follows includes them.
     */
    public final void onPreInitConditionDone() {
        LogC.info(TAG, "condition done. preInitBankCards start.");
        OOBEQueryDataManager.getInstance().refreshBankCardsToOpen();
        if (loadCondition != null) {
            loadCondition.completeTask(FLAG_PRE_INIT_DONE);
        }
    }


    /**
     * returnCode and errorInfo are only logged. A null or empty list counts as empty, and the flag
     * still completes, so a failed load does not block the gates.
     */
    public final void onNfcCardsLoaded(int returnCode, List<NFCCardsInfoEntity> nfcCardsInfos, ErrorInfo errorInfo) {
        LogC.info(TAG, "setNfcCardCallBack. returnCode:" + returnCode);
        // 缓存符合条件的NFC卡
        List<NFCCardsInfoEntity> nfcCardsInfoEntities = ListUtils.isEmpty(nfcCardsInfos) ? new ArrayList<>() : nfcCardsInfos;
        nfcCardsInfoEntities.stream().forEach(cardsInfo -> cacheNfcCard(cardsInfo));
        if (syncCondition != null) {
            syncCondition.completeTask(FLAG_NFC_CARDS_LOADED);
        }
    }

}
