/*
 * Hands a result code to waiting threads: postResultCode stores it in shared static state, then
 * wakes every thread waiting on lock.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import java.io.Serializable;

public class ThirdAppSetDefaultCardCallback implements Serializable {
    public static final byte[] lock = new byte[0];
    private static final long serialVersionUID = 1;
    /**
     * Static, so all instances share one value; it reads -1000 until some code is set.
     */
    public static int resultCode = -1000;

    public ThirdAppSetDefaultCardCallback() {
    }

    // The given data is not used.
    public ThirdAppSetDefaultCardCallback(byte[] data) {
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static void setResultCode(int code) {
        resultCode = code;
    }

    public void postResultCode(int code) {
        synchronized (lock) {
            setResultCode(code);
            lock.notifyAll();
        }
    }
}
