/*
 * Immutable pair of card side and country code used to configure ID-card recognition, with a
 * builder that starts at FRONT and CN. equals and hashCode cover both fields, so two settings with
 * the same values act as the same cache key.
 */
package com.huawei.hms.mlsdk.card.icr;

import android.text.TextUtils;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.Arrays;

@KeepOriginal
public class MLIcrAnalyzerSetting {
    public static final String FRONT = "FRONT";
    public static final String BACK = "BACK";
    public final String sideType;
    public final String countryCode;

    public MLIcrAnalyzerSetting(String sideType, String countryCode) {
        this.sideType = sideType;
        this.countryCode = countryCode;
    }

    public final String getSideType() {
        return this.sideType;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields equals compares, keeping the pair consistent; null fields
        // are accepted.
        return Arrays.hashCode(new Object[]{this.sideType, this.countryCode});
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MLIcrAnalyzerSetting)) {
            return false;
        } else {
            MLIcrAnalyzerSetting setting = (MLIcrAnalyzerSetting) obj;
            // TextUtils.equals treats two nulls as equal, so settings with missing fields still
            // compare by value.
            return TextUtils.equals(setting.sideType, this.sideType) && TextUtils.equals(setting.countryCode, this.countryCode);
        }
    }

    /**
     * Mutable builder; the setters take any string, including null, with no check against FRONT or
     * BACK.
     */
    @KeepOriginal
    public static class Factory {
        public String sideType = "FRONT";
        public String countryCode = "CN";

        public Factory() {

        }

        public MLIcrAnalyzerSetting.Factory setSideType(String sideType) {
            this.sideType = sideType;
            return this;
        }

        public MLIcrAnalyzerSetting.Factory setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public MLIcrAnalyzerSetting create() {
            return new MLIcrAnalyzerSetting(this.sideType, this.countryCode);
        }
    }
}
