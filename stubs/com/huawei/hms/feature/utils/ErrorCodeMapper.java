// Stand-in for the mobile-services SDK's market error mapping; the codes are passed on unchanged.
package com.huawei.hms.feature.utils;

public final class ErrorCodeMapper {
    private ErrorCodeMapper() {
    }

    public static int fromMarketErrorCode(int marketErrorCode) {
        return marketErrorCode;
    }
}
