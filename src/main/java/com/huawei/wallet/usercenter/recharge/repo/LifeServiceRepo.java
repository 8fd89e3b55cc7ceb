/*
 * Sends the recharge center's requests to the life service backend and turns some of its result
 * codes into messages. Each method fills a request object, resolves an address from a path under
 * /WiseCloudWalletLifeService/ with the "WALLETLIFE" key, and returns the typed response directly.
 * Most calls go through doLifeServiceRequest, which builds that path from the api name.
 * queryMetaInstallLink, queryPhoneSegment and queryRechargeProduct spell their paths out, and
 * deleteHistoryNumber and queryRecentRechargeNumber hand their requests to task objects.
 * queryRechargeProduct attaches the coupon scenes from buildCouponSceneInfos and then reports its
 * outcome through reportRechargeProductResult. The class keeps no state beyond constants, so its
 * calls have no required order.
 */
package com.huawei.wallet.usercenter.recharge.repo;

import android.util.Log;

import com.huawei.pay.util.common.AccountUtil;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.usercenter.recharge.constants.ProductType;
import com.huawei.wallet.usercenter.recharge.model.CouponSceneInfo;
import com.huawei.wallet.usercenter.recharge.model.FrequentContact;
import com.huawei.wallet.usercenter.recharge.request.AddFrequentContactRequest;
import com.huawei.wallet.usercenter.recharge.request.CreateExternalOrderRequest;
import com.huawei.wallet.usercenter.recharge.request.CreateMetaOrderRequest;
import com.huawei.wallet.usercenter.recharge.request.DeleteFrequentContactRequest;
import com.huawei.wallet.usercenter.recharge.request.DeleteHistoryNumberRequest;
import com.huawei.wallet.usercenter.recharge.request.MetaInstallLinkRequest;
import com.huawei.wallet.usercenter.recharge.request.QueryPhoneSegmentRequest;
import com.huawei.wallet.usercenter.recharge.request.QueryRechargeProductRequest;
import com.huawei.wallet.usercenter.recharge.request.UpdateFrequentContactRequest;
import com.huawei.wallet.usercenter.recharge.response.CreateExternalOrderResponse;
import com.huawei.wallet.usercenter.recharge.response.CreateMetaOrderResponse;
import com.huawei.wallet.usercenter.recharge.response.MetaInstallLinkResponse;
import com.huawei.wallet.usercenter.recharge.response.QueryFrequentContactsResponse;
import com.huawei.wallet.usercenter.recharge.response.QueryPhoneSegmentResponse;
import com.huawei.wallet.usercenter.recharge.response.QueryRecentRechargeNumberResponse;
import com.huawei.wallet.usercenter.recharge.response.RechargeCenterResponse;
import com.huawei.wallet.usercenter.recharge.task.DeleteHistoryNumberTask;
import com.huawei.wallet.usercenter.recharge.task.QueryRecentRechargeNumberTask;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeServiceRepo
{
  public static final String TAG = "LifeServiceRepo";

  /**
   * Add-contact result codes that getAddContactErrorMessage maps to their own messages; any other
   * code falls to the generic save failure.
   */
  public static final int CONTACT_EXIST_ERROR_CODE = 100401;

  public static final int PHONE_NUMBER_INVALID_CODE = 100402;

  public static final int SAVE_CONTACT_OVER_LIMIT_CODE = 100403;

  /**
   * Update-contact codes sit in the 1003xx range, apart from the 1004xx add codes, and only
   * getUpdateContactErrorMessage checks them.
   */
  public static final int UPDATE_CONTACT_EXIST_ERROR_CODE = 100301;

  public static final int UPDATE_PHONE_NUMBER_INVALID_CODE = 100302;

  /**
   * Keys for each coupon scene's parameter map, filled in buildCouponSceneInfos.
   */
  public static final String PRODUCT_TYPE_KEY = "rechargeProductType";

  public static final String TRADE_ORDER_AMOUNT_KEY = "tradeOrderAmount";

  /**
   * Scene ids, one for each of the three scenes that buildCouponSceneInfos creates.
   */
  public static final String SCENE_ID_DATA = "recharge_data";

  public static final String SCENE_ID_CREDIT = "recharge_credit";

  public static final String SCENE_ID_GENERAL = "recharge_general";

  /**
   * Order amount put into every coupon scene; it is autoboxed to an Integer because the scene maps
   * are Object-valued.
   */
  public static final int DEFAULT_TRADE_ORDER_AMOUNT = 100000;

  /**
   * Builds a fresh list of three scenes in the order credit, data, general, each with its own
   * parameter map, so a caller can change one result without affecting another call's result.
   * Credit and data carry product types as the strings "1" and "2", and all three scenes share
   * DEFAULT_TRADE_ORDER_AMOUNT.
   */
  public static List<CouponSceneInfo> buildCouponSceneInfos()
  {
    List<CouponSceneInfo> paramsList = new ArrayList<>();

    // 1. credit recharge parameters
    CouponSceneInfo creditInfo = new CouponSceneInfo();
    creditInfo.setSceneId(SCENE_ID_CREDIT);
    Map<String, Object> creditParams = new HashMap<>();
    creditParams.put(PRODUCT_TYPE_KEY, "1");
    creditParams.put(TRADE_ORDER_AMOUNT_KEY, DEFAULT_TRADE_ORDER_AMOUNT);
    creditInfo.setSceneParams(creditParams);
    paramsList.add(creditInfo);

    // 2. data recharge parameters
    CouponSceneInfo dataInfo = new CouponSceneInfo();
    dataInfo.setSceneId(SCENE_ID_DATA);
    Map<String, Object> dataParams = new HashMap<>();
    dataParams.put(PRODUCT_TYPE_KEY, "2");
    dataParams.put(TRADE_ORDER_AMOUNT_KEY, DEFAULT_TRADE_ORDER_AMOUNT);
    dataInfo.setSceneParams(dataParams);
    paramsList.add(dataInfo);

    // 3. general recharge parameters
    CouponSceneInfo generalInfo = new CouponSceneInfo();
    generalInfo.setSceneId(SCENE_ID_GENERAL);
    Map<String, Object> generalParams = new HashMap<>();
    generalParams.put(PRODUCT_TYPE_KEY, "");
    generalParams.put(TRADE_ORDER_AMOUNT_KEY, DEFAULT_TRADE_ORDER_AMOUNT);
    generalInfo.setSceneParams(generalParams);
    paramsList.add(generalInfo);

    return paramsList;
  }

  /**
   * Maps an add-contact result code to a string resource id. For example, 100402 gives
   * phone_number_invalid, while 0, an update code such as 100301, or any unknown code gives
   * save_contact_failed.
   */
  public static int getAddContactErrorMessage(int responseCode)
  {
    if (CONTACT_EXIST_ERROR_CODE == responseCode)
    {
      return R.string.contact_exist;
    }
    else if (PHONE_NUMBER_INVALID_CODE == responseCode)
    {
      return R.string.phone_number_invalid;
    }
    else if (SAVE_CONTACT_OVER_LIMIT_CODE == responseCode)
    {
      return R.string.save_contact_over_limit;
    }
    else
    {
      return R.string.save_contact_failed;
    }
  }

  /**
   * Same mapping for updates, but checked against the 1003xx codes: 100301 gives contact_exist and
   * 100302 gives phone_number_invalid. An add code such as 100403 falls through to
   * contact_update_failed, because this method has no over-limit case.
   */
  public static int getUpdateContactErrorMessage(int responseCode)
  {
    if (UPDATE_CONTACT_EXIST_ERROR_CODE == responseCode)
    {
      return R.string.contact_exist;
    }
    else if (UPDATE_PHONE_NUMBER_INVALID_CODE == responseCode)
    {
      return R.string.phone_number_invalid;
    }
    else
    {
      return R.string.contact_update_failed;
    }
  }

  /**
   * Requests an install link for the given bundle and ability names. The short apiName and the
   * full resolved address are both handed to HttpRestClientRequest, and the result of
   * doRestClientRequest is returned as is.
   */
  public static MetaInstallLinkResponse queryMetaInstallLink(String bundleName, String abilityName)
  {
    Log.i("LifeServiceRepo", "queryMetaInstallLink");

    MetaInstallLinkResponse response;
    String apiName = "api/v1/recharge/meta/install/link";
    String address = AddressNameMgr.getInstance().c("/WiseCloudWalletLifeService/api/v1/recharge/meta/install/link", "WALLETLIFE", null,BaseCommonContext.a());
    MetaInstallLinkRequest request = new MetaInstallLinkRequest();
    request.setBundleName(bundleName);
    request.setAbilityName(abilityName);

    HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, apiName, BaseCommonContext.a(), address, true);
    response = httpRestClientRequest.doRestClientRequest(MetaInstallLinkResponse.class);
    return response;
  }

  /**
   * Looks up segment data for one phone number, which is sent exactly as given.
   */
  public static QueryPhoneSegmentResponse queryPhoneSegment(String phoneNumber)
  {
    Log.i("LifeServiceRepo", "queryPhoneSegment");

    String apiName = "api/v1/client/queryPhoneSegment";
    String address = AddressNameMgr.getInstance().c("/WiseCloudWalletLifeService/api/v1/client/queryPhoneSegment", "WALLETLIFE", null, BaseCommonContext.a());
    QueryPhoneSegmentRequest request = new QueryPhoneSegmentRequest();
    request.setPhoneNumber(phoneNumber);

    HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, apiName, BaseCommonContext.a(), address, true);
    return httpRestClientRequest.doRestClientRequest(QueryPhoneSegmentResponse.class);
  }

  /**
   * Fetches the recharge products for a number and product type, then reports the outcome before
   * returning it. Besides the caller's arguments, the request always sets promotion pre-query on,
   * the source "recharge center", a fresh set of coupon scenes, and the results of
   * LanguageUtil.c() and UiUtil.x(...).
   */
  public static RechargeCenterResponse queryRechargeProduct(String phoneNumber,
      int productType,
      String channel,
      String originChannel)
  {
    Log.i("LifeServiceRepo", "queryRechargeProduct");
    String apiName = "api/v2/client/queryRechargeProduct";
    String address = AddressNameMgr.getInstance().c("/WiseCloudWalletLifeService/api/v2/client/queryRechargeProduct", "WALLETLIFE", null, BaseCommonContext.a());
    QueryRechargeProductRequest request = new QueryRechargeProductRequest();
    request.setPhoneNumber(phoneNumber);
    request.setProductType(productType);
    request.setOriginChannel(originChannel);
    request.setChannel(channel);
    request.setFilter("");
    request.setUsePromotionPreQuery(true);
    request.setLang(LanguageUtil.c());
    request.setSource("recharge center");
    List<CouponSceneInfo> sceneInfos = buildCouponSceneInfos();
    request.setSceneInfos(sceneInfos);
    // The same UiUtil.x check that makes Device report "PAD" decides queryByPad here.
    request.setQueryByPad(UiUtil.x(BaseCommonContext.a()));

    HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, apiName, BaseCommonContext.a(), address, true);
    RechargeCenterResponse rechargeCenterResponse = httpRestClientRequest.doRestClientRequest(RechargeCenterResponse.class);
    // Reporting runs after the call returns and before this method returns, so every response that
    // reaches this line is reported.
    reportRechargeProductResult(productType, rechargeCenterResponse);
    return rechargeCenterResponse;
  }

  /**
   * Shared path for most calls. It prefixes api with the service root, so
   * "api/v1/frequent/contacts/add" becomes
   * "/WiseCloudWalletLifeService/api/v1/frequent/contacts/add", and it sends request under the
   * bare api name. api must not start with "/", or the path gets a double slash. T is the class
   * the reply is read into; the type parameter R shadows the imported resource class R, but only
   * inside this method.
   */
  public static <T, R extends BaseLibCardServerBaseRequest> T doLifeServiceRequest(String api, Class<T> tClass, R request)
  {
    StringBuilder addressSb = new StringBuilder().append("/WiseCloudWalletLifeService/");
    String address = AddressNameMgr.getInstance().c(addressSb.append(api).toString(), "WALLETLIFE", null, BaseCommonContext.a());
    HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, api, BaseCommonContext.a(), address, true);
    return httpRestClientRequest.doRestClientRequest(tClass);
  }

  /**
   * Logs the response, as turned by CommonUtil.toJson, under one of four events chosen by return
   * code and product type. A nonzero code with FLOW gives the flow error event, and nonzero with
   * any other type gives the call-fee error. Zero with FLOW gives the flow product result, and
   * zero otherwise gives the call-fee product result. response must be non-null, since
   * getReturnCode is called on it.
   */
  public static void reportRechargeProductResult(int productType, RechargeCenterResponse response)
  {
    String responseString = new StringBuilder()
        .append("readSuccessResponse, commander = api/v2/client/queryRechargeProduct， ")
        .append("responseString = ")
        .append(CommonUtil.toJson(response))
        .toString();
    if (response.getReturnCode() != 0)
    {
      if (productType == ProductType.FLOW.getVal())
      {
        ReportUtil.newBuilder("event_id_recharge_flow_error").setLogDesc(responseString).commit();
      }
      else
      {
        ReportUtil.newBuilder("event_id_recharge_call_fee_error").setLogDesc(responseString).commit();
      }
    }
    else if (productType == ProductType.FLOW.getVal())
    {
      ReportUtil.newBuilder("event_id_recharge_flow_product_result").setLogDesc(responseString).commit();
    }
    else
    {
      ReportUtil.newBuilder("event_id_recharge_call_fee_product_result").setLogDesc(responseString).commit();
    }
  }

  /**
   * Adds one contact, sending the contact's display name as the remark name. A null contact throws
   * a NullPointerException before any request is built.
   */
  public CardServerBaseResponse addFrequentContact(FrequentContact frequentContact)
  {
    Log.i("LifeServiceRepo", "addFrequentContact");
    AddFrequentContactRequest request = new AddFrequentContactRequest();
    request.setRemarkName(frequentContact.getDisplayName());
    request.setPhoneNumber(frequentContact.getPhoneNumber());
    return doLifeServiceRequest("api/v1/frequent/contacts/add", CardServerBaseResponse.class, request);
  }

  /**
   * Creates an order for a number and product code, passing appendInfo through untouched. It uses
   * no instance state; it is an instance method, so callers still need a LifeServiceRepo object.
   */
  public CreateExternalOrderResponse createExternalOrder(String phone, String productCode, String appendInfo)
  {
    Log.i("LifeServiceRepo", "start create external order.");

    CreateExternalOrderRequest request = new CreateExternalOrderRequest();
    request.setPhoneNumber(phone);
    request.setProductCode(productCode);
    request.setAppendInfo(appendInfo);

    String apiName = "api/v1/client/external/order/create";
    return doLifeServiceRequest(apiName, CreateExternalOrderResponse.class, request);
  }

  /**
   * Creates the order that a recharge started from another app (callerPackage) pays; the reply
   * carries the order number. Like the other life service calls it runs on the calling thread.
   */
  public static CreateMetaOrderResponse createMetaOrder(String phone, String callerPackage, String orderParam)
  {
    Log.i("LifeServiceRepo", "start create meta order.");

    CreateMetaOrderRequest request = new CreateMetaOrderRequest();
    request.setPhoneNumber(phone);
    request.setCallerPackage(callerPackage);
    request.setOrderParam(orderParam);
    // Goes through doLifeServiceRequest like the contact calls, so this path gets the same
    // service-root prefix.
    return doLifeServiceRequest("api/v1/recharge/meta/order/create", CreateMetaOrderResponse.class, request);
  }

  /**
   * Deletes a frequent contact identified only by its phone number; no remark name is sent.
   */
  public CardServerBaseResponse deleteFrequentContact(String phoneNumber)
  {
    Log.i("LifeServiceRepo", "deleteFrequentContact");
    DeleteFrequentContactRequest deleteFrequentContactRequest = new DeleteFrequentContactRequest();
    deleteFrequentContactRequest.setPhoneNumber(phoneNumber);
    return doLifeServiceRequest("api/v1/frequent/contacts/delete", CardServerBaseResponse.class, deleteFrequentContactRequest);
  }

  /**
   * Removes one number from the recharge history through DeleteHistoryNumberTask, which receives
   * the resolved address and the request. doLifeServiceRequest is not involved, so changes there
   * do not reach this call.
   */
  public CardServerBaseResponse deleteHistoryNumber(String phoneNumber)
  {
    Log.i("LifeServiceRepo", "deleteHistoryNumber");

    if (!AccountUtil.isValidPhoneNumber(phoneNumber))
    {
      Log.e("LifeServiceRepo", "deleteHistoryNumber, phoneNumber invalid!");
    }

    String address = AddressNameMgr.getInstance().c("/WiseCloudWalletLifeService/api/v1/client/deleteHistoryNumber", "WALLETLIFE", null, BaseCommonContext.a());

    DeleteHistoryNumberRequest request = new DeleteHistoryNumberRequest();
    request.setPhoneNumber(phoneNumber);

    DeleteHistoryNumberTask deleteHistoryNumberTask = new DeleteHistoryNumberTask(BaseCommonContext.a(), address);
    return deleteHistoryNumberTask.processTask(request);
  }

  /**
   * Queries the contact list with a bare base request that carries no fields of its own.
   */
  public QueryFrequentContactsResponse queryFrequentContacts()
  {
    Log.i("LifeServiceRepo", "queryFrequentPhoneNumber");
    BaseLibCardServerBaseRequest request = new BaseLibCardServerBaseRequest();
    return doLifeServiceRequest("api/v1/frequent/contacts/query", QueryFrequentContactsResponse.class, request);
  }

  /**
   * Fetches recently recharged numbers through QueryRecentRechargeNumberTask with a bare base
   * request. Like deleteHistoryNumber, it bypasses doLifeServiceRequest.
   */
  public QueryRecentRechargeNumberResponse queryRecentRechargeNumber()
  {
    Log.i("LifeServiceRepo", "queryRecentRechargeNumber");

    String address = AddressNameMgr.getInstance().c("/WiseCloudWalletLifeService/api/v1/client/queryRecentRechargeNumber", "WALLETLIFE", null, BaseCommonContext.a());
    BaseLibCardServerBaseRequest request = new BaseLibCardServerBaseRequest();

    QueryRecentRechargeNumberTask queryRecentRechargeNumberTask = new QueryRecentRechargeNumberTask(BaseCommonContext.a(), address);
    return queryRecentRechargeNumberTask.processTask(request);
  }

  /**
   * Only the old contact's phone number identifies the entry; the new number and remark name both
   * come from newFrequentContact. Unlike addFrequentContact, it reads getRemarkName rather than
   * getDisplayName. A null argument throws before the request is sent.
   */
  public CardServerBaseResponse updateFrequentContact(FrequentContact oldFrequentContact, FrequentContact newFrequentContact)
  {
    Log.i("LifeServiceRepo", "updateFrequentContact");
    UpdateFrequentContactRequest request = new UpdateFrequentContactRequest();
    request.setOldPhoneNumber(oldFrequentContact.getPhoneNumber());
    request.setPhoneNumber(newFrequentContact.getPhoneNumber());
    request.setRemarkName(newFrequentContact.getRemarkName());
    return doLifeServiceRequest("api/v1/frequent/contacts/update", CardServerBaseResponse.class, request);
  }
}
