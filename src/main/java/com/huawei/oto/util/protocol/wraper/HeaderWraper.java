/*
 * Hook that configures a given HttpURLConnection; RequestWrapper holds one.
 */
package com.huawei.oto.util.protocol.wraper;

import java.net.HttpURLConnection;

public interface HeaderWraper {
    void apply(HttpURLConnection httpURLConnection);
}
