/*
 * Failure reasons a liveness run can report, from none through timeout, abnormal action, low flash
 * score, cancellation, recording, going to background and flow interruption; ordinals follow
 * declaration order.
 */
package com.megvii.lv5;

public enum LivenessFailType {
    FaceIDLivenessFailedTypeNone,                // 无
    FaceIDLivenessFailedTypeTimeout,             // 动作超时
    FaceIDLivenessFailedTypeActionAbNormal,      // 动作异常
    FaceIDLivenessFailedTypeFlashScoreLow,       // 闪烁测试分数低
    FaceIDLivenessFailedTypeCancel,              // 取消
    FaceIDLivenessFailedTypeScreenVideoRecord,   // 当有录屏或投屏时
    FaceIDLivenessFailedTypeVideoRecord,
    FaceIDLivenessFailedTypeGoBackground,        // app进入后台
    FaceIDLivenessFailedTypeSaveScreenVideo,     // 录制屏幕视频失败
    FaceIDLivenessFailedTypeFlowInterrupt,        // 流程中断
}
