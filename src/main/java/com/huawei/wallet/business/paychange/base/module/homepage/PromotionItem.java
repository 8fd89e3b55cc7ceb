/*
 * Holds one promotion entry with the common ad fields inherited from AdCommonParams. Its extension
 * is not a stored value but is parsed with Gson from the reserved string whenever getExtension is
 * called.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PromotionItem extends AdCommonParams {
    private static final String TAG = "PromotionItem";

    private String brief;

    private Extension extension;

    private String forwordUrl;

    private String iconUrl;

    private long index;

    private String name;

    private String reserved;

    public String getBrief() {
        return this.brief;
    }

    public Extension getExtension() {
        // The extension is parsed from the reserved JSON on every call
        try {
            // A null or empty reserved string makes Gson return null, which overwrites any
            // extension given to setExtension; a value set there survives only when parsing
            // throws.
            this.extension = (new Gson()).fromJson(getReserved(), Extension.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            // On malformed JSON the field keeps its previous value, which is null on a fresh
            // object, and that value is what gets returned.
            LogPayChange.debug("PromotionItem", "getExtension ex", false);
        }
        return this.extension;
    }

    public String getForwordUrl() {
        return this.forwordUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public long getIndex() {
        return this.index;
    }

    public String getName() {
        return this.name;
    }

    public String getReserved() {
        return this.reserved;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Because getExtension re-parses reserved, set reserved rather than this field to change what
     * getExtension returns.
     */
    public void setExtension(Extension extension) {
        this.extension = extension;
    }

    public void setForwordUrl(String forwordUrl) {
        this.forwordUrl = forwordUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
