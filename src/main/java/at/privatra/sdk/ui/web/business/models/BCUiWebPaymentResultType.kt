package at.privatra.sdk.ui.web.business.models

/**
 * Selects which ECommerce result page is shown.
 */
internal enum class BCUiWebPaymentResultType {
    SUCCESS, ERROR, CANCEL
}
