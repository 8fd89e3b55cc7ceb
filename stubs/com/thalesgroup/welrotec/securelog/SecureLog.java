// Stand-in for com.thalesgroup.welrotec.securelog.SecureLog (the partner's secure-log library):
// the logger type that the app's own implementation stands behind.
package com.thalesgroup.welrotec.securelog;

public interface SecureLog {
}
