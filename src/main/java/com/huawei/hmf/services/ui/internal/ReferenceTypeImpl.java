/*
 * Implements a ReferenceType that keeps its object in the shared ObjectPool and writes only the
 * pool's long id to a Parcel. create stores the value in the pool and keeps it locally too. A copy
 * rebuilt from a Parcel has only the id, and its first get() looks the object up and caches it.
 * release removes the pool entry for every copy with that id.
 */
package com.huawei.hmf.services.ui.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hmf.services.ui.ref.ReferenceType;

/**
 * Implementation of {@link ReferenceType}.
 */
public class ReferenceTypeImpl<T> implements ReferenceType<T>, Parcelable {
    public static final Creator<ReferenceTypeImpl> CREATOR = new Creator<ReferenceTypeImpl>() {
        @Override
        public ReferenceTypeImpl createFromParcel(Parcel in) {
            return new ReferenceTypeImpl(in);
        }

        @Override
        public ReferenceTypeImpl[] newArray(int size) {
            return new ReferenceTypeImpl[size];
        }
    };

    public Long id;

    /**
     * Transient and never parceled, so an unparceled copy starts with null here.
     */
    public transient T value;

    public ReferenceTypeImpl() {
    }

    public ReferenceTypeImpl(Long id, T value) {
        this.id = id;
        this.value = value;
    }

    public ReferenceTypeImpl(Parcel in) {
        // Must read exactly what writeToParcel writes, a single long.
        id = in.readLong();
    }

    public static <T> ReferenceTypeImpl<T> create(T value) {
        Long id = ObjectPool.getInstance().put(value);
        return new ReferenceTypeImpl<T>(id, value);
    }

    @Override
    public void release() {
        // A copy that already cached value keeps returning it after this, while an uncached copy
        // then gets null.
        ObjectPool.getInstance().remove(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public T get() {
        // A null value triggers the lookup on every call until the pool returns something
        // non-null.
        if (value == null) {
            value = (T) ObjectPool.getInstance().get(id);
        }
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }
}
