/*
 * Holds one combination bank card record on top of BaseCardInfo and turns it into a UniCardInfo.
 * Most fields are plain public values with setters and getters. A later block of accessors reads
 * some of these fields, and some inherited ones, under other names, so one stored field can answer
 * several getters; for example, bankProductId3 is read by getBankProductId3, getBindChannelsJson
 * and getChannelInfo. toUniCardInfo takes its values from getters this class does not define,
 * except the two pay statuses and sourceBindId.
 */
package com.huawei.nfc.carrera.logic.oversea.model;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;

public class DBCombinationBankCardInfo
  extends BaseCardInfo
  implements Cloneable
{
  public static final String TAG = "DBCombinationBankCardInfo";
  private static final long serialVersionUID = 3587552283165311616L;
  public String sourceBindId;
  public String productName;
  public String referenceId3;
  public int petalPayStatus;
  public int huaweiPayStatus;
  public long lastTimestamp3;
  public long createTime;
  /**
   * A String here, unlike the boolean of the same name in DBBankCardInfo; toUniCardInfo reads
   * isDefault() and not this field.
   */
  public String defaultCard;
  public boolean petalPayEnabled;
  public String walletCardId3;
  public String cardGroup2;
  public String bankProductId3;
  public String bankIssuerId2;
  public String bankName;
  /**
   * Read back through getDeletingRefId, which is the one getter here that returns it.
   */
  public String cardCategory;
  
  public static UniCardInfo toUniCardInfo(DBCombinationBankCardInfo cardInfo)
  {
    // A null cardInfo still yields a new, empty UniCardInfo, so callers never receive null.
    UniCardInfo uniCardInfo = new UniCardInfo();
    if (cardInfo != null)
    {
      // Values come from the inherited getters, not from this class's numbered fields.
      // referenceId3, bankProductId3, bankIssuerId2, cardGroup2 and walletCardId3 are not copied,
      // and the UniCardInfo's card category is filled from the nickname.
      uniCardInfo.setDefault(cardInfo.isDefault());
      uniCardInfo.setAid(cardInfo.getAid());
      uniCardInfo.setBankIssuerID(cardInfo.getBankIssuerId());
      uniCardInfo.setReferenceId(cardInfo.getReferenceId());
      uniCardInfo.setBankProductID(cardInfo.getBankProductId());
      uniCardInfo.setCardStatus(cardInfo.getCardStatus());
      uniCardInfo.setLastTimestamp(cardInfo.getLastTimestamp());
      uniCardInfo.setCardGroup(cardInfo.getCardGroup());
      uniCardInfo.setType(cardInfo.getCardType());
      uniCardInfo.setCardCategory(cardInfo.getCardNickname());
      uniCardInfo.setWalletCardId(cardInfo.getWalletCardId());
      uniCardInfo.setHuaweiPayStatus(cardInfo.getHuaweiPayStatus());
      uniCardInfo.setPetalPayStatus(cardInfo.getPetalPayStatus());
      uniCardInfo.setSourceBindId(cardInfo.getSourceBindId());
    }
    return uniCardInfo;
  }
  
  public void setReferenceId3(String referenceId3)
  {
    this.referenceId3 = referenceId3;
  }
  
  public void setDefaultCard(String defaultCard)
  {
    this.defaultCard = defaultCard;
  }
  
  public void setBankProductId3(String bankProductId3)
  {
    this.bankProductId3 = bankProductId3;
  }
  
  public void setBankIssuerId2(String bankIssuerId2)
  {
    this.bankIssuerId2 = bankIssuerId2;
  }
  
  public void setCardGroup2(String cardGroup2)
  {
    this.cardGroup2 = cardGroup2;
  }
  
  public void setCardCategory(String cardCategory)
  {
    this.cardCategory = cardCategory;
  }
  
  public void setPetalPayEnabled(boolean petalPayEnabled)
  {
    this.petalPayEnabled = petalPayEnabled;
  }
  
  public void setHuaweiPayStatus(int huaweiPayStatus)
  {
    this.huaweiPayStatus = huaweiPayStatus;
  }
  
  public void setLastTimestamp3(long lastTimestamp3)
  {
    this.lastTimestamp3 = lastTimestamp3;
  }
  
  public void setCreateTime(long createTime)
  {
    this.createTime = createTime;
  }
  
  public void setPetalPayStatus(int petalPayStatus)
  {
    this.petalPayStatus = petalPayStatus;
  }
  
  public void setBankName(String bankName)
  {
    this.bankName = bankName;
  }
  
  public void setProductName(String productName)
  {
    this.productName = productName;
  }
  
  public void setSourceBindId(String sourceBindId)
  {
    this.sourceBindId = sourceBindId;
  }
  
  public void setWalletCardId3(String walletCardId3)
  {
    this.walletCardId3 = walletCardId3;
  }
  
  @Override
  public DBCombinationBankCardInfo clone()
  {
    try
    {
      // The copy comes from super.clone(); if cloning is refused the error is logged and null is
      // returned, so callers must check for null.
      return (DBCombinationBankCardInfo)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      LogC.e(TAG, "DBCombinationBankCardInfo clone CloneNotSupportedException");
      return null;
    }
  }
  
  public String getReferenceId3()
  {
    return this.referenceId3;
  }
  
  public String getDefaultCard()
  {
    return this.defaultCard;
  }
  
  public String getBankProductId3()
  {
    return this.bankProductId3;
  }
  
  public String getBankIssuerId2()
  {
    return this.bankIssuerId2;
  }
  
  public String getCardGroup2()
  {
    return this.cardGroup2;
  }
  
  public String getDeletingRefId()
  {
    return this.cardCategory;
  }
  
  public int getHuaweiPayStatus()
  {
    return this.huaweiPayStatus;
  }
  
  public long getLastTimestamp3()
  {
    return this.lastTimestamp3;
  }
  
  public long getCreateTime()
  {
    return this.createTime;
  }
  
  public int getPetalPayStatus()
  {
    return this.petalPayStatus;
  }
  
  public String getBankName()
  {
    return this.bankName;
  }
  
  public String getProductName()
  {
    return this.productName;
  }
  
  public String getSourceBindId()
  {
    return this.sourceBindId;
  }
  
  public String getWalletCardId3()
  {
    return this.walletCardId3;
  }
  
  public boolean isPetalPayEnabled()
  {
    return this.petalPayEnabled;
  }

  // Named reads of the columns CombinationBankCardInfoOperate stores these fields in.
  public int getHpStatus()
  {
    return this.huaweiPayStatus;
  }

  /** bindChannelListJson */
  public String getBindChannelsJson()
  {
    return this.bankProductId3;
  }

  /** bindExtraCardInfoListJson */
  public String getBindExtraCardInfosJson()
  {
    return this.bankIssuerId2;
  }

  /** qrTokenId */
  public String getPayQrTokenId()
  {
    return this.bankName;
  }

  /** cardRefId */
  public String getVirtualCardRefId()
  {
    return getCardRefId();
  }

  @Override
  public String getChannelInfo()
  {
    // Replaces the inherited channel info with the bind channel JSON held in bankProductId3.
    return getBindChannelsJson();
  }

  /**
   * getTokenRefId and getVirtualCardRefId both end in the inherited getCardRefId, so all three
   * return the same value.
   */
  public String getTokenRefId()
  {
    return getVirtualCardRefId();
  }

  /** bankIssuerId */
  public String getBankCode()
  {
    return this.referenceId3;
  }

  /** tokenTwoIssuerId: the issuer of the card's second (Petal Pay) token. */
  public String getPetalIssuerId()
  {
    return this.walletCardId3;
  }

  /**
   * The card type code that, after the issuer id, keys the product of a card without a product id
   * (ConvergenceUtil). Same value as getCardType(), as in DeleteOverSeaCardRequest.getCardTypeCode.
   */
  public int getCardTypeCode()
  {
    return getCardType();
  }

  /**
   * The card's state as the TA card of its AID holds it (Router.queryCardState); the combination
   * record keeps it as its card status.
   */
  public void setCardState(int cardState)
  {
    setCardStatus(cardState);
  }

  /** bindType */
  public String getBindType()
  {
    return getCardNo();
  }

  /**
   * How the card was bound: the record's bindType column as a number, 0 when unset (the card
   * views name "2" the face-verify bind type).
   */
  public int getBindStatus()
  {
    return com.huawei.wallet.utils.StringUtil.parseInt(getBindType(), 0);
  }

  /** fpan_four */
  public String getLastFour()
  {
    return getCardDesc();
  }

  /** fpan_digest */
  public String getAccountNoHash()
  {
    return getCardArt();
  }
}
