// Stand-in for the module framework's remote part (com.huawei.hmf.orb.exception): the called API or
// method does not exist.
package com.huawei.hmf.orb.exception;

public class ApiNotExistException extends RuntimeException {
    public ApiNotExistException() {
        super("API does not exist");
    }
}
