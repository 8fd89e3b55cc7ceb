package com.huawei.hiai.vision.visionkit.image.detector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * shot type: closeUp, mediumShot, fullShot
 *
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShotType {
    /**
     * Close up
     */
    int CLOSEUP = 30;
    /**
     * Medium shot
     */
    int MEDIUM_SHOT = 31;
    /**
     * Full shot
     */
    int FULL_SHOT = 32;
}
