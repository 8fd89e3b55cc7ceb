/*
 * Drives the quick-bind flow that adds bank cards to the wallet from server tokens. It builds and
 * sends the quick-bind server requests (issuer lookup, token ciphertext, token query, OTP code, QR
 * and SN applies, batch migration), installs a queried card through BankCardOperateLogic, and
 * reports bind results to a view interface and the bind-result log. Many public entry points only
 * queue a matching *Sync method on ThreadPoolFactory, so server calls block a pool thread and
 * callbacks arrive there through onResult3(returnCode, response, errorInfo). The bindScene field,
 * moved by onStepChanged, selects the apply channel and the scene of the install page. A static
 * handler waits for OMA access to unlock before querying pushed install messages, which
 * handlePushCUPInstallMessage then installs one at a time.
 */
package com.huawei.wallet.bankcard.token2onecard.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.hms.utils.JsonUtil;
import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.lifecycle.push.data.BankCUPPushProcesser;
import com.huawei.nfc.carrera.lifecycle.push.data.PushCUPInstallMessage;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cloneoobe.CloneOObeImMessageManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardMetadata;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.router.cupopeninstall.activity.BindOpenInstallCupActivity;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.bankcard.server.request.GetToken2OtherCardsRequest;
import com.huawei.wallet.bankcard.server.request.GetTokenCiphertextRequest;
import com.huawei.wallet.bankcard.server.response.GetToken2OtherCardsListResponse;
import com.huawei.wallet.bankcard.server.response.GetTokenCiphertextResponse;
import com.huawei.wallet.bankcard.token2onecard.constant.Token2Constant;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.HwVerifyOtpInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryQuickBindIssuerInfoRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryQuickBindIssuerPromotionRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryToken2InfoRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryToken2OtpCodeRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.QuickBindBatchMigrationCardsRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.Token1QRApplyRequest;
import com.huawei.wallet.bankcard.token2onecard.http.request.Token1SNApplyRequest;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryQuickBindIssuerInfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryQuickBindIssuerPromotionResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2OtpCodeResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindBatchMigrationCardsResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1SNApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.BaseTokenBindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.QuickBindPresenterInterface;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.Token2BindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2RiskInfo;
import com.huawei.wallet.bankcard.unionpay.util.TsmServiceBindCardUtil;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameInfoGetResponse;
import com.huawei.wallet.bankcard.uprealname.presenter.impl.UPRealNameOpenQueryPresenter;
import com.huawei.wallet.bankcard.utils.ProtocolUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorConstant;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickBindPresenter implements QuickBindPresenterInterface {
    public static final String TAG = "QuickBindPresenter";

    /**
     * Delay between two checks of the OMA lock while scheduleUnionPayPushQuery is waiting.
     */
    public static final int DELAY_MILLIS = 6000;

    /**
     * Number of locked checks after which scheduleUnionPayPushQuery stops waiting and never sends
     * the query.
     */
    public static final int MAX_LOOP_COUNT = 20;

    /**
     * Receives bind success and error. It is null after the one-argument constructor, and then
     * notifyBindResult only uploads the result. handlePushCUPInstallMessage replaces it with its
     * own handler, so later notifications from this presenter go to that handler.
     */
    public BaseTokenBindCardViewInterface viewInterface;

    public Context context;

    /**
     * Backs cancelQuickBind and getRealNameInfoSync; built once per presenter with the same
     * context.
     */
    public UPRealNameOpenQueryPresenter realNameQueryPresenter;

    /**
     * Current step of the flow, replaced by onStepChanged. buildRequestData checks it for the
     * batch entrance, and jumpToBindCardActivity builds the page's CardBiInfo from it.
     */
    public int bindScene = 61;

    /** The entrance the flow came from, for an auth started without a CardBiInfo. */
    public int entranceType;

    /**
     * Count of locked checks in the current poll. It is volatile so the scheduling call and the
     * handler's runnable see the same value.
     */
    public volatile int loopCount = 0;

    /**
     * Static, so every presenter shares it. While it is non-null a poll is pending and
     * scheduleUnionPayPushQuery refuses to start another. The poll runnable clears it when it
     * gives up or hands the query to the pool.
     */
    public static Handler abnormalHandler;

    /**
     * Leaves viewInterface null, so bind results only reach the log until a view is set.
     */
    public QuickBindPresenter(Context context) {
        this(context, null);
    }

    public QuickBindPresenter(Context context, BaseTokenBindCardViewInterface viewInterface) {
        this.context = context;
        this.viewInterface = viewInterface;
        realNameQueryPresenter = new UPRealNameOpenQueryPresenter(this.context);
    }

    /**
     * 等待OMA通道解锁后查询银联推送消息
     */
    public void scheduleUnionPayPushQuery() {
        LogC.infoWithFlag(TAG, "queryUnionPayPush", false);
        // Only one poll runs at a time across all presenters. A second call while one is pending
        // returns without scheduling anything.
        if (null != abnormalHandler) {
            LogC.info(TAG, "dealWithAbnormalToken2Card cancel, handler not null");
            return;
        }
        // The query makes a blocking server call, so it is only built here and later sent to the
        // thread pool rather than run on the handler.
        WalletRunnable runnable = () -> queryUnionPayPushMessage();
        abnormalHandler = WalletHandlerManager.getInstance().createHandler();
        // Reset before the first post so each new poll gets the full number of checks.
        loopCount = 0;
        // post, not postDelayed, so the first lock check runs at once and only locked checks wait
        // DELAY_MILLIS. For example, if the first two checks find OMA locked, loopCount reaches 2
        // and the query is submitted about 12 s after scheduling.
        abnormalHandler.post(new Runnable() {
            @Override
            public void run() {
                LogC.info(TAG, "dealWithAbnormalToken2Card, loopCount = " + loopCount);
                // Gives up without querying after MAX_LOOP_COUNT lock checks, about 20 × 6000 ms =
                // 120 s of waiting. loopCount belongs to this instance and is reset whenever a new
                // poll is scheduled.
                if (loopCount >= MAX_LOOP_COUNT) {
                    abnormalHandler = null;
                    return;
                }
                // While OMA access is locked the runnable re-posts itself on the same handler.
                // This is why abnormalHandler is cleared only on the two exit paths.
                if (Router.getOmaApi(context).isOmaAccessLocking()) {
                    LogC.info(TAG, "dealWithAbnormalToken2Card OMAAccessIsLocking");
                    loopCount++;
                    abnormalHandler.postDelayed(this, DELAY_MILLIS);
                    return;
                }
                // Clearing the handler right after submitting lets a later
                // scheduleUnionPayPushQuery start a new poll even while this query is still
                // running on the pool.
                ThreadPoolFactory.execute(10010,
                    TAG, "queryUnionPayPush", runnable);
                abnormalHandler = null;
            }
        });
    }

    /**
     * 处理银联推送的安装消息，可能存在多条
     *
     * @param installCardList 安装列表
     */
    public void handlePushCUPInstallMessage(List<PushCUPInstallMessage.PushCUPInstallCard> installCardList) {
        if (ListUtils.isEmpty(installCardList)) {
            LogC.error(TAG, "handlePushCUPInstallMessage, installCardList is empty");
            return;
        }
        // Only the head entry is handled per call; the rest follow through the view callbacks
        // below. The empty-list return and a JSONException end the whole chain, leaving the
        // remaining entries in the list.
        PushCUPInstallMessage.PushCUPInstallCard installCard = installCardList.get(0);
        String aid = installCard.getAid();
        // A card the TA already knows by its aid is dropped, and the next entry is handled at once
        // without any server call. The list is changed in place, so the caller's list shrinks as
        // entries are handled.
        if (null != WalletTaManager.getOrInitInstance(context).queryCardByAid(aid)) {
            // 本地有该卡，不用安装
            LogC.info(TAG, "handlePushCUPInstallMessage cancel, local has card");
            installCardList.remove(0);
            handlePushCUPInstallMessage(installCardList);
            return;
        }
        try {
            // The push entry is turned into the shape of a token-query response, so the normal
            // token-2 install path is reused without querying the server.
            QueryToken2InfoResponse response = new QueryToken2InfoResponse();
            // tsmLibDataList
            response.setTsmLibDataList(installCard.getTsmLibDataList());
            // virtualCardMetadata
            Gson gson = new Gson();
            // The entry is serialized with Gson and reparsed as org.json so that
            // VirtualCardMetadata reads its fields from the same keys. A JSONException here jumps
            // to the catch and ends the chain.
            JSONObject jsonObject = new JSONObject(gson.toJson(installCard));
            VirtualCardMetadata virtualCardMetadata = new VirtualCardMetadata(jsonObject);
            response.setVirtualCardMetadata(virtualCardMetadata);
            // cardMetadata
            CardMetadata cardMetadata = new CardMetadata();
            cardMetadata.setCardProductId(installCard.getCardProductId());
            cardMetadata.setLastDigits(installCard.getLastDigits());
            response.setCardMetadata(cardMetadata);
            // quickBindIssuerInfo
            QuickBindIssuerInfo quickBindIssuerInfo = new QuickBindIssuerInfo();
            quickBindIssuerInfo.setBankInsId(installCard.getIssuerId());
            quickBindIssuerInfo.setCardAttr(installCard.getCardAttr());
            // Replaces the presenter's view. bindToken2Card below hands this view to its install
            // callback. Each result, success or failure, removes the head entry and recurses, so
            // the entries install one after another rather than in parallel.
            viewInterface = new Token2BindCardViewInterface() {
                @Override
                public void onBindError(ErrorInfo errorInfo, int resultCode) {
                    LogC.info(TAG, "token2BindCardFail, result = " + resultCode);
                    BaseHianalyticsUtil.reportLog(TAG, 2,
                        "handleToken2BindCard, token2BindCardFail, resultCode = "
                            + resultCode + ", issuer=" + installCard.getIssuerId()
                            + ", lastNum=" + installCard.getLastDigits());
                    // The failure of one entry is logged with its issuer and last digits, and the
                    // remaining entries still follow.
                    installCardList.remove(0);
                    handlePushCUPInstallMessage(installCardList);
                }

                @Override
                public void showBindTip(String refId, String phoneNum) {
                    LogC.info(TAG, "token2BindCardSuccess");
                    installCardList.remove(0);
                    BaseHianalyticsUtil.reportLog(TAG, 2,
                        "handlePushCUPInstallMessage, token2BindCardSuccess, issuer="
                            + installCard.getIssuerId() + ", lastNum=" + installCard.getLastDigits());
                    handlePushCUPInstallMessage(installCardList);
                }
            };
            // isNeedImpInit false keeps the install page closed and routes the result to the view
            // set above. The null CardBiInfo is passed on to postBindCardEvent.
            bindToken2Card(response, quickBindIssuerInfo, false, null);
        } catch (JSONException e) {
            LogC.error(TAG, "handlePushCUPInstallMessage, JSONException");
        }
    }

    public final void queryUnionPayPushMessage() {
        // Makes a blocking server call; scheduleUnionPayPushQuery runs it on the thread pool once
        // OMA access is free. The query is keyed by the secure element's CPLC with query flag "3".
        QueryUnionPayPushRequest request = new QueryUnionPayPushRequest();
        String cplc = ESEApiFactory.createESEApi(context).getCplc();
        request.setCplc(cplc);
        request.setQueryFlag("3");
        QueryUnionPayPushResponse response = new BankCardServer(context).queryUnionPayPush(request);
        // A null response or a non-zero returnCode is dropped without retry and without telling
        // anyone.
        if (null != response && response.returnCode == 0) {
            String pushMsg = response.getPushMsg();
            if (TextUtils.isEmpty(pushMsg)) {
                LogC.error(TAG, "queryUnionPayPush, pushMsg is empty");
                return;
            }
            try {
                // The push message is a JSON object. Its "msg" field selects the message type, and
                // its "content" string is handed unparsed to the push processor, which does the
                // rest of the handling.
                JSONObject pushJson = new JSONObject(pushMsg);
                String msgType = JsonUtil.getStringValue(pushJson, "msg");
                String content = JsonUtil.getStringValue(pushJson, "content");
                BankCUPPushProcesser.processPushMsg(msgType, content);
            } catch (JSONException e) {
                LogC.error(TAG, "queryUnionPayPush, JSONException");
            }
        }
    }

    @Override
    public void authorizeUnionPay(Activity activity, UnionPayAuthInfo authInfo,
        CommonCallBack<UnionPayAuthInfo, ErrorInfo> callback) {
        LogC.info(TAG, "unionPayAuth");
        // The processor shows the auth dialog on the given activity and reports through the
        // callback. This presenter keeps no reference to it.
        UnionPayShowAuthDialogProcessor processor = new UnionPayShowAuthDialogProcessor(activity,
            callback);
        processor.startProcess(authInfo);
    }

    @Override
    public void checkCardStatus(CommonCallBack callback, QuickBindBusinessInfo businessInfo) {
        LogC.infoWithFlag(TAG, "queryToken2OtpCode", false);
        // Queues the OTP-code request, so the callback fires later on a pool thread with the
        // server returnCode.
        WalletRunnable runnable = () -> queryToken2OtpCodeSync(businessInfo, callback);
        ThreadPoolFactory
            .execute(10010, TAG, "queryToken2OtpCode", runnable);
    }

    public final void queryToken2OtpCodeSync(QuickBindBusinessInfo businessInfo, CommonCallBack callback) {
        LogC.infoWithFlag(TAG, "queryToken2OtpCode start", false);
        QueryToken2OtpCodeRequest request = new QueryToken2OtpCodeRequest();
        request.setIsNeedServiceTokenAuth(true);
        // Device identity: when CommonUtil's pay-phone check is true the request carries the CPLC
        // from the secure element, otherwise the device id and type. The same split recurs in most
        // request builders below.
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getContext()));
        }
        request.setSpanRefId(businessInfo.getSpanRefId());
        request.setEncryptedData(businessInfo.getEncryptedData());
        // The apply channel comes from buildRequestData, so it depends on the issuer info,
        // bindScene and the migrate fields.
        request.setApplyChannel(buildRequestData(businessInfo));
        request.setSn(businessInfo.getSerialNumber());
        BankCardServer bankCardServer = new BankCardServer(BaseCommonContext.getContext());
        Object response = bankCardServer.sendCardRequest("quick.bind.get.otp.code", request,
            QueryToken2OtpCodeResponse.class);
        // A null server response is replaced by a typed error response. The cast and the
        // returnCode read below therefore always have an object, and the callback always receives
        // a response.
        if (null == response) {
            response = BankCardServerUtil.nullResponseError(new QueryToken2OtpCodeResponse());
        }
        if (null != callback) {
            callback.onResult3(((QueryToken2OtpCodeResponse) response).returnCode, response, null);
        }
        LogC.infoWithFlag(TAG, "queryToken2OtpCode end", false);
    }

    @Override
    public void queryToken2Info(CommonCallBack<QueryToken2InfoResponse, Object> callback,
        QuickBindBusinessInfo businessInfo) {
        QuickBindIssuerInfo issuerInfo = businessInfo.getIssuerInfo();
        // With no issuer info neither query is sent and the callback is never invoked.
        if (issuerInfo != null) {
            LogC.info(TAG, "queryToken2Info isSupportPetal: " + issuerInfo.isSupportPetal());
            // Issuers whose isSupportPetal() is true query with needOtp "FALSE" and nothing else
            // preset. The other path goes through queryToken2InfoByToken with an empty OTP value,
            // which adds the combination flag and any migrate id.
            if (issuerInfo.isSupportPetal()) {
                QueryToken2InfoRequest request = new QueryToken2InfoRequest();
                request.setNeedOtp("FALSE");
                queryToken2InfoAsync(callback, request, businessInfo);
            } else {
                queryToken2InfoByToken(callback, businessInfo, "");
            }
        }
    }

    /**
     * Fills the caller's request in place and then sends it. issuerInfo is dereferenced without a
     * check, so callers must supply it, as queryToken2Info ensures.
     */
    public final void queryToken2InfoSync(QuickBindBusinessInfo businessInfo, QueryToken2InfoRequest request, CommonCallBack callback) {
        LogC.infoWithFlag(TAG, "queryToken2Info start", false);
        QuickBindIssuerInfo issuerInfo = businessInfo.getIssuerInfo();
        request.setApplyChannel(buildRequestData(businessInfo));
        request.setIsNeedServiceTokenAuth(true);
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getContext()));
        }
        // During a clone/OOBE operation the IM flag is cleared; otherwise the request keeps its
        // default.
        if (CloneOObeImMessageManager.getInstance().isOperatingCloneAndOOBE()) {
            request.setImFlag(false);
        }
        // Bind mode 7 marks a request from an OOBE entrance. Both this and the source are read
        // from the CardBiInfo only when it is present.
        if (null != businessInfo.getBiInfo() && OOBEOpenCardHelper.isOobeCardType(businessInfo.getBiInfo().getEntranceType())) {
            request.setBindMode(7);
        }
        if (null != businessInfo.getBiInfo()) {
            request.setSource((businessInfo.getBiInfo()).getThirdInvokeChannel());
        }
        // The shared risk info gets a reason code, computed here with an empty-string second
        // argument.
        Token2RiskInfo riskInfo = createRiskInfo();
        riskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(context, ""));
        request.setRiskInfo(riskInfo);
        request.setIssuerId(issuerInfo.getBankInsId());
        request.setEncryptedData(businessInfo.getEncryptedData());
        // Card type is 2 only when the card attribute equals "2". Any other value, null included,
        // gives 3.
        if (TextUtils.equals(issuerInfo.getCardAttr(), "2")) {
            request.setCardType(2);
        } else {
            request.setCardType(3);
        }
        request.setCoopInsUid(Token2OneCardUtils.getCoopInsUid());

        // Agreement versions are looked up in the issuer's cardless agreement list: type 0 for the
        // UP version and type 1 for the bank version. Each is sent only when found.
        String upProtocolVersion = ProtocolUtil.getAgreementVersion(issuerInfo.getCardlessAgreementList(), issuerInfo.getBankInsId(),
            issuerInfo.getCardAttr(), 0);
        if (!TextUtils.isEmpty(upProtocolVersion)) {
            request.setUpProtocolVersion(upProtocolVersion);
        }
        String bankProtocolVersion = ProtocolUtil.getAgreementVersion(issuerInfo.getCardlessAgreementList(), issuerInfo.getBankInsId(),
            issuerInfo.getCardAttr(), 1);
        if (!TextUtils.isEmpty(bankProtocolVersion)) {
            request.setBankProtocolVersion(bankProtocolVersion);
        }

        BankCardServer bankCardServer = new BankCardServer(BaseCommonContext.getContext());
        Object response = bankCardServer.sendCardRequest("quick.bind.token.query", request,
            QueryToken2InfoResponse.class);
        if (null == response) {
            response = BankCardServerUtil.nullResponseError(new QueryToken2InfoResponse());
        }
        if (null != callback) {
            callback.onResult3(((QueryToken2InfoResponse) response).returnCode, response, null);
        }
        LogC.infoWithFlag(TAG, "queryToken2Info end", false);
    }

    @Override
    public void queryToken2InfoByToken(CommonCallBack<QueryToken2InfoResponse, Object> callback,
                                       QuickBindBusinessInfo businessInfo, String migrateToken) {
        // Also used by queryToken2Info with an empty token. The token goes into the OTP value
        // field as given.
        LogC.infoWithFlag(TAG, "queryToken2Info", false);
        QueryToken2InfoRequest request = new QueryToken2InfoRequest();
        if (!TextUtils.isEmpty(businessInfo.getMigrateId())) {
            request.setMigrateId(businessInfo.getMigrateId());
        }
        request.setOtpValue(migrateToken);
        // The combination flag is set only on this path, never on the isSupportPetal() path.
        request.setQueryCombination(true);
        queryToken2InfoAsync(callback, request, businessInfo);
    }

    @Override
    public void bindToken2Card(QueryToken2InfoResponse response, QuickBindIssuerInfo quickBindIssuerInfo,
        boolean isNeedImpInit, CardBiInfo cardBiInfo) {
        try {
            // Returns quietly when either argument is null, and no view callback fires in that
            // case.
            if (response == null || quickBindIssuerInfo == null) {
                LogC.errorWithFlagRaw(TAG, "handleToken2BindCard response or quickBindIssuerInfo is null", false);
                return;
            }
            String path = "WalletProcess|Token2.0|BindCard|";
            String lastDigits = "";
            if (response.getCardMetadata() != null) {
                lastDigits = response.getCardMetadata().getLastDigits();
            }
            // The bind event is posted before installation starts, with the last digits when the
            // response has card metadata.
            TsmServiceBindCardUtil.postBindCardEvent(cardBiInfo, "0000", lastDigits, TAG);
            // The install animation is allowed only when the pay-phone check is true; on other
            // devices the flag is forced off.
            if (!CommonUtil.isHuaweiPayPhone()) {
                isNeedImpInit = false;
            }
            LogC.infoWithFlag(TAG, path + " handleToken2BindCard start isNeedAnimation" + isNeedImpInit, false);

            // The process prefix is set just before openCardByToken2 and reset right after it, so
            // it tags the log path of this open call only.
            BankCardOperateLogic.getOrCreateInstance(context).setProcessPrefix(path, null);
            // With the animation, the install callback gets no view, so the view is not notified
            // and the install page is opened below. Without it, the result reaches viewInterface
            // through the callback.
            if (isNeedImpInit) {
                BankCardOperateLogic.getOrCreateInstance(context).openCardByToken2(response,
                    quickBindIssuerInfo, new Token2InstallCallBack(context, quickBindIssuerInfo, null));
            } else {
                BankCardOperateLogic.getOrCreateInstance(context).openCardByToken2(response,
                    quickBindIssuerInfo, new Token2InstallCallBack(context, quickBindIssuerInfo, viewInterface));
            }
            BankCardOperateLogic.getOrCreateInstance(context).resetProcessPrefix();

            // 需要动画时拉起卡片安装页面
            if (response.getVirtualCardMetadata() != null && isNeedImpInit) {
                jumpToBindCardActivity(quickBindIssuerInfo, response.getVirtualCardMetadata().virtualCardRefId);
            }
            LogC.infoWithFlag(TAG, path + " handleToken2BindCard end", false);
        } catch (JsonParseException exception) {
            LogC.infoWithFlag(TAG, "handleToken2BindCard, get json exception.", false);
        }
    }

    public final void jumpToBindCardActivity(QuickBindIssuerInfo issuerInfo, String refId) {
        LogC.infoWithFlag(TAG, "WalletProcess|Token2.0|BindCard|jumpToBindCardActivity", false);
        // The extras mark a first-time add (is_reAdd false) of bind type "2" for the given issuer
        // and card ref id.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, BindOpenInstallCupActivity.class);
        intent.putExtra("is_reAdd", false);
        intent.putExtra("issuer_id", issuerInfo.getBankInsId());
        intent.putExtra("quickBindIssuerInfo", issuerInfo);
        intent.putExtra("refId", refId);
        intent.putExtra("bindType", "2");

        // A fresh CardBiInfo is built from the current bindScene instead of taking the caller's.
        // It is recorded as the entrance transfer and tagged with the process prefix before being
        // attached.
        CardBiInfo cardBiInfo = new CardBiInfo(bindScene);
        OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, bindScene, TAG, "");
        final String botProcessPath = "WalletProcess|Token2.0|BindCard|";
        cardBiInfo.setProcessPrefix(botProcessPath);
        intent.putExtra("key_bi_info", cardBiInfo);
        // NEW_TASK is needed because the stored context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sets the convergence open-card source to "2" before the page starts.
        ConvergenceManager.getInstance()
            .setSourceOpenCard("2");
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public final void queryToken2InfoAsync(CommonCallBack<QueryToken2InfoResponse, Object> callback, QueryToken2InfoRequest request, QuickBindBusinessInfo businessInfo){
        // Shared by queryToken2Info and queryToken2InfoByToken. The request is filled later on the
        // pool thread by queryToken2InfoSync, so the caller should not reuse it.
        WalletRunnable runnable = () -> queryToken2InfoSync(businessInfo, request, callback);
        ThreadPoolFactory
            .execute(10010, TAG, "queryToken2Info", runnable);
    }

    @Override
    public void reportBindResult(CardBiInfo cardBiInfo, BindCardResult bindCardResult,
        QuickBindIssuerInfo issuerInfo, boolean isNeedRefresh) {
        // An error info means failure regardless of the other fields. The bind event is posted
        // first in every case.
        ErrorInfo errorInfo = bindCardResult.getErrorInfo();
        String lastDigits = "";
        CardMetadata metadata2Card = bindCardResult.getCardMetadata();
        if (metadata2Card != null) {
            lastDigits = bindCardResult.getCardMetadata().getLastDigits();
        }
        TsmServiceBindCardUtil.postBindCardEvent(cardBiInfo, "0000", lastDigits, TAG);
        if (errorInfo != null) {
            notifyBindResult("1", null, null, errorInfo, issuerInfo);
        } else {
            // When the pay-phone check is true, success reports getHwMPanId() as the card id, and
            // the metadata's last digits or an empty string when there is no metadata.
            if (CommonUtil.isHuaweiPayPhone()) {
                LogC.info(TAG, "handleToken1QrBindCard isHuaweiPayPhone refreshBankCardList");
                CardMetadata metadata = bindCardResult.getCardMetadata();
                if (isNeedRefresh) {
                    // With isNeedRefresh, success is reported only on the next bank card list load
                    // under the "bankcard_combination" key. The listener removes itself on its
                    // first call, so success is reported once. This method only registers the
                    // listener; it does not request a refresh.
                    BankCardListInfoListener listener = new BankCardListInfoListener() {
                        @Override
                        public void onBankCardListLoaded(String source, List<UniCardInfo> list) {
                            BankCardRefresher.getInstance().removeListener(this,
                                "bankcard_combination");
                            LogC.info(TAG, "handleToken1QrBindCard refreshBankCardList callback:"
                                + source);
                            notifyBindResult("0", bindCardResult.getHwMPanId(), metadata == null ? "" : metadata.getLastDigits(), null, issuerInfo);
                        }
                    };
                    BankCardRefresher.getInstance().addListener(listener, "bankcard_combination");
                } else {
                    notifyBindResult("0", bindCardResult.getHwMPanId(), metadata == null ? "" : metadata.getLastDigits(), null, issuerInfo);
                }
                // Called on every success on this branch, right after the listener is registered
                // or the result is reported.
                ApiManager.getApi(FinancialApi.class).isFinancialSupported(1);
            } else {
                // On other devices the card is stored locally: the QR bind result is handled
                // first, then the card is added to the TA as a non-pay card.
                Token2OneCardUtils.handleToken1QrBindCard(bindCardResult);
                VirtualCardMetadata virtualCardMetadata = bindCardResult.getVirtualCardMetadata();
                int resultCode = Token2OneCardUtils.addNonPayCardToTa(context, TAG,
                    bindCardResult.getCardMetadata(), virtualCardMetadata, issuerInfo);
                LogC.info(TAG, "handleToken1QrBindCard addNonPayCardToDb resultCode: " + resultCode);
                //  上卡失败
                if (0 != resultCode) {
                    // Any non-zero result from the TA insert becomes a generic -99 error with the
                    // other-error tip. The original code then appears only in the log line above.
                    ErrorInfo otherErrorInfo = new ErrorInfo();
                    otherErrorInfo.setResultCode(-99);
                    otherErrorInfo.setOriginalResultCode(-99);
                    otherErrorInfo.setErrorCode(-99);
                    otherErrorInfo.setDisplayOverview(context.getResources().getString(ErrorConstant.OTHER_ERROR_TIP));
                    notifyBindResult("1", null, null, otherErrorInfo, issuerInfo);
                } else {
                    // On success the card info and operator state are refreshed before success is
                    // reported. The card id is the QR token id, or an empty string without virtual
                    // metadata, and no last digits are sent.
                    Router.getCardInfoManager(context)
                        .refreshCardInfo("bankCard");
                    BankCardServerLogic.getInstance(context).updateOperatorState();
                    notifyBindResult("0", virtualCardMetadata == null ? "" : virtualCardMetadata.getQrTokenId(),
                        null, null, issuerInfo);
                }
            }
        }
    }

    /**
     * Maps a status string to the view. "0" calls showBindTip; any other value calls onBindError
     * with a non-null ErrorInfo, an empty one when none was given, whose result code is passed
     * along.
     */
    public final void notifyBindResult(String bindResultStatus, String cardId, String lastDigits, ErrorInfo errorInfo, QuickBindIssuerInfo issuerInfo) {
        if (viewInterface != null) {
            if (TextUtils.equals("0", bindResultStatus)) {
                viewInterface.showBindTip(cardId, lastDigits);
            } else {
                ErrorInfo resultErrorInfo = errorInfo;
                if (null == resultErrorInfo) {
                    resultErrorInfo = new ErrorInfo();
                }
                viewInterface.onBindError(resultErrorInfo, resultErrorInfo.getResultCode());
            }
        }

        // The upload happens even without a view, so issuerInfo must be non-null here. The reason
        // comes from the original errorInfo, so a failure without one uploads an empty reason.
        LogUploadOperator.getInstance(context).uploadBindResult(issuerInfo.getBankInsId(),
            bindResultStatus, null == errorInfo ? "" : errorInfo.getErrorReason(), issuerInfo.getCardTypeInt());
    }

    @Override
    public void cancelQuickBind(CommonCallBack callback) {
        LogC.infoWithFlag(TAG, "quickAuthInfo", false);
        // Delegates to the real-name presenter's auth and real-name query with the same callback.
        // Nothing in this presenter is reset.
        realNameQueryPresenter.queryUpAuthAndRealName(callback);
    }

    /**
     * Static and blocking; bindClonedCards runs it on the pool. Unlike the *Sync methods, a null
     * response gives returnCode -99 with empty strings instead of a typed error response.
     */
    public static void batchApplyUnionPayCards(String bindSceneType, String identityToken, ClientPassInfo clientPassInfo,
                                                List entityList, CardBiInfo cardBiInfo, CommonCallBack callback) {
        QuickBindBatchMigrationCardsRequest request = new QuickBindBatchMigrationCardsRequest();
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getContext()));
        }
        request.setBindSceneType(bindSceneType);
        // The identity token arrives encrypted and is decrypted here before it is sent.
        request.setBindToken(CommonAegisAESManager.getInstance().decryptAegisPersistentString(identityToken));
        request.setClientPassInfo(clientPassInfo);
        Token2RiskInfo riskInfo = createRiskInfo();
        riskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(BaseCommonContext.getContext(), null));
        request.setRiskInfo(riskInfo);

        List<CardApplyInfo> cardApplyInfoList = new ArrayList<>();
        // The raw list is read as WalletCloneCardsEntity items. Only items that are also
        // CardApplyInfo are sent; the others are dropped without notice.
        for (WalletCloneCardsEntity entity : (List<WalletCloneCardsEntity>) entityList) {
            if (entity instanceof CardApplyInfo) {
                cardApplyInfoList.add((CardApplyInfo) entity);
            }
        }
        request.setCardApplyInfoList(cardApplyInfoList);
        // The channel comes from cardBiInfo's third-invoke channel, or a fixed default when
        // cardBiInfo is null.
        request.setChannel(cardBiInfo != null ? cardBiInfo.getThirdInvokeChannel() : "HUAWEI_PAY");

        // Free-token verification is requested only when there is no identity token but client
        // pass info is present. For example, an empty token with a ClientPassInfo sets "1", while
        // any non-empty token leaves the field unset.
        if (TextUtils.isEmpty(identityToken) && clientPassInfo != null) {
            request.setFreeTokenVerify("1");
        }
        QuickBindBatchMigrationCardsResponse response = new BankCardServer(BaseCommonContext.getContext()).sendCardRequest("quick.bind.batch.migration.cards", request, QuickBindBatchMigrationCardsResponse.class);

        if (null != callback) {
            if (null != response) {
                // The response's own errorInfo is passed as the third callback argument.
                callback.onResult3(response.returnCode, response, response.getErrorInfo());
            } else {
                callback.onResult3(-99, "", "");
            }
        }
    }

    /**
     * Uses the same endpoint as batchApplyUnionPayCards, but sends a span list and client pass
     * info with no bind scene, token or channel. verifyClientPass runs it on the pool.
     */
    public static void batchMigrateSpanCards(List entityList, ClientPassInfo clientPassInfo, CommonCallBack callback) {
        QuickBindBatchMigrationCardsRequest request = new QuickBindBatchMigrationCardsRequest();
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getContext()));
        }
        Token2RiskInfo riskInfo = createRiskInfo();
        riskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(BaseCommonContext.getContext(), null));
        request.setRiskInfo(riskInfo);

        request.setSpanList(entityList);
        request.setClientPassInfo(clientPassInfo);

        QuickBindBatchMigrationCardsResponse response = new BankCardServer(BaseCommonContext.getContext()).sendCardRequest("quick.bind.batch.migration.cards", request, QuickBindBatchMigrationCardsResponse.class);

        if (null != callback) {
            if (null != response) {
                callback.onResult3(response.returnCode, response, response.getErrorInfo());
            } else {
                callback.onResult3(-99, "", "");
            }
        }
    }

    /**
     * startUnionPayAuth reads this value only when it receives no CardBiInfo.
     */
    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    /**
     * 银联Petal鉴权
     *
     * @param activity 页面
     * @param cardBiInfo 上报
     * @param isPetalSupport 决定上报的事件ID
     * @param callback 回调
     */
    @Override
    public void startUnionPayAuth(Activity activity, CardBiInfo cardBiInfo,
        boolean isPetalSupport, CommonCallBack<UnionPayAuthInfo, ErrorInfo> callback) {
        LogC.info(TAG, "startUnionPayAuth");
        UnionPayAuthInfo authInfo = new UnionPayAuthInfo();
        authInfo.setCardBiInfo(cardBiInfo);
        // Petal auth scene 1 is fixed for this entry.
        authInfo.setPetalAuthScene(1);
        // The entrance type comes from cardBiInfo when given, else from the stored entranceType.
        // An OOBE type selects the OOBE from-type; any other value selects the no-card-number one.
        if (OOBEOpenCardHelper.isOobeCardType(
            null != cardBiInfo ? cardBiInfo.getEntranceType() : this.entranceType)) {
            authInfo.setFromType("auth_oobe_entrance");
        } else {
            authInfo.setFromType("auth_no_cardnumber_entrance");
        }

        if (isPetalSupport) {
            authInfo.setReportEventId("Wallet_021011");
        } else {
            authInfo.setReportEventId("Wallet_021025");
        }
        authorizeUnionPay(activity, authInfo, callback);
    }

    @Override
    public String buildRequestData(QuickBindBusinessInfo businessInfo){
        // Priority order. A non-blank union channel on the issuer wins. Next, a batch-entrance
        // bindScene gives "16", then any migrate data gives "11". Otherwise isSupportPetal() gives
        // "14", an issuer without token-2 support gives "17", a card number gives "10", and
        // anything else gives "09". For example, no union channel, a non-batch scene, no migrate
        // data, and an issuer supporting token 2 but not petal with an empty card number gives
        // "09".
        String channelValue;
        QuickBindIssuerInfo issuerInfo = businessInfo.getIssuerInfo();
        if (null != issuerInfo && !StringUtil.isEmpty(issuerInfo.getUnionChannel(), true)) {
            channelValue = issuerInfo.getUnionChannel();
        } else if (BatchCardUtil.isBatchEntrance(bindScene)) {
            channelValue = "16";
        } else {
            // Either a non-empty migrate id or non-null migrate info alone is enough to give "11".
            if (TextUtils.isEmpty(businessInfo.getMigrateId()) && businessInfo.getMigrateInfo() == null) {
                if (issuerInfo != null && issuerInfo.isSupportPetal()) {
                    channelValue = "14";
                } else {
                    // A null issuer skips both issuer checks and falls through to the card-number
                    // test.
                    if (issuerInfo != null && !issuerInfo.isSupportToken2()) {
                        channelValue = "17";
                    } else if (!TextUtils.isEmpty(businessInfo.getCardNumber())) {
                        channelValue = "10";
                    } else {
                        channelValue = "09";
                    }
                }
            } else {
                channelValue = "11";
            }
        }
        LogC.info(TAG, "getToken2ApplyChannel: " + channelValue);
        return channelValue;
    }

    @Override
    public void applyToken1QrCode(QuickBindBusinessInfo businessInfo, String verifyCode, @Nullable ClientPassInfo clientPassInfo,
                                  CommonCallBack<Token1QRApplyResponse, Object> callback) {

        // Queues the apply. applyToken1QRCodeAsync does its work synchronously on the pool thread,
        // and the callback fires there.
        WalletRunnable runnable = () -> applyToken1QRCodeAsync(businessInfo, verifyCode, clientPassInfo, callback);
            ThreadPoolFactory
                .execute(10010, TAG, "applyToken1QRCode", runnable);
    }

    public final void applyToken1QRCodeAsync(QuickBindBusinessInfo businessInfo, String verifyCode, ClientPassInfo clientPassInfo,
                                        CommonCallBack callback) {
        // issuerInfo must be non-null; it is dereferenced immediately.
        QuickBindIssuerInfo issuerInfo = businessInfo.getIssuerInfo();
        LogC.info(TAG, "applyToken1QRCode start isSupportPetal: " + issuerInfo.isSupportPetal());
        Token1QRApplyRequest request = new Token1QRApplyRequest();
        ArrayList<CardApplyInfo> cardApplyInfolist = new ArrayList<>();
        // A single CardApplyInfo is sent, built from the span ref id, serial number, issuer id and
        // card type. The agreement versions are attached only when found.
        CardApplyInfo cardApplyInfo = new CardApplyInfo(businessInfo.getSpanRefId(),
                businessInfo.getSerialNumber(), issuerInfo.getBankInsId(), issuerInfo.getCardTypeInt());
        String upVersion = ProtocolUtil.getAgreementVersion(issuerInfo.getCardlessAgreementList(), issuerInfo.getBankInsId(),
            issuerInfo.getCardAttr(), 0);
        if (!TextUtils.isEmpty(upVersion)) {
            cardApplyInfo.setUpProtocolVersion(upVersion);
        }
        String bankVersion = ProtocolUtil.getAgreementVersion(issuerInfo.getCardlessAgreementList(), issuerInfo.getBankInsId(),
            issuerInfo.getCardAttr(), 1);
        if (!TextUtils.isEmpty(bankVersion)) {
            cardApplyInfo.setBankProtocolVersion(bankVersion);
        }
        cardApplyInfolist.add(cardApplyInfo);
        request.setQrApplyInfoList(cardApplyInfolist);
        request.setIsNeedServiceTokenAuth(true);
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getContext()));
        }
        // Bind mode 8 marks an OOBE entrance here, unlike the mode 7 used by the token query.
        if (null != businessInfo.getBiInfo() && OOBEOpenCardHelper
            .isOobeCardType((businessInfo.getBiInfo()).getEntranceType())) {
            request.setBindMode(8);
        }
        request.setApplyChannel(buildRequestData(businessInfo));
        // The verify code is sent as the OTP code. Migrate info and client pass info are passed
        // through as given, including null.
        request.setOtpCode(verifyCode);
        request.setRiskInfo(createRiskInfo());
        request.setMigrateInfo(businessInfo.getMigrateInfo());
        request.setClientPassInfo(clientPassInfo);
        // Channel and source both come from the bi info's third-invoke channel; only the channel
        // has a default when there is no bi info.
        request.setChannel(businessInfo.getBiInfo() != null ? businessInfo.getBiInfo().getThirdInvokeChannel() : "HUAWEI_PAY");
        if (null != businessInfo.getBiInfo()) {
            request.setSource((businessInfo.getBiInfo()).getThirdInvokeChannel());
        }
        BankCardServer bankCardServer = new BankCardServer(BaseCommonContext.getContext());
        Object response = bankCardServer.sendCardRequest("quick.bind.qr.apply", request, Token1QRApplyResponse.class);
        if (null == response) {
            response = BankCardServerUtil.nullResponseError(new Token1QRApplyResponse());
        }
        if (null != callback) {
            callback.onResult3(((Token1QRApplyResponse) response).returnCode, response, null);
        }
        LogC.infoWithFlag(TAG, "applyToken1QRCode end", false);
    }

    /**
     * Static, so it uses the global context rather than a presenter's. Each call builds a new
     * object with check type "manual" and the current location string.
     */
    public static Token2RiskInfo createRiskInfo(){
        String localHostIp = "";
        final String checkType = "manual";

        Token2RiskInfo riskInfo = new Token2RiskInfo(BaseCommonContext.getContext(),
            checkType, Token2OneCardUtils.getLocationString());
        // Device type is "2" for a pad and "1" otherwise; the apply channel is fixed at "01".
        if (UiUtil.isPadDevice(BaseCommonContext.getContext())) {
            riskInfo.setDeviceType("2");
        } else {
            riskInfo.setDeviceType("1");
        }
        riskInfo.setApplyChannel("01");
        riskInfo.setSourceIP(localHostIp);

        // The account info is used without a null check. The security phone is sent only when it
        // has exactly 11 characters; a longer string with a country prefix is left out.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (!TextUtils.isEmpty(accountInfo.getSecurityPhone()) && accountInfo
            .getSecurityPhone().length() == 11) {
            riskInfo.setCoopUserPhoneNumber(accountInfo.getSecurityPhone());
        }
        return riskInfo;
    }

    @Override
    public void queryCardList(CommonCallBack callback) {
        // Queues the other-cards query; the callback fires on a pool thread.
        WalletRunnable runnable = () -> getToken2OtherCardsSync(callback);
        ThreadPoolFactory
            .execute(10010, TAG, "getToken2OtherCards", runnable);
    }

    public final void getToken2OtherCardsSync(CommonCallBack callback) {
        LogC.infoWithFlag(TAG, "getToken2OtherCards start", false);
        GetToken2OtherCardsRequest request = new GetToken2OtherCardsRequest();
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).getCplc());
        } else {
            // Device id and type here come from this presenter's context, while the CPLC branch
            // uses the global context.
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(context));
        }

        request.setRiskInfo(createRiskInfo());
        request.setIsNeedServiceTokenAuth(true);
        GetToken2OtherCardsListResponse response = new BankCardServer(BaseCommonContext.getContext()).sendCardRequest("quick.bind.others.cards", request, GetToken2OtherCardsListResponse.class);

        // A null response gives -99 with empty strings. Otherwise getReturnCode() and the
        // response's errorInfo are passed on.
        if (null != callback) {
            if (null != response) {
                callback.onResult3(response.getReturnCode(), response, response.getErrorInfo());
            } else {
                callback.onResult3(-99, "", "");
            }
        }
        LogC.infoWithFlag(TAG, "getToken2OtherCards end", false);
    }

    @Override
    public void applyToken1ForNfcCards(NFCCardsInfoEntity nfcCardsInfoEntity, CommonCallBack<Token1QRApplyResponse, Object> callback) {

        // A null entity is answered at once on the calling thread with -99, so the callback must
        // be non-null.
        if (null == nfcCardsInfoEntity) {
            callback.onResult3(-99, null, null);
            return;
        }

        WalletRunnable runnable = () -> applyToken1QrByEntity(nfcCardsInfoEntity, callback);
        ThreadPoolFactory
            .execute(10010, TAG, "batchApplyQrUnionPayCards", runnable);
    }

    public final void applyToken1QrByEntity(NFCCardsInfoEntity nfcCardsInfoEntity, CommonCallBack callback) {
        // Blocking; applyToken1ForNfcCards runs it on the pool. The entity's quick-bind info must
        // be non-null, since several fields are read from it.
        Token1QRApplyRequest request = new Token1QRApplyRequest();
        // Apply channel "17" and bind mode 5 are fixed for this single-card apply.
        request.setApplyChannel("17");
        CardApplyInfo cardApplyInfo = new CardApplyInfo();
        cardApplyInfo.setCardType(nfcCardsInfoEntity.getCardType());
        cardApplyInfo.setIssuerId(nfcCardsInfoEntity.getIssuerId());
        cardApplyInfo.setSpanRefId(nfcCardsInfoEntity.getQuickBindInfo().getSpanRefId());
        cardApplyInfo.setSupportedCardType(nfcCardsInfoEntity.getQuickBindInfo().getSupportedCardType());
        cardApplyInfo.setBankReservedMobile(nfcCardsInfoEntity.getQuickBindInfo().getBankReservedMobile());
        request.setOtpCode(nfcCardsInfoEntity.getQuickBindInfo().getOtpCode());

        request.setQrApplyInfoList(Arrays.asList(cardApplyInfo));
        request.setBindMode(5);
        // Risk info is built directly, not with createRiskInfo, so the device type, apply channel
        // and phone number that method adds are absent.
        request.setRiskInfo(new Token2RiskInfo(context, "manual", Token2OneCardUtils.getLocationString()));
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setCplc(ESEApiFactory.createESEApi(context).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(context));
        }

        BankCardServer bankCardServer = new BankCardServer(BaseCommonContext.getContext());
        Object response = bankCardServer.sendCardRequest("quick.bind.qr.apply", request, Token1QRApplyResponse.class);
        if (null == response) {
            response = BankCardServerUtil.nullResponseError(new Token1QRApplyResponse());
        }
        // The callback is invoked without a null check, so it must be non-null.
        callback.onResult3(((Token1QRApplyResponse) response). returnCode, response, null);
    }

    @Override
    public void loadBindState(CommonCallBack callback){
        // Queues the real-name query; the callback fires on a pool thread.
        WalletRunnable runnable = () -> getRealNameInfoSync(callback);
        ThreadPoolFactory
            .execute(10010, TAG, "getRealNameInfo", runnable);
    }

    public final void getRealNameInfoSync(CommonCallBack callback){
        LogC.info(TAG, "getRealNameInfo start");
        // A null real-name response gives -99 with empty strings. Otherwise the returnCode and
        // errorInfo of the UPRealNameInfoGetResponse are passed on.
        Object response = realNameQueryPresenter.queryRealNameInfo();
        if (null != callback) {
            if (null != response) {
                callback.onResult3(((UPRealNameInfoGetResponse) response).returnCode,
                    response, ((UPRealNameInfoGetResponse) response).getErrorInfo());
            } else {
                callback.onResult3(-99, "", "");
            }
        }
        LogC.info(TAG, "getRealNameInfo end");
    }

    public void queryQuickBindIssuerPromotion(@NonNull QueryQuickBindIssuerPromotionRequest request, CommonCallBack<QueryQuickBindIssuerPromotionResponse, Object> callback) {
        // Without a callback the request is not sent at all, since its only result goes to the
        // callback.
        if (null == callback) {
            return;
        }
        WalletRunnable runnable = () -> queryQuickBindIssuerPromotionSync(request, callback);
        ThreadPoolFactory
            .execute(10010, TAG, "queryQuickBindIssuerPromotion", runnable);
    }

    public final void queryQuickBindIssuerPromotionSync(QueryQuickBindIssuerPromotionRequest request, CommonCallBack callback){
        LogC.infoWithFlag(TAG, "queryQuickBindIssuerPromotion start", false);
        BankCardServer bankCardServer = new BankCardServer(context);
        Object response = bankCardServer.queryQuickBindIssuerPromotion(request);
        if (null == response) {
            response = BankCardServerUtil.nullResponseError(new QueryQuickBindIssuerPromotionResponse());
            LogC.infoWithFlag(TAG, "queryQuickBindIssuerPromotion response is null", false);
        }
        // The callback is non-null here because the queuing method returns early without one.
        callback.onResult3(((QueryQuickBindIssuerPromotionResponse) response).returnCode, response, null);
        LogC.infoWithFlag(TAG, "queryQuickBindIssuerPromotion end, returnCode is " + ((QueryQuickBindIssuerPromotionResponse) response).getReturnCode(), false);
    }

    @Override
    public void queryBindEligibility(boolean isNeedOpenTokenIssuer, boolean isNeedSnIssuer, CommonCallBack callback) {
        QueryQuickBindIssuerInfoRequest request = new QueryQuickBindIssuerInfoRequest();
        // The two flags only shape the issuer query; the callback gets the issuer list on success.
        request.setFusionFlag(isNeedOpenTokenIssuer);
        request.setShouldFilterOnlyPetal(isNeedSnIssuer);
        queryQuickBindIssuerInfoAsync(request, callback);
    }

    public void queryQuickBindIssuerInfoAsync(@NonNull QueryQuickBindIssuerInfoRequest request, CommonCallBack callback){
        WalletRunnable runnable = () -> queryQuickBindIssuerInfoSync(request, callback);
        ThreadPoolFactory
            .execute(10010, TAG, "queryQuickBindIssuerInfo", runnable);
    }

    public final void queryQuickBindIssuerInfoSync(QueryQuickBindIssuerInfoRequest request, CommonCallBack callback){
        LogC.infoWithFlag(TAG, "queryQuickBindIssuerInfo start", false);
        BankCardServer bankCardServer = new BankCardServer(context);
        Object response = bankCardServer.queryQuickBindIssuerInfo(request);
        // With no response the callback gets a typed error response.
        if (null == response) {
            LogC.infoWithFlag(TAG, "queryQuickBindIssuerInfo response is null", false);
            response = BankCardServerUtil.nullResponseError(new QueryQuickBindIssuerInfoResponse());
        }

        // On success the callback's second argument is the issuer list, not the response; on
        // failure it is the whole response. Callers must check the code before casting.
        if (0 == ((QueryQuickBindIssuerInfoResponse) response).returnCode) {
            List<QuickBindIssuerInfo> issuerInfoList = ((QueryQuickBindIssuerInfoResponse) response)
                .getQuickBindBankInfos();
            // When the response disallows petal binding, each issuer's allow flag is cleared, so
            // per-issuer checks agree with the global one.
            if (!((QueryQuickBindIssuerInfoResponse) response).isAllowBindPetal()) {
                for (QuickBindIssuerInfo issuerInfo : issuerInfoList) {
                    issuerInfo.setAllowBindPetal(false);
                }
            }
            if (null != callback) {
                callback.onResult3(0, issuerInfoList, null);
            }
        } else {
            LogC.infoWithFlag(TAG, "queryQuickBindIssuerInfo end, error is "
                + ((QueryQuickBindIssuerInfoResponse) response).getReturnCode(), false);
            if (null != callback) {
                callback.onResult3(((QueryQuickBindIssuerInfoResponse) response).returnCode, response, null);
            }
        }
        LogC.infoWithFlag(TAG, "queryQuickBindIssuerInfo end", false);
    }

    @Override
    public void fetchTokenCiphertext(QuickBindBusinessInfo businessInfo, CommonCallBack<GetTokenCiphertextResponse, Object> callback) {
        // Queues the ciphertext request; the callback fires on a pool thread.
        WalletRunnable runnable = () -> getTokenCiphertextSync(businessInfo, callback);
        ThreadPoolFactory
            .execute(10010, TAG, "getTokenCiphertext", runnable);
    }

    public final void getTokenCiphertextSync(QuickBindBusinessInfo businessInfo, CommonCallBack callback) {
        // issuerInfo must be non-null; it is dereferenced at once for the log line.
        QuickBindIssuerInfo issuerInfo = businessInfo.getIssuerInfo();
        LogC.info(TAG, "getTokenCiphertext start isSupportPetal: " + issuerInfo.isSupportPetal());
        GetTokenCiphertextRequest request = new GetTokenCiphertextRequest();
        request.setIsNeedServiceTokenAuth(true);
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getContext()));
            // Devices without the pay-phone check also send the old device id. Among the requests
            // here, only this one does.
            request.setOldDeviceId(PhoneDeviceUtil.getOldDeviceId(context));
        }
        request.setApplyChannel(buildRequestData(businessInfo));

        // The PAN is sent only when a card number was given. The log records only whether it was
        // empty.
        boolean cardNumIsNull = TextUtils.isEmpty(businessInfo.getCardNumber());
        LogC.infoWithFlag(TAG, "cardNum is null " + cardNumIsNull, false);
        if (!TextUtils.isEmpty(businessInfo.getCardNumber())) {
            request.setPan(businessInfo.getCardNumber());
        }
        request.setRiskInfo(createRiskInfo());
        // enhanceAvail is always "TRUE", and the whole issuer info is attached to the request.
        request.setEnhanceAvail("TRUE");
        request.setIssuerInfo(issuerInfo);
        BankCardServer bankCardServer = new BankCardServer(BaseCommonContext.getContext());
        request.setIsNeedServiceTokenAuth(true);
        Object response = bankCardServer.sendCardRequest("quick.bind.token.apply", request, GetTokenCiphertextResponse.class);
        if (null == response) {
            response = BankCardServerUtil.nullResponseError(new GetTokenCiphertextResponse());
        }
        if (null != callback) {
            callback.onResult3(((GetTokenCiphertextResponse) response).returnCode, response, null);
        }
        LogC.infoWithFlag(TAG, "getTokenCiphertext end", false);
    }

    @Override
    public void applyToken1SnCard(QuickBindBusinessInfo businessInfo, CommonCallBack<Token1SNApplyResponse, Object> callback) {
        // Queues the SN apply; the callback fires on a pool thread.
        WalletRunnable runnable = () -> applyToken1SnSync(businessInfo, callback);
        ThreadPoolFactory
            .execute(10010, TAG, "applyToken1Sn", runnable);
    }

    public final void applyToken1SnSync(QuickBindBusinessInfo businessInfo, CommonCallBack callback) {
        QuickBindIssuerInfo issuerInfo = businessInfo.getIssuerInfo();
        LogC.info(TAG, "applyToken1Sn start isSupportPetal: " + issuerInfo.isSupportPetal());
        Token1SNApplyRequest request = new Token1SNApplyRequest();
        // The success and failure redirect URIs come from Token2Constant. The android id is sent
        // on every device, alongside the device-specific identity.
        request.setRedirectUrl(Token2Constant.SUCCESS_REDIRECT_URI);
        request.setReturnUrl(Token2Constant.FAILURE_REDIRECT_URI);
        request.setIsNeedServiceTokenAuth(true);
        request.setCardType(issuerInfo.getCardTypeInt());
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(BaseCommonContext.getContext()));
        }
        request.setAndroidId(PhoneDeviceUtil.getAndroidId(context));
        request.setBankInsId(issuerInfo.getBankInsId());
        request.setBankName(issuerInfo.getBankName());
        // The card number is only logged as empty or not; the SN apply does not send it.
        LogC.infoWithFlag(TAG, "applyToken1Sn cardNum is null " + TextUtils.isEmpty(businessInfo.getCardNumber()), false);
        request.setRiskInfo(createRiskInfo());
        BankCardServer bankCardServer = new BankCardServer(BaseCommonContext.getContext());
        Object response = bankCardServer.sendCardRequest("quick.bind.sn.apply", request, Token1SNApplyResponse.class);
        if (null == response) {
            response = BankCardServerUtil.nullResponseError(new Token1SNApplyResponse());
        }
        if (null != callback) {
            callback.onResult3(((Token1SNApplyResponse) response).returnCode, response, null);
        }
        LogC.infoWithFlag(TAG, "applyToken1Sn end", false);
    }

    @Override
    public void verifyClientPass(CommonCallBack callback, ClientPassInfo clientPassInfo, List<String> spanList) {
        // 复用批量迁移卡接口
        WalletRunnable runnable = () -> batchMigrateSpanCards(spanList, clientPassInfo, callback);
        // The span list and client pass info go through batchMigrateSpanCards on a pool thread.
        ThreadPoolFactory
            .execute(10010, TAG, "getBatchMigrationCards", runnable);
    }

    @Override
    public void verifyOtpAndBind(@NonNull CommonCallBack callback,@NonNull List<CardApplyInfo> applyInfoList, String identityToken, HwVerifyOtpInfo verifyOtpInfo, CardBiInfo cardBiInfo) {
        // An empty or null list is answered at once with -99 on the caller's thread, using the
        // @NonNull callback.
        if (ListUtils.isEmpty(applyInfoList)) {
            callback.onResult3(-99, null, null);
            return;
        }

        WalletRunnable runnable = () -> batchApplyQrCardsSync(applyInfoList, identityToken, verifyOtpInfo, cardBiInfo, callback);
        ThreadPoolFactory
            .execute(10010, TAG, "batchApplyQrUnionPayCards", runnable);
    }

    public final void batchApplyQrCardsSync(List applyInfoList, String identityToken, HwVerifyOtpInfo verifyOtpInfo, CardBiInfo cardBiInfo, CommonCallBack callback) {
        Token1QRApplyRequest request = new Token1QRApplyRequest();
        // Apply channel "16" is fixed here and does not go through buildRequestData.
        request.setApplyChannel("16");
        request.setQrApplyInfoList(applyInfoList);
        // With neither identity token nor OTP info the bind mode is 10. With either, it is 4 and
        // whichever is present is attached; for example, a token alone is decrypted into the bind
        // token with mode 4.
        if (TextUtils.isEmpty(identityToken) && verifyOtpInfo == null) {
            request.setBindMode(10);
        } else {
            if (!TextUtils.isEmpty(identityToken)) {
                request.setBindToken(CommonAegisAESManager.getInstance().decryptAegisPersistentString(identityToken));
            }
            if (verifyOtpInfo != null) {
                request.setHwVerifyOtpInfo(verifyOtpInfo);
            }
            request.setBindMode(4);
        }
        request.setRiskInfo(new Token2RiskInfo(context, "manual", Token2OneCardUtils.getLocationString()));
        if (CommonUtil.isHuaweiPayPhone()) {
            request.setCplc(ESEApiFactory.createESEApi(context).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(context));
        }
        // The channel comes from cardBiInfo's third-invoke channel, or a fixed default when
        // cardBiInfo is null.
        request.setChannel(cardBiInfo != null ? cardBiInfo.getThirdInvokeChannel() : "HUAWEI_PAY");
        BankCardServer bankCardServer = new BankCardServer(BaseCommonContext.getContext());
        Object response = bankCardServer.sendCardRequest("quick.bind.qr.apply", request, Token1QRApplyResponse.class);
        if (null == response) {
            response = BankCardServerUtil.nullResponseError(new Token1QRApplyResponse());
        }
        callback.onResult3(((Token1QRApplyResponse) response).returnCode, response, null);
    }

    @Override
    public void bindClonedCards(CommonCallBack callback, List<WalletCloneCardsEntity> cloneCards,
        String identityToken, ClientPassInfo clientPassInfo, String bindSceneType,
        CardBiInfo cardBiInfo) {
        // An empty or null list gets -99 with empty strings right away, with no server call.
        if (ListUtils.isEmpty(cloneCards)) {
            LogC.error(TAG, "batchApply20UnionPayCards, cardApplyInfoList is empty");
            callback.onResult3(-99, "", "");
            return;
        }
        WalletRunnable runnable = () -> batchApplyUnionPayCards(bindSceneType, identityToken, clientPassInfo, cloneCards, cardBiInfo, callback);
        ThreadPoolFactory
            .execute(10010, TAG, "batchApply20UnionPayCards", runnable);
    }

    @Override
    public void onStepChanged(int step) {
        // Only records the step; buildRequestData and jumpToBindCardActivity read it later.
        bindScene = step;
    }

    /**
     * Adapts the install result of openCardByToken2 to a view and the bind-result log, delivering
     * at most one result per instance. bindToken2Card creates a new one for each call.
     */
    public static class Token2InstallCallBack implements InstallCardResultCallback {

        public Context context;

        public QuickBindIssuerInfo issuerInfo;

        /**
         * Set by the first result; later results are ignored, so a repeated callback cannot notify
         * twice.
         */
        public boolean callbackDone = false;

        /**
         * Null when bindToken2Card opens the install page; then only an error log and the upload
         * happen.
         */
        public BaseTokenBindCardViewInterface viewInterface;

        public Token2InstallCallBack(@NonNull Context context, QuickBindIssuerInfo issuerInfo, BaseTokenBindCardViewInterface viewInterface) {
            this.context = context;
            this.issuerInfo = issuerInfo;
            this.viewInterface = viewInterface;
        }

        private void notifyInstallResult(int resultCode, String cardId, String lastDigits, ErrorInfo errorInfo) {
            if (callbackDone) {
                return;
            }

            callbackDone = true;
            String bindResultStatus;
            // Result code 0 is success. Any other code is a failure and is passed to onBindError
            // with its errorInfo.
            if (resultCode == 0) {
                LogC.info(TAG, "bind card success");
                if (null != viewInterface) {
                    viewInterface.showBindTip(cardId, lastDigits);
                } else {
                    LogC.error(TAG, "viewInterface is null");
                }
                bindResultStatus = "0";
            } else {
                LogC.info(TAG, "bind card fail");
                if (null != viewInterface) {
                    viewInterface.onBindError(errorInfo, resultCode);
                } else {
                    LogC.error(TAG, "viewInterface is null");
                }
                bindResultStatus = "1";
            }
            // issuerInfo must be non-null. The upload runs whether or not a view was set, with an
            // empty reason when there is no errorInfo.
            LogUploadOperator.getInstance(context).uploadBindResult(issuerInfo.getBankInsId(),
                bindResultStatus, null == errorInfo ? "" : errorInfo.getErrorReason(), issuerInfo.getCardTypeInt());
        }

        @Override
        public void onInstallCardResult(int resultCode, Map<String, String> map, ErrorInfo errorInfo) {
            // The map must be non-null. Its "refId" becomes the card id, and "phoneNum" is passed
            // as showBindTip's second argument.
            String bindSuccessCardId = map.get("refId");
            String phoneNum = map.get("phoneNum");
            notifyInstallResult(resultCode, bindSuccessCardId, phoneNum, errorInfo);
        }
    }
}
