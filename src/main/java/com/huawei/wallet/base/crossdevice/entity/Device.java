/*
 * Serializable, Gson-mapped record of one device, holding the list of NFCCardsInfoEntity cards
 * that device carries. Exposed fields are filled by Gson or by setters. The card list is created
 * once in the constructor, is skipped by Gson's Expose filtering, and is guarded by synchronizing
 * on the list itself in every method that touches it. Identity rests on sn, then cplc1, then
 * cplc2, in both equals and hashCode. Checks such as isCurrentDevice compare stored values against
 * identifiers read from the local phone, and isHmosDevice and isNoPayDevice parse the appendInfo
 * JSON on demand.
 */
package com.huawei.wallet.base.crossdevice.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Device
  implements Serializable
{
  public static final String APPID = "10217244";
  public static final String BRACELET_DEVICE_TYPE = "bracelet";
  public static final String CLOUD_DEVICE_NAME = "CLOUD";
  private static final String DEVICE_BRACELET_CODE = "06E";
  private static final String DEVICE_WATCH_CODE = "06D";
  public static final String HUAWEI_HMOS_WALLET = "com.huawei.hmos.wallet";
  public static final String WATCH_DEVICE_TYPE = "watch";
  private static final long serialVersionUID = -6000780953957170282L;
  @Expose
  private String appendInfo;
  /**
   * Parsed form of appendInfo with no Expose annotation. isHmosDevice fills it lazily and reuses
   * it on later calls; isNoPayDevice never reads it.
   */
  private AppendInfo appendInfoObj;
  @Expose
  private String appid;
  @Expose
  private String clientVersion;
  @Expose
  private String cplc1;
  @Expose
  private String cplc2;
  @Expose
  private String deviceId;
  @Expose
  private String deviceType;
  @Expose
  private boolean isCheck;
  @Expose
  private boolean isConnecting;
  @Expose
  @SerializedName("isSupportSuAccessLocDelete")
  private boolean isSupportSuAccessLocDelete;
  @Expose
  @SerializedName("isSupportWearBank")
  private boolean isSupportWearBank;
  @Expose
  @SerializedName("lastModified")
  private String lastmodified;
  @Expose
  private boolean manualSetCurrentDevice;
  @Expose
  private String romVersion;
  @Expose
  private String sn;
  @Expose
  private String status;
  @Expose
  private String termiCommuName;
  @Expose
  private String terminal;
  @Expose
  private boolean renamed;
  @Expose
  private List<String> issuerControl;
  /**
   * Final and used as its own lock, so it must never be reassigned. It is marked so that Gson's
   * Expose-based filtering skips it when reading and when writing.
   */
  @Expose(deserialize=false, serialize=false)
  private final List<NFCCardsInfoEntity> cardList;

  /**
   * Both lists start empty, so isEmpty, getCardCount, isIssuerExist and isSupportIssuer work
   * before anything has been added.
   */
  public Device()
  {
    this.cardList = new ArrayList();
    this.renamed = false;
    this.issuerControl = new ArrayList();
  }

  /**
   * Appends in the given order without filtering duplicates, so adding the same card twice makes
   * getCardCount count it twice.
   */
  public void addAll(List<NFCCardsInfoEntity> infos)
  {
    synchronized (this.cardList)
    {
      this.cardList.addAll(infos);
      return;
    }
  }

  public void addCard(NFCCardsInfoEntity card)
  {
    synchronized (this.cardList)
    {
      this.cardList.add(card);
      return;
    }
  }

  /**
   * Inserts at index 0 and shifts the existing cards right, so this card comes first in
   * getCopyedCardList and getBankCardList.
   */
  public void addCardToFirst(NFCCardsInfoEntity card)
  {
    synchronized (this.cardList)
    {
      this.cardList.add(0, card);
      return;
    }
  }

  public void clearCardList()
  {
    synchronized (this.cardList)
    {
      this.cardList.clear();
      return;
    }
  }

  /**
   * Matches on the first identifier that is non-null here and equal on the other device: sn first,
   * then cplc1, then cplc2. For example, two devices with different sn values but the same cplc1
   * are equal.
   */
  public boolean equals(Object device)
  {
    if (device == null) {
      return false;
    }
    if (device instanceof Device)
    {
      Device udevice = (Device)device;
      if ((this.sn != null) && (this.sn.equals(udevice.sn))) {
        return true;
      }
      if ((this.cplc1 != null) && (this.cplc1.equals(udevice.cplc1))) {
        return true;
      }

      return this.cplc2 != null && this.cplc2.equals(udevice.cplc2);
    }
    return super.equals(device);
  }

  public String getAppendInfo()
  {
    return this.appendInfo;
  }

  /**
   * Builds a new list, under the lock, of the cards that are bank cards, are not virtual and are
   * available. A bank card is available only when its status is STATUS_NORMAL.
   */
  public List<NFCCardsInfoEntity> getBankCardList()
  {
    List<NFCCardsInfoEntity> bankCardList = new ArrayList();
    synchronized (this.cardList)
    {
      for (NFCCardsInfoEntity card : this.cardList) {
        if ((card.isBankCard()) && (!card.isVirtaulCard()) && (card.isAvailable())) {
          bankCardList.add(card);
        }
      }
    }
    return bankCardList;
  }

  /**
   * Counts only non-virtual cards. On the current device every such card counts; on any other
   * device only available cards count. isCurrentDevice runs once per non-virtual card while the
   * lock is held, and each run may read local identifiers or query the eSE.
   */
  public int getCardCount()
  {
    int count = 0;
    synchronized (this.cardList)
    {
      for (NFCCardsInfoEntity card : this.cardList) {
        if ((!card.isVirtaulCard()) && ((isCurrentDevice()) || (card.isAvailable()))) {
          count++;
        }
      }
    }
    return count;
  }

  public String getClientVersion()
  {
    return this.clientVersion;
  }

  /**
   * Snapshot copy, so callers can iterate without holding the lock; the card objects themselves
   * are still shared with this device.
   */
  public List<NFCCardsInfoEntity> getCopyedCardList()
  {
    synchronized (this.cardList)
    {
      return new ArrayList(this.cardList);
    }
  }

  /**
   * Prefers cplc1 and falls back to cplc2 when cplc1 is null or empty; it returns null when cplc2
   * is also null.
   */
  public String getCplc()
  {
    if (TextUtils.isEmpty(this.cplc1)) {
      return this.cplc2;
    }
    return this.cplc1;
  }

  public String getCplc1()
  {
    return this.cplc1;
  }

  public String getCplc2()
  {
    return this.cplc2;
  }

  public String getDeviceId()
  {
    return this.deviceId;
  }

  /**
   * Prefers termiCommuName and falls back to terminal when termiCommuName is null or empty.
   */
  public String getDeviceName()
  {
    if (TextUtils.isEmpty(this.termiCommuName)) {
      return this.terminal;
    }
    return this.termiCommuName;
  }

  public String getDeviceType()
  {
    return this.deviceType;
  }

  public String getLastmodified()
  {
    return this.lastmodified;
  }

  public String getPackageAppid()
  {
    return this.appid;
  }

  public String getRomVersion()
  {
    return this.romVersion;
  }

  public String getSn()
  {
    return this.sn;
  }

  public String getStatus()
  {
    return this.status;
  }

  public String getTermiCommuName()
  {
    return this.termiCommuName;
  }

  public String getTerminal()
  {
    return this.terminal;
  }

  /**
   * Returns the hash of the first non-empty value among sn, cplc1 and cplc2, and the identity hash
   * when all three are empty.
   */
  public int hashCode()
  {
    if ((this.sn != null) && (!TextUtils.isEmpty(this.sn))) {
      return this.sn.hashCode();
    }
    if ((this.cplc1 != null) && (!TextUtils.isEmpty(this.cplc1))) {
      return this.cplc1.hashCode();
    }
    if ((this.cplc2 != null) && (!TextUtils.isEmpty(this.cplc2))) {
      return this.cplc2.hashCode();
    }
    return super.hashCode();
  }

  public boolean isBracelet()
  {
    return "bracelet".equals(this.deviceType);
  }

  public boolean isCheck()
  {
    return this.isCheck;
  }

  public boolean isCloudDevice()
  {
    return "CLOUD".equals(this.deviceId);
  }

  public boolean isConnectWearDevice()
  {
    return isWearDevice() && isConnecting();
  }

  public boolean isConnecting()
  {
    return this.isConnecting;
  }

  /**
   * Checks run in this order. The manual flag wins, and the CLOUD id is never current. If
   * deviceId, deviceType or sn is missing, the check falls back to CPLC comparison. Otherwise
   * deviceType IMEI or UDID selects which local identifier must equal deviceId, and any other type
   * compares sn with PhoneDeviceUtil.getSerialNumber3(). For example, type UDID with deviceId abc
   * is current only when the local udid is abc.
   */
  public boolean isCurrentDevice()
  {
    if (this.manualSetCurrentDevice) {
      return true;
    }

    if ("CLOUD".equals(this.deviceId)) {
      return false;
    }
    if ((TextUtils.isEmpty(this.deviceId)) || (TextUtils.isEmpty(this.deviceType)) || (TextUtils.isEmpty(this.sn))) {
      return isCurrentDeviceByCplc();
    }

    if ("IMEI".equals(this.deviceType)) {
      String localDeviceId = PhoneDeviceUtil.getDeviceNumberFromApi(BaseCommonContext.getContext());
      return TextUtils.equals(this.deviceId, localDeviceId);
    }

    if ("UDID".equals(this.deviceType)) {
      String localDeviceId = PhoneDeviceUtil.getUdid(BaseCommonContext.getContext());
      return TextUtils.equals(this.deviceId, localDeviceId);
    }

    return TextUtils.equals(this.sn, PhoneDeviceUtil.getSerialNumber3());
  }

  /**
   * Queries the local CPLC through a newly created ESE API object on every call. An empty local
   * value gives false; otherwise a match with either stored CPLC gives true.
   */
  public boolean isCurrentDeviceByCplc()
  {
    if (this.manualSetCurrentDevice) {
      return true;
    }
    String cplc = ESEApiFactory.createESEApi(BaseCommonContext.getContext()).queryCplc();
    if (TextUtils.isEmpty(cplc)) {
      return false;
    }
    return (cplc.equals(this.cplc1)) || (cplc.equals(this.cplc2));
  }

  public boolean isEmpty()
  {
    synchronized (this.cardList)
    {
      return this.cardList.isEmpty();
    }
  }

  /**
   * Returns false when appendInfo is empty or is not valid JSON. The first successful parse is
   * cached in appendInfoObj, and later calls only compare its packageName with HUAWEI_HMOS_WALLET.
   */
  public boolean isHmosDevice()
  {
    boolean ret = false;
    if (TextUtils.isEmpty(this.appendInfo)) {
      return ret;
    }
    if (this.appendInfoObj != null) {
      return "com.huawei.hmos.wallet".equals(this.appendInfoObj.getPackageName());
    }

    try
    {
      this.appendInfoObj = new Gson().fromJson(getAppendInfo(), AppendInfo.class);
      return (this.appendInfoObj != null) && "com.huawei.hmos.wallet".equals(this.appendInfoObj.getPackageName());
    }
    catch (JsonSyntaxException localJsonSyntaxException) {}
    return ret;
  }

  public boolean isIssuerExist()
  {
    return !this.issuerControl.isEmpty();
  }

  public boolean isManualSetCurrentDevice()
  {
    return this.manualSetCurrentDevice;
  }

  /**
   * Parses appendInfo afresh on each call and leaves the cache alone. An explicit isSupportHwPay
   * of false returns true at once. In every other case, including bad JSON or a missing key, the
   * result is true only when both CPLCs are empty. For example, no appendInfo with cplc2 set gives
   * false.
   */
  public boolean isNoPayDevice()
  {
    boolean ret = true;
    if (!TextUtils.isEmpty(getAppendInfo())) {
      try
      {
        AppendInfo appendInfoObj = new Gson().fromJson(getAppendInfo(), AppendInfo.class);
        if ((appendInfoObj != null) && (!appendInfoObj.isSupportHwPay)) {
          return true;
        }
      }
      catch (JsonSyntaxException localJsonSyntaxException)
      {
        LogC.info("Device", "isNoPayDevice : Exception");
      }
    }
    if ((!TextUtils.isEmpty(this.cplc1)) || (!TextUtils.isEmpty(this.cplc2))) {
      ret = false;
    }
    return ret;
  }

  public boolean isRenamed()
  {
    return this.renamed;
  }

  public boolean isSupportIssuer(String issuerId)
  {
    return this.issuerControl.contains(issuerId);
  }

  public boolean isSupportSuAccessLocDelete()
  {
    return this.isSupportSuAccessLocDelete;
  }

  public boolean isSupportWearBank()
  {
    return this.isSupportWearBank;
  }

  public boolean isWatch()
  {
    return "watch".equals(this.deviceType);
  }

  public boolean isWearDevice()
  {
    return (isWatch()) || (isBracelet());
  }

  public void remove(NFCCardsInfoEntity card)
  {
    synchronized (this.cardList)
    {
      this.cardList.remove(card);
      return;
    }
  }

  public void removeAll(List<NFCCardsInfoEntity> infos)
  {
    synchronized (this.cardList)
    {
      this.cardList.removeAll(infos);
      return;
    }
  }

  public void setAppendInfo(String appendInfo)
  {
    this.appendInfo = appendInfo;
  }

  public void setCheck(boolean isCheck)
  {
    this.isCheck = isCheck;
  }

  public void setClientVersion(String clientVersion)
  {
    this.clientVersion = clientVersion;
  }

  public void setConnecting(boolean isConnecting)
  {
    this.isConnecting = isConnecting;
  }

  public void setCplc1(String cplc1)
  {
    this.cplc1 = cplc1;
  }

  public void setCplc2(String cplc2)
  {
    this.cplc2 = cplc2;
  }

  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }

  /**
   * Maps the codes 06D and 06E to watch and bracelet, the values that isWatch, isBracelet and
   * isWearDevice compare against. Any other value, including null, is stored unchanged.
   */
  public void setDeviceType(String deviceType)
  {
    if (TextUtils.equals("06D", deviceType))
    {
      this.deviceType = "watch";
    }
    else if (TextUtils.equals("06E", deviceType))
    {
      this.deviceType = "bracelet";
    }
    else
    {
      this.deviceType = deviceType;
    }
  }

  /**
   * Splits on a literal pipe, so a|b becomes [a, b], and isSupportIssuer then needs an exact
   * element match. Null or empty input leaves the previous list in place. Arrays.asList makes the
   * new list fixed-size.
   */
  public void setIssuerControl(String issuerControl)
  {
    if (TextUtils.isEmpty(issuerControl)) {
      return ;
    }
    this.issuerControl = Arrays.asList(issuerControl.split("\\|"));
  }

  public void setLastmodified(String lastmodified)
  {
    this.lastmodified = lastmodified;
  }

  public void setManualSetCurrentDevice(boolean manualSetCurrentDevice)
  {
    this.manualSetCurrentDevice = manualSetCurrentDevice;
  }

  public void setPackageAppid(String packageAppid)
  {
    this.appid = packageAppid;
  }

  public void setRenamed(boolean isRanamed)
  {
    this.renamed = isRanamed;
  }

  public void setRomVersion(String romVersion)
  {
    this.romVersion = romVersion;
  }

  public void setSn(String sn)
  {
    this.sn = sn;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public void setSupportSuAccessLocDelete(boolean isSupportSuDel)
  {
    this.isSupportSuAccessLocDelete = isSupportSuDel;
  }

  public void setSupportWearBank(boolean isSupportWearBank)
  {
    this.isSupportWearBank = isSupportWearBank;
  }

  public void setTermiCommuName(String termiCommuName)
  {
    this.termiCommuName = termiCommuName;
  }

  public void setTerminal(String terminal)
  {
    this.terminal = terminal;
  }

  public static class AppendInfo
    implements Serializable
  {
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("isSupportHwPay")
    private boolean isSupportHwPay;

    /**
     * Gson calls this no-argument constructor, so JSON that lacks the isSupportHwPay key leaves
     * the flag true.
     */
    private AppendInfo()
    {
      this.isSupportHwPay = true;
    }

    public String getPackageName()
    {
      return this.packageName;
    }

    public boolean isSupportHwPay()
    {
      return this.isSupportHwPay;
    }

    public void setPackageName(String packageName)
    {
      this.packageName = packageName;
    }

    public void setSupportHwPay(boolean isSupportHwPay)
    {
      this.isSupportHwPay = isSupportHwPay;
    }
  }

  // A wearable's uuid is its CPLC.
  public String getUuid()
  {
    return getCplc1();
  }

  /**
   * Writes cplc1, so it also changes the results of getCplc, equals and hashCode.
   */
  public void setUuid(String uuid)
  {
    setCplc1(uuid);
  }
}
