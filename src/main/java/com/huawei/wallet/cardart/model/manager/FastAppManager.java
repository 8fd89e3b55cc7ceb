/*
 * Process-wide in-memory cache of CoverFastAppIntroBean objects keyed by id, filled by putIntro
 * and read by getIntro.
 */
package com.huawei.wallet.cardart.model.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.cardart.bean.CoverFastAppIntroBean;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;

public class FastAppManager {

    public static final String TAG = "FastAppManager";
    public static final String TYPE_KEY = "type";
    public static final String INTRO_KEY = "intro";
    public static volatile FastAppManager instance;
    public final Context context;

    /**
     * Nothing here removes entries.
     */
    public HashMap<String, CoverFastAppIntroBean> introCache = new HashMap<String, CoverFastAppIntroBean>();


    public FastAppManager(Context context) {
        // An Activity is swapped for its application context so the singleton does not keep the
        // activity.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        this.context = context;
    }

    /**
     * The context from the first call is the one stored.
     */
    public static FastAppManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FastAppManager.class) {
                if (instance == null) {
                    instance = new FastAppManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Empty ids and null beans are ignored; putting an existing id replaces the earlier bean.
     */
    public void putIntro(String id, CoverFastAppIntroBean coverFastAppIntroBean) {
        if (TextUtils.isEmpty(id) || coverFastAppIntroBean == null) {
            LogC.info(TAG, "addFastAppContent param error");
            return;
        }
        introCache.put(id, coverFastAppIntroBean);
    }

    /**
     * Returns null for an empty id or an id never put.
     */
    public CoverFastAppIntroBean getIntro(String id){
        if (TextUtils.isEmpty(id)) {
            LogC.info(TAG, "addFastAppContent param error");
            return null;
        }
        return introCache.get(id);
    }


}
