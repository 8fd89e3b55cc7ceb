/*
 * Stand-in for the on-device AI engine's recognized driver licence (read and written with Gson).
 */
package com.huawei.hiai.vision.visionkit.text;

public class DriverLicense extends Card {
    private String id;
    private String name;
    private String sex;
    private String birthDate;
    private String issueDate;
    private String startDate;
    private String validDate;
    private String carClass;
    private String fileId;
    private String page;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getCarClass() {
        return carClass;
    }

    public String getFileId() {
        return fileId;
    }

    public String getPage() {
        return page;
    }
}
