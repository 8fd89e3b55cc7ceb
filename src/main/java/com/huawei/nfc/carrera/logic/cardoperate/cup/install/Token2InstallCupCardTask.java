/*
 * Installs a CUP bank card described by a token2 query response and quick-bind issuer info,
 * reporting each outcome through the inherited notifyResult. run picks one of two paths. The first
 * is installToken2Card: it checks card space, builds a TACardInfo in addToken2CardIntoTa, saves it
 * through addToken2CardToTaSafe, and may then start a CUP download service. The second is
 * installNonPayCard: it hands the TA write to Token2OneCardUtils and then refreshes the card list.
 * The taCardInfo field carries the built card from addToken2CardIntoTa to the wear move-in
 * animation and is cleared right after.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.install;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.api.CUPCardOperatorApi;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.CheckInstallDataManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.TsmLibDataInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

/**
 * Runnable that installs a CUP card from a token2 query response. It either adds a token2 card to
 * the TA and may start its download, or adds a non-pay card. Outcomes are reported through
 * notifyResult.
 */
public class Token2InstallCupCardTask extends DownloadObserver implements Runnable {
    public static final String TAG = "Token2InstallCupCardTask";
    /**
     * Set by addToken2CardIntoTa and read by the move-in animation call in installToken2Card,
     * which then resets it to null; it is not rebuilt when the card is already found in the TA.
     */
    public TACardInfo taCardInfo;
    public QueryToken2InfoResponse queryToken2InfoResponse;
    public QuickBindIssuerInfo quickBindIssuerInfo;

    /**
     * Each task gets its own BankCardServer built from the same context; the response and issuer
     * info may be null, in which case run does nothing.
     */
    public Token2InstallCupCardTask(Context context, QueryToken2InfoResponse response, QuickBindIssuerInfo issuerInfo, HandleInstallCardResultTask handleInstallCardResultTask, CUPCardOperatorApi cupCardOperatorApi) {
        super(context, handleInstallCardResultTask, cupCardOperatorApi, new BankCardServer(context));
        this.queryToken2InfoResponse = response;
        this.quickBindIssuerInfo = issuerInfo;
    }

    @Override
    public boolean isWearMoveOut() {
        boolean z = false;
        if (this.quickBindIssuerInfo != null) {
            z = this.quickBindIssuerInfo.isWearMoveOutCard();
        }
        MigrateBindCardLogReportUtil.logInfo("Token2InstallCupCardTask, isWearMoveOut = " + z);
        return z;
    }

    /**
     * Returns 0 on success or when a card with the same virtual reference id is already stored.
     * Returns -99 when the response lacks the virtual reference id, the virtual card number or the
     * card product id. Otherwise it returns whatever addToken2CardToTaSafe returns.
     */
    public final int addToken2CardIntoTa() {
        LogC.debugWithFlag(TAG, getSubProcessPrefix() + "addToken2CardIntoTa", false);
        // Both virtual card fields must be non-empty; either one missing ends the install with -99
        // before any TA lookup is made.
        if (this.queryToken2InfoResponse.getVirtualCardMetadata() == null || StringUtil.isEmpty(this.queryToken2InfoResponse.getVirtualCardMetadata().virtualCardRefId, true) || StringUtil.isEmpty(this.queryToken2InfoResponse.getVirtualCardMetadata().virtualCardNum, true)) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "addToken2CardIntoTa virtualCardMetadata response illegal.", false);
            return -99;
        } else if (this.queryToken2InfoResponse.getCardMetadata() == null || StringUtil.isEmpty(this.queryToken2InfoResponse.getCardMetadata().getCardProductId(), true)) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "addToken2CardIntoTa cardMetadata response illegal.", false);
            return -99;
        } else {
            // The virtual reference id is used as the DPAN digest lookup key; a hit logs and
            // reports the stored card status and returns 0 without adding the card again.
            BaseCardInfo cardInfoByDpanDigest = WalletCardInfoManagerUtil.getCardInfoByDpanDigest(this.context, this.queryToken2InfoResponse.getVirtualCardMetadata().virtualCardRefId);
            if (cardInfoByDpanDigest != null) {
                int i = cardInfoByDpanDigest.getCardStatus();
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, getSubProcessPrefix() + "addToken2CardIntoTa, card already in TA , cardStatus = " + i + ", lastFourNum = " + StringUtil.getLastFourNum(this.queryToken2InfoResponse.getVirtualCardMetadata().virtualCardRefId));
                LogC.error(TAG, getSubProcessPrefix() + "addToken2CardIntoTa, card already in TA , skip addToTa, cardStatus = " + i);
                return 0;
            }
            this.taCardInfo = new TACardInfo();
            // The AID is the current millisecond clock as a string, so it is not taken from the
            // card data.
            this.taCardInfo.setAid("" + System.currentTimeMillis());
            this.taCardInfo.setCardGroup(1);
            // Description and alias both hold masked numbers: the description masks the real
            // card's last digits, the alias masks the virtual card number.
            this.taCardInfo.setCardDesc(BankCardCommonUtil.getMaskedCardNum(this.queryToken2InfoResponse.getCardMetadata().getLastDigits()));
            this.taCardInfo.setReferenceId(this.queryToken2InfoResponse.getVirtualCardMetadata().virtualCardRefId);
            this.taCardInfo.setCardAlias(BankCardCommonUtil.getMaskedCardNum(this.queryToken2InfoResponse.getVirtualCardMetadata().virtualCardNum));
            // TextUtils.equals accepts null, so a cardAttr of "2" gives card type 2 and any other
            // value, including null, gives 3.
            if (TextUtils.equals(this.quickBindIssuerInfo.getCardAttr(), "2")) {
                this.taCardInfo.setCardType(2);
            } else {
                this.taCardInfo.setCardType(3);
            }
            this.taCardInfo.setBankIssuerId(this.quickBindIssuerInfo.getBankInsId());
            this.taCardInfo.setBankProductId(this.queryToken2InfoResponse.getCardMetadata().getCardProductId());
            this.taCardInfo.updateCardStatus(98);
            this.taCardInfo.setSwipeable(true);
            this.taCardInfo.setCardNo("2");
            // The response's standard code is overwritten before the save, so it is changed even
            // when the save then fails.
            this.queryToken2InfoResponse.setStandardCode("1001050001");
            return addToken2CardToTaSafe(this.taCardInfo);
        }
    }

    /**
     * Maps TA exceptions to result codes: the card-count limit gives -6, every other exception
     * gives -99, and a save that returns normally gives 0.
     */
    public final int addToken2CardToTaSafe(TACardInfo tACardInfo) {
        try {
            // The process prefix is set on the card-info operate instance before saving and
            // cleared in the finally block, so it is reset on success and on every exception path.
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
            CombinationBankCardListManager.getInstance().saveTaCard(tACardInfo);
            // The reference id is registered with CheckInstallDataManager only after saveTaCard
            // returns without throwing.
            CheckInstallDataManager.getInstance().putCardInfo(tACardInfo.getReferenceId());
            return 0;
        } catch (WalletTaException.WalletTaCardAlreadyExistException e) {
            LogC.errorWithFlagRaw(TAG, "WalletProcess|Token2.0|BindCard|addToken2CardToTaSafe, card already exist", false);
            return -99;
        } catch (WalletTaException.WalletTaCardNumReachMaxException e) {
            LogC.errorWithFlagRaw(TAG, "WalletProcess|Token2.0|BindCard|addToken2CardToTaSafe, reach max exception", false);
            return -6;
        } catch (WalletTaException.WalletTaBadParammeterException e) {
            LogC.errorWithFlagRaw(TAG, "WalletProcess|Token2.0|BindCard|addToken2CardToTaSafe, bad param exception", false);
            return -99;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG, "WalletProcess|Token2.0|BindCard|addToken2CardToTaSafe, bad param exception", false);
            return -99;
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "WalletProcess|Token2.0|BindCard|addToken2CardToTaSafe, exception", false);
            return -99;
        } finally {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
        }
    }

    /**
     * Product id and reference id default to empty strings when their metadata is missing; for
     * example, a null card metadata reports cardProductId as "".
     */
    public final void installToken2Card() {
        String cardProductId;
        String refId = "";
        if (this.queryToken2InfoResponse.getCardMetadata() != null) {
            cardProductId = this.queryToken2InfoResponse.getCardMetadata().getCardProductId();
        } else {
            cardProductId = refId;
        }
        if (this.queryToken2InfoResponse.getVirtualCardMetadata() != null) {
            refId = this.queryToken2InfoResponse.getVirtualCardMetadata().virtualCardRefId;
        }
        BankCardNumLimitUtil.CheckBankCardLimitInfoResult checkSpaceEnough = BankCardNumLimitUtil.checkSpaceEnough(OpenCardUtil.isNeedCheckNxpSpace(this.context), false, 1);
        // On a failed space check the task reports result 0 with the ids, which the log labels as
        // a change from token2.0 to token1.0. It then asks for an asynchronous delete of the card
        // by reference id without clearing the TA, and no TA add is attempted.
        if (checkSpaceEnough != BankCardNumLimitUtil.CheckBankCardLimitInfoResult.PASS_CHECK) {
            LogC.debugWithFlag(TAG, getSubProcessPrefix() + "space is over limit, token2.0 change to token1.0" + checkSpaceEnough, false);
            notifyResult(0, cardProductId, refId, null);
            Token2OneCardUtils.asyncSyncDeleteCardWhenNfcFail(refId, false, "space is over limit, not need clear ta");
            return;
        }
        int result = addToken2CardIntoTa();
        LogC.debugWithFlag(TAG, getSubProcessPrefix() + "token2.0 add cup card into TA end, result " + result, false);
        if (result == 0) {
            // Only the first TsmLibDataInfo is used; a null or empty list still reports the
            // success result but skips the animation and the download.
            TsmLibDataInfo tsmLibDataInfo = (this.queryToken2InfoResponse.getTsmLibDataList() == null || this.queryToken2InfoResponse.getTsmLibDataList().isEmpty()) ? null : this.queryToken2InfoResponse.getTsmLibDataList().get(0);
            if (tsmLibDataInfo == null) {
                LogC.errorWithFlagRaw(TAG, "token2InstallCupCardTask tsmLibDataInfo is null", false);
                notifyResult(result, cardProductId, refId, null);
                return;
            }
            // Success is reported before the animation and the download service start, so the
            // notification does not wait on them.
            notifyResult(result, cardProductId, refId, null);
            BankCardMigrateUtil.startWearMoveInAnimation(this.context, isWearMoveOut(), this.quickBindIssuerInfo.getWatchCPLC(), this.taCardInfo);
            // Cleared after the animation call so the task no longer holds the card object.
            this.taCardInfo = null;
            // The download service starts only when the event code equals "01"; any other event
            // ends the install after the notification.
            if ("01".equals(tsmLibDataInfo.getEvent())) {
                LogC.debugWithFlag(TAG, "WalletProcess|Token2.0|BindCard|token2InstallCupCardTask download", false);
                VirtualCardMetadata virtualCardMetadata = this.queryToken2InfoResponse.getVirtualCardMetadata();
                ArrayList<String> arrayList = new ArrayList<>();
                // The service receives a one-element list holding the virtual reference id.
                arrayList.add(virtualCardMetadata.virtualCardRefId);
                // The log context is set just before starting the service and reset right after,
                // so only that start call carries it.
                BankCardOperateServiceManager.setLogContext("WalletProcess|Token2.0|BindCard|");
                BankCardOperateServiceManager.setBindType("2");
                BankCardOperateServiceManager.startCupOperateService(this.context, "DOWNLOAD", tsmLibDataInfo.getSsid(), tsmLibDataInfo.getSign(), arrayList);
                BankCardOperateServiceManager.resetLogContext();
                return;
            }
            return;
        }
        // Any non-zero result, such as -6 from the card-count limit, is reported without ids.
        notifyResult(result, null, null, null);
    }

    /**
     * A non-zero code from Token2OneCardUtils.addNonPayCardToTa is reported with no ids, and
     * nothing is refreshed.
     */
    public final void installNonPayCard() {
        int addNonPayCardToTa = Token2OneCardUtils.addNonPayCardToTa(this.context, "Token2InstallCupCardTask", this.queryToken2InfoResponse.getCardMetadata(), this.queryToken2InfoResponse.getVirtualCardMetadata(), this.quickBindIssuerInfo);
        LogC.debugWithFlag(TAG, getSubProcessPrefix() + "Add cup card into TA end, result " + addNonPayCardToTa, false);
        if (addNonPayCardToTa != 0) {
            notifyResult(addNonPayCardToTa, null, null, null);
            return;
        }
        String refId;
        if (this.queryToken2InfoResponse.getVirtualCardMetadata() != null) {
            refId = this.queryToken2InfoResponse.getVirtualCardMetadata().virtualCardRefId;
        } else {
            refId = "";
        }
        // On success the reference id (or "" with no virtual metadata) is reported first, then the
        // bank card list and the operator state are refreshed.
        notifyResult(addNonPayCardToTa, null, refId, null);
        Router.getCardInfoManager(this.context).refreshCardList("bankCard");
        BankCardServerLogic.getInstance(this.context).updateOperatorState();
    }

    @Override
    public void run() {
        if (this.queryToken2InfoResponse != null && this.quickBindIssuerInfo != null) {
            if (CommonUtil.isDeviceUnsupported()) {
                installToken2Card();
            } else {
                installNonPayCard();
            }
        }
    }

    @Override
    public void onMessage(String str) {
    }
}
