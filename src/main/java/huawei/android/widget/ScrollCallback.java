package huawei.android.widget;

/**
 * A scrolling view that can be sent back to its top (as on a tap on the status bar).
 */
public interface ScrollCallback {
    void scrollToTop();
}
