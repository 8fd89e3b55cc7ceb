package com.huawei.wallet;

import android.content.Intent;
import android.nfc.NfcAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The phone's NFC adapter as it takes the switch-on of the wallet preinstalled on it: enable()
 * turns NFC on (the host adapter's own work) and, as the phone's NFC service does, then announces
 * the adapter's new state to the apps (ADAPTER_STATE_CHANGED, STATE_ON), which the NFC entrance
 * waits for. Registered for every test in robolectric.properties.
 */
@Implements(NfcAdapter.class)
public class PlatformNfcAdapter extends ShadowNfcAdapter {
    @Implementation
    @Override
    protected boolean enable() {
        boolean enabled = super.enable();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
            .putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_ON));
        return enabled;
    }
}
