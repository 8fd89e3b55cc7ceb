/*
 * White-card variant of SmartCard that decides whether its geofence scene is on and serializes
 * that choice to TLV. applyFences copies fences and the enable flag from a configuration map keyed
 * by the card's AID; when no entry exists, the flag keeps its current value. isFenceEnabled uses
 * the configured flag when set and otherwise enables the scene only for AIDs in SUPPORTED_AIDS.
 * getTlvMsgs sends fence entries only when that check passes.
 */
package com.huawei.wallet.smartswipe.card;

import android.text.TextUtils;

import com.huawei.nfc.carrera.util.LocationUtil;
import com.huawei.wallet.card.SpecificFenceItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.smartswipe.tlv.TlvMsg;
import com.huawei.wallet.smartswipe.tlv.TlvNestMsg;
import com.huawei.wallet.smartswipe.tlv.TlvValueMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SmartWhiteCard extends SmartCard {
    public static final String TAG = "SmartWhiteCard";

    public static final String WHITE_CARD_AID_1 = "a0000003330101020063485750415020";

    public static final String WHITE_CARD_AID_2 = "a0000003330101020063485750415021";

    public static final String WHITE_CARD_AID_3 = "a0000003330101020063485750415023";

    public static final String WHITE_CARD_AID_4 = "a0000000485750415901000000000407";

    public static final String WHITE_CARD_AID_5 = "a0000000485750415901000000000402";

    public static final String WHITE_CARD_AID_6 = "a0000000485750415901000000000406";

    public static final String WHITE_CARD_AID_7 = "a0000000485750415901000000000403";

    public static final String WHITE_CARD_AID_8 = "a0000000485750415901000000000408";

    public static final String WHITE_CARD_AID_9 = "a0000000485750415901000000000409";

    public static final String WHITE_CARD_AID_10 = "f0000000485750415906000002029703";

    public static final String WHITE_CARD_AID_11 = "f0000000485750415906000002029706";

    public static final String WHITE_CARD_AID_12 = "f000000048575041590600000101000a";

    public static final String WHITE_CARD_AID_13 = "a0000003330101020063485750415016";

    public static final String WHITE_CARD_AID_14 = "a0000003330101020063485750415014";

    /**
     * Mutable static list filled once in the static block; isFenceEnabled compares its entries
     * case-insensitively, so their order does not matter.
     */
    public static final List<String> SUPPORTED_AIDS = new ArrayList<>();

    /**
     * 未配置场景时默认开启场景管理的白卡AID列表
     */
    static {
        SUPPORTED_AIDS.add(WHITE_CARD_AID_1);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_2);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_3);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_4);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_5);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_6);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_7);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_8);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_9);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_10);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_11);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_12);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_13);
        SUPPORTED_AIDS.add(WHITE_CARD_AID_14);
    }

    @Override
    public List<TlvMsg> getTlvMsgs() {
        List<TlvMsg> msgs = new ArrayList<>();

        // AID
        String aid = getAid();
        msgs.add(new TlvValueMsg(128, aid));

        // 型号
        msgs.add(new TlvValueMsg(129, "501"));

        // 有无使用场景
        boolean isFenceEnabled = isFenceEnabled();
        // isFenceEnabled is computed once and reused, so the flag here and the fence entries below
        // always agree.
        msgs.add(new TlvValueMsg(130, isFenceEnabled ? "1" : "0"));

        // An enabled card with no fences sends the flag "1" and nothing else.
        if (geoFences != null && !geoFences.isEmpty() && isFenceEnabled) {
            for (CircleGeoFence fence : geoFences) {
                List<TlvValueMsg> latLngMsgs = new ArrayList<>();

                // Same layout as SmartAccessCard: one 131 entry per fence nesting 161 longitude,
                // 162 latitude and 163 radius, each coordinate rounded to five decimals with "."
                // separators.
                double[] latLngs = LocationUtil.convertLatLng(fence.getLatitude(), fence.getLongitude());

                String longitude = String.format(Locale.ROOT, "%.5f", latLngs[1]);
                latLngMsgs.add(new TlvValueMsg(161, longitude));

                String latitude = String.format(Locale.ROOT, "%.5f", latLngs[0]);
                latLngMsgs.add(new TlvValueMsg(162, latitude));

                String radius = String.valueOf(fence.getRadius());
                latLngMsgs.add(new TlvValueMsg(163, radius));

                msgs.add(new TlvNestMsg(131, latLngMsgs));
            }
        }

        return msgs;
    }

    /**
     * Unlike SmartAccessCard, the key is the AID itself and no usage value is derived; the raw
     * configured enableFence is kept for isFenceEnabled.
     */
    public void applyFences(HashMap<String, SpecificFenceItem> configFences) {
        if (configFences == null || TextUtils.isEmpty(aid)) {
            LogC.error(TAG, "configFences is null or aid is null");
            return;
        }

        String cardArt = aid;

        // Upper-case AID first, then lower-case; a key stored in mixed case is not found.
        SpecificFenceItem config = configFences.get(cardArt.toUpperCase(Locale.ROOT));
        if (config == null) {
            config = configFences.get(aid.toLowerCase(Locale.ROOT));
            // With no config entry, geoFences and enableFence keep their prior values, such as the
            // constructor's empty list and -1 on a fresh object.
            if (config == null) {
                LogC.info(TAG, "no config fences");
                return;
            }
        }

        geoFences = config.getLocationInfo();
        enableFence = config.getEnableFence();
    }

    /**
     * A configured flag always wins: 1 enables, and any value other than 1 or -1 disables. Only
     * when the flag is unset (-1) does membership in SUPPORTED_AIDS decide; e.g. a listed AID with
     * enableFence 0 returns false, while the same AID with -1 returns true.
     */
    public final boolean isFenceEnabled() {
        if (enableFence != -1) {
            return enableFence == 1;
        }

        for (String aid : SUPPORTED_AIDS) {
            // Calling equalsIgnoreCase on the list entry tolerates any case in the card's AID, and
            // a null AID simply matches nothing.
            if (aid.equalsIgnoreCase(getAid())) {
                return true;
            }
        }

        return false;
    }
}
