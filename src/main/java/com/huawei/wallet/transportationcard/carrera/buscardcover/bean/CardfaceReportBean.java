/*
 * Describes one card-face report. The event name is fixed when the bean is created, while issuer
 * id, entrance, album id and behavior are filled in later by setters or copied from another bean,
 * and getMap turns the filled-in values into an ordered key/value map.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.bean;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class CardfaceReportBean {
    private final String event;
    private String issuerId;
    private String entrance;
    private String albumId;
    private String behavior;
    public CardfaceReportBean(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerIdParam) {
        this.issuerId = issuerIdParam;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    /**
     * Overwrites all four optional fields with bean's values, including nulls, but keeps this
     * bean's own event.
     */
    public void copyTo(CardfaceReportBean bean) {
        this.issuerId = bean.issuerId;
        this.entrance = bean.entrance;
        this.albumId = bean.albumId;
        this.behavior = bean.behavior;
    }

    /**
     * Adds keys in the fixed order issuerId, entrance, albumId, behavior and skips null or empty
     * values, so a bean with only entrance and behavior set yields two entries. The capacity 3 is
     * only an initial size, and the map grows if all four are present.
     */
    public LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>(3);
        if (!TextUtils.isEmpty(issuerId)) {
            map.put("issuerId", issuerId);
        }
        if (!TextUtils.isEmpty(entrance)) {
            map.put("entrance", entrance);
        }
        if (!TextUtils.isEmpty(albumId)) {
            map.put("albumId", albumId);
        }
        if (!TextUtils.isEmpty(behavior)) {
            map.put("behavior", behavior);
        }
        return map;
    }
}
