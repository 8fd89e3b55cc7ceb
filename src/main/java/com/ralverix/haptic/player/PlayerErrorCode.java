package com.ralverix.haptic.player;

/**
 * 异常码。
 */
public interface PlayerErrorCode {
    /**
     * 一般错误
     */
    int ERROR_GENERIC = 0x1001;


}
