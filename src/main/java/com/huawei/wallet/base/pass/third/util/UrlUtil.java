/*
 * Builds request URLs for pass services by joining a base URL, a second segment, fixed path words
 * and caller-supplied identifiers, each added through withLeadingSlash. Several builders add a
 * clientVersion query read from the application context held by PayCommonContext, so that context
 * must be set up before they run. Builders that take a base check whether it already ends in a
 * slash and, if so, add no slash before the next segment. getURLStrTool is the shared builder for
 * the "passes" actions and keeps any query string of the base at the end.
 */
package com.huawei.wallet.base.pass.third.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

public class UrlUtil {
    /**
     * Serves both as the separator that withLeadingSlash adds and as the suffix test that avoids a
     * doubled slash after the base.
     */
    public static final String BACK_SLASH = "/";
    public static final String GETSERIALNUMBERS = "getserialnumbers";
    public static final String PASS = "passes";
    public static final String REGISTRATIONS = "registrations";
    public static final String REQUESTCREATEPARAMS = "requestCreateParams";
    public static final String UNREGISTRATIONS = "unregistrations";

    /**
     * Produces base/str3/devices/str5/registrations/str2/str4?clientVersion=N, so the argument
     * order differs from the path order; for example base "b", str2 "t", str3 "v1", str4 "s", str5
     * "d" gives b/v1/devices/d/registrations/t/s?clientVersion=N.
     */
    public static String getRegisterPassUrl(String str, String str2, String str3, String str4, String str5) {
        Context applicationContext = PayCommonContext.getInstance().getApplicationContext();
        return str + withLeadingSlash(str3) + withLeadingSlash("devices") + withLeadingSlash(str5) + withLeadingSlash("registrations") + withLeadingSlash(str2) + withLeadingSlash(str4) + "?clientVersion=" + PackageUtil.getVersionCode(applicationContext);
    }

    /**
     * The whole query, including clientVersion, is added only when str5 is non-empty; with str5
     * empty or null the URL ends at the str2 segment.
     */
    public static String getUpdatePassesUrl(String str, String str2, String str3, String str4, String str5) {
        String str6 = "";
        if (!TextUtils.isEmpty(str5)) {
            str6 = "?passesUpdatedSince=" + str5 + "&clientVersion=" + PackageUtil.getVersionCode(PayCommonContext.getInstance().getApplicationContext());
        }
        return str + withLeadingSlash(str3) + withLeadingSlash("devices") + withLeadingSlash(str4) + withLeadingSlash("registrations") + withLeadingSlash(str2) + str6;
    }

    public static String getUpdatePassUrl(String str, String str2, String str3, String str4) {
        Context applicationContext = PayCommonContext.getInstance().getApplicationContext();
        // A slash goes before str3 only when the base lacks a trailing one, so base "b/" with "v1"
        // and base "b" with "v1" both give "b/v1".
        if (!str.endsWith(BACK_SLASH)) {
            str3 = withLeadingSlash(str3);
        }
        return str + str3 + withLeadingSlash("passes") + withLeadingSlash(str2) + withLeadingSlash(str4) + "?clientVersion=" + PackageUtil.getVersionCode(applicationContext);
    }

    /**
     * Delegates to getRegisterPassUrl, so both methods build the identical URL from the same
     * arguments.
     */
    public static String getUnregisterPassUrl(String str, String str2, String str3, String str4, String str5) {
        return getRegisterPassUrl(str, str2, str3, str4, str5);
    }

    public static String getDynamicUpdatePassDataRUrl(String str, String str2, String str3, String str4) {
        if (!str.endsWith(BACK_SLASH)) {
            str3 = withLeadingSlash(str3);
        }
        return str + str3 + withLeadingSlash("passes") + withLeadingSlash(str2) + withLeadingSlash("dynamic") + withLeadingSlash(str4);
    }

    public static String getRebatePassCardUrl(String str, String str2) {
        if (!str.endsWith(BACK_SLASH)) {
            str2 = withLeadingSlash(str2);
        }
        return str + str2 + withLeadingSlash("passes") + withLeadingSlash("eventnotify");
    }

    public static String getBindRebatPassCardUrl(String str, String str2) {
        if (!str.endsWith(BACK_SLASH)) {
            str2 = withLeadingSlash(str2);
        }
        return str + str2 + withLeadingSlash("passes") + withLeadingSlash("bingupdate");
    }

    private static String withLeadingSlash(String str) {
        return BACK_SLASH + str;
    }

    public static String getPassMonitorUrl(String str, String str2, String str3) {
        if (!str.endsWith(BACK_SLASH)) {
            str2 = withLeadingSlash(str2);
        }
        return str + str2 + withLeadingSlash("passes") + withLeadingSlash(str3);
    }

    /**
     * These five wrappers differ only in the action word passed to getURLStrTool, which becomes
     * the last path segment.
     */
    public static String getWhiteCardRegisterPassUrl(String str, String str2) {
        return getURLStrTool(str, str2, "registrations");
    }

    public static String getPersonalizeToken(String str, String str2) {
        return getURLStrTool(str, str2, "requestPersonalizeToken");
    }

    public static String getPersonalizeData(String str, String str2) {
        return getURLStrTool(str, str2, "requestPersonalize");
    }

    public static String getRequestCreateParams(String str, String str2) {
        return getURLStrTool(str, str2, "requestCreateParams");
    }

    public static String getWhiteCardUnRegisterPassUrl(String str, String str2) {
        return getURLStrTool(str, str2, "unregistrations");
    }

    /**
     * Splits the base at "?" and, when that yields exactly two parts, puts the path before the
     * query: "b?x=1" with "v1" and "registrations" gives "b/v1/passes/registrations?x=1".
     */
    public static String getURLStrTool(String str, String str2, String str3) {
        String str4;
        String str5;
        if (!TextUtils.isEmpty(str) && str.contains("?")) {
            String[] split = str.split("\\?");
            if (split.length == 2) {
                str4 = split[0];
                str5 = "?" + split[1];
                return str4 + withLeadingSlash(str2) + withLeadingSlash("passes") + withLeadingSlash(str3) + str5;
            }
        }
        // Reached for an empty base, a base without "?", or one whose split does not give exactly
        // two parts, such as a base with two "?"; the base is then used unchanged in front of the
        // path.
        str5 = "";
        str4 = str;
        return str4 + withLeadingSlash(str2) + withLeadingSlash("passes") + withLeadingSlash(str3) + str5;
    }
}
