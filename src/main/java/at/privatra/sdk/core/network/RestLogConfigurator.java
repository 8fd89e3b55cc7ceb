package at.privatra.sdk.core.network;

import at.privatra.sdk.core.ILogger;

/** The log target of the REST layer. */
final class RestLogConfigurator {
    private static ILogger logger;

    private RestLogConfigurator() {
    }

    static void setLogger(ILogger target) {
        logger = target;
    }

    static void d(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        }
    }
}
