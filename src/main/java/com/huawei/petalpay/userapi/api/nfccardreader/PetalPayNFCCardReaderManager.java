package com.huawei.petalpay.userapi.api.nfccardreader;

import android.app.Activity;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;

/**
 * Reads a bank card by NFC for the bind-card pages through the wallet's card reader: the page
 * forwards its lifecycle calls, and a tapped card's number and expiry go to the callback.
 */
public class PetalPayNFCCardReaderManager {
    private final NFCCardReaderManager reader;

    public PetalPayNFCCardReaderManager(Activity activity, PetalPayNFCCardReaderCallBack callBack) {
        reader = new NFCCardReaderManager(activity, callBack);
    }

    public void onCreate() {
        reader.setupForegroundDispatch();
    }

    public void onNewIntent(Intent intent) {
        reader.onNewIntent(intent);
    }

    public void onPause() {
        reader.onPause();
    }

    public void onResume() {
        reader.onResume();
    }
}
