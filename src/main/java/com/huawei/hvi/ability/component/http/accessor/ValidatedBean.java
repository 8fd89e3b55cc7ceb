package com.huawei.hvi.ability.component.http.accessor;

/**
 * Marks a bean whose fields are checked before it is sent.
 */
public interface ValidatedBean {
}
