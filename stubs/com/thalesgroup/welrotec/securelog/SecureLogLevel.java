// Stand-in for com.thalesgroup.welrotec.securelog.SecureLogLevel (the partner's secure-log
// library): a log entry's level.
package com.thalesgroup.welrotec.securelog;

public enum SecureLogLevel {
    DEBUG,
    INFO,
    ERROR
}
