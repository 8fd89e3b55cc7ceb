/*
 * Stand-in for the on-device AI engine's base of image detector settings sent as JSON.
 */
package com.huawei.hiai.vision.visionkit.image.entity;

public class BasicConfiguration {
}
