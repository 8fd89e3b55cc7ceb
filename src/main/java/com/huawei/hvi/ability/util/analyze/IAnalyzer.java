package com.huawei.hvi.ability.util.analyze;

/**
 * A time analyzer that can be switched on and off.
 */
public interface IAnalyzer {
    void enable(boolean enable);
}
