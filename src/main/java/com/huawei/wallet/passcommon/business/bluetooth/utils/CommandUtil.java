/*
 * Builds BLE command objects and classifies incoming BLE results by their leading four-character
 * tag. Requests carry a header tag and a TLV, and responses add a response TLV.
 * getCommandDirection reads the direction from a fixed three-entry table.
 */
package com.huawei.wallet.passcommon.business.bluetooth.utils;

import android.text.TextUtils;

import com.huawei.wallet.passcommon.business.bluetooth.model.BaseCommand;
import com.huawei.wallet.passcommon.business.bluetooth.model.ResponseCommand;
import com.huawei.wallet.passcommon.business.bluetooth.model.Tlv;

import java.util.HashMap;
import java.util.Map;

public class CommandUtil {
    /**
     * Direction per command tag: "0206" maps to 0, and "0204" and "0203" map to 1; any tag outside
     * the table counts as -1.
     */
    private static final Map<String, Integer> S_COMMAND_DIRECTION_MAP = new HashMap<>(16);

    static {
        CommandUtil.S_COMMAND_DIRECTION_MAP.put("0206", 0);
        CommandUtil.S_COMMAND_DIRECTION_MAP.put("0204", 1);
        CommandUtil.S_COMMAND_DIRECTION_MAP.put("0203", 1);
    }

    /**
     * getResponse
     *
     * @param tag   tag
     * @param order order
     * @return BaseCommand
     */
    public static BaseCommand getResponse(String tag, Tlv order) {
        // Response carrying the fixed ("00", "00") response TLV; the three-argument overload lets
        // the caller choose the second value.
        return new ResponseCommand().setResponse(new Tlv("00", "00")).setHeader(tag).setTlv(order);
    }

    public static BaseCommand getResponse(String value, String tag, Tlv order) {
        return new ResponseCommand().setResponse(new Tlv("00", value)).setHeader(tag).setTlv(order);
    }

    /**
     * getCommandDirection
     *
     * @param bleResult bleResult
     * @return int
     */
    public static int getCommandDirection(String bleResult) {
        // Null, empty or shorter-than-four inputs return -1. Otherwise only the first four
        // characters matter, so "0204A1" gives 1 and "0205" gives -1.
        if (TextUtils.isEmpty(bleResult) || bleResult.length() < 4) {
            return -1;
        }
        String tag = bleResult.substring(0, 4);
        return S_COMMAND_DIRECTION_MAP.getOrDefault(tag, -1);
    }

    /**
     * getRequest
     *
     * @param tag     tag
     * @param request request
     * @return BaseCommand
     */
    public static BaseCommand getRequest(String tag, Tlv request) {
        return new BaseCommand().setHeader(tag).setTlv(request);
    }
}
