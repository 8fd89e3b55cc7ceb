package util.sdk.core.deflate;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import util.sdk.core.compress.ByteCompressor;

// ByteCompressor over java.util.zip's deflate.
public class ByteDeflater implements ByteCompressor {
    private byte[] result = new byte[0];

    @Override
    public void setInput(byte[] input, int offset, int length) {
        Deflater deflater = new Deflater();
        deflater.setInput(input, offset, length);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(length + 16);
        byte[] chunk = new byte[256];
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        result = out.toByteArray();
    }

    @Override
    public int maxOutputSize() {
        return result.length;
    }

    @Override
    public int deflate(byte[] output, int offset) {
        System.arraycopy(result, 0, output, offset, result.length);
        return result.length;
    }
}
