/*
 * A LinkedList capped at maxSize: add and offer drop the head first when the list is full. Example
 * with size 3: adding a, b, c, d leaves b, c, d. The size must be positive.
 */
package com.huawei.wallet.df.idcard.icrplugin;

import java.util.LinkedList;

/**
 * Queue with limited size,when the size is over, the element at the head
 * is evicted.
 *
 */

public class EvictingQueue<T> extends LinkedList<T> {
    private static final long serialVersionUID = -6080222220508327106L;

    public int maxSize;

    public EvictingQueue(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size cannot be less than or equal to 0");
        }
        maxSize = size;
    }

    public int getMaxSize() {
        return maxSize;
    }

    @Override
    public boolean add(T entry) {
        if (isFull()) {
            remove();
        }

        return super.add(entry);
    }

    public boolean isFull() {
        return size() >= getMaxSize();
    }

    @Override
    public boolean offer(T entry) {
        if (isFull()) {
            remove();
        }

        return super.offer(entry);
    }
}
