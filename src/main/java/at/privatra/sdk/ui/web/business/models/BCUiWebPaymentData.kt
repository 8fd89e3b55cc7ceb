/*
 * Holds payment parameters and can build them from a JSON object string. Each field parses the
 * whole string again. The keep flag is stored as an Int, so only 1 means true.
 */
package at.privatra.sdk.ui.web.business.models

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BCUiWebPaymentData(
    val code: String,
    val xSuccess: String,
    val xError: String,
    val xCancel: String,
    val internalKeepMiniAppOpen: Int //0 false, 1 true
) : Parcelable, Serializable {
    val keepMiniAppOpen
        get() = internalKeepMiniAppOpen == 1

    /**
     * Throws JSONException if the text is not a JSON object or one of the four string keys is
     * missing.
     */
    constructor(paymentParams: String) : this(
        code = paymentParams.readString("ecom_id"),
        xSuccess = paymentParams.readString("x-success"),
        xError = paymentParams.readString("x-error"),
        xCancel = paymentParams.readString("x-cancel"),
        internalKeepMiniAppOpen = paymentParams.readInt("keep_mini_app_open")
    )

    private companion object {
        fun String.readString(key: String): String {
            return JSONObject(this).getString(key)
        }

        // optInt returns 0 for a missing or non-numeric key, so keepMiniAppOpen is then false.
        fun String.readInt(key: String): Int {
            return JSONObject(this).optInt(key)
        }
    }
}
