package com.welrotec.mfs.mwsdk.payment;

import android.os.Bundle;

import util.core.sdk.hce.BaseHCEService;

/**
 * The <code>{@link AsyncHCEService}</code> is used to simulate a
 * card and perform operations related to the card.
 *
 * <code>AsyncHCEService</code> can be extended to implement other HCE card
 * applets and perform some custom operations.
 */
public abstract class AsyncHCEService extends BaseHCEService
{
    private static int flowCounter;
    private static int flowState = 1;

    @Override
    public byte[] processCommandApdu(byte[] bytes, Bundle bundle) {
        int i = flowCounter;
        flowState = ((i & 0x41) + (i | 0x41)) % 128;
        byte[] response = super.handleCommandApdu(bytes,bundle);
        int j = flowState;
        flowCounter = (((j | 0x29) << 1) - (j ^ 0x29)) % 128;
        return response;
    }

    @Override
    public boolean onApduResponse(byte[] bytes, Bundle bundle, byte[] bytes1) {
        flowState = (flowCounter + 9) % 128;
        return false;
    }
}
