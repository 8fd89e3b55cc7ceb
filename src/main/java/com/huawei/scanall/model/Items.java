/*
 * Pairs a list of shopping info items with a Pagination.
 */
package com.huawei.scanall.model;

import java.util.List;

/**
 * Items
 *
 */
public class Items {
    public Pagination pagination;

    /**
     * InquiryResultIntent.noResult() reads this list from the first Items entry only, treating
     * null or empty as no result.
     */
    public List<InfoItem> shoppingInfoItems;

    public Pagination getPagination() {
        return pagination;
    }

    public List<InfoItem> getShoppingInfoItems() {
        return shoppingInfoItems;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setShoppingInfoItems(List<InfoItem> shoppingInfoItems) {
        this.shoppingInfoItems = shoppingInfoItems;
    }

}
