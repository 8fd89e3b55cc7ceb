/*
 * Parses the ride code switch from JSON and gates it on the user's draw codes. After reading the
 * flag, the links and the error-layout fields, the constructor turns enabled off unless matchesDmp
 * accepts the dmp list. matchesDmp compares dmp against getUserDrawList, which rebuilds the list
 * on each call from preferences and account state. The result therefore depends on the device
 * state at the moment the object is built.
 */
package com.huawei.nfc.carrera.logic.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeSwitch
  extends BaseSwitch
{
  public static final String TAG = "RideCodeSwitch";
  
  public String dmp;
  
  public boolean enabled;
  
  public String h5Url;
  
  public String label;
  
  public String url;
  
  // Error layout of the ride code page: shown when showError, with content as its text and
  // jumpPage as its target when no url is set.
  public boolean showError;
  
  public String jumpPage;
  
  public String content;
  
  public boolean showExtraInfo;
  
  public RideCodeSwitch(JSONObject paramJSONObject)
  {
    super(paramJSONObject);
    this.enabled = JsonUtil.b(paramJSONObject, "switch");
    this.label = JsonUtil.getString(paramJSONObject, "label");
    this.url = JsonUtil.getString(paramJSONObject, "url");
    this.h5Url = JsonUtil.getString(paramJSONObject, "h5Url");
    this.dmp = JsonUtil.getString(paramJSONObject, "dmp");
    this.showError = JsonUtil.b(paramJSONObject, "showError");
    this.jumpPage = JsonUtil.getString(paramJSONObject, "jumpPage");
    this.content = JsonUtil.getString(paramJSONObject, "content");
    this.showExtraInfo = JsonUtil.b(paramJSONObject, "showExtraInfo");
    // Runs after all fields are read, so a switch marked on in JSON still ends up disabled when
    // the user holds none of the listed codes.
    if (!matchesDmp(this.dmp))
    {
      LogC.a(TAG, "querySwitchValues dmp is false");
      this.enabled = false;
    }
  }
  
  // dmp holds user draw codes separated by '|'; one of them must be in the user's draw list
  public final boolean matchesDmp(String paramString)
  {
    boolean bool = true;
    // No dmp means no restriction, so the switch keeps its JSON value.
    if (StringUtil.isEmpty(paramString, true)) {
      return true;
    }
    List localList = getUserDrawList();
    // A non-empty dmp with no known draw codes never matches, so any early return in
    // getUserDrawList disables the switch.
    if (localList.isEmpty()) {
      return false;
    }
    // The pipe is escaped because split takes a regex. Tokens are not trimmed, so 'A| B' yields '
    // B'. Example: dmp 'A|B' with list [B] returns true, and with list [C] returns false.
    String[] arrayOfString = paramString.split("\\|");
    int j = arrayOfString.length;
    int i = 0;
    while (i < j)
    {
      if (localList.contains(arrayOfString[i])) {
        return bool;
      }
      i += 1;
    }
    bool = false;
    return bool;
  }
  
  public String getH5Url()
  {
    return this.h5Url;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public List<String> getUserDrawList()
  {
    Object localObject = new ArrayList();
    Context localContext = BaseCommonContext.a();
    if (localContext == null)
    {
      LogC.j(TAG, "getUserDrawStringList context is null ", false);
      return (List<String>)localObject;
    }
    // When the 'ride_code_real_name_finished' check is true, no codes are returned even if some
    // are stored.
    if (NFCPreferences.y(localContext).w("ride_code_real_name_finished", false))
    {
      LogC.k(TAG, "getUserDrawStringList realNameFinished ");
      return (List<String>)localObject;
    }
    if (!AccountManager.getInstance().isAccountLogin(localContext))
    {
      LogC.j(TAG, "getUserDrawStringList account not login ", false);
      return (List<String>)localObject;
    }
    // 'default' is the value returned when nothing has been saved under 'drawCodeList', and that
    // case is treated as a list not yet loaded.
    String str = UserCenterPreferences.getInstance(localContext).getString("drawCodeList", "default");
    if (TextUtils.equals(str, "default"))
    {
      LogC.m(TAG, "getUserDrawStringList drawCodeListStringSP has not set, need initUserDrawFromServer", false);
      return (List<String>)localObject;
    }
    JSONArray localJSONArray = UserDrawUtil.parseDrawCodeList(str);
    if (localJSONArray == null)
    {
      LogC.j(TAG, "getUserDrawStringList userDraw JSONArray is null", false);
      return (List<String>)localObject;
    }
    for (int i = 0; i < localJSONArray.length(); i++)
    {
      try
      {
        // String.valueOf turns numeric entries into text, so 12 becomes '12', and dmp tokens must
        // match that form. An unreadable entry becomes '' and is skipped below.
        str = String.valueOf(localJSONArray.get(i));
      }
      catch (JSONException localJSONException)
      {
        LogC.j(TAG, "getUserDrawStringList catch JSONException", false);
        str = "";
      }
      if (!TextUtils.isEmpty(str)) {
        ((List)localObject).add(str);
      }
    }
    return (List<String>)localObject;
  }
  
  public boolean isShowError()
  {
    return this.showError;
  }
  
  public String getJumpPage()
  {
    return this.jumpPage;
  }
  
  public String getContent()
  {
    return this.content;
  }
  
  public boolean isShowExtraInfo()
  {
    return this.showExtraInfo;
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }
  
  public void setH5Url(String paramString)
  {
    this.h5Url = paramString;
  }
  
  public void setLabel(String paramString)
  {
    this.label = paramString;
  }
  
  public void setUrl(String paramString)
  {
    this.url = paramString;
  }
}
