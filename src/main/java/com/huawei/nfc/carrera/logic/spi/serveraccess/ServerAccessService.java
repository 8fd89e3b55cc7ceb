/*
 * Declares the wallet's calls to the server access backend for card lifecycle work: applying for
 * and rolling back virtual cards, eligibility checks, applet download, personalization and
 * deletion, consumption and its rollback, card sessions, and cancel or restore. Most calls take
 * one request object and return a matching response type. The slot variants, getCardMDAC and
 * syncCard take a second argument, and getServerSystemTime takes none. buildApduJson and
 * reportServerAccessResult both take a list of ServerAccessAPDU, a BaseResponse, a ChannelID and
 * an ErrorInfo, the data left by a command exchange.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.ApplyVirtualRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.ApplyVirtualRollBackRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.CheckCardVirtualizationEligibilityRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.ConsumeConformRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.DeleteAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.DownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.PersonalizeAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.TransCardCancelRestoreRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.VirtualConsumeRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.VirtualRollBackRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ApplyVirtualResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ApplyVirtualRollBackResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.CheckCardVirtualizationEligibilityResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ConsumeConformResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.DeleteAppletResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.DownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.PersonalizeAppletResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ServerAccessGetSystemTimeResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.TransCardCancelRestoreResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.VirtualConsumeResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.VirtualRollBackResponse;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.request.DoCardSessionRequest;
import com.huawei.nfc.carrera.server.card.response.CancelFreeCardOpenResponse;
import com.huawei.nfc.carrera.server.card.response.DoCardSessionResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ComplementsRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardMDACRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardMetaDataRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetServerSessionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SyncCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetCardMDACResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetCardMetaDataResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetServerSessionResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SyncCardResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ServerAccessService {
    /**
     * Requests a virtual card from the data in the request. applyVirtualRollBack takes its own
     * request type rather than this response, so any data the rollback needs has to be put into
     * that request.
     */
    ApplyVirtualResponse applyVirtual(ApplyVirtualRequest applyVirtualRequest);

    ApplyVirtualRollBackResponse applyVirtualRollBack(ApplyVirtualRollBackRequest applyVirtualRollBackRequest);

    /**
     * Takes and returns types from the server card package, as doCardSession does, rather than the
     * serveraccess request and response packages used by most calls here.
     */
    CancelFreeCardOpenResponse cancelFreeCardOpen(CancelFreeCardOpenRequest cancelFreeCardOpenRequest);

    /**
     * Only the request goes in; the eligibility result comes back inside the response object.
     */
    CheckCardVirtualizationEligibilityResponse checkCardVirtualizationEligibility(
            CheckCardVirtualizationEligibilityRequest checkCardVirtualizationEligibilityRequest);

    ConsumeConformResponse consumeConform(ConsumeConformRequest consumeConformRequest);

    /**
     * Builds a JSON object from an exchange's APDU list, response, channel and error info. These
     * four parameters have the same types as in reportServerAccessResult, so the data from one
     * exchange can feed both calls.
     */
    JSONObject buildApduJson(List<ServerAccessAPDU> apduList, BaseResponse response, ChannelID channelId,
            ErrorInfo errorInfo);

    /**
     * deleteApplet, downloadAndInstallApplet and personalizeApplet each have a WithSlot twin. The
     * twin adds an int slot but keeps the same request and response types, so one result handler
     * can serve both forms.
     */
    DeleteAppletResponse deleteApplet(DeleteAppletRequest deleteAppletRequest);

    DeleteAppletResponse deleteAppletWithSlot(DeleteAppletRequest deleteAppletRequest, int slot);

    /**
     * Request and response come from the server card package, like cancelFreeCardOpen, not from
     * the serveraccess packages.
     */
    DoCardSessionResponse doCardSession(DoCardSessionRequest doCardSessionRequest);

    DownloadAndInstallAppletResponse downloadAndInstallApplet(
            DownloadAndInstallAppletRequest downloadAndInstallAppletRequest);

    DownloadAndInstallAppletResponse downloadAndInstallAppletWithSlot(
            DownloadAndInstallAppletRequest downloadAndInstallAppletRequest, int slot);

    /**
     * The only call with no argument; the time comes back wrapped in
     * ServerAccessGetSystemTimeResponse, not as a raw number.
     */
    ServerAccessGetSystemTimeResponse getServerSystemTime();

    PersonalizeAppletResponse personalizeApplet(PersonalizeAppletRequest personalizeAppletRequest);

    PersonalizeAppletResponse personalizeAppletWithSlot(PersonalizeAppletRequest personalizeAppletRequest, int slot);

    /**
     * Returns nothing, so nothing about the report's own outcome reaches the caller. needReport is
     * a boxed Boolean and so may be null, while isRetry is a primitive boolean that always has a
     * value. The strings commandType, issuerId, aid, transactionId, cardId and description
     * identify the exchange, and params carries extra key-value pairs.
     */
    void reportServerAccessResult(String commandType, List<ServerAccessAPDU> apduList, BaseResponse response,
            Map<String, String> params, String issuerId, String aid, ChannelID channelId, Boolean needReport,
            String transactionId, String cardId, String description, boolean isRetry, ErrorInfo errorInfo);

    TransCardCancelRestoreResponse transCardCancelRestore(TransCardCancelRestoreRequest transCardCancelRestoreRequest);

    /**
     * virtualConsume and virtualRollBack take separate request types, as applyVirtual and
     * applyVirtualRollBack do.
     */
    VirtualConsumeResponse virtualConsume(VirtualConsumeRequest virtualConsumeRequest);

    VirtualRollBackResponse virtualRollBack(VirtualRollBackRequest virtualRollBackRequest);

    /** The issuer's server session for the card ("get.server.session"). */
    GetServerSessionResponse getServerSession(GetServerSessionRequest request);

    /** The card's MDAC data from the server, for the issuer. */
    GetCardMDACResponse getCardMDAC(GetCardMDACRequest request, IssuerInfoItem issuerInfo);

    /** Syncs the card's state with the server ("sync.card"), for the issuer. */
    SyncCardResponse syncCard(SyncCardRequest request, IssuerInfoItem issuerInfo);

    /** The card's metadata from the server. */
    GetCardMetaDataResponse getCardMetaData(GetCardMetaDataRequest request);

    /**
     * Completes an unfinished recharge from the card's init-for-load exchange: the server's
     * commands run on the card, and the result code tells the outcome.
     */
    BaseResponse complementsRecharge(ComplementsRechargeRequest request);
}
