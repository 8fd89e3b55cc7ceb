/*
 * Builds server URLs for the EIDCARD and CTIDCARD modules. A command name is mapped to an address
 * name through a map parsed lazily from an XML resource. That name is resolved to a base URL by
 * OverSeasManager's GRS lookup, and "/v1/", the command and a clientVer query are appended. Lookup
 * tries the module's own list first, then the "Default" list, and finally uses the command name
 * itself. When no base URL is found, an empty string is returned and the failure is reported
 * through CtidUtil.
 */
package com.huawei.wallet.idcard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.server.config.AddressName;
import com.huawei.wallet.commonbase.server.config.XmlParseUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerAddressUtil {
    public static final byte[] LOCK = new byte[0];
    public static volatile ServerAddressUtil instance;
    public static final String VERSION = "v1";
    public static final String TAG = "IDCard:ServerAddressUtil";
    /**
     * Null until the first getAddress call. initAddressMap fills a local map and assigns it only
     * after parsing returns, so a reader sees either null or a complete map.
     */
    public volatile Map<String, List<AddressName>> addressMap;

    /**
     * Returns a query string that already starts with '?', because getAddress appends it directly
     * after the command; a version name of 12.1.0 gives "?clientVer=12.1.0".
     */
    public final String getClientVersionQuery(Context context, String moduleName) {
        // Develop environment pins the CTID client version
        if ("CTIDCARD".equals(moduleName) && WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product").equals("develop")) {
            return "?clientVer=2.0";
        }
        return "?clientVer=" + PackageUtil.getVersionName(context);
    }

    public String getAddress(String cmdName, String moduleName, Map<String, String> params, Context context) {
        return buildUrl(cmdName, moduleName, params, context);
    }

    /**
     * Computes the client-version query for the module and hands it to the five-argument overload,
     * which does the lookup.
     */
    public String buildUrl(String cmdName, String moduleName, Map<String, String> params, Context context) {
        return getAddress(cmdName, moduleName, params, context, getClientVersionQuery(context, moduleName));
    }

    public final void initAddressMap(Context context) {
        Map<String, List<AddressName>> map = new HashMap<>();
        new XmlParseUtil().parseServerAddress(context, map, R.xml.idcard_server_address);
        this.addressMap = map;
    }

    /**
     * Matches the name case-insensitively and also requires AddressName.matchesConditions(params);
     * the first match in list order wins, and a null list or command yields null.
     */
    public final String findAddressName(String cmdName, Map<String, String> params, List<AddressName> list) {
        if (list == null || cmdName == null) {
            return null;
        }
        for (AddressName addressName : list) {
            if (cmdName.equalsIgnoreCase(addressName.getName()) && addressName.matchesConditions(params)) {
                return addressName.getType();
            }
        }
        return null;
    }

    public final Map<String, List<AddressName>> getAddressMap() {
        return this.addressMap;
    }

    public final String getAddress(String cmdName, String moduleName, Map<String, String> params, Context context, String query) {
        // Parses the XML on first use, so getAddressName below can rely on a non-null map.
        if (instance.getAddressMap() == null) {
            initAddressMap(context);
        }
        String url = "";
        String addressName = "";
        // Only the two known modules get a lookup; any other module leaves addressName empty,
        // which skips GRS and ends in an empty URL plus a report.
        if (TextUtils.equals(moduleName, "EIDCARD")) {
            addressName = getAddressName(cmdName, "EIDCARD", null);
        } else if (TextUtils.equals(moduleName, "CTIDCARD")) {
            addressName = getAddressName(cmdName, "CTIDCARD", null);
        } else {
            LogC.errorWithFlagRaw("IDCard:ServerAddressUtil", "getAddress error, wrong module name", false);
        }
        String grsUrl = !TextUtils.isEmpty(addressName) ? OverSeasManager.getInstance(context).getGrsUrl(addressName) : "";
        if (TextUtils.isEmpty(grsUrl)) {
            LogC.errorWithFlagRaw("IDCard:ServerAddressUtil", "getAddress fail, grsUrl is null for moduleName: " + moduleName + ", cmdName: " + cmdName, false);
            CtidUtil.reportGrsUrlNull(cmdName, moduleName, addressName);
        } else {
            // For a base B and command getInfo in the develop CTID case this gives B +
            // "/v1/getInfo?clientVer=2.0".
            url = grsUrl + "/" + VERSION + "/" + cmdName + query;
        }
        return url;
    }

    public static ServerAddressUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ServerAddressUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Expects the map to be loaded already, since getAddressMap() is dereferenced without a null
     * check.
     */
    public String getAddressName(String cmdName, String moduleName, Map<String, String> params) {
        String result;
        Map<String, List<AddressName>> map = getAddressMap();
        if (map.containsKey(moduleName)) {
            result = findAddressName(cmdName, params, map.get(moduleName));
        } else {
            result = null;
        }
        if (result == null) {
            result = findAddressName(cmdName, params, map.get("Default"));
        }
        // Falling back to the command name means GRS is then queried with the raw command as the
        // address name.
        return result != null ? result : cmdName;
    }
}
