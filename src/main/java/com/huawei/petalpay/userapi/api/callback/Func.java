package com.huawei.petalpay.userapi.api.callback;

/**
 * 带参有返回值回调接口
 */
public interface Func {

    /**
     * 单参回调
     *
     * @param <T> 参数类型
     * @param <R> 返回值类型
     */
    @FunctionalInterface
    interface One<T, R> {

        /**
         * 运行回调
         *
         * @param t 参数t
         * @return 返回值
         */
        R apply(T t);
    }

    /**
     * 无参回调
     *
     * @param <R> 返回值类型
     */
    @FunctionalInterface
    interface None<R> {

        /**
         * 运行回调
         *
         * @return 返回值
         */
        R apply();
    }

    /**
     * 双参回调
     *
     * @param <T> 第一个参数类型
     * @param <U> 第二个参数类型
     * @param <R> 返回值类型
     */
    @FunctionalInterface
    interface Two<T, U, R> {

        /**
         * 双参调用
         *
         * @param t 第一个参数类型
         * @param u 第二个参数类型
         * @return 返回值
         */
        R apply(T t, U u);
    }

    /**
     * 三参回调
     *
     * @param <T> 第一个参数类型
     * @param <U> 第二个参数类型
     * @param <V> 第三个参数类型
     * @param <R> 返回值类型
     */
    @FunctionalInterface
    interface Three<T, U, V, R> {

        /**
         * 三参调用
         *
         * @param t 第一个参数类型
         * @param u 第二个参数类型
         * @param v 第三个参数类型
         * @return 返回值
         */
        R apply(T t, U u, V v);
    }

    /**
     * 四参数回调
     *
     * @param <T> 第一个参数类型
     * @param <U> 第二个参数类型
     * @param <V> 第三个参数类型
     * @param <W> 第四个参数类型
     * @param <R> 返回值类型
     */
    @FunctionalInterface
    interface Four<T, U, V, W, R> {

        /**
         * 四参回调
         *
         * @param t 第一个参数类型
         * @param u 第二个参数类型
         * @param v 第三个参数类型
         * @param w 第四个参数类型
         * @return 返回值
         */
        R onCall(T t, U u, V v, W w);
    }
}
