/*
 * City entry with a code, name, pinyin name, short name and an A-Z section letter, used as the
 * base of RecommandIssuerInfo. Identity rests only on cityCode: equals compares codes, and
 * hashCode hashes the code or falls back to identity. compareTo first treats entries that are
 * equal as 0, then orders by pinyin name ignoring case, with entries that lack a pinyin name
 * sorting first. getAreaName and getAreaCode are alternate names for cityName and cityCode.
 */
package com.huawei.nfc.carrera.server.card.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Locale;

public class SimpleAreaInfo implements Comparable<SimpleAreaInfo> {
    public String cityCode;
    public String cityName;
    public String cityPinyinName;
    public String cityShortName;

    /**
     * Entries with the same city code compare as 0 whatever their names. Entries with different
     * codes but the same pinyin name also give 0.
     */
    public int compareTo(@NonNull SimpleAreaInfo another) {
        if (equals(another)) {
            return 0;
        }
        // A null other, or one with no pinyin name, counts as smaller than an entry that has one.
        if (another == null || TextUtils.isEmpty(another.cityPinyinName)) {
            // When neither side has a pinyin name the result is 0, so such entries keep no defined
            // order among themselves.
            return TextUtils.isEmpty(this.cityPinyinName) ? 0 : 1;
        }
        if (TextUtils.isEmpty(this.cityPinyinName)) {
            // This entry lacks a pinyin name and the other has one, so this entry sorts first.
            return -1;
        }
        // Both names are upper-cased with the default locale before comparing. For example,
        // "beijing" and "Beijing" give 0, and "anhui" sorts before "Beijing".
        return this.cityPinyinName.toUpperCase(Locale.getDefault()).compareTo(another.cityPinyinName.toUpperCase(Locale.getDefault()));
    }

    /** Section letter of the city in an A-Z list. */
    public String letters;

    public String getLetters() {
        return this.letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getCityPinyinName() {
        return this.cityPinyinName;
    }

    public String getCityShortName() {
        return this.cityShortName;
    }

    public boolean equals(Object o) {
        boolean isEqual = true;
        if (this == o) {
            return true;
        }
        // The exact-class check means a RecommandIssuerInfo and a plain SimpleAreaInfo with the
        // same code are never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // An entry with a null code equals only itself, through the identity check above, even
        // when the other entry's code is also null.
        if (this.cityCode == null) {
            return false;
        }
        if (!this.cityCode.equals(((SimpleAreaInfo) o).cityCode)) {
            isEqual = false;
        }
        return isEqual;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityPinyinName(String cityPinyinName) {
        this.cityPinyinName = cityPinyinName;
    }

    public int hashCode() {
        // Falls back to identity hashing for a null code. This matches equals, where such an entry
        // equals only itself.
        return this.cityCode == null ? super.hashCode() : this.cityCode.hashCode();
    }

    public void setCityShortName(String cityShortName) {
        this.cityShortName = cityShortName;
    }

    /**
     * Separate from cityPinyinName and used by neither compareTo nor equals; it has a getter only.
     */
    private String pinyin;

    public String getPinyin() {
        return this.pinyin;
    }
    /**
     * getAreaName and getAreaCode return cityName and cityCode unchanged.
     */
    public String getAreaName() {
        return this.cityName;
    }
    public String getAreaCode() {
        return this.cityCode;
    }
}
