/*
 * Serializable contract with a single Boolean query, getCanPay, that implementers answer.
 */
package at.privatra.sdk.ui.web.features.provider

import java.io.Serializable

interface BCUiWebCardProvider : Serializable {

    fun getCanPay(): Boolean
}
