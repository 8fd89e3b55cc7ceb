// Stand-in for the module framework's remote part (com.huawei.hmf.orb.aidl.request): how a remote
// call's return value comes back: as a value, or as the id of a remote object.
package com.huawei.hmf.orb.aidl.request;

public enum TypeKind {
    CLASS,
    NamedClass
}
