package com.huawei.hms.mlsdk.productvisionsearch.cloud;

import java.util.Objects;

/**
 * The settings of a product vision search: the country (which picks the server region), the
 * product set to search, how many results to return, the class of product, and whether border
 * extraction and certificate fingerprint checks are on. Equal settings share one analyzer.
 */
public class MLRemoteProductVisionSearchAnalyzerSetting {
    private final String country;

    private final String productSetId;

    private final int largestNumOfReturns;

    private final int classType;

    private final boolean enableBorderExtract;

    private final boolean enableFingerprintVerification;

    public MLRemoteProductVisionSearchAnalyzerSetting(String country, String productSetId, int largestNumOfReturns,
            int classType, boolean enableBorderExtract, boolean enableFingerprintVerification) {
        this.country = country;
        this.productSetId = productSetId;
        this.largestNumOfReturns = largestNumOfReturns;
        this.classType = classType;
        this.enableBorderExtract = enableBorderExtract;
        this.enableFingerprintVerification = enableFingerprintVerification;
    }

    public String getCountry() {
        return country;
    }

    public String getProductSetId() {
        return productSetId;
    }

    public int getLargestNumOfReturns() {
        return largestNumOfReturns;
    }

    public int getClassType() {
        return classType;
    }

    public boolean isEnableBorderExtract() {
        return enableBorderExtract;
    }

    public boolean isEnableFingerprintVerification() {
        return enableFingerprintVerification;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MLRemoteProductVisionSearchAnalyzerSetting)) {
            return false;
        }
        MLRemoteProductVisionSearchAnalyzerSetting other = (MLRemoteProductVisionSearchAnalyzerSetting) o;
        return largestNumOfReturns == other.largestNumOfReturns && classType == other.classType
                && enableBorderExtract == other.enableBorderExtract
                && enableFingerprintVerification == other.enableFingerprintVerification
                && Objects.equals(country, other.country) && Objects.equals(productSetId, other.productSetId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(country, productSetId, largestNumOfReturns, classType, enableBorderExtract,
                enableFingerprintVerification);
    }
}
