package com.ralverix.haptic.player;

/**
 * 事件反馈回调
 */
public interface PlayerEventCallback {

    /**
     * 状态变化
     *
     * @param i 状态
     */
    void onStateChanged(int i);

    /**
     * 完成时
     */
    void onCompletion(int i);

    /**
     * 错误
     */
    default void onError(int i) {

    }
}
