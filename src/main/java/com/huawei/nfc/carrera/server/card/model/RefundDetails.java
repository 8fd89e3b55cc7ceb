/*
 * Models a refund's details (channel, times, reason, contact phones, amount and type) plus a list
 * of progress steps. fromJson reads the flat string keys and then calls parseProcedures on the
 * same JSON object to add the steps. Every key is optional, and a missing key leaves its field
 * null. A key of the wrong shape raises JSONException to the caller, since nothing here catches
 * it. Procedures is the element type of the step list, and each step has a status and a date.
 */
package com.huawei.nfc.carrera.server.card.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetails
{
  public String acceptTime;
  public String balanceConfirmTime;
  public String bankArrivedTime;
  public String channelPhone;
  public String payMoney;
  public ArrayList<Procedures> procedures;
  public String processTime;
  public String refundChannel;
  public String refundReason;
  public String spPhone;
  public String terminal;
  public String type;
  
  public RefundDetails() {}
  
  /**
   * Fills details in place and returns the same instance, which lets fromJson return the result
   * directly. When "procedures" is absent the list stays null rather than empty. When it is
   * present, getJSONArray and getJSONObject throw JSONException unless it is an array of objects.
   * Steps keep their array order, and status and date are each optional. Example:
   * [{"status":"a"},{"date":"b"}] gives two steps, the first with a null date and the second with
   * a null status.
   */
  public static RefundDetails parseProcedures(RefundDetails details, JSONObject detailsObj)
    throws JSONException
  {
    if (detailsObj.has("procedures"))
    {
      JSONArray proceduresArr = detailsObj.getJSONArray("procedures");
      ArrayList<Procedures> procedureList = new ArrayList<>();
      for (int i = 0; i < proceduresArr.length(); i++)
      {
        JSONObject proceduresObj = proceduresArr.getJSONObject(i);
        Procedures arp = new Procedures();
        if (proceduresObj.has("status")) {
          arp.setStatus(proceduresObj.getString("status"));
        }
        if (proceduresObj.has("date")) {
          arp.setDate(proceduresObj.getString("date"));
        }
        procedureList.add(arp);
      }
      details.setProcedures(procedureList);
    }
    return details;
  }
  
  /**
   * Each field is set only after a has check, because getString throws JSONException for an absent
   * key. A null detailsObj is not checked and fails on the first has call.
   */
  public static RefundDetails fromJson(JSONObject detailsObj)
    throws JSONException
  {
    RefundDetails refundDetails = new RefundDetails();
    if (detailsObj.has("refundChannel")) {
      refundDetails.setRefundChannel(detailsObj.getString("refundChannel"));
    }
    if (detailsObj.has("acceptTime")) {
      refundDetails.setAcceptTime(detailsObj.getString("acceptTime"));
    }
    if (detailsObj.has("bankArrivedTime")) {
      refundDetails.setBankArrivedTime(detailsObj.getString("bankArrivedTime"));
    }
    if (detailsObj.has("refundReason")) {
      refundDetails.setRefundReason(detailsObj.getString("refundReason"));
    }
    if (detailsObj.has("terminal")) {
      refundDetails.setTerminal(detailsObj.getString("terminal"));
    }
    if (detailsObj.has("processTime")) {
      refundDetails.setProcessTime(detailsObj.getString("processTime"));
    }
    if (detailsObj.has("channelPhone")) {
      refundDetails.setChannelPhone(detailsObj.getString("channelPhone"));
    }
    if (detailsObj.has("balanceConfirmTime")) {
      refundDetails.setBalanceConfirmTime(detailsObj.getString("balanceConfirmTime"));
    }
    if (detailsObj.has("spPhone")) {
      refundDetails.setSpPhone(detailsObj.getString("spPhone"));
    }
    if (detailsObj.has("payMoney")) {
      refundDetails.setPayMoney(detailsObj.getString("payMoney"));
    }
    if (detailsObj.has("payMoney")) {
      refundDetails.setPayMoney(detailsObj.getString("payMoney"));
    }
    if (detailsObj.has("type")) {
      refundDetails.setType(detailsObj.getString("type"));
    }
    return parseProcedures(refundDetails, detailsObj);
  }
  
  public String getAcceptTime()
  {
    return this.acceptTime;
  }
  
  public String getBalanceConfirmTime()
  {
    return this.balanceConfirmTime;
  }
  
  public String getBankArrivedTime()
  {
    return this.bankArrivedTime;
  }
  
  public String getChannelPhone()
  {
    return this.channelPhone;
  }
  
  public String getPayMoney()
  {
    return this.payMoney;
  }
  
  public ArrayList<Procedures> getProcedures()
  {
    return this.procedures;
  }
  
  public String getProcessTime()
  {
    return this.processTime;
  }
  
  public String getRefundChannel()
  {
    return this.refundChannel;
  }
  
  public String getRefundReason()
  {
    return this.refundReason;
  }
  
  public String getSpPhone()
  {
    return this.spPhone;
  }
  
  public String getTerminal()
  {
    return this.terminal;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public final void setAcceptTime(String acceptTime)
  {
    this.acceptTime = acceptTime;
  }
  
  public final void setBalanceConfirmTime(String balanceConfirmTime)
  {
    this.balanceConfirmTime = balanceConfirmTime;
  }
  
  public final void setBankArrivedTime(String bankArrivedTime)
  {
    this.bankArrivedTime = bankArrivedTime;
  }
  
  public final void setChannelPhone(String channelPhone)
  {
    this.channelPhone = channelPhone;
  }
  
  public final void setPayMoney(String payMoney)
  {
    this.payMoney = payMoney;
  }
  
  public final void setProcedures(ArrayList<Procedures> procedures)
  {
    this.procedures = procedures;
  }
  
  public final void setProcessTime(String processTime)
  {
    this.processTime = processTime;
  }
  
  public final void setRefundChannel(String refundChannel)
  {
    this.refundChannel = refundChannel;
  }
  
  public final void setRefundReason(String refundReason)
  {
    this.refundReason = refundReason;
  }
  
  public final void setSpPhone(String spPhone)
  {
    this.spPhone = spPhone;
  }
  
  public void setTerminal(String terminal)
  {
    this.terminal = terminal;
  }
  
  public void setType(String type)
  {
    this.type = type;
  }
  
  /**
   * One step of a refund's progress as parsed by parseProcedures; either field may be null when
   * its key was missing.
   */
  public static class Procedures
  {
    public String status;
    public String date;
    
    public Procedures() {}
    
    public String getDate()
    {
      return this.date;
    }
    
    public String getStatus()
    {
      return this.status;
    }
    
    public void setDate(String date)
    {
      this.date = date;
    }
    
    public void setStatus(String status)
    {
      this.status = status;
    }
  }
}
