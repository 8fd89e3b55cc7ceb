/*
 * Collects constants shared across the Bluetooth wallet code: codes kept as uppercase hex text for
 * types, statuses, results, commands, tags and command headers, and int values for states, roles,
 * levels, sizes, channels and a timeout. Each member is a public static final field with a
 * constant initializer, so Java copies its value into the classes that read it. After a change
 * here, every such class has to be recompiled or it keeps the old value.
 */
package com.huawei.wallet.btsdk.constant;

public class BleProfileConstant {
    public static final String TYPE_CODE_01 = "01";
    public static final String TYPE_CODE_02 = "02";

    public static final String TYPE_CODE_03 = "03";
    public static final String TYPE_CODE_04 = "04";
    public static final String TYPE_CODE_05 = "05";
    public static final String TYPE_CODE_06 = "06";
    public static final String TYPE_CODE_07 = "07";
    public static final String TYPE_CODE_08 = "08";
    public static final String TYPE_CODE_09 = "09";
    /**
     * Codes are stored as uppercase hex text, so an exact String.equals against lowercase input
     * such as "0a" does not match TYPE_CODE_0A.
     */
    public static final String TYPE_CODE_0A = "0A";
    public static final String TYPE_CODE_10 = "10";
    public static final String TYPE_CODE_11 = "11";
    public static final String TYPE_CODE_12 = "12";
    public static final String TYPE_CODE_13 = "13";
    public static final String TYPE_CODE_14 = "14";
    public static final String TYPE_CODE_FF = "FF";

    /**
     * Four hex digits, that is two bytes. MANUFACTURER_FILTER holds the same text "FF" as
     * TYPE_CODE_FF, so a lookup by value cannot tell those two apart.
     */
    public static final String MANUFACTURER_PREFIX = "4C00";
    public static final String MANUFACTURER_FILTER = "FF";
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public static final String SERVICE_ID_PREFIX = "0001";

    /**
     * STATUS_OK_CODE, RESULT_CODE_00 and SUB_TYPE_NONE all hold "00", so a value that equals one
     * of them equals all three.
     */
    public static final String STATUS_OK_CODE = "00";
    public static final String STATUS_CODE_01 = "01";
    public static final String STATUS_CODE_02 = "02";
    public static final String STATUS_CODE_03 = "03";
    public static final String STATUS_CODE_04 = "04";
    public static final String STATUS_CODE_06 = "06";

    public static final String RESULT_CODE_00 = "00";

    public static final String RESULT_CODE_01 = "01";
    public static final String RESULT_CODE_02 = "02";
    public static final String RESULT_CODE_03 = "03";
    public static final String RESULT_CODE_04 = "04";
    public static final String RESULT_CODE_05 = "05";
    public static final String RESULT_CODE_06 = "06";
    public static final String RESULT_CODE_07 = "07";
    public static final String RESULT_CODE_08 = "08";
    public static final String RESULT_CODE_09 = "09";

    /**
     * Each _STR string repeats the text of the matching TYPE_CODE field and is declared beside a
     * capability code. CAPABILITY_CODE_A is eight hex digits (four bytes); B and C are ten (five
     * bytes).
     */
    public static final String TYPE_CODE_03_STR = "03";
    public static final String CAPABILITY_CODE_A = "01010102";
    public static final String TYPE_CODE_04_STR = "04";
    public static final String CAPABILITY_CODE_B = "0301010104";
    public static final String TYPE_CODE_06_STR = "06";
    public static final String CAPABILITY_CODE_C = "0301010101";
    public static final String TYPE_CODE_09_STR = "09";

    public static final String TAG_IFD_SERIAL_NUMBER = "9F1E";

    public static final int SHORT_ID_LENGTH = 8;
    public static final int SEQUENCE_LENGTH = 8;
    public static final int CHECKSUM_LENGTH = 10;

    /**
     * States run from 0 to 7 with no gaps. Because 0 is Java's default for an int field, an
     * unassigned state field reads as STATE_IDLE, and an unassigned role field likewise reads as
     * ROLE_NONE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_AUTHORIZED = 3;
    public static final int STATE_TRANSFER = 4;
    public static final int STATE_DONE = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_RETRY = 7;

    public static final int ROLE_NONE = 0;
    public static final int ROLE_PRIMARY = 1;
    public static final int ROLE_SECONDARY = 2;
    public static final int ROLE_TERTIARY = 3;

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;

    public static final int PROFILE_VERSION_1 = 1;
    public static final int PROFILE_VERSION_2 = 1;
    public static final int PROFILE_REVISION_1 = 1;
    public static final int PROFILE_REVISION_2 = 2;
    public static final int PROFILE_REVISION_3 = 1;

    /**
     * Bounds of 2 and 251 for the MTU size; nothing in this class enforces them.
     */
    public static final int MAX_MTU_SIZE = 251;
    public static final int MIN_MTU_SIZE = 2;

    public static final int DEFAULT_CHANNEL = 1;

    public static final int CHANNEL_COUNT = 2;

    public static final int PRIORITY_HIGH = 3;

    public static final int MAX_PAYLOAD_SIZE = 128;

    /**
     * 0xFF and 255 are the same int. Masking with it keeps the low eight bits, so a signed byte -1
     * becomes 255 after (b & MASK_BYTE).
     */
    public static final int MAX_BYTE_VALUE = 0xFF;
    public static final int MASK_BYTE = 255;

    public static final String COMMAND_CODE_0101 = "0101";
    public static final String COMMAND_CODE_0201 = "0201";
    public static final String COMMAND_CODE_0202 = "0202";
    public static final String COMMAND_CODE_0203 = "0203";
    public static final String COMMAND_CODE_0204 = "0204";
    public static final String COMMAND_CODE_0206 = "0206";
    public static final String COMMAND_CODE_0208 = "0208";
    public static final String COMMAND_CODE_0301 = "0301";
    public static final String COMMAND_CODE_0302 = "0302";
    public static final String COMMAND_CODE_0303 = "0303";
    public static final String COMMAND_CODE_0304 = "0304";
    public static final String COMMAND_CODE_0305 = "0305";

    /**
     * Six hex digits (three bytes), whereas TAG_IFD_SERIAL_NUMBER has four.
     */
    public static final String TAG_TRANSACTION_COUNTER = "9F3708";
    public static final String TAG_TRANSACTION_LIMIT = "9F3E08";

    /**
     * Each header is four hex digits, which is two bytes once converted from text.
     */
    public static final String APDU_GET_CHALLENGE = "80CA";
    public static final String APDU_PROCESS_CONTEXT = "8080";
    public static final String APDU_READ_BINARY = "00B0";
    public static final String APDU_WRITE_BINARY = "00D6";
    public static final String APDU_READ_BINARY_SFI4 = "04B0";
    public static final String APDU_WRITE_BINARY_SFI4 = "04D6";

    /**
     * 3 * 60 * 1000 = 180,000 ms, or three minutes, the same span as ADVERTISE_TIME in
     * BleAdvertiseManager.
     */
    public static final int SCAN_TIMEOUT_MS = 3 * 60 * 1000;

    /**
     * Literal key names: code that stores a value under one of these keys and code that later
     * reads it must use the same text, so changing one means updating both sides.
     */
    public static final String PURPOSE_KEY = "purpose";
    public static final String BLE_PAYLOAD_KEY = "blePayload";
    public static final String BIT_KEY = "bit";
    public static final String SUB_TYPE_NONE = "00";

}
