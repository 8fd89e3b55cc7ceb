package com.huawei.pay.logic.site;

/**
 * Paths in SiteRestApi are appended directly to the server URL looked up with siteServerKey, with
 * no '/' inserted, so they carry no leading slash. SiteSearchType and supportedCategories hold
 * plain strings that are passed on as they are, so their spelling must match what the server
 * expects.
 */
public class SiteConstant {
    /**
     * Interface used to encapsulate the request url of the site service
     */
    public interface SiteRestApi {
        /**
         * Request sub-path for nearby search
         */
        String nearbySearchPath = "mapApi/v1/siteService/nearbySearch";

        /**
         * Request sub-path for reverse geocode
         */
        String reverseGeocodePath = "mapApi/v1/siteService/reverseGeocode";

        /**
         * Request sub-path for search by text
         */
        String searchByTextPath = "mapApi/v1/siteService/searchByText";
    }

    /**
     * Search types
     */
    public interface SiteSearchType {
        /**
         * Search for specific subway
         */
        String subway = "SUBWAY";

        /**
         * Search for residential accommodation
         */
        String residentialAccommodation = "RESIDENTIAL_ACCOMMODATION";

        /**
         * Search for a specific company
         */
        String company = "COMPANY";
    }

    /**
     * Indicates the key server used to get the request url
     */
    public static final String siteServerKey = "SITE_SERVER";

    /**
     * Request return code. This return code indicates that the call is successful
     */
    public static final String successCode = "0";

    /**
     * Return code that is also treated as a successful call
     */
    public static final String partialSuccessCode = "010004";

    public static final double invalidDistance = -1000;

    /**
     * Return code used when the response carries none
     */
    public static final String errorReturnCode = "-99";

    /**
     * Maximum search radius
     */
    public static final int maxSearchRadius = 50000;

    /**
     * Site categories, separated by '|'
     */
    public static final String supportedCategories = "BUSINESS|RESIDENTIAL_ACCOMMODATION|VACATION_RENTAL|"
        + "ARCHITECTURE";
}
