package com.huawei.openalliance.ad.constant;

/**
 * sha256校验结果
 *
 */
public interface Sha256CheckResult {

    /**
     * sha256校验一致。
     */
    String successCode = "0";

    /**
     * sha256校验一致。
     */
    String successMessage = "check sha256 success";

    /**
     * sha256不一致。
     */
    String mismatchCode = "1";

    /**
     * sha256不一致。
     */
    String mismatchMessage = "sha256 mismatch";

    /**
     * pkgSha256为空，校验失败。
     */
    String emptyMessage = "pkgSha256 is empty";
}
