/*
 * Single process-wide facade over the HCE manager returned by Router. A volatile initialized flag,
 * set only by init when the DFBusiness module is installed, guards most calls; before that they
 * log and return a neutral default ("", false, an empty Result or nothing). It also keeps local
 * wallet cards in step with the server card list and deletes all server cards, after which a
 * background database reset runs. init, getSdkProperties2 and replenishLuk3 refuse to run on the
 * main thread.
 */
package com.huawei.wallet.business.bankcardumps.nopay.hce;

import android.content.Context;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.hce.Result;
import com.huawei.wallet.business.bankcardumps.nopay.hce.util.HceReportUtil;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.GetCardListRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCardInfo;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.GetCardListResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UmpsHceManager {
    /**
     * Written only by init, under the instance monitor, and never set back to false in this class;
     * the guard checks read it without locking, which is why it is volatile.
     */
    public volatile boolean initialized = false;

    private UmpsHceManager() {
    }

    public static UmpsHceManager getInstance() {
        return SingletonClassInstance.getInstance();
    }

    /**
     * Throws InvokeInMainThreadException when the caller is the main Looper's thread; callers must
     * be on a worker thread.
     */
    public final void assertNotMainThread() {
        Thread curThread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();
        if (curThread == mainThread) {
            throw new InvokeInMainThreadException();
        }
    }

    public String getSdkProperties2() {
        if (!initialized) {
            HceReportUtil.logInfo("getSdkProperties has not init");
            return "";
        }
        // The init check comes first, so an uninitialized call from the main thread returns ""
        // instead of throwing.
        assertNotMainThread();
        return Router.getHceManager().getSdkProperties();
    }

    public boolean replenishLuk3(BaseCardInfo cardInfo) {
        if (!initialized) {
            HceReportUtil.logInfo("replenishLuk has not init");
            return false;
        }
        assertNotMainThread();
        return Router.getHceManager().replenishLuk(cardInfo);
    }

    /**
     * Matches each server card to a local card whose referenceId equals the server's virtual card
     * ref id. A matched card gets the server status, which is saved and pushed to the SDK. A
     * server card with no local match is deleted on the server. Local cards left unmatched are
     * then removed locally unless they are excluded.
     */
    public void refreshLocalCardStates(List<AppCardInfo> cardList) {
        if (!initialized) {
            HceReportUtil.logInfo("refreshLocalCardStates : has not init");
            return;
        }
        if (cardList == null) {
            return;
        }
        HceReportUtil.logInfo("refreshLocalCardStates : hce process start.");

        // Used as a working list: matched entries are removed from it, so after the loop it holds
        // only local cards that the server did not return.
        ArrayList<BaseCardInfo> cardsInDb = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(
            BaseCommonContext.getContext()).getWalletCardList();
        BaseCardInfo cardInfoInDb = null;
        for (AppCardInfo cardInfo : cardList) {
            cardInfoInDb = findCardByRefId(cardInfo.getVirtualCardRefId(), cardsInDb);
            if (cardInfoInDb != null) {
                cardInfoInDb.updateCardStatus(StringUtil.parseInt(cardInfo.getStatus(), 0));
                WalletCardInfoManagerUtil.updateCardInfo(BaseCommonContext.getContext(), cardInfoInDb);
                setTokenStatusInSdk2(cardInfoInDb, cardInfoInDb.getCardStatus());
                // The loop iterates cardList, not cardsInDb, so removing from cardsInDb here is
                // allowed during iteration.
                cardsInDb.remove(cardInfoInDb);
                continue;
            }
            HceReportUtil.logInfo(
                "refreshLocalCardStates : the cards in server is more than local db, reqeust server to remove card");

            String reportString = new StringBuilder().append("refreshLocalCardStates : the cards in ")
                    .append("server is more than local db, reqeust server ")
                    .append("to remove card").append(" : cardNum = ").append(cardInfo.getLastDigits())
                    .append(" : cardRefId = ")
                    .append(CardNumUtil.getLastFourDigits(cardInfo.getCardRefId())).append(" : virtualCardRefid = ")
                    .append(CardNumUtil.getLastFourDigits(cardInfo.getVirtualCardRefId())).toString();
            HceReportUtil.reportHianalytics(reportString);
            // The result of the server delete is ignored here, unlike in deleteAllHceCards.
            UmpsNoPayDataModel.deleteCard(cardInfo.getVirtualCardRefId());
        }
        /*-----------清理掉开始-------------*/
        for (BaseCardInfo tempCardInfo: cardsInDb) {
            // Leftover cards are kept when their aid equals their issuer id, when the issuer is a
            // Huawei SIM card, or when the aid is "curvecard"; every other leftover is removed
            // from the local store and the SDK.
            if (!tempCardInfo.getAid().equals(tempCardInfo.getBankIssuerId()) && !BankCardTypeUtil.isHuaweiSimCard(
                tempCardInfo.getBankIssuerId()) && !"curvecard".equals(tempCardInfo.getAid())) {
                removeLocalCard(tempCardInfo);
            }
        }
        /*----------清理掉结束-------------*/
    }

    /**
     * Removes the card by reference id and then sets its SDK token status to 6. If removal throws
     * either TA exception, the exception is logged and swallowed, and the SDK status is not
     * updated.
     */
    public void removeLocalCard(BaseCardInfo cardInfoInDb) {
        if (cardInfoInDb == null) {
            return;
        }
        try {
            WalletCardInfoManagerUtil.removeCardByRefId(BaseCommonContext.getContext(), cardInfoInDb.getReferenceId());
            setTokenStatusInSdk2(cardInfoInDb, 6);
        } catch (WalletTaException.WalletTaCardNotExistException cardNotExist) {
            HceReportUtil.logInfo("refreshLocalCardStates WalletTaCardNotExistException");
        } catch (WalletTaException.WalletTaSystemErrorException systemError) {
            HceReportUtil.logInfo("refreshLocalCardStates WalletTaSystemErrorException");
        }
    }

    /**
     * Unlike init, this has no main-thread check; it is silently skipped before init.
     */
    public final void setTokenStatusInSdk2(BaseCardInfo cardInfoInDb, int cardStatus) {
        if (!initialized) {
            HceReportUtil.logInfo("setTokenStatusInSdk : has not init");
            return;
        }
        Router.getHceManager().setTokenStatusInSdk(cardInfoInDb, cardStatus);
    }

    /**
     * Linear search that returns the first local card whose reference id equals the given id, or
     * null if none does.
     */
    public final BaseCardInfo findCardByRefId(String virtualCardRefId, List<BaseCardInfo> cardsInDb) {
        for (BaseCardInfo cardInfo : cardsInDb) {
            if (cardInfo.getReferenceId().equals(virtualCardRefId)) {
                return cardInfo;
            }
        }
        return null;
    }

    /**
     * Does nothing when the NFC fragment is unsupported. Otherwise resetDatabase runs on a pool
     * thread, which lets its call to init pass assertNotMainThread.
     */
    public void resetDatabaseInBackground() {
        if (!CommonUtil.isNfcFragmentSupportedExt()) {
            return;
        }
        ThreadPoolManager.getInstance().execute(this::resetDatabase);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void replenishLuks2() {
        if (!initialized) {
            HceReportUtil.logInfo("replenishLuks : has not init");
            return;
        }
        Router.getHceManager().replenishLuks();
    }

    public boolean needReplenishLuk2(BaseCardInfo cardInfo) {
        if (!initialized) {
            HceReportUtil.logInfo("needReplenishLuk : has not init");
            return false;
        }
        return Router.getHceManager().needReplenishLuk(cardInfo);
    }

    /**
     * A non-zero return code from the server returns false without deleting anything. A non-null
     * result from deleteCard counts as a failure, but the loop still tries the remaining cards. A
     * null or empty card list counts as success. Only full success triggers the background
     * database reset.
     */
    public boolean deleteAllHceCards() {
        if (!initialized) {
            HceReportUtil.logInfo("deleteAllHceCards : has not init");
            return false;
        }
        HceReportUtil.logInfo("start delete all hce card.");
        GetCardListResponse getCardListResponse = UmpsNoPayDataModel.getServerApi()
            .getCardList(new GetCardListRequest());
        // Any non-zero code is treated as failure and ends the call before cards are read.
        if (getCardListResponse.getReturnCode() != 0) {
            return false;
        }

        boolean isSuccess = true;
        if (getCardListResponse.getCards() != null) {
            for (AppCardInfo cardInfo : getCardListResponse.getCards()) {
                if (UmpsNoPayDataModel.deleteCard(cardInfo.getVirtualCardRefId()) != null) {
                    isSuccess = false;
                }
            }
        }

        if (isSuccess) {
            resetDatabaseInBackground();
        }
        HceReportUtil.logInfo("deleteAllHceCards isSuccess = " + isSuccess);
        return isSuccess;
    }

    public boolean hasCardInServer() {
        GetCardListResponse getCardListResponse = UmpsNoPayDataModel.getServerApi()
            .getCardList(new GetCardListRequest());
        // No init check is made here. A non-zero return code, a null list and an empty list all
        // give false.
        if (getCardListResponse.getReturnCode() == 0) {
            return getCardListResponse.getCards() != null && !getCardListResponse.getCards().isEmpty();
        }
        return false;
    }

    public void openQrCodeForHceCard2() {
        if (!initialized) {
            HceReportUtil.logInfo("openQrCodeForHceCard : has not init");
            return;
        }
        Router.getHceManager().openQrCodeForHceCard();
    }

    public void fillCardTypeAndIssuerId2(BaseCardInfo cardInfo) {
        if (!initialized) {
            HceReportUtil.logInfo("fillCardTypeAndIssuerId : has not init");
            return;
        }
        Router.getHceManager().fillCardTypeAndIssuerId(cardInfo);
    }

    public void initHceSwipeService2() {
        // Gated on the module being installed rather than on initialized, so this can reach the
        // HCE manager before init.
        if (BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            Router.getHceManager().initHceSwipeService();
        }
    }

    public void enableOrDisableSwipeHceService2(boolean isEnable,
        CommonCallback commonCallback) {
        if (BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            Router.getHceManager().enableOrDisableSwipeHceService(isEnable, commonCallback);
        }
    }

    public boolean hasCardInSdk2() {
        if (!initialized) {
            HceReportUtil.logInfo("hasCardInSdk : has not init");
            return false;
        }
        return Router.getHceManager().hasCardInSdk();
    }

    public Result<String, String> saveCardInfoToSdk(String term) {
        if (!initialized) {
            HceReportUtil.logInfo("saveCardInfoToSdkAndActive : has not init");
            // An empty Result is returned before init, instead of the SDK's save-and-activate
            // result.
            return new Result<>();
        }
        return Router.getHceManager().saveCardInfoToSdkAndActive(term);
    }

    /**
     * The method is synchronized, so concurrent callers start the SDK only once. The flag is set
     * only after initHceSdk returns, so if that call throws, the flag stays false and a later call
     * tries again.
     */
    public synchronized void init(Context mContext) {
        assertNotMainThread();
        if (initialized) {
            return;
        }
        if (!BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            return;
        }
        Router.getHceManager().initHceSdk(mContext);
        initialized = true;
    }

    public String doHceOnlineTransaction2(BaseCardInfo cardInfo, String tokenId) {
        if (!initialized) {
            HceReportUtil.logInfo("doHceOnlineTransaction : has not init");
            return "";
        }
        return Router.getHceManager().doHceOnlineTransaction(cardInfo, tokenId);
    }

    public boolean setDefaultCard4(BaseCardInfo cardInfo) {
        if (!initialized) {
            HceReportUtil.logInfo("setDefaultCard : has not init");
            return false;
        }
        HceReportUtil.logInfo("setDefaultCard start");
        return Router.getHceManager().setDefaultCard(cardInfo);
    }

    /**
     * Exits without acceptance of the license agreement, and initializes lazily if needed.
     */
    public final void resetDatabase() {
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            HceReportUtil.logInfo("not agree license when resetdb");
            return;
        }
        if (!initialized) {
            init(BaseCommonContext.getContext());
        }
        // Checked again because init returns without setting the flag when the DFBusiness module
        // is missing.
        if (!initialized) {
            HceReportUtil.logInfo("resetDB : has not init");
            return;
        }
        Router.getHceManager().resetDB();
    }

    public static class InvokeInMainThreadException extends RuntimeException {
        public InvokeInMainThreadException() {
            super("can not invoke in main thread");
        }
    }

    /**
     * Holder class: INSTANCE is built during class initialization, which the JVM performs once, so
     * getInstance needs no locking.
     */
    public static class SingletonClassInstance {
        public static final UmpsHceManager INSTANCE = new UmpsHceManager();

        public static UmpsHceManager getInstance() {
            return INSTANCE;
        }
    }
}
