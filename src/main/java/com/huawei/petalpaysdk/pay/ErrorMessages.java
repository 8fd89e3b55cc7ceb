/*
 * Maps short error codes to fixed English messages in a read-only map that is built once, when the
 * class loads.
 */
package com.huawei.petalpaysdk.pay;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

    public static final Map<String, String> CODE_MESSAGES;

    static {

        // The anonymous HashMap subclass fills itself in its instance initializer; the wrapper
        // makes any put or remove on CODE_MESSAGES throw UnsupportedOperationException.
        CODE_MESSAGES = Collections.unmodifiableMap(new HashMap<String, String>() {

            {

                put("v1:0001", "service not exist or no permission");

                put("v1:0002", "bind service time out after three time try");

                put("v1:0003", "remote exception occured");

                put("v1:0004", "interrupted exception occured");

                put("v1:0005", "resp is null");

            }

        });

    }

}
