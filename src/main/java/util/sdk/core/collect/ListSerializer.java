package util.sdk.core.collect;

import java.nio.charset.StandardCharsets;
import java.util.List;

// Serializes a list as its elements' text, one a line (classes by name).
public final class ListSerializer {
    private ListSerializer() {
    }

    public static byte[] serialize(List<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            sb.append(item instanceof Class ? ((Class<?>) item).getName() : String.valueOf(item)).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
