/*
 * Holds one bank account record on top of BaseCardInfo, such as IBAN, SWIFT code, currency, holder
 * and status, as a plain value object. Every field is public and paired with a setter and a getter
 * that store and return it unchanged, with no checks or conversion. clone returns a copy made by
 * super.clone(), or null if cloning is refused.
 */
package com.huawei.nfc.carrera.logic.oversea.model;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class DBEUOBBankAccountInfo
  extends BaseCardInfo
  implements Cloneable
{
  public static final String TAG = "DBEUOBBankAccountInfo";
  private static final long serialVersionUID = 7087079781103872501L;
  public String accountId;
  public String bankName;
  public String branchName;
  public String accountType;
  public String currency;
  public String iban;
  public String cardholderName;
  public String bankCode;
  public String swiftCode;
  /**
   * The account status as text, stored and returned as given with no check on its value.
   */
  public String status;
  public String statusDesc;
  /**
   * False until setDefaultAccount is called.
   */
  public boolean defaultAccount;
  
  public void setBankName(String bankName)
  {
    this.bankName = bankName;
  }
  
  public void setCardholderName(String cardholderName)
  {
    this.cardholderName = cardholderName;
  }
  
  public void setCurrency(String currency)
  {
    this.currency = currency;
  }
  
  public void setDefaultAccount(boolean defaultAccount)
  {
    this.defaultAccount = defaultAccount;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
  
  public void setStatusDesc(String statusDesc)
  {
    this.statusDesc = statusDesc;
  }
  
  public void setBankCode(String bankCode)
  {
    this.bankCode = bankCode;
  }
  
  public void setSwiftCode(String swiftCode)
  {
    this.swiftCode = swiftCode;
  }
  
  @Override
  public DBEUOBBankAccountInfo clone()
  {
    try
    {
      // If cloning is refused the error is logged and null is returned, so callers must handle a
      // null copy.
      return (DBEUOBBankAccountInfo)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      LogC.e(TAG, "DBEUOBBankAccountInfo CloneNotSupportedException ");
      return null;
    }
  }
  
  public String getAccountId()
  {
    return this.accountId;
  }
  
  public String getAccountType()
  {
    return this.accountType;
  }
  
  public String getBranchName()
  {
    return this.branchName;
  }
  
  public String getIban()
  {
    return this.iban;
  }
  
  public String getBankName()
  {
    return this.bankName;
  }
  
  public String getCardholderName()
  {
    return this.cardholderName;
  }
  
  public String getCurrency()
  {
    return this.currency;
  }
  
  // Named apart from BaseCardInfo's int getStatus(), which a String return cannot override.
  public String getAccountStatus()
  {
    return this.status;
  }
  
  public String getStatusDesc()
  {
    return this.statusDesc;
  }
  
  public String getBankCode()
  {
    return this.bankCode;
  }
  
  public String getSwiftCode()
  {
    return this.swiftCode;
  }
  
  public boolean isDefaultAccount()
  {
    return this.defaultAccount;
  }
  
  public void setAccountId(String accountId)
  {
    this.accountId = accountId;
  }
  
  public void setAccountType(String accountType)
  {
    this.accountType = accountType;
  }
  
  public void setBranchName(String branchName)
  {
    this.branchName = branchName;
  }
  
  public void setIban(String iban)
  {
    this.iban = iban;
  }
}
