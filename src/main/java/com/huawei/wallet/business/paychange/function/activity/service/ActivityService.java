/*
 * Declares the activity account operations: create the account, receive and query awards,
 * withdraw, and query the balance and the bill. Each method takes one request object and returns
 * one response object. The implementing class also overrides setProcessPrefix and
 * resetProcessPrefix, which shape its log text.
 */
package com.huawei.wallet.business.paychange.function.activity.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountBillQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAccountBillQueryRequest;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardQueryRequest;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardReceiveRequest;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityWithdrawRequest;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;

public interface ActivityService
  extends WalletProcessTraceBase
{
  /**
   * Declared with PayChangeResponse, but ActivityServiceImpl narrows the return type to
   * PayChangeTradeResponse, which callers see only through the implementing type.
   */
  public abstract PayChangeResponse createActivityAccount(PayChangeRequest request);
  
  /**
   * Also narrowed to PayChangeTradeResponse in ActivityServiceImpl.
   */
  public abstract PayChangeResponse receiveAward(ActivityAwardReceiveRequest request);
  
  public abstract ActivityAwardQueryResponse queryAward(ActivityAwardQueryRequest request);
  
  /**
   * Returns the general trade response rather than an activity-specific type.
   */
  public abstract PayChangeTradeResponse withdraw(ActivityWithdrawRequest request);
  
  /**
   * Takes the plain CommonBaseRequest, since no activity-specific request type is used for this
   * query.
   */
  public abstract ActivityAccountQueryResponse queryAccount(CommonBaseRequest request);
  
  public abstract ActivityAccountBillQueryResponse queryAccountBill(ActivityAccountBillQueryRequest request);
}
