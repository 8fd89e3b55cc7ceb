/*
 * Builds a one-line text describing the app, an SDK label, the Android version and the device
 * model, for example "huaweiwallet (huawei-wallet) 1.2#12 | BCSDK  | Android 13#buildX, Acme X1".
 * getDeviceInfo is the only public entry point, and it joins the results of the private helpers in
 * a fixed order with " | " and ", ".
 */
package com.huawei.wallet.bankcard.privatra.view.webview

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.huawei.wallet.commonbase.log.LogC

object BCUIDeviceInfo {

    private fun getOsVersion() = buildString {
        append("Android ${Build.VERSION.RELEASE}")
        append("#build${Build.ID}")
    }

    private fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // If the model already starts with the manufacturer, the manufacturer is not added again:
        // manufacturer "Acme" with model "Acme X1" gives "Acme X1", and with model "X1" it also
        // gives "Acme X1".
        return when (model.startsWith(manufacturer)) {
            // only the part after the capitalized first character has '|' replaced
            true -> Character.toUpperCase(model[0]).toString() + model.substring(1).replace(Regex("\\|"), " ")
            // Each '|' becomes a space, so a '|' in the name cannot look like one of the " | "
            // separators.
            false -> "$manufacturer $model".replace(Regex("\\|"), " ")
        }
    }

    fun getDeviceInfo(
        context: Context,
        customAppScheme: String? = null,
        customUserAgentAppName: String? = null
    ) = buildString {
        append(getAppInfo(context, customAppScheme, customUserAgentAppName))
        append(" | ")
        append(getSdkVersion())
        append(" | ")
        append(getOsVersion())
        append(", ")
        append(getDeviceModel())
    }

    private fun getAppInfo(
        context: Context,
        appScheme: String?,
        userAgentAppName: String?
    ): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A null argument falls back to these defaults.
        val appName = userAgentAppName ?: "huaweiwallet"
        val appSchemeName = appScheme ?: "huawei-wallet"

        var versionName: String? = null
        var versionCode = 0
        val packageManager = context.packageManager
        // If the package is not found, the values stay null and 0, and the text reads "null#0".
        try {
            versionName = packageManager.getPackageInfo(context.packageName, 0).versionName
            versionCode = packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            LogC.e("BCUIDeviceInfo", "Failed to get app version name and/or code.")
        }

        return "$appName ($appSchemeName) $versionName#$versionCode"
    }

    private fun getSdkVersion() = buildString {
        // The trailing space here plus the " | " separator gives two spaces before the bar.
        append("BCSDK ")
    }
}
