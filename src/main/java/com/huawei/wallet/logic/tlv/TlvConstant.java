/*
 * Static constants: one byte array, hex command strings for reading records, grouped into two
 * arrays, and two tag strings.
 */
package com.huawei.wallet.logic.tlv;

public class TlvConstant {

    public static final byte[] APP_ID_BYTES = new byte[]{
            0x32,0x50,0x41,0x59,
            0x2e,0x53,0x59,0x53,
            0x2e,0x44,0x44,0x46,
            0x30,0x31
    };

    /**
     * Each suffix in a name repeats the third and fourth bytes of its hex string, for example
     * 01_14 for "00B2011400".
     */
    public static final String READ_RECORD_CMD_01_14="00B2011400";
    public static final String READ_RECORD_CMD_02_0C="00B2020C00";
    public static final String READ_RECORD_CMD_01_1C="00B2011C00";

    /**
     * Groups three of the named commands in a fixed order. READ_RECORD_CMD_01_0C, declared below,
     * is not included.
     */
    public static final String[] READ_RECORD_COMMANDS = new String[]{
            READ_RECORD_CMD_01_14,
            READ_RECORD_CMD_02_0C,
            READ_RECORD_CMD_01_1C
    };

    public static final String READ_RECORD_CMD_01_0C="00B2010C00";

    /**
     * Ten commands that differ only in their third byte, 01 through 0A, with the fourth byte fixed
     * at 64.
     */
    public static final String[] READ_LOG_RECORD_COMMANDS = new String[]{
            "00B2016400",
            "00B2026400",
            "00B2036400",
            "00B2046400",
            "00B2056400",
            "00B2066400",
            "00B2076400",
            "00B2086400",
            "00B2096400",
            "00B20A6400"
    };

    public static final String TAG_PAN = "5A";
    public static final String TAG_TRACK2 = "57";

}
