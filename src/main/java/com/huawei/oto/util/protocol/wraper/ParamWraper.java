/*
 * Hook that writes a payload to a given OutputStream, possibly throwing IOException.
 */
package com.huawei.oto.util.protocol.wraper;

import java.io.IOException;
import java.io.OutputStream;

public interface ParamWraper {
    void write(OutputStream outputStream) throws IOException;
}
