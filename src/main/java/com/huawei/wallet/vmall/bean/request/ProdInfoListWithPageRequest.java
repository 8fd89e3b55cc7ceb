/*
 * Carries the parameters for a paged product-list request: country, language, device model, page
 * and strategy filters, sorting and paging values. It extends CardServerBaseRequest, and its
 * constructor is the only place the version is set. Some fields start with defaults while others
 * stay null until a setter is called.
 */
package com.huawei.wallet.vmall.bean.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ProdInfoListWithPageRequest extends CardServerBaseRequest {
    private String country;
    private String lang;
    private String model;
    /**
     * A single String rather than a list, so any joining of several identifiers happens before the
     * setter is called.
     */
    private String pageIdList;
    /**
     * Starts as null, unlike pageSize, so a caller that never sets it sends no page number.
     */
    private Integer pageNumber;
    /**
     * Defaults to 20 per page; a boxed Integer, so setPageSize(null) is accepted and removes the
     * default.
     */
    private Integer pageSize = 20;
    /**
     * Defaults to 3, the same starting value used by the other request classes in this package.
     */
    private int portal = 3;
    private String sortBy;
    private String strategyIdList;
    /**
     * Final with no setter, so the value passed to the constructor stays fixed for the object's
     * lifetime.
     */
    private final int version;

    /**
     * Takes country before lang, the reverse of SeckillPageInfoRequest's constructor, so swapped
     * arguments compile without error.
     */
    public ProdInfoListWithPageRequest(String country, String lang, int version) {
        this.country = country;
        this.lang = lang;
        this.version = version;
    }

    public String getCountry() {
        return this.country;
    }

    public String getLang() {
        return this.lang;
    }

    public String getModel() {
        return this.model;
    }

    public String getPageIdList() {
        return this.pageIdList;
    }

    public Integer getPageNumber() {
        return this.pageNumber;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public int getPortal() {
        return this.portal;
    }

    public String getSortBy() {
        return this.sortBy;
    }

    public String getStrategyIdList() {
        return this.strategyIdList;
    }

    public int getVersion() {
        return this.version;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPageIdList(String pageIdList) {
        this.pageIdList = pageIdList;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPortal(int portal) {
        this.portal = portal;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setStrategyIdList(String strategyIdList) {
        this.strategyIdList = strategyIdList;
    }
}
