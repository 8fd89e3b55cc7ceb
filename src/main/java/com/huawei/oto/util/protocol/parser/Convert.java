/*
 * Maps an object to T; HttpRequestUtil passes the successful HttpFailure.
 */
package com.huawei.oto.util.protocol.parser;

public interface Convert<T> {
    T convert(Object obj);
}
