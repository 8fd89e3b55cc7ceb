/*
 * Holds a status code; the constructor does not store its message argument.
 */
package com.megvii.lv5;

public class StatusInfo {
    public int code;

    public StatusInfo(int code, String message) {
        this.code = code;
    }
}
