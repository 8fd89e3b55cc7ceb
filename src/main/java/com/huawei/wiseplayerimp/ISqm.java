package com.huawei.wiseplayerimp;

/**
 * Receives the engine's quality (SQM) events: an event id and its value.
 */
public interface ISqm {
    void sqmCountCallback(int id, Object value);
}
