package com.huawei.nfc.carrera.logic.apdu.contactless;

import android.nfc.tech.IsoDep;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;

import java.io.IOException;

/**
 * APDU access to a card held to the phone: the IsoDep tag that the ChannelID carries.
 */
public class ContactlessApduManager implements IAPDUService {
    private static final ContactlessApduManager INSTANCE = new ContactlessApduManager();

    public static ContactlessApduManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void openChannel(ChannelID channelId) throws IOException {
        IsoDep isoDep = channelId.getIsoDep();
        if (isoDep == null) {
            throw new IOException("no card tag");
        }
        if (!isoDep.isConnected()) {
            isoDep.connect();
        }
    }

    @Override
    public byte[] transmit(ChannelID channelId, byte[] command) throws IOException {
        return channelId.getIsoDep().transceive(command);
    }

    @Override
    public void closeChannel(ChannelID channelId) {
        if (channelId == null || channelId.getIsoDep() == null) {
            return;
        }
        try {
            channelId.getIsoDep().close();
        } catch (IOException e) {
            channelId.setIsoDep(null);
        }
    }
}
