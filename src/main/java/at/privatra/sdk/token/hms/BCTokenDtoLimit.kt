/*
 * Converts a limit between a JSON string and a record of value limits, velocity limits and a
 * per-transaction integer. The nested parts are stored as JSON strings, not objects: toJson embeds
 * their toJson text, and fromJson reads those keys as strings and hands them to the nested
 * parsers.
 */
package at.privatra.sdk.token.hms

import org.json.JSONObject

data class BCTokenDtoLimit(
        val value: BCTokenDtoLimitValue?,
        val velocity: BCTokenDtoLimitVelocity?,
        val per_tx: Int
) {
    fun toJson(): String {
        val jsonObject = JSONObject()
        // A null part makes put remove the key, so it is absent from the output.
        jsonObject.put("value", value?.toJson())
        jsonObject.put("velocity", velocity?.toJson())
        jsonObject.put("per_tx", per_tx)

        return jsonObject.toString()
    }

    companion object {
        fun fromJson(json: String?): BCTokenDtoLimit? {
            if (json != null) {
                val jsonObject = JSONObject(json)

                val value = BCTokenDtoLimitValue.fromJson(
                        jsonObject.optNullableString("value")
                )
                val velocity = BCTokenDtoLimitVelocity.fromJson(
                        jsonObject.optNullableString("velocity")
                )
                // A missing or non-numeric per_tx becomes 0.
                val perTx = jsonObject.optInt("per_tx", 0)

                return BCTokenDtoLimit(value, velocity, perTx)
            }

            return null
        }
    }
}
