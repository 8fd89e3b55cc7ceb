/*
 * Close event for a bottom sheet, carrying the sheet's optional tag and typed with
 * BCUiWebEventType.ALL.
 */
package at.privatra.sdk.ui.web.features.bottomsheet

import at.privatra.sdk.ui.web.business.notification.BCUiWebEventType

class BCUiWebBottomSheetViewEventOnClose(val tag: String?) : BCUiWebBottomSheetViewEvent(BCUiWebEventType.ALL)
