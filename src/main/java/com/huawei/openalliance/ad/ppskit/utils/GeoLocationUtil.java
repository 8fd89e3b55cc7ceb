/*
 * Turns a longitude/latitude pair into address data through the platform Geocoder and packages it
 * for ad requests. reverseGeocode is the one lookup shared by the boxed variant, the POI path and
 * outside callers. getPoi runs getPoiInfo, which checks shouldRefreshPoi and isPoiEnabled before
 * calling reverseGeocode, and returns the country, admin area and locality as encrypted JSON, or
 * an empty string. A static timestamp shared by all callers limits POI lookups to the per-content
 * refresh interval from AppConfig2. convertAddress copies a platform Address onto the metadata
 * Address bean, sanitizing the text fields.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Location;
import com.huawei.openalliance.ad.ppskit.beans.metadata.PoiInfo;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;

import java.util.List;
import java.util.Locale;

public class GeoLocationUtil {
    private static final String TAG = "GeoLocationUtil";

    /**
     * Wall-clock time of the last POI geocoding attempt; with -1 the first computed interval is
     * the current time plus one, so the first call passes the throttle.
     */
    private static long lastPoiRequestTime = -1;

    /**
     * Takes lon before lat, while Geocoder.getFromLocation takes latitude first, so the arguments
     * are swapped on the call. At most one result is requested, and null is returned for a null
     * context, an empty result or any thrown exception.
     */
    public static Address reverseGeocode(Context context,
                                         double lon, double lat, Locale locale) {
        if (context == null) {
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(context, locale);
            List<Address> list = geocoder.getFromLocation(lat, lon, 1);
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            return list.get(0);
        } catch (Throwable e) {
            AdLogger.warn(TAG, "get geo ex:%s", e.getClass().getSimpleName());
        }
        return null;
    }

    /**
     * Null boxed coordinates give null here instead of a NullPointerException from unboxing; the
     * device's default locale is used.
     */
    public static Address reverseGeocodeBoxed(Context context,
                                              Double lon, Double lat) {
        if (lon == null || lat == null) {
            return null;
        }
        return reverseGeocode(context, lon, lat, Locale.getDefault());
    }

    /**
     * Example: with a refresh interval of 600000 ms and a last request 300000 ms ago, 300000 >
     * 600000 is false, so there is no refresh. Because the comparison is strict, an elapsed time
     * exactly equal to the interval does not refresh either.
     */
    private static boolean shouldRefreshPoi(Context context, String contentId) {
        long interval = System.currentTimeMillis() - lastPoiRequestTime;
        long refreshInterval =
                AppConfig2.getInstance(context).getPoiRefreshInterval(contentId);
        AdLogger.debug(TAG, "refresh interval: %s, interval: %s",
                refreshInterval, interval);
        if (interval > refreshInterval) {
            AdLogger.debug(TAG, "refresh poi");
            return  true;
        }
        AdLogger.debug(TAG, "not refresh poi");
        return false;
    }

    private static PoiInfo getPoiInfo(Context context,
                                      String contentId, Location location) {
        try {
            // The throttle is consulted only for an available location, and the config switch only
            // once the throttle passes. The timestamp is set before geocoding, so a failed or
            // empty lookup still waits a full interval.
            if (location != null && location.isLocationAvailable()
                    && shouldRefreshPoi(context, contentId)
                    && isPoiEnabled(context)) {
                lastPoiRequestTime = System.currentTimeMillis();
                Address address = reverseGeocode(context,
                        location.getLongitude(), location.getLatitude(), Locale.ENGLISH);
                // A result without a country code is discarded, so a partial address never becomes
                // a PoiInfo.
                if (address != null && !TextUtils.isEmpty(address.getCountryCode())) {
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.setCountryCode(address.getCountryCode());
                    poiInfo.setAdminArea(address.getAdminArea());
                    poiInfo.setLocality(address.getLocality());
                    return poiInfo;
                }
            }
        } catch (Throwable ex) {
            AdLogger.info(TAG, "getPoi ex：%s", ex.getClass().getSimpleName());
        }
        return null;
    }

    /**
     * Returns the POI JSON encrypted under a key alias. The empty string covers every no-POI case:
     * no location, throttled, disabled or failed lookup.
     */
    public static String getPoi(Context context,
                                String contentId, Location location) {
        PoiInfo poiInfo = getPoiInfo(context, contentId, location);
        if (poiInfo != null) {
            String result = JsonUtils2.toJson(poiInfo);
            AdLogger.debug(TAG, "getPoi, result: %s", LogMasker.mask(result));
            return CryptoUtils.encrypt("BFE_KS_ALIAS", result);
        }
        return "";
    }

    private static boolean isPoiEnabled(Context context) {
        if (context == null) {
            return false;
        }
        boolean configPoi = ConfigSpHandler.getInstance(context).isPoiEnabled();
        AdLogger.debug(TAG, "poi enable: %s",
                configPoi);
        return configPoi;
    }

    public static boolean isGeoCollectEnabled(Context context, String contentId) {
        if (context == null) {
            return false;
        }
        if (!AppConfig2.getInstance(context).isCollectGeoInfoEnabled(contentId)) {
            AdLogger.info(TAG, "collect geoinfo switch off");
            return false;
        }

        return true;
    }

    public static com.huawei.openalliance.ad.ppskit.beans.metadata.Address convertAddress(Address address) {
        if (address == null) {
            return null;
        }
        com.huawei.openalliance.ad.ppskit.beans.metadata.Address ad
                = new com.huawei.openalliance.ad.ppskit.beans.metadata.Address();

        ad.setCountryCode(address.getCountryCode());
        ad.setAdminArea(StringUtils2.sanitize(address.getAdminArea()));
        ad.setLocality(StringUtils2.sanitize(address.getLocality()));
        ad.setSubLocality(StringUtils2.sanitize(address.getSubLocality()));
        ad.setSubAdminArea(StringUtils2.sanitize(address.getSubAdminArea()));
        ad.setThoroughfare(StringUtils2.sanitize(address.getThoroughfare()));
        ad.setSubThoroughfare(StringUtils2.sanitize(address.getSubThoroughfare()));
        ad.setFeatureName(StringUtils2.sanitize(address.getFeatureName()));
        // Locale is stored as its toString form, and the country code is kept as returned rather
        // than sanitized.
        ad.setLocale(address.getLocale().toString());

        return ad;
    }
}
