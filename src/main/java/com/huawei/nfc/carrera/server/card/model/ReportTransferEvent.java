/*
 * Builds the JSON body for a transfer event from this class's balance and the TransferEventBase
 * values: identifiers, CPLCs, terminals, card numbers and status. toJson adds each key only when
 * StringUtil.isEmpty(value, true) returns false. Empty values are therefore left out instead of
 * being sent as null or blank.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTransferEvent
  extends TransferEventBase
{
  public String balance;
  
  public ReportTransferEvent() {}
  
  public String getBalance()
  {
    return this.balance;
  }
  
  public void setBalance(String balance)
  {
    this.balance = balance;
  }
  
  /**
   * Key spelling is part of the output format: eventid, userid and issuerid are all lowercase
   * while the other keys are camelCase, and changing any of them changes what the receiver sees.
   */
  public JSONObject toJson()
    throws JSONException
  {
    JSONObject jsno = new JSONObject();
    if (!StringUtil.isEmpty(getEventId(), true)) {
      jsno.put("eventid", getEventId());
    }
    if (!StringUtil.isEmpty(getUserId(), true)) {
      jsno.put("userid", getUserId());
    }
    if (!StringUtil.isEmpty(getIssuerId(), true)) {
      jsno.put("issuerid", getIssuerId());
    }
    if (!StringUtil.isEmpty(getDeviceType(), true)) {
      jsno.put("deviceType", getDeviceType());
    }
    if (!StringUtil.isEmpty(getOldCplc(), true)) {
      jsno.put("oldCplc", getOldCplc());
    }
    if (!StringUtil.isEmpty(getOldTerminal(), true)) {
      jsno.put("oldTerminal", getOldTerminal());
    }
    if (!StringUtil.isEmpty(getNewCplc(), true)) {
      jsno.put("newCplc", getNewCplc());
    }
    if (!StringUtil.isEmpty(getNewTerminal(), true)) {
      jsno.put("newTerminal", getNewTerminal());
    }
    if (!StringUtil.isEmpty(getOldCardNumber(), true)) {
      jsno.put("oldCardNumber", getOldCardNumber());
    }
    if (!StringUtil.isEmpty(getNewCardNumber(), true)) {
      jsno.put("newCardNumber", getNewCardNumber());
    }
    if (!StringUtil.isEmpty(getStatus(), true)) {
      jsno.put("status", getStatus());
    }
    if (!StringUtil.isEmpty(this.balance, true)) {
      jsno.put("balance", this.balance);
    }
    if (!StringUtil.isEmpty(getCityCode(), true))
    {
      // the city code is sent as a nested JSON string
      JSONObject reserved = new JSONObject();
      // Example: cityCode "C1" produces "reserved":"{\"cityCode\":\"C1\"}", so the receiver must
      // parse that string value a second time to reach the code.
      reserved.put("cityCode", getCityCode());
      jsno.put("reserved", reserved.toString());
    }
    return jsno;
  }
}
