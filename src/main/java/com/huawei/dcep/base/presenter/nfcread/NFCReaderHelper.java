/*
 * Turns NFC foreground dispatch on and off for the Activity passed in, so tag intents go to that
 * Activity while it is in front. read enables dispatch and disable turns it off; both do nothing
 * when the device has no NFC adapter or NFC is disabled.
 */
package com.huawei.dcep.base.presenter.nfcread;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

public class NFCReaderHelper {
    private Context mContext;

    public NFCReaderHelper(Context context) {
        this.mContext = context;
    }

    public void read() {
        enableSystemNFCMessage();
    }

    public void disable() {
        disableSystemNFCMessage();
    }


    private boolean enableSystemNFCMessage() {
        if (mContext.getSystemService(Context.NFC_SERVICE) == null) {
            return false;
        }

        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            return false;
        }

        // The pending intent targets the same Activity class with SINGLE_TOP, so a tag is
        // delivered to the running instance when it is on top instead of starting a new one.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(mContext, 0, new Intent(mContext, mContext.getClass()).addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter[] intentFilters = new IntentFilter[0];
        // The context must be an Activity, or this cast throws ClassCastException.
        nfcAdapter.enableForegroundDispatch((Activity) mContext, pendingIntent, intentFilters, null);
        return true;
    }

    private void disableSystemNFCMessage() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            return;
        }

        nfcAdapter.disableForegroundDispatch((Activity) mContext);
    }

}
