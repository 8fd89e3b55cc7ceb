/*
 * Converts TypedObject values, singly or in arrays, to and from strings, and parses strings into a
 * document type T.
 */
package com.huawei.hwddmp;

/**
 * Serialization interface for customized one.
 */
public interface RSerializer<T> {
    public TypedObject parseObject(String jsonStr);

    public TypedObject[] deserializeObjects(String jsonStr);

    public String serializeObject(TypedObject typedObj);

    public String serializeObjects(TypedObject[] typedObjs);

    public T toJsonObject(String jsonStr);

    public String toJsonString(Object... objs);

    /**
     * Reads a named field from a T that toJsonObject produced.
     */
    public String getString(T jsonObj, String name);
}
