package util.core.lib.processing;

// The credential store's name for util.sdk.core.compress.ByteCompressor.
public interface ByteCompressor extends util.sdk.core.compress.ByteCompressor {
    int outputLength();

    int copyOutput(byte[] output, int offset);
}
