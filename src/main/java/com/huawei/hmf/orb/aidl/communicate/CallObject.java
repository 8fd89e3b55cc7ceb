/*
 * Registry entry pairing an AIDLRequest subclass with an export flag; createRequest instantiates
 * that class by reflection.
 */
package com.huawei.hmf.orb.aidl.communicate;

import com.huawei.hmf.orb.IMessageEntity;

public final class CallObject {
    /**
     * Must be set before createRequest or toString, since both dereference it.
     */
    public Class<? extends AIDLRequest<?>> requestClass = null;

    public boolean export;

    public CallObject(boolean export) {
        this.export = export;
    }

    public boolean isExport() {
        return export;
    }

    /**
     * Returns null when the class has no reachable no-argument constructor or instantiation
     * throws.
     */
    public AIDLRequest<IMessageEntity> createRequest() {
        try {
            return (AIDLRequest<IMessageEntity>) requestClass.newInstance();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String toString() {
        return "CallObject{" +
                "export=" + export +
                ", requestClass=" + requestClass.getName() +
                '}';
    }
}
