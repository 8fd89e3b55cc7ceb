/*
 * Turns raw site-service JSON replies into response objects, then into the wallet's Address list.
 * Each parse*Response method parses the reply text, reads the return code, description and (except
 * for reverse geocode) total count, and hands the "sites" array to parseSiteList. parseSite builds
 * each Site from the parseAddressDetail, parseCoordinate and parseCoordinateBounds helpers. Those
 * helpers return a new object even for null JSON, so a parsed Site always has an address,
 * coordinate and viewport. convertSites then maps each Site to an Address, fills both distance
 * forms and sorts the list by whole kilometres.
 */
package com.huawei.pay.logic.site;

import com.huawei.pay.logic.site.address.AddressDetail;
import com.huawei.pay.logic.site.address.Coordinate;
import com.huawei.pay.logic.site.address.CoordinateBounds;
import com.huawei.pay.logic.site.address.Site;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchResponse;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeResponse;
import com.huawei.pay.logic.site.searchbytext.SearchByTextResponse;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteDataParseUtil {
    public static final String logTag = "SiteDataParseUtil";

    /**
     * Convert the result of nearby search into the results available to the wallet
     *
     * @param result the result of nearby search
     * @return results available to the wallet
     */
    public static List<Address> convertNearbySearchResponse(NearbySearchResponse result) {
        LogC.infoWithFlag(logTag, "getAroundAddress NearbySearch begin", false);
        List<Address> addressList = new ArrayList<>();
        // A null response yields an empty list rather than null, so callers can iterate without a
        // check.
        if (result == null) {
            return addressList;
        } else {
            return convertSites(result.getSiteList());
        }
    }

    /**
     * Convert the result of search by text into the results available to the wallet
     *
     * @param result the result of search by text
     * @return results available to the wallet
     */
    public static List<Address> convertSearchByTextResponse(SearchByTextResponse result) {
        LogC.infoWithFlag(logTag, "getAroundAddress SearchByText begin", false);
        List<Address> addressList = new ArrayList<>();
        if (result == null) {
            return addressList;
        } else {
            return convertSites(result.getSiteList());
        }
    }

    /**
     * Expects Site objects built by parseSite, whose address and coordinate are never null; a site
     * lacking either would throw here. A null list gives an empty result.
     */
    public static List<Address> convertSites(List<Site> siteList) {
        List<Address> addressList = new ArrayList<>();
        if (siteList != null) {
            for (Site site : siteList) {
                Address result = new com.huawei.wallet.card.Address();
                // Name, formatted address and site id map directly; the city, district and
                // province fields come from the sub-admin, tertiary-admin and admin areas of the
                // address.
                result.setCommunityName(site.getName());
                result.setCityName(site.getAddress().getSubAdminArea());
                result.setAdName(site.getAddress().getTertiaryAdminArea());
                // Location is "lat,lng" with plain double concatenation, for example 39.9 and
                // 116.4 give "39.9,116.4".
                result.setLocation(site.getCoordinate().getLat() + "," + site.getCoordinate().getLng());
                result.setProvinceName(site.getAddress().getAdminArea());
                result.setPoiId(site.getSiteId());
                result.setAddress(site.getFormatAddress());

                // The cast binds before the division, so metres are truncated to an int and then
                // integer-divided, for example 2500.7 m gives 2500 and then 2 km.
                result.setDistance((int) site.getDistance() / 1000);
                // Keeps the finer two-decimal kilometre text next to the whole-kilometre int
                // above.
                result.setDistanceKMeter(formatDistanceKm(site.getDistance()));
                addressList.add(result);
            }
            // Sorting uses only the whole-kilometre value, so sites in the same kilometre compare
            // equal, and the stable sort keeps them in server order.
            Collections.sort(addressList, (left, right) -> compareAddressDistance(left, right));
        }
        return addressList;
    }

    /**
     * Converts a distance in metres to kilometres, rounded half up to two decimals
     */
    public static String formatDistanceKm(double distance) {
        // Divides by 1000 and rounds half up to two places, for example 1234.5 m gives 1.2345 and
        // then 1.23.
        BigDecimal bigDecimal = new BigDecimal(distance / 1000);
        double distanceKm = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // The pattern forces at least two decimals, so 500 m becomes 0.5 and is shown as "0.50".
        return new DecimalFormat("0.00#").format(distanceKm);
    }

    /**
     * Returns only the sign of the difference in whole kilometres, so it fits the ascending sort
     * in convertSites.
     */
    public static int compareAddressDistance(Address left, Address right) {
        int distanceInterval = left.getDistance() - right.getDistance();
        if (distanceInterval > 0) {
            return +1;
        } else if (distanceInterval == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Each missing key becomes an empty string, so no address field is null when the object
     * exists.
     */
    public static AddressDetail parseAddressDetail(JSONObject addressJson) {
        AddressDetail addressDetail = new AddressDetail();
        if (addressJson != null) {
            addressDetail.setCountryCode(addressJson.optString("countryCode", ""));
            addressDetail.setCountry(addressJson.optString("country", ""));
            addressDetail.setAdminArea(addressJson.optString("adminArea", ""));
            addressDetail.setSubAdminArea(addressJson.optString("subAdminArea", ""));
            addressDetail.setTertiaryAdminArea(addressJson.optString("tertiaryAdminArea", ""));
            addressDetail.setCity(addressJson.optString("city", ""));
            addressDetail.setLocality(addressJson.optString("locality", ""));
            addressDetail.setSubLocality(addressJson.optString("subLocality", ""));
            addressDetail.setStreetNumber(addressJson.optString("streetNumber", ""));
            addressDetail.setThoroughfare(addressJson.optString("thoroughfare", ""));
            addressDetail.setPostalCode(addressJson.optString("postalCode", ""));
            addressDetail.setCityCode(addressJson.optString("cityCode", ""));
            addressDetail.setAdminCode(addressJson.optString("adminCode", ""));
        }
        return addressDetail;
    }

    public static CoordinateBounds parseCoordinateBounds(JSONObject coordinateBoundsJson) {
        CoordinateBounds coordinateBounds = new CoordinateBounds();
        if (coordinateBoundsJson != null) {
            // A missing corner still yields a Coordinate, made by parseCoordinate from null.
            coordinateBounds.setNortheast(parseCoordinate(coordinateBoundsJson.optJSONObject("northeast")));
            coordinateBounds.setSouthwest(parseCoordinate(coordinateBoundsJson.optJSONObject("southwest")));
        }
        return coordinateBounds;
    }

    public static Coordinate parseCoordinate(JSONObject coordinateJson) {
        Coordinate coordinate = new Coordinate();
        if (coordinateJson != null) {
            // A missing or non-numeric lat or lng defaults to 0.
            coordinate.setLat(coordinateJson.optDouble("lat", 0));
            coordinate.setLng(coordinateJson.optDouble("lng", 0));
        }
        return coordinate;
    }

    /**
     * Elements that are not JSON objects are logged by index and skipped, so the result can be
     * shorter than the array; a null array gives an empty list.
     */
    public static List<Site> parseSiteList(JSONArray siteJsonArray) {
        List<Site> siteList = new ArrayList<>();
        if (siteJsonArray != null) {
            for (int i = 0; i < siteJsonArray.length(); i++) {
                try {
                    JSONObject siteJson = siteJsonArray.getJSONObject(i);
                    Site site = parseSite(siteJson);
                    siteList.add(site);
                } catch (JSONException e) {
                    LogC.error(logTag, "parseListSiteData JException index = " + i);
                }
            }
        }
        return siteList;
    }

    /**
     * Parse the result of the nearby search returned by the server
     *
     * @param responseData the result of nearby search
     * @return NearbySearchResponse after parsing
     */
    public static NearbySearchResponse parseNearbySearchResponse(String responseData) {
        NearbySearchResponse result = new NearbySearchResponse();
        if (responseData != null) {
            try {
                // Malformed text throws here, before any field is set, so the returned response
                // keeps only its constructor state.
                JSONObject nearbySearchResultJson = new JSONObject(responseData);
                // A reply without a returnCode gets the "-99" error code, which SiteManager never
                // treats as success.
                String returnCode = nearbySearchResultJson.optString("returnCode", SiteConstant.errorReturnCode);
                LogC.info(logTag, "NearbySearchResponse returnCode = " + returnCode);
                result.setReturnCode(returnCode);
                result.setReturnDesc(nearbySearchResultJson.optString("returnDesc", ""));
                result.setTotalCount(nearbySearchResultJson.optInt("totalCount", 0));

                JSONArray siteJsonArray = nearbySearchResultJson.optJSONArray("sites");
                // A missing "sites" array gives an empty site list rather than null.
                result.setSiteList(parseSiteList(siteJsonArray));
            } catch (JSONException e) {
                LogC.error(logTag, "parseNearbySearchResponseData JException");
            }
        }
        return result;
    }

    /**
     * Parse the result of the reverse geocode returned by the server
     *
     * @param responseData the result of reverse geocode
     * @return ReverseGeocodeResponse after parsing
     */
    public static ReverseGeocodeResponse parseReverseGeocodeResponse(String responseData) {
        ReverseGeocodeResponse result = new ReverseGeocodeResponse();
        if (responseData != null) {
            try {
                JSONObject reverseGeocodeResultJson = new JSONObject(responseData);
                // Reverse geocode replies are not read for a total count, unlike the two search
                // replies.
                String returnCode =
                    reverseGeocodeResultJson.optString("returnCode", SiteConstant.errorReturnCode);
                LogC.info(logTag, "ReverseGeocodeResponse returnCode = " + returnCode);
                result.setReturnCode(returnCode);
                result.setReturnDesc(reverseGeocodeResultJson.optString("returnDesc", ""));

                JSONArray siteJsonArray = reverseGeocodeResultJson.optJSONArray("sites");
                result.setSiteList(parseSiteList(siteJsonArray));
            } catch (JSONException e) {
                LogC.error(logTag, "parseReverseGeocodeResponseData JException");
            }
        }
        return result;
    }

    /**
     * Parse the result of the search by text returned by the server
     *
     * @param responseData the result of search by text
     * @return SearchByTextResponse after parsing
     */
    public static SearchByTextResponse parseSearchByTextResponse(String responseData) {
        SearchByTextResponse result = new SearchByTextResponse();
        if (responseData != null) {
            try {
                JSONObject searchByTextResultJson = new JSONObject(responseData);
                // Same flow as the nearby search parser, including the "-99" fallback and the
                // total count.
                String returnCode = searchByTextResultJson.optString("returnCode", SiteConstant.errorReturnCode);
                LogC.info(logTag, "SearchByTextResponse returnCode = " + returnCode);
                result.setReturnCode(returnCode);
                result.setReturnDesc(searchByTextResultJson.optString("returnDesc", ""));
                result.setTotalCount(searchByTextResultJson.optInt("totalCount", 0));

                JSONArray siteJsonArray = searchByTextResultJson.optJSONArray("sites");
                result.setSiteList(parseSiteList(siteJsonArray));
            } catch (JSONException e) {
                LogC.error(logTag, "parseReverseGeocodeResponseData JException");
            }
        }
        return result;
    }

    public static Site parseSite(JSONObject siteJson) {
        Site site = new Site();
        if (siteJson != null) {
            site.setSiteId(siteJson.optString("siteId", ""));
            site.setName(siteJson.optString("name", ""));
            site.setFormatAddress(siteJson.optString("formatAddress", ""));
            site.setAddress(parseAddressDetail(siteJson.optJSONObject("address")));

            site.setCoordinate(parseCoordinate(siteJson.optJSONObject("location")));
            site.setViewport(parseCoordinateBounds(siteJson.optJSONObject("viewport")));
            // optDouble returns NaN when distance is absent or not a number, so in that case the
            // Site keeps whatever distance it was built with.
            if (!Double.isNaN(siteJson.optDouble("distance"))) {
                site.setDistance(siteJson.optDouble("distance"));
            }
        }
        return site;
    }

    /**
     * Same as convertSearchByTextResponse, so a null response also gives an empty list.
     */
    public static List<Address> parseAddressList(SearchByTextResponse result) {
        return convertSearchByTextResponse(result);
    }
}
