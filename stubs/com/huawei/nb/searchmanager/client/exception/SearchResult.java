/*
 * Stand-in for the search service SDK's result codes.
 */
package com.huawei.nb.searchmanager.client.exception;

public enum SearchResult {
    SUCCESS(1),
    FAIL(0),
    SERVICE_NOT_CONNECT(-1),
    IPC_EXCEPTION(-2);

    private final int retCode;

    SearchResult(int retCode) {
        this.retCode = retCode;
    }

    public int getRetCode() {
        return retCode;
    }

    /** The result of a code; FAIL for an unknown code. */
    public static SearchResult getSearchResult(int retCode) {
        for (SearchResult result : values()) {
            if (result.retCode == retCode) {
                return result;
            }
        }
        return FAIL;
    }
}
