package com.huawei.hvi.ability.component.exception;

/**
 * A field type that has no matching database column type.
 */
public class TypeMatchException extends Exception {
    public TypeMatchException(Class<?> type) {
        super("Type is not matched: " + (type == null ? null : type.getName()));
    }
}
