/*
 * Collects the fields of one analytics scene and flattens them into an ordered string map for
 * reporting. Callers create it with scene, event and issuer ids, then fill it through setters.
 * Many setters are aliases of one field, and dozens write into the shared extras map by key.
 * ensureWalletInfoLoaded or loadWalletInfo can pull account, chip and issuer details from other
 * managers. toLogMap, and toMap and getReportData which call it, writes the fixed fields, then
 * runs computeEventResult, which may rewrite eventResult to eventId plus "002" under several
 * error-code rules. It then adds extras and finishes with appendCommonFields, which may set
 * sceneResult to "-1", so building a report changes this object.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Public fields and setters write the same state, and toLogMap reads the fields directly, so a
 * value assigned either way is reported.
 */
public final class HianalyticsSceneInfo
{
  /**
   * These constants hold the same values that the checks below compare against as literals, so
   * editing a constant does not change those checks.
   */
  public static final int INTERNAL_ERRCODE_TEN = 10;
  public static final String EXTERNAL_ERRCODE_9910 = "9910";
  public static final String EXTERNAL_ERRCODE_9912 = "9912";
  public static final int INTERNAL_ERRCODE_1126 = 1126;
  public static final String EXTERNAL_ERRCODE_99 = "99";
  /**
   * toLogMap reports this text as issue_name when issueId is empty and issueName is not set.
   */
  public static final String ISSUE_NAME_BEFORE_RECOGNITION = "卡号识别前";
  /**
   * Starts as "" rather than null because computeEventResult and appendCommonFields call equals,
   * length and substring on it, so it must stay non-null.
   */
  public String eventResult = "";
  public String eventResultDes;
  public String accessCardKey;
  public String targetAid;
  /**
   * Read both as a whole number (12, 11, 25, 10, 1126) and through its thousands digits in
   * computeEventResult, and reported as a string unless internalErrcodeOverride is set.
   */
  public int internalErrcode;
  /**
   * startTime and endTime are subtracted to give the duration key; if only endTime is set, the
   * duration equals endTime itself.
   */
  public long startTime;
  public long endTime;
  public String transactionId = null;
  /**
   * Reported through String.valueOf, so an unset entrance appears as "0".
   */
  public int entrance;
  public String accessibilityMode;
  public String cardUid;
  public String cplc;
  public String environment;
  public String sceneId;
  public String eventId;
  public String issueId;
  public String issueName;
  public String issueType;
  public String issueProvider;
  public String account;
  public String cardId;
  public String cardNumberFour;
  public String externalErrcode;
  public String desc;
  /**
   * When non-empty, this text replaces the numeric internalErrcode under the internal_errcode key,
   * after the number has been written.
   */
  public String internalErrcodeOverride;
  public String apduError;
  public String orderNumber;
  public String orderType;
  public String payOrderNumber;
  public String cardSonSceneType;
  /**
   * An empty value yields sceneResult_flag "0" and no scene_result key; appendCommonFields may set
   * it to "-1", and the change stays on the object.
   */
  public String sceneResult = "";
  public String appVer;
  public String passTypeId;
  public String source;
  public String srcPassTypeId;
  public String passTypeGroup;
  /**
   * Defaults to "1", so the openType key appears in every report unless a caller sets it to empty
   * or null.
   */
  public String openType = "1";
  public String serviceMode;
  public String isRetry;
  
  /**
   * environment comes from the ENVIRONMENT system property with "product" as the fallback, and
   * passTypeGroup is left null by this constructor.
   */
  public HianalyticsSceneInfo(String sceneId, String eventId, String issueId, int entrance)
  {
    this.sceneId = sceneId;
    this.eventId = eventId;
    this.issueId = issueId;
    this.entrance = entrance;
    this.environment = WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product");
  }
  
  /**
   * Same as the four-argument constructor, and also stores passTypeGroup, which toLogMap reports
   * only when non-empty.
   */
  public HianalyticsSceneInfo(String sceneId, String eventId, String issueId, int entrance, String passTypeGroup)
  {
    this.sceneId = sceneId;
    this.eventId = eventId;
    this.issueId = issueId;
    this.entrance = entrance;
    this.passTypeGroup = passTypeGroup;
    this.environment = WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product");
  }
  
  public void setPayOrderNumber(String payOrderNumber)
  {
    this.payOrderNumber = payOrderNumber;
  }
  
  public String getOpenType()
  {
    return this.openType;
  }
  
  public void setSceneId(String sceneId)
  {
    this.sceneId = sceneId;
  }
  
  public String getOrderNumber()
  {
    return this.orderNumber;
  }
  
  public void setSceneResult(String sceneResult)
  {
    this.sceneResult = sceneResult;
  }
  
  public String getOrderType()
  {
    return this.orderType;
  }
  
  public void setServiceMode(String serviceMode)
  {
    this.serviceMode = serviceMode;
  }
  
  public String getPassTypeGroup()
  {
    return this.passTypeGroup;
  }
  
  public void setSource(String source)
  {
    this.source = source;
  }
  
  public String getPassTypeId()
  {
    return this.passTypeId;
  }
  
  public void setSrcPassTypeId(String srcPassTypeId)
  {
    this.srcPassTypeId = srcPassTypeId;
  }
  
  public String getPayOrderNumber()
  {
    return this.payOrderNumber;
  }
  
  public void setInternalErrcodeOverride(String internalErrcodeOverride)
  {
    this.internalErrcodeOverride = internalErrcodeOverride;
  }
  
  public String getSceneId()
  {
    return this.sceneId;
  }
  
  public void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }
  
  public String getSceneResult()
  {
    return this.sceneResult;
  }
  
  public void setTransactionId(String transactionId)
  {
    this.transactionId = transactionId;
  }
  
  public String getServiceMode()
  {
    return this.serviceMode;
  }
  
  public void setAccount(String account)
  {
    this.account = account;
  }
  
  public String getSource()
  {
    return this.source;
  }
  
  public String getSrcPassTypeId()
  {
    return this.srcPassTypeId;
  }
  
  public String getInternalErrcodeOverride()
  {
    return this.internalErrcodeOverride;
  }
  
  public long getStartTime()
  {
    return this.startTime;
  }
  
  public String getTransactionId()
  {
    return this.transactionId;
  }
  
  public String getAccount()
  {
    return this.account;
  }
  
  /**
   * True only when all three hold: issueId is "t_sh_01", eventId is "Wallet_002002" or
   * "Wallet_001002", and externalErrcode is "99". Empty or null fields give false through
   * TextUtils.isEmpty. computeEventResult checks this fifth.
   */
  public final boolean isShanghaiErrcode99Scene()
  {
    boolean isErrcodeMatched = false;
    boolean isShanghaiIssuer;
    if ((!TextUtils.isEmpty(this.issueId)) && (this.issueId.equals("t_sh_01"))) {
      isShanghaiIssuer = true;
    } else {
      isShanghaiIssuer = false;
    }
    boolean isEventMatched;
    if ((!TextUtils.isEmpty(this.eventId)) && ((this.eventId.equals("Wallet_002002")) || (this.eventId.equals("Wallet_001002")))) {
      isEventMatched = true;
    } else {
      isEventMatched = false;
    }
    if ((!TextUtils.isEmpty(this.externalErrcode)) && (this.externalErrcode.equals("99"))) {
      isErrcodeMatched = true;
    }
    return (isShanghaiIssuer) && (isEventMatched) && (isErrcodeMatched);
  }
  
  /**
   * True when eventId is none of the six listed ids. equals is called on eventId itself, so
   * eventId must be non-null when this runs. computeEventResult uses it to keep the caller's
   * result for the error-code-10 family.
   */
  public final boolean isUnlistedEvent()
  {
    return (!this.eventId.equals("Wallet_001001")) && (!this.eventId.equals("Wallet_001002")) && (!this.eventId.equals("Wallet_002001")) && (!this.eventId.equals("Wallet_002002")) && (!this.eventId.equals("Wallet_008001")) && (!this.eventId.equals("Wallet_009001"));
  }
  
  /**
   * Example: eventId "Wallet_008001" with internalErrcode 1126 gives true, and any event with
   * externalErrcode "9912" gives true. The constant-first equals calls keep a null externalErrcode
   * from failing, and contains on the list accepts a null eventId.
   */
  public final boolean isSpecialErrorCode()
  {
    boolean isListedWithCode1126;
    if ((HianalyticsSceneInfo.EVENT_IDS_FOR_ERRCODE_1126.contains(this.eventId)) && (this.internalErrcode == 1126)) {
      isListedWithCode1126 = true;
    } else {
      isListedWithCode1126 = false;
    }
    boolean isExternalCodeMatched = ("9910".equals(this.externalErrcode)) || ("9912".equals(this.externalErrcode));
    return (isListedWithCode1126) || (isExternalCodeMatched);
  }
  
  /**
   * Like isShanghaiErrcode99Scene, but matches events "Wallet_009001" or "Wallet_008001" with
   * externalErrcode "-1". All three conditions must hold.
   */
  public final boolean isShanghaiRetryScene()
  {
    boolean isErrcodeMatched = false;
    boolean isShanghaiIssuer;
    if ((!TextUtils.isEmpty(this.issueId)) && (this.issueId.equals("t_sh_01"))) {
      isShanghaiIssuer = true;
    } else {
      isShanghaiIssuer = false;
    }
    boolean isEventMatched;
    if ((!TextUtils.isEmpty(this.eventId)) && ((this.eventId.equals("Wallet_009001")) || (this.eventId.equals("Wallet_008001")))) {
      isEventMatched = true;
    } else {
      isEventMatched = false;
    }
    if ((!TextUtils.isEmpty(this.externalErrcode)) && (this.externalErrcode.equals("-1"))) {
      isErrcodeMatched = true;
    }
    return (isShanghaiIssuer) && (isEventMatched) && (isErrcodeMatched);
  }
  
  /**
   * Adds the shared tail of every report to the given map and returns the same map. It first
   * derives sceneResult from eventResult, so it should run after computeEventResult, as toLogMap
   * does. Later puts replace any earlier entry with the same key but keep that key's first
   * position in the LinkedHashMap.
   */
  public LinkedHashMap<String, String> appendCommonFields(LinkedHashMap<String, String> map)
  {
    // A result that is neither success ("0") nor an "...002" result marks the scene as failed
    if ((!this.eventResult.equals("0")) && (this.eventResult.length() >= 16) && (!this.eventResult.substring(13, 16).equals("002")) && (!this.eventResult.endsWith("002")))
    {
      // Example: "Wallet_0010011234" has 17 chars, characters 13 to 15 are "123", and it does not
      // end in "002", so sceneResult becomes "-1". "Wallet_001002002" has "002" there and is left
      // alone.
      LogC.infoWithFlag("HianalyticsSceneInfo", "eventResult size >= 16", false);
      this.sceneResult = "-1";
    }
    else if ((!this.eventResult.equals("0")) && (this.eventResult.length() < 16) && (!this.eventResult.endsWith("002")))
    {
      // Example: "Wallet_001001" (13 chars) becomes "-1" and "Wallet_001002" passes. An untouched
      // "" also becomes "-1", because it is neither "0" nor ends in "002", so a report whose
      // result was never set counts as failed.
      LogC.infoWithFlag("HianalyticsSceneInfo", "eventResult size < 16", false);
      this.sceneResult = "-1";
    }
    // The log content is fetched again on each call, so two reports built from one object can
    // carry different logs.
    map.put("log", LogUtil.getLogContent());
    if (!TextUtils.isEmpty(this.sceneResult))
    {
      // scene_result is written only when non-empty, and the flag then defaults to "1".
      map.put("scene_result", this.sceneResult);
      map.put("sceneResult_flag", "1");
    }
    else
    {
      map.put("sceneResult_flag", "0");
    }
    if (!TextUtils.isEmpty(this.serviceMode)) {
      map.put("serviceMode", this.serviceMode);
    }
    // This runs after the flag was set, so for "-2" the scene_result key keeps "-2" while the flag
    // is forced back to "0".
    if ((!StringUtil.isEmpty(this.sceneResult, true)) && (this.sceneResult.equals("-2"))) {
      map.put("sceneResult_flag", "0");
    }
    if (!TextUtils.isEmpty(this.openType)) {
      map.put("openType", this.openType);
    }
    if (!TextUtils.isEmpty(this.transactionId)) {
      map.put("transactionId", this.transactionId);
    }
    if (!TextUtils.isEmpty(this.cardUid)) {
      map.put("card_uid", this.cardUid);
    }
    if (!TextUtils.isEmpty(this.accessCardKey)) {
      map.put("accessCardKey", this.accessCardKey);
    }
    if (!TextUtils.isEmpty(this.targetAid)) {
      map.put("targetAid", this.targetAid);
    }
    if (!TextUtils.isEmpty(this.isRetry)) {
      map.put("isRetry", this.isRetry);
    }
    if (!TextUtils.isEmpty(this.desc)) {
      map.put("desc", this.desc);
    }
    putIfNotEmpty(map, "srcPassTypeId", this.srcPassTypeId);
    // Written unconditionally, so a null set through setEnvironment is stored as a null value
    // rather than being skipped.
    map.put("environment", this.environment);
    return map;
  }
  
  /**
   * Despite checking the entrance name list, this tests internalErrcode, not entrance. It is true
   * when eventId is in EVENT_IDS_FOR_ERRCODE_TEN and the code equals 10.
   */
  public final boolean isEntranceTenScene()
  {
    boolean contains = EVENT_IDS_FOR_ERRCODE_TEN.contains(this.eventId);
    return (contains) && (this.internalErrcode == 10);
  }
  
  /**
   * A null map is ignored. An empty key or value is skipped, so an existing entry for that key
   * stays as it was.
   */
  public final void putIfNotEmpty(LinkedHashMap<String, String> map, String key, String value)
  {
    if (map == null) {
      return;
    }
    if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
      map.put(key, value);
    }
  }
  
  /**
   * Returns, and stores back into eventResult, the result to report. "0" is kept as it is.
   * Otherwise the rules are tried in this order: code 12, isSpecialErrorCode,
   * isShanghaiRetryScene, isEntranceTenScene, isShanghaiErrcode99Scene, then the code-10 family.
   * The first match rewrites the result to eventId plus "002". If nothing matches, the caller's
   * value is returned unchanged. Calling it again gives the same answer because eventId and the
   * codes are not touched.
   */
  public final String computeEventResult()
  {
    // thousands part of the internal error code
    int errcodeCategory = this.internalErrcode % 100000 / 1000;
    
    // A "0" result wins over any error code, so a successful scene is never rewritten even if
    // internalErrcode is 12.
    if (this.eventResult.equals("0")) {
      return this.eventResult;
    }
    if (this.internalErrcode == 12) {
      // Example: eventId "Wallet_001002" with internalErrcode 12 yields "Wallet_001002002", which
      // appendCommonFields then treats as not failed.
      this.eventResult = (this.eventId + "002");
    } else if (isSpecialErrorCode()) {
      this.eventResult = (this.eventId + "002");
    } else if (isShanghaiRetryScene()) {
      this.eventResult = (this.eventId + "002");
    } else if (isEntranceTenScene()) {
      this.eventResult = (this.eventId + "002");
    } else if (isShanghaiErrcode99Scene()) {
      this.eventResult = (this.eventId + "002");
    } else if ((errcodeCategory == 10) || (this.internalErrcode == 11) || (this.internalErrcode == 25)) {
      // For events outside the six listed ids, this family keeps the caller's eventResult instead
      // of the "002" form.
      if (isUnlistedEvent()) {
        return this.eventResult;
      }
      this.eventResult = (this.eventId + "002");
    }
    return this.eventResult;
  }
  
  public void setAccessCardKey(String accessCardKey)
  {
    this.accessCardKey = accessCardKey;
  }
  
  public void setAccessibilityMode(String accessibilityMode)
  {
    this.accessibilityMode = accessibilityMode;
  }
  
  public void setTargetAid(String targetAid)
  {
    this.targetAid = targetAid;
  }
  
  /**
   * Loads only when account, cplc or cardNumberFour is empty. loadWalletInfo can leave
   * cardNumberFour empty, for example when no issuer is found, so repeated calls may repeat the
   * whole lookup.
   */
  public void ensureWalletInfoLoaded()
  {
    if ((TextUtils.isEmpty(this.account)) || (TextUtils.isEmpty(this.cplc)) || (TextUtils.isEmpty(this.cardNumberFour))) {
      loadWalletInfo();
    }
  }
  
  public void setApduError(String apduError)
  {
    this.apduError = apduError;
  }
  
  public static final String TAG = "HianalyticsSceneInfo";
  /**
   * Event ids whose internalErrcode 10 is rewritten to eventId plus "002" through
   * isEntranceTenScene.
   */
  public static final List<String> EVENT_IDS_FOR_ERRCODE_TEN = Arrays.asList(new String[] { "Wallet_001001", "Wallet_002001", "Wallet_009001", "Wallet_008001" });
  /**
   * Same value as the literal 4 used for the card number suffix in loadWalletInfo and
   * setCardNumberFour.
   */
  public static final int CARD_NUMBER_SUFFIX_LENGTH = 4;
  
  /**
   * Pulls account, cplc and issuer details from other managers through the shared application
   * context. The steps run in order and stop early in two cases: outside the expected process,
   * nothing changes, and with no card and issuer cache, only account and cplc are updated.
   */
  public void loadWalletInfo()
  {
    Context context = BaseCommonContext.getInstance().getContext();
    // Returns before touching any field unless the current process name equals the expected main
    // process name.
    if (!"com.huawei.wallet".equals(BaseEnvironmentUtil.getProcessName(context)))
    {
      LogC.error("HianalyticsSceneInfo", "not in main Process");
      return;
    }
    // Always replaces account, even if a caller set it, once the process check passes.
    this.account = AccountManager.getInstance().getUserIdFromPreferences(context);
    if (LicenseCommonUtil.isAcceptAgreement()) {
      // cplc is filled from ESEInfoManager.getAppVersion() only after the agreement has been
      // accepted; otherwise the earlier value stays.
      this.cplc = ESEInfoManager.getInstance(context).getAppVersion();
    }
    IssuerInfoItem issuerInfoItem;
    // An empty issueId, or the one excluded issuer id, skips the issuer lookup and leaves every
    // issuer field unchanged.
    if ((!TextUtils.isEmpty(this.issueId)) && (!TextUtils.equals(this.issueId, "t_huawei_bk")))
    {
      CardAndIssuerInfoCacheApi cacheApi = Router.getCardAndIssuerInfoCache(context);
      if (cacheApi == null)
      {
        // Returning here leaves issueName, issueType, issueProvider, serviceMode and
        // cardNumberFour as they were, but account and cplc have already been updated.
        LogC.errorDefault("HianalyticsSceneInfo", "cardAndIssuerInfoCacheApi==null");
        return;
      }
      issuerInfoItem = cacheApi.getIssuerInfoItem(this.issueId);
    }
    else
    {
      issuerInfoItem = null;
    }
    if (issuerInfoItem != null)
    {
      // issueName is always overwritten from the cache, while issueType, issueProvider and
      // serviceMode are filled only when still empty.
      this.issueName = issuerInfoItem.getName();
      if (TextUtils.isEmpty(this.issueType)) {
        this.issueType = String.valueOf(issuerInfoItem.getIssuerType());
      }
      if (TextUtils.isEmpty(this.issueProvider)) {
        // issueProvider and serviceMode are both taken from getMode(), so when both were empty
        // they end up equal until the provider map below replaces issueProvider.
        this.issueProvider = String.valueOf(issuerInfoItem.getMode());
      }
      if (TextUtils.isEmpty(this.serviceMode)) {
        this.serviceMode = String.valueOf(issuerInfoItem.getMode());
      }
      TACardInfo cardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(issuerInfoItem.getIssuerId());
      // Example: card number "6217001234" (10 chars) gives "1234". A number of exactly four
      // characters fails the > 4 test and leaves cardNumberFour unchanged.
      if ((cardInfo != null) && (!TextUtils.isEmpty(cardInfo.getCardNumber())) && (cardInfo.getCardNumber().length() > 4))
      {
        int length = cardInfo.getCardNumber().length();
        this.cardNumberFour = cardInfo.getCardNumber().substring(length - 4, length);
      }
      // A mapped provider replaces issueProvider even when the caller set it or getMode() filled
      // it. For example, issueId "t_sh_01" always ends with issueProvider "14".
      String provider = issuerProviderMap.get(this.issueId);
      if (!TextUtils.isEmpty(provider)) {
        this.issueProvider = provider;
      }
    }
  }
  
  public void setAppVer(String appVer)
  {
    this.appVer = appVer;
  }
  
  public String getAccessCardKey()
  {
    return this.accessCardKey;
  }
  
  public void setCardId(String cardId)
  {
    this.cardId = cardId;
  }
  
  public String getAccessibilityMode()
  {
    return this.accessibilityMode;
  }
  
  /**
   * Keeps only the last four characters. Null, empty or four-character-or-shorter input is ignored
   * and the earlier value stays.
   */
  public void setCardNumberFour(String cardNumber)
  {
    if ((!StringUtil.isNullOrEmpty(cardNumber)) && (cardNumber.length() > 4))
    {
      int length = cardNumber.length();
      this.cardNumberFour = cardNumber.substring(length - 4, length);
    }
  }
  
  public String getTargetAid()
  {
    return this.targetAid;
  }
  
  public void setCardSonSceneType(String cardSonSceneType)
  {
    this.cardSonSceneType = cardSonSceneType;
  }
  
  public String getApduError()
  {
    return this.apduError;
  }
  
  public void setCardUid(String cardUid)
  {
    this.cardUid = cardUid;
  }
  
  public String getAppVer()
  {
    return this.appVer;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public String getCardId()
  {
    return this.cardId;
  }
  
  public void setDesc(String desc)
  {
    this.desc = desc;
  }
  
  public String getCardNumberFour()
  {
    return this.cardNumberFour;
  }
  
  public void setEndTime(long endTime)
  {
    this.endTime = endTime;
  }
  
  public String getCardUid()
  {
    return this.cardUid;
  }
  
  public void setEntrance(int entrance)
  {
    this.entrance = entrance;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public void setEnvironment(String environment)
  {
    this.environment = environment;
  }
  
  public String getDesc()
  {
    return this.desc;
  }
  
  public void setEventId(String eventId)
  {
    this.eventId = eventId;
  }
  
  public long getEndTime()
  {
    return this.endTime;
  }
  
  public void setEventResult(String eventResult)
  {
    this.eventResult = eventResult;
  }
  
  public int getEntrance()
  {
    return this.entrance;
  }
  
  public void setEventResultDes(String eventResultDes)
  {
    this.eventResultDes = eventResultDes;
  }
  
  public String getEnvironment()
  {
    return this.environment;
  }
  
  public void setExternalErrcode(String externalErrcode)
  {
    this.externalErrcode = externalErrcode;
  }
  
  public String getEventId()
  {
    return this.eventId;
  }
  
  public void setInternalErrcode(int internalErrcode)
  {
    this.internalErrcode = internalErrcode;
  }
  
  public String getEventResult()
  {
    return this.eventResult;
  }
  
  public void setIsRetry(String isRetry)
  {
    this.isRetry = isRetry;
  }
  
  public String getEventResultDes()
  {
    return this.eventResultDes;
  }
  
  public void setIssueId(String issueId)
  {
    this.issueId = issueId;
  }
  
  public String getExternalErrcode()
  {
    return this.externalErrcode;
  }
  
  public void setIssueName(String issueName)
  {
    this.issueName = issueName;
  }
  
  public int getInternalErrcode()
  {
    return this.internalErrcode;
  }
  
  public void setIssueProvider(String issueProvider)
  {
    this.issueProvider = issueProvider;
  }
  
  public String getIsRetry()
  {
    return this.isRetry;
  }
  
  public void setIssueType(String issueType)
  {
    this.issueType = issueType;
  }
  
  public String getIssueId()
  {
    return this.issueId;
  }
  
  public void setOpenType(String openType)
  {
    this.openType = openType;
  }
  
  public String getIssueName()
  {
    return this.issueName;
  }
  
  public void setOrderNumber(String orderNumber)
  {
    this.orderNumber = orderNumber;
  }
  
  public String getIssueProvider()
  {
    return this.issueProvider;
  }
  
  public void setOrderType(String orderType)
  {
    this.orderType = orderType;
  }
  
  public String getIssueType()
  {
    return this.issueType;
  }
  
  public void setPassTypeGroup(String passTypeGroup)
  {
    this.passTypeGroup = passTypeGroup;
  }
  
  /** Further report fields set by name; toLogMap reports them after the fixed ones. */
  public final LinkedHashMap<String, String> extras = new LinkedHashMap<>();
  
  /**
   * Empty or null values are dropped, so they can neither add nor clear a key. A later non-empty
   * value replaces the earlier one but keeps the key's first position, which controls where it
   * appears after toLogMap's putAll.
   */
  public final void putExtra(String key, String value)
  {
    if (!TextUtils.isEmpty(value)) {
      this.extras.put(key, value);
    }
  }
  
  /**
   * Each named setter from here on writes one key of extras with the same name. toLogMap adds
   * these keys after its own fixed fields.
   */
  public void setStatus(String status) { putExtra("status", status); }
  
  public void setParentSceneId(String parentSceneId) { putExtra("parentSceneId", parentSceneId); }
  
  public void setOperationType(String operationType) { putExtra("operationType", operationType); }
  
  public void setConvergenceInfo(String convergenceInfo) { putExtra("convergenceInfo", convergenceInfo); }
  
  public void setOpenCardSource(String openCardSource) { putExtra("openCardSource", openCardSource); }
  
  public void setPayTime(String payTime) { putExtra("payTime", payTime); }
  
  public void setType(String type) { putExtra("type", type); }
  
  public void setCardTypeInfo(String cardTypeInfo) { putExtra("cardTypeInfo", cardTypeInfo); }
  
  public void setSubEventId(String subEventId) { putExtra("subEventId", subEventId); }
  
  public void setStatusCode(String statusCode) { putExtra("statusCode", statusCode); }
  
  public void setSessionId(String sessionId) { putExtra("sessionId", sessionId); }
  
  public void setSceneName(String sceneName) { putExtra("sceneName", sceneName); }
  
  public void setRequestId(String requestId) { putExtra("requestId", requestId); }
  
  public void setOriginalCode(String originalCode) { putExtra("originalCode", originalCode); }
  
  public void setInfo(String info) { putExtra("info", info); }
  
  public void setExtraInfo(String extraInfo) { putExtra("extraInfo", extraInfo); }
  
  public void setErrorCodeText(String errorCodeText) { putExtra("errorCodeText", errorCodeText); }
  
  public void setBusinessInfo(String businessInfo) { putExtra("businessInfo", businessInfo); }
  
  public void setConvergenceSelect(String convergenceSelect) { putExtra("convergenceSelect", convergenceSelect); }

  public void setConvergenceMode(String convergenceMode) { putExtra("convergenceMode", convergenceMode); }

  public void setRestoreSource(String restoreSource) { putExtra("restoreSource", restoreSource); }

  public void setRestoreDetail(String restoreDetail) { putExtra("restoreDetail", restoreDetail); }

  public void setResultRemark(String resultRemark) { putExtra("resultRemark", resultRemark); }
  
  public void setCallerType(String callerType) { putExtra("callerType", callerType); }
  
  public void setBusinessId(String businessId) { putExtra("businessId", businessId); }
  
  public void setStandardCode(String standardCode) { putExtra("standardCode", standardCode); }
  
  /**
   * Both setResultType overloads write the same "resultType" key, so the later call wins whatever
   * its type.
   */
  public void setResultType(int resultType) { putExtra("resultType", String.valueOf(resultType)); }

  public void setResultType(String resultType) { putExtra("resultType", resultType); }
  
  /**
   * Reads back from extras, so it returns null until setParentSceneId has been called with a
   * non-empty value.
   */
  public String getParentSceneId() { return this.extras.get("parentSceneId"); }

  public void setStandardErrorCode(String standardErrorCode) { putExtra("standardErrorCode", standardErrorCode); }

  public void setPayChannel(String payChannel) { putExtra("payChannel", payChannel); }

  public void setOperationResult(String operationResult) { putExtra("operationResult", operationResult); }

  public void setDeleteType(String deleteType) { putExtra("deleteType", deleteType); }

  public void setPayType(String payType) { putExtra("payType", payType); }

  public void setLogInfo(String logInfo) { putExtra("logInfo", logInfo); }

  public void setResultDetail(String resultDetail) { putExtra("resultDetail", resultDetail); }

  public void setSubScene(String subScene) { putExtra("subScene", subScene); }

  public void setSceneStepCode(String sceneStepCode) { putExtra("sceneStepCode", sceneStepCode); }

  public void setServerCode(String serverCode) { putExtra("serverCode", serverCode); }

  public void setReportResult(String reportResult) { putExtra("reportResult", reportResult); }

  public void setVirtualType(String virtualType) { putExtra("virtualType", virtualType); }

  public void setEventParam(String eventParam) { putExtra("eventParam", eventParam); }

  public void setSceneType(String sceneType) { putExtra("sceneType", sceneType); }

  public void setEventResultDesc(String eventResultDesc) { putExtra("eventResultDesc", eventResultDesc); }

  public void setStateCode(String stateCode) { putExtra("stateCode", stateCode); }

  public void setResultStatus(String resultStatus) { putExtra("resultStatus", resultStatus); }

  public void setSeedTimeDiff(String seedTimeDiff) { putExtra("seedTimeDiff", seedTimeDiff); }

  public void setActionName(String actionName) { putExtra("actionName", actionName); }

  public void setParentEventId(String parentEventId) { putExtra("parentEventId", parentEventId); }

  public void setRemark(String remark) { putExtra("remark", remark); }

  public void setStatusInfo(String statusInfo) { putExtra("statusInfo", statusInfo); }

  public void setAppName(String appName) { putExtra("appName", appName); }

  public void setCardName(String cardName) { putExtra("cardName", cardName); }

  public void setExtra(String extra) { putExtra("extra", extra); }

  public void setSceneDescription(String sceneDescription) { putExtra("sceneDescription", sceneDescription); }

  public void setSceneStatus(String sceneStatus) { putExtra("sceneStatus", sceneStatus); }

  public void setOperateSource(String operateSource) { putExtra("operateSource", operateSource); }

  public void setCardSource(String cardSource) { putExtra("cardSource", cardSource); }

  public void setIssuerName(String issuerName) { putExtra("issuerName", issuerName); }

  public void setPassGroup(String passGroup) { putExtra("passGroup", passGroup); }

  public void setReportPassGroup(String reportPassGroup) { putExtra("reportPassGroup", reportPassGroup); }

  public void setSourcePassType(String sourcePassType) { putExtra("sourcePassType", sourcePassType); }

  public void setCostTime(String costTime) { putExtra("costTime", costTime); }

  public void setNetworkState(String networkState) { putExtra("networkState", networkState); }

  public void setIdentify(String identify) { putExtra("identify", identify); }

  public void setNetworkType(String networkType) { putExtra("networkType", networkType); }

  public void setPackageName(String packageName) { putExtra("packageName", packageName); }

  public void setConvergenceId(String convergenceId) { putExtra("convergenceId", convergenceId); }

  public void setPowerKitState(String powerKitState) { putExtra("powerKitState", powerKitState); }

  public void setVirtualCardType(String virtualCardType) { putExtra("virtualCardType", virtualCardType); }

  public void setVersionCode(String versionCode) { putExtra("versionCode", versionCode); }

  public void setSubErrorCode(String subErrorCode) { putExtra("subErrorCode", subErrorCode); }

  public void setDetailErrorCode(String detailErrorCode) { putExtra("detailErrorCode", detailErrorCode); }

  public void setReturnDesc(String returnDesc) { putExtra("returnDesc", returnDesc); }

  public void setCardStatus(String cardStatus) { putExtra("cardStatus", cardStatus); }

  public void setCode(String code) { putExtra("code", code); }

  public void setContent(String content) { putExtra("content", content); }

  public void setCommand(String command) { putExtra("command", command); }

  public void setState(String state) { putExtra("state", state); }

  public void setSupportState(String supportState) { putExtra("supportState", supportState); }

  /**
   * Like the other extras getters, this returns null when the matching setter was never called
   * with a non-empty value.
   */
  public String getLogInfo() { return this.extras.get("logInfo"); }

  public void setCardAuid(String cardAuid) { putExtra("cardAuid", cardAuid); }

  /**
   * Returns eventId, not sceneId, so the scene code and the scene_id key of a report can differ.
   */
  public String getSceneCode() { return getEventId(); }

  /**
   * Routed to the payOrderNumber field rather than extras, so it is reported as pay_order_number.
   */
  public void setPayOrderNo(String payOrderNo) { setPayOrderNumber(payOrderNo); }

  /**
   * Routed to orderNumber, so it is reported under order_number, not as an extra.
   */
  public void setOrderId(String orderId) { setOrderNumber(orderId); }

  public void setParentVersion(String parentVersion) { putExtra("parentVersion", parentVersion); }

  public void setExtCode(String extCode) { putExtra("extCode", extCode); }

  public void setResultId(String resultId) { putExtra("resultId", resultId); }

  public void setExtendId(String extendId) { putExtra("extendId", extendId); }

  public void setIsCardAdded(String isCardAdded) { putExtra("isCardAdded", isCardAdded); }

  public void setStageId(String stageId) { putExtra("stageId", stageId); }

  public void setLaunchType(String launchType) { putExtra("launchType", launchType); }

  public void setLaunchDuration(String launchDuration) { putExtra("launchDuration", launchDuration); }

  public void setLastTime(String lastTime) { putExtra("lastTime", lastTime); }

  public void setElapsedTime(String elapsedTime) { putExtra("elapsedTime", elapsedTime); }

  public void setSwipeSource(String swipeSource) { putExtra("swipeSource", swipeSource); }

  public void setMessageToNotifyTime(String messageToNotifyTime) { putExtra("messageToNotifyTime", messageToNotifyTime); }

  public void setNotifyToPushTime(String notifyToPushTime) { putExtra("notifyToPushTime", notifyToPushTime); }

  public void setDiffToPushInterval(String diffToPushInterval) { putExtra("diffToPushInterval", diffToPushInterval); }

  public void setDiffToMessageTime(String diffToMessageTime) { putExtra("diffToMessageTime", diffToMessageTime); }

  public void setResign(String resign) { putExtra("resign", resign); }

  public void setObjectInfo(String objectInfo) { putExtra("objectInfo", objectInfo); }

  public void setConvergenceType(String convergenceType) { putExtra("convergenceType", convergenceType); }

  public void setEnhanceFlag(String enhanceFlag) { putExtra("enhanceFlag", enhanceFlag); }

  public void setErrorType(int errorType) { putExtra("errorType", String.valueOf(errorType)); }

  /**
   * Writes the same "costTime" key as setCostTime, so whichever runs last is reported. toLogMap's
   * own "duration" key is computed separately from startTime and endTime.
   */
  public void setDuration(long duration) { putExtra("costTime", String.valueOf(duration)); }

  public void setQrcodeShowTime(long qrcodeShowTime) { putExtra("qrcodeShowTime", String.valueOf(qrcodeShowTime)); }

  public void setMessageTime(long messageTime) { putExtra("messageTime", String.valueOf(messageTime)); }

  public String getStandardCode() { return this.extras.get("standardCode"); }
  
  /**
   * Builds a new map on every call, in a fixed key order: log metadata, issuer fields, event and
   * error fields, order and pass fields, then extras, then the common tail. Keys such as cplc,
   * scene_id and event_id are always written, even as null values, while most others appear only
   * when non-empty.
   */
  public LinkedHashMap<String, String> toLogMap()
  {
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    map.put("log_type", String.valueOf(1));
    map.put("log_time", new Date(this.endTime).toString());
    // Example: startTime 1000 and endTime 1750 give duration "750". log_time is endTime formatted
    // by Date.toString().
    map.put("duration", String.valueOf(this.endTime - this.startTime));
    map.put("cplc", this.cplc);
    map.put("scene_id", this.sceneId);
    // Without an issueId, issue_name first gets the fixed text, and a non-empty issueName then
    // replaces it. With an issueId and no issueName, no issue_name key is written.
    if (!TextUtils.isEmpty(this.issueId)) {
      map.put("issue_id", this.issueId);
    } else {
      map.put("issue_name", "卡号识别前");
    }
    if (!TextUtils.isEmpty(this.issueName)) {
      map.put("issue_name", this.issueName);
    }
    if (!TextUtils.isEmpty(this.issueType)) {
      map.put("issue_type", this.issueType);
    }
    if (!TextUtils.isEmpty(this.issueProvider)) {
      map.put("issue_provider", String.valueOf(this.issueProvider));
    }
    if (!TextUtils.isEmpty(this.cardId)) {
      map.put("cardId", this.cardId);
    }
    map.put("entrance", String.valueOf(this.entrance));
    map.put("event_id", this.eventId);
    // The computed result is stored back on the object, so later reads of eventResult return the
    // rewritten value.
    this.eventResult = computeEventResult();
    map.put("event_result", this.eventResult);
    map.put("internal_errcode", String.valueOf(this.internalErrcode));
    if (!TextUtils.isEmpty(this.internalErrcodeOverride)) {
      // The override is written after the number, so it replaces the value in the same key
      // position.
      map.put("internal_errcode", this.internalErrcodeOverride);
    }
    if (!TextUtils.isEmpty(this.externalErrcode)) {
      map.put("external_errcode", this.externalErrcode);
    } else {
      // A missing external code is reported as "0", never left out.
      map.put("external_errcode", "0");
    }
    if (!TextUtils.isEmpty(this.cardNumberFour)) {
      map.put("card_number_four", this.cardNumberFour);
    }
    if (!TextUtils.isEmpty(this.apduError)) {
      map.put("apdu_error", this.apduError);
    }
    if (!TextUtils.isEmpty(this.eventResultDes)) {
      map.put("event_result_des", this.eventResultDes);
    }
    if (!TextUtils.isEmpty(this.orderNumber)) {
      map.put("order_number", this.orderNumber);
    }
    if (!TextUtils.isEmpty(this.orderType)) {
      map.put("order_type", this.orderType);
    }
    if (!TextUtils.isEmpty(this.payOrderNumber)) {
      map.put("pay_order_number", this.payOrderNumber);
    }
    if (!TextUtils.isEmpty(this.cardSonSceneType)) {
      map.put("cardSonSceneType", this.cardSonSceneType);
    } else {
      // Like external_errcode, cardSonSceneType falls back to "0" when unset.
      map.put("cardSonSceneType", "0");
    }
    if (!TextUtils.isEmpty(this.passTypeId)) {
      map.put("passTypeId", this.passTypeId);
    }
    if (!TextUtils.isEmpty(this.appVer)) {
      map.put("app_ver", this.appVer);
    }
    if (!TextUtils.isEmpty(this.source)) {
      map.put("source", this.source);
    }
    if (!TextUtils.isEmpty(this.passTypeGroup)) {
      map.put("passTypeGroup", this.passTypeGroup);
    }
    if (!TextUtils.isEmpty(this.accessibilityMode)) {
      map.put("accessibilityMode", this.accessibilityMode);
    }
    // Extras come after the fixed fields, so an extras key equal to one of the names above would
    // overwrite that value in place.
    map.putAll(this.extras);
    // appendCommonFields runs last, so its keys win over any extras with the same name, and it
    // sees the eventResult computed above.
    return appendCommonFields(map);
  }
  
  public void setPassTypeId(String passTypeId)
  {
    this.passTypeId = passTypeId;
  }
  
  /**
   * Event ids for which internalErrcode 1126 counts in isSpecialErrorCode. Two of these ids also
   * appear in EVENT_IDS_FOR_ERRCODE_TEN.
   */
  public static final List<String> EVENT_IDS_FOR_ERRCODE_1126 = Arrays.asList(new String[] { "Wallet_001002", "Wallet_002002", "Wallet_008001", "Wallet_009001" });
  // issuer id -> reported issue provider
  public static Map<String, String> issuerProviderMap = new HashMap<String, String>()
  {
    {
      // Values are reported exactly as stored, and several issuer ids share one value. A lookup
      // miss in loadWalletInfo leaves the value from getMode() in place. The map is a public
      // static mutable HashMap, so any change made through it affects all instances.
      put("t_mjh_tianjin", "20_80086000020947869");
      put("t_ls_tianfutong", "20_80086000020947869");
      put("t_ls_wuhantong", "20_80086000020947869");
      put("90000026", "20_80086000020947869");
      put("t_ls_beijing", "20_80086000020947869");
      put("90000028", "20_80086000020947869");
      put("t_ls_dalian", "20_80086000020947869");
      put("t_ls_xiamen", "20_80086000020947869");
      put("t_hg_beijing_mot", "20_80086000020947869");
      put("t_ls_haerbin", "20_80086000020947869");
      put("t_ls_hefei", "20_80086000020947869");
      put("t_vfc_hebei", "20_900086000034757889");
      put("t_vfc_xian", "20_900086000034757889");
      put("t_vfc_guiminka", "20_900086000034757889");
      put("t_vfc_jilin", "20_900086000034757889");
      put("t_vfc_guangxi", "20_900086000034757889");
      put("90000024", "20_900086000034757889");
      put("t_vfc_sz_union", "20_900086000034757889");
      put("t_vfc_suzhou", "20_900086000034757889");
      put("t_vfc_shijiaz", "20_900086000034757889");
      put("t_vfc_qingdao", "20_900086000034757889");
      put("t_vfc_shenyang", "20_900086000034757889");
      put("t_vfc_hainan", "20_900086000034757889");
      put("t_vfc_wlmq", "20_900086000034757889");
      put("t_sh_01", "14");
      put("t_fdw_lingnantong", "14");
      put("t_fdw_shanghai", "14");
      put("t_yt_lnt", "yingtong");
      put("t_yt_jiangsu", "yingtong");
      put("90000029", "yingtong");
      put("t_yt_yangzhou", "yingtong");
      put("t_yt_zhengzhou", "yingtong");
      put("t_yt_js_nj", "yingtong");
      put("t_yt_js_wx", "yingtong");
      put("t_yt_yach_un", "yingtong");
      put("t_yt_js_lyg", "yingtong");
      put("t_yt_js_xzh", "yingtong");
      put("t_yt_chzh_un", "yingtong");
      put("t_yt_lnt_mot", "yingtong");
      put("t_kw_chongqing", "kewei");
      put("t_yct_yct", "yangchengtong");
      put("90000025", "20_1040028");
      put("t_szds_shenzhen", "20_1040028");
    }
  };

  /**
   * setResultCode, setResult and setReturnCode all write eventResult. A null passed through them
   * breaks the equals calls in computeEventResult.
   */
  public void setResultCode(String value)
  {
    setEventResult(value);
  }

  public void setResult(String value)
  {
    setEventResult(value);
  }

  public void setReturnCode(String value)
  {
    setEventResult(value);
  }

  /**
   * These aliases, and setResultDescription below, all write eventResultDes, reported as
   * event_result_des when non-empty. This is separate from the "eventResultDesc" extras key set by
   * setEventResultDesc.
   */
  public void setResultDesc(String value)
  {
    setEventResultDes(value);
  }

  public void setEventResutlDes(String value)
  {
    setEventResultDes(value);
  }

  public void setErrorDesc(String value)
  {
    setEventResultDes(value);
  }

  public void setErrorMessage(String value)
  {
    setEventResultDes(value);
  }

  public void setErrorInfo(String value)
  {
    setEventResultDes(value);
  }

  /**
   * The String overload of setErrorCode writes externalErrcode. The int overload below writes
   * internalErrcode, so the argument's type decides which field changes.
   */
  public void setErrorCode(String value)
  {
    setExternalErrcode(value);
  }

  public void setExternalCode(String value)
  {
    setExternalErrcode(value);
  }

  /**
   * Writes the numeric internalErrcode used by computeEventResult's rules.
   */
  public void setErrorCode(int value)
  {
    setInternalErrcode(value);
  }

  public void setInternalCode(int value)
  {
    setInternalErrcode(value);
  }

  public void setDescription(String value)
  {
    setDesc(value);
  }

  public void setScene(String value)
  {
    setSceneId(value);
  }

  public void setSceneSource(String value)
  {
    setSource(value);
  }

  public void setPassType(String value)
  {
    setPassTypeId(value);
  }

  public void setIssuerId(String value)
  {
    setIssueId(value);
  }

  /**
   * Writes issueType, reported as issue_type. loadWalletInfo then keeps it because it fills
   * issueType only when empty.
   */
  public void setCardType(String value)
  {
    setIssueType(value);
  }

  public LinkedHashMap<String, String> toMap()
  {
    // Same as getReportData: each call rebuilds the map and may again change eventResult and
    // sceneResult.
    return toLogMap();
  }

  /** The report map of this scene, as toLogMap builds it. */
  public LinkedHashMap<String, String> getReportData()
  {
    return toLogMap();
  }

  /** The scene version is the scene id the scene was created with (for example "Wallet_23_03"). */
  public String getVersion()
  {
    return getSceneId();
  }

  /**
   * Stored under the "traceId" key in extras, so it follows the other extras in toLogMap's order.
   */
  public void setTraceId(String traceId) { putExtra("traceId", traceId); }

  public String getTraceId() { return this.extras.get("traceId"); }

  public void setResultDescription(String value)
  {
    setEventResultDes(value);
  }

  public void setExternalErrorCode(String value)
  {
    setExternalErrcode(value);
  }

  public void setInternalErrorCode(int value)
  {
    setInternalErrcode(value);
  }

  public void setReportTime(long value)
  {
    // Sets endTime, which feeds both log_time and duration in toLogMap.
    setEndTime(value);
  }
}
