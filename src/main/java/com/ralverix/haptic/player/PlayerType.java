/*
 * Integer codes that tell vibration, audio-synced and streaming players apart.
 */
package com.ralverix.haptic.player;

/**
 * 播放器类型
 */
public interface PlayerType {
    int TYPE_VIBRATION = 0;
    int TYPE_AUDIO_SYNC = 1;
    int TYPE_STREAM = 2;
}
