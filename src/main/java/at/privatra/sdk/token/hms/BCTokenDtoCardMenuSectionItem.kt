/*
 * Parses one menu entry from a JSON string, copying the "icon", "url", "label" and "value" keys
 * into the four fields through getNullableString. A null input returns null, while malformed text
 * makes the JSONObject constructor throw. BCTokenDtoCardMenuSection.fromJson calls it once per key
 * of its "items" object.
 */
package at.privatra.sdk.token.hms

import org.json.JSONObject

data class BCTokenDtoCardMenuSectionItem(
        val iconUrl: String?,
        val menuItemUrl: String?,
        val label: String?,
        val value: String?
) {
    companion object {
        fun fromJson(json: String?): BCTokenDtoCardMenuSectionItem? {
            if (json != null) {
                val jsonObject = JSONObject(json)
                val iconUrl = jsonObject.getNullableString("icon")
                val menuItemUrl = jsonObject.getNullableString("url")
                val label = jsonObject.getNullableString("label")
                val value = jsonObject.getNullableString("value")

                return BCTokenDtoCardMenuSectionItem(
                        iconUrl,
                        menuItemUrl,
                        label,
                        value
                )
            }

            return null
        }
    }
}
