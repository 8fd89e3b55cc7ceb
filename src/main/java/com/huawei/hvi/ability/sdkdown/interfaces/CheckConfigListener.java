/*
 * Two-way result callback: success gets an untyped object, failure gets a message and a
 * description.
 */
package com.huawei.hvi.ability.sdkdown.interfaces;

public interface CheckConfigListener {
    void success(Object object);

    void failure(String errorMsg, String errorDesc);
}
