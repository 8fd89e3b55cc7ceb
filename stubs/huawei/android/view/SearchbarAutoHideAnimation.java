// Stand-in for the system's SearchbarAutoHideAnimation: hides a search bar when its list is scrolled
// up and brings it back when scrolled down.
package huawei.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SearchbarAutoHideAnimation {
    private static final long DURATION_MS = 200L;

    private final LinearLayout searchBar;
    private final int touchSlop;
    private boolean listScrollEnabled = true;
    private boolean hidden;
    private float lastY;

    public SearchbarAutoHideAnimation(Context context, Object appbarController, ViewGroup parent,
            LinearLayout searchBar, View list) {
        this.searchBar = searchBar;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Follows a drag on the list; never consumes the event. */
    public boolean handleMotionEvent(MotionEvent event) {
        if (event == null || searchBar == null || !listScrollEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - lastY;
            if (dy < -touchSlop && !hidden) {
                startAnimation(true);
                lastY = event.getY();
            } else if (dy > touchSlop && hidden) {
                cancelAnimation(true);
                lastY = event.getY();
            }
        }
        return false;
    }

    /** Hides the search bar. */
    public void startAnimation(boolean animate) {
        move(true, animate);
    }

    /** Brings the search bar back. */
    public void cancelAnimation(boolean animate) {
        move(false, animate);
    }

    public void setListScrollEnabled(boolean enabled) {
        listScrollEnabled = enabled;
    }

    private void move(boolean hide, boolean animate) {
        if (searchBar == null) {
            return;
        }
        hidden = hide;
        float target = hide ? -searchBar.getHeight() : 0f;
        searchBar.animate().cancel();
        if (animate) {
            searchBar.animate().translationY(target).alpha(hide ? 0f : 1f).setDuration(DURATION_MS).start();
        } else {
            searchBar.setTranslationY(target);
            searchBar.setAlpha(hide ? 0f : 1f);
        }
    }
}
