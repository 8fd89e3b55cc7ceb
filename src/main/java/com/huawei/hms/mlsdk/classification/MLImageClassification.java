package com.huawei.hms.mlsdk.classification;

/**
 * One label found in an image, with how likely it is (0..1).
 */
public class MLImageClassification {
    private final String name;

    private final float possibility;

    public MLImageClassification(String name, float possibility) {
        this.name = name;
        this.possibility = possibility;
    }

    public String getName() {
        return name;
    }

    public float getPossibility() {
        return possibility;
    }
}
