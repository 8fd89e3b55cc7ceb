/*
 * Base type for stop-service results, carrying an int type tag and an abstract deliver that
 * receives a success flag and optional styled text. The manager checks for type 16 (TYPE_BOOLEAN)
 * to report status without loading any notice text.
 */
package com.huawei.nfc.carrera.ui.bus.stopservice;

import android.text.SpannableString;

public abstract class TransStopServiceCallback {
    /**
     * type boolean
     */
    public static final int TYPE_BOOLEAN = 0x10;

    /**
     * type text
     */
    public static final int TYPE_TEXT = 0x11;

    /**
     * type status
     */
    public static final int TYPE_STATUS = 0x12;

    public int type;

    public TransStopServiceCallback() {
    }

    public TransStopServiceCallback(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract void deliver(boolean success, SpannableString spannableString);
}
