/*
 * Reads dictionary items through DicItemManager and parses their raw value into LNTCityCode lists,
 * with the parse rule chosen by the item name. For "lnt_bus_city_code" the value is a list of
 * three-part entries that lookupCityName searches by alias or name and findLNTCityName searches by
 * code; for "common_url" and "card_name_lingnantong" the value is reduced to a single entry whose
 * getCityCode result is returned. Each converter passed to DicItemManager turns an empty parse
 * into null.
 */
package com.huawei.nfc.carrera.logic.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dics.DicItemManager;
import com.huawei.nfc.carrera.logic.dics.DicItemManager.DicConverter;
import com.huawei.nfc.carrera.logic.dics.DicItemManager.LNTCityCode;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LNTCtiyNameUpdater {

    public static final String TAG = "LNTCtiyNameUpdater";

    /**
     * For the bus city item cityName must be non-blank, while for the other two items it must be
     * blank, because convertDicValue returns null for any other pairing.
     */
    public static String lookupCityName(Context context, final String cityName, String dicGroup, final String itemName) {
        List<LNTCityCode> list = DicItemManager.getInstance(context).getDicItemList(dicGroup, itemName, new DicConverter<LNTCityCode>() {
            @Override
            public List<LNTCityCode> convert(String value) {
                List<LNTCityCode> parseDicValues = LNTCtiyNameUpdater.parseDicValues(itemName, value, cityName);
                return (parseDicValues == null || parseDicValues.size() == 0) ? null : parseDicValues;
            }
        });
        if (list == null) {
            return null;
        }
        // The first entry whose alias or name equals cityName wins, and its code is returned.
        if (itemName.equals("lnt_bus_city_code") && !StringUtil.isEmpty(cityName, true)) {
            for (LNTCityCode cityCode : list) {
                if (cityName.equals(cityCode.getCityAlias()) || cityName.equals(cityCode.getCityName())) {
                    return cityCode.getCityCode();
                }
            }
        } else if (itemName.equals("common_url") || itemName.equals("card_name_lingnantong")) {
            // The list is known to be non-empty, so this returns the code of its first entry.
            for (LNTCityCode first : list) {
                return first.getCityCode();
            }
        }
        // Reached for other item names, a blank cityName on the bus city item, or when no entry
        // matches.
        return null;
    }

    /**
     * The reverse of lookupCityName for lnt_bus_city_code: the name of the city whose code is
     * cityCode, or null when the dictionary has no such entry.
     */
    public static String findLNTCityName(Context context, final String cityCode, String dicGroup, final String itemName) {
        // Blank codes and every item other than the bus city table give null before the dictionary
        // is read.
        if (StringUtil.isEmpty(cityCode, true) || !"lnt_bus_city_code".equals(itemName)) {
            return null;
        }
        List<LNTCityCode> list = DicItemManager.getInstance(context).getDicItemList(dicGroup, itemName, new DicConverter<LNTCityCode>() {
            @Override
            public List<LNTCityCode> convert(String value) {
                // cityCode is passed in the cityName slot; for this item the parser only uses it
                // for its non-blank check.
                List<LNTCityCode> parsed = LNTCtiyNameUpdater.parseDicValues(itemName, value, cityCode);
                return (parsed == null || parsed.isEmpty()) ? null : parsed;
            }
        });
        if (list == null) {
            return null;
        }
        for (LNTCityCode entry : list) {
            if (cityCode.equals(entry.getCityCode())) {
                return entry.getCityName();
            }
        }
        return null;
    }

    public static List<LNTCityCode> parseDicValues(String itemName, String value, String cityName) {
        return convertDicValue(itemName, value, cityName);
    }

    /**
     * Returns null instead of an empty list whenever nothing usable is parsed, and also for any
     * item name or cityName pairing other than the three handled here.
     */
    public static List<LNTCityCode> convertDicValue(String itemName, String value, String cityName) {
        List<LNTCityCode> arrayList = new ArrayList<>();
        if (itemName.equals("lnt_bus_city_code") && !StringUtil.isEmpty(cityName, true)) {
            LogC.info(TAG, "LNTCtiyNameUpdater value from lntDic" + value);
            // E.g. "x|y|z;p|q|r" gives two entries; a single entry without exactly three parts
            // discards the whole list, and an empty value also gives null because its one entry
            // splits into one part.
            String[] entries = value.split(";");
            for (String entry : entries) {
                String[] parts = entry.split("\\|");
                if (parts.length != 3) {
                    return null;
                }
                arrayList.add(new LNTCityCode(parts[0], parts[1], parts[2]));
            }
            if (arrayList.size() == 0) {
                return null;
            }
        } else if (itemName.equals("common_url") && StringUtil.isEmpty(cityName, true)) {
            try {
                // A value that is not JSON or has no "lingnantong_url" key throws JSONException,
                // which is logged, leaves the list empty and so returns null.
                String url = new JSONObject(value).getString("lingnantong_url");
                if (StringUtil.isEmpty(url, true)) {
                    return null;
                }
                arrayList.add(new LNTCityCode(url, "", ""));
            } catch (JSONException e) {
                LogC.error(TAG, "LNTCtiyNameUpdater JSONException");
            }
            if (arrayList.size() == 0) {
                return null;
            }
        } else if (itemName.equals("card_name_lingnantong") && StringUtil.isEmpty(cityName, true)) {
            // The raw value is kept whole, with no splitting or trimming.
            arrayList.add(new LNTCityCode(value, "", ""));
            if (arrayList.size() == 0) {
                return null;
            }
        } else {
            return null;
        }
        return arrayList;
    }
}
