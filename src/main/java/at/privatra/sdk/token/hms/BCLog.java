package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.ILogger;

/**
 * Provides access to the used {@link ILogger} implementation.
 */
public final class BCLog {

	/** Logger Target **/
	public static ILogger logger;

	/**
	 * Send a verbose log message on the logger target
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @return result of the logger target
	 */
	public static int v(String tag, String msg) {
		// Every method forwards to the static logger without a null check, so setLogger must run
		// first, and until then each call throws NullPointerException. The returned int is
		// whatever the target gives back, and this class never reads it.
		return logger.v(tag, msg);
	}

	/**
	 * Send a dev log message on the logger target.
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @return result of the logger target
	 */
	public static int dev(String tag, String msg) {
		// The dev level exists only on ILogger. It is forwarded as-is like the others, with no
		// filtering of its own.
		return logger.dev(tag, msg);
	}

	/**
	 * Send a debug log message on the logger target.
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @return result of the logger target
	 */
	public static int d(String tag, String msg) {
		return logger.d(tag, msg);
	}

	/**
	 * Send an info log message on the logger target.
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @return result of the logger target
	 */
	public static int i(String tag, String msg) {
		return logger.i(tag, msg);
	}

	/**
	 * Send a warn log message on the logger target.
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @return result of the logger target
	 */
	public static int w(String tag, String msg) {
		return logger.w(tag, msg);
	}

	/**
	 * Send an error log message on the logger target.
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @return result of the logger target
	 */
	public static int e(String tag, String msg) {
		return logger.e(tag, msg);
	}

	/**
	 * Send a verbose log message on the logger target.
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @param tr throwable object e.g. {@link Exception}
	 * @return result of the logger target
	 */
	public static int v(String tag, String msg, Throwable tr) {
		// The throwable overloads pass tag, message and throwable through unchanged, leaving
		// formatting of the stack trace to the target.
		return logger.v(tag, msg, tr);
	}

	/**
	 * Send a dev log message on the logger target
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @param tr throwable object e.g. {@link Exception}
	 * @return result of the logger target
	 */
	public static int dev(String tag, String msg, Throwable tr) {
		return logger.dev(tag, msg, tr);
	}

	/**
	 * Send a debug log message on the logger target
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @param tr throwable object e.g. {@link Exception}
	 * @return result of the logger target
	 */
	public static int d(String tag, String msg, Throwable tr) {
		return logger.d(tag, msg, tr);
	}

	/**
	 * Send an info log message on the logger target
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @param tr throwable object e.g. {@link Exception}
	 * @return result of the logger target
	 */
	public static int i(String tag, String msg, Throwable tr) {
		return logger.i(tag, msg, tr);
	}

	/**
	 * Send a warn log message on the logger target
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @param tr throwable object e.g. {@link Exception}
	 * @return result of the logger target
	 */
	public static int w(String tag, String msg, Throwable tr) {
		return logger.w(tag, msg, tr);
	}

	/**
	 * Send a warn log message on the logger target
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param tr throwable object e.g. {@link Exception}
	 * @return result of the logger target
	 */
	public static int w(String tag, Throwable tr) {
		// This overload carries no message, so only the throwable reaches the target.
		return logger.w(tag, tr);
	}

	/**
	 * Send an error log message on the logger target
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @param tr throwable object e.g. {@link Exception}
	 * @return result of the logger target
	 */
	public static int e(String tag, String msg, Throwable tr) {
		return logger.e(tag, msg, tr);
	}

	/**
	 * Send a wtf log message on the logger target
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @param tr throwable object e.g. {@link Exception}
	 * @return result of the logger target
	 */
	public static int wtf(String tag, String msg, Throwable tr) {
		// No level check happens here, so whether a wtf call does more than log depends only on
		// the target.
		return logger.wtf(tag, msg, tr);
	}

	/**
	 * Send a wtf log message on the logger target
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @return result of the logger target
	 */
	public static int wtf(String tag, String msg) {
		return logger.wtf(tag, msg);
	}

	/**
	 * Send a wtf log message on the logger target
	 * 
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param tr throwable object e.g. {@link Exception}
	 * @return result of the logger target
	 */
	public static int wtf(String tag, Throwable tr) {
		return logger.wtf(tag, tr);
	}

	/**
	 * Checks if the loglevel is activated on the logger target.
	 * 
	 * @param level log level to check
	 * @return logger target accepts the given log level
	 */
	public static boolean isLoggable(int level) {
		// The meaning of level values is left to the target. Other methods in this class do not
		// consult this, so messages are still handed on and dropped only if the target chooses to.
		return logger.isLoggable(level);
	}

	/**
	 * Send a log message with the given priority on the logger target.
	 * 
	 * @param priority the loglevel
	 * @param tag used to identify the source of a log message. It usually identifies the class or
	 *        activity where the log call occurs
	 * @param msg message to report the log
	 * @return result of the logger target
	 */
	public static int println(int priority, String tag, String msg) {
		// Priority is passed on unchanged and is not checked against isLoggable first.
		return logger.println(priority, tag, msg);
	}

	/**
	 * Set the {@link ILogger} log target.
	 * 
	 * @param logger logger target to use
	 */
	public static void setLogger(ILogger logger) {
		// The field is static, so this swaps the target for every caller at once. Passing null
		// makes later log calls throw. The public field can also be assigned directly, with the
		// same effect.
		BCLog.logger = logger;
	}
}
