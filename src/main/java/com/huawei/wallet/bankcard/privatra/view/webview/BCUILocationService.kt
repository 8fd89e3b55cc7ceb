/*
 * Checks two independent location prerequisites: whether a GPS or network provider is enabled, and
 * whether the manifest requests coarse location. The two methods share no state.
 */
package com.huawei.wallet.bankcard.privatra.view.webview

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import com.huawei.wallet.commonbase.log.LogC

class BCUILocationService {

    fun isLocationServiceEnabled(context: Context): Boolean {
        val lm =  context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled: Boolean = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled: Boolean =  lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // Either provider being on is enough, and only both disabled yields false.
        return gpsEnabled || networkEnabled
    }

    /**
     * Never returns false. It returns true only when the permission is declared, and otherwise it
     * logs and throws a RuntimeException.
     */
    fun isLocationPermissionDeclared(context: Context): Boolean {
        try {
            // GET_PERMISSIONS is needed, or requestedPermissions is left unfilled.
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            val requestedPermissions = info?.requestedPermissions
            if (requestedPermissions != null) {
                for (requestedPermission in requestedPermissions) {
                    if (requestedPermission == ACCESS_COARSE_LOCATION) {
                        return true
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        LogC.e("BCUILocationService", "Privatra SDK needs LOCATION permission: Declare android.permission.ACCESS_COARSE_LOCATION in app manifest.")
        throw RuntimeException("Privatra SDK needs LOCATION permission: Declare android.permission.ACCESS_COARSE_LOCATION in app manifest.")
    }
}
