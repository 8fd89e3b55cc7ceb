/*
 * Receives a plain dislike, or a dislike carrying one chosen reason keyword.
 */
package com.huawei.wallet.customview.infoflow;

/**
 * 反馈操作回调
 *
 */
public interface FeedbackCallBack {
    void onDislike();

    void onDislikeWithReason(String dislikeKeyword);
}
