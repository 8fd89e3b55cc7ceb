package at.privatra.sdk.token.hms

import java.io.Serializable
import org.json.JSONException

/**
 * Callback mechanism where you can provide a legal url and transform a json response to the user legal.
 */
interface BCCustomLegalProvider : Serializable {
    /**
     * Returns the url to the customer legal json file.
     * Is called by the SDK when a legal url was requested.
     */
    fun getLegalUrl(): String

    /**
     * Map the legal response.
     *
     * @param response the raw response loaded from the legal url
     *
     * @return mapped response
     */
    @Throws(JSONException::class)
    fun mapLegalUrlResponse(response: String): BCLegal
}
