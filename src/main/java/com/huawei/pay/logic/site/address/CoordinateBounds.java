/*
 * Holds a rectangular area as two Coordinate corners, northeast and southwest, each stored and
 * returned as given with no checks.
 */
package com.huawei.pay.logic.site.address;

public class CoordinateBounds {
    Coordinate northeast;
    Coordinate southwest;

    public Coordinate getNortheast() {
        return this.northeast;
    }

    public Coordinate getSouthwest() {
        return this.southwest;
    }

    public void setNortheast(Coordinate coordinate) {
        this.northeast = coordinate;
    }

    public void setSouthwest(Coordinate coordinate) {
        this.southwest = coordinate;
    }
}
