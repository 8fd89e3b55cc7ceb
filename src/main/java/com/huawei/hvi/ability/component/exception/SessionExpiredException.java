package com.huawei.hvi.ability.component.exception;

import java.io.IOException;

/**
 * The server reports that the login session of a request has expired.
 */
public class SessionExpiredException extends IOException {
    public SessionExpiredException(String message) {
        super(message);
    }
}
