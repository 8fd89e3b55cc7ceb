/*
 * Maps overlay button action strings, such as openUrl, to constants by matching the value while
 * ignoring case.
 */
package at.privatra.sdk.token.hms

enum class BCTokenDtoOverlayAction(val value: String) {
    HIDE("hide"),
    ONBOARD("onboard"),
    OPEN_URL("openUrl");

    companion object {
        fun byValue(value: String?): BCTokenDtoOverlayAction? {
            if (value != null) {
                // A string that matches no value makes first throw NoSuchElementException. Only
                // null returns null.
                return BCTokenDtoOverlayAction.values().first { it.value.equals(other = value, ignoreCase = true) }
            }

            return null
        }
    }
}
