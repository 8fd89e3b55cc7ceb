/*
 * The three outcomes that an e-commerce payment result page can carry.
 */
package at.privatra.sdk.ui.web.business.models

enum class BCUiWebPaymentResultType {
    SUCCESS, ERROR, CANCEL
}
