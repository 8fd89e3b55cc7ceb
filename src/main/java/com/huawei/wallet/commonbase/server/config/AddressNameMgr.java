/*
 * Builds server addresses for the wallet's requests. A service class name is mapped to a server
 * name by mapServiceName, and getGrsUrl asks OverSeasManager for that server's url, falling back
 * to a local CN table and sending an analytics report when the lookup is empty and isChina2()
 * holds. The url may then be rewritten by RestFulConverter and convertUrlRestful and suffixed with
 * the client query from getClientQuery. The many getAddress-style methods are thin entry points
 * onto these steps. getInstance gives one shared instance, which holds no state of its own.
 */
package com.huawei.wallet.commonbase.server.config;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.system.PayGlobal;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressNameMgr {
    /**
     * A RESTful command takes the place of this path when the server url ends with it; see
     * convertUrlRestful.
     */
    public static final String API_PATH = "/api";
    public static final String BANK_CARD_SERVER = "BANKCARD";
    public static final String BANK_CARD_TYPE = "BankCard";
    public static final String GATEWAY_PATH = "/app/gateway";
    /**
     * Zero-length array used only as the monitor for creating instance in getInstance.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String LOG_TAG = "AddressNameMgr";
    /**
     * mapServiceName routes virtual-card commands in this list to the gateway server unless
     * PayGlobal.isInEuCountryList() is true.
     */
    public static final List<String> NFC_API_NAMES = Arrays.asList(new String[]{"nfc.get.list.card", "nfc.get.products", "nfc.get.issuers", "query.rule.issuer", "get.user.nfc.cards"});
    public static final String TRANSPORTATION_CARD_SERVER = "TRANSPORTATIONCARD";
    public static final String TRANSPORTATION_CARD_TYPE = "TransportationCard";
    public static final String USER_AGREEMENT = "user.agreement";
    public static final String WALLET_SERVER = "WALLET";
    public static final String WALLET_TYPE = "Wallet";
    /**
     * Volatile so the double-checked read in getInstance sees a fully built object.
     */
    public static volatile AddressNameMgr instance;

    /**
     * Resolves the server URL; when it is missing, falls back to the local CN address
     * (China only) and reports the miss.
     */
    public static String getGrsUrl(Context context, String serverName) {
        // A non-empty url is returned at once with no report; everything below runs only when this
        // lookup gives null or empty.
        String grsUrl = OverSeasManager.getInstance(context).getUrl(serverName);
        if (TextUtils.isEmpty(grsUrl)) {
            LogC.infoWithFlag(LOG_TAG, "getGrsUrlSync(),check empty", false);
            // When isChina2() is false there is no fallback and the result is null.
            if (!AccountComonUtil.isChina2()) {
                LogC.infoWithFlag(LOG_TAG, "getGrsUrlSync(),oversea grsUrl is null", false);
                return null;
            }
            // Otherwise the local CN table is tried. The report below is sent whether or not this
            // fallback finds a url, and an empty fallback is returned as it is.
            grsUrl = OverSeasManager.getInstance(context).getUrlFromLocal("CN", serverName);
            if (TextUtils.isEmpty(grsUrl)) {
                LogC.infoWithFlag(LOG_TAG, "getGrsUrlSync(),getUrlFromLocal is null", false);
            } else {
                LogC.infoWithFlag(LOG_TAG, "getGrsUrlSync(),getUrlFromLocal success", false);
            }
            // LinkedHashMap keeps the report fields in insertion order; a null context or a
            // missing account just leaves its field out.
            LinkedHashMap<String, String> paramSet = new LinkedHashMap<>();
            paramSet.put("log_time", new Date(System.currentTimeMillis()).toString());
            if (context != null) {
                paramSet.put("event_result_des", context.getClass().getCanonicalName());
            }
            paramSet.put("log", LogUtil.getLogContent());
            paramSet.put("event_id", "cfg.url");
            if (AccountManager.getInstance().getAccountInfo2() != null) {
                paramSet.put("local", AccountManager.getInstance().getAccountInfo2().getServiceCountryCode());
            }
            // Every branch records serverName itself as server_name; only the final else also logs
            // that the name is outside the listed servers.
            if (TextUtils.equals(serverName, TRANSPORTATION_CARD_SERVER)) {
                paramSet.put("server_name", TRANSPORTATION_CARD_SERVER);
            } else if (TextUtils.equals(serverName, BANK_CARD_SERVER)) {
                paramSet.put("server_name", BANK_CARD_SERVER);
            } else if (TextUtils.equals(serverName, AddressConstant.WALLET_PASS_COMMON_SERVER)) {
                paramSet.put("server_name", AddressConstant.WALLET_PASS_COMMON_SERVER);
            } else if (TextUtils.equals(serverName, AddressConstant.VIRTUAL_CARD_SERVER)) {
                paramSet.put("server_name", AddressConstant.VIRTUAL_CARD_SERVER);
            } else if (TextUtils.equals(serverName, AddressConstant.PAY_CHANGE_SERVER)) {
                paramSet.put("server_name", AddressConstant.PAY_CHANGE_SERVER);
            } else if (TextUtils.equals(serverName, AddressConstant.HUAWEI_CARD_SERVER)) {
                paramSet.put("server_name", AddressConstant.HUAWEI_CARD_SERVER);
            } else if (TextUtils.equals(serverName, AddressConstant.HUAWEI_CARD_CREDIT_CARD_SERVER)) {
                paramSet.put("server_name", AddressConstant.HUAWEI_CARD_CREDIT_CARD_SERVER);
            } else if (TextUtils.equals(serverName, "WALLET")) {
                paramSet.put("server_name", "WALLET");
            } else if (TextUtils.equals(serverName, AddressConstant.WALLET_PASS_TRUST_SERVER)) {
                paramSet.put("server_name", AddressConstant.WALLET_PASS_TRUST_SERVER);
            } else if (TextUtils.equals(serverName, "WALLETGATEWAY")) {
                paramSet.put("server_name", "WALLETGATEWAY");
            } else if (TextUtils.equals(serverName, AddressConstant.SERVICE_WALLET_MALL)) {
                paramSet.put("server_name", AddressConstant.SERVICE_WALLET_MALL);
            } else {
                paramSet.put("server_name", serverName);
                LogC.infoWithFlag(LOG_TAG, "getGrsUrlSync,not traffic,bank and wallet condition", false);
            }
            WalletHiAnalytics.reportOperationEvent(0, "cfg.url", paramSet);
        }
        return grsUrl;
    }

    public static AddressNameMgr getInstance() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AddressNameMgr();
                }
            }
        }
        return instance;
    }

    /**
     * No service-name mapping is applied here, so pass a server name such as WALLET rather than a
     * type such as Wallet; the result is null when getGrsUrl finds no url.
     */
    public String getAddress(String serviceClassName, Context context) {
        String grsUrl = getGrsUrl(context, serviceClassName);
        return grsUrl == null ? null : grsUrl + getClientQuery();
    }

    public String getAddressWithAccount(String cmdNameRestful, String serviceClassName, Map<String, String> map, Context context) {
        // Maps the type first, so for example (nfc.get.products, VirtualCard) looks up
        // WALLETGATEWAY when isInEuCountryList() is false.
        String serverClassName = mapServiceName(cmdNameRestful, serviceClassName);
        String destination = null;
        // For user.agreement with an account country code, the url comes from that country's local
        // table under VIRTUALCARD, whatever server the type maps to. convertAddress below still
        // receives the mapped name.
        if (USER_AGREEMENT.equals(cmdNameRestful) && AccountManager.getInstance().getAccountInfo2() != null && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getCountryCode())) {
            destination = OverSeasManager.getInstance(context).getUrlFromLocal(AccountManager.getInstance().getAccountInfo2().getCountryCode(), AddressConstant.VIRTUAL_CARD_SERVER) + getClientQuery();
            LogC.infoWithFlag(LOG_TAG, "getAddress from account CountryCode", false);
        }
        // Otherwise the mapped server's url plus the client query is used, and a missing url stays
        // null when passed to convertAddress.
        if (destination == null) {
            String grsUrl = getGrsUrl(context, serverClassName);
            destination = grsUrl == null ? null : grsUrl + getClientQuery();
        }
        return RestFulConverter.getInstance().convertAddress(serverClassName, destination);
    }

    /**
     * Always begins with ?, so it fits only a url that has no query yet; the version comes from
     * the application context held by BaseCommonContext.
     */
    public static String getClientQuery() {
        return "?clientVersion=" + PackageUtil.getVersionName(BaseCommonContext.getInstance().getApplicationContext()) + "&appId=" + "com.huawei.wallet";
    }

    public String getRestfulAddress(String cmdNameRestful, String serviceClassName, Map<String, String> map, Context context) {
        String serviceClassNameMapped = mapServiceName(cmdNameRestful, serviceClassName);
        String grsUrl = getGrsUrl(context, serviceClassNameMapped);
        // A missing url becomes empty so the conversions get a non-null string; if the address
        // stays empty, convertUrlRestful returns "" and the result is the client query alone.
        if (grsUrl == null) {
            grsUrl = "";
        }
        // Order matters: convertAddress rewrites the server url first, then the command path is
        // fitted into it, and the client query goes last so that it follows the path.
        return convertUrlRestful(serviceClassNameMapped, RestFulConverter.getInstance().convertAddress(serviceClassNameMapped, grsUrl), cmdNameRestful) + getClientQuery();
    }

    public static String convertUrlRestful(String serviceName, String address, String cmdNameRestful) {
        String destination;
        if (TextUtils.isEmpty(address)) {
            LogC.error(LOG_TAG, "urlRestfulChange serverUrl is null");
            return "";
        } else if (TextUtils.isEmpty(cmdNameRestful)) {
            LogC.error(LOG_TAG, "urlRestfulChange cmdNameRestful is null");
            return address;
        } else {
            String sourceCmd = RestFulConverter.getInstance().getSourceCmd(serviceName);
            // Gateway url: the trailing /app/gateway is cut and the command joined, with a slash
            // inserted only when neither side has one; X/app/gateway with v1/card gives X/v1/card,
            // and with /v1/card gives X/v1/card too.
            if (address.contains(GATEWAY_PATH) && address.endsWith(GATEWAY_PATH)) {
                String baseUrl = address.substring(0, address.lastIndexOf(GATEWAY_PATH));
                if (baseUrl.endsWith("/") || cmdNameRestful.startsWith("/")) {
                    destination = baseUrl + cmdNameRestful;
                } else {
                    destination = baseUrl + "/" + cmdNameRestful;
                }
            } else if (!address.contains(API_PATH) || !address.endsWith(API_PATH)) {
                // Neither a gateway nor an /api ending: if the url ends with the service's source
                // command from RestFulConverter, occurrences of that command are swapped for the
                // RESTful one; otherwise the RESTful command is appended as it is.
                if (TextUtils.isEmpty(sourceCmd) || !address.contains(sourceCmd) || !address.endsWith(sourceCmd)) {
                    destination = address + cmdNameRestful;
                } else {
                    destination = address.replace(sourceCmd, cmdNameRestful);
                }
            } else {
                // String.replace swaps every occurrence of /api, not only the trailing one; for
                // example X/api with /v2/list gives X/v2/list.
                destination = address.replace(API_PATH, cmdNameRestful);
            }
            LogC.debug(LOG_TAG, "urlRestfulChange = " + destination);
            return destination;
        }
    }

    public String getServerUrl(Context context, String serviceClassName) {
        return getGrsUrl(context, serviceClassName);
    }

    public String mapServiceName(String cmdName, String serviceClassName) {
        // Maps a service class name (a *_TYPE value) to the server name getGrsUrl looks up, and an
        // unlisted name comes back unchanged. serviceClassName must not be null, because a switch
        // on a null string throws NullPointerException.
        switch (serviceClassName) {
            case BANK_CARD_TYPE:
                return BANK_CARD_SERVER;
            case WALLET_TYPE:
                return WALLET_SERVER;
            // break leaves the switch for the return of WALLET_GATEWAY_SERVER after it.
            case AddressConstant.WALLET_GATEWAY_TYPE:
                break;
            case AddressConstant.EID_CARD_TYPE:
                return AddressConstant.EID_CARD_SERVER;
            case AddressConstant.WALLET_MALL_TYPE:
                return AddressConstant.SERVICE_WALLET_MALL;
            case AddressConstant.WALLET_PASS_TYPE:
                return AddressConstant.WALLET_PASS_COMMON_SERVER;
            case AddressConstant.HUAWEI_CARD_TYPE:
                return AddressConstant.HUAWEI_CARD_SERVER;
            case AddressConstant.VIRTUAL_CARD_TYPE:
                // NFC card queries go through the gateway unless the global flag is set
                if (NFC_API_NAMES.contains(cmdName) && !PayGlobal.isInEuCountryList()) {
                    // For example, nfc.get.products lands here and goes to WALLETGATEWAY, while a
                    // command outside NFC_API_NAMES goes to VIRTUALCARD either way.
                    break;
                }
                return AddressConstant.VIRTUAL_CARD_SERVER;
            case AddressConstant.PAY_CHANGE_TYPE:
                return AddressConstant.PAY_CHANGE_SERVER;
            case TRANSPORTATION_CARD_TYPE:
                return TRANSPORTATION_CARD_SERVER;
            case AddressConstant.HUAWEI_CARD_CREDIT_CARD_TYPE:
                return AddressConstant.HUAWEI_CARD_CREDIT_CARD_SERVER;
            case AddressConstant.WALLET_TRUSTEESHIP_TYPE:
                return AddressConstant.WALLET_PASS_TRUST_SERVER;
            default:
                return serviceClassName;
        }
        return AddressConstant.WALLET_GATEWAY_SERVER;
    }

    /**
     * The address of a command of a service: the service's server address with the client query;
     * the request task names the command itself (in its body, or in the path of a RESTful url).
     * The params are not part of the address.
     */
    public String getAddress(String cmdName, String serviceClassName, String[] params, Context context) {
        return getAddressWithAccount(cmdName, serviceClassName, null, context);
    }

    /**
     * Passes straight through to the four-argument getAddress, so it returns the same
     * account-aware address.
     */
    public String c(String cmdName, String serviceClassName, String[] params, Context context) {
        return getAddress(cmdName, serviceClassName, params, context);
    }

    /** The RESTful address of a uri of a service: the uri takes the place of the gateway path. */
    public String getAddressByUri(String uri, String serviceClassName, Map<String, String> map, Context context) {
        return getRestfulAddress(uri, serviceClassName, map, context);
    }

    /** The server name a command of a service goes to; getDomainAddress turns it into a url. */
    public String getAddress(String cmdName, String serviceClassName) {
        return mapServiceName(cmdName, serviceClassName);
    }

    /** The bare server url (no client query) of a server name. */
    public String getDomainAddress(Context context, String serverName) {
        return getGrsUrl(context, serverName);
    }

    /**
     * Same lookup as getDomainAddress: the bare url of the server name, with no type mapping.
     */
    public String getFeedBackReportAddress(Context context, String serverName) {
        return getGrsUrl(context, serverName);
    }

    /** The bare server url (no client query) of a server name; callers add paths and the query. */
    public static String getAddress(Context context, String serverName) {
        return getGrsUrl(context, serverName);
    }


    /**
     * These are aliases of getGrsUrl, and a product line is looked up exactly like a server name.
     */
    public static String getGrsUrlSync(Context context, String serverName) { return getGrsUrl(context, serverName); }

    public static String getUrlByProductLine(Context context, String productLine) { return getGrsUrl(context, productLine); }


    // Other names under which callers append the client query to a url they built.

    public static String getUrlSuffix() { return getClientQuery(); }

    /**
     * Each of these returns getClientQuery() unchanged, including getSignAddress, which builds no
     * address or signature of its own.
     */
    public static String getAddressSuffix() { return getClientQuery(); }

    public static String getSuffix() { return getClientQuery(); }

    public static String getUrlParams() { return getClientQuery(); }

    public static String getSignAddress() { return getClientQuery(); }
}
