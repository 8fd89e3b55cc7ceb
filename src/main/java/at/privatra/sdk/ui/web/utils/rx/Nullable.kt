/*
 * Wraps a possibly null, mutable value inside an always non-null holder.
 */
package at.privatra.sdk.ui.web.utils.rx

data class Nullable<T>(var value: T?)
