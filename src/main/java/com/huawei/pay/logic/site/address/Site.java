/*
 * Holds one place from the site search responses: structured address, point, distance, formatted
 * address, name, id and a viewport box. Every setter stores its value as given and every getter
 * returns it unchanged.
 */
package com.huawei.pay.logic.site.address;

public class Site {
    AddressDetail address;
    Coordinate coordinate;
    /**
     * As a primitive double it reads 0.0 until setDistance is called, and that cannot be told
     * apart from a real distance of zero.
     */
    double distance;
    String formatAddress;
    String name;
    String siteId;
    /**
     * Area given by its northeast and southwest corners in a CoordinateBounds.
     */
    CoordinateBounds viewport;

    public AddressDetail getAddress() {
        return this.address;
    }

    public Coordinate getCoordinate() {
        return this.coordinate;
    }

    public double getDistance() {
        return this.distance;
    }

    public String getFormatAddress() {
        return this.formatAddress;
    }

    public String getName() {
        return this.name;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public CoordinateBounds getViewport() {
        return this.viewport;
    }

    public void setAddress(AddressDetail addressDetail) {
        this.address = addressDetail;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setViewport(CoordinateBounds coordinateBounds) {
        this.viewport = coordinateBounds;
    }
}
