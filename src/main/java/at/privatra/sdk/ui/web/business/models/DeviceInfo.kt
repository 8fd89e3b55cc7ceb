/*
 * Builds the user agent string from the host app's label, scheme and version, a fixed SDK string,
 * the Android release and build ID, and the device name, all joined by " | ".
 */
package at.privatra.sdk.ui.web.business.models

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import timber.log.Timber

internal object DeviceInfo {
    fun getUserAgent(context: Context, appScheme: String): String =
        "${buildAppDescription(context, appScheme)} | ${getSdkVersion()} | ${getOsVersion()}, ${getDeviceName()}"

    private fun getDeviceName() = run {
        val make = Build.MANUFACTURER
        val model = Build.MODEL

        // When the model already starts with the manufacturer (make "Google", model "Google
        // Pixel"), only the model is used, which avoids "Google Google Pixel". Pipes become spaces
        // in both branches so they can't be confused with the user agent's separators.
        if (model.startsWith(make)) {
            "${model[0].uppercaseChar()}${model.substring(1).replace("\\|".toRegex(), " ")}"
        } else {
            "$make $model".replace("\\|".toRegex(), " ")
        }
    }

    private fun getOsVersion(): String = "Android ${Build.VERSION.RELEASE}#build${Build.ID}"

    private fun getSdkVersion(): String = "BCSDK 6.5.21#60521"

    private fun buildAppDescription(context: Context, appScheme: String): String {
        val appInfo = context.applicationInfo
        val stringId = appInfo.labelRes

        val appName = if (stringId == 0) appInfo.nonLocalizedLabel.toString() else context.getString(stringId)
        var version: String? = null
        var versionCode = 0
        val packageManager = context.packageManager
        // If the lookup fails, the error is only logged, and the string is still built from the
        // defaults set above.
        try {
            version = packageManager.getPackageInfo(context.packageName, 0).versionName
            versionCode = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(context.packageName, 0)).toInt()
        } catch (exception: PackageManager.NameNotFoundException) {
            Timber.e("Failed to get app version name and/or code.")
        }

        return "$appName ($appScheme) $version#$versionCode"
    }
}
