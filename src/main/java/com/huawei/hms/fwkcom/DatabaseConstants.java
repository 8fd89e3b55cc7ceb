/*
 * Integer codes selecting between write-ahead-log and rollback-journal modes.
 */
package com.huawei.hms.fwkcom;

public interface DatabaseConstants {
    int ROLLBACK_JOURNAL_MODE = 2;

    int WRITE_AHEAD_LOG_MODE = 1;
}
