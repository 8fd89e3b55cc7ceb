/*
 * Turns any Exception into a BCUiWebError: web errors pass through unchanged, the token no-network
 * exception becomes BCUiWebNetworkError, and anything else becomes a generic error whose message
 * is empty when the source's is null.
 */
@file:JvmName("BCUiWebErrorKt")

package at.privatra.sdk.ui.web.business.models

import at.privatra.sdk.token.hms.BCTokenNoNetworkException

internal fun Exception.map(): BCUiWebError = when {
    this is BCUiWebError -> this
    this is BCTokenNoNetworkException -> BCUiWebNetworkError
    else -> BCUiWebGenericError(this.message.orEmpty())
}
