package com.huawei.openalliance.ad.ppskit.constant;

import com.huawei.openalliance.ad.ppskit.utils.StringUtils;

import java.util.Locale;

public enum ArModelFormat {
    /**
     * AR 模型GLB格式后缀
     */
    AR_GLB(".glb"),

    /**
     * AR 模型GLTF格式后缀
     */
    AR_GLTF(".gltf");

    private String suffix;

    ArModelFormat(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * check whether the file is an AR model file.
     *
     * @param filePath AR file path
     * @return boolean true means AR file.
     */
    public static boolean isArFile(String filePath) {
        // An empty path is never treated as an AR model file.
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        // Lower-casing first lets upper- or mixed-case suffixes such as ".GLB" or ".Gltf" match
        // the lower-case enum suffixes.
        filePath = filePath.toLowerCase(Locale.getDefault());
        return filePath.endsWith(AR_GLB.getSuffix()) || filePath.endsWith(AR_GLTF.getSuffix());
    }

}
