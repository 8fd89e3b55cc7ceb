/*
 * Contract for the wallet pass server calls: each method takes one typed request and returns its
 * matching typed response. It covers applet management (APDU, install, delete, personalize,
 * parameter update), pass issuing (token, sequence, signing, secret, new pass), pass type queries,
 * card store data, and the check for whether a card may be added. WalletPassServer implements it
 * by sending each request to a server task at an address resolved per call.
 */
package com.huawei.wallet.base.common.grs.walletpass;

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
import com.huawei.wallet.base.pass.server.request.PassTypeIdInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.base.whitecard.server.request.CanAddCardRequest;
import com.huawei.wallet.base.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.base.whitecard.server.request.GetPassNumberRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetPassTypeIdInfoRequest;
import com.huawei.wallet.base.whitecard.server.request.GetTokenRequest;
import com.huawei.wallet.base.whitecard.server.request.GetWhiteCardAidRequest;
import com.huawei.wallet.base.whitecard.server.request.PassSecretRequest;
import com.huawei.wallet.base.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.base.whitecard.server.request.QueryCardstoreModuleRequest;
import com.huawei.wallet.base.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetPassNumberResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetPassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetTokenResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetWhiteCardAidResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PassSecretResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryCardstoreModuleResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.WhiteCardPersonalizeAppletResponse;

public abstract interface WalletPassServerApi
{
  /**
   * In WalletPassServer, this and the other applet calls resolve addresses under the module name
   * given to the constructor.
   */
  public abstract ServerAccessApplyAPDUResponse applyAPDU(ServerAccessApplyAPDURequest paramServerAccessApplyAPDURequest);

  /**
   * Asks the server whether a card may be opened; the implementation always uses the "VirtualCard"
   * module.
   */
  public abstract CanAddCardResponse canAddCard(CanAddCardRequest paramCanAddCardRequest);

  public abstract ServerAccessDeleteAppletResponse deleteApplet(ServerAccessDeleteAppletRequest paramServerAccessDeleteAppletRequest);

  public abstract ServerAccessDownloadAndInstallAppletResponse downloadAndInstallApplet(ServerAccessDownloadAndInstallAppletRequest paramServerAccessDownloadAndInstallAppletRequest);

  /**
   * Sends pass content for signing under the trusteeship module; the reply type is
   * EncryptFileResponse.
   */
  public abstract EncryptFileResponse encryptFile(EncryptFileRequest paramEncryptFileRequest);

  public abstract QueryCardstoreModuleResponse getCardstoreModule(QueryCardstoreModuleRequest paramQueryCardstoreModuleRequest);

  /**
   * Posts a new pass to the server and returns the PostNewPassResponse.
   */
  public abstract PostNewPassResponse getNewPass(PostNewPassRequest paramPostNewPassRequest);

  public abstract GetPassNumberResponse getPassNumber(GetPassNumberRequest paramGetPassNumberRequest);

  public abstract PassSecretResponse getPassSecret(PassSecretRequest paramPassSecretRequest);

  /**
   * The implementation fills the request's device id and type before sending, so callers need not
   * set them.
   */
  public abstract GetTokenResponse getPassToken(GetTokenRequest paramGetTokenRequest);

  /**
   * Returns a response with return code 2 and skips the server when no account is logged in.
   */
  public abstract GetPassTypeIdInfoResponse getPassTypeIdInfo(GetPassTypeIdInfoRequest paramGetPassTypeIdInfoRequest);

  public abstract GetWhiteCardAidResponse getWhiteCardAid(GetWhiteCardAidRequest paramGetWhiteCardAidRequest);

  /**
   * personalizeApplet is the only method here that declares an exception; callers must handle
   * PollTimeOutException.
   */
  public abstract ServerAccessPersonalizeAppletResponse personalizeApplet(ServerAccessPersonalizeAppletRequest paramServerAccessPersonalizeAppletRequest)
    throws PollTimeOutException;

  /**
   * Reaches the same address as getPassTypeIdInfo but yields the pass component's response type,
   * and it has no login check.
   */
  public abstract PassTypeIdInfoResponse queryPassType(PassTypeIdInfoRequest paramPassTypeIdInfoRequest);

  /**
   * Sends applet parameter changes; the response shares its type with white card personalization.
   */
  public abstract WhiteCardPersonalizeAppletResponse updateAppletParam(WhiteCardPersonalizeAppletRequest paramWhiteCardPersonalizeAppletRequest);

  /**
   * Requests signing of client content for pass monitoring.
   */
  public abstract WhiteCardPassMonitorResponse whiteCardPassMonitor(WhiteCardPassMonitorRequest paramWhiteCardPassMonitorRequest);

  /**
   * Fetches the card store ranking list from the trusteeship module.
   */
  public abstract WhiteCardStoreResponse whiteCardStore(WhiteCardStoreRequest paramWhiteCardStoreRequest);
}
