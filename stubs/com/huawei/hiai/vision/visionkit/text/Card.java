/*
 * Stand-in for the on-device AI engine's recognized card: the base of the card kinds.
 */
package com.huawei.hiai.vision.visionkit.text;

public class Card {
}
