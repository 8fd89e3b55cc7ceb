/*
 * Keeps strong references to registered tasks and runnables in a list that only grows, so they
 * live as long as the holder.
 */
package com.huawei.hvi.ability.util.concurrent;

import java.util.ArrayList;
import java.util.List;

/**
 * 对存入的对象保持强引用的存放处。
 *
 */
public final class AutoReleaseNestedHolder {
    private List<Object> holdings;

    private AutoReleaseNestedHolder() {
        holdings = new ArrayList<>();
    }

    public static AutoReleaseNestedHolder create() {
        return new AutoReleaseNestedHolder();
    }

    void hold(Object object) {
        holdings.add(object);
    }
}
