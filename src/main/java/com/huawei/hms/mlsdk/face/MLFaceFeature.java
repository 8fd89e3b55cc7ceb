/*
 * Holds attribute probabilities and an age for one face, and several getters transform the stored
 * value instead of returning it. Hat and moustache are reported as 1 minus the stored value.
 * Sunglasses pass through but are clamped to -1 when negative. Eye, sex and age values pass
 * through unchanged.
 */
package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.internal.client.Objects;

public class MLFaceFeature {

    private static final float DEFAULT_MAX_PROBABILITY = 1.0f;

    private static final float DEFAULT_PROBABILITY = -1.0f;

    private float leftEyeOpenProbability;

    private float rightEyeOpenProbability;

    private float sunGlassProbability;

    private float sexProbability;

    private float hatProbability;

    private float moustacheProbability;

    private int age;

    public MLFaceFeature(float leftEyeOpenProbability, float rightEyeOpenProbability, float sunGlassProbability,
        float sexProbability, float hatProbability, float moustacheProbability, int age) {

        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.sunGlassProbability = sunGlassProbability;
        this.sexProbability = sexProbability;
        this.hatProbability = hatProbability;
        this.moustacheProbability = moustacheProbability;
        this.age = age;
    }

    @Override
    public String toString() {
        // Sunglasses and moustache are printed through their getters, while hat is printed as the
        // raw field, so the printed hat value differs from getHatProbability for any non-negative
        // input.
        return Objects.toStringHelper(this)
            .attribute("leftEyeOpenProbability", leftEyeOpenProbability)
            .attribute("rightEyeOpenProbability", rightEyeOpenProbability)
            .attribute("sunGlassProbability", getSunGlassProbability())
            .attribute("sexProbability", sexProbability)
            .attribute("hatProbability", hatProbability)
            .attribute("moustacheProbability", getMoustacheProbability())
            .attribute("age", age)
            .toString();
    }

    public int getAge() {
        return age;
    }

    /**
     * 获取戴帽概率。
     *
     * @return 戴帽概率。
     */
    public float getHatProbability() {
        // A negative value is returned exactly as stored; otherwise the result is 1 minus the
        // stored value. Example: stored 0.3 gives 0.7, and stored -0.5 gives -0.5.
        if (hatProbability < 0.0f) { // 如果未检测，返回原始的无效值
            return hatProbability;
        }
        return DEFAULT_MAX_PROBABILITY - hatProbability;
    }

    public float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    /**
     * 获取有胡子概率。
     *
     * @return 有胡子概率。
     */
    public float getMoustacheProbability() {
        // Unlike the hat getter, any negative value is mapped to -1.0. Example: stored 0.8 gives
        // about 0.2 in float arithmetic.
        if (moustacheProbability < 0.0f) { // 如果未检测，返回默认无效值
            return DEFAULT_PROBABILITY;
        }
        return DEFAULT_MAX_PROBABILITY - moustacheProbability;
    }

    public float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    /**
     * 获取性别概率。
     *
     * @return 性别概率。
     */
    public float getSexProbability() {
        return sexProbability;
    }

    /**
     * 获取戴墨镜概率。
     *
     * @return 戴墨镜概率。
     */
    public float getSunGlassProbability() {
        // A negative value is clamped to -1.0; other values are returned without the 1-minus step
        // used for hat and moustache.
        if (sunGlassProbability < 0.0f) { // 如果未检测，返回默认无效值-1.0
            return DEFAULT_PROBABILITY;
        }
        return sunGlassProbability;
    }
}
