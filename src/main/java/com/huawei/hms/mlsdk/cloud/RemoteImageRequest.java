/*
 * Holds one request for remote image analysis: the image as a Base64 string, a coordinate type and
 * a list of language codes. The language array is copied on the way in and on the way out, so
 * changing a caller's array never changes the stored one.
 */
package com.huawei.hms.mlsdk.cloud;

import java.util.Arrays;

/**
 * This class is used to store the request to obtain remote analysis results.
 */
public class RemoteImageRequest {

    private String imgBase64;
    
    private String coordType;
    
    private String[] languages;

    public RemoteImageRequest(String imgBase64, String coordType, String[] languages) {
        this.imgBase64 = imgBase64;
        this.coordType = coordType;
        this.languages = languages == null ? null : Arrays.copyOf(languages, languages.length);
    }

    public String[] getLanguages() {
        if (null != languages) {
            return Arrays.copyOf(languages, languages.length);
        }
        // A null field is reported as an empty array, so callers of getLanguages never receive
        // null even though the constructor and setter can store null.
        return new String[0];
    }

    public void setLanguages(String[] languages) {
        if (null != languages) {
            this.languages = Arrays.copyOf(languages, languages.length);
        } else {
            this.languages = null;
        }
    }

    public String getCoordType() {
        return coordType;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

}
