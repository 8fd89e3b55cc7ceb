/*
 * Stand-in for the on-device AI engine's recognized passport (read and written with Gson).
 */
package com.huawei.hiai.vision.visionkit.text;

public class Passport extends Card {
    private String id;
    private String name;
    private String pinyin;
    private String sex;
    private String birthDate;
    private String validDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getValidDate() {
        return validDate;
    }
}
