/*
 * Converts an overlay description to and from a JSON string. toJson writes each enum through its
 * value string and each button through the button's own toJson. fromJson reverses this using the
 * byValue lookups and the button parser, so the keys and enum strings here must match the other
 * files.
 */
package at.privatra.sdk.token.hms

import org.json.JSONObject

data class BCTokenDtoOverlay(
    val title: String?,
    val body: String?,
    val displayStrategy: BCTokenDtoOverlayDisplayStrategy?,
    val displayStrategyAppearanceDelay: Int,
    val type: BCTokenDtoOverlayType?,
    val primaryButton: BCTokenDtoOverlayButton?,
    val secondaryButton: BCTokenDtoOverlayButton?
) {
    fun toJson(): String {
        val jsonObject = JSONObject()
        // With org.json, put with a null value removes the key, so null fields are left out of the
        // output instead of being written as JSON null.
        jsonObject.put("title", title)
        jsonObject.put("body", body)
        jsonObject.put("display_strategy", displayStrategy?.value)
        jsonObject.put("display_strategy_appearance_delay", displayStrategyAppearanceDelay)
        jsonObject.put("type", type?.value)
        // Buttons are nested as JSON text strings, not as objects. fromJson relies on this: it
        // reads them back as strings and parses them again.
        jsonObject.put("primary_button", primaryButton?.toJson())
        jsonObject.put("secondary_button", secondaryButton?.toJson())

        return jsonObject.toString()
    }

    companion object {
        fun fromJson(json: String?): BCTokenDtoOverlay? {
            if (json != null) {
                val jsonDto = JSONObject(json)

                return BCTokenDtoOverlay(
                    jsonDto.optNullableString("title"),
                    jsonDto.optNullableString("body"),
                    if (!jsonDto.isNull("display_strategy")) {
                        // A missing or null display_strategy becomes IMMEDIATE instead of null, so
                        // an overlay written with a null strategy reads back as IMMEDIATE. A
                        // missing delay becomes 2000.
                        BCTokenDtoOverlayDisplayStrategy.byValue(jsonDto.opt("display_strategy") as String?)
                    } else BCTokenDtoOverlayDisplayStrategy.IMMEDIATE,
                    jsonDto.optInt("display_strategy_appearance_delay", 2000),
                    if (!jsonDto.isNull("type")) {
                        BCTokenDtoOverlayType.byValue(jsonDto.optNullableString("type"))
                    } else null,
                    if (!jsonDto.isNull("primary_button")) {
                        BCTokenDtoOverlayButton.fromJson(jsonDto.optNullableString("primary_button"))
                    } else null,
                    if (!jsonDto.isNull("secondary_button")) {
                        BCTokenDtoOverlayButton.fromJson(jsonDto.optNullableString("secondary_button"))
                    } else null
                )
            }

            return null
        }
    }
}
