/*
 * Translates codes into caller-facing result codes through static SparseIntArray tables that the
 * static initializer fills once. Each translate method is a single lookup with a fallback: 99 for
 * result and card codes, and a caller-given default for the rest. Example:
 * translateResultCode(1132) returns 27, and an unlisted code such as 1 returns 99.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus;

import android.util.SparseIntArray;

public class SpiResultCodeTranslator {
    public static final int INVALID_RESULT_CODE = Integer.MAX_VALUE;

    /**
     * Several source codes share one target, for example 1132, 4099 and 9999 all map to 27, so a
     * translation cannot be reversed.
     */
    public static SparseIntArray RESULT_CODE_MAP = new SparseIntArray();

    /**
     * Same entries as SECONDARY_CARD_CODE_MAP: 6, 3, 9 and eight codes in the 200s map to
     * 12001–12011.
     */
    public static SparseIntArray CARD_CODE_MAP = new SparseIntArray();

    public static SparseIntArray STATUS_CODE_MAP = new SparseIntArray();

    public static SparseIntArray SECONDARY_CARD_CODE_MAP = new SparseIntArray();

    static {
        // append is fastest with rising keys; for out-of-order keys like these it falls back to a
        // sorted insert, so lookups stay correct.
        RESULT_CODE_MAP.append(0, 0);
        RESULT_CODE_MAP.append(400001, 11);
        RESULT_CODE_MAP.append(400002, 12);
        RESULT_CODE_MAP.append(100004, 13);
        RESULT_CODE_MAP.append(400814, 27);
        RESULT_CODE_MAP.append(100001, 10);
        RESULT_CODE_MAP.append(1130, 1301);
        RESULT_CODE_MAP.append(1133, 1304);
        RESULT_CODE_MAP.append(1132, 27);
        RESULT_CODE_MAP.append(1131, 1302);
        RESULT_CODE_MAP.append(5301, 1305);
        RESULT_CODE_MAP.append(1134, 1102);
        RESULT_CODE_MAP.append(1127, 1102);
        RESULT_CODE_MAP.append(1135, 0);
        RESULT_CODE_MAP.append(2646, 13010);
        RESULT_CODE_MAP.append(2645, 13002);
        RESULT_CODE_MAP.append(1161, 1746);
        RESULT_CODE_MAP.append(1170, 1784);
        RESULT_CODE_MAP.append(4089, 1107);
        RESULT_CODE_MAP.append(2699, 1307);
        RESULT_CODE_MAP.append(4099, 27);
        RESULT_CODE_MAP.append(9999, 27);
        RESULT_CODE_MAP.append(2678, 1308);
        CARD_CODE_MAP.append(6, 12001);
        CARD_CODE_MAP.append(3, 12002);
        CARD_CODE_MAP.append(9, 12003);
        CARD_CODE_MAP.append(201, 12004);
        CARD_CODE_MAP.append(203, 12005);
        CARD_CODE_MAP.append(206, 12006);
        CARD_CODE_MAP.append(204, 12007);
        CARD_CODE_MAP.append(205, 12008);
        CARD_CODE_MAP.append(202, 12009);
        CARD_CODE_MAP.append(208, 12010);
        CARD_CODE_MAP.append(209, 12011);
        SECONDARY_CARD_CODE_MAP.append(6, 12001);
        SECONDARY_CARD_CODE_MAP.append(3, 12002);
        SECONDARY_CARD_CODE_MAP.append(9, 12003);
        SECONDARY_CARD_CODE_MAP.append(201, 12004);
        SECONDARY_CARD_CODE_MAP.append(203, 12005);
        SECONDARY_CARD_CODE_MAP.append(206, 12006);
        SECONDARY_CARD_CODE_MAP.append(204, 12007);
        SECONDARY_CARD_CODE_MAP.append(205, 12008);
        SECONDARY_CARD_CODE_MAP.append(202, 12009);
        SECONDARY_CARD_CODE_MAP.append(208, 12010);
        SECONDARY_CARD_CODE_MAP.append(209, 12011);
        // initStatusCodeMap is public; calling it again only rewrites the same three entries.
        initStatusCodeMap();
    }

    public static int translateCardCode(int code) {
        return CARD_CODE_MAP.get(code, 99);
    }

    public static int translateResultCode(int spiCode) {
        return RESULT_CODE_MAP.get(spiCode, 99);
    }

    /**
     * Like translateResultCode, but the caller chooses the value returned for unlisted codes
     * instead of 99.
     */
    public static int translateResultCodeOrDefault(int spiCode, int defaultCode) {
        return RESULT_CODE_MAP.get(spiCode, defaultCode);
    }

    /**
     * Only 2, -1 and -2 are mapped, to 14, 25 and 25; any other status returns defaultCode.
     */
    public static int translateStatusCode(int statusCode, int defaultCode) {
        return STATUS_CODE_MAP.get(statusCode, defaultCode);
    }

    /**
     * Looks up CARD_CODE_MAP, which holds the same entries as SECONDARY_CARD_CODE_MAP, so the
     * result is the same from either table.
     */
    public static int translateSecondaryCardCode(int secondaryCode) {
        return CARD_CODE_MAP.get(secondaryCode, 99);
    }

    public static void initStatusCodeMap() {
        STATUS_CODE_MAP.append(2, 14);
        STATUS_CODE_MAP.append(-1, 25);
        STATUS_CODE_MAP.append(-2, 25);
    }
}
