package com.huawei.hms.ads;

/**
 * The content a presenter shows (a video, an image, a native ad).
 */
public interface AdContent {
}
