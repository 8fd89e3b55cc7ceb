// Stand-in for com.thalesgroup.welrotec.securelog.SecureLogConfig (the partner's secure-log
// library): the settings a logger is made from.
package com.thalesgroup.welrotec.securelog;

public class SecureLogConfig {
}
