/*
 * Pairs a priority with a params array. create fills both fields and only getters follow; the
 * array reference is stored as given.
 */
package com.huawei.hvi.ability.util.concurrent;

/**
 * 优先级和参数的包装
 */
final class PriorityAndParamsWrapper<Params> {
    private Params[] params;

    private int priority;

    private PriorityAndParamsWrapper() {
    }

    static <Params> PriorityAndParamsWrapper create(int priority, Params[] params) {
        PriorityAndParamsWrapper<Params> wrapper = new PriorityAndParamsWrapper<>();
        wrapper.params = params;
        wrapper.priority = priority;
        return wrapper;
    }

    Params[] getParams() {
        return params;
    }

    int getPriority() {
        return priority;
    }
}
