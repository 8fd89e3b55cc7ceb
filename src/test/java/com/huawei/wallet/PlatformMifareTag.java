package com.huawei.wallet;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A MIFARE Classic 1K card held to the phone's NFC reader, as the phone's NFC service reaches it: a
 * card is held with its UID and its 64 blocks (each sector's last block its trailer: key A, access
 * bits, key B); a sector opens to the key A of its trailer, and then its blocks read (a trailer
 * reads with key A as zeros, as a card answers). Registered for every test in
 * robolectric.properties.
 */
@Implements(MifareClassic.class)
public class PlatformMifareTag extends ShadowBasicTagTechnology {
    private static final Map<String, byte[][]> CARDS = new ConcurrentHashMap<>();
    @RealObject
    private MifareClassic real;
    private int openSector = -1;

    /** Holds a card to the phone: its tag, as the reader hands it to the app (NFC-A, SAK 08, ATQA 0004). */
    public static Tag hold(byte[] uid, byte[][] blocks) {
        CARDS.put(Arrays.toString(uid), blocks);
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[] {0x04, 0x00});
        return Tag.createMockTag(uid, new int[] {1, 8}, new Bundle[] {nfcA, new Bundle()}, 0L);
    }

    private byte[][] card() throws IOException {
        byte[][] blocks = CARDS.get(Arrays.toString(real.getTag().getId()));
        if (!isConnected() || blocks == null) {
            throw new IOException("Transceive failed");
        }
        return blocks;
    }

    @Implementation
    @Override
    protected void connect() throws IOException {
        if (!CARDS.containsKey(Arrays.toString(real.getTag().getId()))) {
            throw new IOException("tag lost");
        }
        super.connect();
    }

    @Implementation
    @Override
    protected void close() {
        super.close();
        openSector = -1;
    }

    @Implementation
    protected boolean authenticateSectorWithKeyA(int sector, byte[] key) throws IOException {
        byte[] trailer = card()[real.sectorToBlock(sector) + real.getBlockCountInSector(sector) - 1];
        openSector = Arrays.equals(Arrays.copyOf(trailer, 6), key) ? sector : -1;
        return openSector == sector;
    }

    @Implementation
    protected byte[] readBlock(int block) throws IOException {
        byte[][] blocks = card();
        if (real.blockToSector(block) != openSector) {
            throw new IOException("Transceive failed");
        }
        byte[] data = blocks[block].clone();
        if (block == real.sectorToBlock(openSector) + real.getBlockCountInSector(openSector) - 1) {
            Arrays.fill(data, 0, 6, (byte) 0);
        }
        return data;
    }
}
