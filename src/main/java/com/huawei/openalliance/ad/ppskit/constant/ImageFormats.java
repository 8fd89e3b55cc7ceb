/*
 * Three lowercase type label strings.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ImageFormats {
    String imgType = "img";
    String gifType = "gif";
    String arzipType = "arzip";
}
