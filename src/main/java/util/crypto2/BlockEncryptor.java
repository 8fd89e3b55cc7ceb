package util.crypto2;

import util.asn1.ObjectIdentifier;
import util.lib.core.cipher.CipherEngine;
import util.lib.core.data.DataStage;
import util.lib.core.engines.ContactlessProcessor;
import util.lib.core.modes.CipherAdapter;
import util.crypto.aead.FlagHolder;

public final class BlockEncryptor extends AbstractEncryptor {

    public BlockEncryptor(DataStage dataStage, FlagHolder keyHolder) {
        super(dataStage, keyHolder);
    }

    private static int stateCounter_1 = 1;
    private static int cycleCounter;

    @Override
    public CipherEngine createCipher(ObjectIdentifier objectIdentifier) {
        CipherAdapter cipher = new CipherAdapter(new ContactlessProcessor());
        int step = stateCounter_1 + 49;
        cycleCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return cipher;
    }
}
