/*
 * Page kind that pairs parsed payment data with its outcome: success, error or cancel.
 */
package at.privatra.sdk.ui.web.business.models

class BCUiWebPageTypeECommercePaymentResult(
    val paymentData: BCUiWebPaymentData,
    val paymentResultType: BCUiWebPaymentResultType
) : BCUiWebPageType()
