/*
 * Keeps an in-memory map from product id to its function config item, and reads a content type out
 * of the item's extended-attribute JSON. Callers fill the map with addContent before calling
 * getContentByProductId; an id that was never added gives an empty string.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverContentManager
{
  public static final String CONTENT_TYPE_INTRO = "intro";

  public static final String CONTENT_TYPE_KEY = "type";

  private static final String TAG = CoverContentManager.class.getSimpleName();

  private static volatile CoverContentManager instance = null;

  private HashMap<String, TrafficCardFuncConfigItem> contentMap;

  private final Context context;

  private CoverContentManager(Context context)
  {
    this.contentMap = new HashMap<>();
    this.context = context;
  }

  /**
   * The context passed on the first call is the one kept; later calls return the same instance and
   * ignore their argument.
   */
  public static CoverContentManager getInstance(Context context)
  {
    if (instance == null) {
      synchronized (CoverContentManager.class)
      {
        if (instance == null) {
          instance = new CoverContentManager(context);
        }
      }
    }
    return instance;
  }

  public void addContent(String id, TrafficCardFuncConfigItem item)
  {
    LogC.i(TAG, "addContent cityId " + id);
    // A second call with the same id replaces the earlier item.
    this.contentMap.put(id, item);
  }

  /**
   * Returns the "type" value from extAttr; for example, extAttr {"type":"intro"} gives "intro". A
   * missing item, an empty extAttr, an absent key or malformed JSON all give "".
   */
  public String getContentByProductId(String id)
  {
    LogC.i(TAG, "getContentByProductId cityId " + id);
    TrafficCardFuncConfigItem item = this.contentMap.get(id);
    String contentType = "";
    if (item == null)
    {
      LogC.i(TAG, "getContentByProductId item null");
      return "";
    }
    String extAttr = item.getExtAttr();
    if (TextUtils.isEmpty(extAttr))
    {
      LogC.i(TAG, "getContentByProductId extAttr empty");
      return "";
    }
    try
    {
      JSONObject json = new JSONObject(extAttr);
      if (json.has("type")) {
        contentType = json.getString("type");
      }
    }
    catch (JSONException e)
    {
      LogC.i(TAG, "getContent JSONException");
    }
    LogC.i(TAG, "getContentByProductId type " + contentType);
    return contentType;
  }
}
