/*
 * Stand-in for the on-device AI engine's recognized vehicle permit (read and written with Gson).
 */
package com.huawei.hiai.vision.visionkit.text;

public class DrivingPermit extends Card {
    private String plateNO;
    private String type;
    private String owner;
    private String character;
    private String model;
    private String vin;
    private String engineNO;
    private String registerDate;
    private String issueDate;

    public String getPlateNO() {
        return plateNO;
    }

    public String getType() {
        return type;
    }

    public String getOwner() {
        return owner;
    }

    public String getCharacter() {
        return character;
    }

    public String getModel() {
        return model;
    }

    public String getVIN() {
        return vin;
    }

    public String getEngineNO() {
        return engineNO;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getIssueDate() {
        return issueDate;
    }
}
