/*
 * Empty interface that declares no constants or methods.
 */
package com.huawei.hms.framework.netdiag;

public interface NetDiagErrCode {
}
