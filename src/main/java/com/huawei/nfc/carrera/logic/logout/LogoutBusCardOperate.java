/*
 * Moves the signed-in user's transit cards off the device during account logout, by cloud
 * transfer-out or by card upgrade, and also deactivates the default card and reports leftover
 * cards to the server. A removal run starts in startLogoutMoveCard or startRemoveWithTargetDevice
 * and reaches startRemoveWithCardList, which filters the TA card list and starts an asynchronous
 * chain per card: stop-service query, optional in/out-station check, transfer-out condition check,
 * then cloud transfer-out. The per-card outcomes go through finishDealCard, which lowers a pending
 * count shared under LOCK and keeps a sticky failure flag; only the outcome that brings the count
 * to zero delivers the overall result to a BusCardResultCallback. That callback either reports to
 * its handler or reruns the whole removal, up to two retries. A separate one-shot handoff passes
 * the result of logoutCardSaveAsync to whichever LogoutResultCallback registers before or after it
 * arrives.
 */
package com.huawei.nfc.carrera.logic.logout;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardStationStatusReader;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.logout.callback.LogoutBusCardRemoveCallBack;
import com.huawei.nfc.carrera.logic.logout.callback.LogoutDeactivateCardCallBack;
import com.huawei.nfc.carrera.logic.logout.callback.PostBusCardsCallBack;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.UnfinishCardInfo;
import com.huawei.nfc.carrera.server.card.model.UnifyPushMessageBean;
import com.huawei.nfc.carrera.server.card.request.PostUnfinishBusCardRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.openapi.transit.ResetTransportationCardService;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.util.UnifyPushMessageManager;
import com.huawei.wallet.utils.ResetTransferOutUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * All state and methods are static, so the counters and callbacks below are shared by every
 * removal run in the process; the start methods reset parts of that state rather than creating
 * fresh objects.
 */
public class LogoutBusCardOperate {
    public static final String TAG = "LogoutBusCardOperate";

    /**
     * Guards the pending card count and failure flag in finishDealCard, and the logout result
     * handoff between logoutResultCallback and pendingLogoutResult.
     */
    public static final Object LOCK = new Object();

    public static final int OPERATION_SUCCESS = 0;

    public static final int OPERATION_FAILED = -1;

    /**
     * Number of cards in the current run whose outcome has not arrived yet; changes go through
     * LOCK, and volatile lets the unlocked reads in the log lines and handleTransferOutResult see
     * the latest value.
     */
    public static volatile int mDealCardCount = 0;

    /**
     * Sticky failure flag: set by any failed card in finishDealCard and read when the count
     * reaches zero; cleared at the start of a run that has cards and after notifyFailure in the
     * empty-list reset case.
     */
    public static boolean mRemoveFailed = false;

    public static final int MAX_TRY_NUM = 2;

    /**
     * Set by startRemoveWithTargetDevice; in reset transfer mode onTransferOutResult forwards the
     * overall result to it when a different callback finished the run.
     */
    public static BusCardResultCallback mLastCallback;

    /**
     * Set to true by startLogoutMoveCard and to false by startRemoveWithTargetDevice;
     * BusCardResultCallback.notifyResult retries a failed run only while it is true.
     */
    public static boolean mCanRetry = true;

    /**
     * Accepts a card only when its type is 11 and CardControlUtil.isTypeGroupV accepts its issuer
     * and status; any other card is logged with those three values and rejected.
     */
    public static boolean checkParams(TACardInfo paramTACardInfo) {
        if (paramTACardInfo.getCardType() == 11 && CardControlUtil.isTypeGroupV(paramTACardInfo.getIssuerId(), paramTACardInfo.getCardStatus()))
            return true;
        LogTransUtil.logWarn("LogoutBusCardOperate", "checkParams, type:" + paramTACardInfo
                .getCardType() + ", IssuerId:" + paramTACardInfo
                .getIssuerId() + ", status:" + paramTACardInfo
                .getCardStatus());
        return false;
    }

    /**
     * Entry for both the first attempt and each retry: it rereads the card list from the TA. A
     * null or empty list means nothing is left to move, so the run reports success without
     * touching the pending count.
     */
    public static void startRemove(BusCardResultCallback paramBusCardResultCallback, boolean paramBoolean1, boolean paramBoolean2) {
        ArrayList<TACardInfo> arrayList = WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).getCardList();
        if (arrayList != null && !arrayList.isEmpty()) {
            startRemoveWithCardList(paramBusCardResultCallback, paramBoolean1, arrayList, paramBoolean2);
        } else {
            LogTransUtil.logWarn("LogoutBusCardOperate", "logout startRemove cardInfoList is null or empty");
            paramBusCardResultCallback.notifyResult(0);
        }
    }

    /**
     * Upgrade support depends on the issuer record and the installed app's version code; a null
     * issuer is never upgradable.
     */
    public static boolean isUpdateSupported(IssuerInfoItem paramIssuerInfoItem) {
        Context context = BaseCommonContext.getInstance().getContext();
        int versionCode = PackageUtil.getVersionCode(context);
        if (paramIssuerInfoItem == null)
            return false;
        return CheckVersionAndModelUtil.isSupportCardUpgrade(context, paramIssuerInfoItem, versionCode);
    }

    /**
     * Last step of a card's chain: a null issuer counts as one failed card. The upgrade flag
     * decided earlier selects the "cloud_upgrade" operation type, otherwise none is passed, and
     * the outcome comes back in onTransferOutResult.
     */
    public static void startRemoveTransfer(IssuerInfoItem paramIssuerInfoItem, BusCardResultCallback paramBusCardResultCallback, boolean paramBoolean) {
        if (paramIssuerInfoItem == null) {
            markRemoveFailed(paramBusCardResultCallback);
            return;
        }
        String str = paramIssuerInfoItem.getIssuerId();
        LogTransUtil.logWarn("LogoutBusCardOperate", "logout startRemove Transfer begin issuerId is " + str);
        String operateType = paramBoolean ? "cloud_upgrade" : null;
        // This start time is the base of total_time_consuming in reportTransferOutResult, which
        // reads it after a successful transfer.
        TimeRecord.getInstance().setReportStartTime(System.currentTimeMillis());
        CardOperateLogic.getInstance(BaseCommonContext.getInstance().getContext()).cloudTransferOut(operateType, str,
                (paramInt1, paramInt2, paramTrafficErrorInfo) -> onTransferOutResult(paramIssuerInfoItem, str, paramBusCardResultCallback, paramInt1, paramInt2, paramTrafficErrorInfo),
                "HwIDLogout");
    }

    /**
     * Handles the transfer-out outcome of one card: paramInt1 is the result code, 0 meaning
     * success, and it alone decides success or failure here.
     */
    public static void onTransferOutResult(IssuerInfoItem paramIssuerInfoItem, String paramString, BusCardResultCallback paramBusCardResultCallback, int paramInt1, int paramInt2, TrafficErrorInfo paramTrafficErrorInfo) {
        // The count is decremented together with the failure flag, and only the call that brings
        // it to 0 gets the overall result.
        Integer result = finishDealCard(paramInt1 != 0);
        UnifyPushMessageBean unifyPushMessageBean = new UnifyPushMessageBean();
        unifyPushMessageBean.setBusinessType("TransportationCard");
        unifyPushMessageBean.setProductId(paramIssuerInfoItem.getProductId());
        unifyPushMessageBean.setAid(paramIssuerInfoItem.getAid());
        // A failed transfer is recorded as a delete failure for this product and AID. A successful
        // one is recorded as a removed card and reports the timings.
        if (paramInt1 != 0) {
            UnifyPushMessageManager.getInstance().addDeleteFailMessage(unifyPushMessageBean, "TransportationCard");
        } else {
            UnifyPushMessageManager.getInstance().addMessage(unifyPushMessageBean, "TransportationCard");
            reportTransferOutResult(paramString);
        }
        // The reset service gets the per-issuer result in both cases, matching the card list given
        // to it by initResetTransferOutCardList.
        ResetTransportationCardService.addResetTransferOutResult(paramString, paramInt1);
        LogTransUtil.logWarn("LogoutBusCardOperate", "logout startRemove Transfer issuerId is " + paramString + " mDealCardCount is " + mDealCardCount + " resultCode is " + paramInt1 + ", mRemoveFailed:" + mRemoveFailed + ", callback:" + paramBusCardResultCallback.hashCode() + ", lastCallback:" + ((mLastCallback == null) ? null : Integer.valueOf(mLastCallback.hashCode())));
        // A null result means other cards of the run are still pending, so nothing is delivered
        // yet; with 3 pending, the first two outcomes leave the count at 2 and 1, and only the
        // third, reaching 0, reports.
        if (result != null)
            paramBusCardResultCallback.notifyResult(result);
        // The callback registered by the target device also has to learn about the result.
        if (ResetTransferOutUtil.isResetTransferOut() && mLastCallback != null && paramBusCardResultCallback != mLastCallback) {
            LogTransUtil.logWarn("LogoutBusCardOperate", "callback is not last callback, post to last callback");
            if (result != null)
                mLastCallback.notifyResult(result);
        }
    }

    /**
     * Turns the overall result of a run into either a final report to its
     * LogoutBusCardRemoveHandler or a full rerun of the removal.
     */
    public static class BusCardResultCallback {
        /**
         * Starts at 1 and grows by one before each retry; it lives on this object, so only retries
         * of the same run share it.
         */
        public int mHasTryNum = 1;

        public final LogoutBusCardRemoveHandler mHandler;

        /**
         * Given back to startRemove on retry as the no-prepay filter, so a retry checks the same
         * set of issuers as the first attempt.
         */
        public final boolean mIsNoPrepay;

        public BusCardResultCallback(LogoutBusCardRemoveHandler paramLogoutBusCardRemoveHandler) {
            this(paramLogoutBusCardRemoveHandler, false);
        }

        public BusCardResultCallback(LogoutBusCardRemoveHandler paramLogoutBusCardRemoveHandler, boolean paramBoolean) {
            this.mHandler = paramLogoutBusCardRemoveHandler;
            this.mIsNoPrepay = paramBoolean;
        }

        /**
         * Success goes straight to the handler; a failure is retried while retries are allowed,
         * and only the last failure reaches the handler.
         */
        public void notifyResult(int paramInt) {
            if (paramInt == 0) {
                this.mHandler.removeCard(paramInt);
                LogTransUtil.logWarn("LogoutBusCardOperate", "transferBusCardToCloud OPERATION_SUCCESS, code:" + hashCode());
            } else {
                LogTransUtil.logWarn("LogoutBusCardOperate", "transferBusCardToCloud OPERATION_FAILED mHasTryNum is " + this.mHasTryNum + ", canRetry:" + LogoutBusCardOperate.getCanRetry() + ", code:" + hashCode());
                // With mHasTryNum starting at 1: first failure sees 1 <= 2 and retries with 2, the
                // second sees 2 and retries with 3, the third sees 3 and reports; so a run makes
                // at most three attempts. The retry rereads the card list through startRemove with
                // the retry flag set.
                if (LogoutBusCardOperate.getCanRetry() && this.mHasTryNum <= 2) {
                    this.mHasTryNum++;
                    LogoutBusCardOperate.retryStartRemoveCards(this, true, this.mIsNoPrepay);
                } else {
                    this.mHandler.removeCard(paramInt);
                }
            }
        }

        /**
         * Reports -1 to the handler at once, skipping the retry logic in notifyResult.
         */
        public void notifyFailure() {
            this.mHandler.removeCard(-1);
        }
    }

    public static void logoutDefaultCard(Context paramContext, LogoutDeactivateCardCallBack paramLogoutDeactivateCardCallBack) {
        logoutCardSave(paramContext, paramLogoutDeactivateCardCallBack);
    }

    /**
     * First attempt of a run: the retry flag passed to the reset service is false.
     */
    public static void startRemoveAllCards(BusCardResultCallback paramBusCardResultCallback, boolean paramBoolean) {
        startRemove(paramBusCardResultCallback, false, paramBoolean);
    }

    /**
     * Reports only when no card is pending, -1 if any card failed; unlike finishDealCard it does
     * not lower the count, so calling it while cards are pending does nothing.
     */
    public static void handleTransferOutResult(BusCardResultCallback paramBusCardResultCallback) {
        LogTransUtil.logWarn("LogoutBusCardOperate", "handleTransferOutResult, mDealCardCount:" + mDealCardCount + ", mRemoveFailed:" + mRemoveFailed);
        if (mDealCardCount == 0)
            if (mRemoveFailed) {
                paramBusCardResultCallback.notifyResult(-1);
            } else {
                paramBusCardResultCallback.notifyResult(0);
            }
    }

    /**
     * Sends the server two lists for this CPLC: cards eligible for transfer (unfinished) and the
     * rest of the cards located on the phone (unhandled). Every early exit reports -1, and the
     * server call returns its response directly, which is why startPostUnFinishCards runs this on
     * the pool.
     */
    public static void postUnFinishCards(PostBusCardsCallBack paramPostBusCardsCallBack) {
        Context context = BaseCommonContext.getInstance().getContext();
        ArrayList<TACardInfo> arrayList = WalletTaManager.getOrInitInstance(context).getCardList();
        if (arrayList == null || arrayList.isEmpty()) {
            paramPostBusCardsCallBack.onPostResult(-1);
            LogTransUtil.logWarn("LogoutBusCardOperate", "postUnFinishCards taCards is null or empty.");
            return;
        }
        // This filter has side effects: it may remove some cards from the TA and report card
        // status, as getSupportOperateBusCardList does.
        ArrayList<TACardInfo> supportList = getSupportOperateBusCardList(arrayList);
        // false keeps every card at location 2 regardless of user, so the unhandled list can
        // include other users' cards.
        ArrayList<TACardInfo> list = getPhoneBusCardList(context, false);
        if (list.isEmpty()) {
            paramPostBusCardsCallBack.onPostResult(-1);
            LogTransUtil.logWarn("LogoutBusCardOperate", "postUnFinishCards there is no stay in phone cards.");
            return;
        }
        // The default card is deactivated before the CPLC is read and the request is sent; no
        // callback is given.
        logoutCardSaveSilently(context);
        String str = ESEInfoManager.getInstance(context).queryCplc();
        if (TextUtils.isEmpty(str)) {
            paramPostBusCardsCallBack.onPostResult(-1);
            LogTransUtil.logWarn("LogoutBusCardOperate", "postUnFinishCards cplc is null.");
            return;
        }
        ArrayList<UnfinishCardInfo> arrayList1 = new ArrayList<>();
        for (TACardInfo tACardInfo : supportList) {
            String str1 = BusCardNumUtil.getCardNum(context, tACardInfo.getAid(), 2);
            arrayList1.add(new UnfinishCardInfo(tACardInfo.getIssuerId(), str1));
        }
        ArrayList<UnfinishCardInfo> arrayList2 = new ArrayList<>();
        for (TACardInfo tACardInfo : list) {
            String str1 = BusCardNumUtil.getCardNum(context, tACardInfo.getAid(), 2);
            // A missing card number becomes the empty string, so each unhandled entry carries a
            // non-null number.
            if (TextUtils.isEmpty(str1))
                str1 = "";
            arrayList2.add(new UnfinishCardInfo(tACardInfo.getIssuerId(), str1));
        }
        // removeAll matches entries with UnfinishCardInfo.equals, leaving only phone cards that
        // are not in the eligible list.
        arrayList2.removeAll(arrayList1);
        LogTransUtil.logWarn("LogoutBusCardOperate", "postUnFinishCards unFinishCards size is " + arrayList1.size() + " unHandleCards size is " + arrayList2.size());
        // When every phone card is eligible there is nothing unhandled to report, so no request is
        // sent.
        if (arrayList2.isEmpty()) {
            paramPostBusCardsCallBack.onPostResult(-1);
            LogTransUtil.logWarn("LogoutBusCardOperate", "unHandleCards is empty.");
            return;
        }
        PostUnfinishBusCardRequest postUnfinishBusCardRequest = new PostUnfinishBusCardRequest();
        postUnfinishBusCardRequest.setCplc(str);
        postUnfinishBusCardRequest.setUnfinishCardList(arrayList1);
        postUnfinishBusCardRequest.setUnHandleCardList(arrayList2);
        // The applet AID is taken from the first phone card; the earlier empty check guarantees
        // that entry exists.
        postUnfinishBusCardRequest.setAppletAid(list.get(0).getAid());
        CardServerBaseResponse cardServerBaseResponse = ServerServiceFactory.createDefaultCardServer(context).postUnfinishBusCard(postUnfinishBusCardRequest);
        // The server's return code is passed to the callback unchanged.
        paramPostBusCardsCallBack.onPostResult(cardServerBaseResponse.returnCode);
        LogTransUtil.logWarn("LogoutBusCardOperate", "postUnFinishCards returnCode is " + cardServerBaseResponse.returnCode);
        LogTransUtil.logWarn("LogoutBusCardOperate", "postUnFinishCards end.");
    }

    /**
     * Same default-card deactivation, with no one told the result.
     */
    public static void logoutCardSaveSilently(Context paramContext) {
        logoutCardSave(paramContext, (LogoutDeactivateCardCallBack) null);
    }

    public static void logoutCardSaveAsync(Context paramContext, LogoutDeactivateCardCallBack paramLogoutDeactivateCardCallBack) {
        // This runs logoutDefaultCard on the pool, so the callback is invoked from a worker
        // thread. Its result code also goes to the registered logout result callback; a result
        // left over from an earlier run is dropped first.
        synchronized (LOCK) {
            pendingLogoutResult = null;
        }
        ThreadPoolFactory.executeByType(10010, "LogoutBusCardOperate", "logoutCardSave", () -> logoutDefaultCard(paramContext, (resultCode, deactivated) -> {
            if (paramLogoutDeactivateCardCallBack != null) {
                paramLogoutDeactivateCardCallBack.onDeactivated(resultCode, deactivated);
            }
            // Runs after the caller's own callback, with the code logoutCardSave produced: 1 when
            // nothing was deactivated, 2 when a bus card was deactivated.
            notifyLogoutResult(resultCode);
        }));
    }

    /** Hears the result code of logoutCardSaveAsync once (1 no bus card deactivated, 2 deactivated). */
    public interface LogoutResultCallback {
        void onLogoutResult(int resultCode);
    }

    /**
     * One-shot: set by setLogoutResultCallback and cleared as soon as notifyLogoutResult takes it.
     */
    public static LogoutResultCallback logoutResultCallback;

    /** The result that arrived while no callback was registered; null when there is none. */
    public static Integer pendingLogoutResult;

    /**
     * Registers the callback for the result of logoutCardSaveAsync. A result that arrived before
     * the registration is handed over at once; either way the callback hears one result.
     */
    public static void setLogoutResultCallback(LogoutResultCallback callback) {
        Integer pending;
        synchronized (LOCK) {
            pending = pendingLogoutResult;
            pendingLogoutResult = null;
            // With a pending result the callback is not stored, because it is called just below
            // and must not fire again on a later notifyLogoutResult; a null callback still
            // consumes and drops the pending result.
            logoutResultCallback = pending == null ? callback : null;
        }
        // Called after leaving LOCK, so the callback does not run while other threads wait on that
        // lock.
        if (pending != null && callback != null) {
            callback.onLogoutResult(pending);
        }
    }

    /**
     * Hands the result to the registered callback and clears it; without one, the result is kept
     * as pending. Two results with no callback keep only the second.
     */
    public static void notifyLogoutResult(int resultCode) {
        LogoutResultCallback callback;
        synchronized (LOCK) {
            callback = logoutResultCallback;
            logoutResultCallback = null;
            if (callback == null) {
                pendingLogoutResult = resultCode;
            }
        }
        if (callback != null) {
            callback.onLogoutResult(resultCode);
        }
    }

    /**
     * Only an activated default card of type 11 is deactivated, reporting 2 with the deactivation
     * outcome; no default card, another type or an inactive card reports 1 and false. A null
     * callback is allowed.
     */
    public static void logoutCardSave(Context paramContext, LogoutDeactivateCardCallBack paramLogoutDeactivateCardCallBack) {
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getDefaultCard(paramContext);
        if (baseCardInfo == null) {
            LogTransUtil.logWarn("LogoutBusCardOperate", "logoutCardSave2 defaultCard is null.");
            if (paramLogoutDeactivateCardCallBack != null)
                paramLogoutDeactivateCardCallBack.onDeactivated(1, false);
            return;
        }
        if (11 == baseCardInfo
                .getCardType() && baseCardInfo
                .isActivated()) {
            // Deactivation goes by the card's AID; the returned boolean is passed to the callback
            // as the deactivation outcome.
            boolean bool = (new CardActivationSwitch(paramContext)).deactivateCard(baseCardInfo.getAid());
            LogTransUtil.logWarn("LogoutBusCardOperate", "logoutCardSave defaultCard cardType is busCard and deactivateCard " + bool);
            if (paramLogoutDeactivateCardCallBack != null)
                paramLogoutDeactivateCardCallBack.onDeactivated(2, bool);
        } else {
            LogTransUtil.logWarn("LogoutBusCardOperate", "logoutCardSave2 defaultCard cardType:" + baseCardInfo
                    .getCardType() + " isActivated:" + baseCardInfo
                    .isActivated());
            if (paramLogoutDeactivateCardCallBack != null)
                paramLogoutDeactivateCardCallBack.onDeactivated(1, false);
        }
    }

    /**
     * Core of a run: paramBoolean1 is the retry flag for the reset service and paramBoolean2
     * limits cards to no-prepay issuers. It sets the pending count, then starts a chain for each
     * eligible card, whose outcomes arrive later through markRemoveFailed or onTransferOutResult.
     */
    public static void startRemoveWithCardList(BusCardResultCallback paramBusCardResultCallback, boolean paramBoolean1, @NonNull ArrayList<TACardInfo> paramArrayList, boolean paramBoolean2) {
        LogTransUtil.logWarn("LogoutBusCardOperate", "startRemoveWithCardList start, ta card size:" + paramArrayList
                .size() + ", retry:" + paramBoolean1 + ", code:" + paramBusCardResultCallback
                .hashCode() + ", mRemoveFailed:" + mRemoveFailed);
        Context context = BaseCommonContext.getInstance().getContext();
        List<TACardInfo> list = getSupportOperateBusCardList(paramArrayList);
        // The no-prepay filter runs after the eligibility filter, so cards removed or reported
        // there are affected either way.
        if (paramBoolean2)
            list = list.stream().filter(paramTACardInfo -> isCardIssuerSupported(paramTACardInfo)).collect(Collectors.toList());
        int i = list.size();
        // With no eligible card the run ends here: the default card is deactivated and the count
        // is left as it is.
        if (i == 0) {
            logoutCardSaveSilently(context);
            if (paramBoolean2) {
                LogTransUtil.logWarn("LogoutBusCardOperate", "startRemoveWithCardList support operate no prepay bus card list size is 0");
            } else {
                LogTransUtil.logWarn("LogoutBusCardOperate", "startRemoveWithCardList support operate all bus card list size is 0");
            }
            // In reset transfer mode a failure left from an earlier run is reported through
            // notifyFailure, which skips retries, and the flag is cleared so the next run starts
            // clean.
            if (ResetTransferOutUtil.isResetTransferOut() && mRemoveFailed) {
                paramBusCardResultCallback.notifyFailure();
                mRemoveFailed = false;
            } else {
                paramBusCardResultCallback.notifyResult(0);
            }
            return;
        }
        LogTransUtil.logWarn("LogoutBusCardOperate", "startRemoveWithCardList cardInfoList size is " + list.size());
        synchronized (LOCK) {
            // In reset transfer mode cards still pending from an earlier run are kept in the
            // count, so both runs must finish before a result; 1 pending plus 2 new cards gives 3.
            if (ResetTransferOutUtil.isResetTransferOut())
                i += mDealCardCount;
            setDealCardCount(i);
        }
        // Clears the failure flag for this run, also in reset transfer mode where the count
        // carries over.
        mRemoveFailed = false;
        // Registers the cards with the reset service before any per-card result is added through
        // addResetTransferOutResult.
        ResetTransportationCardService.initResetTransferOutCardList(list, paramBoolean1);
        for (TACardInfo tACardInfo : list) {
            if (tACardInfo == null)
                continue;
            // Under the no-prepay filter, a card from another issuer counts as one failed card.
            if (paramBoolean2 && !IssuerInfoUtils.isNoPrepayIssuer(BaseCommonContext.getAppContext(), tACardInfo.getIssuerId())) {
                markRemoveFailed(paramBusCardResultCallback);
                continue;
            }
            // The ride code card is removed locally instead of being transferred.
            if ("8210510010167111100101".equals(tACardInfo.getAid())) {
                LogTransUtil.logWarn("LogoutBusCardOperate", "startRemoveWithCardList, remove ride code.");
                Router.getRideCodeApi(BaseCommonContext.getAppContext().getApplicationContext()).removeRideCodeTaAndDbInfo();
                // The local removal counts as a successful card; if it was the last pending one,
                // the overall result is delivered here.
                Integer result = finishDealCard(false);
                if (result != null)
                    paramBusCardResultCallback.notifyResult(result);
                continue;
            }
            // A card whose status does not allow transfer counts as failed without any server
            // call.
            if (!CardControlUtil.isTransferStatusSupported(tACardInfo.getIssuerId(), tACardInfo.getCardStatus())) {
                LogTransUtil.reportError("LogoutBusCardOperate", "startRemoveWithCardList not support transfer status:" + tACardInfo
                        .getIssuerId() + " issuerId:" + tACardInfo
                        .getCardStatus());
                markRemoveFailed(paramBusCardResultCallback);
                continue;
            }
            IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(context).queryIssuerInfo(tACardInfo.getIssuerId());
            if (issuerInfoItem == null)
                continue;
            boolean bool1 = isTransferSupported(issuerInfoItem);
            boolean bool2 = isUpdateSupported(issuerInfoItem);
            // A card needs either cloud transfer or upgrade support; with neither it counts as
            // failed.
            if (!bool1 && !bool2) {
                LogTransUtil.reportError("LogoutBusCardOperate", "startRemoveWithCardList not support transfer or update:" + issuerInfoItem.getIssuerId());
                markRemoveFailed(paramBusCardResultCallback);
                continue;
            }
            checkServiceOpenAndRemove(issuerInfoItem, tACardInfo.getCardStatus(), paramBusCardResultCallback);
        }
        LogTransUtil.logWarn("LogoutBusCardOperate", "startRemoveWithCardList end");
    }

    /**
     * Counts one failed card; when it was the last pending one the run result is -1, which goes
     * through notifyResult and may start a retry.
     */
    public static void markRemoveFailed(BusCardResultCallback paramBusCardResultCallback) {
        if (finishDealCard(true) != null)
            paramBusCardResultCallback.notifyResult(-1);
    }

    /**
     * Runs the server report on the pool because postUnFinishCards waits for the server response.
     */
    public static void startPostUnFinishCards(PostBusCardsCallBack paramPostBusCardsCallBack) {
        LogTransUtil.logWarn("LogoutBusCardOperate", "postUnFinishCards start.");
        ThreadPoolFactory.executeByType(10010, "LogoutBusCardOperate", "postUnFinishCards", () -> postUnFinishCards(paramPostBusCardsCallBack));
    }

    /**
     * A null issuer counts as a failed card; otherwise the offline card query runs on the pool and
     * continues in onCheckOutStatusResult.
     */
    public static void checkOutStatus(IssuerInfoItem paramIssuerInfoItem, BusCardResultCallback paramBusCardResultCallback) {
        if (paramIssuerInfoItem == null) {
            markRemoveFailed(paramBusCardResultCallback);
            return;
        }
        LogTransUtil.logWarn("LogoutBusCardOperate", "checkOutStatus issuerId " + paramIssuerInfoItem
                .getIssuerId());
        String str = paramIssuerInfoItem.getIssuerId();
        ThreadPoolFactory.executeByType(10010, "LogoutBusCardOperate", "queryOfflineTrafficCardInfo", () -> queryOfflineTrafficCardInfo(str, paramBusCardResultCallback, paramIssuerInfoItem));
    }

    /**
     * Cloud transfer needs the version and model check to pass; for "t_yt_lnt_mot" the extra LNT
     * function check must pass too, while for other issuers that check stays true. So for that
     * issuer, version support with a failed extra check gives false.
     */
    public static boolean isTransferSupported(IssuerInfoItem paramIssuerInfoItem) {
        boolean bool1 = false;
        if (paramIssuerInfoItem == null)
            return false;
        Context context = BaseCommonContext.getInstance().getContext();
        int i = PackageUtil.getVersionCode(context);
        boolean bool = true;
        if ("t_yt_lnt_mot".equals(paramIssuerInfoItem.getIssuerId()))
            bool = FunctionUtil.isSupportShowTransferFunctionIconOfLnt(context, paramIssuerInfoItem, "");
        boolean bool2 = bool1;
        if (CheckVersionAndModelUtil.isSupportCloudTransfer(context, paramIssuerInfoItem, i)) {
            bool2 = bool1;
            if (bool)
                bool2 = true;
        }
        LogTransUtil.logWarn("LogoutBusCardOperate", "logout startRemove issuerId is:" + paramIssuerInfoItem
                .getIssuerId() + " minSupportCloudTransferWalletVersion:" + paramIssuerInfoItem.getMinSupportCloudTransferWalletVersion() + " currentVersionCode:" + i + " isTransfer:" + bool2 + " isSupportShowTransferFunctionIconOfLnt is:" + bool);
        return bool2;
    }

    /**
     * paramBoolean true means the transfer-out service is stopped, so the card fails. Otherwise a
     * card with status 2 whose issuer supports the station query is checked for in/out station
     * first, and any other card goes straight to the condition check.
     */
    public static void onStopServiceStatusResult(String paramString, BusCardResultCallback paramBusCardResultCallback, Context paramContext, int paramInt, IssuerInfoItem paramIssuerInfoItem, Boolean paramBoolean) {
        if (paramBoolean) {
            LogTransUtil.logWarn("LogoutBusCardOperate", "checkServiceOpenAndRemove issuerId:" + paramString + ", stop transferOut service.");
            markRemoveFailed(paramBusCardResultCallback);
        } else {
            // The station query support is checked with the issuer id used for the stop-service
            // query, which for an upgrade is the new issuer id.
            boolean bool = CardOperateLogic.getInstance(paramContext).isSupportQueryInOutStationStatus(paramString);
            if (paramInt == 2 && bool) {
                checkOutStatus(paramIssuerInfoItem, paramBusCardResultCallback);
            } else {
                checkCloudTransferOutCondition(paramIssuerInfoItem, paramBusCardResultCallback);
            }
        }
    }

    /**
     * True when any card passes getSupportOperateBusCardList, so this check has that method's side
     * effects as well.
     */
    public static boolean hasSameUidCards(Context paramContext) {
        ArrayList<TACardInfo> arrayList = WalletTaManager.getOrInitInstance(paramContext).getCardList();
        if (ListUtils.isEmpty(arrayList)) {
            LogTransUtil.logVerbose("LogoutBusCardOperate", "logout getSameUidCardList cardList is null or empty");
            return false;
        }
        arrayList = getSupportOperateBusCardList(arrayList);
        return !ListUtils.isEmpty(arrayList);
    }

    /**
     * Lowers the count under LOCK without checking for zero or reporting a result, unlike
     * finishDealCard.
     */
    public static void decreaseDealCardCount() {
        synchronized (LOCK) {
            mDealCardCount--;
            return;
        }
    }

    public static void setDealCardCount(int paramInt) {
        synchronized (LOCK) {
            mDealCardCount = paramInt;
            return;
        }
    }

    /**
     * Lowers the count and records a failure in one locked step, so the caller that reaches zero
     * reports once. With 2 pending: a failed card leaves 1 and returns null; a successful second
     * card leaves 0 and returns -1, as the flag stays set.
     */
    private static Integer finishDealCard(boolean failed) {
        synchronized (LOCK) {
            mDealCardCount--;
            if (failed)
                mRemoveFailed = true;
            if (mDealCardCount != 0)
                return null;
            return mRemoveFailed ? OPERATION_FAILED : OPERATION_SUCCESS;
        }
    }

    /**
     * Counts the current user's phone cards whose issuer is a no-prepay issuer.
     */
    public static int countBusCardsOfUser(Context paramContext) {
        return (int) getPhoneBusCardList(paramContext, true).stream().filter(paramTACardInfo -> isCardIssuerSupportedIn(paramContext, paramTACardInfo)).count();
    }

    /**
     * Runs removal over all issuers, with the no-prepay filter off.
     */
    public static void logoutMoveCardToCloud(Context paramContext, LogoutBusCardRemoveCallBack paramLogoutBusCardRemoveCallBack) {
        startLogoutMoveCard(paramContext, paramLogoutBusCardRemoveCallBack, false);
    }

    /**
     * Returns a new list of cards at location 2; with paramBoolean only those whose user id equals
     * the signed-in account's. A null or empty TA list gives an empty list.
     */
    public static ArrayList<TACardInfo> getPhoneBusCardList(Context paramContext, boolean paramBoolean) {
        ArrayList<TACardInfo> arrayList1 = WalletTaManager.getOrInitInstance(paramContext).getCardList();
        ArrayList<TACardInfo> arrayList = new ArrayList<>();
        if (arrayList1 == null || arrayList1.isEmpty()) {
            LogTransUtil.logWarn("LogoutBusCardOperate", "getPhoneBusCardList is null or empty.");
            return arrayList;
        }
        for (TACardInfo tACardInfo : arrayList1) {
            if (2 != tACardInfo.getCardLocation())
                continue;
            if (paramBoolean) {
                if (AccountManager.getInstance().getAccountInfo2().getUserId().equals(tACardInfo.getUserId()))
                    arrayList.add(tACardInfo);
                continue;
            }
            arrayList.add(tACardInfo);
        }
        return arrayList;
    }

    public static boolean getCanRetry() {
        return mCanRetry;
    }

    /**
     * A null issuer fails the card. The upgrade flag is computed once here and carried through the
     * callback, so the condition check and the transfer use the same mode.
     */
    public static void checkCloudTransferOutCondition(IssuerInfoItem paramIssuerInfoItem, BusCardResultCallback paramBusCardResultCallback) {
        if (paramIssuerInfoItem == null) {
            markRemoveFailed(paramBusCardResultCallback);
            return;
        }
        String str = paramIssuerInfoItem.getIssuerId();
        boolean bool = isUpdateSupported(paramIssuerInfoItem);
        LogTransUtil.logWarn("LogoutBusCardOperate", "checkCloudTransferOutCondition start by issuerId " + str + " upgrade:" + bool);
        CardOperateLogic.getInstance(BaseCommonContext.getInstance().getContext()).checkTransferOutCondition(str,
                (paramInt1, paramInt2, paramErrorInfo) -> onCheckCloudTransferOutConditionResult(str, paramBusCardResultCallback, paramIssuerInfoItem, bool, paramInt1, paramInt2, paramErrorInfo),
                bool, "HwIDLogout");
    }

    /**
     * A non-zero condition result fails the card; on success the check end time is recorded and
     * the transfer starts with the same upgrade flag.
     */
    public static void onCheckCloudTransferOutConditionResult(String paramString, BusCardResultCallback paramBusCardResultCallback, IssuerInfoItem paramIssuerInfoItem, boolean paramBoolean, int paramInt1, int paramInt2, ErrorInfo paramErrorInfo) {
        LogTransUtil.logWarn("LogoutBusCardOperate", "checkCloudTransferOutCondition issuerId:" + paramString + " resultCode:" + paramInt1 + " newResultCode:" + paramInt2);
        if (paramInt1 != 0) {
            markRemoveFailed(paramBusCardResultCallback);
            return;
        }
        // Pairs with the transfer start time set in checkServiceOpenAndRemove to give
        // check_time_consuming.
        TimeRecord.getInstance().setTransferEndTime(System.currentTimeMillis());
        startRemoveTransfer(paramIssuerInfoItem, paramBusCardResultCallback, paramBoolean);
    }

    /**
     * Starts a new run: retries are allowed again, results reach the caller through a handler
     * built on the main looper, and the removal itself runs on the pool.
     */
    public static void startLogoutMoveCard(Context paramContext, LogoutBusCardRemoveCallBack paramLogoutBusCardRemoveCallBack, boolean paramBoolean) {
        LogTransUtil.logWarn("LogoutBusCardOperate", "logoutMoveCardToCloud, code:" + paramLogoutBusCardRemoveCallBack.hashCode());
        mCanRetry = true;
        LogoutBusCardRemoveHandler logoutBusCardRemoveHandler = new LogoutBusCardRemoveHandler(new Handler(paramContext.getMainLooper()), paramLogoutBusCardRemoveCallBack);
        BusCardResultCallback busCardResultCallback = new BusCardResultCallback(logoutBusCardRemoveHandler, paramBoolean);
        ThreadPoolFactory.executeByType(10010, "LogoutBusCardOperate", "startRemove", () -> startRemoveAllCards(busCardResultCallback, paramBoolean));
    }

    /**
     * Same as logoutMoveCardToCloud but with the flag true, which limits removal to no-prepay
     * issuers, also on retries.
     */
    public static void logoutMoveCardToCloudPrepay(Context paramContext, LogoutBusCardRemoveCallBack paramLogoutBusCardRemoveCallBack) {
        startLogoutMoveCard(paramContext, paramLogoutBusCardRemoveCallBack, true);
    }

    /**
     * Checks against the app context; isCardIssuerSupportedIn does the same with a context the
     * caller passes.
     */
    public static boolean isCardIssuerSupported(TACardInfo paramTACardInfo) {
        return IssuerInfoUtils.isNoPrepayIssuer(BaseCommonContext.getAppContext(), paramTACardInfo.getIssuerId());
    }

    public static boolean isCardIssuerSupportedIn(Context paramContext, TACardInfo paramTACardInfo) {
        return IssuerInfoUtils.isNoPrepayIssuer(paramContext, paramTACardInfo.getIssuerId());
    }

    /**
     * Runs on a pool thread started by checkOutStatus; builds the query flags from the issuer's
     * support and hands the result to onCheckOutStatusResult.
     */
    public static void queryOfflineTrafficCardInfo(String paramString, BusCardResultCallback paramBusCardResultCallback, IssuerInfoItem paramIssuerInfoItem) {
        int i;
        Context context = BaseCommonContext.getInstance().getContext();
        boolean bool = CardOperateLogic.getInstance(context).isSupportQueryInOutStationStatus(paramString);
        if (bool) {
            i = 32;
        } else {
            i = 0;
        }
        int j = i;
        // The query flags are 32 for check-out status, plus 64 (the char '@') for the card status.
        // For example, both supported gives 96, and neither gives 0.
        if (CardOperateLogic.getInstance(context).isSupportCardStatusCheck(paramString))
            j = i + '@';
        CardOperateLogic.getInstance(context).queryOfflineTrafficCardInfo(paramString, j, (paramInt1, paramOfflineTrafficCardInfo) -> onCheckOutStatusResult(paramString, paramBusCardResultCallback, paramIssuerInfoItem, paramInt1, paramOfflineTrafficCardInfo));
    }

    /**
     * Removes one card for a target device: the callback becomes mLastCallback, retries are
     * disabled and the retry flag is passed as true. Null arguments only log; no callback is told.
     */
    public static void startRemoveWithTargetDevice(BusCardResultCallback paramBusCardResultCallback, TACardInfo paramTACardInfo) {
        if (paramBusCardResultCallback == null || paramTACardInfo == null) {
            LogTransUtil.logError("LogoutBusCardOperate", "startRemoveWithTargetDevice, busCardResultCallback or taCardInfo is null.");
            return;
        }
        mLastCallback = paramBusCardResultCallback;
        mCanRetry = false;
        LogTransUtil.logWarn("LogoutBusCardOperate", "startRemoveWithTargetDevice, issuerId:" + paramTACardInfo
                .getIssuerId() + ", code:" + mLastCallback
                .hashCode());
        ArrayList<TACardInfo> arrayList = new ArrayList<>();
        arrayList.add(paramTACardInfo);
        startRemoveWithCardList(paramBusCardResultCallback, true, arrayList, false);
    }

    /**
     * A retry is a full startRemove with the retry flag and no-prepay flag given.
     */
    public static void retryStartRemoveCards(BusCardResultCallback paramBusCardResultCallback, boolean paramBoolean1, boolean paramBoolean2) {
        startRemove(paramBusCardResultCallback, paramBoolean1, paramBoolean2);
    }

    /**
     * Resets the timings for this card and picks the issuer id for the stop-service query: for an
     * upgrade, newIssuerId from the upgradeCfg map when that map exists, else the item's new
     * issuer id; otherwise the card's own issuer id.
     */
    public static void checkServiceOpenAndRemove(IssuerInfoItem paramIssuerInfoItem, int paramInt, BusCardResultCallback paramBusCardResultCallback) {
        if (paramIssuerInfoItem == null) {
            markRemoveFailed(paramBusCardResultCallback);
            return;
        }
        TimeRecord timeRecord = TimeRecord.getInstance();
        // Timings left from an earlier card are cleared, so the report after a successful transfer
        // covers this card.
        timeRecord.clearTimeRecord();
        timeRecord.setTransferStartTime(System.currentTimeMillis());
        boolean bool = isUpdateSupported(paramIssuerInfoItem);
        Context context = BaseCommonContext.getInstance().getContext();
        Map<String, String> map = BusCardCommonUtil.getCfgValuesFromIssuerExtra(context, paramIssuerInfoItem.getIssuerId(), "upgradeCfg", PackageUtil.getVersionCode(context));
        LogTransUtil.logWarn("LogoutBusCardOperate", "checkServiceOpenAndRemove start by issuerId:" + paramIssuerInfoItem.getIssuerId() + ", isSupportUpdate:" + bool);
        String str;
        if (bool) {
            if (map != null) {
                str = map.get("newIssuerId");
            } else {
                str = paramIssuerInfoItem.getNewIssuerId();
            }
        } else {
            str = paramIssuerInfoItem.getIssuerId();
        }
        // str is assigned on several branches, so this effectively final copy is what the lambda
        // captures.
        String issuerId = str;
        TransStopServiceManager transStopServiceManager = new TransStopServiceManager();
        transStopServiceManager.queryStatusFor4(str, paramBoolean -> onStopServiceStatusResult(issuerId, paramBusCardResultCallback, context, paramInt, paramIssuerInfoItem, paramBoolean));
    }

    /**
     * Filters the cards a run may move, with side effects. In reset transfer mode every card is
     * checked; otherwise only cards at location 2 owned by the signed-in user. Cards must pass
     * checkParams and have a known issuer, and are kept when transfer or upgrade is supported. A
     * null input gives an empty list.
     */
    @NonNull
    public static ArrayList<TACardInfo> getSupportOperateBusCardList(ArrayList<TACardInfo> paramArrayList) {
        LogTransUtil.logWarn("LogoutBusCardOperate", "getSupportOperateBusCardList, check card size:" + ((paramArrayList == null) ? 0 : paramArrayList.size()));
        ArrayList<TACardInfo> arrayList = new ArrayList<>();
        if (paramArrayList == null)
            return arrayList;
        boolean bool = ResetTransferOutUtil.isResetTransferOut();
        for (TACardInfo tACardInfo : paramArrayList) {
            if (bool || (2 == tACardInfo.getCardLocation() && TextUtils.equals(AccountManager.getInstance().getAccountInfo2().getUserId(), tACardInfo.getUserId()))) {
                LogTransUtil.logWarn("LogoutBusCardOperate", "getSupportOperateBusCardList, check " + tACardInfo.getIssuerId());
                if (checkParams(tACardInfo)) {
                    IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(BaseCommonContext.getInstance().getContext()).queryIssuerInfo(tACardInfo.getIssuerId());
                    if (issuerInfoItem == null) {
                        LogTransUtil.logWarn("LogoutBusCardOperate", "transferBusCardToCloud itemTA.getIssuerId " + tACardInfo
                                .getIssuerId() + " issuerInfo is null");
                        continue;
                    }
                    // Cards with status 32 or 38 are removed from the TA and skipped; if removal
                    // throws, the error is reported and the card falls through to the normal
                    // eligibility check.
                    if (32 == tACardInfo.getCardStatus() || 38 == tACardInfo.getCardStatus())
                        try {
                            WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).removeCard(issuerInfoItem.getAid());
                            LogTransUtil.logWarn("LogoutBusCardOperate", "getSupportOperateBusCardList, remove NoPrePayCard(" + tACardInfo
                                    .getCardStatus() + ") success.");
                            continue;
                        } catch (WalletTaException.WalletTaCardNotExistException walletTaCardNotExistException) {
                            LogTransUtil.reportErrorDetail("LogoutBusCardOperate", "getSupportOperateBusCardList", "logout remove NoPrePayCard(" + tACardInfo
                                    .getCardStatus() + ") failed：WalletTaCardNotExistException");
                        } catch (WalletTaException.WalletTaSystemErrorException walletTaSystemErrorException) {
                            LogTransUtil.reportErrorDetail("LogoutBusCardOperate", "getSupportOperateBusCardList", "logout remove NoPrePayCard(" + tACardInfo
                                    .getCardStatus() + ") failed：WalletTaSystemErrorException");
                        }
                    if (isTransferSupported(issuerInfoItem) || isUpdateSupported(issuerInfoItem)) {
                        LogTransUtil.logWarn("LogoutBusCardOperate", "getSupportOperateBusCardList, support transfer:" + tACardInfo
                                .getIssuerId());
                        arrayList.add(tACardInfo);
                    }
                    // Cards of type 11 with status 1 trigger a status report on the pool whether
                    // or not they were kept.
                    if (tACardInfo.getCardType() == 11 && tACardInfo.getCardStatus() == 1)
                        reportCardStatusChange(issuerInfoItem);
                }
            }
        }
        LogTransUtil.logWarn("LogoutBusCardOperate", "getSupportOperateBusCardList, total of cards supported:" + arrayList.size());
        return arrayList;
    }

    /**
     * A null issuer is ignored; the report runs on the pool, so the filter does not wait for it.
     */
    public static void reportCardStatusChange(IssuerInfoItem paramIssuerInfoItem) {
        if (paramIssuerInfoItem == null)
            return;
        ThreadPoolFactory.executeByType(10010, "LogoutBusCardOperate", "reportCardStatusChange", () -> reportCardStatus(paramIssuerInfoItem));
    }

    /**
     * Runs the report task on the current thread through run(), using the card number read for the
     * issuer's AID.
     */
    public static void reportCardStatus(IssuerInfoItem paramIssuerInfoItem) {
        Context context = BaseCommonContext.getInstance().getContext();
        String str = BusCardNumUtil.getCardNum(context, paramIssuerInfoItem.getAid(), 2);
        new ReportCardStatusTask(context, paramIssuerInfoItem.getAid(), "0", null, paramIssuerInfoItem.getProductId(), str, paramIssuerInfoItem.getIssuerId(), 11, null).run();
    }

    /**
     * A failed query fails the card; a card still recorded as in a station also fails and is not
     * transferred; any other card goes on to the condition check.
     */
    public static void onCheckOutStatusResult(String paramString, BusCardResultCallback paramBusCardResultCallback, IssuerInfoItem paramIssuerInfoItem, int paramInt, OfflineTrafficCardInfo paramOfflineTrafficCardInfo) {
        if (paramInt != 0) {
            LogTransUtil.logWarn("LogoutBusCardOperate", "checkOutStatus failed. issuerId " + paramString + " resultCode:" + paramInt);
            markRemoveFailed(paramBusCardResultCallback);
            return;
        }
        // The station status is read from the issuer field of the offline card info.
        int status = BusCardCommonUtil.getStationStatusCode(paramOfflineTrafficCardInfo.getIssuer());
        LogTransUtil.logWarn("LogoutBusCardOperate", "checkOutStatus issuerId " + paramString + " mIsCardStatus:" + status + " resultCode:" + paramInt);
        if (status == CardStationStatusReader.CARD_STATUS_IN_STATION.intValue()) {
            markRemoveFailed(paramBusCardResultCallback);
            return;
        }
        checkCloudTransferOutCondition(paramIssuerInfoItem, paramBusCardResultCallback);
    }

    /**
     * Called only after a successful transfer. It computes four durations from TimeRecord pairs:
     * total from startRemoveTransfer to now, check from checkServiceOpenAndRemove to the condition
     * result, plus the SDK init and network pairs. A report start at 1000 and end at 4500 gives
     * total 3500. The durations are sent with two scene reports.
     */
    public static void reportTransferOutResult(String paramString) {
        TimeRecord timeRecord = TimeRecord.getInstance();
        timeRecord.setReportEndTime(System.currentTimeMillis());
        HianalyticsSceneInfo hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("wallet_remove_time_consuming", paramString, 0);
        String message = "LogoutBusCardOperate cloudBusCardOut total_time_consuming:" + String.valueOf(timeRecord.getReportEndTime() - timeRecord.getReportStartTime()) + ", check_time_consuming:" + String.valueOf(timeRecord.getTransferEndTime() - timeRecord.getTransferStartTime()) + ", backup_time_consuming: " + String.valueOf(timeRecord.getSdkInitEndTime() - timeRecord.getSdkInitStartTime()) + ", deleteCard_time_consuming: " + String.valueOf(timeRecord.getNetworkEndTime() - timeRecord.getNetworkStartTime());
        HianalyticsUtil.reportScene(hianalyticsSceneInfo, "0", 0, null, message, "LogoutBusCardOperate cloudBusCardOut, cloud transfer out success");
        LogC.infoWithFlag("LogoutBusCardOperate", message, false);
        HianalyticsSceneInfo backupSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_Backup_Report", paramString, 0);
        backupSceneInfo.setSceneId("Wallet_Backup");
        HianalyticsUtil.setEndTime(backupSceneInfo);
        HianalyticsUtil.reportScene(backupSceneInfo, "0", 0, "0", "LogoutBusCardOperate cloudBusCardOut, cloud transfer out success", "0");
    }
}
