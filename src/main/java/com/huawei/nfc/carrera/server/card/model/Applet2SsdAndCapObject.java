/*
 * Holds three related ids (appletAid, ssdAid, capAid) without checks; the fields are public, so
 * direct assignment and the setters have the same effect.
 */
package com.huawei.nfc.carrera.server.card.model;

public class Applet2SsdAndCapObject {
    public String appletAid;

    public String ssdAid;

    public String capAid;

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCapAid() {
        return this.capAid;
    }

    public String getSsdAid() {
        return this.ssdAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCapAid(String capAid) {
        this.capAid = capAid;
    }

    public void setSsdAid(String ssdAid) {
        this.ssdAid = ssdAid;
    }

    @Override
    public String toString() {
        return "Applet2SsdAndCapObject{" +
                "appletAid='" + this.appletAid + '\'' +
                ", ssdAid='" + this.ssdAid + '\'' +
                ", capAid='" + this.capAid + '\'' +
                '}';
    }
}
