/*
 * Builds pass-server request URLs by joining a base URL with "/"-prefixed path segments.
 * Registration and update paths put an API version first, followed by device, registration or pass
 * segments. The action methods use getURLStrTool, which produces base/identifier/passes/action.
 * Some methods append AddressNameMgr's client query or an update-since query string. The class
 * holds no state, so calls can come in any order.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.util;

import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

public class UrlUtil {
    private static final String DEVICES = "devices";
    private static final String GET_SHARE_TOKEN = "getShareTokenRequest";
    private static final String PASSES_UPDATED_SINCE = "passesUpdatedSince";
    public static final String BACK_SLASH = "/";
    public static final String REGISTRATIONS = "registrations";
    public static final String UNREGISTRATIONS = "unregistrations";
    public static final String PASS = "passes";
    public static final String REQUEST_PAIR_CODE = "requestPairCode";
    public static final String GETSERIALNUMBERS = "getserialnumbers";
    public static final String REQUESTCREATEPARAMS = "requestCreateParams";
    public static final String GET_PERSONALIZE_TOKEN = "requestPersonalizeToken";
    public static final String GET_PERSONALIZE_DATA = "requestPersonalize";
    public static final String GET_CREATE_AUTH_CODE_DATA = "createAuthCode";
    public static final String GET_HOTEL_PERSONALIZE_DATA = "requestHotelPersonalize";
    public static final String GET_BLE_CALLBACK = "bleCallBack";

    /**
     * Produces
     * url/apiVersion/devices/deviceIdentifier/registrations/passTypeIdentifier/serialNumber
     * followed by AddressNameMgr's client query.
     */
    public static String getRegisterPassUrl(String url, String passTypeIdentifier, String apiVersion, String serialNumber, String deviceIdentifier) {
        PayCommonContext.getInstance().getContext();
        return url + getUrlSting(apiVersion) + getUrlSting("devices") + getUrlSting(deviceIdentifier) + getUrlSting("registrations") + getUrlSting(passTypeIdentifier) + getUrlSting(serialNumber) + AddressNameMgr.getClientQuery();
    }

    /**
     * Returns exactly the same string as getRegisterPassUrl for the same arguments.
     */
    public static String getUnregisterPassUrl(String url, String passTypeIdentifier, String apiVersion, String serialNumber, String deviceIdentifier) {
        return getRegisterPassUrl(url, passTypeIdentifier, apiVersion, serialNumber, deviceIdentifier);
    }

    public static String getUpdatePassesUrl(String url, String passTypeIdentifier, String apiVersion, String deviceIdentifier, String updatedTime) {
        String param = "";
        // The query string, including clientVersion, is added only when updatedTime is non-empty;
        // otherwise the URL ends at the pass type segment with no query.
        if (!TextUtils.isEmpty(updatedTime)) {
            param = "?" + PASSES_UPDATED_SINCE + "=" + updatedTime + "&clientVersion=" + PackageUtil.getAppVersion(PayCommonContext.getInstance().getContext());
        }
        return url + getUrlSting(apiVersion) + getUrlSting("devices") + getUrlSting(deviceIdentifier) + getUrlSting("registrations") + getUrlSting(passTypeIdentifier) + param;
    }

    public static String getUpdatePassUrl(String url, String passTypeIdentifier, String apiVersion, String serialNumber) {
        PayCommonContext.getInstance().getContext();
        // The slash is added before apiVersion only when the base lacks a trailing one, so "api/"
        // and "api" both yield "api/v1/passes/...".
        if (!url.endsWith("/")) {
            apiVersion = getUrlSting(apiVersion);
        }
        // "&encryptPassFlag=1" is joined with "&" directly after the client query, with no "?"
        // added here.
        return url + apiVersion + getUrlSting("passes") + getUrlSting(passTypeIdentifier) + getUrlSting(serialNumber) + AddressNameMgr.getClientQuery() + "&encryptPassFlag=1";
    }

    /**
     * Yields base/apiVersion/passes/serialNumber, with no pass type segment and no query.
     */
    public static String getPassMonitorUrl(String url, String apiVersion, String serialNumber) {
        if (!url.endsWith("/")) {
            apiVersion = getUrlSting(apiVersion);
        }
        return url + apiVersion + getUrlSting("passes") + getUrlSting(serialNumber);
    }

    public static String getRequestPairCode(String url, String identifier) {
        return getURLStrTool(url, identifier, "requestPairCode");
    }

    public static String getRequestCreateParams(String url, String identifier) {
        return getURLStrTool(url, identifier, "requestCreateParams");
    }

    public static String getPersonalizeToken(String url, String identifier) {
        return getURLStrTool(url, identifier, "requestPersonalizeToken");
    }

    public static String getPersonalizeData(String url, String identifier) {
        return getURLStrTool(url, identifier, "requestPersonalize");
    }

    public static String getCreateAuthCode(String url, String identifier) {
        return getURLStrTool(url, identifier, "createAuthCode");
    }

    public static String getShareTokenRequest(String url, String identifier) {
        return getURLStrTool(url, identifier, "getShareTokenRequest");
    }

    /**
     * Puts a fixed "dynamic" segment between the pass type and the serial number.
     */
    public static String getDynamicUpdatePassDataRUrl(String url, String passTypeIdentifier, String apiVersion, String serialNumber) {
        if (!url.endsWith("/")) {
            apiVersion = getUrlSting(apiVersion);
        }
        return url + apiVersion + getUrlSting("passes") + getUrlSting(passTypeIdentifier) + getUrlSting("dynamic") + getUrlSting(serialNumber);
    }

    public static String getHotelPersonalizeData(String url, String identifier) {
        return getURLStrTool(url, identifier, "requestHotelPersonalize");
    }

    /**
     * White-card registration reuses the action path, so "registrations" ends up after "passes"
     * rather than after a device segment.
     */
    public static String getWhiteCardRegisterPassUrl(String url, String identifier) {
        return getURLStrTool(url, identifier, "registrations");
    }

    public static String getWhiteCardUnRegisterPassUrl(String url, String identifier) {
        return getURLStrTool(url, identifier, "unregistrations");
    }

    /**
     * Shared builder for the action URLs: any query on the base is moved to the end so the path
     * segments land before it.
     */
    public static String getURLStrTool(String url, String identifier, String action) {
        String other = "";
        // An empty or null url skips the split and is concatenated as it stands.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                String[] str = url.split("\\?");
                // Only a base with exactly one "?" and text after it is split. For example,
                // "base?a=1" with identifier "id" and action "createAuthCode" gives
                // "base/id/passes/createAuthCode?a=1". With more than one "?", the url is kept
                // whole and the segments are appended after it.
                if (str.length == 2) {
                    url = str[0];
                    other = "?" + str[1];
                }
            }
        }
        return url + getUrlSting(identifier) + getUrlSting("passes") + getUrlSting(action) + other;
    }

    /**
     * Prefixes any segment with "/"; by Java string concatenation a null segment becomes "/null".
     */
    private static String getUrlSting(String apiVersion) {
        return "/" + apiVersion;
    }

    /**
     * Builds base/tsmFlag/passes/bingupdate, adding the slash before tsmFlag only when the base
     * lacks a trailing one.
     */
    public static String getBindRebatPassCardUrl(String url, String tsmFlag) {
        if (!url.endsWith("/")) {
            tsmFlag = getUrlSting(tsmFlag);
        }
        return url + tsmFlag + getUrlSting("passes") + getUrlSting("bingupdate");
    }

    /**
     * Same layout as getBindRebatPassCardUrl, with "eventnotify" as the last segment.
     */
    public static String getRebatePassCardUrl(String url, String tsmFlag) {
        if (!url.endsWith("/")) {
            tsmFlag = getUrlSting(tsmFlag);
        }
        return url + tsmFlag + getUrlSting("passes") + getUrlSting("eventnotify");
    }
}
