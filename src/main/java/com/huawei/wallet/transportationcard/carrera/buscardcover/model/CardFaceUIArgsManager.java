package com.huawei.wallet.transportationcard.carrera.buscardcover.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dics.DicItemManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: Obtain the number from the dictionary.
 *
 */
public class CardFaceUIArgsManager {
    private static final String TAG = "CardFaceUIArgsManager";

    /**
     * volatile is needed so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile CardFaceUIArgsManager instance;

    /**
     * These defaults apply until queryDict completes, and for any key missing from the config or
     * left unread after a parse failure.
     */
    int commentCount = 3;
    int screenCnt = 3;
    int myCount = 3;
    int moreCount = 2;

    /**
     * The cached data is updated every two hours by default
     */
    long updateTime = 2 * 60 * 60 * 1000;

    final Context context;

    /**
     * Query dictionary task
     */
    Runnable queryDictTask = new Runnable() {
        @Override
        public void run() {
            // Each dictionary value is wrapped into a single-element list.
            List<String> trafficDict = DicItemManager.getInstance(context).getDicItemList("transport_card_general_config",
                "cardface_ui_args", value -> {
                    List<String> values = new ArrayList<>();
                    values.add(value);
                    return values;
                });
            if (!ListUtils.isEmpty(trafficDict)) {
                String configStr = trafficDict.get(0);
                if (!StringUtil.isEmpty(configStr, true)) {
                    try {
                        // Keys are read in a fixed order. A JSONException on one key, such as a
                        // non-numeric value, stops the later keys but keeps those already applied.
                        JSONObject object = new JSONObject(configStr);
                        if (object.has("cnt1")) {
                            commentCount = object.getInt("cnt1");
                        }

                        if (object.has("screens")) {
                            screenCnt = object.getInt("screens");
                        }

                        if (object.has("cnt2")) {
                            myCount = object.getInt("cnt2");
                        }

                        if (object.has("moreCount")) {
                            moreCount = object.getInt("moreCount");
                        }

                        if (object.has("updateTimeInterval")) {
                            // The value is assigned without conversion, so the config must use the
                            // same unit as the default.
                            updateTime = object.getLong("updateTimeInterval");
                        }
                    } catch (JSONException e) {
                        LogC.i(TAG, "CardFaceUIArgsManager JSON parse failed", false);
                    }
                }
            }
        }
    };

    public static final String CARDFACE_UI_ARGS = "cardface_ui_args";

    public static final String TRANSPORT_CARD_GENERAL_CONFIG = "transport_card_general_config";

    private CardFaceUIArgsManager(Context context) {
        this.context = context;
    }

    /**
     * Gets the singleton instance.
     *
     * @param context context
     * @return instance
     */
    public static CardFaceUIArgsManager getInstance(Context context) {
        // The first caller's context is kept for the singleton's lifetime, and later context
        // arguments are ignored.
        if (null == instance) {
            synchronized (CardFaceUIArgsManager.class) {
                if (null == instance) {
                    instance = new CardFaceUIArgsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Starts the dictionary query in the background.
     */
    public void queryDict() {
        ThreadPoolManager.getInstance().execute(queryDictTask);
    }

    /**
     * Obtain the number of comments displayed on each row of the card style.
     *
     * @return int
     */
    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Obtain the maximum number of lines displayed on each screen.
     *
     * @return int
     */
    public int getScreenCnt() {
        return screenCnt;
    }

    /**
     * Obtain the number of items displayed on my page.
     *
     * @return int
     */
    public int getMyCount() {
        return myCount;
    }

    /**
     * Gets the number of one-screen elements.
     *
     * @return int
     */
    public int getOneScreenCount() {
        // With defaults this is 3 * 3 = 9.
        return commentCount * screenCnt;
    }

    public int getMoreCount() {
        return moreCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Gets the number of screen elements based on the device's folding status.
     *
     * @return int size.
     */
    public int getOneScreenCountFitOpenStatus() {
        int count = commentCount * screenCnt;
        int screenStatus = UiUtil.getScreenStatus(context);
        // Screen status 1 forces 12, whatever the configured counts are.
        if (1 == screenStatus) {
            count = 12;
        }
        return count;
    }
}
