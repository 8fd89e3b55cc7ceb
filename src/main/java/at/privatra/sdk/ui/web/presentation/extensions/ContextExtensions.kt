/*
 * Context helpers for display metrics, the app label, the night-mode state and Google Play
 * Services availability, falling back to 0 or false where a lookup can fail.
 */
package at.privatra.sdk.ui.web.presentation.extensions

import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import timber.log.Timber

/**
 * Get the logical display density scale factor.
 */
internal fun Context.density() = resources.displayMetrics.density

/**
 * Calculates the number of pixels (px) corresponding to given dp value for the current [Context].
 */
internal fun Context.dpToPx(dp: Int) = (dp * density() + 0.5f).toInt()

/**
 * Get application name.
 */
internal fun Context.getApplicationName(): String {
    val applicationInfo = applicationInfo
    return when (applicationInfo.labelRes) {
        // A labelRes of 0 means the app label is not a resource, so the plain label text is used;
        // a null nonLocalizedLabel becomes the text "null".
        0 -> applicationInfo.nonLocalizedLabel.toString()
        else -> getString(applicationInfo.labelRes)
    }
}

/**
 * Get the display height minus the status bar height.
 */
internal fun Context.getDisplayHeight(): Int = resources.displayMetrics.heightPixels - getStatusBarHeight()

internal fun Context.getStatusBarHeight(): Int {
    // Looks up the platform dimension by name; getIdentifier returns 0 when it is not found, so
    // the height then counts as 0.
    val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

internal fun Context.isDarkMode(): Boolean {
    return when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_UNSPECIFIED,
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
        AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY,
        -> {
            // For modes that follow the system, the configuration decides: the night bits are
            // masked out of uiMode and compared with UI_MODE_NIGHT_YES.
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }
        AppCompatDelegate.MODE_NIGHT_YES -> {
            true
        }
        AppCompatDelegate.MODE_NIGHT_NO -> {
            false
        }
        else -> {
            // Any other mode value is logged and treated as light mode.
            Timber.d("Cant determine night mode, undefined mode detected: ${AppCompatDelegate.getDefaultNightMode()}")
            false
        }
    }
}

internal fun Context.isGooglePlayServicesAvailable(): Boolean {
    return try {
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    } catch (exception: Exception) {
        // Any exception from the availability check counts as not available.
        false
    }
}
