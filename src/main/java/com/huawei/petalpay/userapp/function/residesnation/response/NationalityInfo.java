/*
 * Holds one country's details as carried inside PerResidesInfoQueryResponse, with a plain getter
 * and setter per field and no checks on any value. Every field, flags and codes included, is a
 * String, and any field the reply lacks stays null.
 */
package com.huawei.petalpay.userapp.function.residesnation.response;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * NationalityInfo.
 *
 */
@KeepNotProguard
public class NationalityInfo {
    /**
     * Country data english short name.
     */
    private String countryEngShortName;
    /**
     * Country name.
     */
    private String countryName;
    /**
     * Country independent.
     */
    private String isIndependent;
    /**
     * Numeric country code.
     */
    private String numericCode;

    /**
     * Three-digit code.
     */
    private String threeDigitCode;
    /**
     * Two-digit code.
     */
    private String twoDigitCode;

    public String getCountryEngShortName() {
        return countryEngShortName;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * The flag is returned as raw text. Nothing here turns it into a boolean, so callers must
     * compare its string value themselves.
     */
    public String getIsIndependent() {
        return isIndependent;
    }

    /**
     * Because the code is kept as text, any leading zeros in the reply survive, which an int would
     * drop.
     */
    public String getNumericCode() {
        return numericCode;
    }

    public String getThreeDigitCode() {
        return threeDigitCode;
    }

    public String getTwoDigitCode() {
        return twoDigitCode;
    }

    public void setCountryEngShortName(String countryEngShortName) {
        this.countryEngShortName = countryEngShortName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setIsIndependent(String isIndependent) {
        this.isIndependent = isIndependent;
    }

    public void setNumericCode(String numericCode) {
        this.numericCode = numericCode;
    }

    public void setThreeDigitCode(String threeDigitCode) {
        this.threeDigitCode = threeDigitCode;
    }

    public void setTwoDigitCode(String twoDigitCode) {
        this.twoDigitCode = twoDigitCode;
    }
}
