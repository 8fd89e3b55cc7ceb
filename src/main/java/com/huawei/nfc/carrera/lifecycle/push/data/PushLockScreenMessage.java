/*
 * Models a lock-screen notification pushed to the device and converts it to and from JSON.
 * fromJson reads each field from a JSON string through JsonUtil, looking it up by the key
 * constants. toJson3 writes the object back with Gson, which names each entry after its field;
 * those names equal the keys, so the output of toJson3 carries the same keys that fromJson reads.
 * Both methods log a failure and return an empty result instead of throwing.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class PushLockScreenMessage
{
  public static final String BACKGROUND_URL = "backgroundUrl";
  public static final String BUTTON = "button";
  /**
   * Same value as the fallback that fromJson passes to JsonUtil.getInt when it reads the
   * stayDuration key.
   */
  public static final int CACHETIME = 300;
  public static final String CLICK_ACTION = "clickAction";
  public static final String CONTENT = "content";
  public static final String IS_SHOW_PAD = "isShowPad";
  public static final String LOCK_SCREEN_NOTIFICATION = "lockScreenNotification";
  public static final String LOGO = "logo";
  public static final String SENDER_NAME = "senderName";
  public static final String STAY_DURATION = "stayDuration";
  public static final String TAG = "PushLockScreenMessage";
  public static final String TITLE = "title";
  public String backgroundUrl;
  public String button;
  public String clickAction;
  public String content;
  public boolean isShowPad;
  public String logo;
  public String senderName;
  public int stayDuration;
  public String title;
  
  /**
   * Returns null when the text cannot be parsed as JSON; otherwise it returns a new message whose
   * fields come from the matching keys. For example, JSON with no stayDuration entry is read with
   * 300 passed as the fallback.
   */
  public static PushLockScreenMessage fromJson(String json)
  {
    JSONObject jsonObject;
    try
    {
      jsonObject = new JSONObject(json);
    }
    catch (JSONException e)
    {
      LogC.infoWithFlag(TAG, "parsePushLockScreenMsg, get json exception.", false);
      // Set to null so that the check below turns a parse failure into a null return.
      jsonObject = null;
    }
    if (jsonObject == null)
    {
      LogC.infoWithFlag(TAG, "parsePushLockScreenMsg, jsonObject is null", false);
      return null;
    }
    PushLockScreenMessage message = new PushLockScreenMessage();
    message.setLogo(JsonUtil.getString(jsonObject, "logo"));
    message.setTitle(JsonUtil.getString(jsonObject, "title"));
    message.setContent(JsonUtil.getString(jsonObject, "content"));
    message.setClickAction(JsonUtil.getString(jsonObject, "clickAction"));
    message.setSenderName(JsonUtil.getString(jsonObject, "senderName"));
    message.setButton(JsonUtil.getString(jsonObject, "button"));
    message.setStayDuration(JsonUtil.getInt(jsonObject, "stayDuration", 300));
    // Unlike stayDuration, no default is passed here, so the value for a missing isShowPad key
    // depends on JsonUtil.getBoolean.
    message.setShowPad(JsonUtil.getBoolean(jsonObject, "isShowPad"));
    message.setBackgroundUrl(JsonUtil.getString(jsonObject, "backgroundUrl"));
    return message;
  }
  
  /**
   * Returns an empty string both for a null message and when Gson throws, so callers cannot tell
   * the two cases apart. The static constants are left out of the JSON because Gson skips static
   * fields.
   */
  public static String toJson3(PushLockScreenMessage message)
  {
    if (message == null) {
      return "";
    }
    try
    {
      return new Gson().toJson(message);
    }
    catch (JsonIOException e)
    {
      LogC.infoWithFlag(TAG, "parsePushLockScreenMsg, toGsonString exception.", false);
    }
    catch (JsonSyntaxException e)
    {
      LogC.infoWithFlag(TAG, "parsePushLockScreenMsg, toGsonString exception.", false);
    }
    catch (IllegalArgumentException e)
    {
      LogC.infoWithFlag(TAG, "parsePushLockScreenMsg, toGsonString exception.", false);
    }
    return "";
  }
  
  public String getBackgroundUrl()
  {
    return this.backgroundUrl;
  }
  
  public String getButton()
  {
    return this.button;
  }
  
  public String getClickAction()
  {
    return this.clickAction;
  }
  
  public String getContent()
  {
    return this.content;
  }
  
  public String getLogo()
  {
    return this.logo;
  }
  
  public String getSenderName()
  {
    return this.senderName;
  }
  
  public int getStayDuration()
  {
    return this.stayDuration;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  /**
   * The getter is named after the field rather than getShowPad, while the matching setter is
   * setShowPad.
   */
  public boolean isShowPad()
  {
    return this.isShowPad;
  }
  
  public void setBackgroundUrl(String backgroundUrl)
  {
    this.backgroundUrl = backgroundUrl;
  }
  
  public void setButton(String button)
  {
    this.button = button;
  }
  
  public void setClickAction(String clickAction)
  {
    this.clickAction = clickAction;
  }
  
  public void setContent(String content)
  {
    this.content = content;
  }
  
  public void setLogo(String logo)
  {
    this.logo = logo;
  }
  
  public void setSenderName(String senderName)
  {
    this.senderName = senderName;
  }
  
  public void setShowPad(boolean isShowPad)
  {
    this.isShowPad = isShowPad;
  }
  
  public void setStayDuration(int stayDuration)
  {
    this.stayDuration = stayDuration;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
}
