/*
 * Carries a payment request from a calling app through the pay flow: caller and user identity,
 * amount and gift amount, product text, signatures, URLs, channel, ledger data, extra parameters,
 * and error and retry counters. It implements Serializable with a fixed serialVersionUID, and its
 * fields are public as well as wrapped by getters and setters. checkParams validates the fields a
 * payment needs in a fixed order and returns true as soon as one fails. For the comparison with
 * gftAmount it uses getLongAmount2, which turns the decimal amount text into hundredths. putExtra
 * builds the extraParams map on first use.
 */
package com.huawei.pay.model;

import android.text.TextUtils;

import com.huawei.pay.logic.common.RequestLedgerInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.util.HashMap;

public class RequestInfo
  implements Serializable
{
  /**
   * Values for payMode; a new request has payMode 0, which equals MODE_NORMAL.
   */
  public static final int MODE_ALTERNATE = 1;
  public static final int MODE_NORMAL = 0;
  /**
   * Accepted signType values. checkParams also accepts a null or empty signType, and the field
   * starts as RSA.
   */
  public static final String SIGN_TYPE_RSA = "RSA";
  public static final String SIGN_TYPE_RSA256 = "RSA256";
  public static final String TAG = RequestInfo.class.getSimpleName();
  private static final long serialVersionUID = -7558217641753386891L;
  /**
   * amount is decimal text such as "12.34" that getLongAmount2 turns into 1234. gftAmount is
   * already a long and is compared with that result directly.
   */
  public String amount;
  /**
   * A new request starts with autoSign false, enableLog true, environment 1 and signType RSA, and
   * keeps these until a setter or the public field changes them.
   */
  public boolean autoSign = false;
  public String callbackParam;
  public String callerPackage;
  public String channelId;
  public boolean enableLog = true;
  public int environment = 1;
  /**
   * Null until putExtra or setExtraParams creates or sets it, so readers of getExtraParams must
   * expect null.
   */
  public HashMap<String, Object> extraParams;
  public long gftAmount;
  public String inSign;
  /**
   * ledgerRequired is a separate flag from ledgerInfo; neither setter updates the other.
   */
  public boolean ledgerRequired;
  public RequestLedgerInfo ledgerInfo;
  /**
   * errorCount and retryCount both start at 0 and change only through their setters or the public
   * fields; nothing in this class increments them.
   */
  public int errorCount = 0;
  public int payMode;
  /** What the caller asks for; 1 is a payment. */
  public int requestType;
  public String payUrl;
  public String payChannel;
  public String notifyUrl;
  public String sessionId;
  public String partnerId;
  public String productDesc;
  public String productName;
  public String requestId;
  public String returnUrl;
  public int retryCount;
  public String serviceName;
  public String sign;
  public String signType = "RSA";
  public boolean testMode;
  public String transactionId;
  public String userId;
  public String userName;
  public String applicationId;

  public int getEnvironment()
  {
    return this.environment;
  }

  public int getRetryCount()
  {
    return this.retryCount;
  }

  public String getServiceName()
  {
    return this.serviceName;
  }

  public String getSign()
  {
    return this.sign;
  }

  public String getSignType()
  {
    return this.signType;
  }

  public String getReturnUrl()
  {
    return this.returnUrl;
  }

  public String getAppVersion()
  {
    return this.appVersion;
  }

  public boolean isAutoSign()
  {
    return this.autoSign;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public String getUserName()
  {
    return this.userName;
  }

  public String appVersion;

  /**
   * Returns true when a required value is missing or invalid, and false when all checks pass, so
   * callers treat true as failure. The checks run in order. Request id, user name, user id,
   * application id, amount, product name, product description and sign must be non-empty. A
   * positive gftAmount needs inSign. The amount in hundredths must exceed gftAmount. signType, if
   * set, must be RSA or RSA256. Only the first failure is logged.
   */
  public boolean checkParams()
  {
    // bool stays true throughout; every failing branch returns it, and only the last line returns
    // false.
    boolean bool = true;
    if (TextUtils.isEmpty(this.requestId))
    {
      LogC.errorWithFlagRaw(TAG, "the requestID is null or empty.", false);
      return bool;
    }
    if (TextUtils.isEmpty(this.userName))
    {
      LogC.errorWithFlagRaw(TAG, "the userName is null or empty.", false);
      return bool;
    }
    if (TextUtils.isEmpty(this.userId))
    {
      LogC.errorWithFlagRaw(TAG, "the userId is null or empty.", false);
      return bool;
    }
    if (TextUtils.isEmpty(this.applicationId))
    {
      LogC.errorWithFlagRaw(TAG, "the applicationID is null or empty.", false);
      return bool;
    }
    if (TextUtils.isEmpty(this.amount))
    {
      LogC.errorWithFlagRaw(TAG, "the amount is null or empty.", false);
      return bool;
    }
    if (TextUtils.isEmpty(this.productName))
    {
      LogC.errorWithFlagRaw(TAG, "the productName is null or empty.", false);
      return bool;
    }
    if (TextUtils.isEmpty(this.productDesc))
    {
      LogC.errorWithFlagRaw(TAG, "the productDesc is null or empty.", false);
      return bool;
    }
    if (TextUtils.isEmpty(this.sign))
    {
      LogC.errorWithFlagRaw(TAG, "the sign is null or empty.", false);
      return bool;
    }
    if ((this.gftAmount > 0L) && (TextUtils.isEmpty(this.inSign)))
    {
      LogC.errorWithFlagRaw(TAG, "the gftAmt is greater than 0, but the inSign is null or empty.", false);
      return bool;
    }
    // For example, amount "5.00" gives 500, so a gftAmount of 500 fails and 499 passes. An
    // unparsable amount gives 0, which fails for any gftAmount of 0 or more.
    if (getLongAmount2() <= gftAmount)
    {
      LogC.errorWithFlagRaw(TAG, "amount equals or is less than gftAmt.", false);
      return bool;
    }
    // A null or empty signType passes. Any other value must match one of the two names exactly, so
    // a lowercase "rsa" fails.
    if ((!TextUtils.isEmpty(this.signType)) && (!"RSA".equals(this.signType)) && (!"RSA256".equals(this.signType)))
    {
      LogC.errorWithFlagRaw(TAG, "signType param error. The value must be RSA or RSA256, or not to set the signType param.", false);
      return bool;
    }
    return false;
  }

  public boolean isLedgerRequired()
  {
    return this.ledgerRequired;
  }

  public void setCallerPackage(String callerPackage)
  {
    this.callerPackage = callerPackage;
  }

  public void setAmount(String amount)
  {
    this.amount = amount;
  }

  public void setPartnerId(String partnerId)
  {
    this.partnerId = partnerId;
  }

  public void setApplicationId(String applicationId)
  {
    this.applicationId = applicationId;
  }

  public void setPayChannel(String payChannel)
  {
    this.payChannel = payChannel;
  }

  public void setPayUrl(String payUrl)
  {
    this.payUrl = payUrl;
  }

  public void setExtraParams(HashMap<String, Object> extraParams)
  {
    this.extraParams = extraParams;
  }

  public void setNotifyUrl(String notifyUrl)
  {
    this.notifyUrl = notifyUrl;
  }

  public void setAutoSign(boolean autoSign)
  {
    this.autoSign = autoSign;
  }

  public void setGftAmount(long gftAmount)
  {
    this.gftAmount = gftAmount;
  }

  public void setInSign(String inSign)
  {
    this.inSign = inSign;
  }

  public void setTestMode(boolean testMode)
  {
    this.testMode = testMode;
  }

  public void setChannelId(String channelId)
  {
    this.channelId = channelId;
  }

  public void setCallbackParam(String callbackParam)
  {
    this.callbackParam = callbackParam;
  }

  /**
   * Ignores an empty key or a null value without error, creates the map on first use, and lets a
   * later call with the same key replace the earlier value.
   */
  public void putExtra(String key, Object value)
  {
    if ((TextUtils.isEmpty(key)) || (value == null))
      return;
    if (this.extraParams == null)
      this.extraParams = new HashMap<>();
    this.extraParams.put(key, value);
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public String getCallerPackage()
  {
    return this.callerPackage;
  }

  public void setErrorCount(int errorCount)
  {
    this.errorCount = errorCount;
  }

  public String getAmount()
  {
    return this.amount;
  }

  public void setPayMode(int payMode)
  {
    this.payMode = payMode;
  }

  public String getPartnerId()
  {
    return this.partnerId;
  }

  public void setProductDesc(String productDesc)
  {
    this.productDesc = productDesc;
  }

  public String getApplicationId()
  {
    return this.applicationId;
  }

  public void setProductName(String productName)
  {
    this.productName = productName;
  }

  public String getPayChannel()
  {
    return this.payChannel;
  }

  public void setTransactionId(String transactionId)
  {
    this.transactionId = transactionId;
  }

  public String getPayUrl()
  {
    return this.payUrl;
  }

  public void setRequestId(String requestId)
  {
    this.requestId = requestId;
  }

  public HashMap<String, Object> getExtraParams()
  {
    return this.extraParams;
  }

  public void setLedgerInfo(RequestLedgerInfo ledgerInfo)
  {
    this.ledgerInfo = ledgerInfo;
  }

  public String getNotifyUrl()
  {
    return this.notifyUrl;
  }

  public void setEnableLog(boolean enableLog)
  {
    this.enableLog = enableLog;
  }

  public void setEnvironment(int environment)
  {
    this.environment = environment;
  }

  public long getGftAmount()
  {
    return this.gftAmount;
  }

  public void setRetryCount(int retryCount)
  {
    this.retryCount = retryCount;
  }

  public String getInSign()
  {
    return this.inSign;
  }

  public void setServiceName(String serviceName)
  {
    this.serviceName = serviceName;
  }

  // Amount in cents, rounded; 0 when the amount cannot be parsed.
  public long getLongAmount2()
  {
    // checkParams relies on this value for its gift-amount comparison, so changing the unit here
    // changes which requests pass.
    double parsed;
    try
    {
      parsed = Double.parseDouble(this.amount);
    }
    catch (NumberFormatException e)
    {
      LogC.errorWithThrowableFlagRaw(TAG, "getLongAmount() error", e, false);
      parsed = 0.0D;
    }
    // Math.round returns the nearest long, so fractions of a hundredth are rounded rather than cut
    // off. For example, "12.34" gives 1234 and "0.5" gives 50.
    return Math.round(parsed * 100.0D);
  }

  public void setSign(String sign)
  {
    this.sign = sign;
  }

  public boolean isTestMode()
  {
    return this.testMode;
  }

  public void setSignType(String signType)
  {
    this.signType = signType;
  }

  public String getChannelId()
  {
    return this.channelId;
  }

  public void setReturnUrl(String returnUrl)
  {
    this.returnUrl = returnUrl;
  }

  public void setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
  }

  public String getCallbackParam()
  {
    return this.callbackParam;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getSessionId()
  {
    return this.sessionId;
  }

  public void setLedgerRequired(boolean ledgerRequired)
  {
    this.ledgerRequired = ledgerRequired;
  }

  public int getErrorCount()
  {
    return this.errorCount;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public int getPayMode()
  {
    return this.payMode;
  }

  public String getProductDesc()
  {
    return this.productDesc;
  }

  public String getProductName()
  {
    return this.productName;
  }

  public String getTransactionId()
  {
    return this.transactionId;
  }

  public String getRequestId()
  {
    return this.requestId;
  }

  public RequestLedgerInfo getLedgerInfo()
  {
    return this.ledgerInfo;
  }

  public boolean isEnableLog()
  {
    return this.enableLog;
  }

  /** Request fields read from the caller's bundle (see HuaweiPaySuManager). */
  public String tradeType;
  public String accountId;
  public String accessToken;
  public String serviceCatalog;
  public String urlVer;
  public String extReserved;
  public String appPid;

  public void setTradeType(String tradeType)
  {
    this.tradeType = tradeType;
  }

  public void setAccountId(String accountId)
  {
    this.accountId = accountId;
  }

  public void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }

  public void setServiceCatalog(String serviceCatalog)
  {
    this.serviceCatalog = serviceCatalog;
  }

  public void setUrlVer(String urlVer)
  {
    this.urlVer = urlVer;
  }

  public void setExtReserved(String extReserved)
  {
    this.extReserved = extReserved;
  }

  public void setAppPid(String appPid)
  {
    this.appPid = appPid;
  }
}
