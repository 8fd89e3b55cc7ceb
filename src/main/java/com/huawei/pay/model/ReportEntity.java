/*
 * Extends the pay-result query response with what the payment flow adds afterwards: merchant data,
 * trade time, refund amount, pay status, the bank payment details and the channel's signature. An
 * instance is built empty, or from a JSON string handed to the superclass. copyFromQueryResponse
 * later pulls a query response's data in through the superclass copyFrom. The status helpers read
 * payStatus and the superclass return code as strings, and clone gives the copy its own clone of
 * the bank payment details.
 */
package com.huawei.pay.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.R;
import com.huawei.pay.server.payapi.iface.pay.response.PayResultQueryResponse;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class ReportEntity extends PayResultQueryResponse
  implements Cloneable
{
  public static final String TAG = ReportEntity.class.getSimpleName();
  private static final long serialVersionUID = 8662926143095592044L;
  public BankPayEntity bankPayEntity;
  public String currency;
  public String description;
  public String extraInfo;
  public String merchantId;
  public String merchantName2;
  public String orderId2;
  public String payStatus;
  public String refundAmount2;
  public String tradeTime;
  public String transferId;
  /** The channel's own signature of the result and its signed content, reported back as they are. */
  public String yeeOrAliPaySign;
  public String yeeOrAliPaySignContent;
  /** The order this payment belongs to, and the server's raw return code of the pay request. */
  public String relatedOrderid;
  public String newCardErrorCode;

  public ReportEntity()
  {
  }

  public ReportEntity(String json)
  {
    super(json);
  }

  /**
   * Changes refundAmount2 only when update is true; with false the call does nothing, so callers
   * can pass the condition instead of branching.
   */
  public void updateRefundAmount(boolean update, String refundAmount)
  {
    if (update)
      this.refundAmount2 = refundAmount;
  }

  @Override
  public ReportEntity clone()
    throws CloneNotSupportedException
  {
    // Casts the superclass clone back to ReportEntity. When bankPayEntity is set, the copy then
    // gets a clone of it rather than the same object; a null one stays null.
    ReportEntity entity = (ReportEntity)super.clone();
    if (this.bankPayEntity != null)
      entity.bankPayEntity = this.bankPayEntity.clone();
    return entity;
  }

  public BankPayEntity getBankPayEntity()
  {
    return this.bankPayEntity;
  }

  /**
   * Builds a list of the superclass mobile cards' face values, each entry prefixed with symbol. It
   * returns null when the card list is null and an empty string when the list is empty. Null cards
   * are skipped with a log line. An empty face value adds the unknown text from resources, or
   * nothing when context is null. Every entry, even an empty one, is followed by a space, so a
   * non-empty result ends in a space.
   */
  public String getLeftAmounts(Context context, String symbol)
  {
    StringBuffer buffer = new StringBuffer();
    if (getMobileCards() == null)
    {
      LogC.infoWithFlag(TAG, "getLeftAmounts but cardList is null", false);
      return null;
    }
    for (MobileCard card : getMobileCards())
    {
      if (card == null)
      {
        LogC.infoWithFlag(TAG, "getLeftAmounts but one object of cardList is null", false);
        continue;
      }
      String faceValue = card.getFaceValue();
      if (TextUtils.isEmpty(faceValue))
      {
        buffer.append(context != null ? context.getString(R.string.unknow) : "");
      }
      else
      {
        // The face value is parsed as an int, with 0 passed as the fallback, and handed to
        // MoneyUtils.formatFenToYuan, so the value is read as an amount in fen.
        buffer.append(symbol + MoneyUtils.formatFenToYuan(StringUtil.parseInt(faceValue, 0)));
      }
      buffer.append(" ");
    }
    return buffer.toString();
  }

  public String getDescription()
  {
    return this.description;
  }

  public String getPayStatus()
  {
    return this.payStatus;
  }

  public String getMerchantName2()
  {
    return this.merchantName2;
  }

  public String getCurrency()
  {
    return this.currency;
  }

  public String getExtraInfo()
  {
    return this.extraInfo;
  }

  public String getYeeOrAliPaySign()
  {
    return this.yeeOrAliPaySign;
  }

  public String getYeeOrAliPaySignContent()
  {
    return this.yeeOrAliPaySignContent;
  }

  public void setRelatedOrderid(String relatedOrderid)
  {
    this.relatedOrderid = relatedOrderid;
  }

  public void setNewCardErrorCode(String newCardErrorCode)
  {
    this.newCardErrorCode = newCardErrorCode;
  }

  public String getTradeTime()
  {
    return this.tradeTime;
  }

  public String getRefundAmount2()
  {
    return this.refundAmount2;
  }

  public String getMerchantId()
  {
    return this.merchantId;
  }

  public String getOrderId2()
  {
    return this.orderId2;
  }

  public String getTransferId()
  {
    return this.transferId;
  }

  public boolean isNeedRetry()
  {
    // A retry is needed only when payStatus parses to 21, the value setDefaultPayStatus stores,
    // and the superclass reports a non-empty amount. A null or non-numeric status is parsed with 0
    // passed as the fallback.
    return (21 == StringUtil.parseInt(this.payStatus, 0)) && (!isAmountEmpty());
  }

  public boolean isSuccess()
  {
    // Success depends only on the superclass return code being exactly "0", whatever payStatus
    // says. Calling equals on the literal makes a null code give false instead of throwing.
    return "0".equals(getReturnCode());
  }

  public boolean isPendingStatus()
  {
    // Pending means payStatus is exactly "2" or "3"; comparing on the literals keeps a null status
    // from throwing.
    return ("3".equals(this.payStatus)) || ("2".equals(this.payStatus));
  }

  public void setBankPayEntity(BankPayEntity bankPayEntity)
  {
    this.bankPayEntity = bankPayEntity;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  // The argument is ignored; the status is always set to 21.
  public void setDefaultPayStatus(int status)
  {
    this.payStatus = String.valueOf(21);
  }

  public void setPayStatus(String payStatus)
  {
    this.payStatus = payStatus;
  }

  public void setMerchantName2(String merchantName2)
  {
    this.merchantName2 = merchantName2;
  }

  public void setCurrency(String currency)
  {
    this.currency = currency;
  }

  /**
   * The first merchant name goes to the superclass through setMerchantName, while the other values
   * are stored here. All four are overwritten even when null, but a null bankPayEntity keeps the
   * current one.
   */
  public void updatePayInfo(BankPayEntity bankPayEntity, String merchantName, String merchantName2, String merchantId, String payStatus)
  {
    setMerchantName(merchantName);
    this.merchantName2 = merchantName2;
    this.merchantId = merchantId;
    this.payStatus = payStatus;
    if (bankPayEntity != null)
      this.bankPayEntity = bankPayEntity;
  }

  public void setExtraInfo(String extraInfo)
  {
    this.extraInfo = extraInfo;
  }

  public void setTradeTime(String tradeTime)
  {
    this.tradeTime = tradeTime;
  }

  public void setRefundAmount2(String refundAmount2)
  {
    this.refundAmount2 = refundAmount2;
  }

  public void setMerchantId(String merchantId)
  {
    this.merchantId = merchantId;
  }

  public void setOrderId2(String orderId2)
  {
    this.orderId2 = orderId2;
  }

  public void setTransferId(String transferId)
  {
    this.transferId = transferId;
  }

  public void copyFromQueryResponse(PayResultQueryResponse response)
  {
    super.copyFrom(response);
  }
}
