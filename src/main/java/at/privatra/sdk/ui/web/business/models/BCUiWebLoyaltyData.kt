package at.privatra.sdk.ui.web.business.models

/**
 * Keeps one value per identifier; adding an existing identifier replaces its value.
 */
class BCUiWebLoyaltyData {
    private val loyaltyValues = hashMapOf<String, String>()

    fun addLoyaltyData(loyaltyIdentifier: String, value: String) {
        loyaltyValues[loyaltyIdentifier] = value
    }

    fun clearData() {
        loyaltyValues.clear()
    }

    /**
     * Quotes come out already backslash-escaped, e.g. ("a","b") gives {\"memberships\":
     * [{\"identifier\" : \"a\", \"value\" : \"b\"}]}.
     */
    internal fun toJsonString(): String {
        // Entries follow HashMap iteration order, not insertion order, and values are joined as
        // given.
        val jsonStringValues = loyaltyValues.map { (identifier, value) ->
            "{\\\"identifier\\\" : \\\"" + identifier + "\\\", \\\"value\\\" : \\\"" + value + "\\\"}"
        }

        // With no data this yields {\"memberships\": []}.
        return "{\\\"memberships\\\": [${jsonStringValues.joinToString(",")}]}"
    }
}
