/*
 * Page kind that carries a url string, which nothing here checks.
 */
package at.privatra.sdk.ui.web.business.models

class BCUiWebPageTypeBasicWebView(val url: String) : BCUiWebPageType()
