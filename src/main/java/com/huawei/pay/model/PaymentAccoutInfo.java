/*
 * Describes one payment card together with the account linked to it, as public fields with getters
 * and setters that other code fills and reads. Card fields cover display data such as bank name,
 * icon, alias, tail and image, and state such as status, type, default, enabled and quick pay. The
 * account fields add the holder, number, state, balance and contact data. isValid and
 * isPayCodeOpened read only the opened flag and the account number. getAccountId returns the same
 * number as getAccountNo, so both change together through setAccountNo.
 */
package com.huawei.pay.model;

public class PaymentAccoutInfo
{
  /**
   * Status codes are kept as strings, so a status must be compared as text with equals, for
   * example "-1" for STATUS_MINUS_1, not as a number.
   */
  public static final String STATUS_0 = "0";
  public static final String STATUS_1 = "1";
  public static final String STATUS_2 = "2";
  public static final String STATUS_3 = "3";
  public static final String STATUS_4 = "4";
  public static final String STATUS_5 = "5";
  public static final String STATUS_6 = "6";
  public static final String STATUS_7 = "7";
  public static final String STATUS_MINUS_1 = "-1";
  public String bankIcon;
  public String bankIconUrl;
  public String bankName;
  public String cardAlias;
  public String cardBin;
  public String cardDesc;
  public String cardId;
  public String cardImage;
  public String cardStatus;
  public String cardTail;
  public String cardType;
  /**
   * checked is set false explicitly, and the other booleans also start false by Java default. A
   * new instance is therefore unchecked, not the default card, disabled and without quick pay
   * until set.
   */
  public boolean checked = false;
  public boolean defaultCard;
  public boolean enabled;
  public boolean supportQuickPay;
  /** The pay-change account behind the card: its holder, number, state, type, bank and balance. */
  public String name;
  public String accountNo;
  public String accountStatus;
  public String accountType;
  public String bankId;
  /**
   * The balance is kept as text, so any arithmetic on it needs the caller to parse it first.
   */
  public String balance;
  public String remark;
  public String certifId;
  public String mobileNo;
  /**
   * opened feeds both isPayCodeOpened and isValid. Clearing it makes the account invalid even when
   * an account number is set.
   */
  public boolean opened;
  public boolean classThreeAccount;
  public boolean hasAccount;

  public String getBankIcon()
  {
    return this.bankIcon;
  }

  public String getBankIconUrl()
  {
    return this.bankIconUrl;
  }

  public String getBankName()
  {
    return this.bankName;
  }

  public String getCardAlias()
  {
    return this.cardAlias;
  }

  public String getCardBin()
  {
    return this.cardBin;
  }

  public String getCardDesc()
  {
    return this.cardDesc;
  }

  public String getCardId()
  {
    return this.cardId;
  }

  public String getCardImage()
  {
    return this.cardImage;
  }

  public String getCardStatus()
  {
    return this.cardStatus;
  }

  public String getCardTail()
  {
    return this.cardTail;
  }

  public String getCardType()
  {
    return this.cardType;
  }

  public boolean isChecked()
  {
    return this.checked;
  }

  public boolean isDefaultCard()
  {
    return this.defaultCard;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public boolean isSupportQuickPay()
  {
    return this.supportQuickPay;
  }

  public void setBankIcon(String bankIcon)
  {
    this.bankIcon = bankIcon;
  }

  public void setBankIconUrl(String bankIconUrl)
  {
    this.bankIconUrl = bankIconUrl;
  }

  public void setBankName(String bankName)
  {
    this.bankName = bankName;
  }

  public void setCardAlias(String cardAlias)
  {
    this.cardAlias = cardAlias;
  }

  public void setCardBin(String cardBin)
  {
    this.cardBin = cardBin;
  }

  public void setCardDesc(String cardDesc)
  {
    this.cardDesc = cardDesc;
  }

  public void setCardId(String cardId)
  {
    this.cardId = cardId;
  }

  public void setCardImage(String cardImage)
  {
    this.cardImage = cardImage;
  }

  public void setCardStatus(String cardStatus)
  {
    this.cardStatus = cardStatus;
  }

  public void setCardTail(String cardTail)
  {
    this.cardTail = cardTail;
  }

  public void setCardType(String cardType)
  {
    this.cardType = cardType;
  }

  public void setChecked(boolean checked)
  {
    this.checked = checked;
  }

  public void setDefaultCard(boolean defaultCard)
  {
    this.defaultCard = defaultCard;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setSupportQuickPay(boolean supportQuickPay)
  {
    this.supportQuickPay = supportQuickPay;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setAccountNo(String accountNo)
  {
    this.accountNo = accountNo;
  }

  public void setAccountStatus(String accountStatus)
  {
    this.accountStatus = accountStatus;
  }

  public void setAccountType(String accountType)
  {
    this.accountType = accountType;
  }

  public void setBankId(String bankId)
  {
    this.bankId = bankId;
  }

  public void setBalance(String balance)
  {
    this.balance = balance;
  }

  public void setRemark(String remark)
  {
    this.remark = remark;
  }

  public void setCertifId(String certifId)
  {
    this.certifId = certifId;
  }

  public void setMobileNo(String mobileNo)
  {
    this.mobileNo = mobileNo;
  }

  public void setOpened(boolean opened)
  {
    this.opened = opened;
  }

  public void setClassThreeAccount(boolean classThreeAccount)
  {
    this.classThreeAccount = classThreeAccount;
  }

  public void setHasAccount(boolean hasAccount)
  {
    this.hasAccount = hasAccount;
  }

  /** Whether the pay-change account (and with it the pay code) is opened. */
  public boolean isPayCodeOpened()
  {
    return this.opened;
  }

  public String getAccountStatus()
  {
    return this.accountStatus;
  }

  public String getAccountType()
  {
    return this.accountType;
  }

  public String getBankId()
  {
    return this.bankId;
  }

  public String getAccountNo()
  {
    return this.accountNo;
  }

  /** The account's id: its account number. */
  public String getAccountId()
  {
    return this.accountNo;
  }

  /** An opened account with an account number; the QR-code pages keep only such numbers. */
  public boolean isValid()
  {
    // For example, opened true with accountNo "" gives false, and opened true with a non-empty
    // number gives true. The null test comes before isEmpty, so a null number returns false
    // instead of throwing.
    return this.opened && this.accountNo != null && !this.accountNo.isEmpty();
  }

  /** The wallet's pay-change cards offered with this account when its QR code is opened. */
  public java.util.List<com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo> availableCards;

  /**
   * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
   * object. It is null until set.
   */
  public java.util.List<com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo> getAvailableCards()
  {
    return this.availableCards;
  }

  public void setAvailableCards(java.util.List<com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo> availableCards)
  {
    // Keeps the caller's list reference as given, including null.
    this.availableCards = availableCards;
  }
}
