package util.core.lib.compression;

import util.core.lib.processing.ByteCompressor;
import util.sdk.core.deflate.ByteDeflater;

// Deflate compressor of the credential store; hands on to ByteDeflater.
public class ZlibCompressor extends ByteDeflater implements ByteCompressor {
    @Override
    public int outputLength() {
        return maxOutputSize();
    }

    @Override
    public int copyOutput(byte[] output, int offset) {
        return deflate(output, offset);
    }
}
