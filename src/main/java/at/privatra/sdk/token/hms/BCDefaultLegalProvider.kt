/*
 * Supplies a fixed legal JSON URL and parses its response with BCLegal.fromJson, throwing when
 * parsing returns null.
 */
package at.privatra.sdk.token.hms

import org.json.JSONException

internal class BCDefaultLegalProvider : BCCustomLegalProvider {

    override fun getLegalUrl(): String = "https://assets-sdk.example/meta.json"

    @Throws(JSONException::class)
    override fun mapLegalUrlResponse(response: String): BCLegal = BCLegal.fromJson(response) ?: throw Exception("Failed to map legal response.")
}
