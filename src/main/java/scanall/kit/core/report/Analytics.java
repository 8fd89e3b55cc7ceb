package scanall.kit.core.report;

import android.app.Activity;

/**
 * Records the scan screen's events and page visits. No analytics service is linked: events go to
 * the log.
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId) {
        Logger.debug("event " + eventId);
    }

    public void onDetailEvent(String eventId, String source, String action, String type, String detail, String module) {
        Logger.debug("event " + eventId + " " + source + "," + action + "," + type + "," + detail + "," + module);
    }

    public void onPageStart(Activity activity, String pageId) {
        Logger.debug("page start " + pageId + " " + activity.getLocalClassName());
    }

    public void onPageEnd(Activity activity, String pageId) {
        Logger.debug("page end " + pageId + " " + activity.getLocalClassName());
    }
}
