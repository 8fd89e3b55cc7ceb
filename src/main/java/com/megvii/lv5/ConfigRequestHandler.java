package com.megvii.lv5;

/** Obtains the detection configuration for a request and hands it to the finish handle. */
public interface ConfigRequestHandler {
    void requestConfig(String request, ConfigFinishHandle finishHandle);
}
