/*
 * Holds card face list layout numbers (card counts, screen count, more count) and an update
 * interval, starting from built-in defaults that are overwritten from the cardface_ui_args item of
 * a server dictionary. startQueryDict runs queryDictRunnable on a pool thread. That runnable
 * fetches the item through DicItemManager, parses it as JSON and assigns each present key to its
 * field. Getters return whatever values are current, so reads made before the query finishes, or
 * after it fails, see the defaults.
 */
package com.huawei.wallet.cardart.model.manager;

import android.content.Context;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardFaceUIArgsManager {
    public static final String DIC_NAME = "transport_card_general_config";

    public static final String UI_ARGS_ITEM_NAME = "cardface_ui_args";

    public static volatile CardFaceUIArgsManager instance = null;

    public final Context appContext;

    /**
     * These defaults stand until the dictionary supplies cnt1, screens, cnt2, moreCount and
     * updateTimeInterval respectively.
     */
    public int cardCount = 3;

    public int screenCount = 3;

    public int cardCountSecond = 3;

    public int moreCount = 2;

    public long updateTimeInterval = 7200000;

    public WalletRunnable queryDictRunnable = new WalletRunnable() {
        @Override
        public void run() {
            if (appContext == null) {
                return;
            }
            List<String> dictList = DicItemManager.getInstance(BaseCommonContext.getInstance().getContext())
                .getDicList(DIC_NAME, UI_ARGS_ITEM_NAME, new DicItemManager.DicConverter<String>() {
                    @Override
                    public List<String> convert(String input) {
                        List<String> list = new ArrayList<>();
                        list.add(input);
                        return list;
                    }
                });
            if (!ListUtils.isEmpty(dictList)) {
                String result = dictList.get(0);
                if (StringUtil.isEmpty(result, true)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only keys that are present are applied; a missing key keeps its current
                    // value. Assignments are not rolled back, so if getInt fails on "screens", the
                    // new cnt1 value stays.
                    if (jsonObject.has("cnt1")) {
                        cardCount = jsonObject.getInt("cnt1");
                    }
                    if (jsonObject.has("screens")) {
                        screenCount = jsonObject.getInt("screens");
                    }
                    if (jsonObject.has("cnt2")) {
                        cardCountSecond = jsonObject.getInt("cnt2");
                    }
                    if (jsonObject.has("moreCount")) {
                        moreCount = jsonObject.getInt("moreCount");
                    }
                    if (jsonObject.has("updateTimeInterval")) {
                        updateTimeInterval = jsonObject.getLong("updateTimeInterval");
                    }
                } catch (JSONException e) {
                    LogC.infoWithFlag("CardFaceUIArgsManager",
                        "CardFaceUIArgsManager JSON parse failed", false);
                }
            }
        }
    };

    /**
     * The application-wide context is preferred; the argument is used only when BaseCommonContext
     * has none.
     */
    public CardFaceUIArgsManager(Context context) {
        if (BaseCommonContext.getAppContext() != null) {
            appContext = BaseCommonContext.getAppContext();
        } else {
            appContext = context;
        }
    }

    /**
     * Double-checked locking on the volatile instance; the context matters only on the first call.
     */
    public static CardFaceUIArgsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CardFaceUIArgsManager.class) {
                if (instance == null) {
                    instance = new CardFaceUIArgsManager(context);
                }
            }
        }
        return instance;
    }

    public int getCardCount() {
        return cardCount;
    }

    /**
     * Fixed at 50; the dictionary does not affect it.
     */
    public int getPageLimit(){
            return 50;
    }

    public int getMoreCount() {
        return moreCount;
    }

    public int getCardCountSecond() {
        return cardCountSecond;
    }

    public int getTotalCount() {
        return cardCount * screenCount;
    }

    public int getDisplayCount() {
        // Screen status 1 returns a fixed 10. Otherwise it returns the product, e.g. cnt1 4 and
        // screens 2 give 8, the same as getTotalCount.
        if (1 == UiUtil.getScreenStatus(appContext)) {
            return 10;
        } else {
            return cardCount * screenCount;
        }
    }

    public int getScreenCount() {
        return this.screenCount;
    }

    public long getUpdateTimeInterval() {
        return this.updateTimeInterval;
    }

    public void startQueryDict() {
        ThreadPoolFactory.executeByType(10010,
            "CardFaceUIArgsManager", "queryDict", queryDictRunnable);
    }

    /**
     * A later dictionary query that carries updateTimeInterval overwrites the value set here.
     */
    public void setUpdateTimeInterval(long updateTimeInterval) {
        this.updateTimeInterval = updateTimeInterval;
    }
}
