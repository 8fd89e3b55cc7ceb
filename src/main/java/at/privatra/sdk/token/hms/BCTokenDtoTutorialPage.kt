package at.privatra.sdk.token.hms

import org.json.JSONObject

/**
 * One page of the tutorial response. Its button is read like an overlay's: a nested
 * "primary_button" object, absent or JSON null giving null.
 */
data class BCTokenDtoTutorialPage(
    val primaryButton: BCTokenDtoOverlayButton?
) {
    companion object {
        fun fromJson(json: String?): BCTokenDtoTutorialPage? {
            if (json != null) {
                val jsonDto = JSONObject(json)

                return BCTokenDtoTutorialPage(
                    if (!jsonDto.isNull("primary_button")) {
                        BCTokenDtoOverlayButton.fromJson(jsonDto.optNullableString("primary_button"))
                    } else null
                )
            }

            return null
        }
    }
}
