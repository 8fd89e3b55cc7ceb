/*
 * Page kind with no data, unlike the e-commerce result page kind, which carries payment data.
 */
package at.privatra.sdk.ui.web.business.models

object BCUiWebPageTypePaymentResult : BCUiWebPageType()
