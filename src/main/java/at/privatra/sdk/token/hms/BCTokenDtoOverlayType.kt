/*
 * Maps the overlay type strings warning and blocker to constants, ignoring case.
 */
package at.privatra.sdk.token.hms

enum class BCTokenDtoOverlayType(val value: String) {
    WARNING("warning"),
    BLOCKER("blocker");

    companion object {
        fun byValue(value: String?): BCTokenDtoOverlayType? {
            if (value != null) {
                // For example, WARNING gives WARNING, while an unknown string makes first throw.
                return BCTokenDtoOverlayType.values().first { it.value.equals(other = value, ignoreCase = true) }
            }

            return null
        }
    }
}
