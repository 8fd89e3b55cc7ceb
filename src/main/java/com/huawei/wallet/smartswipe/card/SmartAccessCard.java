/*
 * Access-card variant of SmartCard that adds a three-state usage value and turns it into TLV
 * entries. applyFences picks the fence configuration from a map keyed by the card art prefix, then
 * derives usage from the configured enable flag and fence list. getTlvMsgs emits the AID, model
 * and enable flag, plus one nested fence entry per geofence only when usage is USAGE_GEOFENCE.
 */
package com.huawei.wallet.smartswipe.card;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.util.LocationUtil;
import com.huawei.wallet.card.SpecificFenceItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.smartswipe.tlv.TlvMsg;
import com.huawei.wallet.smartswipe.tlv.TlvNestMsg;
import com.huawei.wallet.smartswipe.tlv.TlvValueMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 型号：0503 门禁卡
 */
public class SmartAccessCard extends SmartCard {
    /**
     * 使用场景：
     * <p>
     * 可以使用，无地理围栏 0
     * 可以使用，开启地理围栏 1
     * 关闭场景 -1
     */
    public static final int USAGE_DISABLED = -1;

    public static final int USAGE_DEFAULT = 0;

    public static final int USAGE_GEOFENCE = 1;

    public static final String TAG = "SmartAccessCard";

    /**
     * 1 使用地理围栏
     * 0 无地理围栏
     * -1 关闭场景
     */
    @SerializedName("usage")
    private int usage = USAGE_DEFAULT;

    @Override
    public List<TlvMsg> getTlvMsgs() {
        List<TlvMsg> msgs = new ArrayList<>();

        // AID
        String aid = getAid();
        msgs.add(new TlvValueMsg(128, aid));

        // 型号
        msgs.add(new TlvValueMsg(129, "503"));

        String enable;
        // Both DEFAULT and GEOFENCE report "1"; DISABLED and any other value report "0".
        if (usage == USAGE_GEOFENCE || usage == USAGE_DEFAULT) {
            enable = "1";
        } else {
            enable = "0";
        }

        // 有无使用场景
        msgs.add(new TlvValueMsg(130, enable));

        // 地理围栏
        if (usage == USAGE_GEOFENCE) {
            if (geoFences != null && !geoFences.isEmpty()) {
                for (CircleGeoFence location : geoFences) {
                    List<TlvValueMsg> latLngMsgs = new ArrayList<>();

                    // Index 0 of the converted array is read as latitude and index 1 as longitude
                    // below.
                    double[] latLngs = LocationUtil.convertLatLng(location.getLatitude(), location.getLongitude());

                    // Locale.ROOT keeps "." as the decimal separator, and %.5f rounds, e.g.
                    // 113.934567 becomes 113.93457.
                    String longitude = String.format(Locale.ROOT, "%.5f", latLngs[1]);
                    latLngMsgs.add(new TlvValueMsg(161, longitude));

                    String latitude = String.format(Locale.ROOT, "%.5f", latLngs[0]);
                    latLngMsgs.add(new TlvValueMsg(162, latitude));

                    String radius = String.valueOf(location.getRadius());
                    latLngMsgs.add(new TlvValueMsg(163, radius));

                    // Each fence becomes its own 131 entry nesting 161 longitude, 162 latitude and
                    // 163 radius, in that order.
                    msgs.add(new TlvNestMsg(131, latLngMsgs));
                }
            }
        }

        return msgs;
    }

    public void applyFences(HashMap<String, SpecificFenceItem> configFences, TACardInfo taCardInfo) {
        if (configFences == null || taCardInfo == null) {
            LogC.error(TAG, "configFences is null or taCardInfo is null");
            return;
        }

        String cardArt = "";
        // Only card group 4 derives a key from the art text, taking the part before the first "|",
        // e.g. "XYZ|abc" gives "XYZ"; other groups keep an empty key.
        if (taCardInfo.getCardGroup() == 4) {
            String art = taCardInfo.getCardArt();
            if (art != null) {
                String[] arts = art.split("\\|");
                if (arts.length >= 1) {
                    cardArt = arts[0];
                }
            }
        }

        // Tries the upper-case key first, then the lower-case one; a key stored in mixed case is
        // not found.
        SpecificFenceItem config = configFences.get(cardArt.toUpperCase(Locale.ROOT));
        if (config == null) {
            config = configFences.get(cardArt.toLowerCase(Locale.ROOT));
            if (config == null) {
                LogC.info(TAG, "no config fences");
                return;
            }
        }

        // geoFences is replaced by the config's list, which getTlvMsgs null-checks before use.
        geoFences = config.getLocationInfo();
        enableFence = config.getEnableFence();
        // enableFence 0 disables the scene regardless of fences. Any other value gives GEOFENCE
        // when fences exist and DEFAULT when the list is empty; e.g. flag 1 with no fences gives
        // usage 0, so TLV 130 is "1" with no fence entries.
        if (enableFence == 0) {
            usage = USAGE_DISABLED;
            return;
        }
        usage = ListUtils.isEmpty(geoFences) ? 0 : 1;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }
}
