package com.huawei.nfc.carrera.server.card.model;

public class ServerAccessLntCityInfo {
    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCityName() {
        return this.cityName;
    }

    /** Reads the fields of the same names; null for a null object. */
    public static ServerAccessLntCityInfo build(org.json.JSONObject json) {
        if (json == null) {
            return null;
        }
        ServerAccessLntCityInfo item = new ServerAccessLntCityInfo();
        item.cityCode = json.optString("cityCode", null);
        item.cityName = json.optString("cityName", null);
        return item;
    }
}
