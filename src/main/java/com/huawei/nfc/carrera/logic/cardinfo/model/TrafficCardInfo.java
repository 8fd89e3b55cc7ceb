/*
 * Holds one transit card's details for display and feature checks, filled from an issuer record
 * and a product record or rebuilt from a Parcel. Most scalar values are copied once at
 * construction, while many getters read the kept IssuerInfoItem on each call and turn its text
 * values into ints or flags through toInt and toFlag. The card number, status, images and
 * c8FileStatus arrive later through setters. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, and the issuer travels only as its id and is looked up again
 * on arrival.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class TrafficCardInfo
  implements Parcelable
{
  /**
   * Delete codes 0, 1 and 2; getDeleteMode turns missing or non-numeric issuer text into 0, the
   * same value as BUSCARD_NOT_SUPPORT_DELETE.
   */
  public static final int BUSCARD_DELETE_BY_THIRDAPP = 2;
  public static final int BUSCARD_DELETE_BY_WALEET = 1;
  public static final int BUSCARD_NOT_SUPPORT_DELETE = 0;
  /**
   * Android calls createFromParcel to rebuild an instance from data written by writeToParcel, and
   * newArray to size typed arrays.
   */
  public static final Parcelable.Creator<TrafficCardInfo> CREATOR = new Parcelable.Creator()
  {
    public TrafficCardInfo createFromParcel(Parcel parcel)
    {
      return new TrafficCardInfo(parcel);
    }
    
    public TrafficCardInfo[] newArray(int size)
    {
      return new TrafficCardInfo[size];
    }
  };
  /**
   * Shares the value 1 with BUSCARD_DELETE_BY_WALEET, so an int result alone cannot show which of
   * the two was meant.
   */
  public static final int BUSCARD_SUPPORT_DELETE = 1;
  private static final String TAG = "TrafficCardInfo";
  private int busAgreementCode;
  /**
   * Boxed so that an unknown status can be null; writeValue and readValue carry that null through
   * a Parcel, which writeInt could not.
   */
  private Integer c8FileStatus;
  private String cardDesc;
  /**
   * Set only through setters and never written to a Parcel, so an instance rebuilt from one has
   * null images.
   */
  private Bitmap cardIcon;
  private Bitmap cardLogo;
  private String cardNum;
  private int cardStatus;
  private String cityCode;
  private String contactDay;
  /**
   * Starts empty, but the four-argument constructor replaces it with whatever the issuer record
   * returns, null included; provisionType below works the same way.
   */
  private String issuerGroup = "";
  /**
   * Starts as an empty list; only the four-argument constructor swaps in the caller's list, kept
   * by reference rather than copied.
   */
  private List<IssueMoney> issueAmounts = new ArrayList();
  private boolean isHideTransferEnterce = false;
  /**
   * On by default; the Parcel constructor turns it off only when the stored byte is 0.
   */
  private boolean isSupportAutoRefundCheck = true;
  private boolean isSupportShare = false;
  private String logicCardNum;
  private int mIssueMode;
  /**
   * Source for the delegating getters. It is null after the no-argument constructor or when the
   * parceled id was null, and then those getters throw NullPointerException.
   */
  private IssuerInfoItem mIssuerInfo;
  private String provisionType = "";
  /**
   * A value of 0, which is also what missing or non-numeric text becomes, turns transfer off in
   * isSupportTransfer.
   */
  private int supportTransferVersionCode;
  private boolean supportQueryC8FileStatus;
  private boolean supportQueryInOutStationStatus;
  private String productDesc;
  private String refundDay;
  private List<RechargeMoney> rechargeAmounts = new ArrayList();
  private String removeAllowedTimes;
  private int transferAgreementCode;
  private int upgradeAgreementCode;
  
  /**
   * Leaves mIssuerInfo null, and nothing in this class sets it later, so getters that read it
   * throw on this instance.
   */
  public TrafficCardInfo() {}
  
  /**
   * Both records must be non-null because each is dereferenced. Numeric codes pass through toInt,
   * so a code of "abc" or null is stored as 0.
   */
  public TrafficCardInfo(IssuerInfoItem issuerInfo, CardProductInfoItem productInfo, List<IssueMoney> issueAmounts, List<RechargeMoney> rechargeAmounts)
  {
    this.mIssuerInfo = issuerInfo;
    this.productDesc = productInfo.getProductDesc();
    this.supportTransferVersionCode = toInt(productInfo.getSupportTransferVersionCode());
    this.refundDay = issuerInfo.getRefundDay();
    this.contactDay = issuerInfo.getContactDay();
    this.supportQueryC8FileStatus = productInfo.isSupportQueryC8FileStatus();
    this.supportQueryInOutStationStatus = productInfo.isSupportQueryInOutStationStatus();
    this.mIssueMode = issuerInfo.getMode();
    this.issueAmounts = issueAmounts;
    this.rechargeAmounts = rechargeAmounts;
    this.cityCode = issuerInfo.getCityCode();
    this.removeAllowedTimes = issuerInfo.getRemoveAllowedTimes();
    this.isSupportAutoRefundCheck = issuerInfo.isSupportAutoRefundCheck();
    this.isSupportShare = issuerInfo.isSupportShare();
    this.cardDesc = productInfo.getCardDesc();
    this.busAgreementCode = toInt(issuerInfo.getBusAgreementCode());
    this.transferAgreementCode = toInt(issuerInfo.getTransferAgreementCode());
    this.upgradeAgreementCode = toInt(issuerInfo.getUpgradeAgreementCode());
    this.issuerGroup = issuerInfo.getIssuerGroup();
    this.provisionType = issuerInfo.getProvisionType();
  }
  
  /**
   * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving one on
   * either side shifts every later read. Fields not read here keep their initial values: empty
   * amount lists, null images and sharing off.
   */
  public TrafficCardInfo(Parcel parcel)
  {
    this.productDesc = parcel.readString();
    this.cardNum = parcel.readString();
    this.logicCardNum = parcel.readString();
    this.c8FileStatus = ((Integer)parcel.readValue(Integer.class.getClassLoader()));
    this.cardStatus = parcel.readInt();
    this.supportTransferVersionCode = parcel.readInt();
    this.supportQueryC8FileStatus = parcel.readByte() != 0;
    this.supportQueryInOutStationStatus = parcel.readByte() != 0;
    this.refundDay = parcel.readString();
    this.mIssueMode = parcel.readInt();
    // The issuer travels as its id and is taken back from the issuer cache (IssuerInfoItem is no
    // Parcelable).
    String issuerId = parcel.readString();
    // A null id gives a null issuer; otherwise the cache, reached through the shared application
    // context, supplies the record for that id.
    this.mIssuerInfo = issuerId == null ? null
      : Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext()).getIssuerInfo(issuerId);
    this.cityCode = parcel.readString();
    this.isHideTransferEnterce = parcel.readByte() != 0;
    this.contactDay = parcel.readString();
    this.removeAllowedTimes = parcel.readString();
    this.cardDesc = parcel.readString();
    this.busAgreementCode = parcel.readInt();
    this.transferAgreementCode = parcel.readInt();
    this.upgradeAgreementCode = parcel.readInt();
    this.isSupportAutoRefundCheck = true;
    if (parcel.readByte() == 0) {
      this.isSupportAutoRefundCheck = false;
    }
    this.issuerGroup = parcel.readString();
    this.provisionType = parcel.readString();
  }
  
  /**
   * No file descriptors are written, so no content flags are reported.
   */
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Like every getter that reads mIssuerInfo, this needs a non-null issuer and returns its value
   * at call time, not a copy taken at construction.
   */
  public String getAgreementUrl()
  {
    return this.mIssuerInfo.getAgreementUrl();
  }
  
  public String getAid()
  {
    return this.mIssuerInfo.getAid();
  }
  
  public int getBusAgreementCode()
  {
    return this.busAgreementCode;
  }
  
  public String getBusAgreementTitle()
  {
    return this.mIssuerInfo.getBusAgreementTitle();
  }
  
  public Integer getC8FileStatus()
  {
    return this.c8FileStatus;
  }
  
  public String getCardDesc()
  {
    return this.cardDesc;
  }
  
  public Bitmap getCardIcon()
  {
    return this.cardIcon;
  }
  
  public Bitmap getCardLogo()
  {
    return this.cardLogo;
  }
  
  public String getCardNum()
  {
    return this.cardNum;
  }
  
  public int getCardStatus()
  {
    return this.cardStatus;
  }
  
  public String getCityCode()
  {
    return this.cityCode;
  }
  
  public String getContactDay()
  {
    return this.contactDay;
  }
  
  public String getContactHuaweiNum()
  {
    return this.mIssuerInfo.getContactHuaweiNum();
  }
  
  /**
   * The issuer text becomes an int through toInt, so missing or non-numeric text gives 0, equal to
   * BUSCARD_NOT_SUPPORT_DELETE.
   */
  public int getDeleteMode()
  {
    return toInt(this.mIssuerInfo.getDeleteMode());
  }
  
  public String getHealthFAQUrl()
  {
    return this.mIssuerInfo.getHealthFAQUrl();
  }
  
  /**
   * Reads the issuer's public field directly rather than through a getter.
   */
  public boolean getIsExtConditionCheck()
  {
    return this.mIssuerInfo.extConditionCheck;
  }
  
  public boolean getIsHideTransferEnterce()
  {
    return this.isHideTransferEnterce;
  }
  
  /**
   * Same text-to-int rule as getDeleteMode: missing or non-numeric text gives 0.
   */
  public int getIsSupportDelete()
  {
    return toInt(this.mIssuerInfo.getIsSupportDelete());
  }
  
  public List<IssueMoney> getIssueAmounts()
  {
    return this.issueAmounts;
  }
  
  /**
   * Through toFlag, "1" or "true" in any case gives true, while "0", null or "yes" give false.
   */
  public boolean getIssuerCardSupport()
  {
    return toFlag(this.mIssuerInfo.getIssuerCardSupport());
  }
  
  public String getIssuerGroup()
  {
    return this.issuerGroup;
  }
  
  public IssuerInfoItem getIssuerInfo()
  {
    return this.mIssuerInfo;
  }
  
  public String getLicUrl()
  {
    return this.mIssuerInfo.getLicUrl();
  }
  
  public String getLogicCardNum()
  {
    return this.logicCardNum;
  }
  
  public int getMinHealthDeleteVersion()
  {
    return toInt(this.mIssuerInfo.getMinHealthDeleteVersion());
  }
  
  public int getMinHealthUpgradeVersion()
  {
    return toInt(this.mIssuerInfo.getMinHealthUpgradeVersion());
  }
  
  public int getMode()
  {
    return this.mIssueMode;
  }
  
  public String getName()
  {
    return this.mIssuerInfo.getName();
  }
  
  public String getProUrl()
  {
    return this.mIssuerInfo.getProUrl();
  }
  
  public String getProductDesc()
  {
    return this.productDesc;
  }
  
  public String getProductId()
  {
    return this.mIssuerInfo.getProductId();
  }
  
  public String getProvisionType()
  {
    return this.provisionType;
  }
  
  public List<RechargeMoney> getRechargeAmounts()
  {
    return this.rechargeAmounts;
  }
  
  public boolean getRechargeSupport()
  {
    return toFlag(this.mIssuerInfo.getRechargeSupport());
  }
  
  public String getRefundDay()
  {
    return this.refundDay;
  }
  
  public int getRefundMaxDays()
  {
    return toInt(this.mIssuerInfo.getRefundMaxDays());
  }
  
  public String getRemoveAllowedTimes()
  {
    return this.removeAllowedTimes;
  }
  
  public String getSupportCloudTransferWalletVersion()
  {
    return this.mIssuerInfo.getMinSupportCloudTransferWalletVersion();
  }
  
  public String getSupportDeleteWalletVersion()
  {
    return this.mIssuerInfo.getSupportDeleteWalletVersion();
  }
  
  public String getThirdDeleteGuideUrl()
  {
    return this.mIssuerInfo.getThirdDeleteGuideUrl();
  }
  
  public String getTrafficPayType()
  {
    return this.mIssuerInfo.getTrafficPayType();
  }
  
  public int getTransferAgreementCode()
  {
    return this.transferAgreementCode;
  }
  
  public String getTransferUrl()
  {
    return this.mIssuerInfo.getTransferUrl();
  }
  
  public int getUpgradeAgreementCode()
  {
    return this.upgradeAgreementCode;
  }
  
  public String getUpgradeIllustrateUrl()
  {
    return this.mIssuerInfo.getUpgradeIllustrateUrl();
  }
  
  public String getUpgradeNewIssuerId()
  {
    return this.mIssuerInfo.getUpgradeNewIssuerId();
  }
  
  public String getUpgradeNoticeTitle()
  {
    return this.mIssuerInfo.getUpgradeNoticeTitle();
  }
  
  public String getUpgradeNoticeUrl()
  {
    return this.mIssuerInfo.getUpgradeNoticeUrl();
  }
  
  /**
   * Turns the issuer's boolean into 1 or 0 for callers that expect an int.
   */
  public int isHealthSupportDelete()
  {
    return this.mIssuerInfo.isHealthSupportDelete() ? 1 : 0;
  }
  
  public int isHealthSupportUpgrade()
  {
    return this.mIssuerInfo.isHealthSupportUpgrade() ? 1 : 0;
  }
  
  public boolean isNeedRechargeScript()
  {
    return this.mIssuerInfo.isNeedRechargeScript();
  }
  
  public boolean isRefundIssueFee()
  {
    return this.mIssuerInfo.isRefundIssueFee();
  }
  
  public boolean isShowCityName()
  {
    return toFlag(this.mIssuerInfo.isShowCityName());
  }
  
  public boolean isSupportAutoRefundCheck()
  {
    return this.isSupportAutoRefundCheck;
  }
  
  /**
   * Also works without an issuer: a null issuer passes null extra info to the config check and, if
   * that yields "NULL", ends in false.
   */
  public boolean isSupportCloudTransfer(Context context, int versionCode)
  {
    IssuerInfoItem issuerInfo = this.mIssuerInfo;
    String[] result = CheckVersionAndModelUtil.getIssueExtraSupportResult(context, issuerInfo != null ? issuerInfo.getExtraInfo() : null, versionCode, "backupCfg");
    // An explicit backup config wins; otherwise compare against the minimum wallet version
    if (!"NULL".equals(result[0])) {
      // Any answer other than "FALSE" enables cloud transfer, for example "TRUE".
      return !"FALSE".equals(result[0]);
    }
    if (this.mIssuerInfo == null) {
      return false;
    }
    try
    {
      String minVersion = this.mIssuerInfo.getMinSupportCloudTransferWalletVersion();
      if (minVersion == null) {
        return false;
      }
      // Parsed as a double so decimal text works: "10.5" with versionCode 11 gives true and with
      // 10 gives false; "0" or a negative number gives false.
      double d = Double.parseDouble(minVersion);
      return (d > 0.0D) && (versionCode >= d);
    }
    catch (NumberFormatException e)
    {
      LogC.debug(TAG, "isSupportCloudTransfer NumberFormatException");
      // Non-numeric text counts as unsupported instead of failing the caller.
      return false;
    }
  }
  
  public boolean isSupportCloudUpgrade(Context context, int versionCode)
  {
    // The whole decision, a null issuer included, is left to CheckVersionAndModelUtil.
    return CheckVersionAndModelUtil.isSupportCardUpgrade(context, this.mIssuerInfo, versionCode);
  }
  
  /**
   * Unlike isSupportCloudTransfer, this needs a non-null mIssuerInfo. For example, "3" with
   * versionCode 5 gives true, while missing, zero, negative or non-numeric text gives false.
   */
  public boolean isSupportDelete(int versionCode)
  {
    try
    {
      if (this.mIssuerInfo.getSupportDeleteWalletVersion() != null)
      {
        double d = Double.parseDouble(this.mIssuerInfo.getSupportDeleteWalletVersion());
        return (d > 0.0D) && (versionCode >= d);
      }
      return false;
    }
    catch (NumberFormatException e)
    {
      LogC.debugWithFlag(TAG, "isSupportDelete NumberFormatException" + this.mIssuerInfo.getSupportDeleteWalletVersion(), false);
    }
    return false;
  }
  
  public boolean isSupportManualRefund()
  {
    return toFlag(this.mIssuerInfo.isSupportManualRefund());
  }
  
  public boolean isSupportQueryC8FileStatus()
  {
    return this.supportQueryC8FileStatus;
  }
  
  public boolean isSupportQueryInOutStationStatus()
  {
    return this.supportQueryInOutStationStatus;
  }
  
  public boolean isSupportShare()
  {
    return this.isSupportShare;
  }
  
  /**
   * With a threshold of 100, versionCode 99 gives false and 100 gives true; a threshold of 0
   * disables transfer.
   */
  public boolean isSupportTransfer(int versionCode)
  {
    return (this.supportTransferVersionCode > 0) && (versionCode >= this.supportTransferVersionCode);
  }
  
  public boolean isWxLedger()
  {
    return this.mIssuerInfo.isWxLedger();
  }
  
  public boolean isWxPaySupport()
  {
    return this.mIssuerInfo.isWxPaySupport();
  }
  
  public void setC8FileStatus(Integer c8FileStatus)
  {
    this.c8FileStatus = c8FileStatus;
  }
  
  public void setCardDesc(String cardDesc)
  {
    this.cardDesc = cardDesc;
  }
  
  public void setCardIcon(Bitmap cardIcon)
  {
    this.cardIcon = cardIcon;
  }
  
  public void setCardLogo(Bitmap cardLogo)
  {
    this.cardLogo = cardLogo;
  }
  
  public void setCardNum(String cardNum)
  {
    this.cardNum = cardNum;
  }
  
  public void setCardStatus(int cardStatus)
  {
    this.cardStatus = cardStatus;
  }
  
  public void setCityCode(String cityCode)
  {
    this.cityCode = cityCode;
  }
  
  public void setContactDay(String contactDay)
  {
    this.contactDay = contactDay;
  }
  
  public void setIsHideTransferEnterce(boolean isHideTransferEnterce)
  {
    this.isHideTransferEnterce = isHideTransferEnterce;
  }
  
  public void setIssuerGroup(String issuerGroup)
  {
    this.issuerGroup = issuerGroup;
  }
  
  public void setLogicCardNum(String logicCardNum)
  {
    this.logicCardNum = logicCardNum;
  }
  
  public void setProvisionType(String provisionType)
  {
    this.provisionType = provisionType;
  }
  
  public void setSupportAutoRefundCheck(boolean isSupportAutoRefundCheck)
  {
    this.isSupportAutoRefundCheck = isSupportAutoRefundCheck;
  }
  
  public void setSupportShare(boolean isSupportShare)
  {
    this.isSupportShare = isSupportShare;
  }
  
  /**
   * Counterpart of the Parcel constructor, so the two sequences must stay in step. The issuer is
   * written as its id only, or as null when there is none.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.productDesc);
    parcel.writeString(this.cardNum);
    parcel.writeString(this.logicCardNum);
    parcel.writeValue(this.c8FileStatus);
    parcel.writeInt(this.cardStatus);
    parcel.writeInt(this.supportTransferVersionCode);
    parcel.writeByte(this.supportQueryC8FileStatus ? (byte) 1 : (byte) 0);
    parcel.writeByte(this.supportQueryInOutStationStatus ? (byte) 1 : (byte) 0);
    parcel.writeString(this.refundDay);
    parcel.writeInt(this.mIssueMode);
    parcel.writeString(this.mIssuerInfo == null ? null : this.mIssuerInfo.getIssuerId());
    parcel.writeString(this.cityCode);
    parcel.writeByte(this.isHideTransferEnterce ? (byte) 1 : (byte) 0);
    parcel.writeString(this.contactDay);
    parcel.writeString(this.removeAllowedTimes);
    parcel.writeString(this.cardDesc);
    parcel.writeInt(this.busAgreementCode);
    parcel.writeInt(this.transferAgreementCode);
    parcel.writeInt(this.upgradeAgreementCode);
    parcel.writeByte(this.isSupportAutoRefundCheck ? (byte) 1 : (byte) 0);
    parcel.writeString(this.issuerGroup);
    parcel.writeString(this.provisionType);
  }

  /** The issuer info keeps its numbers as text; text that is no number counts as 0. */
  private static int toInt(String value) {
    try {
      // Trims first, so " 12 " gives 12; "1.5" or a value beyond the int range throws
      // NumberFormatException and gives 0.
      return value == null ? 0 : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** The issuer info keeps its flags as text: "1" (or "true") is set. */
  private static boolean toFlag(String value) {
    return "1".equals(value) || "true".equalsIgnoreCase(value);
  }
}
