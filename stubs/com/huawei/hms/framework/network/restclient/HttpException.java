// Stand-in for the mobile-services SDK's REST client HTTP error.
package com.huawei.hms.framework.network.restclient;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
