package util.sdk.core.encoding;

import java.nio.charset.StandardCharsets;

// Byte form of a device id.
public final class IdEncoder {
    private IdEncoder() {
    }

    public static byte[] encode(String id) {
        return id == null ? new byte[0] : id.getBytes(StandardCharsets.UTF_8);
    }
}
