/*
 * Posted by the view model when a web page reports a payment; it carries the wrapped payment data.
 */
package at.privatra.sdk.ui.web.features

import at.privatra.sdk.ui.web.business.models.BCUiWebPaymentData
import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

class BCUiWebViewEventOnPayment(
    val paymentData: BCUiWebPaymentData
) : BCUiWebViewEvent(BCUiWebEventType.ALL)
