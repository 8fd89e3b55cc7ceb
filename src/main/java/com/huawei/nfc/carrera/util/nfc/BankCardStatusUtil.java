package com.huawei.nfc.carrera.util.nfc;

/**
 * Process-wide boolean flag held by the single shared instance; getStatus and setStatus are
 * synchronized on that instance and the flag starts false.
 */
public class BankCardStatusUtil {
    public static BankCardStatusUtil instance = new BankCardStatusUtil();
    public boolean status = false;

    public static BankCardStatusUtil getInstance() {
        return instance;
    }

    public synchronized boolean getStatus() {
        return status;
    }

    /** The flag is set while a CUP card is being downloaded or deleted. */
    public boolean isCupCardDownloadedOrDeleted() {
        return getStatus();
    }

    public synchronized void setStatus(boolean _status) {
        status = _status;
    }
}
