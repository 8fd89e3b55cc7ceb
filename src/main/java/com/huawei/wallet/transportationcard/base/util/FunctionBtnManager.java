/*
 * Decides whether a card list row shows a small text button or a badge icon, based on key/value
 * configuration stored as JSON in the function config item's extAttr2. refreshFunctionButton hides
 * both views and parses the configuration into a map once. It then checks, in order, the switch,
 * the issuer, the time window and first-show state, and applies the style only if every check
 * passes. currentTime starts at 0 and is compared against configured times, so setCurrentTime must
 * be called before refreshing. First-show state lives in NFCPreferences under the key written by
 * markIconTagShown.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小按钮开关逻辑管理
 */
public class FunctionBtnManager {
    public static final String TAG = "FunctionBtnManager";
    public static final String SWITCH_KEY = "switch";
    public static final String STYLES_KEY = "styles";
    public static final String TEXT_KEY = "text";
    public static final String START_TIME_KEY = "startTime";
    public static final String END_TIME_KEY = "endTime";
    public static final String FIRST_SHOW_KEY = "firstShow";
    public static final String ISSUER_IDS_KEY = "issuerIds";
    public static final String STYLE_TEXT_VALUE = "1";
    public static final String STYLE_ICON_VALUE = "2";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    public TrafficCardFuncConfigItem funcConfigItem;
    public TrafficCardListItem cardListItem;
    /**
     * Milliseconds that configured times are compared against. With the default 0, any start time
     * at or after the epoch fails the start check.
     */
    public long currentTime;
    public Context context;

    public FunctionBtnManager(Context context, TrafficCardFuncConfigItem configItem, TrafficCardListItem cardItem) {
        this.context = context;
        this.funcConfigItem = configItem;
        this.cardListItem = cardItem;
    }

    /**
     * Writes 1 under uid + issuerId + "iconTag". isIconTagShown reads the key built from the
     * function item id and the card issue id, so the suppression only sees this mark when uid is
     * that item id.
     */
    public static void markIconTagShown(Context context, String uid, String issuerId) {
        NFCPreferences.getInstance(context).putInt(uid + issuerId + "iconTag", 1);
    }

    public void refreshFunctionButton(final TextView text, ImageView icon) {

        // Both views are hidden first, so every early return below leaves nothing shown, even if a
        // view was visible from an earlier call.
        text.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);

        if (funcConfigItem == null || cardListItem == null) {
            return;
        }

        HashMap<String, String> extAttr2HashMap = parseIconTagConfig();
        //开关
        if (!isSwitchOn(extAttr2HashMap)) {
            return;
        }

        //是否需要展示该卡
        if (!isIssuerMatched(extAttr2HashMap)) {
            return;
        }

        //是否在展示时间范围内
        if (!isWithinTimeWindow(extAttr2HashMap)) {
            return;
        }

        //如果是第一次展示
        if (extAttr2HashMap.containsKey(FIRST_SHOW_KEY) && TextUtils.equals(extAttr2HashMap.get(FIRST_SHOW_KEY), "true")) {
            if (isIconTagShown(context, funcConfigItem.getItemId(), cardListItem.getIssueId())) {
                return;
            }
        }
        applyStyles(extAttr2HashMap, text, icon);
    }


    //解析extAttr2字段
    public final HashMap<String, String> parseIconTagConfig() {
        HashMap<String, String> map = new HashMap<>();
        String extAttr2 = funcConfigItem.getExtAttr2();
        if (StringUtil.isEmpty(extAttr2, true)) {
            return map;
        }
        try {
            JSONObject attr2Json = new JSONObject(extAttr2);
            if (attr2Json.has("iconTagConfig")) {
                JSONArray iconTagArray = attr2Json.getJSONArray("iconTagConfig");
                for (int index = 0; index < iconTagArray.length(); index++) {
                    JSONObject iconTagJson = iconTagArray.getJSONObject(index);
                    if (iconTagJson != null) {
                        map.put(iconTagJson.optString("key"), iconTagJson.optString("value"));
                    }
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "setBadge JSONException");
        }

        return map;

    }


    /**
     * Only the exact string "true" turns the button on; an absent key means off.
     */
    public final boolean isSwitchOn(HashMap<String, String> map) {
        if (map.containsKey(SWITCH_KEY)) {
            return TextUtils.equals(map.get(SWITCH_KEY), "true");
        }
        return false;
    }

    /**
     * The key is the two arguments joined with "iconTag". The result is true only when the stored
     * value is exactly 1; an absent key reads as 0.
     */
    public final boolean isIconTagShown(Context context, String cardId, String iconTag) {
        int times = NFCPreferences.getInstance(context).getInt(cardId + iconTag + "iconTag", 0);
        return times == 1;
    }

    /**
     * An absent issuerIds key lets every card through, while a present but empty value lets none
     * through.
     */
    public final boolean isIssuerMatched(HashMap<String, String> map) {
        //issuerId判断
        if (!map.containsKey(ISSUER_IDS_KEY)) {
            return true;
        }
        String issueIds = map.get(ISSUER_IDS_KEY);
        if (TextUtils.isEmpty(cardListItem.getIssueId()) || TextUtils.isEmpty(issueIds)) {
            return false;
        } else {
            // Each comma-separated entry is compared whole, e.g. "a1" is found in "a1,b2". An empty
            // card issue id never matches.
            if (StringUtil.isEmpty(issueIds, true)) {
                return false;
            }
            for (String id : issueIds.split(",")) {
                if (TextUtils.equals(id.trim(), cardListItem.getIssueId())) {
                    return true;
                }
            }
            return false;
        }
    }

    // A start time is required; a missing end time means no end limit
    public final boolean isWithinTimeWindow(HashMap<String, String> map) {
        boolean isStartLimit = false;
        boolean isEndLimit = true;
        if (map.containsKey(START_TIME_KEY)) {
            String startTime = map.get(START_TIME_KEY);
            if (!StringUtil.isEmpty(startTime, true)) {
                Date startDate = TimeUtil.parseDate(startTime, DATE_FORMAT);
                if (startDate != null && startDate.getTime() < currentTime) {
                    isStartLimit = true;
                }
            }
        }
        if (map.containsKey(END_TIME_KEY)) {
            String endTime = map.get(END_TIME_KEY);
            if (!StringUtil.isEmpty(endTime, true)) {
                Date endDate = TimeUtil.parseDate(endTime, DATE_FORMAT);
                if (endDate == null) {
                    isEndLimit = false;
                } else {
                    isEndLimit = endDate.getTime() > currentTime;
                }
            } else {
                isEndLimit = false;
            }
        }
        return isStartLimit && isEndLimit;
    }

    /**
     * Style "1" shows the text view only when a non-blank text value exists. Style "2" makes the
     * icon visible without changing its image. Any other style, or a missing styles key, leaves
     * both views hidden.
     */
    public final void applyStyles(HashMap<String, String> map, TextView text, ImageView icon) {
        if (map.containsKey(STYLES_KEY)) {
            String styleString = map.get(STYLES_KEY);
            if (TextUtils.equals(styleString, STYLE_TEXT_VALUE) && map.containsKey(TEXT_KEY)) {
                String buttonTextString = map.get(TEXT_KEY);

                if (!StringUtil.isEmpty(buttonTextString, true)) {
                    text.setText(buttonTextString);
                    text.setVisibility(View.VISIBLE);
                }
            }
            if (TextUtils.equals(styleString, STYLE_ICON_VALUE)) {
                icon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes epoch milliseconds, the same unit as Date.getTime, which isWithinTimeWindow compares
     * it with.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
