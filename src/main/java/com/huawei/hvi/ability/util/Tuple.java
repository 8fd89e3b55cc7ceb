package com.huawei.hvi.ability.util;

/**
 * 二元组，打包两个不同类型对象
 *
 */
public final class Tuple<F, S> {
    /**
     * Equality and hashing use both elements, so first and second must be non-null; the
     * constructor does not check this.
     */
    private F first;
    private S second;

    /**
     * constructor
     *
     * @param first element
     * @param second element
     */
    public Tuple(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns the first element of the tuple.
     *
     * @return F
     */
    public F first() {
        return first;
    }

    /**
     * Returns the second element of the tuple.
     *
     * @return S
     */
    public S second() {
        return second;
    }

    /**
     * 判断原则：
     * 1.内存是否相同；
     * 2.tuple对象是否为null；
     * 3.对象运行时类型是否一致；
     * 4.内部first和second的值是否相同；
     *
     * @param obj comparison object
     * @return boolean result
     */
    @Override
    public boolean equals(Object obj) {
        // Tuples are equal only when both runtime classes match and both elements are equal.
        if (this == obj) {
            return true;
        }

        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }

        Tuple<?, ?> tuple = (Tuple<?, ?>) obj;

        // first和second的equals校验
        if (!first.equals(tuple.first)) {
            return false;
        }
        return second.equals(tuple.second);
    }

    /**
     * Example: first hashes to 2 and second to 3, giving 2 * 31 + 3 = 65. The hash changes if an
     * element's hash changes.
     */
    @Override
    public int hashCode() {
        // 维保必读：tuple hashCode与子对象关联
        return this.first.hashCode() * 31 + this.second.hashCode();
    }

    /**
     * 创建Tuple二元组对象
     *
     * @param <F> A类型
     * @param <S> B类型
     * @param first A对象
     * @param second B对象
     * @return Tuple二元组
     */
    public static <F, S> Tuple<F, S> tuple(F first, S second) {
        return new Tuple<>(first, second);
    }
}
