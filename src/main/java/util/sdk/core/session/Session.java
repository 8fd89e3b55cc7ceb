package util.sdk.core.session;

import java.util.List;

// A cipher session over stored blocks: each block maps to its value, and a block can be stored with a value.
public interface Session {

    List<byte[]> getBlocks();

    byte[] doFinal(byte[] block) throws CipherException;

    void updateWithIv(byte[] block, byte[] value) throws CipherException;

    void init() throws CipherException;

    boolean isFinished();
}
