package com.huawei.petalpay.userapi.api.callback;

/**
 * 带参无返回值回调接口
 */
public interface Caller {

    /**
     * 无参调用
     */
    @FunctionalInterface
    interface None {

        /**
         * 无参回调
         */
        void onCall();
    }

    /**
     * 单参调用
     *
     * @param <T> 参数类型
     */
    @FunctionalInterface
    interface One<T> {

        /**
         * 单参调用
         *
         * @param params 参数类型
         */
        void onCall(T params);
    }

    /**
     * 双参调用
     *
     * @param <T> 第一个参数类型
     * @param <U> 第二个参数类型
     */
    @FunctionalInterface
    interface Two<T, U> {

        /**
         * 双参调用
         *
         * @param t 第一个参数类型
         * @param u 第二个参数类型
         */
        void onCall(T t, U u);
    }

    /**
     * 三参调用
     *
     * @param <T> 第一个参数类型
     * @param <U> 第二个参数类型
     * @param <V> 第三个参数类型
     */
    @FunctionalInterface
    interface Three<T, U, V> {

        /**
         * 三参调用
         *
         * @param t 第一个参数类型
         * @param u 第二个参数类型
         * @param v 第三个参数类型
         */
        void onCall(T t, U u, V v);
    }

    /**
     * 四参调用
     *
     * @param <T> 第一个参数类型
     * @param <U> 第二个参数类型
     * @param <V> 第三个参数类型
     * @param <W> 第四个参数类型
     */
    @FunctionalInterface
    interface Four<T, U, V, W> {

        /**
         * 四参调用
         *
         * @param t 第一个参数类型
         * @param u 第二个参数类型
         * @param v 第三个参数类型
         * @param w 第四个参数类型
         */
        void onCall(T t, U u, V v, W w);
    }
}
