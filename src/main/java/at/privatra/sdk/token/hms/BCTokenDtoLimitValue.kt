/*
 * Holds four integer limits under the keys p1w, p1d, p4d and p10d and converts them to and from a
 * flat JSON object string, which BCTokenDtoLimit embeds under its "value" key.
 */
package at.privatra.sdk.token.hms

import org.json.JSONObject

data class BCTokenDtoLimitValue(
        val p1w: Int,
        val p1d: Int,
        val p4d: Int,
        val p10d: Int
) {
    fun toJson(): String {
        val jsonObject = JSONObject()
        jsonObject.put("p1w", p1w)
        jsonObject.put("p1d", p1d)
        jsonObject.put("p4d", p4d)
        jsonObject.put("p10d", p10d)

        return jsonObject.toString()
    }

    companion object {
        fun fromJson(json: String?): BCTokenDtoLimitValue? {
            if (json != null) {
                val jsonObject = JSONObject(json)

                // Each missing or unconvertible key becomes 0, so "{}" parses to (0, 0, 0, 0)
                // rather than failing.
                val p1w = jsonObject.optInt("p1w", 0)
                val p1d = jsonObject.optInt("p1d", 0)
                val p4d = jsonObject.optInt("p4d", 0)
                val p10d = jsonObject.optInt("p10d", 0)

                return BCTokenDtoLimitValue(p1w, p1d, p4d, p10d)
            }

            return null
        }
    }
}
