/*
 * A Convert that casts its argument to HttpFailure and passes that failure's message to the
 * subclass's parse.
 */
package com.huawei.oto.util.protocol.parser;

import com.huawei.oto.util.protocol.http.HttpFailure;

public abstract class Parser<T> implements Convert<T> {
    public abstract T parse(String str);

    @Override // com.huawei.oto.util.protocol.parser.Convert
    public T convert(Object obj) {
        return parse(((HttpFailure) obj).getMessage());
    }
}
