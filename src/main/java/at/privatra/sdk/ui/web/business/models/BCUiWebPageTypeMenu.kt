/*
 * Page kind that carries the BCCardMenuSectionItem it was opened for.
 */
package at.privatra.sdk.ui.web.business.models

import at.privatra.sdk.token.hms.BCCardMenuSectionItem

class BCUiWebPageTypeMenu(val menuItem: BCCardMenuSectionItem) : BCUiWebPageType()
