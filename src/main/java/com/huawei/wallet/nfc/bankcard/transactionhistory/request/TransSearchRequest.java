/*
 * Search request for transaction logs, built on CardServerBaseRequest. It carries the query text,
 * two log ids and a page size that defaults to PAGE_SIZE. The setters store values unchecked, so
 * empty queries or null ids pass through as set.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TransSearchRequest extends CardServerBaseRequest {
    /**
     * Default number of entries per page, used unless setPageSize is called.
     */
    public static final int PAGE_SIZE = 24;

    private String petalPayTransLogId;

    private String unPayTransLogId;

    private String query;

    private int pageSize = PAGE_SIZE;

    public int getPageSize() {
        return this.pageSize;
    }

    public String getPetalPayTransLogId() {
        return this.petalPayTransLogId;
    }

    public String getQuery() {
        return this.query;
    }

    public String getUnPayTransLogId() {
        return this.unPayTransLogId;
    }

    /**
     * No range check: zero or a negative size is stored as given.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPetalPayTransLogId(String petalPayTransLogId) {
        this.petalPayTransLogId = petalPayTransLogId;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setUnPayTransLogId(String unPayTransLogId) {
        this.unPayTransLogId = unPayTransLogId;
    }
}
