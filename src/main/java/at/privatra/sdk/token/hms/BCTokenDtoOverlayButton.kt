/*
 * Converts an overlay button to and from a JSON string, carrying action and target as their enum
 * value strings.
 */
package at.privatra.sdk.token.hms

import org.json.JSONObject

data class BCTokenDtoOverlayButton(
    val label: String?,
    val action: BCTokenDtoOverlayAction?,
    val url: String?,
    val target: BCTokenDtoOverlayTarget?
) {
    fun toJson(): String {
        val jsonObject = JSONObject()
        jsonObject.put("label", label)
        // Null fields drop their keys, because org.json put with null removes the mapping.
        jsonObject.put("action", action?.value)
        jsonObject.put("url", url)
        jsonObject.put("target", target?.value)

        return jsonObject.toString()
    }

    companion object {
        fun fromJson(json: String?): BCTokenDtoOverlayButton? {
            if (json != null) {
                val jsonDto = JSONObject(json)

                return BCTokenDtoOverlayButton(
                    jsonDto.optNullableString("label"),
                    if (!jsonDto.isNull("action")) {
                        // The isNull check sends both a missing key and an explicit null to null
                        // without calling byValue. An unknown string throws from byValue.
                        BCTokenDtoOverlayAction.byValue(jsonDto.optNullableString("action"))
                    } else null,
                    jsonDto.optNullableString("url"),
                    if (!jsonDto.isNull("target")) {
                        BCTokenDtoOverlayTarget.byValue(jsonDto.optNullableString("target"))
                    } else null
                )
            }

            return null
        }
    }
}
