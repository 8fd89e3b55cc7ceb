package util.crypto2;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import util.asn1.ObjectIdentifier;
import util.lib.core.cipher.CipherDataException;
import util.lib.core.cipher.CipherEngine;
import util.crypto.engine.core.CipherParameters;
import util.lib.core.data.DataStage;
import util.crypto.aead.FlagHolder;
import util.crypto.aead.RandomSourceWrapper;
import util.pipeline.AbstractTransformer;
import util.pipeline.Packet;
import util.pipeline.PipelineException;

import static util.lib.runtime.strings.CipherState.index;
import static util.lib.runtime.strings.CipherState.lock;

public abstract class AbstractEncryptor extends AbstractTransformer {

    private SecureRandom random;
    private FlagHolder cipherKey;
    private static int cycleCounter;
    private static int stateCounter = 1;
    private static char[] charTable;

    @Override
    public byte[] transform(Packet packet) throws PipelineException {
        CipherEngine cipher = createCipher(getStage().getIdentifier());
        CipherParameters key = cipherKey;
        byte[] outputData;
        if (random != null) {
            key = new RandomSourceWrapper(key, random);
            stateCounter = (cycleCounter + 59) % 128;
        }
        try {
            byte[] inputData = PacketSerializer.serialize(packet);
            cipher.init(true, key);
            outputData = cipher.process(inputData, 0, inputData.length);
        } catch (CipherDataException e) {
            throw new PipelineException(decodeString(true, new int[0], "").intern(), e);
        }
        stateCounter = (cycleCounter + 85) % 128;
        return outputData;
    }

    static {
        charTable = new char[0];
    }

    // Builds a string from a slice of the char table.
    private static String decodeString(final boolean reverse, final int[] sizes, final String byteData) {
        byte[] bytes = byteData != null ? byteData.getBytes(StandardCharsets.ISO_8859_1) : null;
        synchronized (lock) {
            int offset = sizes[0];
            int count = sizes[1];
            int offset2 = sizes[2];
            int offset3 = sizes[3];

            char value;
            char[] results = new char[count];
            System.arraycopy(charTable, offset, results, 0, count);
            if (bytes != null) {
                char[] results2 = new char[count];
                int idx = 0;
                for (index = 0; index < count; index += 1) {
                    if (bytes[index] == 1) {
                        value = (char) results[index];
                        value = (char) (value << 1);
                        value += 1;
                        value -= idx;
                        results2[index] = (char) value;
                    } else {
                        value = results[index];
                        value = (char) ((value << 1) - idx);
                        results2[index] = (char) value;
                    }

                    idx = results2[index];
                }
                results = results2;
            }
            if (offset3 > 0) {
                char[] tempResults = new char[count];
                System.arraycopy(results, 0, tempResults, 0, count);
                int size = count - offset3;
                System.arraycopy(tempResults, 0, results, size, offset3);
                System.arraycopy(tempResults, offset3, results, 0, size);
            }

            if (reverse) {
                char[] results2 = new char[count];
                for (index = 0; index < count; index += 1) {
                    results2[index] = results[count - index - 1];
                }
                results = results2;
            }
            if (offset2 > 0) {
                for (index = 0; index < count; index += 1) {
                    results[index] = (char) (results[index] - sizes[2]);
                }
            }

            return new String(results);
        }
    }

    public AbstractEncryptor(DataStage stage, FlagHolder flagHolder) {
        super(stage);
        cipherKey = flagHolder;
    }

    public abstract CipherEngine createCipher(ObjectIdentifier objectIdentifier);
}
