/*
 * Caches traffic-card function config items by product id in a process-wide singleton and reads
 * the "type" field from each item's JSON extAttr. Items arrive through updateCoverItem or putItem,
 * and a repeated product id overwrites the earlier item. getContent returns an empty string when
 * the item is missing, extAttr is empty, the JSON fails to parse or has no "type" key.
 */
package com.huawei.wallet.cardart.sync.model.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverContentManager {
    public static final String KEY_INTRO = "intro";
    public static final String KEY_TYPE = "type";
    public static final String TAG = "CoverContentManager";
    public static volatile CoverContentManager instance;
    public final Context context;
    public HashMap<String, TrafficCardFuncConfigItem> itemMap = new HashMap<>();

    /**
     * Swapping an Activity for its application context keeps the long-lived singleton from holding
     * an Activity.
     */
    public CoverContentManager(Context context) {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        this.context = context;
    }

    /**
     * Only the first caller's context is used; the context passed on later calls is ignored once
     * the instance exists.
     */
    public static CoverContentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CoverContentManager.class) {
                if (instance == null) {
                    instance = new CoverContentManager(context);
                }
            }
        }
        return instance;
    }

    public void updateCoverItem(String productId, TrafficCardFuncConfigItem item) {
        putItem(productId, item);
    }

    public void putItem(String productId, TrafficCardFuncConfigItem item) {
        this.itemMap.put(productId, item);
    }

    public String getContent(String productId) {
        TrafficCardFuncConfigItem item = this.itemMap.get(productId);
        if (item == null) {
            LogC.info(TAG, "getContentByProductId item null");
            return "";
        }
        String type = "";
        String extAttr = item.getExtAttr();
        if (TextUtils.isEmpty(extAttr)) {
            LogC.info(TAG, "getContentByProductId extAttr empty");
            return "";
        }
        try {
            // For example, an extAttr of {"type":"a","intro":"b"} yields "a"; the "intro" key is
            // not read here.
            JSONObject object = new JSONObject(extAttr);
            if (object.has(KEY_TYPE)) {
                type = object.getString(KEY_TYPE);
            }
        } catch (JSONException e) {
            // After a parse failure, type still holds its initial empty string, which is logged
            // and returned.
            LogC.info(TAG, "getContent JSONException");
        }
        LogC.info(TAG, "getContentByProductId type " + type);
        return type;
    }
}
