/*
 * Declares a string round trip: serialize to text, deserialize back into an RSerializable.
 */
package com.huawei.hwddmp;

public interface RSerializable {
    public RSerializable deserialize(String str);
    public String serialize();
}
