/*
 * Implements the activity account operations as remote calls. Each method looks up a server
 * address for a fixed method name under the PayChange group, then passes the request, that same
 * name, the context and the address to HttpRestClientRequest. It returns the object read into the
 * given response class. Every call is wrapped by start and end warning logs that begin with
 * logPrefix, which setProcessPrefix builds and resetProcessPrefix clears, so calls made before
 * setProcessPrefix log with an empty prefix. Only queryAward changes the request before sending,
 * by setting its version.
 */
package com.huawei.wallet.business.paychange.function.activity.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountBillQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAccountBillQueryRequest;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardQueryRequest;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardReceiveRequest;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityWithdrawRequest;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class ActivityServiceImpl
  extends CommonCardServer
  implements ActivityService
{
  /**
   * Holds the same value that queryAward writes as a literal into the request version, so changing
   * one does not change the other.
   */
  public static final String A_VERSION = "2.0";
  public static final String TAG = "ActivityServiceImpl";
  /**
   * Both prefixes are public mutable fields shared by every call on this instance, so a prefix set
   * for one process shows up in the logs of any later call until reset.
   */
  public String processPrefix = "";
  public String logPrefix = "";
  
  /**
   * The context goes to the base class, and the methods read it back as mContext for each HTTP
   * request.
   */
  public ActivityServiceImpl(Context context)
  {
    super(context);
  }
  
  @Override
  public PayChangeTradeResponse createActivityAccount(PayChangeRequest request)
  {
    LogPayChange.logWarn(TAG, this.logPrefix + "createActivityAccount start.", false);
    // The same method name string is used for the address lookup and as the request's method name,
    // so both must change together.
    String serverAddress = getServerAddress("coin.app.activity.account.create", "PayChange");
    // The reply is read as PayChangeTradeResponse, which is why this override narrows the
    // interface's PayChangeResponse return type.
    PayChangeTradeResponse response = new HttpRestClientRequest(request, "coin.app.activity.account.create", this.mContext, serverAddress).doRestClientRequest(PayChangeTradeResponse.class);
    LogPayChange.logWarn(TAG, this.logPrefix + "createActivityAccount end.", false);
    return response;
  }
  
  @Override
  public void resetProcessPrefix()
  {
    // Both fields must be cleared, because logPrefix is built from processPrefix only once and
    // would otherwise keep the old prefix.
    this.processPrefix = "";
    this.logPrefix = "";
  }
  
  @Override
  public PayChangeTradeResponse withdraw(ActivityWithdrawRequest request)
  {
    // The log text says withdraws, not withdraw, so log searches must use that spelling.
    LogPayChange.logWarn(TAG, this.logPrefix + "withdraws start.", false);
    String serverAddress = getServerAddress("coin.app.activity.trade.withdraws", "PayChange");
    PayChangeTradeResponse response = new HttpRestClientRequest(request, "coin.app.activity.trade.withdraws", this.mContext, serverAddress).doRestClientRequest(PayChangeTradeResponse.class);
    LogPayChange.logWarn(TAG, this.logPrefix + "withdraws end.", false);
    return response;
  }
  
  @Override
  public PayChangeTradeResponse receiveAward(ActivityAwardReceiveRequest request)
  {
    LogPayChange.logWarn(TAG, this.logPrefix + "receiveAward start.", false);
    String serverAddress = getServerAddress("coin.app.activity.award.receive", "PayChange");
    PayChangeTradeResponse response = new HttpRestClientRequest(request, "coin.app.activity.award.receive", this.mContext, serverAddress).doRestClientRequest(PayChangeTradeResponse.class);
    LogPayChange.logWarn(TAG, this.logPrefix + "receiveAward end.", false);
    return response;
  }
  
  /**
   * The second argument is not used, so only processPrefix affects the prefixes.
   */
  @Override
  public void setProcessPrefix(String processPrefix, String ignored)
  {
    this.processPrefix = processPrefix;
    // logPrefix is computed here once, so assigning processPrefix directly later would not update
    // it. For example, processPrefix "P1 " gives "P1 ActivityServiceImpl:", which then precedes
    // texts such as "queryAward start.".
    this.logPrefix = (this.processPrefix + TAG + ":");
  }
  
  @Override
  public ActivityAccountBillQueryResponse queryAccountBill(ActivityAccountBillQueryRequest request)
  {
    // The logs name this call queryActivityAccountBill rather than queryAccountBill.
    LogPayChange.logWarn(TAG, this.logPrefix + "queryActivityAccountBill start.", false);
    String serverAddress = getServerAddress("coin.app.activity.account.bill.query", "PayChange");
    // The returned nextBeginIndex can be set as beginIndex on a new request to fetch the following
    // page.
    ActivityAccountBillQueryResponse response = new HttpRestClientRequest(request, "coin.app.activity.account.bill.query", this.mContext, serverAddress).doRestClientRequest(ActivityAccountBillQueryResponse.class);
    LogPayChange.logWarn(TAG, this.logPrefix + "queryActivityAccountBill end.", false);
    return response;
  }
  
  @Override
  public ActivityAccountQueryResponse queryAccount(CommonBaseRequest request)
  {
    LogPayChange.logWarn(TAG, this.logPrefix + "queryActivityAccount start.", false);
    // The CommonBaseRequest is sent without changes, and unlike queryAward no version is set here.
    String serverAddress = getServerAddress("coin.app.activity.account.query", "PayChange");
    ActivityAccountQueryResponse response = new HttpRestClientRequest(request, "coin.app.activity.account.query", this.mContext, serverAddress).doRestClientRequest(ActivityAccountQueryResponse.class);
    LogPayChange.logWarn(TAG, this.logPrefix + "queryActivityAccount end.", false);
    return response;
  }
  
  @Override
  public ActivityAwardQueryResponse queryAward(ActivityAwardQueryRequest request)
  {
    LogPayChange.logWarn(TAG, this.logPrefix + "queryAward start.", false);
    // Sets the version to 2.0 just before sending, after any value the caller set, and the
    // caller's object keeps this change after the call returns.
    request.setVersion("2.0");
    String serverAddress = getServerAddress("coin.app.activity.award.query", "PayChange");
    ActivityAwardQueryResponse response = new HttpRestClientRequest(request, "coin.app.activity.award.query", this.mContext, serverAddress).doRestClientRequest(ActivityAwardQueryResponse.class);
    LogPayChange.logWarn(TAG, this.logPrefix + "queryAward end.", false);
    return response;
  }
}
