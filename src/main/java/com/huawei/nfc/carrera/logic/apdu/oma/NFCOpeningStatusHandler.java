package com.huawei.nfc.carrera.logic.apdu.oma;

/**
 * Remembers that the wallet is turning NFC on, so the secure-element flows can wait for it.
 */
public final class NFCOpeningStatusHandler {
    private static final NFCOpeningStatusHandler INSTANCE = new NFCOpeningStatusHandler();
    private volatile boolean opening;

    public static NFCOpeningStatusHandler getInstance() {
        return INSTANCE;
    }

    public void setOpening(boolean opening) {
        this.opening = opening;
    }

    public void setNfcOpening(boolean opening) {
        setOpening(opening);
    }

    public void resetStatus() {
        setOpening(false);
    }

    public void resetNfcOpening() {
        setOpening(false);
    }
}
