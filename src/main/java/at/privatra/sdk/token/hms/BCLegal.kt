package at.privatra.sdk.token.hms

import org.json.JSONException
import org.json.JSONObject

/**
 * Contains the legal urls and their version.
 *
 * @param version The version.
 * @param termsAndConditionsUrl The url to the terms and conditions.
 * @param dataPrivacyUrl  The url to the data privacy.
 */
data class BCLegal(
    val version: Int,
    val termsAndConditionsUrl: String,
    val dataPrivacyUrl: String
) {
    fun toJson(): String {
        // Nests both URLs under "legal", the same shape fromJson reads, so a value survives a
        // round trip.
        return JSONObject().apply {
            this.put("version", version)
            this.put(
                "legal",
                JSONObject().apply {
                    this.put("terms_and_conditions_url", termsAndConditionsUrl)
                    this.put("data_privacy_url", dataPrivacyUrl)
                }
            )
        }.toString()
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: String?): BCLegal? {
            json ?: return null
            val jsonObject = JSONObject(json)
            // A missing "legal" object throws JSONException, while a missing version reads as 0
            // and missing URLs as empty strings.
            val legalObject = jsonObject.getJSONObject("legal")
            return BCLegal(
                version = jsonObject.optInt("version"),
                termsAndConditionsUrl = legalObject.optString("terms_and_conditions_url"),
                dataPrivacyUrl = legalObject.optString("data_privacy_url")
            )
        }
    }
}
