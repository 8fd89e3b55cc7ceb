/*
 * Holds one product metadata record as four public string fields with plain getters and setters,
 * and turns it into ContentValues for the product metadata table. ProductMetaDataOperator builds
 * instances from cursor rows and passes the toContentValues output to its insert and update calls.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;

public class ProductMetaDataItem {
    public String displayProductId;

    public String productId;

    public String productParams;

    public String productType;

    /**
     * Used when filling an item field by field from a cursor row; every field starts as null.
     */
    public ProductMetaDataItem() {
    }

    public ProductMetaDataItem(String productId, String productType, String displayProductId,
                               String productParams) {
        this.productId = productId;
        this.productType = productType;
        this.displayProductId = displayProductId;
        this.productParams = productParams;
    }

    public String getDisplayProductId() {
        return this.displayProductId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductParams() {
        return this.productParams;
    }

    public String getProductType() {
        return this.productType;
    }

    public void setDisplayProductId(String displayProductId) {
        this.displayProductId = displayProductId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductParams(String productParams) {
        this.productParams = productParams;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Keys must match the column names ProductMetaDataOperator reads back; a null field is stored
     * as an explicit null, so an update overwrites that column too.
     */
    public ContentValues toContentValues() {
        ContentValues val = new ContentValues();
        val.put("productId", this.productId);
        val.put("productType", this.productType);
        val.put("displayProductId", this.displayProductId);
        val.put("productParams", this.productParams);

        return val;
    }
}
