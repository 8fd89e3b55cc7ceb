package com.huawei.wallet.electroniccard.logic;

/**
 * Receives the outcome of an OCR support query. It is never called when the query has no context.
 */
public interface QuerySupportedOCRCallback {

    /**
     * post result.
     * @param  isSupported support OCR or not.
     *
     */
    void onQueryResult(boolean isSupported);
}
