package util.crypto.bytes;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

// Packs stored bytes (deflate) and reads them back from a stored entry map.
public final class ByteUtil2 {

    public static final String PAYLOAD = "payload";

    private ByteUtil2() {
    }

    public static byte[] pack(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    // The unpacked bytes of the map's payload entry; null when there is none or it is damaged.
    public static byte[] encode(Map<?, ?> entries) {
        Object packed = entries.get(PAYLOAD);
        if (!(packed instanceof byte[])) {
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput((byte[]) packed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }
}
