package com.huawei.hms.ads;

/**
 * Told the user's feedback on an ad.
 */
public interface AdFeedbackListener {
    void onAdLiked();

    void onAdDisliked();

    void onAdFeedbackShowFailed();
}
