// Stand-in for the mobile-services SDK's bounded queue: the oldest entry drops out when full.
package com.huawei.hms.framework.common;

import java.util.LinkedList;

public class LimitQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public synchronized boolean add(E e) {
        while (size() >= limit) {
            poll();
        }
        return super.add(e);
    }
}
