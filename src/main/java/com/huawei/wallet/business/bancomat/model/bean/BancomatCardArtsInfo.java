/*
 * Extends the six card art resource ids of CardArts with a card digital id, and instances can only
 * be made through the nested Builder because the constructor is private. Callers fill a Builder
 * with chained setters, then build() copies all seven values into a new object through the
 * Builder's static getters. equals compares those seven values pairwise through
 * StringUtil.allPairsEqual, while hashCode uses only the digital id. After building, the inherited
 * setters and setCardDigitalId can still change the object.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import android.util.Pair;

import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@KeepNotProguard
public class BancomatCardArtsInfo extends CardArts {
    private String cardDigitalId;

    /**
     * Copies the builder's values one by one and keeps no reference to the builder, so later
     * changes to it do not reach objects already built.
     */
    private BancomatCardArtsInfo(Builder builder) {
        this.cardDigitalId = Builder.getCardDigitalId(builder);
        this.bankLogoResourceId = Builder.getBankLogoResourceId(builder);
        this.cardBackgroundCombinedResourceId = Builder.getCardBackgroundCombinedResourceId(builder);
        this.cardBackgroundResourceId = Builder.getCardBackgroundResourceId(builder);
        this.coBrandLogoResourceId = Builder.getCoBrandLogoResourceId(builder);
        this.schemeLogoResourceId = Builder.getSchemeLogoResourceId(builder);
        this.cardIconResourceId = Builder.getCardIconResourceId(builder);
    }

    @Override
    public boolean equals(Object obj) {
        BancomatCardArtsInfo bancomatCardArtsInfo = null;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison rather than instanceof means an instance of a subclass never
        // equals a BancomatCardArtsInfo, even with the same ids.
        if (getClass() != obj.getClass()) {
            return false;
        }
        bancomatCardArtsInfo = (BancomatCardArtsInfo) obj;
        // Each pair holds the other object's value first and this object's second; allPairsEqual
        // decides the result, so its handling of null values governs objects with unset ids.
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>(bancomatCardArtsInfo.getCardDigitalId(), cardDigitalId));
        pairs.add(new Pair<>(bancomatCardArtsInfo.getBankLogoResourceId(), bankLogoResourceId));
        pairs.add(new Pair<>(bancomatCardArtsInfo.getCardBackgroundCombinedResourceId(), cardBackgroundCombinedResourceId));
        pairs.add(new Pair<>(bancomatCardArtsInfo.getCardBackgroundResourceId(), cardBackgroundResourceId));
        pairs.add(new Pair<>(bancomatCardArtsInfo.getCardIconResourceId(), cardIconResourceId));
        pairs.add(new Pair<>(bancomatCardArtsInfo.getCoBrandLogoResourceId(), coBrandLogoResourceId));
        pairs.add(new Pair<>(bancomatCardArtsInfo.getSchemeLogoResourceId(), schemeLogoResourceId));
        return StringUtil.allPairsEqual(pairs);
    }

    public String getCardDigitalId() {
        return this.cardDigitalId;
    }

    @Override
    public int hashCode() {
        // Only cardDigitalId feeds the hash, so objects that differ only in resource ids hash
        // alike; this stays consistent with equals as long as allPairsEqual reports differing
        // digital ids as unequal.
        return Objects.hashCode(getCardDigitalId());
    }

    public void setCardDigitalId(String cardDigitalId) {
        this.cardDigitalId = cardDigitalId;
    }

    /**
     * Mutable builder with public fields, so values can be assigned directly or through the
     * chained setters; the static getters are what the outer constructor uses to read them.
     */
    public static class Builder {
        public String bankLogoResourceId;
        public String cardBackgroundCombinedResourceId;
        public String cardBackgroundResourceId;
        public String cardDigitalId;
        public String cardIconResourceId;
        public String coBrandLogoResourceId;
        public String schemeLogoResourceId;

        public static String getCardDigitalId(Builder builder) {
            return builder.cardDigitalId;
        }

        public static String getBankLogoResourceId(Builder builder) {
            return builder.bankLogoResourceId;
        }

        public static String getCardBackgroundCombinedResourceId(Builder builder) {
            return builder.cardBackgroundCombinedResourceId;
        }

        public static String getCardBackgroundResourceId(Builder builder) {
            return builder.cardBackgroundResourceId;
        }

        public static String getCoBrandLogoResourceId(Builder builder) {
            return builder.coBrandLogoResourceId;
        }

        public static String getSchemeLogoResourceId(Builder builder) {
            return builder.schemeLogoResourceId;
        }

        public static String getCardIconResourceId(Builder builder) {
            return builder.cardIconResourceId;
        }

        /**
         * Each setter returns this so calls chain, e.g. new
         * Builder().setCardDigitalId(id).setBankLogoResourceId(logo).build(); fields left unset
         * stay null in the built object.
         */
        public Builder setCardDigitalId(String str) {
            this.cardDigitalId = str;
            return this;
        }

        public Builder setBankLogoResourceId(String str) {
            this.bankLogoResourceId = str;
            return this;
        }

        public Builder setCardBackgroundResourceId(String str) {
            this.cardBackgroundResourceId = str;
            return this;
        }

        public Builder setCardBackgroundCombinedResourceId(String str) {
            this.cardBackgroundCombinedResourceId = str;
            return this;
        }

        public Builder setCardIconResourceId(String str) {
            this.cardIconResourceId = str;
            return this;
        }

        public Builder setCoBrandLogoResourceId(String str) {
            this.coBrandLogoResourceId = str;
            return this;
        }

        public Builder setSchemeLogoResourceId(String str) {
            this.schemeLogoResourceId = str;
            return this;
        }

        /**
         * Can be called more than once; each call creates a separate object from the builder's
         * current values.
         */
        public BancomatCardArtsInfo build() {
            return new BancomatCardArtsInfo(this);
        }
    }
}
