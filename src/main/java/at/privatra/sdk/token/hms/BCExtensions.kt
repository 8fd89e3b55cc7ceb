package at.privatra.sdk.token.hms

import org.json.JSONObject

/**
 * Convenience method to get a nullable string from a [JSONObject].
 *
 * @param name The name of the value to get.
 * @return The string value for [name] or null if no such string or conversion to string fails.
 */
internal fun JSONObject.optNullableString(name: String): String? {
    // Absent or unconvertible values throw, giving null here instead of optString's empty string.
    return try {
        this.getString(name)
    } catch (e: Exception) {
        null
    }
}

/**
 * Gets a nullable string from a [JSONObject].
 *
 * @param name The name of the value to get.
 * @return The string value for [name], or null when the key is absent or holds JSON null.
 */
internal fun JSONObject.getNullableString(name: String): String? =
    if (isNull(name)) null else getString(name)
