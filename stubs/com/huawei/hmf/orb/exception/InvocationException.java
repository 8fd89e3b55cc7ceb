// Stand-in for the module framework's remote part (com.huawei.hmf.orb.exception): a remote call
// failed.
package com.huawei.hmf.orb.exception;

public class InvocationException extends RuntimeException {
    public InvocationException(String message) {
        super(message);
    }
}
