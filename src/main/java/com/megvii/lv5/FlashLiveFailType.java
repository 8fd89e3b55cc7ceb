package com.megvii.lv5;

/**
 * Ordinals follow declaration order: None 0, Timeout 1, ScoreLow 2.
 */
public enum FlashLiveFailType {
    FaceIDFlashLiveFailedTypeNone, // No failure
    FaceIDFlashLiveFailedTypeTimeout, // Timeout
    FaceIDFlashLiveFailedTypeScoreLow, // 分数低
}
