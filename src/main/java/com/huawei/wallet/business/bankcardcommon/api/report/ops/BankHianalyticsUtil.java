/*
 * Serves two jobs: turning the stored open-card channel into a numeric entrance code, and thin
 * wrappers around HianalyticsManage scenes and WalletHiAnalytics log events.
 * getEntranceChannelCode reads the channel from LogUploadOperator, maps it through a two-stage
 * switch, then lets resolveOtherChannel override two channels. startScene stamps a start time and
 * hands the scene to sendDelayLoad, while endScene only stamps the end time on the same object and
 * sends nothing itself. reportMap flattens a map into text and passes it to reportDesc, which
 * sends it with the current log.
 */
package com.huawei.wallet.business.bankcardcommon.api.report.ops;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BankHianalyticsUtil {
    // Maps the open-card channel to its entrance code
    public static int getEntranceChannelCode(Context context) {
        // Default for any channel the switches do not recognise.
        int channelCode = 10;
        String channel = LogUploadOperator.getInstance(context).getOpenCardChannel();
        LogC.i("BankHianalyticsUtil", "getEntranceChannel openCardChannel : " + channel, false);
        // 65535 is a no-match marker that falls through to the default branch below, leaving the
        // code at 10.
        char c = 65535;
        // Hash codes narrow the match, and equals confirms it, since different strings can share a
        // hash; e.g. "10" hashes to 1567, then equals picks index 9.
        switch (channel.hashCode()) {
            case 49:
                if (channel.equals("1")) {
                    c = 5;
                    break;
                }
                break;
            case 50:
                if (channel.equals("2")) {
                    c = 8;
                    break;
                }
                break;
            case 51:
                if (channel.equals("3")) {
                    c = 12;
                    break;
                }
                break;
            case 53:
                if (channel.equals("5")) {
                    c = 3;
                    break;
                }
                break;
            case 54:
                if (channel.equals("6")) {
                    c = 4;
                    break;
                }
                break;
            case 55:
                if (channel.equals("7")) {
                    c = 7;
                    break;
                }
                break;
            case 56:
                if (channel.equals("8")) {
                    c = 6;
                    break;
                }
                break;
            case 1567:
                if (channel.equals("10")) {
                    c = 9;
                    break;
                }
                break;
            case 1568:
                if (channel.equals("11")) {
                    c = 11;
                    break;
                }
                break;
            case 1569:
                if (channel.equals("12")) {
                    c = 10;
                    break;
                }
                break;
            case 1570:
                if (channel.equals("13")) {
                    c = 0;
                    break;
                }
                break;
            case 1571:
                if (channel.equals("14")) {
                    c = 1;
                    break;
                }
                break;
            case 1572:
                if (channel.equals("15")) {
                    c = 2;
                    break;
                }
                break;
        }
        // Maps the index to the entrance code: "1"→17, "2" and "7"→20, "5"→15, "6"→16, "8"→18,
        // "10"→19, "11"→22, "12"→21, "13"→12, "14"→13, "15"→14.
        switch (c) {
            case 0:
                channelCode = 12;
                break;
            case 1:
                channelCode = 13;
                break;
            case 2:
                channelCode = 14;
                break;
            case 3:
                channelCode = 15;
                break;
            case 4:
                channelCode = 16;
                break;
            case 5:
                channelCode = 17;
                break;
            case 6:
                channelCode = 18;
                break;
            case 7:
            case 8:
                channelCode = 20;
                break;
            case 9:
                channelCode = 19;
                break;
            case 10:
                channelCode = 21;
                break;
            case 11:
                channelCode = 22;
                break;
            // Channel "3" keeps the initial value, so it reports 10, the same as an unknown
            // channel.
            case 12:
                break;
            default:
                channelCode = 10;
                break;
        }
        return resolveOtherChannel(channelCode, channel);
    }

    /**
     * Overrides the switch result: "16" becomes 23 and "9" becomes 11. Any other channel keeps
     * channelCode and only logs.
     */
    private static int resolveOtherChannel(int channelCode, String channel) {
        // "16" is not in the switch above, so it arrives as 10 and is replaced outright with 23.
        if ("16".equals(channel)) {
            return 23;
        }
        if ("9".equals(channel)) {
            // "9" is also absent from the switch, so its 10 becomes 11 here.
            channelCode = 11;
        } else {
            LogC.i("doOtherEntranceChannel", "doOtherEntranceChannel is other", false);
        }
        return channelCode;
    }

    public static HianalyticsSceneInfo createSceneInfo(String sceneId, String detail, int type) {
        return HianalyticsManage.getInstance().createSceneInfo(sceneId, detail, type);
    }

    public static void startScene(HianalyticsSceneInfo hianalyticsSceneInfo) {
        // A null scene is ignored, so nothing is timed or sent.
        if (hianalyticsSceneInfo != null) {
            hianalyticsSceneInfo.setStartTime(System.currentTimeMillis());
            // The start time must be set before handing over, since the scene object is passed on
            // with it already stamped.
            HianalyticsManage.getInstance().sendDelayLoad(hianalyticsSceneInfo);
        }
    }

    public static void endScene(HianalyticsSceneInfo hianalyticsSceneInfo) {
        if (hianalyticsSceneInfo != null) {
            // Only mutates the object; whatever later reads this end time is outside this method.
            hianalyticsSceneInfo.setEndTime(System.currentTimeMillis());
        }
    }

    public static void reportMap(String eventId, Map<String, String> map) {
        // Output follows the map's own iteration order, e.g. a LinkedHashMap of a=1, b=2 gives "a
        // : 1; b : 2; " with a trailing separator.
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            stringBuffer.append(entry.getKey()).append(" : ").append(entry.getValue()).append("; ");
        }
        reportDesc(eventId, stringBuffer.toString());
    }

    public static void reportDesc(String eventId, String desc) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // The full current log is attached to every call, not just failures.
        linkedHashMap.put("log", LogUtil.getLog());
        linkedHashMap.put("desc", desc);
        WalletHiAnalytics.onLogEvent(0, eventId, linkedHashMap);
    }
}
