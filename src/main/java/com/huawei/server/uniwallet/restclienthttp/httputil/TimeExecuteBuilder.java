/*
 * Wraps a public StringBuilder that append extends; callers read content directly.
 */
package com.huawei.server.uniwallet.restclienthttp.httputil;

public class TimeExecuteBuilder {
    public StringBuilder content = new StringBuilder("");

    public void append(String str) {
        this.content.append(str);
    }
}
