/*
 * Pairs a value with an id drawn from RemoteSession.nextId when it is constructed, so
 * RemoteSession.put can store the value under that id.
 */
package com.huawei.hmf.orb;

public class IndexedObject<T> {
    public long id;

    public T value;

    public IndexedObject(T value) {
        this.id = RemoteSession.nextId();
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public long getId() {
        return id;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
