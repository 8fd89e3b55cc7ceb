/*
 * Immutable minimum-confidence threshold for on-device classification, built through a Factory
 * that defaults to 0.5 and rejects values outside 0 to 1. equals and hashCode depend only on that
 * threshold, so settings with the same value act as one cache key.
 */
package com.huawei.hms.mlsdk.classification;

import com.huawei.hms.mlsdk.internal.client.Objects;

public class MLLocalClassificationAnalyzerSetting {
    private final float possibility;

    private MLLocalClassificationAnalyzerSetting(float possibility) {
        this.possibility = possibility;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLLocalClassificationAnalyzerSetting)) {
            return false;
        }
        MLLocalClassificationAnalyzerSetting another = (MLLocalClassificationAnalyzerSetting) obj;
        // Compares with ==, so 0.5f equals 0.5f but 0.0f and -0.0f also count as equal.
        return this.possibility == another.possibility;
    }

    public float getMinAcceptablePossibility() {
        return this.possibility;
    }

    @Override
    public int hashCode() {
        // Hashes the single field equals compares, keeping the two consistent.
        return Objects.hashCode(this.possibility);
    }

    public static class Factory {
        private static final float DEFAULT_MIN_POSSIBILITY = 0.5f;
        private float possibility;

        public Factory() {
            // Default minimum confidence level for a classification result.
            possibility = DEFAULT_MIN_POSSIBILITY;
        }

        public Factory setMinAcceptablePossibility(float minAcceptablePossibility) {
            // Both ends are inclusive: 0.0f and 1.0f are accepted, 1.01f throws. A NaN fails both
            // comparisons and is therefore stored.
            if (minAcceptablePossibility < 0.f || minAcceptablePossibility > 1.f) {
                throw new IllegalArgumentException("Minimum possibility should be in range [0.0f, 1.0f].");
            }

            this.possibility = minAcceptablePossibility;
            return this;
        }

        public MLLocalClassificationAnalyzerSetting create() {
            return new MLLocalClassificationAnalyzerSetting(possibility);
        }
    }
}
