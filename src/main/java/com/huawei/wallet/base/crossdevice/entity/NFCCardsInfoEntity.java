/*
 * Card record layered on BankCardInfoEntity, with its fields mapped to JSON keys through Gson
 * annotations. Card categories come only from the integer cardType, except household cards, which
 * come from issuerId; Device relies on isBankCard and isAvailable to filter its card list. For
 * bank cards, getCardName builds a display name from productId and the last digits of cardNumber,
 * and writes the chosen name back into cardName. The owning Device is attached with setHostDevice
 * and is skipped by Gson's Expose filtering, and the view bean is transient.
 */
package com.huawei.wallet.base.crossdevice.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.combination.QuickBindInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CardNumUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class NFCCardsInfoEntity
  extends BankCardInfoEntity
{
  public static final String STATUS_NORMAL = "0";
  private static final long serialVersionUID = 4570553748279323687L;
  @Expose
  @SerializedName("adfInfo")
  private ArrayList<AdfInfo> adfInfo;
  @Expose
  @SerializedName("aid")
  private String aid;
  @Expose
  @SerializedName("balance")
  private String balance;
  @Expose
  @SerializedName("cardName")
  private String cardName;
  @Expose
  @SerializedName("cardNumber")
  private String cardNumber;
  @Expose
  @SerializedName("cardType")
  private int cardType;
  @Expose
  @SerializedName("commuName")
  private String commuName;
  @Expose
  @SerializedName("cplc")
  private String cplc;
  @Expose
  @SerializedName("groupName")
  private String groupName;
  @Expose
  @SerializedName("imei")
  private String imei;
  @Expose
  @SerializedName("issuerid")
  private String issuerId;
  @Expose
  @SerializedName("lastModified")
  private String lastmodified;
  @Expose
  @SerializedName("modiParasStatus")
  private String modiParasStatus;
  @Expose
  @SerializedName("status")
  private String status;
  /**
   * Transient, so Java serialization drops it and it stays null after deserialization until
   * setCardViewBean runs.
   */
  private transient CardViewBean cardViewBean;
  /**
   * Back-reference to the owning Device. getDeviceId dereferences it, so it must be set before
   * that call.
   */
  @Expose(deserialize=false, serialize=false)
  private Device hostDevice;
  @Expose
  private boolean mifareBlankCard = false;
  @Expose
  private String logoUrl;
  @Expose
  private String pictureUrl;
  @Expose
  private String textColor;
  @Expose
  private String destCplc;
  @Expose
  private String srcCplc;
  @Expose
  private String passId;
  @Expose
  private String passTrusteeshipStatus;
  @Expose
  private String passType;
  /**
   * Has no Expose annotation, and is read through getQuickBindInfo, which never returns null.
   */
  private QuickBindInfo quickBindInfo;

  @NonNull
  public NFCCardsInfoEntity clone()
    throws CloneNotSupportedException
  {
    return (NFCCardsInfoEntity)super.clone();
  }

  /**
   * Checks productId in order: the paychange suffix or the Lite prefix gives one fixed literal
   * name, and the shorter prefix gives the huaweicard_title resource. The Lite test must stay
   * first, because every Lite id also carries the shorter prefix. Other ids keep the current
   * cardName, with the hwpay_pay_type_cybs resource used when that is empty. The last four digits
   * from CardNumUtil are appended in parentheses when non-empty, so name N with digits 1234 gives
   * N(1234).
   */
  private String getBankCardName()
  {
    String ret;
    if ((getProductId() != null) && (getProductId().endsWith("_paychange"))) {
      this.cardName = "\u96f6\u94b1\u5361";
    } else if ((getProductId() != null) && (getProductId().startsWith("HuaweiCard_Lite"))) {
      this.cardName = "\u96f6\u94b1\u5361";
    } else if ((getProductId() != null) && (getProductId().startsWith("HuaweiCard"))) {
      this.cardName = BaseCommonContext.getContext().getString(R.string.huaweicard_title);
    } else {
      LogC.info("NFCCardsInfoEntity", "not paychange and huaweicard");
    }
    if (TextUtils.isEmpty(this.cardName)) {
      this.cardName = BaseCommonContext.getContext().getString(R.string.hwpay_pay_type_cybs);
    }
    ret = CardNumUtil.getLastFourDigits(this.cardNumber);
    if (!TextUtils.isEmpty(ret)) {
      return this.cardName + "(" + ret + ")";
    }
    return this.cardName;
  }

  /**
   * Uses default serialization only, so the transient cardViewBean is not restored.
   */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    out.defaultWriteObject();
  }

  public ArrayList<AdfInfo> getAdfInfo()
  {
    return this.adfInfo;
  }

  public String getAid()
  {
    return this.aid;
  }

  public String getBalance()
  {
    return this.balance;
  }

  /**
   * Bank cards get the derived name, which also overwrites cardName; other cards return cardName
   * as stored. getOriginalCardName reads the field without any derivation.
   */
  public String getCardName()
  {
    if (isBankCard()) {
      return getBankCardName();
    }
    return this.cardName;
  }

  public String getCardNumber()
  {
    return this.cardNumber;
  }

  public int getCardType()
  {
    return this.cardType;
  }

  public CardViewBean getCardViewBean()
  {
    return this.cardViewBean;
  }

  public String getCommuName()
  {
    return this.commuName;
  }

  public String getCplc()
  {
    return this.cplc;
  }

  public String getDestCplc()
  {
    return this.destCplc;
  }

  /**
   * Requires hostDevice to be set and throws NullPointerException when no host has been attached.
   */
  public String getDeviceId()
  {
    return getHostDevice().getDeviceId();
  }

  public String getGroupName()
  {
    return this.groupName;
  }

  public Device getHostDevice()
  {
    return this.hostDevice;
  }

  public String getImei()
  {
    return this.imei;
  }

  public String getIssuerId()
  {
    return this.issuerId;
  }

  public String getLastmodified()
  {
    return this.lastmodified;
  }

  public String getLogoUrl()
  {
    return this.logoUrl;
  }

  public String getModiParasStatus()
  {
    return this.modiParasStatus;
  }

  public String getOriginalCardName()
  {
    return this.cardName;
  }

  public String getPassId()
  {
    return this.passId;
  }

  public String getPassTrusteeshipStatus()
  {
    return this.passTrusteeshipStatus;
  }

  public String getPassType()
  {
    return this.passType;
  }

  public String getPictureUrl()
  {
    return this.pictureUrl;
  }

  /**
   * When the field is null, this returns a new empty QuickBindInfo that is not stored, so changes
   * made to it are lost; call setQuickBindInfo to keep one.
   */
  public QuickBindInfo getQuickBindInfo()
  {
    if (this.quickBindInfo == null) {
      return new QuickBindInfo();
    }
    return this.quickBindInfo;
  }

  public String getSrcCplc()
  {
    return this.srcCplc;
  }

  public String getStatus()
  {
    return this.status;
  }

  public String getTextColor()
  {
    return this.textColor;
  }

  /**
   * Compares the local CPLC, queried from a newly created ESE API object on each call, with this
   * card's own cplc field rather than with hostDevice. An empty local CPLC gives false.
   */
  public boolean hostDeviceIsCurrentDevice()
  {
    String cplc = ESEApiFactory.createESEApi(BaseCommonContext.getContext()).queryCplc();
    if (TextUtils.isEmpty(cplc)) {
      return false;
    }
    return cplc.equals(getCplc());
  }

  /**
   * True for type codes 13, 14 and 17. isAccessCard covers only 13 and 17, so type 14 passes here
   * but not there.
   */
  public boolean isAIPass()
  {
    return (this.cardType == 13) || (14 == this.cardType) ||
      (17 == this.cardType);
  }

  public boolean isAccessCard()
  {
    return (this.cardType == 13) ||
      (17 == this.cardType);
  }

  /**
   * Only bank cards can be unavailable, and they need status equal to STATUS_NORMAL, so a bank
   * card with a null status is unavailable. Every other type counts as available.
   */
  public boolean isAvailable()
  {
    if (isBankCard()) {
      return "0".equals(this.status);
    }
    return true;
  }

  /**
   * Type codes 2 (isDebitCard), 3 (isCredit) and 4 count as bank cards.
   */
  public boolean isBankCard()
  {
    return (isDebitCard()) || (isCredit()) ||
      (this.cardType == 4);
  }

  public boolean isCredit()
  {
    return this.cardType == 3;
  }

  public boolean isDebitCard()
  {
    return this.cardType == 2;
  }

  /**
   * Matches either of the two household issuer ids exactly; a null issuerId gives false.
   */
  public boolean isHouseholdCard()
  {
    return (TextUtils.equals(this.issuerId, "key_hwhousehold")) ||
      (TextUtils.equals(this.issuerId, "key_household"));
  }

  public boolean isIDCard()
  {
    return this.cardType == 12;
  }

  public boolean isMifareBlankCard()
  {
    return this.mifareBlankCard;
  }

  /**
   * cardType defaults to 0, so a card whose type was never set, or was absent from the JSON,
   * counts as traffic.
   */
  public boolean isTraffic()
  {
    return
            (this.cardType == 11) |
                    (this.cardType == 0);
  }

  public void setAdfInfo(ArrayList<AdfInfo> adfInfo)
  {
    this.adfInfo = adfInfo;
  }

  public void setAid(String aid)
  {
    this.aid = aid;
  }

  public void setBalance(String balance)
  {
    this.balance = balance;
  }

  public void setCardName(String cardName)
  {
    this.cardName = cardName;
  }

  public void setCardNumber(String cardNumber)
  {
    this.cardNumber = cardNumber;
  }

  public void setCardType(int cardType)
  {
    this.cardType = cardType;
  }

  public void setCardViewBean(CardViewBean cardViewBean)
  {
    this.cardViewBean = cardViewBean;
  }

  public void setCommuName(String commuName)
  {
    this.commuName = commuName;
  }

  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }

  public void setDestCplc(String destCplc)
  {
    this.destCplc = destCplc;
  }

  public void setGroupName(String groupName)
  {
    this.groupName = groupName;
  }

  public void setHostDevice(Device hostDevice)
  {
    this.hostDevice = hostDevice;
  }

  public void setImei(String imei)
  {
    this.imei = imei;
  }

  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }

  public void setLastmodified(String lastmodified)
  {
    this.lastmodified = lastmodified;
  }

  public void setLogoUrl(String logoUrl)
  {
    this.logoUrl = logoUrl;
  }

  public void setMifareBlankCard(boolean isBlank)
  {
    this.mifareBlankCard = isBlank;
  }

  public void setModiParasStatus(String modiParasStatus)
  {
    this.modiParasStatus = modiParasStatus;
  }

  public void setPassId(String passId)
  {
    this.passId = passId;
  }

  public void setPassTrusteeshipStatus(String passTrusteeshipStatus)
  {
    this.passTrusteeshipStatus = passTrusteeshipStatus;
  }

  public void setPassType(String passType)
  {
    this.passType = passType;
  }

  public void setPictureUrl(String pictureUrl)
  {
    this.pictureUrl = pictureUrl;
  }

  public void setQuickBindInfo(QuickBindInfo quickBindInfo)
  {
    this.quickBindInfo = quickBindInfo;
  }

  public void setSrcCplc(String srcCplc)
  {
    this.srcCplc = srcCplc;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public void setTextColor(String textColor)
  {
    this.textColor = textColor;
  }
}
