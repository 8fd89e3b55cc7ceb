// Stand-in for com.zxing.WriterException (a repackaged barcode library): thrown when content
// cannot be encoded.
package com.zxing;

public class WriterException extends Exception {
    public WriterException(Throwable cause) {
        super(cause);
    }
}
