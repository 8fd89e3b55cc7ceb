package com.huawei.hms.hatool;

/**
 * 上报使用的设备标识及其类型
 */
public class ReportInfo {
    /**
     * 设备标识类型
     */
    public enum IdType {
        UDID, SN, IMEI, NONE
    }

    private final IdType idType;

    private final String id;

    public ReportInfo(IdType idType, String id) {
        this.idType = idType;
        this.id = id;
    }

    public IdType getIdType() {
        return idType;
    }

    public String getId() {
        return id;
    }
}
