/*
 * Carries the parameters for a paged flash-sale page request: language, country, session code,
 * filter type and paging values. The constructor sets only language and country; paging and filter
 * fields start with defaults, and the version starts at 0 until setVersion is called.
 */
package com.huawei.wallet.vmall.bean.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SeckillPageInfoRequest extends CardServerBaseRequest {
    private String country;
    /**
     * Defaults to 2; any other filter value must be set explicitly.
     */
    private int filterType = 2;
    private String lang;
    /**
     * Paging starts at index 1 with 20 per page, so a caller that sets neither asks for the first
     * page of 20.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 20;
    private int portal = 3;
    /**
     * Stays null unless set, so a request built without setSessionCode sends no session.
     */
    private String sessionCode;
    /**
     * A long here, while the other request classes use int, and 0 until setVersion is called.
     */
    private long version;

    /**
     * Takes lang before country, the opposite order to ProdInfoListWithPageRequest, so swapped
     * arguments compile silently.
     */
    public SeckillPageInfoRequest(String lang, String country) {
        this.lang = lang;
        this.country = country;
    }

    public String getCountry() {
        return this.country;
    }

    public int getFilterType() {
        return this.filterType;
    }

    public String getLang() {
        return this.lang;
    }

    public Integer getPageIndex() {
        return this.pageIndex;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public int getPortal() {
        return this.portal;
    }

    public String getSessionCode() {
        return this.sessionCode;
    }

    public long getVersion() {
        return this.version;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPortal(int portal) {
        this.portal = portal;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
