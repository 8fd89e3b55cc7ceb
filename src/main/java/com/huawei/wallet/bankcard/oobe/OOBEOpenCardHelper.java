/*
 * Drives the bank-card part of the first-run setup flow. It opens the pages for adding a new card
 * or re-adding an existing one, and it chains the pre-bind check, the authorisation dialog and
 * face liveness for the has-card scene. It also batch-binds a list of cloned cards on a pool
 * thread: batchBindCards sends one bind request, batchBindCardNFC sends one migration request for
 * the cards that can be opened for NFC, and bindCardsToHuaWeiPay installs each migrated card.
 * Completion is counted with a shared AtomicInteger that personalisation events and failed
 * installs lower; at zero the event listener is removed and callBackAndReport reports the cards
 * and calls onBatchFinished. The last issuer list fetched is kept in a static field for reuse.
 */
package com.huawei.wallet.bankcard.oobe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.model.AliveData;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.oobe.inter.BatchBindCallBack;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.request.QuickBindBatchBindCardsRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.QuickBindBatchMigrationCardsRequest;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindBatchBindCardsResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindBatchMigrationCardsResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2RiskInfo;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.bankcard.utils.ProtocolUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OOBEOpenCardHelper
{
    /**
     * Sentinel verify-token value. When the variable carries exactly this string, the bind request
     * uses bind mode 10 and the migration request sets freeTokenVerify to "1" instead of sending
     * any token.
     */
    public static final String TEMP_BIND_TOKEN = "tempBindToken";
    
    /**
     * Scene label passed to recordEntranceTransfer by startOneCardBind and
     * goToAddBankCardForNoCardScene; the has-card scene uses HAS_CARD_SCENE instead.
     */
    public static final String NEW_CARD_SCENE = "oobe_new_card";
    
    public static final String HAS_CARD_SCENE = "oobe_has_card";
    
    public static final String OOBE_REPORT_ID = "OOBE_208_14";
    
    public static final String TAG = "OOBEOpenCardHelper";
    
    /**
     * failReason values for assembleResponseErrorInfo: 2 selects the network-error texts and 1
     * selects the restricted-card texts with the customer-service suggestion.
     */
    public static final int FAIL_REASON_NET_ERROR = 2;
    
    public static final int FAIL_REASON_CARD_RESTRICTED = 1;
    
    /**
     * Filled by onIssuerListResult on each successful issuer query and returned by
     * queryQuickBindIssuers when the caller allows the cache and it is non-empty. It is static, so
     * every caller in the process shares it, and a failed query leaves the previous list in place.
     */
    public static List<QuickBindIssuerInfo> cachedIssuerList;
    
    /**
     * Used as both the report transaction number and the event id in reportBatchBindResult for
     * every bind type other than "2".
     */
    public static final String BATCH_BIND_CARDS_SCENE = "oobe_bitch_bind_cards";
    
    /**
     * Cap on the cards opened for NFC in one run when BatchCardUtil.isLimitBatchSize allows
     * limiting for the bind type; cards past the cap go to the left list.
     */
    public static final int MAX_NFC_BATCH_SIZE = 5;
    
    /**
     * Entrance type 18 is a bind-card flow started from the OOBE.
     */
    public static boolean isOobeEntrance(int entranceType) {
        return entranceType == 18;
    }

    /**
     * Treats a cloned card and a local wallet card as the same card when the issuer ids are equal,
     * the last digits taken from the cloned card number equal the local card description, and the
     * card types are equal. All three must hold; a matching issuer and description with a
     * different type gives false. initLocalBankList uses it to drop local cards already present in
     * the server list.
     */
    public static boolean isSameCard(BaseCardInfo baseCardInfo, WalletCloneCardsEntity walletCloneCardsEntity)
    {
        if (TextUtils.equals(walletCloneCardsEntity.getIssuerId(), baseCardInfo.getBankIssuerId()) && TextUtils.equals(StringUtil.getLastDigits(walletCloneCardsEntity.getCardNumber()), baseCardInfo.getCardDesc()) && walletCloneCardsEntity.getCardType() == baseCardInfo.getCardType())
        {
            LogC.info(TAG, "isSameCard, same card");
            return true;
        }
        return false;
    }
    
    /**
     * Does the same entrance setup as goToAddBankCardForNoCardScene (BI info for entrance 18,
     * third-party channel "OOBE", new-card scene record). It then jumps straight to the token bank
     * page with the recommended issuers and runs no check on the activity's state.
     */
    public static void startOneCardBind(Activity activity, List<QuickBindIssuerInfo> recommendIssuerList)
    {
        InputCardNumVariable variable = new InputCardNumVariable();
        CardBiInfo cardBiInfo = new CardBiInfo(18);
        cardBiInfo.setThirdInvokeChannel("OOBE");
        variable.setCardBiInfo(cardBiInfo);
        OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, 18, NEW_CARD_SCENE, "4");
        Token2OneCardUtils.jumpToToken2BankActivity(activity, recommendIssuerList, variable);
    }
    
    /**
     * Handles one personalisation event from the bind-card page during a batch run. The card is
     * looked up by its refid in needOpenNfcList and then matched to its entry in successList, and
     * that entry's NFC status becomes "0" on success or "1" on failure. This status later decides
     * which success code reportBatchBindResult sends for the card.
     */
    public static void onBindCardEvent(AtomicInteger totalNum, List<BindCardResult> needOpenNfcList, List<BindCardResult> successList, List<BindCardResult> failList, BatchBindCallBack callBack, List<BindCardResult> leftList, String bindType, IEventType eventType, Object data)
    {
        LogC.info(TAG, "addEventListener receive");
        // Data that is not a Bundle, null included, leaves an empty bundle, so bindType cannot
        // equal "2" and the handler returns before the counter moves.
        SafeBundle bundle = new SafeBundle();
        if (data instanceof Bundle)
        {
            bundle = new SafeBundle((Bundle) data);
        }
        String refId = bundle.getString("personalized_refid");
        // Only events whose bindType is "2" count toward completion; any other event leaves the
        // counter unchanged.
        if (!TextUtils.equals(bundle.getString("bindType"), "2"))
        {
            LogC.warn(TAG, "no token2.0", false);
            return;
        }
        boolean isActiveSuccess = bundle.getBoolean("personalized_result");
        LogC.infoDetail(TAG, "addEventListener, isActiveSuccess:" + isActiveSuccess + " totalNum before:" + totalNum.get(), false);
        BindCardResult bindCardResult = (BindCardResult) BatchCardUtil.findMatchingEntity(BatchCardUtil.findBindCardResultByRefId(refId, needOpenNfcList), successList);
        if (bindCardResult != null)
        {
            LogC.infoDetail(TAG, "addEventListener, isActiveSuccess:" + isActiveSuccess + " set nfcbind status", false);
            bindCardResult.setNfcBindStatus(isActiveSuccess ? "0" : "1");
        }
        // The counter drops even when no matching entry was found, so an unmatched event still
        // counts as one finished card. For example, with three cards being opened the counter
        // starts at 3, and the third counted event brings it to 0 and ends the batch.
        totalNum.getAndDecrement();
        if (totalNum.get() == 0)
        {
            LogC.infoDetail(TAG, "batchBindCards end, successList:" + successList.size() + "|failList:" + failList.size(), false);
            // The listener is removed before the final report so that further events under this
            // key no longer reach this batch's counter.
            EventDispatchManager.getInstance().removeListener("BindCardActivity.IEvent");
            callBackAndReport(callBack, 0, successList, failList, leftList, bindType);
        }
    }
    
    public static void applyErrorInfo(ErrorInfo errorInfo, BindCardResult bindCardResult)
    {
        bindCardResult.setErrorInfo(errorInfo);
    }
    
    public static void addIfNeedOpenNfc(List<BindCardResult> needOpenNfcList, BindCardResult bindCardResult)
    {
        // only cards of type "20" with a span reference can be opened for NFC
        if (!StringUtil.isEmptyWithTrim(bindCardResult.getSpanRefId(), true) && TextUtils.equals(bindCardResult.getSupportedCardType(), "20"))
        {
            needOpenNfcList.add(bindCardResult);
        }
    }
    
    /**
     * Runs the first bind step for a batch and, when the response allows it, chains into migration
     * on the same thread. It waits on the server response, so it is scheduled on a pool thread by
     * batchBindCardsAndOpenCardNFC4NewBatchAdd. Most exits report through callBackAndReport; bind
     * type "2" hands its lists to onBatchResults instead, and a null callback returns with no
     * report at all.
     */
    public static void batchBindCards(boolean isFirst, String bindType, BatchBindCallBack callBack, List<WalletCloneCardsEntity> cardsInfoEntities, InputCardNumVariable variable)
    {
        LogC.debug(TAG, "batchBindCards start. isFirst:" + isFirst + " batchBindMode = " + bindType);
        // New result lists for each run. They are passed down to batchBindCardNFC and to the
        // install and event callbacks, which fill them, so the final report covers the whole
        // chain.
        List<BindCardResult> successList = new ArrayList<>();
        List<BindCardResult> failList = new ArrayList<>();
        List<BindCardResult> leftList = new ArrayList<>();
        if (callBack == null)
        {
            LogC.e(TAG, "callBack is null");
            return;
        }
        if (ListUtils.isEmpty(cardsInfoEntities))
        {
            LogC.e(TAG, "cardsInfoEntities is empty");
            // An empty card list is the only case here that reports return code -1.
            callBackAndReport(callBack, -1, successList, failList, leftList, bindType);
            return;
        }
        // A run needs either alive data or a verify token. With neither, every input card is
        // reported as failed with return code 0.
        if (variable == null || (StringUtil.isEmptyWithTrim(variable.getAliveData(), true) && TextUtils.isEmpty(variable.getVerifyToken())))
        {
            LogC.e(TAG, "variable is empty");
            callBackAndReport(callBack, 0, successList, convertToBindCardResults(cardsInfoEntities), leftList, bindType);
            return;
        }
        LogC.info(TAG, "batchBindCards. total:" + cardsInfoEntities.size());
        // Later rounds skip the bind request and send the cards straight to migration, using the
        // span ref id and mpan id copied from each entity by convertToBindCardResults.
        if (!isFirst)
        {
            LogC.info(TAG, "batchBindCards second start.");
            batchBindCardNFC(convertToBindCardResults(cardsInfoEntities), variable, successList, failList, leftList, callBack);
            return;
        }
        QuickBindBatchBindCardsRequest request = new QuickBindBatchBindCardsRequest();
        // Devices with an embedded secure element identify themselves by CPLC; other devices send
        // the device id and type instead, so a request carries one form or the other, never both.
        if (CommonUtil.isSupportEse())
        {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getAppContext()).getCplc());
        }
        else
        {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getAppContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getAppContext()));
        }
        if (TextUtils.equals(variable.getVerifyToken(), TEMP_BIND_TOKEN))
        {
            // a temporary token binds without verification
            request.setBindMode(String.valueOf(10));
        }
        else
        {
            // Without the temporary token, a plain verify token is sent when there is no alive
            // data. Otherwise the alive data is parsed as JSON and its encrypted bind token is
            // decrypted and sent.
            if (TextUtils.isEmpty(variable.getAliveData()))
            {
                request.setVerifyToken(variable.getVerifyToken());
            }
            else
            {
                AliveData aliveData = new Gson().fromJson(variable.getAliveData(), AliveData.class);
                request.setBindToken(CommonAegisAESManager.getInstance().decrypt(aliveData.getEncryptBindToken()));
            }
            // Only the non-temporary path uses the caller's bindType as the bind mode.
            request.setBindMode(bindType);
        }
        new QuickBindPresenter(BaseCommonContext.getAppContext());
        // The risk info and the channel are the same for every card in the request; the channel
        // name is derived from bindType by BatchCardUtil.
        request.setRiskInfo(QuickBindPresenter.createRiskInfo());
        request.setChannel(BatchCardUtil.getBindSourceName(bindType));
        List<CardApplyInfo> cardApplyInfoList = new ArrayList<>();
        for (WalletCloneCardsEntity walletCloneCardsEntity : cardsInfoEntities)
        {
            CardApplyInfo cardApplyInfo = new CardApplyInfo();
            cardApplyInfo.setQrTokenId(walletCloneCardsEntity.getQrTokenId());
            cardApplyInfo.setCardType(walletCloneCardsEntity.getCardType());
            cardApplyInfo.setIssuerId(walletCloneCardsEntity.getIssuerId());
            cardApplyInfo.setLastDigits(StringUtil.getLastDigits(walletCloneCardsEntity.getCardNumber()));
            cardApplyInfo.setCardNumber(walletCloneCardsEntity.getCardNumber());
            // Each card's CPLC comes from its own device: cplc1 first, then cplc2 when cplc1 is
            // empty, and empty when the card has no device.
            String cplc;
            if (walletCloneCardsEntity.getDevice() != null)
            {
                cplc = walletCloneCardsEntity.getDevice().getCplc1();
                if (StringUtil.isEmpty(cplc))
                {
                    cplc = walletCloneCardsEntity.getDevice().getCplc2();
                }
            }
            else
            {
                cplc = "";
            }
            cardApplyInfo.setCplc(cplc);
            // The device id is filled only when no CPLC was found, and it stays empty when the
            // card has no device.
            if (StringUtil.isEmpty(cplc))
            {
                String deviceId = "";
                if (walletCloneCardsEntity.getDevice() != null)
                {
                    deviceId = walletCloneCardsEntity.getDevice().getDeviceId();
                }
                cardApplyInfo.setDeviceId(deviceId);
            }
            // Card type 2 maps to "2" and every other type maps to "1" for the protocol lookup.
            // The same lookup with flag 1 gives the bank agreement version, and with flag 0 gives
            // the version stored as the up protocol version.
            String cardType = walletCloneCardsEntity.getCardType() != 2 ? "1" : "2";
            cardApplyInfo.setBankProtocolVersion(ProtocolUtil.getAgreementVersion(variable.getProtocolList(), walletCloneCardsEntity.getIssuerId(), cardType, 1));
            cardApplyInfo.setUpProtocolVersion(ProtocolUtil.getAgreementVersion(variable.getProtocolList(), walletCloneCardsEntity.getIssuerId(), cardType, 0));
            cardApplyInfoList.add(cardApplyInfo);
        }
        request.setCardApplyInfoList(cardApplyInfoList);
        // Synchronous server call. A null response is replaced by one with return code -99, which
        // lands in the generic failure branch below.
        QuickBindBatchBindCardsResponse response = new BankCardServer(BaseCommonContext.getAppContext()).sendCardRequest("quick.bind.batch.bind.cards", request, QuickBindBatchBindCardsResponse.class);
        if (response == null)
        {
            response = new QuickBindBatchBindCardsResponse();
            response.returnCode = -99;
        }
        // With the control flag set, the failed list is replaced by every input card carrying the
        // restricted-card texts. If the return code is 0, the failed count then equals the input
        // count, so the failed-list check below ends the run with all cards failed. A
        // network-error code overwrites these texts with the network ones.
        if (response.isControlFlag())
        {
            assembleResponseErrorInfo(cardsInfoEntities, response, FAIL_REASON_CARD_RESTRICTED);
        }
        LogC.info(TAG, "batchBindCards from service:" + response.returnCode);
        Token2BindCardReportUtils.reportBatchBindCards(TAG, response, "", 0);
        int returnCode = response.returnCode;
        // Codes -2, -1 and -11 share the network-error texts, and the replaced failed list, which
        // holds every input card, is reported as failed.
        if (returnCode == -2 || returnCode == -1 || returnCode == -11)
        {
            assembleResponseErrorInfo(cardsInfoEntities, response, FAIL_REASON_NET_ERROR);
            callBackAndReport(callBack, 0, successList, response.getFailedBindList(), leftList, bindType);
            return;
        }
        // Any other non-zero code, or a zero code with both lists empty, reports every input card
        // as failed, using results built fresh from the entities.
        if (returnCode != 0 || (ListUtils.isEmpty(response.getFailedBindList()) && ListUtils.isEmpty(response.getSuccessBindList())))
        {
            LogC.e(TAG, "batchBindCards. callBack error");
            callBackAndReport(callBack, 0, successList, convertToBindCardResults(cardsInfoEntities), leftList, bindType);
            return;
        }
        if (!ListUtils.isEmpty(response.getFailedBindList()))
        {
            LogC.info(TAG, "batchBindCards. fail size:" + response.getFailedBindList().size());
            failList.addAll(response.getFailedBindList());
            // Stops when every card failed. On a partial failure the failed entries stay in
            // failList and the successes go on. For example, with 4 cards, 1 failed and 3 bound,
            // failList holds 1 entry and the 3 bound cards continue below.
            if (response.getFailedBindList().size() == cardsInfoEntities.size())
            {
                callBackAndReport(callBack, 0, successList, failList, leftList, bindType);
                return;
            }
        }
        if (!ListUtils.isEmpty(response.getSuccessBindList()))
        {
            int size = response.getSuccessBindList().size();
            LogC.info(TAG, "batchBindCards. success size:" + size);
            successList.addAll(response.getSuccessBindList());
            List<BindCardResult> needOpenNfcList = new ArrayList<>();
            // The stored available-card count rises by every card bound, whether or not that card
            // is later opened for NFC.
            noticeCardState(size);
            // Without a secure element no card qualifies for NFC, so the run ends here with the
            // bound cards reported as successes.
            if (CommonUtil.isSupportEse())
            {
                response.getSuccessBindList().stream().forEach(bindCardResult -> addIfNeedOpenNfc(needOpenNfcList, bindCardResult));
            }
            LogC.info(TAG, "batchBindCards. needOpenNfcList size:" + needOpenNfcList.size());
            if (ListUtils.isEmpty(needOpenNfcList))
            {
                callBackAndReport(callBack, 0, successList, failList, leftList, bindType);
                return;
            }
            List<BindCardResult> needNfcList = new ArrayList<>();
            // Example: 7 qualifying cards with limiting allowed, so the first 5 go on and the
            // other 2 become the left list. With 5 or fewer cards, or with limiting off, all of
            // them go on. Both sublists are views backed by needOpenNfcList, not copies.
            if (needOpenNfcList.size() > MAX_NFC_BATCH_SIZE && BatchCardUtil.isLimitBatchSize(bindType))
            {
                // open at most five cards now, the rest are reported as left
                needNfcList = needOpenNfcList.subList(0, MAX_NFC_BATCH_SIZE);
                leftList = needOpenNfcList.subList(MAX_NFC_BATCH_SIZE, needOpenNfcList.size());
            }
            else
            {
                needNfcList.addAll(needOpenNfcList);
            }
            LogC.info(TAG, "batchBindCardNFC needNfc size " + needNfcList.size());
            // Quick bind type "2" hands the lists to onBatchResults and stops here; this
            // method sends no migration request and no final report for it.
            if (TextUtils.equals(bindType, "2"))
            {
                LogC.info(TAG, "bindingCallback callbakck BATCH_ADD_BINDING_QUICK_BIND_FINISH");
                callBack.onBatchResults(successList, failList, leftList, needNfcList);
                return;
            }
            // Other bind types go straight into migration with the capped list, still on this pool
            // thread.
            batchBindCardNFC(needNfcList, variable, successList, failList, leftList, callBack);
        }
    }
    
    /**
     * Last step of the has-card authorisation. A non-zero result is passed to the caller
     * unchanged. Without alive data the user goes through face liveness, which reports to the same
     * callback. With alive data, the data is stored on the variable, the caller receives 0 and the
     * auth result page opens.
     */
    public static void onUnionPayAuthResult(CommonCallBack<InputCardNumVariable, String> callBack, InputCardNumVariable variable, Activity activity, int resultCode, UnionPayAuthInfo unionPayAuthInfo, ErrorInfo errorInfo)
    {
        LogC.info(TAG, "goToAddBankCardForHasCardScene, preAuthCheck:" + resultCode);
        if (resultCode != 0)
        {
            callBack.onResult3(resultCode, variable, null);
            return;
        }
        if (TextUtils.isEmpty(unionPayAuthInfo.getAliveData()))
        {
            LogC.info(TAG, "unionPayAuth has no AliveData, go to faceLive");
            goToFaceLive(activity, variable, callBack);
            return;
        }
        LogC.info(TAG, "unionPayAuth has AliveData");
        variable.setAliveData(unionPayAuthInfo.getAliveData());
        callBack.onResult3(0, variable, null);
        startAuthResultActivity(activity);
    }
    
    /**
     * Only a zero check result moves on to the authorisation dialog; any other code goes back to
     * the caller with the variable unchanged.
     */
    public static void onPreAuthCheckResult(CommonCallBack<InputCardNumVariable, String> callBack, InputCardNumVariable variable, Activity activity, CardBiInfo cardBiInfo, int resultCode, int preState, String hintInfo)
    {
        if (resultCode != 0)
        {
            callBack.onResult3(resultCode, variable, null);
            return;
        }
        showUnionPayAuthDialog(activity, cardBiInfo, (authResultCode, unionPayAuthInfo, errorInfo) -> onUnionPayAuthResult(callBack, variable, activity, authResultCode, unionPayAuthInfo, errorInfo));
    }
    
    /**
     * Install callback for one card started by bindCardsToHuaWeiPay. Only a failed install
     * (non-zero code) lowers the counter and sets the matched entry's NFC status to "1". A
     * successful install changes nothing here, so the counter for that card moves only through
     * onBindCardEvent. When the counter reaches 0, the listener is removed and the batch is
     * reported.
     */
    public static void onInstallCardResult(BindCardResult bindCardResult, List<BindCardResult> successList, AtomicInteger totalNum, List<BindCardResult> failList, BatchBindCallBack callBack, List<BindCardResult> leftList, String bindType, int resultCode, Map responseData, ErrorInfo errorInfo)
    {
        LogC.infoDetail(TAG, "InstallCardResultCallback: resultCode=" + resultCode, false);
        BindCardResult matchedResult = (BindCardResult) BatchCardUtil.findMatchingEntity(bindCardResult, successList);
        if (resultCode != 0)
        {
            totalNum.getAndDecrement();
            if (matchedResult != null)
            {
                matchedResult.setNfcBindStatus("1");
            }
            if (totalNum.get() == 0)
            {
                LogC.infoDetail(TAG, "batchBindCards end, successList:" + successList.size() + "|failList:" + failList.size(), false);
                EventDispatchManager.getInstance().removeListener("BindCardActivity.IEvent");
                callBackAndReport(callBack, 0, successList, failList, leftList, bindType);
            }
        }
    }
    
    /**
     * Logs the pre-bind check result and forwards all three values to the caller's callback
     * unchanged.
     */
    public static void onBindCardCheckResult(Callback callback, int resultCode, int preState, String hintInfo)
    {
        LogC.info(TAG, "preCheckBindCard, check:" + resultCode);
        callback.onResult(resultCode, preState, hintInfo);
    }
    
    /**
     * Success needs code 0 and a List payload; the list is stored in cachedIssuerList and returned
     * as is. Otherwise the caller gets the error code and a new empty list, and the cache keeps
     * its previous contents. A zero code with a non-List payload therefore returns 0 with an empty
     * list. The cast is unchecked, so the elements are taken to be QuickBindIssuerInfo.
     */
    public static void onIssuerListResult(CommonCallBack<List<QuickBindIssuerInfo>, String> callBack, int errorCode, Object event, Object secondInfo)
    {
        if (errorCode == 0 && event instanceof List)
        {
            callBack.onResult3(0, cachedIssuerList = (List<QuickBindIssuerInfo>) event, null);
        }
        else
        {
            callBack.onResult3(errorCode, new ArrayList<>(), null);
        }
    }
    
    /**
     * Serialises each card, in list order, as an object with issuerId, cardType and cardNum. A
     * JSONException stops the loop, and the array built so far is still returned; an empty list
     * gives "[]".
     */
    public static String makeJsonStr(List<WalletCloneCardsEntity> cardsInfoEntities)
    {
        JSONArray jsonArray = new JSONArray();
        try
        {
            for (WalletCloneCardsEntity walletCloneCardsEntity : cardsInfoEntities)
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("issuerId", walletCloneCardsEntity.getIssuerId());
                jsonObject.put("cardType", walletCloneCardsEntity.getCardType());
                jsonObject.put("cardNum", walletCloneCardsEntity.getCardNumber());
                jsonArray.put(jsonObject);
            }
        }
        catch (JSONException e)
        {
            LogC.info(TAG, "makeJsonStr JSONException");
        }
        return jsonArray.toString();
    }
    
    /**
     * Adds addedNum to the stored available-card count, using 0 when the key is missing, and then
     * asks the server logic to refresh the operator state. For example, a stored 3 with addedNum 2
     * writes 5.
     */
    public static void noticeCardState(int addedNum)
    {
        int cardNum = NFCPreferences.getInstance(BaseCommonContext.getAppContext()).getInt("combination_available_bank_card_num_in_db", 0);
        int totalNum = cardNum + addedNum;
        LogC.info(TAG, "noticeCardState, has key, size:" + totalNum);
        NFCPreferences.getInstance(BaseCommonContext.getAppContext()).putInt("combination_available_bank_card_num_in_db", totalNum);
        BankCardServerLogic.getInstance(BaseCommonContext.getAppContext()).updateOperatorState();
    }
    
    /**
     * Installs each migrated card and sets up completion counting. The counter starts at the
     * number of cards, and the event listener is registered before the first install call.
     * existed_AlreadyList is the batch's success list: events and failed installs update its
     * entries, and it is what finally gets reported as successes. Each card is also passed to
     * onBindCardResult before its install starts.
     */
    public static void bindCardsToHuaWeiPay(final List<BindCardResult> success_NeedOpenNFCList, final List<BindCardResult> existed_AlreadyList, final List<BindCardResult> failList, final List<BindCardResult> leftList, final BatchBindCallBack callBack, final String bindType)
    {
        LogC.info(TAG, "openHuaWeiPay start");
        final AtomicInteger totalNum = new AtomicInteger(success_NeedOpenNFCList.size());
        addBatchEventListener(totalNum, success_NeedOpenNFCList, existed_AlreadyList, failList, leftList, callBack, bindType);
        for (final BindCardResult bindCardResult : success_NeedOpenNFCList)
        {
            if (callBack != null)
            {
            	LogC.info(TAG, "NewBatchAdd openHuaWeiPay bindingCallback callback");
            	callBack.onBindCardResult(bindCardResult);
            }
            QuickBindIssuerInfo quickBindIssuerInfo = new QuickBindIssuerInfo();
            // The card type becomes a string for the issuer info, so 1 becomes "1", and the card
            // is marked as not a wearable move-out card.
            quickBindIssuerInfo.setCardAttr((new StringBuilder()).append("").append(bindCardResult.getCardType()).toString());
            quickBindIssuerInfo.setBankInsId(bindCardResult.getIssuerId());
            quickBindIssuerInfo.setWearMoveOutCard(false);
            // Wraps the migration result's TSM lib data, card metadata and virtual card metadata
            // in a query response object for openCardByToken2.
            QueryToken2InfoResponse queryToken2InfoRespose = new QueryToken2InfoResponse();
            queryToken2InfoRespose.setTsmLibDataList(bindCardResult.getTsmLibDataList());
            queryToken2InfoRespose.setCardMetadata(bindCardResult.getCardMetadata());
            queryToken2InfoRespose.setVirtualCardMetadata(bindCardResult.getVirtualCardMetadata());
            // The process prefix is set right before each card's open call and reset right after
            // that call returns.
            BankCardOperateLogic.getOrCreateInstance(BaseCommonContext.getAppContext()).setProcessPrefix("WalletProcess|Token2.0|BindCard|", null);
            BankCardOperateLogic.getOrCreateInstance(BaseCommonContext.getAppContext()).openCardByToken2(queryToken2InfoRespose, quickBindIssuerInfo, new InstallCardResultCallback()
            {
                public void onInstallCardResult(int resultCode, Map<String, String> responseData, ErrorInfo errorInfo)
                {
                    OOBEOpenCardHelper.onInstallCardResult(bindCardResult, existed_AlreadyList, totalNum, failList, callBack, leftList, bindType, resultCode, responseData, errorInfo);
                }
            });
            BankCardOperateLogic.getOrCreateInstance(BaseCommonContext.getAppContext()).resetProcessPrefix();
        }
        LogC.info(TAG, "openHuaWeiPay end");
    }
    
    /**
     * Starts the authorisation dialog processor with scene 1 and from type "auth_oobe_entrance",
     * which is the value isOobeAuthScene tests for; the result reaches callBack.
     */
    public static void showUnionPayAuthDialog(Activity activity, CardBiInfo cardBiInfo, CommonCallBack<UnionPayAuthInfo, ErrorInfo> callBack)
    {
        UnionPayAuthInfo unionPayAuthInfo = new UnionPayAuthInfo();
        unionPayAuthInfo.setCardBiInfo(cardBiInfo);
        unionPayAuthInfo.setPetalAuthScene(1);
        unionPayAuthInfo.setFromType("auth_oobe_entrance");
        new UnionPayShowAuthDialogProcessor(activity, callBack).startProcess(unionPayAuthInfo);
    }
    
    /**
     * Runs the bind-card pre-checks with a 500 ms delay and routes the outcome through
     * onBindCardCheckResult to the caller's callback.
     */
    public static void runBindCardCheck(Activity activity, CardBiInfo cardBiInfo, Callback callback)
    {
        BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
        bindCardCheckInfo.setCardBiInfo(cardBiInfo);
        BindCardCheckManager manager = new BindCardCheckManager(activity, bindCardCheckInfo);
        manager.setDelay(500L);
        manager.startCheck((resultCode, preState, hintInfo) -> onBindCardCheckResult(callback, resultCode, preState, hintInfo), 150);
    }
    
    /**
     * Returns the cached issuer list at once when the cache is allowed and non-empty. Otherwise it
     * queries eligibility, and the result goes through onIssuerListResult, which refreshes the
     * cache on success. callBack is used on both paths.
     */
    public static void queryQuickBindIssuers(final CommonCallBack<List<QuickBindIssuerInfo>, String> callBack, boolean isUseCache)
    {
        if (isUseCache && !ListUtils.isEmpty(cachedIssuerList))
        {
            callBack.onResult3(0, cachedIssuerList, null);
            return;
        }
        new QuickBindPresenter(BaseCommonContext.getAppContext()).queryBindEligibility(true, false, new CommonCallBack()
        {
            public void onResult3(int errorCode, Object event, Object secondInfo)
            {
                OOBEOpenCardHelper.onIssuerListResult(callBack, errorCode, event, secondInfo);
            }
        });
    }
    
    /**
     * Sends one async report per card. Bind type "2" uses event id "Wallet_021039" and transaction
     * number "Wallet_021"; every other type uses BATCH_BIND_CARDS_SCENE for both. Successes are
     * sent as SUCCESS, failures as FAIL with the card's fail code as external text, and left cards
     * as CANCEL, each with its own internal code.
     */
    public static void reportBatchBindResult(List<WalletCloneCardsEntity> successList, List<WalletCloneCardsEntity> errList, List<WalletCloneCardsEntity> leftList, String bindType)
    {
        boolean isQuickBind = TextUtils.equals(bindType, "2");
        String reportTransNum = BATCH_BIND_CARDS_SCENE;
        String eventId;
        if (isQuickBind)
        {
            eventId = "Wallet_021039";
        }
        else
        {
            eventId = BATCH_BIND_CARDS_SCENE;
        }
        if (TextUtils.equals(bindType, "2"))
        {
            reportTransNum = "Wallet_021";
        }
        for (WalletCloneCardsEntity walletCloneCardsEntity : successList)
        {
            String errMsg;
            ReportParam reportParam = new ReportParam();
            // Any NFC status other than "0", including "1" or an unset status, is reported as a QR
            // success.
            if (TextUtils.equals(walletCloneCardsEntity.getNfcBindStatus(), "0"))
            {
                reportParam.setInternalErrCode(StringUtil.toInt("1001360200"));
                errMsg = "apply nfc success";
            }
            else
            {
                reportParam.setInternalErrCode(StringUtil.toInt("1001360100"));
                errMsg = "apply qr success";
            }
            reportParam.setIssueId(walletCloneCardsEntity.getIssuerId());
            reportParam.setIssueType(walletCloneCardsEntity.getCardType());
            reportParam.setEventResultDesc(errMsg);
            BankCardReportUtil.reportEventAsync(reportTransNum, eventId, BankCardReportUtil.EventResult.SUCCESS, reportParam);
        }
        for (WalletCloneCardsEntity walletCloneCardsEntity : errList)
        {
            ReportParam reportParam = new ReportParam();
            reportParam.setInternalErrCode(StringUtil.toInt("1001360101"));
            reportParam.setExternalErrCodeText(walletCloneCardsEntity.getCardFailCode());
            reportParam.setIssueId(walletCloneCardsEntity.getIssuerId());
            reportParam.setIssueType(walletCloneCardsEntity.getCardType());
            reportParam.setEventResultDesc("apply qr fail");
            BankCardReportUtil.reportEventAsync(reportTransNum, eventId, BankCardReportUtil.EventResult.FAIL, reportParam);
        }
        for (WalletCloneCardsEntity walletCloneCardsEntity : leftList)
        {
            ReportParam reportParam = new ReportParam();
            reportParam.setInternalErrCode(StringUtil.toInt("1001360300"));
            reportParam.setIssueId(walletCloneCardsEntity.getIssuerId());
            reportParam.setIssueType(walletCloneCardsEntity.getCardType());
            reportParam.setEventResultDesc("apply left");
            BankCardReportUtil.reportEventAsync(reportTransNum, eventId, BankCardReportUtil.EventResult.CANCEL, reportParam);
        }
    }
    
    public static void setOOBEBindCardFlag(Activity activity)
    {
        LogC.info(TAG, "setOOBEBindCardFlg");
        CommonUtil.putSettingsGlobalInt(activity, "oobe_addwallet_setup_ok", 1);
        CommonUtil.putSettingsSecureInt(activity, "HwWalletAddCardPage", 100);
    }
    
    /**
     * Closes the whole first-run card flow. It sends the skip-finish event to the entrance page,
     * finishes five activities by class name, and then writes the setup flags through
     * setOOBEBindCardFlag.
     */
    public static void finishOobeActivities(Activity activity)
    {
        EventDispatchManager.getInstance().dispatchEvent("OOBEEntranceActivity_Page", IEventType.TYPE_OOBE_SKIP_FINISH, new Intent());
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.presentation.main.OOBEAddNewCardActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.ui.OOBEAddOrSynCardActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.presentation.main.OOBEMainActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.ui.OOBEEntranceActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.clone.ui.WalletCloneAddCardsSyncActivity");
        setOOBEBindCardFlag(activity);
    }
    
    public static void goToAuthResult(Activity activity)
    {
        startAuthResultActivity(activity);
    }
    
    public static String getTag()
    {
        return TAG;
    }
    
    /**
     * Registers the listener under the key "BindCardActivity.IEvent"; onBindCardEvent and
     * onInstallCardResult remove it by the same key once the counter reaches 0. The lambda
     * captures the counter and the lists, so they are shared with the install callbacks.
     */
    public static void addBatchEventListener(AtomicInteger totalNum, List<BindCardResult> needOpenNfcList, List<BindCardResult> successList, List<BindCardResult> failList, List<BindCardResult> leftList, BatchBindCallBack callBack, String bindType)
    {
        LogC.info(TAG, "addEventListener start, totalNum:" + totalNum.get());
        EventDispatchManager.getInstance().addListener("BindCardActivity.IEvent", (eventType, data) -> onBindCardEvent(totalNum, needOpenNfcList, successList, failList, callBack, leftList, bindType, eventType, data));
    }
    
    /**
     * Replaces the response's failed list with every input card, each converted afresh, which
     * discards any failed entries the server sent. One ErrorInfo built from string resources is
     * attached to all of them. A failReason other than 1 or 2 leaves that ErrorInfo without
     * display text.
     */
    public static void assembleResponseErrorInfo(List<WalletCloneCardsEntity> cardsInfoEntities, QuickBindBatchBindCardsResponse response, int failReason)
    {
        LogC.info(TAG, "assembleResponseErrorInfo failReason = " + failReason);
        Context context = BaseCommonContext.getInstance().getContext();
        List<BindCardResult> failedList = BatchCardUtil.convertToBindCardResults(cardsInfoEntities);
        ErrorInfo errorInfo = new ErrorInfo();
        if (failReason == FAIL_REASON_NET_ERROR)
        {
            errorInfo.setDisplayOverview(context.getString(R.string.nfc_bind_card_fail));
            errorInfo.setDisplayDetail(context.getString(R.string.bankcard_unionpay_quick_bind_net_error));
            errorInfo.setSuggestion(context.getString(R.string.bankcard_unionpay_quick_bind_net_error_suggestion));
        }
        else if (failReason == FAIL_REASON_CARD_RESTRICTED)
        {
            int restrictedReason = R.string.bankcard_current_card_restricted_reason;
            errorInfo.setDisplayOverview(context.getString(restrictedReason));
            errorInfo.setDisplayReason(context.getString(restrictedReason));
            errorInfo.setDisplayDetail(context.getString(restrictedReason));
            errorInfo.setSuggestion(context.getString(R.string.bankcard_unionpay_customer_service, "95516"));
        }
        // Every entry gets the same ErrorInfo instance, so changing it for one card changes it for
        // all of them.
        failedList.forEach((Consumer<BindCardResult>) bindCardResult -> applyErrorInfo(errorInfo, bindCardResult));
        response.setFailedBindList(failedList);
    }
    
    /**
     * Sends the migration request for the cards that can be opened for NFC and hands the migrated
     * cards to bindCardsToHuaWeiPay. The scene type, the channel and the final report use
     * variable.getBatchBindMode(), not a parameter. A null variable reports the lists as they
     * stand, with an empty bind type.
     */
    public static void batchBindCardNFC(List<BindCardResult> needNfcList, InputCardNumVariable variable, List<BindCardResult> successList, List<BindCardResult> failList, List<BindCardResult> leftList, BatchBindCallBack callBack)
    {
        if (variable == null)
        {
            LogC.e(TAG, "batchBindCardNFC variable is empty");
            callBackAndReport(callBack, 0, successList, failList, leftList, "");
            return;
        }
        LogC.info(TAG, "batchBindCardNFC start,  size:" + needNfcList.size());
        QuickBindBatchMigrationCardsRequest request = new QuickBindBatchMigrationCardsRequest();
        if (CommonUtil.isSupportEse())
        {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getAppContext()).getCplc());
        }
        else
        {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getAppContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getAppContext()));
        }
        // The temporary token sends freeTokenVerify "1" and no token. Otherwise the verify token
        // is sent when alive data is empty, and the decrypted bind token from the alive data JSON
        // is sent when it is not.
        if (TextUtils.equals(variable.getVerifyToken(), TEMP_BIND_TOKEN))
        {
            request.setFreeTokenVerify("1");
        }
        else if (TextUtils.isEmpty(variable.getAliveData()))
        {
            request.setVerifyToken(variable.getVerifyToken());
        }
        else
        {
            AliveData aliveData = new Gson().fromJson(variable.getAliveData(), AliveData.class);
            request.setBindToken(CommonAegisAESManager.getInstance().decrypt(aliveData.getEncryptBindToken()));
        }
        new QuickBindPresenter(BaseCommonContext.getAppContext());
        Token2RiskInfo riskInfo = QuickBindPresenter.createRiskInfo();
        // Unlike the bind request, the migration request's risk info also carries a risk reason
        // code.
        riskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(BaseCommonContext.getAppContext(), null));
        request.setRiskInfo(riskInfo);
        List<CardApplyInfo> cardApplyInfoList = new ArrayList<>();
        // Each entry carries the type, span ref id, mpan id and number from the bind result.
        // fillBindCardResultList later matches this list against the server's success list.
        for (BindCardResult bindCardResult : needNfcList)
        {
            CardApplyInfo cardApplyInfo = new CardApplyInfo();
            cardApplyInfo.setCardType(bindCardResult.getCardType());
            cardApplyInfo.setSpanRefId(bindCardResult.getSpanRefId());
            cardApplyInfo.setHwMpanId(bindCardResult.getHwMPanId());
            cardApplyInfo.setCardNumber(bindCardResult.getCardNumber());
            cardApplyInfoList.add(cardApplyInfo);
        }
        // Batch mode "2" gives bind scene "8"; any other mode, null included, gives "2".
        request.setBindSceneType(TextUtils.equals(variable.getBatchBindMode(), "2") ? "8" : "2");
        request.setChannel(BatchCardUtil.getBindSourceName(variable.getBatchBindMode()));
        request.setCardApplyInfoList(cardApplyInfoList);
        QuickBindBatchMigrationCardsResponse response = new BankCardServer(BaseCommonContext.getAppContext()).sendCardRequest("quick.bind.batch.migration.cards", request, QuickBindBatchMigrationCardsResponse.class);
        if (response == null)
        {
            response = new QuickBindBatchMigrationCardsResponse();
            response.returnCode = -99;
        }
        LogC.info(TAG, "batchBindCardNFC from service:" + response.returnCode);
        Token2BindCardReportUtils.reportToken2MigrateCardQueryResult(TAG, response, "", 0);
        // Continues only on return code 0 with at least one non-empty list. Anything else,
        // including -99 from a null response, reports the lists as they stand.
        if (response.returnCode == 0 && (!ListUtils.isEmpty(response.getFailedBindList()) || !ListUtils.isEmpty(response.getSuccessBindList())))
        {
            if (!ListUtils.isEmpty(response.getFailedBindList()))
            {
                LogC.info(TAG, "batchBindCardNFC. fail size:" + response.getFailedBindList().size());
                // Failed migrations are reported one by one through onBindCardResult and are not
                // added to failList.
                for (BindCardResult bindCardResult : response.getFailedBindList())
                {
                    if (callBack != null)
                    {
                        LogC.info(TAG, "batchBindCardNFC bindingCallback callback");
                        callBack.onBindCardResult(bindCardResult);
                    }
                }
                // When every card failed migration, the batch ends here with the lists as they
                // were before this request.
                if (response.getFailedBindList().size() == needNfcList.size())
                {
                    callBackAndReport(callBack, 0, successList, failList, leftList, variable.getBatchBindMode());
                    return;
                }
            }
            if (!ListUtils.isEmpty(response.getSuccessBindList()))
            {
                LogC.info(TAG, "batchBindCardNFC. success size:" + response.getSuccessBindList().size());
                // Success entries are merged with the request's card info, and their lib data is
                // cached and the temporary cards saved before any install starts.
                List<BindCardResult> openNfcList = BatchCardUtil.fillBindCardResultList(cardApplyInfoList, response.getSuccessBindList());
                BatchCardUtil.saveLibdataToCache(openNfcList);
                BatchCardUtil.saveTempCardToTa(openNfcList);
                bindCardsToHuaWeiPay(openNfcList, successList, failList, leftList, callBack, variable.getBatchBindMode());
            }
            return;
        }
        LogC.e(TAG, "batchBindCardNFC. callBack error:");
        callBackAndReport(callBack, 0, successList, failList, leftList, variable.getBatchBindMode());
    }
    
    /**
     * Calls the new-batch-add variant with a fixed bind type of "6".
     */
    public static void batchBindCardsAndOpenCardNFC(List<WalletCloneCardsEntity> cardsInfoEntities, InputCardNumVariable variable, final BatchBindCallBack callBack, boolean isFirst)
    {
        batchBindCardsAndOpenCardNFC4NewBatchAdd(cardsInfoEntities, variable, callBack, isFirst, "6");
    }
    
    public static void batchBindCardsAndOpenCardNFC4NewBatchAdd(List<WalletCloneCardsEntity> cardsInfoEntities, InputCardNumVariable variable, final BatchBindCallBack callBack, boolean isFirst, String bindType)
    {
        // Runs the whole batch on a pool thread, so every callback made directly by batchBindCards
        // and batchBindCardNFC comes on that thread. Later event and install callbacks arrive on
        // the thread that dispatches them.
        ThreadPoolFactory.execute(10030, TAG, "batchBindCards", () -> batchBindCards(isFirst, bindType, callBack, cardsInfoEntities, variable));
    }
    
    /**
     * Final step of a batch run. It converts the three result lists to clone entities, with
     * failures keeping their fail flag, sends the reports, and then calls onBatchFinished. Empty
     * result lists are passed on as new empty lists.
     */
    public static void callBackAndReport(@NonNull BatchBindCallBack callBack, int returnCode, List<BindCardResult> success_NeedOpenNFCList, List<BindCardResult> failList, List<BindCardResult> leftList, String bindType)
    {
        LogC.info(TAG, "callBackAndReport, returnCode:" + returnCode + "|successList:" + success_NeedOpenNFCList.size() + "|failList:" + failList.size() + "|leftList:" + leftList.size());
        List<WalletCloneCardsEntity> successList = new ArrayList();
        List<WalletCloneCardsEntity> errList = new ArrayList();
        List<WalletCloneCardsEntity> leftLst = new ArrayList();
        if (!ListUtils.isEmpty(success_NeedOpenNFCList)) {
            successList = BatchCardUtil.convertToCloneEntities(success_NeedOpenNFCList);
        }
        if (!ListUtils.isEmpty(failList)) {
            errList = BatchCardUtil.convertToCloneEntitiesWithFailFlag(failList);
        }
        if (!ListUtils.isEmpty(leftList)) {
            leftLst = BatchCardUtil.convertToCloneEntities(leftList);
        }
        reportBatchBindResult(successList, errList, leftLst, bindType);
        callBack.onBatchFinished(returnCode, successList, errList, leftLst);
    }
    
    public static List<QuickBindIssuerInfo> getCachedIssuerList()
    {
        return cachedIssuerList;
    }
    
    /**
     * Starts the has-card chain: pre-bind check, then onPreAuthCheckResult, the authorisation
     * dialog, onUnionPayAuthResult and, if needed, face liveness. The caller's callback receives 0
     * with a variable carrying alive data when authorisation succeeds, and a non-zero code
     * otherwise. A finishing or destroyed activity, or a null callback, ends the chain with only a
     * log entry.
     */
    public static void goToAddBankCardForHasCardScene(final Activity activity, final CommonCallBack<InputCardNumVariable, String> callBack)
    {
        LogC.info(TAG, "goToAddBankCardForHasCardScene, start");
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogC.e(TAG, "goToAddBankCardForHasCardScene, activity is error");
            return;
        }
        if (callBack == null)
        {
            LogC.e(TAG, "goToAddBankCardForHasCardScene, callBack is null");
            return;
        }
        final CardBiInfo cardBiInfo = new CardBiInfo(18);
        cardBiInfo.setThirdInvokeChannel("OOBE");
        final InputCardNumVariable variable = new InputCardNumVariable();
        variable.setCardBiInfo(cardBiInfo);
        OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, 18, HAS_CARD_SCENE, "4");
        runBindCardCheck(activity, cardBiInfo, new Callback()
        {
            public void onResult(int resultCode, int preState, String hintInfo)
            {
                OOBEOpenCardHelper.onPreAuthCheckResult(callBack, variable, activity, cardBiInfo, resultCode, preState, hintInfo);
            }
        });
    }
    
    /**
     * Unlike the has-card scene, no check or authorisation runs here. recommendIssuerList is
     * copied into a new list before the jump, so it must not be null.
     */
    public static void goToAddBankCardForNoCardScene(final Activity activity, final QuickBindIssuerInfo quickBindIssuer, final List<QuickBindIssuerInfo> recommendIssuerList)
    {
        LogC.info(TAG, "goToAddBankCardForNoCardScene, start");
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogC.e(TAG, "goToAddBankCardForNoCardScene, activity is error");
            return;
        }
        CardBiInfo cardBiInfo = new CardBiInfo(18);
        cardBiInfo.setThirdInvokeChannel("OOBE");
        InputCardNumVariable variable = new InputCardNumVariable();
        variable.setCardBiInfo(cardBiInfo);
        OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, 18, NEW_CARD_SCENE, "4");
        Token2OneCardUtils.jumpToToken2AuthorizationWithMatch(activity, variable, quickBindIssuer, new ArrayList(recommendIssuerList), false);
    }
    
    /**
     * Starts face liveness with channel "OOBE". A face token is stored as alive data, the caller
     * receives 0 and the auth result page opens. An error or a dismissed dialog both give -99 and
     * open no page.
     */
    public static void goToFaceLive(final Activity activity, final InputCardNumVariable variable, final CommonCallBack<InputCardNumVariable, String> callBack)
    {
        RealNameParams realNameParams = new RealNameParams();
        realNameParams.setThirdInvokeChannel("OOBE");
        Token2OneCardUtils.startFaceLiveWithParams(activity, realNameParams, new IFaceLiveCallBack()
        {
            @Override
            public void onFaceToken(String aliveData)
            {
                variable.setAliveData(aliveData);
                if (callBack != null)
                {
                    callBack.onResult3(0, variable, null);
                }
                OOBEOpenCardHelper.goToAuthResult(activity);
            }
            
            @Override
            public void onError(String errorCode, String errorMsg)
            {
                LogC.info(OOBEOpenCardHelper.getTag(), "FaceLiveTask failedCallBack:" + errorCode);
                if (callBack != null)
                {
                    callBack.onResult3(-99, variable, null);
                }
            }
            
            @Override
            public void onDismiss()
            {
                LogC.info(OOBEOpenCardHelper.getTag(), "FaceLiveTask emptyCallBack");
                if (callBack != null)
                {
                    callBack.onResult3(-99, variable, null);
                }
            }
        }, false);
    }
    
    /**
     * Opens OOBEAuthResultActivity from the given activity with an explicit intent and no extras.
     */
    public static void startAuthResultActivity(Activity activity)
    {
        Intent intent = new Intent();
        intent.setClass(activity, OOBEAuthResultActivity.class);
        activity.startActivity(intent);
    }
    
    /**
     * Builds one BindCardResult per entity with the issuer, type, span ref id, mpan id, last
     * digits and original QR token id; the card number itself is not copied. A null or empty input
     * gives a new empty list.
     */
    public static List<BindCardResult> convertToBindCardResults(List<WalletCloneCardsEntity> cardsInfoEntities)
    {
        if (ListUtils.isEmpty(cardsInfoEntities))
        {
            return new ArrayList<>();
        }
        List<BindCardResult> bindCardResults = new ArrayList<>();
        for (WalletCloneCardsEntity walletCloneCardsEntity : cardsInfoEntities)
        {
            BindCardResult bindCardResult = new BindCardResult();
            bindCardResult.setIssuerId(walletCloneCardsEntity.getIssuerId());
            bindCardResult.setCardType(walletCloneCardsEntity.getCardType());
            bindCardResult.setSpanRefId(walletCloneCardsEntity.getSpanRefId());
            bindCardResult.setHwMPanId(walletCloneCardsEntity.getHwMPanId());
            bindCardResult.setLastDigits(StringUtil.getLastDigits(walletCloneCardsEntity.getCardNumber()));
            bindCardResult.setOriginalQrTokenId(walletCloneCardsEntity.getQrTokenId());
            bindCardResults.add(bindCardResult);
        }
        return bindCardResults;
    }
    
    /**
     * Returns a new list: the server cards first, then each local wallet card of group 1 that
     * matches no server card. For example, server cards [A, B] and local group-1 cards [B', C],
     * where B' matches B, give [A, B, C']. Without a matching signed-in user or any local cards,
     * it returns a copy of the server list; a null server list counts as empty.
     */
    public static List<WalletCloneCardsEntity> initLocalBankList(List<WalletCloneCardsEntity> serviceBankCardList)
    {
        if (ListUtils.isEmpty(serviceBankCardList))
        {
            LogC.info(TAG, "initLocalBankList, service has no current device cards");
            serviceBankCardList = new ArrayList();
        }
        List<WalletCloneCardsEntity> walletCloneCardsEntities = new ArrayList(serviceBankCardList);
        if (!CardUtil.checkUserOpenCard(BaseCommonContext.getAppContext(), AccountManager.getInstance().getUserId()))
        {
            LogC.info(TAG, (new StringBuilder()).append("initLocalBankList, userid has no match:").append(walletCloneCardsEntities.size()).toString());
            return walletCloneCardsEntities;
        }
        List<BaseCardInfo> baseCardInfos = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getAppContext()).getWalletCardList();
        if (baseCardInfos == null || baseCardInfos.isEmpty())
        {
            LogC.info(TAG, (new StringBuilder()).append("initLocalBankList, ta has no card, size:").append(walletCloneCardsEntities.size()).toString());
            return walletCloneCardsEntities;
        }
        List<BaseCardInfo> localTaBankCardInfoList = new ArrayList();
        for (BaseCardInfo walletCard : baseCardInfos)
        {
            if (walletCard.getCardGroup() != 1) {
                continue;
            }
            boolean isSameCard = false;
            for (WalletCloneCardsEntity walletCloneCardsEntity : serviceBankCardList)
            {
                if (isSameCard(walletCard, walletCloneCardsEntity))
                {
                    isSameCard = true;
                    break;
                }
            }
            if (isSameCard) {
                continue;
            }
            localTaBankCardInfoList.add(walletCard);
        }
        LogC.info(TAG, (new StringBuilder()).append("initLocalBankList, localTaBankCardInfoList size:").append(localTaBankCardInfoList.size()).toString());
        for (BaseCardInfo baseCardInfo : localTaBankCardInfoList)
        {
            WalletCloneCardsEntity walletCloneCardsEntity = new WalletCloneCardsEntity();
            // Local cards only have their description, so it is stored as the card number, and the
            // entity's device, QR token and span ref id stay unset.
            walletCloneCardsEntity.setCardNumber(baseCardInfo.getCardDesc());
            walletCloneCardsEntity.setIssuerId(baseCardInfo.getBankIssuerId());
            walletCloneCardsEntity.setCardType(baseCardInfo.getCardType());
            walletCloneCardsEntities.add(walletCloneCardsEntity);
        }
        LogC.info(TAG, (new StringBuilder()).append("initLocalBankList end, localCards size:").append(walletCloneCardsEntities.size()).toString());
        return walletCloneCardsEntities;
    }
    
    public static boolean isOobeCardType(int cardType)
    {
        return cardType == 18 || cardType == 64;
    }
    
    /**
     * Exact, case-sensitive match against the from type set by showUnionPayAuthDialog; null gives
     * false.
     */
    public static boolean isOobeAuthScene(String authScene)
    {
        return TextUtils.equals(authScene, "auth_oobe_entrance");
    }

    /**
     * Alias of isOobeAuthScene, kept under a second name like isOobeFromType below.
     */
    public static boolean isFromOobe(String fromType)
    {
        return isOobeAuthScene(fromType);
    }

    public static boolean isOobeFromType(String fromType)
    {
        return isOobeAuthScene(fromType);
    }

    /**
     * Alias of finishOobeActivities.
     */
    public static void notifyOobeFinish(Activity activity)
    {
        finishOobeActivities(activity);
    }
}
