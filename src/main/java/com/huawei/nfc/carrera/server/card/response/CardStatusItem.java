/*
 * Holds one card's status record as public fields with getters and setters, and lets part of it
 * travel through an Android Parcel. writeToParcel writes 31 values in a fixed order, and CREATOR
 * rebuilds an item through the Parcel constructor, which reads them back in that same order, so
 * the two lists must change together. currencySymbol and every field declared from the private
 * status field onward are left out of the Parcel. After a round trip those fields are null, and
 * currencySymbol is back at its "¥" default. G() turns the text in cardType into an int through
 * StringUtil.parseToInt.
 */
package com.huawei.nfc.carrera.server.card.response;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.gson.annotations.SerializedName;

public class CardStatusItem
    implements Parcelable
{
  /**
   * The Parcel framework finds this factory by the field name CREATOR, so it must stay public,
   * static, final and keep that name.
   */
  public static final Parcelable.Creator<CardStatusItem> CREATOR = new Parcelable.Creator<CardStatusItem>()
  {
    @Override
    public CardStatusItem createFromParcel(Parcel paramParcel)
    {
      // Delegates to the Parcel constructor, which reads the fields in the order writeToParcel
      // wrote them.
      return new CardStatusItem(paramParcel);
    }

    @Override
    public CardStatusItem[] newArray(int paramInt)
    {
      // Returns an array of the requested length whose slots are all null.
      return new CardStatusItem[paramInt];
    }
  };
  /**
   * String codes, one value per name; "00" and "0" are different strings, and being Strings they
   * must be compared with equals, not ==.
   */
  public static final String STATUS_DOUBLE_ZERO = "00";
  public static final String STATUS_EIGHT = "8";
  public static final String STATUS_ELEVEN = "11";
  public static final String STATUS_FIFTEEN = "15";
  public static final String STATUS_FIVE = "5";
  public static final String STATUS_FOURTEEN = "14";
  public static final String STATUS_NINE = "9";
  public static final String STATUS_ONE = "1";
  public static final String STATUS_SEVEN = "7";
  public static final String STATUS_SIX = "6";
  public static final String STATUS_SIXTEEN = "16";
  public static final String STATUS_TEN = "10";
  public static final String STATUS_THIRTEEN = "13";
  public static final String STATUS_THREE = "3";
  public static final String STATUS_TWELVE = "12";
  public static final String STATUS_TWO = "2";
  public static final String STATUS_ZERO = "0";
  /**
   * Integer codes 0, 1 and 2, kept apart from the String status codes above, so they compare with
   * ==.
   */
  public static final int TYPE_ONE = 1;
  public static final int TYPE_TWO = 2;
  public static final int TYPE_ZERO = 0;
  public String cardAlias;
  public String cardAppId;
  public String cardBinNo;
  public int cardBalanceType;
  public String cardBrand;
  public String cardDescription;
  public String cardExtra;

  /**
   * The annotation pins the JSON key to "cardFullNoFlag", so renaming this Java field would not
   * change the key it maps to.
   */
  @SerializedName("cardFullNoFlag")
  public boolean cardFullNoFlag;
  public String cardHolderName;
  public String cardId;
  public String cardIssueDesc;
  public int cardLevel;
  public String cardLogoUrl;
  public String cardNumber;
  public String cardPushToken;
  public String cardRemark;
  public String cardSerial;
  /**
   * cardState and cardStatus are two separate fields, each with its own Parcel slot; neither
   * getter falls back on the other.
   */
  public String cardState;
  public String cardStatus;
  public String cardSubType;
  /**
   * This int is separate from the String field subStatus further down; setting one does not change
   * the other.
   */
  public int cardSubStatus;
  public String cardTemplate;
  public String cardTip;
  public String cardTitle;
  public String cardTokenId;
  public int cardSortOrder;
  public String cardType;
  public String cardTypeName;
  public String cardValidity;
  /**
   * Not written to the Parcel, so an item rebuilt from a Parcel shows "¥" even if the sender had
   * set another symbol.
   */
  public String currencySymbol = "¥";
  public String issuerId;
  public String productId;

  /**
   * Reads 26 strings, 4 ints and a final boolean, in exactly the order writeToParcel writes them;
   * adding, removing or moving one read without the matching write shifts every later field.
   * NewApi is suppressed because Parcel.readBoolean is a newer platform call.
   */
  @SuppressLint({"NewApi"})
  public CardStatusItem(Parcel paramParcel)
  {
    this.cardId = paramParcel.readString();
    this.cardType = paramParcel.readString();
    this.cardNumber = paramParcel.readString();
    this.issuerId = paramParcel.readString();
    this.productId = paramParcel.readString();
    this.cardStatus = paramParcel.readString();
    this.cardTitle = paramParcel.readString();
    this.cardAlias = paramParcel.readString();
    // Read with readInt in the middle of the strings, to match the writeInt at the same position;
    // reading a string here would misalign everything after it.
    this.cardSortOrder = paramParcel.readInt();
    this.cardBrand = paramParcel.readString();
    this.cardLogoUrl = paramParcel.readString();
    this.cardTypeName = paramParcel.readString();
    this.cardDescription = paramParcel.readString();
    this.cardRemark = paramParcel.readString();
    this.cardState = paramParcel.readString();
    this.cardTemplate = paramParcel.readString();
    this.cardLevel = paramParcel.readInt();
    this.cardSubType = paramParcel.readString();
    this.cardAppId = paramParcel.readString();
    this.cardSerial = paramParcel.readString();
    this.cardExtra = paramParcel.readString();
    this.cardHolderName = paramParcel.readString();
    this.cardValidity = paramParcel.readString();
    this.cardTokenId = paramParcel.readString();
    this.cardBinNo = paramParcel.readString();
    this.cardBalanceType = paramParcel.readInt();
    this.cardSubStatus = paramParcel.readInt();
    this.cardTip = paramParcel.readString();
    this.cardPushToken = paramParcel.readString();
    this.cardIssueDesc = paramParcel.readString();
    // The boolean comes last, matching the last write in writeToParcel.
    this.cardFullNoFlag = paramParcel.readBoolean();
  }

  /**
   * Leaves every reference field null, every int 0 and cardFullNoFlag false, except
   * currencySymbol, which starts as "¥".
   */
  public CardStatusItem()
  {
  }

  @Override
  public int describeContents()
  {
    // 0 means the Parcel carries no file descriptors.
    return 0;
  }

  /**
   * Writes the same 31 values the Parcel constructor reads, in the same order, and ignores the
   * flags argument. currencySymbol and all fields from the private status field onward are not
   * written.
   */
  @Override
  @SuppressLint({"NewApi"})
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeString(this.cardId);
    paramParcel.writeString(this.cardType);
    paramParcel.writeString(this.cardNumber);
    paramParcel.writeString(this.issuerId);
    paramParcel.writeString(this.productId);
    paramParcel.writeString(this.cardStatus);
    paramParcel.writeString(this.cardTitle);
    paramParcel.writeString(this.cardAlias);
    paramParcel.writeInt(this.cardSortOrder);
    paramParcel.writeString(this.cardBrand);
    paramParcel.writeString(this.cardLogoUrl);
    paramParcel.writeString(this.cardTypeName);
    paramParcel.writeString(this.cardDescription);
    paramParcel.writeString(this.cardRemark);
    paramParcel.writeString(this.cardState);
    paramParcel.writeString(this.cardTemplate);
    paramParcel.writeInt(this.cardLevel);
    paramParcel.writeString(this.cardSubType);
    paramParcel.writeString(this.cardAppId);
    paramParcel.writeString(this.cardSerial);
    paramParcel.writeString(this.cardExtra);
    paramParcel.writeString(this.cardHolderName);
    paramParcel.writeString(this.cardValidity);
    paramParcel.writeString(this.cardTokenId);
    paramParcel.writeString(this.cardBinNo);
    paramParcel.writeInt(this.cardBalanceType);
    paramParcel.writeInt(this.cardSubStatus);
    paramParcel.writeString(this.cardTip);
    paramParcel.writeString(this.cardPushToken);
    paramParcel.writeString(this.cardIssueDesc);
    // Written last, so it must stay the last read in the Parcel constructor.
    paramParcel.writeBoolean(this.cardFullNoFlag);
  }

  public String getCardAlias()
  {
    return this.cardAlias;
  }

  public String getCardAppId()
  {
    return this.cardAppId;
  }

  public String getCardBinNo()
  {
    return this.cardBinNo;
  }

  public int getCardBalanceType()
  {
    return this.cardBalanceType;
  }

  public String getCardBrand()
  {
    return this.cardBrand;
  }

  public String getCardDescription()
  {
    return this.cardDescription;
  }

  public String getCardExtra()
  {
    return this.cardExtra;
  }

  public boolean getCardFullNoFlag()
  {
    return this.cardFullNoFlag;
  }

  public String getCardHolderName()
  {
    return this.cardHolderName;
  }

  public String getCardId()
  {
    return this.cardId;
  }

  public String getCardIssueDesc()
  {
    return this.cardIssueDesc;
  }

  public int getCardLevel()
  {
    return this.cardLevel;
  }

  public String getCardLogoUrl()
  {
    return this.cardLogoUrl;
  }

  public String getCardNumber()
  {
    return this.cardNumber;
  }

  public String getCardPushToken()
  {
    return this.cardPushToken;
  }

  public String getCardRemark()
  {
    return this.cardRemark;
  }

  public String getCardSerial()
  {
    return this.cardSerial;
  }

  public String getCardState()
  {
    return this.cardState;
  }

  public String getCardStatus()
  {
    return this.cardStatus;
  }

  public String getCardSubType()
  {
    return this.cardSubType;
  }

  public int getCardSubStatus()
  {
    return this.cardSubStatus;
  }

  public String getCardTemplate()
  {
    return this.cardTemplate;
  }

  public String getCardTip()
  {
    return this.cardTip;
  }

  public String getCardTitle()
  {
    return this.cardTitle;
  }

  public String getCardTokenId()
  {
    return this.cardTokenId;
  }

  public int getCardSortOrder()
  {
    return this.cardSortOrder;
  }

  public String getCardType()
  {
    return this.cardType;
  }

  public String getCardTypeName()
  {
    return this.cardTypeName;
  }

  public String getCardValidity()
  {
    return this.cardValidity;
  }

  public String getCurrencySymbol()
  {
    return this.currencySymbol;
  }

  public String getIssuerId()
  {
    return this.issuerId;
  }

  public String getProductId()
  {
    return this.productId;
  }

  public void setCardAlias(String paramString)
  {
    this.cardAlias = paramString;
  }

  public void setCardAppId(String paramString)
  {
    this.cardAppId = paramString;
  }

  public void setCardBinNo(String paramString)
  {
    this.cardBinNo = paramString;
  }

  public void setCardBrand(String paramString)
  {
    this.cardBrand = paramString;
  }

  public void setCardDescription(String paramString)
  {
    this.cardDescription = paramString;
  }

  public void setCardExtra(String paramString)
  {
    this.cardExtra = paramString;
  }

  public void setCardFullNoFlag(boolean paramBoolean)
  {
    this.cardFullNoFlag = paramBoolean;
  }

  public void setCardHolderName(String paramString)
  {
    this.cardHolderName = paramString;
  }

  public void setCardId(String paramString)
  {
    this.cardId = paramString;
  }

  public void setCardIssueDesc(String paramString)
  {
    this.cardIssueDesc = paramString;
  }

  public void setCardLevel(int paramInt)
  {
    this.cardLevel = paramInt;
  }

  public void setCardLogoUrl(String paramString)
  {
    this.cardLogoUrl = paramString;
  }

  public void setCardNumber(String paramString)
  {
    this.cardNumber = paramString;
  }

  public void setCardPushToken(String paramString)
  {
    this.cardPushToken = paramString;
  }

  public void setCardRemark(String paramString)
  {
    this.cardRemark = paramString;
  }

  public void setCardSerial(String paramString)
  {
    this.cardSerial = paramString;
  }

  public void setCardState(String paramString)
  {
    this.cardState = paramString;
  }

  public void setCardStatus(String paramString)
  {
    this.cardStatus = paramString;
  }

  public void setCardSubType(String paramString)
  {
    this.cardSubType = paramString;
  }

  public void setCardSubStatus(int paramInt)
  {
    this.cardSubStatus = paramInt;
  }

  public void setCardTemplate(String paramString)
  {
    this.cardTemplate = paramString;
  }

  public void setCardBalanceType(int paramInt)
  {
    this.cardBalanceType = paramInt;
  }

  public void setCardTip(String paramString)
  {
    this.cardTip = paramString;
  }

  public void setCardTitle(String paramString)
  {
    this.cardTitle = paramString;
  }

  public void setCardTokenId(String paramString)
  {
    this.cardTokenId = paramString;
  }

  public void setCardSortOrder(int paramInt)
  {
    this.cardSortOrder = paramInt;
  }

  public void setCardType(String paramString)
  {
    this.cardType = paramString;
  }

  public void setCardTypeName(String paramString)
  {
    this.cardTypeName = paramString;
  }

  public void setCardValidity(String paramString)
  {
    this.cardValidity = paramString;
  }

  public void setCurrencySymbol(String paramString)
  {
    this.currencySymbol = paramString;
  }

  public void setIssuerId(String paramString)
  {
    this.issuerId = paramString;
  }

  public void setProductId(String paramString)
  {
    this.productId = paramString;
  }

    /**
     * A separate field from cardStatus, cardState and subStatus; setStatus and getStatus touch
     * only this one, and it is not parcelled.
     */
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
    private String secondCardNo;

    public void setSecondCardNo(String secondCardNo) {
        this.secondCardNo = secondCardNo;
    }
    private String rate;

    public void setRate(String rate) {
        this.rate = rate;
    }
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    private String orderTime;

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderTime() {
        return this.orderTime;
    }
    private String name;

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Amounts are kept as text; nothing here parses or checks them, so the format is whatever the
     * caller stored.
     */
    private String factAmount;

    public void setFactAmount(String factAmount) {
        this.factAmount = factAmount;
    }
    private String balance;

    public void setBalance(String balance) {
        this.balance = balance;
    }
    private String aid;

    public void setAid(String aid) {
        this.aid = aid;
    }
    private String conflictInfo;

    public String getConflictInfo() {
        return this.conflictInfo;
    }
    /**
     * cardNum, cardNumber and cardNo are three separate fields. Each getter returns only its own,
     * so a value set through setCardNo is not seen by getCardNum or getCardNumber.
     */
    private String cardNum;

    public String getCardNum() {
        return this.cardNum;
    }

    public String getAid() {
        return this.aid;
    }

    public String getStatus() {
        return this.status;
    }

    public String getBalance() {
        return this.balance;
    }

  // Fields of the card status query's items (server JSON names).
  public String userId;
  public String cplc;
  public String dpanId;
  public String source;
  public String cardName;
  public String eidCode;
  public String createTime;
  public String issuerName;
  public String currency;
  public String cardNo;
  public String seid;
  public String terminalId;
  /**
   * Text sub-status, separate from the int cardSubStatus; getSubStatus returns it as stored, with
   * no conversion.
   */
  public String subStatus;
  public String refId;
  /**
   * originCardNo and oldCardNo are separate from each other and from cardNo; this class offers
   * only getters for them.
   */
  public String originCardNo;
  public String oldCardNo;
  /**
   * createDate and createTime are separate fields; setCreateTime does not touch createDate.
   */
  public String createDate;
  /**
   * cardRefId and refId are separate fields, each with its own getter.
   */
  public String cardRefId;

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setCplc(String cplc) {
    this.cplc = cplc;
  }

  public void setDpanId(String dpanId) {
    this.dpanId = dpanId;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getCardName() {
    return this.cardName;
  }

  public void setCardName(String cardName) {
    this.cardName = cardName;
  }

  public void setEidCode(String eidCode) {
    this.eidCode = eidCode;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setIssuerName(String issuerName) {
    this.issuerName = issuerName;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getCardNo() {
    return this.cardNo;
  }

  public void setCardNo(String cardNo) {
    this.cardNo = cardNo;
  }

  public String getSeid() {
    return this.seid;
  }

  public String getTerminalId() {
    return this.terminalId;
  }

  /** Display name of the terminal holding the card; not sent in the Parcel. */
  public String terminalName;

  public String getTerminalName() {
    return this.terminalName;
  }

  public void setTerminalName(String terminalName) {
    this.terminalName = terminalName;
  }

  public String getSubStatus() {
    return this.subStatus;
  }

  public String getRefId() {
    return this.refId;
  }

  public String getOriginCardNo() {
    return this.originCardNo;
  }

  public String getOldCardNo() {
    return this.oldCardNo;
  }

  public String getCreateDate() {
    return this.createDate;
  }

  public String getCardRefId() {
    return this.cardRefId;
  }

  /** The item's reserved JSON (bind type, product id, span ref id); not sent in the Parcel. */
  public String reserved;

  public String getReserved() {
    return this.reserved;
  }

  public void setReserved(String reserved) {
    this.reserved = reserved;
  }

  /** The card type as a number (cardType holds it as text); 0 when it holds none. */
  public int G() {
    // cardType itself is left unchanged; the parsing happens in StringUtil.parseToInt on every
    // call.
    return com.huawei.wallet.utils.StringUtil.parseToInt(this.cardType);
  }
}
