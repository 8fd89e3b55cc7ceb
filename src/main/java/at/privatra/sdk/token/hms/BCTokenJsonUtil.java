package at.privatra.sdk.token.hms;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class with utility methods working on the BC Token JSON model.
 */
final class BCTokenJsonUtil {

    /**
     * Convert a linked hash map of key/entry pairs into a JSON object string.
     *
     * @param jsonMap Linked hash map containing a set of key/value pairs
     */
    public static String toJsonObject(final Map<String, BCJsonEntry> jsonMap) {

        // Example: a map {a -> "x", b -> ("{\"c\":1}", true)} gives {"a":"x","b":{"c":1}}. An
        // empty map gives {}.
        final StringBuilder sb = new StringBuilder();
        sb.append("{");

        boolean first = true;
        for (Map.Entry<String, BCJsonEntry> entry : jsonMap.entrySet()) {
            if (!first) {
                sb.append(",");
            } else {
                first = false;
            }

            sb.append("\"");
            // Keys and values are written without escaping, so they must already be valid inside a
            // JSON string.
            sb.append(entry.getKey());
            sb.append("\":");
            BCJsonEntry entryValue = entry.getValue();

            // Object entries and null values are written unquoted. A null value becomes the
            // literal null.
            if (!entryValue.isObject() && BCJsonEntry.getStringValue(entryValue) != null) {
                sb.append("\"");
            }

            sb.append(entryValue.getValue());

            if (!entryValue.isObject() && BCJsonEntry.getStringValue(entryValue) != null) {
                sb.append("\"");
            }
        }

        sb.append("}");

        return sb.toString();
    }

    /**
     * Convert a linked list of custom type objects into a JSON array string containing JSON objects.
     *
     * @param jsonList List of custom objects which extend {@link JsonModel}
     */
    public static <T extends JsonModel> String toJsonArray(final LinkedList<T> jsonList) {

        final StringBuilder sb = new StringBuilder();
        sb.append("[");

        boolean first = true;
        // Each element's own JSON string is joined with commas. An empty list gives [].
        for (final JsonModel o : jsonList) {
            if (!first) {
                sb.append(",");
            } else {
                first = false;
            }

            final String json = o.toJsonString();
            sb.append(json);
        }

        sb.append("]");

        return sb.toString();
    }


    /**
     * Parse a JSON array string into a linked list of the specified object type.
     *
     * @param clazz   The class representing the object, parameterized type T
     * @param jsonArr JSON array string containing JSON objects
     * @throws TokenParseException thrown if an exception occurs during parsing of the JSON array
     */
    public static <T extends JsonModel> LinkedList<T> fromJsonArray(Class<T> clazz, final String jsonArr) throws TokenParseException {
        // Any exception is rethrown as TokenParseException. This includes a malformed string, an
        // element that is not an object, or a class without an accessible no-argument constructor.
        try {
            final LinkedList<T> objects = new LinkedList<>();
            final JSONArray jArr = new JSONArray(jsonArr);
            for (int i = 0; i < jArr.length(); i++) {
                // The element is turned back into text and reparsed, so each one must be a JSON
                // object.
                final String json = jArr.get(i).toString();
                final T token = clazz.newInstance();
                token.fromJson(new JSONObject(json));
                objects.add(token);
            }
            return objects;

        } catch (Exception e) {
            throw new TokenParseException(e);
        }

    }

    public static class BCJsonEntry {

        public String value;
        public boolean objectFlag;

        public BCJsonEntry(String value) {
            this.value = value;
            this.objectFlag = false;
        }

        public BCJsonEntry(String value, boolean objectFlag) {
            this.value = value;
            this.objectFlag = objectFlag;
        }

        public boolean isObject() {
            return objectFlag;
        }

        public String getValue() {
            return value;
        }

        public static String getStringValue(BCJsonEntry entry) {
            return entry.value;
        }
    }
}
