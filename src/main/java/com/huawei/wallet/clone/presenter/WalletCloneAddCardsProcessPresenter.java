/*
 * Runs a step-by-step clone flow that installs the cards the user selected onto this device, one
 * category after another, and then opens a result screen. The shared instance from getInstance is
 * bound either to a visible process view (initWithView) or, with no view, to a CountDownLatch
 * (initWithLatch). initData then sorts the selected cards into per-category lists and starts the
 * chain. Each stage hands off through a dealWith...ForNextSteps method: bank cards (token2 batch,
 * bind-input screen, per-card opening), jdBankCards, paychangeCards, huaweiCards, eID, transit
 * cards, access/white cards, and finally jumpToResultActivity. Counters such as currentAddCardNum,
 * openBankIndex and transportIndex are shared by all stages and callbacks, results collect in
 * resultPresenter, and view updates are posted to mainHandler.
 */
package com.huawei.wallet.clone.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cloneoobe.CloneOObeImMessageManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputViewInterface;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.batchbindcard.BatchBackupManager;
import com.huawei.wallet.bankcard.batchbindcard.modle.bean.TokenEncryptedBean;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.cardlist.util.IntentTransferUtils;
import com.huawei.wallet.bankcard.clonecard.CloneBankCardManager;
import com.huawei.wallet.bankcard.clonecard.ui.CloneCupBindCardInputActivity;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.HandleResult;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.clone.bankcard.CloneBankCardViewInterface;
import com.huawei.wallet.clone.bankcard.WalletCloneBankCardManager;
import com.huawei.wallet.clone.transportationcard.WalletCloneCardHandler;
import com.huawei.wallet.clone.transportationcard.WalletCloneTransportationCardManager;
import com.huawei.wallet.clone.ui.EidCloneCallBack;
import com.huawei.wallet.clone.ui.WalletCloneAddCardsProcessActivity;
import com.huawei.wallet.clone.ui.WalletCloneAddCardsProcessView;
import com.huawei.wallet.clone.ui.WalletCloneAddCardsResultActivity;
import com.huawei.wallet.clone.ui.WalletCloneEidManger;
import com.huawei.wallet.clone.utils.WalletCloneAddCardsUtils;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.eidcard.server.logic.EIDDownloadParam;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Wallet clone add card and show process.
 *
 */
public class WalletCloneAddCardsProcessPresenter {

    /**
     * Request code checked in onActivityResultEID; any other request code is treated as a skipped
     * eID and goes to bank opening with needJump set to true.
     */
    public static final int EID_REQUEST_CODE = 10;

    /**
     * EidCallBack code
     */
    public static final int EID_CALLBACK_RESULT_CODE = 10;

    /**
     * Given to setAddResultBankInfo, this code gives group title type 4 and turns on the
     * activation display with setShowActive(true). Access cards whose issuer is "card_allpowerful"
     * are also recorded with it without a remote install.
     */
    public static final int RESULT_SUCCESS_CODE = 0;

    /**
     * add and active success code
     */
    public static final int PERSONALIZED_SUCCESS_CODE = 2;

    /**
     * Any code other than 0, 2 or -2 falls into the last branch of setAddResultBankInfo, which
     * uses group title type 6, the generic fail title and the caller's fail reason.
     */
    public static final int RESULT_FAIL_CODE = -1;

    /**
     * open wait code
     */
    public static final int RESULT_OPENING_CODE = -2;

    /**
     * Passed by PaychangeInstallBack, so in installResultCallback a typeInt of 0 reads
     * paychangeCards, and success or failure then moves on to the huaweiCards stage.
     */
    public static final int TYPE_BANK = 0;

    /**
     * Passed by HuaweiCardInstallBack; in installResultCallback any typeInt other than 0 reads
     * huaweiCards, and the flow then moves on to the eID stage.
     */
    public static final int TYPE_HUAWEI_CARD = 1;

    public static final String LOG_TAG = "CLONE_" + WalletCloneAddCardsProcessPresenter.class.getSimpleName();

    /**
     * Lazily created by getInstance with double-checked locking. The field is volatile so the
     * second null check sees a fully built object. initWithView and initWithLatch return this
     * field.
     */
    public static volatile WalletCloneAddCardsProcessPresenter instance = null;

    /**
     * Non-token2 bank cards that go through the bind-input activity and are then opened one by
     * one. Its size is the completion target that dealWithBankEventNext and bindBankCardFail
     * compare against.
     */
    public ArrayList<WalletCloneCardsEntity> bankCards;

    /**
     * Bank cards whose bind type is "2" or which BankCardMigrateDataModel.isToken2Card accepts.
     * They are handed as a batch to BatchBackupManager, not to the per-card open loop.
     */
    public ArrayList<WalletCloneCardsEntity> token2BankCards;

    /**
     * Filled by dealAllCards when UnionPayUtil.isJdCard accepts the issuer id. dealWithJDCards
     * reads only element 0 of this list.
     */
    public ArrayList<WalletCloneCardsEntity> jdBankCards;

    /**
     * Filled when UnionPayUtil.isPaychangeCard accepts the product id; the install, the open-error
     * callback and installResultCallback all read element 0.
     */
    public ArrayList<WalletCloneCardsEntity> paychangeCards;

    /**
     * Filled when HuaweiCardUtil.isHuaweiCard accepts the product id; like paychangeCards, the
     * stage works on element 0 only.
     */
    public ArrayList<WalletCloneCardsEntity> huaweiCards;

    /**
     * Null in background mode (initWithLatch), and that null is how the rest of the class tells it
     * is running without a screen. View helpers return early on null, and jumpToResultActivity
     * counts down the latch in that case.
     */
    public WalletCloneAddCardsProcessView processView;

    /**
     * Number of cards already finished, across all stages. Each result path increments it, and
     * showCurNumAndProgress turns it into the "current of total" label and progress value.
     * onDestroy and onBatchBindResult reset it, and showToken2ProcessView overwrites it.
     */
    public int currentAddCardNum;

    /**
     * Set true by jumpToResultActivity and read through isResultPageShown.
     */
    public boolean isResultShown = false;

    public boolean needClearOtherBankSpace = false;

    /**
     * Taken from the starting intent and passed unchanged to the result activity in
     * startResultActivity.
     */
    public boolean fromCardPagesFlag = false;

    /**
     * When true, startDealWithToken2AndQrCards cancels the batch with resumeWithCancel instead of
     * starting it, so no token2 card is processed.
     */
    public boolean skipToken2Cards = false;

    /**
     * Guard for showCurrentAddCardNumOnce. After the first call flips it, later calls through that
     * method do not push currentAddCardNum to the view again.
     */
    public boolean isProgressShown = false;

    /**
     * Created afresh in each initData and shared by cardHandler and transportCardManager, so
     * transit results come back into MigrateCardResultCallBackImpl.
     */
    public WalletCloneCardHandler.MigrateCardResultCallBack migrateCallBack;

    /**
     * Filled from the "waitBindCardList" extra. It is indexed by openBankIndex in step with
     * waitOpenCards when a bank card is opened or its failure is handled, so both lists must stay
     * in the same order.
     */
    public ArrayList<OpenCardInfo> openCardInfos = new ArrayList<>();

    /**
     * Read from the starting intent and forwarded to the bind-input activity. It is separate from
     * pwdChecked, which comes back from the bank apply result.
     */
    public boolean pwdIsChecked = false;

    /**
     * Set by dealWithBankCards when token2 cards exist and bankCards is empty. onBatchBindResult
     * then skips the bind-input activity and goes straight to the eID stage.
     */
    public boolean isOnlyToken2Card = false;

    /**
     * Set when both token2 and ordinary bank cards were selected, and passed to the bind-input
     * activity as "from_after_token2_cards".
     */
    public boolean hasToken2AfterBank = false;

    /**
     * Created lazily on the first token2 batch and released and nulled in onDestroy, so the next
     * clone gets a new manager.
     */
    public BatchBackupManager batchBackupManager;

    /**
     * Bound to the main looper. Stage methods and callbacks may run on other threads (the
     * access-card loop runs on a pool thread), so every view update is posted through this
     * handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Either the process activity or another context in background mode. EID, bind-input and
     * view-interface code check for WalletCloneAddCardsProcessActivity before casting.
     */
    public Context context;

    /**
     * Set true while the eID, transit or access-card stages run, false when bank views are shown
     * or the result is reached; exposed through isCloneProcessing.
     */
    public boolean isProcessing = false;

    /**
     * Filled by NullifyCardResultCall with whatever install callback BankCardManager currently
     * holds.
     */
    public CommonCallBack commonCallBack;

    /**
     * Posted with a 60 second delay for each access or white card and removed in
     * addAiPassCardResult. The longer wait text therefore appears only if one card takes over a
     * minute.
     */
    public Runnable longTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != processView) {
                processView.setProgressDesc(context.getString(R.string.access_card_binding_long_tip_new));
            }
        }
    };

    /**
     * Created only when initData sees an Activity context. cyclomaticOpenCloneBankCard logs and
     * returns while it is null, and bindBankCardFail then skips the failure mapping.
     */
    public CloneBankCardManager cloneBankCardManager;

    public ArrayList<String> pendingRefIds = new ArrayList<>();

    public ArrayList<String> pendingCardIds = new ArrayList<>();

    /**
     * Created in initData with the Activity when one is available; initWithLatch resets it so
     * state from an earlier run is not reused.
     */
    public WalletCloneCardHandler cardHandler;

    /**
     * Built anew on each dealTransitionCards call with the shared cardHandler, curDevice and
     * migrateCallBack.
     */
    public WalletCloneTransportationCardManager transportCardManager;

    public ArrayList<WalletCloneCardsEntity> eidCards;

    public ArrayList<WalletCloneCardsEntity> trafficCards;

    public ArrayList<WalletCloneCardsEntity> aiPassCards;

    /**
     * Parsed from the "cur_device" JSON extra. openAccessOrWhiteCard uses it as host device when a
     * card has none, and it is also the local device for transit migration.
     */
    public Device curDevice;

    /**
     * Sum of all category sizes, set in dealAllSelectedCards. It is reduced by the eID count when
     * eID is skipped, and scaled by 100 for the progress maximum.
     */
    public int totalCardsSize;

    /**
     * Position of the transit card being migrated. handleMigrateCardResult moves it forward, and
     * reaching trafficCards.size() ends the transit stage.
     */
    public int transportIndex;

    /**
     * Eid card install type
     */
    public boolean isEidInstallActive = false;

    /**
     * Stored by dealWithOpenBankCard so later stages (paychange, huaweiCards, install errors) can
     * pass the same intent to dealWithEidAfterOpenBankCard once bank work is done.
     */
    public SafeIntent savedIntent;

    public CtidBIDataForAdd eidBiData;

    /**
     * True when the eID screen returned with isClickBack or isLaterAdd set.
     * dealWithEidAfterOpenBankCard then skips eID opening and removes it from the total.
     */
    public boolean isJumpOverEid;

    /**
     * Empty until the first eID failure calls initErrorMessageMap; getEidErrorMessage reads it.
     */
    public HashMap<String, String> errorMessageMap;

    /**
     * Given by initWithLatch. jumpToResultActivity counts it down once when the flow ends with no
     * view, so a waiting background caller is released.
     */
    public CountDownLatch countDownLatch;

    /**
     * Read from the bank apply result ("pwd_is_checked") and handed to
     * WalletCloneEidManger.gotoCloneEid.
     */
    public boolean pwdChecked;

    /**
     * Bank cards whose apply step succeeded and that still need opening, filled from
     * "bank_suc_cards_list" or, after activation, with a single card. openBankIndex walks this
     * list.
     */
    public ArrayList<WalletCloneCardsBaseEntity> waitOpenCards = new ArrayList<>();

    /**
     * Cards whose apply step failed. They are recorded as failures at once, and their count is
     * added to openBankIndex in the completion test.
     */
    public ArrayList<WalletCloneCardsBaseEntity> failBankApplyCards = new ArrayList<>();

    /**
     * Index into waitOpenCards and openCardInfos of the card being opened. It moves forward in
     * dealWithBankEventNext and bindBankCardFail and is reset in onDestroy.
     */
    public int openBankIndex = 0;

    public int currentToken2CardIndex = 0;

    /**
     * Ref id returned by the last successful bind. onBankEventCallBack only acts on personalized
     * events whose "personalized_refid" equals it.
     */
    public String bindRefId;

    /**
     * Created on first use by dealWithPaychangeCards and installed as BankCardManager's clone
     * install callback before the card is opened.
     */
    public PaychangeInstallBack paychangeInstallCallBack;

    public HuaweiCardInstallBack huaweiInstallCallBack;

    public NullifyCardResultCall nullifyCallBack;

    /**
     * Set from outside with setInstallToken. Used by openPaychangeCard and by the fingerprint info
     * of the token2 batch, together with installType.
     */
    public String installToken;

    public int installType;

    public boolean needClearOtherEidSpace = false;

    public boolean needClearOtherAccessSpace = false;

    /**
     * Like needClearOtherAccessSpace, this flag is used only once: openAccessOrWhiteCard clears it
     * after giving the first matching card permission to clear space.
     */
    public boolean needClearOtherWhiteSpace = false;

    /**
     * whether the activated bank card has verified sms
     */
    public boolean hasVerifiedSms = false;

    /**
     * Collects per-category results for the result screen. clearAllList resets it, and only
     * buildAllResults, taken when the flow ends, is passed on.
     */
    public final CloneAddCardsResultPresent resultPresenter =
            new CloneAddCardsResultPresent("clone", "action_from_clone");

    /**
     * Constructor method.
     */
    public WalletCloneAddCardsProcessPresenter() {
        // The lists are created here and only ever emptied afterwards, so stage methods can call
        // size() without null checks.
        initCardLists();
    }

    public static WalletCloneAddCardsProcessPresenter getInstance() {
        // Double-checked locking: only the thread that finds the field still null inside the class
        // lock builds the object.
        if (instance == null) {
            synchronized (WalletCloneAddCardsProcessPresenter.class) {
                if (instance == null) {
                    instance = new WalletCloneAddCardsProcessPresenter();
                }
            }
        }
        return instance;
    }

    public final WalletCloneCardsEntity getCloneTransportData(int index) {
        WalletCloneCardsEntity cloneTransportCard = null;
        // An index at or past the end returns null, which showProcessView passes to the view as
        // is; a negative index would throw from get.
        if (index < trafficCards.size()) {
            cloneTransportCard = trafficCards.get(index);
        }
        return cloneTransportCard;
    }

    public final WalletCloneCardsEntity getCloneBankDataFormOpen() {
        // Converts the waiting card at openBankIndex and stamps it with bindRefId. openBankIndex
        // must therefore be below waitOpenCards.size() when this is called.
        WalletCloneCardsEntity bankCard = WalletCloneAddCardsUtils.convertToCloneCardsEntity(waitOpenCards.get(openBankIndex));
        LogC.print(LOG_TAG, "openBankCardResult bindCardSuccess onEventCallBack refid start:" + TextUtils.isEmpty(
                bankCard.getRefId()) + ", openSize=" + openBankIndex + ", waitSize=" + waitOpenCards.size());
        bankCard.setRefId(bindRefId);
        LogC.print(LOG_TAG,
                "openBankCardResult bindCardSuccess onEventCallBack refid end:" + TextUtils.isEmpty(bankCard.getRefId()));
        return bankCard;
    }

    public final WalletCloneCardsEntity getCloneAiPassData(int index) {
        WalletCloneCardsEntity aiPassCard = null;
        // Despite its name, this reads waitOpenCards and serves the bank-opening views. The
        // description is blanked so the progress card shows only the card itself.
        if (index < waitOpenCards.size()) {
            aiPassCard = WalletCloneAddCardsUtils.convertToCloneCardsEntity(waitOpenCards.get(index));
            aiPassCard.setCardDesc("");
        }
        return aiPassCard;
    }

    /**
     * Show process activity for phone access card and digtal white card.
     */
    public final void startAiPassStep() {
        // Posted to the main thread, but dealWithCloneAccessAndWhiteCard only submits the real
        // loop to the thread pool, so the blocking installs do not run on the main thread.
        mainHandler.post(() -> runAiPassStep());
    }

    /**
     * Destroy the process activity.
     */
    public void onDestroy() {
        LogC.info(LOG_TAG, "onDestroy", false);
        // Resets the shared state so the next clone started on this singleton begins with empty
        // lists, zeroed indices and no registered clone callbacks.
        clearAllList();
        currentAddCardNum = 0;
        openBankIndex = 0;
        currentToken2CardIndex = 0;
        hasToken2AfterBank = false;
        isOnlyToken2Card = false;
        BankCardManager.getInstance(context).setCloneInstallCallback(null);
        WalletCloneBankCardManager.getInstance(this.context).setPayChangeViewInterface(null);
        WalletCloneBankCardManager.getInstance(this.context).setBindViewInterface(null);
        CloneOObeImMessageManager.getInstance().setCloning(false);
        IntentTransferUtils.setSelectCards(null);
        // The batch manager is released and dropped so startDealWithToken2AndQrCards builds a new
        // one with the next run's token2 list.
        if (batchBackupManager != null) {
            batchBackupManager.release();
            batchBackupManager = null;
        }
    }

    public final void dealWithCloneAccessAndWhiteCard(int aiCardsSize) {

        // With zero (or fewer) access and white cards this returns without calling
        // jumpToResultActivity, so callers must only reach it with cards present.
        if (aiCardsSize <= 0) {
            LogC.warn(LOG_TAG,
                    "dealWithCloneAccessAndWhiteCard aiPassCardsSize is null, don't need clone card", false);
            return;
        }
        // toOpenAccessAndWhiteCard installs cards one after another and waits for each result, so
        // it is run on a pool thread.
        ThreadPoolFactory.execute(10010, LOG_TAG, "dealWithCloneAccessAndWhiteCard", () -> toOpenAccessAndWhiteCard());
    }

    public final void openCloneBankCard() {
        int bankOpenSize = waitOpenCards.size();
        LogC.print(LOG_TAG,
                "openBankCardResult openCloneBankCard start，sizeOfBankOpen=" + openBankIndex + ", bankOpenSize=" + bankOpenSize);
        // Once the index has passed the last waiting card, bank opening is over and the flow hands
        // off to the jdBankCards stage instead of reading past the list.
        if (openBankIndex >= bankOpenSize) {
            LogC.warn(LOG_TAG, "openBankCardResult openCloneBankCard is error & openSize >= waitSize & next eid",
                    false);
            dealWithJDForNextSteps();
            return;
        }
        logWaitOpenCards("check - begin");
        checkAddResultCardInfo(resultPresenter.getBankResults(), "openBankCardResult");
        LogC.verbose(LOG_TAG, "openCloneBankCard, mAddAllResultList:" + resultPresenter.getAllResults().size());
        // The actual open is done asynchronously by cloneBankCardManager; its outcome comes back
        // through the listener built in cyclomaticOpenCloneBankCard.
        cyclomaticOpenCloneBankCard();
    }

    public final void dealWithCloneEidCardOpen(SafeIntent safeIntent) {
        LogC.info(LOG_TAG, "dealWithCloneEidCardOpen begin", false);
        if (eidCards != null && eidCards.size() > 0) {
            // The eID progress card is posted before the extras are checked, so it is shown even
            // when the bundle is missing.
            mainHandler.post(() -> showEidProcessView());
        }
        Bundle extras = safeIntent.getExtras();
        if (extras != null) {
            // The eID parameters come from the activity result extras returned by the eID screen;
            // a missing key gives null or false.
            isEidInstallActive = extras.getBoolean("isEidInstallActive", false);
            String eidAid = extras.getString("eidAid");
            String eidReqId = extras.getString("eidReqId");
            String eidIssuerId = extras.getString("eidIssuerId");
            String carrierSn = extras.getString("carrierSn");
            boolean needRemoteDeleteEid = extras.getBoolean("needRemoteDeleteEID");
            Parcelable biData = extras.getParcelable("eidBiData");
            if (biData instanceof CtidBIDataForAdd) {
                eidBiData = (CtidBIDataForAdd) biData;
            }
            isProcessing = true;
            EidCloneCallBackResult callBackResult = new EidCloneCallBackResult();
            EIDDownloadParam downloadParam =
                    new EIDDownloadParam(eidAid, eidReqId, eidIssuerId, carrierSn, needRemoteDeleteEid);
            // Without the process activity (background run) it returns here, after isProcessing
            // and eidBiData were already set; no eID install is started and no callback will
            // arrive.
            if (!(context instanceof WalletCloneAddCardsProcessActivity)) {
                LogC.print(LOG_TAG, "dealWithCloneEidCardOpen: isBackageTask");
                return;
            }
            WalletCloneEidManger cloneEidManger =
                    new WalletCloneEidManger((WalletCloneAddCardsProcessActivity) context);
            LogC.info(LOG_TAG, "dealWithCloneEidCardOpen gotoCloneEid 4 step", false);
            cloneEidManger.gotoCloneEid(isEidInstallActive, downloadParam, callBackResult, eidBiData, pwdChecked);
        } else {
            LogC.warn(LOG_TAG, "dealWithCloneEidCardOpen bundle = null", false);
        }
    }

    public final void dealWithCloneEidCardVerify(int size) {
        // Only exactly one eID card is handled; any other count logs and returns without calling
        // another stage.
        if (size != 1) {
            LogC.warn(LOG_TAG, "dealWithCloneEidCardVerify eidCardsSize =" + size, false);
            return;
        }
        // 华为钱包没有启动的场景，无ui页面显示，需要进行防误报
        if (!(context instanceof WalletCloneAddCardsProcessActivity)) {
            LogC.print(LOG_TAG, "dealWithCloneEidCardVerify: isBackgroundTask");
            return;
        }
        WalletCloneEidManger cloneEidManger =
                new WalletCloneEidManger(((WalletCloneAddCardsProcessActivity) context));
        // Verify mode differs from open mode by passing null download parameters and null BI data
        // to gotoCloneEid; results come back to a new EidCloneCallBackResult.
        cloneEidManger.gotoCloneEid(isEidInstallActive, null, new EidCloneCallBackResult(),
                null, pwdChecked);
    }

    public final void showCurrentAddCardNumOnce() {
        // Pushes the counter to the view only the first time; showProcessView calls this on every
        // card change.
        if (!isProgressShown) {
            isProgressShown = true;
            processView.setCurrentAddCardNum(currentAddCardNum);
        }
    }

    public final void dealWithEidAfterOpenBankCard(boolean isJumpOverEid, SafeIntent safeIntent) {
        int eidSize = eidCards.size();
        // The progress is refreshed first, so the counter stays correct whether the flow goes to
        // eID or to transit.
        showCurNumAndProgress(currentAddCardNum);
        LogC.info(LOG_TAG, "dealWithEidAfterOpenBankCard isJumpOverEid=" + isJumpOverEid + ", eidSize=" + eidSize +
                " mCurrentAddCardNum:" + currentAddCardNum, false);
        // A skipped eID is removed from the total. For example, a total of 5 with one eID card
        // becomes 4, and refreshTotalNum then sets the maximum to 400 on the main thread.
        if (isJumpOverEid && eidSize > 0) {
            totalCardsSize -= eidSize;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshTotalNum();
                }
            });
        }
        if (isJumpOverEid || eidSize == 0) {
            LogC.info(LOG_TAG, "dealWithEidAfterOpenBankCard -> trans", false);
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealWithEidAfterOpenBankCard -> trans");
            dealWithTrafficForNextSteps();
        } else {
            LogC.info(LOG_TAG, "dealWithEidAfterOpenBankCard -> eid open", false);
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealWithEidAfterOpenBankCard -> eid open");
            dealWithCloneEidCardOpen(safeIntent);
        }
    }

    public final void showProcessView(int visibility, WalletCloneCardsEntity obj) {
        if (processView == null) {
            return;
        }
        processView.setVisibility(visibility);
        processView.setCardViewValue(obj);
        showCurrentAddCardNumOnce();
    }

    public final void dealWithEidForNextSteps() {
        // Fixed priority: eID verify, then jdBankCards, paychangeCards, huaweiCards, and last the
        // transit stage. The first category with cards wins.
        if (eidCards.size() > 0) {
            LogC.info(LOG_TAG, "dealWithEidForNextSteps & next -> eid", false);
            dealWithCloneEidCardVerify(eidCards.size());
        } else if (jdBankCards.size() > 0) {
            dealWithJDForNextSteps();
        } else if (paychangeCards.size() > 0) {
            dealWithPaychangeForNextSteps();
        } else if (huaweiCards.size() > 0) {
            dealWithHuaweicardForNextSteps();
        } else {
            LogC.info(LOG_TAG, "dealWithEidForNextSteps & next -> dealWithTrafficForNextSteps", false);
            dealWithTrafficForNextSteps();
        }
    }

    public final void setAddResultBankInfo(WalletCloneCardsEntity tempEntity, int returnCode, String failReason) {
        // A null entity is logged and left alone, so callers that go on to use it must not pass
        // null.
        if (tempEntity == null) {
            LogC.warn(LOG_TAG, "setAddResultBankInfo entity == null", false);
            return;
        }
        NFCCardsInfoEntity tempEntityNFCCard = tempEntity.getNFCCardsInfoEntity();
        // The display name is taken from the NFC info when present, overriding the name carried by
        // the clone entity.
        if (tempEntityNFCCard != null) {
            tempEntity.setCardName(tempEntityNFCCard.getCardName());
        }

        // Each return code maps to a group title type and description. 2 gives type 5 with the
        // "added" text, 0 gives type 4 with activation shown, -2 gives type 5 with the "opening"
        // text, and anything else gives type 6 with the fail title and reason.
        if (returnCode == PERSONALIZED_SUCCESS_CODE) {
            tempEntity.setGroupTitleType(5);
            tempEntity.setCardDesc(context.getString(R.string.quick_pay_card_added));
        } else if (returnCode == RESULT_SUCCESS_CODE) {
            tempEntity.setGroupTitleType(4);
            tempEntity.setShowActive(true);
        } else if (returnCode == RESULT_OPENING_CODE) {
            tempEntity.setGroupTitleType(5);
            tempEntity.setCardDesc(
                    context.getString(R.string.bankcard_opening_card));
        } else {
            tempEntity.setGroupTitleType(6);
            tempEntity.setCardDesc(context.getString(R.string.access_bind_fail_title));
            tempEntity.setCardFailReason(failReason);
        }
    }

    public final void dealWithHuaweiCards() {
        LogC.info(LOG_TAG, "dealWithHuaweiCards huaweiCards size " + huaweiCards.size(), false);

        if (huaweiCards.size() > 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showHuaweiCardProcessView();
                }
            });
            LogC.info(LOG_TAG, "dealWithHuaweiCards start", false);
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealWithHuaweiCards");
            // The install callback is set on BankCardManager before openHuaweiCard, so install
            // results reach HuaweiCardInstallBack and installResultCallback with type 1. Open
            // errors instead come through the view interface from registerHuaweiCardView.
            if (huaweiInstallCallBack == null) {
                huaweiInstallCallBack = new HuaweiCardInstallBack();
            }
            if (nullifyCallBack == null) {
                nullifyCallBack = new NullifyCardResultCall();
            }
            BankCardManager.getInstance(context).setCloneInstallCallback(huaweiInstallCallBack);
            registerHuaweiCardView();
            WalletCloneBankCardManager.getInstance(context).openHuaweiCard(context, huaweiCards.get(0));
            LogC.info(LOG_TAG, "dealWithHuaweiCards end", false);
        }
    }

    public final void showNextBankOpenView() {
        // Only posts the view when another waiting card exists; the card shown is read from
        // openBankIndex when the posted task runs, not when it is posted.
        if (openBankIndex < waitOpenCards.size()) {
            mainHandler.post(() -> showNextOpenBankProcessView());
        }
    }

    public final void dealWithOpenBankCard(SafeIntent safeIntent, boolean needJump) {
        // The intent is kept so later stages can pass it on to dealWithEidAfterOpenBankCard.
        savedIntent = safeIntent;
        int bankOpenSize = waitOpenCards.size();
        LogC.print(LOG_TAG, "dealWithOpenBankCard startCloneOpenCard start，bankOpenSize=" + bankOpenSize);
        // With waiting bank cards the open loop starts; otherwise the flow falls through the same
        // priority order as dealWithEidForNextSteps, minus eID verify, down to the eID-open step
        // with needJump.
        if (bankOpenSize > 0) {
            isProcessing = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showOpenBankProcessView();
                }
            });
            LogC.info(LOG_TAG, "dealWithOpenBankCard startCloneOpenCard start", false);
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealWithOpenBankCard startCloneOpenCard start");
            openCloneBankCard();
            LogC.info(LOG_TAG, "dealWithOpenBankCard startCloneOpenCard end", false);
        } else if (jdBankCards.size() > 0) {
            dealWithJDForNextSteps();
        } else if (paychangeCards.size() > 0) {
            dealWithPaychangeForNextSteps();
        } else if (huaweiCards.size() > 0) {
            dealWithHuaweicardForNextSteps();
        } else {
            LogC.info(LOG_TAG, "dealWithOpenBankCard noWaiteOpen -> do next eid", false);
            dealWithEidAfterOpenBankCard(needJump, savedIntent);
        }
    }

    public final void dealWithHuaweicardForNextSteps() {
        // 华为卡安装流程
        if (huaweiCards.size() > 0) {
            LogC.info(LOG_TAG, "dealWithHuaweicardForNextSteps & next -> huwewicard mCurrentAddCardNum:" +
                    currentAddCardNum, false);
            showCurNumAndProgress(currentAddCardNum);
            dealWithHuaweiCards();
        } else {
            LogC.info(LOG_TAG,
                    "dealWithHuaweicardForNextSteps & next -> dealWithEidAfterOpenBankCard", false);
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealWithHuaweicardForNextSteps & next -> dealWithEidAfterOpenBankCard");
            dealWithEidAfterOpenBankCard(isJumpOverEid, savedIntent);
        }
    }

    public final void addOpenBankCardResult(WalletCloneCardsEntity tempEntity, int returnCode, String failReason) {
        // Unlike addBankCardResult, this does not touch currentAddCardNum; dealWithBankEventNext
        // increments it afterwards.
        setAddResultBankInfo(tempEntity, returnCode, failReason);
        tempEntity.setMoreOrPackup(0);
        resultPresenter.addBankResult(returnCode, tempEntity);
    }

    /**
     * get Eid cards name
     *
     * @return (cardsName) cards name
     */
    public final String getEidCardsName() {
        String cardsName = "";
        // Returns an empty string when there is no eID card or the first entry is null, so
        // createEidResultEntity always gets a non-null name.
        if (this.eidCards != null && this.eidCards.size() > 0) {
            WalletCloneCardsEntity card = this.eidCards.get(0);
            if (card != null) {
                cardsName = card.getCardName();
            }
        }
        return cardsName;
    }

    public final void refreshTotalNum() {
        if (processView != null) {
            // Each card is worth 100 progress units, so with 4 cards the maximum is 400 and
            // updateCurNumAndProgress moves 100 per finished card.
            processView.setTotalNum("" + totalCardsSize);
            processView.setMax(totalCardsSize * 100);
        }
    }

    public final WalletCloneCardsEntity createEidResultEntity() {
        // Builds a fresh result entity each time from the first eID card's name, with card type 12
        // and the eID picture, not from the source entity.
        WalletCloneCardsEntity eidTempCard = new WalletCloneCardsEntity();
        eidTempCard.setCardName(getEidCardsName());
        eidTempCard.setCardType(12);
        eidTempCard.setPictureResId(R.drawable.img_eid_info_with_card);
        return eidTempCard;
    }

    public final void dealWithJDCards() {
        LogC.info(LOG_TAG, "dealWithJDCards jdBankCards size " + jdBankCards.size(), false);

        // No install runs for these cards. After a 2 second delay on the main thread the first
        // card is recorded as a success (code 0), the counter goes up, and the flow moves on to
        // paychangeCards.
        if (jdBankCards.size() > 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showJdProcessView();
                }
            });
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentAddCardNum++;
                    WalletCloneCardsEntity tempEntity0 =
                            WalletCloneAddCardsUtils.convertToCloneCardsEntity(jdBankCards.get(0));
                    setAddResultBankInfo(tempEntity0, RESULT_SUCCESS_CODE, "");
                    tempEntity0.setMoreOrPackup(0);
                    resultPresenter.addBankResult(RESULT_SUCCESS_CODE, tempEntity0);
                    LogC.print(LOG_TAG, "dealWithJDCards finish-> next paychange");
                    dealWithPaychangeForNextSteps();
                }
            }, 2000L);
        } else {
            // don't find available jd card
            LogC.print(LOG_TAG, "dealWithJDCards finish-> next paychange");
            dealWithPaychangeForNextSteps();
        }
    }

    public final void dealWithBankEventNext(WalletCloneCardsEntity obj) {
        // Counts the finished card before the completion test, so progress includes it whether the
        // loop goes on or ends.
        currentAddCardNum++;
        int failOpenCardBindCardSize = failBankApplyCards.size();
        LogC.info(LOG_TAG,
                "openBankCardResult onBankEventCallBack person failBankApplySize=" + failOpenCardBindCardSize
                        + ", sizeOfBankOpen=" + openBankIndex + ", token1BankCards="
                        + bankCards.size() + ", token2BankCards=" + token2BankCards.size() +
                        ",cardType=" + obj.getBindType(), false);
        showNextBankOpenView();
        // Apply failures count toward the total, so this hands off once opened plus failed reaches
        // bankCards.size(). Otherwise the index moves forward and openCloneBankCard's guard hands
        // off after the last waiting card. For example, with 2 waiting and 0 failed, the index
        // goes 0 to 1 to 2, and 2 >= 2 moves on to jdBankCards.
        if ((openBankIndex + failOpenCardBindCardSize) == bankCards.size()) {
            //next jd
            LogC.print(LOG_TAG, "openBankCardResult onBankEventCallBack person finish-> next jd");
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "openBankCardResult onBankEventCallBack person finish-> next jd");
            dealWithJDForNextSteps();
        } else {
            openBankIndex++;
            showCurNumAndProgress(currentAddCardNum);
            openCloneBankCard();
        }
        // The listener is removed after each event; bindBankCardSuccess or
        // dealWithBankCardActivated adds it again for the next card.
        EventDispatchManager.getInstance().removeListener("BindCardActivity.IEvent");
    }

    public final void dealWithJDForNextSteps() {
        // The counter is refreshed before dealWithJDCards posts the jdBankCards card view.
        if (jdBankCards.size() > 0) {
            LogC.info(LOG_TAG, "dealWithJDForNextSteps & next -> jd mCurrentAddCardNum:" + currentAddCardNum,
                    false);
            showCurNumAndProgress(currentAddCardNum);
            dealWithJDCards();
        } else {
            LogC.info(LOG_TAG, "dealWithJDForNextSteps & next -> dealWithPaychangeForNextSteps", false);
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealWithJDForNextSteps & next -> dealWithPaychangeForNextStep");
            dealWithPaychangeForNextSteps();
        }
    }

    public void setInstallType(int type) {
        installType = type;
    }

    public void setInstallToken(String token) {
        installToken = token;
    }

    public WalletCloneCardHandler.MigrateCardResultCallBack getMigrateCallBack() {
        return migrateCallBack;
    }

    public final void dealWithPaychangeCards() {
        LogC.info(LOG_TAG, "dealWithPaychangeCards paychangeCards size " + paychangeCards.size(), false);
        // 异通卡安装流程
        if (paychangeCards.size() > 0) {
            mainHandler.post(() -> showPaychangeProcessView());
            LogC.info(LOG_TAG, "dealWithPaychangeCards start", false);
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealWithPaychangeCards");
            if (paychangeInstallCallBack == null) {
                paychangeInstallCallBack = new PaychangeInstallBack();
            }
            if (nullifyCallBack == null) {
                nullifyCallBack = new NullifyCardResultCall();
            }
            BankCardManager.getInstance(context).setCloneInstallCallback(paychangeInstallCallBack);
            registerPaychangeCardView();
            WalletCloneBankCardManager.getInstance(context)
                    .openPaychangeCard(context, paychangeCards.get(0), installToken, installType);
            LogC.info(LOG_TAG, "dealWithPaychangeCards end", false);
        }
    }

    public final void postAiPassProcessView(WalletCloneCardsEntity obj, NFCCardsInfoEntity nfcCardsInfoEntity) {
        // The view is built on the main thread, because the caller runs on a thread-pool thread.
        mainHandler.post(() -> showAiPassProcessView(obj, nfcCardsInfoEntity));
    }

    public final void dealWithPaychangeForNextSteps() {
        if (paychangeCards.size() > 0) {
            LogC.info(LOG_TAG, "dealWithPaychangeForNextSteps & next -> paychange mCurrentAddCardNum:" +
                    currentAddCardNum, false);
            showCurNumAndProgress(currentAddCardNum);
            dealWithPaychangeCards();
        } else {
            LogC.info(LOG_TAG, "dealWithPaychangeForNextSteps & next -> dealWithHuaweicardForNextSteps", false);
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealWithPaychangeForNextSteps & next -> dealWithHuaweicardForNextSteps");
            dealWithHuaweicardForNextSteps();
        }
    }

    public final void showCloneProcessViewForToken2(int currentToken2CardIndex) {
        LogC.print(LOG_TAG, "showCloneProcessViewForToken2 index is " + currentToken2CardIndex);
        // Clears the processing flag before the bounds check, so even an index past the end leaves
        // isProcessing false.
        isProcessing = false;
        if (currentToken2CardIndex < token2BankCards.size()) {
            mainHandler.post(() -> showToken2ProcessView(currentToken2CardIndex));
        } else {
            LogC.warn(LOG_TAG, "showCloneProcessViewForToken2 out of index.", false);
        }
    }

    public final void dealWithTrafficForNextSteps() {
        // Transit cards come before access and white cards; with no transit cards the flow goes
        // straight to the access-card stage.
        if (trafficCards.size() > 0) {
            // next traffic card
            LogC.info(LOG_TAG, "dealWithTrafficForNextSteps & next -> traffic", false);
            dealTransitionCards();
        } else {
            LogC.info(LOG_TAG, "dealWithTrafficForNextSteps & next -> dealWithAiPassForNextSteps", false);
            dealWithAiPassForNextSteps();
        }
    }

    public final void showCurNumAndProgress(int currentCardNum) {
        // In background mode there is no view, so nothing is posted.
        if (processView == null) {
            //后台拉起问题
            LogC.print(LOG_TAG, "showCurNumAndProgress: is Background task");
            return;
        }
        mainHandler.post(() -> updateCurNumAndProgress(currentCardNum));
    }

    public final void dealWithPersonalizedSuccess(int typeCall, WalletCloneCardsEntity tempEntity) {
        LogC.info(LOG_TAG, "WalletProcess|CloneBindCard| callBack PERSONLIZED SUCCESS type " + typeCall, false);
        // Records code 2 for paychange or huaweiCards installs, then routes by type: type 0 goes
        // on to huaweiCards, type 1 goes to the eID-open step, and any other type only logs.
        setAddResultBankInfo(tempEntity, PERSONALIZED_SUCCESS_CODE, "");
        tempEntity.setMoreOrPackup(0);
        resultPresenter.addBankResult(PERSONALIZED_SUCCESS_CODE, tempEntity);
        LogC.verbose(LOG_TAG, "addWalletCloneCardsEntity setAddResultBankInfo cardName=" + tempEntity.getCardName());
        currentAddCardNum++;
        if (typeCall == TYPE_BANK) {
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "openBankCardResult callBack person finish-> next paychange");
            dealWithHuaweicardForNextSteps();
        } else if (typeCall == TYPE_HUAWEI_CARD) {
            //next eid
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "openBankCardResult callBack person finish-> next huaweicard");
            dealWithEidAfterOpenBankCard(isJumpOverEid, savedIntent);
        } else {
            LogC.info(LOG_TAG, " callBack to nothing", false);
        }
    }

    public final int openAccessOrWhiteCard(NFCCardsInfoEntity nfcCardsInfoEntity, Device hostDevice) {
        // A card without its own host device uses the device parsed from the intent in initData.
        if (hostDevice == null) {
            hostDevice = curDevice;
        }
        RemoteTaskProcInfo task = CrossDeviceUtil.buildRemoteTaskInfo(context, nfcCardsInfoEntity, hostDevice);
        // Returns 12 at once when CrossDeviceUtil cannot build a task for this card.
        if (task == null) {
            return 12;
        }
        task.setNeedPreCheck(true);

        int cardType = nfcCardsInfoEntity.getCardType();
        boolean clearSpace = false;
        // Each clear-space flag is used by the first matching card only. For example, two type-13
        // cards with needClearOtherAccessSpace set give true to the first and false to the second,
        // because the flag is cleared.
        if (needClearOtherAccessSpace && (13 == cardType || 17 == cardType)) {
            clearSpace = true;
            needClearOtherAccessSpace = false;
        } else if (needClearOtherWhiteSpace && 14 == cardType) {
            clearSpace = true;
            needClearOtherWhiteSpace = false;
        }

        task.setAllowClearSpace(clearSpace);

        return CrossDeviceUtil.executeRemoteTask(this.context, task, nfcCardsInfoEntity);
    }

    public final void toOpenAccessAndWhiteCard() {
        isProcessing = true;
        // Iterates over a copy, so emptying aiPassCards from another thread (for example by
        // onDestroy) does not disturb this loop.
        List<WalletCloneCardsEntity> tempAiPassCards = new ArrayList<>(aiPassCards);
        for (WalletCloneCardsEntity tempEntity : tempAiPassCards) {
            if (tempEntity.getNFCCardsInfoEntity() == null) {
                LogC.warn(LOG_TAG, "toOpenAccessAndWhiteCard  NFCCardsInfoEntity is null , aid = "
                        + tempEntity.getAid(), false);
                continue;
            }

            int result = 0;
            NFCCardsInfoEntity nfcCardsInfoEntity = tempEntity.getNFCCardsInfoEntity();
            Device hostDevice = nfcCardsInfoEntity.getHostDevice();

            postAiPassProcessView(tempEntity, nfcCardsInfoEntity);
            // Armed before the install for each card and cancelled in addAiPassCardResult; each
            // card therefore gets its own 60 second window.
            mainHandler.postDelayed(longTipRunnable, 60000L);

            // Outside the region Util.isChinaRegion accepts, no install is tried and the card is
            // recorded with result 14. Inside it, issuer "card_allpowerful" is recorded as a
            // success without a remote task.
            if (Util.isChinaRegion(context)) {
                if ("card_allpowerful".equals(nfcCardsInfoEntity.getIssuerId())) {
                    result = RESULT_SUCCESS_CODE;
                } else {

                    result = openAccessOrWhiteCard(nfcCardsInfoEntity, hostDevice);
                }
            } else {
                result = 14;
            }

            LogC.debug(LOG_TAG,
                    "toOpenAccessAndWhiteCard access or white card open end, result = " + result + ", cardName = "
                            + nfcCardsInfoEntity.getCardName() + ", aid = "
                            + nfcCardsInfoEntity.getAid(),
                    false);
            // Each card is counted and its result recorded whatever the outcome, so the loop
            // always goes through the whole copy.
            currentAddCardNum++;
            showCurNumAndProgress(currentAddCardNum);
            addAiPassCardResult(tempEntity, nfcCardsInfoEntity, result);
        }
        // Runs after every access or white card is handled; this stage is the last one before the
        // result screen.
        jumpToResultActivity();
    }

    public final String getEidErrorMessage(String bankErrorCodeStr) {
        String bankErrorMsg = null;
        // Unknown codes return null; onCloneFailed then falls back to the generic eID download
        // failure text.
        if (errorMessageMap.keySet().contains(bankErrorCodeStr)) {
            bankErrorMsg = errorMessageMap.get(bankErrorCodeStr);
        }
        return bankErrorMsg;
    }

    public void onDisplayIssuerInfo(BankIssuerInfo info) {
        // Only logs the waiting list and whether issuer info arrived; issuer details are not
        // stored.
        logWaitOpenCards("check - after getBankDisplayIssuerInfo");
        LogC.print(LOG_TAG, "openBankCardResult getBankDisplayIssuerInfo info==null? " + (info == null));
    }

    /**
     * Set the presenter object of the process view for cloning card.
     *
     * @param context activity context
     * @param view process view
     * @return presenter object
     */
    public WalletCloneAddCardsProcessPresenter initWithView(Context context, WalletCloneAddCardsProcessView view) {
        this.processView = view;
        this.context = context;
        // Returns the shared instance, so getInstance().initWithView(...) can be chained.
        return instance;
    }

    public WalletCloneAddCardsProcessPresenter initWithLatch(Context context, CountDownLatch countDownLatch) {
        // Background mode: dropping the view makes every view helper a no-op, and
        // jumpToResultActivity will count down the latch instead of starting an activity.
        this.processView = null;
        this.context = context;
        if (cardHandler != null) {
            cardHandler.reset();
        }
        this.countDownLatch = countDownLatch;
        return instance;
    }

    /**
     * Init the data according to the selected card.
     *
     * @param intent activity intent
     */
    public void initData(Intent intent) {
        LogC.info(LOG_TAG, "initData", false);
        SafeIntent safeIntent = new SafeIntent(intent);
        // The cloning flag is set here and cleared in onDestroy.
        CloneOObeImMessageManager.getInstance().setCloning(true);
        pwdIsChecked = safeIntent.getBooleanExtra("pwdIsChecked", false);
        needClearOtherBankSpace =
                safeIntent.getBooleanExtra("flag_is_need_clear_other_bank_space", false);
        needClearOtherEidSpace =
                safeIntent.getBooleanExtra("flag_is_need_clear_other_eid_space", false);
        needClearOtherAccessSpace =
                safeIntent.getBooleanExtra("flag_is_need_clear_other_access_space", false);
        needClearOtherWhiteSpace =
                safeIntent.getBooleanExtra("flag_is_need_clear_other_white_space", false);
        skipToken2Cards = safeIntent.getBooleanExtra("flag_is_need_skip_token2_cards", false);
        fromCardPagesFlag = safeIntent.getBooleanExtra("from_card_pages_flag", false);
        // Gson reads only fields marked with @Expose. A JSON syntax error is logged and caught,
        // leaving curDevice with whatever value it held before.
        try {
            curDevice = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().
                    fromJson(safeIntent.getStringExtra("cur_device"), Device.class);
            LogC.debug(LOG_TAG, "initData curDevice = " + curDevice, false);
        } catch (JsonSyntaxException e) {
            LogC.debug(LOG_TAG, "initData catch JsonSyntaxException", false);
        }
        ArrayList<WalletCloneCardsEntity> paramsCards = IntentTransferUtils.getSelectCards();
        // With no selected cards, initData returns before any handler is built or any stage
        // starts.
        if (ListUtils.isEmpty(paramsCards)) {
            LogC.warn(LOG_TAG, "selectCardList is empty", false);
            return;
        }
        int selectCardsSize = paramsCards.size();
        migrateCallBack = new MigrateCardResultCallBackImpl();

        // With an Activity context the bank manager and the activity-bound card handler are built;
        // otherwise only a card handler without an activity is created, and bank opening will
        // later stop at the null cloneBankCardManager check.
        if (context instanceof Activity) {
            cloneBankCardManager = new CloneBankCardManager((Activity) context);
            cardHandler = new WalletCloneCardHandler((Activity) context, migrateCallBack);
        } else {
            cardHandler = new WalletCloneCardHandler(migrateCallBack);
        }

        LogC.print(LOG_TAG,
                "initData size = " + selectCardsSize + ", isNeedClearOtherBankSpace=" + needClearOtherBankSpace
                        + ", isNeedClearOtherEIDSpace=" + needClearOtherEidSpace +
                        ", isNeedClearOtherAccessSpace=" + needClearOtherAccessSpace
                        + ", isNeedClearOtherWhiteSpace=" + needClearOtherWhiteSpace);
        dealAllSelectedCards(paramsCards, selectCardsSize);
    }

    /**
     * add card ai pass, white card list
     *
     * @param obj card info
     * @param nfcCardsInfoEntity NFCCardsInfoEntity
     * @param returnCode short code
     */
    public final void addAiPassCardResult(WalletCloneCardsEntity obj, NFCCardsInfoEntity nfcCardsInfoEntity,
            int returnCode) {
        // Only the card type is taken from the entity built from the NFC info; the fail text comes
        // from the return code, the card name and the current device name.
        obj.setCardType(WalletCloneAddCardsUtils.buildCloneCardsEntity(obj, nfcCardsInfoEntity).getCardType());
        String failStr = WalletCloneDefaultCardUtils.getErrorTip(context, returnCode, obj.getCardName(),
                WalletCloneAddCardsUtils.getDeviceName(curDevice));
        WalletCloneAddCardsUtils.setAddResultCommonInfo(obj, returnCode, failStr);
        obj.setMoreOrPackup(0);
        resultPresenter.addAiPassResult(returnCode, obj);
        mainHandler.removeCallbacks(longTipRunnable);
    }

    public final void initErrorMessageMap() {
        // Called on each eID failure; put replaces existing keys, so repeated calls leave the same
        // entries. Two codes share one message string.
        errorMessageMap.put("P9301", context.getString(R.string.eid_err_P9301));
        errorMessageMap.put("P9302", context.getString(R.string.eid_err_P9302));
        errorMessageMap.put("P9303", context.getString(R.string.eid_err_P9303));
        errorMessageMap.put("P93306", context.getString(R.string.eid_err_P93306));
        errorMessageMap.put("P93307", context.getString(R.string.eid_err_P93307));
        errorMessageMap.put("P93318", context.getString(R.string.eid_err_P93307));
        errorMessageMap.put("P93327", context.getString(R.string.eid_err_P93327));
        errorMessageMap.put("200003", context.getString(R.string.bankcard_pos_server_error));
        errorMessageMap.put("00100419", context.getString(R.string.bankcard_pos_server_error));
        errorMessageMap.put("P93103", context.getString(R.string.eid_cancel_gongshang_fail_P93103));
    }

    public final void addBankCardResult(WalletCloneCardsEntity obj, int returnCode) {
        // Name, description and fail reason are read before setAddResultBankInfo changes the
        // entity, so the log shows the values that came in.
        String cardName = obj.getCardName();
        String cardDesc = obj.getCardDesc();
        String failReason = obj.getCardFailReason();
        setAddResultBankInfo(obj, returnCode, failReason);
        obj.setMoreOrPackup(0);
        resultPresenter.addBankResult(returnCode, obj);
        currentAddCardNum++;
        LogC.debug(LOG_TAG,
            "addBankCardResultOfList cardName:" + cardName + ", returnCode:" + returnCode + ", cardDesc:" + cardDesc +
            ", cardFailReason=" + failReason + ", mCurrentAddCardNum=" + currentAddCardNum, false);
    }

    public final void initCardLists() {
        errorMessageMap = new HashMap<>();
        bankCards = new ArrayList<>();
        token2BankCards = new ArrayList<>();
        jdBankCards = new ArrayList<>();
        paychangeCards = new ArrayList<>();
        huaweiCards = new ArrayList<>();
        trafficCards = new ArrayList<>();
        eidCards = new ArrayList<>();
        aiPassCards = new ArrayList<>();
    }

    public final void addBankCardResultOfList(ArrayList<WalletCloneCardsBaseEntity> cards, int returnCode) {
        // A null list counts as empty, so nothing is recorded and the counter is unchanged.
        int size = 0;
        if (cards != null) {
            size = cards.size();
        }
        for (int i = 0; i < size; i++) {
            WalletCloneCardsEntity tempEntity = WalletCloneAddCardsUtils.convertToCloneCardsEntity(cards.get(i));
            addBankCardResult(tempEntity, returnCode);
        }
        LogC.print(LOG_TAG, "addBankCardResultOfList size=" + size);
    }

    public final void initProcessView() {
        if (processView == null) {
            return;
        }

        int banksSize = bankCards.size() + token2BankCards.size();
        int jdSize = jdBankCards.size();
        int paychange = paychangeCards.size();
        int huaweicard = this.huaweiCards.size();
        int eidSize = eidCards.size();

        // The label is 1-based. With 0 cards done out of 3 it shows "1" of "3", with a progress
        // maximum of 300.
        processView.setCurNum(String.valueOf(currentAddCardNum + 1));
        processView.setTotalNum("" + totalCardsSize);
        processView.setMax(totalCardsSize * 100);

        // When only transit or access cards were selected, no bank or eID view will push the
        // counter first, so it is pushed here once.
        if (banksSize == 0 && eidSize == 0 && jdSize == 0 && paychange == 0 && huaweicard == 0) {
            showCurrentAddCardNumOnce();
        }
    }

    public final void addEventListener(String from) {
        // All bind events share the "BindCardActivity.IEvent" key; the tag in from only appears in
        // logs.
        EventDispatchManager.getInstance().addListener("BindCardActivity.IEvent",
                (type, obj) -> onBindCardEvent(from, type, obj));
    }

    public boolean isResultPageShown() {
        return isResultShown;
    }

    public void bindBankCardFail(ErrorInfo info, int typeInt) {
        LogC.print(LOG_TAG, "openBankCardResult bindBankCardFail apply begin & sizeOfBankOpen " +
                openBankIndex + " resultWaitCardsList size=" + waitOpenCards.size());
        logWaitOpenCards("check - after bindBankCardFail");
        // If the index is past the waiting list, the failure is not recorded and the flow moves on
        // to jdBankCards.
        if (openBankIndex >= waitOpenCards.size()) {
            LogC.error(LOG_TAG, "openBankCardResult bindBankCardFail apply is error & openSize >= waitSize & next jd");
            dealWithJDForNextSteps();
            return;
        }
        WalletCloneCardsEntity tempEntity = WalletCloneAddCardsUtils.convertToCloneCardsEntity(waitOpenCards.get(openBankIndex));
        if (cloneBankCardManager != null) {
            // The manager may replace the error info or return null. Null ends this callback with
            // nothing recorded and no step forward.
            info = cloneBankCardManager.handleBindFailure(context, typeInt, openBankIndex, info,
                    openCardInfos.get(openBankIndex));
        }
        if (info == null) {
            return;
        }
        String errorMsg;
        // The display message is preferred and the suggestion is the fallback; suggestion and
        // analysis are also stored on the entity for the result screen.
        if (info.getDisplayMessage() != null) {
            errorMsg = info.getDisplayMessage();
        } else {
            errorMsg = info.getSuggestion();
        }

        if (info.getSuggestion() != null) {
            tempEntity.setSuggestion(info.getSuggestion());
        }
        if (info.getAnalysis() != null) {
            tempEntity.setAnalysis(info.getAnalysis());
        }
        LogC.verbose(LOG_TAG, "openBankCardResult bindBankCardFail addWalletCloneCardsEntity & fail");
        setAddResultBankInfo(tempEntity, RESULT_FAIL_CODE, errorMsg);
        tempEntity.setMoreOrPackup(0);
        // The entity is formatted as a failure with RESULT_FAIL_CODE, but it is filed in
        // resultPresenter under the caller's typeInt.
        resultPresenter.addBankResult(typeInt, tempEntity);
        currentAddCardNum++;
        int failOpenCardBindCardSize = failBankApplyCards.size();
        LogC.info(LOG_TAG,
                "openBankCardResult bindBankCardFail apply failBankApplySize=" + failOpenCardBindCardSize
                        + ", sizeOfBankOpen=" + openBankIndex + ", token1BankCards="
                        + bankCards.size() + ", token2BankCards=" + token2BankCards.size() +
                        ",cardType=" + tempEntity.getBindType(), false);
        showNextBankOpenView();
        // Same completion rule as dealWithBankEventNext: opened plus apply failures equal to
        // bankCards.size() moves on to jdBankCards; otherwise the next waiting card is opened.
        if ((openBankIndex + failOpenCardBindCardSize) == bankCards.size()) {
            //next jd
            LogC.print(LOG_TAG, "openBankCardResult bindBankCardFail apply finish-> next jd");
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "openBankCardResult bindBankCardFail apply finish-> next jd");
            dealWithJDForNextSteps();
        } else {
            openBankIndex++;
            showCurNumAndProgress(currentAddCardNum);
            openCloneBankCard();
        }
    }

    public boolean isCloneProcessing() {
        return isProcessing;
    }

    public void bindBankCardSuccess(final String sRefId, String retDesc) {
        logWaitOpenCards("check - after bindBankCardSuccess");
        // An empty ref id stops here; the card is neither recorded nor moved past.
        if (sRefId.isEmpty()) {
            LogC.warn(LOG_TAG, "openBankCardResult bindBankCardSuccess sRefId isEmpty", false);
            return;
        }
        this.bindRefId = sRefId;
        LogC.print(LOG_TAG, "openBankCardResult bindBankCardSuccess begin & sizeOfBankOpen " +
                openBankIndex + " resultWaitCardsList size" + waitOpenCards.size());
        if (openBankIndex >= waitOpenCards.size()) {
            LogC.error(LOG_TAG, "openBankCardResult bindBankCardSuccess is error & openSize >= waitSize & next jd");
            dealWithJDForNextSteps();
            return;
        }

        // A successful bind records nothing yet. The result is recorded when the personalized
        // event arrives through onBindCardEvent and matches bindRefId.
        addEventListener("bindBankCardSuccess");
    }

    /**
     * cupbankcard activity to number card input activity
     * @param cloneCardsList
     */
    public final void jumpToCloneCupBindCardInputActivity(ArrayList<WalletCloneCardsEntity> cloneCardsList) {
        Context context = this.context;
        // Only the foreground process activity can start the bind-input screen; in background mode
        // the bank flow stops here.
        if (!(context instanceof WalletCloneAddCardsProcessActivity)) {
            LogC.print(LOG_TAG, "jumpToCloneCupBindCardInputActivity: isBackGroundTask");
            return;
        }
        BaseReportFragmentActivity activity = (WalletCloneAddCardsProcessActivity) context;
        SafeIntent intent = new SafeIntent(activity.getIntent());
        intent.setClass(activity, CloneCupBindCardInputActivity.class);
        intent.putExtra("bank_Cards", cloneCardsList);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        LogC.verbose(LOG_TAG, "jumpToCloneCupBindCardInputActivity bankCards=" + System.identityHashCode(
                cloneCardsList));
        // Passes the total of all selected cards, not just bank cards, so the bind-input screen
        // can show overall progress.
        intent.putExtra("all_cards_size", bankCards.size() + token2BankCards.size() + jdBankCards.size() + paychangeCards
                .size() + huaweiCards.size() + eidCards.size() + trafficCards.size() + aiPassCards.size());
        intent.putExtra("all_token2_cards_size", token2BankCards.size());
        intent.putExtra("pwdIsChecked", pwdIsChecked);
        intent.putExtra("from_clone_retry", false);
        intent.putExtra("from_after_token2_cards", hasToken2AfterBank);
        // The outcome returns through the activity's onActivityResult; onActivityResultBank routes
        // the returned request codes.
        SafeStartActivityUtil.startActivityForResult(activity, intent, 1001);
    }

    public final void checkAddResultCardInfo(ArrayList<WalletCloneCardsEntity> addResultList, String fromStr) {
        if (addResultList == null) {
            LogC.error(LOG_TAG, "checkAddResultCardInfo, " + fromStr + ", addResultList == null");
            return;
        }
        int bankSize = bankCards.size();
        int jdSize = jdBankCards.size();
        int changeSize = paychangeCards.size();
        int hwSize = this.huaweiCards.size();
        int allDealSize = addResultList.size();
        LogC.print(LOG_TAG, "checkAddResultCardInfo, " + fromStr + ", allDealSize=" +
                allDealSize + ", sizeBank=" + bankSize + ", sizeJD=" + jdSize + ", sizeChange=" +
                changeSize + ", sizeHuawei=" + hwSize);
        // Logs each recorded result name and changes nothing.
        for (int i = 0; i < allDealSize; i++) {
            WalletCloneCardsEntity obj = addResultList.get(i);
            String cardName = obj.getCardName();
            LogC.verbose(LOG_TAG, "checkAddResultCardInfo, " + fromStr + ", index=" + i + ", cardName=" + cardName);
        }
    }

    public final void jumpToResultActivity() {
        LogC.verbose(LOG_TAG, "jumpToResultActivity, bankCards=" + bankCards.size() + ",token2BankCard=" +
                token2BankCards.size());
        // Results are collected before any reset, because in background mode onDestroy below
        // clears resultPresenter.
        ArrayList<WalletCloneCardsEntity> addResultList = resultPresenter.buildAllResults();
        isProcessing = false;
        isResultShown = true;

        // Background path: release the waiting caller, let resultPresenter finish the clone with
        // the context, and tear down shared state; no activity is started.
        if (processView == null && countDownLatch != null) {
            countDownLatch.countDown();
            resultPresenter.finishClone(context);
            onDestroy();
            return;
        }
        mainHandler.post(() -> startResultActivity(addResultList));
    }

    public final void logWaitOpenCards(String from) {
        int sizeOfBankOpen = openBankIndex;
        LogC.print(LOG_TAG,
                "openBankCardResult openCloneBankCard start，sizeOfBankOpen=" + sizeOfBankOpen + ", bankOpenSize=" +
                        waitOpenCards.size());
        // Logs only; the waiting list is not changed.
        for (int i = 0; i < waitOpenCards.size(); i++) {
            WalletCloneCardsBaseEntity obj = waitOpenCards.get(i);
            String cardName = obj.getCardName();
            LogC.verbose(LOG_TAG,
                    "openBankCardResult openCloneBankCard, " + from + " & sizeOfBankOpen " +
                    openBankIndex + " resultWaitCardsList index=" + i + ", cardName=" +
                            cardName + ", waitListSize=" + waitOpenCards.size());
        }
    }

    public final void runAiPassStep() {
        // Reached on the main thread from startAiPassStep; the size check inside returns at once
        // when there are no cards.
        dealWithCloneAccessAndWhiteCard(aiPassCards.size());
    }

    public final void clearAllList() {
        LogC.info(LOG_TAG, "clearAllList", false);
        // Empties the lists and resultPresenter without replacing them, so the field references
        // held by callbacks stay valid.
        errorMessageMap.clear();
        bankCards.clear();
        token2BankCards.clear();
        jdBankCards.clear();
        paychangeCards.clear();
        huaweiCards.clear();
        trafficCards.clear();
        eidCards.clear();
        aiPassCards.clear();
        pendingRefIds.clear();
        pendingCardIds.clear();
        resultPresenter.reset();
    }

    public final void onBindCardEvent(String from, IEventType type, Object obj) {
        Bundle bankEvent = new Bundle();
        // A non-Bundle payload becomes an empty Bundle, so the getString calls below return null
        // instead of throwing.
        if (obj instanceof Bundle) {
            bankEvent = (Bundle) obj;
        }
        // Bind type "2" events belong to token2 cards, which BatchBackupManager handles, so the
        // open loop ignores them.
        if (TextUtils.equals(bankEvent.getString("bindType"), "2")) {
            return;
        }
        LogC.print(LOG_TAG, "addEventListener " + from + " bindType is " + bankEvent.getString("bindType")
                + ",PERSONALIZED_RESULT is " + bankEvent.getBoolean("personalized_result")
                + ",currentToken2CardIndex is " + currentToken2CardIndex);
        ArrayList<WalletCloneCardsEntity> tempResultlist = this.resultPresenter.getBankResults();
        // If a recorded bank result already has the event's personalized ref id, the event is a
        // repeat and is dropped so the card is not counted twice.
        for (int i = 0; i < tempResultlist.size(); i++) {
            if (tempResultlist.get(i) == null || tempResultlist.get(i).getNFCCardsInfoEntity() == null) {
                continue;
            }
            if (!TextUtils.isEmpty(tempResultlist.get(i).getNFCCardsInfoEntity().getCardRefId())
                    && TextUtils.equals(tempResultlist.get(i).getNFCCardsInfoEntity().getCardRefId(),
                    bankEvent.getString("personalized_refid"))) {
                LogC.warn(LOG_TAG, "card exidt in mAddBankResultList, return.", false);
                return;
            }
        }
        onBankEventCallBack(type, bankEvent);
    }

    public final void addBindCardFailResult(WalletCloneCardsEntity tempEntity) {
        // The generic bind-failure text is used here; the specific error of a failed
        // personalization is not available.
        String errorMsg = context.getString(R.string.bankcard_bind_card_fail);
        LogC.verbose(LOG_TAG, "openBankCardResult onBankEventCallBack addWalletCloneCardsEntity & fail");
        setAddResultBankInfo(tempEntity, RESULT_FAIL_CODE, errorMsg);
        tempEntity.setMoreOrPackup(0);
        resultPresenter.addBankResult(RESULT_FAIL_CODE, tempEntity);
    }

    public final void showFirstTransitProcessView() {
        LogC.info(LOG_TAG, "dealTransitionCards show process view -> transit", false);
        showProcessView(0, getCloneTransportData(0));
    }

    public final void cyclomaticBankEventCallBack(WalletCloneCardsEntity tempEntity, boolean needRequestAppStart) {
        // The flag is the event's "personalized_result". True records success, as 2 if SMS was
        // already verified or 0 otherwise; false records a bind failure. Both paths then go on to
        // the next card.
        if (needRequestAppStart) {
            if (this.hasVerifiedSms) {
                LogC.print(LOG_TAG, "openBankCardResult cyclomaticBankEventCallBack bind card activated");
                addOpenBankCardResult(tempEntity, PERSONALIZED_SUCCESS_CODE, "");
            } else {
                LogC.print(LOG_TAG, "openBankCardResult cyclomaticBankEventCallBack bind card Ievnet true & add active");
                addOpenBankCardResult(tempEntity, RESULT_SUCCESS_CODE, "");
            }
        } else {
            LogC.print(LOG_TAG, "openBankCardResult cyclomaticBankEventCallBack bind card event false");
            addBindCardFailResult(tempEntity);
        }
        dealWithBankEventNext(tempEntity);
    }

    public final void showActivatedBankProcessView() {
        // After activation the single waiting card is at index 0, so that card is shown.
        showProcessView(0, getCloneAiPassData(0));
        showCurNumAndProgress(currentAddCardNum);
    }

    public final void dealAllCards(WalletCloneCardsEntity tempEntity, int i) {
        String commuName = tempEntity.getCommuName();
        int typeCloneItemCard = tempEntity.getCardType();
        LogC.debug(LOG_TAG,
                "initData dealAllCards index=" + i + ", cardType=" + typeCloneItemCard + ", commuName=" +
                        commuName, false);
        // The checks are independent ifs, so this method does not keep one card out of several
        // lists; the exclusive choice exists only inside the bank branch.
        if (WalletCloneCommonUtils.isCardTypeTwelve(typeCloneItemCard)) {
            eidCards.add(tempEntity);
        }
        if (WalletCloneCommonUtils.isTrafficCardType(typeCloneItemCard)) {
            trafficCards.add(tempEntity);
        }
        if (WalletCloneCommonUtils.isSpecialCardType(typeCloneItemCard)) {
            aiPassCards.add(tempEntity);
        }
        // Bank cards are sorted by issuer or product id in order: jdBankCards, paychangeCards,
        // huaweiCards, and any other goes by bind type into bankCards or token2BankCards.
        if (WalletCloneCommonUtils.isBankCard(typeCloneItemCard)) {
            //其它卡归类，先是jd
            if (UnionPayUtil.isJdCard(tempEntity.getNFCCardsInfoEntity().getIssuerId())) {
                jdBankCards.add(tempEntity);
            } else if (UnionPayUtil.isPaychangeCard(tempEntity.getNFCCardsInfoEntity().getProductId())) {
                paychangeCards.add(tempEntity);
            } else if (HuaweiCardUtil.isHuaweiCard(tempEntity.getNFCCardsInfoEntity().getProductId())) {
                huaweiCards.add(tempEntity);
            } else {
                cyclomaticDealBankCards(tempEntity);
            }
        }
    }

    public final void showEidProcessView() {
        LogC.info(LOG_TAG, "dealWithCloneEidCardOpen show process view -> eid", false);
        // Called only when eidCards is non-empty; an empty list would throw on get(0).
        showProcessView(0, eidCards.get(0));
    }

    public final void cyclomaticDealBankCards(WalletCloneCardsEntity tempEntity) {
        LogC.info(LOG_TAG, "cyclomaticDealBankCards BindType is " + tempEntity.getBindType(), false);
        // An explicit bind type "2" decides token2 first; otherwise the NFC info, when present, is
        // checked. Cards without NFC info fall into bankCards.
        if (TextUtils.equals(tempEntity.getBindType(), "2")) {
            token2BankCards.add(tempEntity);
        } else {
            if (tempEntity.getNFCCardsInfoEntity() != null &&
                    BankCardMigrateDataModel.isToken2Card(tempEntity.getNFCCardsInfoEntity())) {
                token2BankCards.add(tempEntity);
            } else {
                bankCards.add(tempEntity);
            }
        }
    }

    public final void showHuaweiCardProcessView() {
        showProcessView(0, huaweiCards.get(0));
    }

    public final void registerHuaweiCardView() {
        WalletCloneBankCardManager.getInstance(context).setBindViewInterface(new CloneBankCardViewInterface() {
            @Override
            public Context getContext() {
                // The view interface reads context when it is called, not when it is built, so a
                // later initWithView or initWithLatch changes what it returns.
                return context;
            }

            @Override
            public Activity getViewActivity() {
                Activity ret = null;
                // Outside the process activity a plain new Activity instance is returned in place
                // of a real screen.
                if ((context instanceof WalletCloneAddCardsProcessActivity)) {
                    ret = (WalletCloneAddCardsProcessActivity) context;
                } else {
                    ret = new Activity();
                }
                return ret;
            }

            @Override
            public void onBindResult(int returnCode, String tag) {
                LogC.print(LOG_TAG, "dealWithHuaweiCards onBindResult returnCode " + returnCode);
                // Code 3 is ignored: nothing is recorded and the flow does not move.
                if (returnCode == 3) {
                    return;
                }
                // Any other code records the first huaweiCards entry as failed, counts it and
                // moves on to the eID-open step; then this interface unregisters itself so it
                // fires only once.
                WalletCloneCardsEntity tempEntity = WalletCloneAddCardsUtils.convertToCloneCardsEntity(
                        huaweiCards.get(0));
                setAddResultBankInfo(tempEntity, RESULT_FAIL_CODE, tag);
                tempEntity.setMoreOrPackup(0);
                resultPresenter.addBankResult(returnCode, tempEntity);
                currentAddCardNum++;
                LogC.print(LOG_TAG, "dealWithHuaweiCards openError finish-> next eid");
                WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                        "dealWithHuaweiCards openError finish-> next eid");
                dealWithEidAfterOpenBankCard(isJumpOverEid, savedIntent);
                WalletCloneBankCardManager.getInstance(context).setBindViewInterface(null);
            }
        });
    }

    public final void showJdProcessView() {
        showProcessView(0, jdBankCards.get(0));
    }

    public final void registerPaychangeCardView() {
        WalletCloneBankCardManager.getInstance(context).setPayChangeViewInterface(new CloneBankCardViewInterface() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public Activity getViewActivity() {
                Activity ret = null;
                if ((context instanceof WalletCloneAddCardsProcessActivity)) {
                    ret = (WalletCloneAddCardsProcessActivity) context;
                } else {
                    ret = new Activity();
                }
                return ret;
            }

            @Override
            public void onBindResult(int returnCode, String tag) {
                LogC.print(LOG_TAG, "dealWithPaychangeCards onBindResult returnCode " + returnCode);
                // Code 3 is ignored, as in registerHuaweiCardView.
                if (returnCode == 3) {
                    return;
                }
                // Other codes record the first paychange card as failed and go on to the
                // huaweiCards stage, then this interface unregisters itself.
                WalletCloneCardsEntity tempEntity = WalletCloneAddCardsUtils.convertToCloneCardsEntity(
                        paychangeCards.get(0));
                setAddResultBankInfo(tempEntity, RESULT_FAIL_CODE, tag);
                tempEntity.setMoreOrPackup(0);
                currentAddCardNum++;
                resultPresenter.addBankResult(returnCode, tempEntity);
                LogC.print(LOG_TAG, "dealWithPaychangeCards openError finish-> next huaweicard");
                WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                        "dealWithPaychangeCards openError finish-> next huaweicard");
                dealWithHuaweicardForNextSteps();
                WalletCloneBankCardManager.getInstance(context).setPayChangeViewInterface(null);
            }
        });
    }

    public final void showOpenBankProcessView() {
        // Opening starts at index 0, so the first waiting card is shown.
        showProcessView(0, getCloneAiPassData(0));
        showCurNumAndProgress(currentAddCardNum);
    }

    public final void dealAllSelectedCards(ArrayList<WalletCloneCardsEntity> paramsCards, int selectCardsSize) {
        // clear the list
        bankCards.clear();
        token2BankCards.clear();
        jdBankCards.clear();
        this.huaweiCards.clear();
        paychangeCards.clear();
        trafficCards.clear();
        eidCards.clear();
        aiPassCards.clear();
        classifyCards(paramsCards, selectCardsSize);
        int banksSize = bankCards.size() + token2BankCards.size();
        int jdSize = jdBankCards.size();
        int changeSize = paychangeCards.size();
        int hwSize = this.huaweiCards.size();
        int transportSize = trafficCards.size();
        int eidSize = eidCards.size();
        int aiSize = aiPassCards.size();
        LogC.info(LOG_TAG,
                "initData banksSize=" + banksSize + ", jdSize=" + jdSize + ", paychangeSize="
                        + changeSize + ", huaweicardSize=" + hwSize + ", trafficSize=" + transportSize
                        + ", eidSize=" + eidSize + ", aiPassSize=" + aiSize, false);
        // Every category counts one card each. For example, 2 bank, 1 token2, 1 eID and 3 transit
        // cards give a total of 7 and a progress maximum of 700.
        totalCardsSize = banksSize + eidSize + transportSize + aiSize + jdSize + changeSize + hwSize;
        initProcessView();
        // Any selected card starts the chain at the bank stage, which falls through to later
        // stages when no bank cards exist.
        if (banksSize > 0 || transportSize > 0 || eidSize > 0 || aiSize > 0 || jdSize > 0 ||
                changeSize > 0 || hwSize > 0) {
            dealWithBankForNextSteps();
        }
    }

    public final void showPaychangeProcessView() {
        showProcessView(0, paychangeCards.get(0));
    }

    public final void cyclomaticOpenCloneBankCard() {
        if (cloneBankCardManager == null) {
            LogC.error(LOG_TAG, "cyclomaticOpenCloneBankCard cloneBankCardManager is null");
            return;
        }
        // All four outcomes route back into the presenter: bind errors and card-check failures go
        // to bindBankCardFail, success goes to bindBankCardSuccess, and issuer info is only
        // logged.
        CupBindCardInputViewInterface cupBindCardInputView = new CupBindCardInputViewInterface() {
            @Override
            public void onBindError(ErrorInfo errorInfo, int resultCode) {
                LogC.print(LOG_TAG, "openBankCardResult bindCardFail");
                bindBankCardFail(errorInfo, resultCode);
            }

            @Override
            public void showIssuerInfo(BankIssuerInfo info) {
                LogC.print(LOG_TAG, "openBankCardResult getAndDisplayIssuerInfo");
                onDisplayIssuerInfo(info);
            }

            @Override
            public void onCardCheckResult(boolean success, int failCode, ErrorInfo errorInfo) {
                LogC.print(LOG_TAG, "getAndDisplayIssuerInfo bindCardControl");
                // A card-check failure is turned into the "restricted" message with the original
                // error code in brackets, and that code string, parsed as an int, becomes the
                // result code.
                errorInfo.setErrorMessageWithCode(
                        context.getString(R.string.bankcard_current_card_restricted_reason)
                                + "(" + errorInfo.getErrorCodeString() + ")");
                errorInfo.setErrorMessage(
                        context.getString(R.string.bankcard_current_card_restricted_reason));
                errorInfo.setExplanation(BlockExpUtil.getExplanation(context, failCode));
                int resultCode = StringUtil.parseInt(errorInfo.getErrorCodeString());
                bindBankCardFail(errorInfo, resultCode);
            }

            @Override
            public void onBindSuccess(String cardRefId, String cardId) {
                LogC.print(LOG_TAG, "openBankCardResult bindCardSuccess");
                bindBankCardSuccess(cardRefId, cardId);
            }
        };
        // Opens the card at openBankIndex with its matching entry in openCardInfos, so both lists
        // must be at least that long.
        cloneBankCardManager.startCloneOpenCard(cupBindCardInputView, openBankIndex,
                openCardInfos.get(openBankIndex));
    }

    public final void startResultActivity(ArrayList<WalletCloneCardsEntity> addResultList) {
        // Only the flag and entrance value are passed on; the result screen does not get the
        // result list through this intent.
        SafeIntent intent = new SafeIntent(null);
        checkAddResultCardInfo(addResultList, "jumpToResultActivity");
        intent.putExtra("from_card_pages_flag", fromCardPagesFlag);
        intent.putExtra("key_enterance", 63);
        intent.setClass(this.context, WalletCloneAddCardsResultActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
        // The process activity is finished so going back does not return to a completed flow.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public final void classifyCards(ArrayList<WalletCloneCardsEntity> paramsCards, int selectCardsSize) {
        // selectCardsSize must not exceed paramsCards.size(); initData passes the list's own size.
        for (int i = 0; i < selectCardsSize; i++) {
            WalletCloneCardsEntity tempEntity = paramsCards.get(i);
            dealAllCards(tempEntity, i);
        }
    }

    public final void showNextOpenBankProcessView() {
        // Shows the card at the current openBankIndex through the same bank-view helper used for
        // index 0.
        showProcessView(0, getCloneAiPassData(openBankIndex));
    }

    /**
     * 绑卡完成中间层
     */
    public final void installResultCallback(int returnCode, Integer code, String param, int typeInt) {
        LogC.info(LOG_TAG, "WalletProcess|CloneBindCard| installResultCallback" + returnCode + ", httpCode = "
                + code + ",type:" + typeInt, false);
        WalletCloneCardsEntity tempCardEntity;
        if (typeInt == 0) {
            // An empty list still counts one card and moves on, so the counter and the chain
            // advance even without an entity to record.
            if (Util.isEmpty(paychangeCards)) {
                LogC.print(LOG_TAG, "paychangeCards is empty");
                currentAddCardNum++;
                dealWithHuaweicardForNextSteps();
                return;
            }
            tempCardEntity = paychangeCards.get(0);
        } else {
            if (Util.isEmpty(huaweiCards)) {
                LogC.print(LOG_TAG, "huaweiCards is empty");
                currentAddCardNum++;
                dealWithEidAfterOpenBankCard(isJumpOverEid, savedIntent);
                return;
            }
            tempCardEntity = huaweiCards.get(0);
        }

        // -106 is install success; -105 and -100 carry an http error code to be mapped
        switch (returnCode) {
            case -106:
                if (typeInt == 0) {
                    // After a paychange success the clone install callback is cleared before the
                    // flow goes on; a success of the other type leaves it in place.
                    BankCardManager.getInstance(BaseCommonContext.getContext()).setCloneInstallCallback(null);
                }
                dealWithPersonalizedSuccess(typeInt, tempCardEntity);
                break;
            case -105:
                // A -105 carrying code 0 breaks out: no result is recorded and no next stage is
                // called.
                if (code != null && code.intValue() == 0) {
                    break;
                }
                // fall through
            case -100:
                // These codes need an HTTP code to map. With none, the callback returns with
                // nothing recorded. The mapped code depends on the card's issuer id.
                if (code == null || tempCardEntity == null) {
                    return;
                }
                ErrorInfo info = new ErrorInfo();
                info.setOriginalErrorCode(String.valueOf(code));
                int errorCode = WalletCloneBankCardManager.getInstance(context)
                        .getOpenCardErrorCode(code, tempCardEntity.getIssuerId());
                info.setErrorCode(errorCode);
                dealInstallError(errorCode, info, tempCardEntity, typeInt, param);
                break;
            default:
                // Other return codes go straight to dealInstallError with the raw code and no
                // ErrorInfo, which ErrorInfoUtil then builds.
                ErrorInfo errorInfo0 = null;
                dealInstallError(code, errorInfo0, tempCardEntity, typeInt, param);
                break;
        }
    }

    public final void showAiPassProcessView(WalletCloneCardsEntity obj, NFCCardsInfoEntity nfcCardsInfoEntity) {
        // Background runs have no view to update.
        if (processView == null) {
            return;
        }
        LogC.info(LOG_TAG, "toOpenAccessAndWhiteCard show process view -> aipass", false);
        processView.setProgressDescGlobal();
        showProcessView(0, WalletCloneAddCardsUtils.buildCloneCardsEntity(obj, nfcCardsInfoEntity));
    }

    /**
     * 拿到安装结果后对于不同的错误做处理。
     *
     * @param code       错误码
     * @param info       错误提示信息
     * @param tempEntity wallet clone card entity
     * @param typeInt    (typeInt) 是支付安装0还是华为卡安装1
     * @param refId      card ref id
     */
    public final void dealInstallError(Integer code, ErrorInfo info, WalletCloneCardsEntity tempEntity, int typeInt,
            String refId) {
        if (code == null) {
            // A null code is treated as 0 before mapping, so the error helpers always get a
            // number.
            code = 0;
        }
        info = ErrorInfoUtil.dealBindCardErrorCode(context, code, info);
        info.setExplanation(WalletCloneBankCardManager.getInstance(context).getErrorMessage(code, info, context));
        // The display message is preferred and the suggestion is the fallback, the same rule
        // bindBankCardFail uses.
        String errorMsg1 = info.getDisplayMessage() != null ? info.getDisplayMessage() : info.getSuggestion();
        setAddResultBankInfo(tempEntity, RESULT_FAIL_CODE, errorMsg1);
        tempEntity.setMoreOrPackup(0);
        tempEntity.setRefId(refId);
        resultPresenter.addBankResult(info.getResultCode(), tempEntity);
        LogC.verbose(LOG_TAG, "addWalletCloneCardsEntity setAddResultBankInfo cardName=" + tempEntity.getCardName());
        currentAddCardNum++;
        // Type 0 (paychange) goes on to huaweiCards; type 1 and any other type go to the eID-open
        // step.
        if (typeInt == 0) {
            //next  huaweicard
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealCallback error finish-> next huaweicard");
            dealWithHuaweicardForNextSteps();
        } else if (typeInt == 1) {
            //next eid
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealCallback error finish-> next EID");
            dealWithEidAfterOpenBankCard(isJumpOverEid, savedIntent);
        } else {
            dealWithEidAfterOpenBankCard(isJumpOverEid, savedIntent);
            LogC.info(LOG_TAG, " callBack to nothing", false);
        }

        // For -28 the card is nullified by ref id. Its outcome arrives in NullifyCardResultCall,
        // which calls the current clone install callback again with return code 4, so it reaches
        // installResultCallback's default branch.
        if (-28 == code) {
            BankCardOperateLogic.getOrCreateInstance(context).nullifyCard(refId, 13,
                    null, nullifyCallBack, "HandSet");
        }
    }

    public final void showToken2ProcessView(int i) {
        // The counter is set to the token2 index rather than incremented. Showing token2 card 2
        // sets currentAddCardNum to 2, and the label shows 3.
        showProcessView(0, token2BankCards.get(i));
        currentAddCardNum = currentToken2CardIndex;
        showCurNumAndProgress(currentAddCardNum);
    }

    public final void dealTransitionCards() {
        LogC.info(LOG_TAG, "dealTransitionCards, begin", false);
        isProcessing = true;

        // Without a card handler (initData returned early) no migration starts and no result
        // arrives.
        if (cardHandler != null) {
            mainHandler.post(() -> showFirstTransitProcessView());
            cardHandler.setLocalDevice(curDevice);
            transportCardManager =
                    new WalletCloneTransportationCardManager(cardHandler, curDevice, migrateCallBack);
            // Migration results come back one card at a time through
            // MigrateCardResultCallBackImpl.handleMigrateCardResult.
            transportCardManager.startMigration(trafficCards);
        }
    }

    /**
     * @param curCardNumber number of cards already processed
     */
    public final void updateCurNumAndProgress(int curCardNumber) {
        // The label is capped at the total. With a total of 5, two finished shows "3" and progress
        // 200; five finished shows "5" and progress 500.
        int showCurCardNum = curCardNumber < totalCardsSize ? curCardNumber + 1 : totalCardsSize;
        LogC.info(LOG_TAG,
                "showCurNumAndProgress currentCardNum=" + curCardNumber + ", mTotalCardsSize=" + totalCardsSize
                + ", showCurCardNum=" + showCurCardNum, false);
        processView.setCurNum(String.valueOf(showCurCardNum));
        processView.setProgress(curCardNumber * 100);
        processView.setCurrentAddCardNum(curCardNumber);
    }

    public final void dealWithAiPassForNextSteps() {
        // With access or white cards their stage runs, and it opens the result screen itself;
        // otherwise the result screen is reached here.
        if (aiPassCards.size() > 0) {
            LogC.info(LOG_TAG, "dealWithAiPassForNextSteps & next -> aiPass", false);
            startAiPassStep();
        } else {
            LogC.info(LOG_TAG, "dealWithAiPassForNextSteps & next -> resultPage", false);
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    "dealWithAiPassForNextSteps & next -> resultPage");
            WalletCloneReportUtil.reportEvent("event_clone_add_process_info",
                    "goto_result_page_show_info");
            jumpToResultActivity();
        }
    }

    public final void onTokenEncrypted(TokenEncryptedBean tokenEncryptedBean) {
        // The bean's type value is used as the token2 card index to show.
        currentToken2CardIndex = tokenEncryptedBean.getType();
        showCloneProcessViewForToken2(currentToken2CardIndex);
    }

    public final void dealWithBankApplyResult(SafeIntent intent) {
        LogC.info(LOG_TAG, "dealWithBankApplyResult begin", false);
        Bundle bankExtra = intent.getExtras();
        if (bankExtra != null) {
            // The three lists are cleared and refilled from the returned extras. A missing or
            // non-list extra leaves that list empty.
            failBankApplyCards.clear();
            Serializable tempCardList =
                    bankExtra.getSerializable("bank_fai_cards_list");
            if (tempCardList instanceof ArrayList) {
                ArrayList tempCardArrayList = (ArrayList) tempCardList;
                if (!ListUtils.isEmpty(tempCardArrayList)) {
                    failBankApplyCards.addAll(tempCardArrayList);
                }
            }
            // 需要去开卡的卡片
            openCardInfos.clear();
            Serializable waitBindCardList = bankExtra.getSerializable("waitBindCardList");
            if (waitBindCardList instanceof ArrayList) {
                ArrayList temp = (ArrayList) waitBindCardList;
                if (!ListUtils.isEmpty(temp)) {
                    openCardInfos.addAll(temp);
                }
            }
            waitOpenCards.clear();
            Serializable sucCardList =
                    bankExtra.getSerializable("bank_suc_cards_list");
            if (sucCardList instanceof ArrayList) {
                ArrayList cardTempArrayList = (ArrayList) sucCardList;
                if (!ListUtils.isEmpty(cardTempArrayList)) {
                    waitOpenCards.addAll(cardTempArrayList);
                }
            }
            LogC.verbose(LOG_TAG,
                    "dealWithBankApplyResult addBankCardResultOfList & failOpenCardBindCardList:" +
                            failBankApplyCards.size() + " waitBindCardList:" + openCardInfos.size() +
                            " waitOpenCardBindCardList：" + waitOpenCards.size());
            // Apply failures are recorded at once; addBankCardResult already increments the
            // counter once for each.
            addBankCardResultOfList(failBankApplyCards, RESULT_FAIL_CODE);
            for (int i = 0; i < waitOpenCards.size(); i++) {
                WalletCloneCardsBaseEntity obj = waitOpenCards.get(i);
                String name = obj.getCardName();
                LogC.verbose(LOG_TAG, "dealWithBankApplyResult checkInfo i=" + i + ", cardName=" + name);
            }
            int failSizeOfBankApply = failBankApplyCards.size();
            // The counter goes up a second time by the failure count. For example, 2 failures move
            // currentAddCardNum up by 4 in total across these two steps.
            currentAddCardNum += failSizeOfBankApply;

            int bankSize = bankCards.size() + token2BankCards.size();

            int waitOpenSizeOfBank = waitOpenCards.size();
            int eidSize = eidCards.size();
            int transportSize = trafficCards.size();
            int aiSize = aiPassCards.size();
            pwdChecked = bankExtra.getBoolean("pwd_is_checked", false);
            LogC.info(LOG_TAG,
                    "dealWithBankApplyResult failSizeOfBankApply=" + failSizeOfBankApply
                            + ", waitOpenSizeOfBank=" + waitOpenSizeOfBank + ", bankSize=" + bankSize
                            + ", eidSize=" + eidSize + ", transportSize=" + transportSize
                            + ", aiSize=" + aiSize + ", isPwdChecked = " + pwdChecked, false);

            LogC.info(LOG_TAG, "dealWithBankApplyResult -> eid", false);
            // eID verify comes before bank opening. Its result returns through
            // onActivityResultEID, which then calls dealWithOpenBankCard.
            if (eidSize > 0) {
                dealWithCloneEidCardVerify(eidSize);
            } else {
                dealWithOpenBankCard(intent, true);
            }

        } else {
            // With no extras the bank results are not read and the flow goes to eID verify;
            // dealWithCloneEidCardVerify returns at once unless exactly one eID card exists.
            LogC.warn(LOG_TAG, "dealWithBankApplyResult bundle == null -> eid", false);
            dealWithCloneEidCardVerify(eidCards.size());
        }
    }

    public final void onBatchBindResult(List resultCodeList, List cloneCardsEntityList) {
        //deal open apply cards
        currentAddCardNum = 0;
        // The two lists run in parallel: the code at index i belongs to the card at index i, and
        // the counter is rebuilt from 0 as each result is recorded.
        for (int i = 0; i < resultCodeList.size(); i++) {
            Integer code = (Integer) resultCodeList.get(i);
            WalletCloneCardsEntity card = (WalletCloneCardsEntity) cloneCardsEntityList.get(i);
            addBankCardResult(card, code);
        }

        // Token2-only selections skip the bind-input screen; otherwise the ordinary bankCards list
        // is sent there next.
        if (isOnlyToken2Card) {
            dealWithEidForNextSteps();
        } else {
            jumpToCloneCupBindCardInputActivity(bankCards);
        }

    }

    public final void dealWithBankCards() {
        // Token2 cards go first through the batch manager; ordinary cards follow through
        // onBatchBindResult.
        if (token2BankCards.size() > 0) {
            if (bankCards.size() > 0) {
                hasToken2AfterBank = true;
            } else {
                isOnlyToken2Card = true;
                LogC.info(LOG_TAG, "there is only token2 card selected", false);
            }

            startDealWithToken2AndQrCards();

        } else {
            jumpToCloneCupBindCardInputActivity(bankCards);
        }


    }

    public final void startDealWithToken2AndQrCards() {
        LogC.print(LOG_TAG, "startDealWithToken2AndQrCards");
        if (batchBackupManager == null) {
            // Built only once per batch manager; BI info and callbacks are fixed at creation.
            CardBiInfo cardBiInfo = new CardBiInfo();
            OpenCUPCardReportUtil.fillReportInfo(cardBiInfo, 63, LOG_TAG, "");
            batchBackupManager = new BatchBackupManager(context, cardBiInfo,
                    token2BankCards, encryptedBean -> onTokenEncrypted(encryptedBean),
                    (resultCodeList, bankCardList) -> onBatchBindResult(resultCodeList, bankCardList));
        }
        // Skipping still goes through the manager so its result callback fires and
        // onBatchBindResult continues the chain.
        if (skipToken2Cards) {
            batchBackupManager.resumeWithCancel("User skip authorization");
            return;
        } else {
            batchBackupManager.setFingerprintInfo(installToken, installType);
            batchBackupManager.start();
        }
    }

    public void onActivityResultBank(int requestCode, SafeIntent intent) {
        String bankLogStr = "onActivityResultBank";
        LogC.info(LOG_TAG, bankLogStr, false);
        // Request code 1010 carries bank apply results, 1011 means back from the bank screen, 2000
        // or 102 carry activation, and any other code moves on to eID.
        if (requestCode == 1010) {
            LogC.info(LOG_TAG, "onActivityResultBank ok action", false);
            dealWithBankApplyResult(intent);
        } else if (requestCode == 1011) {
            LogC.info(LOG_TAG, "onActivityResultBank back  action -> eid", false);
            dealWithEidForNextSteps();
        } else if (2000 == requestCode || 102 == requestCode) {
            dealWithBankCardActivated(intent);
        } else {
            LogC.warn(LOG_TAG, "onActivityResultBank other action -> eid", false);
            dealWithEidForNextSteps();
        }
    }

    /**
     * dealWithBankCardActivated
     *
     * @param safeIntent safeIntent
     */
    public final void dealWithBankCardActivated(SafeIntent safeIntent) {
        Bundle bankExtra = safeIntent.getExtras();
        if (bankExtra != null) {
            // Only a single Serializable card is read. Anything else leaves waitOpenCards empty
            // and the flow does not move forward from here.
            hasVerifiedSms = bankExtra.getBoolean("hasVerifiedSms", false);
            waitOpenCards.clear();
            Serializable serializable =
                    bankExtra.getSerializable("bank_act_cards_list");
            if (serializable instanceof WalletCloneCardsBaseEntity) {
                WalletCloneCardsBaseEntity openTempCard = (WalletCloneCardsBaseEntity) serializable;
                bindRefId = openTempCard.getRefId();
                // The activated card is put at index 0 so getCloneBankDataFormOpen, with
                // openBankIndex at 0, finds it when the personalized event arrives.
                waitOpenCards.add(0, openTempCard);//放到第一位
                // The counter goes up by one (the list holds one card) before the result is
                // recorded.
                currentAddCardNum += waitOpenCards.size();
                mainHandler.post(() -> showActivatedBankProcessView());
                addEventListener("dealWithBankCardActivated");
            }
        } else {
            dealWithEidForNextSteps();
        }
    }

    public void onActivityResultEID(int requestCode, SafeIntent result) {
        final String logStr = "onActivityResultEID";
        LogC.info(LOG_TAG, logStr, false);
        if (requestCode == EID_REQUEST_CODE) {
            LogC.info(LOG_TAG, logStr + " eid begin", false);
            Bundle bundle = result.getExtras();
            if (bundle != null) {
                boolean isClickBack = bundle.getBoolean("isClickBack", false);
                boolean isLaterAdd = bundle.getBoolean("isLaterAdd", false);
                // Either back or "later" counts as skipping eID, which
                // dealWithEidAfterOpenBankCard uses to remove eID from the total.
                isJumpOverEid = isClickBack || isLaterAdd;
                String eidLogStr = logStr + " eid isClickBack=" + isClickBack + ", isLaterAdd="
                        + isLaterAdd + ", isJumpOverEid=" + isJumpOverEid;
                LogC.info(LOG_TAG, eidLogStr, false);
                WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                        eidLogStr);
                // Whatever the eID screen returns, bank opening runs next; eID opening itself
                // waits until the bank, jdBankCards, paychangeCards and huaweiCards stages are
                // done.
                dealWithOpenBankCard(result, isJumpOverEid);
            } else {
                LogC.warn(LOG_TAG, logStr + " eid bundle == null is jump -> bank", false);
                WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                        logStr + " eid bundle == null is jump -> bank");
                dealWithOpenBankCard(result, true);
            }
        } else {
            LogC.warn(LOG_TAG, logStr + " eid resultCode exception is jump -> bank", false);
            WalletCloneReportUtil.reportLog("key_clone_add_process_info", LOG_TAG,
                    logStr + " eid resultCode exception is jump -> bank");
            dealWithOpenBankCard(result, true);
        }
    }

    public final void dealWithBankForNextSteps() {
        // Token2 and ordinary bank cards are both sent to dealWithBankCards; without either the
        // chain starts at the eID decision.
        if (token2BankCards.size() > 0 || bankCards.size() > 0) {
            LogC.info(LOG_TAG, "dealWithBankForNextSteps & next -> bank", false);
            dealWithBankCards();
        } else {
            LogC.info(LOG_TAG, "dealWithBankForNextSteps & next -> dealWithEidForNextSteps", false);
            dealWithEidForNextSteps();
        }
    }

    /**
     * Bank card open event callback.
     *
     * @param type event type
     * @param bankEvent Bundle
     */
    public void onBankEventCallBack(IEventType type, Bundle bankEvent) {
        LogC.print(LOG_TAG,
                "openBankCardResult onBankEventCallBack begin & sizeOfBankOpen " +
                        openBankIndex + " resultWaitCardsList size" + waitOpenCards.size());
        // Past the waiting list, the flow goes to the eID-open step only if ordinary bank cards
        // exist; otherwise it goes on to the event check.
        if (openBankIndex >= waitOpenCards.size()) {
            if (bankCards.size() > 0) {
                LogC.error(LOG_TAG, "openBankCardResult onBankEventCallBack is error & openSize >= waitSize & next eid");
                dealWithEidAfterOpenBankCard(isJumpOverEid, savedIntent);
                return;
            }
        }
        if (bankEvent != null) {
            if (type == IEventType.TYPE_NOCARD_ADDCARD_PESONIZED) {
                String tempRefId = bankEvent.getString("personalized_refid");
                boolean personalizedResult = bankEvent.getBoolean("personalized_result");
                // Only an event whose ref id matches the last bind is applied; other personalized
                // events are ignored.
                if (TextUtils.equals(bindRefId, tempRefId)) {
                    WalletCloneCardsEntity eventCloneCard = getCloneBankDataFormOpen();
                    cyclomaticBankEventCallBack(eventCloneCard, personalizedResult);
                }
            }
        }
    }

    /**
     * MigrateCard Result Callback
     */
    public class MigrateCardResultCallBackImpl implements WalletCloneCardHandler.MigrateCardResultCallBack {
        public final void showTransitProcessView() {
            LogC.info(LOG_TAG, "dealTransitionCards add show process view -> trans", false);
            // Reads transportIndex when the posted task runs, after it has already moved to the
            // next card.
            showProcessView(0, getCloneTransportData(transportIndex));
        }

        /**
         * process rsultCode to clone result part
         *
         * @param handleResult wallet clone migrate result code
         */
        @Override
        public void handleMigrateCardResult(HandleResult handleResult) {
            int trafficSize = trafficCards.size();
            // A result with no transit cards is dropped without advancing.
            if (trafficSize == 0) {
                LogC.error(LOG_TAG, "dealTransitionCards transportSize == 0 & return");
                return;
            }
            if (transportIndex < trafficSize) {
                // Each result belongs to the card at transportIndex. After recording it, the next
                // migration starts while cards remain. For example, with 2 cards, the first result
                // sets the index to 1 and starts the second migration; the second sets it to 2.
                WalletCloneCardsEntity tempCard = trafficCards.get(transportIndex);
                int returnCode = handleResult.getResultCode();
                WalletCloneAddCardsUtils.setAddResultCommonInfo(tempCard, returnCode, handleResult.getResDes());
                tempCard.setMoreOrPackup(0);
                resultPresenter.addTranResult(returnCode, tempCard);
                LogC.print(LOG_TAG, "dealTransitionCards add Transit Result to list, returnCode=" + returnCode);
                transportIndex++;
                currentAddCardNum++;
                showCurNumAndProgress(currentAddCardNum);
                if (transportIndex < trafficSize) {
                    LogC.print(LOG_TAG, "dealTransitionCards & add next transport card");
                    mainHandler.post(() -> showTransitProcessView());
                    transportCardManager.startMigration(trafficCards);
                }
                WalletCloneReportUtil.reportTransitResult(String.valueOf(handleResult.getResultCode()),
                        handleResult.getIssuerId());
            }
            // Once every transit card has a result, the flow goes to access and white cards if any
            // exist, otherwise to the result screen.
            if (transportIndex == trafficSize) {
                if (aiPassCards.size() > 0) {
                    LogC.info(LOG_TAG, "dealTransitionCards & next -> aiPass", false);
                    startAiPassStep();
                } else {
                    LogC.info(LOG_TAG, "dealTransitionCards & next -> resultPage", false);
                    jumpToResultActivity();
                }
            }
        }
    }

    /**
     * The listener of eid clone.
     */
    public class EidCloneCallBackResult implements EidCloneCallBack {
        /**
         * Only the presenter creates this listener; each gotoCloneEid call gets its own instance.
         */
        private EidCloneCallBackResult() {
        }

        @Override
        public void onCloneStarted(int step) {
            LogC.info(LOG_TAG, "EidCloneCallBackResult onUpdate, step=" + step, false);
        }

        @Override
        public void onCloneProgress(int errorCode, String errorMsg) {
            LogC.warn(LOG_TAG, "Eid success,but appendEid fail,resultCode = "
                    + errorCode, false);

            // Although the append step failed, the card is still recorded with
            // EID_CALLBACK_RESULT_CODE and success formatting, and the flow goes on to transit
            // cards.
            currentAddCardNum++;
            showCurNumAndProgress(currentAddCardNum);
            WalletCloneCardsEntity tempEntity = createEidResultEntity();
            WalletCloneAddCardsUtils.setAddResultCommonInfo(tempEntity, RESULT_SUCCESS_CODE, null);
            tempEntity.setMoreOrPackup(0);
            resultPresenter.addEidResult(EID_CALLBACK_RESULT_CODE, tempEntity);
            dealWithTrafficForNextSteps();
        }

        @Override
        public void onCloneDataReceived(PassDataInfo data) {
            LogC.info(LOG_TAG, "Eid and AppendEid onSuccess", false);

            // Counted, recorded and moved on in the same way as onCloneProgress and
            // onCloneFinished.
            currentAddCardNum++;
            showCurNumAndProgress(currentAddCardNum);
            WalletCloneCardsEntity tempEntity = createEidResultEntity();
            WalletCloneAddCardsUtils.setAddResultCommonInfo(tempEntity, RESULT_SUCCESS_CODE, null);
            tempEntity.setMoreOrPackup(0);
            resultPresenter.addEidResult(EID_CALLBACK_RESULT_CODE, tempEntity);
            dealWithTrafficForNextSteps();
        }

        @Override
        public void onCloneFinished() {
            LogC.info(LOG_TAG, "EidCloneCallBackResult onSuccess", false);

            currentAddCardNum++;
            showCurNumAndProgress(currentAddCardNum);
            WalletCloneCardsEntity tempEntity = createEidResultEntity();
            WalletCloneAddCardsUtils.setAddResultCommonInfo(tempEntity, RESULT_SUCCESS_CODE, null);
            tempEntity.setMoreOrPackup(0);
            resultPresenter.addEidResult(EID_CALLBACK_RESULT_CODE, tempEntity);
            dealWithTrafficForNextSteps();
        }

        /**
         * get the error Code of Eid download.
         *
         * @param errorCode    get the error
         * @param innErrorList inner error
         * @param logCount     log Count
         * @param errorInfo    error information
         */
        @Override
        public void onCloneFailed(int errorCode, String innErrorList, long logCount, ErrorInfo errorInfo) {
            LogC.warn(LOG_TAG, "EidCloneCallBackResult onFail & normal, errorCode= " + errorCode, false);
            currentAddCardNum++;
            showCurNumAndProgress(currentAddCardNum);
            // Fills the code-to-message map on each failure; an unknown or empty code falls back
            // to the generic download-failure text.
            initErrorMessageMap();
            String errorMessage = "";
            if (errorInfo != null && !StringUtil.isEmpty(errorInfo.getErrorCodeString(), true)) {
                errorMessage = getEidErrorMessage(errorInfo.getErrorCodeString());
                if ("P93103".equals(errorInfo.getErrorCodeString())) {
                    LogC.info(LOG_TAG, "onFail, cancel gong hang eID failed, gong hang eID had lost", false);
                }
            }

            if (StringUtil.isEmpty(errorMessage, true)) {
                errorMessage = context.getString(R.string.eid_download_fail);
            }
            WalletCloneCardsEntity tempEntity = createEidResultEntity();
            // The eID failure is recorded under its own errorCode and then the flow goes on to
            // transit cards, as in the success paths.
            WalletCloneAddCardsUtils.setAddResultCommonInfo(tempEntity, errorCode, errorMessage);
            tempEntity.setMoreOrPackup(0);
            resultPresenter.addEidResult(errorCode, tempEntity);
            dealWithTrafficForNextSteps();
        }
    }

    /**
     * Paychange Card Install Back
     */
    public class PaychangeInstallBack implements CommonCallBack<Integer, String> {
        private PaychangeInstallBack() {
        }

        @Override
        public void onResult3(int returnCode, Integer code, String param) {
            // Paychange install results enter the shared handler as type 0.
            installResultCallback(returnCode, code, param, TYPE_BANK);
        }
    }

    public class NullifyCardResultCall implements NullifyCardResultCallback {
        private NullifyCardResultCall() {
        }

        @Override
        public void onResult2(int resultCode, ErrorInfo errorInfo) {
            LogC.warn(LOG_TAG,
                    "WalletProcess|CloneBindCard|deleteCard | resultCode = " + resultCode, false);
            // Fetches whichever clone install callback is set at this moment; if it was cleared,
            // the nullify result is only logged.
            commonCallBack = BankCardManager.getInstance(context).getCloneInstallCallback();
            if (commonCallBack != null) {
                // Return code 4 with the delete result code, no param; installResultCallback
                // handles this in its default branch.
                commonCallBack.onResult3(4, Integer.valueOf(resultCode), null);
            }
        }
    }

    /**
     * Hua Wei Card Install Back
     */
    public class HuaweiCardInstallBack implements CommonCallBack<Integer, String> {
        private HuaweiCardInstallBack() {
        }

        @Override
        public void onResult3(int returnCode, Integer code, String param) {
            // huaweiCards install results enter the shared handler as type 1.
            installResultCallback(returnCode, code, param, TYPE_HUAWEI_CARD);
        }
    }
}
