/*
 * Recovers an event from an Intent's EXTRAS_KEY extra, else null.
 */
@file:JvmName("BCUiWebEventKt")

package at.privatra.sdk.ui.web.business.notification

import android.content.Intent

internal inline fun Intent.toBCUiWebEvent(): BCUiWebEvent? =
    this.extras?.get(BCUiWebEvent.EXTRAS_KEY) as? BCUiWebEvent
