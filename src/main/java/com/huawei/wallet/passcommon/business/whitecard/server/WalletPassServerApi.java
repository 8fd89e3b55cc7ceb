/*
 * Declares the calls a client makes to the wallet pass server, one method per operation, each
 * taking a single request object and returning its own response type. A caller fills in the
 * request, invokes the method and reads the outcome from the response. The interface keeps no
 * state and sets no order between calls. Applet, APDU, monitor and store operations reuse request
 * and response types from the NFC card server package, while pass, token, secret, card-store and
 * file operations use types from this whitecard package.
 */
package com.huawei.wallet.passcommon.business.whitecard.server;

import com.huawei.nfc.carrera.server.card.exception.PollTimeOutException;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.nfc.carrera.server.card.request.WhiteCardPassMonitorRequest;
import com.huawei.nfc.carrera.server.card.request.WhiteCardStoreRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessPersonalizeAppletResponse;
import com.huawei.nfc.carrera.server.card.response.WhiteCardPassMonitorResponse;
import com.huawei.nfc.carrera.server.card.response.WhiteCardStoreResponse;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.PassTypeIdInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.request.CanAddCardRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetPassNumberRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetPassTypeIdInfoRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetTokenRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetWhiteCardAidRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PassSecretRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.QueryCardstoreModuleRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetPassNumberResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetPassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetTokenResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetWhiteCardAidResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PassSecretResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryCardstoreModuleResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.WhiteCardPersonalizeAppletResponse;

/**
 * Only the pairing of request and response types is fixed here; transport, retries and error
 * mapping belong to implementations. Adding an operation means adding a request class, a response
 * class and a method.
 */
public interface WalletPassServerApi {
    GetPassNumberResponse getPassNumber(GetPassNumberRequest getPassNumberRequest);

    /**
     * The APDU exchange and the three applet lifecycle calls below share the card server request
     * and response family, so changing that family affects all of them.
     */
    ServerAccessApplyAPDUResponse applyAPDU(ServerAccessApplyAPDURequest serverAccessApplyAPDURequest);

    /**
     * Differs from getPassTypeIdInfo further down: this one takes and returns the passcomponent
     * types, so a caller must pick the method whose response type it parses.
     */
    PassTypeIdInfoResponse queryPassTypeIdInfo(PassTypeIdInfoRequest passTypeIdInfoQueryRequest);

    WhiteCardPassMonitorResponse monitorWhiteCardPass(WhiteCardPassMonitorRequest whiteCardPassMonitorRequest);

    PassSecretResponse getPassSecret(PassSecretRequest passSecretRequest);

    ServerAccessDeleteAppletResponse deleteApplet(ServerAccessDeleteAppletRequest serverAccessDeleteAppletRequest);

    ServerAccessDownloadAndInstallAppletResponse downloadAndInstallApplet(
            ServerAccessDownloadAndInstallAppletRequest serverAccessDownloadAndInstallAppletRequest);

    EncryptFileResponse encryptFile(EncryptFileRequest encryptFileRequest);

    WhiteCardStoreResponse storeWhiteCard(WhiteCardStoreRequest whiteCardStoreRequest);

    PostNewPassResponse postNewPass(PostNewPassRequest postNewPassRequest);

    QueryCardstoreModuleResponse queryCardstoreModule(QueryCardstoreModuleRequest queryCardstoreModuleRequest);

    /**
     * The response type lives in the wallet base package while the request lives in this package,
     * so each changes with its own package.
     */
    CanAddCardResponse canAddCard(CanAddCardRequest canAddCardRequest);

    GetTokenResponse getToken(GetTokenRequest getTokenRequest);

    GetWhiteCardAidResponse getWhiteCardAid(GetWhiteCardAidRequest getWhiteCardAidRequest);

    /**
     * Separate from personalizeApplet at the end: this variant uses whitecard types and declares
     * no checked exception.
     */
    WhiteCardPersonalizeAppletResponse personalizeWhiteCardApplet(
            WhiteCardPersonalizeAppletRequest whiteCardPersonalizeAppletRequest);

    GetPassTypeIdInfoResponse getPassTypeIdInfo(GetPassTypeIdInfoRequest getPassTypeIdInfoRequest);

    /**
     * The only method here that declares a checked exception, so every caller must catch or
     * rethrow PollTimeOutException.
     */
    ServerAccessPersonalizeAppletResponse personalizeApplet(
            ServerAccessPersonalizeAppletRequest serverAccessPersonalizeAppletRequest) throws PollTimeOutException;
}
