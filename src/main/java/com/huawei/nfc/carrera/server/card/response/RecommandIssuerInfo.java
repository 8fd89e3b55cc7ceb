/*
 * Holds a city entry, taken from SimpleAreaInfo, with up to five recommended issuers and a
 * de-duplicated list of them. It also carries a local-card flag, a last-modified time and sort and
 * index keys. The JSON constructor fills the city fields directly. It routes the five issuer slots
 * through their setters in slot order, so the list gets each new non-null value once, the first
 * time it is seen. Equality and hashing come only from the inherited city-code check. setSortKey
 * and setIndexKey each derive a one-character key from a longer string.
 */
package com.huawei.nfc.carrera.server.card.response;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommandIssuerInfo extends SimpleAreaInfo {
    /**
     * type, localFlag and areaSpelling are not read by the JSON constructor; only their setters
     * fill them.
     */
    private String type;
    private int localFlag;
    private String areaSpelling;
    public static final String TAG = "RecommandIssuerInfo";
    public int hasLocalCard;
    public long lastModified;
    /**
     * Collects the distinct non-null issuers passed to the setRecommendIssuerN setters, in call
     * order. The JSON constructor fills this list through the same setters.
     */
    public List<String> recommendIssuers = new ArrayList<>();
    public String recommendIssuer1;
    public String recommendIssuer2;
    public String recommendIssuer3;
    public String recommendIssuer4;
    public String recommendIssuer5;
    public String sortKey;

    public RecommandIssuerInfo() {
    }

    /**
     * A null handle leaves the city fields and slots null, the numbers at 0, and the issuer list
     * empty.
     */
    public RecommandIssuerInfo(JSONObject handle) throws JSONException {
        if (handle != null) {
            try {
                this.cityCode = JSONHelper.optString(handle, "cityCode");
                this.cityName = JSONHelper.optString(handle, "cityName");
                this.cityPinyinName = JSONHelper.optString(handle, "cityPinyinName");
                // Calls run from slot 1 to slot 5. For example, slots A, B, A, null, C give the
                // list [A, B, C], while recommendIssuer3 still holds A.
                setRecommendIssuer1(JSONHelper.optString(handle, "recommendIssuer1"));
                setRecommendIssuer2(JSONHelper.optString(handle, "recommendIssuer2"));
                setRecommendIssuer3(JSONHelper.optString(handle, "recommendIssuer3"));
                setRecommendIssuer4(JSONHelper.optString(handle, "recommendIssuer4"));
                setRecommendIssuer5(JSONHelper.optString(handle, "recommendIssuer5"));
                this.lastModified = JSONHelper.optLong(handle, "lastModified");
                this.hasLocalCard = JSONHelper.optInt(handle, "hasLocalCard");
            } catch (JSONException e) {
                // Logged with TAG, then rethrown, so a malformed entry fails the constructor
                // instead of producing a partial entry.
                LogC.errorWithThrowableFlag(TAG, "QueryRecommandIssuerTask RecommandIssuerInfo JSONException : ", e, true);
                throw e;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Delegates to SimpleAreaInfo, so two entries with the same city code are equal even when
        // their issuers differ. An entry is never equal to a plain SimpleAreaInfo, because of the
        // getClass check there.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: it hashes the city code, or falls back to identity when the
        // city code is null.
        return super.hashCode();
    }

    public String getSortKey() {
        return this.sortKey;
    }

    public int getHasLocalCard() {
        return this.hasLocalCard;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public String getRecommendIssuer1() {
        return this.recommendIssuer1;
    }

    public String getRecommendIssuer2() {
        return this.recommendIssuer2;
    }

    public String getRecommendIssuer3() {
        return this.recommendIssuer3;
    }

    public String getRecommendIssuer4() {
        return this.recommendIssuer4;
    }

    public String getRecommendIssuer5() {
        return this.recommendIssuer5;
    }

    public List<String> getRecommendIssuers() {
        // Returns the stored list itself, not a copy, so a caller's changes show in this object
        // and in getIssuerIds, which returns the same list.
        return this.recommendIssuers;
    }

    public void setSortKey(String sortKey) {
        // Keeps only the first character and does not upper-case it. For example, "beijing" gives
        // "b", while null, "" and a one-character key such as "x" all give "#".
        if (TextUtils.isEmpty(sortKey) || sortKey.length() <= 1) {
            sortKey = "#";
        } else {
            sortKey = sortKey.substring(0, 1);
        }
        this.sortKey = sortKey;
    }

    public void setHasLocalCard(int hasLocalCard) {
        this.hasLocalCard = hasLocalCard;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setRecommendIssuer1(String recommendIssuer1) {
        // Overwriting a slot does not remove its old value from the list. For example,
        // setRecommendIssuer1("A") then setRecommendIssuer1("B") leaves [A, B] while
        // recommendIssuer1 is B.
        if (!(recommendIssuer1 == null || this.recommendIssuers.contains(recommendIssuer1))) {
            this.recommendIssuers.add(recommendIssuer1);
        }
        this.recommendIssuer1 = recommendIssuer1;
    }

    public void setRecommendIssuer2(String recommendIssuer2) {
        if (!(recommendIssuer2 == null || this.recommendIssuers.contains(recommendIssuer2))) {
            this.recommendIssuers.add(recommendIssuer2);
        }
        this.recommendIssuer2 = recommendIssuer2;
    }

    public void setRecommendIssuer3(String recommendIssuer3) {
        if (!(recommendIssuer3 == null || this.recommendIssuers.contains(recommendIssuer3))) {
            this.recommendIssuers.add(recommendIssuer3);
        }
        this.recommendIssuer3 = recommendIssuer3;
    }

    public void setRecommendIssuer4(String recommendIssuer4) {
        if (!(recommendIssuer4 == null || this.recommendIssuers.contains(recommendIssuer4))) {
            this.recommendIssuers.add(recommendIssuer4);
        }
        this.recommendIssuer4 = recommendIssuer4;
    }

    public void setRecommendIssuer5(String recommendIssuer5) {
        if (!(recommendIssuer5 == null || this.recommendIssuers.contains(recommendIssuer5))) {
            this.recommendIssuers.add(recommendIssuer5);
        }
        this.recommendIssuer5 = recommendIssuer5;
    }

    public String toString() {
        // Prints the city fields, the five slots and lastModified, but leaves out hasLocalCard,
        // sortKey and the de-duplicated list.
        return "RecommandIssuerInfo{cityCode='" + this.cityCode + '\'' + ", cityName='" + this.cityName + '\'' + ", cityPinyinName='" + this.cityPinyinName + '\'' + ", recommendIssuer1='" + this.recommendIssuer1 + '\'' + ", RecommendIssuer2=" + this.recommendIssuer2 + '\'' + ", RecommendIssuer3=" + this.recommendIssuer3 + '\'' + ", RecommendIssuer4=" + this.recommendIssuer4 + '\'' + ", RecommendIssuer5=" + this.recommendIssuer5 + '\'' + ", lastModified=" + this.lastModified + '\'' + '}';
    }

    /** The recommended issuers in slot order, each once. */
    public List<String> getIssuerIds() {
        return this.recommendIssuers;
    }

    /**
     * issuerId and backupIssuerId have getters only, and the JSON constructor does not fill them.
     */
    private String issuerId;

    public String getIssuerId() {
        return this.issuerId;
    }
    private String backupIssuerId;

    public String getBackupIssuerId() {
        return this.backupIssuerId;
    }

    /** Indexes the entry under the upper-cased first letter of the key (its pinyin name). */
    public void setIndexKey(String key) {
        // Writes the inherited letters field. Unlike setSortKey, a one-character key is kept, so
        // "x" gives "X"; an empty or null key gives "#".
        setLetters(TextUtils.isEmpty(key) ? "#" : key.substring(0, 1).toUpperCase(Locale.getDefault()));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLocalFlag() {
        return localFlag;
    }

    public void setLocalFlag(int localFlag) {
        this.localFlag = localFlag;
    }

    public String getAreaSpelling() {
        return areaSpelling;
    }

    public void setAreaSpelling(String areaSpelling) {
        this.areaSpelling = areaSpelling;
    }
}
