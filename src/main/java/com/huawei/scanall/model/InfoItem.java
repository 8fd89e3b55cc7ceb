/*
 * Describes one result item: name, store and provider strings, a price range with its unit, a
 * score, an image reference and a DetailUrl with the ways to open the item. Every accessor just
 * reads or replaces its own field, so nothing ties the fields together; for example, minPrice is
 * never checked against maxPrice.
 */
package com.huawei.scanall.model;

public class InfoItem {
    public String appDeeplinkApi;
    public String attrsSource;
    /**
     * box is kept as a raw string; nothing here parses it.
     */
    public String box;
    /**
     * Nested object holding this item's deep link, quick app and web URL. It is null if never set,
     * so callers must check it before reading its parts.
     */
    public DetailUrl detailUrl;
    public String imageId;
    public MainImage mainImage;
    /**
     * The price and score fields are primitive doubles that default to 0.0, so an item whose price
     * was never set reads the same as one priced at zero.
     */
    public double maxPrice;
    public double minPrice;
    public String name;
    public String noResult;
    public String priceUnit;
    public double productScore;
    public String productType;
    public String provider;
    public String selfSupport;
    /**
     * similarity, noResult and selfSupport are strings, not numbers or booleans, so any comparison
     * on them must parse or compare text.
     */
    public String similarity;
    public String storeId;
    public String storeName;

    public String getAppDeeplinkApi() {
        return this.appDeeplinkApi;
    }

    public String getAttrsSource() {
        return this.attrsSource;
    }

    public String getBox() {
        return this.box;
    }

    public DetailUrl getDetailUrl() {
        return this.detailUrl;
    }

    public String getImageId() {
        return this.imageId;
    }

    public MainImage getMainImage() {
        return this.mainImage;
    }

    public double getMaxPrice() {
        return this.maxPrice;
    }

    public double getMinPrice() {
        return this.minPrice;
    }

    public String getName() {
        return this.name;
    }

    public String getNoResult() {
        return this.noResult;
    }

    public String getPriceUnit() {
        return this.priceUnit;
    }

    public double getProductScore() {
        return this.productScore;
    }

    public String getProductType() {
        return this.productType;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getSelfSupport() {
        return this.selfSupport;
    }

    public String getSimilarity() {
        return this.similarity;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setAppDeeplinkApi(String appDeeplinkApi) {
        this.appDeeplinkApi = appDeeplinkApi;
    }

    public void setAttrsSource(String attrsSource) {
        this.attrsSource = attrsSource;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public void setDetailUrl(DetailUrl detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setMainImage(MainImage mainImage) {
        this.mainImage = mainImage;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoResult(String noResult) {
        this.noResult = noResult;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setProductScore(double productScore) {
        this.productScore = productScore;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setSelfSupport(String selfSupport) {
        this.selfSupport = selfSupport;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
