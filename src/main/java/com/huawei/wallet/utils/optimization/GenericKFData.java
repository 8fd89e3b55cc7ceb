/*
 * Pairs a lookup key with the function that SwitchOptimization registers under it.
 */
package com.huawei.wallet.utils.optimization;

import androidx.arch.core.util.Function;

public class GenericKFData {
    public Object key;

    public Function<Object, Object> function;

    public GenericKFData(Object key, Function<Object, Object> function) {
        this.key = key;
        this.function = function;
    }
}
