/*
 * Holds seven emotion probabilities for one face. They are set once in the constructor and never
 * changed, since the class has no setters. Getters return them unchanged and toString lists all
 * seven by field name.
 */
package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.internal.client.Objects;

public class MLFaceEmotion {
    private float smilingProbability;

    private float neutralProbability;

    private float angryProbability;

    private float disgustProbability;

    private float fearProbability;

    private float sadProbability;

    private float surpriseProbability;

    /**
     * All seven arguments are floats taken by position in the order smiling, neutral, angry,
     * disgust, fear, sad, surprise. Swapping two still compiles, so callers must keep this order.
     */
    public MLFaceEmotion(float smilingProbability, float neutralProbability, float angryProbability,
        float disgustProbability, float fearProbability, float sadProbability, float surpriseProbability) {
        // No range check is made, so negative or above-one values are stored and later returned
        // exactly as given.
        this.smilingProbability = smilingProbability;
        this.neutralProbability = neutralProbability;
        this.angryProbability = angryProbability;
        this.disgustProbability = disgustProbability;
        this.fearProbability = fearProbability;
        this.sadProbability = sadProbability;
        this.surpriseProbability = surpriseProbability;
    }

    @Override
    public String toString() {
        // Prints the raw fields, which are the same values the getters return.
        return Objects.toStringHelper(this)
            .attribute("smilingProbability", smilingProbability)
            .attribute("neutralProbability", neutralProbability)
            .attribute("angryProbability", angryProbability)
            .attribute("disgustProbability", disgustProbability)
            .attribute("fearProbability", fearProbability)
            .attribute("sadProbability", sadProbability)
            .attribute("surpriseProbability", surpriseProbability)
            .toString();
    }

    public float getAngryProbability() {
        return angryProbability;
    }

    public float getDisgustProbability() {
        return disgustProbability;
    }

    public float getFearProbability() {
        return fearProbability;
    }

    public float getNeutralProbability() {
        return neutralProbability;
    }

    public float getSadProbability() {
        return sadProbability;
    }

    public float getSmilingProbability() {
        return smilingProbability;
    }

    public float getSurpriseProbability() {
        return surpriseProbability;
    }
}
