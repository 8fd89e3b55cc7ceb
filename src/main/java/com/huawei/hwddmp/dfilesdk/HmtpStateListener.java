/*
 * Holds result and error codes with fixed message strings, plus callbacks for error, result and
 * state-change events.
 */
package com.huawei.hwddmp.dfilesdk;

public interface HmtpStateListener
{
    int ERROR_UNKNOWN = -1;

    /**
     * HmtpServer compares the native wifi-band and root-path setters' results with this value and
     * treats any other return as failure.
     */
    int RESULT_OK = 0;

    /**
     * The numbers 10, 11, 20 and 21 equal HmtpStates.ERROR_START, ERROR_CONNECT, ERROR_CHANNEL and
     * ERROR_STOP.
     */
    int ERROR_CODE_10 = 10;

    int ERROR_CODE_11 = 11;

    int ERROR_CODE_20 = 20;

    int ERROR_CODE_21 = 21;

    String MSG_TCP_START_ERROR = "tcp channel startup error";

    String MSG_TOP_SESSION_ERROR = "topSession create error";

    String MSG_TCP_CREATE_SUCCESS = "tcp channel create success";

    String MSG_CONNECT_ERROR = "connect to server error";

    String MSG_CHANNEL_CREATE_ERROR = "channel create error";

    String MSG_CHANNEL_STOP_SUCCESS = "channel stop success";

    String MSG_CHANNEL_STOP_ERROR = "channel stop error";

    String MSG_BIND_ERROR = "bind tcp server channel error";

    String MSG_CLIENT_SEND_ERROR = "socket client send create command error";

    String MSG_SERVER_ACCEPT_ERROR = "socket server send accept command error";

    String MSG_SERVER_NOT_BOUND = "server socket channel is not yet bound";

    String MSG_CLIENT_ALREADY_STARTED = "client start again when client has alreardy started";

    String MSG_ROOT_DIR_NULL = "rootDir is null";

    String MSG_TOP_BUFFER_ERROR = "allocate topBuffer error";

    void onErrorState(int errorCode, String msg);

    void onResult(int errorCode, String msg);

    void onStateChange(int oldState, String msg);
}
