/*
 * Implements WalletPassServerApi by routing each request to its own server task. Every method
 * first resolves an address from AddressNameMgr using a command key and a module name, then builds
 * a new task with the stored Context and that address, and returns that task's processTask result.
 * The module name is fixed at "VirtualCard" for canAddCard and at "WalletTrusteeship" for the pass
 * signing, sequence, secret, new pass, card store module and ranking list calls. The rest use the
 * name given to the constructor. No state beyond the Context and module name is kept, so lookups
 * and tasks are redone on every call.
 */
package com.huawei.wallet.base.common.grs.walletpass;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.exception.PollTimeOutException;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessApplyAPDUTask;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessDeleteAppletTask;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessDownloadAndInstallAppletTask;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessPersonalizeAppletTask;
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
import com.huawei.wallet.base.common.grs.ModuleUtil;
import com.huawei.wallet.base.pass.server.request.PassTypeIdInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.base.pass.server.task.PassTypeIdInfoFetchTask;
import com.huawei.wallet.base.pass.third.server.task.WhiteCardPassMonitorTask;
import com.huawei.wallet.base.whitecard.logic.task.pass.WhiteCardStoreTask;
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
import com.huawei.wallet.passcommon.business.whitecard.server.task.CanAddCardTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.EncryptFileTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.GetPassNumberTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.GetPassTypeIdInfoTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.GetTokenTask;
import com.huawei.wallet.base.whitecard.server.task.GetWhiteCardAidTask;
import com.huawei.wallet.base.whitecard.server.task.PassSecretTask;
import com.huawei.wallet.base.whitecard.server.task.PostNewPassTask;
import com.huawei.wallet.base.whitecard.server.task.QueryCardstoreModuleTask;
import com.huawei.wallet.base.whitecard.server.task.WhiteCardPersonalizeAppletTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class WalletPassServer
  implements WalletPassServerApi
{
  /**
   * Passed to AddressNameMgr and to every task; set once in the constructor.
   */
  private Context context;
  /**
   * Module used for address lookups by the methods that do not name a fixed module.
   */
  private String moduleName;

  /**
   * ModuleUtil.valueOrDefault supplies "WalletPass" when the given name is not usable, so callers
   * may pass one in to target another module's addresses.
   */
  public WalletPassServer(Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.moduleName = ModuleUtil.valueOrDefault(paramString, "WalletPass");
  }

  @Override
  public CanAddCardResponse canAddCard(CanAddCardRequest paramCanAddCardRequest)
  {
    // Looks up under "VirtualCard" regardless of moduleName, so this call's address does not
    // change with the constructor argument.
    String str = AddressNameMgr.getInstance().getAddress("allow.open.card", "VirtualCard", null, this.context);
    LogC.i("WalletPassServer", "canAddCard begin", false);
    return new CanAddCardTask(this.context, str).processTask(paramCanAddCardRequest);
  }

  @Override
  public ServerAccessApplyAPDUResponse applyAPDU(ServerAccessApplyAPDURequest paramServerAccessApplyAPDURequest)
  {
    LogC.i("WalletPassServer", "applyAPDU begin", false);
    // The applet calls (APDU, delete, install, personalize) share moduleName, so one instance
    // sends them all to the same module's addresses.
    String str = AddressNameMgr.getInstance().getAddress("get.apdu", this.moduleName, null, this.context);
    return new ServerAccessApplyAPDUTask(this.context, str).processTask(paramServerAccessApplyAPDURequest);
  }

  @Override
  public ServerAccessDeleteAppletResponse deleteApplet(ServerAccessDeleteAppletRequest paramServerAccessDeleteAppletRequest)
  {
    LogC.i("WalletPassServer", "deleteApplet begin", false);
    String str = AddressNameMgr.getInstance().getAddress("delete.app", this.moduleName, null, this.context);
    return new ServerAccessDeleteAppletTask(this.context, str).processTask(paramServerAccessDeleteAppletRequest);
  }

  @Override
  public ServerAccessDownloadAndInstallAppletResponse downloadAndInstallApplet(ServerAccessDownloadAndInstallAppletRequest paramServerAccessDownloadAndInstallAppletRequest)
  {
    LogC.i("WalletPassServer", "downloadAndInstallApplet begin", false);
    String str = AddressNameMgr.getInstance().getAddress("download.install.app", this.moduleName, null, this.context);
    return new ServerAccessDownloadAndInstallAppletTask(this.context, str).processTask(paramServerAccessDownloadAndInstallAppletRequest);
  }

  @Override
  public EncryptFileResponse encryptFile(EncryptFileRequest paramEncryptFileRequest)
  {
    LogC.i("WalletPassServer", "encryptFile begin", false);
    // encryptFile maps to the pass signing key under the "WalletTrusteeship" module.
    String str = AddressNameMgr.getInstance().getAddress("get.pass.sign", "WalletTrusteeship", null, this.context);
    return new EncryptFileTask(this.context, str).processTask(paramEncryptFileRequest);
  }

  @Override
  public GetPassNumberResponse getPassNumber(GetPassNumberRequest paramGetPassNumberRequest)
  {
    LogC.i("WalletPassServer", "GetPassNumber begin", false);
    // The sequence number key is read under "WalletTrusteeship", not moduleName.
    String str = AddressNameMgr.getInstance().getAddress("get.pass.sequence", "WalletTrusteeship", null, this.context);
    return new GetPassNumberTask(this.context, str).processTask(paramGetPassNumberRequest);
  }

  @Override
  public GetPassTypeIdInfoResponse getPassTypeIdInfo(GetPassTypeIdInfoRequest paramGetPassTypeIdInfoRequest)
  {
    LogC.i("WalletPassServer", "GetPassTypeIdInfo begin", false);
    // Without a logged-in account, no address lookup or network task happens; the caller gets a
    // fresh response with return code 2 and must check that code rather than expect server data.
    if (!AccountManager.getInstance().hasLoginHWAccount(this.context))
    {
      LogC.i("WalletPassServer", "GetPassTypeIdInfo not login hw account", false);
      GetPassTypeIdInfoResponse localGetPassTypeIdInfoResponse = new GetPassTypeIdInfoResponse();
      localGetPassTypeIdInfoResponse.setReturnCode(2);
      return localGetPassTypeIdInfoResponse;
    }
    // The same "query.pass.type" key and module as queryPassType, but a different task and
    // response type, so the two differ only in how the reply is parsed.
    String str = AddressNameMgr.getInstance().getAddress("query.pass.type", this.moduleName, null, this.context);
    return new GetPassTypeIdInfoTask(this.context, str).processTask(paramGetPassTypeIdInfoRequest);
  }

  @Override
  public GetTokenResponse getPassToken(GetTokenRequest paramGetTokenRequest)
  {
    LogC.i("WalletPassServer", "getPassToken begin", false);
    // The address is resolved before the request is changed; order does not matter, since the
    // lookup does not read the request.
    String str = AddressNameMgr.getInstance().getAddress("get.pass.token", this.moduleName, null, this.context);
    // The request is changed in place with this phone's device number and type before sending,
    // overwriting any values the caller set; the caller's object keeps these values after the
    // call.
    paramGetTokenRequest.setDeviceId(PhoneDeviceUtil.getDeviceNumber(this.context));
    paramGetTokenRequest.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
    return new GetTokenTask(this.context, str).processTask(paramGetTokenRequest);
  }

  @Override
  public QueryCardstoreModuleResponse getCardstoreModule(QueryCardstoreModuleRequest paramQueryCardstoreModuleRequest)
  {
    LogC.i("WalletPassServer", "getCardstoreModule begin", false);
    String str = AddressNameMgr.getInstance().getAddress("get.cardstore.module", "WalletTrusteeship", null, this.context);
    return new QueryCardstoreModuleTask(this.context, str).processTask(paramQueryCardstoreModuleRequest);
  }

  @Override
  public PassSecretResponse getPassSecret(PassSecretRequest paramPassSecretRequest)
  {
    LogC.i("WalletPassServer", "getPassSecret begin", false);
    String str = AddressNameMgr.getInstance().getAddress("pass.common.secret", "WalletTrusteeship", null, this.context);
    return new PassSecretTask(this.context, str).processTask(paramPassSecretRequest);
  }

  @Override
  public PostNewPassResponse getNewPass(PostNewPassRequest paramPostNewPassRequest)
  {
    LogC.i("WalletPassServer", "getNewPass begin", false);
    String str = AddressNameMgr.getInstance().getAddress("post.new.pass", "WalletTrusteeship", null, this.context);
    return new PostNewPassTask(this.context, str).processTask(paramPostNewPassRequest);
  }

  @Override
  public PassTypeIdInfoResponse queryPassType(PassTypeIdInfoRequest paramPassTypeIdInfoRequest)
  {
    LogC.i("WalletPassServer", "queryPassType begin", false);
    String str = AddressNameMgr.getInstance().getAddress("query.pass.type", this.moduleName, null, this.context);
    // PassTypeIdInfoFetchTask returns PassTypeIdInfoResponse, the pass component's response type,
    // unlike getPassTypeIdInfo's white card response.
    return new PassTypeIdInfoFetchTask(this.context, str).processTask(paramPassTypeIdInfoRequest);
  }

  @Override
  public ServerAccessPersonalizeAppletResponse personalizeApplet(ServerAccessPersonalizeAppletRequest paramServerAccessPersonalizeAppletRequest)
    throws PollTimeOutException
  {
    LogC.i("WalletPassServer", "personalizeApplet begin", false);
    String str = AddressNameMgr.getInstance().getAddress("personalized", this.moduleName, null, this.context);
    return new ServerAccessPersonalizeAppletTask(this.context, str).processTask(paramServerAccessPersonalizeAppletRequest);
  }

  @Override
  public WhiteCardStoreResponse whiteCardStore(WhiteCardStoreRequest paramWhiteCardStoreRequest)
  {
    LogC.i("WalletPassServer", "whiteCardStore begin", false);
    // The ranking list key is read under "WalletTrusteeship" and handled by WhiteCardStoreTask.
    String str = AddressNameMgr.getInstance().getAddress("get.ranking.list", "WalletTrusteeship", null, this.context);
    return new WhiteCardStoreTask(this.context, str).processTask(paramWhiteCardStoreRequest);
  }

  @Override
  public WhiteCardPassMonitorResponse whiteCardPassMonitor(WhiteCardPassMonitorRequest paramWhiteCardPassMonitorRequest)
  {
    LogC.i("WalletPassServer", "whiteCardPassMonitor begin", false);
    // Content signing for pass monitoring resolves under moduleName, not the trusteeship module.
    String str = AddressNameMgr.getInstance().getAddress("sign.client.content", this.moduleName, null, this.context);
    return new WhiteCardPassMonitorTask(this.context, str).processTask(paramWhiteCardPassMonitorRequest);
  }

  @Override
  public GetWhiteCardAidResponse getWhiteCardAid(GetWhiteCardAidRequest paramGetWhiteCardAidRequest)
  {
    LogC.i("WalletPassServer", "getWhiteCardAid begin", false);
    // Resolves the access card AID key under moduleName.
    String str = AddressNameMgr.getInstance().getAddress("get.accesscard.aid", this.moduleName, null, this.context);
    return new GetWhiteCardAidTask(this.context, str).processTask(paramGetWhiteCardAidRequest);
  }

  @Override
  public WhiteCardPersonalizeAppletResponse updateAppletParam(WhiteCardPersonalizeAppletRequest paramWhiteCardPersonalizeAppletRequest)
  {
    LogC.i("WalletPassServer", "updateAppletParam begin", false);
    // updateAppletParam sends applet parameter changes through the "pass.mod.param" key with a
    // white card personalize task.
    String str = AddressNameMgr.getInstance().getAddress("pass.mod.param", this.moduleName, null, this.context);
    return new WhiteCardPersonalizeAppletTask(this.context, str).processTask(paramWhiteCardPersonalizeAppletRequest);
  }
}
