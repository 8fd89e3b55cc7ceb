/*
 * Collects loyalty membership pairs of identifier and value and renders them as memberships JSON
 * with backslash-escaped quotes, so the text can sit inside another quoted string. With no data,
 * the result holds an empty memberships array.
 */
package at.privatra.sdk.ui.web.business.models

class BCUiWebLoyaltyData {
    private val loyaltyValues = hashMapOf<String, String>()

    /**
     * A repeated identifier replaces the earlier value, so each identifier appears at most once in
     * the output.
     */
    fun addLoyaltyData(loyaltyIdentifier: String, value: String) {
        loyaltyValues[loyaltyIdentifier] = value
    }

    fun clearData() {
        loyaltyValues.clear()
    }

    internal fun toJsonString(): String {
        // Entries follow HashMap iteration order, not insertion order, and values are escaped for
        // both quoting layers.
        val jsonStringValues = loyaltyValues.map { (identifier, value) ->
            "{\\\"identifier\\\" : \\\"" + escapeValue(identifier) + "\\\", \\\"value\\\" : \\\"" + escapeValue(value) + "\\\"}"
        }

        return "{\\\"memberships\\\": [${jsonStringValues.joinToString(",")}]}"
    }

    private fun escapeValue(text: String): String {
        val json = text.replace("\\", "\\\\").replace("\"", "\\\"")
        // Example: a"b becomes a\"b in the first pass and a\\\"b in the second.
        return json.replace("\\", "\\\\").replace("\"", "\\\"")
    }
}
