/*
 * Converts cached JSON strings to and from card lists for the wallet cache. The four Gson list
 * parsers share one pattern: they start with an empty list, replace it with Gson's result, and log
 * and return that empty list if parsing throws a caught exception. jsonToWalletCardBaseInfos
 * instead walks a JSONArray by hand and keeps the entries parsed before any failure. objectToJson
 * returns null when serialization throws.
 */
package com.huawei.wallet.usercenter.walletcard.db.walletcache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletCacheGsonHelper
{
  public static final String TAG = "WalletCacheGsonHelper";
  
  public static List<CardBean> jsonToCardBeans(String json)
  {
    List<CardBean> list = new ArrayList<>();
    // The anonymous TypeToken subclass keeps the generic element type so Gson builds CardBean
    // objects instead of maps.
    Type type = new TypeToken<List<CardBean>>() {}.getType();
    try
    {
      // Gson returns null for null or empty input, so callers can receive null here instead of the
      // empty default.
      list = new Gson().fromJson(json, type);
    }
    catch (JsonSyntaxException e)
    {
      // Only JsonSyntaxException is caught here, so other runtime exceptions from Gson reach the
      // caller, unlike in the sibling methods.
      LogC.info("WalletCacheGsonHelper", "findServiceCard catch JsonSyntaxException");
    }
    return list;
  }
  
  /**
   * Parses a list of CardViewBeanEx. Any exception leaves the empty default, but null or empty
   * input still yields null from Gson.
   */
  public static List<CardViewBeanEx> jsonToCardViewBeanExList(String json)
  {
    List<CardViewBeanEx> list = new ArrayList<>();
    Type type = new TypeToken<List<CardViewBeanEx>>() {}.getType();
    try
    {
      list = new Gson().fromJson(json, type);
    }
    catch (JsonSyntaxException e)
    {
      LogC.errorWithFlagRaw("WalletCacheGsonHelper", "jsonToList failed", false);
    }
    catch (Exception e)
    {
      LogC.errorWithFlagRaw("WalletCacheGsonHelper", "jsonToList Exception ", false);
    }
    return list;
  }
  
  /**
   * Same element type as jsonToCardBeans, but this method also catches every other exception.
   */
  public static List<CardBean> jsonToCardBeanList(String json)
  {
    List<CardBean> list = new ArrayList<>();
    Type type = new TypeToken<List<CardBean>>() {}.getType();
    try
    {
      list = new Gson().fromJson(json, type);
    }
    catch (JsonSyntaxException e)
    {
      LogC.errorWithFlagRaw("WalletCacheGsonHelper", "jsonToList failed", false);
    }
    catch (Exception e)
    {
      LogC.errorWithFlagRaw("WalletCacheGsonHelper", "jsonToList Exception ", false);
    }
    return list;
  }
  
  public static List<CardViewBean> jsonToCardViewBeanList(String json)
  {
    List<CardViewBean> list = new ArrayList<>();
    Type type = new TypeToken<List<CardViewBean>>() {}.getType();
    try
    {
      list = new Gson().fromJson(json, type);
    }
    catch (RuntimeException e)
    {
      LogC.infoWithFlag("WalletCacheGsonHelper", "jsonToList RuntimeException", false);
    }
    catch (Exception e)
    {
      LogC.infoWithFlag("WalletCacheGsonHelper", "jsonToList RuntimeException ", false);
    }
    return list;
  }
  
  public static List<IWalletCardBaseInfo> jsonToWalletCardBaseInfos(String json)
  {
    List<IWalletCardBaseInfo> list = new ArrayList<>();
    // Null or empty input returns the empty list before any parsing.
    if (TextUtils.isEmpty(json))
    {
      return list;
    }
    try
    {
      // A failure partway through keeps the entries already added. For example, if the third
      // element is not an object, getJSONObject throws and the first two are returned.
      JSONArray array = new JSONArray(json);
      for (int i = 0; i < array.length(); i++)
      {
        JSONObject jsonObject = array.getJSONObject(i);
        if (jsonObject != null)
        {
          WalletCardBaseInfo info = new WalletCardBaseInfo();
          info.setName(JSONHelper.optString(jsonObject, "name"));
          info.setNumber(JSONHelper.optString(jsonObject, "number"));
          info.setType(JSONHelper.optInt(jsonObject, "type"));
          // isDefault is only set when the key is present. A non-boolean value makes getBoolean
          // throw, which ends the whole parse.
          if (jsonObject.has("isDefault"))
          {
            info.setDefault(jsonObject.getBoolean("isDefault"));
          }
          info.setPictureLocalPath(JSONHelper.optString(jsonObject, "pictureLocalPath"));
          info.setStatus(JSONHelper.optInt(jsonObject, "status"));
          info.setBalance(JSONHelper.optString(jsonObject, "balance"));
          info.setExpireDate(JSONHelper.optString(jsonObject, "expireDate"));
          info.setAction(JSONHelper.optString(jsonObject, "action"));
          // cardObject holds nested JSON as a string that Gson turns into a UniCardInfo, and a
          // missing or empty string gives a null card object.
          String cardObject = JSONHelper.optString(jsonObject, "cardObject");
          info.setCardObject(new Gson().fromJson(cardObject, UniCardInfo.class));
          info.setActiveTime(JSONHelper.optString(jsonObject, "activeTime"));
          info.setUseTime(JSONHelper.optInt(jsonObject, "useTime"));
          list.add(info);
        }
      }
    }
    catch (RuntimeException e)
    {
      LogC.infoWithFlag("WalletCacheGsonHelper", "jsonToWalletCardBaseInfos RuntimeException", false);
    }
    catch (Exception e)
    {
      LogC.infoWithFlag("WalletCacheGsonHelper", "jsonToWalletCardBaseInfos Exception ", false);
    }
    return list;
  }
  
  /**
   * Gson writes "null" for a null argument, while a serialization failure makes this method return
   * null.
   */
  public static String objectToJson(Object object)
  {
    try
    {
      return new Gson().toJson(object);
    }
    catch (RuntimeException e)
    {
      LogC.infoWithFlag("WalletCacheGsonHelper", "objectToJson RuntimeException ", false);
    }
    catch (Exception e)
    {
      LogC.infoWithFlag("WalletCacheGsonHelper", "objectToJson RuntimeException ", false);
    }
    return null;
  }
}
