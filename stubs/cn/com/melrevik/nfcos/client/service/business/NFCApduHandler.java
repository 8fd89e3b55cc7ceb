// Stand-in for cn.com.melrevik.nfcos.client.service.business.NFCApduHandler (the partner's TSM
// client): carries APDUs to a card held to the phone, over NFC IsoDep.
package cn.com.melrevik.nfcos.client.service.business;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import cn.com.melrevik.script.ApduHandler;

import java.io.IOException;

public class NFCApduHandler implements ApduHandler {
    private IsoDep isoDep;

    public boolean setTag(Tag tag) {
        isoDep = tag == null ? null : IsoDep.get(tag);
        return isoDep != null;
    }

    @Override
    public ApduHandlerType getApduHandlerType() {
        return ApduHandlerType.NFC;
    }

    @Override
    public boolean isConnect() {
        return isoDep != null && isoDep.isConnected();
    }

    @Override
    public boolean connect() {
        try {
            isoDep.connect();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public void close() {
        try {
            if (isoDep != null) {
                isoDep.close();
            }
        } catch (IOException e) {
            // the card has gone; there is nothing left to close
        }
    }
}
