package util.logging;

import androidx.annotation.NonNull;

import com.thalesgroup.welrotec.securelog.SecureLog;
import com.thalesgroup.welrotec.securelog.SecureLogConfig;

import util.jna.SecureLogImpl;

public final class LoggerFactory {
	private static int stateSeed = 1;
	private static int lastState;

	public static SecureLog createLogger(@NonNull SecureLogConfig config) {
		SecureLogImpl impl = new SecureLogImpl(config);
		int seed = stateSeed;
		int next = ((seed | 0x61) << 1) - (seed ^ 0x61);
		lastState = next % 128;
		if (next % 2 != 0) {
			throw null;
		} else {
			return impl;
		}
	}
}
