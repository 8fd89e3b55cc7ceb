/*
 * Outcome codes and messages for a SHA-256 package check: "1" means pass and "0" means fail.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface Sha256CheckResult {
    String RESULT_OK_CODE = "1";
    String RESULT_FAIL_CODE = "0";
    String SHA256_MISMATCH_MSG = "sha256 mismatch";
    String PKG_SHA256_EMPTY_MSG = "pkgSha256 is empty";
    String CHECK_SHA256_SUCCESS_MSG = "check sha256 success";
}
