/*
 * Provides pay-type collapse strategies for an issuer and remembers the last pay channel used.
 * Strategies come from an issuer extra value holding a JSON array, and each element is mapped to a
 * CollapsePayTypeStrategyInfo. fetchStrategyDic requests a dictionary entry, and its callback
 * passes the value to saveLastPaychannel. That method turns the value into a
 * CollapsePayTypeStrategySwitch and, only when the switch is on, stores a Gson-serialised
 * LastPaychannelInfo with the current time under "transcard_last_paychannel". getLastPaychannel
 * reads back that raw JSON from the same key, and parseLastPaychannelInfo turns it into an object.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.recharge.china.CollapsePayTypeStrategyInfo;
import com.huawei.wallet.transportationcard.function.recharge.china.CollapsePayTypeStrategySwitch;
import com.huawei.wallet.transportationcard.function.recharge.china.LastPaychannelInfo;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollapsePayTypeStrategyUtil
{
    public static final String LOG_TAG = "CollapsePayTypeStrategyUtil";
    public static final String STRATEGY_KEY = "collapsePayTypeStrategy";
    public static final String AUTO_RECHARGE_STRATEGY_KEY = "collapsePayTypeStrategyInAutoRecharge";

    /**
     * Returns null when the issuer has no strategy value, but an empty list when the value is an
     * empty or malformed array, so callers must handle both.
     */
    public static List<CollapsePayTypeStrategyInfo> getCollapsePayTypeStrategies(String issuerId)
    {
        String value =
                CheckVersionAndModelUtil.getIssuerExtraValue(BaseCommonContext.getContext(), issuerId, STRATEGY_KEY);
        if (TextUtils.isEmpty(value))
        {
            LogC.info(LOG_TAG, "collapsePayTypeStrategys is null");
            return null;
        }

        return parseCollapsePayTypeStrategies(value);
    }

    /**
     * Example: [{"payChannel":"a","dmpTag":"b"}] yields one entry with pay channel "a" and pay
     * type name "b". Malformed text makes the JSONArray constructor throw, which leaves the list
     * empty.
     */
    public static List<CollapsePayTypeStrategyInfo> parseCollapsePayTypeStrategies(
            String collapsePayTypeStrategys)
    {
        List<CollapsePayTypeStrategyInfo> strategyList = new ArrayList<>();
        try
        {
            JSONArray array = new JSONArray(collapsePayTypeStrategys);
            if (array.length() <= 0)
            {
                return strategyList;
            }

            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = (JSONObject) array.get(i);

                CollapsePayTypeStrategyInfo collapsePayTypeStrategyInfo =
                        new CollapsePayTypeStrategyInfo();
                collapsePayTypeStrategyInfo
                        .setPayChannel(JSONHelper.optString(object, "payChannel"));
                collapsePayTypeStrategyInfo
                        .setPayTypeName(JSONHelper.optString(object, "dmpTag"));
                strategyList.add(collapsePayTypeStrategyInfo);
            }
        }
        catch (JSONException e)
        {
            LogC.info(LOG_TAG, "getCollapsePayTypeStrategyList JSONException");
        }
        return strategyList;
    }

    /**
     * Returns the stored JSON text, not a parsed object, or an empty string when nothing was
     * saved; pass it to parseLastPaychannelInfo.
     */
    public static String getLastPaychannel(Context context)
    {
        return NFCPreferences.getInstance(context).getString("transcard_last_paychannel", "");
    }

    /**
     * 作为字典查询的回调，接收字典返回的值
     */
    public static void saveLastPaychannel(Context context, String lastPaychannel, String isSwitchValue)
    {
        if (StringUtil.isEmpty(isSwitchValue, true))
        {
            LogC.warn(LOG_TAG, "initDicItem value is null");
            return;
        }
        CollapsePayTypeStrategySwitch collapsePayTypeStrategySwitch = createStrategySwitch(isSwitchValue);
        // Invalid switch JSON yields a null switch, which isSwitchOn treats as off, so nothing is
        // stored.
        boolean isSwitchOn = isSwitchOn(context, collapsePayTypeStrategySwitch);

        if (!isSwitchOn)
        {
            LogC.info(LOG_TAG, "isSwitchValue is " + isSwitchOn);
            return;
        }
        // The save time is stored with the channel, so readers can tell how old the remembered
        // channel is.
        long systemTime = TimeUtil.currentTimeMillis();
        LastPaychannelInfo lastPaychannelInfo = new LastPaychannelInfo(lastPaychannel, systemTime);
        try
        {
            String lastPaychannelJson = new Gson().toJson(lastPaychannelInfo);
            // Overwrites any earlier value, so only the most recent channel is kept.
            NFCPreferences.getInstance(context).putString("transcard_last_paychannel", lastPaychannelJson);
        }
        catch (JsonSyntaxException e)
        {
            LogC.error(LOG_TAG, "saveLastPaychannel JsonSyntaxException", false);
        }
    }

    /**
     * Returns null for empty input or for text that is not a JSON object; otherwise the switch is
     * built from the parsed object.
     */
    public static CollapsePayTypeStrategySwitch createStrategySwitch(String isSwitchValue)
    {
        if(StringUtil.isEmpty(isSwitchValue, true))
        {
            return null;
        }
        try
        {
            JSONObject jsonObj = new JSONObject(isSwitchValue);
            return new CollapsePayTypeStrategySwitch(jsonObj);
        }
        catch (JSONException e)
        {
            LogC.info(LOG_TAG, "queryCollapsePayTypeStrategySwitch exception");
        }
        return null;
    }

    /**
     * Returns null for empty input or for JSON that Gson cannot parse, so callers must null-check
     * before reading fields.
     */
    public static LastPaychannelInfo parseLastPaychannelInfo(String lastPaychannelJson)
    {
        LastPaychannelInfo lastPaychannelInfo = null;
        if (StringUtil.isEmpty(lastPaychannelJson, true))
        {
            return lastPaychannelInfo;
        }
        try
        {
            lastPaychannelInfo = new Gson().fromJson(lastPaychannelJson,
                    LastPaychannelInfo.class);
        }
        catch (JsonSyntaxException e)
        {
            LogC.error(LOG_TAG, "getMercWithholdInfo JsonSyntaxException", false);
        }
        return lastPaychannelInfo;
    }

    public static boolean isSwitchOn(Context context, CollapsePayTypeStrategySwitch collapsePayTypeStrategySwitch)
    {
        // A null switch counts as off; otherwise the result comes from getSwitchValue with the
        // given context.
        return collapsePayTypeStrategySwitch != null && collapsePayTypeStrategySwitch.getSwitchValue(context);
    }

    public static void fetchStrategyDic(Context context, String issuerId)
    {
        // The dictionary reply arrives asynchronously, and the callback passes it to
        // saveLastPaychannel as the switch JSON.
        GetDicUtil.getDicDataWithCallback("sysinfor", "collapsePayTypeStrategy", value -> saveLastPaychannel(context, issuerId, value));
    }
}
