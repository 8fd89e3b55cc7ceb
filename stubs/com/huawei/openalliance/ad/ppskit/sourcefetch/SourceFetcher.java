/*
 * Stand-in for the ad SDK's ad material fetcher; the stand-in fetches no ad material.
 */
package com.huawei.openalliance.ad.ppskit.sourcefetch;

public class SourceFetcher {
    private String filePath;

    private SourceFetcher() {
    }

    /** No ad material is fetched: always null, which callers treat as a failed download. */
    public static SourceFetcher fetch(SourceParam param) {
        return null;
    }

    public String getFilePath() {
        return filePath;
    }
}
