/*
 * Works out which cards can be offered by matching the issuer info held in the
 * CardAndIssuerInfoCacheApi against an issuer-rule map, and turns each match into a subclass-built
 * card of type T. The public getters narrow the issuer info with fitlerIssuerInfo, get rules from
 * resolveIssuerMap (or getIssuerMapForDevice for another device), and pass both to
 * buildSupportedCardMap, which asks resolveSupportedCard and the two abstract builders for each
 * card. The rules come from a server list of "|"-separated entries, either "id#flag" or plain ids,
 * which is saved to preferences with a timestamp. The list is fetched again when the local map is
 * empty, older than one hour, or the client or ROM version changed. cachedIssuerIds,
 * deviceIssuerCache, lastLogSummary and FETCH_LOCK are static, so every instance and subclass
 * shares them.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QuerySupportedCardListByTerminalRequest;
import com.huawei.nfc.carrera.server.card.response.QuerySupportedCardListByTerminalResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class QuerySupportedCardListTask<T>
{
  public static final long CHECK_INTERVAL_MILLIS = 3600000L;
  public static final String CLIENT_VERSION_CODE_KEY = "client_version_code";
  /**
   * Zero-length array used only as a monitor, so that fetches from all instances run one at a
   * time.
   */
  public static final byte[] FETCH_LOCK = new byte[0];
  public static final String QUERY_ISSUERS_AND_FLAG_KEY = "query_supported_card_issuers_and_flag";
  public static final String QUERY_ISSUERS_KEY = "query_supported_card_issuers";
  public static final String QUERY_ISSUERS_OR_FLAG_KEY = "query_supported_card_issuers_or_issuers_and_flag";
  public static final String QUERY_OVERSEAS_KEY = "query_overseas_supported_card";
  public static final String QUERY_TIME_KEY = "query_supported_card_time";
  public static final String ROM_VERSION_KEY = "rom_version";
  public static final String SHIELD_CARD_KEY = "shieldCard";
  public static final String SUPPORTED_CARD_LIST_TAG = "getSupportedCardList";
  public static final String TAG = QuerySupportedCardListTask.class.getSimpleName();
  /**
   * Latest parsed server issuer list, shared by all instances; it is replaced as a whole by
   * updateCachedIssuers and read through getCachedIssuerList.
   */
  public static volatile List<String> cachedIssuerIds;
  /**
   * Issuer lists fetched for other devices, keyed first by Device and then by cardServerId, so one
   * device can hold lists for several card servers.
   */
  public static volatile HashMap<Device, HashMap<String, List<String>>> deviceIssuerCache = new HashMap();
  public static final String EID_SUPPORT_IN_ISSUERS_KEY = "eid_support_in_issuers";
  public static final String EID_ISSUER_CODE_PREFIX = "1040034";
  public static final String DEFAULT_ZERO_FLAG="0";
  public static final String DEFAULT_MINUS_ONE_FLAG = "-1";
  public static final String EID_SUPPORT_FLAG = "0";
  public Context context;
  public String cardServerId;
  /**
   * whether card issuers with flag are supported
   */
  public boolean withFlagSupport;

  /**
   * Last analytics summary sent by buildSupportedCardMap; a report goes out only when a new
   * summary differs from it.
   */
  public static volatile String lastLogSummary = "";
  /**
   * Preference keys start at the shared constants but are plain instance fields, so a subclass can
   * assign other keys and keep its own stored lists and timestamps.
   */
  public String issuersPrefKey = "query_supported_card_issuers";
  public String timePrefKey = "query_supported_card_time";
  public String overseasPrefKey = "query_overseas_supported_card";
  public String issuersAndFlagPrefKey = "query_supported_card_issuers_and_flag";
  public String issuersOrFlagPrefKey = "query_supported_card_issuers_or_issuers_and_flag";
  public String clientVersionPrefKey = "client_version_code";
  public String romVersionPrefKey = "rom_version";

  public QuerySupportedCardListTask(Context context) {
    this(context, "");
  }

  public QuerySupportedCardListTask(Context context, String cardId) {
    this.context = context;
    this.cardServerId = cardId;
    // Read from the IS_SUPPORT_CARD_ISSUERS_WITH_FLAG property, with true passed as the fallback;
    // it decides how server entries are parsed and how rules become cards.
    this.withFlagSupport = WalletSystemProperties.c().getBoolean("IS_SUPPORT_CARD_ISSUERS_WITH_FLAG", true);
  }

  private static void cacheIssuerIds(List<String> issuerList)
  {
    cachedIssuerIds = issuerList;
  }

  public static HashMap<Device, HashMap<String, List<String>>> getDeviceIssuerCache()
  {
    return deviceIssuerCache;
  }

  /**
   * Wraps the single id in a one-element list, so the result holds at most that issuer's card.
   */
  public Map<String, T> getSupportedCardsByIssuer(String issuerId)
  {
    ArrayList issuerIds = new ArrayList();
    issuerIds.add(issuerId);
    return getSupportedCardsByIssuers(issuerIds);
  }

  /**
   * Returns an empty map when no cache API is available; an empty issuerIds list means every
   * issuer in the cache is considered.
   */
  public Map<String, T> getSupportedCardsByIssuers(List<String> issuerIds)
  {
    LinkedHashMap supportedCardMap = new LinkedHashMap();
    CardAndIssuerInfoCacheApi cacheApi = Router.getCardAndIssuerInfoCache(this.context);
    if (cacheApi == null) {
      return supportedCardMap;
    }
    Map<String, IssuerInfoItem> issuerInfoItemMap = cacheApi.getIssuerInfoMap();
    return buildSupportedCards(issuerIds, issuerInfoItemMap);
  }

  /**
   * Checks for empty input twice, once before and once after filtering, so that resolveIssuerMap,
   * which may go to the server, is reached only when at least one issuer is left to match.
   */
  public Map<String, T> buildSupportedCards(List<String> issuerIds, Map<String, IssuerInfoItem> issuerInfoItemMap)
  {
    LinkedHashMap<String, T> supportedCardMap = new LinkedHashMap<>();
    if (issuerInfoItemMap.isEmpty())
    {
		LogC.k(TAG, "getSupportedCardList issuerInfoItems is null");
		return supportedCardMap;
    }
    issuerInfoItemMap = fitlerIssuerInfo(issuerInfoItemMap, issuerIds);
    if (issuerInfoItemMap.isEmpty()) 
	{
        LogC.k(TAG, "getSupportedCardList filter issuerInfoItems is null");
        return supportedCardMap;
    }
	Map<String, String> issuerRules = resolveIssuerMap();
    return buildSupportedCardMap(issuerIds, issuerInfoItemMap, issuerRules);
  }

  /**
   * Same flow as buildSupportedCards, but the rules come from the issuer list stored or fetched
   * for the given device rather than from this phone's preferences.
   */
  public Map<String, T> getSupportedCardsForDevice(Device device, List<String> issuerIds, Map<String, IssuerInfoItem> issuerMap)
  {
	LinkedHashMap<String, T> supportedCardMap = new LinkedHashMap<>();
	if (issuerMap.isEmpty()) 
	{
      LogC.k(TAG, "getSupportedCardList issuerInfoItems is null");
      return supportedCardMap;
    }
	issuerMap = fitlerIssuerInfo(issuerMap, issuerIds);
    if (issuerMap.isEmpty()) 
	{
      LogC.k(TAG, "getSupportedCardList filter issuerInfoItems is null");
      return supportedCardMap;
    }
	Map<String, String> issuerRules = getIssuerMapForDevice(device);
    return buildSupportedCardMap(issuerIds, issuerMap, issuerRules);
  }

  public Map<String, T> getSupportedCardsWithIssuers(List<String> issuerIds)
  {
	LinkedHashMap<String, T> supportedCardMap = new LinkedHashMap<>();
	// The cache API is looked up again for the second call, so a null on this check and a value on
	// the next are handled only by the first lookup.
	if (Router.getCardAndIssuerInfoCache(this.context) == null) 
	{
      return supportedCardMap;
    }
	return buildSupportedCards(issuerIds, Router.getCardAndIssuerInfoCache(this.context).getIssuerInfoMap());
  }

  /**
   * Math.abs makes a clock set backwards count too: last=0 and now=3,599,999 is valid, while a gap
   * of exactly 3,600,000 either way is not.
   */
  public final boolean isLastCheckTimeValid(long lastCheckTime, long currentTime)
  {
    long timeDiff = Math.abs(currentTime - lastCheckTime);
    boolean isValid = timeDiff < CHECK_INTERVAL_MILLIS;
    LogC.a(TAG, "getSupportedCardList isLastCheckTimeValid --- " + isValid);
    return isValid;
  }

  /**
   * Reports a change when either stored value is missing or differs, and writes the new value
   * back, so the next call returns false until the app or ROM version changes again.
   */
  public final boolean checkAndUpdateVersionInfo()
  {
    int localClientVersionCode = PackageUtil.i(this.context);
    String localRomVersion = PhoneDeviceUtil.getBuildInfo();
    int savedClientVersionCode = NFCPreferences.y(this.context).z(this.clientVersionPrefKey, 0);
    String savedRomVersion = NFCPreferences.y(this.context).B(this.romVersionPrefKey, "");
    boolean isClientVersionChanged;
    // A stored code of 0 means nothing was saved yet, so the first run always counts as a change.
    if ((savedClientVersionCode == 0) || (localClientVersionCode != savedClientVersionCode)) {
      isClientVersionChanged = true;
    } else {
      isClientVersionChanged = false;
    }
    boolean isRomVersionChanged;
    if ((StringUtil.isEmpty(savedRomVersion, true)) || (!localRomVersion.equals(savedRomVersion))) {
      isRomVersionChanged = true;
    } else {
      isRomVersionChanged = false;
    }
    if (isClientVersionChanged) {
      NFCPreferences.y(this.context).l(this.clientVersionPrefKey, localClientVersionCode);
    }
    if (isRomVersionChanged) {
      NFCPreferences.y(this.context).o(this.romVersionPrefKey, localRomVersion);
    }
    return (isClientVersionChanged) || (isRomVersionChanged);
  }

  public QuerySupportedCardListByTerminalResponse queryCardListFromServer(CommonCardServer server, QuerySupportedCardListByTerminalRequest request) {
    return server.querySupportedCardListByTerminal(request);
  }

  /**
   * Queries with the flag included and caches only a non-empty list, so a failed or empty answer
   * leaves no cache entry and the device is queried again on the next call.
   */
  public final List<String> queryDeviceIssuersFromServer(Device device) {
    QuerySupportedCardListByTerminalRequest request = createRequestForDevice(device, true);
    CommonCardServer cardServer = createCardServer();
    QuerySupportedCardListByTerminalResponse response = queryCardListFromServer(cardServer, request);
    LogC.k(TAG, "getSupportedCardList querySupportedDeviceIssuersFromServer, returnCode: " + response.returnCode);
    if (response.returnCode == 0) {
      String issuers = response.getSupportedCardList();
      if (!StringUtil.isEmpty(issuers, true)) {
        // Example: "a#1|b#0" splits into ["a#1", "b#0"]; Arrays.asList returns a fixed-size view
        // of the split array.
        List<String> issuerList = Arrays.asList(issuers.split("\\|"));
        cacheDeviceIssuers(device, issuerList);
        return issuerList;
      }
    }
    return new ArrayList<>();
  }

  /**
   * Tries the flagged query first; with flag support on and an empty flagged list, it retries
   * without the flag and remembers in issuersOrFlagPrefKey which form was stored. The stored list
   * and its timestamp are written only on a non-empty success; every other path returns an empty
   * list.
   */
  public final List<String> fetchSupportedIssuersFromServer() {
    QuerySupportedCardListByTerminalRequest terminalRequest = createRequestForTerminal(true);
    CommonCardServer cardServer = createCardServer();
    QuerySupportedCardListByTerminalResponse terminalResponse = queryCardListFromServer(cardServer, terminalRequest);
    LogC.k(TAG, "getSupportedCardList querySupportedCardListByTerminal returnCode : " + terminalResponse.returnCode);
    if (terminalResponse.returnCode == 0) {
      String issuersWithFlag = terminalResponse.getSupportedCardList();
      if (!StringUtil.isEmpty(issuersWithFlag, true)) {
        // The flagged list goes to WalletBigDataPreferences under issuersAndFlagPrefKey, where
        // getIssuersFromBigData reads it back.
        WalletBigDataPreferences.z(this.context).o(this.issuersAndFlagPrefKey, issuersWithFlag);
        NFCPreferences.y(this.context).n(this.timePrefKey, System.currentTimeMillis());
        if (this.withFlagSupport) {
          // Marks the stored list as the flagged form, so resolveIssuerMap reads it from big-data
          // preferences and buildIssuerParamMap expects "id#flag" entries.
          NFCPreferences.y(this.context).j(this.issuersOrFlagPrefKey, true);
        }
        List<String> issuerList = Arrays.asList(issuersWithFlag.split("\\|"));
        if (issuerList.size() > 0) {
          // Runs before the cache update, so the EID preference reflects this fetch even if a
          // subclass changes what updateCachedIssuers keeps.
          handleEidSupport(issuerList);
        }
        updateCachedIssuers(issuerList);
        // Returns through the cache rather than issuerList, so the result is whatever
        // updateCachedIssuers stored.
        return getCachedIssuerList();
      } else {
        // Without flag support no retry is made and the shared cache is cleared to an empty list.
        if (!this.withFlagSupport) {
          updateCachedIssuers(new ArrayList<>());
          return getCachedIssuerList();
        }

        QuerySupportedCardListByTerminalRequest nonFlagRequest = createRequestForTerminal(false);
        QuerySupportedCardListByTerminalResponse nonFlagResponse = queryCardListFromServer(cardServer, nonFlagRequest);
        if ((nonFlagResponse.returnCode == 0) && (!StringUtil.isEmpty(nonFlagResponse.e, true))) {
          String issuersWithoutFlag = nonFlagResponse.e;
          // The unflagged list goes to NFCPreferences under issuersPrefKey, and the flag
          // preference is set false so getIssuersFromLocalPrefs is used from then on.
          NFCPreferences.y(this.context).o(this.issuersPrefKey, issuersWithoutFlag);
          NFCPreferences.y(this.context).n(this.timePrefKey, System.currentTimeMillis());
          NFCPreferences.y(this.context).j(this.issuersOrFlagPrefKey, false);
          List<String> issuerList = Arrays.asList(issuersWithoutFlag.split("\\|"));
          if (issuerList.size() > 0) {
            handleEidSupport(issuerList);
          }
          updateCachedIssuers(issuerList);
          return getCachedIssuerList();
        }
      }
    } else if (terminalResponse.returnCode == -4) {
      Map<String, String> errorParam = new HashMap<>();
      errorParam.put("fail_reason", "getSupportedCardList querySupportedCardListByTerminal server overload 503");
      LogC.d(TAG, 907125826, errorParam, "getSupportedCardList querySupportedCardListByTerminal server overload 503", false, false);
    } else if ((terminalResponse.returnCode == -1) || (terminalResponse.returnCode == -2)) {
      LogC.e(TAG, "getSupportedCardList querySupportedCardListByTerminal " + terminalResponse.returnCode);
    } else {
      Map<String, String> errorParam = new HashMap<>();
      String errorMessage = "getSupportedCardList querySupportedCardListByTerminal fail, error code : " + terminalResponse.returnCode;
      errorParam.put("fail_reason", errorMessage);
      LogC.d(TAG, 907125827, errorParam, errorMessage, false, false);
    }
    return new ArrayList<>();
  }

  /**
   * Replaces any list already stored for this device and cardServerId, and leaves entries for
   * other server ids of the same device in place.
   */
  public final void cacheDeviceIssuers(Device device, List<String> issuerList)
  {
    if (deviceIssuerCache.containsKey(device))
    {
      ((HashMap)deviceIssuerCache.get(device)).put(this.cardServerId, issuerList);
    }
    else
    {
      HashMap issuerMap = new HashMap();
      issuerMap.put(this.cardServerId, issuerList);
      deviceIssuerCache.put(device, issuerMap);
    }
  }

  /**
   * Public and not final, so a subclass can change how fetched lists are cached;
   * fetchSupportedIssuersFromServer returns what this leaves in the cache.
   */
  public void updateCachedIssuers(List<String> issuerList)
  {
    cacheIssuerIds(issuerList);
  }

  /**
   * Factory hook for both request builders, so a subclass can supply its own request type.
   */
  public QuerySupportedCardListByTerminalRequest createQueryRequest()
  {
    return new QuerySupportedCardListByTerminalRequest();
  }

  /**
   * Parses entries in one of three ways. Without flag support, "a#1" becomes a→"1" and entries
   * with no "#" are skipped. With the stored list marked flagged, the same happens after blank or
   * "#"-less entries are skipped. Otherwise every entry maps to itself, so "a|b" gives a→a, b→b.
   * The first two forms then drop t_sh_01 when both it and t_fdw_shanghai are present.
   */
  public final Map<String, String> buildIssuerParamMap(List<String> issuerList)
  {
    HashMap<String, String> issuerMap = new HashMap<>();
    int i;
    if (ListUtils.b(issuerList))
    {
      LogC.e(TAG, "dealParamsData.issuserParams is empty");
    }
    else if (!this.withFlagSupport)
    {
      i = 0;
      while (i < issuerList.size()) {
        // For "a#1#x" only the first two parts are kept, so a maps to "1".
        String[] parts = issuerList.get(i).split("#");
        if (parts.length > 1) {
          issuerMap.put(parts[0], parts[1]);
        }
        i += 1;
      }
      removeShSdkCard(issuerMap);
    }
    else if (NFCPreferences.y(this.context).w(this.issuersOrFlagPrefKey, true))
    {
      i = 0;
      while (i < issuerList.size())
      {
        String issuerEntry = issuerList.get(i);
        if (!TextUtils.isEmpty(issuerEntry) && issuerEntry.contains("#"))
        {
          String[] parts = issuerList.get(i).split("#");
          if (parts.length > 1) {
            issuerMap.put(parts[0], parts[1]);
          }
        }
        i += 1;
      }
      removeShSdkCard(issuerMap);
    }
    else
    {
      i = 0;
      while (i < issuerList.size())
      {
        issuerMap.put(issuerList.get(i), issuerList.get(i));
        i += 1;
      }
    }
    return issuerMap;
  }

  /**
   * Goes through the issuer info in its own order and keeps only issuers for which
   * resolveSupportedCard returns a non-null card, so the result is ordered the same way.
   */
  public final Map<String, T> buildSupportedCardMap(List<String> issuerIds, Map<String, IssuerInfoItem> issuerInfoMap, Map<String, String> issuerRules)
  {
    LinkedHashMap<String, T> supportedCardMap = new LinkedHashMap<>();
    StringBuffer issuerRulesLog = new StringBuffer();
    Iterator<Map.Entry<String, String>> ruleIterator = issuerRules.entrySet().iterator();
    while (ruleIterator.hasNext())
    {
      Map.Entry<String, String> entry = ruleIterator.next();
      issuerRulesLog.append(entry.getKey()).append("#").append(entry.getValue()).append("|");
    }

    Set<Map.Entry<String, IssuerInfoItem>> issuerEntries = issuerInfoMap.entrySet();
    StringBuffer issuerInfoLog = new StringBuffer();
    StringBuffer supportedCardsLog = new StringBuffer();
    Iterator<Map.Entry<String, IssuerInfoItem>> entryIterator = issuerEntries.iterator();

    while (entryIterator.hasNext()) 
	{
      Map.Entry<String, IssuerInfoItem> entry = entryIterator.next();
      IssuerInfoItem issuerInfo = entry.getValue();
      issuerInfoLog.append(issuerInfo.getIssuerId()).append("|");
      T card = resolveSupportedCard(issuerRules, entry);
      if (card != null) {
        supportedCardMap.put(issuerInfo.getIssuerId(), card);
        supportedCardsLog.append(issuerInfo.getIssuerId()).append("|");
      } 
    }

    StringBuffer query = new StringBuffer();
    // The query part is written only for one id or for none ("all"); with two or more ids the
    // summary has no query part.
    if (issuerIds.size() == 1) 
	{
      query.append(" query=").append(issuerIds.get(0));
    } 
	else if (issuerIds.size() == 0) 
	{
      query.append(" query=all");
    }

    String summary = query.toString() + " issuerInfoItems=" + issuerInfoLog.toString() + " issuerRules=" + issuerRulesLog
      .toString() + " supportedCards=" + supportedCardsLog.toString();

    // Comparing with the shared last summary stops repeated identical calls from sending the same
    // analytics report again.
    if (!TextUtils.equals(lastLogSummary, summary)) {
      lastLogSummary = summary;
      BaseHianalyticsUtil.reportDescriptionWithLog("getSupportedCardList", 2, lastLogSummary);
    }

    LogC.a(TAG, "getSupportedCardList end");
    return supportedCardMap;
  }

  /**
   * Every entry starting with EID_ISSUER_CODE_PREFIX is saved in turn, so when several match, the
   * last one decides the stored value.
   */
  public final void handleEidSupport(List<String> issuerList) {
    for (int i = 0; i < issuerList.size(); i++) {
      String issuerEntry = issuerList.get(i);
      if (issuerEntry.startsWith(EID_ISSUER_CODE_PREFIX)) {
        saveEidSupportFlag(issuerEntry);
      }
    }
  }

  /**
   * Stores 0 only for exactly two parts with flag "0", for example prefix+"#0"; prefix+"#1", a
   * bare id, or three parts such as prefix+"#0#x" all store -1.
   */
  public final void saveEidSupportFlag(String issuerEntry) {
    String[] parts = issuerEntry.split("#");
    if (parts.length == 2 && DEFAULT_ZERO_FLAG.equals(parts[1])) {
      UserCenterPreferences.getInstance(this.context).putInt(EID_SUPPORT_IN_ISSUERS_KEY, 0);
    } else {
      UserCenterPreferences.getInstance(this.context).putInt(EID_SUPPORT_IN_ISSUERS_KEY, -1);
    }
  }

  /**
   * Checks only whether the issuer info cache has the id; the server rules are not consulted.
   */
  public boolean isIssuerSupported(String issuerId)
  {
    if ((!TextUtils.isEmpty(issuerId)) && (Router.getCardAndIssuerInfoCache(this.context) != null))
    {
      Map<String, IssuerInfoItem> issuerInfoItems = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfoMap();
      if (issuerInfoItems.isEmpty())
      {
        LogC.k(TAG, "getSupportedCardList issuerInfoItems is null");
        return false;
      }
      return issuerInfoItems.containsKey(issuerId);
    }
    return false;
  }

  /**
   * Removes t_sh_01 only when both t_sh_01 and t_fdw_shanghai have non-empty values; the map
   * passed in is changed in place.
   */
  public boolean removeShSdkCard(Map<String, String> issuerMap)
  {
    if ((issuerMap != null) && (!issuerMap.isEmpty()))
    {
      String sdkFlag = issuerMap.get("t_sh_01");
      String serverFlag = issuerMap.get("t_fdw_shanghai");
      if ((TextUtils.isEmpty(sdkFlag)) || (TextUtils.isEmpty(serverFlag))) {
        return false;
      }
      issuerMap.remove("t_sh_01");
      LogC.k(TAG, "getSupportedCardList remove sh_sdk card , sdkFlag=" + sdkFlag + ", serverFlag=" + serverFlag);
    }
    return false;
  }

  /**
   * Called for issuers that have a rule when the stored list is the unflagged form; it gets no
   * flag value.
   */
  public abstract T buildCardFromIssuer(IssuerInfoItem item);

  /**
   * Called with the rule value for the issuer, which is null when no rule exists, as happens
   * without flag support.
   */
  public abstract T buildCardFromIssuerAndFlag(IssuerInfoItem item, String flag);

  /**
   * Returns an empty map for a blank id, a missing cache API or an unknown issuer; otherwise
   * builds a one-entry issuer map and filters it by the same id.
   */
  public Map<String, T> getSupportedCardByIssuerId(String issuerId) {
    LinkedHashMap<String, T> supportedCardMap = new LinkedHashMap<>();
    if (TextUtils.isEmpty(issuerId)) {
      LogC.m(TAG, "getSupportedCard issuerId is empty.", false);
      return supportedCardMap;
    }
    if (Router.getCardAndIssuerInfoCache(this.context) == null) {
      LogC.m(TAG, "getSupportedCard Router.getCardAndIssuerInfoCacheApi is null.", false);
      return supportedCardMap;
    }

    IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(issuerId);
    if (issuerInfo == null) {
      LogC.m(TAG, "getSupportedCard cannot find issuer info. issuerId = " + issuerId, false);
      return supportedCardMap;
    }

    Map<String, IssuerInfoItem> issuerInfoMap = new HashMap<>();
    issuerInfoMap.put(issuerInfo.getIssuerId(), issuerInfo);
    ArrayList<String> issuerIds = new ArrayList<>();
    issuerIds.add(issuerId);
    return buildSupportedCards(issuerIds, issuerInfoMap);
  }

  /**
   * An empty id list makes fitlerIssuerInfo keep every issuer.
   */
  public Map<String, T> getAllSupportedCards()
  {
	return getSupportedCardsByIssuers(new ArrayList<>());
  }

  public Map<String, T> getSupportedCardList()
  {
    return getAllSupportedCards();
  }

  /**
   * Passes an empty id list, so every cached issuer is checked against the device's rules.
   */
  public Map<String, T> getSupportedCardsForDeviceAll(Device device)
  {
	ArrayList<String> issuers = new ArrayList<>();
	LinkedHashMap<String, T> supportedCardMap = new LinkedHashMap<>();
	if (Router.getCardAndIssuerInfoCache(this.context) == null)
	{
      return supportedCardMap;
    }
	return getSupportedCardsForDevice(device, issuers, Router.getCardAndIssuerInfoCache(this.context).getIssuerInfoMap());
  }

  /**
   * A null or empty id list returns the input map itself, unfiltered; otherwise blank ids are
   * skipped and unknown ids dropped. Example: ids [a, "", z] over {a, b} gives {a}. The result is
   * a HashMap, so the caller's id order is not kept.
   */
  public final Map<String, IssuerInfoItem> fitlerIssuerInfo(Map<String, IssuerInfoItem> issuerInfoItems, List<String> issuerIds)
  {
    if ((issuerIds != null) && (issuerIds.size() > 0))
    {
      HashMap<String, IssuerInfoItem> filteredMap = new HashMap<>();
      Iterator iterator = issuerIds.iterator();
      while (iterator.hasNext())
      {
        String issuerId = (String)iterator.next();
        if (TextUtils.isEmpty(issuerId))
        {
          LogC.j(TAG, "fitlerIssuerInfo issuerId is null, shouldn't be appear", false);
          continue;
        }
        IssuerInfoItem matchedIssuer = issuerInfoItems.get(issuerId);
        if (matchedIssuer != null) {
          filteredMap.put(issuerId, matchedIssuer);
        }
      }
      LogC.m(TAG, "fitlerIssuerInfo before size :" + issuerInfoItems.size() + "fitlerIssuerInfo after size :" + filteredMap.size(), false);
      return filteredMap;
    }
    LogC.m(TAG, "fitlerIssuerInfo before size :" + issuerInfoItems.size() + "fitlerIssuerInfo after size :" + issuerInfoItems.size(), false);
    return issuerInfoItems;
  }

  public final T resolveSupportedCard(Map<String, String> issuerRules, Map.Entry<String, IssuerInfoItem> issuerEntry)
  {
    String issuerId = issuerEntry.getKey();
    IssuerInfoItem issuerInfo = issuerEntry.getValue();
    // Without flag support every issuer gets a card, whether or not it has a rule.
    if (!this.withFlagSupport)
    {
      return buildCardFromIssuerAndFlag(issuerInfo, issuerRules.get(issuerId));
    }
    if (issuerRules.containsKey(issuerId))
    {
      // With flag support the stored-list form decides the builder: flagged lists pass the rule
      // value, while unflagged lists ignore it.
      if (NFCPreferences.y(this.context).w(this.issuersOrFlagPrefKey, true))
      {
        return buildCardFromIssuerAndFlag(issuerInfo, issuerRules.get(issuerId));
      }
      return buildCardFromIssuer(issuerInfo);
    }
    // The shieldCard key is kept even without a rule; its flag is then whatever the rules hold for
    // it, possibly null.
    if (SHIELD_CARD_KEY.equals(issuerId)) {
      return buildCardFromIssuerAndFlag(issuerInfo, issuerRules.get(issuerId));
    }
    // Null tells buildSupportedCardMap to leave this issuer out.
    return null;
  }

  /**
   * A null or empty cardServerId uses the single-argument server constructor; any other id is
   * passed through.
   */
  public final CommonCardServer createCardServer() {
    if ((this.cardServerId == null) || (this.cardServerId.isEmpty())) {
      return new CommonCardServer(this.context);
    }
    return new CommonCardServer(this.context, this.cardServerId);
  }

  /**
   * Picks the stored list by flag support and the stored-list form, then may replace it with a
   * server or cached list. The server is tried when the map is empty, the timestamp is an hour
   * old, or the versions changed, and only while the network is connected.
   */
  public final Map<String, String> resolveIssuerMap() {
    boolean isNetAvailable = Util.isNetworkConnected(this.context);
    Map<String, String> issuerMap;

    if (this.withFlagSupport) {
      boolean hasFlag = NFCPreferences.y(this.context).w(this.issuersOrFlagPrefKey, true);
      LogC.a(TAG, "getLocalSupportedIssuers isHasFlag : " + hasFlag);
      if (hasFlag) {
        issuerMap = getIssuersFromBigData();
      } else {
        issuerMap = getIssuersFromLocalPrefs();
      }
    } else {
      issuerMap = getIssuersFromBigData();
    }

    LogC.a(TAG, "getLocalSupportedIssuers size : " + issuerMap.size());

    // Clears the shared cache first so loadIssuerMapFromServer does not reuse it; a fetch happens
    // only off the main thread, otherwise the empty cache gives an empty map here.
    if ((AccountManager.getInstance().isAccountLogin(this.context))
      && (!AccountComonUtil.isChinaByContext(this.context))
      && (TextUtils.equals(FetchCountryCodeHelp.getCountryCodeFromGrs(), "CN"))) {
      LogC.k(TAG, "start to query issuer info for overseas user by using Chinese phone ");
      updateCachedIssuers(null);
      issuerMap = loadIssuerMapFromServer();
    }

    long lastTime = NFCPreferences.y(this.context).A(this.timePrefKey, 0L);
    long currentTime = System.currentTimeMillis();
    // Because of short-circuit evaluation, checkAndUpdateVersionInfo runs, and saves versions,
    // only when the map is non-empty and the timestamp still valid.
    if (((issuerMap.size() == 0) || (!isLastCheckTimeValid(lastTime, currentTime)) || (checkAndUpdateVersionInfo())) && (isNetAvailable)) {
      Map<String, String> serverMap = loadIssuerMapFromServer();
      if (!serverMap.isEmpty()) {
        issuerMap = serverMap;
        LogC.a(TAG, "getSupportedCardList querySupportedIssuersFromServer size : " + issuerMap.size());
      } else {
        LogC.k(TAG, "getSupportedCardList querySupportedIssuersFromServer is null");
        // Writes the earlier timestamp back, so the age check is unchanged by this attempt.
        NFCPreferences.y(this.context).n(this.timePrefKey, lastTime);
      }
    }

    return issuerMap;
  }

  /**
   * Never returns null: a null or empty cache gives a new empty list.
   */
  public List<String> getCachedIssuerList()
  {
    if (ListUtils.b(cachedIssuerIds)) {
      return new ArrayList<>();
    }
    return cachedIssuerIds;
  }

  /**
   * Each "|"-separated entry maps to itself, for example "a|b" gives a→a, b→b; a blank stored
   * value gives an empty map.
   */
  public final Map<String, String> getIssuersFromLocalPrefs() {
    String cached = NFCPreferences.y(this.context).B(this.issuersPrefKey, "");
    if (StringUtil.isEmpty(cached, true)) {
      return new HashMap<>();
    }

    List<String> issuerList = Arrays.asList(cached.split("\\|"));
    Map<String, String> issuerMap = new HashMap<>();
    for (int i = 0; i < issuerList.size(); i++) {
      issuerMap.put(issuerList.get(i), issuerList.get(i));
    }
    return issuerMap;
  }

  /**
   * Keeps only entries with "#" and at least two parts, mapping the id to the flag, so "a#1|b|c#"
   * gives {a:"1"}; then applies the t_sh_01 removal.
   */
  public final Map<String, String> getIssuersFromBigData()
  {
    String cached = WalletBigDataPreferences.z(this.context).D(this.issuersAndFlagPrefKey, "");
    if (StringUtil.isEmpty(cached, true)) {
      return new HashMap<>();
    }
    List<String> issuerList = Arrays.asList(cached.split("\\|"));
    HashMap<String, String> issuerMap = new HashMap<>();
    for (int i = 0; i < issuerList.size(); i++) {
      String issuerStr = issuerList.get(i);
      if ((TextUtils.isEmpty(issuerStr)) || (!issuerStr.contains("#"))) {
        continue;
      }
      String[] parts = issuerStr.split("#");
      if (parts.length <= 1) {
        continue;
      }
      issuerMap.put(parts[0], parts[1]);
    }
    removeShSdkCard(issuerMap);

    return issuerMap;
  }

  public Map<String, String> getSupportedIssuerMap() {
    return resolveIssuerMap();
  }

  /**
   * Terminal, ROM and client versions come from the target device, but the flag, when included, is
   * this phone's own device type.
   */
  public final QuerySupportedCardListByTerminalRequest createRequestForDevice(Device device, boolean includeFlag) {
    QuerySupportedCardListByTerminalRequest request = createQueryRequest();
    request.setTerminal(device.getTerminal());
    request.setRomVersion(device.getRomVersion());
    request.setClientVersion(device.getClientVersion());
    if (includeFlag) {
      request.setFlag(PhoneDeviceUtil.getDeviceType());
    }
    return request;
  }
  /**
   * Describes this phone: its model, build info and the app version as a string.
   */
  public final QuerySupportedCardListByTerminalRequest createRequestForTerminal(boolean includeFlag)
  {
    QuerySupportedCardListByTerminalRequest request = createQueryRequest();
    request.setTerminal(PhoneDeviceUtil.getDeviceModel());
    request.setRomVersion(PhoneDeviceUtil.getBuildInfo());
    request.setClientVersion(String.valueOf(PackageUtil.i(this.context)));
    if (includeFlag) {
      request.setFlag(PhoneDeviceUtil.getDeviceType());
    }
    return request;
  }

  /**
   * A server fetch happens only when the shared cache is empty and the call is not on the main
   * thread; any other call parses the cache as it is.
   */
  public final Map<String, String> loadIssuerMapFromServer() {
    List<String> issuerList;
    // The lock is taken only when the cache is empty and UIUtil.isMainThread() is false. Otherwise the cached
    // list, which may be empty, is used without any server call.
    if (ListUtils.b(getCachedIssuerList()) && (!UIUtil.isMainThread())) {
      synchronized (FETCH_LOCK) {
        // checked again under the lock so that only one caller queries the server
        issuerList = ListUtils.b(getCachedIssuerList()) && (!UIUtil.isMainThread()) ? fetchSupportedIssuersFromServer() : getCachedIssuerList();
      }
    } else {
      issuerList = getCachedIssuerList();
    }
    return buildIssuerParamMap(issuerList);
  }

  /**
   * Fetches when the device or this cardServerId has no stored list; a stored empty list is used
   * as is.
   */
  public final Map<String, String> getIssuerMapForDevice(Device device) {
    List<String> issuers;
    if (!deviceIssuerCache.containsKey(device)) {
      issuers = queryDeviceIssuersFromServer(device);
    } else {
      HashMap<String, List<String>> issuerEntry = deviceIssuerCache.get(device);
      List<String> cached = issuerEntry.get(this.cardServerId);
      issuers = cached != null ? cached : queryDeviceIssuersFromServer(device);
    }
    return buildIssuerParamMap(issuers);
  }

  /**
   * Always goes to the server under the shared lock, ignoring the cache, and replaces the cache if
   * the fetch succeeds.
   */
  public Map<String, String> getIssuerMapFromServer() {
    List<String> issuers;
    synchronized (FETCH_LOCK) {
      issuers = fetchSupportedIssuersFromServer();
    }
    return buildIssuerParamMap(issuers);
  }
}
