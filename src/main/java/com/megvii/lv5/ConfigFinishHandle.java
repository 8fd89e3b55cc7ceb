package com.megvii.lv5;

/** Told the configuration that a ConfigRequestHandler obtained. */
public interface ConfigFinishHandle {
    void onConfigResult(String result);
}
