// Stand-in for com.iab.omid.library.huawei.adsession.media.Position (the Open Measurement ad
// measurement SDK, a service that is not rebuilt): where a video ad plays.
package com.iab.omid.library.huawei.adsession.media;

public enum Position {
    PREROLL,
    MIDROLL,
    POSTROLL,
    STANDALONE
}
