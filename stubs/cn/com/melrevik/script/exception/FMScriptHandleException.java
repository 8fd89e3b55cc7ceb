// Stand-in for cn.com.melrevik.script.exception.FMScriptHandleException (the partner's
// transit-card TSM SDK): a card script that failed or was stopped.
package cn.com.melrevik.script.exception;

import cn.com.melrevik.FM_Exception;

public class FMScriptHandleException extends FM_Exception {
    private static final long serialVersionUID = 1L;
    private final ScriptHandleExceptionType type;

    public FMScriptHandleException(String msg, ScriptHandleExceptionType type) {
        super(msg);
        this.type = type;
    }

    public ScriptHandleExceptionType getType() {
        return type;
    }

    public enum ScriptHandleExceptionType {
        FAILED,
        STOPED
    }
}
