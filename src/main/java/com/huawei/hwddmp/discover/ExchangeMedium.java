/*
 * Transport media, each tied to a lowercase string that toString returns instead of the constant
 * name; fromString compares against that string and returns null for unknown or null input.
 */
package com.huawei.hwddmp.discover;

/**
 * 传输媒介类型
 */
public enum ExchangeMedium {
    /**
     * 自适应各个连接链路
     */
    AUTO("auto"),
    /**
     * 使用BLE链路
     */
    BLE("ble"),
    /**
     * 使用COAP链路
     */
    COAP("coap"),
    /**
     * 使用USB链路
     */
    USB("usb");
    private String mValue;

    ExchangeMedium(String value) {
        mValue = value;
    }


    /**
     * @param value value
     * @return medium
     */
    public static ExchangeMedium fromString(String value) {
        for (ExchangeMedium exchangeMedium : ExchangeMedium.values()) {
            if (exchangeMedium.toString().equals(value)) {
                return exchangeMedium;
            }
        }
        return null;
    }

    /**
     * Because fromString uses this value with exact, case-sensitive equals, "ble" maps to BLE but
     * "BLE" or "Ble" gives null.
     */
    @Override
    public String toString() {
        return mValue;
    }
}
