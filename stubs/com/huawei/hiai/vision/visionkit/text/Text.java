/*
 * Stand-in for the on-device AI engine's recognized text.
 */
package com.huawei.hiai.vision.visionkit.text;

public class Text {
    private String value;

    public String getValue() {
        return value;
    }
}
