/*
 * Reads a per-scene action count from a JSON dictionary entry on a background thread and reports
 * it through a callback. A caller builds the helper with a scene key, sets the callback, then
 * calls queryAction. The worker fetches the "live_detect_action_config" entry, and
 * parseActionResult looks up the scene key in it. A positive integer goes to onActionNumber; an
 * empty, missing or non-positive value, or a caught parse error, goes to onNoAction. Callbacks run
 * on the pool thread, and the callback field is read only when the result is parsed.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 多轮动作的配置
 */
public class GarraDorActionHelper {

    public static final String TAG = "GarraDorActionHelper";

    /**
     * Scene keys that callers can pass to the constructor; each is looked up as a top-level name
     * in the configuration JSON.
     */
    public static final String SCENE_ACTIVE_STEP = "scene_active_step";
    public static final String SCENE_OLD_USER_OPEN = "scene_old_user_open";
    public static final String SCENE_INPUT_INFORM = "scene_input_inform";
    public static final String SCENE_NEW_INPUT_INFORM = "scene_new_input_inform";
    public static final String SCENE_SUBCARD_VERIFY = "scene_subcard_verify";
    public static final String SCENE_PETALPAY_VERIFY = "scene_petalpay_verify";

    /**
     * The top-level JSON name read in parseActionResult, fixed at construction.
     */
    public String actionKey;

    /**
     * Read when the result is parsed; if it is still null then, the result is dropped without any
     * notification.
     */
    public QueryActionCallBack callBack;

    /** GarraDorActionHelper
     *  Initialize the GarraDorActionHelper object.
     */
    public GarraDorActionHelper(String scene) {
        actionKey = scene;
    }

    /**
     * QueryActionCallBack interface
     */
    public interface QueryActionCallBack {

        /**
         * 不能多轮动作
         */
        void onNoAction();

        /**
         * 动作轮次
         *
         * @param number
         */
        void onActionNumber(int number);
    }

    /**
     * Query the configured number of actions.
     */
    public void queryAction() {
        // The dictionary read happens off the calling thread, so either callback method is invoked
        // from the pool thread and UI work must be switched back by the caller.
        ThreadPoolFactory.executeByType(10010, TAG, "queryActionNumber",
                new Runnable() {
                    @Override
                    public void run() {
                        String result = HuaweiCardCommonUtil.getJsonDictInfo("huaweicard.dic",
                                "live_detect_action_config", 0L);
                        parseActionResult(result);
                    }
                });
    }

    public final void notifyNoAction() {
        // Copied to a local so the null check and the call use the same reference even if
        // setCallBack runs concurrently.
        QueryActionCallBack actionCallBack = callBack;
        if (actionCallBack == null) {
            return;
        }
        actionCallBack.onNoAction();
    }

    public final void parseActionResult(String result) {
        if (TextUtils.isEmpty(result)) {
            LogHuaweiCard.info(TAG, "the dic string result is empty!", false);
            notifyNoAction();
            return;
        }
        try {
            // Gson yields null for the JSON literal null, which is why a null object is checked
            // separately from the empty-string case above.
            JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
            if (jsonObject == null) {
                LogHuaweiCard.info(TAG, "the jsonObject is null!", false);
                notifyNoAction();
                return;
            }
            // Example: with {"scene_active_step":3} and actionKey "scene_active_step", cur is 3
            // and onActionNumber(3) runs; with 0 or a negative value, onNoAction runs instead.
            JsonElement elementValue = jsonObject.get(actionKey);
            if (elementValue == null) {
                LogHuaweiCard.info(TAG, "the jsonElement is null!", false);
                notifyNoAction();
                return;
            }
            // A JSON number such as 2, or a numeric string such as "2", both give 2.
            final int cur = elementValue.getAsInt();
            QueryActionCallBack actionCallBack = callBack;
            if (actionCallBack == null) {
                return;
            }
            if (cur > 0) {
                actionCallBack.onActionNumber(cur);
            } else {
                actionCallBack.onNoAction();
            }
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "getJsonDictInfo  JsonSyntaxException", false);
            notifyNoAction();
        } catch (ClassCastException cce) {
            LogHuaweiCard.error(TAG, "getJsonDictInfo  ClassCastException", false);
            notifyNoAction();
        } catch (IllegalStateException ise) {
            LogHuaweiCard.error(TAG, "getJsonDictInfo  IllegalStateException", false);
            notifyNoAction();
        }
    }

    /**
     * Set QueryActionCallBack.
     *
     * @param callBack callBack
     */
    public void setCallBack(QueryActionCallBack callBack) {
        // Must be set before the queued worker parses its result, otherwise that result is lost.
        this.callBack = callBack;
    }
}
