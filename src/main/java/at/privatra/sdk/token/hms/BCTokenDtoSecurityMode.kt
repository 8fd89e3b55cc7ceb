/*
 * Reads the mode string from a JSON object and tells whether it marks signature mode.
 */
package at.privatra.sdk.token.hms

import org.json.JSONObject

data class BCTokenDtoSecurityMode(val mode: String?) {
    /**
     * The comparison is exact and case-sensitive, unlike the enum lookups, so Signature or a null
     * mode gives false.
     */
    val isSignature: Boolean
        get() = mode == "signature"

    companion object {
        fun fromJson(json: String?): BCTokenDtoSecurityMode? {
            if (json != null) {
                val jsonDto = JSONObject(json)

                return BCTokenDtoSecurityMode(
                    jsonDto.optNullableString("mode")
                )
            }

            return null
        }
    }
}
