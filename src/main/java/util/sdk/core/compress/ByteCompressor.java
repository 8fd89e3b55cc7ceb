package util.sdk.core.compress;

// Compresses one input buffer; maxOutputSize() is the size of the compressed result.
public interface ByteCompressor {
    void setInput(byte[] input, int offset, int length);

    int maxOutputSize();

    int deflate(byte[] output, int offset);
}
