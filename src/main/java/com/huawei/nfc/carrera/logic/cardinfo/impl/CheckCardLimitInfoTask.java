/*
 * Decides whether another card may be added by comparing local card counts against per-device
 * limits fetched from a server dictionary. checkCardLimit drives the flow: it fills the shared
 * static cachedLimitInfo through queryLimitInfoFromServer under LOCK, copies the total, bank and
 * access limits into NFCPreferences, then calls countLocalCards and either checkNxpSize or
 * checkCardnumLimit, depending on checkType and on whether the device needs a space check. The
 * server value is a JSON list that parseLimitInfoList parses and selectTargetLimitInfo narrows to
 * one entry with LimitInfoComparator. Results reach the caller as the return value and through
 * notifyResult, except for checkType 0, which only loads limits.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckCardLimitInfoTask
{
  public static final String DIC_NAME_CARD_LIMIT = "CardlimitV2";
  public static final int DEFAULT_ACCESS_CARD_LIMIT = 30;
  public static final int DEFAULT_BANK_CARD_LIMIT = 30;
  /**
   * Guards the lazy fill of cachedLimitInfo so that concurrent tasks issue at most one server
   * query at a time; the query itself runs while the lock is held.
   */
  public static final Object LOCK;
  public static final String TAG;
  /**
   * Shared by all instances. Once a query succeeds, later calls to checkCardLimit reuse it without
   * contacting the server, while a failed query leaves it null so that the next call queries
   * again.
   */
  public static CardLimitInfo cachedLimitInfo;
  public Context context;
  public CardInfoRefresher refresher;
  /**
   * Set by queryLimitInfoFromServer when the server answers 503; checkCardLimit then reports 503
   * instead of -1.
   */
  public boolean serverBusy = false;
  /**
   * Wallet id whose issuer record supplies the card count passed to the space check in
   * checkNxpSize.
   */
  public String aid;
  public CheckCardLimitInfoCallback callback;
  /**
   * 0 only loads limits; 1 checks the total; 2 and 3 also check the bank or traffic limit; 4
   * checks the access limit.
   */
  public int checkType;
  public boolean needServiceTokenAuth = false;
  /**
   * These three counters are refilled by countLocalCards on each check that is not init-only.
   */
  public int localBankCardCount;
  public int localTrafficCardCount;
  public int localAccessCardCount;
  
  public CheckCardLimitInfoTask(Context context, int checkType, CardInfoRefresher refresher, CheckCardLimitInfoCallback callback)
  {
    this.context = context;
    this.refresher = refresher;
    this.callback = callback;
    this.checkType = checkType;
  }
  
  public void setAid(String aid)
  {
    this.aid = aid;
  }
  
  /**
   * Returns 0 when the server sets no limit (a negative value) or when the local count is below
   * the limit, and errorCode otherwise. For example, limit 4 with 4 local cards gives errorCode,
   * and with 3 local cards gives 0.
   */
  public final int checkCardnumLimit(int limit, int localCount, int errorCode)
  {
    if (limit < 0)
    {
      LogC.info("CheckCardLimitInfoTask", "There is no card num limitation on server.");
      return 0;
    }
    if (localCount < limit)
    {
      LogC.info("CheckCardLimitInfoTask", "local card num less then limittation.");
      return 0;
    }
    return errorCode;
  }
  
  public final int checkNxpSize()
  {
    LogC.infoLog("CheckCardLimitInfoTask", "Check nxp size begin", false);
    int cardNum = 0;
    
    // A missing issuer record leaves the count passed to canAddCard at 0.
    IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfoItem(this.aid);
    if (issuerInfoItem != null) {
      cardNum = StringUtil.parseInt(issuerInfoItem.getCardNum(), 0);
    }
    CanAddCardResponse canAddCardResponse = OpenCardUtil.canAddCard(this.context, cardNum);
    
    if (canAddCardResponse.getAllowOpenCard())
    {
      LogC.infoLog("CheckCardLimitInfoTask", "Check nxp size end ,returnCode  " + 0, false);
      return 0;
    }
    LogC.infoLog("CheckCardLimitInfoTask", "Check nxp size end ,returnCode  " + -92, false);
    // A refusal yields -92, the same code checkCardLimit uses for an exceeded traffic limit.
    return -92;
  }
  
  public int checkCardLimit()
  {
    // Because the server query runs inside the lock, other tasks block until it finishes and then
    // see its result.
    synchronized (LOCK)
    {
      if (cachedLimitInfo == null) {
        cachedLimitInfo = queryLimitInfoFromServer();
      }
    }
    CardLimitInfo limitInfo = cachedLimitInfo;
    if (limitInfo == null)
    {
      int failCode;
      // A null result means the query failed or the dictionary entry did not match; only a 503
      // answer is reported as 503.
      if (this.serverBusy) {
        failCode = 503;
      } else {
        failCode = -1;
      }
      notifyResult(failCode, limitInfo);
      return failCode;
    }
    // Limits are persisted on every successful load, including checkType 0, before any count check
    // runs.
    NFCPreferences.getInstance(this.context).putInt("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_TOTAL", cachedLimitInfo.getTotalCardNum());
    NFCPreferences.getInstance(this.context).putInt("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_BANK", cachedLimitInfo.getBankCardNum());
    NFCPreferences.getInstance(this.context).putInt("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_ACCESS", cachedLimitInfo.getAccessCardNum());
    // Init-only calls return here without notifying the callback.
    if (this.checkType == 0)
    {
      LogC.debug("CheckCardLimitInfoTask", "CheckCardLimitInfoTask, init data success.");
      return 0;
    }
    int result = 0;
    
    countLocalCards();
    // When the device needs a secure element space check, that check alone decides the result and
    // the numeric limits are skipped.
    if (OpenCardUtil.isNeedCheckNxpSpace(this.context))
    {
      result = checkNxpSize();
    }
    else if (this.checkType == 4)
    {
      result = checkCardnumLimit(cachedLimitInfo.getAccessCardNum(), this.localAccessCardCount, -93);
    }
    else
    {
      // Bank and traffic cards share the total limit, and access cards are not part of it. The
      // type-specific limit is checked only if the total passes. For example, 3 bank cards plus 1
      // traffic card against a total of 4 fails with -90 before the bank limit is looked at.
      result = checkCardnumLimit(cachedLimitInfo.getTotalCardNum(), this.localBankCardCount + this.localTrafficCardCount, -90);
      if (result == 0) {
        switch (this.checkType)
        {
        case 1: 
          break;
        case 2: 
          result = checkCardnumLimit(cachedLimitInfo.getBankCardNum(), this.localBankCardCount, -91);
          break;
        case 3: 
          result = checkCardnumLimit(cachedLimitInfo.getTrafficCardNum(), this.localTrafficCardCount, -92);
          break;
        // An unknown type keeps the passing total result of 0.
        default: 
          LogC.e("CheckCardLimitInfoTask", "checkCardLimitInfo err, unknown checkType.");
        }
      }
    }
    notifyResult(result, cachedLimitInfo);
    return result;
  }
  
  public boolean isNeedServiceTokenAuth()
  {
    return this.needServiceTokenAuth;
  }
  
  public final void notifyResult(int result, CardLimitInfo limitInfo)
  {
    // Without both a callback and a refresher, the result is only returned, not delivered.
    if ((this.callback != null) && (this.refresher != null)) {
      this.refresher.sendCardLimitResult(result, limitInfo, this.callback);
    }
    LogC.info("CheckCardLimitInfoTask", " queryCardLimitInfo end");
  }
  
  /**
   * Builds a limit entry from the device ROM version and keeps the candidates for which
   * compareLimitInfoVer returns 1. It then sorts them with LimitInfoComparator and returns the
   * first. It returns null when the list is empty or nothing matches.
   */
  public final CardLimitInfo selectTargetLimitInfo(List<CardLimitInfo> limitInfoList)
  {
    CardLimitInfo deviceLimitInfo = new CardLimitInfo();
    deviceLimitInfo.setRom(PhoneDeviceUtil.getRomVersion());
    deviceLimitInfo.parseRomInfo();
    
    List matchedList = null;
    for (CardLimitInfo limitInfo : limitInfoList) {
      if ((limitInfo != null) && (deviceLimitInfo.compareLimitInfoVer(limitInfo) == 1))
      {
        if (matchedList == null) {
          matchedList = new ArrayList();
        }
        matchedList.add(limitInfo);
      }
    }
    if ((matchedList != null) && (!matchedList.isEmpty()))
    {
      Collections.sort(matchedList, new LimitInfoComparator());
      
      CardLimitInfo targetLimitInfo = (CardLimitInfo)matchedList.get(0);
      LogC.info("CheckCardLimitInfoTask", "target:" + targetLimitInfo.getRom());
      return targetLimitInfo;
    }
    return null;
  }
  
  public final void countLocalCards()
  {
    // All three counters are reset first so that repeated checks do not accumulate.
    this.localBankCardCount = 0;
    this.localTrafficCardCount = 0;
    this.localAccessCardCount = 0;
    
    List cardList = WalletCardInfoManagerUtil.getCardList(this.context);
    if (Util.isListEmpty(cardList)) {
      return;
    }
    Iterator iterator = cardList.iterator();
    while (iterator.hasNext())
    {
      BaseCardInfo cardInfo = (BaseCardInfo)iterator.next();
      // Cards with status 0 or 38 are not counted. Groups other than 1, 2, 4 and 6 are ignored,
      // and a group 2 card counts only when its issuer id is non-empty.
      if ((cardInfo.getCardStatus() != 0) && (cardInfo.getCardStatus() != 38))
      {
        int group = cardInfo.getCardGroup();
        if (group == 1)
        {
          this.localBankCardCount += 1;
        }
        else if ((group == 2) && (!TextUtils.isEmpty(cardInfo.getBankIssuerId())))
        {
          this.localTrafficCardCount += 1;
        }
        else if ((group == 4) || (group == 6))
        {
          this.localAccessCardCount += 1;
        }
      }
    }
  }
  
  /**
   * Each key is optional, and an absent key leaves the CardLimitInfo default in place. A value of
   * the wrong type throws and discards the whole entry. The raw JSON is kept on the result.
   */
  public final CardLimitInfo parseLimitInfo(JSONObject jsonObject)
  {
    if (jsonObject == null) {
      return null;
    }
    try
    {
      CardLimitInfo limitInfo = new CardLimitInfo();
      if (jsonObject.has("rom"))
      {
        limitInfo.setRom(jsonObject.getString("rom"));
        limitInfo.parseRomInfo();
      }
      if (jsonObject.has("traffic")) {
        limitInfo.setTrafficCardNum(jsonObject.getInt("traffic"));
      }
      if (jsonObject.has("total")) {
        limitInfo.setTotalCardNum(jsonObject.getInt("total"));
      }
      if (jsonObject.has("bank")) {
        limitInfo.setBankCardNum(jsonObject.getInt("bank"));
      }
      if (jsonObject.has("access")) {
        limitInfo.setAccessCardNum(jsonObject.getInt("access"));
      }
      limitInfo.setJson(jsonObject.toString());
      return limitInfo;
    }
    catch (JSONException exception)
    {
      LogC.e("CheckCardLimitInfoTask", " parseLimitJsonInfo JSONException.");
    }
    return null;
  }
  
  /**
   * Expects an object holding a card_limit array. A missing key or a malformed root yields an
   * empty list, and an exception partway through keeps the entries parsed before it.
   */
  public final List<CardLimitInfo> parseLimitInfoList(String json)
  {
    ArrayList<CardLimitInfo> limitInfoList = new ArrayList<>();
    try
    {
      JSONObject rootObject = new JSONObject(json);
      if (rootObject.has("card_limit"))
      {
        JSONArray limitArray = rootObject.getJSONArray("card_limit");
        if ((limitArray != null) && (limitArray.length() > 0)) {
          for (int index = 0; index < limitArray.length(); index++)
          {
            JSONObject limitObject = limitArray.getJSONObject(index);
            if (limitObject != null)
            {
              CardLimitInfo limitInfo = parseLimitInfo(limitObject);
              if (limitInfo != null) {
                limitInfoList.add(limitInfo);
              }
            }
          }
        }
      }
    }
    catch (JSONException exception)
    {
      LogC.errorLog("CheckCardLimitInfoTask", " parseLimitJsonInfo JSONException", true);
    }
    return limitInfoList;
  }
  
  public final CardLimitInfo queryLimitInfoFromServer()
  {
    LogC.info("CheckCardLimitInfoTask", " queryLimitInfoFromServer begin");
    
    QueryDicsRequset request = new QueryDicsRequset();
    // A cached answer is requested only for init calls (checkType 0), and only when the preference
    // flag reads true.
    request.setNeedCache((this.checkType == 0) && (NFCPreferences.getInstance(this.context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_TOTAL")));
    
    request.setDicName("CardlimitV2");
    // The item name is the device model; the response is accepted only if its first item's parent
    // equals it.
    request.setItemName(PhoneDeviceUtil.getDeviceModel());
    request.setIsNeedServiceTokenAuth(this.needServiceTokenAuth);
    
    WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(this.context, "VirtualCard");
    QueryDicsResponse response = server.queryDics(request);
    // Any failure returns null, so the static cache stays empty and the next task retries.
    if ((response == null) || (0 != response.returnCode))
    {
      LogC.warn("CheckCardLimitInfoTask", " queryLimitInfoFromServer failed. query server failed. retCode = " + (response == null ? "response is null" : Integer.valueOf(response.returnCode)));
      if ((response != null) && (response.returnCode == 503)) {
        this.serverBusy = true;
      }
      return null;
    }
    // When no item is configured for this model, the code falls back to a traffic limit of 1, a
    // bank limit of 30 and a device-dependent total, and reports the gap to analytics.
    if (ListUtils.isEmpty(response.dicItems))
    {
      CardLimitInfo defaultLimitInfo = new CardLimitInfo();
      defaultLimitInfo.setTrafficCardNum(1);
      CommonUtil.isDeviceUnsupported();
      defaultLimitInfo.setBankCardNum(30);
      String message = PhoneDeviceUtil.getDeviceModel() + "/Server have no configuration data";
      BaseHianalyticsUtil.reportLogImmediately("CheckCardLimitInfoTask", message);
      
      LogC.info("CheckCardLimitInfoTask", message);
      defaultLimitInfo.setTotalCardNum(PhoneFeatureAdaptUtil.getDefaultTotalCardNum());
      return defaultLimitInfo;
    }
    // Only the first dictionary item is used; a mismatched name or parent, or a blank value,
    // yields null.
    DicItem dicItem = response.dicItems.get(0);
    String parent = dicItem.getParent();
    String name = dicItem.getName();
    String value = dicItem.getValue();
    if (("CardlimitV2".equals(name)) && 
      (request.getItemName().equals(parent)) && (!StringUtil.isBlank(value, true)))
    {
      LogC.info("CheckCardLimitInfoTask", " queryLimitInfoFromServer end");
      List<CardLimitInfo> limitInfoList = parseLimitInfoList(value);
      CardLimitInfo limitInfo = selectTargetLimitInfo(limitInfoList);
      // No ROM entry fits this device, so fixed limits of total 4, traffic 1 and bank 4 apply.
      if (limitInfo == null)
      {
        LogC.info("CheckCardLimitInfoTask", " queryLimitInfoFromServer, found no rom limitation. Use default.");
        limitInfo = new CardLimitInfo();
        limitInfo.setTotalCardNum(4);
        limitInfo.setTrafficCardNum(1);
        limitInfo.setBankCardNum(4);
      }
      // Applies to both the selected entry and the no-ROM fallback: an access limit of 0 or below
      // becomes 5.
      if (limitInfo.getAccessCardNum() < 1) {
        limitInfo.setAccessCardNum(5);
      }
      return limitInfo;
    }
    return null;
  }
  
  public void setNeedServiceTokenAuth(boolean needServiceTokenAuth)
  {
    this.needServiceTokenAuth = needServiceTokenAuth;
  }
  
  static
  {
    TAG = "CheckCardLimitInfoTask";
    LOCK = new Object();
  }
  
  /**
   * Orders candidates so the highest version comes first. The rom type of the first argument
   * decides which version fields are compared. This comparator returns 0 for equal versions.
   */
  public static class LimitInfoComparator
    implements Comparator<CardLimitInfo>, Serializable
  {
    private static final long serialVersionUID = -1113141684710770595L;
    
    /**
     * The constructor is private but still reachable from the enclosing class, which creates an
     * instance in selectTargetLimitInfo.
     */
    private LimitInfoComparator() {}
    
    @Override
    public int compare(CardLimitInfo first, CardLimitInfo second)
    {
      // Only the first argument's ROM type is read, so a list with mixed types compares by that
      // side's fields.
      int romType = first.getRomType();
      if (romType == 1)
      {
        if (first.getbVersion() > second.getbVersion()) {
          return -1;
        }
        if (first.getbVersion() == second.getbVersion()) {
          if (first.getSpVersion() == second.getSpVersion()) {
            return 0;
          }
          return first.getSpVersion() < second.getSpVersion() ? 1 : -1;
        }
        return 1;
      }
      // Higher EMUI version first, and on equal EMUI version ordered by bVersion descending.
      if (romType == 2)
      {
        if (first.getEmuiVer() > second.getEmuiVer()) {
          return -1;
        }
        if (first.getEmuiVer() < second.getEmuiVer()) {
          return 1;
        }
        if (first.getbVersion() == second.getbVersion()) {
          return 0;
        }
        return first.getbVersion() < second.getbVersion() ? 1 : -1;
      }
      // Types 3 and 4 put the higher dot-split version first.
      if ((romType == 3) || (romType == 4))
      {
        if (first.getDotSplitVersion() < second.getDotSplitVersion()) {
          return 1;
        }
        if (first.getDotSplitVersion() == second.getDotSplitVersion()) {
          return 0;
        }
        return -1;
      }
      // Unknown types always return -1, even for equal elements.
      return -1;
    }
  }
}
