/*
 * Card opening screen that reads NFC tags through reader mode only. It enables reader mode with
 * itself as the callback on resume, disables it on pause, and hands each discovered tag to the
 * current fragment from OperationCardActivity.
 */
package com.huawei.wallet.accesscard.ui;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * 读卡模式的开卡页面
 */
public class OpenAccessCardReaderModeActivity extends OperationCardActivity implements NfcAdapter.ReaderCallback {
    public static final String LOG_TAG7 = "OpenAccessCardReaderModeActivity";

    /**
     * Adds NO_PLATFORM_SOUNDS to the A, B, F, V and barcode technologies, so the system plays no
     * sound when a tag is found.
     */
    public static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A
            | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F
            | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE
            | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;

    @Override
    public void onPause() {
        LogC.info(LOG_TAG7, "onPause", false);
        super.onPause();
        if(nfcAdapter != null) {
            LogC.info(LOG_TAG7, "disableReaderMode", false);
            nfcAdapter.disableReaderMode(OpenAccessCardReaderModeActivity.this);
        }
    }


    @Override
    public void onResume() {
        LogC.info(LOG_TAG7, "onResume", false);
        super.onResume();
        if(nfcAdapter != null) {
            LogC.info(LOG_TAG7, "enableReaderMode", false);
            // An empty Bundle is passed as the reader mode extras.
            Bundle bundle = new Bundle();
            nfcAdapter.enableReaderMode(this, this, READER_FLAGS, bundle);
        }
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        LogC.info(LOG_TAG7, "onTagDiscovered", false);
        // A missing fragment or tag is logged and the tag is dropped.
        if(mCurrentFragment != null && tag != null)
        {
            mCurrentFragment.onNfcTagDiscovered(tag);
        } else {
            LogC.info(LOG_TAG7, "onTagDiscovered mFragment or tag is empty :", false);
        }
    }
}
