/*
 * Holds two integer limits under p1h and p1d, which toJson writes as a flat JSON object string
 * that BCTokenDtoLimit nests under "velocity".
 */
package at.privatra.sdk.token.hms

import org.json.JSONObject

data class BCTokenDtoLimitVelocity(
        val p1h: Int,
        val p1d: Int
) {
    fun toJson(): String {
        val jsonObject = JSONObject()
        jsonObject.put("p1h", p1h)
        jsonObject.put("p1d", p1d)

        return jsonObject.toString()
    }

    companion object {
        fun fromJson(json: String?): BCTokenDtoLimitVelocity? {
            if (json != null) {
                val jsonObject = JSONObject(json)

                // Absent keys default to 0, so {"p1h":3} parses to (3, 0).
                val velocity1h = jsonObject.optInt("p1h", 0)
                val velocity1d = jsonObject.optInt("p1d", 0)

                return BCTokenDtoLimitVelocity(velocity1h, velocity1d)
            }

            return null
        }
    }
}
