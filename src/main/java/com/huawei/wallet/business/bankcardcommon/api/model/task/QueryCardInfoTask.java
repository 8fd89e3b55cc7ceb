/*
 * Runs the card-info query synchronously: it builds a request for an item name, sends it through a
 * new BankCardCommonServer, and adjusts the reply. A null reply becomes an empty response with
 * return code -99, so callers always get an object back. On return code 0, it sets the SPI mode
 * from the first dictionary entry's card brand and may copy that entry's issuer id.
 */
package com.huawei.wallet.business.bankcardcommon.api.model.task;

import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.http.bean.CardDicInfo;
import com.huawei.wallet.business.bankcardcommon.api.http.impl.BankCardCommonServer;
import com.huawei.wallet.business.bankcardcommon.api.http.request.QueryCardInfoRequest;
import com.huawei.wallet.business.bankcardcommon.api.http.response.QueryCardInfoResponse;
import com.huawei.wallet.business.bankcardcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class QueryCardInfoTask
{
  public QueryCardInfoResponse queryCardInfo(String itemName)
  {
    QueryCardInfoRequest request = new QueryCardInfoRequest();
    request.setItemName(itemName);
    LogC.debug("QueryCardInfoTask", "getBankCardInfo start");
    BankCardCommonServer server = new BankCardCommonServer();
    QueryCardInfoResponse response = server.queryCardInfo(request);
    if (response == null)
    {
      response = new QueryCardInfoResponse();
      response.setReturnCode(-99);
    }
    StringBuilder builder = new StringBuilder();
    builder.append("getBankCardInfo end .returnCode = ");
    builder.append(response.getReturnCode());
    LogC.debug("QueryCardInfoTask", builder.toString());
    // Any non-zero code, including the -99 substitute, returns the response without touching SPI
    // mode or issuer id.
    if (response.getReturnCode() == 0)
    {
      // 13 is the SPI mode kept when the list is empty or its first entry is null.
      int spimode = 13;
      List<CardDicInfo> cardDicInfoList = response.getCardDicInfoList();
      if ((!Util.isEmpty(cardDicInfoList)) && (cardDicInfoList.get(0) != null))
      {
        // Only the first entry is read, and its getBankCard must be non-null for this line.
        spimode = BankCardTypeUtil.getSpiMode(cardDicInfoList.get(0).getBankCard().getCardBrand());
        // An empty or null issuer id in the entry leaves the response's own issuerId in place.
        if (!TextUtils.isEmpty(cardDicInfoList.get(0).getIssuerId())) {
          response.setIssuerId(cardDicInfoList.get(0).getIssuerId());
        }
      }
      response.setSpiMode(spimode);
      return response;
    }
    return response;
  }
}
