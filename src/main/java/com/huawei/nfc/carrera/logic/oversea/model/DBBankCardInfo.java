/*
 * Holds one oversea bank card record on top of BaseCardInfo, and its static helpers decide whether
 * an AID belongs to a card of code 12 or 13. All the static checks take the same path:
 * queryCardInfo looks the string up as an AID, then as an fpan digest, through
 * WalletCardInfoManagerUtil. The result counts only if it is a DBBankCardInfo whose cardStatus2
 * matches. Most instance fields are plain values written and read through setters and getters. The
 * card data is the exception: it is encrypted with NFCAesManager when set and decrypted when read.
 * The later accessors read some fields under second names, and several fall back to another field
 * when their own is null.
 */
package com.huawei.nfc.carrera.logic.oversea.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;

/**
 * Public fields and setters write the same storage, so callers may use either one;
 * encryptedCardData is the one field where going round the setter changes the result.
 */
public class DBBankCardInfo
  extends BaseCardInfo
  implements Cloneable
{
  public static final String TAG = "DBBankCardInfo";
  private static final long serialVersionUID = -4065850287714032753L;
  /**
   * Card code compared against 12 and 13 by the checks below; setTsp and getTsp write and read
   * this same field.
   */
  public int cardStatus2;
  /**
   * Written by setCardNo2 and read by getCardNo2; getProvisionedTokenId falls back to it when
   * provisionedTokenID is null.
   */
  public String cardNo3;
  public String cardName;
  public long lastTimestamp2;
  public String referenceId2;
  public String bankProductId2;
  /**
   * Holds ciphertext, because setEncryptedCardData encrypts before storing. Assigning this public
   * field directly skips that step, and getDecryptedCardData would then pass plain text to
   * decrypt.
   */
  public String encryptedCardData;
  /**
   * isInAppCard also returns true when this is set, whatever inApp holds.
   */
  public boolean defaultCard;
  /**
   * isUpdateToken returns this same flag.
   */
  public boolean petalPayEnabled;
  public String walletCardId2;
  
  public static boolean isPetalPayCardInfo(BaseCardInfo cardInfo)
  {
    // Only a DBBankCardInfo can match; null, or any other BaseCardInfo subtype, gives false even
    // if its status is 13.
    return (cardInfo != null) && ((cardInfo instanceof DBBankCardInfo)) && (13 == ((DBBankCardInfo)cardInfo).getCardStatus2());
  }
  
  public static boolean isPetalPayCard(UniCardInfo uniCardInfo, Context context)
  {
    // A null card or an empty AID is rejected before any card store lookup.
    if ((uniCardInfo == null) || (TextUtils.isEmpty(uniCardInfo.getAid()))) {
      return false;
    }
    return isPetalPayAid(uniCardInfo.getAid(), context);
  }
  
  public static boolean isPetalPayAid(String aid, Context context)
  {
    return isPetalPayCardInfo(queryCardInfo(aid));
  }
  
  public static BaseCardInfo queryCardInfo(String aid)
  {
    // A null or empty aid returns null without touching the card store, so the checks built on
    // this return false.
    if (TextUtils.isEmpty(aid)) {
      return null;
    }
    BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(BaseCommonContext.getContext(), aid);
    // When no card has this AID, the same string is tried as an fpan digest, so one call serves
    // callers holding either key. Null comes back if both lookups miss.
    if (cardInfo == null) {
      return WalletCardInfoManagerUtil.getCardInfoByFpanDigest(BaseCommonContext.getContext(), aid);
    }
    return cardInfo;
  }
  
  // The Visa checks that card lists, details and error buttons make: the same PetalPay lookup
  // (BankCardErrorStatusButtonClickListener asks isPetalPayAid where its twin asks isVisaCard).
  public static boolean isVisaCardInfo(BaseCardInfo cardInfo)
  {
    return isPetalPayCardInfo(cardInfo);
  }

  public static boolean isVisaCard(UniCardInfo uniCardInfo, Context context)
  {
    return isPetalPayCard(uniCardInfo, context);
  }

  public static boolean isVisaCard(String aid, Context context)
  {
    return isPetalPayAid(aid, context);
  }

  public static boolean isHuaweiPayCardInfo(BaseCardInfo cardInfo)
  {
    return (cardInfo != null) && ((cardInfo instanceof DBBankCardInfo)) && (12 == ((DBBankCardInfo)cardInfo).getCardStatus2());
  }
  
  public static boolean isHuaweiPayCard(UniCardInfo uniCardInfo)
  {
    if ((uniCardInfo == null) || (TextUtils.isEmpty(uniCardInfo.getAid()))) {
      return false;
    }
    return isHuaweiPayAid(uniCardInfo.getAid());
  }
  
  public static boolean isHuaweiPayAid(String aid)
  {
    return isHuaweiPayCardInfo(queryCardInfo(aid));
  }
  
  /**
   * Instance form of the code 13 check; unlike the static form it reads this object's field and
   * does no lookup.
   */
  public boolean isPetalPay()
  {
    return 13 == this.cardStatus2;
  }
  
  public void setReferenceId2(String referenceId2)
  {
    this.referenceId2 = referenceId2;
  }
  
  public void setWalletCardId2(String walletCardId2)
  {
    this.walletCardId2 = walletCardId2;
  }
  
  public void setDefaultCard(boolean defaultCard)
  {
    this.defaultCard = defaultCard;
  }
  
  public void setLastTimestamp2(long lastTimestamp2)
  {
    this.lastTimestamp2 = lastTimestamp2;
  }
  
  public void setCardNo2(String cardNo)
  {
    this.cardNo3 = cardNo;
  }
  
  public void setCardName(String cardName)
  {
    this.cardName = cardName;
  }
  
  public void setCardStatus2(int cardStatus2)
  {
    this.cardStatus2 = cardStatus2;
  }
  
  public void setPetalPayEnabled(boolean petalPayEnabled)
  {
    this.petalPayEnabled = petalPayEnabled;
  }
  
  public void setBankProductId2(String bankProductId2)
  {
    this.bankProductId2 = bankProductId2;
  }
  
  public void setEncryptedCardData(String cardData)
  {
    // The argument is taken as plain text and encrypted here, so passing data that is already
    // encrypted would encrypt it twice; getDecryptedCardData removes only one layer.
    this.encryptedCardData = NFCAesManager.getInstance().encrypt(cardData);
  }
  
  @Override
  public DBBankCardInfo clone()
  {
    try
    {
      // The copy comes from super.clone(). The catch runs only if cloning is refused, and then
      // callers receive null and must check for it.
      return (DBBankCardInfo)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      LogC.e(TAG, "DBBankCardInfo CloneNotSupportedException , clone CloneNotSupportedException");
      return null;
    }
  }
  
  public String getReferenceId2()
  {
    return this.referenceId2;
  }
  
  public String getWalletCardId2()
  {
    return this.walletCardId2;
  }
  
  public long getLastTimestamp2()
  {
    return this.lastTimestamp2;
  }
  
  // Replaces the digit at position flag of the card status with subStatus.
  public int updateCardStatus(int flag, int subStatus)
  {
    // Works on getCardStatus() from BaseCardInfo, not on cardStatus2. It only returns the new
    // value and stores nothing, so callers must set the result themselves.
    int status = getCardStatus();
    LogC.info(TAG, "getBankCardStatus begin from " + status + ",flag is :" + flag + ",subStatus is :" + subStatus);
    char[] digits = String.valueOf(status).toCharArray();
    // flag must be 1 to 4 and inside the number, so the leading digit, or a minus sign, is never
    // replaced; subStatus must be one digit from 0 to 3. Otherwise the digits stay as they are and
    // the original status comes back. Example: status 1000, flag 2, subStatus 3 gives digits
    // 1,0,3,0 and returns 1030, while flag 5 or subStatus 4 returns 1000.
    if ((flag > 0) && (flag < 5) && (flag < digits.length) && (subStatus >= 0) && (subStatus <= 3)) {
      digits[flag] = String.valueOf(subStatus).toCharArray()[0];
    }
    try
    {
      return Integer.parseInt(String.valueOf(digits));
    }
    catch (NumberFormatException e)
    {
      // Replacing a digit can push the value past int range. For example, 2147483647 with flag 1
      // and subStatus 3 becomes 2347483647, parseInt throws, and the unchanged status is returned.
      LogC.e(TAG, "getBankCardStatus newStatus is not number " + status + ",flag is :" + flag + ",subStatus is :" + subStatus);
    }
    return status;
  }
  
  public String getCardNo2()
  {
    return this.cardNo3;
  }
  
  public String getCardName()
  {
    return this.cardName;
  }
  
  public int getCardStatus2()
  {
    return this.cardStatus2;
  }
  
  public String getBankProductId2()
  {
    return this.bankProductId2;
  }
  
  public String getDecryptedCardData()
  {
    // Decrypts again on every call; no plain text is kept in the object.
    return NFCAesManager.getInstance().decrypt(this.encryptedCardData);
  }
  
  public boolean isDefaultCard()
  {
    return this.defaultCard;
  }
  
  public boolean isHuaweiPay()
  {
    return 12 == this.cardStatus2;
  }
  
  /**
   * True when the card's brand code (cardStatus2, see BankCardTypeUtil.getCardCode) is 12, the
   * brand the oversea card code checks (CodeStandardUtil.isBrand12Card in OverseaCardChangeBeanUtil)
   * and that the QR open request then sends.
   */
  public boolean isOverseaBrand()
  {
    return "12".equals(BankCardTypeUtil.getCardCode(this));
  }

  public boolean isPetalPayEnabled()
  {
    return this.petalPayEnabled;
  }

    // The card table's columns are read back through the setters above; these read them the same way.
    public String getZapperCardAlias() {
        // zapperAlias wins whenever it is non-null, so even an empty alias is returned in place of
        // bankProductId2.
        return zapperAlias != null ? zapperAlias : bankProductId2;
    }

    public String getZapperCardSafeCode() {
        // Each call costs one decryption, and getZapperSafeCode below returns this same value
        // again.
        return getDecryptedCardData();
    }

    public String getZapperSafeCode() {
        return getZapperCardSafeCode();
    }

    public String getHceSdkTokenId() {
        return referenceId2;
    }

    public String getIdvMethodList() {
        return walletCardId2;
    }

    public boolean isInAppCard() {
        // True if either the private inApp flag or defaultCard is set, so a default card counts as
        // in-app even when setInApp was never called.
        return inApp || defaultCard;
    }

    public boolean isUpdateToken() {
        return petalPayEnabled;
    }

    public String getProvisionedTokenId() {
        // The private provisionedTokenID wins when non-null, else cardNo3. getProvisionedTokenID
        // below returns the private field alone, with no fallback, so the two getters can differ.
        return provisionedTokenID != null ? provisionedTokenID : cardNo3;
    }

    public String getTermsAndConditionsId() {
        // Same fallback rule: termsAndConditionsID when non-null, otherwise cardName.
        return termsAndConditionsID != null ? termsAndConditionsID : cardName;
    }

    public boolean isOpenQrCode() {
        // Delegates to the inherited isSwipeable(), so the QR answer changes whenever that does.
        return isSwipeable();
    }

    public String getFpanSuffix() {
        return getFpanFour();
    }

    /**
     * Unlike the public fields above, these are private, so code outside the class reaches them
     * only through the accessors in this class.
     */
    private String provisionedTokenID;
    private String cardReferenceId;
    private String virtualCardRefId;
    private String termsAndConditionsID;
    private long createTime;
    private String cardNumberHash;
    private String zapperAlias;
    private String virtualCardLastFour;
    private boolean valid;
    private String tokenRefId;
    private boolean remoteCard;
    private String recordId;
    private long metaDataModTime;
    private long lastUpdateTime;
    private int infoType;
    private boolean inApp;
    private boolean enabled;
    private String channel;
    private String cardNumHash;
    private int cardListType;
    private String cardArtUrl;
    private int businessType;
    private long bindTime;

    public void setProvisionedTokenID(String provisionedTokenID) {
        this.provisionedTokenID = provisionedTokenID;
    }

    public void setCardReferenceId(String cardReferenceId) {
        this.cardReferenceId = cardReferenceId;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.virtualCardRefId = virtualCardRefId;
    }

    // The card table's tsp column holds the card code (cardStatus2).
    public void setTsp(int tsp) {
        this.cardStatus2 = tsp;
    }

    public void setTermsAndConditionsID(String termsAndConditionsID) {
        this.termsAndConditionsID = termsAndConditionsID;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCardNumberHash(String cardNumberHash) {
        this.cardNumberHash = cardNumberHash;
    }

    public String getCardNumberHash() {
        return cardNumberHash;
    }

    public String getProvisionedTokenID() {
        return provisionedTokenID;
    }

    public void setZapperAlias(String zapperAlias) {
        this.zapperAlias = zapperAlias;
    }

    public void setVirtualCardLastFour(String virtualCardLastFour) {
        this.virtualCardLastFour = virtualCardLastFour;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setTokenRefId(String tokenRefId) {
        this.tokenRefId = tokenRefId;
    }

    public void setRemoteCard(boolean remoteCard) {
        this.remoteCard = remoteCard;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setMetaDataModTime(long metaDataModTime) {
        this.metaDataModTime = metaDataModTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setInApp(boolean inApp) {
        this.inApp = inApp;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCardNumHash(String cardNumHash) {
        this.cardNumHash = cardNumHash;
    }

    public void setCardListType(int cardListType) {
        this.cardListType = cardListType;
    }

    public void setCardArtUrl(String cardArtUrl) {
        this.cardArtUrl = cardArtUrl;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public String getVirtualCardRefId() {
        return virtualCardRefId;
    }

    /**
     * Reads the same field as getCardStatus2, so the tsp value and the card code can never differ.
     */
    public int getTsp() {
        return cardStatus2;
    }

    public String getRecordId() {
        return recordId;
    }

    public long getMetaDataModTime() {
        return metaDataModTime;
    }

    public String getCardArtUrl() {
        return cardArtUrl;
    }

    private String bankName;
    private String cardNumMask;
    private String fpanMasked;
    private String virtualCardNumMasked;
    private String uniqueId;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setCardNumMask(String cardNumMask) {
        this.cardNumMask = cardNumMask;
    }

    public String getCardNumMask() {
        return cardNumMask;
    }

    public void setFpanMasked(String fpanMasked) {
        this.fpanMasked = fpanMasked;
    }

    public String getFpanMasked() {
        return fpanMasked;
    }

    public void setVirtualCardNumMasked(String virtualCardNumMasked) {
        this.virtualCardNumMasked = virtualCardNumMasked;
    }

    public String getVirtualCardNumMasked() {
        return virtualCardNumMasked;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    private String fontColor;
    private int bankCardType;
    private String unionTsmPayToken;
    private String payCardRefId;
    private int cardServerStatus;

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(int bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getUnionTsmPayToken() {
        return unionTsmPayToken;
    }

    public void setUnionTsmPayToken(String unionTsmPayToken) {
        this.unionTsmPayToken = unionTsmPayToken;
    }

    public String getPayCardRefId() {
        return payCardRefId;
    }

    public void setPayCardRefId(String payCardRefId) {
        this.payCardRefId = payCardRefId;
    }

    public int getCardServerStatus() {
        return cardServerStatus;
    }

    public void setCardServerStatus(int cardServerStatus) {
        this.cardServerStatus = cardServerStatus;
    }

    /**
     * Stored exactly as given: unlike setEncryptedCardData, these setters do not encrypt, so
     * callers pass values already in their stored form.
     */
    private String encryptedLastDigits, encryptedQrToken;

    public String getEncryptedLastDigits() {
        return encryptedLastDigits;
    }

    public void setEncryptedLastDigits(String encryptedLastDigits) {
        this.encryptedLastDigits = encryptedLastDigits;
    }

    public String getEncryptedQrToken() {
        return encryptedQrToken;
    }

    public void setEncryptedQrToken(String encryptedQrToken) {
        this.encryptedQrToken = encryptedQrToken;
    }
}
