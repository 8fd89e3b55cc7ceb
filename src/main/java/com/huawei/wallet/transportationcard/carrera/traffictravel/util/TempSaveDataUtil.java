/*
 * Holds one shared map of traffic-card function config items in a public static field. Callers
 * set, read and clear it, and reads return null until it is set or after it is cleared.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;

import java.util.ArrayList;
import java.util.HashMap;

public class TempSaveDataUtil {

    public static HashMap<String, ArrayList<TrafficCardFuncConfigItem>> cachedItems;

    public static HashMap<String, ArrayList<TrafficCardFuncConfigItem>> getCachedItems() {
        return cachedItems;
    }

    public static void clearCachedItems() {
        cachedItems = null;
    }

    public static void setCachedItems(HashMap<String, ArrayList<TrafficCardFuncConfigItem>> map) {
        cachedItems = map;
    }
}
