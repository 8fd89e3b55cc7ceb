/*
 * Caches one location string in JSON form and hands it out only when the call's parameters are
 * present, the CA checks pass and the fix is still fresh. setLocation stores the raw string.
 * getCaLocation parses its locationUpdateTime and clears the cache once the fix is older than the
 * interval AppConfig2 gives for the permission. The consent, region and device results are
 * computed once and kept in static fields for the life of the process, while isCaAllowed is
 * queried on every check.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.ConsentManager2;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

import org.json.JSONObject;

public class CaLocationHandler {
    private static final String TAG = "CaHandler";

    private static final byte[] instanceLock = new byte[0];
    private static CaLocationHandler instance;

    /**
     * Tri-state caches where null means not yet checked. isCaAvailable fills each one only while
     * it is null, so later changes in consent, region or device support go unseen by this class.
     */
    private static Boolean consentGranted;
    private static Boolean regionAllowed;
    private static Boolean supportedDevice;
    private String location;

    private CaLocationHandler() {

    }

    public static CaLocationHandler getInstance() {
        synchronized(instanceLock) {
            if (null == instance) {
                instance = new CaLocationHandler();
            }

            return instance;
        }
    }

    public String getCaLocation(Context context, String permission) {
        // A null or empty cached location returns "" before isCaAvailable runs, so a missing fix
        // never triggers the consent lookups.
        if (context == null || StringUtils2.isEmpty(permission) || StringUtils2.isEmpty(location)) {
            AdLogger.debug(TAG, "check param [" + (context == null) + " " + permission + "]");
            return "";
        }

        if (!isCaAvailable(context)) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(location);
            // optLong yields 0 when the field is missing or not numeric, which makes the age
            // roughly the whole epoch time and marks the location expired. Example: with an
            // interval of 600000 ms, a fix taken 700000 ms ago gives 700000 > 600000, so the cache
            // is cleared.
            long timestamp = jsonObject.optLong("locationUpdateTime");
            AppConfig2 appConfig = AppConfig2.getInstance(context);
            long validLocationInterval = appConfig.getCaValidInterval(permission);
            // The cached location expires after the configured interval
            if (System.currentTimeMillis() - timestamp > validLocationInterval) {
                AdLogger.warn(TAG, "Invalid time");
                // Clearing the field means later calls return "" at the first check until
                // setLocation stores a new value.
                location = "";
            }
            return location;
        } catch (Exception ignored) {
            AdLogger.warn(TAG, "Get valid ca location exception");
            return "";
        }
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isCaAvailable(Context context) {
        if (consentGranted == null) {
            consentGranted = ConsentManager2.getInstance(context).isConsentGranted();
        }

        if (regionAllowed == null) {
            regionAllowed = ConsentManager2.isRegionAllowed(context);
        }

        if (supportedDevice == null) {
            supportedDevice = ContextUtils.isSupportedDevice(context) || ContextUtils.isOtherSupportedDevice(context);
        }
        AdLogger.debug(TAG, "check result [" + regionAllowed + " " + consentGranted + " " + supportedDevice + "]");

        // Evaluates in order and short-circuits: isCaAllowed is queried only when all three cached
        // checks are true. By this point each Boolean has been assigned, so unboxing them does not
        // meet null.
        return consentGranted && regionAllowed && supportedDevice && ConsentManager2.getInstance(context).isCaAllowed();
    }

    public String getLocation() {
        return location;
    }
}
