/*
 * Collects text into one growing string buffer; each append call adds its text to the end.
 */
package com.huawei.dcep.base.network.restclienthttp.httputil;

public class TimeExecuteBuilder {
    StringBuilder reportProcessTimeStr = new StringBuilder("");

    public void append(String text) {
        this.reportProcessTimeStr.append(text);
    }
}
