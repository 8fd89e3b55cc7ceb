/*
 * Paging request for code rules that adds cacheVersion, startIdx and pageSize to the inherited
 * Request fields, and Gson serializes all of them together in one body.
 */
package com.huawei.codevalueplatform.coderule;

import com.huawei.codevalueplatform.bean.Request;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CodeRulesRequest extends Request {

    public int getCacheVersion() {
        return cacheVersion;
    }

    public void setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public int getStartIdx() {
        return startIdx;
    }

    public void setStartIdx(int startIdx) {
        this.startIdx = startIdx;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private int cacheVersion;

    private int startIdx = 0;

    /**
     * By default, fetching starts at index 0 in pages of 250 rules, and cacheVersion is 0 unless
     * set.
     */
    private int pageSize = 250;
}
