/*
 * Maps button target strings (externalBrowser, internalBrowser, deepLink) to constants by matching
 * the value while ignoring case.
 */
package at.privatra.sdk.token.hms

enum class BCTokenDtoOverlayTarget(val value: String) {
    EXTERNAL_BROWSER("externalBrowser"),
    INTERNAL_BROWSER("internalBrowser"),
    DEEP_LINK("deepLink");

    companion object {
        fun byValue(value: String?): BCTokenDtoOverlayTarget? {
            if (value != null) {
                // Null gives null. Any string that does not equal a value, ignoring case, makes
                // first throw NoSuchElementException.
                return BCTokenDtoOverlayTarget.values().first { it.value.equals(other = value, ignoreCase = true) }
            }

            return null
        }
    }
}
