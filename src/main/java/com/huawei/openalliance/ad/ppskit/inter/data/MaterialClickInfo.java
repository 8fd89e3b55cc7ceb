package com.huawei.openalliance.ad.ppskit.inter.data;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;

/**
 * How the user touched an ad's material: where, how often and with which gesture; reported with
 * the click.
 */
public class MaterialClickInfo {
    private Integer clickX;

    private Integer clickY;

    private String creativeSize;

    private String sensorData;

    private Integer clickTimes;

    private Integer shakeAngle;

    private Integer swipeDirection;

    private Integer swipeDistance;

    /** The click facts an event report carries; null for no report. */
    public static MaterialClickInfo fromEventReport(AdEventReport report) {
        if (report == null) {
            return null;
        }
        MaterialClickInfo info = new MaterialClickInfo();
        info.clickX = report.getUpX();
        info.clickY = report.getUpY();
        info.creativeSize = report.getCreativeSize();
        info.sensorData = report.getSensorData();
        info.clickTimes = report.getClickTimes();
        info.shakeAngle = report.getShakeAngle();
        info.swipeDirection = report.getSwipeDirection();
        info.swipeDistance = report.getSwipeDistance();
        return info;
    }

    public void setClickX(Integer clickX) {
        this.clickX = clickX;
    }

    public void setClickY(Integer clickY) {
        this.clickY = clickY;
    }

    public void setCreativeSize(String creativeSize) {
        this.creativeSize = creativeSize;
    }

    public void setSensorData(String sensorData) {
        this.sensorData = sensorData;
    }

    public void setClickTimes(Integer clickTimes) {
        this.clickTimes = clickTimes;
    }
}
