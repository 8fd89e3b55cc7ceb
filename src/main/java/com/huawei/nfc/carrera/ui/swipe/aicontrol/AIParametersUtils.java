/*
 * Collects a Wi-Fi snapshot into a WifiParametersItem: the connected network's SSID and BSSID, its
 * frequency on API 21 and up, and up to three other networks from the latest scan. The scan list
 * goes through a fixed pipeline. removeNullWifiScanResults drops blank SSIDs and the connected
 * network in place, and shiftSameName keeps one entry per SSID in a new list ordered by SSID.
 * sortByLevel then orders that list by signal strength, and fillRoundWifiItems copies the top
 * three into the round slots. Sorting has to come after de-duplication, because the TreeSet step
 * discards any level order.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.swipe.aicontrol.bean.WifiParametersItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class AIParametersUtils {



    /**
     * The connection info is read once, so SSID, BSSID and frequency describe the same moment.
     * localList must be reassigned because shiftSameName returns a new list and leaves its
     * argument unchanged.
     */
    public static WifiParametersItem getWifiParameters(Context paramContext) {
        WifiManager localWifiManager = (WifiManager)paramContext.getSystemService("wifi");
        WifiParametersItem localWifiParametersItem = new WifiParametersItem();
        WifiInfo newLocalWifiInfo = localWifiManager.getConnectionInfo();
        String str1 = newLocalWifiInfo.getSSID();
        String str2 = newLocalWifiInfo.getBSSID();
        // WifiInfo.getFrequency exists only from API 21, so on older releases the connected
        // frequency keeps its default of 0.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            localWifiParametersItem.setConnectedWifiFRQ(newLocalWifiInfo.getFrequency());
        }
        localWifiParametersItem.setConnectedWifiSSID(str1);
        localWifiParametersItem.setConnectedWifiBSSID(str2);
        List<ScanResult> localList = localWifiManager.getScanResults();
        AIParametersUtils.removeNullWifiScanResults(localList, str1);
        localList = shiftSameName(localList);
        sortByLevel(localList);
        fillRoundWifiItems(localList, localWifiParametersItem);
        return localWifiParametersItem;
    }

    /**
     * Copies BSSID, frequency, level and SSID from list positions 0, 1 and 2 into the first,
     * second and third slots. With a two-entry list, for example, only the first and second slots
     * are set, and the third keeps null strings and 0 ints. A null or empty list leaves the item
     * untouched.
     */
    private static void fillRoundWifiItems(List<ScanResult> paramList, WifiParametersItem paramWifiParametersItem)
    {
        if (paramList == null)
            return;
        if (paramList.size() <= 0)
            return;
        if (paramList.size() >= 1)
        {
            WifiParametersItem localWifiParametersItem1 = paramWifiParametersItem;
            ScanResult localScanResult = paramList.get(0);
            localWifiParametersItem1.setRoundFirstWifiBSSID(localScanResult.BSSID);
            WifiParametersItem localWifiParametersItem2 = paramWifiParametersItem;
            localScanResult = paramList.get(0);
            localWifiParametersItem2.setRoundFirstWifiFRQ(localScanResult.frequency);
            WifiParametersItem localWifiParametersItem3 = paramWifiParametersItem;
            localScanResult = paramList.get(0);
            localWifiParametersItem3.setRoundFirstWifiLEVEL(localScanResult.level);
            WifiParametersItem localWifiParametersItem4 = paramWifiParametersItem;
            localScanResult = paramList.get(0);
            localWifiParametersItem4.setRoundFirstWifiSSID(localScanResult.SSID);
        }
        if (paramList.size() >= 2)
        {
            WifiParametersItem localWifiParametersItem5 = paramWifiParametersItem;
            ScanResult localScanResult = paramList.get(1);
            localWifiParametersItem5.setRoundSecondWifiBSSID(localScanResult.BSSID);
            WifiParametersItem localWifiParametersItem6 = paramWifiParametersItem;
            localScanResult = paramList.get(1);
            localWifiParametersItem6.setRoundSecondWifiFRQ(localScanResult.frequency);
            WifiParametersItem localWifiParametersItem7 = paramWifiParametersItem;
            localScanResult = paramList.get(1);
            localWifiParametersItem7.setRoundSecondWifiLEVEL(localScanResult.level);
            WifiParametersItem localWifiParametersItem8 = paramWifiParametersItem;
            localScanResult = paramList.get(1);
            localWifiParametersItem8.setRoundSecondWifiSSID(localScanResult.SSID);
        }
        if (paramList.size() >= 3)
        {
            WifiParametersItem localWifiParametersItem9 = paramWifiParametersItem;
            ScanResult localScanResult = paramList.get(2);
            localWifiParametersItem9.setRoundThirdWifiBSSID(localScanResult.BSSID);
            WifiParametersItem localWifiParametersItem10 = paramWifiParametersItem;
            localScanResult = paramList.get(2);
            localWifiParametersItem10.setRoundThirdWifiFRQ(localScanResult.frequency);
            WifiParametersItem localWifiParametersItem11 = paramWifiParametersItem;
            localScanResult = paramList.get(2);
            localWifiParametersItem11.setRoundThirdWifiLEVEL(localScanResult.level);
            WifiParametersItem localWifiParametersItem12 = paramWifiParametersItem;
            localScanResult = paramList.get(2);
            localWifiParametersItem12.setRoundThirdWifiSSID(localScanResult.SSID);
        }
    }

    /**
     * Removes, through the iterator and in place, every result whose SSID is null or empty and
     * every result naming the connected network. Both the raw SSID and a quoted form are compared,
     * because WifiInfo wraps a UTF-8 SSID in double quotes while ScanResult.SSID has none. A
     * connected value of Home inside quotes therefore matches a scan entry Home. paramString must
     * not be null, since equals is called on it.
     */
    public static void removeNullWifiScanResults(List<ScanResult> paramList, String paramString) {
        if (paramList == null)
            return;
        if (paramList.size() == 0)
            return;
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext()) {
            ScanResult localScanResult = (ScanResult)localIterator.next();
            if (TextUtils.isEmpty(localScanResult.SSID))
            {
                localIterator.remove();
                continue;
            }
            if (paramString.equals(localScanResult.SSID) || paramString.equals("\"" + localScanResult.SSID + "\""))
            {
                localIterator.remove();
                continue;
            }
        }
    }

    /**
     * Keeps one result per SSID by adding the results to a TreeSet ordered by String.compareTo on
     * SSID. When two results share an SSID, TreeSet.add keeps the one already present, so the
     * earlier input entry survives whatever its level. The result is in ascending, case-sensitive
     * SSID order. Every SSID must be non-null, which the earlier removal step ensures.
     */
    public static List<ScanResult> shiftSameName(List<ScanResult> paramList)
    {
        TreeSet localTreeSet = new TreeSet(new Comparator() {
            @Override
            public int compare(Object paramObject1, Object paramObject2)
            {
                return compareBySsid((ScanResult)paramObject1, (ScanResult)paramObject2);
            }

            public int compareBySsid(ScanResult paramScanResult1, ScanResult paramScanResult2) {
                return paramScanResult1.SSID.compareTo(paramScanResult2.SSID);
            }
        });
        localTreeSet.addAll(paramList);
        return new ArrayList(localTreeSet);
    }

    /**
     * Sorts in place, strongest first, by computing the second level minus the first. For levels
     * -40 and -70 this gives -70 - (-40) = -30, so the -40 network comes first. Collections.sort
     * is stable, so equal levels keep the SSID order produced by shiftSameName.
     */
    public static void sortByLevel(List<ScanResult> paramList)
    {
        Collections.sort(paramList, new Comparator() {
            @Override
            public int compare(Object paramObject1, Object paramObject2)
            {
                return compareByLevel((ScanResult)paramObject1, (ScanResult)paramObject2);
            }

            public int compareByLevel(ScanResult paramScanResult1, ScanResult paramScanResult2) {
                return paramScanResult2.level - paramScanResult1.level;
            }
        });
    }



}
