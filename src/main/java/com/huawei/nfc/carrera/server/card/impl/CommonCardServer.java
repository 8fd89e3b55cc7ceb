/*
 * Sends card-feature requests to the card management servers. Each public method resolves a server
 * address for one command name, hands the caller's request to a matching task or to
 * HttpRestClientRequest, and returns that call's response. Addresses come from getServerAddress or
 * getAddressRestful, which use AddressNameMgr when a module is given and otherwise fall back to
 * getDefaultUrl. Some methods pass the instance module, others a fixed module name, and a few call
 * AddressNameMgr directly. The module is the only non-final instance field, and it is read on
 * every call, so changing it redirects later requests. A few methods answer locally without a
 * network call, either when the account is not logged in or when PortDicsManager can serve a
 * dictionary lookup, and the two swipe-record methods share one helper that converts between
 * request and response types.
 */
package com.huawei.nfc.carrera.server.card.impl;

import com.huawei.nfc.carrera.server.card.response.QueryRideCodeUnfinishedBusinessResponse;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeStationListResponse;
import com.huawei.nfc.carrera.server.card.response.GetRideQRCodeResponse;
import com.huawei.nfc.carrera.server.card.response.GetRideCodeResponse;
import com.huawei.nfc.carrera.server.card.response.GetOpenIdResponse;
import com.huawei.nfc.carrera.server.card.response.GetAccountInfoResponse;
import com.huawei.nfc.carrera.server.card.response.ApplySignResponse;
import com.huawei.nfc.carrera.server.card.response.ApplyRideCodeResponse;
import com.huawei.nfc.carrera.server.card.request.RideCodeUpdateRequest;
import com.huawei.nfc.carrera.server.card.request.RideCodeSupplementRequest;
import com.huawei.nfc.carrera.server.card.request.RideCodeUnregisterRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeOrderRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeOrderResponse;
import com.huawei.nfc.carrera.server.card.request.RideCodeRePayRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeUnfinishedBusinessRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeStationListRequest;
import com.huawei.nfc.carrera.server.card.request.GetRideQRCodeRequest;
import com.huawei.nfc.carrera.server.card.request.GetRideCodeRequest;
import com.huawei.nfc.carrera.server.card.request.GetOpenIdRequest;
import com.huawei.nfc.carrera.server.card.request.GetAccountInfoRequest;
import com.huawei.nfc.carrera.server.card.request.ApplySignRequest;
import com.huawei.nfc.carrera.server.card.request.ApplyRideCodeRequest;
import android.content.Context;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.request.AccessCardReportLocationRequest;
import com.huawei.nfc.carrera.server.card.request.AnonymousAccountRequest;
import com.huawei.nfc.carrera.server.card.request.ApplyReadCardEnrollRequest;
import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.request.CardStatusReportRequest;
import com.huawei.nfc.carrera.server.card.request.CertUploadRequest;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.server.card.request.CommunityLocationRequest;
import com.huawei.nfc.carrera.server.card.request.DeviceStatusReportRequest;
import com.huawei.nfc.carrera.server.card.request.DistributeCardRequest;
import com.huawei.nfc.carrera.server.card.request.DoCardSessionRequest;
import com.huawei.nfc.carrera.server.card.request.DynamicEncryptionRequest;
import com.huawei.nfc.carrera.server.card.request.InvolveMarketingActivityRequest;
import com.huawei.nfc.carrera.server.card.request.OverSeaCheckUserRequest;
import com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest;
import com.huawei.nfc.carrera.server.card.request.QueryActivitiesRequest;
import com.huawei.nfc.carrera.server.card.request.QueryAidlApiRuleRequest;
import com.huawei.nfc.carrera.server.card.request.QueryCardAppletRequest;
import com.huawei.nfc.carrera.server.card.request.QueryCardProductInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryGiftCardBonusRequest;
import com.huawei.nfc.carrera.server.card.request.QueryIssuerInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryReadCardEnrollRequest;
import com.huawei.nfc.carrera.server.card.request.QuerySupportHuaweiPayRequset;
import com.huawei.nfc.carrera.server.card.request.QuerySupportedCardListByTerminalRequest;
import com.huawei.nfc.carrera.server.card.request.QuerySwipeCardNumRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTrafficBonusRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransAmountActivityRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardMoveTimesRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransferErrorInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryUserJoinActivityRequest;
import com.huawei.nfc.carrera.server.card.request.ReportBalanceRequest;
import com.huawei.nfc.carrera.server.card.request.ReportEventBaseRequest;
import com.huawei.nfc.carrera.server.card.request.ReportTravelBusinessRequest;
import com.huawei.nfc.carrera.server.card.request.SendRedEnvelopeRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessQueryOrderResultRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessTransCardCancelRestoreRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessUnlockSSDRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessVirtualCardRequest;
import com.huawei.nfc.carrera.server.card.request.SubmitPhoneNumberRequest;
import com.huawei.nfc.carrera.server.card.request.UserAgreeRequest;
import com.huawei.nfc.carrera.server.card.request.UserInfoATRequest;
import com.huawei.nfc.carrera.server.card.request.VerifySignRequest;
import com.huawei.nfc.carrera.server.card.response.AccessCardReportLocationResponse;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.server.card.response.ApplyReadCardEnrollResponse;
import com.huawei.nfc.carrera.server.card.response.CancelFreeCardOpenResponse;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.CertUploadResponse;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.CommunityLocationResponse;
import com.huawei.nfc.carrera.server.card.response.DistributeCardResponse;
import com.huawei.nfc.carrera.server.card.response.DoCardSessionResponse;
import com.huawei.nfc.carrera.server.card.response.DynamicEncryptionResponse;
import com.huawei.nfc.carrera.server.card.response.GetSystemTimeResponse;
import com.huawei.nfc.carrera.server.card.response.OverSeaCheckUserResponse;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.server.card.response.QueryAidlApiRuleResponse;
import com.huawei.nfc.carrera.server.card.response.QueryCardAppletResponse;
import com.huawei.nfc.carrera.server.card.response.QueryCardProductInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryGiftCardBonusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryIssuerInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryReadCardEnrollResponse;
import com.huawei.nfc.carrera.server.card.response.QuerySupportHuaweiPayResponse;
import com.huawei.nfc.carrera.server.card.response.QuerySupportedCardListByTerminalResponse;
import com.huawei.nfc.carrera.server.card.response.QuerySwipeCardNumResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTrafficBonusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransAmountActivityResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardMoveTimesResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransferErrorInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUserJoinActivityResponse;
import com.huawei.nfc.carrera.server.card.response.SendRedEnvelopeResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessPersonalizeAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessQueryOrderResultResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessTransCardCancelRestoreResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessUnlockSSDResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessVirtualCardResponse;
import com.huawei.nfc.carrera.server.card.response.SignDataResponse;
import com.huawei.nfc.carrera.server.card.response.SubmitPhoneNumberResponse;
import com.huawei.nfc.carrera.server.card.response.UserInfoResponse;
import com.huawei.nfc.carrera.server.card.response.VerifySignResponse;
import com.huawei.nfc.carrera.server.mktaward.QueryMktAwardsRequset;
import com.huawei.nfc.carrera.server.mktaward.QueryMktAwardsResponse;
import com.huawei.nfc.carrera.server.mktaward.QueryMktAwardsTask;
import com.huawei.nfc.carrera.server.mktaward.RedeemMktAwardsRequest;
import com.huawei.nfc.carrera.server.mktaward.RedeemMktAwardsResponse;
import com.huawei.nfc.carrera.server.mktaward.RedeemMktAwardsTask;
import com.huawei.pay.ui.setting.realname.request.GetResetPwdDeleteCardRequest;
import com.huawei.pay.ui.setting.realname.request.GetServicePubKeyRequest;
import com.huawei.pay.ui.setting.realname.request.RealNameRequest;
import com.huawei.pay.ui.setting.realname.request.VerifyIdentityRequest;
import com.huawei.pay.ui.setting.realname.response.GetResetPwdDeleteCardResponse;
import com.huawei.pay.ui.setting.realname.response.GetServicePubKeyResponse;
import com.huawei.pay.ui.setting.realname.response.RealNameResponse;
import com.huawei.pay.ui.setting.realname.response.VerifyIdentityResponse;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.uniwallet.impl.DicsQueryTask;
import com.huawei.server.uniwallet.impl.GetUserAuthInfoTask;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.request.GetUserAuthInfoRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.GetUserAuthInfoResponse;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.marketing.MarketingRequest;
import com.huawei.wallet.logic.marketing.MarketingResponse;
import com.huawei.wallet.logic.marketing.MarketingTask;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

/**
 * Each call builds a fresh task or rest request. The instance keeps nothing between calls except
 * the Context and the module name, so one instance can serve many unrelated requests as long as
 * the module stays what those requests expect.
 */
public class CommonCardServer
  implements CommonCardServerApi
{
  private static final String TAG = "CommonCardServer";
  /**
   * Module name read through getModule by most methods to pick a server. It stays null after the
   * one-argument constructor, so getServerAddress then falls back to getDefaultUrl; for example,
   * applyAPDU would resolve "get.apdu" to the default URL. The field is not final and is read
   * without synchronization, so setModule affects only requests whose address is resolved
   * afterwards.
   */
  private String mModule;
  /**
   * Protected so subclasses can reach it. It is passed unchanged into every task, every rest
   * request and every AddressNameMgr lookup this class makes.
   */
  protected final Context mContext;

  /**
   * Leaves mModule null. Every method that reads getModule() then uses getDefaultUrl, or passes
   * null straight to AddressNameMgr in the direct-lookup methods, until setModule is called.
   */
  public CommonCardServer(Context context)
  {
    this.mContext = context;
  }

  public CommonCardServer(Context context, String module)
  {
    this.mContext = context;
    // A null or empty module is ignored rather than stored. new CommonCardServer(ctx, "")
    // therefore behaves exactly like the one-argument constructor, and mModule stays null.
    if ((module != null) && (!module.isEmpty()))
    {
      // setModule is final, so a subclass cannot override it and have its override run from this
      // constructor before the subclass's own fields are initialised.
      setModule(module);
    }
  }

  /**
   * Both log lines are written before the address is resolved. With no module, Java string
   * concatenation prints the second one as "mode = null", which tells apart a call that went to
   * the default URL.
   */
  @Override
  public ServerAccessApplyAPDUResponse applyAPDU(ServerAccessApplyAPDURequest request)
  {
    LogC.info(TAG, "CardServer applyAPDU begin");
    LogC.info(TAG, "CardServer applyAPDU mode = " + getModule());
    // The "get.apdu" command is resolved against the instance module; the task receives only the
    // finished URL, not the command or the module.
    String url = getServerAddress("get.apdu", getModule());
    ServerAccessApplyAPDUTask task = new ServerAccessApplyAPDUTask(this.mContext, url);
    return task.processTask(request);
  }

  @Override
  public ApplyReadCardEnrollResponse applyReadCardEnroll(ApplyReadCardEnrollRequest request)
  {
    // Resolves "readcard.enrollment.apply" against the instance module and returns whatever
    // processTask yields, without checking it for null or an error code.
    String url = getServerAddress("readcard.enrollment.apply", getModule());
    return new ApplyReadCardEnrollTask(this.mContext, url).processTask(request);
  }

  public CancelFreeCardOpenResponse cancelOrder(CancelFreeCardOpenRequest request)
  {
    String url = getServerAddress("cancel.order", getModule());
    return new CancelFreeCardOpenTask(this.mContext, url).processTask(request);
  }

  /**
   * Ignores mModule and always resolves against "TransportationCard". The same command string
   * names both the address lookup and the rest request.
   */
  @Override
  public ChangeActivityCardStatusResponse changeActivityCardStatus(ChangeActivityCardStatusRequest request)
  {
    LogC.info(TAG, "changeActivityCardStatus begin");
    String url = getServerAddress("change.activity.card.status", "TransportationCard");
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "change.activity.card.status", this.mContext, url);
    // This end line is written before doRestClientRequest runs, so it marks that the request was
    // built, not that it finished. The same holds for every method here that logs "end" before its
    // return statement.
    LogC.info(TAG, "changeActivityCardStatus end");
    return restRequest.doRestClientRequest(ChangeActivityCardStatusResponse.class);
  }

  @Override
  public ServerAccessDeleteAppletResponse deleteApplet(ServerAccessDeleteAppletRequest request)
  {
    // Only a begin line is logged; the "delete.app" command uses the instance module, so a missing
    // module sends the deletion to the default URL.
    LogC.info(TAG, "CardServer deleteApplet begin");
    String url = getServerAddress("delete.app", getModule());
    return new ServerAccessDeleteAppletTask(this.mContext, url).processTask(request);
  }

  /**
   * Uses the fixed "TransportationCard" module and the HttpRestClientRequest path, so the class
   * passed to doRestClientRequest, not a dedicated task, decides the response type.
   */
  @Override
  public DistributeCardResponse distributeCard(DistributeCardRequest request)
  {
    LogC.info(TAG, "distributecard begin");
    String url = getServerAddress("distribute.activity.card", "TransportationCard");
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "distribute.activity.card", this.mContext, url);
    LogC.info(TAG, "distributecard end");
    return restRequest.doRestClientRequest(DistributeCardResponse.class);
  }

  /**
   * Writes no log lines at all. Because the "TransportationCard" module is fixed, a server chosen
   * through setModule has no effect here.
   */
  @Override
  public DoCardSessionResponse doCardSession(DoCardSessionRequest request)
  {
    String url = getServerAddress("doCardSession", "TransportationCard");
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "doCardSession", this.mContext, url);
    return restRequest.doRestClientRequest(DoCardSessionResponse.class);
  }

  /**
   * Calls AddressNameMgr directly instead of getServerAddress, so the empty-module fallback to
   * getDefaultUrl does not apply and no debug line records the address. A null module from the
   * one-argument constructor is passed as is to getAddressWithAccount.
   */
  @Override
  public AccessCardReportLocationResponse doReportLocation(AccessCardReportLocationRequest request)
  {
    LogC.infoWithFlag(TAG, "doReportLocation begin", false);
    String url = AddressNameMgr.getInstance().getAddressWithAccount("report.position.event", getModule(), null, this.mContext);
    return new AccessCardReportLocationTask(this.mContext, url).processTask(request);
  }

  @Override
  public ServerAccessDownloadAndInstallAppletResponse downloadAndInstallApplet(ServerAccessDownloadAndInstallAppletRequest request)
  {
    LogC.info(TAG, "CardServer downloadAndInstallApplet begin");
    String url = getServerAddress("download.install.app", getModule());
    return new ServerAccessDownloadAndInstallAppletTask(this.mContext, url).processTask(request);
  }

  /**
   * The command is path-shaped, yet it goes through getServerAddress, the non-restful lookup, with
   * the fixed "TransportationCard" module. The task is held through this package's HttpConnTask
   * type, parameterised by its response and request types.
   */
  @Override
  public DynamicEncryptionResponse dynamicEncryption(DynamicEncryptionRequest request)
  {
    LogC.info(TAG, "dynamicEncryption begin");
    String url = getServerAddress("/joint/url/params", "TransportationCard");
    HttpConnTask<DynamicEncryptionResponse, DynamicEncryptionRequest> conn = new DynamicEncryptionTask(this.mContext, url);
    LogC.info(TAG, "dynamicEncryption end");
    return conn.processTask(request);
  }

  /**
   * Mirrors getServerAddress but resolves through getRestfulAddress, which also receives params.
   * With a null or empty module, both commander and params are dropped and getDefaultUrl is
   * returned, so getAddressRestful("/api/v1/client/queryMktAwards", "", null) yields the same URL
   * as any other commander would.
   */
  public String getAddressRestful(String commander, String module, Map<String, String> params)
  {
    String address;
    if ((module != null) && (!module.isEmpty())) {
      address = AddressNameMgr.getInstance().getRestfulAddress(commander, module, params, this.mContext);
    } else {
      address = getDefaultUrl();
    }
    // Runs on both branches, so the debug log always shows which address the fallback or the
    // lookup produced for this commander and module.
    LogC.debug(TAG, "commander = " + commander + " module = " + module + " serverAddress = " + address);
    return address;
  }

  @Override
  public AnonymousAccountResponse getAnonymousAccount(AnonymousAccountRequest request)
  {
    // "get.anonymous.account" is resolved against the instance module with the usual default-URL
    // fallback when none is set.
    String url = getServerAddress("get.anonymous.account", getModule());
    return new AnonymousAccountTask(this.mContext, url).processTask(request);
  }

  @Override
  public CommunityLocationResponse getCommunityLocation(CommunityLocationRequest request)
  {
    // Like doReportLocation, this resolves directly through AddressNameMgr with the instance
    // module, bypassing the empty-module fallback and the address debug line.
    LogC.infoWithFlag(TAG, "getCommunityLocation begin", false);
    String url = AddressNameMgr.getInstance().getAddressWithAccount("query.position.event.stats", getModule(), null, this.mContext);
    CommunityLocationQueryTask task = new CommunityLocationQueryTask(this.mContext, url);
    return task.processTask(request);
  }

  /**
   * Joins the card info management server URL with the client query suffix. It takes no commander,
   * so every lookup that falls back here shares this one address, as do reportDeviceStatus and
   * userAgree, which use it directly.
   */
  public String getDefaultUrl()
  {
    return ServiceConfig.getCardInfoManageServerUrl() + AddressNameMgr.getClientQuery();
  }

  /**
   * Returns the stored module. It is null unless the constructor received a non-empty value or
   * setModule was called with any value.
   */
  public String getModule()
  {
    return this.mModule;
  }

  /**
   * Picks the address source by module alone. A non-empty module goes to
   * AddressNameMgr.getAddressWithAccount with a null third argument, while null or "" returns
   * getDefaultUrl and ignores commander. For example, getServerAddress("verify.sign", null) and
   * getServerAddress("nfc.set.card", "") give the same URL.
   */
  public String getServerAddress(String commander, String module)
  {
    String address;
    if ((module != null) && (!module.isEmpty())) {
      address = AddressNameMgr.getInstance().getAddressWithAccount(commander, module, null, this.mContext);
    } else {
      address = getDefaultUrl();
    }
    LogC.debug(TAG, "commander = " + commander + " module = " + module + " serverAddress = " + address);
    return address;
  }

  /**
   * Takes the base request type, so any CardServerBaseRequest subclass can be sent. The
   * "get.system.time" command is resolved against the instance module.
   */
  public GetSystemTimeResponse getServerSystemTime(CardServerBaseRequest request)
  {
    String url = getServerAddress("get.system.time", getModule());
    GetSystemTimeTask task = new GetSystemTimeTask(this.mContext, url);
    return task.processTask(request);
  }

  @Override
  public GetServicePubKeyResponse getServicePublicKey(GetServicePubKeyRequest request)
  {
    LogC.infoWithFlag(TAG, "getServicePublicKey start.", false);
    // Resolves the path-style command through getAddressWithAccount with the fixed "VirtualCard"
    // module, so neither the instance module nor the default URL is involved.
    String url = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/getServicePubKey", "VirtualCard", null, this.mContext);
    LogC.infoWithFlag(TAG, "getServicePublicKey end.", false);
    // Passes the same path as the command and an extra true argument to the five-argument
    // HttpRestClientRequest constructor; queryRealNameDetailInfo and verifyIdentity call it the
    // same way.
    return new HttpRestClientRequest(request, "/api/v1/client/getServicePubKey", this.mContext, url, true).doRestClientRequest(GetServicePubKeyResponse.class);
  }

  @Override
  public GetUserAuthInfoResponse getUserAuthInfo(GetUserAuthInfoRequest request)
  {
    LogC.info(TAG, "getUserAuthInfo begin.");
    String url = getServerAddress("get.user.authinfo", getModule());
    // The task is typed as com.huawei.server.uniwallet.HttpConnTask, which is a different type
    // from the unqualified HttpConnTask of this package used elsewhere here, so the two kinds of
    // task cannot be assigned to each other.
    com.huawei.server.uniwallet.HttpConnTask<GetUserAuthInfoResponse, GetUserAuthInfoRequest> conn = new GetUserAuthInfoTask(this.mContext, url);
    LogC.info(TAG, "getUserAuthInfo end.");
    return conn.processTask(request);
  }

  @Override
  public CardServerBaseResponse involveMarketingActivity(InvolveMarketingActivityRequest request)
  {
    LogC.info(TAG, "involveMarketingActivity begin");
    // The fixed "TransportationCard" module applies; the response is read into the base
    // CardServerBaseResponse, so callers see it only through the base type.
    String url = getServerAddress("involve.marketing.activity", "TransportationCard");
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "involve.marketing.activity", this.mContext, url);
    LogC.info(TAG, "involveMarketingActivity end");
    return restRequest.doRestClientRequest(CardServerBaseResponse.class);
  }

  @Override
  public OverSeaCheckUserResponse overSeaCheckUser(OverSeaCheckUserRequest request)
  {
    LogC.info(TAG, "overSeaCheckUser begin.");
    // The "nfc.isexist.otheruser.card" command is resolved against the instance module, and the
    // task is held as this package's HttpConnTask.
    String url = getServerAddress("nfc.isexist.otheruser.card", getModule());
    HttpConnTask<OverSeaCheckUserResponse, OverSeaCheckUserRequest> conn = new OverSeaCheckUserTask(this.mContext, url);
    LogC.info(TAG, "overSeaCheckUser end.");
    return conn.processTask(request);
  }

  @Override
  public ServerAccessPersonalizeAppletResponse personalizeApplet(ServerAccessPersonalizeAppletRequest request)
  {
    // Like applyAPDU, this logs the module before resolving, so a "mode = null" line shows the
    // default URL was used for the "personalized" command.
    LogC.info(TAG, "CardServer personalizeApplet begin");
    LogC.info(TAG, "CardServer personalizeApplet mode = " + getModule());
    String url = getServerAddress("personalized", getModule());
    return new ServerAccessPersonalizeAppletTask(this.mContext, url).processTask(request);
  }

  @Override
  public CardServerBaseResponse postCardFaceRes(PostCardFaceResRequest request)
  {
    // Returns the task result as the base response type, resolved with "post.cardFace.resource"
    // and the instance module; no logging.
    String url = getServerAddress("post.cardFace.resource", getModule());
    return new PostCardFaceResTask(this.mContext, url).processTask(request);
  }

  @Override
  public QueryActivitiesResponse queryActivities(QueryActivitiesRequest request)
  {
    LogC.info(TAG, "QueryActivitiesResponse queryActivities begin");
    // Unlike the other marketing-activity calls, which fix "TransportationCard", this one uses the
    // instance module, so a null module falls back to getDefaultUrl before the rest request is
    // built.
    String url = getServerAddress("query.activities", getModule());
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "query.activities", this.mContext, url);
    LogC.info(TAG, "QueryActivitiesResponse queryActivities end");
    return restRequest.doRestClientRequest(QueryActivitiesResponse.class);
  }

  @Override
  public QueryAidlApiRuleResponse queryAidlApiRule(QueryAidlApiRuleRequest request)
  {
    LogC.infoWithFlag(TAG, "queryAidlApiRule begin.", false);
    // Checks login before anything else. When the account is not logged in, it returns a locally
    // built response with result code 4, without resolving an address or sending a request.
    // Callers see code 4 for that case rather than a server answer.
    if (!AccountManager.getInstance().isAccountLogin(this.mContext))
    {
      LogC.infoWithFlag(TAG, "queryAidlApiRule hw account not login.", false);
      QueryAidlApiRuleResponse response = new QueryAidlApiRuleResponse();
      response.setResultCode(4);
      return response;
    }
    String url = getServerAddress("get.thirdparty.entry.open.config", getModule());
    // Reached only with a logged-in account. The "get.thirdparty.entry.open.config" command uses
    // the instance module.
    return new QueryAidlApiRuleTask(this.mContext, url).processTask(request);
  }

  @Override
  public QueryCardAppletResponse queryCardApplet(QueryCardAppletRequest request)
  {
    LogC.info(TAG, "queryCardApplet begin.");
    // The "nfc.se.get.ssdaid" command uses the instance module; only a begin line is logged.
    String url = getServerAddress("nfc.se.get.ssdaid", getModule());
    return new QueryCardAppletTask(this.mContext, url).processTask(request);
  }

  @Override
  public QueryCardProductInfoResponse queryCardProductInfoList(QueryCardProductInfoRequest request)
  {
    LogC.info(TAG, "queryCardProductInfoList begin.");
    // The fixed "VirtualCard" module ignores mModule, so this lookup never falls back to the
    // default URL.
    String url = getServerAddress("nfc.get.products", "VirtualCard");
    CardProductInfoQueryTask task = new CardProductInfoQueryTask(this.mContext, url);
    // Sets the service-token flag on the caller's request object in place, so the object keeps the
    // flag after this call returns. A null request throws NullPointerException here, before any
    // network work. The task is built earlier, but only processTask receives the request.
    request.setIsNeedServiceTokenAuth(true);
    LogC.info(TAG, "queryCardProductInfoList end.");
    return task.processTask(request);
  }

  @Override
  public QueryDicsResponse queryDics(QueryDicsRequset requset) {
    // Waits on PortDicsManager's batch query, then takes one of three paths: an answer from the
    // local dictionary, a server query, or null. The address is resolved first, whichever path
    // follows.
    LogC.info(TAG, "queryDics begin.");
    String url = getServerAddress("get.dics", "VirtualCard");

    // Runs for every request, including those later sent to the server, so the interception check
    // below always sees the state after awaitBatchQuery returns.
    PortDicsManager.getInstance(this.mContext).awaitBatchQuery(requset);

    QueryDicsResponse response;
    // The decision uses both the dictionary name and the item name. When it is intercepted,
    // returnCode is set to 0 whatever getDicList returns.
    if (PortDicsManager.getInstance(this.mContext).shouldInterceptDicRequest(requset.getDicName(), requset.getItemName())) {
      // answered from the locally cached dictionary
      response = new QueryDicsResponse();
      response.returnCode = 0;
      response.dicItems = PortDicsManager.getInstance(this.mContext).getDicList(requset.getDicName(), requset.getItemName());
    } else if (!StringUtil.isEmpty(requset.getDicName(), true)) {
      // Without a logged-in account, the service-token flag is cleared on the caller's request
      // object itself. With a login, the flag stays as the caller set it.
      if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
        requset.setIsNeedServiceTokenAuth(false);
      }
      DicsQueryTask task = new DicsQueryTask(this.mContext, url);
      response = task.processTask(requset);
    } else {
      // This branch returns no response object, so callers of queryDics must handle null. The log
      // line carries no parameter values.
      LogC.info(TAG, "check params=");
      response = null;
    }

    LogC.info(TAG, "queryDics end.");
    return response;
  }

  @Override
  public QueryGiftCardBonusResponse queryGiftCardBonus(QueryGiftCardBonusRequest request)
  {
    LogC.info(TAG, "queryGiftCardBonus begin");
    // Fixed "TransportationCard" module, with the same command string used both for the address
    // and for the rest request.
    String url = getServerAddress("query.giftcard.bonus", "TransportationCard");
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "query.giftcard.bonus", this.mContext, url);
    LogC.info(TAG, "queryGiftCardBonus end");
    return restRequest.doRestClientRequest(QueryGiftCardBonusResponse.class);
  }

  @Override
  public QueryIssuerInfoResponse queryIssuerInfo(QueryIssuerInfoRequest request)
  {
    LogC.info(TAG, "queryIssuerInfo begin.");
    // Same shape as queryCardProductInfoList: the fixed "VirtualCard" module, and the caller's
    // request has service-token auth switched on in place before processTask.
    String url = getServerAddress("nfc.get.issuers", "VirtualCard");
    IssuerInfoQueryTask task = new IssuerInfoQueryTask(this.mContext, url);
    request.setIsNeedServiceTokenAuth(true);
    LogC.info(TAG, "queryIssuerInfo end.");
    return task.processTask(request);
  }

  @Override
  public MarketingResponse queryMarketing(MarketingRequest request)
  {
    // "get.activeorlogin.activity" is resolved against the instance module; no logging or login
    // check is done here.
    String url = getServerAddress("get.activeorlogin.activity", getModule());
    return new MarketingTask(this.mContext, url).processTask(request);
  }

  @Override
  public QueryMktAwardsResponse queryMktAwards(QueryMktAwardsRequset request)
  {
    LogC.info(TAG, "queryMKTAwards begin");
    // Uses getAddressRestful with null params and a fixed module name, so the instance module is
    // ignored. The task is held as this package's HttpConnTask.
    String url = getAddressRestful("/api/v1/client/queryMktAwards", "WiseCloudVirtualCardMgmtService", null);
    HttpConnTask<QueryMktAwardsResponse, QueryMktAwardsRequset> conn = new QueryMktAwardsTask(this.mContext, url);
    LogC.info(TAG, "queryMKTAwards end");
    return conn.processTask(request);
  }

  @Override
  public ServerAccessQueryOrderResultResponse queryOrderResult(ServerAccessQueryOrderResultRequest request)
  {
    LogC.infoWithFlag(TAG, "CardServer queryOrderResult begin", false);
    // Resolves "query.business.result" against the instance module inline, as the task's
    // constructor argument; the effect matches the url-variable style of the other methods.
    return new ServerAccessQueryOrderResuletTask(this.mContext, getServerAddress("query.business.result", getModule())).processTask(request);
  }

  @Override
  public QueryReadCardEnrollResponse queryReadCardEnroll(QueryReadCardEnrollRequest request)
  {
    // The "readcard.enrollment.query" command uses the instance module; it pairs with
    // applyReadCardEnroll's "readcard.enrollment.apply".
    String url = getServerAddress("readcard.enrollment.query", getModule());
    return new QueryReadCardEnrollTask(this.mContext, url).processTask(request);
  }

  @Override
  public RealNameResponse queryRealNameDetailInfo(RealNameRequest request)
  {
    LogC.infoWithFlag(TAG, "queryRealNameDetailInfo start.", false);
    // Uses the same direct AddressNameMgr lookup with fixed "VirtualCard" as getServicePublicKey,
    // so no default-URL fallback applies.
    String url = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/getRealNameDetail", "VirtualCard", null, this.mContext);
    LogC.infoWithFlag(TAG, "queryRealNameDetailInfo end.", false);
    return new HttpRestClientRequest(request, "/api/v1/client/getRealNameDetail", this.mContext, url, true).doRestClientRequest(RealNameResponse.class);
  }

  @Override
  public GetResetPwdDeleteCardResponse queryResetPwdDeleteCard(GetResetPwdDeleteCardRequest request)
  {
    LogC.infoWithFlag(TAG, "getDeleteCard start.", false);
    // The only method here fixed to the "BankCard" module. Unlike the other direct-lookup methods
    // it uses the four-argument rest request, and it logs under the name getDeleteCard.
    String url = AddressNameMgr.getInstance().getAddressWithAccount("forget.pass.delete.card", "BankCard", null, this.mContext);
    LogC.infoWithFlag(TAG, "getDeleteCard end.", false);
    return new HttpRestClientRequest(request, "forget.pass.delete.card", this.mContext, url).doRestClientRequest(GetResetPwdDeleteCardResponse.class);
  }

  /**
   * General form of the signature queries. The caller supplies action and actionParam, which go to
   * the four-argument SignatureQueryTask; the querySignDataFor methods below instead pass a fixed
   * action through the three-argument constructor.
   */
  @Override
  public SignDataResponse querySignData(CardServerBaseRequest request, String action, String actionParam)
  {
    LogC.info(TAG, "querySignData begin.");
    String url = getServerAddress("nfc.get.sinature", getModule());
    SignatureQueryTask task = new SignatureQueryTask(this.mContext, url, action, actionParam);
    return task.processTask(request);
  }

  @Override
  public SignDataResponse querySignDataForActivation(CardServerBaseRequest request)
  {
    LogC.info(TAG, "querySignDataForActivation begin.");
    String url = getServerAddress("nfc.get.sinature", getModule());
    // The activation action on the shared "nfc.get.sinature" command. Across the eight
    // querySignDataFor wrappers, only the action string differs.
    SignatureQueryTask task = new SignatureQueryTask(this.mContext, url, "ACTIVATEACTION");
    return task.processTask(request);
  }

  @Override
  public SignDataResponse querySignDataForApplyAid(CardServerBaseRequest request)
  {
    LogC.info(TAG, "querySignDataForApplyAid begin.");
    String url = getServerAddress("nfc.get.sinature", getModule());
    // The action string sent here is "APPLYIDCARDACTION"; the command and module are the same as
    // for the other wrappers.
    SignatureQueryTask task = new SignatureQueryTask(this.mContext, url, "APPLYIDCARDACTION");
    return task.processTask(request);
  }

  @Override
  public SignDataResponse querySignDataForApplyCard(CardServerBaseRequest request)
  {
    LogC.info(TAG, "querySignDataForApplyCard begin.");
    String url = getServerAddress("nfc.get.sinature", getModule());
    // The card-application action, on the same command, instance module and task type as its
    // neighbours.
    SignatureQueryTask task = new SignatureQueryTask(this.mContext, url, "APPLYCARDACTION");
    return task.processTask(request);
  }

  @Override
  public SignDataResponse querySignDataForBillList(CardServerBaseRequest request)
  {
    LogC.info(TAG, "querySignDataForBillList begin.");
    String url = getServerAddress("nfc.get.sinature", getModule());
    // The bill-list action; like every wrapper it resolves the address anew on each call, so a
    // setModule in between changes the server.
    SignatureQueryTask task = new SignatureQueryTask(this.mContext, url, "BILLLISTACTION");
    return task.processTask(request);
  }

  @Override
  public SignDataResponse querySignDataForNullify(CardServerBaseRequest request)
  {
    LogC.info(TAG, "querySignDataForNullify begin.");
    String url = getServerAddress("nfc.get.sinature", getModule());
    // The nullify action, on the shared signature command and the instance module.
    SignatureQueryTask task = new SignatureQueryTask(this.mContext, url, "NULLIFYACTION");
    return task.processTask(request);
  }

  @Override
  public SignDataResponse querySignDataForPersonal(CardServerBaseRequest request)
  {
    LogC.info(TAG, "querySignDataForPersonal begin.");
    String url = getServerAddress("nfc.get.sinature", getModule());
    // The personalisation action, on the same command and task as the other wrappers.
    SignatureQueryTask task = new SignatureQueryTask(this.mContext, url, "PERSONALIZEACTION");
    return task.processTask(request);
  }

  @Override
  public SignDataResponse querySignDataForQueryCashLimit(CardServerBaseRequest request)
  {
    LogC.info(TAG, "querySignDataForQueryCashLimit begin.");
    String url = getServerAddress("nfc.get.sinature", getModule());
    // Reading and setting the cash limit use distinct actions, "CASHLIMITSEARCHACTION" here and
    // "CASHLIMITACTION" in querySignDataForSetCashLimit, against the same command and module.
    SignatureQueryTask task = new SignatureQueryTask(this.mContext, url, "CASHLIMITSEARCHACTION");
    return task.processTask(request);
  }

  @Override
  public SignDataResponse querySignDataForSetCashLimit(CardServerBaseRequest request)
  {
    LogC.info(TAG, "querySignDataForSetCashLimit begin.");
    String url = getServerAddress("nfc.get.sinature", getModule());
    SignatureQueryTask task = new SignatureQueryTask(this.mContext, url, "CASHLIMITACTION");
    return task.processTask(request);
  }

  @Override
  public QuerySupportHuaweiPayResponse querySupportHuaweiPay(QuerySupportHuaweiPayRequset request)
  {
    LogC.info(TAG, "querySupportHuaweiPay begin.");
    String url = getServerAddress("query.huaweipay.usability", getModule());
    SupportHuaweiPayQueryTask task = new SupportHuaweiPayQueryTask(this.mContext, url);
    // Turns on service-token auth on the caller's request in place before the usability query task
    // runs; the address uses the instance module.
    request.setIsNeedServiceTokenAuth(true);
    return task.processTask(request);
  }

  @Override
  public QuerySupportedCardListByTerminalResponse querySupportedCardListByModule(QuerySupportedCardListByTerminalRequest request)
  {
    LogC.info(TAG, "querySupportedCardListForTransportation begin.");
    // Identical to querySupportedCardListByTerminal except for the module. This one uses the
    // instance module, so with none it goes to getDefaultUrl, while the terminal variant always
    // uses "VirtualCard".
    String url = getServerAddress("query.rule.issuer", getModule());
    HttpConnTask<QuerySupportedCardListByTerminalResponse, QuerySupportedCardListByTerminalRequest> conn = new QuerySupportedCardListByTerminalTask(this.mContext, url);
    // As in the terminal variant, the caller's request is changed in place to require
    // service-token auth before processTask.
    request.setIsNeedServiceTokenAuth(true);
    return conn.processTask(request);
  }

  @Override
  public QuerySupportedCardListByTerminalResponse querySupportedCardListByTerminal(QuerySupportedCardListByTerminalRequest request)
  {
    LogC.info(TAG, "querySupportedCardListByTerminal begin.");
    String url = getServerAddress("query.rule.issuer","VirtualCard");
    HttpConnTask<QuerySupportedCardListByTerminalResponse, QuerySupportedCardListByTerminalRequest> conn = new QuerySupportedCardListByTerminalTask(this.mContext, url);
    request.setIsNeedServiceTokenAuth(true);
    return conn.processTask(request);
  }

  @Override
  public QuerySwipeCardNumResponse querySwipeCardNum(QuerySwipeCardNumRequest request)
  {
    LogC.info(TAG, "querySwipeCardNum begin");
    // Fixed "TransportationCard" module; the begin and end log lines both run before the rest
    // request is sent.
    String url = getServerAddress("query.swipe.card.num", "TransportationCard");
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "query.swipe.card.num", this.mContext, url);
    LogC.info(TAG, "querySwipeCardNum end");
    return restRequest.doRestClientRequest(QuerySwipeCardNumResponse.class);
  }

  @Override
  public QueryTrafficBonusResponse queryTrafficBonus(QueryTrafficBonusRequest request)
  {
    LogC.info(TAG, "queryTrafficBonus begin");
    // Same pattern as querySwipeCardNum, with the "query.traffic.bonus" command used for both the
    // address and the rest request.
    String url = getServerAddress("query.traffic.bonus", "TransportationCard");
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "query.traffic.bonus", this.mContext, url);
    LogC.info(TAG, "queryTrafficBonus end");
    return restRequest.doRestClientRequest(QueryTrafficBonusResponse.class);
  }

  @Override
  public QueryTransAmountActivityResponse queryTransAmountActivity(QueryTransAmountActivityRequest request)
  {
    LogC.info(TAG, "queryTransAmountActivity begin");
    // The command sent is "claim.free.amount", used both for the address lookup and as the rest
    // request's command, with the fixed "TransportationCard" module.
    String url = getServerAddress("claim.free.amount", "TransportationCard");
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "claim.free.amount", this.mContext, url);
    LogC.info(TAG, "queryTransAmountActivity end");
    return restRequest.doRestClientRequest(QueryTransAmountActivityResponse.class);
  }

  @Override
  public QueryTransCardMoveTimesResponse queryTransCardCardMoveTimes(QueryTransCardMoveTimesRequest request)
  {
    LogC.infoWithFlag(TAG, "queryTransCardCardMoveTimes begin.", false);
    // The "get.trans.remove.times" command uses the instance module, and the result comes straight
    // from processTask.
    String url = getServerAddress("get.trans.remove.times", getModule());
    return new QueryTransCardMoveTimesTask(this.mContext, url).processTask(request);
  }

  @Override
  public QueryTransCardIssuerExtraResponse queryTransCardIssuerExtra(QueryTransCardIssuerExtraRequest request)
  {
    LogC.infoWithFlag(TAG, "queryTransCardIssuerExtra begin.", false);
    // Resolves "get.trans.issuer.attr" inline against the instance module.
    return new QueryTransCardIssuerExtraTask(this.mContext, getServerAddress("get.trans.issuer.attr", getModule())).processTask(request);
  }

  @Override
  public QueryTransFuncConfigResponse queryTransFuncConfig(QueryTransFuncConfigRequest request)
  {
    // The "get.trans.function.config" command uses the instance module, with no logging.
    String url = getServerAddress("get.trans.function.config", getModule());
    return new QueryTransFuncConfigTask(this.mContext, url).processTask(request);
  }

  @Override
  public QueryTransferErrorInfoResponse queryTransferErrorInfo(QueryTransferErrorInfoRequest request)
  {
    // The "get.trans.errinfo" command uses the instance module, with no logging.
    String url = getServerAddress("get.trans.errinfo", getModule());
    return new QueryTransferErrorInfoTask(this.mContext, url).processTask(request);
  }

  @Override
  public UserInfoResponse queryUserInfoByATService(UserInfoATRequest request)
  {
    LogC.info(TAG, "queryUserInfoByATService queryUserInfoByATService begin");
    // Stops early when AccountComonUtil.needAccountLogin() is true and returns a response whose
    // return code is the string "client10003", without sending anything. This is a string return
    // code, unlike the numeric result code 4 in queryAidlApiRule.
    if (AccountComonUtil.needAccountLogin())
    {
      UserInfoResponse response = new UserInfoResponse();
      response.setReturnCode("client10003");
      return response;
    }
    // The address and the command differ here: "api/v1/client/getUserInfo" resolves the restful
    // URL with fixed "VirtualCard", while "client.getUserInfo" is what HttpRestClientRequest
    // receives as its command.
    String url = getAddressRestful("api/v1/client/getUserInfo", "VirtualCard", null);
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "client.getUserInfo", this.mContext, url);
    LogC.info(TAG, "queryUserInfoByATService queryUserInfoByATService end");
    return restRequest.doRestClientRequest(UserInfoResponse.class);
  }

  @Override
  public QueryUserJoinActivityResponse queryUserJoinActivity(QueryUserJoinActivityRequest request)
  {
    LogC.info(TAG, "queryUserJoinActivity begin");
    // Fixed "TransportationCard" module, on the same rest-request path as the other activity
    // calls.
    String url = getServerAddress("query.user.join.activity", "TransportationCard");
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "query.user.join.activity", this.mContext, url);
    LogC.info(TAG, "queryUserJoinActivity end");
    return restRequest.doRestClientRequest(QueryUserJoinActivityResponse.class);
  }

  @Override
  public RedeemMktAwardsResponse redeemMktAward(RedeemMktAwardsRequest request)
  {
    LogC.info(TAG, "redeemMKTAwards begin");
    // Counterpart of queryMktAwards, on the same fixed module name and null params; only the path
    // and the task differ.
    String url = getAddressRestful("/api/v1/client/redeemMktAwards", "WiseCloudVirtualCardMgmtService", null);
    HttpConnTask<RedeemMktAwardsResponse, RedeemMktAwardsRequest> conn = new RedeemMktAwardsTask(this.mContext, url);
    LogC.info(TAG, "redeemMKTAwards end");
    return conn.processTask(request);
  }

  @Override
  public CardServerBaseResponse reportBalanceToServer(ReportBalanceRequest request)
  {
    // The "post.card.balance" command uses the instance module, and the response is returned as
    // the base type.
    String url = getServerAddress("post.card.balance", getModule());
    return new ReportBalanceToServerTask(this.mContext, url).processTask(request);
  }

  @Override
  public CardServerBaseResponse reportCardStatus(CardStatusReportRequest request)
  {
    LogC.info(TAG, "reportCardStatus begin.");
    // The "nfc.set.card" command uses the instance module.
    String url = getServerAddress("nfc.set.card", getModule());
    CardStatusReportTask task = new CardStatusReportTask(this.mContext, url);
    return task.processTask(request);
  }

  @Override
  public CardServerBaseResponse reportDeviceStatus(DeviceStatusReportRequest request)
  {
    LogC.info(TAG, "reportRepairStatus begin.");
    // Skips the address lookup and always sends to getDefaultUrl, whatever the module. The log
    // text says reportRepairStatus.
    DeviceStatusReportTask task = new DeviceStatusReportTask(this.mContext, getDefaultUrl());
    return task.processTask(request);
  }

  @Override
  public CardServerBaseResponse reportOpenCardEvent(ReportEventBaseRequest request)
  {
    LogC.info(TAG, "reportOpenCardEvent begin.");
    // Open-card and recharge events share ReportEventBaseRequest but use different commands and
    // tasks, both resolved against the instance module.
    String url = getServerAddress("post.event.cardenroll", getModule());
    ReportOpenCardEventTask task = new ReportOpenCardEventTask(this.mContext, url);
    return task.processTask(request);
  }

  @Override
  public CardServerBaseResponse reportRechargeEvent(ReportEventBaseRequest request)
  {
    LogC.info(TAG, "reportRechargeEvent begin.");
    // The recharge counterpart of reportOpenCardEvent, using "post.event.recharge".
    String url = getServerAddress("post.event.recharge", getModule());
    ReportRechargeEventTask task = new ReportRechargeEventTask(this.mContext, url);
    return task.processTask(request);
  }

  @Override
  public CardServerBaseResponse reportTravelBussiness(ReportTravelBusinessRequest request)
  {
    LogC.info(TAG, "reportTravelBussiness begin");
    // Fixed "TransportationCard" module; the task is held as this package's HttpConnTask with the
    // base response type.
    String url = getServerAddress("report.travel.business", "TransportationCard");
    HttpConnTask<CardServerBaseResponse, ReportTravelBusinessRequest> conn = new ReportTravelBusinessTask(this.mContext, url);
    LogC.info(TAG, "reportTravelBussiness end");
    return conn.processTask(request);
  }

  @Override
  public SendRedEnvelopeResponse sendRedEnvelope(SendRedEnvelopeRequest request)
  {
    LogC.info(TAG, "sendRedEnvelope begin");
    // Fixed "TransportationCard" module, on the rest-request path, with the command reused as the
    // rest command.
    String url = getServerAddress("send.red.envelope", "TransportationCard");
    HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "send.red.envelope", this.mContext, url);
    LogC.info(TAG, "sendRedEnvelope end");
    return restRequest.doRestClientRequest(SendRedEnvelopeResponse.class);
  }

  @Override
  public <T extends CardServerBaseResponse> T sendRequest(String commander, String module, BaseLibCardServerBaseRequest request, Class<T> responseClass)
  {
    // Serves commands that have no dedicated method. The caller chooses commander and module, both
    // go to getServerAddress, and commander is reused as the rest request's command; an empty
    // module sends it to getDefaultUrl.
    LogC.infoWithFlag(TAG, "sendRequest " + commander + " begin.", false);
    String url = getServerAddress(commander, module);
    CardServerBaseResponse response = new HttpRestClientRequest(request, commander, this.mContext, url).doRestClientRequest(responseClass);
    LogC.infoWithFlag(TAG, "sendRequest " + commander + " end.", false);
    // The cast to T is unchecked. If the returned object is not a T, the ClassCastException
    // appears where the caller stores the result, not here, and a null response passes through the
    // cast as null.
    return (T) response;
  }

  /**
   * Accepts any value, including null or "", unlike the constructor; either of those sends later
   * module-based lookups to getDefaultUrl.
   */
  public final void setModule(String module)
  {
    this.mModule = module;
  }

  @Override
  public SubmitPhoneNumberResponse submitPhoneNumber(SubmitPhoneNumberRequest request)
  {
    // Fixed "TransportationCard" module, resolved inline; no logging.
    return new ServerAccessSubmitPhoneNumberTask(this.mContext, getServerAddress("submit.phone.number", "TransportationCard")).processTask(request);
  }

  @Override
  public ServerAccessTransCardCancelRestoreResponse transCardCancelRestore(ServerAccessTransCardCancelRestoreRequest request)
  {
    LogC.info(TAG, "transCardCancelRestore begin.");
    // The "nfc.transcard.cancel.restore" command uses the instance module.
    String url = getServerAddress("nfc.transcard.cancel.restore", getModule());
    return new ServerAccessTransCardCancelRestoreTask(this.mContext, url).processTask(request);
  }

  @Override
  public ServerAccessUnlockSSDResponse unlockSSD(ServerAccessUnlockSSDRequest request)
  {
    LogC.info(TAG, "CardServer unlockSSD begin");
    // The "nfc.unlockSSD" command uses the instance module.
    String url = getServerAddress("nfc.unlockSSD", getModule());
    return new ServerAccessUnlockSSDTask(this.mContext, url).processTask(request);
  }

  @Override
  public CertUploadResponse uploadCert(CertUploadRequest request)
  {
    // The "nfc.upload.cert" command uses the instance module, with no logging.
    String url = getServerAddress("nfc.upload.cert", getModule());
    return new CertUploadTask(this.mContext, url).processTask(request);
  }

  @Override
  public CardServerBaseResponse userAgree(UserAgreeRequest request)
  {
    LogC.info(TAG, "userAgree begin.");
    // Always sends to getDefaultUrl, ignoring the module; the end line is logged before
    // processTask runs.
    HttpConnTask<CardServerBaseResponse, UserAgreeRequest> task = new UserAgreeTask(this.mContext, getDefaultUrl());
    LogC.info(TAG, "userAgree end.");
    return task.processTask(request);
  }

  @Override
  public VerifyIdentityResponse verifyIdentity(VerifyIdentityRequest request)
  {
    LogC.infoWithFlag(TAG, "verifyIdentity start.", false);
    // Uses the same direct fixed-"VirtualCard" lookup and five-argument rest request as
    // getServicePublicKey and queryRealNameDetailInfo.
    String url = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/verifyIdentity", "VirtualCard", null, this.mContext);
    LogC.infoWithFlag(TAG, "verifyIdentity end.", false);
    return new HttpRestClientRequest(request, "/api/v1/client/verifyIdentity", this.mContext, url, true).doRestClientRequest(VerifyIdentityResponse.class);
  }

  @Override
  public VerifySignResponse verifySign(VerifySignRequest request)
  {
    LogC.info(TAG, "verifySign begin.");
    // The "verify.sign" command uses the instance module.
    String url = getServerAddress("verify.sign", getModule());
    VerifySignTask task = new VerifySignTask(this.mContext, url);
    return task.processTask(request);
  }

  public ServerAccessVirtualCardResponse virtualCard(ServerAccessVirtualCardRequest request)
  {
    // Resolves the "cutover" command against the instance module inline; this method has no
    // @Override.
    return new ServerAccessVirtualCardTask(this.mContext, getServerAddress("cutover", getModule())).processTask(request);
  }

  @Override
  public GetRideQRCodeResponse getRemoteRideQRCode(GetRideQRCodeRequest request)
  {
    // This and the ride-code methods that follow, down to applyRidingSign, all use the bare
    // pattern: resolve a command against the instance module, build the task and return
    // processTask's result, with no logging or login check.
    String url = getServerAddress("query.qrcode.info", getModule());
    return new GetRideQRCodeTask(this.mContext, url).processTask(request);
  }

  @Override
  public ApplyRideCodeResponse applyRideCode(ApplyRideCodeRequest request)
  {
    String url = getServerAddress("apply.qrcode", getModule());
    // The "apply.qrcode" command; the response type is specific to the ride-code application.
    return new ApplyRideCodeTask(this.mContext, url).processTask(request);
  }

  @Override
  public GetAccountInfoResponse getAccountInfo(GetAccountInfoRequest request)
  {
    String url = getServerAddress("get.account.info", getModule());
    return new GetAccountInfoTask(this.mContext, url).processTask(request);
  }

  @Override
  public QueryRideCodeStationListResponse queryRideCodeStationList(QueryRideCodeStationListRequest request)
  {
    String url = getServerAddress("query.qrcode.station.list", getModule());
    return new QueryRideCodeStationListTask(this.mContext, url).processTask(request);
  }

  @Override
  public CardServerBaseResponse updateRideCode(RideCodeUpdateRequest request)
  {
    // Update, repay, supplement and unregister all return the base response type, so callers read
    // only its common fields.
    String url = getServerAddress("update.qrcode.info", getModule());
    return new RideCodeUpdateTask(this.mContext, url).processTask(request);
  }

  @Override
  public QueryRideCodeUnfinishedBusinessResponse queryRideCodeUnfinishedBusiness(QueryRideCodeUnfinishedBusinessRequest request)
  {
    String url = getServerAddress("qrcode.unfinish.business", getModule());
    return new QueryRideCodeUnfinishedBusinessTask(this.mContext, url).processTask(request);
  }

  @Override
  public CardServerBaseResponse rideCodeRepay(RideCodeRePayRequest request)
  {
    String url = getServerAddress("qrcode.fee.claim", getModule());
    // The "qrcode.fee.claim" command uses the instance module.
    return new RideCodeRePayTask(this.mContext, url).processTask(request);
  }

  @Override
  public GetRideCodeResponse getRideCodeInfoAndCity(GetRideCodeRequest request)
  {
    String url = getServerAddress("query.qrcode.citylist", getModule());
    return new GetRideCodeCityTask(this.mContext, url).processTask(request);
  }

  @Override
  public CardServerBaseResponse rideCodeSupplement(RideCodeSupplementRequest request)
  {
    String url = getServerAddress("qrcode.trip.claim", getModule());
    // The "qrcode.trip.claim" command uses the instance module.
    return new RideCodeSupplementTask(this.mContext, url).processTask(request);
  }

  @Override
  public CardServerBaseResponse unregisterRideCode(RideCodeUnregisterRequest request)
  {
    String url = getServerAddress("unregister.qrcode", getModule());
    return new RideCodeUnregisterTask(this.mContext, url).processTask(request);
  }

  @Override
  public QueryRideCodeOrderResponse queryRideCodeOrder(QueryRideCodeOrderRequest request)
  {
    String url = getServerAddress("query.qrcode.order", getModule());
    return new QueryRideCodeOrderTask(this.mContext, url).processTask(request);
  }

  public GetOpenIdResponse getOpenId(GetOpenIdRequest request)
  {
    String url = getServerAddress("query.issuercode.openid", getModule());
    return new GetOpenIdTask(this.mContext, url).processTask(request);
  }

  public ApplySignResponse applySign(ApplySignRequest request)
  {
    // applySign and applyRidingSign share ApplySignRequest and ApplySignResponse but use different
    // commands, "apply.sign" and "qrcode.apply.sign", and different tasks.
    String url = getServerAddress("apply.sign", getModule());
    return new ApplySignTask(this.mContext, url).processTask(request);
  }

  public ApplySignResponse applyRidingSign(ApplySignRequest request)
  {
    String url = getServerAddress("qrcode.apply.sign", getModule());
    return new ApplyRidingSignTask(this.mContext, url).processTask(request);
  }

  @Override
  public com.huawei.nfc.carrera.server.card.response.SumbitConsumeRecordsResponse reportHciInfo(
      com.huawei.nfc.carrera.server.card.request.SumbitConsumeRecordsRequest request)
  {
    // Passes false, so the request's NFC record list is not copied and only the HCI entries and
    // identity fields are submitted.
    return submitSwipeRecord(request, false);
  }

  @Override
  public com.huawei.nfc.carrera.server.card.response.SumbitConsumeRecordsResponse sumbitConsumeRecords(
      com.huawei.nfc.carrera.server.card.request.SumbitConsumeRecordsRequest request)
  {
    // Passes true, so the request's NFC record list goes out alongside the HCI entries in the same
    // submission.
    return submitSwipeRecord(request, true);
  }

  /**
   * Sends the card's HCI entries, and with withRecords its consume records too, through the
   * "submit.swipe.record" task. The server's needRecharge answer is the consume records result.
   */
  private com.huawei.nfc.carrera.server.card.response.SumbitConsumeRecordsResponse submitSwipeRecord(
      com.huawei.nfc.carrera.server.card.request.SumbitConsumeRecordsRequest request, boolean withRecords)
  {
    // Builds a fresh outgoing request and copies the transaction id, issuer id, AID, card number,
    // CPLC and HCI data one by one from the caller's request.
    com.huawei.nfc.carrera.server.card.request.ReportHciDataRequest hciRequest =
        new com.huawei.nfc.carrera.server.card.request.ReportHciDataRequest();
    hciRequest.setSrcTransactionID(request.getSrcTransactionID());
    hciRequest.setmIssueId(request.getIssuerId());
    hciRequest.setmAid(request.getAid());
    hciRequest.setmCardNo(request.getCardNum());
    hciRequest.setSumbitConsumeCplc(request.getCplc());
    hciRequest.setmHciInfos(request.getHciDataList());
    // With withRecords false, the records field is never set on hciRequest and keeps whatever
    // default ReportHciDataRequest gives it.
    if (withRecords) {
      hciRequest.setmTransRecords(request.getNfcRecordList());
    }
    // The address uses the instance module, and the task receives the command again as its third
    // argument.
    String url = getServerAddress("submit.swipe.record", getModule());
    com.huawei.nfc.carrera.server.card.response.ReportHciDataResponse hciResponse =
        new ReportHciDataTask(this.mContext, url, "submit.swipe.record").processTask(hciRequest);
    com.huawei.nfc.carrera.server.card.response.SumbitConsumeRecordsResponse response =
        new com.huawei.nfc.carrera.server.card.response.SumbitConsumeRecordsResponse();
    // A null task result becomes a response with returnCode -99 and no other fields set, so this
    // helper never returns null to either caller.
    if (hciResponse == null) {
      response.returnCode = -99;
      return response;
    }
    // Otherwise the return code, description, error info and transaction id are copied across
    // unchanged, with no translation of codes.
    response.returnCode = hciResponse.returnCode;
    response.setResultDesc(hciResponse.getResultDesc());
    response.setErrorInfo(hciResponse.getErrorInfo());
    response.setTransactionId(hciResponse.getTransactionId());
    response.setConsumeRecordsResult(hciResponse.getNeedRecharge());
    return response;
  }
}
