// Stand-in for the module framework (com.huawei.hmf.services.ui.ref): a reference to an object kept
// in this process and passed to another component by id.
package com.huawei.hmf.services.ui.ref;

public interface ReferenceType<T> {
    T get();

    void release();
}
