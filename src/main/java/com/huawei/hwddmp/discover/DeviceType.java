package com.huawei.hwddmp.discover;

import android.util.Log;

import java.util.Locale;

/**
 * 设备类型
 */
public enum DeviceType {
    /**
     * 机顶盒
     */
    SET_TOP_BOX(0X03),
    /**
     * 智能音箱
     */
    SMART_SPEAKER(0X0A),
    /**
     * 桌面PC
     */
    DESKTOP_PC(0X0B),
    /**
     * 便携PC
     */
    LAPTOP(0X0C),
    /**
     * 智能手机
     */
    SMART_PHONE(0X0E),
    /**
     * 平板
     */
    SMART_PAD(0x11),
    /**
     * 三方TV
     */
    THIRD_TV(0X2E),
    /**
     * 智能手表
     */
    SMART_WATCH(0X6D),
    /**
     * 智能车机
     */
    SMART_CAR(0X83),
    /**
     * 儿童手表
     */
    CHILDREN_WATCH(0X85),
    /**
     * 投影仪
     */
    PROJECTOR(0X98),
    /**
     * 智能TV
     */
    SMART_TV(0X9C),
    /**
     * 三方手机
     */
    THIRD_PHONE(0X9D),
    /**
     * 三方平板
     */
    THIRD_PAD(0X9E),
    /**
     * 三方便携PC
     */
    THIRD_LAPTOP(0XA0),
    /**
     * 三方音箱
     */
    THIRD_SPEAKERS(0XA7),
    /**
     * 平板音箱（扬声器盒）
     */
    LOUD_SPEAKER(0xAE),
    /**
     * 无线投屏
     */
    SCREEN_THROWER(0xB1),
    /**
     * 电子白板
     */
    WHITEBOARD(0xB2),
    /**
     * LiteOS 设备
     */
    LITE_HARMONY_L0(0xF0),
    /**
     * LiteOS 设备
     */
    LITE_HARMONY_L1(0xF1),
    /**
     * 摄像机
     */
    WIFI_CAMERA(0x08),
    /**
     * hicar设备
     */
    HICAR(0x0A00),
    /**
     * 移动智选
     */
    MOBILE_ELLIGENT_VISION(0x0A01),
    /**
     * 智能显示设备
     */
    SMART_DISPLAY(0x0A02),
    /**
     * 中心设备
     */
    DATA_CENTER(0x0A03),
    /**
     * smart book
     */
    SMART_BOOK(0X0A0F),
    /**
     * smart pen
     */
    SMART_PEN(0Xaf);

    /**
     * Tag for the error logs written when a null byte array is passed in.
     */
    private static final String TAG = "DeviceType";

    private int mValue;

    DeviceType(int value) {
        mValue = value;
    }

    /**
     * DeviceType from bytes
     *
     * @param src bytes
     * @return deviceType
     */
    public static DeviceType fromBytes(byte[] src) {
        if (src == null) {
            Log.e(TAG, "fromBytes src is null");
            return null;
        }
        // Bytes are read low byte first, so {0x0F, 0x0A} gives 0x0A0F (SMART_BOOK). An empty array
        // gives 0, which no constant has, so the result is null.
        int devType = 0;
        for (int i = 0, len = src.length; i < len; i++) {
            // Masking with 0xFF stops sign extension, so the byte 0x9C adds 0x9C rather than
            // 0xFFFFFF9C.
            devType |= ((src[i] & 0XFF) << (i * 8));
        }
        return fromInt(devType);
    }

    /**
     * Get device type str from bytes
     *
     * @param src bytes
     * @return device type str
     */
    public static String fromBytesToString(byte[] src) {
        // A null array yields an empty string rather than null. An empty array yields "000".
        String deviceType = "";
        if (src == null) {
            Log.e(TAG, "byte src is null");
            return deviceType;
        }
        int devType = 0;
        for (int i = 0, len = src.length; i < len; i++) {
            devType |= ((src[i] & 0XFF) << (i * 8));
        }
        return fromIntToString(devType);
    }

    /**
     * from hexString
     *
     * @param hexStr hexStr
     * @return deviceType
     */
    public static DeviceType fromHexString(String hexStr) {
        // Matches against the padded uppercase form, so "00a" finds SMART_SPEAKER but "a" finds
        // nothing. A null string matches no constant.
        for (DeviceType d : DeviceType.values()) {
            if (d.toHexString().equalsIgnoreCase(hexStr)) {
                return d;
            }
        }
        return null;
    }

    /**
     * @param value value
     * @return deviceType
     */
    public static DeviceType fromInt(int value) {
        // Values must stay unique, because on a duplicate the constant declared first wins.
        // Unknown values return null.
        for (DeviceType type : DeviceType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * 格式化为至少3位的16进制字符串
     *
     * @param value device type
     * @return feature string
     */
    public static String fromIntToString(int value) {
        // Pads to at least three digits, so 0x0E gives "00E" and 0x0A0F gives "A0F". A negative
        // value prints all eight hex digits.
        return String.format(Locale.ENGLISH, "%03X", value);
    }

    /**
     * Get value
     *
     * @return value
     */
    public int getValue() {
        return mValue;
    }

    /**
     * To byte
     *
     * @return 1 byte
     */
    public byte toByte() {
        // Keeps only the low byte, so HICAR gives 0x00 and SMART_BOOK gives 0x0F.
        return (byte) (mValue & 0xFF);
    }

    /**
     * To bytes, low byte first, up to the first zero byte
     *
     * @return bytes
     */
    public byte[] toBytes() {
        byte[] bytes = {
            (byte) (mValue & 0xFF), (byte) ((mValue >> 8) & 0xFF), (byte) ((mValue >> 16) & 0xFF),
            (byte) ((mValue >> 24) & 0xFF),
        };
        // Counting stops at the first zero byte, so SMART_PHONE gives {0x0E} and SMART_BOOK gives
        // {0x0F, 0x0A}. A zero low byte, as in HICAR, gives an empty array, which fromBytes turns
        // into null.
        int n = 0;
        for (int i = 0, len = bytes.length; i < len; i++) {
            if (bytes[i] == 0) {
                break;
            }
            n += 1;
        }
        byte[] dest = new byte[n];
        System.arraycopy(bytes, 0, dest, 0, n);
        return dest;
    }

    /**
     * to hex str
     *
     * @return hexStr
     */
    public String toHexString() {
        return String.format(Locale.ENGLISH, "%03X", mValue);
    }
}
