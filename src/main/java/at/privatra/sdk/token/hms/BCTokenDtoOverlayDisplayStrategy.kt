/*
 * Maps overlay display strategy strings to constants by matching the value while ignoring case.
 */
package at.privatra.sdk.token.hms

enum class BCTokenDtoOverlayDisplayStrategy(val value: String) {
    ICON("icon"),
    IMMEDIATE("immediate"),
    PAYMENT_SUCCESS("paymentSuccess");

    companion object {
        fun byValue(value: String?): BCTokenDtoOverlayDisplayStrategy? {
            if (value != null) {
                // For example, PAYMENTSUCCESS matches PAYMENT_SUCCESS, but payment_success matches
                // nothing and makes first throw NoSuchElementException.
                return BCTokenDtoOverlayDisplayStrategy.values().first { it.value.equals(other = value, ignoreCase = true) }
            }

            return null
        }
    }
}
