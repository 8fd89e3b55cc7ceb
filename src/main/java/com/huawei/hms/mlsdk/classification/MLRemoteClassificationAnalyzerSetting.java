/*
 * Immutable options for remote classification: a minimum confidence, a fingerprint-verification
 * flag and a result count. The Factory starts from 0.5, no verification and a count of 0, and
 * validates only the confidence. equals and hashCode cover all three fields, so settings with
 * identical values act as one cache key.
 */
package com.huawei.hms.mlsdk.classification;

import com.huawei.hms.mlsdk.internal.client.Objects;

public class MLRemoteClassificationAnalyzerSetting {
    private final float possibility;

    private final boolean isEnableFingerprintVerification;

    private final int maxResults;

    private MLRemoteClassificationAnalyzerSetting(float possibility, boolean isEnableFingerprintVerification,
            int maxResults) {
        this.possibility = possibility;
        this.isEnableFingerprintVerification = isEnableFingerprintVerification;
        this.maxResults = maxResults;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLRemoteClassificationAnalyzerSetting)) {
            return false;
        }
        MLRemoteClassificationAnalyzerSetting another = (MLRemoteClassificationAnalyzerSetting) obj;
        // Float.compare gives exact value equality and, unlike ==, treats 0.0f and -0.0f as
        // different and NaN as equal to NaN.
        return Float.compare(this.possibility, another.possibility) == 0 &&
                this.isEnableFingerprintVerification == another.isEnableFingerprintVerification &&
                this.maxResults == another.maxResults;
    }

    public int getLargestNumOfReturns() {
        return this.maxResults;
    }

    public float getMinAcceptablePossibility() {
        return this.possibility;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares.
        return Objects.hashCode(this.possibility, this.isEnableFingerprintVerification, this.maxResults);
    }

    public boolean isEnableFingerprintVerification() {
        return this.isEnableFingerprintVerification;
    }

    public static class Factory {
        private static final float DEFAULT_MIN_POSSIBILITY = 0.5f;
        private float possibility = DEFAULT_MIN_POSSIBILITY;
        /**
         * Stays 0 unless setLargestNumOfReturns is called; the Factory gives it no other meaning.
         */
        private int maxResults = 0;
        private boolean isEnableFingerprintVerification = false;

        public Factory() {
        }

        /**
         * There is no way to turn the flag back off on the same Factory once set.
         */
        public Factory enableFingerprintVerification() {
            this.isEnableFingerprintVerification = true;
            return this;
        }

        /**
         * Any int is stored, including zero and negatives; nothing checks the value.
         */
        public Factory setLargestNumOfReturns(int maxResults) {
            this.maxResults = maxResults;
            return this;
        }

        public Factory setMinAcceptablePossibility(float minAcceptablePossibility) {
            // Inclusive range as in the local setting: 0.0f and 1.0f pass, -0.1f throws.
            if (minAcceptablePossibility < 0.f || minAcceptablePossibility > 1.f) {
                throw new IllegalArgumentException("Minimum possibility should be in range [0.0f, 1.0f].");
            }

            this.possibility = minAcceptablePossibility;
            return this;
        }

        public MLRemoteClassificationAnalyzerSetting create() {
            return new MLRemoteClassificationAnalyzerSetting(possibility,
                    isEnableFingerprintVerification, maxResults);
        }
    }
}
