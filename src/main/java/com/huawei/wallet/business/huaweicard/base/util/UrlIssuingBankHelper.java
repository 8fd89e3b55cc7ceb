/*
 * Maps a URL's host to a service-provider name using a host table fetched as JSON from a
 * dictionary service. loadBankIssuers fills hostInfos on a worker thread and must run before
 * lookups. Until then, or if parsing yields null, every lookup returns an empty string. One shared
 * instance is reached through getInstance.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.huawei.server.dics.GetDicUtil;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlIssuingBankHelper {
    public static final String TAG = "UrlIssuingBankHelper";

    public ServiceProviderHostInfo[] hostInfos;

    public static UrlIssuingBankHelper getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Also true when the host matches no entry or the URL can't be parsed, since those give an
     * empty name.
     */
    public boolean isNotHuaweiCardUrl(String url) {
        return !TextUtils.equals("HuaweiCard", getBankNameByUrl(url));
    }

    /**
     * Entries are checked in array order, and the first whose host list contains the exact URI
     * host supplies the name.
     */
    public String getBankNameByUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            LogHuaweiCard.error("UrlIssuingBankHelper", "URI is exception", false);
        }
        if (uri == null) {
            LogHuaweiCard.error("UrlIssuingBankHelper", "uri is null", false);
            return "";
        }
        if (this.hostInfos == null)
            return "";
        for (ServiceProviderHostInfo item : this.hostInfos) {
            // An entry without a host list is skipped, and later entries are still checked.
            if (item.getServiceProviderHostList() == null) {
                LogHuaweiCard.error("UrlIssuingBankHelper", "service provider hostList is null", false);
                continue;
            }
            if (item.getServiceProviderHostList().contains(uri.getHost()))
                return item.getServiceProviderName();
        }
        return "";
    }

    @WorkerThread
    public void loadBankIssuers() {
        String stringResult = GetDicUtil.getDicDataSyncWithExpiry("huaweicard.dic", "bank_issuer_url", 0L);
        parseBankIssuers(stringResult);
    }

    /**
     * An empty string is logged but still passed to Gson, which returns null for it and leaves
     * hostInfos null; any table loaded before is replaced.
     */
    public final void parseBankIssuers(String stringResult) {
        if (TextUtils.isEmpty(stringResult))
            LogHuaweiCard.error("UrlIssuingBankHelper", "the dic string result is empty!", false);
        this.hostInfos = new Gson().fromJson(stringResult, ServiceProviderHostInfo[].class);
        if (this.hostInfos == null)
            LogHuaweiCard.error("UrlIssuingBankHelper", "the jsonObject is null!", false);
    }

    /**
     * The instance is created when this nested class is first initialized, which the JVM does
     * once.
     */
    public static class Singleton {
        public static final UrlIssuingBankHelper INSTANCE = new UrlIssuingBankHelper();

        public static UrlIssuingBankHelper getInstance() {
            return INSTANCE;
        }
    }

    private UrlIssuingBankHelper() {}
}
