/*
 * Stand-in for the key/file security library's log sink.
 */
package com.huawei.wisesecurity.kfs.log;

public interface ILogKfs {
    void i(String tag, String msg);

    void e(String tag, String msg);
}
